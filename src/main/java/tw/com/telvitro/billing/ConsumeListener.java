/*
 * Single-method callback in which the success flag and the purchase arrive together.
 */
package tw.com.telvitro.billing;

/** Hears the end of a purchase flow; purchase is null when the store sold nothing. */
public interface ConsumeListener {
	void onPurchaseFinished(boolean ok, PurchaseInfo purchase);
}
