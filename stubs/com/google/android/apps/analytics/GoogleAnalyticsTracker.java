/*
 * Stand-in for Google Analytics v1's GoogleAnalyticsTracker: the shared tracker; page views go
 * nowhere (no analytics server is reached).
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance;

	/** The shared tracker. */
	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	/** Starts the tracker for an account. */
	public void startNewSession(final String accountId, final Context context) {
	}

	public void trackPageView(final String page) {
	}

	public boolean dispatch() {
		return true;
	}
}
