/* Stand-in for Google Analytics v1's obfuscated tracker class i: the shared GoogleAnalyticsTracker. */
package com.google.android.apps.analytics;

public class i extends GoogleAnalyticsTracker {

	private static i instance;

	/** The shared tracker. */
	public static synchronized i a() {
		if (instance == null) {
			instance = new i();
		}
		return instance;
	}
}
