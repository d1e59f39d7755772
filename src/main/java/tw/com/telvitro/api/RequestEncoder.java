/*
 * Copies a form's values into a new RequestBuilder, adds its type, and wraps the builder in an
 * ApiRequest whose params are paired when they are read.
 */
package tw.com.telvitro.api;

import java.util.List;
import java.util.Map;

/**
 * Encodes a form for the API as a request: its values and its type in the RequestBuilder form,
 * posted to the member path (type 8 is the member form of JoinBonus).
 */
public final class RequestEncoder {

	private static final String MEMBER_PATH = "member";

	private RequestEncoder() {
	}

	public static ApiRequest encode(final int type, final Map params) {
		final RequestBuilder builder = new RequestBuilder();
		builder.params.putAll(params);
		// This is put after putAll, so any "type" key in params is replaced: encode(8, form)
		// always posts type 8.
		builder.params.put("type", Integer.valueOf(type));
		return new ApiRequest() {
			@Override
			public String getUrl() {
				return RequestBuilder.BASE_URL + MEMBER_PATH;
			}

			@Override
			public List getParams() {
				return builder.toPairs();
			}
		};
	}
}
