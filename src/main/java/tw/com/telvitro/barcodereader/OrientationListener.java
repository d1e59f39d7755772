/*
 * Turns sensor angles into right-angle rotations and tells the activity only when that rotation
 * changes.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the camera screen's icons to stay upright as the device rotates.
 */
final class OrientationListener extends OrientationEventListener {
	final CameraActivity activity;

	OrientationListener(Context context, CameraActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) {
			// Unknown comes when the device lies flat; the icons then keep their last turn.
			return;
		}
		int rotation = CameraActivity.roundToRightAngle(orientation);
		// Comparing with lastRotation keeps the icons from being turned again on every sensor
		// reading.
		if (rotation != activity.lastRotation) {
			activity.lastRotation = rotation;
			activity.rotateControls(rotation);
		}
	}
}
