/*
 * Stand-in for the app store's in-app billing service (Android Market / Google Play billing),
 * one per application. It answers unpaid: billing is supported, a purchase does not go through and
 * a restore returns nothing, unless a test's own call (pay) lets a product's purchase succeed.
 */
package com.android.vending.billing;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class MarketBillingService {

	private static final Map<Context, MarketBillingService> SERVICES =
			new WeakHashMap<Context, MarketBillingService>();

	private final Map<String, String> payable = new LinkedHashMap<String, String>();
	private final Map<String, String> owned = new LinkedHashMap<String, String>();

	public static synchronized MarketBillingService get(final Context context) {
		Context app = context.getApplicationContext();
		MarketBillingService service = SERVICES.get(app);
		if (service == null) {
			service = new MarketBillingService();
			SERVICES.put(app, service);
		}
		return service;
	}

	/** A test's own call: the next purchase of sku is paid, under this order number. */
	public synchronized void pay(final String sku, final String orderId) {
		payable.put(sku, orderId);
	}

	public boolean isBillingSupported() {
		return true;
	}

	/** Returns the order number of a paid purchase, or null when it did not go through. */
	public synchronized String purchase(final String sku) {
		String orderId = payable.remove(sku);
		if (orderId != null) {
			owned.put(sku, orderId);
		}
		return orderId;
	}

	/** The products bought and not consumed, sku to order number. */
	public synchronized Map<String, String> restore() {
		return new LinkedHashMap<String, String>(owned);
	}

	/** Uses up a bought product; false if it is not owned. */
	public synchronized boolean consume(final String sku) {
		return owned.remove(sku) != null;
	}
}
