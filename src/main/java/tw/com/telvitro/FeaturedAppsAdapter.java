/*
 * Supplies featured-app rows to a list through IconTextAdapter. createHolder looks up a row's four
 * views and wraps them in a FeaturedViewHolder. bindHolder later fills those views from the
 * FeaturedItemRef that the holder carries.
 */
package tw.com.telvitro;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.telvitro.ui.IconTextAdapter;
import tw.com.telvitro.ui.ViewHolder;

final class FeaturedAppsAdapter extends IconTextAdapter
{
	final FeaturedApps featuredApps;

	public FeaturedAppsAdapter(FeaturedApps featuredApps, Context context, List items)
	{
		super(context, items);
		this.featuredApps = featuredApps;
	}

	@Override
	protected final ViewHolder createHolder(View row)
	{
		// The row layout must contain all four ids, because every view found here is stored in the
		// holder and dereferenced by bindHolder.
		TextView titleText = (TextView) row.findViewById(R.id.TitleText);
		TextView descText = (TextView) row.findViewById(R.id.DescText);
		ImageView displayIcon = (ImageView) row.findViewById(R.id.DisplayIcon);
		ImageView actionIcon = (ImageView) row.findViewById(R.id.ActionIcon);
		return new FeaturedViewHolder(titleText, descText, displayIcon, actionIcon);
	}

	@Override
	protected final void bindHolder(ViewHolder holder)
	{
		FeaturedViewHolder featuredViewHolder = (FeaturedViewHolder) holder;
		// The holder's item must be a FeaturedItemRef; any other type fails this cast.
		FeaturedItemRef itemRef = (FeaturedItemRef) featuredViewHolder.item;
		featuredViewHolder.titleText.setText(itemRef.item.getTitle());
		featuredViewHolder.descText.setText(itemRef.item.getSubtitle());
		featuredViewHolder.displayIcon.setImageDrawable(itemRef.item.getIcon());
		featuredViewHolder.actionIcon.setImageDrawable(itemRef.item.getActiveIcon());
	}
}
