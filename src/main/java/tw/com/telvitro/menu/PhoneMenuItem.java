/*
 * An icon-only button with the call icon. A tap passes the number captured at construction to
 * ActionHelper.call. Unlike the labelled items, it takes no presenter.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.view.View;

import tw.com.telvitro.services.ActionHelper;
import tw.com.telvitro.ui.UiUtils;

/**
 * Dials the number of a detail row.
 */
public final class PhoneMenuItem {
	private final View view;

	public PhoneMenuItem(Activity activity, final String number) {
		final ActionHelper helper = new ActionHelper(activity);
		view = UiUtils.createIconButton(activity, activity.getResources().getDrawable(android.R.drawable.ic_menu_call));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.call(number);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
