/*
 * Builds a labelled send entry from the send icon and the send tooltip text, inflated through the
 * presenter's inflater, and attaches a SendClickListener. The address, subject, body, mode and
 * helper fields are package-private so that listener can read them on each click.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import tw.com.telvitro.R;
import tw.com.telvitro.services.ActionHelper;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

public final class SendMenuItem {

	private Drawable drawable;
	private View view;
	ActionHelper helper;
	String address;
	String subject;
	String body;
	int mode;

	public SendMenuItem(ResultPresenter handler, Activity context, String address, String subject, String body, int mode) {
		this.address = address;
		this.subject = subject;
		this.body = body;
		this.mode = mode;
		// Each item creates its own ActionHelper from the activity passed in, and the listener
		// sends through it.
		helper = new ActionHelper(context);

		drawable = context.getResources().getDrawable(
				R.drawable.ic_menu_send);

		view = UiUtils.createMenuItemView(handler.inflater,
                context.getText(R.string.toolbar_tip_send).toString(),
                drawable);

		view.setOnClickListener(new SendClickListener(this));

	}

	public final View getView() {
		return view;
	}
	
	}
