package tw.com.telvitro;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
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

	/**
	 * The byte argument is ignored. This constructor only makes the private one reachable within
	 * the package.
	 */
	FetchPageTask(InvoiceList invoicelist, byte byte0)
	{
		this(invoicelist);
	}

	private void deliverResult(String s)
	{
		super.onPostExecute(s);
		owner.runOnUiThread(new PostResultRunnable(this, s));
	}

	// Returns the page body, "" for a non-200 status, or null on failure.
	private static String fetchPage(String... as)
	{
		// Only the first argument is used, as the URL.
		String s = as[0].toString();
		// A setting points the pages at another host (the stand-in, in runs and tests).
		String host = System.getProperty("telvitro.invoice.host");
		if (host != null)
			s = host + s.substring(s.lastIndexOf('/'));
		String s1;
		HttpClient defaulthttpclient = new DefaultHttpClient();
		// 25-second read timeout. No connection timeout is set here.
		HttpConnectionParams.setSoTimeout(defaulthttpclient.getParams(), 25000);
		HttpGet httpget;
		try
		{
			httpget = new HttpGet(s);
			httpget.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux i686; rv:6.0) Gecko/20100101 Firefox/6.0");
			HttpResponse httpresponse = defaulthttpclient.execute(httpget);
			s1 = "";
			int i = httpresponse.getStatusLine().getStatusCode();
			if (i == 200)
			{
				// The body is read as UTF-8 whatever the response declares. readLine drops line
				// breaks, so lines are joined with nothing between them.
				BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(httpresponse.getEntity().getContent(), "UTF-8"));
				do
				{
					String s2 = bufferedreader.readLine();
					if (s2 != null)
						s1 += s2;
					else
						return s1;
				} while (true);
			}
			// Releases the connection when the status is not 200.
			httpget.abort();
		}
		catch (Exception exception)
		{
			// Any failure, including a bad URL or a timeout, yields null.
			s1 = null;		
		}
		finally
		{
			// Closes the connection, and with it the body stream, on every outcome.
			defaulthttpclient.getConnectionManager().shutdown();
		}
		return s1;
	}

	protected final Object doInBackground(Object aobj[])
	{
		return fetchPage((String) aobj[0]);
	}

	/**
	 * This already runs on the UI thread, so runOnUiThread runs the runnable at once. Null and ""
	 * pass through unchanged.
	 */
	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		super.onPostExecute(s);
		owner.runOnUiThread(new PostResultRunnable(this, s));
	}

	final InvoiceList owner;
}
