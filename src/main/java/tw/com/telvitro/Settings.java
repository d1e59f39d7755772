/*
 * Builds the settings screen from an XML preference hierarchy and then adds more entries in code:
 * a language screen, a sound-volume slider sized to the device, an export category with a
 * data-format screen, a custom search URL, a bulk-scan checkbox and, only when a front camera
 * exists, a front-camera checkbox. Taps on the data-format and language screens are caught by key
 * in onPreferenceTreeClick, which opens DataField or MultiLang. Stored-value changes arrive
 * through the shared-preference listener, which is registered in onCreate and removed in
 * onDestroy. A change under the language key applies the language and relaunches this activity.
 * Analytics and session calls bracket the visible lifetime in onStart and onStop.
 */
package tw.com.telvitro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import tw.com.telvitro.barcodereader.config.CameraConfigurationManager;
import tw.com.telvitro.export.DataField;
import tw.com.telvitro.ui.SeekBarPreference;
import tw.com.telvitro.ui.UiUtils;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	GoogleAnalyticsTracker tracker;

	public static final String HASHTAGS_LABEL               = "Hashtags";
	
	public static final String DATA_FIELD_KEY 				= "data_field";
	
	public static final String EDIT_FIELD_KEY 				= "edit_field";
	public static final String EDIT_RECORD_KEY 				= "edit_record";
	
	public static final String EDIT_HASHTAG_ORDER_KEY		= "edit_hashtagord";  
	
	/**
	 * Key strings for stored settings; renaming one leaves any value saved under the old string
	 * unread.
	 */
	public static final String MULTI_LANGUAGE_KEY 			= "settings_multi_language";
	public static final String FIRST_INSTALL_KEY			= "settings_firstinstall";
	public static final String AUTO_OPEN_KEY				= "settings_auto_open";
	public static final String HISTORY_ORDER_KEY			= "settings_history_orderby";
	
	public static final String STRUCTURED_APPEND_ENCODING_KEY = "settings_structuredappend_encoding";
	public static final String TWO_D_SCAN_MODE_KEY 			= "settings_switcher_twodscanmode";
	
	public static final String VIEWFINDER_1D_RECT_KEY 		= "settings_viewfinder_1d_rect";
	public static final String VIEWFINDER_2D_RECT_KEY 		= "settings_viewfinder_2d_rect";
	public static final String SEEKBAR_PROGRESS_KEY			= "settings_seekbar_progress";
	
	public static final String LANGS_CATEGORY_KEY 			= "settings_langs"; 
	public static final String GENERAL_CATEGORY_KEY 		= "settings_general";  
	
	public static final String CUSTOM_URL_KEY 				= "custom_url";
	public static final String BULK_SCAN_KEY 				= "BULK_SCAN";
	public static final String FACING_CAMERA_KEY            = "FACING_CAMERA";
	public static final String GOOGLE_CLOUD_MSG_KEY			= "GOOGLE_CLOUD_MSG";
	
	private static final String DATA_FORMAT_KEY 			= "settings_data_format";
	
	public static final String SOUND_KEY 					= "settings_sound";
	public static final String VIBRATE_KEY 					= "settings_vibrate";
	public static final String FLASHLIGHT_KEY 				= "settings_flashlight";
	public static final String INVERT_IMAGE_KEY 			= "settings_invertimage";
	
	public static final String QMCODE_KEY 					= "settings_qmcode";
	public static final String QRCODE_KEY 					= "settings_qrcode";
	public static final String DMCODE_KEY 					= "settings_dmcode";
	public static final String EAN13_KEY 					= "settings_ean13";
	public static final String CODE39_KEY 					= "settings_code39";
	public static final String CODE128_KEY 					= "settings_code128";
	public static final String I25_KEY 						= "settings_i25";
	
	public static final String AUTO_OPEN_WEB_KEY 			= "auto_open_screen_checkbox_web";
	public static final String AUTO_OPEN_PHONE_KEY 			= "auto_open_screen_checkbox_phone";
	public static final String AUTO_OPEN_SMS_KEY 			= "auto_open_screen_checkbox_sms";
	public static final String AUTO_OPEN_EMAIL_KEY 			= "auto_open_screen_checkbox_email";
	public static final String AUTO_OPEN_GEO_KEY 			= "auto_open_screen_checkbox_geo";
	public static final String AUTO_OPEN_CAMERA_KEY			= "auto_open_camera";
	
	public static final String SOUND_VOLUME_KEY				= "settings_sound_volume";
	
	public static final int SETTINGS_FLAG_2					= 2;
	
	public static final String WEB_PREVIEW_KEY 				= "settings_webpreview";
	public static final String OPEN_GPS_KEY 				= "settings_open_gps";
	
	//[Import/Export Key]//
	public static final String BARCODE_FORMAT_LABEL 		= "Barcode Format";
	public static final String BARCODE_DATA_LABEL 			= "Barcode Data";
	public static final String TIME_OF_SCAN_LABEL 			= "Time of Scan";
	public static final String REFERENCE_ADDRESS_LABEL 		= "Reference Address";
	public static final String NOTE_LABEL 					= "Note";
	
	/**
	 * Finishes this instance and starts a new one without a transition animation, so every
	 * preference is rebuilt from scratch.
	 */
	private void restartActivity() {
		finish();
		Intent intent = new Intent(this, Settings.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		tracker = UiUtils.createAnalyticsTracker(this);
		
		// The XML must be loaded first, because the lookups below for LANGS_CATEGORY_KEY,
		// SOUND_VOLUME_KEY and GENERAL_CATEGORY_KEY search it, and findPreference returns null for
		// a key it lacks.
		addPreferencesFromResource(tw.com.telvitro.R.xml.preferences);
		PreferenceScreen root = this.getPreferenceScreen();
		// Paired with the unregister call in onDestroy so no change events reach a destroyed
		// activity.
		root.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
											WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		PreferenceCategory langsCategory = (PreferenceCategory) findPreference(LANGS_CATEGORY_KEY);
		
		// A keyed screen with no children; onPreferenceTreeClick matches MULTI_LANGUAGE_KEY to
		// open MultiLang instead of showing a sub-screen.
		PreferenceScreen multiLang = this.getPreferenceManager().createPreferenceScreen(this);
		multiLang.setKey(MULTI_LANGUAGE_KEY);
		multiLang.setTitle(R.string.multi_lang);
		langsCategory.addPreference(multiLang);
		
		SeekBarPreference soundVol = (SeekBarPreference) findPreference(SOUND_VOLUME_KEY);
		final AudioManager audio =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		soundVol.initialize();
		// The slider's maximum is the device's top volume level for the system stream; initialize
		// is called before the maximum and listener are set.
		soundVol.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		soundVol.setListener(new SettingsSoundVolumeStore(this));
		
		PreferenceCategory exportCategory = new PreferenceCategory(this);
		exportCategory.setTitle(R.string.settings_export_title);
		// Appended to the root after the XML content has loaded.
		root.addPreference(exportCategory);
		
		PreferenceScreen dataField = this.getPreferenceManager().createPreferenceScreen(this);
		// DATA_FORMAT_KEY is private because only onPreferenceTreeClick here matches it to open
		// DataField.
		dataField.setKey(DATA_FORMAT_KEY);
		dataField.setTitle(R.string.settings_data_format);
		exportCategory.addPreference(dataField);
		
		// Product search url:
		PreferenceCategory generalCategory = (PreferenceCategory) findPreference(GENERAL_CATEGORY_KEY);
		// This text serves both as the dialog title and as the summary shown when no URL is
		// stored.
		String customProductDefault = getText(R.string.custom_product_search_summary).toString();
		final EditTextPreference customSearchUrlPreference = new EditTextPreference(this);
		customSearchUrlPreference.setDialogTitle(customProductDefault);
		customSearchUrlPreference.setKey(CUSTOM_URL_KEY);
		customSearchUrlPreference.setTitle(R.string.custom_search_link);
		customSearchUrlPreference.setDefaultValue("http://");
		// The summary is read from the default shared preferences under CUSTOM_URL_KEY before this
		// preference is added to its category.
		customSearchUrlPreference.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString(CUSTOM_URL_KEY, customProductDefault));
		generalCategory.addPreference(customSearchUrlPreference);
		customSearchUrlPreference.setOnPreferenceChangeListener(new CustomSearchUrlChangeListener(this,customSearchUrlPreference));
		customSearchUrlPreference.setOnPreferenceClickListener(new CustomSearchUrlClickListener(this,customSearchUrlPreference));
		
		// Bulk Scan setting:
		CheckBoxPreference bulkScanPreference = new CheckBoxPreference(this);
		bulkScanPreference.setKey(BULK_SCAN_KEY);
		bulkScanPreference.setTitle(R.string.bulk_scan_mode);
		bulkScanPreference.setSummary(R.string.bulk_mode_summary);
		generalCategory.addPreference(bulkScanPreference);
		
		// Front camera setting (only if available):
		CameraConfigurationManager configManager = CameraConfigurationManager.getInstance();
		// A front camera id of -1 means none was found, so the checkbox is not added at all.
		if (configManager.getFrontCameraId() != -1) {
		  CheckBoxPreference frontCameraPreference = new CheckBoxPreference(this);
		  frontCameraPreference.setKey(FACING_CAMERA_KEY);
		  frontCameraPreference.setTitle(R.string.front_camera);
		  frontCameraPreference.setSummary(R.string.open_front_camera);
		  generalCategory.addPreference(frontCameraPreference);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the listener is removed while the screen's
		// preferences are still reachable.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// getKey is null-checked because preferences created without a key return null; after any
		// launch the method still returns the result of super, which handles every other
		// preference.
		if (preference.getKey() != null && preference.getKey().equals(DATA_FORMAT_KEY)) {
			// dispatch sends the page view right away instead of waiting for the batch sent in
			// onStop.
			tracker.trackPageView(DataField.class.getName()); 
			tracker.dispatch();
			startActivity(new Intent(this, DataField.class));
		}
		if (preference.getKey() != null && preference.getKey().equals(MULTI_LANGUAGE_KEY)) {
			tracker.trackPageView(MultiLang.class.getName());
			tracker.dispatch();
			startActivity(new Intent(this, MultiLang.class));
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// A change under the sound-volume key does nothing here; only the language key leads to
		// work.
		if (SOUND_VOLUME_KEY.equals(key)) {
		} else if (MULTI_LANGUAGE_KEY.equals(key)) {  
			// The language is applied first, then the activity finishes and relaunches without
			// animation so the new instance loads every title again.
			UiUtils.applyLanguage(this, true);
			this.finish();
			Intent intent = new Intent(this, Settings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// Paired with the session end in onStop.
		UiUtils.startFlurrySession(this);
	}

	
	@Override
	protected void onStop() {
		super.onStop();

		UiUtils.endFlurrySession(this);
		// Null-checked because a tracker may not exist; this sends any page views still queued.
		if (tracker != null) {
			UiUtils.dispatchAnalytics(tracker);
		}
	}
}
