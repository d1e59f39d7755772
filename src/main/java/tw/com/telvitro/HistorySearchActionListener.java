/*
 * Runs the tab's search when the keyboard's search action fires, and ignores every other editor
 * action.
 */
package tw.com.telvitro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

@SuppressWarnings("synthetic-access")
final class HistorySearchActionListener implements TextView.OnEditorActionListener
{
	final HistoryTab tab;

	HistorySearchActionListener(HistoryTab tab)
	{
		this.tab = tab;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
			tab.performSearch();

		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}
}
