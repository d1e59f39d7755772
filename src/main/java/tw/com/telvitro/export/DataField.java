/*
 * FIELDS is the single list of fields. chosen filters it by the saved labels, HistoryExporter
 * takes its projection and labels from that filtered list, and this activity shows every label
 * with its tick. Each tap rewrites the whole saved list from the current ticks, so the preference
 * always matches the screen.
 */
package tw.com.telvitro.export;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.Settings;

/**
 * Lets the user tick the History fields that an export writes. The ticked labels are kept in the
 * preference "data_field", comma separated; with none ticked every field is written.
 */
public class DataField extends ListActivity {
	/** Label and History column of each field, in the order an export writes them. */
	static final String[][] FIELDS = {
			{Settings.BARCODE_FORMAT_LABEL, "PROPID_BARCODETYPE"},
			{Settings.BARCODE_DATA_LABEL, "PROPID_RAWDATA"},
			{Settings.TIME_OF_SCAN_LABEL, "PROPID_CREATED"},
			{Settings.REFERENCE_ADDRESS_LABEL, "PROPID_GEOADDR"},
			{Settings.NOTE_LABEL, "PROPID_COMMENT"},
			{Settings.HASHTAGS_LABEL, "PROPID_TAGS"}};

	static List<String[]> chosen(Context context) {
		String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(Settings.DATA_FIELD_KEY, null);
		List<String[]> result = new ArrayList<String[]>();
		for (String[] field : FIELDS) {
			// Commas on both sides make only whole labels match: saved "AB,C" becomes ",AB,C," and
			// so does not match label A.
			if (TextUtils.isEmpty(saved) || ("," + saved + ",").contains("," + field[0] + ","))
				result.add(field);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		String[] labels = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++)
			labels[i] = FIELDS[i][0];
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
		ListView list = getListView();
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		List<String[]> chosen = chosen(this);
		for (int i = 0; i < FIELDS.length; i++)
			list.setItemChecked(i, chosen.contains(FIELDS[i]));
	}

	@Override
	protected void onListItemClick(ListView list, View v, int position, long id) {
		StringBuilder saved = new StringBuilder();
		for (int i = 0; i < FIELDS.length; i++) {
			// Unticking every box saves an empty string, which chosen reads as all fields, so
			// every tick is back on the next visit.
			if (list.isItemChecked(i))
				saved.append(saved.length() > 0 ? "," : "").append(FIELDS[i][0]);
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString(Settings.DATA_FIELD_KEY, saved.toString());
		editor.commit();
	}
}
