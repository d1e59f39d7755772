/*
 * Chooses between a labelled toolbar item and a bare icon button from the toolbar flag. Both call
 * ActionHelper sendSms with the number and body captured at construction.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import tw.com.telvitro.R;
import tw.com.telvitro.services.ActionHelper;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Opens the SMS composer: a labelled toolbar item, or an icon on a detail row.
 */
public final class SmsMenuItem {
	private final View view;

	public SmsMenuItem(ResultPresenter handler, Activity activity, final String number, final String body, boolean toolbar) {
		Drawable icon = activity.getResources().getDrawable(android.R.drawable.sym_action_chat);
		final ActionHelper helper = new ActionHelper(activity);
		// The handler is read only for its inflater here; the icon-button form does not use it.
		view = toolbar ? UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_sms).toString(), icon)
				: UiUtils.createIconButton(activity, icon);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.sendSms(number, body);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
