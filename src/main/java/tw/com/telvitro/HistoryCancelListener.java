/*
 * Dialog button handler that takes no action of its own on click; it only stores the tab.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class HistoryCancelListener implements DialogInterface.OnClickListener
{
	final HistoryTab tab;

	HistoryCancelListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
