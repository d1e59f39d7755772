/*
 * Shows a fixed web page in a WebView with zoom controls and JavaScript turned on. Setting a plain
 * WebViewClient keeps link navigation inside the view. The page reloads on every resume. onStart
 * and onStop open and close a Flurry session.
 */
package tw.com.telvitro.barcodereader;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.view.MenuItem;

import tw.com.telvitro.ActivityHelper;
import tw.com.telvitro.R;
import tw.com.telvitro.ui.UiUtils;

public class ShowNewFeature extends ActivityHelper {
	WebView browser;
	String featureUrl = "http://links.example/new-feature";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shownewfeature);
		UiUtils.setupActionBar(this, this.getSupportActionBar(), 0, false);

		// Any exception while setting up or loading is swallowed, so the screen still opens.
		try {
			browser = (WebView) findViewById(R.id.mybrowser);
			browser.setDrawingCacheQuality(WebView.DRAWING_CACHE_QUALITY_AUTO);
			WebSettings settings = browser.getSettings();
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setJavaScriptEnabled(true);
			browser.setWebViewClient(new WebViewClient());
			// The reload comes before the load of featureUrl, which sets the page shown.
			browser.reload();
			browser.loadUrl(this.featureUrl);
		} catch (Exception e) {
		}
	}

	@Override
   public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check covers the case where the field was never assigned in onCreate.
		if (browser != null) {
			browser.reload();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		UiUtils.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
