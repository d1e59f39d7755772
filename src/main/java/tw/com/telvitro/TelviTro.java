/*
 * Opens the main screen with four tabs: scan, history, share and profile. It instead starts
 * CameraActivity and finishes when it is launched with the SCAN action, or with any action other
 * than HOME while auto_open_camera is set. Above API level 3 it creates a PayService and a
 * TelviTroBillingObserver, attaches the observer in onStart, detaches it in onStop and releases
 * the service in onDestroy. The language setting read in onCreate is checked again in onResume,
 * and a change restarts the activity.
 */
package tw.com.telvitro;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tw.com.telvitro.barcodereader.CameraActivity;
import tw.com.telvitro.billing.PayService;
import tw.com.telvitro.purchasing.ObserverRegistry;
import tw.com.telvitro.ui.UiUtils;

public class TelviTro extends TabActivity {
	public static boolean isActive = false;
	PayService payService = null;
	private TelviTroBillingObserver billingListener = null;
	private Handler handler;
	boolean firstInstall = false;
	private String language = "";
	
	/**
	 * finish closes this instance, and a fresh one starts without a transition animation, so
	 * onCreate runs again with the current settings.
	 */
	private void restartActivity() {
		// Restart activity
		finish();
		Intent intent = new Intent(this, TelviTro.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	/**
	 * Restores transactions when the first-install flag is unset. When the flag is set, it
	 * restores only below API level 8, and only if no last restore date is stored or the stored
	 * date is at least three whole days old. A date that fails to parse skips the restore, and on
	 * level 8 and above nothing happens.
	 */
	void checkTrial() {
		SharedPreferences prefs = getSharedPreferences(TelviTro.class.getName(), MODE_PRIVATE);
		firstInstall = prefs.getBoolean("settings_firstinstall", false);
		if (!firstInstall) {
			payService.restoreTransactions();
		}
		else if (TelviTroApplication.getInstance().getApiLevel() < 8) {
			String lastRefundDate = prefs.getString("LastRestoreDate", "");
			if (lastRefundDate.length() > 0) {
				// The stored value is passed through UiUtils.formatDate before it is parsed with
				// the pattern below; an empty result counts as no date.
				lastRefundDate = UiUtils.formatDate(lastRefundDate);
			}
			if (lastRefundDate.length() > 0) {
				Date today = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date refundDate = sdf.parse(lastRefundDate);
					long diff = today.getTime() - refundDate.getTime();
					// A day is 86,400,000 ms and the division truncates, so a gap of 2 days 23
					// hours gives 2 and skips the restore, while exactly 72 hours gives 3 and
					// restores.
					if (diff / (86400 * 1000) >= 3) {
						payService.restoreTransactions();
					}
				}
				catch (ParseException e) {}
			}
			else {
				payService.restoreTransactions();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// If it launches from other application.
		String action = "";
		Intent intent = getIntent();
		if (intent != null) {
			action = intent.getAction();
		}
		// A null action is treated like any action other than HOME, so only the HOME action
		// bypasses both camera redirects.
		if (action == null || !action.equals("tw.com.telvitro.HOME")) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			if (prefs.getBoolean("auto_open_camera", false)) {
				UiUtils.launchActivity(this, CameraActivity.class.getName());
				finish();
				return;
			}
			if (action != null && action.equals("tw.com.telvitro.SCAN")) {
				UiUtils.launchActivity(this, CameraActivity.class.getName());
				finish();
				return;
			}
		}
		
		TelviTroApplication app = TelviTroApplication.getInstance();
		// The billing objects exist only above level 3; otherwise payService and billingListener
		// stay null, which the later null checks rely on.
		if (app.getApiLevel() > 3) {
			handler = new Handler();
			billingListener = new TelviTroBillingObserver(this, this, handler);
			payService = new PayService();
			payService.init(this);
			ObserverRegistry.register(billingListener);
			payService.checkBillingSupported();
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Kept so that onResume can detect a changed language setting.
		language = prefs.getString("settings_multi_language", "");
		UiUtils.applyLanguage(this, false);
		Resources res = getResources(); // Resource object to get Drawables
		final TabHost tabHost = getTabHost(); // The activity TabHost
		final TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setBackgroundColor(Color.BLACK);
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intentALL;
		intentALL = new Intent(this, ScanTab.class);
		spec = tabHost.newTabSpec("tabScan").setIndicator(getText(R.string.tab_scan), res.getDrawable(R.drawable.tab_btn_scan)).setContent(intentALL);
		tabHost.addTab(spec);
		Intent intentHIS;
		intentHIS = new Intent(this, HistoryTab.class);
		spec = tabHost.newTabSpec("tabHistory").setIndicator(getText(R.string.tab_history), res.getDrawable(R.drawable.tab_btn_history)).setContent(intentHIS);
		tabHost.addTab(spec);
		Intent intentSHA;
		intentSHA = new Intent(this, ShareTab.class);
		spec = tabHost.newTabSpec("tabShare").setIndicator(getText(R.string.tab_share), res.getDrawable(R.drawable.tab_btn_share)).setContent(intentSHA);
		tabHost.addTab(spec);
		Intent intentPRO;
		intentPRO = new Intent(this, ProfileTab.class);
		spec = tabHost.newTabSpec("tabProfile").setIndicator(getText(R.string.tab_profile), res.getDrawable(R.drawable.tab_btn_profile)).setContent(intentPRO);
		tabHost.addTab(spec);
		// Tab indexes follow the add order above: 0 is scan, 1 is history and 2 is share. Any
		// other action selects no tab here.
		if (action == null || action.equals("tw.com.telvitro.SCAN")) {
			tabHost.setCurrentTab(0);
		}
		else if (action.equals("tw.com.telvitro.CREATE")) {
			tabHost.setCurrentTab(2);
		}
		else if (action.equals("tw.com.telvitro.HISTORY")) {
			tabHost.setCurrentTab(1);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TelviTroApplication app = TelviTroApplication.getInstance();
		if (app.getApiLevel() > 3 && payService != null) {
			payService.release();
		}
	}
	
	@Override
	protected void onResume() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String currentLang = prefs.getString("settings_multi_language", "");
		// A different value restarts the activity, so the tabs are built again under the new
		// language.
		if (!currentLang.equals(language)) {
			restartActivity();
		}
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		UiUtils.startFlurrySession(this);
		TelviTroApplication app = TelviTroApplication.getInstance();
		// Guarded because billingListener is only created above level 3.
		if (app.getApiLevel() > 3 && billingListener != null) {
			ObserverRegistry.attach(billingListener);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
		TelviTroApplication app = TelviTroApplication.getInstance();
		if (app.getApiLevel() > 3 && billingListener != null) {
			TelviTroBillingObserver listener = this.billingListener;
			ObserverRegistry.detach(listener);
		}
	}
	
}
