/*
 * Lists the entries of R.array.languages and hands each tap to a LanguageSelectListener together
 * with an editor on the default shared preferences.
 */
package tw.com.telvitro;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

/**
 * Language picker opened from Settings; the rows follow LanguageSelectListener's order.
 */
public class MultiLang extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1,
				getResources().getTextArray(R.array.languages)));
		// One editor is created here and shared by every tap for the life of this activity.
		getListView().setOnItemClickListener(new LanguageSelectListener(this,
				PreferenceManager.getDefaultSharedPreferences(this).edit()));
	}
}
