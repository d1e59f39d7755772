/*
 * Saves the language picked from a list under the preference key "settings_multi_language",
 * commits it and closes the MultiLang screen. The clicked position selects the stored code: 0
 * stores an empty string, 1 to 28 store codes from "ar" to "tw", and any other position stores
 * nothing before the commit and finish still run.
 */
package tw.com.telvitro;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class LanguageSelectListener
	implements AdapterView.OnItemClickListener
{

	LanguageSelectListener(MultiLang multilang, SharedPreferences.Editor editor)
	{
		owner = multilang;
		prefsEditor = editor;
	}

	/**
	 * Only the position i is read; the clicked view and row id are ignored.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// This test stands apart from the else chain below, but position 0 matches none of the
		// later tests, so only the empty string is stored for it.
		if (i == 0)
			prefsEditor.putString("settings_multi_language", "");
		if (i == 1)
			prefsEditor.putString("settings_multi_language", "ar");
		else
		if (i == 2)
			prefsEditor.putString("settings_multi_language", "bg");
		else
		if (i == 3)
			prefsEditor.putString("settings_multi_language", "ca");
		else
		if (i == 4)
			prefsEditor.putString("settings_multi_language", "cs");
		else
		if (i == 5)
			prefsEditor.putString("settings_multi_language", "da");
		else
		if (i == 6)
			prefsEditor.putString("settings_multi_language", "de");
		else
		if (i == 7)
			prefsEditor.putString("settings_multi_language", "el");
		else
		if (i == 8)
			prefsEditor.putString("settings_multi_language", "en");
		else
		if (i == 9)
			prefsEditor.putString("settings_multi_language", "es");
		else
		if (i == 10)
			prefsEditor.putString("settings_multi_language", "fi");
		else
		if (i == 11)
			prefsEditor.putString("settings_multi_language", "fr");
		else
		if (i == 12)
			prefsEditor.putString("settings_multi_language", "he");
		else
		if (i == 13)
			prefsEditor.putString("settings_multi_language", "hi");
		else
		if (i == 14)
			prefsEditor.putString("settings_multi_language", "hu");
		else
		if (i == 15)
			prefsEditor.putString("settings_multi_language", "id");
		else
		if (i == 16)
			prefsEditor.putString("settings_multi_language", "it");
		else
		if (i == 17)
			prefsEditor.putString("settings_multi_language", "ja");
		else
		if (i == 18)
			prefsEditor.putString("settings_multi_language", "ko");
		else
		if (i == 19)
			prefsEditor.putString("settings_multi_language", "nl");
		else
		if (i == 20)
			prefsEditor.putString("settings_multi_language", "pl");
		else
		if (i == 21)
			prefsEditor.putString("settings_multi_language", "pt");
		else
		if (i == 22)
			prefsEditor.putString("settings_multi_language", "ru");
		else
		if (i == 23)
			prefsEditor.putString("settings_multi_language", "sk");
		else
		if (i == 24)
			prefsEditor.putString("settings_multi_language", "sl");
		else
		if (i == 25)
			prefsEditor.putString("settings_multi_language", "sv");
		else
		if (i == 26)
			prefsEditor.putString("settings_multi_language", "tr");
		else
		if (i == 27)
			prefsEditor.putString("settings_multi_language", "cn");
		else
		if (i == 28)
			prefsEditor.putString("settings_multi_language", "tw");
		// commit writes the change synchronously, so the choice is saved before finish closes the
		// activity.
		prefsEditor.commit();
		owner.finish();
	}

	final MultiLang owner;
	final SharedPreferences.Editor prefsEditor;
}
