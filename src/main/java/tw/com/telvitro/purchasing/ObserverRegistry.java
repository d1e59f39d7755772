/*
 * A synchronized single slot: register replaces whatever observer was there, and attach and detach
 * are plain aliases of register and unregister.
 */
package tw.com.telvitro.purchasing;

import tw.com.telvitro.billing.BillingObserver;

/**
 * Holds the one observer that billing answers go to. Only the observer itself can be removed, so
 * a screen that stops does not drop the observer of the screen in front of it.
 */
public final class ObserverRegistry {

	private static BillingObserver current;

	public static synchronized void register(BillingObserver observer) {
		current = observer;
	}

	public static synchronized void unregister(BillingObserver observer) {
		// The identity check means that if screen B registered after screen A, A's later
		// unregister leaves B in place.
		if (current == observer) {
			current = null;
		}
	}

	public static void attach(BillingObserver observer) {
		register(observer);
	}

	public static void detach(BillingObserver observer) {
		unregister(observer);
	}

	public static synchronized BillingObserver current() {
		return current;
	}
}
