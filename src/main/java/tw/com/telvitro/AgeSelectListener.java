/*
 * Writes each spinner selection into the JoinBonus instance given at construction, so ageRange
 * always holds the latest position; onNothingSelected leaves the last value unchanged.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen position of the age spinner in JoinBonus.ageRange (0 is the prompt).
 */
final class AgeSelectListener implements AdapterView.OnItemSelectedListener {

	final JoinBonus joinBonus;

	AgeSelectListener(JoinBonus joinBonus) {
		this.joinBonus = joinBonus;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		joinBonus.ageRange = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
