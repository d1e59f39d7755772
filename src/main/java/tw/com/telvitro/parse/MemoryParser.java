/*
 * Parses MEMORY: text, with the prefix matched regardless of case, into a MemoryResult. It first
 * chooses a line terminator. It then reads the memo and the address as single values, and takes
 * the first value of each numbered name, mail and tel key into fixed-size arrays; slots that are
 * not filled stay null.
 */
package tw.com.telvitro.parse;

/**
 * MEMORY: content, one field per line.
 */
public final class MemoryParser extends ContentParser {

   public static final MemoryResult parse(String rawText) {
      if (rawText != null && startsWithIgnoreCase("MEMORY:", rawText)) {
			
			// Lines end with '\r' if present, otherwise '\n'
			StringBuffer endNbuffer = new StringBuffer();
			// The whole text is searched, so a single '\r' anywhere makes '\r' the terminator for
			// every field.
			endNbuffer.append('\r');
			
			String endString = endNbuffer.toString();
			if (rawText.indexOf(endString) < 0) {
				endNbuffer = new StringBuffer();
				endNbuffer.append('\n');
			}
			
			// Every lookup below uses the same terminator, which is rebuilt from the buffer each
			// time.
			String memory =  ContentParser.unescapeValue("MEMORY:", rawText, endNbuffer.toString());
			String[] name1 =  ContentParser.splitBetween("NAME1:", rawText, endNbuffer.toString());
			String[] name2 =  ContentParser.splitBetween("NAME2:", rawText, endNbuffer.toString());
			
			String[] mail1 = ContentParser.splitBetween("MAIL1:", rawText, endNbuffer.toString());
			String[] mail2 = ContentParser.splitBetween("MAIL2:", rawText, endNbuffer.toString());
			String[] mail3 = ContentParser.splitBetween("MAIL3:", rawText, endNbuffer.toString());
			
			String[] tel1 = ContentParser.splitBetween("TEL1:", rawText, endNbuffer.toString());
			String[] tel2 = ContentParser.splitBetween("TEL2:", rawText, endNbuffer.toString());
			String[] tel3 = ContentParser.splitBetween("TEL3:", rawText, endNbuffer.toString());
			
			String address =  ContentParser.unescapeValue("ADD:", rawText, endNbuffer.toString());
			
			// These sizes set the slots: NAME1 and NAME2 go to names[0] and names[1], and MAIL1 to
			// MAIL3 and TEL1 to TEL3 go to index 0 to 2.
			String[] names = new String[2];
			String[] emails = new String[3];
			String[] phones = new String[3];
			
			// Only the first value of each key is kept, and a missing key leaves its slot null.
			if (name1 != null && name1.length > 0)
         	names[0] = name1[0];
			
			if (name2 != null && name2.length > 0)
         	names[1] = name2[0];
			
			if (mail1 != null && mail1.length > 0)
				emails[0] = mail1[0];
			
			if (mail2 != null && mail2.length > 0)
				emails[1] = mail2[0];
 
			if (mail3 != null && mail3.length > 0)
				emails[2] = mail3[0];
			
			if (tel1 != null && tel1.length > 0)
				phones[0] = tel1[0];
				
			if (tel2 != null && tel2.length > 0)
				phones[1] = tel2[0];
			
			if (tel3 != null && tel3.length > 0)
				phones[2] = tel3[0];
			
			return new MemoryResult(memory, names, emails, phones, address);
      }

      return null;
   }
}
