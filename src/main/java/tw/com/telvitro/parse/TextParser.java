/*
 * Turns a SUB:/TXT: field string into a TextResult whose subject and text each read up to the next
 * ";".
 */
package tw.com.telvitro.parse;

/**
 * The text fields of TEXT: and DTXT: without a prefix:
 * SUB:信息的主题;TXT:文件内容;
 */
public final class TextParser extends ContentParser
{
  protected static final TextResult parse(String text)
  {
    // Text that begins with neither field is not this format and yields null.
    if (!text.startsWith("SUB:") && !text.startsWith("TXT:"))
      return null;
    return new TextResult(unescapeValue("SUB:", text, ";"), unescapeValue("TXT:", text, ";"));
  }
}
