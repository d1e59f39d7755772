/*
 * Holds a phone record's subject, TEL: number and M: number. It renders them as up to three
 * labelled entries, in the order subject, phone, mobile.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class PhoneResult extends ParsedResult {
   private String subject;
   private String phone;
   private String mobile;
   
   /**
    * The second argument takes the TEL: value and the third the M: value.
    */
   protected PhoneResult(String subject, String phone, String mobile) {
      super(ContentType.PHONE);
      this.subject = subject;
      this.phone = phone;  
      this.mobile = mobile;
   }

   private final String getSubject() {
      return subject;
   }

   private final String getMobile() {
      return mobile;
   }

   /**
    * Returns the TEL: value.
    */
   public final String getPhone() {
      return phone;
   }

   @Override
   public final String buildContent() {
      // Starting from an empty string lets phone and mobile entries be appended when the subject
      // is blank.
      String content = "";

      if (subject != null && !subject.trim().equals(""))
         content = R.string.msg_Item_Subject + "; " + subject.trim() + "##########";

      // The TEL: value gets the phone label and the M: value the mobile label.
      if (phone != null && !phone.trim().equals(""))
         content += R.string.msg_Item_Phone + "; " + phone.trim() + "##########";

      
      if (mobile != null && !mobile.trim().equals(""))
          content += R.string.msg_Item_Mobile + "; " + mobile.trim() + "##########";
      
      // The content is an empty string when all three fields are null or blank.
      return content;
   }
   
   @Override
	public final int getTitleRes() {		
		return R.string.msg_Title_Phone;
	}

}
