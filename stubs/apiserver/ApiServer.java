/*
 * Stand-in for the app's own API server (RequestBuilder.BASE_URL), which can't be had here: a
 * small working replacement on this machine (loopback), serving the endpoints the app posts to.
 * Each request is a form with one field, syncdata, holding a JSON object; each reply is JSON with
 * code (0 = done) and msg. Run: java apiserver.ApiServer [port] (default 8765).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer implements HttpHandler {

	static final int MAX_COUNT = 500;

	/** One account: e-mail or Facebook id, its synced rows and the member form. */
	public static final class Account {
		public String email = "";
		String pwd = "", fbid = "", name = "";
		public final String identity = UUID.randomUUID().toString();
		int version;
		int nextCode;
		public final List<JSONObject> rows = new ArrayList<JSONObject>();
		public JSONObject member;
	}

	public final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, int[]> counters = new HashMap<String, int[]>();
	private final HttpServer server;

	private ApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", this);
		server.start();
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	/** The URL the app's RequestBuilder.BASE_URL stands for on this server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("API stand-in at " + s.baseUrl());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JSONObject reply;
		try {
			JSONObject in = readForm(exchange.getRequestBody());
			synchronized (this) {
				reply = answer(path.substring(path.lastIndexOf('/') + 1), in,
						exchange.getRequestHeaders().getFirst("Host"));
			}
		} catch (JSONException e) {
			reply = refusal(400, "Bad request: " + e.getMessage());
		}
		byte[] body = reply.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static JSONObject readForm(InputStream in) throws IOException, JSONException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		for (String pair : buf.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals("syncdata")) {
				return new JSONObject(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		throw new JSONException("no syncdata");
	}

	private JSONObject answer(String endpoint, JSONObject in, String host) throws JSONException {
		if (endpoint.equals("login") || endpoint.equals("register")) {
			return account(endpoint.equals("register"), in, host);
		}
		if (endpoint.equals("preview") || endpoint.equals("search") || endpoint.equals("pageparse")) {
			return lookup(endpoint, in);
		}
		Account acc = byIdentity(in.optString("identity"));
		if (acc == null) {
			return refusal(401, "Unknown identity; please log in again.");
		}
		if (endpoint.equals("profile")) {
			JSONObject reply = counts(acc, new JSONObject());
			JSONObject types = new JSONObject();
			for (JSONObject row : acc.rows) {
				String type = row.optString("codetype", "others");
				types.put(type, types.optInt(type) + 1);
			}
			return done().put("create", reply.get("create_count")).put("scan", reply.get("scan_count"))
					.put("total", reply.get("total_count")).put("types", types).put("setting", setting());
		}
		if (endpoint.equals("modify")) {
			return modify(acc, in);
		}
		if (endpoint.equals("update")) {
			JSONArray rows = new JSONArray();
			int since = in.optInt("last_version");
			for (JSONObject row : acc.rows) {
				if (row.getInt("syncversion") > since) {
					rows.put(row);
				}
			}
			return counts(acc, done()).put("update", rows).put("last_version", acc.version);
		}
		if (endpoint.equals("member")) {
			in.remove("identity");
			acc.member = in;
			return done();
		}
		return refusal(404, "No such endpoint: " + endpoint);
	}

	/** Login and register, by e-mail and password (acctype q) or by Facebook id (acctype f). */
	private JSONObject account(boolean register, JSONObject in, String host) throws JSONException {
		boolean facebook = in.optString("acctype").equals("f");
		String email = in.optString("email").trim().toLowerCase();
		String id = in.optString("id");
		Account acc = null;
		for (Account a : accounts) {
			if (facebook ? a.fbid.equals(id) : a.email.equals(email)) {
				acc = a;
			}
		}
		if (register) {
			if (facebook ? id.length() == 0 : email.indexOf('@') < 1 || in.optString("pwd").length() == 0) {
				return refusal(10, facebook ? "No Facebook identity." : "Give a valid e-mail and a password.");
			}
			if (acc != null) {
				return refusal(11, "This account is already signed up.");
			}
			acc = new Account();
			acc.email = email;
			acc.pwd = in.optString("pwd");
			acc.fbid = facebook ? id : "";
			acc.name = in.optString("name");
			accounts.add(acc);
		} else if (acc == null) {
			return refusal(20, facebook ? "This Facebook account has not signed up." : "No account with this e-mail.");
		} else if (!facebook && !acc.pwd.equals(in.optString("pwd"))) {
			return refusal(21, "Wrong password.");
		}
		return done().put("token", UUID.randomUUID().toString()).put("identity", acc.identity)
				.put("apiserver", "http://" + host + "/api").put("setting", setting());
	}

	/** Adds the rows under add (answering each syncmark with its code id) and drops those under del. */
	private JSONObject modify(Account acc, JSONObject in) throws JSONException {
		JSONObject keys = new JSONObject();
		JSONArray add = in.optJSONArray("add");
		for (int i = 0; add != null && i < add.length(); i++) {
			JSONObject row = add.getJSONObject(i);
			String codeId = acc.identity.substring(0, 8) + "-" + (++acc.nextCode);
			keys.put(row.optString("syncmark"), codeId);
			row.remove("syncmark");
			acc.rows.add(row.put("codeid", codeId).put("syncversion", ++acc.version));
		}
		JSONArray del = in.optJSONArray("del");
		for (int i = 0; del != null && i < del.length(); i++) {
			for (Iterator<JSONObject> it = acc.rows.iterator(); it.hasNext();) {
				if (it.next().getString("codeid").equals(del.getString(i))) {
					it.remove();
				}
			}
		}
		return counts(acc, done()).put("addkeys", keys).put("last_version", acc.version);
	}

	/** preview, search and pageparse: counters per item, and the page data taken from the request. */
	private JSONObject lookup(String endpoint, JSONObject in) throws JSONException {
		String item = endpoint.equals("pageparse") ? in.optString("url")
				: endpoint.equals("search") ? in.optString("provider") + " " + in.optString("upc")
				: in.optString("codetype") + " " + in.optString("rawdata");
		if (item.trim().length() == 0) {
			return refusal(30, "Nothing to look up.").put("ok", false);
		}
		int[] c = counters.get(endpoint + " " + item);
		if (c == null) {
			counters.put(endpoint + " " + item, c = new int[4]);
		}
		String action = in.optString("action", "get");
		c[0]++;
		if (action.equals("view") || flag(in, "count")) {
			c[1]++;
		}
		if (action.equals("click") || flag(in, "click")) {
			c[2]++;
		}
		JSONObject reply = done().put("ok", true).put("count", c[0]).put("view_count", c[1])
				.put("click_count", c[2]);
		if (endpoint.equals("search")) {
			String upc = in.optString("upc");
			String keyword = in.optString("keyword");
			String provider = in.optString("provider");
			reply.put("get_count", c[0]).put("url_count", c[2]).put("webname", provider)
					.put("title", keyword.length() > 0 ? keyword : upc)
					.put("url", provider.startsWith("http") ? provider + upc : "")
					.put("desc", (keyword + " " + upc).trim()).put("imgs", new JSONArray());
		} else if (endpoint.equals("pageparse")) {
			URI uri = URI.create(item.trim());
			String host = uri.getHost() == null ? item : uri.getHost();
			String page = uri.getPath() == null ? "" : uri.getPath();
			reply.put("scan_count", c[1]).put("title", host + page).put("desc", item)
					.put("imgs", new JSONArray()).put("imgs_count", 0);
		}
		return reply;
	}

	private static boolean flag(JSONObject in, String key) {
		String value = in.optString(key);
		return value.equals("1") || value.equalsIgnoreCase("true");
	}

	private Account byIdentity(String identity) {
		for (Account a : accounts) {
			if (a.identity.equals(identity)) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject counts(Account acc, JSONObject reply) throws JSONException {
		int create = 0;
		for (JSONObject row : acc.rows) {
			if (row.optString("createorscan").equals("c")) {
				create++;
			}
		}
		return reply.put("create_count", create).put("scan_count", acc.rows.size() - create)
				.put("total_count", acc.rows.size());
	}

	private static JSONObject setting() throws JSONException {
		return new JSONObject().put("barcode_max_count", MAX_COUNT);
	}

	private static JSONObject done() throws JSONException {
		return new JSONObject().put("code", 0).put("msg", "");
	}

	private static JSONObject refusal(int code, String msg) {
		try {
			return new JSONObject().put("code", code).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
