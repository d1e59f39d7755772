/*
 * Contract for a torch LED back end: its mode constant, a support check, and switching or reading
 * the light through a Context.
 */
package tw.com.telvitro.barcodereader.led;

import android.content.Context;

public interface LedDriver {
	static final int MODE_STROBE = 1;
	static final int MODE_FLASH = 2;
	static final int MODE_AUTO = 4;
	static final int MODE_TORCH = MODE_AUTO;
	
	public int getMode();
	public boolean isSupported(final Context context);
	public void setTorch(boolean on, final Context context);
	public boolean isOn(final Context context);
}
