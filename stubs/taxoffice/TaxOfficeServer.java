/*
 * Stand-in for the tax office's receipt-lottery pages and its winning-list JSON service, which
 * can't be reached here. It serves, on loopback only, from one data file of winning numbers per
 * term (winning-numbers.txt beside this file):
 *   /etaxinfo_1.htm, /etaxinfo_2.htm  the prize page of the newest term drawn by today (terms
 *                                     are drawn on the 25th of the month after the term) and of
 *                                     the one before it, in the HTML shape InvoiceList parses;
 *   /invapp/InvApp?invTerm=yyyMM      the winning list of one term as JSON (code 200, or 404
 *                                     with msg when the term is not drawn).
 */
package taxoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class TaxOfficeServer {
	public static final String DATA = "stubs/taxoffice/winning-numbers.txt";

	/** term -> {super, special, first;first;..., addon;addon;...} */
	private final TreeMap<String, String[]> terms = new TreeMap<String, String[]>();
	private final HttpServer server;

	public TaxOfficeServer(Path data, int port) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] f = line.trim().split("\\|", -1);
				terms.put(f[0], new String[] { f[1], f[2], f[3], f[4] });
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on a free port and points the app at it (the setting FetchPageTask and InvoiceApi read). */
	public static TaxOfficeServer startForApp() throws IOException {
		TaxOfficeServer s = new TaxOfficeServer(Paths.get(DATA), 0);
		System.setProperty("telvitro.invoice.host", s.baseUrl());
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		List<String> newest = new ArrayList<String>();
		for (String term : terms.descendingKeySet()) {
			if (drawn(term)) {
				newest.add(term);
			}
		}
		int code = 200;
		String body;
		String type = "text/html; charset=UTF-8";
		if (path.equals("/etaxinfo_1.htm") && newest.size() > 0) {
			body = page(newest.get(0));
		} else if (path.equals("/etaxinfo_2.htm") && newest.size() > 1) {
			body = page(newest.get(1));
		} else if (path.equals("/invapp/InvApp")) {
			type = "application/json; charset=UTF-8";
			String term = param(uri.getRawQuery(), "invTerm");
			body = json(term);
		} else {
			code = 404;
			body = "not found";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static boolean drawn(String term) {
		int year = Integer.parseInt(term.substring(0, 3)) + 1911;
		int month = Integer.parseInt(term.substring(3));
		LocalDate draw = month == 12 ? LocalDate.of(year + 1, 1, 25) : LocalDate.of(year, month + 1, 25);
		return LocalDate.now().isAfter(draw);
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String kv : query.split("&")) {
				if (kv.startsWith(name + "=")) {
					return kv.substring(name.length() + 1);
				}
			}
		}
		return "";
	}

	/** The prize page of one term: caption "yyy年MM-MM月" and one row per prize. */
	private String page(String term) {
		String[] t = terms.get(term);
		int end = Integer.parseInt(term.substring(3));
		StringBuilder b = new StringBuilder("<html><body>\n");
		b.append(String.format("<div class=\"caption\">%s年%02d-%02d月</div>\n", term.substring(0, 3), end - 1, end));
		b.append("<table>\n");
		row(b, "特別獎", t[0], "10,000,000");
		row(b, "特獎", t[1], "2,000,000");
		row(b, "頭獎", t[2], "200,000");
		row(b, "增開六獎", t[3], "200");
		return b.append("</table>\n</body></html>\n").toString();
	}

	private static void row(StringBuilder b, String name, String numbers, String amount) {
		if (numbers.length() == 0) {
			return;
		}
		b.append("<tr>\n<th rowspan=\"2\" scope=\"row\">").append(name).append("</th>\n")
				.append("<td><span class=\"number\">").append(numbers.replace(";", "<br>")).append("</span></td>\n")
				.append("<td rowspan=\"2\"><span class=\"amount\">").append(amount).append("</span>元</td>\n</tr>\n");
	}

	/** The winning list of one term in the JSON shape InvoiceApi reads. */
	private String json(String term) {
		String[] t = terms.get(term);
		if (t == null || !drawn(term)) {
			return "{\"code\":\"404\",\"msg\":\"term " + term + " not drawn\"}";
		}
		StringBuilder b = new StringBuilder("{\"code\":\"200\",\"msg\":\"ok\",\"invoYm\":\"").append(term).append('"');
		b.append(",\"superPrizeNo\":\"").append(t[0]).append('"');
		b.append(",\"spcPrizeNo\":\"").append(t[1]).append('"');
		String[] first = t[2].split(";");
		String[] six = t[3].split(";");
		for (int i = 0; i < 3; i++) {
			b.append(",\"firstPrizeNo").append(i + 1).append("\":\"").append(i < first.length ? first[i] : "").append('"');
			b.append(",\"sixthPrizeNo").append(i + 1).append("\":\"").append(i < six.length ? six[i] : "").append('"');
		}
		return b.append('}').toString();
	}
}
