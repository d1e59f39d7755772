/*
 * Static helpers over one private preferences file. Each bought product is stored under a fixed
 * prefix plus its product id and holds the order id; getOrders strips the prefix to rebuild the
 * map.
 */
package tw.com.telvitro.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchase store: the stored (encoded) store key and the order number of each product
 * bought, in the preferences file that ActivityHelper listens to, so a purchase refreshes the
 * ad area.
 */
public class BillingStore {
	public static final String FILE = "telvitro-properity";
	private static final String KEY = "storekey";
	private static final String ORDER = "order_";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void init(Context ctx) {
		// Only opens the file and writes nothing.
		prefs(ctx);
	}

	public static String readKey(Context ctx) {
		return prefs(ctx).getString(KEY, "");
	}

	/** Product id to order number, for each product bought. */
	public static Map<String, String> getOrders(Context ctx) {
		Map<String, String> orders = new HashMap<String, String>();
		// Keys without the prefix, such as the store key, are skipped; order_pro holding A1 gives
		// pro mapped to A1.
		for (Map.Entry<String, ?> e : prefs(ctx).getAll().entrySet()) {
			if (e.getKey().startsWith(ORDER)) {
				orders.put(e.getKey().substring(ORDER.length()), String.valueOf(e.getValue()));
			}
		}
		return orders;
	}

	public static void addOrder(Context ctx, String productId, String orderId) {
		// A later purchase of the same product overwrites the earlier order id.
		prefs(ctx).edit().putString(ORDER + productId, orderId == null ? "" : orderId).commit();
	}
}
