package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class SmsResult extends ParsedResult
{
  private String email;
  private String message;
  private String number;
  private String subject;

  protected SmsResult(ContentType contentType, String number, String message, String email, String subject)
  {
    super(contentType);
    this.number = number;
    this.message = message;
    this.email = email;
    this.subject = subject;
  }

  private final String getEmail()
  {
    return this.email;
  }

  public final String getNumber()
  {
    return this.number;
  }

  public final String getMessage()
  {
    return this.message;
  }

  public final String getSubject()
  {
    return this.subject;
  }

  /**
   * Each non-blank field is written as its key, "; ", the trimmed value and the separator, in the
   * order subject, number, message, email. The email gets no trailing separator. With
   * every field blank, the content is "".
   */
  @Override
  public final String buildContent()
  {
    String content = "";
    if ((this.subject != null) && (!this.subject.trim().equals("")))
      content = "2131427367; " + this.subject.trim() + "##########";
    if ((this.number != null) && (!this.number.trim().equals("")))
      content = content + "2131427353; " + this.number.trim() + "##########";
    if ((this.message != null) && (!this.message.trim().equals("")))
      content = content + "2131427375; " + this.message.trim() + "##########";
    return (this.email != null) && (!this.email.trim().equals("")) ? content + "2131427355; " + this.email.trim() : content;
  }

  /**
   * Any content type other than SMS gets the MMS title.
   */
  @Override
  public final int getTitleRes()
  {
    return getContentType().equals(ContentType.SMS) ? R.string.msg_Title_SMS : R.string.msg_Title_MMS;
  }
}
