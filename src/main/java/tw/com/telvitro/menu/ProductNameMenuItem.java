/*
 * Builds a labelled view whose first title is the code's text. setProductName later replaces that
 * title and stores the name. Clicks go to a PanelClickListener built from this item and the
 * presenter.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import tw.com.telvitro.R;
import tw.com.telvitro.services.ClipBoard;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * The product name of a product code, once the preview has found it: a tap shows the name and
 * copies the code's text.
 */
public final class ProductNameMenuItem {
	private final View view;
	String productName;
	final String text;
	/**
	 * Taken from the shared ClipBoard instance when the item is created.
	 */
	final ClipBoard clipboard = ClipBoard.getInstance();

	public ProductNameMenuItem(ResultPresenter handler, Activity activity, String text, boolean toolbar) {
		this.text = text;
		view = UiUtils.createMenuItemView(handler.inflater, text,
				toolbar ? activity.getResources().getDrawable(android.R.drawable.ic_menu_info_details) : null);
		view.setOnClickListener(new PanelClickListener(this, handler));
	}

	public final void setProductName(String name) {
		// Expects the inflated view to contain an R.id.title TextView. Because it changes a view,
		// it must run on the UI thread.
		productName = name;
		((TextView)view.findViewById(R.id.title)).setText(name);
	}

	public final View getView() {
		return view;
	}
}
