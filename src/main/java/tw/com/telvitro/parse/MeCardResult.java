/*
 * Holds the arrays a MECARD parse produced and turns them into record text. Each record is a
 * string resource id, a semicolon and a space, the value, then the ten-hash separator.
 * buildContent walks the lists in a fixed order, appending to a string, and getters return the
 * stored arrays themselves rather than copies.
 */
package tw.com.telvitro.parse;

import java.util.Date;

import tw.com.telvitro.R;

/**
 * A MECARD contact: names, readings, phones, e-mails, URLs, addresses, notes and birthdays.
 */
public final class MeCardResult extends ParsedResult {
   private ContactName[]      names;
   private ContactName[]      sounds;
   /**
    * TEL-AV numbers, written under the msg_item_phoneavs label.
    */
   private String[]           phoneAv;
   private String[]           phones;
   private String[]           emails;
   private String[]           urls;
   /**
    * Each address is rendered through format(0).
    */
   private AddressFormatter[] addresses;
   private String[]           notes;
   private Date[]             birthdays;
   
   protected MeCardResult(ContactName[]      names,
                          ContactName[]      sounds,
                          String[]           phones,
                          String[]           phoneAv,
                          String[]           emails,
                          String[]           urls,
                          AddressFormatter[] addresses,
                          String[]           notes,
                          Date[]             birthdays) {
      // The content type is ME_CARD. The parameters take phones before phoneAv, the reverse of the
      // field order.
      super(ContentType.ME_CARD);
      this.names     = names;
      this.sounds    = sounds;
      this.phones    = phones;
      this.phoneAv   = phoneAv;
      this.addresses = addresses;
      this.urls      = urls;
      this.emails    = emails;      
      this.notes     = notes;
      this.birthdays = birthdays;
   }

   public final ContactName[] getNames() {
      return names;
   }

   private final ContactName[] getSounds() {
      return sounds;
   }

   public final String[] getPhones() {
      return phones;
   }

   private final String[] getPhoneAv() {
      return phoneAv;
   }

   public final String[] getEmails() {
      return emails;
   }

   private final String[] getUrls() {
      return urls;
   }

   public final AddressFormatter[] getAddresses() {
      return addresses;
   }

   public final String[] getNotes() {
      return notes;
   }
   
   private final Date[] getBirthdays() {
      return birthdays;
   }

   /**
    * Adds records for names, sounds, phones, TEL-AV numbers, emails, URLs, addresses, notes and
    * birthdays, in that order; null arrays are skipped. In each list, output stops at the first
    * blank entry, so entries after a blank one are never shown.
    */
   @Override
   public final String buildContent() {
      // Built by repeated concatenation inside loops, so the cost grows quickly for cards with
      // many entries.
      String content = "";
   	
   	if(names != null) {
   		for(int i=0; i<names.length; i++){
        	// A blank name ends the list: names A, blank, B output only A.
        	if(names[i].getDisplayName().trim().equals(""))
        		break;
        		
   			content += R.string.msg_Item_Name + "; " + names[i].getDisplayName().trim() + "##########";
   		}
      }
       	
   	if(sounds != null) {
   		// Same stop rule as names; readings get no label of their own.
   		for(int i=0; i<sounds.length; i++){
   			if(sounds[i].getDisplayName().trim().equals(""))
       		break;
   			
   			// Sound readings reuse the name label.
   			content += R.string.msg_Item_Name + "; " + sounds[i].getDisplayName().trim() + "##########";       			
      	}  
      }
       
      if (phones != null) {
      	for(int i=0; i<phones.length; i++){
      		// Trimmed text decides blankness and is also what gets written.
      		if(phones[i].trim().equals(""))
       		break;
        			
      		content += R.string.msg_Item_Phone + "; " + phones[i].trim() + "##########";
      	}
      }
       
      if (phoneAv != null) {
      	// Written with the TEL-AV label, so these stay apart from plain phones when the records
      	// are read back.
      	for(int i=0; i<phoneAv.length; i++){
      		if(phoneAv[i].trim().equals(""))
       		break;
        			
      		content += R.string.msg_item_phoneavs + "; " + phoneAv[i].trim() + "##########";
      	}
      }
      
      if (emails != null) {
      	// Same stop-at-blank rule as the other lists.
      	for(int i=0; i<emails.length; i++){
      		if(emails[i].trim().equals(""))
       		break;
        			
      		content += R.string.msg_Item_Email + "; " + emails[i].trim() + "##########";
      		
      	}
      }
      
      if (urls != null) {
         // URLs use the WebSite label, the same one a bookmark's url uses.
         for(int i=0; i<urls.length; i++){
             if(urls[i].trim().equals(""))
              break;
              content += R.string.msg_Item_WebSite + "; " + urls[i].trim() + "##########";
          }      	
      }
      
      if (addresses != null) {
      	for(int i=0; i<addresses.length; i++){
      		// format(0) runs twice for each address, once for the blank check and once for the
      		// record.
      		if(addresses[i].format(0).trim().equals(""))
       		break;
      		
      		// The blank check trims format(0), but the record keeps the untrimmed text.
      		content += R.string.msg_Item_Address + "; " + addresses[i].format(0) + "##########";      		
      	}
      }
      
      if (notes != null) {
       	// Notes are written under the Remark label.
       	for(int i=0; i<notes.length; i++){
       		if(notes[i].trim().equals(""))
        		break;        			
       		content += R.string.msg_Item_Remark + "; " + notes[i].trim() + "##########";
       	}
       }
      
      if (birthdays != null) {
         for(int i=0; i<birthdays.length; i++){
            // Date months count from 0 and years from 1900, hence +1 and +1900. Output is M/D/YYYY
            // without padding, so 5 June 1990 gives 6/5/1990. Birthdays have no blank check.
            content += R.string.msg_Item_Birthday + "; " + (birthdays[i].getMonth() + 1) +
                  "/"  + birthdays[i].getDate() +
                  "/" + (birthdays[i].getYear() + 1900) + "##########";
         }         
       }
      
      // Empty when every array is null or each list starts with a blank entry.
      return content;
   }
   
   @Override
	public final int getTitleRes() {	   
		return R.string.msg_Title_meCard;
 	}
}
