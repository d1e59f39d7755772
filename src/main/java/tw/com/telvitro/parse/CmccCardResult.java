/*
 * Holds the eleven business-card fields from CmccCardParser and renders them for display.
 * buildContent walks the fields in a fixed order: name, title, division, company, mobile, fax,
 * phone, email, web site, address and zip. It appends one labelled entry for each field that is
 * neither null nor blank.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

/**
 * CMCC business card result.
 */
public final class CmccCardResult extends ParsedResult {
   /**
    * These fields are set once in the constructor, and each may be null.
    */
   private String  name;
   private String  title;
   private String  division;
   private String  company;
   private String  mobile;
   private String  fax;
   private String  phone;
   private String  email;
   private String  url;
   private String  address;
   private String  zip;

   /**
    * Every parameter is a String, so a swapped argument compiles and only shows up as a value
    * under the wrong label.
    */
   protected CmccCardResult(String name,     String title,   String division, 
                            String company,  String mobile,  String fax, String phone, 
                            String email,   String url,     String address,  String zip) {
      super(ContentType.CMCC_CARD);
      this.name     = name;
      this.title    = title;
      this.division = division;
      this.company  = company;
      this.mobile   = mobile;
      this.fax      = fax;
      this.phone    = phone;
      this.email    = email;
      this.url      = url;
      this.address  = address;
      this.zip      = zip;
   }

   private final String getName() {
      return name;
   }

   private final String getTitle() {
      return title;
   }

   private final String getDivision() {
      return division;
   }

   private final String getCompany() {
      return company;
   }

   private final String getMobile() {
      return mobile;
   }

   private final String getFax() {
      return fax;
   }

   private final String getPhone() {
      return phone;
   }

   private final String getEmail() {
      return email;
   }

   private final String getUrl() {
      return url;
   }

   private final String getAddress() {
      return address;
   }

   private final String getZip() {
      return zip;
   }

   @Override
   public final String buildContent() {
      // Starting from an empty string lets the later += steps work even when the name is blank and
      // the first assignment is skipped.
      String content = "";

      // Each entry is the label's resource id as digits, then "; ", the trimmed value and
      // ##########. A value of "  Sales " is written as "Sales".
      if (name != null && !name.trim().equals(""))
         content = R.string.msg_Item_Name + "; " + name.trim() + "##########";

      if (title != null && !title.trim().equals(""))
         content += R.string.msg_Item_Title + "; " + title.trim() + "##########";

      if (division != null && !division.trim().equals(""))
         content += R.string.msg_Item_Department + "; " + division.trim() + "##########";

      if (company != null && !company.trim().equals(""))
         content += R.string.msg_Item_Company + "; " + company.trim() + "##########";

      if (mobile != null && !mobile.trim().equals(""))
         content += R.string.msg_Item_Mobile + "; " + mobile.trim() + "##########";

      if (fax != null && !fax.trim().equals(""))
         content += R.string.msg_Item_Fax + "; " + fax.trim() + "##########";

      if (phone != null && !phone.trim().equals(""))
         content += R.string.msg_Item_Phone + "; " + phone.trim() + "##########";

      if (email != null && !email.trim().equals(""))
         content += R.string.msg_Item_Email + "; " + email.trim() + "##########";

      // The URL here may come from the card's URI: key, because the parser falls back to it.
      if (url != null && !url.trim().equals(""))
         content += R.string.msg_Item_WebSite + "; " + url.trim() + "##########";

      if (address != null && !address.trim().equals(""))
         content += R.string.msg_Item_Address + "; " + address.trim() + "##########";

      // The zip entry uses a resource field whose name begins in lower case, unlike the other
      // labels.
      if (zip != null && !zip.trim().equals(""))
         content += R.string.msg_item_zip + "; " + zip.trim() + "##########";

      // The content is an empty string when every field is null or blank.
      return content;
   }

   @Override
   public final int getTitleRes() {
      return R.string.msg_Title_CMCCCard;
   }
}
