/*
 * Wraps one SDK Facebook object built from the app id. login asks for the email permission and
 * folds the SDK dialog's four outcomes into two: completion becomes onSuccess, while SDK errors,
 * dialog errors and cancel all become onCancel. request starts a new thread for every call, so
 * several callbacks may run at the same time and none of them may touch views directly.
 */
package tw.com.telvitro.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * The app's Facebook session: sign-in through the SDK's dialog, Graph requests off the UI thread.
 */
public final class FacebookSession {

	/**
	 * Public, so callers can reach the SDK object for anything this wrapper does not cover.
	 */
	public final Facebook facebook;

	public FacebookSession(String appId) {
		facebook = new Facebook(appId);
	}

	public void login(Activity activity, final FacebookLoginListener listener) {
		facebook.authorize(activity, new String[] { "email" }, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				listener.onSuccess();
			}

			public void onFacebookError(FacebookError e) {
				listener.onCancel();
			}

			public void onError(DialogError e) {
				listener.onCancel();
			}

			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	public void request(final String graphPath, final FacebookRequestCallback callback) {
		new Thread() {
			public void run() {
				callback.onResult(facebook.request(graphPath));
			}
		}.start();
	}

	public void logout() {
		facebook.logout();
	}
}
