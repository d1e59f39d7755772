/*
 * Reads the title and url of rows flagged as bookmarks into two parallel lists, shows the titles,
 * and turns a pick into a MEBKM string.
 */
package tw.com.telvitro.create;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the browser's bookmarks. Opened for a result it returns the pick (PICK_TITLE holds the
 * URL, PICK_CONTENT the bookmark code); otherwise it opens the Encoder with the bookmark code.
 */
public class BookmarkPicker extends ListActivity {

	static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");

	private final List<String> titles = new ArrayList<String>();
	private final List<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null cursor, as when no provider answers this URI, leaves both lists empty, so the
		// screen shows nothing.
		Cursor cursor = getContentResolver().query(BOOKMARKS_URI, new String[] { "title", "url" }, "bookmark = 1", null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// titles and urls grow together and stay index-aligned; the click handler depends
				// on this.
				titles.add(cursor.getString(0));
				urls.add(cursor.getString(1));
			}
			cursor.close();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String title = titles.get(position), url = urls.get(position);
		// Title T and url U give MEBKM:TITLE:T;URL:U;; with no escaping of either value.
		String data = "MEBKM:TITLE:" + title + ";URL:" + url + ";;";
		// getCallingActivity is non-null only when this activity was started for a result.
		if (getCallingActivity() != null) {
			setResult(RESULT_OK, new Intent().putExtra("PICK_TITLE", url).putExtra("PICK_CONTENT", data));
		} else {
			EditContentActivity.launchEncoder(this, data, title, null);
		}
		finish();
	}
}
