/*
 * A labelled toolbar item that forwards each tap to the presenter's openEncoder. The isEdit flag,
 * fixed at construction, decides whether the selected value or the edited text is encoded.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.view.View;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Opens the encoder with the selected value, or the edited text.
 */
public final class EncodeMenuItem {
	private final View view;

	/**
	 * Each instance serves one source, so the selected-value and edited-text items are separate
	 * objects.
	 */
	public EncodeMenuItem(final ResultPresenter handler, Activity activity, final boolean isEdit) {
		view = UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_encode).toString(),
				activity.getResources().getDrawable(android.R.drawable.ic_menu_gallery));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.openEncoder(isEdit);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
