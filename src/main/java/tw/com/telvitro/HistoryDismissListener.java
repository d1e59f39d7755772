/*
 * Dialog button handler whose click performs no work of its own; the tab is only stored.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class HistoryDismissListener implements DialogInterface.OnClickListener
{
	final HistoryTab tab;

	HistoryDismissListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
