/*
 * Tests ResultView, the screen shown for one scanned or stored code, and ScanResultSaver, which
 * writes scans to the provider. open builds the intent the screen reads: barcode format, decoded
 * text, whether the code comes from history, and whether this is a reopened view. Result rows are
 * found through the ResultRow tagged on each row view, and toolbar items by their label. Remote
 * previews come from a local ApiServer whose address is set in a system property and cleared after
 * the test.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.menu.ScanResultSaver;
import tw.com.telvitro.parse.BarcodeFormat;
import tw.com.telvitro.parse.ContentParser;
import tw.com.telvitro.parse.ScanSource;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.ui.ResultRow;

@RunWith(RobolectricTestRunner.class)
public class ResultViewTest {
	private static final String URL = "http://shop.example/page";
	private static final String VCARD = "BEGIN:VCARD\nN:Doe;John\nTEL:0912345678\nEMAIL:john@mail.example\n"
			+ "URL:http://john.example\nGEO:25.03;121.56\nEND:VCARD";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * Started only by the preview test; stopServer checks for null so the other tests skip the
	 * shutdown.
	 */
	private ApiServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
			System.clearProperty(ApiClient.SERVER_PROPERTY);
		}
	}

	private static ResultView open(String format, String text, boolean fromHistory, boolean reopen) {
		Intent intent = new Intent().putExtra("BARCODE_TYPE", format).putExtra("DECODE_STRING", text)
				.putExtra("FROM_HISTORY", fromHistory).putExtra("REOPEN_VIEW", reopen);
		return Robolectric.buildActivity(ResultView.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	private static void setPref(String key, boolean on) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, on).commit();
	}

	private Cursor history() {
		return resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] {"PROPID_CODETYPE", "PROPID_SHOWDATA"}, null, null, null);
	}

	/**
	 * Finds the result row whose label resource matches, through the ResultRow kept as the tag of
	 * each row view; throws when no row has that label.
	 */
	private static ResultRow row(Activity a, int titleRes) {
		LinearLayout list = (LinearLayout)a.findViewById(R.id.resultlist);
		for (int i = 0; i < list.getChildCount(); i++) {
			ResultRow row = (ResultRow)list.getChildAt(i).findViewById(R.id.row).getTag();
			if (row.titleRes == titleRes) {
				return row;
			}
		}
		throw new AssertionError("no row " + titleRes);
	}

	/**
	 * Polls up to 3000 times at 10 ms, about 30 seconds in all, running the main looper between
	 * checks so text set by background work is applied. It asserts at the end, so a timeout fails
	 * showing the last text seen.
	 */
	private static void waitForText(Activity a, int id, String expected) throws InterruptedException {
		for (int i = 0; i < 3000 && !text(a, id).equals(expected); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, text(a, id));
	}

	// the toolbar item with this label, or with the product name when labelRes is 0
	private static View toolbarItem(Activity a, int labelRes) {
		LinearLayout toolbar = (LinearLayout)a.findViewById(R.id.toolbarArea);
		// Label 0 looks for the product name, which the lookup returns equal to the scanned code.
		String want = labelRes == 0 ? "4710000000001" : a.getString(labelRes);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			TextView label = (TextView)toolbar.getChildAt(i).findViewById(R.id.title);
			if (label != null && label.getText().toString().equals(want)) {
				return toolbar.getChildAt(i);
			}
		}
		throw new AssertionError("no toolbar item " + want);
	}

	@Test
	public void freshScanShowsHeaderRowsAndToolbarAndIsSavedOnceNotAgainFromHistory() {
		String card = "MECARD:N:Doe,John;TEL:0912345678;EMAIL:john@mail.example;;";
		ResultView a = open("qr", card, false, false);
		assertFalse(a.isFinishing());
		assertEquals("QR Code", text(a, R.id.btype));
		assertEquals(a.getString(R.string.msg_Title_meCard), text(a, R.id.title));
		// The phone record of the MECARD becomes its own row, holding just the number.
		assertEquals("0912345678", row(a, R.string.msg_Item_Phone).data);
		assertEquals(card, text(a, R.id.resulttext));
		// arrows, add contact, edit, copy, search, encode, share, share by SMS and by e-mail
		assertEquals(10, ((LinearLayout)a.findViewById(R.id.toolbarArea)).getChildCount());
		// The fresh scan is written to history with the contacts code type.
		Cursor c = history();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("contacts", c.getString(0));
		c.close();

		// The same card opened from history leaves the row count at 1.
		open("qr", card, true, false);
		c = history();
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void eachAutoOpenPrefOpensItsIntentAndCloses() {
		String[][] cases = {
			{"web", URL, Intent.ACTION_VIEW, URL},
			{"phone", "TEL:0912345678", Intent.ACTION_DIAL, "tel:0912345678"},
			{"sms", "SMSTO:0912345678:hello", Intent.ACTION_SENDTO, "smsto:0912345678"},
			{"email", "MATMSG:TO:john@mail.example;SUB:Hi;BODY:There;;", Intent.ACTION_SENDTO, "mailto:john@mail.example"},
			{"geo", VCARD, Intent.ACTION_VIEW, "geo:0,0?q=25.03%2C121.56"},
		};
		for (String[] c : cases) {
			// Only one auto-open preference is on at a time; each is reset after its case so the
			// next text is not caught by it.
			setPref("auto_open_screen_checkbox_" + c[0], true);
			ResultView a = open("qr", c[1], false, false);
			// With the preference on, the screen starts the action and finishes at once.
			assertTrue(c[0], a.isFinishing());
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(c[0], c[2], next.getAction());
			assertEquals(c[0], c[3], next.getDataString());
			setPref("auto_open_screen_checkbox_" + c[0], false);
		}
	}

	@Test
	public void previewsFillFromCachedRowAndFromTheApi() throws Exception {
		ContentValues v = new ContentValues();
		v.put("PROPID_KEY", URL);
		// A cached preview row for the URL. Opened from history as a reopened view, it is shown
		// even though no server is running yet.
		v.put("PROPID_CONTENT", "{\"ok\":true,\"title\":\"Cached shop\",\"desc\":\"d\",\"imgs\":[],\"view_count\":\"4\",\"click_count\":\"1\"}");
		v.put("PROPID_SAVETIME", "2026-12-01 10:00:00.000000");
		resolver.insert(HistoryContract.WEB_PREVIEW_CONTENT_URI, v);
		ResultView a = open("qr", URL, true, true);
		assertEquals("Cached shop", text(a, R.id.webtitle));
		assertEquals("25", text(a, R.id.web_clickcount));

		// Started only now, so the cached case above could not have reached it.
		server = ApiServer.start(0);
		System.setProperty(ApiClient.SERVER_PROPERTY, server.baseUrl());
		String fresh = "http://shop.example/new";
		a = open("qr", fresh, false, false);
		// The fetched title comes back as the URL without its scheme.
		waitForText(a, R.id.webtitle, "shop.example/new");
		assertEquals(View.VISIBLE, a.findViewById(R.id.webpreview).getVisibility());
		// The fetched preview is also stored under its URL.
		Cursor c = resolver.query(HistoryContract.WEB_PREVIEW_CONTENT_URI, null, "PROPID_KEY = ?", new String[] {fresh}, null);
		assertEquals(1, c.getCount());
		c.close();

		// a product code's name (the stand-in answers with the code) shows on its toolbar item
		a = open("ean13", "4710000000001", false, false);
		waitForText(a, R.id.webtitle, "4710000000001");
		assertEquals(View.VISIBLE, toolbarItem(a, 0).getVisibility());

		// a place's counters come back and are kept
		a = open("qr", VCARD, false, false);
		// The location preview for the vCard's GEO point is fetched and stored under the point's
		// text.
		waitForText(a, R.id.loc_viewcount, "1");
		c = resolver.query(HistoryContract.LOCATION_PREVIEW_CONTENT_URI, null, "PROPID_KEY = ?", new String[] {"25.03,121.56"}, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void rowActionsFireTheirIntents() {
		ResultView a = open("qr", VCARD, true, true);
		Object[][] cases = {
			{R.string.msg_Item_Phone, "tel:0912345678"},
			{R.string.msg_Item_Email, "mailto:john@mail.example"},
			{R.string.msg_Item_WebSite, "http://john.example"},
			{R.string.msg_Item_GoogleMap, "geo:0,0?q=25.03%2C121.56"},
			{R.string.msg_Item_geo, "http://maps.google.com/maps?daddr=25.03"},
		};
		for (Object[] c : cases) {
			// Each row's own item view carries the action, and the data string of the started
			// intent is checked by prefix only.
			row(a, (Integer)c[0]).itemView.performClick();
			String data = shadowOf(a).getNextStartedActivity().getDataString();
			assertTrue(data, data.startsWith((String)c[1]));
		}
	}

	@Test
	public void searchUsesCustomUrlAndNeedsASelection() {
		ResultView a = open("ean13", "4710000000001", true, true);
		View search = toolbarItem(a, R.string.toolbar_tip_search);
		// Searching with no row selected only shows a warning.
		search.performClick();
		assertEquals(a.getString(R.string.resultview_nodata_select), ShadowToast.getTextOfLatestToast());

		// %#% in the custom URL is replaced by the selected row's data, so the query becomes
		// q=4710000000001 and the rest of the URL is kept.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("custom_url", "http://find.example/?q=%#%&x=1").commit();
		View row = ((LinearLayout)a.findViewById(R.id.resultlist)).getChildAt(0).findViewById(R.id.row);
		row.performClick();
		search.performClick();
		assertEquals("http://find.example/?q=4710000000001&x=1", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void isbnScanShowsTheIsbnRow() {
		// This EAN 13 text gets its own ISBN row.
		ResultView a = open("ean13", "9789861234567", true, true);
		assertEquals("9789861234567", row(a, R.string.msg_Item_ISBN).data);
	}

	@Test
	public void saverWritesTheInvoiceRowAndWaitsForTheAddressLookup() throws Exception {
		// Saving a fresh code39 invoice scan also writes an invoice row with the dashed number and
		// the five-digit term.
		ResultView a = open("code39", "10510AB12345678", false, false);
		Cursor c = resolver.query(HistoryContract.INVOICE_CONTENT_URI, new String[] {"PROPID_KEY", "PROPID_TERM"}, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("AB-12345678", c.getString(0));
		assertEquals("10510", c.getString(1));
		c.close();

		// a bulk scan with a position: saved once the (here empty) address lookup answers
		String text = "hello";
		new ScanResultSaver(a, ContentParser.parse(new ScanSource(text, BarcodeFormat.fromName("qr"))), "qr", text,
				"25.03,121.56", "s").saveAsync();
		c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] {"PROPID_GEO", "PROPID_GEOADDR"}, "PROPID_RAWDATA = ?", new String[] {text}, null);
		// The cursor is a snapshot, so it is closed and queried again on each of up to 3000 rounds
		// until the row appears.
		for (int i = 0; i < 3000 && c.getCount() == 0; i++) {
			c.close();
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] {"PROPID_GEO", "PROPID_GEOADDR"}, "PROPID_RAWDATA = ?", new String[] {text}, null);
		}
		assertTrue(c.moveToFirst());
		assertEquals("25.03,121.56", c.getString(0));
		// The empty address is stored as an empty string.
		assertEquals("", c.getString(1));
		c.close();
	}

	@Test
	public void addContactHandsTheCardToTheContactsApp() {
		ResultView a = open("qr", "MECARD:N:Doe,John;TEL:0912345678;EMAIL:john@mail.example;;", true, true);
		toolbarItem(a, R.string.toolbar_tip_contact).performClick();
		Intent insert = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("0912345678", insert.getStringExtra(android.provider.Contacts.Intents.Insert.PHONE));
		assertEquals("john@mail.example", insert.getStringExtra(android.provider.Contacts.Intents.Insert.EMAIL));
		// Only part of the name is checked.
		assertTrue(insert.getStringExtra(android.provider.Contacts.Intents.Insert.NAME).contains("John"));
	}

	@Test
	public void editPanelTakesTheSelectedRowCopiesTheEditAndBackReturns() {
		ResultView a = open("qr", "MECARD:N:Doe,John;TEL:0912345678;;", true, true);
		((View)row(a, R.string.msg_Item_Phone).itemView.getParent()).performClick();
		// The phone row's parent was clicked first, so the edit panel starts from that row's data.
		toolbarItem(a, R.string.toolbar_tip_edit).performClick();
		ViewFlipper flipper = (ViewFlipper)a.findViewById(R.id.ViewFlipper01);
		assertEquals(1, flipper.getDisplayedChild());
		EditText edit = (EditText)a.findViewById(R.id.inputtext);
		assertEquals("0912345678", edit.getText().toString());
		edit.setText("0912000000");
		((LinearLayout)a.findViewById(R.id.inputtoolbar)).getChildAt(1).performClick();
		// Child 1 of the input toolbar copied the edited text, not the original number.
		assertEquals("0912000000", ((ClipboardManager)a.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());

		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(down);
		a.dispatchKeyEvent(up);
		// The first back press only leaves the edit panel; the second one finishes the screen.
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(down);
		a.dispatchKeyEvent(up);
		assertTrue(a.isFinishing());
	}

	@Test
	public void saverKeepsAScanWhoseFirstRecordIsEmpty() {
		// "TEL:" with no number gives a first record "<id>;" with nothing after the ';'
		String text = "call TEL:";
		new ScanResultSaver(Robolectric.buildActivity(Activity.class).get(),
				ContentParser.parse(new ScanSource(text, BarcodeFormat.fromName("qr"))), "qr", text, "", "s").saveAsync();
		// The raw text still gets a history row, with empty display data.
		Cursor c = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] {"PROPID_SHOWDATA"}, "PROPID_RAWDATA = ?", new String[] {text}, null);
		assertTrue(c.moveToFirst());
		assertEquals("", c.getString(0));
		c.close();
	}

	@Test
	public void shortLinkBookmarkOpensItsUrl() {
		ResultView a = open("qr", "MEBKM:TITLE:Short;URL:http://shortlink.example/abc;;", true, true);
		// A bookmark to a short link is opened as soon as the screen starts, even when it is
		// reopened from history.
		assertEquals("http://shortlink.example/abc", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
