/*
 * Reads maxZoom from the camera on each click. With a camera reporting -1, the step becomes the
 * whole bar, and the bar stops at 0.
 */
package tw.com.telvitro.barcodereader;

import android.view.View;

/**
 * Zoom -: moves the zoom bar one zoom step down.
 */
final class ZoomOutClickListener implements View.OnClickListener {
	final CameraActivity activity;

	ZoomOutClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int step = Math.max(1, activity.zoomSeekBar.getMax() / Math.max(1, activity.cameraManager.getMaxZoom()));
		activity.zoomSeekBar.setProgress(activity.zoomSeekBar.getProgress() - step);
	}
}
