/*
 * initFromContext must come first, since it records the context and screen size that
 * initFromParameters passes to the subclass's findBestPreviewSize. Until initFromParameters runs,
 * the camera resolution is null. Subclasses can override the torch, zoom and camera-opening
 * defaults.
 */
package tw.com.telvitro.barcodereader.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.Collection;

/**
 * What the camera configurations share: the context, the screen and preview resolutions, the
 * torch, and defaults for cameras without zoom or a front camera.
 */
public abstract class CameraConfigurationBase extends CameraConfigurationManager {
	protected static final String TAG = "CameraConfiguration";

	private Context context;
	private Point screenResolution;
	private Point cameraResolution;

	public abstract Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution);

	protected Context getContext() {
		return context;
	}

	@Override
	public void initFromContext(Context context) {
		this.context = context;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width and height of the display in its current orientation.
		screenResolution = new Point(display.getWidth(), display.getHeight());
	}

	protected void initFromParameters(Camera.Parameters parameters) {
		cameraResolution = findBestPreviewSize(parameters, screenResolution);
	}

	/**
	 * The first wanted value that the camera supports, or null (also for a null list).
	 */
	protected String findSettableValue(Collection<String> supportedValues, String... desiredValues) {
		// The order of desiredValues sets priority: with auto and macro supported and continuous
		// then auto wanted, the result is auto.
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					return desiredValue;
				}
			}
		}
		return null;
	}

	@Override
	public Point getCameraResolution() {
		return cameraResolution;
	}

	@Override
	public Point getScreenResolution() {
		return screenResolution;
	}

	@Override
	public void setTorch(Camera camera, boolean newSetting) {
		// The parameters are a copy, so the torch change takes effect only when they are set back.
		Camera.Parameters parameters = camera.getParameters();
		setTorchMode(parameters, newSetting);
		camera.setParameters(parameters);
	}

	@Override
	public boolean hasFlash() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/**
	 * Applies the stored torch setting.
	 */
	@Override
	public void applyCameraSettings(Camera camera) {
		// Off when never stored.
		setTorch(camera, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("settings_flashlight", false));
	}

	@Override
	public Camera openCamera() {
		// Opens the first back-facing camera, or returns null where there is none.
		return Camera.open();
	}

	@Override
	public int getFrontCameraId() {
		return -1;
	}

	@Override
	public void setZoom(int newSetting) {
	}

	@Override
	public int getMaxZoom() {
		return -1;
	}
}
