package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class PhoneResult extends ParsedResult {
   private String subject;
   private String mobile;
   private String phone;
   
   protected PhoneResult(String subject, String mobile, String phone) {
      super(ContentType.PHONE);
      this.subject = subject;
      this.mobile = mobile;  
      this.phone = phone;
   }

   private final String getSubject() {
      return subject;
   }

   private final String getMobile() {
      return phone;
   }

   /**
    * Returns the mobile field, which holds the TEL: value.
    */
   public final String getPhone() {
      return mobile;
   }

   @Override
   public final String buildContent() {
      String content = "";

      if (subject != null && !subject.trim().equals(""))
         content = R.string.msg_Item_Subject + "; " + subject.trim() + "##########";

      // The mobile field holds the TEL: value, because PhoneParser passes it in that slot, so it
      // gets the phone label; the phone field holds M: and gets the mobile label.
      if (mobile != null && !mobile.trim().equals(""))
         content += R.string.msg_Item_Phone + "; " + mobile.trim() + "##########";

      
      if (phone != null && !phone.trim().equals(""))
          content += R.string.msg_Item_Mobile + "; " + phone.trim() + "##########";
      
      return content;
   }
   
   @Override
	public final int getTitleRes() {		
		return R.string.msg_Title_Phone;
	}

}
