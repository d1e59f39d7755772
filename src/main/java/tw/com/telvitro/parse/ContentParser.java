/*
 * Sends scanned text through a chain of content parsers and supplies the string helpers they
 * share. parse tries each parser in a fixed order and keeps the first non-null result, so an
 * earlier parser wins over any later one that would also accept the data. Only when every earlier
 * parser declines is a CODE_39 scan tried as an invoice, and contact parsing is the last resort.
 * The helpers split, search and unescape text, and most of them assume non-null input.
 */
package tw.com.telvitro.parse;

import java.util.Vector;

public abstract class ContentParser
{
  public static final int TYPE_ALTERNATE = 1;
  public static final int TYPE_DEFAULT = 0;

  // Drops each escape character; it is kept only when the following character is not escapable
  // (an escaped escape character, when escapable, stays as one literal character).
  private static final String unescape(String text, char escapeChar, char[] escapable)
  {
    if (text != null)
    {
      int index = text.indexOf(escapeChar);
      if (index >= 0)
      {
        int length = text.length();
        StringBuffer buffer = new StringBuffer(length - 1);
        // Characters before the first escape character are copied unchanged, and the scan restarts
        // at that character.
        buffer.append(text.toCharArray(), 0, index);
        boolean pendingEscape = false;
        // Example with escape '\\' and escapable "\\:;,": "a\\;b" becomes "a;b" and "a\\\\b" becomes
        // "a\\b", while "a\\xb" keeps its backslash. A trailing escape character is dropped.
        for (; index < length; index++)
        {
          char ch = text.charAt(index);
          boolean isEscapable = false;
          for (int i = 0; i < escapable.length; i++)
          {
            if (ch == escapable[i])
            {
              isEscapable = true;
              break;
            }
          }
          if (pendingEscape && !isEscapable)
            buffer.append(escapeChar);
          if (ch == escapeChar && !(pendingEscape && isEscapable))
          {
            pendingEscape = true;
          }
          else
          {
            buffer.append(ch);
            pendingEscape = false;
          }
        }
        text = buffer.toString();
      }
    }
    return text;
  }

  public static final ParsedResult parse(ScanSource source)
  {
    String data = source.getData();
    ParsedResult result = UriParser.parse(data);
    if (result == null)
      result = MeCardParser.parse(data);
    if (result == null)
      result = VCardParser.parse(data);
    if (result == null)
      result = MemoryParser.parse(data);
    if (result == null)
      result = CmccCardParser.parse(data);
    if (result == null)
      result = PhoneParser.parse(data);
    if (result == null)
      result = DtxtParser.parse(data);
    if (result == null)
      result = PlainTextParser.parse(data);
    if (result == null)
      result = EventParser.parse(data);
    if (result == null)
      result = SmsParser.parseSms(data);
    if (result == null)
      result = UrlParser.parse(data);
    if (result == null)
      result = EmailParser.parse(data);
    if (result == null)
      result = BookmarkParser.parse(data);
    if (result == null)
      result = CalendarParser.parse(data);
    if (result == null)
      result = TextParser.parse(data);
    // ScanSource rejects null data and ContactParser returns a result for any non-null text, so
    // parse does not return null. A CODE_39 scan that is not a valid invoice still falls through
    // to contact parsing.
    if (result == null)
    {
      if (source.getFormat().toString().equals("CODE_39"))
      {
        result = TwInvoiceParser.parseTwInvoice(data);
        if (result != null)
          return result;
      }
      result = ContactParser.parseContacts(data);
    }
    return result;
  }

  private static boolean containsChar(String text, char ch)
  {
    boolean found = false;
    int length = text.length();
    for (int i = 0; i < length; i++)
    {
      if (text.charAt(i) == ch)
      {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Compares one character at a time, so only a one-character separator can ever match.
   * Consecutive separators yield empty parts, and there is always one more part than separators:
   * "a::b" on ":" gives ["a", "", "b"], and "" gives [""].
   */
  protected static final String[] splitOn(String text, String separator)
  {
    Vector parts = new Vector();
    String current = "";
    for (int i = 0; i < text.length(); i++)
    {
      String ch = text.substring(i, i + 1);
      if (ch.equals(separator))
      {
        parts.addElement(current);
        current = "";
      }
      else
      {
        current = current + ch;
      }
    }
    parts.addElement(current);
    String[] result = new String[parts.size()];
    for (int j = 0; j < result.length; j++)
      result[j] = ((String)parts.elementAt(j));
    return result;
  }

  // Collects every value that follows the prefix up to an unescaped terminator.
  protected static final String[] splitBetween(String prefix, String text, String terminator)
  {
    Vector values = new Vector();
    String upper = prefix.toUpperCase();
    String lower = prefix.toLowerCase();
    // The upper-case form of the prefix is tried first, then the lower-case form, so a mixed-case
    // prefix such as "Sm:" is not found.
    while (true)
    {
      int start = text.indexOf(upper);
      if (start < 0)
        start = text.indexOf(lower);
      if (start < 0)
        break;
      int length = text.length();
      int end = start;
      // The value ends at the first terminator not preceded by a backslash, or at the end of the
      // text. Example: prefix "TXT:" and terminator ";" on "TXT:a\;b;c" give "a\;b", with the
      // backslash left for unescaping.
      for (int i = start; i < length
          && (!text.substring(i, i + 1).equals(terminator) || text.subSequence(i - 1, i).equals("\\")); i++)
        end = i + 1;
      values.add(text.substring(prefix.length() + start, end));
      // Searching resumes after the value, so every occurrence is collected; the terminator that
      // stopped the value stays at the front of the remaining text.
      text = text.substring(end, text.length());
    }
    String[] result = new String[values.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = ((String)values.elementAt(i));
    return result;
  }

  /**
   * Returns null when the prefix does not occur.
   */
  protected static final String firstBetween(String prefix, String text, String terminator)
  {
    String[] values = splitBetween(prefix, text, terminator);
    return values.length > 0 ? values[0] : null;
  }

  // The first value after the prefix up to an unescaped terminator, unescaped; null when absent.
  protected static final String unescapeValue(String prefix, String text, String terminator)
  {
    return unescapeSeparators(firstBetween(prefix, text, terminator));
  }

  /**
   * Tries the exact, lower-cased and upper-cased forms, so "tel:1" and "Tel:1" both match the
   * prefix "TEL:".
   */
  protected static final boolean startsWithIgnoreCase(String prefix, String text)
  {
    return (text.startsWith(prefix)) || (text.toLowerCase().startsWith(prefix.toLowerCase())) || (text.toUpperCase().startsWith(prefix.toUpperCase()));
  }

  /**
   * Splits like splitOn, but on space, line feed or carriage return. Tabs are not separators, and
   * a "\r\n" pair yields an empty word between the two characters.
   */
  protected static final String[] splitWhitespace(String text)
  {
    Vector parts = new Vector();
    String current = "";
    for (int i = 0; i < text.length(); i++)
    {
      char[] chars = text.substring(i, i + 1).toCharArray();
      if ((chars[0] == ' ') || (chars[0] == '\n') || (chars[0] == '\r'))
      {
        parts.addElement(current);
        current = "";
      }
      else
      {
        current += text.substring(i, i + 1);
      }
    }
    parts.addElement(current);
    String[] result = new String[parts.size()];
    for (int j = 0; j < result.length; j++)
      result[j] = ((String)parts.elementAt(j));
    return result;
  }

  /**
   * If the marker is absent, indexOf gives -1 and the result starts at marker.length() - 1. For
   * example, "abc" with marker "X:" gives "bc".
   */
  protected static final String substringAfter(String marker, String text)
  {
    return text.substring(text.indexOf(marker) + marker.length());
  }

  protected static final boolean isEmail(String text)
  {
    boolean valid = false;
    if ((text != null) && (!containsChar(text, '\n')) && (!containsChar(text, '\r')))
    {
      int at = text.indexOf('@');
      if ((at >= 0) && (text.indexOf('.') > at) && (text.indexOf(' ') < 0))
        valid = true;
    }
    return valid;
  }

  /**
   * Removes the first two characters whatever they are; shorter text gives "".
   */
  protected static final String dropPrefix(String text)
  {
    return text.length() < 2 ? "" : text.substring(2);
  }

  // Collects every value that follows the prefix up to unescaped whitespace.
  protected static final String[] splitPrefixed(String prefix, String text)
  {
    Vector values = new Vector();
    String upper = prefix.toUpperCase();
    String lower = prefix.toLowerCase();
    while (true)
    {
      int start = text.indexOf(upper);
      if (start < 0)
        start = text.indexOf(lower);
      if (start < 0)
        break;
      int length = text.length();
      int end = start;
      for (int i = start; i < length; i++)
      {
        char[] chars = text.substring(i, i + 1).toCharArray();
        // A whitespace character stays part of the value when a backslash precedes it.
        if (((chars[0] == ' ') || (chars[0] == '\n') || (chars[0] == '\r')) && !text.subSequence(i - 1, i).equals("\\"))
          break;
        end = i + 1;
      }
      values.add(text.substring(prefix.length() + start, end));
      text = text.substring(end, text.length());
    }
    String[] result = new String[values.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = ((String)values.elementAt(i));
    return result;
  }

  /**
   * A backslash escapes a backslash, colon, semicolon or comma.
   */
  protected static final String unescapeSeparators(String text)
  {
    return unescape(text, '\\', new char[] { '\\', ':', ';', ',' });
  }

  /**
   * '%' escapes only ':' and ';', so "a%;b" becomes "a;b" while "a%x" is kept as is.
   */
  protected static final String unescapePercent(String text)
  {
    return unescape(text, '%', new char[] { ':', ';' });
  }
}
