/*
 * Keeps the camera refocusing. start stores the camera and focuses at once. While focusing is set,
 * each focus result schedules an AutoFocusTask on the timer 1500 ms later. Unlike the level-5
 * variant, start turns the cycle on without checking the camera's focus mode.
 */
package tw.com.telvitro.barcodereader.config;

import android.hardware.Camera;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages auto focus.
 */
public class AutoFocusManager3_4 extends AutoFocusManager {

	private static final String TAG = AutoFocusManager.class.getSimpleName();

	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private Camera camera;
	private boolean started;
	boolean focusing;

	private Timer timer;
	private TimerTask pendingTask;

	@Override
	public final void start(Camera camera) {
		this.camera = camera;
		if(timer != null) {
			timer.cancel();
		}
		// The new timer is a daemon timer. Cancelling the old one first drops any task left over
		// from an earlier start.
		timer = new Timer(true);
		started = true;
		focus();
	}

	@Override
	public final synchronized void focus() {
		if(started) {
			focusing = true;
			try {
				camera.autoFocus(this);
			} catch(RuntimeException e) {
				// A failed autoFocus call is only logged and leaves focusing set.
				Log.w(TAG, "Unexpected exception while focusing", e);
			}
		}
	}

	@Override
	public final synchronized void stop() {
		// Clearing focusing means a callback still in flight schedules nothing more, and clearing
		// started keeps a task already running from focusing again.
		started = false;
		if(pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
		focusing = false;
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera camera) {
		if(focusing) {
			pendingTask = new AutoFocusTask(this);
			timer.schedule(pendingTask, AUTO_FOCUS_INTERVAL_MS);
		}
	}
}
