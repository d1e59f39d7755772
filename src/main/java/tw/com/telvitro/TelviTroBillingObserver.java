package tw.com.telvitro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import tw.com.telvitro.billing.BillingObserver;
import tw.com.telvitro.billing.BillingResponse;
import tw.com.telvitro.ui.UiUtils;

/**
 * Billing observer for the main TelviTro screen. Only restore and support-check results have any
 * effect.
 */
final class TelviTroBillingObserver extends BillingObserver {

	final TelviTro telviTro;

	public TelviTroBillingObserver(final TelviTro telviTro,
			final Activity activity, final Handler handler) {
		super(activity, handler);
		this.telviTro = telviTro;
	}

	@Override
	public final void onConnected() {
		// Do nothing
	}

	@Override
	public final void onPurchaseResult(final String productId,
			final BillingResponse response) {
		// Do nothing
	}

	@Override
	public final void onRestoreResult(final BillingResponse response) {
		// Same preference writes as PurchaseBillingObserver, into the file named after TelviTro.
		// They happen only when the restore succeeded.
		if (response == BillingResponse.RESULT_OK) {
			SharedPreferences.Editor editor = telviTro.getSharedPreferences(
					TelviTro.class.getName(), Context.MODE_PRIVATE).edit();
			editor.putBoolean("settings_firstinstall", true);
			editor.putString("LastRestoreDate",
					UiUtils.currentTimestamp());
			editor.commit();
		}
	}

	@Override
	public final void onSupportChecked(final boolean supported) {
		// The trial check runs only when billing is supported, and an unsupported result is
		// ignored here.
		if (supported) {
			telviTro.checkTrial();
		}
	}
}
