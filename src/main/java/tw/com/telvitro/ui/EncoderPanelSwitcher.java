/*
 * A two-panel ViewFlipper that passes every touch to a GestureDetector whose listener is built
 * around this switcher, and forwards the index of the panel now shown to the hosting Encoder
 * through setStatus.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import tw.com.telvitro.Encoder;

/**
 * Holds Encoder's two panels; a horizontal fling switches between them and tells the Encoder
 * which panel shows.
 */
public class EncoderPanelSwitcher extends ViewFlipper {

	private final GestureDetector detector;

	public EncoderPanelSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The listener gets this switcher, so it can call showNextPanel, showPreviousPanel and
		// setStatus on it.
		detector = new GestureDetector(context, new SwitcherGestureListener(this));
	}

	public int getCurrentPanel() {
		return getDisplayedChild();
	}

	/**
	 * Both methods set a fixed index rather than stepping, so a repeated call stays on the same
	 * panel.
	 */
	public void showNextPanel() {
		setDisplayedChild(1);
	}

	public void showPreviousPanel() {
		setDisplayedChild(0);
	}

	/**
	 * The view's context must be an Encoder activity, or this cast throws ClassCastException.
	 */
	void setStatus(int panel) {
		((Encoder) getContext()).onPanelSwitched(panel);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Returning true claims the whole touch stream, so the detector also receives the move and
		// up events that follow the down, which it needs to report a fling.
		return true;
	}
}
