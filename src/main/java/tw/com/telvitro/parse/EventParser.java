/*
 * Cuts the first VEVENT block, with both markers included, out of a VCALENDAR and hands it to
 * CalendarParser.
 */
package tw.com.telvitro.parse;

/**
 * An event wrapped in a calendar:
 * BEGIN:VCALENDAR
 * BEGIN:VEVENT
 * ...
 * END:VEVENT
 * END:VCALENDAR
 */
public final class EventParser extends ContentParser
{
  protected static final CalendarResult parse(String text)
  {
    int start = text.indexOf("BEGIN:VEVENT");
    int end = text.indexOf("END:VEVENT");
    // end < start also rejects a missing END marker, because -1 is below any start that was found.
    if (!text.startsWith("BEGIN:VCALENDAR") || (start < 0) || (end < start))
      return null;
    // The end index is moved past "END:VEVENT" so the marker stays in the slice.
    return CalendarParser.parse(text.substring(start, end + "END:VEVENT".length()));
  }
}
