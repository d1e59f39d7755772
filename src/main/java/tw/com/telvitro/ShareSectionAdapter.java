/*
 * Presents share items grouped in sections as one flat list with pinned headers. titles and
 * sections are parallel lists: index i gives section i's name and its list of ShareTabEntry
 * objects. Every position lookup walks the lists from the start, adding up section sizes.
 * getItemView reuses rows through SectionViewHolder and shows an inline header only on the first
 * row of a section after the first. styleHeaderView and setHeaderVisible handle the pinned header
 * view.
 */
package tw.com.telvitro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.ui.PinnedSectionAdapter;

final class ShareSectionAdapter extends PinnedSectionAdapter
{
	final ShareTab tab;
	private LayoutInflater inflater;
	private List titles;
	private List sections;

	public ShareSectionAdapter(ShareTab tab, List titles, List sections)
	{
		this.tab = tab;
		this.titles = titles;
		this.sections = sections;
		this.inflater = tab.getLayoutInflater();
	}

	private String[] getSectionNames()
	{
		String[] names = new String[sections.size()];

		for (int i = 0; i < sections.size(); i++)
			names[i] = getSectionName(i);

		return names;
	}

	/**
	 * An index at or past the section count yields an empty list, so callers can ask past the end
	 * without error.
	 */
	private List getSectionItems(int i)
	{
		if (i < sections.size())
			return (List) sections.get(i);
		else
			return new ArrayList();
	}

	private String getSectionName(int i)
	{
		// The bound is checked against sections while the name is read from titles, so titles
		// needs an entry for every section. An out-of-range index gives an empty name.
		if (i < sections.size())
			return (String) titles.get(i);
		else
			return "";
	}

	@Override
	public final View getItemView(int position, View convertView, ViewGroup parent)
	{
		View view;
		SectionViewHolder holder;

		// A fresh row is inflated and its holder stored as the tag; a recycled row brings its
		// holder back through getTag.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.list_item_icon_text_section, parent, false);

			holder = new SectionViewHolder(this);
			holder.header = (TextView) view.findViewById(R.id.header);
			holder.titleText = (TextView) view.findViewById(R.id.TitleText);
			holder.descText = (TextView) view.findViewById(R.id.DescText);
			holder.displayIcon = (ImageView) view.findViewById(R.id.DisplayIcon);
			holder.actionIcon = (ImageView) view.findViewById(R.id.ActionIcon);

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (SectionViewHolder) view.getTag();
		}

		ShareTabEntry entry = getEntry(position);
		holder.titleText.setText(entry.item.getTitle());
		holder.descText.setText(entry.item.getSubtitle());
		holder.displayIcon.setImageDrawable(entry.item.getIcon());
		holder.actionIcon.setImageDrawable(entry.item.getActiveIcon());

		// With section sizes 2 and 3, position 2 is in section 1 and getPositionForSection(1)
		// returns 2, so that row shows the header. Rows in section 0 never get an inline header.
		int section = getSectionForPosition(position);
		boolean isSectionView = getPositionForSection(section) == position;

		if (section != 0 && isSectionView)
		{
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(getSectionName(section));
		}
		else
			holder.header.setVisibility(View.GONE);

		return view;
	}

	public final ShareTabEntry getEntry(int position)
	{
		// Subtracts the running count of earlier sections. With sizes 2 and 3, position 3 falls in
		// section 1 at index 1. A position outside the total gives null.
		for (int i = 0, count = 0; i < sections.size(); i++)
		{
			List sectionItems = getSectionItems(i);

			if (position >= count && position < count + sectionItems.size())
				return (ShareTabEntry) sectionItems.get(position - count);

			count += sectionItems.size();
		}

		return null;
	}

	@Override
	public final void styleHeaderView(View headerView, int position, int alpha)
	{
		TextView header = (TextView) headerView;
		header.setText(getSectionName(getSectionForPosition(position)));
		// alpha goes into the top byte of an ARGB color and is expected in 0 to 255. Alpha 255
		// gives opaque 0xFFE5E5E5, and alpha 0 makes the header fully transparent.
		header.setBackgroundColor(alpha << 24 | 0xE5E5E5);
		header.setTextColor(alpha << 24 | 0x000000);
	}

	@Override
	protected final void setHeaderVisible(View headerView, int position, boolean show)
	{
		if (show)
		{
			headerView.findViewById(R.id.header).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.header)).setText(getSectionName(getSectionForPosition(position)));
		}
		else
			headerView.findViewById(R.id.header).setVisibility(View.GONE);
	}

	@Override
	public final int getCount()
	{
		int count = 0;

		// The total is the sum of all section sizes and is recomputed on every call.
		for (int i = 0; i < sections.size(); i++)
			count += getSectionItems(i).size();

		return count;
	}

	@Override
	public final Object getItem(int position)
	{
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Ids are the positions themselves, so an id follows the position rather than the entry
		// when the lists change.
		return position;
	}

	@Override
	public final int getPositionForSection(int section)
	{
		int count = 0;

		// Out-of-range sections are clamped to the first or last section. With no sections the
		// loop does not run and 0 is returned.
		if (section < 0)
			section = 0;

		if (section >= sections.size())
			section = sections.size() - 1;

		for (int i = 0; i < sections.size(); i++)
		{
			if (section == i)
				return count;
			else
				count += getSectionItems(i).size();
		}

		return 0;
	}

	@Override
	public final int getSectionForPosition(int position)
	{
		for (int i = 0, count = 0; i < sections.size(); i++)
		{
			List sectionItems = getSectionItems(i);

			// A position past the last item gives -1, as does any position when there are no
			// sections.
			if (position >= count && position < count + sectionItems.size())
				return i;

			count += sectionItems.size();
		}

		return -1;
	}

	@Override
	public final Object[] getSections()
	{
		// Returns all section titles in order for section indexing; the array is empty when there
		// are no sections.
		String[] names = new String[sections.size()];

		for (int i = 0; i < sections.size(); i++)
			names[i] = getSectionName(i);

		return names;
	}
}
