/*
 * Long-click handler for the title of a VIP row, built from that row's holder; its onAction
 * performs no work.
 */
package tw.com.telvitro;

import tw.com.telvitro.ui.ItemLongClickListener;
import tw.com.telvitro.ui.ViewHolder;

final class VipItemLongClickListener extends ItemLongClickListener
{
	final VipListAdapter adapter;

	VipItemLongClickListener(VipListAdapter adapter, ViewHolder holder)
	{
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onAction() {}
}
