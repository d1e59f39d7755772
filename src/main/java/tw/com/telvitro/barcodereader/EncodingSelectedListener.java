/*
 * Decodes the viewer's stored bytes anew each time an encoding is picked, and saves the pick for
 * later.
 */
package tw.com.telvitro.barcodereader;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;

/**
 * Stores the chosen text encoding and shows the structured-append text decoded with it.
 */
final class EncodingSelectedListener implements AdapterView.OnItemSelectedListener {
	final StructuredAppendViewer viewer;

	EncodingSelectedListener(StructuredAppendViewer viewer) {
		this.viewer = viewer;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The list position is stored, not the encoding's name, so the list order must stay the
		// same for a saved choice to mean the same encoding.
		PreferenceManager.getDefaultSharedPreferences(viewer).edit()
				.putInt("settings_structuredappend_encoding", position).commit();
		try {
			// An encoding name the platform lacks leaves the text as it was.
			viewer.textContent.setText(new String(viewer.textBytes, parent.getItemAtPosition(position).toString()));
		} catch (UnsupportedEncodingException e) {
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
