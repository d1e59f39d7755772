/*
 * Turns a raw Facebook response string into success or failure for a ProfileTab. onResult
 * normalizes the literal strings "false" and "true", parses the JSON and throws FacebookError when
 * it finds a recognized error field. JSON and Facebook errors are both logged and end by posting
 * FacebookErrorRunnable. On success the JSON text is stored in profileTab.facebookResult before
 * FacebookSuccessRunnable is posted, so the UI-thread code finds it already set.
 */
package tw.com.telvitro;

import android.util.Log;

import com.facebook.android.FacebookError;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.facebook.FacebookRequestCallback;

public final class FacebookResponseHandler extends FacebookRequestCallback {

	final ProfileTab profileTab;

	public FacebookResponseHandler(final ProfileTab profileTab) {
		this.profileTab = profileTab;
	}

	@Override
	public final void onResult(final String value) {
		try {
			String response;
			// "false" fails at once, while "true" is wrapped as a small object with an unquoted
			// key, which org.json accepts, because a bare boolean cannot be parsed as a
			// JSONObject.
			if (value.equals("false")) {
				throw new FacebookError("request failed");
			} else if (value.equals("true")) {
				response = "{value : true}";
			} else {
				response = value;
			}

			// Any of the error fields marks the response as failed
			JSONObject json = new JSONObject(response);
			if (json.has("error")) {
				JSONObject error = json.getJSONObject("error");
				throw new FacebookError(error.getString("message"), error.getString("type"),
						0);
			} else if (json.has("error_code") && json.has("error_msg")) {
				throw new FacebookError(json.getString("error_msg"), "",
						Integer.parseInt(json.getString("error_code")));
			} else if (json.has("error_code")) {
				throw new FacebookError("request failed", "",
						Integer.parseInt(json.getString("error_code")));
			} else if (json.has("error_msg")) {
				throw new FacebookError(json.getString("error_msg"));
			} else if (json.has("error_reason")) {
				throw new FacebookError(json.getString("error_reason"));
			}
			profileTab.facebookResult = json.toString();
			profileTab.runOnUiThread(new FacebookSuccessRunnable(this));
			// Returning here skips the error runnable below, which only the two catch paths reach.
			return;
		} catch (JSONException e) {
			Log.w("TelviTro-Facebook", "JSON Error in response");
		} catch (FacebookError e) {
			Log.w("TelviTro-Facebook", "Facebook Error: " + e.getMessage());
		}
		profileTab.runOnUiThread(new FacebookErrorRunnable(this));
	}
}
