/*
 * Flips its HistoryCheckableItem between checked and unchecked on each click, whichever view was
 * clicked.
 */
package tw.com.telvitro;

import android.view.View;

@SuppressWarnings("synthetic-access")
final class HistoryItemToggleListener implements View.OnClickListener
{
	final HistoryCheckableItem item;
	final HistoryTab tab;

	HistoryItemToggleListener(HistoryCheckableItem item, HistoryTab tab)
	{
		this.item = item;
		this.tab = tab;
	}

	@Override
	public final void onClick(View view)
	{
		item.toggle();
	}
}
