/*
 * Opens the tapped history entry in the tab, passing its barcode type and raw data. Entries whose
 * record id is "-1" are ignored.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.AdapterView;

import tw.com.telvitro.ui.HistoryEntry;

@SuppressWarnings("synthetic-access")
final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final HistoryTab tab;

	HistoryItemClickListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		HistoryEntry entry = tab.adapter.getEntry(position);

		if (!"-1".equals(entry.getRecordId()))
			tab.openHistoryItem(entry.getBarcodeType(), entry.getRawData());
	}
}
