/*
 * Reveals FeaturedAppsFragment's web view and hides its wait screen when the web view reports that
 * a page load has finished.
 */
package tw.com.telvitro;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows FeaturedAppsFragment's page once it has loaded.
 */
final class WebViewClientImpl extends WebViewClient {

	final FeaturedAppsFragment fragment;

	WebViewClientImpl(final FeaturedAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		// Each later finished load sets the same two visibilities again, so reloads leave the
		// screen as it is.
		fragment.waitScreen.setVisibility(View.GONE);
		fragment.webView.setVisibility(View.VISIBLE);
	}
}
