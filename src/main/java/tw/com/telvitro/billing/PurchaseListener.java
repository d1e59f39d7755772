/*
 * Single callback that delivers all queried purchases as one list.
 */
package tw.com.telvitro.billing;

import java.util.List;

/** Hears the purchases the store holds for this user, each with a valid signature. */
public interface PurchaseListener {
	void onPurchasesQueried(List<PurchaseInfo> purchases);
}
