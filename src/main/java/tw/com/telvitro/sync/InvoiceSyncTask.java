/*
 * Runs one invoice prize check for InvoiceService on a background thread. onPreExecute and
 * onPostExecute set the service's running flag around doInBackground. doInBackground walks
 * unchecked invoices in NO order, looks up each term's winning numbers once per run and writes a
 * prize level back through the invoice URI. The finished task broadcasts to the widget and stops
 * the service.
 */
package tw.com.telvitro.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tw.com.telvitro.InvoiceApi;
import tw.com.telvitro.provider.InvoiceProvider;

/**
 * InvoiceService's work: fetches the winning list of each term that unchecked invoices belong
 * to (kept in "GUIProfile" as the invoice screens keep them), writes each invoice's prize status,
 * and tells the prize widget to refresh.
 */
final class InvoiceSyncTask extends AsyncTask<Void, Void, Void> {
	static final String WIDGET_ACTION = "tw.telvitro.invprize.widget";
	final InvoiceService service;

	InvoiceSyncTask(InvoiceService service) {
		this.service = service;
	}

	@Override
	protected void onPreExecute() {
		service.running = true;
	}

	@Override
	protected Void doInBackground(Void... none) {
		SharedPreferences prefs = service.context.getSharedPreferences("GUIProfile", Context.MODE_PRIVATE);
		Cursor c = service.contentResolver.query(InvoiceProvider.INVOICE_URI, InvoiceProvider.INVOICE_COLUMNS,
				"PROPID_STATUS = ?", new String[] { "0" }, "NO asc limit " + service.limit);
		if (c == null) {
			return null;
		}
		Map<String, Map<String, String>> winners = new HashMap<String, Map<String, String>>();
		while (c.moveToNext() && !isCancelled()) {
			String term = c.getString(2);
			// containsKey rather than get: a term whose lookup failed is cached as null and is not
			// fetched again in this run.
			if (!winners.containsKey(term)) {
				winners.put(term, termWinners(prefs, term));
			}
			Map<String, String> w = winners.get(term);
			// With no winners yet, the invoice keeps status 0 and is checked again on the next
			// run.
			if (w != null) {
				ContentValues cv = new ContentValues();
				// Column 1 is the key, and its first three characters are dropped before matching.
				cv.put("PROPID_STATUS", level(c.getString(1).substring(3), w));
				service.contentResolver.update(InvoiceProvider.INVOICE_URI, cv, "NO =?", new String[] { c.getString(0) });
			}
		}
		c.close();
		return null;
	}

	/** The term's numbers from prefs, fetched and stored first when missing; null if not drawn. */
	private static Map<String, String> termWinners(SharedPreferences prefs, String term) {
		Map<String, String> m = new HashMap<String, String>();
		// The value is stored as the map's toString, e.g. {SUPER=12345678, SPECIAL=87654321,
		// FIRST=a;b;c, SIXADDON=x}.
		String stored = prefs.getString("TERM_" + term, "");
		if (stored.length() == 0) {
			try {
				JSONObject o = InvoiceApi.parseResult(InvoiceApi.request(term));
				// An answer other than code 200, or any exception, stores nothing, so a later run
				// tries the term again.
				if (o == null || !o.getString("code").equals("200")) {
					return null;
				}
				m.put("SUPER", InvoiceApi.getSuperPrize());
				m.put("SPECIAL", InvoiceApi.getSpecialPrize());
				m.put("FIRST", join(InvoiceApi.getFirstPrize1(), InvoiceApi.getFirstPrize2(), InvoiceApi.getFirstPrize3()));
				m.put("SIXADDON", join(InvoiceApi.getSixAddon1(), InvoiceApi.getSixAddon2(), InvoiceApi.getSixAddon3()));
				String list = prefs.getString("TERMLISTS", "");
				SharedPreferences.Editor e = prefs.edit().putString("TERM_" + term, m.toString());
				// Wrapping both sides in ; matches whole entries only: the list A;BC does not
				// count term B as present.
				if (!(";" + list + ";").contains(";" + term + ";")) {
					e.putString("TERMLISTS", list.length() > 0 ? list + ";" + term : term);
				}
				e.commit();
				return m;
			} catch (Exception ex) {
				return null;
			}
		}
		// Splitting on runs of braces, =, commas and spaces gives ["", key, value, key, value,
		// ...]; the leading empty string is why i starts at 1.
		String[] pair = stored.split("[\\{\\}\\=\\, ]++");
		for (int i = 1; i + 1 < pair.length; i += 2) {
			m.put(pair[i], pair[i + 1]);
		}
		return m;
	}

	private static String join(String a, String b, String c) {
		// Collapses empty parts: "1", "", "3" gives "1;3".
		return (a + ";" + b + ";" + c).replaceAll(";+", ";").replaceAll("^;|;$", "");
	}

	/** The prize level of an 8-digit number: 1 super, 2 special, 3-8 first by matching tail, -1 none. */
	static int level(String number, Map<String, String> w) {
		if (number.equals(w.get("SUPER"))) {
			return 1;
		}
		if (number.equals(w.get("SPECIAL"))) {
			return 2;
		}
		int best = -1;
		for (String n : split(w.get("FIRST"))) {
			// The longest matching tail wins for each first-prize number, and only 8-digit numbers
			// count. lvl = 11 - tail maps 8 digits to level 3 and 3 digits to level 8.
			for (int tail = 8; tail >= 3 && n.length() == 8; tail--) {
				if (number.endsWith(n.substring(8 - tail))) {
					// Example: number 12345678 against 99945678 first matches at tail 5 (45678),
					// which gives level 6.
					int lvl = 11 - tail;
					// Across several first-prize numbers the smallest level, the larger prize, is
					// kept.
					best = best == -1 ? lvl : Math.min(best, lvl);
					break;
				}
			}
		}
		for (String n : split(w.get("SIXADDON"))) {
			// An add-on match gives level 8 only when no first-prize tail matched.
			if (best == -1 && n.length() > 0 && number.endsWith(n)) {
				best = 8;
			}
		}
		return best;
	}

	private static String[] split(String list) {
		return list == null || list.length() == 0 ? new String[0] : list.split(";");
	}

	@Override
	protected void onPostExecute(Void v) {
		service.running = false;
		// setPackage keeps the refresh broadcast inside this app.
		service.context.sendBroadcast(new Intent(WIDGET_ACTION).setPackage(service.context.getPackageName()));
		service.stopSelf();
	}
}
