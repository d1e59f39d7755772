/* Stand-in for Google Analytics v2's Tracker: views are sent nowhere (no analytics server). */
package com.google.analytics.tracking.android;

public class Tracker {

	public void sendView(final String screen) {
	}
}
