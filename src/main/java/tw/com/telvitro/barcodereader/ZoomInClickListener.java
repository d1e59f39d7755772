/*
 * The step is the bar's maximum divided by maxZoom, at least 1: max 100 and maxZoom 30 give a step
 * of 3. The bar clamps at its top.
 */
package tw.com.telvitro.barcodereader;

import android.view.View;

/**
 * Zoom +: moves the zoom bar one zoom step up.
 */
final class ZoomInClickListener implements View.OnClickListener {
	final CameraActivity activity;
	final int maxZoom;

	ZoomInClickListener(CameraActivity activity, int maxZoom) {
		this.activity = activity;
		this.maxZoom = maxZoom;
	}

	public void onClick(View v) {
		int step = Math.max(1, activity.zoomSeekBar.getMax() / Math.max(1, maxZoom));
		activity.zoomSeekBar.setProgress(activity.zoomSeekBar.getProgress() + step);
	}
}
