/* Stand-in for the Flurry analytics SDK's FlurryAgent session calls; no server is reached. */
package com.flurry.android;

import android.content.Context;

/**
 * Both calls have empty bodies, so no session is kept, unlike Flurry, which records one.
 */
public final class FlurryAgent {

	/** Starts a session. */
	public static void onStartSession(final Context context, final String apiKey) {
	}

	/** Ends a session. */
	public static void onEndSession(final Context context) {
	}
}
