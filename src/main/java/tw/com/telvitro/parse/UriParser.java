package tw.com.telvitro.parse;

public final class UriParser extends ContentParser
{
  /**
   * Takes one word with no whitespace: "tel:" and a number gives a TelResult, a scheme followed
   * by "://" (http://example.com) a UriResult. Other text returns null.
   */
  protected static final ParsedResult parse(String text)
  {
    String uri = text.trim();
    // (?s) lets . cross line breaks, so whitespace anywhere, even an inner newline, rejects the
    // text.
    if (uri.matches("(?s).*\\s.*"))
      return null;
    if (startsWithIgnoreCase("TEL:", uri) && uri.length() > 4)
      return new TelResult(uri.substring(4));
    return uri.matches("[A-Za-z][A-Za-z0-9+.-]*://.+") ? new UriResult(uri) : null;
  }
}
