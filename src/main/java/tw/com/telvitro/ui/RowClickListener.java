/*
 * On a tap, stores the tapped view's tag as the presenter's selectedRow; the tag must be a
 * ResultRow or the cast throws ClassCastException.
 */
package tw.com.telvitro.ui;

import android.view.View;

/**
 * Selects the tapped result row.
 */
final class RowClickListener implements View.OnClickListener {
	final ResultPresenter handler;

	RowClickListener(ResultPresenter handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		handler.selectedRow = (ResultRow)v.getTag();
	}
}
