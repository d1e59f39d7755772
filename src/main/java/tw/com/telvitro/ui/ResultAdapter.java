/*
 * A Gallery adapter that shows one 96x96 ImageView per URL. It reads each icon from iconCache, and
 * on a first miss stores a null placeholder and starts an IconTask. The task downloads and decodes
 * the image off the main thread, puts a good bitmap into the cache and calls notifyDataSetChanged,
 * so the Gallery calls getView again and now finds the bitmap.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gallery adapter of the web preview's icon URLs. Each icon is fetched once and kept in iconCache.
 */
final class ResultAdapter extends BaseAdapter {
	/**
	 * A key mapped to null means a fetch is running or has failed; a missing key means no fetch
	 * has started yet.
	 */
	final Map<String, Bitmap> iconCache = new HashMap<String, Bitmap>();
	private final ResultPresenter handler;
	private final Activity activity;
	/**
	 * The caller keeps this list object and refills it in place, so the adapter always sees the
	 * caller's current items.
	 */
	private final List items;

	ResultAdapter(ResultPresenter handler, Activity activity, List items) {
		this.handler = handler;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled ImageView is reused and anything else is replaced, so the sizing and scale
		// lines below run on every call.
		ImageView view = convertView instanceof ImageView ? (ImageView)convertView : new ImageView(activity);
		view.setLayoutParams(new Gallery.LayoutParams(96, 96));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// String.valueOf turns a null item into the key "null", so the lookup never throws.
		String url = String.valueOf(items.get(position));
		Bitmap icon = iconCache.get(url);
		view.setImageBitmap(icon);
		// The null placeholder goes in before the task starts, so another getView for the same URL
		// before the download ends does not start a second task.
		if (icon == null && !iconCache.containsKey(url)) {
			iconCache.put(url, null);
			new IconTask().execute(url);
		}
		return view;
	}

	private final class IconTask extends AsyncTask<String, Void, Bitmap> {
		private String url;

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Set on the worker thread and read in onPostExecute, which runs only after
			// doInBackground returns.
			url = urls[0];
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				iconCache.put(url, bitmap);
				// Triggers another getView pass that now finds the bitmap in the cache.
				notifyDataSetChanged();
			}
		}
	}
}
