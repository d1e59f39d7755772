/*
 * A web-link action, either a labelled toolbar item or an icon button depending on the toolbar
 * flag. A tap may first report the url to the presenter, then opens it through ActionHelper.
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
 * Opens the link in the browser.
 */
public final class WebMenuItem {
	private final View view;

	public WebMenuItem(final ResultPresenter handler, Activity activity, final String url, boolean toolbar, final boolean shortLink) {
		Drawable icon = activity.getResources().getDrawable(android.R.drawable.ic_menu_view);
		final ActionHelper helper = new ActionHelper(activity);
		// The presenter is needed for the inflater only in the toolbar form, but a tap may use it
		// in either form.
		view = toolbar ? UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_web).toString(), icon)
				: UiUtils.createIconButton(activity, icon);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A link whose preview is shown counts the click
				if (shortLink) {
					handler.recordWebClick(url);
				}
				// Opens the link whatever shortLink is; the flag only decides whether the click is
				// recorded first.
				helper.openUrl(url);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
