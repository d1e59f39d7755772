/*
 * Wraps an API answer's JSON object. read accepts only a parsed object whose "ok" is true, and the
 * subclasses reuse it in their own parse.
 */
package tw.com.telvitro.preview;

import org.json.JSONObject;

/**
 * View and click counters of a preview answer from the app's API; null when the answer is no
 * JSON object or lacks "ok": true.
 */
public class PreviewStats {
	final JSONObject json;

	PreviewStats(JSONObject json) {
		this.json = json;
	}

	static JSONObject read(String text) {
		try {
			JSONObject json = new JSONObject(text);
			return json.optBoolean("ok") ? json : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static PreviewStats parse(String text) {
		JSONObject json = read(text);
		return json == null ? null : new PreviewStats(json);
	}

	public final String getViewCount() {
		// A missing counter reads as "-".
		return json.optString("view_count", "-");
	}

	public final String getClickCount() {
		return json.optString("click_count", "-");
	}
}
