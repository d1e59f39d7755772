/*
 * Fills VIP rows through IconTextAdapter. createHolder looks up the row's four views, wraps them
 * in a VipViewHolder and attaches click and long-click listeners. bindHolder writes the title,
 * subtitle and both icons from the holder's VipItemRef.
 */
package tw.com.telvitro;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.telvitro.ui.IconTextAdapter;
import tw.com.telvitro.ui.ViewHolder;

final class VipListAdapter extends IconTextAdapter
{
	final VipTab tab;

	public VipListAdapter(VipTab tab, Context context, List items)
	{
		super(context, items);
		this.tab = tab;
	}

	@Override
	protected final ViewHolder createHolder(View row)
	{
		TextView titleText = (TextView) row.findViewById(R.id.TitleText);
		TextView descText = (TextView) row.findViewById(R.id.DescText);
		ImageView displayIcon = (ImageView) row.findViewById(R.id.DisplayIcon);
		ImageView actionIcon = (ImageView) row.findViewById(R.id.ActionIcon);
		ViewHolder holder = new VipViewHolder(titleText, descText, displayIcon, actionIcon);

		// The action icon takes clicks and the title takes long clicks, and both listeners are
		// handed this row's holder and this adapter.
		actionIcon.setOnClickListener(new VipItemClickListener(this, holder));
		titleText.setOnLongClickListener(new VipItemLongClickListener(this, holder));

		return holder;
	}

	@Override
	protected final void bindHolder(ViewHolder _holder)
	{
		VipViewHolder holder = (VipViewHolder) _holder;
		// The holder's item must be a VipItemRef, or this cast fails.
		VipItemRef itemRef = (VipItemRef) holder.item;
		holder.titleText.setText(itemRef.item.getTitle());
		holder.descText.setText(itemRef.item.getSubtitle());
		holder.displayIcon.setImageDrawable(itemRef.item.getIcon());
		holder.actionIcon.setImageDrawable(itemRef.item.getActiveIcon());
	}
}
