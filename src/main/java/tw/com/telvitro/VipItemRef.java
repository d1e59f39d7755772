/*
 * Wraps one ActionItem so it can be stored as a VIP row holder's item.
 */
package tw.com.telvitro;

import tw.com.telvitro.ui.ActionItem;

final class VipItemRef
{
	ActionItem item;

	public VipItemRef(ActionItem item)
	{
		this.item = item;
	}
}
