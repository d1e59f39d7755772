/*
 * Caches the section header and the four item views of one share row; ShareSectionAdapter stores
 * it as the row's tag.
 */
package tw.com.telvitro;

import android.widget.ImageView;
import android.widget.TextView;

@SuppressWarnings("synthetic-access")
final class SectionViewHolder
{
	final ShareSectionAdapter adapter;
	TextView header;
	TextView titleText;
	TextView descText;
	ImageView displayIcon;
	ImageView actionIcon;

	SectionViewHolder(ShareSectionAdapter adapter)
	{
		this.adapter = adapter;
	}
}
