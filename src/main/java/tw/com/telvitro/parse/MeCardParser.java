/*
 * Parses MECARD: contact text into a MeCardResult. The values for each key are first collected
 * with splitBetween and then converted: names and sounds through toNameArray; phones, emails, URLs
 * and notes through flatten; birthdays into Date objects; and addresses into AddressFormatter
 * objects. Vectors gather the variable counts before they are copied into typed arrays.
 */
package tw.com.telvitro.parse;

import java.util.Calendar;
import java.util.Date;

/**
 * Recognizes the MeCard contact format.
 */
public final class MeCardParser extends ContentParser {

   public static MeCardResult parse(String rawText) {
      // Only the exact upper-case MECARD: prefix is accepted, and null input gives null.
      if (rawText == null || !rawText.startsWith("MECARD:"))
         return null;

      String[] names     = splitBetween("N:",        rawText, ";");
      String[] sounds    = splitBetween("SOUND:",    rawText, ";");
      String[] phones    = splitBetween("TEL:",      rawText, ";");
      String[] phoneAvs  = splitBetween("TEL-AV:",   rawText, ";");
      
      String[] emails    = splitBetween("EMAIL:",    rawText, ";");
      String[] urls      = splitBetween("URL:",      rawText, ";");
      String[] notes     = splitBetween("NOTE:",     rawText, ";");
      String[] birthdays = splitBetween("BDAY:",     rawText, ";");

      String[] addresses = splitBetween("ADR:", rawText, ";");

      
      
      // 填充数据
      ContactName[]      nameList     = toNameArray(names);
      // SOUND: values also pass through toNameArray, so a comma in one of them splits it into a
      // sound part and a name part.
      ContactName[]      soundList    = toNameArray(sounds);
      String[]           phoneList    = flatten(phones);
      String[]           phoneAvList  = flatten(phoneAvs);
      String[]           emailList    = flatten(emails);
      
      String[] urlList = flatten(urls);
      // Commas are split by flatten before unescapeSeparators runs on each piece.
      for (int i = 0; i < urlList.length; i++) {
         urlList[i] = unescapeSeparators(urlList[i]);
      }
      
      String[] noteList = flatten(notes);
      
      // 生日数据 (yyyyMMdd)
      java.util.Vector dates = new java.util.Vector();
		
		for(int i = 0; i < birthdays.length; i++)
		{
			// Calendar.set(year, month, day) changes only the date, so the time of day stays at
			// the moment this instance was created.
			Calendar thedate = Calendar.getInstance();
			
			// Only exactly eight digits are accepted, and anything else is skipped silently. The
			// month is reduced by one because Calendar months start at zero, so 19900215 sets year
			// 1990, month 1 and day 15.
			if(birthdays[i].length() == 8 && birthdays[i].matches("[0-9]{8}")){
				thedate.set(
					Integer.parseInt(birthdays[i].substring(0, 4)),
					Integer.parseInt(birthdays[i].substring(4, 6)) - 1,
					Integer.parseInt(birthdays[i].substring(6, 8))
					);
				dates.addElement(new Date(thedate.getTimeInMillis()));
			}
		}
		
		Date[] nativeDateArray = new Date[dates.size()];
		
		for(int i = 0; i < nativeDateArray.length; i++)
			nativeDateArray[i] = (Date)dates.elementAt(i);
      
		
		// 地址数据
		java.util.Vector addrs = new java.util.Vector();
		
		for(int i = 0; i < addresses.length; i++)
		{
	
			// An address with no comma is dropped. With exactly seven comma-separated parts, parts
			// 2 to 6 fill the formatter; any other count puts the whole string in the first slot.
			if (addresses[i].contains(","))
			{
				String[] addr = splitOn(addresses[i], ",");
				
				if(addr.length == 7)
					addrs.addElement(new AddressFormatter(addr[2], addr[3], addr[4], addr[5], addr[6]));
				else
					addrs.addElement(new AddressFormatter(addresses[i], "", "", "", ""));
			}
		}
		
		AddressFormatter[] nativeAddresses = new AddressFormatter[addrs.size()];
		
		for(int i = 0; i < nativeAddresses.length; i++)
		{
			nativeAddresses[i] = (AddressFormatter)addrs.elementAt(i);
		} 
		
      return new MeCardResult(nameList, soundList, 
    		  									phoneList, phoneAvList, 
    		  									emailList, 
    		  									urlList, nativeAddresses, 
    		  									noteList, nativeDateArray);
   }

   /**
    * Every entry is split on ',' and the pieces are joined into one array, so {"1,2","3"} becomes
    * {"1","2","3"}. A null input gives null.
    */
   private static final String[] flatten(String[] input) {
      if (input == null) {
         return null;
      }
      java.util.Vector pieces = new java.util.Vector();

      for (int i = 0; i < input.length; i++) {
         String[] values = splitOn(input[i], ",");
         
         for (int j = 0; j < values.length; j++) {
            pieces.addElement(values[j]);
         }
      }

      String[] result = new String[pieces.size()];

      for (int i = 0; i < pieces.size(); i++)
         result[i] = (String) pieces.elementAt(i);

      return result;
   }

   
   /**
    * Splits each entry into an optional sound part and a name part.
    */
   private static final ContactName[] toNameArray(String[] input) {
      // One comma-separated part becomes the name only. With two or more parts, the first is the
      // sound and the second the name, and any further parts are ignored. A null or empty input
      // gives null, not an empty array.
      if ((input != null) && (input.length > 0)) {
         java.util.Vector nameVector = new java.util.Vector();
         
         for (int i = 0; i < input.length; i++) {
            String name = null;
            String sound = null;
         	String[] names = splitOn(input[i], ",");
         	
         	if(names.length == 1)
         		name = names[0];
         	else if(names.length > 1){
         		sound = names[0];
         		name  = names[1];
         	}
         	
            nameVector.addElement(new ContactName(name, sound));
         }
         
         ContactName[] nameArray = new ContactName[nameVector.size()];
         for (int i = 0; i < nameVector.size(); i++) {
            nameArray[i] = (ContactName) nameVector.elementAt(i);
         }
         return nameArray;
      }
      return null;
   }
}
