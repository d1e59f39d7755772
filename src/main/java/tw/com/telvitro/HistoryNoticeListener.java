/*
 * Button handler for a tab dialog whose click does nothing here; it keeps only the tab.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class HistoryNoticeListener implements DialogInterface.OnClickListener
{
	final HistoryTab tab;

	HistoryNoticeListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
