/*
 * A ViewFlipper whose detach step catches an IllegalArgumentException thrown by the base class
 * instead of letting it end the app.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The result screen's flipper between the result panel and the edit panel.
 */
public class SafeViewFlipper extends ViewFlipper {

	public SafeViewFlipper(Context context) {
		super(context);
	}

	public SafeViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The flipper may be detached while its receiver is already gone.
	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			// When the base detach throws, automatic flipping is still switched off here.
			stopFlipping();
		}
	}
}
