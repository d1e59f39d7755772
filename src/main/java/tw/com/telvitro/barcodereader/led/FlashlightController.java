/*
 * Chooses an LED back end for the torch and switches it. Each call to detectMode probes afresh for
 * a supported driver and returns that driver's mode, or -1 when none is found. setFlashlight goes
 * through getDriver, which on first use turns the detected mode into a new driver and caches it in
 * the static field for later calls. Exceptions from the driver are swallowed.
 */
package tw.com.telvitro.barcodereader.led;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Utility class to control camera flash and torch
 */
public final class FlashlightController {

    private static final String LOG_TAG = "qs.led";
	private static LedDriver driver;
	
	public static int detectMode(final Context context) {
		LedDriver driver = null;

        // These device and board names get DeviceLedDriver directly, skipping the isSupported
        // check that the probe loop applies.
        if ("sholes".equals(Build.DEVICE) || "shadow".equals(Build.BOARD) || "droid2".equals(Build.BOARD))
            driver = new DeviceLedDriver();

        // create and init controller
        if (driver == null)
        for (int i = 0; i < 4; ++i) {
        	// The probe order is FlashParamDriver, DeviceLedDriver, then LegacyLedDriver. The
        	// first one that both constructs and reports support wins, and an index with no case
        	// gives null.
        	driver = createDriver(i);
    		if (driver != null && driver.isSupported(context)) {
    			Log.i(LOG_TAG, "flashlight supported: " + driver.getMode());
    			break;
    		} else
    			driver = null;
    	}
    	
    	return driver == null ? -1 : driver.getMode();
	}
	
	private static LedDriver pickDeviceDriver() {
		if ("sholes".equals(Build.DEVICE)
							|| "shadow".equals(Build.BOARD)
							|| "droid2".equals(Build.BOARD))
			return new DeviceLedDriver();
		return null;
	}
	
	// index is the probing order, not a LedDriver mode
	private static LedDriver createDriver(int index) {
		switch (index) {
		case 0:
			try { return new FlashParamDriver(); } 
			catch (Exception e) { Log.e(LOG_TAG, "led not supported", e); }
			break;

		case 1:
			try { return new DeviceLedDriver(); } 
			catch (Exception e) { Log.e(LOG_TAG, "led not supported", e); }
			break;

		case 2:
			try { return new LegacyLedDriver(); } 
			catch (Exception e) { Log.e(LOG_TAG, "led not supported", e); }
			break;
		}
		
		return null;
	}
	
	public static void setFlashlight(final Context context,
			        						 final boolean on) {
		LedDriver driver = getDriver(context);
		if (driver != null) {
			try { 
				driver.setTorch(on, context);
			} catch(Exception e) { /* ignore */ }
		}
	}
	
	private static LedDriver getDriver(final Context context) {
        if (driver == null) {
        	// MODE_TORCH has the same value as MODE_AUTO. -1 or any other mode leaves driver null,
        	// so detection runs again on the next call.
        	switch (detectMode(context)) {
        	case LedDriver.MODE_FLASH:
        		driver = new FlashParamDriver();
        		break;
        		
        	case LedDriver.MODE_STROBE:
        		driver = new LegacyLedDriver();
        		break;
        		
        	case LedDriver.MODE_AUTO:
        		driver = new DeviceLedDriver();
        		break;
        	}
        }
        
        return driver;
	}
	
	private static boolean isFlashlightOn(final Context context) {
		LedDriver driver = getDriver(context);
		boolean isOn = false;
		if (driver != null) {
			try { isOn = driver.isOn(context); }
			catch(Exception e) { /* ignore */ }
		}
		
		return isOn;
	}
}
