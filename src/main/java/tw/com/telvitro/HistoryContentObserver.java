/*
 * When the history data changes, clears every check mark in the tab's adapter and then reloads the
 * list.
 */
package tw.com.telvitro;

import android.database.ContentObserver;
import android.os.Handler;

@SuppressWarnings("synthetic-access")
final class HistoryContentObserver extends ContentObserver
{
	final HistoryTab tab;

	public HistoryContentObserver(HistoryTab tab, Handler handler)
	{
		super(handler);
		this.tab = tab;
	}

	@Override
	public final void onChange(boolean selfChange)
	{
		// Checks are cleared before refreshList so that selections tied to old positions do not
		// carry over; null slots in checkableItems are skipped.
		int count = tab.adapter.checkableItems.size();

		for (int i = 0; i < count; i++)
		{
			HistoryCheckableItem checkableItem = tab.adapter.checkableItems.get(i);

			if (checkableItem != null)
				if (checkableItem.isChecked()) checkableItem.setChecked(false);
		}

		tab.refreshList();
	}
}
