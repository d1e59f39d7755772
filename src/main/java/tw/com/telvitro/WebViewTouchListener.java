/*
 * Asks focus for a touched view on press or release only, leaving move events alone.
 */
package tw.com.telvitro;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives FeaturedAppsFragment's web view the focus when touched, so its page can take input.
 */
final class WebViewTouchListener implements View.OnTouchListener {

	final FeaturedAppsFragment fragment;

	WebViewTouchListener(final FeaturedAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
			v.requestFocus();
		}
		// Returning false leaves the event unconsumed, so the web view still handles the touch
		// itself.
		return false;
	}
}
