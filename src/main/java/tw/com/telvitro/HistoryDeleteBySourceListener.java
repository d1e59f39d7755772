/*
 * On confirmation, removes the history rows of the tab's current data source in two steps and
 * reloads the list. An SQLException is swallowed, so the list is not refreshed in that case.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.SQLException;

import tw.com.telvitro.provider.HistoryContract;

@SuppressWarnings("synthetic-access")
final class HistoryDeleteBySourceListener implements DialogInterface.OnClickListener
{
	final HistoryTab tab;

	HistoryDeleteBySourceListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			ContentResolver resolver = tab.getContentResolver();
			// Rows with an empty PROPID_CODEID are deleted first. The update then marks the
			// remaining rows of the same source with local status 3 rather than removing them.
			resolver.delete(HistoryContract.HISTORY_CONTENT_URI, "PROPID_CODEID = '' and PROPID_DATASRC=?", new String[] { tab.dataSource });
			ContentValues values = new ContentValues();
			values.put("PROPID_LOCALSTATUS", Integer.valueOf(3));
			resolver.update(HistoryContract.HISTORY_CONTENT_URI, values, "PROPID_DATASRC=?", new String[] { tab.dataSource });
			tab.refreshList();
		}
		catch (SQLException e) {}
	}
}
