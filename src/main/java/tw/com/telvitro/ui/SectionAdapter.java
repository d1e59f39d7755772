/*
 * Supplies a sectioned list to SectionListView and works out the state of its pinned header. Each
 * scroll reports the first visible position to the list through updateHeader. From that position,
 * getHeaderState tells the list whether to pin the header or push it up. Subclasses build the
 * rows, fill the header and show or hide a row's own header.
 */
package tw.com.telvitro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * A flat list made of sections, for SectionListView: it tells the list how to draw the pinned
 * header (getHeaderState, configureHeader). getItemView makes the rows and shows or hides a row's
 * own header through setHeaderVisible.
 */
public abstract class SectionAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

	/** 0: no header, 1: pinned at the top, 2: pushed up by the next section's first row. */
	public int getHeaderState(int position) {
		// Positions outside 0..getCount()-1 get state 0, so no header is drawn.
		if (position < 0 || position >= getCount())
			return 0;
		// next is the first position of the following section. With sections starting at 0 and 5,
		// position 4 gives next 5 and state 2. Position 2 gives state 1.
		int next = getPositionForSection(getSectionForPosition(position) + 1);
		return next > position && position == next - 1 ? 2 : 1;
	}

	public abstract void configureHeader(View header, int position, int alpha);

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	protected abstract void setHeaderVisible(View view, int position, boolean show);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Row building goes only through getItemView, and the method is final so subclasses cannot
		// bypass that.
		return getItemView(position, convertView, parent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Every scroll passes the first visible position to the list so it can redraw its pinned
		// header. Other list types are ignored.
		if (view instanceof SectionListView)
			((SectionListView) view).updateHeader(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
