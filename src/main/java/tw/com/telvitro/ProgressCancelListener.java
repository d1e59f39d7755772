/*
 * When the sign-up progress dialog is cancelled, cancels the request through the ApiClient held by
 * the task that showed the dialog.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class ProgressCancelListener implements DialogInterface.OnCancelListener
{
	final ShowProgressRunnable runnable;

	ProgressCancelListener(ShowProgressRunnable runnable)
	{
		this.runnable = runnable;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		runnable.task.api.cancel();
	}
}
