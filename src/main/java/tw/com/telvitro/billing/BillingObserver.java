/*
 * Declares the four callbacks that PayService posts to the main thread through ObserverRegistry:
 * connection, purchase outcome, restore outcome and billing support; a subclass must implement all
 * of them.
 */
package tw.com.telvitro.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing service's answers on the main thread while registered with
 * ObserverRegistry.
 */
public abstract class BillingObserver {

	public BillingObserver(Activity activity, Handler handler) {
	}

	public abstract void onConnected();

	public abstract void onPurchaseResult(String id, BillingResponse response);

	public abstract void onRestoreResult(BillingResponse response);

	public abstract void onSupportChecked(boolean supported);
}
