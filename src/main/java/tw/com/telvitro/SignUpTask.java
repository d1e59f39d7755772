/*
 * onPreExecute posts a progress dialog. doInBackground sends the request. onPostExecute posts a
 * SignUpResultRunnable that closes the dialog and passes on the result. requestType, api and
 * progressDialog are fields so that those runnables and ProgressCancelListener can reach them.
 */
package tw.com.telvitro;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import tw.com.telvitro.api.ApiClient;

/**
 * Runs the sign-up request off the UI thread. params holds the request type, then email, password
 * and name.
 */
@SuppressWarnings("synthetic-access")
final class SignUpTask extends AsyncTask
{
	final SignUp signUp;
	/**
	 * Stays -1 until the background step parses params[0].
	 */
	int requestType = -1;
	ApiClient api;
	ProgressDialog progressDialog;

	SignUpTask(SignUp signUp)
	{
		this.signUp = signUp;
	}

	/**
	 * Does the same work as doInBackground: sets requestType and api, and returns the reply for
	 * type 3 only.
	 */
	private String performRequest(Object... params)
	{
		String result = "";
		requestType = Integer.parseInt(params[0].toString());

		api = new ApiClient();

		switch (requestType)
		{
			case 3:
				// sign up
				final String email = params[1].toString();
				final String password = params[2].toString();
				final String name = params[3].toString();

				result = api.request("q", "", "", email, password, name);

				break;
		}

		return result;
	}

	/**
	 * Posts the result to the UI thread in the same way onPostExecute does.
	 */
	private void showResult(String result)
	{
		signUp.runOnUiThread(new SignUpResultRunnable(this, result));
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		String result = "";
		// params[0] must have a numeric string form; anything else throws NumberFormatException.
		requestType = Integer.parseInt(params[0].toString());

		api = new ApiClient();

		// Only type 3 sends a request; any other type leaves the result empty.
		switch (requestType)
		{
			case 3:
				// sign up
				final String email = params[1].toString();
				final String password = params[2].toString();
				final String name = params[3].toString();

				// The email, password and name come from params[1] to params[3], so a type 3 call
				// needs all four params.
				result = api.request("q", "", "", email, password, name);

				break;
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at once.
		signUp.runOnUiThread(new SignUpResultRunnable(this, (String) result));
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		signUp.runOnUiThread(new ShowProgressRunnable(this));
	}
}
