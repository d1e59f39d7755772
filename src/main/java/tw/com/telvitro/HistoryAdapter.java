/*
 * Presents a list of sections, each a list of HistoryEntry, as the flat positions a
 * SectionListView asks for. getEntry, getSectionForPosition and getPositionForSection all walk the
 * section sizes cumulatively, so titles and sections must stay index-aligned and unchanged while
 * the list shows them. Each row binds an icon that opens a ResultDialog, the entry's text, its
 * title with date, and a checkbox whose state lives in a HistoryCheckableItem kept per position
 * rather than in the recycled view. configureHeader paints the pinned header with the alpha it is
 * given.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.dialog.ResultDialog;
import tw.com.telvitro.sync.SyncManager;
import tw.com.telvitro.ui.HistoryEntry;
import tw.com.telvitro.ui.SectionAdapter;
import tw.com.telvitro.ui.SectionListView;
import tw.com.telvitro.ui.UiUtils;

/**
 * The history rows, one list per section title, shown as one flat list. checkableItems holds the
 * tick of each row by flat position; a row's slot stays null until the row is first shown.
 */
final class HistoryAdapter extends SectionAdapter {
	/**
	 * A single shared placeholder, never null, returned for every position outside the sections.
	 */
	private static final HistoryEntry NO_ENTRY = new HistoryEntry("-1", "", "", "", "", "", "", 0, "", "");

	final Activity activity;
	private final HistoryTab tab;
	private final LayoutInflater inflater;
	private final List<String> titles;
	private final List<List<HistoryEntry>> sections;
	/**
	 * Indexed by flat position and only ever grown by getItemView, never shrunk; a position past
	 * its size has no tick item yet.
	 */
	final List<HistoryCheckableItem> checkableItems = new ArrayList<HistoryCheckableItem>();

	HistoryAdapter(HistoryTab activity, SectionListView listView, HistoryTab tab, List<String> titles,
			List<List<HistoryEntry>> sections, SyncManager syncManager) {
		this.activity = activity;
		this.tab = tab;
		this.inflater = activity.getLayoutInflater();
		this.titles = titles;
		this.sections = sections;
	}

	/** The entry at a flat position, or the "-1" entry past the end. */
	public HistoryEntry getEntry(int position) {
		// Example: section sizes 2 and 3, position 3: the first section covers 0..1 so count
		// becomes 2, the second covers 2..4, and item 3 - 2 = 1 of section 1 is returned.
		for (int i = 0, count = 0; i < sections.size(); i++) {
			List<HistoryEntry> items = sections.get(i);
			if (position >= count && position < count + items.size())
				return items.get(position - count);
			count += items.size();
		}
		return NO_ENTRY;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListRowHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.history_row, parent, false);
			holder = new ListRowHolder(this);
			holder.levelText = (TextView) view.findViewById(R.id.header);
			holder.lineLayout = (RelativeLayout) view.findViewById(R.id.lineLayout);
			holder.stateIcon = (ImageView) view.findViewById(R.id.stateIcon);
			holder.invoiceNumText = (TextView) view.findViewById(R.id.showText);
			holder.statusText = (TextView) view.findViewById(R.id.dateText);
			holder.selectBox = (CheckBox) view.findViewById(R.id.selectBox);
			view.setTag(holder);
		} else {
			holder = (ListRowHolder) view.getTag();
		}
		// The final local lets the click listener built below keep this entry; a new listener is
		// set on every bind because a recycled row may now show another entry.
		final HistoryEntry entry = getEntry(position);
		holder.stateIcon.setImageResource(entry.getIconResId());
		// The icon opens the entry's text in a dialog that can share it.
		holder.stateIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResultDialog dialog = new ResultDialog(activity, entry.getCodeTitle(), entry.getRawData());
				dialog.setOnShareClickListener(new ShareClickListener(HistoryAdapter.this, entry, dialog));
				dialog.show();
			}
		});
		holder.invoiceNumText.setText(entry.getShowData());
		holder.statusText.setText(entry.getCodeTitle() + "  " + UiUtils.formatDate(entry.getCreated()));

		// Pads with nulls up to this position, e.g. size 2 and position 4 adds slots 2, 3 and 4,
		// so the get and set below stay in range.
		while (checkableItems.size() <= position)
			checkableItems.add(null);
		// The tick item is created once per position and kept, so a row scrolled away and back
		// keeps its tick.
		if (checkableItems.get(position) == null)
			checkableItems.set(position, new HistoryCheckableItem(tab));
		HistoryCheckableItem item = checkableItems.get(position);
		// The first row of each section shows the section title; the pinned header covers it at the top.
		setHeaderVisible(view, position, getPositionForSection(getSectionForPosition(position)) == position);
		// Both the listener and the checked state are reapplied because the CheckBox may belong to
		// a recycled row that last showed another position.
		holder.selectBox.setOnClickListener(item.clickListener);
		holder.selectBox.setChecked(item.isChecked());
		return view;
	}

	@Override
	protected void setHeaderVisible(View view, int position, boolean show) {
		// Relies on the holder tag set in getItemView, so the view must be one this adapter
		// created.
		TextView header = ((ListRowHolder) view.getTag()).levelText;
		header.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show)
			header.setText(titles.get(getSectionForPosition(position)));
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		TextView title = (TextView) header;
		title.setText(titles.get(getSectionForPosition(position)));
		// alpha (0..255) goes into the top byte, so background and text fade together while
		// keeping their RGB; e.g. alpha 128 gives 0x80E5E5E5 for the background and 0x80000000 for
		// the text.
		title.setBackgroundColor(alpha << 24 | 0xE5E5E5);
		title.setTextColor(alpha << 24);
	}

	@Override
	public int getCount() {
		// Recomputed on every call as the sum of all section sizes.
		int count = 0;
		for (List<HistoryEntry> items : sections)
			count += items.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object[] getSections() {
		return titles.toArray();
	}

	/** The first position of a section; a section past the last gives getCount(). */
	@Override
	public int getPositionForSection(int section) {
		int count = 0;
		// Example: sizes 2, 3 and 4 with section 2 gives 2 + 3 = 5; the bound on sections.size()
		// keeps a too-large section from throwing.
		for (int i = 0; i < section && i < sections.size(); i++)
			count += sections.get(i).size();
		return count;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first section whose running end passes the position; with sizes 2 and 3,
		// position 2 makes count 2 then 5, giving section 1.
		for (int i = 0, count = 0; i < sections.size(); i++) {
			count += sections.get(i).size();
			if (position < count)
				return i;
		}
		// Positions at or past the end map to the last section, and an empty list of sections
		// gives 0.
		return Math.max(0, sections.size() - 1);
	}
}
