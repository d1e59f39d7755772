/*
 * Stores the focused view's ResultRow tag as the presenter's selectedRow; losing focus leaves the
 * current selection unchanged.
 */
package tw.com.telvitro.ui;

import android.view.View;

/**
 * Selects the result row that gains focus.
 */
final class RowFocusListener implements View.OnFocusChangeListener {
	final ResultPresenter handler;

	RowFocusListener(ResultPresenter handler) {
		this.handler = handler;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			handler.selectedRow = (ResultRow)v.getTag();
		}
	}
}
