/*
 * Builds a toolbar item whose tap fills a new-event intent. Title, location and description are
 * always set, while begin and end times are set only when toMillis can parse their stamps.
 * toMillis picks the date-only or the date-time pattern by length and reads a trailing Z as UTC.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Opens the calendar's new-event screen filled from the event's fields.
 */
public final class CalendarMenuItem {
	private final View view;

	public CalendarMenuItem(ResultPresenter handler, final Activity activity, final String summary, final String start,
			final String end, final String location, final String description) {
		view = UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_calendar).toString(),
				activity.getResources().getDrawable(android.R.drawable.ic_menu_my_calendar));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
				intent.putExtra(CalendarContract.Events.TITLE, summary);
				long begin = toMillis(start);
				// A missing or unparsable start adds neither a begin time nor an all-day flag.
				if (begin > 0) {
					intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
					// The event is all-day only for the 8-character date form; a stamp with a time
					// part has 15 or more characters and gives false.
					intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, start.trim().length() == 8);
				}
				// The end time is checked on its own, so an intent can carry an end without a
				// begin.
				long finish = toMillis(end);
				if (finish > 0) {
					intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, finish);
				}
				intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
				intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
				activity.startActivity(intent);
			}
		});
	}

	public final View getView() {
		return view;
	}

	/**
	 * An iCal stamp (yyyyMMdd, yyyyMMdd'T'HHmmss, or that with Z for UTC) in milliseconds, or 0.
	 */
	static long toMillis(String stamp) {
		if (stamp == null) {
			return 0;
		}
		String s = stamp.trim();
		try {
			// A length of 8 means date only; any other length is read with the date-time pattern.
			SimpleDateFormat format = new SimpleDateFormat(s.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss");
			if (s.endsWith("Z")) {
				// Without a Z the parser uses the device's default time zone, so the same stamp
				// gives different milliseconds on phones set to different zones.
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				// The Z is removed because the pattern has no zone field to read it.
				s = s.substring(0, s.length() - 1);
			}
			return format.parse(s).getTime();
		} catch (Exception e) {
			// Every parse failure becomes 0, and the caller treats 0 as no time.
			return 0;
		}
	}
}
