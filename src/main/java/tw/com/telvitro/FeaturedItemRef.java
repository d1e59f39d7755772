/*
 * Wraps one ActionItem so it can be stored as a featured row holder's item.
 */
package tw.com.telvitro;

import tw.com.telvitro.ui.ActionItem;

final class FeaturedItemRef
{
	ActionItem item;

	public FeaturedItemRef(ActionItem item)
	{
		this.item = item;
	}
}
