package tw.com.telvitro.barcodereader.led;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Switches the LED through its brightness file in sysfs.
 */
public class LegacyLedDriver implements LedDriver {
	private static final File BRIGHTNESS = new File("/sys/class/leds/flashlight/brightness");

	public int getMode() {
		return MODE_STROBE;
	}

	public boolean isSupported(final Context context) {
		return BRIGHTNESS.canWrite();
	}

	public void setTorch(boolean on, final Context context) {
		try {
			FileWriter writer = new FileWriter(BRIGHTNESS);
			writer.write(on ? "1" : "0");
			writer.close();
		} catch (IOException e) {
		}
	}

	public boolean isOn(final Context context) {
		try {
			FileReader reader = new FileReader(BRIGHTNESS);
			int c = reader.read();
			reader.close();
			return c > '0';
		} catch (IOException e) {
			return false;
		}
	}
}
