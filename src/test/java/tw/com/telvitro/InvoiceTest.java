/*
 * Checks the invoice lottery flow against a local TaxOfficeServer that serves winning numbers from
 * a temporary file. setUp works out which terms have been drawn as of the real current date,
 * writes numbers for two of them, and publishes the server's address in a system property that
 * tearDown clears. Invoices are inserted with status 0. Each test then drives InvoiceList,
 * InvoiceNotify, InvoiceService or a widget, and waits for background work with waitFor before
 * reading each invoice's status back. The asserted statuses are prize levels, with 0 left on
 * invoices whose term is not drawn and -1 on checked invoices that won nothing.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taxoffice.TaxOfficeServer;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.ui.ContentViewGroup;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
	private TaxOfficeServer server;
	/** The newest term drawn by today, the one before it, and the next one (not drawn yet). */
	private String drawn, before, next;

	/**
	 * Formats a term from the last month it covers: the year less 1911 in three digits, then the
	 * month in two. This is the same five-digit form that leads a code39 invoice scan.
	 */
	private static String term(LocalDate endMonth) {
		return String.format("%03d%02d", endMonth.getYear() - 1911, endMonth.getMonthValue());
	}

	@Before
	public void setUp() throws Exception {
		LocalDate today = LocalDate.now();
		// Rounds down to the first day of the latest even month at or before today, since terms
		// end on even months.
		LocalDate end = today.withDayOfMonth(1).minusMonths(today.getMonthValue() % 2 == 0 ? 0 : 1);
		// a term ending in month M is drawn after the 25th of month M+1
		while (!today.isAfter(end.plusMonths(1).withDayOfMonth(25))) {
			// Steps back one whole term until that term's draw day has passed. For example, on day
			// 20 of month 5 the month-4 term is not drawn yet (its draw is day 25 of month 5), so
			// the month-2 term is used. On day 30 of month 5 the month-4 term is kept.
			end = end.minusMonths(2);
		}
		drawn = term(end);
		before = term(end.minusMonths(2));
		// Two months after the drawn term, so its draw day is still ahead and the server has no
		// numbers for it.
		next = term(end.plusMonths(2));
		Path data = Files.createTempFile("winning", ".txt");
		// After the term, the fields are used by the prize comments in the first test as follows:
		// the super number, the special number, the first-prize numbers split by ';', and the
		// additional sixth-prize endings split by ';'. The next term gets no line.
		Files.write(data, Arrays.asList(
				drawn + "|11223344|55667788|10203040;50607040|111;222",
				before + "|87654321|12345678|23456789|444"));
		server = new TaxOfficeServer(data, 0);
		System.setProperty("telvitro.invoice.host", server.baseUrl());
	}

	@After
	public void tearDown() {
		// Stopped and cleared after every test, so the next setUp starts its own server with a
		// fresh address.
		server.stop();
		System.clearProperty("telvitro.invoice.host");
	}

	/**
	 * Inserts one unchecked invoice. The key is the dashed invoice number and the term is the
	 * five-digit code from term().
	 */
	private void addInvoice(int no, String key, String term) {
		ContentValues v = new ContentValues();
		v.put(HistoryContract.INVOICE_NO, no);
		v.put(HistoryContract.INVOICE_KEY, key);
		v.put(HistoryContract.INVOICE_TERM, term);
		v.put(HistoryContract.INVOICE_STATUS, 0);
		RuntimeEnvironment.getApplication().getContentResolver().insert(HistoryContract.INVOICE_CONTENT_URI, v);
	}

	/**
	 * Reads the status of invoice NO. It expects the row to exist, since the result of moveToFirst
	 * is not checked.
	 */
	private int status(int no) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(HistoryContract.INVOICE_CONTENT_URI,
				new String[] { HistoryContract.INVOICE_STATUS }, "NO = ?", new String[] { String.valueOf(no) }, null);
		c.moveToFirst();
		int s = c.getInt(0);
		c.close();
		return s;
	}

	/**
	 * Polls the condition up to 1200 times with 25 ms sleeps, about 30 seconds in all, running the
	 * main looper each round so results posted from background threads are applied. On timeout it
	 * returns quietly and leaves the following assertions to fail.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void checkFetchesThePrizePageAndMarksEachLevel() throws Exception {
		addInvoice(1, "AB-11223344", drawn);   // super
		addInvoice(2, "CD-90203040", drawn);   // last 7 of one first prize, last 3 of the next: the better stays
		addInvoice(3, "EF-99993040", drawn);   // last 4 digits of a first prize
		addInvoice(4, "GH-00000222", drawn);   // additional sixth
		addInvoice(5, "IJ-00000000", drawn);   // no prize
		addInvoice(6, "KL-12345678", before);  // special, from the second page
		addInvoice(7, "MN-11223344", next);    // not drawn yet
		// Opening the list builds one page per term found among the invoices, here the before,
		// drawn and next terms.
		InvoiceList list = Robolectric.buildActivity(InvoiceList.class).setup().get();
		ContentViewGroup pages = (ContentViewGroup) list.findViewById(R.id.space);
		assertEquals(3, pages.getChildCount());
		// Page 1 is the drawn term's page; its subject ends with the count of its five invoices.
		assertTrue(((TextView) pages.getChildAt(1).findViewById(R.id.top_subject)).getText().toString().endsWith("(5)"));

		list.findViewById(R.id.btn_done).performClick();
		// lostTerms is expected to reach 0 once every requested term has answered, and status(1)
		// turning non-zero shows that results were written.
		waitFor(() -> list.lostTerms == 0 && status(1) != 0);
		assertEquals(1, status(1));
		assertEquals(4, status(2));
		assertEquals(7, status(3));
		assertEquals(8, status(4));
		assertEquals(-1, status(5));
		assertEquals(2, status(6));
		// The not-yet-drawn term is never fetched, so its invoice keeps status 0.
		assertEquals(0, status(7));
		assertTrue(list.findViewById(R.id.btn_done).isEnabled());
		ListView rows = (ListView) pages.getChildAt(1).findViewById(android.R.id.list);
		// The page lists all five drawn-term invoices, including the one that won nothing.
		assertEquals(5, rows.getAdapter().getCount());
		TextView level = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.luckylevel);
		// rows come by status, highest first
		assertEquals(list.getString(R.string.invoice_level_sixth), level.getText().toString());

		// the winners view lists the stored numbers, one page per fetched term
		list.findViewById(R.id.btn_viewwinner).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		// The started intent is fed to a new ViewInvoiceWinner, which shows two pages because only
		// the drawn and before terms were fetched.
		ViewInvoiceWinner winners = Robolectric.buildActivity(ViewInvoiceWinner.class, open).setup().get();
		ContentViewGroup winnerPages = (ContentViewGroup) winners.findViewById(R.id.space);
		assertEquals(2, winnerPages.getChildCount());
		TableLayout table = (TableLayout) winnerPages.getChildAt(1).findViewById(R.id.winnernum);
		assertTrue(table.getChildCount() > 0);
	}

	@Test
	public void pagesTurnWithTheArrows() {
		// Two terms give two pages, so one arrow step each way covers the whole range.
		addInvoice(1, "AB-11223344", before);
		addInvoice(2, "CD-11223344", drawn);
		InvoiceList list = Robolectric.buildActivity(InvoiceList.class).setup().get();
		ContentViewGroup pages = (ContentViewGroup) list.findViewById(R.id.space);
		assertEquals(0, pages.getDisplayedChild());
		pages.getChildAt(0).findViewById(R.id.btnRight).performClick();
		assertEquals(1, pages.getDisplayedChild());
		pages.getChildAt(1).findViewById(R.id.btnLeft).performClick();
		assertEquals(0, pages.getDisplayedChild());
	}

	@Test
	public void viewWinnersWithoutAnyFetchShowsAToast() {
		// No invoices were ever checked, so there are no stored winning numbers to show.
		InvoiceList list = Robolectric.buildActivity(InvoiceList.class).setup().get();
		list.findViewById(R.id.btn_viewwinner).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(list.getString(R.string.invoice_nowinner_num), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void prizeWidgetShowsWinnersAfterTheCheckBroadcast() {
		addInvoice(1, "AB-11223344", drawn);
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(ctx));
		// Creating the widget runs its first update; before any check, it shows the plain list
		// label.
		int id = widgets.createWidget(tw.com.telvitro.ui.InvoiceWidgetProvider.class, R.layout.invoice_widget);
		TextView text = (TextView) widgets.getViewFor(id).findViewById(R.id.invshow_all);
		assertEquals(ctx.getString(R.string.invoice_widget_list), text.getText().toString());
		// the periodic update starts the invoice service, whose check ends with the widget's broadcast
		widgets.getAppWidgetProviderFor(id).onReceive(ctx, new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// Only the service start is asserted here; its result is not awaited.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(tw.com.telvitro.sync.InvoiceService.class.getName(), service.getComponent().getClassName());

		// Marks every invoice as a super prize directly in the provider instead of waiting for the
		// service, then sends the widget's own broadcast so it reads the rows again.
		ContentValues v = new ContentValues();
		v.put(HistoryContract.INVOICE_STATUS, 1);
		ctx.getContentResolver().update(HistoryContract.INVOICE_CONTENT_URI, v, null, null);
		widgets.getAppWidgetProviderFor(id).onReceive(ctx, new Intent("tw.telvitro.invprize.widget"));
		text = (TextView) widgets.getViewFor(id).findViewById(R.id.invshow_all);
		// Each winner is shown as its key, then its level in parentheses, then a trailing space.
		assertEquals("AB-11223344 ( " + ctx.getString(R.string.invoice_level_super) + " ) ", text.getText().toString());
		widgets.getViewFor(id).findViewById(R.id.invnotify_btn).performClick();
		assertEquals(InvoiceNotify.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notifyChecksOnOpenThenShowsWinnersAndOpensTheScan() throws Exception {
		ContentValues h = new ContentValues();
		h.put(HistoryContract.HISTORY_BARCODE_TYPE, "CODE_39");
		// The raw code39 text is the term code followed by the invoice letters and digits, without
		// the dash.
		h.put(HistoryContract.HISTORY_RAW_DATA, drawn + "AB11223344");
		h.put(HistoryContract.HISTORY_DATA_SRC, "s");
		h.put(HistoryContract.HISTORY_LOCAL_STATUS, 0);
		// The history row's id is reused as the invoice number, which ties the invoice to the scan
		// that the later row tap opens.
		long no = android.content.ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(HistoryContract.HISTORY_CONTENT_URI, h));
		addInvoice((int) no, "AB-11223344", drawn);
		addInvoice(99, "CD-00000000", drawn);
		// Opening InvoiceNotify starts the check by itself; pendingRequests is expected to fall to
		// 0 when the check is done.
		InvoiceNotify first = Robolectric.buildActivity(InvoiceNotify.class).setup().get();
		waitFor(() -> first.pendingRequests == 0);
		assertEquals(1, status((int) no));
		assertEquals(-1, status(99));

		// A second instance finds the stored results and shows the winner in a dialog.
		InvoiceNotify again = Robolectric.buildActivity(InvoiceNotify.class).setup().get();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("AB-11223344 ( " + again.getString(R.string.invoice_level_super) + " )"));
		ListView rows = (ListView) ((ContentViewGroup) again.findViewById(R.id.space)).getChildAt(0).findViewById(android.R.id.list);
		// Tapping the winner row opens its linked scan as coming from history.
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(again).getNextStartedActivity();
		assertEquals(ResultView.class.getName(), open.getComponent().getClassName());
		assertEquals(drawn + "AB11223344", open.getStringExtra("DECODE_STRING"));
		assertTrue(open.getBooleanExtra("FROM_HISTORY", false));
		// a purchase recorded while the screen is open refreshes its ad area
		tw.com.telvitro.data.BillingStore.addOrder(again, "p001", "order-1");
		assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.adframe).getVisibility());
	}

	@Test
	public void notifyKeepsTheBetterOfTwoFirstPrizeMatches() throws Exception {
		// This is the same invoice as number 2 in the first test, here checked through
		// InvoiceNotify: the last-seven match wins over the last-three match, giving 4.
		addInvoice(1, "CD-90203040", drawn);   // last 7 of one first prize, last 3 of the next
		InvoiceNotify notify = Robolectric.buildActivity(InvoiceNotify.class).setup().get();
		waitFor(() -> notify.pendingRequests == 0 && status(1) != 0);
		assertEquals(4, status(1));
	}

	@Test
	public void serviceChecksStoredInvoicesAndTellsTheWidget() throws Exception {
		addInvoice(1, "AB-55667788", drawn);
		addInvoice(2, "CD-11111111", next);
		// Robolectric's startCommand takes the flags first, then the start id.
		tw.com.telvitro.sync.InvoiceService service = Robolectric.buildService(tw.com.telvitro.sync.InvoiceService.class)
				.create().startCommand(0, 1).get();
		// Waits until the special-prize invoice is marked and the service has sent a broadcast.
		waitFor(() -> status(1) != 0 && !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals(2, status(1));
		assertEquals(0, status(2));
		assertEquals("tw.telvitro.invprize.widget", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void quickLaunchWidgetButtonsCarryTheScanAndCreateActions() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(ctx));
		android.view.View view = widgets.getViewFor(widgets.createWidget(tw.com.telvitro.ui.QMarkWidgetProvider.class, R.layout.qmapp_widget));
		view.findViewById(R.id.scan_btn).performClick();
		assertEquals("tw.com.telvitro.SCAN", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		view.findViewById(R.id.share_btn).performClick();
		assertEquals("tw.com.telvitro.CREATE", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
