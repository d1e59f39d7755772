/*
 * Sells three in-app products and shows which ones are already owned. onCreate wires the buy
 * buttons, builds the BillingHelper and starts setup. A buy click shows the progress dialog and
 * launches the purchase flow with REQUEST_CODE, and onActivityResult hands the result back to the
 * helper. The listener objects hold this activity, and BillingStore's saved orders drive
 * refreshProductState. PRODUCTS, buyButtons and descriptionViews share one index, so entry i of
 * each describes the same product, and the feedback link emails device details as an attachment.
 */
package tw.com.telvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import tw.com.telvitro.billing.BillingHelper;
import tw.com.telvitro.billing.ConsumeListener;
import tw.com.telvitro.billing.PurchaseInfo;
import tw.com.telvitro.billing.PurchaseListener;
import tw.com.telvitro.billing.SetupListener;
import tw.com.telvitro.license.LicenseKeyProvider;
import tw.com.telvitro.data.BillingStore;
import tw.com.telvitro.ui.UiUtils;

/**
 * Handles clicks for the three buy buttons and the feedback link through one onClick switch.
 */
public class PurchaseActivity extends SherlockActivity implements OnClickListener {

	LinearLayout removeAdArea, removeAdSupportArea, paidProductArea;
	/**
	 * Both arrays have three slots filled in onCreate, and index i lines up with PRODUCTS[i].
	 */
	View[] buyButtons;
	TextView[] descriptionViews;
	private TextView feedbacksView;
	/**
	 * Read in onCreate from the settings_multi_language preference, and empty when that key is
	 * unset.
	 */
	String language = "";

	static final String TAG = "Purchase";

	public static final int REQUEST_CODE = 20001;
	private static final int UNUSED_ONE = 1;
	private static final int UNUSED_TWO = 2;
	private static final int UNUSED_THREE = 3;

	/**
	 * purchase definitions
	 */
	public static final ProductInfo[] PRODUCTS = new ProductInfo[] {
			new ProductInfo("telvitro.p001", ManagedState.MANAGED, R.string.prod_removead_desc, "Remove"),
			new ProductInfo("telvitro.p002", ManagedState.MANAGED, R.string.prod_removead_support_desc, "RemoveSupport"),
			new ProductInfo("telvitro.p004", ManagedState.UNMANAGED, R.string.prod_support_desc, "Support"),
	};

	// The helper object
	BillingHelper billingHelper;

	/**
	 * Each listener is built with this activity, so billing callbacks can reach its views and
	 * helpers.
	 */
	PurchaseListener purchaseListener = new PurchaseListenerImpl(this);

	// Passed to the purchase flow
	ConsumeListener consumeListener = new ConsumeListenerImpl(this);

	SetupListener setupListener = new SetupListenerImpl(this);

	private ProgressDialog progressDialog;

	static void ignoreText(String text) {}

	/**
	 * Starts from the unpurchased layout and then checks each product against the stored orders by
	 * name. A stored MANAGED product swaps the two buy areas for the paid area; any other product
	 * gets its button shown and enabled, plus its description text. For example, with only the
	 * first product stored, the paid area shows, yet the third (UNMANAGED) button is still
	 * enabled.
	 */
	void refreshProductState() {
		removeAdArea.setVisibility(View.VISIBLE);
		removeAdSupportArea.setVisibility(View.VISIBLE);
		paidProductArea.setVisibility(View.GONE);

		Map<String, ?> purchasedItems = BillingStore.getOrders(this);
		// The bound is buyButtons.length (3), which also indexes PRODUCTS and descriptionViews.
		for (int i = 0; i < buyButtons.length; i++) {

			if (purchasedItems.containsKey(PRODUCTS[i].name) && PRODUCTS[i].management == ManagedState.MANAGED) {
				removeAdSupportArea.setVisibility(View.GONE);
				removeAdArea.setVisibility(View.GONE);
				paidProductArea.setVisibility(View.VISIBLE);
			} else {
				buyButtons[i].setVisibility(View.VISIBLE);
				buyButtons[i].setEnabled(true);
				descriptionViews[i].setText(PRODUCTS[i].version);
			}
		}
	}

	/**
	 * Disables every buy button.
	 */
	private void disableBuyButtons(boolean disableAll) {
		for (int i = 0; i < buyButtons.length; i++) {
			buyButtons[i].setEnabled(false);
		}
	}

	/**
	 * Writes content to a fixed file on external storage, using the platform default charset. Any
	 * exception, including a failed create or write, returns false; onClick uses the result to
	 * decide whether to attach the file.
	 */
	private static boolean saveTextToFile(String content) {
		try {
			File myFile = new File("/sdcard/iap.txt");
			myFile.createNewFile();
			FileOutputStream fout = new FileOutputStream(myFile);
			try {
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fout);
				myOutWriter.append(content);
				myOutWriter.close();
			} finally {
				fout.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton(R.string.manualKeyin_btn_ok, null);
		builder.create().show();
	}

	/**
	 * Uses the single dialog created in onCreate, so it must not be called before onCreate has
	 * run.
	 */
	final void showProgress(boolean show) {
		if (show)
			progressDialog.show();
		else
			progressDialog.dismiss();
	}

	/** Verifies the developer payload of a purchase. */
	final boolean verifyPurchase(PurchaseInfo purchase) {
		// Looks up the product whose name matches the purchase SKU and compares payloads. If no
		// product matches, the expected payload stays empty. Any exception, such as a null
		// payload, shows an alert and returns false.
		try {
			String payload = purchase.getDeveloperPayload();
			String productPayload = "";
			for (int i = 0; i < PRODUCTS.length; i++) {
				if (PRODUCTS[i].name.equals(purchase.getSku())) {
					productPayload = PRODUCTS[i].payload;
					break;
				}
			}
			return payload.equals(productPayload);
		} catch (Exception e) {
			UiUtils.showAlert(this,"", "catch2***" + e.toString(), "");
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onClick(View v) {
		// The tracker needs a context before getTracker is used in the cases below.
		EasyTracker.getInstance().setContext(this);
		switch (v.getId()) {
		case R.id.btnbuy_1:
			// launch the purchase UI procedure
			EasyTracker.getTracker().sendView("RemoveAds_Btn_Remove");
			// The dialog is shown before the flow starts.
			showProgress(true);
			Log.d(TAG, "Launching purchase flow for remove ads.");
			// Button i buys PRODUCTS[i], passing that product's payload, which verifyPurchase
			// later checks against the purchase.
			billingHelper.launchPurchaseFlow(this, PRODUCTS[0].name, REQUEST_CODE, this.consumeListener, PRODUCTS[0].payload);
			break;
		case R.id.btnbuy_2:
			EasyTracker.getTracker().sendView("RemoveAds_Btn_RemoveAndSupport");
			showProgress(true);
			Log.d(TAG, "Launching purchase flow for remove ads and support BarcodeApp.");
			billingHelper.launchPurchaseFlow(this, PRODUCTS[1].name, REQUEST_CODE, this.consumeListener, PRODUCTS[1].payload);
			break;
		case R.id.btnbuy_3:
			EasyTracker.getTracker().sendView("RemoveAds_Btn_Support");
			showProgress(true);
			Log.d(TAG, "Launching purchase flow for support BarcodeApp.");
			billingHelper.launchPurchaseFlow(this, PRODUCTS[2].name, REQUEST_CODE, this.consumeListener, PRODUCTS[2].payload);
			break;
		case R.id.feedbacks:
			try {
				String info = UiUtils.getDebugInfo(this);
				String android_version = android.os.Build.VERSION.RELEASE;
				String brand = android.os.Build.BRAND;
				String model = android.os.Build.MODEL;
				// The first line holds version|brand|model, followed by the debug info.
				info = android_version + "|" + brand + "|" + model + "\n" + info;
				boolean saveResult = PurchaseActivity.saveTextToFile (info);			

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "service@app-vendor.example" });
				intent.putExtra(Intent.EXTRA_SUBJECT, this.getApplicationContext().getString(R.string.iap_issue_sub));
				intent.putExtra(Intent.EXTRA_TEXT, this.getApplicationContext().getString(R.string.iap_issue_content));
				// The attachment is added only when the file was written, so a failed save still
				// sends the mail without it.
				if (saveResult) 
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/iap.txt"));
				
				startActivity(Intent.createChooser(intent, this.getApplicationContext().getString(R.string.iap_issue_sub)));
			} catch (android.content.ActivityNotFoundException anfe) {
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so it comes before the layout is
		// inflated.
		UiUtils.applyLanguage (this, false);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase);
		ActionBar actionBar = this.getSupportActionBar();
	   // Below API 14 the action bar and split bar get explicit backgrounds.
	   if (android.os.Build.VERSION.SDK_INT < 14) {
		   actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		   actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.bgsplitactionbar));	
		}

		this.buyButtons = new View[UNUSED_THREE];
		this.descriptionViews = new TextView[UNUSED_THREE];

		this.removeAdArea = (LinearLayout) findViewById(R.id.removead_area);
		this.removeAdSupportArea = (LinearLayout) findViewById(R.id.removead_support);
		this.paidProductArea = (LinearLayout) findViewById(R.id.paid_product);
		this.buyButtons[0] = findViewById(R.id.btnbuy_1);
		this.buyButtons[UNUSED_ONE] = findViewById(R.id.btnbuy_2);
		this.buyButtons[UNUSED_TWO] = findViewById(R.id.btnbuy_3);
		this.feedbacksView = (TextView) findViewById(R.id.feedbacks);
		this.feedbacksView.setOnClickListener(this);
		this.descriptionViews[0] = (TextView) findViewById(R.id.txtdesc_1);
		this.descriptionViews[UNUSED_ONE] = (TextView) findViewById(R.id.txtdesc_2);
		this.descriptionViews[UNUSED_TWO] = (TextView) findViewById(R.id.txtdesc_3);

		for (int i = 0; i < this.buyButtons.length; i++) {
			this.buyButtons[i].setOnClickListener(this);
		}
		// Buttons start disabled; refreshProductState is what enables them again.
		for (int i = 0; i < this.buyButtons.length; i++) {
			this.buyButtons[i].setEnabled(false);
		}

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog.setMessage(getText(R.string.wait_text));

		// Create the helper with the decoded license key
		this.billingHelper = new BillingHelper(this, LicenseKeyProvider.decode(LicenseKeyProvider.getEncodedKey()));

		// debug logging off
		this.billingHelper.enableDebugLogging(false);

		// Start setup
		this.billingHelper.startSetup(new BillingSetupCallback(this));
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		this.language = sharedPref.getString("settings_multi_language", "");	
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;

		switch (id) {
		// Id 1 is the connection failure dialog and id 2 the billing-unsupported dialog; any other
		// id returns null.
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.cannot_connect_title).setIcon(android.R.drawable.stat_sys_warning)
					.setMessage(R.string.cannot_connect_message).setCancelable(false).setPositiveButton(android.R.string.ok, null);
			dialog = builder.create();
			break;
		case 2:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.billing_not_supported_title).setIcon(android.R.drawable.stat_sys_warning)
					.setMessage(R.string.billing_not_supported_message).setCancelable(false).setPositiveButton(android.R.string.ok, null);
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dispose may throw IllegalArgumentException, which is logged so destruction still
		// completes; the field is then cleared.
		if (this.billingHelper != null) {
			try {
				this.billingHelper.dispose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		this.billingHelper = null;

	}
	
	@Override
	protected void onResume() {
      try {
         // Any RuntimeException from applying the language is swallowed, so super.onResume always
         // runs.
         UiUtils.applyLanguage (this, false);
      } catch (RuntimeException re) {
         
      }
      super.onResume();
   }
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each session opened here is closed in onStop.
		UiUtils.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
