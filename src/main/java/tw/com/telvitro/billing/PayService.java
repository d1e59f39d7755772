/*
 * Wraps MarketBillingService with synchronous calls and posts each outcome to the main looper,
 * where it goes to whatever observer ObserverRegistry returns when the post runs. init must come
 * first: until then, and after release, service is null, so requests return false or do nothing.
 * Purchases the store confirms and restored purchases are written with BillingStore.addOrder
 * before the answer is posted, so the stored orders are already current when an observer hears the
 * result.
 */
package tw.com.telvitro.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;

import java.util.Map;

import tw.com.telvitro.data.BillingStore;
import tw.com.telvitro.purchasing.ObserverRegistry;

/**
 * Client of the store's billing service. Each request is answered later, on the main thread, to
 * the registered observer; purchases the store confirms are recorded in BillingStore.
 */
public class PayService {

	/**
	 * Bound to the main looper, so answers reach observers on the UI thread whatever thread made
	 * the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private MarketBillingService service;

	/** Connects to the billing service; the observer hears onConnected. */
	public void init(Context ctx) {
		// Only the application context is kept, so no activity is held after it ends.
		context = ctx.getApplicationContext();
		service = MarketBillingService.get(context);
		report(new Answer() {
			void to(BillingObserver o) {
				o.onConnected();
			}
		});
	}

	public boolean checkBillingSupported() {
		if (service == null) {
			return false;
		}
		final boolean supported = service.isBillingSupported();
		report(new Answer() {
			void to(BillingObserver o) {
				o.onSupportChecked(supported);
			}
		});
		// True means only that the question was asked; the answer arrives later through
		// onSupportChecked.
		return true;
	}

	/** The tag comes back as the result's id. False if the request could not be sent. */
	public boolean requestPurchase(final String sku, final String tag) {
		if (service == null) {
			return false;
		}
		String orderId = service.purchase(sku);
		if (orderId != null) {
			BillingStore.addOrder(context, sku, orderId);
		}
		// A null order id is the only failure signal: null gives RESULT_ERROR and any id gives
		// RESULT_OK.
		final BillingResponse response = orderId != null ? BillingResponse.RESULT_OK
				: BillingResponse.RESULT_ERROR;
		report(new Answer() {
			void to(BillingObserver o) {
				o.onPurchaseResult(tag, response);
			}
		});
		return true;
	}

	/** Records every purchase the store still holds for this user. */
	public void restoreTransactions() {
		if (service == null) {
			return;
		}
		for (Map.Entry<String, String> e : service.restore().entrySet()) {
			BillingStore.addOrder(context, e.getKey(), e.getValue());
		}
		report(new Answer() {
			void to(BillingObserver o) {
				o.onRestoreResult(BillingResponse.RESULT_OK);
			}
		});
	}

	public void restore() {
		restoreTransactions();
	}

	/** Disconnects; answers still on their way are dropped. */
	public void release() {
		service = null;
	}

	/** Answers after the caller's current work, to the observer registered by then. */
	private void report(final Answer answer) {
		handler.post(new Runnable() {
			public void run() {
				BillingObserver o = ObserverRegistry.current();
				// The answer is dropped when release ran between the post and the run, or when no
				// observer is registered at that moment.
				if (service != null && o != null) {
					answer.to(o);
				}
			}
		});
	}

	private abstract static class Answer {
		abstract void to(BillingObserver o);
	}
}
