/*
 * Holds an email's recipient, subject and body, and renders them as up to three labelled display
 * entries.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class EmailResult extends ParsedResult {
   private String to;
   private String subject;
   private String body;

   protected EmailResult(String to, String subject, String body) {
      super(ContentType.EMAIL);
      this.to = to;
      this.subject = subject;
      this.body = body;
   }

   public final String getTo() {
      return to;
   }

   public final String getSubject() {
      return subject;
   }

   public final String getBody() {
      return body;
   }

   @Override
   public final String buildContent() {
	   // Each entry is a label, "; " and the trimmed value, and only non-blank fields are written.
	   String content = "";

      if (to != null && !to.trim().equals(""))
      	content = R.string.msg_Item_Email + "; " + to.trim() + "##########";

      if (subject != null && !subject.trim().equals(""))
         content += "2131427369; " + subject.trim() + "##########";
      
      // The body entry has no trailing ########## separator, so it has to remain the last entry.
      if (body != null && !body.trim().equals(""))
          content += R.string.msg_Item_smsText + "; " + body.trim();

      return content;
   }
   
   @Override
	public final int getTitleRes() {
	  return R.string.msg_Title_Email;
	}
}
