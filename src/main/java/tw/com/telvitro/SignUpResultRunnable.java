/*
 * Dismisses the task's progress dialog, then hands the request type and the server result to the
 * sign-up screen.
 */
package tw.com.telvitro;

@SuppressWarnings("synthetic-access")
final class SignUpResultRunnable implements Runnable
{
	final SignUpTask task;
	final String result;

	SignUpResultRunnable(SignUpTask task, String result)
	{
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run()
	{
		task.progressDialog.dismiss();
		task.signUp.handleResult(task.requestType, result);
	}
}
