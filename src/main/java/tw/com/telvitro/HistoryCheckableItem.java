/*
 * Tracks the checked state of one history row, starting unchecked, and owns a click listener that
 * changes that state.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.Checkable;

public final class HistoryCheckableItem implements Checkable
{
	final HistoryTab tab;
	boolean checked;

	public final View.OnClickListener clickListener;

	public HistoryCheckableItem(HistoryTab tab)
	{
		this.tab = tab;
		checked = false;
		// The listener is bound to this item, so each click on the view it is attached to flips
		// checked.
		clickListener = new HistoryItemToggleListener(this, tab);
	}

	@Override
	public final boolean isChecked()
	{
		return checked;
	}

	@Override
	public final void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	@Override
	public final void toggle()
	{
		checked = !checked;
	}
}
