/*
 * Reads a vCard block line by line into one VCardResult. Each line is split at its first colon
 * into a property head and a value, and the property name picks the local variable that receives
 * the value. The result is built from those variables after the last line. A property seen twice
 * keeps its last value, except EMAIL, which collects every occurrence.
 */
package tw.com.telvitro.parse;

import java.util.Calendar;
import java.util.Vector;

/**
 * 样例:
 * BEGIN:VCARD
 * N:Doe;John
 * TEL;CELL:0912345678
 * EMAIL:john@example.com
 * GEO:25.03;121.56
 * END:VCARD
 */
public final class VCardParser extends ContentParser
{
  protected static final VCardResult parse(String text)
  {
    // Leading whitespace and any letter case of BEGIN:VCARD are accepted; other text is not a
    // vCard.
    if (!startsWithIgnoreCase("BEGIN:VCARD", text.trim()))
      return null;
    String firstName = "", lastName = "", company = null, department = null, phone = null, fax = null, mobile = null;
    String homePhone = null, workPhone = null, url = null, jobTitle = null, im = null, note = null, role = null;
    String latitude = null, longitude = null;
    AddressFormatter home = null, work = null;
    Vector emails = new Vector();
    Calendar birthday = null;
    // Dropping \r lets CRLF and LF cards split the same way.
    String[] lines = text.replace("\r", "").split("\n");
    for (int i = 0; i < lines.length; i++)
    {
      int colon = lines[i].indexOf(':');
      if (colon < 0)
        continue;
      // TEL;TYPE=CELL:0912 and TEL;CELL:0912 both give head "TEL;..CELL" and name "TEL".
      String head = lines[i].substring(0, colon).toUpperCase();
      String name = head.split(";")[0];
      String value = lines[i].substring(colon + 1).trim();
      // The padding plus limit -1 guarantees at least six elements, so parts[0] to parts[4] never
      // throw: "Doe" becomes ["Doe", "", "", "", "", ""].
      String[] parts = (value + ";;;;;").split(";", -1);
      if (name.equals("N"))
      {
        // N lists the family name first: N:Doe;John gives lastName Doe and firstName John.
        lastName = unescapeSeparators(parts[0]);
        firstName = unescapeSeparators(parts[1]);
      }
      else if (name.equals("ORG"))
      {
        company = unescapeSeparators(parts[0]);
        department = unescapeSeparators(parts[1]);
      }
      else if (name.equals("TEL"))
      {
        // The checks run in this order, so TEL;CELL;FAX counts as a fax, and a TEL with no known
        // type lands in phone.
        if (head.contains("FAX"))
          fax = value;
        else if (head.contains("CELL"))
          mobile = value;
        else if (head.contains("HOME"))
          homePhone = value;
        else if (head.contains("WORK"))
          workPhone = value;
        else
          phone = value;
      }
      else if (name.equals("ADR"))
      {
        // post office box;extended address;street;locality;region;postal code;country
        AddressFormatter address = new AddressFormatter(parts[0], parts[1], parts[2], parts[3], parts[4]);
        // Addresses without WORK, including typeless ones, become the home address.
        if (head.contains("WORK"))
          work = address;
        else
          home = address;
      }
      else if (name.equals("URL"))
        url = value;
      else if (name.equals("TITLE"))
        jobTitle = unescapeSeparators(value);
      else if (name.equals("IMPP"))
        im = value;
      else if (name.equals("EMAIL"))
        emails.addElement(value);
      else if (name.equals("NOTE"))
        note = unescapeSeparators(value);
      else if (name.equals("ROLE"))
        role = unescapeSeparators(value);
      else if (name.equals("GEO"))
      {
        // GEO:25.03;121.56 or GEO:geo:25.03,121.56
        String[] geo = value.replaceFirst("^(?i)geo:", "").replace(',', ';').split(";");
        // Only a two-part value sets the coordinates; GEO:geo:25.03,121.56 is first rewritten to
        // 25.03;121.56.
        if (geo.length == 2)
        {
          latitude = geo[0];
          longitude = geo[1];
        }
      }
      else if (name.equals("BDAY"))
      {
        // 19900307 or 1990-03-07
        String day = value.replace("-", "");
        // Eight leading digits are required; anything after them, such as a time, is ignored.
        if (day.matches("[0-9]{8}.*"))
        {
          birthday = Calendar.getInstance();
          // Calendar months start at 0, hence the -1; the time-of-day fields keep the current
          // time's values.
          birthday.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1, Integer.parseInt(day.substring(6, 8)));
        }
      }
    }
    String[] emailArray = new String[emails.size()];
    emails.copyInto(emailArray);
    // The arguments are positional, and longitude comes before latitude here.
    return new VCardResult(firstName, lastName, company, phone, fax, mobile, homePhone, workPhone, home, work, url, jobTitle, im,
        department, emailArray, note, role, birthday, longitude, latitude);
  }
}
