/*
 * Recognises a calendar event framed by BEGIN:VEVENT and END:VEVENT and packs its raw fields into
 * a CalendarResult. The text is split into lines, and from each line holding one of five keys the
 * part between the first and second colon is kept; a later matching line replaces an earlier one.
 * Dates are not converted here, because CalendarResult formats them when content is built.
 */
package tw.com.telvitro.parse;

/**
 * 
 * 样例:
 * BEGIN:VEVENT
 * DTSTART:20140619T070000Z
 * DTEND:20140619T165000Z
 * SUMMARY:...
 * LOCATION:...
 * DESCRIPTION:...
 * END:VEVENT
 */

public final class CalendarParser extends ContentParser {	
	
	protected static final CalendarResult parse(String p_StrRaw) {
		
		// The text counts as an event only if it begins with BEGIN:VEVENT and ends exactly with
		// END:VEVENT, so a trailing newline or space makes this false.
		boolean isEvent = false;
		String summary     = null;
		String start       = null;
		String end         = null;
		String description = null;
		String location    = null;
		
		if (p_StrRaw.startsWith("BEGIN:VEVENT") && p_StrRaw.endsWith("END:VEVENT")){
			isEvent = true;
		}
		
		CalendarResult result = null;
		if (p_StrRaw != null && isEvent) {
			int index = 0;
	  	    String[] str = splitOn(p_StrRaw, "\n");
	  	    
	  	    for (index = 0; index <str.length; index++) {
		    	   
	  	    	// Keys are tested in this order against the upper-cased line, and only the first
	  	    	// key found is used.
	  	    	if (str[index].toUpperCase().contains("SUMMARY")){
		    		String[] tempstr =  str[index].split(":", -1);
		    		summary = tempstr[1];
		    	}else if (str[index].toUpperCase().contains("DTSTART")){
		    		String[] tempstr =  str[index].split(":", -1);
		    		start = tempstr[1];
		    	}else if (str[index].toUpperCase().contains("DTEND")){
		    		String[] tempstr =  str[index].split(":", -1);
		    		end = tempstr[1];
		    	}else if (str[index].toUpperCase().contains("DESCRIPTION")){
		    		String[] tempstr =  str[index].split(":", -1);
		    		description = tempstr[1];
		    	}else if (str[index].toUpperCase().contains("LOCATION")){
		    		String[] tempstr =  str[index].split(":", -1);
		    		location = tempstr[1];
		    	}
		    }		
	
			// The result is built even when no key matched, with every field left null.
			result = new CalendarResult(summary, start, end, description, location);		
	   }
      
      return result;
   }
}
