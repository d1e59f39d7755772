package tw.com.telvitro;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FeaturedWebChromeClient extends WebChromeClient
{
	final FeaturedApps featuredApps;

	FeaturedWebChromeClient(FeaturedApps featuredApps)
	{
		this.featuredApps = featuredApps;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		super.onProgressChanged(view, progress);

		// Hides the wait screen once progress passes 10 of 100, well before the page has finished
		// loading.
		if (progress > 10)
			featuredApps.waitScreen.setVisibility(View.GONE);
	}
}
