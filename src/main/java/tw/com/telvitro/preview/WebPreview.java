/*
 * Adds title, description and icon list getters over the JSON that PreviewStats.read accepted.
 */
package tw.com.telvitro.preview;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's preview from the API: title, description, icon URLs ("imgs") and counters.
 */
public class WebPreview extends PreviewStats {

	WebPreview(JSONObject json) {
		super(json);
	}

	public static WebPreview parse(String text) {
		JSONObject json = read(text);
		return json == null ? null : new WebPreview(json);
	}

	public final List getIcons() {
		List<String> icons = new ArrayList<String>();
		JSONArray imgs = json.optJSONArray("imgs");
		// A missing "imgs" array yields an empty list rather than null.
		for (int i = 0; imgs != null && i < imgs.length(); i++) {
			icons.add(imgs.optString(i));
		}
		return icons;
	}

	public final String getTitle() {
		// A missing title or desc reads as "".
		return json.optString("title");
	}

	public final String getDescription() {
		return json.optString("desc");
	}
}
