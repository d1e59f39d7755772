/* Stand-in for Google Analytics v2's EasyTracker: holds the context and hands out the tracker. */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	/**
	 * The context is ignored here, unlike Google Analytics v2, which uses it to read its settings.
	 */
	public void setContext(final Context context) {
	}
}
