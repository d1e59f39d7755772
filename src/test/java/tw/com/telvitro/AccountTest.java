package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;
import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.api.ModifyRequest;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.sync.SyncService;
import tw.com.telvitro.sync.SyncUtils;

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
		System.clearProperty(ApiClient.SERVER_PROPERTY);
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private String signUp(String email) throws Exception {
		JSONObject reply = new JSONObject(new ApiClient().request("q", "", "", email, "pw", ""));
		app.saveSettings("500", email, reply.getString("token"), reply.getString("identity"), "");
		app.setApiServerUrl(reply.getString("apiserver"));
		return reply.getString("identity");
	}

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
		SyncService service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1).get();
		waitFor(() -> SyncUtils.getLastSyncTime(resolver).length() > 0);

		assertEquals(2, server.accounts.get(0).rows.size());
		assertEquals("http://here.example", server.accounts.get(0).rows.get(1).getString("rawdata"));
		Cursor c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] {
				HistoryContract.HISTORY_RAW_DATA, HistoryContract.HISTORY_DATA_SRC,
				HistoryContract.HISTORY_LOCAL_STATUS, HistoryContract.HISTORY_CODE_ID },
				null, null, HistoryContract.HISTORY_NO);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals(4, c.getInt(2));
		assertFalse(c.getString(3).isEmpty());
		c.moveToNext();
		assertEquals("http://other.example", c.getString(0));
		assertEquals("c", c.getString(1));
		c.close();
		assertNull(app.getPendingIntent());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
