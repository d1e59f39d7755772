/*
 * Holds the title, description, display icon and action icon views of one featured row, so binding
 * writes to them without searching the row again.
 */
package tw.com.telvitro;

import android.widget.ImageView;
import android.widget.TextView;

import tw.com.telvitro.ui.ViewHolder;

final class FeaturedViewHolder extends ViewHolder
{
	TextView titleText;
	TextView descText;
	ImageView displayIcon;
	ImageView actionIcon;

	public FeaturedViewHolder(TextView titleText, TextView descText, ImageView displayIcon, ImageView actionIcon)
	{
		this.titleText = titleText;
		this.descText = descText;
		this.displayIcon = displayIcon;
		this.actionIcon = actionIcon;
	}
}
