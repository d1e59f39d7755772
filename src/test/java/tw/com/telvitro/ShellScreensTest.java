/*
 * Checks the app's outer screens under Robolectric: how TelviTro reacts to its start intents, the
 * options menu and its sync items, Settings with its language picker and sound volume, and the
 * About screen's feedback mail. The shared TabActivityShadow from ShellStartTest is installed so
 * TelviTro's tab host has a real window to live in. Most checks start an activity, act on it, then
 * read what it started, finished or stored in SharedPreferences; main looper tasks are run by hand
 * with idle() where the code under test posts work.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewConfiguration;

import tw.com.telvitro.barcodereader.CameraActivity;
import tw.com.telvitro.ui.IntentActions;
import tw.com.telvitro.ui.SeekBarPreference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellStartTest.TabActivityShadow.class)
public class ShellScreensTest {

	private static String next(Activity act) {
		// Throws NullPointerException when nothing was started, which fails the calling test.
		return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void scanActionOpensCameraAndCreateActionTheShareTab() {
		// Only create() runs: for the scan action, starting the camera and finishing are expected
		// to be done by the end of onCreate.
		TelviTro scan = Robolectric.buildActivity(TelviTro.class, new Intent(IntentActions.SCAN_ACTION)).create().get();
		assertEquals(CameraActivity.class.getName(), next(scan));
		assertTrue(scan.isFinishing());
		TelviTro create = Robolectric.buildActivity(TelviTro.class, new Intent(IntentActions.SHARE_ACTION)).setup().get();
		// The share action must select the tab tagged tabShare, one of the four tags
		// ShellStartTest lists.
		assertEquals("tabShare", shadowOf(create.getTabHost()).getCurrentTabSpec().getTag());
	}

	@Test
	public void firstStartRestoresPurchasesAndLaterStartsDoNot() {
		Robolectric.buildActivity(TelviTro.class, new Intent("tw.com.telvitro.HOME")).setup();
		// Runs work posted to the main looper during setup, so the preference writes below have
		// happened before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(TelviTro.class.getName(), 0);
		assertTrue(prefs.getBoolean("settings_firstinstall", false));
		// Marks the restore date so a second restore would show as a changed value.
		prefs.edit().putString("LastRestoreDate", "kept").commit();
		Robolectric.buildActivity(TelviTro.class, new Intent("tw.com.telvitro.HOME")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Still "kept" only if the second start skipped the restore, since settings_firstinstall
		// is already set.
		assertEquals("kept", prefs.getString("LastRestoreDate", ""));
	}

	@Test
	public void optionsMenuOpensItsScreens() {
		ActivityHelper act = Robolectric.buildActivity(ActivityHelper.class).setup().get();
		shadowOf(act).clickMenuItem(R.id.options_settings);
		assertEquals(Settings.class.getName(), next(act));
		shadowOf(act).clickMenuItem(R.id.options_about);
		assertEquals(About.class.getName(), next(act));
		shadowOf(act).clickMenuItem(R.id.options_purchase);
		assertEquals(Purchase.class.getName(), next(act));
		shadowOf(act).clickMenuItem(R.id.options_rateme);
		// Rate-me shows a dialog rather than starting an activity, so the dialog is checked
		// instead of next().
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// logged out, sync asks for a login first
		shadowOf(act).clickMenuItem(R.id.options_sync);
		Intent login = shadowOf(act).getNextStartedActivity();
		assertEquals(ProfileTab.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("Login_FromHistory", false));
	}

	@Test
	public void actionBarOverflowOpensWithSyncShown() {
		// no menu key: the action bar shows its overflow button
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		// Must come after the menu-key change above, so the activity is built with an action bar
		// overflow.
		ScanTab act = Robolectric.buildActivity(ScanTab.class).setup().get();
		act.openOptionsMenu();
		// openOptionsMenu posts its work; idle() runs it so optionsMenu has been filled before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = act.optionsMenu;
		assertTrue(menu.findItem(R.id.options_sync).isVisible());
		assertFalse(menu.findItem(R.id.options_cancelsync).isVisible());
	}

	@Test
	public void syncRunsWhenLoggedInAndTheMenuThenOffersCancel() {
		TelviTroApplication app = TelviTroApplication.getInstance();
		// After these settings the sync item starts SyncService on the application, where
		// optionsMenuOpensItsScreens instead got the login screen.
		app.saveSettings("500", "user@example.com", "token", "identity", "");
		ActivityHelper act = Robolectric.buildActivity(ActivityHelper.class).setup().get();
		Menu menu = new RoboMenu(act);
		// A hand-built menu lets the test call onMenuOpened again after each click, which is where
		// sync and cancel-sync visibility is recomputed.
		act.onCreateOptionsMenu(menu);
		act.onMenuOpened(0, menu);
		assertTrue(menu.findItem(R.id.options_sync).isVisible());
		assertFalse(menu.findItem(R.id.options_cancelsync).isVisible());
		shadowOf(act).clickMenuItem(R.id.options_sync);
		Intent sync = shadowOf(app).getNextStartedService();
		assertEquals("tw.com.telvitro.sync.SyncService", sync.getAction());
		act.onMenuOpened(0, menu);
		assertFalse(menu.findItem(R.id.options_sync).isVisible());
		assertTrue(menu.findItem(R.id.options_cancelsync).isVisible());
		shadowOf(act).clickMenuItem(R.id.options_cancelsync);
		// The intent given to stopService must equal the one given to startService.
		assertEquals(sync, shadowOf(app).getNextStoppedService());
	}

	@Test
	public void languageChosenInSettingsRestartsTheMainScreen() {
		ActivityController<TelviTro> main = Robolectric.buildActivity(TelviTro.class, new Intent("tw.com.telvitro.HOME")).setup();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("settings_multi_language"));
		Intent pick = shadowOf(settings).getNextStartedActivity();
		// Built from the intent Settings started, so the picker runs as it does when opened from
		// Settings.
		MultiLang picker = Robolectric.buildActivity(MultiLang.class, pick).setup().get();
		shadowOf(picker.getListView()).performItemClick(6);
		// Choosing a language in the picker finishes Settings and starts it again.
		assertTrue(settings.isFinishing());
		assertEquals(Settings.class.getName(), next(settings));
		// The main screen reacts only when it resumes: it then finishes and starts a new TelviTro.
		main.pause().resume();
		assertTrue(main.get().isFinishing());
		assertEquals(TelviTro.class.getName(), next(main.get()));
	}

	@Test
	public void soundVolumeBarShowsAndKeepsTheStoredVolume() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		SeekBarPreference volume = (SeekBarPreference) settings.findPreference("settings_sound_volume");
		// Builds the preference's view without a recycled view, which also sets the bar from the
		// stored volume.
		SeekBar bar = (SeekBar) volume.getView(null, settings.getListView()).findViewById(R.id.seekbar);
		assertEquals(2, bar.getProgress());
		// fromUser is true, as for a drag, and the new value is written to the default
		// preferences.
		volume.onProgressChanged(bar, 5, true);
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(settings).getInt("settings_sound_volume", 0));
	}

	@Test
	public void settingsSwitchTheKeysTheScannerReads() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (String key : new String[] { Settings.SOUND_KEY, Settings.VIBRATE_KEY, Settings.INVERT_IMAGE_KEY,
				Settings.QRCODE_KEY, Settings.QMCODE_KEY, Settings.DMCODE_KEY, Settings.EAN13_KEY,
				Settings.CODE39_KEY, Settings.CODE128_KEY, Settings.I25_KEY }) {
			android.preference.CheckBoxPreference box = (android.preference.CheckBoxPreference) settings.findPreference(key);
			boolean was = box.isChecked();
			box.setChecked(!was);
			// The stored value is read with the old state as default, so a key that was never
			// written fails the check rather than passing.
			assertEquals(key, !was, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(key, was));
		}
	}

	@Test
	public void multiLangSavesTheChosenLanguage() {
		MultiLang picker = Robolectric.buildActivity(MultiLang.class).setup().get();
		ListView list = picker.getListView();
		// 29 entries: position 28 stores "tw" and position 0 stores the empty string.
		assertEquals(29, list.getCount());
		shadowOf(list).performItemClick(28);
		assertEquals("tw", PreferenceManager.getDefaultSharedPreferences(picker).getString("settings_multi_language", null));
		assertTrue(picker.isFinishing());
		// The activity is finishing but not destroyed, so its list still takes clicks.
		shadowOf(list).performItemClick(0);
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(picker).getString("settings_multi_language", null));
	}

	@Test
	public void aboutFeedbackSendsMail() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.btnfeedback).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		// The feedback button builds a mailto intent whose subject and body are fixed, with the
		// body holding the version text.
		assertEquals("mailto:service@scanner.example", mail.getDataString());
		assertEquals("Scanner for Android Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Scanner v "));
	}
}
