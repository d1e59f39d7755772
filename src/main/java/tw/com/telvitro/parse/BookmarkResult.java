/*
 * Holds a bookmark's title and url. buildContent writes records made of a string resource id, a
 * semicolon and a space, the value, then the ten-hash separator.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class BookmarkResult extends ParsedResult
{
  private final String title;
  private final String url;

  protected BookmarkResult(String title, String url)
  {
    super(ContentType.BOOKMARK);
    this.title = title;
    this.url = url;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getUrl()
  {
    return this.url;
  }

  /**
   * The title record is left out when the title is blank.
   */
  @Override
  public final String buildContent()
  {
    String content = "";
    if ((this.title != null) && (!this.title.trim().equals("")))
      content = R.string.msg_Item_Bookmark + "; " + this.title.trim() + "##########";
    // The url is written untrimmed, unlike the title, and its record is always present.
    return content + R.string.msg_Item_WebSite + "; " + this.url + "##########";
  }

  @Override
  public final int getTitleRes()
  {
    return R.string.msg_Title_Bookmark;
  }
}
