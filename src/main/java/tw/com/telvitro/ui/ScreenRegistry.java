/*
 * Keeps a launch counter and a stop flag in a private preferences file. Each register call adds
 * one to the counter and, from the tenth call on, shows a dialog offering the market page. Rate
 * now opens that page and sets the flag, so register returns at once from then on. Later resets
 * the counter to zero. showRateDialog can also be called with a null editor, and then neither
 * answer writes anything.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import tw.com.telvitro.R;

/**
 * Counts the launches of the main screens and, after enough of them, asks once for a rating.
 */
public final class ScreenRegistry {
	private static final String FILE = "screen_registry";
	private static final String COUNT = "launch_count";
	private static final String DONE = "dont_show_again";
	private static final int LAUNCHES_UNTIL_PROMPT = 10;

	private ScreenRegistry() {
	}

	public static void register(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONE, false)) {
			return;
		}
		// The first call turns the stored 0 into 1. Once the count reaches 10, every later launch
		// prompts again until one of the buttons is pressed, because dismissing the dialog writes
		// nothing.
		int count = prefs.getInt(COUNT, 0) + 1;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(COUNT, count);
		// The new count is written synchronously before the dialog can reuse this editor.
		editor.commit();
		if (count >= LAUNCHES_UNTIL_PROMPT) {
			// The same editor is passed on, so the dialog's answers are written to this
			// preferences file.
			showRateDialog(act, editor);
		}
	}

	/**
	 * With an editor, either answer ends the prompting; without one (the menu), nothing is kept.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
						dontShowAgain(editor);
					}
				})
				.setNegativeButton(R.string.rate_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (editor != null) {
							// Zeroing the count instead of setting the flag means the prompt comes
							// back after another ten registered launches.
							editor.putInt(COUNT, 0).commit();
						}
					}
				})
				.show();
	}

	private static void dontShowAgain(SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.putBoolean(DONE, true).commit();
		}
	}
}
