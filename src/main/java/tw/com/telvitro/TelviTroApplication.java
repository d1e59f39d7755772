/*
 * Application subclass that exposes itself through a static instance. In onCreate it gathers
 * process-wide values: the stored key from BillingStore, the app version, the locale code, the API
 * level, the OS version name and the language. Account, limit, token, serial, store key and API
 * server go through an AppSettings object that is created in onCreate, so those accessors depend
 * on onCreate having run. It also holds one pending Intent, which prepareSync clears.
 */
package tw.com.telvitro;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import tw.com.telvitro.api.RequestBuilder;
import tw.com.telvitro.data.AppSettings;
import tw.com.telvitro.data.BillingStore;
import tw.com.telvitro.util.KeyUtils;

/**
 * Custom application class to track application wise states.
 */
public class TelviTroApplication extends Application {
	private static final boolean DEBUG = false;

	// The application instance to provide convenient access.
	private static TelviTroApplication instance;
	private AppSettings settings;
	
	private Intent pendingIntent;
	private String appVersion;
	private String androidVersion;
	private int apiLevel;
	private String localeCode;
	private String language;
	private static Context appContext;
	
	public TelviTroApplication() {
		// The framework constructs the application once per process, so getInstance returns null
		// only before that point.
		instance = this;
	}
	
	public static TelviTroApplication getInstance() {
		return instance;
	}
	
	public static boolean isDebug() {
		return DEBUG;
	}
	
	/**
	 * Maps apiLevel to a release name through Build.VERSION_CODES, so it must run after apiLevel
	 * is set. Level 14 lists three point releases in one string, and unlisted levels give "unknown
	 * Level" plus the number, for example "unknown Level16".
	 */
	private String osVersionName() {
		String version = "";
		switch (apiLevel) {
			case Build.VERSION_CODES.BASE: {
				version = "1.0";
			}
			break;
			case Build.VERSION_CODES.BASE_1_1: {
				version = "1.1";
			}
			break;
			case Build.VERSION_CODES.CUPCAKE: {
				version = "1.5";
			}
			break;
			case Build.VERSION_CODES.DONUT: {
				version = "1.6";
			}
			break;
			case Build.VERSION_CODES.ECLAIR: {
				version = "2.0";
			}
			break;
			case Build.VERSION_CODES.ECLAIR_0_1: {
				version = "2.0.1";
			}
			break;
			case Build.VERSION_CODES.ECLAIR_MR1: {
				version = "2.1";
			}
			break;
			case Build.VERSION_CODES.FROYO: {
				version = "2.2";
			}
			break;
			case Build.VERSION_CODES.GINGERBREAD: {
				version = "2.3";
			}
			break;
			case Build.VERSION_CODES.GINGERBREAD_MR1: {
				version = "2.3.3";
			}
			break;
			case Build.VERSION_CODES.HONEYCOMB: {
				version = "3.0";
			}
			break;
			case Build.VERSION_CODES.HONEYCOMB_MR1: {
				version = "3.1";
			}
			break;
			case Build.VERSION_CODES.HONEYCOMB_MR2: {
				version = "3.2";
			}
			break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH: {
				version = "4.0,4.0.1,4.0.2";
			}
			break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1: {
				version = "4.0.3";
			}
			break;
			default: {
				version = "unknown Level" + String.valueOf(apiLevel);
			}
			break;
		}
		return version;
	}
	
	public final void setPendingIntent(Intent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
	
	public final void setStoreKey(String key) {
		settings.setStoreKey(key);
	}
	
	public final void saveSettings(String limit, String account, String token, String serial, String storeKey) {
		settings.setLimit(limit);
		settings.setAccount(account);
		settings.setToken(token);
		settings.setSerial(serial);
		settings.setStoreKey(storeKey);
	}
	
	public final String getUserAgent() {
		// For example, "TelviTro 3.0 (Android; Android OS 2.2;en_US)". A missing versionName
		// prints "null".
		return "TelviTro " + appVersion + " (Android; Android OS " + androidVersion + ";" + localeCode + ")";
	}
	
	public final int getApiLevel() {
		return apiLevel;
	}
	
	public final void clearSettings() {
		settings.clear();
	}
	
	public final String getAccount() {
		return settings.getAccount();
	}
	
	public final String getStoreKey() {
		return settings.getStoreKey();
	}
	
	public final String getSerial() {
		return settings.getSerial();
	}
	
	public final int getLimit() {
		int count;
		// A limit that fails to parse falls back to 500.
		try {
			count = Integer.parseInt(settings.getLimit());
		}
		catch (Exception e) {
			@SuppressWarnings("unused")
			int len = settings.getAccount().length();
			count = Integer.parseInt("500");
		}
		return count;
	}
	
	/**
	 * The "apiserver" of the last login reply; before any login, the address requests are built on.
	 */
	public final String getApiServerUrl() {
		String url = settings.getApiServer();
		// An empty stored server falls back to RequestBuilder.BASE_URL with one trailing slash
		// removed, so "a/" becomes "a" while "a//" becomes "a/".
		return url.length() > 0 ? url : RequestBuilder.BASE_URL.replaceAll("/$", "");
	}
	
	public final void setApiServerUrl(String url) {
		settings.setApiServer(url);
	}
	
	/**
	 * Drops the intent of a sync that has ended, before the next one starts.
	 */
	public static void prepareSync() {
		instance.pendingIntent = null;
	}
	
	public final boolean hasAutoFocus() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
	}
	
	public final Intent getPendingIntent() {
		return pendingIntent;
	}
	public final String getLanguage() {
		return language;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The static context and AppSettings are set first because the key handling below and the
		// settings accessors use them.
		appContext = this;
		settings = new AppSettings();
		pendingIntent = null;
		String key;
		
		// BillingStore is initialised before its key is read; a null or empty decoded key leaves
		// the store key unchanged.
		BillingStore.init(appContext);
		key = KeyUtils.decode(BillingStore.readKey(appContext));
		if (key != null && key.length() > 0) {
			setStoreKey(key);
		}
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {}
		Locale curr = Locale.getDefault();
		// Joins language and country, for example "en_US"; a locale without a country gives "en_".
		localeCode = curr.getLanguage() + "_" + curr.getCountry();
		
		try {
			apiLevel = Integer.parseInt(Build.VERSION.SDK);
		}
		catch (NumberFormatException e) {
			// An unparsable SDK string falls back to CUPCAKE, level 3.
			apiLevel = Build.VERSION_CODES.CUPCAKE;
		}
		// Computed after apiLevel because osVersionName reads it.
		androidVersion = osVersionName();
		language = getResources().getConfiguration().locale.getLanguage();
	}
	
}
