/*
 * Sorts by pixel count, largest first: 1280x720 (921600) comes before 640x480 (307200), and equal
 * areas compare as equal.
 */
package tw.com.telvitro.barcodereader.config;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders preview sizes from the largest area down, so a tie goes to the larger size.
 */
final class PreviewSizeComparator implements Comparator<Camera.Size> {
	final CameraConfigurationBase configuration;

	PreviewSizeComparator(CameraConfigurationBase configuration) {
		this.configuration = configuration;
	}

	@Override
	public int compare(Camera.Size a, Camera.Size b) {
		// Swapping a and b gives the descending order.
		return Integer.compare(b.width * b.height, a.width * a.height);
	}
}
