/*
 * Builds its layout in code: a selectable text view above one share button, under the given title.
 * The button does nothing until setOnShareClickListener is called, and close only dismisses, so
 * the caller decides whether sharing also closes the dialog.
 */
package tw.com.telvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.telvitro.R;

/**
 * A history entry's text in a dialog, with a share button whose action the caller sets.
 */
public final class ResultDialog extends Dialog {
	private final Button share;

	public ResultDialog(Context context, String title, String text) {
		super(context);
		setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView body = new TextView(context);
		body.setText(text);
		// Selectable, so the user can copy part of the text.
		body.setTextIsSelectable(true);
		layout.addView(body);
		share = new Button(context);
		share.setText(R.string.toolbar_tip_share);
		layout.addView(share);
		setContentView(layout);
	}

	public final void setOnShareClickListener(View.OnClickListener listener) {
		share.setOnClickListener(listener);
	}

	public final void close() {
		dismiss();
	}
}
