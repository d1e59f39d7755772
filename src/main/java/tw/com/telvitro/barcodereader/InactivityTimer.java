/*
 * Keeps at most one pending finish, on a Handler bound to the creating thread's looper. The
 * constructor arms it, and each onActivity call pushes it back by the full delay.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scanner after five minutes without a scan.
 */
final class InactivityTimer implements Runnable {
	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
	private final Activity activity;
	private final Handler handler = new Handler();

	InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	void onActivity() {
		// Removing first leaves only one pending finish, always the full delay from now.
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	void pause() {
		handler.removeCallbacks(this);
	}

	void resume() {
		onActivity();
	}

	void shutdown() {
		handler.removeCallbacks(this);
	}

	public void run() {
		activity.finish();
	}
}
