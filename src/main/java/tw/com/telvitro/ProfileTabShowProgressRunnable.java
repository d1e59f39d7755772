/*
 * Shows the progress dialog; ProfileTabLoginCallback posts it before issuing the Facebook "me"
 * request.
 */
package tw.com.telvitro;

final class ProfileTabShowProgressRunnable implements Runnable {

	final ProfileTabLoginCallback callback;

	ProfileTabShowProgressRunnable(final ProfileTabLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.profileTab.progressDialog.show();
	}
}
