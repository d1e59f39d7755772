/*
 * On click, shares a history entry's raw data as plain text through the system chooser, or shows a
 * no-data toast when there is none, and closes the result dialog in both cases.
 */
package tw.com.telvitro;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tw.com.telvitro.dialog.ResultDialog;
import tw.com.telvitro.ui.HistoryEntry;

final class ShareClickListener implements View.OnClickListener
{
	final HistoryAdapter adapter;
	final HistoryEntry content;
	final ResultDialog resultDialog;

	ShareClickListener(HistoryAdapter historyadapter, HistoryEntry historyentry, ResultDialog resultdialog)
	{
		adapter = historyadapter;
		content = historyentry;
		resultDialog = resultdialog;
	}

	public final void onClick(View view)
	{
		if (content.getRawData() != null)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, content.getRawData());
			intent.setType("text/plain");
			// This flag clears the chosen share activity from this task when the task is reset.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			adapter.activity.startActivity(Intent.createChooser(intent, null));
		} else
		{
			Toast.makeText(adapter.activity, R.string.resultview_nodata_select, Toast.LENGTH_SHORT).show();
		}
		resultDialog.close();
	}
}
