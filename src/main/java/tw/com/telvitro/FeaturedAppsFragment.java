/*
 * Shows a remote featured-apps page inside a WebView with zoom controls and JavaScript turned on.
 * onCreate inflates the layout, sets up the action bar and looks up the views. setupWebView then
 * attaches the web client, the chrome client and the touch listener before any page is requested.
 * The page is loaded only when UiUtils reports a network; otherwise the empty layout stays on
 * screen. The home action closes the screen, and onStart and onStop open and close an analytics
 * session.
 */
package tw.com.telvitro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import android.view.MenuItem;

import tw.com.telvitro.services.AppServices;
import tw.com.telvitro.ui.UiUtils;

/**
 * Shows the featured apps page in a WebView.
 */

public class FeaturedAppsFragment extends ActivityHelper {
	
	private static final String LEADBOLT_APP_WALL_URL 	= "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID"; //leadbolt app wall
	private static final String FEATURED_APPS_URL     	= "http://www.app-vendor.example/androidad/default.asp";    
	
	WebView webView;
	LinearLayout waitScreen;
	RelativeLayout emptyLayout;
	AppServices appServices;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.featuredapps);
	    UiUtils.setupActionBar(this, getSupportActionBar(), R.string.featured_apps, false);
	    appServices = new AppServices(this);
	    webView = (WebView)findViewById(R.id.web);
	    waitScreen = (LinearLayout)findViewById(R.id.waitscreen);
	    waitScreen.setVisibility(View.GONE);
	    
	    emptyLayout = (RelativeLayout)findViewById(R.id.relempty);
	    
	    setupWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
	    // Start in the loading state, with the empty layout and wait screen shown and the web view
	    // hidden, so nothing blank is displayed before a page arrives.
	    emptyLayout.setVisibility(View.VISIBLE);
	    webView.setVisibility(View.GONE);
	    waitScreen.setVisibility(View.VISIBLE);
	    
	    webView.getSettings().setSupportZoom(true);
	    webView.getSettings().setBuiltInZoomControls(true); 
	    webView.getSettings().setJavaScriptEnabled(true);
	    
	    // Set WebViewClient to handle callbacks from the WebView
	    webView.setWebViewClient(new WebViewClientImpl(this));   
	    
	    webView.setOnTouchListener(new WebViewTouchListener(this));

	    webView.setWebChromeClient(new WebChromeClientImpl(this));
	    
	    // Without a network no URL is loaded and the empty layout set visible above stays in
	    // place.
	    if(UiUtils.isNetworkAvailable(this)){
	    	emptyLayout.setVisibility(View.GONE);
	    	//fetch data
	    	webView.loadUrl(FEATURED_APPS_URL);
	    }
	}
	
	/**
	 * This is how any Options menu button event is handled
	 * 
	 * Call finish() to exit if the up menu is selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value;
		// The up (home) item closes this screen and reports the event as handled; every other item
		// is left to the superclass.
		switch (item.getItemId()) {
		
        case android.R.id.home:
            finish();
            value=true;
        break;     
		
		default:
			value=super.onOptionsItemSelected(item);
		break;
		}    
		return value;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
    protected void onStart() {
       super.onStart();
       // Paired with endFlurrySession in onStop.
       UiUtils.startFlurrySession(this);
    }
   
    @Override
    protected void onStop() {
       super.onStop();
       UiUtils.endFlurrySession(this);
    }

}
