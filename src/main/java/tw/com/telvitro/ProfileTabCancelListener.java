/*
 * Cancels the fetch task's ApiClient when the user cancels the progress dialog;
 * ProfileTabProgressRunnable installs it right after showing that dialog.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class ProfileTabCancelListener implements
		DialogInterface.OnCancelListener {

	final ProfileTabProgressRunnable runnable;

	ProfileTabCancelListener(final ProfileTabProgressRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		runnable.task.apiClient.cancel();
	}
}
