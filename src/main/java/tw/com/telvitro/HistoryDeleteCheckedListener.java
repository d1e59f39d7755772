/*
 * On confirmation, gathers the record ids of every checked history row, then deletes or flags
 * those rows through the content resolver and reloads the list. Rows whose record id is "-1" are
 * never collected. Nothing changes when no row is checked, and an SQLException is swallowed.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.SQLException;

import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.ui.HistoryEntry;

@SuppressWarnings("synthetic-access")
final class HistoryDeleteCheckedListener implements DialogInterface.OnClickListener
{
	final HistoryTab tab;

	HistoryDeleteCheckedListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			// selectedItems is reused across calls, so it is emptied before this pass fills it.
			tab.selectedItems.clear();
			// checkableItems is indexed by adapter position, and null slots are skipped.
			for (int i = 0, count = tab.adapter.checkableItems.size(); i < count; i++)
			{
				final HistoryCheckableItem checkableItem = tab.adapter.checkableItems.get(i);

				if (checkableItem != null)
					if (checkableItem.isChecked())
					{
						final HistoryEntry entry = tab.adapter.getEntry(i);

						if (!"-1".equals(entry.getRecordId()))
							tab.selectedItems.add(entry.getRecordId());
					}
			}

			if (tab.selectedItems.size() > 0)
			{
				// Builds one placeholder per id, plus a matching comma-joined id string that
				// split(",") turns back into the argument array. For ids 7 and 9, the clause is "
				// IN (?,?)" and the arguments are {"7","9"}.
				String inClause = " IN (";
				int size = tab.selectedItems.size();
				String idList = "";

				for (int j = 0; j < size; j++)
				{
					inClause += "?";

					if (j != size - 1)
						inClause += ",";

					idList += tab.selectedItems.get(j);

					if (j != size - 1)
						idList += ",";
				}

				inClause += ")";

				// Rows never synced are deleted outright; the synced ones left are set to local
				// status 3 so the server is told.
				ContentResolver resolver = tab.getContentResolver();
				// The delete runs before the update, so the update only reaches rows the delete
				// kept.
				resolver.delete(HistoryContract.HISTORY_CONTENT_URI, "PROPID_CODEID = '' and PROPID_NO" + inClause, idList.split(","));
				ContentValues values = new ContentValues();
				values.put("PROPID_LOCALSTATUS", Integer.valueOf(3));
				resolver.update(HistoryContract.HISTORY_CONTENT_URI, values, "PROPID_NO" + inClause, idList.split(","));

				tab.refreshList();
			}
		}
		catch (SQLException e) {}
	}
}
