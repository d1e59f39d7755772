/*
 * Callers must check getInstance for null before attaching; 0.6 leaves the bar 60 percent opaque.
 */
package tw.com.telvitro.barcodereader.config;

import android.os.Build;
import android.widget.SeekBar;

/**
 * Makes the zoom bar translucent over the preview; null where views have no alpha (before
 * Android 3.0).
 */
public final class SeekBarAlpha {
	private static final float ALPHA = 0.6f;

	public static SeekBarAlpha getInstance() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SeekBarAlpha() : null;
	}

	public void attach(SeekBar seekBar) {
		seekBar.setAlpha(ALPHA);
	}
}
