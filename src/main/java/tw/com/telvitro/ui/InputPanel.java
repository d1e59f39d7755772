/*
 * Builds the edit panel's toolbar around a ResultPresenter: Back returns the presenter's flipper
 * to its result panel, and Copy, Encode and Share are built with a true flag, where the
 * presenter's own toolbar builds them with false.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import tw.com.telvitro.R;
import tw.com.telvitro.menu.CopyMenuItem;
import tw.com.telvitro.menu.EncodeMenuItem;
import tw.com.telvitro.menu.ShareMenuItem;

/**
 * Edit panel (flipper child 1): the selected value in an editable field, with Copy, Encode and
 * Share acting on the edited text, and Back to the result panel.
 */
final class InputPanel {
	/**
	 * Package-visible because ResultPresenter reads this field directly when it copies, shares or
	 * encodes from the edit panel.
	 */
	EditText editText;

	InputPanel(final ResultPresenter handler, Activity act) {
		editText = (EditText)act.findViewById(R.id.inputtext);
		LinearLayout toolbar = (LinearLayout)act.findViewById(R.id.inputtoolbar);
		// Uses handler.inflater, so the presenter must set its inflater before it constructs this
		// panel.
		View back = UiUtils.createMenuItemView(handler.inflater, act.getText(R.string.toolbar_tip_back).toString(),
				act.getResources().getDrawable(R.drawable.btn_toolbar_left));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.switchPanel(handler.panelResult);
			}
		});
		// The order of the addView calls is the order on screen: Back, Copy, Encode, Share.
		toolbar.addView(back);
		toolbar.addView(new CopyMenuItem(handler, act, true).getView());
		toolbar.addView(new EncodeMenuItem(handler, act, true).getView());
		toolbar.addView(new ShareMenuItem(handler, act, true).getView());
	}

	/**
	 * Replaces whatever the user typed before with the given text.
	 */
	final void setText(String text) {
		editText.setText(text);
	}
}
