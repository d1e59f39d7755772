/*
 * Base for the camera auto-focus cycle. getInstance loads AutoFocusManager5 once by reflection
 * when the SDK level is 5 or above, and AutoFocusManager3_4 otherwise.
 */
package tw.com.telvitro.barcodereader.config;

import android.hardware.Camera;
import android.os.Build;

/**
 * Manages auto focus.
 */
public abstract class AutoFocusManager implements Camera.AutoFocusCallback {
	public abstract void start(Camera camera);
	public abstract void stop();
	public abstract void focus();
	
	private static AutoFocusManager instance;
	public static AutoFocusManager getInstance() {
		if(null == instance) {
			String className = "tw.com.telvitro.barcodereader.config.";
			if(Integer.parseInt(Build.VERSION.SDK) >= 5) {
				className += "AutoFocusManager5";
			} else {
				className += "AutoFocusManager3_4";
			}

			try {
				instance = Class.forName(className)
								.asSubclass(AutoFocusManager.class)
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
