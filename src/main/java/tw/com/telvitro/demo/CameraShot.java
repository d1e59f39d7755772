/*
 * Shows an image, either shared into the activity by a send intent or chosen through a content
 * picker, and decodes barcodes from what the image view shows when the button is pressed. onCreate
 * builds the symbology flags from shared preferences and then either calls loadImage or starts the
 * picker. The picker's answer comes back through onActivityResult into loadImage. The decode path
 * reads the image view's drawing cache, passes raw 32-bit pixels to Kernel, and parses the
 * '#'-separated result to open ResultView or KeyinActivity, or to show a dialog or a toast.
 * loadedBitmap is held here and recycled before each new load.
 */
package tw.com.telvitro.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import tw.com.telvitro.Kernel;
import tw.com.telvitro.KeyinActivity;
import tw.com.telvitro.R;
import tw.com.telvitro.ResultView;
import tw.com.telvitro.api.ApiConstants;
import tw.com.telvitro.ui.UiUtils;

public class CameraShot extends Activity {
	/**
	 * Cap in pixels for the longer side of a loaded image; loadImage only picks power-of-two
	 * sample sizes, so the decoded side can end up somewhat above or below it.
	 */
	public static final int maxDimension = 480;
	protected Kernel kernel;
	/**
	 * These two bit masks are OR-ed together for Kernel.decode; onCreate only adds bits from
	 * preferences, so matrixCodeFlags keeps bit 2 whatever the settings.
	 */
	int linearCodeFlags = 0;
	int matrixCodeFlags = 2;
	private Bitmap loadedBitmap = null;
	ImageView imageView;		
	private static final int rescanDialogId = 5;
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerashotmain);
		setTitle(R.string.app_name);

		imageView = (ImageView) findViewById(R.id.imageview);	
	    
	    // The drawing cache must be enabled for getDrawingCache in decodeScreenshot to return the
	    // rendered view, so what gets decoded is the fit-centered picture at the view's size, not
	    // the full loaded bitmap.
	    imageView.setDrawingCacheEnabled(true);
	    imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
	    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Button btnScreenshot = (Button)this.findViewById(R.id.btnTakeScreenshot);
		btnScreenshot.setOnClickListener(shotClickListener);		
		
		kernel = new Kernel();		
		// Each preference defaults to true, so with no saved settings linearCodeFlags becomes
		// 0x10|0x20|0x20700 = 0x20730 and matrixCodeFlags becomes 2|1|4 = 7.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_code128", true)==true)
			linearCodeFlags|=0x10;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_code39", true)==true)
			linearCodeFlags|=0x20;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_ean13", true)==true)
		{
			linearCodeFlags|=0x20700;
		}		
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_qrcode", true)==true)
			matrixCodeFlags|=1;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_dmcode", true)==true)
			matrixCodeFlags|=4;
			
		boolean pickImage = false;
		Intent intent = getIntent();		
		if (intent != null) {
			String action = intent.getAction();
			// Only ACTION_SEND loads an image directly; any other action, or no intent at all,
			// falls through to the picker.
			if (action != null && action.equals(Intent.ACTION_SEND))
			{
				// A send intent without extras throws NullPointerException here, which is rethrown
				// as IllegalArgumentException, so onCreate fails instead of opening the picker.
				try {				
					// Get resource uri.
					Uri uri = (Uri) intent.getExtras().getParcelable(Intent.EXTRA_STREAM);
					loadImage(uri);
					pickImage = false;
				} catch (NullPointerException e) {
					throw new IllegalArgumentException("No valid data to decode.");
				}		
			}
			else
				pickImage = true;
		}			
		else
			pickImage = true;
		
		// Without a shared image, let the user pick one.
		if (pickImage) {
			Intent intentPicker = new Intent();
			intentPicker.setType("image/*");
			intentPicker.setAction(Intent.ACTION_GET_CONTENT);
			// RESULT_FIRST_USER serves as the request code, and onActivityResult matches on the
			// same constant.
			startActivityForResult(intentPicker, Activity.RESULT_FIRST_USER);
		}
	};		

	private View.OnClickListener shotClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
        	decodeScreenshot();
        }
    };       
    
    private void decodeScreenshot(){
		// When the cache comes back null the click does nothing at all, not even a toast.
		Bitmap screenShot = imageView.getDrawingCache();
		if (screenShot != null)
		{
			String result="";
			int height=screenShot.getHeight();
			int width=screenShot.getWidth();
			// Four bytes per pixel matches the 32 bits-per-pixel argument to decode; a 480×320
			// view, for example, needs 614,400 bytes.
			ByteBuffer buf = ByteBuffer.allocate(width*height*4);
			screenShot.copyPixelsToBuffer(buf);
			// Without the native library, result stays empty and the rescan toast below is shown.
			if (buf != null && Kernel.libraryLoaded)
			{	
				result = kernel.decode(buf.array(), width, 
						height, 32, linearCodeFlags|matrixCodeFlags, 
						4, 0, "", "");
			}
			if (!result.equals("")) 
			{
				// The expected layout is type#codeType#..., where the type is a single character
				// later parsed as hex.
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
					// The third ':' field of codeinfo[2] is the split point in codeinfo[3]; with a
					// value of 5 and "HelloWorld", showtxt is "Hello" and encodetxt is "World".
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
					// Drops the first four characters, which are the type, the code type and their
					// two '#' when both are one character, so "1#1#4711" becomes "4711".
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
	 * Only rescanDialogId builds a dialog; showDialog keeps the created instance for later calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return id == rescanDialogId ? new AlertDialog.Builder(this).setMessage(R.string.shot_rescan).create() : null;
	}

	/**
	 * Decodes the image behind uri in two passes, first its bounds only and then a subsampled
	 * bitmap, and shows the result in imageView.
	 */
	private void loadImage(Uri uri) {
	   // Frees the previous bitmap's pixels before another decode, so both are not held at once; the
	   // image view lets go of it first, so it never draws a recycled bitmap.
	   if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
		   imageView.setImageBitmap(null);
		   loadedBitmap.recycle();
		   loadedBitmap = null;
		   System.gc();
	   }
	   
	   ContentResolver resolver = getContentResolver();
	   
	   BitmapFactory.Options options;
	   try {
		   options = new BitmapFactory.Options();
		   options.inJustDecodeBounds = true;
		   // The bounds pass consumes the stream without allocating pixels, so the real decode has
		   // to open a fresh stream.
		   try (InputStream in = resolver.openInputStream(uri)) {
			   BitmapFactory.decodeStream(in, null, options);
		   }
		   
		   // Downsample by a power of two so the larger side is about maxDimension.
		   int scale = 1;
		   // For a 2000×1500 image, 480/2000 = 0.24 and log(0.24)/log(0.5) ≈ 2.06, which rounds to
		   // 2, so scale is 4 and the bitmap is about 500×375; images no larger than 480 on both
		   // sides keep scale 1.
		   if (options.outHeight > maxDimension 
				   || options.outWidth > maxDimension) {
			   scale = (int) Math.pow(2, 
					   (int) Math.round(Math.log(maxDimension / 
							   (double) Math.max(options.outHeight, options.outWidth))
							   / Math.log(0.5)));
		   }
		   
		   // A new Options object leaves behind the out values and inJustDecodeBounds from the
		   // bounds pass.
		   options = new BitmapFactory.Options();
		   options.inSampleSize = scale;
		   options.inJustDecodeBounds = false;
	
		   try (InputStream in = resolver.openInputStream(uri)) {
			   loadedBitmap = BitmapFactory.decodeStream(in, null, options);
		   }
		   // decodeStream returns null for data it cannot decode, and the view then stays empty; a
		   // caught IOException likewise leaves no new bitmap shown.
		   if (loadedBitmap != null) {
			   imageView.setImageBitmap(loadedBitmap);
		   }
	   } catch (IOException e) {
	   }
	 }

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // Cancelling the picker finishes the activity, since there is then nothing to show or
	   // decode.
	   switch (resultCode) {
	   case RESULT_OK:
	     switch (requestCode) {
	     case Activity.RESULT_FIRST_USER:
	        // data is read only under RESULT_OK, where the picker supplies the chosen content uri.
	        Uri uri = data.getData();
	        loadImage(uri);
	        break;
	     default:
	     }
	     break;
	   case RESULT_CANCELED:
	     finish();
	     break;
	   default:
	   }

	   super.onActivityResult(requestCode, resultCode, data);
	 }    
    
}
