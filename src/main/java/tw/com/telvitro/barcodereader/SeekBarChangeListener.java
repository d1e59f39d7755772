/*
 * This also runs for setProgress calls, so the zoom buttons reach the camera through it.
 */
package tw.com.telvitro.barcodereader;

import android.widget.SeekBar;

/**
 * Zooms the camera in proportion to the bar's position.
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final CameraActivity activity;
	final int maxZoom;

	SeekBarChangeListener(CameraActivity activity, int maxZoom) {
		this.activity = activity;
		this.maxZoom = maxZoom;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.lastSeekPosition = progress;
		// Integer scaling: progress 50 of 100 with maxZoom 30 gives zoom 15.
		activity.cameraManager.setZoom(progress * maxZoom / seekBar.getMax());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
