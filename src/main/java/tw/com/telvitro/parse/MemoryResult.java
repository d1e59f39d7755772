/*
 * Holds a memo, fixed-size name, email and phone arrays, and an address, and renders them for
 * display. buildContent writes the names, then the emails, then the phones, and the memo last,
 * skipping slots that are null or blank.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class MemoryResult extends ParsedResult {
   private String memory;
   private String[] names;
   private String[] emails;
   private String[] phones;
   private String address;

   protected MemoryResult(String memory, String[] names, String[] emails,
         String[] phones, String address) {
      super(ContentType.MEMORY);
      this.memory = memory;
      this.names = names;
      this.emails = emails;
      this.phones = phones;
      this.address = address;
   }

   public final String getMemory() {
      return memory;
   }

   public final String[] getNames() {
      return names;
   }

   public final String[] getEmails() {
      return emails;
   }

   public final String[] getPhones() {
      return phones;
   }

   public final String getAddress() {
      return address;
   }

   @Override
   public final String buildContent() {
      String content = "";

      // 现在只支持显示2个名字
      for (int i = 0; i < names.length; i++) {
         if (names[i] != null && !names[i].trim().equals("")) {
            // trim is used only for the blank test, so values are written untrimmed, unlike the
            // other result types.
            content += R.string.msg_Item_Name + "; " + names[i] + "##########";
         }
      }

      for (int i = 0; i < emails.length; i++) {
         if (emails[i] != null && !emails[i].trim().equals("")) {
            content += R.string.msg_Item_Email + "; " + emails[i] + "##########";
         }
      }

      for (int i = 0; i < phones.length; i++) {
         if (phones[i] != null && !phones[i].trim().equals("")) {
            content += R.string.msg_Item_Phone + "; " + phones[i] + "##########";
         }
      }

      if (memory != null && !memory.trim().equals("")) {
         // The memo comes after all contact entries and is shown under the remark label.
         content += R.string.msg_Item_Remark + "; " + memory + "##########";
      }

      return content;
   }

   @Override
	public final int getTitleRes() {	   
		return R.string.msg_Title_Memory;
	}

}
