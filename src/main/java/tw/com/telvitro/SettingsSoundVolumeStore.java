/*
 * Stores the sound volume as an int in the default shared preferences of the Settings context,
 * under Settings.SOUND_VOLUME_KEY.
 */
package tw.com.telvitro;

import android.preference.PreferenceManager;

import tw.com.telvitro.ui.SettingsStore;

final class SettingsSoundVolumeStore
    implements SettingsStore
{

    final Settings settings;

    SettingsSoundVolumeStore(Settings owner)
    {
        settings = owner;
    }

    @Override
    public final int getSoundVolume()
    {
        // Returns 2 when no volume has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(settings).getInt(Settings.SOUND_VOLUME_KEY, 2);
    }

    @Override
    public final void setSoundVolume(int volume)
    {
        // commit() writes the value synchronously before it returns.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putInt(Settings.SOUND_VOLUME_KEY, volume).commit();
    }
}
