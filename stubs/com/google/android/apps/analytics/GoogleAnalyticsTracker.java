/*
 * Stand-in for Google Analytics v1's GoogleAnalyticsTracker: page views go nowhere (no analytics
 * server is reached). The app calls the same members under their obfuscated names too:
 * a(String) = trackPageView, b()/d() = dispatch.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

	/** Starts the tracker for an account. */
	public void a(final String accountId, final Context context) {
	}

	public void trackPageView(final String page) {
	}

	public void track(final String page) {
		trackPageView(page);
	}

	public void a(final String page) {
		trackPageView(page);
	}

	public boolean dispatch() {
		return true;
	}

	public boolean b() {
		return dispatch();
	}

	public boolean d() {
		return dispatch();
	}
}
