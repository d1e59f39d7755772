/*
 * Maps content URIs onto the tables of TelviTroDatabaseHelper. A URI's match code picks both the
 * table and whether the URI names the whole table or one row, and where adds the row filter. Every
 * write notifies observers of the URI it was given, which is how SyncManager hears CommonData
 * changes.
 */
package tw.com.telvitro.provider;

import static tw.com.telvitro.provider.HistoryContract.*;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The provider under AUTHORITY. Each path is a table of TelviTroDatabaseHelper (dir) or one of
 * its rows (/#). Projections, selections and sort orders pass through as the callers write them:
 * they use expressions such as COUNT(NO), subqueries on History and LIMIT inside the sort order.
 */
public class HistoryProvider extends ContentProvider {
	/**
	 * The array order fixes the match codes: index i gets 2i+1 for the table and 2i+2 for a row,
	 * so new tables go at the end.
	 */
	private static final String[] TABLES = { "History", "WebPreview", "CommonData", "ProductPreview",
			"LocationPreview", "EventPreview", "TWeInvoice" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// MATCH_HISTORY .. MATCH_COMMON_DATA_ID keep their codes; the other tables follow in pairs.
		for (int i = 0; i < TABLES.length; i++) {
			// For example, CommonData at index 2 gets code 5 and CommonData/# gets code 6.
			MATCHER.addURI(AUTHORITY, TABLES[i], 2 * i + 1);
			MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", 2 * i + 2);
		}
	}

	private TelviTroDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new TelviTroDatabaseHelper(getContext());
		return true;
	}

	private static int match(Uri uri) {
		int code = MATCHER.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			// An unmatched URI is a caller error and fails at once rather than querying nothing.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	private static String table(int code) {
		// Both codes of a pair map back to one table: (6-1)/2 and (5-1)/2 both give index 2.
		return TABLES[(code - 1) / 2];
	}

	/** For a row URI, the selection narrowed to that row (by rowid, which the key columns alias). */
	private static String where(int code, Uri uri, String selection) {
		// Odd codes name the whole table, so the caller's selection is used unchanged.
		if (code % 2 == 1) {
			return selection;
		}
		String byId = "rowid=" + ContentUris.parseId(uri);
		// Example: History/7 with selection STAR=1 becomes rowid=7 AND (STAR=1); the parentheses
		// keep an OR in the caller's selection inside the row filter.
		return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		int code = match(uri);
		// For example, History/3 gives vnd.android.cursor.item/vnd.telvitro.History.
		return (code % 2 == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
				+ "vnd.telvitro." + table(code);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int code = match(uri);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(table(code), projection, where(code, uri, selection), selectionArgs,
				null, null, sortOrder);
		// Ties the cursor to the URI, so a later notifyChange on it makes the cursor report a
		// change.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = match(uri);
		String table = table(code);
		long id = helper.getWritableDatabase().insert(table, null, values);
		// insert returns -1 on failure, which reaches the caller as a null URI with no
		// notification.
		if (id < 0) {
			return null;
		}
		// The new row's URI is built from the table name, so it is table/id even when a row URI
		// was passed in.
		Uri row = ContentUris.withAppendedId(Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), table), id);
		notifyChange(uri);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = helper.getWritableDatabase().update(table(code), values, where(code, uri, selection), selectionArgs);
		// Observers are notified even when no row matched.
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = helper.getWritableDatabase().delete(table(code), where(code, uri, selection), selectionArgs);
		notifyChange(uri);
		return count;
	}
}
