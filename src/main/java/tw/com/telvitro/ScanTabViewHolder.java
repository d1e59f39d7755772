/*
 * Holds the four views of one scan list row, the title, description, display icon and action icon,
 * so ScanTabAdapter can bind them without looking them up again.
 */
package tw.com.telvitro;

import android.widget.ImageView;
import android.widget.TextView;

import tw.com.telvitro.ui.ViewHolder;

final class ScanTabViewHolder extends ViewHolder
{

    ImageView actionIcon;
    ImageView displayIcon;
    TextView descView;
    TextView titleView;

    public ScanTabViewHolder(TextView title, TextView desc, ImageView display, ImageView action)
    {
        titleView = title;
        descView = desc;
        displayIcon = display;
        actionIcon = action;
    }
}
