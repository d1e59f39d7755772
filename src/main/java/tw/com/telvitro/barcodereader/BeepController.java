/*
 * Holds one MediaPlayer and a vibrate flag, both rebuilt from settings by reload; play uses them,
 * so reload must run first or play does nothing.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import tw.com.telvitro.R;

/**
 * Beeps and vibrates after a scan, as settings_sound, settings_sound_volume and settings_vibrate
 * say.
 */
final class BeepController {
	private final Activity activity;
	private MediaPlayer player;
	private boolean vibrate;

	BeepController(Activity activity) {
		this.activity = activity;
	}

	void reload() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		vibrate = prefs.getBoolean("settings_vibrate", false);
		// The old player is released before a new one is made, so reloading never holds two.
		if (player != null) {
			player.release();
			player = null;
		}
		if (prefs.getBoolean("settings_sound", true)) {
			player = MediaPlayer.create(activity, R.raw.beep);
			if (player != null) {
				AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				// The setting is divided by the system stream's maximum, which is floored at 1:
				// setting 2 with maximum 7 gives about 0.29.
				float volume = (float) prefs.getInt("settings_sound_volume", 2)
						/ Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
				player.setVolume(volume, volume);
			}
		}
	}

	void play() {
		if (player != null) {
			// Rewinding lets each scan play the beep from its start, even right after the last
			// one.
			player.seekTo(0);
			player.start();
		}
		if (vibrate) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
		}
	}
}
