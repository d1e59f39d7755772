/*
 * Fills the rows of the scan list. createHolder finds the title, description, display icon and
 * action icon views in a row and keeps them in a ScanTabViewHolder. bindHolder then copies the
 * title, subtitle, icon and active icon of the holder's ScanTabEntry item into those views.
 */
package tw.com.telvitro;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.telvitro.ui.IconTextAdapter;
import tw.com.telvitro.ui.ViewHolder;

final class ScanTabAdapter extends IconTextAdapter
{

    final ScanTab tab;

    public ScanTabAdapter(ScanTab scantab, Context context, List list)
    {
        super(context, list);
        tab = scantab;
    }

    @Override
    protected final ViewHolder createHolder(View view)
    {
        // findViewById returns null for an id the row layout lacks, and bindHolder would then fail
        // on that view.
        TextView titleText = (TextView)view.findViewById(R.id.TitleText);
        TextView descText = (TextView)view.findViewById(R.id.DescText);
        ImageView displayIcon = (ImageView)view.findViewById(R.id.DisplayIcon);
        ImageView actionIcon = (ImageView)view.findViewById(R.id.ActionIcon);
        return new ScanTabViewHolder(titleText, descText, displayIcon, actionIcon);
    }

    @Override
    protected final void bindHolder(ViewHolder viewholder)
    {
        ScanTabViewHolder scantabviewholder = (ScanTabViewHolder)viewholder;
        // The holder's item must be a ScanTabEntry, or this cast throws ClassCastException.
        ScanTabEntry scantabentry = (ScanTabEntry)scantabviewholder.item;
        scantabviewholder.titleView.setText(scantabentry.item.getTitle());
        scantabviewholder.descView.setText(scantabentry.item.getSubtitle());
        scantabviewholder.displayIcon.setImageDrawable(scantabentry.item.getIcon());
        // The action icon gets the item's active icon, while the display icon gets its plain icon.
        scantabviewholder.actionIcon.setImageDrawable(scantabentry.item.getActiveIcon());
    }
}
