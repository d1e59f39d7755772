/*
 * Builds the VEVENT text only on Done, reading every widget at that moment, and hands it to the
 * Encoder with the summary as the title; Cancel just finishes.
 */
package tw.com.telvitro.create;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import tw.com.telvitro.R;

/**
 * An event (summary, start, end, location, description) encoded as a VEVENT that
 * CalendarParser reads back: lines end in \n, blank fields are left out.
 */
public class EditEventActivity extends Activity implements View.OnClickListener {

	/**
	 * Picker values are read as local time and then formatted in UTC; for example, 09:30 on a
	 * device at UTC+8 becomes T013000Z.
	 */
	private String utc(int dateId, int timeId) {
		DatePicker date = (DatePicker) findViewById(dateId);
		TimePicker time = (TimePicker) findViewById(timeId);
		Calendar c = Calendar.getInstance();
		// DatePicker's month is zero-based, like Calendar's, so it needs no adjustment.
		c.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute(), 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(c.getTime());
	}

	private String line(String key, int id) {
		// Newlines are flattened so that a multi-line entry stays on one property line.
		String value = ((EditText) findViewById(id)).getText().toString().trim().replace('\n', ' ');
		return value.length() > 0 ? key + ":" + value + "\n" : "";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			// DTSTART and DTEND are always written, even when summary, location and description
			// are all blank.
			String data = "BEGIN:VEVENT\n" + line("SUMMARY", R.id.event_summary) + "DTSTART:"
					+ utc(R.id.start_date, R.id.start_time) + "\nDTEND:" + utc(R.id.end_date, R.id.end_time) + "\n"
					+ line("LOCATION", R.id.event_location) + line("DESCRIPTION", R.id.event_description) + "END:VEVENT";
			EditContentActivity.launchEncoder(this, data,
					((EditText) findViewById(R.id.event_summary)).getText().toString(), null);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_event);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
}
