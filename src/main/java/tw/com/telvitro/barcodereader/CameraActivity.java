/*
 * Runs a camera barcode scanning screen: it opens the camera once the preview surface exists,
 * shows zoom, flashlight and 1D/2D mode controls, and turns each decoded result string into an
 * action. onResume builds a new CameraManager, reads the launching intent to pick a ScanMode, and
 * starts the camera either directly or from surfaceCreated. onPause stops location updates, shuts
 * down the CameraHandler, closes the camera and saves the mode, the viewfinder rectangles and the
 * zoom progress to default preferences. onDecodeResult splits the result on '#' and opens a keyin
 * or result screen, hands the text back to a caller or a URL through delayed CameraHandler
 * messages, or in bulk mode saves it and keeps scanning. Location tracking is started once through
 * a posted message, then resumed or removed with the activity.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.telvitro.Kernel;
import tw.com.telvitro.KeyinActivity;
import tw.com.telvitro.TelviTro;
import tw.com.telvitro.R;
import tw.com.telvitro.ResultView;
import tw.com.telvitro.Settings;
import tw.com.telvitro.barcodereader.config.SeekBarAlpha;
import tw.com.telvitro.api.ApiConstants;
import tw.com.telvitro.menu.ScanResultSaver;
import tw.com.telvitro.parse.BarcodeFormat;
import tw.com.telvitro.parse.ContentParser;
import tw.com.telvitro.parse.ParsedResult;
import tw.com.telvitro.parse.ScanSource;
import tw.com.telvitro.ui.UiUtils;

/**
 * Registers itself as the preview SurfaceHolder callback so it learns when the surface exists, and
 * as the click listener for the top-level control buttons.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {
	/** 
     * Rounds an angle to the nearest multiple of 90 degrees, in the range 0 to 270.
     */
	public static int roundToRightAngle(int angle) {
		// Integer division truncates after adding 45, so 134 gives 179/90 = 1 and then 90, while
		// 315 gives 360/90 = 4 and then 360, which the modulo folds back to 0.
		return ((angle + 45) / 90) * 90 % 360;
	}

	/**
	 * 旋转图片返回BitmapDrawable
	 * 
	 * @return 旋转图片后的BitmapDrawable
	 */
	private BitmapDrawable createRotatedDrawable(int drawableId, int width,
			int height) {
		Bitmap image = BitmapFactory.decodeResource(getResources(), drawableId);
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		Matrix matrix = new Matrix();
		// The scale is applied before the rotation, so the image is first stretched to width by
		// height and then turned 90 degrees counterclockwise; a request for 200 by 80 yields a
		// bitmap 80 wide and 200 high.
		matrix.postScale((float) width / imgWidth, (float) height / imgHeight);
		matrix.postRotate(-90);
		image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, matrix,
				true);
		BitmapDrawable bmapDrawable = new BitmapDrawable(image);
		return bmapDrawable;
	}

	private static final String TAG = "CameraActivity";

	/**
	 * Delay before a decoded result is forwarded to a caller or URL, so the result stays visible
	 * briefly before the screen changes.
	 */
	private static final long MESSAGE_DELAY_MS = 1500L;

	/**
	 * Both this prefix and PRODUCT_SCAN_PATH must occur in the intent data for product search mode
	 * to be chosen.
	 */
	private static final String GOOGLE_PREFIX = "http://www.google";

	private static final String PRODUCT_SCAN_PATH = "/m/products/scan";

	private static final String ZXING_SCAN_URL = "http://zxing.appspot.com/scan";

	private static final String TELVITRO_SCAN_URL = "http://www.telvitro.com.tw/scan";

	/**
	 * Token inside the "ret" query value that is replaced with the URL-encoded scan text.
	 */
	private static final String CODE_PLACEHOLDER = "{CODE}";

	private static final String RETURN_PARAM = "ret";

	// /////////////////////////////////////////////////////////////////////////
	// dialog ids
	// /////////////////////////////////////////////////////////////////////////
	private static final int DIALOG_LOAD_KERNEL_FAILED = 5;

	/**
	 * Posted from the first onResume so that initLocation runs later from the handler's queue, and
	 * removed in onPause.
	 */
	private static final int MSG_INIT_LOCATION = 2;

	/**
	 * Read from the BULK_SCAN preference on every resume; when set and no caller is waiting, each
	 * result is toasted, saved and scanning continues.
	 */
	private boolean bulkScan;

	/**
	 * Null until initCamera succeeds and again after onPause quits it, which is why several
	 * callers check it for null before posting.
	 */
	private CameraHandler cameraHandler;

	private RotateImageView flashlightButton;

	private RotateImageView oneDSwitcherButton;

	private RotateImageView twoDSwitcherButton;

	private RotateImageView settingsButton;

	private RotateImageView logoButton;

	private RotateImageView oneDSwitchOnView;

	private RotateImageView twoDSwitchOnView;

	SeekBar zoomSeekBar;

	CameraManager cameraManager;

	private InactivityTimer inactivityTimer;

	private boolean surfaceReady;

	private BeepController beepController;

	/**
	 * Zoom progress restored into the seek bar; -1 means no progress was saved, and initCamera
	 * then uses 100.
	 */
	public int savedSeekProgress = 0;
	
	SeekBarAlpha alphaController = SeekBarAlpha.getInstance();

	/**
	 * True selects the 2D viewfinder rectangle, false the 1D one; loaded from preferences in
	 * onCreate and saved back in onPause.
	 */
	private boolean twoDMode = true;

	protected int decodeState = 0;

	protected boolean decoding = false;

	protected boolean paused = false;

	protected ViewfinderView viewfinder;

	int lastRotation = -1;

	int lastSeekPosition = 0;

	LocationManager locationManager = null;

	OrientationListener orientationListener;

	boolean initialized = false;

	boolean gpsEnabled;

	public ImageView zoomPlusButton;

	public ImageView zoomMinusButton;

	private ResultHandler resultHandler;

	/**
	 * Handles MSG_INIT_LOCATION so location setup runs after onResume has returned.
	 */
	private final Handler uiHandler = new UiHandler(this);

	private ScanMode scanMode;

	protected Kernel kernel;

	private String scanUrl;

	private String returnParam;

	com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;

	/**
	 * Index 0 listens to GPS and index 1 to the network provider; that order makes GPS fixes win
	 * in getLastKnownLocation and getLocationString.
	 */
	ProviderListener[] locationListeners = {
			new ProviderListener(this, LocationManager.GPS_PROVIDER),
			new ProviderListener(this, LocationManager.NETWORK_PROVIDER) };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.flashlight_off:
			// The torch is set to the opposite of the stored preference, then the icon is redrawn
			// from that same preference after setTorch returns.
			SharedPreferences shared = PreferenceManager
					.getDefaultSharedPreferences(CameraActivity.this);
			boolean flashlightState = shared.getBoolean(
					"settings_flashlight", false);
			cameraManager.setTorch(!flashlightState);
			updateFlashlightIcon();
			break;

		case R.id.onedswitcher:
			// The tracker dispatches after every page view in this method.
			analyticsTracker.trackPageView("onedswitcher");
			analyticsTracker.dispatch();
			twoDMode = false;
			setViewfinderMode(twoDMode);
			oneDSwitchOnView.setVisibility(View.VISIBLE);
			twoDSwitchOnView.setVisibility(View.INVISIBLE);
			break;

		case R.id.logoq:
			analyticsTracker.trackPageView(TelviTro.class.getName());
			analyticsTracker.dispatch();
			// CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front and clears
			// anything above it, and finish() then drops this screen.
			Intent home = new Intent("tw.com.telvitro.HOME");
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			home.setClassName(this.getPackageName(), TelviTro.class.getName());
			startActivity(home);
			finish();
			break;

		case R.id.twodswitcher:
			analyticsTracker.trackPageView("twodswitcher");
			analyticsTracker.dispatch();
			twoDMode = true;
			setViewfinderMode(twoDMode);
			oneDSwitchOnView.setVisibility(View.INVISIBLE);
			twoDSwitchOnView.setVisibility(View.VISIBLE);
			break;
		case R.id.tip_settings:
			analyticsTracker.trackPageView(Settings.class.getName());
			analyticsTracker.dispatch();
			UiUtils.launchActivity(CameraActivity.this, Settings.class.getName());
			break;
		default:
			break;
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {

		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// A second open is skipped, so zoom controls and the handler are left as they were.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");

		} else {
			try {
				cameraManager.openDriver(surfaceHolder);
				// Zoom controls stay hidden unless getMaxZoom returns something other than -1.
				zoomSeekBar.setVisibility(View.GONE);
				zoomPlusButton.setVisibility(View.GONE);
				zoomMinusButton.setVisibility(View.GONE);
				final int maxZoom = cameraManager.getMaxZoom();
				if (maxZoom != -1) {
					// Restore the saved zoom progress, defaulting to 100.
					if(savedSeekProgress != -1){
						zoomSeekBar.setProgress(savedSeekProgress);
					}else{
						zoomSeekBar.setProgress(100);
					}
					if(alphaController != null)
						alphaController.attach(zoomSeekBar);
					zoomSeekBar.setVisibility(View.VISIBLE);
					zoomSeekBar
							.setOnSeekBarChangeListener(new SeekBarChangeListener(
									this, maxZoom));
					zoomPlusButton.setVisibility(View.VISIBLE);
					zoomMinusButton.setVisibility(View.VISIBLE);
					zoomPlusButton.setClickable(true);
					zoomMinusButton.setClickable(true);
					zoomPlusButton.setOnClickListener(new ZoomInClickListener(
							this, maxZoom));
					zoomMinusButton.setOnClickListener(new ZoomOutClickListener(
							this));
				}
				// Only one handler is kept; onPause clears it so that the next initCamera creates
				// a new one.
				if (cameraHandler == null) {
					cameraHandler = new CameraHandler(this, cameraManager);
				}
			} catch (IOException ioe) {
				Log.w(TAG, ioe);

			} catch (RuntimeException e) {
				Log.w(TAG, "Unexpected error initializing camera", e);

			}
		}
	}

	private void launchResult(String decodeString, int barType) {
		final Bundle extras = new Bundle();
		// The barcode type index selects the format key sent to the result screen; this matches
		// the extras built at the end of onDecodeResult.
		extras.putString("BARCODE_TYPE", ApiConstants.FORMAT_KEYS[barType]);
		extras.putString("DECODE_STRING", decodeString);
		extras.putBoolean("FROM_HISTORY", false);
		UiUtils.launchActivityWithExtras(CameraActivity.this, ResultView.class.getName(),
				extras);
	}

	private void setViewfinderMode(boolean mode) {
		// Only the viewfinder's 2D flag is changed; getFramingRect reads the same flag to choose
		// which rectangle bounds decoding.
		viewfinder.setTwoDimensional(mode);
	}

	void rotateControls(int rotation) {
		// Each view is looked up by id on every call, so the same angle is applied to the nine
		// controls, including the zoom buttons and mode indicators.
		RotateImageView twoDView = ((RotateImageView) findViewById(R.id.twodswitcher));
		RotateImageView oneDView = ((RotateImageView) findViewById(R.id.onedswitcher));
		RotateImageView flashlightOffView = ((RotateImageView) findViewById(R.id.flashlight_off));
		RotateImageView tipSettingsView = ((RotateImageView) findViewById(R.id.tip_settings));
		RotateImageView logoqView = ((RotateImageView) findViewById(R.id.logoq));
		RotateImageView twoDSwitchOnView = ((RotateImageView) findViewById(R.id.twodswitchon));
		RotateImageView oneDSwitchOnView = ((RotateImageView) findViewById(R.id.onedswitchon));
		RotateImageView zoomMinusView = ((RotateImageView) findViewById(R.id.zoom_minus));
		RotateImageView zoomPlusView = ((RotateImageView) findViewById(R.id.zoom_plus));
		twoDView.setDegree(rotation);
		oneDView.setDegree(rotation);
		flashlightOffView.setDegree(rotation);
		tipSettingsView.setDegree(rotation);
		logoqView.setDegree(rotation);
		twoDSwitchOnView.setDegree(rotation);
		oneDSwitchOnView.setDegree(rotation);
		zoomMinusView.setDegree(rotation);
		zoomPlusView.setDegree(rotation);
	}

	private void dispatchResult(String decodeString, int barType) {
		if (scanMode == ScanMode.NATIVE_APP_INTENT) {
			// Hand back whatever action they requested.
			Intent intent = new Intent(getIntent().getAction());
			// The reply intent reuses the launching action and carries the text and format label;
			// it is handed over only after the delayed return_scan_result message is handled.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra("SCAN_RESULT", decodeString);
			intent.putExtra("SCAN_RESULT_FORMAT",
					ApiConstants.FORMAT_LABELS[barType]);
			Message message = Message.obtain(cameraHandler,
					R.id.return_scan_result);
			message.obj = intent;
			cameraHandler.sendMessageDelayed(message, MESSAGE_DELAY_MS);
		} else if (scanMode == ScanMode.PRODUCT_SEARCH_LINK) {
			Message message = Message.obtain(cameraHandler,
					R.id.launch_product_query);
			// onResume selects this mode only when the data contains PRODUCT_SCAN_PATH, which
			// includes "/scan", so end is never -1; a URL ending in "/m/products/scan" keeps
			// everything up to "/m/products" and gains "?q=123&source=zxing" for the text 123.
			int end = scanUrl.lastIndexOf("/scan");
			message.obj = scanUrl.substring(0, end) + "?q="
					+ encodeForUrl(decodeString) + "&source=zxing";
			cameraHandler.sendMessageDelayed(message, MESSAGE_DELAY_MS);
		} else if (scanMode == ScanMode.ZXING_LINK) {
			Message message = Message.obtain(cameraHandler,
					R.id.launch_product_query);
			// Each CODE_PLACEHOLDER occurrence in the "ret" value is replaced, so "q={CODE}" with
			// the text "A B" becomes "q=A+B".
			message.obj = returnParam.replace(CODE_PLACEHOLDER,
					encodeForUrl(decodeString));
			cameraHandler.sendMessageDelayed(message, MESSAGE_DELAY_MS);
		}
	}

	private static boolean isPlainText(String result) {
		Pattern p;
		Matcher m;
		try {
			// The text counts as plain only if every character is a letter, a digit, a hyphen,
			// whitespace, or one of . * $ / + %; "ABC-12" passes, while "abc#" gives a match and
			// returns false.
			String pattern = "([^a-z0-9\\-\\s\\.\\*\\$/\\+%]+)";
			p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			m = p.matcher(result);
			boolean ret = true;

			while (m.find())
				ret = false;
			return ret;
		} catch (Exception e) {
		}
		// When matching throws, the text is treated as plain.
		return true;
	}

	private static int barcodeTypeIndex(String type) {
		// A leading digit maps to its own value, 'A' to 10 and 'B' to 11, and any other character
		// to 1; for example "B..." gives 11 and "7..." gives 7. Results past the last FORMAT_KEYS
		// index also fall back to 1.
		int ret = 1;
		// An empty type string throws StringIndexOutOfBoundsException here.
		int x = type.charAt(0);
		if (x >= '0' && x <= '9') {
			ret = x - '0';
		} else if (x == 'A') {
			ret = 10;
		} else if (x == 'B') {
			ret = 11;
		} else
			ret = 1;
		if (ret >= ApiConstants.FORMAT_KEYS.length)
			ret = 1;
		return ret;
	}

	private static String encodeForUrl(String rawText) {
		rawText = UiUtils.normalizeNewlines(rawText);
		// Carriage returns still left after normalizing are removed before encoding.
		rawText = rawText.replace("\r", "");
		try {
			// URLEncoder turns spaces into '+' and other non-ASCII characters into UTF-8 percent
			// escapes, so "é" becomes "%C3%A9"; UTF-8 is always available, so the catch only
			// satisfies the checked exception.
			return URLEncoder.encode(rawText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void onDecodeResult(String result) {

		// Every result, including a rejected one, counts as activity for the inactivity timer.
		inactivityTimer.onActivity();

		// The first field is the barcode type and the second a code that selects the branch below;
		// "7#1#hello" gives type "7", code "1" and, through substring(4), the decoded text
		// "hello", with any '#' inside the text kept.
		String fields[] = result.split("#");
		String barType = "1";
		String code = "1";
		// If the type field is not one character, the kernel-failed dialog is shown and the
		// defaults "1" and "1" are used, so processing continues into the general branch.
		if (fields[0].length() != 1) {
			showDialog(DIALOG_LOAD_KERNEL_FAILED);
		} else {
			barType = fields[0];
			code = fields[1];
		}
		// type 7 with text that is not plain: keep scanning
		if(barType.equals("7") && !isPlainText(UiUtils.normalizeNewlines(result.substring(4, result.length())))){
			if (cameraHandler != null) {
				cameraHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
			}
			return;
		}
		beepController.play();
		decoding = false;
		int barTypeIndex = barcodeTypeIndex(barType);

		if (code.equals("2")) {
			// Code "2" passes all the split fields to the result handler and stays on this screen.
			resultHandler.prepare(CameraActivity.this, fields);
			resultHandler.show();
		} else if (code.equals("3")) {
			// The viewfinder overlay is cleared before another screen takes over.
			viewfinder.setRect2D(null);
			viewfinder.setCodewordCount(0);
			// The third field of encodingInfo is a length that splits fields[3] into the shown
			// part and the remainder; for example fields[3] "ABCDEF" with encodingInfo[2] "2"
			// gives showTxt "AB" and encodetxt "CDEF".
			String encodingInfo[] = fields[2].split(":");
			// A non-numeric length or one longer than fields[3] throws here.
			String showTxt = fields[3].substring(0,
					Integer.parseInt(encodingInfo[2]));
			String encodetxt = fields[3]
					.substring(Integer.parseInt(encodingInfo[2]));

			final Bundle extras = new Bundle();
			extras.putStringArray("ENinfo", encodingInfo);
			extras.putString("showtxt", showTxt);
			extras.putString("encodetxt", encodetxt);
			extras.putString("barcode_type",
					ApiConstants.FORMAT_KEYS[barTypeIndex]);
			extras.putString("code_type", code);
			UiUtils.launchActivityWithExtras(CameraActivity.this, KeyinActivity.class.getName(),
					extras);
		} else {
			viewfinder.setRect2D(null);
			viewfinder.setCodewordCount(0);
			String decodeString = result.substring(4, result.length());
			// Caller and product search modes always forward the result and return; a ZXING_LINK
			// without a "ret" parameter, or NONE without bulk scan, falls through to open
			// ResultView below.
			switch (scanMode) {
			case NATIVE_APP_INTENT:
			case PRODUCT_SEARCH_LINK:
				dispatchResult(decodeString, barTypeIndex);
				return;
			case ZXING_LINK:
				if (returnParam != null) {
					dispatchResult(decodeString, barTypeIndex);
					return;
				}
				break;
			case NONE:
				if (bulkScan) {
					Toast.makeText(CameraActivity.this, decodeString, Toast.LENGTH_SHORT)
							.show();
					if (cameraHandler != null) {
						cameraHandler.sendEmptyMessageDelayed(
								R.id.restart_preview, 1000L);
					}
					// The format key is parsed back into a BarcodeFormat so the content parser can
					// interpret the text the same way the result screen would.
					BarcodeFormat barcodeFormat = BarcodeFormat.fromString(ApiConstants.FORMAT_KEYS[barTypeIndex]);
					ParsedResult parsedResult = ContentParser.parse(new ScanSource(decodeString, barcodeFormat));
					String format = ApiConstants.FORMAT_KEYS[barTypeIndex];
					// A location is attached only when the GPS preference was on at the last
					// resume.
					Location location = gpsEnabled ? getLastKnownLocation() : null;
					String locationString = "";

					if (location != null) {
						double lat = location.getLatitude();
						double lng = location.getLongitude();
						// A fix at exactly 0,0 is treated as no location and leaves the string
						// empty.
						boolean hasLocation = lat != 0.0 || lng != 0.0;
						if (hasLocation) {
							locationString = String.valueOf(lat) + ","
									+ String.valueOf(lng);
						}
					}
					// The save runs asynchronously so the camera can restart without waiting for
					// it.
					ScanResultSaver resultSaver = new ScanResultSaver(this, parsedResult, format, decodeString, locationString, "s");
					resultSaver.saveAsync();
					return;
				}
				break;
			default:
				return;
			}

			final Bundle extras = new Bundle();
			extras.putString("BARCODE_TYPE",
					ApiConstants.FORMAT_KEYS[barTypeIndex]);
			extras.putString("DECODE_STRING", decodeString);
			extras.putBoolean("FROM_HISTORY", false);
			UiUtils.launchActivityWithExtras(CameraActivity.this, ResultView.class.getName(), extras);
		}
	}

	private void updateFlashlightIcon() {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(CameraActivity.this);
		// Shows light_on only when the stored flashlight preference is true, and light_off
		// otherwise.
		if (shared.getBoolean("settings_flashlight", false)) {
			flashlightButton.setImageResource(R.drawable.light_on);
		} else {
			flashlightButton.setImageResource(R.drawable.light_off);
		}
	}

	private void toggleFlashlight() {

		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(CameraActivity.this);
		boolean flashlightState = shared.getBoolean(
				"settings_flashlight", false);
		// Same steps as the flashlight button case in onClick.
		cameraManager.setTorch(!flashlightState);

		updateFlashlightIcon();

	}

	void initLocation() {
		// Runs only once per activity instance; later resumes reach the else branch in onResume
		// instead.
		if (!initialized) {

			orientationListener = new OrientationListener(this, this);
			orientationListener.enable();

			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			SharedPreferences shared = PreferenceManager
					.getDefaultSharedPreferences(CameraActivity.this);
			// GPS updates are requested only when the settings_open_gps preference is on.
			gpsEnabled = shared.getBoolean("settings_open_gps", false);
			if (gpsEnabled) {
				requestLocationUpdates();
			}
			initialized = true;
		}
	}

	/**
	 * Repeats the resume work that onResume does inline for an already initialized activity.
	 */
	private void resumeLocation() {
		orientationListener.enable();
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(CameraActivity.this);
		gpsEnabled = shared.getBoolean("settings_open_gps", false);
		if (gpsEnabled) {
			requestLocationUpdates();
		}
	}

	final void requestLocationUpdates() {

		if (locationManager != null) {
			try {

				// Each provider is requested in its own try block, so a missing or refused network
				// provider does not stop the GPS request; both ask for updates at most every 1000
				// ms with no minimum distance.
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER,
						1000L,
						0.0F,
						locationListeners[1]);
			} catch (SecurityException ex) {
				Log.i(TAG, "fail to request location update, ignore", ex);
			} catch (IllegalArgumentException ex) {
				Log.d(TAG, "provider does not exist " + ex.getMessage());
			}
			try {

				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						1000L,
						0.0F,
						locationListeners[0]);
			} catch (SecurityException ex) {
				Log.i(TAG, "fail to request location update, ignore", ex);
			} catch (IllegalArgumentException ex) {
				Log.d(TAG, "provider does not exist " + ex.getMessage());
			}
		}
	}

	private void removeLocationUpdates() {

		if (locationManager != null) {
			for (int i = 0; i < locationListeners.length; i++) {
				try {
					// Each listener is removed in its own try block, so one failure does not keep
					// the other registered.
					locationManager.removeUpdates(locationListeners[i]);
				} catch (Exception ex) {
					Log.i(TAG, "fail to remove location listners, ignore", ex);
				}
			}
		}
	}

	private Location getLastKnownLocation() {
		// Returns the first non-null fix in array order, so GPS is preferred over the network
		// provider.
		for (int i = 0; i < locationListeners.length; i++) {
			Location location = locationListeners[i].getCurrentLocation();
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	private void showZoomControls() {

		// Same zoom setup as inside initCamera, but it runs without opening the camera.
		zoomSeekBar.setVisibility(View.GONE);
		zoomPlusButton.setVisibility(View.GONE);
		zoomMinusButton.setVisibility(View.GONE);
		final int maxZoom = cameraManager.getMaxZoom();
		if (maxZoom != -1) {
			// Restore the saved zoom progress, defaulting to 100.
			if(savedSeekProgress != -1){
				zoomSeekBar.setProgress(savedSeekProgress);
			}else{
				zoomSeekBar.setProgress(100);
			}
			if(alphaController != null)
				alphaController.attach(zoomSeekBar);
			zoomSeekBar.setVisibility(View.VISIBLE);
			zoomSeekBar
					.setOnSeekBarChangeListener(new SeekBarChangeListener(this,
							maxZoom));
			zoomPlusButton.setVisibility(View.VISIBLE);
			zoomMinusButton.setVisibility(View.VISIBLE);
			zoomPlusButton.setClickable(true);
			zoomMinusButton.setClickable(true);
			zoomPlusButton.setOnClickListener(new ZoomInClickListener(this,
					maxZoom));
			zoomMinusButton.setOnClickListener(new ZoomOutClickListener(this));
		}
	}

	private boolean isViewfinderTwoDimensional() {
		return viewfinder.isTwoDimensional();
	}

	/**
	 * Returns the first known location of the gps and network listeners as
	 * "lat,lng", or an empty string if there is none.
	 */
	private String getLocationString() {
		Location location = null;
		// Unlike getLastKnownLocation, this ignores the listeners when the GPS preference is off;
		// a fix at 25.03, 121.56 gives "25.03,121.56".
		if (gpsEnabled) {
			for (int i = 0; i < locationListeners.length; i++) {
				location = locationListeners[i].getCurrentLocation();
				if (location != null) {
					break;
				}
			}
		}

		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			boolean hasLocation = lat != 0.0 || lng != 0.0;
			if (hasLocation) {
				return String.valueOf(lat) + "," + String.valueOf(lng);
			}
		}
		return "";
	}

	final CameraManager getCameraManager() {
		return cameraManager;
	}

	final Kernel getKernel() {
		return kernel;
	}

	public final Handler getCameraHandler() {
		return cameraHandler;
	}

	public final void refreshViewfinder() {
		viewfinder.redraw();
	}

	protected final Rect getFramingRect() {

		// Decoding is bounded by the rectangle of the current viewfinder mode.
		return isViewfinderTwoDimensional() ? viewfinder.getRect2D() : viewfinder.getRect1D();
	}

	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		analyticsTracker = UiUtils.createAnalyticsTracker(this);

		// Keeps the screen lit for as long as this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.camera);
		kernel = new Kernel();
		// Kernel.loaded is checked right after construction; when false, the load failure dialog
		// is shown.
		if (!Kernel.loaded)
			showDialog(DIALOG_LOAD_KERNEL_FAILED);
		resultHandler = new ResultHandler();

		flashlightButton = ((RotateImageView) findViewById(R.id.flashlight_off));
		oneDSwitcherButton = ((RotateImageView) findViewById(R.id.onedswitcher));
		twoDSwitcherButton = ((RotateImageView) findViewById(R.id.twodswitcher));
		settingsButton = ((RotateImageView) findViewById(R.id.tip_settings));
		logoButton = ((RotateImageView) findViewById(R.id.logoq));
		oneDSwitchOnView = ((RotateImageView) findViewById(R.id.onedswitchon));
		twoDSwitchOnView = ((RotateImageView) findViewById(R.id.twodswitchon));

		flashlightButton.setOnClickListener(this);
		oneDSwitcherButton.setOnClickListener(this);
		twoDSwitcherButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		logoButton.setOnClickListener(this);

		// Both indicators are hidden first and then one is shown below to match the saved mode.
		oneDSwitchOnView.setVisibility(View.INVISIBLE);
		twoDSwitchOnView.setVisibility(View.INVISIBLE);

		zoomSeekBar = (SeekBar) findViewById(R.id.seekbar);
		zoomPlusButton = (RotateImageView) findViewById(R.id.zoom_plus);
		zoomMinusButton = (RotateImageView) findViewById(R.id.zoom_minus);

		// Zoom controls stay invisible until initCamera finds that the camera can zoom.
		zoomSeekBar.setVisibility(View.INVISIBLE);
		zoomPlusButton.setVisibility(View.INVISIBLE);
		zoomMinusButton.setVisibility(View.INVISIBLE);

		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(this);
		twoDMode = shared
				.getBoolean("settings_switcher_twodscanmode", true);

		if (twoDMode) {
			oneDSwitchOnView.setVisibility(View.INVISIBLE);
			twoDSwitchOnView.setVisibility(View.VISIBLE);
		} else {
			oneDSwitchOnView.setVisibility(View.VISIBLE);
			twoDSwitchOnView.setVisibility(View.INVISIBLE);
		}

		beepController = new BeepController(this);

		inactivityTimer = new InactivityTimer(this);
		// cameraManager and viewfinder are not created here; onResume builds them before any
		// camera or viewfinder use.
		surfaceReady = false;
		cameraHandler = null;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// The same dialog is shown when the kernel is not loaded and when a decode result has a
		// malformed type field; its OK button is handled by DialogOkListener.
		case DIALOG_LOAD_KERNEL_FAILED:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.viewfinder_loadkernel_failed)
					.setPositiveButton(R.string.share_free_text_ok,
							new DialogOkListener(CameraActivity.this)).create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:
			// Consume the focus and camera keys.
			return true;

		case KeyEvent.KEYCODE_BACK:
			// Only a caller that started the scan by intent gets RESULT_CANCELED; in other modes
			// back keeps its default behavior.
			if (scanMode == ScanMode.NATIVE_APP_INTENT) {
				setResult(RESULT_CANCELED);
				finish();
				return true;
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (locationManager != null) {
			for (int i = 0; i < locationListeners.length; i++) {
				try {
					locationManager.removeUpdates(locationListeners[i]);
				} catch (Exception ex) {
					Log.i(TAG, "fail to remove location listners, ignore", ex);
				}
			}
		}

		// The handler is stopped synchronously and set to null before the camera driver is closed,
		// so initCamera creates a fresh one on the next resume.
		if (cameraHandler != null) {
			cameraHandler.quitSynchronously();
			cameraHandler = null;
		}

		inactivityTimer.pause();
		cameraManager.closeDriver();

		// The callback is removed only while the surface is not ready; otherwise the next resume
		// calls initCamera directly.
		if (!surfaceReady) {
			View surfaceView = findViewById(R.id.preview_view);
			((SurfaceView) surfaceView).getHolder().removeCallback(this);
		}
		if (initialized) {
			orientationListener.disable();
		}
		// A pending MSG_INIT_LOCATION is dropped so tracking is not started after the pause.
		uiHandler.removeMessages(MSG_INIT_LOCATION);

		SharedPreferences.Editor prefs = PreferenceManager
				.getDefaultSharedPreferences(CameraActivity.this).edit();
		// All state below is written with one commit, which is synchronous.
		prefs.putBoolean("settings_switcher_twodscanmode", twoDMode);

		Rect rect1D = viewfinder.getRect1D();
		// Rectangles are stored as "left,top,right,bottom", for example "10,20,300,200".
		prefs.putString("settings_viewfinder_1d_rect", rect1D.left + ","
				+ rect1D.top + "," + rect1D.right + "," + rect1D.bottom);
		Rect rect2D = viewfinder.getRect2D();
		prefs.putString("settings_viewfinder_2d_rect", rect2D.left + ","
				+ rect2D.top + "," + rect2D.right + "," + rect2D.bottom);

		int progress = zoomSeekBar.getProgress();
		if (progress != -1) {
			prefs.putInt("settings_seekbar_progress", progress);
		}
		prefs.commit();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is made on every resume, after onPause closed the previous driver.
		cameraManager = new CameraManager(getApplication());
		viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
		setViewfinderMode(twoDMode);

		if (!initialized) {
			// On the first resume location setup is posted; later resumes re-enable the
			// orientation listener and re-read the GPS preference directly.
			uiHandler.sendEmptyMessage(MSG_INIT_LOCATION);
		} else {
			orientationListener.enable();
			SharedPreferences shared = PreferenceManager
					.getDefaultSharedPreferences(CameraActivity.this);
			gpsEnabled = shared.getBoolean("settings_open_gps", false);
			if (gpsEnabled) {
				requestLocationUpdates();
			}
		}
		// The screen is locked to landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// When the surface survived the pause, initCamera runs here, before savedSeekProgress is
		// reloaded at the end of this method, so it uses the value held from before.
		if (surfaceReady) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		beepController.reload();
		inactivityTimer.resume();

		Intent intent = getIntent();
		String action = intent == null ? null : intent.getAction();
		String dataString = intent == null ? null : intent.getDataString();
		if (intent != null && action != null) {
			// The SCAN action wins over any data; otherwise the data string decides between
			// product search, a scan link with a "ret" parameter, or handling results here.
			if (action.equals("com.google.zxing.client.android.SCAN")) {
				// Return the result to the calling activity.
				scanMode = ScanMode.NATIVE_APP_INTENT;
			} else if (dataString != null
					&& dataString.contains(GOOGLE_PREFIX)
					&& dataString.contains(PRODUCT_SCAN_PATH)) {
				// Send the result to mobile Product Search.
				scanMode = ScanMode.PRODUCT_SEARCH_LINK;
				scanUrl = dataString;
			} else if (dataString != null
					&& (dataString.startsWith(ZXING_SCAN_URL) || dataString
							.startsWith(TELVITRO_SCAN_URL))) {
				// Send the result to the URL given in the "ret" parameter.
				scanMode = ScanMode.ZXING_LINK;
				scanUrl = dataString;
				Uri inputUri = Uri.parse(scanUrl);
				// getQueryParameter returns null when "ret" is absent, and onDecodeResult then
				// opens ResultView instead of forwarding.
				returnParam = inputUri.getQueryParameter(RETURN_PARAM);
			} else {
				// Handle the results ourselves.
				scanMode = ScanMode.NONE;
			}
		} else {
			// Handle the results ourselves.
			scanMode = ScanMode.NONE;
		}
		updateFlashlightIcon();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(CameraActivity.this);
		// is bulk scan mode enabled?
		bulkScan = prefs.getBoolean("BULK_SCAN", false);
		// Read after initCamera may already have run above, so a camera opened here uses the
		// progress kept from before the pause.
		savedSeekProgress = prefs.getInt("settings_seekbar_progress", -1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the Flurry session here and ends it in onStop, so the pair matches the visible
		// lifetime.
		UiUtils.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
		// Queued analytics are dispatched when the screen stops, when a tracker exists.
		if(analyticsTracker != null) {
			UiUtils.dispatchAnalytics(analyticsTracker);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {

		// The flag makes sure initCamera runs only once for each surface, even if the callback
		// fires again.
		if (!surfaceReady) {
			surfaceReady = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated, and lets onPause
		// remove this callback.
		surfaceReady = false;
	}

}
