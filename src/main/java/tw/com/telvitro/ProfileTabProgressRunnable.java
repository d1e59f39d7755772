/*
 * Shows the progress dialog when a fetch task starts and makes it cancelable, wiring cancellation
 * to ProfileTabCancelListener for that task.
 */
package tw.com.telvitro;

final class ProfileTabProgressRunnable implements Runnable {

	final ProfileTabFetchTask task;

	ProfileTabProgressRunnable(ProfileTabFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.profileTab.progressDialog.show();
		task.profileTab.progressDialog.setOnCancelListener(new ProfileTabCancelListener(this));
		task.profileTab.progressDialog.setCancelable(true);
	}
}
