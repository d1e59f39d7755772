/*
 * Deletes or flags the single history record named by the tab's deletingRecordId once the user
 * confirms, then reloads the list. A record id of "-1" is ignored, and an SQLException is
 * swallowed.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;

import tw.com.telvitro.provider.HistoryContract;

@SuppressWarnings("synthetic-access")
final class HistoryDeleteListener implements DialogInterface.OnClickListener
{
	final HistoryTab tab;

	HistoryDeleteListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			if (!"-1".equals(tab.deletingRecordId))
			{
				ContentResolver resolver = tab.getContentResolver();
				// Reads the record's PROPID_CODEID. If several rows match, the last one read wins;
				// if none match or the cursor is null, codeId stays empty.
				Cursor cursor = resolver.query(HistoryContract.HISTORY_CONTENT_URI, new String[] { "PROPID_CODEID" }, "PROPID_NO =?", new String[] { tab.deletingRecordId }, null);
				String codeId = "";

				if (cursor != null)
				{
					cursor.moveToFirst();

					while (!cursor.isAfterLast())
					{
						codeId = cursor.getString(0);
						cursor.moveToNext();
					}

					cursor.close();
				}

				// An empty code id means the row is deleted outright. Otherwise the row is kept
				// and given local status 3.
				if (codeId.equals(""))
					resolver.delete(HistoryContract.HISTORY_CONTENT_URI, "PROPID_NO =?", new String[] { tab.deletingRecordId });
				else
				{
					ContentValues values = new ContentValues();
					values.put("PROPID_LOCALSTATUS", Integer.valueOf(3));
					resolver.update(HistoryContract.HISTORY_CONTENT_URI, values, "PROPID_NO =?", new String[] { tab.deletingRecordId });
				}

				tab.refreshList();
			}
		}
		catch (SQLException e) {}
	}
}
