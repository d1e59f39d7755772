/*
 * Click handler for the action icon of a VIP row, built from that row's holder; its onAction does
 * nothing.
 */
package tw.com.telvitro;

import tw.com.telvitro.ui.ItemClickListener;
import tw.com.telvitro.ui.ViewHolder;

final class VipItemClickListener extends ItemClickListener
{
	final VipListAdapter adapter;

	VipItemClickListener(VipListAdapter adapter, ViewHolder holder)
	{
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onAction() {}
}
