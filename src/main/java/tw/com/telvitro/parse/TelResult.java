/*
 * Result for a dialable number; UriParser builds one from a tel: URI.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class TelResult extends ParsedResult
{
  private final String phone;

  protected TelResult(String phone)
  {
    super(ContentType.TEL);
    this.phone = phone;
  }

  public final String getPhone()
  {
    return this.phone;
  }

  @Override
  public final String buildContent()
  {
    // One record: the phone item's string id as a number, then the raw phone text, so "0912345678"
    // gives "<id>; 0912345678##########".
    return R.string.msg_Item_Phone + "; " + this.phone + "##########";
  }

  @Override
  public final int getTitleRes()
  {
    return R.string.msg_Title_Phone;
  }
}
