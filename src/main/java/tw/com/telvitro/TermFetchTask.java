/*
 * Runs InvoiceApi.request on a background thread and passes the raw body, or null on failure, to
 * the owner on the UI thread; only the first term is used.
 */
package tw.com.telvitro;

import android.os.AsyncTask;

/**
 * Fetches one term's winning list for InvoiceNotify and hands the reply to saveTermResult.
 */
final class TermFetchTask extends AsyncTask<String, Void, String> {
	final InvoiceNotify owner;

	TermFetchTask(InvoiceNotify owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... terms) {
		return InvoiceApi.request(terms[0]);
	}

	@Override
	protected void onPostExecute(String json) {
		owner.saveTermResult(json);
	}
}
