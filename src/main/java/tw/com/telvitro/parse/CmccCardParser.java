/*
 * Parses a CARD: business card into a CmccCardResult. The prefix may sit at the start of the raw
 * text or appear after dropPrefix. Every field is then looked up by its key in the whole raw
 * string, with ';' as the terminator.
 */
package tw.com.telvitro.parse;

/**
 * 名片
 */
public final class CmccCardParser extends ContentParser {
	
	protected static final CmccCardResult parse(String p_StrRaw) {
		String strNoPrefix = dropPrefix(p_StrRaw);
      CmccCardResult result = null;
      if (p_StrRaw != null && 
    		(strNoPrefix.startsWith("CARD:") || p_StrRaw.startsWith("CARD:"))) {         
         // Keys are searched in the full raw text, so the CARD: prefix is still present during
         // each lookup.
         String name     = unescapeValue("N:"    , p_StrRaw, ";");
         String title    = unescapeValue("TIL:"  , p_StrRaw, ";");
         String division = unescapeValue("DIV:"  , p_StrRaw, ";");
         String company  = unescapeValue("COR:"  , p_StrRaw, ";");
         String mobile   = unescapeValue("M:"    , p_StrRaw, ";");
         String fax      = unescapeValue("FAX:"  , p_StrRaw, ";");
         String phone    = unescapeValue("TEL:"  , p_StrRaw, ";");
         String email    = unescapeValue("EM:"   , p_StrRaw, ";");
         // Both the URL: and the URI: values pass through unescapePercent. The fallback also
         // covers an empty URL value, not only a missing one.
         String url      = unescapePercent(unescapeValue("URL:"  , p_StrRaw, ";"));         
			// URI: is used when URL: is missing
			if (url == null || url.equals(""))
				url = unescapePercent(unescapeValue("URI:"  , p_StrRaw, ";"));
         String address  = unescapeValue("ADR:"  , p_StrRaw, ";");
         String zip      = unescapeValue("ZIP:"  , p_StrRaw, ";");
         // Arguments are positional and all are Strings, so their order must match the constructor
         // exactly. Any of them may be null.
         result = new CmccCardResult(name, title, division, company, mobile, fax, phone, email, url, address, zip);
      }

      // The result is null when neither form of the text starts with CARD:.
      return result;
   }
}
