/*
 * A labelled toolbar item whose tap calls the presenter's openResultLink. It keeps no state of its
 * own, and the presenter decides which value is searched.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.view.View;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Searches the selected value.
 */
public final class SearchMenuItem {
	private final View view;

	/**
	 * Only the presenter's inflater is read at construction; the presenter itself is captured for
	 * the tap.
	 */
	public SearchMenuItem(final ResultPresenter handler, Activity activity) {
		view = UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_search).toString(),
				activity.getResources().getDrawable(android.R.drawable.ic_menu_search));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.openResultLink();
			}
		});
	}

	public final View getView() {
		return view;
	}
}
