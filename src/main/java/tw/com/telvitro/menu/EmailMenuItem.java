/*
 * Chooses the shape of the view from the toolbar flag: either a labelled item from the presenter's
 * inflater or a bare icon button. Both shapes call the same ActionHelper sendEmail with the
 * recipient, subject and body captured at construction.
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
 * Opens the mail composer: a labelled toolbar item, or an icon on a detail row.
 */
public final class EmailMenuItem {
	private final View view;

	public EmailMenuItem(ResultPresenter handler, Activity activity, final String to, final String subject, final String body, boolean toolbar) {
		Drawable icon = activity.getResources().getDrawable(android.R.drawable.sym_action_email);
		final ActionHelper helper = new ActionHelper(activity);
		// The handler is read only for its inflater here; the icon-button form does not use it.
		view = toolbar ? UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_email).toString(), icon)
				: UiUtils.createIconButton(activity, icon);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.sendEmail(to, subject, body);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
