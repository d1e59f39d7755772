/*
 * Receives the store's existing purchases after billing setup and records each one that
 * verifyPurchase accepts as an order; rejected ones are skipped without a message. The product
 * view is refreshed once after the whole list, even when it is empty.
 */
package tw.com.telvitro;

import java.util.List;

import tw.com.telvitro.billing.PurchaseInfo;
import tw.com.telvitro.billing.PurchaseListener;
import tw.com.telvitro.data.BillingStore;

/**
 * Records the store's purchases for PurchaseActivity whose payload matches their product.
 */
final class PurchaseListenerImpl implements PurchaseListener {

	final PurchaseActivity activity;

	PurchaseListenerImpl(final PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPurchasesQueried(final List<PurchaseInfo> purchases) {
		for (PurchaseInfo p : purchases) {
			if (activity.verifyPurchase(p)) {
				BillingStore.addOrder(activity, p.getSku(), p.getOrderId());
			}
		}
		activity.refreshProductState();
	}
}
