/*
 * Dismisses the profile tab's progress dialog; FacebookResponseHandler posts it to the UI thread
 * when a response fails.
 */
package tw.com.telvitro;

final class FacebookErrorRunnable implements Runnable {

	final FacebookResponseHandler handler;

	FacebookErrorRunnable(final FacebookResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.profileTab.progressDialog.dismiss();
	}
}
