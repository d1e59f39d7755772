/*
 * Receives the billing setup result for PurchaseActivity; on failure it shows dialog 2 and
 * returns, so no purchase query is ever made without billing.
 */
package tw.com.telvitro;

import tw.com.telvitro.billing.SetupListener;

/**
 * Ends PurchaseActivity's billing setup: without billing the not-supported dialog shows; with it
 * the products show and the store's purchases are looked up.
 */
final class BillingSetupCallback implements SetupListener {

	final PurchaseActivity activity;

	BillingSetupCallback(final PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(final boolean ok) {
		if (!ok) {
			activity.showDialog(2);
			return;
		}
		activity.refreshProductState();
		// The answer to this query arrives later on the activity's purchaseListener, not here.
		activity.billingHelper.queryPurchases(activity.purchaseListener);
	}
}
