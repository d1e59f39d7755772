/*
 * Holds a subject and text, produced by both the TEXT: and the DTXT: parsers, and renders them as
 * up to two labelled entries.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class TextResult extends ParsedResult {
   private String subject;
   private String text;

   protected TextResult(String subject, String text) {
      super(ContentType.TEXT);
      this.subject = subject;
      this.text = text;
   }

   private final String getSubject() {
      return subject;
   }

   private final String getText() {
      return text;
   }

   @Override
   public final String buildContent() {
      String content = "";

      // Each entry is a label, "; ", the trimmed value and ##########, and blank values are
      // skipped.
      if (subject != null && !subject.trim().equals(""))
         content = R.string.msg_Item_Subject + "; " + subject.trim() + "##########";

      if (text != null && !text.trim().equals(""))
         content += R.string.msg_Item_Context + "; " + text.trim() + "##########";

      return content;
   }
   
   @Override
	public final int getTitleRes() {	   
		// The same title is used whichever prefix produced the result.
		return R.string.msg_Title_Text;
	}

}
