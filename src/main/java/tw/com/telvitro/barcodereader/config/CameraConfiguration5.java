/*
 * Camera setup that the manager picks for SDK levels 5 to 8. configure reads the camera
 * parameters, runs initFromParameters and applies the resolved preview size. findBestPreviewSize
 * takes a supported size inside a fixed pixel-area window, preferring an exact screen match and
 * otherwise the closest aspect ratio. setTorchMode uses an LED driver when FlashlightController
 * detects one, and the camera's flash modes when it does not.
 */
package tw.com.telvitro.barcodereader.config;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.telvitro.barcodereader.led.FlashlightController;

public class CameraConfiguration5 extends CameraConfigurationBase {
	// accepted preview area: from 400x376 up to 960x720 pixels
	private final static int MIN_PREVIEW_AREA = 150400;
	private final static int MAX_PREVIEW_AREA = 691200;

	@Override
	public final Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
		// Sorting a copy leaves the list from the parameters untouched. Because the comparison
		// below is strict, the earliest of equally close sizes in this order wins.
		List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(parameters.getSupportedPreviewSizes());
	    Collections.sort(supportedPreviewSizes, new PreviewSizeComparator(this));
	    
	    if(Log.isLoggable(TAG, Log.INFO)) {
	      StringBuilder previewSizesString = new StringBuilder();
	      for (Camera.Size size : supportedPreviewSizes) {
	        previewSizesString.append(size.width).append('x').append(size.height).append(' ');
	      }
	      Log.i(TAG, "Supported preview sizes: " + previewSizesString);
	    }
	    
	    Point bestSize = null;
	    float screenAspectRatio = (float) screenResolution.x / (float) screenResolution.y;
	    float diff = Float.POSITIVE_INFINITY;
	    for(Camera.Size supportedPreviewSize : supportedPreviewSizes) {
	    	int realWidth = supportedPreviewSize.width;
	    	int realHeight = supportedPreviewSize.height;
	    	int pixels = realWidth * realHeight;
	    	if(pixels < MIN_PREVIEW_AREA || pixels > MAX_PREVIEW_AREA) {
	    		continue;
	    	}
	    	// Compare portrait candidates as landscape against the screen resolution
	    	boolean isCandidatePortrait = realWidth < realHeight;
	    	
	    	int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
			int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
	    	// Example: on an 800x480 screen, a 480x800 candidate flips to 800x480 and matches. It
	    	// is returned as 480x800, in its listed orientation.
	    	if(maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) {
	    		Point exactPoint = new Point(realWidth, realHeight);
	    		Log.i(TAG, "Found preview size exactly matching screen size: " + exactPoint);
	    		return exactPoint;
	    	}
	    	
	    	// Example: an 800x480 screen gives 1.667. A 640x480 candidate gives 1.333, a
	    	// difference of 0.333, so a later 768x432 (1.778, difference 0.111) replaces it.
	    	float newDiff = Math.abs((float) maybeFlippedWidth / (float) maybeFlippedHeight - screenAspectRatio);
	    	if (newDiff < diff) {
	    		bestSize = new Point(realWidth, realHeight);
	    		diff = newDiff;
	    	}
	    }
	    
	    // Reached when no supported size lies inside the area window. The camera's current preview
	    // size is then used as it is.
	    if(bestSize == null) {
	    	Camera.Size defaultSize = parameters.getPreviewSize();
	    	bestSize = new Point(defaultSize.width, defaultSize.height);
	    	Log.i(TAG, "No suitable preview sizes, using default: " + bestSize);
	    }

	    Log.i(TAG, "Found best approximate preview size: " + bestSize);
	    return bestSize;
	}
	
	@Override
	public final void setTorchMode(Camera.Parameters parameters, boolean torchOn) {
		int mode = FlashlightController.detectMode(getContext());
		// -1 means detectMode found no LED driver, so the torch goes through the camera's flash
		// mode instead. The mode is left unchanged when findSettableValue returns null.
		if(mode == -1) {
			String flashMode;
			if (torchOn) {
				flashMode = findSettableValue(parameters.getSupportedFlashModes(),
											  Camera.Parameters.FLASH_MODE_TORCH,
											  Camera.Parameters.FLASH_MODE_ON);
		    } else {
		    	flashMode = findSettableValue(parameters.getSupportedFlashModes(),
										      Camera.Parameters.FLASH_MODE_OFF);
		    }
		    
		    if (flashMode != null) {
		    	parameters.setFlashMode(flashMode);
		    }
		} else {
			// In this branch the LED driver switches the light, and the parameters are not
			// touched.
			FlashlightController.setFlashlight(getContext(), torchOn);
		}
	}
	
	@Override
	public final void configure(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
	    if(parameters == null) {
	    	Log.w(TAG, "Device error: no camera parameters are available. Proceeding without configuration.");
	    	return;
	    }
	    
	    initFromParameters(parameters);
	    Point cameraResolution = getCameraResolution();
	    // The parameters object is a copy, so the new preview size only takes effect through
	    // setParameters.
	    parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
	    
	    camera.setParameters(parameters);
	}
}
