/*
 * Supplies and receives the sound volume that a SeekBarPreference shows and changes.
 */
package tw.com.telvitro.ui;

/**
 * Where a SeekBarPreference reads and keeps its value.
 */
public interface SettingsStore {
	int getSoundVolume();

	void setSoundVolume(int volume);
}
