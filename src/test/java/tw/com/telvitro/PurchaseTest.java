/*
 * Tests buying and its effect on ads using the fake MarketBillingService, whose pay call makes a
 * product count as paid under a given order id. Purchase and PurchaseActivity are driven through
 * their buy buttons. Outcomes are read from toasts, alert dialogs, BillingStore orders and
 * UiUtils.hasPurchase, and one test checks that an already open ScanTab drops its ads once a
 * purchase is stored. The TabActivityShadow from ShellStartTest is installed for every test in
 * this class.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tw.com.telvitro.data.BillingStore;
import tw.com.telvitro.ui.UiUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellStartTest.TabActivityShadow.class)
public class PurchaseTest {

	/**
	 * Runs the tasks queued on the main looper, so posted results are applied before the test
	 * asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds Purchase and idles once, so the state it loads at start is already on screen.
	 */
	private static Purchase openPurchase() {
		Purchase p = Robolectric.buildActivity(Purchase.class).setup().get();
		idle();
		return p;
	}

	@Test
	public void buyOnTheUnpaidStoreFailsAndAdsStay() {
		// TelviTro stopping behind the Purchase screen must not take Purchase's observer away
		ActivityController<TelviTro> main = Robolectric.buildActivity(TelviTro.class, new Intent("tw.com.telvitro.HOME")).setup();
		Purchase p = Robolectric.buildActivity(Purchase.class).setup().get();
		// Stopped after Purchase is set up, so the buy below shows whether Purchase still receives
		// results.
		main.pause().stop();
		idle();
		for (int id : new int[] { R.id.btnbuy_1, R.id.btnbuy_2, R.id.btnbuy_3 }) {
			assertTrue(p.findViewById(id).isShown());
			assertTrue(p.findViewById(id).isEnabled());
		}
		assertEquals(p.getString(R.string.prod_support_desc), ((TextView) p.findViewById(R.id.txtdesc_3)).getText().toString());
		// Nothing was paid on the billing service, so the buy ends with the failure toast and
		// stores no order.
		p.findViewById(R.id.btnbuy_1).performClick();
		idle();
		assertEquals(p.getString(R.string.purchase_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(BillingStore.getOrders(p).isEmpty());
		assertFalse(UiUtils.hasPurchase(p));
	}

	@Test
	public void paidPurchaseShowsTheOrderAndRemovesAds() {
		// Runs AsyncTasks inline on the calling thread, so background work finishes within the
		// click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ScanTab scan = Robolectric.buildActivity(ScanTab.class).setup().get();
		LinearLayout ads = (LinearLayout) scan.findViewById(R.id.admobarea);
		assertTrue(ads.getChildAt(0) instanceof AdView);

		// Marks product p002 as paid before the screen opens, with the order id the reopened
		// screen should show.
		MarketBillingService.get(RuntimeEnvironment.getApplication()).pay("telvitro.p002", "GPA.42");
		Purchase p = openPurchase();
		p.findViewById(R.id.btnbuy_2).performClick();
		idle();
		assertEquals(p.getString(R.string.prod_removead_support_success), ShadowToast.getTextOfLatestToast());
		assertTrue(UiUtils.hasPurchase(p));

		// A second Purchase reads the stored order at start, so it shows the paid state without
		// another buy.
		Purchase again = openPurchase();
		assertEquals(View.VISIBLE, again.findViewById(R.id.btnpaid_2).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.btnbuy_2).getVisibility());
		assertEquals(again.getString(R.string.orderno, "GPA.42"), ((TextView) again.findViewById(R.id.txtdesc_2)).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.removead_area).getVisibility());
		// The ScanTab opened before the purchase has removed its AdView, so it reacts to the
		// stored order while it is open.
		assertEquals(0, ads.getChildCount());
		assertEquals(View.VISIBLE, scan.findViewById(R.id.topbanner).getVisibility());
		// A ScanTab built after the purchase hides its featured apps button.
		assertEquals(View.GONE, Robolectric.setupActivity(ScanTab.class).findViewById(R.id.btn_featuredapps).getVisibility());
	}

	@Test
	public void purchaseActivityRefusesTheUnsignedPurchase() {
		ActivityController<PurchaseActivity> c = Robolectric.buildActivity(PurchaseActivity.class).setup();
		PurchaseActivity a = c.get();
		// The product is paid at the billing service, yet the buy must fail; the test name marks
		// this purchase as unsigned.
		MarketBillingService.get(a).pay("telvitro.p001", "GPA.7");
		assertTrue(a.findViewById(R.id.btnbuy_1).isEnabled());
		a.findViewById(R.id.btnbuy_1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.purchase_fail), shadowOf(dialog).getMessage().toString());
		assertTrue(BillingStore.getOrders(a).isEmpty());
		c.destroy();
	}

	@Test
	public void featuredAppsRowsOpenTheLookoutDialogAndTheColorLink() {
		FeaturedApps f = Robolectric.buildActivity(FeaturedApps.class).setup().get();
		ListView list = (ListView) f.findViewById(android.R.id.list);
		// Two rows: the first opens a link directly, and the second opens a dialog with a market
		// button.
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("http://color.example", shadowOf(f).getNextStartedActivity().getDataString());
		shadowOf(list).performItemClick(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Button) dialog.findViewById(R.id.MarketButton)).performClick();
		Intent lookout = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, lookout.getAction());
		assertTrue(lookout.getDataString().startsWith("http://lookout."));
		// The market button also dismisses the dialog after starting its intent.
		assertFalse(dialog.isShowing());
	}
}
