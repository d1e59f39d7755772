/*
 * Unlike BillingSetupCallback, it never queries the store's purchases, and a failed setup uses
 * dialog 1 instead of dialog 2.
 */
package tw.com.telvitro;

import tw.com.telvitro.billing.SetupListener;

/**
 * A setup listener for PurchaseActivity that only shows the products, or the cannot-connect
 * dialog.
 */
final class SetupListenerImpl implements SetupListener {

	final PurchaseActivity activity;

	SetupListenerImpl(final PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(final boolean ok) {
		if (ok) {
			activity.refreshProductState();
		} else {
			activity.showDialog(1);
		}
	}
}
