/*
 * Holds the phone numbers, email addresses and full text found by ContactParser, and renders them
 * as one delimited string for display.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class ContactResult extends ParsedResult
{
  private String[] emails;
  private String[] phones;
  private String text;

  protected ContactResult(String text, String[] phones, String[] emails)
  {
    super(ContentType.GENERIC);
    this.text = text;
    this.phones = phones;
    this.emails = emails;
  }

  private String[] getPhones()
  {
    return this.phones;
  }

  private String[] getEmails()
  {
    return this.emails;
  }

  @Override
  public final String buildContent()
  {
    // Entries run phones first, then emails, then the text if it is non-empty. Each entry is a
    // numeric prefix, ';', the value and a "##########" separator. Unlike SmsResult, there is no
    // space after the ';' and no trimming.
    String content = "";
    for (int i = 0; i < this.phones.length; i++)
      content = content + "2131427353;" + this.phones[i] + "##########";
    for (int i = 0; i < this.emails.length; i++)
      content = content + "2131427355;" + this.emails[i] + "##########";
    return (this.text != null) && (!this.text.equals("")) ? content + "2131427368;" + this.text + "##########" : content;
  }

  @Override
  public final int getTitleRes()
  {
    return R.string.msg_Title_Text;
  }
}
