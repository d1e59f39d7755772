/*
 * Keeps its ShowBorder so that a grid tap can set that activity's result and finish it; the caller
 * reads the zero-based position back as an int extra.
 */
package tw.com.telvitro.create;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped border's position as "border" and closes the grid.
 */
final class BorderItemClickListener implements AdapterView.OnItemClickListener {

	final ShowBorder activity;

	BorderItemClickListener(ShowBorder activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("border", position));
		activity.finish();
	}
}
