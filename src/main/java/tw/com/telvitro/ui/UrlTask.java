/*
 * Runs one API call off the main thread. doInBackground keeps type and key in fields, publishes
 * progress so the main thread shows a wait screen, and builds a page-parse, search or preview
 * request from the type code. onPostExecute hides the wait screen and passes the type, key and
 * reply to the presenter. Types outside the two handled groups only send the request and get no
 * screen change.
 */
package tw.com.telvitro.ui;

import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.api.ApiConstants;
import tw.com.telvitro.api.ApiRequest;
import tw.com.telvitro.api.PageParseRequest;
import tw.com.telvitro.api.PreviewRequest;
import tw.com.telvitro.api.SearchRequest;

/**
 * Asks the app's API for a preview or reports a view or click: execute(type, key) with the
 * result screen's type codes. Web codes go to pageparse, product codes to search, location and
 * event codes to preview. Fetched previews are handed back to the result screen.
 */
final class UrlTask extends AsyncTask<Object, Void, String> {
	private final ResultPresenter handler;
	private int type;
	private String key;

	UrlTask(ResultPresenter handler) {
		this.handler = handler;
	}

	private static boolean isOneOf(int type, int... codes) {
		for (int c : codes) {
			if (c == type) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected String doInBackground(Object... params) {
		type = (Integer)params[0];
		key = (String)params[1];
		// publishProgress comes after type is set, because onProgressUpdate picks the wait screen
		// from that field.
		publishProgress();
		// fetch means the reply is wanted, and count means a view is reported. For example, 104
		// fetches without counting, 106 counts without fetching, and 2 does neither but sets
		// CLICK.
		boolean fetch = isOneOf(type, 0, 104, 7, 108, 111, 115, 116, 119);
		boolean count = isOneOf(type, 0, 7, 111, 116, 106, 110);
		Map args = new HashMap();
		ApiRequest request;
		if (isOneOf(type, 0, 104, 106, 2, 109)) {
			args.put(PageParseRequest.URL, key);
			args.put(PageParseRequest.GET, fetch ? ApiConstants.FLAG_ON : ApiConstants.FLAG_OFF);
			args.put(PageParseRequest.COUNT, count ? ApiConstants.FLAG_ON : ApiConstants.FLAG_OFF);
			args.put(PageParseRequest.CLICK, isOneOf(type, 2, 109) ? ApiConstants.FLAG_ON : ApiConstants.FLAG_OFF);
			request = new PageParseRequest(args);
		} else {
			// Fetching wins over counting: 111 sends GET with COUNT on. A counting type that does
			// not fetch, such as 110, sends VIEW, and any other type sends CLICK.
			String action = fetch ? PreviewRequest.GET : (count ? PreviewRequest.VIEW : PreviewRequest.CLICK);
			args.put(PreviewRequest.ACTION, action);
			args.put(PreviewRequest.COUNT, count ? ApiConstants.FLAG_ON : ApiConstants.FLAG_OFF);
			// Types 7, 108 and 110 send the key as a UPC search and still carry the ACTION and
			// COUNT entries.
			if (isOneOf(type, 7, 108, 110)) {
				args.put(SearchRequest.UPC, key);
				request = new SearchRequest(args);
			} else {
				// Types 116 and 119 go as events, and every other remaining type goes as a
				// location.
				args.put(PreviewRequest.CODE_TYPE, isOneOf(type, 116, 119) ? PreviewRequest.EVENT : PreviewRequest.LOCATION);
				args.put(PreviewRequest.RAW_DATA, key);
				request = new PreviewRequest(args);
			}
		}
		String json = new ApiClient().request(request);
		// A null reply becomes an empty string, so onPostExecute never receives null.
		return json == null ? "" : json;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (isOneOf(type, 0, 104, 7, 108)) {
			handler.loadText.setVisibility(View.GONE);
			handler.waitScreen.setVisibility(View.VISIBLE);
		} else if (isOneOf(type, 111, 115, 116, 119)) {
			handler.locWaitScreen.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostExecute(String json) {
		// Types 0, 104, 7 and 108 show a preview, while 111, 115, 116 and 119 are saved with
		// counts. Every other type changes nothing on screen.
		if (isOneOf(type, 0, 104, 7, 108)) {
			handler.waitScreen.setVisibility(View.GONE);
			handler.handlePreview(type, key, json);
		} else if (isOneOf(type, 111, 115, 116, 119)) {
			handler.locWaitScreen.setVisibility(View.GONE);
			handler.saveWithCounts(type, key, json);
		}
	}
}
