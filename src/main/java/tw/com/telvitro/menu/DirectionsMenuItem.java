/*
 * Builds an icon button from the platform directions drawable and attaches a
 * DirectionsClickListener that holds this item. The helper, latitude and longitude fields are
 * package-private so that listener, in the same package, can read them on each click.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import tw.com.telvitro.services.ActionHelper;
import tw.com.telvitro.ui.UiUtils;

/**
 * Menu item that opens directions to the given location when clicked.
 */
public final class DirectionsMenuItem {

	private Drawable drawable;
	private View view;
	ActionHelper helper;
	double latitude;
	double longitude;

	public DirectionsMenuItem(Activity context, double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		helper = new ActionHelper(context);

		drawable = context.getResources().getDrawable(
				android.R.drawable.ic_menu_directions);

		view = UiUtils.createIconButton(context, drawable);

		// The listener keeps a reference to this item rather than copies of the coordinates, so a
		// click uses whatever the fields hold at that moment.
		view.setOnClickListener(new DirectionsClickListener(this));

	}

	public final View getView() {
		return view;
	}
	
	}
