/*
 * Matches codes of 15 or 19 characters made of a year, an even month, two letters, eight digits
 * and up to four more digits. It turns them into a number, a two-month date range and a period.
 * Text of any other length, or text that does not match, gives null.
 */
package tw.com.telvitro.parse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TwInvoiceParser extends ContentParser
{
  protected static final TwInvoiceResult parseTwInvoice(String text)
  {
    TwInvoiceResult result = null;
    if ((text != null) && ((text.length() == 15) || (text.length() == 19)))
    {
      String period;
      String date;
      String number;
      try
      {
        // With the length check, a 15-character code has no trailing digits and a 19-character
        // code has four.
        Matcher matcher = Pattern.compile("^(1[0-9]{2})(02|04|06|08|10|12)([A-Za-z]{2})([0-9]{8})([0-9]{0,4})$", Pattern.CASE_INSENSITIVE).matcher(text.trim());
        period = null;
        date = null;
        number = null;
        while (matcher.find())
        {
          // The first group is a Republic of China year; 1911 converts it to the Gregorian year.
          int year = Integer.parseInt(matcher.group(1)) + 1911;
          // Example: "11204AB12345678" gives year 2023 and start month "03" (zero-padded, last two
          // digits kept), so date "2023/03-04". It also gives number "AB-12345678" and period
          // "11204". For month 12 the padding gives "011", trimmed to "11".
          String startMonth = "0" + String.valueOf(Integer.parseInt(matcher.group(2)) - 1);
          date = String.valueOf(year) + "/" + startMonth.substring(startMonth.length() - 2) + "-" + matcher.group(2);
          number = matcher.group(3) + "-" + matcher.group(4);
          period = matcher.group(1) + matcher.group(2);
        }
        // The anchored pattern matches at most once, so the loop sets the fields once or not at
        // all.
        if ((number == null) || (date == null))
          return result;
      }
      catch (Exception exception)
      {
        return result;
      }
      result = new TwInvoiceResult(number, date, period);
    }
    return result;
  }
}
