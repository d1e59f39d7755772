/*
 * Base of the parsed scan types: a subclass fixes its ContentType through the constructor and
 * supplies buildContent and getTitleRes. getData and getDisplayResult both rebuild the content on
 * every call, and getType and getContentType return the same value.
 */
package tw.com.telvitro.parse;

/**
 * A parsed scan. Its content is a list of "<string id>; value" records, each ended by ##########.
 */
public abstract class ParsedResult
{
  private final ContentType type;

  protected ParsedResult(ContentType type)
  {
    this.type = type;
  }

  public final ContentType getType()
  {
    return this.type;
  }

  public final ContentType getContentType()
  {
    return this.type;
  }

  public abstract String buildContent();

  public abstract int getTitleRes();

  public final int getTitleResId()
  {
    return getTitleRes();
  }

  public final String getData()
  {
    return buildContent();
  }

  public final String getDisplayResult()
  {
    return buildContent();
  }
}
