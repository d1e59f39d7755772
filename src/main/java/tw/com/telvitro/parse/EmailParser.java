/*
 * Recognises email content in several forms and builds an EmailResult with a recipient, subject
 * and body. The accepted forms are a bare address accepted by isEmail, SMTP:, MATMSG:, MAILTO: and
 * MAIL: (raw or after dropPrefix). parse returns null early when none applies; otherwise the first
 * matching form, in a fixed order, decides how the fields are read.
 */
package tw.com.telvitro.parse;

/**
 * 样例:
 * SMTP:to:subject:body
 * MAIL:TO:...;SUB:...;TXT:...;
 * MAILTO:...
 */

public final class EmailParser extends ContentParser {

   protected static final EmailResult parse(String p_StrRaw) {

   	boolean isFlag = false;
   	
   	String strNoPrefix = dropPrefix(p_StrRaw);
   	
   	boolean isWhiteListEmail = isEmail(p_StrRaw);     

   	boolean bMail    = strNoPrefix.startsWith("MAIL:");
		boolean bMailRaw = p_StrRaw.startsWith("MAIL:");
		
		// SMTP:, MATMSG: and MAILTO: are matched regardless of case, while MAIL: must be upper
		// case.
		boolean bSmtp    = startsWithIgnoreCase("SMTP:", p_StrRaw);		
		boolean bMatMsg  = startsWithIgnoreCase("MATMSG:", p_StrRaw);
		boolean bMailTo  = startsWithIgnoreCase("MAILTO:", p_StrRaw);
		
		if (!isWhiteListEmail 
				 && !bMailRaw
				 && !bMailTo 
				 && !bMatMsg 
				 && !bSmtp 
				 && !bMail) {
			return null;
		}
		
		EmailResult result = null;
		if (p_StrRaw != null) {			
			String to       = null;
			String subject  = null;
			String body     = null;
			
			if (bSmtp) {
				String[] parts = splitOn(p_StrRaw.substring(5), ":");
				to       = parts[0];
				subject  = parts.length > 1 ? parts[1] : null;
				body     = parts.length > 2 ? parts[2] : null;
				
			} else if (bMatMsg) {		
				to   = unescapeValue("TO:",  p_StrRaw, ";");
				subject  = unescapeValue("SUB:",  p_StrRaw, ";");
				body     = unescapeValue("BODY:", p_StrRaw, ";");

			} else if (bMailTo) {
				// MAILTO: values end at a newline, whereas the MAIL: and MATMSG: forms end at ';'.
				to = unescapeValue("MAILTO:", p_StrRaw, "\n");
				subject  = unescapeValue("SUBJECT:", p_StrRaw, "\n");
				body     = unescapeValue("BODY:", p_StrRaw, "\n");
				
			} else if (bMail || bMailRaw) {		
				to = unescapeValue("TO:", p_StrRaw, ";");
				subject  = unescapeValue("SUB:", p_StrRaw, ";");
				body     = unescapeValue("TXT:", p_StrRaw, ";");
		
			} else if (isWhiteListEmail) {

				// A bare address is used whole as the recipient, with no subject or body.
				to   = p_StrRaw;	
		   }
			
			isFlag = true;
			result = new EmailResult(to, subject, body);
		}

		// isFlag is set whenever a result is built, so this returns that result.
		return isFlag ? result : null;
   }
}
