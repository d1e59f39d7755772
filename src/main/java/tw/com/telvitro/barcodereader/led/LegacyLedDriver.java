/*
 * Same file switching as DeviceLedDriver, but on the flashlight LED and reporting MODE_STROBE.
 */
package tw.com.telvitro.barcodereader.led;

import java.io.File;

/**
 * Switches the older boards' flashlight LED through its brightness file in sysfs.
 */
public class LegacyLedDriver extends DeviceLedDriver {
	public LegacyLedDriver() {
		super(new File("/sys/class/leds/flashlight/brightness"), MODE_STROBE);
	}
}
