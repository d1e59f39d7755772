/*
 * Accepts only MEBKM text that has a URL field; the title may be missing.
 */
package tw.com.telvitro.parse;

/**
 * 样例:
 * MEBKM:TITLE:...;URL:...;;
 */
public final class BookmarkParser extends ContentParser
{
  protected static final BookmarkResult parse(String text)
  {
    if (!text.startsWith("MEBKM:"))
      return null;
    // Text without a URL yields no bookmark result.
    String url = unescapeValue("URL:", text, ";");
    return url == null ? null : new BookmarkResult(unescapeValue("TITLE:", text, ";"), url);
  }
}
