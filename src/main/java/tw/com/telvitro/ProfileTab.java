/*
 * Each login-type click starts a ProfileTabFetchTask with a numeric request type, and its reply
 * comes back to showRequestResult, which may chain another task. Facebook sign-in data arrives in
 * facebookResult and is parsed by onFacebookLoggedIn into the id and name that loadProfile and the
 * sign-up request use. A content observer registered in onCreate and removed in onDestroy keeps
 * the counts current, and onResume triggers it once directly. Dialog ids 0, 1 and 2 index the
 * messages array in onCreateDialog and chain logout, stopping a sync and starting one.
 */
package tw.com.telvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.api.LoginRequest;
import tw.com.telvitro.api.RequestBuilder;
import tw.com.telvitro.facebook.FacebookSession;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.sync.SyncUtils;
import tw.com.telvitro.ui.UiUtils;

/**
 * The fourth tab: log in by e-mail and password or with Facebook, sign up, log out; logged in, it
 * shows the account, the sync counts and the last sync time. Opened with Login_FromHistory by a
 * sync that needs a login, it starts that sync once logged in.
 */
public class ProfileTab extends ActivityHelper implements View.OnClickListener {

	ProgressDialog progressDialog;
	FacebookSession facebookApi;
	String facebookResult;
	/**
	 * True from starting a fetch task until showRequestResult receives its reply; a chained
	 * Facebook sign-up sets it again.
	 */
	boolean resultPending;

	private boolean fromHistory;
	/**
	 * Empty until a Facebook sign-in is parsed; a parse failure resets only the id and keeps any
	 * earlier name.
	 */
	private String facebookId = "";
	private String facebookName = "";
	private ProfileTabContentObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		// Decides, after a successful login, between starting the sync and closing, or showing
		// dialog 2.
		fromHistory = getIntent().getBooleanExtra("Login_FromHistory", false);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getText(R.string.wait_login));
		facebookApi = new FacebookSession("YOUR_FACEBOOK_APP_ID");
		for (int id : new int[] { R.id.profile_login, R.id.profile_facebook, R.id.profile_signup,
				R.id.profile_logout }) {
			findViewById(id).setOnClickListener(this);
		}
		// Registered with descendants true, so changes under the common-data URI notify it as
		// well.
		observer = new ProfileTabContentObserver(this, new Handler());
		getContentResolver().registerContentObserver(HistoryContract.COMMON_DATA_CONTENT_URI, true,
				observer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces one refresh on each resume without waiting for a content change.
		observer.onChange(false);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the observer no longer reaches this activity
		// after it is destroyed.
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.profile_login:
			resultPending = true;
			// Type 1 sends the e-mail and password exactly as typed, without trimming.
			new ProfileTabFetchTask(this).execute(1, text(R.id.profile_email), text(R.id.profile_password));
			break;
		case R.id.profile_facebook:
			// The sign-in result arrives later through ProfileTabLoginCallback, not in this
			// method.
			facebookApi.login(this, new ProfileTabLoginCallback(this));
			break;
		case R.id.profile_signup:
			startActivity(new Intent(this, SignUp.class));
			break;
		case R.id.profile_logout:
			// A running sync is stopped first (dialog 1), then the logout is confirmed (dialog 0).
			showDialog(TelviTroApplication.getInstance().getPendingIntent() == null ? 0 : 1);
			break;
		}
	}

	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog id indexes this array, so only 0, 1 and 2 are valid and other ids throw
		// ArrayIndexOutOfBoundsException; showDialog caches what this builds, so each dialog is
		// made once per activity.
		int[] messages = { R.string.logout_confirm, R.string.sync_stop_confirm, R.string.sync_now };
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(messages[id])
				.setNegativeButton(android.R.string.cancel, new ProfileTabNoOpClickListener(this));
		if (id == 0) {
			builder.setPositiveButton(android.R.string.ok, new ProfileTabLogoutClickListener(this));
		} else if (id == 1) {
			builder.setPositiveButton(android.R.string.ok, new ProfileTabStopSyncClickListener(this));
		} else {
			builder.setPositiveButton(android.R.string.ok, new ProfileTabSyncClickListener(this));
		}
		return builder.create();
	}

	/** The /me object of a Facebook sign-in: the identity the server login uses. */
	final void onFacebookLoggedIn() {
		try {
			// Malformed text clears the id but leaves any earlier name in place.
			JSONObject me = new JSONObject(facebookResult);
			facebookId = me.optString("id");
			facebookName = me.optString("name");
		} catch (JSONException e) {
			facebookId = "";
		}
	}

	final void loadProfile() {
		resultPending = true;
		// Type 101 sends the id from onFacebookLoggedIn and the session's current access token.
		new ProfileTabFetchTask(this).execute(101, facebookId, facebookApi.facebook.getAccessToken());
	}

	/**
	 * A login (1, 101) or Facebook sign-up (102) reply: a refusal shows the server's msg, except
	 * that a Facebook identity the server does not know is signed up.
	 */
	final void showRequestResult(int type, String result) {
		// Cleared first so that a reply which fails to parse also ends the pending state.
		resultPending = false;
		JSONObject reply;
		try {
			reply = new JSONObject(result);
		} catch (JSONException e) {
			Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// A missing code counts as failure through the -1 default; only 0 means success.
		if (reply.optInt(RequestBuilder.CODE_KEY, -1) != 0) {
			// An unknown Facebook identity is retried as type 102 with the same id and token plus
			// the name; a refused 102 reply shows the message, so this cannot loop.
			if (type == 101) {
				resultPending = true;
				new ProfileTabFetchTask(this).execute(102, facebookId,
						facebookApi.facebook.getAccessToken(), facebookName);
			} else {
				Toast.makeText(this, reply.optString(RequestBuilder.MSG_KEY), Toast.LENGTH_LONG).show();
			}
			return;
		}
		// E-mail logins are saved under the lowercased, untrimmed address from the field; Facebook
		// logins under the profile name.
		saveLogin(reply, type == 1 ? text(R.id.profile_email).toLowerCase() : facebookName);
		refreshLoggedInView();
		// After a login requested by a sync the sync starts and the tab closes; otherwise dialog 2
		// offers a sync now.
		if (fromHistory) {
			UiUtils.startSync(this);
			finish();
		} else {
			showDialog(2);
		}
	}

	/** Keeps the session of a login or sign-up reply. */
	static void saveLogin(JSONObject reply, String account) {
		// Shared with SignUp. A reply without the setting object saves an empty count, missing
		// strings save as empty through optString, and the current store key is passed back
		// unchanged.
		TelviTroApplication app = TelviTroApplication.getInstance();
		JSONObject setting = reply.optJSONObject(LoginRequest.SETTING);
		app.saveSettings(setting == null ? "" : setting.optString(LoginRequest.BARCODE_MAX_COUNT),
				account, reply.optString(LoginRequest.SESSION_TOKEN),
				reply.optString(LoginRequest.IDENTITY), app.getStoreKey());
		// The reply's API server is applied on every login, whether or not the field is present.
		app.setApiServerUrl(reply.optString(LoginRequest.API_SERVER));
	}

	final void performLogout() {
		// Settings are cleared before the Facebook session is closed, then the view switches to
		// the logged-out layout.
		TelviTroApplication.getInstance().clearSettings();
		facebookApi.logout();
		refreshLoggedOutView();
	}

	final void refreshLoggedInView() {
		findViewById(R.id.profile_loggedout).setVisibility(View.GONE);
		findViewById(R.id.profile_loggedin).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.profile_account)).setText(TelviTroApplication.getInstance()
				.getAccount());
		String lastSync = UiUtils.formatDate(SyncUtils.getLastSyncTime(getContentResolver()));
		((TextView) findViewById(R.id.profile_lastsync)).setText(getString(R.string.profile_lastsync,
				lastSync.length() > 0 ? lastSync : getString(R.string.profile_never)));
		int scan = 0;
		int create = 0;
		Cursor cursor = getContentResolver().query(HistoryContract.COMMON_DATA_CONTENT_URI,
				new String[] { HistoryContract.COMMON_DATA_SCAN, HistoryContract.COMMON_DATA_CREATE },
				null, null, null);
		// Only the first row is read; with no row both counts stay 0.
		if (cursor.moveToFirst()) {
			scan = cursor.getInt(0);
			create = cursor.getInt(1);
		}
		cursor.close();
		((TextView) findViewById(R.id.profile_counts)).setText(getString(R.string.profile_counts,
				scan, create));
	}

	final void refreshLoggedOutView() {
		findViewById(R.id.profile_loggedin).setVisibility(View.GONE);
		findViewById(R.id.profile_loggedout).setVisibility(View.VISIBLE);
	}
}
