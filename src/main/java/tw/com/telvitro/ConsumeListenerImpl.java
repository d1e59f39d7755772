/*
 * Finishes a purchase for PurchaseActivity: the progress indicator is hidden first whatever the
 * outcome, and a failed or unverified purchase only shows the failure message.
 */
package tw.com.telvitro;

import tw.com.telvitro.billing.ConsumeListener;
import tw.com.telvitro.billing.PurchaseInfo;
import tw.com.telvitro.data.BillingStore;

/**
 * Ends PurchaseActivity's purchase flow: a verified purchase is consumed when its product can be
 * bought again, else recorded; anything else shows the failure message.
 */
final class ConsumeListenerImpl implements ConsumeListener {

	final PurchaseActivity activity;

	ConsumeListenerImpl(final PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(final boolean ok, final PurchaseInfo purchase) {
		activity.showProgress(false);
		if (!ok || !activity.verifyPurchase(purchase)) {
			activity.showMessage(activity.getString(R.string.purchase_fail));
			return;
		}
		// The loop does not stop at the first match, so every product whose name equals the SKU is
		// handled; an unknown SKU changes nothing.
		for (ProductInfo product : PurchaseActivity.PRODUCTS) {
			if (product.name.equals(purchase.getSku())) {
				// MANAGED products are kept as an order record in BillingStore; every other
				// product is consumed through the billing helper instead.
				if (product.management == ManagedState.MANAGED) {
					BillingStore.addOrder(activity, purchase.getSku(), purchase.getOrderId());
				} else {
					activity.billingHelper.consume(purchase);
				}
			}
		}
		// Runs after every verified purchase, whether or not a product matched.
		activity.refreshProductState();
	}
}
