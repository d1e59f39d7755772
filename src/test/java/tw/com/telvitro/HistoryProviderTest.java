/*
 * Checks the history content provider through the app's ContentResolver. Inserts return row URIs
 * under the table's path with ids counting up. Queries honour a selection and a sort order that
 * contains LIMIT, and updates and deletes report how many rows they touched. Each change notifies
 * observers of the history URI. A second test covers the invoice table, row URIs and an unknown
 * path.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.provider.HistoryContract;

@RunWith(RobolectricTestRunner.class)
public class HistoryProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri addHistory(String raw, String src) {
		ContentValues v = new ContentValues();
		v.put(HistoryContract.HISTORY_RAW_DATA, raw);
		v.put(HistoryContract.HISTORY_DATA_SRC, src);
		v.put(HistoryContract.HISTORY_LOCAL_STATUS, 0);
		return resolver.insert(HistoryContract.HISTORY_CONTENT_URI, v);
	}

	@Test
	public void historyRowsInsertQueryUpdateDeleteAndNotify() {
		final List<Uri> changes = new ArrayList<Uri>();
		// Descendants are included, so changes reported on row URIs also reach this observer.
		resolver.registerContentObserver(HistoryContract.HISTORY_CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean self, Uri uri) {
				changes.add(uri);
			}
		});
		Uri first = addHistory("one", "s");
		Uri second = addHistory("two", "s");
		addHistory("made", "c");
		assertEquals("History", first.getPathSegments().get(0));
		// Consecutive inserts get consecutive ids.
		assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));

		// a caller's sort order with LIMIT inside it
		Cursor c = resolver.query(HistoryContract.HISTORY_CONTENT_URI,
				new String[] { HistoryContract.HISTORY_RAW_DATA }, HistoryContract.HISTORY_DATA_SRC + "=?",
				new String[] { "s" }, HistoryContract.HISTORY_NO + " DESC LIMIT 1");
		// Of the two "s" rows, DESC order puts "two" first and LIMIT 1 keeps only it. The "made"
		// row is excluded by the selection.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("two", c.getString(0));
		c.close();

		ContentValues v = new ContentValues();
		v.put(HistoryContract.HISTORY_LOCAL_STATUS, 3);
		assertEquals(1, resolver.update(second, v, null, null));
		// Counting over PROPID_NO with status 3 finds only the row just updated.
		c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] { "COUNT(PROPID_NO)" },
				HistoryContract.HISTORY_LOCAL_STATUS + "=3", null, null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();

		// Both "s" rows go, leaving only "made".
		assertEquals(2, resolver.delete(HistoryContract.HISTORY_CONTENT_URI,
				HistoryContract.HISTORY_DATA_SRC + "=?", new String[] { "s" }));
		c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		// Idling the main looper delivers any queued change notifications before they are counted.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Five notifications: three inserts, one update and one delete, and the queries add none.
		assertEquals(5, changes.size());
	}

	@Test
	public void otherTablesAndRowUris() {
		ContentValues v = new ContentValues();
		v.put(HistoryContract.INVOICE_NO, 7);
		v.put(HistoryContract.INVOICE_KEY, "AB12345678");
		v.put(HistoryContract.INVOICE_TERM, "10502");
		v.put(HistoryContract.INVOICE_STATUS, 0);
		Uri row = resolver.insert(HistoryContract.INVOICE_CONTENT_URI, v);
		// Invoice rows live under the TWeInvoice path.
		assertEquals("TWeInvoice", row.getPathSegments().get(0));
		Cursor c = resolver.query(row, new String[] { HistoryContract.INVOICE_KEY }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("AB12345678", c.getString(0));
		c.close();
		// The id one past the inserted row has no row, so the delete affects 0 rows instead of
		// failing.
		assertEquals(0, resolver.delete(ContentUris.withAppendedId(HistoryContract.INVOICE_CONTENT_URI,
				ContentUris.parseId(row) + 1), null, null));
		// A path the provider does not know makes the query throw IllegalArgumentException.
		try {
			resolver.query(Uri.parse("content://" + HistoryContract.AUTHORITY + "/Nothing"), null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
