/*
 * Only message code 2 does anything, calling initLocation; every other code is ignored.
 */
package tw.com.telvitro.barcodereader;

import android.os.Handler;
import android.os.Message;

/**
 * Starts orientation and location tracking once the camera screen has resumed.
 */
final class UiHandler extends Handler {
	/**
	 * Senders must use this same value for the location start to run.
	 */
	private static final int MSG_INIT_LOCATION = 2;
	final CameraActivity activity;

	UiHandler(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_INIT_LOCATION) {
			activity.initLocation();
		}
	}
}
