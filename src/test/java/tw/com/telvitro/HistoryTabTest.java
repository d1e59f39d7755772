/*
 * Drives the history screen, HistoryTab, against the real history provider. @Before seeds four
 * rows: three scans with source "s" and one creation with source "c". Each test opens the activity
 * through open with a source and a search word in its intent, then reads the adapter's sections
 * and entries back. Deleting, sorting, searching, exporting and the invoice menu entry are reached
 * through menu item ids and dialog buttons. Their effect is checked both on the adapter and on the
 * provider rows through status.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import tw.com.telvitro.export.DataField;
import tw.com.telvitro.menu.ScanResultSaver;
import tw.com.telvitro.parse.BarcodeFormat;
import tw.com.telvitro.parse.ContentParser;
import tw.com.telvitro.parse.ParsedResult;
import tw.com.telvitro.parse.ScanSource;
import tw.com.telvitro.provider.HistoryContract;

@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {
	/**
	 * Initialised per test instance, so it always binds to the application Robolectric created for
	 * the current test.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Before
	public void rows() {
		// This row's created stamp falls in an earlier month than the next three rows;
		// dateSectionsAreMonths depends on that split.
		add("2026-01-05 10:00:00.000000", "qr", "web", "http://a.example", "s", "");
		// The only seeded row with a code id. The delete test expects such a row to be kept with
		// local status 3 instead of being removed.
		add("2026-02-05 10:00:00.000000", "ean13", "products", "4711234567890", "s", "X9");
		add("2026-02-06 10:00:00.000000", "qr", "text", "hello", "s", "");
		// Source "c" marks a creation, so this row never appears in the lists opened with "s" and
		// is the only entry of the "c" list.
		add("2026-02-07 10:00:00.000000", "qr", "web", "http://made.example", "c", "");
	}

	/**
	 * Writes one history row straight through the provider without parsing. The display text is
	 * the raw text, and every row starts with local status 1, so a later change shows up in
	 * status().
	 */
	private void add(String created, String format, String type, String raw, String src, String codeId) {
		ContentValues v = new ContentValues();
		v.put("PROPID_CREATED", created);
		v.put("PROPID_SHOWDATA", raw);
		v.put("PROPID_BARCODETYPE", format);
		v.put("PROPID_CODETYPE", type);
		v.put("PROPID_RAWDATA", raw);
		v.put("PROPID_DATASRC", src);
		v.put("PROPID_CODEID", codeId);
		v.put("PROPID_LOCALSTATUS", 1);
		v.put("PROPID_GEOADDR", "Taipei");
		resolver.insert(HistoryContract.HISTORY_CONTENT_URI, v);
	}

	/**
	 * Runs HistoryTab through its full setup with the extras it reads. A null source is also
	 * passed; the first test shows that it lists the scans.
	 */
	private HistoryTab open(String src, String word) {
		Intent intent = new Intent().putExtra("DATA_SRC", src).putExtra("SEARCH_WORD", word);
		HistoryTab tab = Robolectric.buildActivity(HistoryTab.class, intent).setup().get();
		// Drops activities started during setup, so getNextStartedActivity in a test returns only
		// what the test's own click started.
		shadowOf(tab).clearNextStartedActivities();
		return tab;
	}

	/**
	 * Joins the raw text of the adapter entries in display order with commas, for example
	 * "hello,4711234567890" for two rows. An empty adapter gives an empty string.
	 */
	private static String raws(HistoryTab tab) {
		String s = "";
		for (int i = 0; i < tab.adapter.getCount(); i++)
			s += (i > 0 ? "," : "") + tab.adapter.getEntry(i).getRawData();
		return s;
	}

	/**
	 * Reads the local status of the row with this raw text as a string, or "gone" when no row
	 * matches. This is how a physical delete is told apart from a status change.
	 */
	private String status(String raw) {
		Cursor c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] {"PROPID_LOCALSTATUS"},
				"PROPID_RAWDATA=?", new String[] {raw}, null);
		String s = c.moveToFirst() ? c.getString(0) : "gone";
		c.close();
		return s;
	}

	/**
	 * Presses the positive button of the newest dialog, then runs the main looper so work posted
	 * by the button, such as reloading the list, is done before the test asserts.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Saves a scan the way the app does: it parses the text first and passes an empty geo string,
	 * so code type and icon come from the parser rather than from hand-set columns.
	 */
	private static void save(Activity activity, String raw, String format, String src) {
		ParsedResult result = ContentParser.parse(new ScanSource(raw, BarcodeFormat.fromName(format)));
		new ScanResultSaver(activity, result, format, raw, "", src).saveAsync();
	}

	@Test
	public void savedRowsShowInSectionsByTheOrderPrefWithScanAndCreateApart() {
		// Starts from an empty table so that only the three rows saved below are listed.
		resolver.delete(HistoryContract.HISTORY_CONTENT_URI, null, null);
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		save(activity, "http://a.example", "qr", "s");
		save(activity, "9789861234567", "ean13", "s"); // ISBN
		save(activity, "note", "qr", "c");
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("settings_history_orderby", "PROPID_CODETYPE").commit();
		// With no source extra, only the two scans appear and the "note" creation does not.
		HistoryTab tab = open(null, null);
		// With the code-type order, the sections are the display names of the parsed types, and
		// the ISBN scan falls under Product.
		assertEquals(Arrays.asList("Web", "Product"), Arrays.asList(tab.adapter.getSections()));
		assertEquals("http://a.example,9789861234567", raws(tab));
		assertEquals(R.drawable.qr_icon, tab.adapter.getEntry(0).getIconResId());

		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("settings_history_orderby", "PROPID_BARCODETYPE").commit();
		// Reopened so the changed order preference is read when the activity is created.
		tab = open("s", "");
		assertEquals(Arrays.asList("QR Code", "EAN 13"), Arrays.asList(tab.adapter.getSections()));
		// The creation list holds only the plain-text creation, which gets the note icon rather
		// than the QR icon.
		tab = open("c", "");
		assertEquals("note", raws(tab));
		assertEquals(R.drawable.note, tab.adapter.getEntry(0).getIconResId());
	}

	@Test
	public void dateSectionsAreMonths() {
		HistoryTab tab = open("s", "");
		// The default order groups rows by the month of the created stamp, newest month first. The
		// creation row does not count, because only "s" rows are listed.
		assertEquals(Arrays.asList("2026-02", "2026-01"), Arrays.asList(tab.adapter.getSections()));
	}

	@Test
	public void tappingOpensResultViewForScansAndEncoderForCreations() {
		HistoryTab tab = open("s", "");
		ListView list = (ListView) tab.findViewById(android.R.id.list);
		// In the default newest-first order, position 1 is the EAN 13 row, which sits behind the
		// plain-text row.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(ResultView.class.getName(), next.getComponent().getClassName());
		assertEquals("ean13", next.getStringExtra("BARCODE_TYPE"));
		assertEquals("4711234567890", next.getStringExtra("DECODE_STRING"));
		assertTrue(next.getBooleanExtra("FROM_HISTORY", false));

		tab = open("c", "");
		((ListView) tab.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		next = shadowOf(tab).getNextStartedActivity();
		// Creations open the encoder with the stored raw text instead of the result view, and are
		// still flagged as coming from history.
		assertEquals(Encoder.class.getName(), next.getComponent().getClassName());
		assertEquals("http://made.example", next.getStringExtra("ENCODER_DATA"));
		assertEquals(1, next.getIntExtra("ENCODER_CODETYPE", 0));
		assertTrue(next.getBooleanExtra("FROM_HISTORY", false));
	}

	@Test
	public void deleteOneTickedAndAllDropUnsyncedRowsAndMarkSyncedOnes() {
		HistoryTab tab = open("s", "");
		// The record id is set directly instead of through a long press; dialog 0 is expected to
		// delete whatever id this field holds.
		tab.deletingRecordId = tab.adapter.getEntry(1).getRecordId();
		tab.showDialog(0);
		confirm();
		// The EAN row has a code id, so it stays in the table with status 3 but leaves the list.
		assertEquals("3", status("4711234567890"));
		assertEquals("hello,http://a.example", raws(tab));

		// This is the newest row, so it takes position 0 in the reopened list, with "hello" at 1
		// and the web scan at 2.
		add("2026-03-01 10:00:00.000000", "qr", "text", "synced", "s", "X1");
		tab = open("s", "");
		ListView list = (ListView) tab.findViewById(android.R.id.list);
		// Measuring and laying out the list makes it create its row views. Without this,
		// getChildAt returns null and there are no select boxes to tick.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		for (int i : new int[] {0, 2}) // "synced" and "http://a.example"
			list.getChildAt(i).findViewById(R.id.selectBox).performClick();
		// Item 14 acts on the ticked rows: the one with a code id is marked, the one without is
		// removed, and the unticked "hello" stays.
		shadowOf(tab).clickMenuItem(14);
		confirm();
		assertEquals("3", status("synced"));
		assertEquals("gone", status("http://a.example"));
		assertEquals("hello", raws(tab));

		// Added without reopening the tab, so item 2 must act on the table's "s" rows and not only
		// on those the adapter already shows.
		add("2026-03-02 10:00:00.000000", "qr", "text", "synced2", "s", "X2");
		shadowOf(tab).clickMenuItem(2);
		confirm();
		assertEquals("gone", status("hello"));
		assertEquals("3", status("synced2"));
		// Delete-all covers only the listed source, so the creation row keeps status 1.
		assertEquals("1", status("http://made.example"));
		assertEquals(0, tab.adapter.getCount());
	}

	@Test
	public void searchShowsOnlyMatchesAndTheirCount() {
		// Only the scan containing the word matches; the creation that also contains it is
		// excluded by the source.
		HistoryTab tab = open("s", "example");
		assertEquals("http://a.example", raws(tab));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.searchCountLayout).getVisibility());
		assertEquals("\"example\": 1 found", ((TextView) tab.findViewById(R.id.counttext)).getText().toString());

		tab = open("s", "");
		((TextView) tab.findViewById(R.id.searchtext)).setText("hel");
		// The search button starts a new HistoryTab carrying the typed word, instead of filtering
		// this one in place.
		tab.findViewById(R.id.btnsearch).performClick();
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(HistoryTab.class.getName(), next.getComponent().getClassName());
		assertEquals("hel", next.getStringExtra("SEARCH_WORD"));
	}

	@Test
	public void eachSortOptionReordersAndIsKept() {
		HistoryTab tab = open("s", "");
		shadowOf(tab).clickMenuItem(6); // barcode type
		assertEquals(Arrays.asList("QR Code", "EAN 13"), Arrays.asList(tab.adapter.getSections()));
		// The chosen order is written to the same preference the first test sets by hand, so it
		// survives reopening.
		assertEquals("PROPID_BARCODETYPE", PreferenceManager.getDefaultSharedPreferences(tab)
				.getString("settings_history_orderby", ""));
		shadowOf(tab).clickMenuItem(7); // code type
		// The code-type sections differ from the first test because the plain-text row is also
		// listed here.
		assertEquals(Arrays.asList("Web", "Text", "Product"), Arrays.asList(tab.adapter.getSections()));
		shadowOf(tab).clickMenuItem(5); // created
		// Item 5 returns to the created order, with the newest row first.
		assertEquals("hello,4711234567890,http://a.example", raws(tab));
	}

	@Test
	public void exportWritesTheChosenFields() throws Exception {
		// DataField is a separate activity; the ticks made in it are what the export below uses.
		ListView fields = Robolectric.buildActivity(DataField.class).setup().get().getListView();
		for (int i = 2; i < 6; i++) // untick all but format and data
			fields.performItemClick(null, i, i);
		HistoryTab tab = open("s", "example");
		// With the search word set, the export covers only the one matching row.
		shadowOf(tab).clickMenuItem(11);
		// Exactly one file is expected, because each test starts with empty external storage.
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		assertEquals(1, files.length);
		// Each chosen field is written as "label: value" on its own line, and each record ends
		// with a blank line.
		assertEquals("Barcode Format: qr\nBarcode Data: http://a.example\n\n",
				new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));

		// Item 12 shares instead of saving: it starts a chooser wrapping a send intent with a
		// stream attached.
		shadowOf(tab).clickMenuItem(12);
		Intent chooser = shadowOf(tab).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void viewInvoicesShowsOnlyWhenInvoiceRowsExist() {
		HistoryTab tab = open("s", "");
		Menu menu = new RoboMenu(tab);
		tab.onCreateOptionsMenu(menu);
		// Item 15 is left out of the menu while the invoice table is empty.
		assertNull(menu.findItem(15));

		ContentValues v = new ContentValues();
		v.put("NO", 1);
		v.put("PROPID_KEY", "AB12345678");
		resolver.insert(HistoryContract.INVOICE_CONTENT_URI, v);
		// A fresh menu is built after the insert, because the item is decided when the menu is
		// created.
		menu = new RoboMenu(tab);
		tab.onCreateOptionsMenu(menu);
		// clickMenuItem goes through the activity's own options menu, so it starts InvoiceList
		// independently of the RoboMenu checked next.
		shadowOf(tab).clickMenuItem(15);
		assertNotNull(menu.findItem(15));
		assertEquals(InvoiceList.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
