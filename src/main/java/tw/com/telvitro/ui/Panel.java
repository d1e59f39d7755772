/*
 * A LinearLayout whose last child toggles the visibility of its first child when clicked. Each
 * time the state is set, an optional KeyboardController is told to show or hide the search
 * keyboard.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel whose first child is its content and whose last child is the handle that opens and
 * closes it. It starts closed.
 */
public class Panel extends LinearLayout implements View.OnClickListener {
	private boolean open;
	private KeyboardController keyboardController;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With a single child, that child is both the handle and the content, and hiding it also
		// hides the handle.
		getChildAt(getChildCount() - 1).setOnClickListener(this);
		getChildAt(0).setVisibility(GONE);
	}

	public void setKeyboardController(KeyboardController controller) {
		keyboardController = controller;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Setting the same state again still calls the keyboard controller.
	 */
	public void setOpen(boolean open, boolean animate) {
		this.open = open;
		getChildAt(0).setVisibility(open ? VISIBLE : GONE);
		// The controller is optional; without one, only the content visibility changes.
		if (keyboardController != null) {
			if (open)
				keyboardController.showSearchKeyboard();
			else
				keyboardController.hideSearchKeyboard();
		}
	}

	@Override
	public void onClick(View handle) {
		setOpen(!open, true);
	}
}
