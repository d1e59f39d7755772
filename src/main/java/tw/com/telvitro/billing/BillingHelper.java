/*
 * startSetup must run first, since every store call is skipped while service is null. A purchase
 * flow stores its request code, listener, sku and payload, then answers itself through
 * handleActivityResult. That method builds the PurchaseInfo and asks verify before telling the
 * listener.
 */
package tw.com.telvitro.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.MarketBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * In-app billing helper: sets up the store connection, runs purchase flows and accepts only
 * purchases whose data the store signed under the given public key.
 */
public class BillingHelper {

	static final String EXTRA_ORDER_ID = "orderId";
	static final String EXTRA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private final Context context;
	private final String publicKey;
	private MarketBillingService service;
	private boolean debug;
	/**
	 * Stays -1 until a flow starts; with listener also null, results before any flow return false.
	 */
	private int requestCode = -1;
	private ConsumeListener listener;
	private String sku;
	private String payload;

	public BillingHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(SetupListener setupListener) {
		service = MarketBillingService.get(context);
		setupListener.onSetupFinished(service.isBillingSupported());
	}

	/** The store answers the flow as an activity result for requestCode. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			ConsumeListener listener, String payload) {
		this.requestCode = requestCode;
		this.listener = listener;
		this.sku = sku;
		this.payload = payload;
		// Without setup the order id is null, which takes the cancelled path below.
		String orderId = service == null ? null : service.purchase(sku);
		Intent data = new Intent();
		data.putExtra(EXTRA_ORDER_ID, orderId);
		handleActivityResult(requestCode,
				orderId != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
	}

	/** False when the result is not a purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || listener == null) {
			return false;
		}
		ConsumeListener l = listener;
		// The listener is cleared before the callback, so one flow is answered once; a second
		// result with the same code returns false.
		listener = null;
		String orderId = data == null ? null : data.getStringExtra(EXTRA_ORDER_ID);
		// A cancelled flow or a missing order id reports failure with no purchase.
		if (resultCode != Activity.RESULT_OK || orderId == null) {
			l.onPurchaseFinished(false, null);
			return true;
		}
		PurchaseInfo purchase = new PurchaseInfo(sku, orderId, payload,
				data.getStringExtra(EXTRA_SIGNATURE));
		boolean ok = verify(purchase);
		if (debug) {
			Log.d("BillingHelper", "purchase " + sku + (ok ? " verified" : " signature refused"));
		}
		l.onPurchaseFinished(ok, purchase);
		return true;
	}

	/** The store's purchases for this user whose signature holds. */
	public void queryPurchases(PurchaseListener purchaseListener) {
		List<PurchaseInfo> found = new ArrayList<PurchaseInfo>();
		if (service != null) {
			for (Map.Entry<String, String> e : service.restore().entrySet()) {
				// The map's key and value fill the sku and order id places, with no payload or
				// signature.
				PurchaseInfo p = new PurchaseInfo(e.getKey(), e.getValue(), null, null);
				if (verify(p)) {
					found.add(p);
				}
			}
		}
		purchaseListener.onPurchasesQueried(found);
	}

	public void consume(PurchaseInfo purchase) {
		if (service != null) {
			service.consume(purchase.getSku());
		}
	}

	public void dispose() {
		// Later calls that need the store then skip it until startSetup runs again.
		service = null;
		listener = null;
	}

	private boolean verify(PurchaseInfo p) {
		// An empty key or signature fails at once; any later exception, such as a malformed key,
		// also fails.
		if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(p.signature)) {
			return false;
		}
		try {
			// The key is base64 X.509 RSA, checked with SHA1withRSA over signedData's UTF-8 bytes
			// against the base64 signature.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(p.signedData().getBytes("UTF-8"));
			return sig.verify(Base64.decode(p.signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
