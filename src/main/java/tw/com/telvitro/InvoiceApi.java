/*
 * Fetches one term's winning numbers over HTTP and keeps the last parsed reply in the static field
 * last, which every prize getter reads. request blocks on the network and returns the raw body;
 * parseResult then replaces last. The getters therefore always reflect the most recent parse and
 * return an empty string for a missing key or after a failed parse, since optString is used
 * throughout.
 */
package tw.com.telvitro;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The winning-list service: request fetches one term's list, parseResult reads the reply and
 * keeps it for the prize getters.
 */
public final class InvoiceApi {
	private static final String BASE_URL = "https://api.einvoice.nat.gov.tw/PB2CAPIVAN";
	/**
	 * Shared by all callers and replaced rather than changed; it starts empty so the getters work
	 * before any parse.
	 */
	private static JSONObject last = new JSONObject();

	/** The reply body, or null on failure. The telvitro.invoice.host property sets another host. */
	public static String request(String term) {
		// When the system property is set it replaces the whole base before the query path is
		// appended.
		String base = System.getProperty("telvitro.invoice.host", BASE_URL);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(base
					+ "/invapp/InvApp?version=0.2&action=QryWinningList&invTerm=" + term).openConnection();
			// Only a read timeout is set; connecting uses the platform default.
			conn.setReadTimeout(25000);
			// A non-200 reply's error body is read and returned too, so a non-null result does not
			// by itself mean success; a null error stream ends in the catch and gives null.
			InputStream in = conn.getResponseCode() == 200 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the reply declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * On malformed input last is reset to empty and null is returned, so the previous term's
	 * numbers are not shown afterwards.
	 */
	public static JSONObject parseResult(String json) {
		try {
			last = new JSONObject(json);
			return last;
		} catch (Exception e) {
			last = new JSONObject();
			return null;
		}
	}

	public static String getSuperPrize() {
		return last.optString("superPrizeNo");
	}

	public static String getSpecialPrize() {
		return last.optString("spcPrizeNo");
	}

	public static String getFirstPrize1() {
		return last.optString("firstPrizeNo1");
	}

	public static String getFirstPrize2() {
		return last.optString("firstPrizeNo2");
	}

	public static String getFirstPrize3() {
		return last.optString("firstPrizeNo3");
	}

	public static String getSixAddon1() {
		return last.optString("sixthPrizeNo1");
	}

	public static String getSixAddon2() {
		return last.optString("sixthPrizeNo2");
	}

	public static String getSixAddon3() {
		return last.optString("sixthPrizeNo3");
	}
}
