/*
 * Writes "1" or "0" to the brightness file and reads its first character back. Any I/O failure is
 * ignored on write and reads as off.
 */
package tw.com.telvitro.barcodereader.led;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Switches the LED through its brightness file in sysfs (the spotlight LED, unless a subclass
 * names another).
 */
public class DeviceLedDriver implements LedDriver {
	private final File brightness;
	private final int mode;

	public DeviceLedDriver() {
		this(new File("/sys/class/leds/spotlight/brightness"), MODE_AUTO);
	}

	protected DeviceLedDriver(File brightness, int mode) {
		this.brightness = brightness;
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public boolean isSupported(final Context context) {
		// Only the file's writability is checked; the context is unused.
		return brightness.canWrite();
	}

	public void setTorch(boolean on, final Context context) {
		try {
			FileWriter writer = new FileWriter(brightness);
			writer.write(on ? "1" : "0");
			writer.close();
		} catch (IOException e) {
		}
	}

	public boolean isOn(final Context context) {
		try {
			FileReader reader = new FileReader(brightness);
			int c = reader.read();
			reader.close();
			// Any first digit above 0 counts as on: "255" reads as on, while "0" or an empty file
			// (-1) reads as off.
			return c > '0';
		} catch (IOException e) {
			return false;
		}
	}
}
