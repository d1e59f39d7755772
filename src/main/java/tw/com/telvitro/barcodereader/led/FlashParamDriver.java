/*
 * Opens the camera on the first switch-on and holds it while the torch is lit; switching off
 * releases it.
 */
package tw.com.telvitro.barcodereader.led;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Switches the LED through the camera's flash-mode parameter.
 */
public class FlashParamDriver implements LedDriver {
	private Camera camera;

	public int getMode() {
		return MODE_FLASH;
	}

	public boolean isSupported(final Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public void setTorch(boolean on, final Context context) {
		// Switching off with no camera held does nothing.
		if (on && camera == null) {
			camera = Camera.open();
		}
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			if (!on) {
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * On exactly while the camera is held, which setTorch keeps in step with the torch state.
	 */
	public boolean isOn(final Context context) {
		return camera != null;
	}
}
