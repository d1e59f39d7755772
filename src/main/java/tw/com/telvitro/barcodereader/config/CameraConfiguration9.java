/*
 * Camera setup that the manager picks for SDK level 9 and above, adding camera selection and zoom.
 * openCamera opens the front camera when the FACING_CAMERA preference is set, and the default
 * camera otherwise. It keeps any camera it gets in a field that setZoom and getMaxZoom read; until
 * then setZoom does nothing and getMaxZoom returns -1. The preview size is chosen inside a fixed
 * pixel-area window, taking an exact screen match first and otherwise the closest aspect ratio.
 * setTorchMode uses only the camera's flash modes.
 */
package tw.com.telvitro.barcodereader.config;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraConfiguration9 extends CameraConfigurationBase {
	// accepted preview area: from 400x376 up to 960x720 pixels
	private final static int MIN_PREVIEW_AREA = 150400;
	private final static int MAX_PREVIEW_AREA = 691200;

	/**
	 * Set only by an openCamera call that yields a camera. An open that fails keeps the previous
	 * value.
	 */
	private Camera camera = null;
	
	@Override
	public final Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
		List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(parameters.getSupportedPreviewSizes());
	    // Sorting a copy leaves the list from the parameters untouched. Because the comparison
	    // below is strict, the earliest of equally close sizes in this order wins.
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
	    	// Portrait sizes are compared flipped but returned as listed. For example, 480x800
	    	// matches an 800x480 screen and is returned as 480x800.
	    	if(maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) {
	    		Point exactPoint = new Point(realWidth, realHeight);
	    		Log.i(TAG, "Found preview size exactly matching screen size: " + exactPoint);
	    		return exactPoint;
	    	}
			// Example: a 1280x720 screen gives 1.778. 640x480 differs by 0.444 and 720x480 (1.5)
			// by 0.278, so 720x480 is kept.
			float newDiff = Math.abs((float) maybeFlippedWidth / (float) maybeFlippedHeight - screenAspectRatio);
	    	if (newDiff < diff) {
	    		bestSize = new Point(realWidth, realHeight);
	    		diff = newDiff;
	    	}
	    }
	    
	    // No size lay inside the area window, so the current preview size is kept.
	    if(bestSize == null) {
	    	Camera.Size defaultSize = parameters.getPreviewSize();
	    	bestSize = new Point(defaultSize.width, defaultSize.height);
	    	Log.i(TAG, "No suitable preview sizes, using default: " + bestSize);
	    }

	    Log.i(TAG, "Found best approximate preview size: " + bestSize);
	    return bestSize;
	}
	
	@Override
	public final void setZoom(int zoom) {
		if (camera != null) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				// Only smooth zoom is used. Without smooth zoom support, or on any exception, the
				// request is dropped silently.
				if (parameters.isSmoothZoomSupported()) {
					camera.startSmoothZoom(zoom);
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public final void setTorchMode(Camera.Parameters parameters, boolean torchOn) {
		String flashMode;
		if (torchOn) {
			flashMode = findSettableValue(parameters.getSupportedFlashModes(),
										  Camera.Parameters.FLASH_MODE_TORCH,
										  Camera.Parameters.FLASH_MODE_ON);
	    } else {
	    	flashMode = findSettableValue(parameters.getSupportedFlashModes(),
									      Camera.Parameters.FLASH_MODE_OFF);
	    }
	    
	    // When findSettableValue gives null, the flash mode stays as it was.
	    if (flashMode != null) {
	    	parameters.setFlashMode(flashMode);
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
	    parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
	    
	    camera.setParameters(parameters);
	}
	
	@Override
	public final int getFrontCameraId(){
		int cameraId = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();  
		// Returns the first front-facing index, or -1 when there is none.
		for(int index = 0; index < numberOfCameras; index ++){
			Camera.getCameraInfo(index, info);
			if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
				cameraId = index;
				break;
			}
		}
		return cameraId;
	}
	
	@Override
	public final Camera openCamera() {    
		Camera camera = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean useFrontCamera = prefs.getBoolean("FACING_CAMERA", false);
		if(useFrontCamera){
			// With no front camera, or when opening it throws, null is returned and the stored
			// camera is left as it is.
			int cameraId = getFrontCameraId();
			if(cameraId != -1){
				try{
					camera = Camera.open(cameraId);
				}catch(RuntimeException e){
					camera = null;
				}
			}else{
				camera = null;
			}
		}else{
			// Returns null on devices without a back-facing camera. Exceptions from this call are
			// not caught here.
			camera = Camera.open();
		}
		if(camera != null){
			this.camera = camera;
		}
		return camera;
	}
	
	@Override
	public final int getMaxZoom() {
		if (camera != null) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				// -1 covers three cases: no stored camera, no smooth zoom support, and a failing
				// parameters read.
				if (parameters.isSmoothZoomSupported()) {
					return parameters.getMaxZoom();
				}
			} catch (Exception e) {
				Log.d(TAG, "Not support Zoom.");
			}
		}
		return -1;
	}
}
