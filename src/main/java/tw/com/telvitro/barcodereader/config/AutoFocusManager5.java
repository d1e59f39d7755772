package tw.com.telvitro.barcodereader.config;

import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages auto focus.
 */
public class AutoFocusManager5 extends AutoFocusManager {

	private static final String TAG = AutoFocusManager.class.getSimpleName();

	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
	private static final Collection FOCUS_MODES = new ArrayList(2);
	static {
		FOCUS_MODES.add("auto");
		FOCUS_MODES.add("macro");
	}

	private Camera camera;
	private boolean started;
	boolean focusing;

	private Timer timer;
	private TimerTask pendingTask;

	@Override
	public final void start(Camera camera) {
		// camera must be set before started, because focus() dereferences it as soon as started is
		// true.
		this.camera = camera;
		if(timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		// Only cameras that can focus get the focus loop.
		started = FOCUS_MODES.contains(camera.getParameters().getFocusMode());
		focus();
	}

	@Override
	public final synchronized void focus() {
		if(started) {
			focusing = true;
			try {
				camera.autoFocus(this);
			} catch(RuntimeException e) {
				Log.w(TAG, "Unexpected exception while focusing", e);
			}
		}
	}

	@Override
	public final synchronized void stop() {
		// started is only set true by start(), so cancelAutoFocus is never called on a null camera;
		// clearing it keeps a retry already running from focusing again.
		if(started) {
			camera.cancelAutoFocus();
		}
		started = false;
		// Cancelling the queued retry as well as the camera's focus ensures no further autoFocus
		// call is issued after stop.
		if(pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
		focusing = false;
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera camera) {
		// Reschedules a retry 1500 ms after every result, successful or not.
		if(focusing) {
			pendingTask = new AutoFocusTask(this);
			timer.schedule(pendingTask, AUTO_FOCUS_INTERVAL_MS);
		}
	}
}
