/*
 * Result for a web link; UriParser and UrlParser both produce it.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class UriResult extends ParsedResult
{
  private final String url;

  protected UriResult(String url)
  {
    super(ContentType.URI);
    this.url = url;
  }

  public final String getUrl()
  {
    return this.url;
  }

  @Override
  public final String buildContent()
  {
    // One record: the web-site item's string id, then the URL exactly as stored, ended by the
    // separator.
    return R.string.msg_Item_WebSite + "; " + this.url + "##########";
  }

  @Override
  public final int getTitleRes()
  {
    return R.string.msg_Title_Web;
  }
}
