/*
 * Parses TEXT: messages into a TextResult, taking the subject from SUB: and the text from TXT:,
 * with each value ending at ';'.
 */
package tw.com.telvitro.parse;

/**
 * 样例:
 * TEXT:SUB:信息的主题;TXT:文件内容;
 */
public final class PlainTextParser extends ContentParser {

   protected static final TextResult parse(String p_StrRaw) {
   	String strNoPrefix = dropPrefix(p_StrRaw); 
      TextResult result = null;
      if (p_StrRaw != null && 
   		(strNoPrefix.startsWith("TEXT:") || p_StrRaw.startsWith("TEXT:"))) { 
   		       	
         // The first five characters are cut off whichever way the prefix matched. For example,
         // "TEXT:SUB:Hi;TXT:Body;" leaves "SUB:Hi;TXT:Body;".
         String rawValue = p_StrRaw.substring("TEXT:".length());
         String subject  = unescapeValue("SUB:", rawValue, ";");
         String text     = unescapeValue("TXT:", rawValue, ";");
         
         result = new TextResult(subject, text);
      }

      return result;
   }
}
