/*
 * Keeps one Camera and a previewing flag. openDriver must run before startPreview, and
 * startPreview before requestPreviewFrame; each of these does nothing on a closed or stopped
 * camera. Autofocus starts with the preview and stops before it.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import java.io.IOException;

import tw.com.telvitro.barcodereader.config.AutoFocusManager;
import tw.com.telvitro.barcodereader.config.CameraConfigurationManager;

/**
 * Opens the camera through the configuration for this SDK level, runs the preview and autofocus,
 * and hands single preview frames to a handler.
 */
public final class CameraManager {
	private final Context context;
	private final CameraConfigurationManager configManager;
	private Camera camera;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
		configManager = CameraConfigurationManager.getInstance();
		configManager.initFromContext(context);
	}

	public boolean isOpen() {
		return camera != null;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = configManager.openCamera();
		if (theCamera == null) {
			throw new IOException("No camera");
		}
		// The camera is kept before the calls that can throw, so closeDriver can still release a
		// camera whose setup failed.
		camera = theCamera;
		theCamera.setPreviewDisplay(holder);
		configManager.configure(theCamera);
		configManager.applyCameraSettings(theCamera);
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
			AutoFocusManager.getInstance().start(camera);
		}
	}

	void stopPreview() {
		if (camera != null && previewing) {
			AutoFocusManager.getInstance().stop();
			// Clearing the one-shot callback keeps a frame already asked for from reaching a
			// handler after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what: obj the NV21 bytes, arg1 and arg2
	 * the frame's width and height.
	 */
	void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// A one-shot callback delivers just one frame, so each further frame needs a new call.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera camera) {
					// The size comes from the configured preview resolution, not from the frame
					// itself.
					Point size = configManager.getCameraResolution();
					handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
				}
			});
		}
	}

	public int getMaxZoom() {
		return configManager.getMaxZoom();
	}

	void setZoom(int zoom) {
		configManager.setZoom(zoom);
	}

	/**
	 * Switches the torch and stores the new state in settings_flashlight.
	 */
	public void setTorch(boolean on) {
		if (camera != null) {
			configManager.setTorch(camera, on);
		}
		// The setting is stored even with the camera closed, and applyCameraSettings reads it
		// again on the next open.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settings_flashlight", on).commit();
	}
}
