/*
 * Parses the same way as WebPreview and exposes the title under a product name.
 */
package tw.com.telvitro.preview;

import org.json.JSONObject;

/**
 * A product's preview from the API's search: the web preview's fields, the product's name being
 * its title.
 */
public final class ProductPreview extends WebPreview {

	private ProductPreview(JSONObject json) {
		super(json);
	}

	public static ProductPreview parse(String text) {
		JSONObject json = read(text);
		// Null when read rejects the text, as in every preview type.
		return json == null ? null : new ProductPreview(json);
	}

	public final String getProductName() {
		return getTitle();
	}
}
