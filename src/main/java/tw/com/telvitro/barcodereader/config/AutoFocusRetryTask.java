package tw.com.telvitro.barcodereader.config;

import java.util.TimerTask;

/**
 * Asks the manager to focus again.
 */
final class AutoFocusRetryTask extends TimerTask {
	final AutoFocusManager5 manager;

	AutoFocusRetryTask(AutoFocusManager5 manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.focus();
	}
}
