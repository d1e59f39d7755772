/*
 * Recognises SMS and MMS payloads by their prefix and splits them into number, message, subject
 * and email for an SmsResult. Handled layouts: "SMSTO:", "smsto:" or "SMS:" followed by
 * number:message; "MMSTO:" followed by field:subject:message; "SM:" and "TXT:" fields separated by
 * ';' after "SMS:" or after "SMS:" starting at the third character. Text with none of these
 * prefixes gives null. Only "MMSTO:" yields the MMS content type.
 */
package tw.com.telvitro.parse;

public final class SmsParser extends ContentParser
{
  protected static final SmsResult parseSms(String text)
  {
    String number = null;
    boolean prefixedSms = dropPrefix(text).startsWith("SMS:");
    boolean smsUpper = text.startsWith("SMS:");
    boolean smstoUpper = text.startsWith("SMSTO:");
    boolean smstoLower = text.startsWith("smsto:");
    boolean mmsto = text.startsWith("MMSTO:");
    boolean smsFields;
    // "SMS:" followed by "SM:"/"TXT:" fields instead of the plain number:message form
    if (text.startsWith("SMS:") && text.indexOf("SM:") > 0)
    {
      smsFields = true;
      // Clearing smsUpper steers this text away from the number:message split and toward the field
      // lookup below.
      smsUpper = false;
    }
    else
    {
      smsFields = false;
    }
    SmsResult result;
    if ((text != null) && (smsUpper || smstoUpper || smstoLower || mmsto || prefixedSms || smsFields))
    {
      ContentType contentType = ContentType.SMS;
      String body;
      if (smstoUpper)
        body = text.substring(6);
      else if (smstoLower)
        body = text.substring(6);
      else if (smsUpper)
        body = text.substring(4);
      else if (mmsto)
      {
        body = text.substring(6);
        contentType = ContentType.MMS;
      }
      else
        body = null;
      String message;
      String subject;
      String email;
      if (!smsUpper && !smstoUpper && !smstoLower)
      {
        if (mmsto)
        {
          // The MMSTO layout is first field, subject, message, separated by ':'. A first field
          // that is not an email becomes the number. Example: "MMSTO:0912:Hi:Body" gives number
          // "0912", subject "Hi", message "Body"; later colons are put back into the message.
          String[] parts = ContentParser.splitOn(body, ":");
          email = parts.length > 0 ? parts[0] : null;
          subject = parts.length > 1 ? parts[1] : null;
          message = parts.length > 2 ? parts[2] : null;
          for (int i = 3; i < parts.length; i++)
            message = message + ":" + parts[i];
          if (!ContentParser.isEmail(email))
          {
            number = email;
            email = null;
          }
        }
        else if (!prefixedSms && !smsFields)
        {
          subject = null;
          email = null;
          message = null;
        }
        else
        {
          // Field values are read raw, without unescaping, and a missing field gives null.
          number = ContentParser.firstBetween("SM:", text, ";");
          message = ContentParser.firstBetween("TXT:", text, ";");
          subject = null;
          email = null;
        }
      }
      else
      {
        // Example: "SMSTO:0912:Hi:there" gives number "0912" and message "Hi:there", because the
        // colons between later parts are restored. Without a colon the message is null, and an
        // empty body gives number "".
        String[] parts = ContentParser.splitOn(body, ":");
        number = parts.length > 0 ? parts[0] : null;
        if (parts.length > 1)
        {
          message = "";
          for (int i = 1; i < parts.length; i++)
          {
            message = message + parts[i];
            if (i < parts.length - 1)
              message = message + ":";
          }
        }
        else
        {
          message = null;
        }
        subject = null;
        email = null;
      }
      result = new SmsResult(contentType, number, message, email, subject);
    }
    else
    {
      result = null;
    }
    return result;
  }
}
