/*
 * Builds form posts for login, registration or any ApiRequest, sends each with a new
 * DefaultHttpClient and returns the body as UTF-8 text. The last post started is kept so that
 * cancel, from any thread, can abort it; an aborted post lands in the catch and yields the empty
 * reply.
 */
package tw.com.telvitro.api;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts API requests (the RequestBuilder form) and returns the server's reply text, or "" when
 * the request fails or is cancelled. The system property "telvitro.api" names the server that
 * stands at RequestBuilder.BASE_URL; it defaults to this machine.
 */
public class ApiClient {

	public static final String SERVER_PROPERTY = "telvitro.api";

	/**
	 * Volatile so that cancel on another thread sees the post set by the latest request; cancel
	 * reaches only that one post.
	 */
	private volatile HttpPost post;

	public ApiClient() {
	}

	/**
	 * Logs in: acctype "q" with e-mail and password, "f" with a Facebook id and token.
	 */
	public String request(String acctype, String id, String token, String email, String pwd) {
		return request(new LoginRequest(accountParams(acctype, id, token, email, pwd)));
	}

	/**
	 * Registers an account; name is the extra sixth value.
	 */
	public String request(String acctype, String id, String token, String email, String pwd, String name) {
		Map params = accountParams(acctype, id, token, email, pwd);
		params.put(RegisterRequest.NAME, name);
		return request(new RegisterRequest(params));
	}

	public String request(ApiRequest apiRequest) {
		String url = apiRequest.getUrl();
		// Only URLs under BASE_URL are redirected, and they keep their tail: BASE_URL plus
		// "member" becomes the property's value plus "member".
		if (url.startsWith(RequestBuilder.BASE_URL)) {
			url = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8765/api/")
					+ url.substring(RequestBuilder.BASE_URL.length());
		}
		HttpPost httpPost = new HttpPost(url);
		post = httpPost;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(apiRequest.getParams(), "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			// Any exception here, whether from encoding, the network or an abort, yields "".
			return "";
		}
	}

	public void cancel() {
		HttpPost httpPost = post;
		if (httpPost != null) {
			httpPost.abort();
		}
	}

	/**
	 * Login and register forms share these five keys; a null argument is stored as a null value.
	 */
	private static Map accountParams(String acctype, String id, String token, String email, String pwd) {
		Map params = new HashMap();
		params.put(LoginRequest.ACCOUNT_TYPE, acctype);
		params.put(LoginRequest.ID, id);
		params.put(LoginRequest.TOKEN_KEY, token);
		params.put(LoginRequest.EMAIL, email);
		params.put(LoginRequest.PASSWORD, pwd);
		return params;
	}
}
