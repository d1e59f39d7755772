/*
 * Runs a profile-tab API request off the UI thread and hands the response back to ProfileTab.
 * onPreExecute posts ProfileTabProgressRunnable to show a cancelable progress dialog, and
 * doInBackground reads a request type from the first parameter and calls ApiClient.request.
 * onPostExecute posts ProfileTabResultRunnable, which dismisses the dialog and passes requestType
 * with the response to showRequestResult. requestType is a field so that the result path can read
 * the value doInBackground stored.
 */
package tw.com.telvitro;

import android.os.AsyncTask;

import tw.com.telvitro.api.ApiClient;

final class ProfileTabFetchTask extends AsyncTask<Object, Void, String> {

	final ProfileTab profileTab;

	/**
	 * Stays -1 until the first parameter is parsed.
	 */
	int requestType;

	ApiClient apiClient;

	public ProfileTabFetchTask(final ProfileTab profileTab) {
		requestType = -1;
		apiClient = new ApiClient();
		this.profileTab = profileTab;
	}

	private String buildRequest(final Object... params) {
		String result = "";
		requestType = Integer.parseInt(params[0].toString());
		switch (requestType) {
		case 1:
			result = apiClient.request("q", "",
					"", params[1].toString().toLowerCase(),
					params[2].toString());
			break;
		case 101:
			result = apiClient.request("f",
					params[1].toString().toLowerCase(),
					params[2].toString(), "", "");
			break;
		case 102:
			result = apiClient.request("f",
					params[1].toString().toLowerCase(),
					params[2].toString(), "", "", params[3].toString());
			break;
		default:
			break;
		}
		return result;
	}

	private void showResult(final String result) {
		profileTab.runOnUiThread(new ProfileTabResultRunnable(this, result));
	}

	@Override
	protected final String doInBackground(final Object... params) {
		String result = "";
		// params[0] may be any object whose toString is an integer, e.g. Integer 101 or "101"; a
		// non-integer string throws NumberFormatException.
		requestType = Integer.parseInt(params[0].toString());
		// Type 1 sends "q" with the lower-cased params[1] and params[2] in the last two slots; 101
		// sends "f" with them in the first two slots; 102 is 101 plus params[3] as a sixth
		// argument; any other type returns the empty string without a request.
		switch (requestType) {
		case 1:
			result = apiClient.request("q", "",
					"", params[1].toString().toLowerCase(),
					params[2].toString());
			break;
		case 101:
			result = apiClient.request("f",
					params[1].toString().toLowerCase(),
					params[2].toString(), "", "");
			break;
		case 102:
			result = apiClient.request("f",
					params[1].toString().toLowerCase(),
					params[2].toString(), "", "", params[3].toString());
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(final String result) {
		profileTab.runOnUiThread(new ProfileTabResultRunnable(this, result));
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		profileTab.runOnUiThread(new ProfileTabProgressRunnable(this));
	}
}
