/*
 * Stand-in for the old Facebook Android SDK's Facebook class (sign-in and Graph requests). No
 * Facebook server is reached: nobody is signed in until a test's own call gives an access token
 * (setAccessToken), and the Graph answers only with the objects a test put (putGraphObject); without
 * a session it answers with Facebook's error reply.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Facebook {

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static final Map<String, String> GRAPH = new HashMap<String, String>();

	private final String appId;
	private String accessToken;

	public Facebook(final String appId) {
		this.appId = appId;
	}

	/** A test's own call: the Graph object served at a path, as JSON. */
	public static void putGraphObject(final String graphPath, final String json) {
		GRAPH.put(graphPath, json);
	}

	public void setAccessToken(final String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Only a set token counts here, while the SDK's check also needs the token's expiry time not
	 * to have passed.
	 */
	public boolean isSessionValid() {
		return accessToken != null;
	}

	/** Signs in with the session that exists; with none the sign-in dialog is cancelled. */
	public void authorize(final Activity activity, final String[] permissions,
			final DialogListener listener) {
		if (!isSessionValid()) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		listener.onComplete(values);
	}

	public String request(final String graphPath) {
		if (!isSessionValid()) {
			return "{\"error\":{\"message\":\"An active access token must be used.\","
					+ "\"type\":\"OAuthException\"}}";
		}
		String json = GRAPH.get(graphPath);
		return json != null ? json : "false";
	}

	public void logout() {
		accessToken = null;
	}
}
