/*
 * Fallback parser that splits text on spaces, line feeds and carriage returns. It sorts the words
 * into email addresses and "TEL:" phone numbers and keeps the whole text as well. It returns null
 * only for null input; otherwise it builds a ContactResult even when both lists are empty.
 */
package tw.com.telvitro.parse;

import java.util.Vector;

public final class ContactParser extends ContentParser
{
  protected static final ParsedResult parseContacts(String text)
  {
    ContactResult result;
    if (text == null)
    {
      result = null;
    }
    else
    {
      String[] words = ContentParser.splitWhitespace(text);
      Vector emails = new Vector();
      Vector phones = new Vector();
      for (int i = 0; i < words.length; i++)
      {
        if (ContentParser.isEmail(words[i]))
          emails.addElement(words[i]);
        else if (ContentParser.startsWithIgnoreCase("TEL:", words[i]))
          phones.addElement(words[i].substring(4));
      }
      String[] emailArray = new String[emails.size()];
      for (int i = 0; i < emailArray.length; i++)
        emailArray[i] = ((String)emails.elementAt(i));
      String[] phoneArray = new String[phones.size()];
      for (int i = 0; i < phoneArray.length; i++)
        phoneArray[i] = ((String)phones.elementAt(i));
      result = new ContactResult(text, phoneArray, emailArray);
    }
    return result;
  }
}
