/*
 * Serves a fixed list of three drawable resources to a grid, one ImageView per cell, in array
 * order.
 */
package tw.com.telvitro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The border images of ShowBorder's grid.
 */
public final class BorderAdapter extends BaseAdapter {

	private static final int[] BORDERS = { R.drawable.border_1, R.drawable.border_2, R.drawable.border_3 };
	private final Context context;

	public BorderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return BORDERS.length;
	}

	@Override
	public Object getItem(int position) {
		// The resource id comes back boxed as an Integer; a position outside 0..2 throws
		// ArrayIndexOutOfBoundsException.
		return BORDERS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast to ImageView, which holds because this adapter only ever creates
		// ImageViews, and only its image is replaced.
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		view.setImageResource(BORDERS[position]);
		return view;
	}
}
