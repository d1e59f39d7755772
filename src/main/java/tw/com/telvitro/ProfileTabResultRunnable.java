/*
 * Carries a fetch task's response to the UI thread, dismissing the progress dialog and passing the
 * task's requestType and the response to showRequestResult.
 */
package tw.com.telvitro;

final class ProfileTabResultRunnable implements Runnable {
	
	final ProfileTabFetchTask task;
	final String result;
	
	ProfileTabResultRunnable(final ProfileTabFetchTask task, final String result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run() {
		task.profileTab.progressDialog.dismiss();
		task.profileTab.showRequestResult(task.requestType, result);
	}
}
