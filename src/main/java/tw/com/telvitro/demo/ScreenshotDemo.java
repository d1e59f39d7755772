/*
 * Loads a web page into a WebView and decodes barcodes from the visible page when the screenshot
 * button is pressed. The URL comes from a shared text intent, the clipboard, the address box with
 * its Go button, or a bookmark picked from the options menu, which returns through
 * onActivityResult. The screenshot button stays disabled until a page load first reports full
 * progress. Decoding reads the WebView's drawing cache, passes 32-bit pixels and the
 * preference-built flags to Kernel, and routes the '#'-separated result to ResultView,
 * KeyinActivity, a dialog or a toast, in the same way as CameraShot.
 */
package tw.com.telvitro.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.nio.ByteBuffer;

import tw.com.telvitro.Kernel;
import tw.com.telvitro.KeyinActivity;
import tw.com.telvitro.R;
import tw.com.telvitro.ResultView;
import tw.com.telvitro.api.ApiConstants;
import tw.com.telvitro.create.BookmarkPicker;
import tw.com.telvitro.services.ClipBoard;
import tw.com.telvitro.ui.UiUtils;

public class ScreenshotDemo extends Activity {
	/**
	 * The listeners are built before onCreate runs, but they read urlEditText and webView only on
	 * click, by which time onCreate has set both.
	 */
	public ScreenshotDemo() {
		defaultFlags=0;
		goClickListener = new View.OnClickListener() {
            public final void onClick(View v) {
            	// Text that is empty, or that is not an http or https URL, is ignored without any
            	// feedback.
            	if (!urlEditText.getText().toString().equals(""))
            	{
	            	if (URLUtil.isNetworkUrl(urlEditText.getText().toString()))
	            	{
	            		webView.loadUrl(urlEditText.getText().toString());
	            		setTitle(R.string.recognize_tip);
	            	}
            	}
            }
        };
        
        screenshotClickListener = new View.OnClickListener() {
            public final void onClick(View v) {
            	// A Resources.NotFoundException during decoding is printed and swallowed, which
            	// leaves the screen unchanged.
            	try{
            		v.requestLayout();
            		decodeScreenshot();
            	} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}	
            }

        };         
	}
	
	protected static final int bookmarkRequestCode = 2;
	/**
	 * The shared ClipBoard instance is used only when the activity was not started by a send
	 * intent.
	 */
	private final ClipBoard clipBoard = ClipBoard.getInstance();
	protected Kernel kernel;
	EditText urlEditText;
	WebView webView;
	/**
	 * These masks are OR-ed together for Kernel.decode; onCreate only adds bits, so
	 * matrixCodeFlags always keeps bit 2.
	 */
	int barcodeFlags = 0;
	int matrixCodeFlags = 2;
	private final int defaultFlags;
	private View.OnClickListener goClickListener;
	private View.OnClickListener screenshotClickListener;
	private Button goButton;
	
	private static final int bookmarkMenuId = Menu.FIRST;
	private static final int rescanDialogId = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the window throws; it turns on the
		// title-bar progress that onProgressChanged feeds.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		setContentView(R.layout.screenshotmain);
		setTitle(R.string.recognize_tip);

		kernel = new Kernel();		
		webView = (WebView)findViewById(R.id.mybrowser);
	    // Enabling the cache lets getDrawingCache in decodeScreenshot return the WebView as
	    // rendered.
	    webView.setDrawingCacheEnabled(true);
	    webView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		this.urlEditText = (EditText)findViewById(R.id.typeurl);
		goButton = (Button)this.findViewById(R.id.go);
		goButton.setOnClickListener(goClickListener);
		final Button btnScreenshot = (Button)this.findViewById(R.id.btnTakeScreenshot);
		btnScreenshot.setOnClickListener(screenshotClickListener);
		// The button stays disabled until onProgressChanged sees 100, so the first decode cannot
		// start before a page has finished loading once.
		btnScreenshot.setEnabled(false);
		WebSettings websetting= webView.getSettings();
		websetting.setSupportZoom(true);
		websetting.setBuiltInZoomControls(true);
		websetting.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());  
		webView.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Requesting focus on touch lets text fields in the page take keyboard input, and
				// returning false leaves the event to the WebView's own handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});			
		webView.setWebChromeClient(new WebChromeClient(){
			 public void onProgressChanged(WebView view, int progress) {
				 super.onProgressChanged(view, progress);
			     // Activities and WebViews measure progress with different scales.
				ScreenshotDemo.this.setTitle(R.string.wait_text); 
				// A progress of 50 becomes 5000 on the activity's 0–10000 scale; the title shows
				// the wait text until 100 restores the tip and enables the button.
				ScreenshotDemo.this.setProgress(progress * 100);
				if(progress == 100){
				    setTitle(R.string.recognize_tip); 
				    btnScreenshot.setEnabled(true);
					}
				}
			});
		
		// Each preference defaults to true, so with no saved settings barcodeFlags becomes 0x20730
		// and matrixCodeFlags becomes 7.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_code128", true)==true)
			barcodeFlags |=0x10;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_code39", true)==true)
			barcodeFlags |=0x20;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_ean13", true)==true)
		{
			barcodeFlags |=0x20700;
		}		
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_qrcode", true)==true)
			matrixCodeFlags |=1;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_dmcode", true)==true)
			matrixCodeFlags |=4;			
		boolean generateErrored = false;

		Intent intent = getIntent();
		
		// Only ACTION_SEND loads a page directly; shared text that is not a network URL just shows
		// a toast and does not fall back to the clipboard.
		if (intent != null && Intent.ACTION_SEND.equals(intent.getAction()))
		{
			try {
				// The default of "" turns a missing EXTRA_TEXT into an empty string, which
				// isNetworkUrl rejects.
				String text = intent.getExtras().getString(Intent.EXTRA_TEXT, "").trim();
				if (text!=null && URLUtil.isNetworkUrl(text))
				{
					webView.loadUrl(text);
					urlEditText.setText(text);
				}
				else
					Toast.makeText(this,R.string.recognize_url_only, Toast.LENGTH_SHORT).show();
			} catch (NullPointerException e) {
				// Reached when the send intent carries no extras. Activity creation fails with
				// this exception.
				throw new IllegalArgumentException("No valid data to decode.");
			}		
		}
		else	
		{
			// Any launch other than ACTION_SEND, including one with a null intent, takes the URL
			// from the clipboard instead.
			generateErrored = true;
		}
		
		// Without shared text, take the URL from the clipboard.
		if (generateErrored) {
			Object clipboard = getSystemService(this.CLIPBOARD_SERVICE);
			clipBoard.loadFromClipboard(clipboard, webView, urlEditText);
		}
	}
    
    @Override    
    public boolean onCreateOptionsMenu(final Menu menu) {        
        // The menu item's id, bookmarkMenuId, is what onOptionsItemSelected matches to open the
        // picker.
        menu.add(Menu.NONE, bookmarkMenuId, 1, R.string.msg_Title_Bookmark).setIcon(R.drawable.bookmark);        
        return (super.onCreateOptionsMenu(menu));    
   }
    
    @Override    
    public boolean onOptionsItemSelected(final MenuItem item) {        
        switch (item.getItemId()) {            
        case bookmarkMenuId:                
        	Intent intent = new Intent();      
            intent.setClassName(this, BookmarkPicker.class.getName());
            // The picker's reply arrives in onActivityResult under bookmarkRequestCode.
            startActivityForResult(intent, bookmarkRequestCode);
            break;
        }
        return (super.onOptionsItemSelected(item));    
   }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
    	super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled bookmark picker, leave the current
        // page as it is.
        if(resultCode == RESULT_OK){ 
        	switch (requestCode) {            
        	case bookmarkRequestCode:                
        		final Bundle extras = data.getExtras();                
        		final String textFromHistory = extras.getString("PICK_TITLE");                
        		// The "PICK_TITLE" extra is used as the URL and is loaded only if it is a
        		// non-empty network URL; it is then also shown in the address box.
        		if (!textFromHistory.equals("") && URLUtil.isNetworkUrl(textFromHistory)){
        			webView.loadUrl(textFromHistory);
        			urlEditText.setText(textFromHistory);
        			setTitle(R.string.recognize_tip);
        		}
        		break;
        	}
        }
        
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only rescanDialogId builds a dialog; showDialog keeps the created instance for later
		// calls.
		return id == rescanDialogId ? new AlertDialog.Builder(this).setMessage(R.string.shot_rescan).create() : null;
	}

    private void decodeScreenshot(){
		// The drawing cache has the WebView's own size, so only what is currently visible on
		// screen is decoded; codes scrolled out of view are missed.
		Bitmap screenShot = webView.getDrawingCache();
		if (screenShot != null)
		{
			String result="";
			int height=screenShot.getHeight();
			int width=screenShot.getWidth();
			// Four bytes per pixel matches the 32 bits-per-pixel argument to decode; a 720×1000
			// view, for example, needs 2,880,000 bytes.
			ByteBuffer buf = ByteBuffer.allocate(width*height*4);
			screenShot.copyPixelsToBuffer(buf);
			// Without the native library, result stays empty and the rescan toast is shown.
			if (buf != null && Kernel.libraryLoaded)
			{	
			result = kernel.decode(buf.array(), width, 
			height, 32, barcodeFlags|matrixCodeFlags, 
			4, 0, "", "");
			}
			if (!result.equals("")) 
			{
				// The expected layout is type#codeType#..., where the type is a single character
				// parsed as hex.
				String[] codeinfo=result.split("#");
				String barcodeType = "1";
				String codeType = "1";
				// If the first '#' field is not one character, the dialog is shown and nothing is
				// launched.
				if (codeinfo[0].toString().length()!=1)
				{
					showDialog(rescanDialogId);
					return;
				}
				else
				{
					barcodeType = codeinfo[0];
					codeType = codeinfo[1];
				}
				// Code type "2" only shows a failure toast, "3" goes to KeyinActivity, and every
				// other value goes to ResultView.
				if (codeType.equals("2"))
					Toast.makeText(this,R.string.sa_failed, 500).show();
				else if (codeType.equals("3"))
				{
					// The third ':' field of codeinfo[2] is the split point in codeinfo[3]; with 5
					// and "HelloWorld", showtxt is "Hello" and encodetxt is "World".
					String[] ENinfo = codeinfo[2].split(":");
					String showtxt=codeinfo[3].substring(0,Integer.parseInt(ENinfo[2]));
					String encodetxt=codeinfo[3].substring(Integer.parseInt(ENinfo[2]));
					final Bundle bundle = new Bundle();
					bundle.putStringArray("ENinfo", ENinfo);
					bundle.putString("showtxt", showtxt);
					bundle.putString("encodetxt", encodetxt);
					bundle.putString("barcode_type", ApiConstants.FORMAT_KEYS[Integer.parseInt(barcodeType, 16)]);
					bundle.putString("code_type", codeType);

					UiUtils.launchActivityWithExtras(this, KeyinActivity.class.getName(), bundle);				
				}
				else
				{
					// Drops the type, the code type and their two '#' when both are one character,
					// so "1#1#4711" becomes "4711".
					result = result.substring(4, result.length());
					int bcTypeNum = 0;
					try {
						bcTypeNum=Integer.parseInt(barcodeType, 16);
						// Type chars are hex digits (A, B: EAN-2, EAN-5); ones that fail to parse or lie
						// past FORMAT_LABELS fall back to index 0.
						if (bcTypeNum>=ApiConstants.FORMAT_LABELS.length)
							bcTypeNum=0;
					} catch (Exception e) {
						bcTypeNum = 0;
					}
					
					final Bundle bundle = new Bundle();
					bundle.putString("BARCODE_TYPE", ApiConstants.FORMAT_KEYS[bcTypeNum]);
					bundle.putString("CODE_TYPE", codeType);
					bundle.putString("DECODE_STRING", result);
					bundle.putBoolean("FROM_HISTORY", false);
					UiUtils.launchActivityWithExtras(this, ResultView.class.getName(), bundle);				
				}
			}else
				Toast.makeText(this,R.string.shot_rescan, 500).show();				
		}    	
    }
    
    /**
     * Uses the same check as the Go button and the bookmark result: an empty or non-http(s) url is
     * ignored, while a valid one is loaded, copied into the address box, and the title reset.
     */
    private void loadUrlIfValid(String url){
    	if (!url.equals("") && URLUtil.isNetworkUrl(url)){
			webView.loadUrl(url);
			urlEditText.setText(url);
			setTitle(R.string.recognize_tip);
		}
    }
    
}
