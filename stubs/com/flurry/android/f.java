/* Stand-in for the Flurry analytics SDK's session calls (obfuscated class f); no server is reached. */
package com.flurry.android;

import android.content.Context;

public final class f {

	/** Starts a session. */
	public static void b(final Context context, final String apiKey) {
	}

	/** Ends a session. */
	public static void a(final Context context) {
	}
}
