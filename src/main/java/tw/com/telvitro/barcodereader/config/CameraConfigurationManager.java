/*
 * Contract for camera setup across Android levels, with a single instance built lazily.
 * getInstance parses Build.VERSION.SDK and loads a class by name through reflection:
 * CameraConfiguration9 from level 9 (Gingerbread), CameraConfiguration5 from level 5 (Eclair), and
 * CameraConfiguration3 below that. Each of these classes therefore needs an accessible no-argument
 * constructor.
 */
package tw.com.telvitro.barcodereader.config;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

/**
 * A class which deals with reading, parsing, and setting the camera parameters which are used to
 * configure the camera hardware.
 */
public abstract class CameraConfigurationManager {
	public abstract void initFromContext(Context context);
	public abstract void configure(Camera camera);
	public abstract Point getCameraResolution();
	public abstract Point getScreenResolution();
	public abstract void setTorchMode(Camera.Parameters parameters, boolean torchOn);
	public abstract int getFrontCameraId();
	public abstract Camera openCamera();

	public abstract void applyCameraSettings(Camera camera);
	public abstract void setTorch(Camera camera, boolean newSetting);
	public abstract boolean hasFlash();
	
	public abstract void setZoom(int newSetting);
	public abstract int getMaxZoom();
	
	/**
	 * Built on the first getInstance call and reused afterwards, so the SDK check runs only once
	 * it succeeds.
	 */
	private static CameraConfigurationManager instance;
	public static CameraConfigurationManager getInstance() {
		if(null == instance) {
			String className = "tw.com.telvitro.barcodereader.config.";
			
			int SDK_INT = Integer.parseInt(Build.VERSION.SDK);
			if (SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				className += "CameraConfiguration9";
				Log.i("CameraConfiguration", "CameraConfiguration: CameraConfiguration9");
			} else if(SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				className += "CameraConfiguration5";
				Log.i("CameraConfiguration", "CameraConfiguration: CameraConfiguration5");
			} else {
				className += "CameraConfiguration3";
				Log.i("CameraConfiguration", "CameraConfiguration: CameraConfiguration3");
			}

			try {
				instance = Class.forName(className)
								.asSubclass(CameraConfigurationManager.class)
								.newInstance();
			} catch(Exception e) {
				// A missing class or a failing constructor becomes an unchecked error and leaves
				// instance null, so the next call tries again.
				throw new IllegalStateException(e);
			}
		}
		
		return instance;
	}
}
