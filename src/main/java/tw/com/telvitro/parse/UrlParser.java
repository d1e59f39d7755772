/*
 * Reads the URL: field, at the start or after dropPrefix, into a UriResult.
 */
package tw.com.telvitro.parse;

/**
 * 样例:
 * URL:http://example.com;
 */
public final class UrlParser extends ContentParser
{
  protected static final UriResult parse(String text)
  {
    if (!text.startsWith("URL:") && !dropPrefix(text).startsWith("URL:"))
      return null;
    String url = unescapeValue("URL:", text, ";");
    // A missing or blank value gives null; otherwise the URL is kept trimmed.
    return (url == null) || url.trim().equals("") ? null : new UriResult(url.trim());
  }
}
