/*
 * Runs on its Timer's thread and calls the manager's focus method there.
 */
package tw.com.telvitro.barcodereader.config;

import java.util.TimerTask;

/**
 * Asks the manager to focus again.
 */
final class AutoFocusTask extends TimerTask {
	final AutoFocusManager manager;

	AutoFocusTask(AutoFocusManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.focus();
	}
}
