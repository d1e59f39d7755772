/*
 * Reacts to billing events for the Purchase screen. Connecting triggers syncPurchases. A
 * successful purchase shows a toast chosen by product id and, when sdkVersion is below 8, restores
 * through payService for "Remove" and "RemoveSupport". Failures other than a user cancel show a
 * generic failure toast. A successful restore writes to the preference file named after TelviTro,
 * and the support check either refreshes product state and syncs, or shows dialog 2.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import tw.com.telvitro.billing.BillingObserver;
import tw.com.telvitro.billing.BillingResponse;
import tw.com.telvitro.ui.UiUtils;

final class PurchaseBillingObserver extends BillingObserver {

	final Purchase purchase;

	public PurchaseBillingObserver(final Purchase purchase,
			final Activity activity, final Handler handler) {
		super(activity, handler);
		this.purchase = purchase;
	}

	@Override
	public final void onConnected() {
		purchase.syncPurchases();
	}

	@Override
	public final void onPurchaseResult(final String productId,
			final BillingResponse response) {
		if (response == BillingResponse.RESULT_OK) {
			// Product ids are compared exactly; a successful unknown id shows no toast but still
			// reaches the sdkVersion check.
			if (productId.equals("Remove")) {
				Toast.makeText(purchase, R.string.prod_removead_success,
						Toast.LENGTH_SHORT).show();
			} else if (productId.equals("RemoveSupport")) {
				Toast.makeText(purchase,
						R.string.prod_removead_support_success,
						Toast.LENGTH_SHORT).show();
			} else if (productId.equals("Support")) {
				Toast.makeText(purchase, R.string.prod_support_success,
						Toast.LENGTH_SHORT).show();
			}

			// The restore follows a purchase only for these two ids and only when sdkVersion is
			// below 8; at 8 or higher no restore is started here.
			if (purchase.sdkVersion < 8) {
				if (productId.equals("Remove")
						|| productId.equals("RemoveSupport")) {
					purchase.payService.restore();
				}
			}
		} else if (response != BillingResponse.RESULT_USER_CANCELED) {
			// Reached for every non-OK response except RESULT_USER_CANCELED, so a user cancel
			// shows nothing.
			Toast.makeText(purchase, R.string.purchase_fail,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onRestoreResult(final BillingResponse response) {
		if (response == BillingResponse.RESULT_OK) {
			// Writes the preference file named after TelviTro, the same keys
			// TelviTroBillingObserver writes. Nothing is written unless the restore returned
			// RESULT_OK.
			SharedPreferences.Editor editor = purchase.getSharedPreferences(
					TelviTro.class.getName(), Context.MODE_PRIVATE).edit();
			editor.putBoolean("settings_firstinstall", true);
			editor.putString("LastRestoreDate",
					UiUtils.currentTimestamp());
			editor.commit();
		}
	}

	@Override
	public final void onSupportChecked(final boolean supported) {
		if (supported) {
			purchase.refreshProductState();
			purchase.syncPurchases();
		} else {
			purchase.showDialog(2);
		}
	}
}
