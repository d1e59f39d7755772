/*
 * Builds an unlabelled icon button with the map icon. A tap first records the address through the
 * presenter, then asks ActionHelper to show the address on a map under the given label.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import tw.com.telvitro.services.ActionHelper;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Shows the address on the map.
 */
public final class AddressMenuItem {
	private final View view;

	public AddressMenuItem(final ResultPresenter handler, Activity activity, final String address, final String label) {
		Drawable icon = activity.getResources().getDrawable(android.R.drawable.ic_menu_mapmode);
		// Created once for each item and captured by the listener, so every tap reuses the same
		// helper.
		final ActionHelper helper = new ActionHelper(activity);
		view = UiUtils.createIconButton(activity, icon);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.recordLocationAction(address);
				helper.showMap(address, label);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
