/*
 * Shows a cancelable, indeterminate progress dialog on the sign-up screen and stores it in the
 * task. Cancelling the dialog lets ProgressCancelListener cancel the API request.
 */
package tw.com.telvitro;

import android.app.ProgressDialog;

@SuppressWarnings("synthetic-access")
final class ShowProgressRunnable implements Runnable
{
	final SignUpTask task;

	ShowProgressRunnable(SignUpTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		task.progressDialog = ProgressDialog.show(task.signUp, "", task.signUp.getText(R.string.wait_create).toString(), true);
		task.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		task.progressDialog.setCancelable(true);
	}
}
