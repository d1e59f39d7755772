/*
 * Parses PHONE: text, raw or after dropPrefix, into a PhoneResult. The subject comes from SUB:,
 * the phone from TEL: and the mobile from M:.
 */
package tw.com.telvitro.parse;

/**
 * 样例:
 * PHONE:SUB:...;M:...;TEL:...;
 */

public final class PhoneParser extends ContentParser {
	
	protected static final PhoneResult parse(String p_StrRaw) {
		
		String strNoPrefix = dropPrefix(p_StrRaw);
		PhoneResult result = null;
      if (p_StrRaw != null && 
    		(strNoPrefix.startsWith("PHONE:") || p_StrRaw.startsWith("PHONE:"))) {         
         // Keys are looked up in the full raw string, including the prefix, and each value ends at
         // ';'.
         String subject = unescapeValue("SUB:", p_StrRaw, ";");
         String phone   = unescapeValue("TEL:", p_StrRaw, ";");
         String mobile  = unescapeValue("M:"  , p_StrRaw, ";");
         result = new PhoneResult(subject, phone, mobile);
      }

      return result;
	}
	
}
