/*
 * Dismisses the progress dialog after a successful Facebook response, then, unless resultPending
 * is set, marks the tab logged in and loads its profile.
 */
package tw.com.telvitro;

final class FacebookSuccessRunnable implements Runnable {

	final FacebookResponseHandler handler;

	FacebookSuccessRunnable(final FacebookResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.profileTab.progressDialog.dismiss();

		if (!handler.profileTab.resultPending) {
			handler.profileTab.onFacebookLoggedIn();
			handler.profileTab.loadProfile();
		}
	}
}
