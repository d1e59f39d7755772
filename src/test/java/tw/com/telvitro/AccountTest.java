/*
 * Drives account flows under Robolectric against a local ApiServer. Before each test, the server
 * is started and ApiClient is pointed at it through a system property. The tests then use the
 * sign-up, profile and bonus screens and the sync service, and check both the screens and the
 * accounts the server recorded. Replies arrive off the main thread, so the checks poll with
 * waitFor, which also runs queued main-looper work.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;
import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.api.ModifyRequest;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.sync.SyncService;
import tw.com.telvitro.sync.SyncUtils;
import tw.com.telvitro.ui.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ApiServer server;
	private final TelviTroApplication app = TelviTroApplication.getInstance();

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0);
		System.setProperty(ApiClient.SERVER_PROPERTY, server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the property keeps later tests from reaching the stopped server.
		System.clearProperty(ApiClient.SERVER_PROPERTY);
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 3000 times with 10 ms sleeps, about 30 s in all. The main looper is idled
		// each round so posted callbacks run, and the final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 3000 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** An account made on the server and logged in, as a sign-up does. */
	private String signUp(String email) throws Exception {
		// Sends the request directly with the email and password, then saves the login as the
		// sign-up screen does. Returns the identity the server assigned.
		JSONObject reply = new JSONObject(new ApiClient().request("q", "", "", email, "pw", ""));
		ProfileTab.saveLogin(reply, email);
		return reply.getString("identity");
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void signUpLogOutAndLogInAgain() throws Exception {
		final SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
		type(signUp, R.id.signup_email, "Ann@Example.com");
		type(signUp, R.id.signup_password, "secret");
		type(signUp, R.id.signup_name, "Ann");
		signUp.findViewById(R.id.signup_create).performClick();
		waitFor(() -> signUp.isFinishing());
		// The address typed with capitals is stored in lower case.
		assertEquals("ann@example.com", server.accounts.get(0).email);

		final ProfileTab tab = Robolectric.buildActivity(ProfileTab.class).setup().get();
		assertTrue(shown(tab, R.id.profile_loggedin));
		tab.findViewById(R.id.profile_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(tab, R.id.profile_loggedout));
		assertFalse(shown(tab, R.id.profile_loggedin));
		assertFalse(UiUtils.isLoggedIn());

		type(tab, R.id.profile_email, "ann@example.com");
		type(tab, R.id.profile_password, "secret");
		tab.findViewById(R.id.profile_login).performClick();
		waitFor(() -> shown(tab, R.id.profile_loggedin));
		assertEquals("ann@example.com", ((TextView) tab.findViewById(R.id.profile_account)).getText().toString());
		// After logging in, the app's serial is the server's identity for the account.
		assertEquals(server.accounts.get(0).identity, app.getSerial());
	}

	@Test
	public void wrongPasswordShowsTheServersMsg() throws Exception {
		signUp("bob@example.com");
		// Dropping the saved settings makes the profile tab open logged out.
		app.clearSettings();
		ProfileTab tab = Robolectric.buildActivity(ProfileTab.class).setup().get();
		type(tab, R.id.profile_email, "bob@example.com");
		type(tab, R.id.profile_password, "wrong");
		tab.findViewById(R.id.profile_login).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The toast text is the message sent by the server.
		assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(tab, R.id.profile_loggedout));
		assertFalse(UiUtils.isLoggedIn());
	}

	@Test
	public void joinBonusAsksForEachEmptyFieldAndUploadsAFullForm() throws Exception {
		signUp("cat@example.com");
		final JoinBonus form = Robolectric.buildActivity(JoinBonus.class).setup().get();
		type(form, R.id.first_name, "Cat");
		type(form, R.id.last_name, "Lee");
		type(form, R.id.email, "cat@example.com");
		form.findViewById(R.id.radiof).performClick();
		((Spinner) form.findViewById(R.id.spinnner)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		// With the phone still empty, the first Done shows exactly one toast asking for it and the
		// form stays open.
		form.findViewById(R.id.btn_done).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(form.getString(R.string.fill_user_phone), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		type(form, R.id.tel, "0912345678");
		form.findViewById(R.id.btn_done).performClick();
		assertTrue(form.isFinishing());
		// A complete form closes with result code 22.
		assertEquals(22, shadowOf(form).getResultCode());
		final ApiServer.Account account = server.accounts.get(0);
		// The member data is uploaded in the background, so the test waits for the server to hold
		// it before checking gender, the age range from spinner position 3, and the phone.
		waitFor(() -> account.member != null);
		assertEquals("F", account.member.getString("gender"));
		assertEquals("3", account.member.getString("agerange"));
		assertEquals("0912345678", account.member.getString("mphone"));
	}

	/**
	 * Inserts a history row marked local status 1 with the given source.
	 */
	private void addHistory(ContentResolver resolver, String raw, String src) {
		ContentValues v = new ContentValues();
		v.put(HistoryContract.HISTORY_RAW_DATA, raw);
		v.put(HistoryContract.HISTORY_SHOW_DATA, raw);
		v.put(HistoryContract.HISTORY_CREATED, "2026-12-01 10:00:00.000000");
		v.put(HistoryContract.HISTORY_CODE_TYPE, "web");
		v.put(HistoryContract.HISTORY_BARCODE_TYPE, "qr");
		v.put(HistoryContract.HISTORY_DATA_SRC, src);
		v.put(HistoryContract.HISTORY_LOCAL_STATUS, 1);
		resolver.insert(HistoryContract.HISTORY_CONTENT_URI, v);
	}

	@Test
	public void syncUploadsLocalRowsAndBringsBackOtherDevicesRows() throws Exception {
		String identity = signUp("sync@example.com");
		// another device of the same account has synced one row
		Map params = new HashMap();
		params.put(ModifyRequest.IDENTITY, identity);
		params.put(ModifyRequest.ADD, new JSONArray().put(new JSONObject().put("syncmark", "9")
				.put("rawdata", "http://other.example").put("showdata", "other").put("codetype", "web")
				.put("createorscan", "c").put("created", "2026-11-30 09:00:00.000000")));
		new ApiClient().request(new ModifyRequest(params));

		final ContentResolver resolver = app.getContentResolver();
		addHistory(resolver, "http://here.example", "s");
		ProfileTab tab = Robolectric.buildActivity(ProfileTab.class).setup().get();
		Menu menu = new RoboMenu(tab);
		tab.onCreateOptionsMenu(menu);
		// While a sync runs, the options menu hides the sync item.
		UiUtils.startSync(tab);
		tab.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		assertFalse(menu.findItem(R.id.options_sync).isVisible());
		// The started service is not run on its own here, so the test builds it from the recorded
		// intent and starts it by hand.
		Intent started = shadowOf(app).getNextStartedService();
		SyncService service = Robolectric.buildService(SyncService.class, started).create()
				.startCommand(0, 1).get();
		// A non-empty last sync time marks the sync as finished.
		waitFor(() -> SyncUtils.getLastSyncTime(resolver).length() > 0);

		// The server now holds both rows, and the uploaded local row comes second.
		assertEquals(2, server.accounts.get(0).rows.size());
		assertEquals("http://here.example", server.accounts.get(0).rows.get(1).getString("rawdata"));
		Cursor c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] {
				HistoryContract.HISTORY_RAW_DATA, HistoryContract.HISTORY_DATA_SRC,
				HistoryContract.HISTORY_LOCAL_STATUS, HistoryContract.HISTORY_CODE_ID },
				null, null, HistoryContract.HISTORY_NO);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// The local row, first by HISTORY_NO, has local status 4 and a code id after the upload.
		assertEquals(4, c.getInt(2));
		assertFalse(c.getString(3).isEmpty());
		c.moveToNext();
		assertEquals("http://other.example", c.getString(0));
		// The downloaded row keeps its source "c".
		assertEquals("c", c.getString(1));
		c.close();
		// Once the service stops itself, the menu shows sync again and hides cancel.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		tab.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		assertTrue(menu.findItem(R.id.options_sync).isVisible());
		assertFalse(menu.findItem(R.id.options_cancelsync).isVisible());
	}
}
