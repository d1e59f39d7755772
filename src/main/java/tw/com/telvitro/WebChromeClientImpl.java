/*
 * Progress callback for the fragment's WebView; once progress passes 10 percent the wait screen is
 * hidden, and nothing in this class shows it again for later loads.
 */
package tw.com.telvitro;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides FeaturedAppsFragment's wait screen once the page has loaded enough.
 */
final class WebChromeClientImpl extends WebChromeClient {

	final FeaturedAppsFragment fragment;

	WebChromeClientImpl(final FeaturedAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int progress) {
		super.onProgressChanged(view, progress);
		if (progress > 10) {
			fragment.waitScreen.setVisibility(View.GONE);
		}
	}
}
