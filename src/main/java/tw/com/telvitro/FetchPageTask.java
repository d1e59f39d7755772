/*
 * Fetches a web page off the UI thread and hands its text to the owning InvoiceList.
 * doInBackground passes its first parameter to fetchPage, which sends an HTTP GET with a 25-second
 * socket timeout. onPostExecute posts a PostResultRunnable to the owner's UI thread, which calls
 * setLotteryWinner with the body, an empty string for a non-200 status, or null when the request
 * throws.
 */
package tw.com.telvitro;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

final class FetchPageTask extends AsyncTask
{

	private FetchPageTask(InvoiceList invoicelist)
	{
		owner = invoicelist;
	}

	FetchPageTask(InvoiceList invoicelist, byte byte0)
	{
		this(invoicelist);
	}

	private void deliverResult(String page)
	{
		super.onPostExecute(page);
		owner.runOnUiThread(new PostResultRunnable(this, page));
	}

	// Returns the page body, "" for a non-200 status, or null on failure.
	private static String fetchPage(String... urls)
	{
		String url = urls[0].toString();
		// A system property points the pages at another host (a local server in runs and tests).
		String host = System.getProperty("telvitro.invoice.host");
		if (host != null)
			url = host + url.substring(url.lastIndexOf('/'));
		String page;
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 25000);
		HttpGet request;
		try
		{
			request = new HttpGet(url);
			request.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux i686; rv:6.0) Gecko/20100101 Firefox/6.0");
			HttpResponse response = httpClient.execute(request);
			page = "";
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				do
				{
					String line = reader.readLine();
					// readLine drops line terminators, so the lines are joined with no separator
					// between them.
					if (line != null)
						page += line;
					else
						return page;
				} while (true);
			}
			// Reached only for a non-200 status: the body is not read, and page stays the empty
			// string set above.
			request.abort();
		}
		catch (Exception exception)
		{
			page = null;		
		}
		finally
		{
			// Closes the connection, and with it the body stream, on every outcome.
			httpClient.getConnectionManager().shutdown();
		}
		return page;
	}

	protected final Object doInBackground(Object params[])
	{
		return fetchPage((String) params[0]);
	}

	protected final void onPostExecute(Object obj)
	{
		String page = (String)obj;
		super.onPostExecute(page);
		owner.runOnUiThread(new PostResultRunnable(this, page));
	}

	final InvoiceList owner;
}
