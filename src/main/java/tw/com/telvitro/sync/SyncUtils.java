/*
 * Static helper that reads CommonData's last sync date through a ContentResolver.
 */
package tw.com.telvitro.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import tw.com.telvitro.provider.HistoryContract;

public final class SyncUtils {

	private SyncUtils() {
	}

	/**
	 * The UTC time of the last finished sync as CommonData holds it, or "" before the first.
	 */
	public static String getLastSyncTime(ContentResolver resolver) {
		String lastSync = "";
		Cursor cursor = resolver.query(HistoryContract.COMMON_DATA_CONTENT_URI,
				new String[] { HistoryContract.COMMON_DATA_LAST_SYNC_DATE }, null, null, null);
		if (cursor != null) {
			// A null cursor, no row or a null column all leave the "" default.
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				lastSync = cursor.getString(0);
			}
			cursor.close();
		}
		return lastSync;
	}
}
