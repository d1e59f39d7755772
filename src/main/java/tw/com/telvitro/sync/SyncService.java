/*
 * Runs one two-step sync on its own thread. First it sends local History rows waiting to upload or
 * to be deleted in a modify request, then records the server's ids and removes the deleted rows.
 * Next an update request fetches the rows this device lacks, and the reply's counters and version
 * go to CommonData. A refused reply stops the sync before that step's local writes.
 */
package tw.com.telvitro.sync;

import static tw.com.telvitro.provider.HistoryContract.*;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.api.ApiRequest;
import tw.com.telvitro.api.ModifyRequest;
import tw.com.telvitro.api.RequestBuilder;
import tw.com.telvitro.api.UpdateRequest;
import tw.com.telvitro.ui.UiUtils;

/**
 * Syncs the History rows with the account on the API server: sends the rows made here (local
 * status 1) and the deletions of synced rows (status 3) through "modify", then takes the rows the
 * account has from other devices through "update" and writes the counts and the sync time to
 * CommonData. Synced rows get local status 4. When it ends, the menu offers Sync again.
 */
public class SyncService extends Service implements Runnable {

	/**
	 * KEYS and COLUMNS are parallel by index: KEYS[k] is the request or reply field for column
	 * COLUMNS[k], so reordering one breaks both loops.
	 */
	private static final String[] KEYS = { UpdateRequest.CODE_ID, UpdateRequest.RAW_DATA,
			UpdateRequest.SHOW_DATA, UpdateRequest.CREATED_KEY, UpdateRequest.CODE_TYPE,
			UpdateRequest.CODE_SERVICE, UpdateRequest.CREATE_OR_SCAN, UpdateRequest.GEO,
			UpdateRequest.GEO_ADDR, UpdateRequest.TAGS, UpdateRequest.STAR, UpdateRequest.COMMENT,
			UpdateRequest.PRIVATE, UpdateRequest.SYNC_VERSION };

	/**
	 * The last two columns, NO and the local status, have no KEYS entry; they sit at indexes 14
	 * and 15.
	 */
	private static final String[] COLUMNS = { HISTORY_CODE_ID, HISTORY_RAW_DATA,
			HISTORY_SHOW_DATA, HISTORY_CREATED, HISTORY_CODE_TYPE, HISTORY_BARCODE_TYPE,
			HISTORY_DATA_SRC, HISTORY_GEO, HISTORY_GEO_ADDR, HISTORY_TAGS, HISTORY_STAR,
			HISTORY_COMMENT, HISTORY_PRIVATE, HISTORY_SYNC_VERSION, HISTORY_NO,
			HISTORY_LOCAL_STATUS };

	private final ApiClient apiClient = new ApiClient();
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the thread exists does not begin another sync.
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
		// Not sticky: the system does not restart a sync that was killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cancels the request in flight when the service goes away.
		apiClient.cancel();
		TelviTroApplication.getInstance().setPendingIntent(null);
		super.onDestroy();
	}

	@Override
	public void run() {
		try {
			sync(getContentResolver(), TelviTroApplication.getInstance().getSerial());
		} catch (JSONException e) {
			// An empty or refused reply ends this sync; the next one starts over.
		}
		// The clearing and the stop happen after a success and after a refused reply alike.
		TelviTroApplication.getInstance().setPendingIntent(null);
		stopSelf();
	}

	private void sync(ContentResolver resolver, String identity) throws JSONException {
		JSONArray add = new JSONArray();
		JSONArray del = new JSONArray();
		Cursor cursor = resolver.query(HISTORY_CONTENT_URI, COLUMNS, HISTORY_LOCAL_STATUS + " IN (1, 3)",
				null, null);
		while (cursor.moveToNext()) {
			// Status 3 rows send only their server code id for remote deletion.
			if (cursor.getInt(15) == 3) {
				del.put(cursor.getString(0));
			} else {
				// NO goes out as the sync mark so the reply's ADD_KEYS can be matched back to
				// local rows.
				JSONObject row = new JSONObject().put(UpdateRequest.SYNC_MARK, cursor.getString(14));
				// i runs from 1 to 12, skipping index 0 (code id) and index 13 (sync version).
				// Cursor column i matches KEYS[i], and a null column is sent as "".
				for (int i = 1; i < KEYS.length - 1; i++) {
					row.put(KEYS[i], cursor.isNull(i) ? "" : cursor.getString(i));
				}
				add.put(row);
			}
		}
		cursor.close();

		String lastVersion = "0";
		cursor = resolver.query(COMMON_DATA_CONTENT_URI, new String[] { COMMON_DATA_LAST_VERSION },
				null, null, null);
		// Without a CommonData row, the server is asked from version 0.
		if (cursor.moveToFirst()) {
			lastVersion = cursor.getString(0);
		}
		cursor.close();

		Map params = new HashMap();
		params.put(ModifyRequest.IDENTITY, identity);
		params.put(ModifyRequest.ADD, add);
		params.put(ModifyRequest.DELETE, del);
		params.put(ModifyRequest.LAST_VERSION, lastVersion);
		JSONObject reply = call(new ModifyRequest(params));
		// ADD_KEYS maps each sent NO to the server's code id, and those rows become synced with
		// status 4.
		JSONObject keys = reply.getJSONObject(ModifyRequest.ADD_KEYS);
		for (Iterator it = keys.keys(); it.hasNext();) {
			String no = (String) it.next();
			ContentValues values = new ContentValues();
			values.put(HISTORY_CODE_ID, keys.getString(no));
			values.put(HISTORY_LOCAL_STATUS, 4);
			resolver.update(HISTORY_CONTENT_URI, values, HISTORY_NO + "=?", new String[] { no });
		}
		// Local deletion waits until the server has accepted modify; after a refused reply the
		// rows keep status 3 and are sent again.
		resolver.delete(HISTORY_CONTENT_URI, HISTORY_LOCAL_STATUS + "=3", null);

		// The update request reuses the identity and the version read before modify.
		params.remove(ModifyRequest.ADD);
		params.remove(ModifyRequest.DELETE);
		reply = call(new UpdateRequest(params));
		JSONArray rows = reply.getJSONArray(UpdateRequest.UPDATE_ACTION);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			cursor = resolver.query(HISTORY_CONTENT_URI, new String[] { HISTORY_NO },
					HISTORY_CODE_ID + "=?", new String[] { row.getString(UpdateRequest.CODE_ID) }, null);
			// Rows already present by code id, including the ones just uploaded, are skipped.
			boolean known = cursor.getCount() > 0;
			cursor.close();
			if (!known) {
				ContentValues values = new ContentValues();
				for (int k = 0; k < KEYS.length; k++) {
					// Missing reply fields are stored as "".
					values.put(COLUMNS[k], row.optString(KEYS[k]));
				}
				// A downloaded row's modified time is its creation time.
				values.put(HISTORY_MODIFIED, row.optString(UpdateRequest.CREATED_KEY));
				values.put(HISTORY_LOCAL_STATUS, 4);
				resolver.insert(HISTORY_CONTENT_URI, values);
			}
		}

		ContentValues common = new ContentValues();
		common.put(COMMON_DATA_CREATE, reply.getInt(UpdateRequest.CREATE_COUNT));
		common.put(COMMON_DATA_SCAN, reply.getInt(UpdateRequest.SCAN_COUNT));
		common.put(COMMON_DATA_LAST_VERSION, reply.getInt(UpdateRequest.LAST_VERSION));
		common.put(COMMON_DATA_LAST_SYNC_DATE, UiUtils.currentTimestamp());
		// Update first and insert only when no CommonData row exists yet, so the first sync
		// creates the row and later syncs overwrite it.
		if (resolver.update(COMMON_DATA_CONTENT_URI, common, null, null) == 0) {
			resolver.insert(COMMON_DATA_CONTENT_URI, common);
		}
	}

	/** The reply of a request the server did; anything else ends the sync. */
	private JSONObject call(ApiRequest request) throws JSONException {
		JSONObject reply = new JSONObject(apiClient.request(request));
		// A missing code counts as -1, so only an explicit 0 passes; an unparsable reply already
		// throws JSONException in the constructor.
		if (reply.optInt(RequestBuilder.CODE_KEY, -1) != 0) {
			throw new JSONException(reply.optString(RequestBuilder.MSG_KEY));
		}
		return reply;
	}
}
