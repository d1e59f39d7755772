/*
 * Thin wrapper over one private preferences file: each getter and setter pair maps to one string
 * key, and every write is committed synchronously.
 */
package tw.com.telvitro.data;

import android.content.Context;
import android.content.SharedPreferences;

import tw.com.telvitro.TelviTroApplication;

/**
 * The account settings, kept in their own preferences file so that a login survives restarts.
 * Getters give "" for a value never set.
 */
public class AppSettings {
	private static final String FILE = "telvitro-settings";
	private final SharedPreferences prefs;

	public AppSettings() {
		// Gets its context from TelviTroApplication.getInstance, so it can only be built once that
		// instance is available.
		prefs = TelviTroApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return prefs.getString(key, "");
	}

	private void set(String key, String value) {
		// null is stored as the empty string, the same default that get returns, so the two read
		// alike.
		prefs.edit().putString(key, value == null ? "" : value).commit();
	}

	public String getLimit() { return get("limit"); }
	public void setLimit(String limit) { set("limit", limit); }
	public String getAccount() { return get("account"); }
	public void setAccount(String account) { set("account", account); }
	public String getToken() { return get("token"); }
	public void setToken(String token) { set("token", token); }
	public String getSerial() { return get("serial"); }
	public void setSerial(String serial) { set("serial", serial); }
	public String getStoreKey() { return get("storekey"); }
	public void setStoreKey(String storeKey) { set("storekey", storeKey); }

	public String getApiServer() { return get("apiserver"); }
	public void setApiServer(String url) { set("apiserver", url); }

	public void clear() {
		// Removes every key at once, account and token included, in one commit.
		prefs.edit().clear().commit();
	}
}
