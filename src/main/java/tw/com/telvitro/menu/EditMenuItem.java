/*
 * A labelled toolbar item whose tap calls the presenter's showEditor. It holds no state besides
 * its view, and the presenter chooses which value the editor shows.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.view.View;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Opens the edit panel with the selected row's value.
 */
public final class EditMenuItem {
	/**
	 * Created once in the constructor and returned unchanged by getView.
	 */
	private final View view;

	public EditMenuItem(final ResultPresenter handler, Activity activity) {
		view = UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_edit).toString(),
				activity.getResources().getDrawable(android.R.drawable.ic_menu_edit));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.showEditor();
			}
		});
	}

	public final View getView() {
		return view;
	}
}
