/*
 * Shows a purchase screen for the three in-app products in PRODUCTS, whose order is shared by the
 * three view arrays, so index i of each array belongs to product i. onCreate sets up the
 * PayService and registers a PurchaseBillingObserver that is given the activity and a Handler. The
 * buy buttons stay disabled until refreshProductState reads the stored orders from BillingStore
 * and enables the ones still for sale. Buy clicks go to PayService.requestPurchase, and a failed
 * billing check or a failed request is reported through the two managed dialogs. The observer is
 * registered again in onStart and unregistered in onStop, and the service is released in
 * onDestroy.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import tw.com.telvitro.billing.PayService;
import tw.com.telvitro.data.BillingStore;
import tw.com.telvitro.purchasing.ObserverRegistry;

public class Purchase extends Activity implements View.OnClickListener {
	/**
	 * Order matters: entries 0, 1 and 2 map to btnbuy_1 to btnbuy_3, to the matching paid icons
	 * and description views, and to the fixed indexes in onClick. Only MANAGED entries can show as
	 * bought in refreshProductState.
	 */
	public static final ProductInfo[] PRODUCTS = {
		new ProductInfo("telvitro.p001", ManagedState.MANAGED, R.string.prod_removead_desc),
		new ProductInfo("telvitro.p002", ManagedState.MANAGED, R.string.prod_removead_support_desc),
		new ProductInfo("telvitro.p003", ManagedState.UNMANAGED, R.string.prod_support_desc)
	};
	LinearLayout removeAdArea;
	LinearLayout removeSupportArea;
	Button[] buyButtons;
	ImageView[] paidIcons;
	TextView[] descViews;
	
	int sdkVersion;
	
	private Handler handler;
	private PurchaseBillingObserver listener;
	PayService payService;
	private static final int CANNOT_CONNECT_DIALOG = 1;
	private static final int NOT_SUPPORTED_DIALOG = 2;
	private static final int FALLBACK_SDK = 3;
	
	/**
	 * Fills the %lang% and %region% placeholders of help_url with the lower-cased default locale,
	 * so a zh_TW locale gives "zh" and "tw". The dialog cannot be cancelled with back; OK only
	 * dismisses it, and the second button hands the built Uri to PurchaseViewIntentListener.
	 */
	private Dialog createAlertDialog(int titleId, int messageId) {
		String url = getString(R.string.help_url);
		if (url.contains("%lang%") || url.contains("%region%")) {
			Locale loc = Locale.getDefault();
			url = url.replace("%lang%", loc.getLanguage().toLowerCase()).replace("%region%", loc.getCountry().toLowerCase());
		}
		Uri loadUrl = Uri.parse(url);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning).setMessage(messageId).setCancelable(false).setPositiveButton(android.R.string.ok, null).setNegativeButton(R.string.learn_more, new PurchaseViewIntentListener(this, loadUrl));
		return builder.create();
	}
	
	private static String localize(String url) {
		if (url.contains("%lang%") || url.contains("%region%")) {
			Locale loc = Locale.getDefault();
			url = url.replace("%lang%", loc.getLanguage().toLowerCase()).replace("%region%", loc.getCountry().toLowerCase());
		}
		return url;
	}
	
	private void bindViews() {
		removeAdArea = (LinearLayout) findViewById(R.id.removead_area);
		removeSupportArea = (LinearLayout) findViewById(R.id.removead_support);
		buyButtons[0] = (Button) findViewById(R.id.btnbuy_1);
		buyButtons[1] = (Button) findViewById(R.id.btnbuy_2);
		buyButtons[2] = (Button) findViewById(R.id.btnbuy_3);
		paidIcons[0] = (ImageView) findViewById(R.id.btnpaid_1);
		paidIcons[1] = (ImageView) findViewById(R.id.btnpaid_2);
		paidIcons[2] = (ImageView) findViewById(R.id.btnpaid_3);
		descViews[0] = (TextView) findViewById(R.id.txtdesc_1);
		descViews[1] = (TextView) findViewById(R.id.txtdesc_2);
		descViews[2] = (TextView) findViewById(R.id.txtdesc_3);
		
		for (int i = 0; i < buyButtons.length; i++) {
			buyButtons[i].setEnabled(false);
		}
	}
	
	private void disableBuyButtons() {
		for (int i = 0; i < buyButtons.length; i++) {
			buyButtons[i].setEnabled(false);
		}
	}
	
	/**
	 * Rebuilds every row from the stored orders, so it can run again after a purchase or restore
	 * without leftover state. Both areas are made visible first, and only an owned product hides
	 * one of them again.
	 */
	void refreshProductState() {
		removeAdArea.setVisibility(View.VISIBLE);
		removeSupportArea.setVisibility(View.VISIBLE);
		Map<String, String> records = BillingStore.getOrders(this);
		for (int i = 0; i < buyButtons.length; i++) {
			// An UNMANAGED product never takes this branch, so p003 keeps its enabled buy button
			// even when it appears in the order map.
			if (records.containsKey(PRODUCTS[i].name) && PRODUCTS[i].management == ManagedState.MANAGED) {
				buyButtons[i].setVisibility(View.GONE);
				paidIcons[i].setVisibility(View.VISIBLE);
				String orderNo = records.get(PRODUCTS[i].name);
				// Replaces the product description with the orderno format, filled with that
				// product's stored order number.
				descViews[i].setText(String.format(getString(R.string.orderno), orderNo));
				// Owning p001 hides the p002 area and owning p002 hides the p001 area; version
				// holds the description resource id that tells the two apart.
				if (PRODUCTS[i].version == R.string.prod_removead_desc) {
					removeSupportArea.setVisibility(View.GONE);
				}
				else if (PRODUCTS[i].version == R.string.prod_removead_support_desc) {
					removeAdArea.setVisibility(View.GONE);
				}
			}
			else {
				paidIcons[i].setVisibility(View.GONE);
				buyButtons[i].setVisibility(View.VISIBLE);
				buyButtons[i].setEnabled(true);
				descViews[i].setText(PRODUCTS[i].version);
			}
		}
	}
	
	/**
	 * Restores transactions only while the first-install flag is still unset. This uses the same
	 * preference file as TelviTro.checkTrial.
	 */
	void syncPurchases() {
		SharedPreferences prefs = getSharedPreferences(TelviTro.class.getName(), MODE_PRIVATE);  
		// A flag that was never written reads as false, which triggers a restore.
		boolean firstInstall = prefs.getBoolean("settings_firstinstall", false);
		if (!firstInstall) {
			payService.restoreTransactions();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase);
		
		// Sized to match PRODUCTS; refreshProductState and the loops index all three arrays
		// together.
		buyButtons = new Button[3];
		paidIcons = new ImageView[3];
		descViews = new TextView[3];
		// Created here, so it binds to the main thread's looper before it is handed to the
		// observer.
		handler = new Handler();
		listener = new PurchaseBillingObserver(this, this, handler);
		payService = new PayService();
		payService.init(this);
		
		// Bind views.
		removeAdArea = (LinearLayout) findViewById(R.id.removead_area);
		removeSupportArea = (LinearLayout) findViewById(R.id.removead_support);
		buyButtons[0] = (Button) findViewById(R.id.btnbuy_1);
		buyButtons[1] = (Button) findViewById(R.id.btnbuy_2);
		buyButtons[2] = (Button) findViewById(R.id.btnbuy_3);
		paidIcons[0] = (ImageView) findViewById(R.id.btnpaid_1);
		paidIcons[1] = (ImageView) findViewById(R.id.btnpaid_2);
		paidIcons[2] = (ImageView) findViewById(R.id.btnpaid_3);
		descViews[0] = (TextView) findViewById(R.id.txtdesc_1);
		descViews[1] = (TextView) findViewById(R.id.txtdesc_2);
		descViews[2] = (TextView) findViewById(R.id.txtdesc_3);
		// The buttons stay disabled until refreshProductState enables the ones not yet owned.
		disableBuyButtons();
		
		ObserverRegistry.register(listener);
		
		// A false result opens CANNOT_CONNECT_DIALOG, but the activity stays open.
		if (!payService.checkBillingSupported()) {
			showDialog(CANNOT_CONNECT_DIALOG);
		}
		try {
			// Build.VERSION.SDK is a string; an unparsable value falls back to 3.
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = FALLBACK_SDK;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ObserverRegistry.register(listener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		PurchaseBillingObserver listener = this.listener;
		ObserverRegistry.unregister(listener);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than the two constants returns null.
		Dialog dialog = null;
		switch (id) {
		case CANNOT_CONNECT_DIALOG:
			dialog = createAlertDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
			break;
		case NOT_SUPPORTED_DIALOG:
			dialog = createAlertDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		payService.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnbuy_1:
			// The second argument is a per-product label sent with the request; a false return
			// shows NOT_SUPPORTED_DIALOG.
			if (!payService.requestPurchase(PRODUCTS[0].name, "Remove")) {
				showDialog(NOT_SUPPORTED_DIALOG);
			}
			break;
		case R.id.btnbuy_2:
			if (!payService.requestPurchase(PRODUCTS[1].name, "RemoveSupport")) {
				showDialog(NOT_SUPPORTED_DIALOG);
			}
			break;
		case R.id.btnbuy_3:
			if (!payService.requestPurchase(PRODUCTS[2].name, "Support")) {
				showDialog(NOT_SUPPORTED_DIALOG);
			}
			break;
		}
	}
	
}
