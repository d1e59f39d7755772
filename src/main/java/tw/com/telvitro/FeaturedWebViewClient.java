package tw.com.telvitro;

import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressWarnings("synthetic-access")
final class FeaturedWebViewClient extends WebViewClient
{
	final FeaturedApps featuredApps;

	FeaturedWebViewClient(FeaturedApps featuredApps)
	{
		this.featuredApps = featuredApps;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Every navigation is opened by contactHelper first. Returning the base result, false, still lets
		// the WebView load the URL itself.
		featuredApps.contactHelper.openUrl(url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
