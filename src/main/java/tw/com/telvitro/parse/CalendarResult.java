/*
 * Holds the five raw calendar fields from CalendarParser and renders them as one display string.
 * buildContent adds one labelled entry for each non-blank field. Date-times of 15 or more
 * characters go through formatDate, and 8-digit dates get dashes inserted.
 */
package tw.com.telvitro.parse;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tw.com.telvitro.R;

public final class CalendarResult extends ParsedResult {

   private String summary;
   private String start;
   private String end;
   private String location;
   private String description;

   protected CalendarResult(String summary, String start, String end,
         String description, String location) {
      super(ContentType.CALENDAR);
      this.summary = summary;
      this.start = start;
      this.end = end;
      this.description = description;
      this.location = location;
   }

   /**
    * A 'Z' after the first character marks UTC. For example, 20140619T070000Z becomes "20140619
    * 070000", is parsed as 07:00 UTC and is printed in the device's default zone, so UTC+8 gives
    * "2014-06-19 15:00:00". Without 'Z' the value is parsed and printed in the default zone, so
    * 20140619T070000 stays "2014-06-19 07:00:00". If parsing fails, the error is logged and the
    * result is an empty string.
    */
   private static String formatDate(String dateStr){
  	 String column = "";
  	 String newDateStr = "";
 		   
 		   if (dateStr.indexOf("Z") > 0) {   //UTC时间
 			   
 			   newDateStr = dateStr.replace("T", " ").replace("Z","");        // 20140303 190800
 			   
 			   SimpleDateFormat dstFormat = new SimpleDateFormat("yyyyMMdd HHmmss");		
 			   dstFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
 			   
 			   try {
 					Date date = dstFormat.parse(newDateStr);
 					column = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
 					
 			   } catch (Exception e) {
 				   Log.d("convertFail", e.getMessage());
 				   return "";
 			   }
 		   } else {  // 本地时区
 			   
 			   newDateStr = dateStr.replace("T", " ");        // 20140303 190800		
 			   
 			   SimpleDateFormat dstFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
 			   
 			   try {
 					Date date = dstFormat.parse(newDateStr);
 					column = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
 			   } catch (Exception e) {
 				   Log.d("convertFail", e.getMessage());
 				   return "";
 			   }
 		   }
 		   
  	   return column;
       
     }

   public final String getSummary() {
      return summary;
   }

   public final String getStart() {
      return start;
   }

   public final String getEnd() {
      return end;
   }

   public final String getDescription() {
      return description;
   }

   public final String getLocation() {
      return location;
   }
   
   @Override
   public final String buildContent() {
	   int index = 0;
	   String column = "";
	   
      String content = "";

      // Each entry is the label's resource id as digits, then "; ", the trimmed value and the
      // ########## separator. The first entry assigns content and later ones append to it.
      if (summary != null && !summary.trim().equals(""))
         content = R.string.msg_item_summary + "; " + summary.trim() + "##########";
      
      if (start != null && !start.trim().equals("")) {
    	  // A value of 15 or more characters is a date-time. An 8-character value gets a dash
    	  // after index 3 and index 5, so 20140619 becomes 2014-06-19. Any other length leaves
    	  // column empty, but the label is still written.
    	  if (start.length() >= 15) {
    		  column = formatDate(start);
    	  } else if ((start.length() == 8)) {
    		  // yyyyMMdd -> yyyy-MM-dd
    		  for (index=0; index<start.length(); index++) {
    			  column += String.valueOf(start.charAt(index));
    			  
    			  if (index == 3 || index == 5) {
    				  column += "-";
    			  }
    		  }
    	  }

         content += R.string.msg_item_dtstart + "; " + column + "##########";
         // The reset is needed because the 8-character branch for the end date appends to column
         // with +=, and would otherwise carry the start date into the end entry.
         column = "";
      }
      
      // The end date follows the same length rules as the start date.
      if (end != null && !end.trim().equals("")) {
    	  if (end.length() >= 15) {
    		  column = formatDate(end);
    	  } else if ((end.length() == 8)) {
    		  for (index=0; index<end.length(); index++) {
    			  column += String.valueOf(end.charAt(index));
    			  
    			  if (index == 3 || index == 5) {
    				  column += "-";
    			  }
    		  }
    	  }

         content += R.string.msg_item_dtend + "; " + column + "##########";
         column = "";
      }

      // The description is shown under the remark label and the location under the address label.
      if (description != null && !description.trim().equals(""))
          content += R.string.msg_Item_Remark + "; " + description.trim() + "##########";
      
      if (location != null && !location.trim().equals(""))
          content += R.string.msg_Item_Address + "; " + location.trim() + "##########";

      return content;
   }
   
   @Override
	public final int getTitleRes() {
	  return R.string.msg_Title_Calendar;
	}
}
