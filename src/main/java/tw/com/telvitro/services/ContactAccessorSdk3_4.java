/*
 * Reads and writes contacts through the legacy android.provider.Contacts provider for the
 * ContactAccessor base. buildContactSections queries people or phones, sorted by display name, and
 * groups rows into titled sections of ContactItem; buildEditIntentFromContact copies one contact's
 * name, phones, emails and address into extras for EditContentActivity; insertContactIntent sends
 * the same kinds of data to the platform's insert activity. Both intent builders route every value
 * through putExtraIfPresent, so null and empty strings never become extras.
 */
package tw.com.telvitro.services;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.create.EditContentActivity;
import tw.com.telvitro.create.ContactItem;
import tw.com.telvitro.create.ContactSections;

/**
 * ContactAccessor implementation for Android SDK API levels 3 and 4,
 * based on the legacy {@link android.provider.Contacts} provider.
 */
public class ContactAccessorSdk3_4 extends ContactAccessor {
	public static final int TYPE_CONTACTS = 0;
	public static final int TYPE_EMAIL = 1;
	public static final int TYPE_SMS = 2;
	
  private static final int EMAIL_KIND = android.provider.Contacts.KIND_EMAIL;
  /**
   * Column 1, NUMBER, is what buildEditIntentFromContact reads from each phone row.
   */
  private static final String[] PHONE_NUMBER_PROJECTION = new String[] { 
    android.provider.Contacts.Phones._ID,
    android.provider.Contacts.Phones.NUMBER
  };
  /**
   * Index 1 is DISPLAY_NAME in both PEOPLE_PROJECTION and PHONE_PROJECTION; index 2 exists only in
   * PHONE_PROJECTION, so it is read only for the sms and tel templates.
   */
  private final int nameColumnIndex = 1;
  private final int numberColumnIndex = 2;
  public static final String[] PEOPLE_PROJECTION = new String[] {
    android.provider.Contacts.People._ID,
    android.provider.Contacts.People.DISPLAY_NAME
  };
  public static final String[] DISPLAY_NAME_PROJECTION = new String[] {
    android.provider.Contacts.People.DISPLAY_NAME
  };
  private static final String[] PEOPLE_NAME_PROJECTION = new String[] {
    android.provider.Contacts.People._ID,
    android.provider.Contacts.People.DISPLAY_NAME
  };
  private static final String[] PHONE_PROJECTION = new String[] {
    android.provider.Contacts.Phones._ID,
    android.provider.Contacts.Phones.DISPLAY_NAME,
    android.provider.Contacts.Phones.NUMBER
  };
  /**
   * Index 1 holds the method kind (email or postal) and index 2 its value, as read in
   * buildEditIntentFromContact.
   */
  private final String[] CONTACT_METHOD_PROJECTION = new String[] {
    android.provider.Contacts.ContactMethods._ID,
    android.provider.Contacts.ContactMethods.KIND,
    android.provider.Contacts.ContactMethods.DATA
  };  
  /**
   * Order matters: insertContactIntent puts phones[i] under the i-th key, so at most three phones
   * are passed.
   */
  public static final String[] PHONE_TYPE_COLUMNS = new String[] {
    android.provider.Contacts.Intents.Insert.PHONE,
    android.provider.Contacts.Intents.Insert.SECONDARY_PHONE,
    android.provider.Contacts.Intents.Insert.TERTIARY_PHONE
  };
  public static final String[] EMAIL_TYPE_COLUMNS = new String[] {
    android.provider.Contacts.Intents.Insert.EMAIL,
    android.provider.Contacts.Intents.Insert.SECONDARY_EMAIL,
    android.provider.Contacts.Intents.Insert.TERTIARY_EMAIL
  };
  
  @Override
  public final ContactSections buildContactSections(Activity activity, String templateType) {
  	ContactSections sections = null;
  	String lastTitle = "";
  	String newSect = null;
  	
  	Cursor cursor = null;
  	// Contacts use the people table; sms and tel use the phones table, one row per number; email
  	// and any other type leave cursor null, and the method then returns null.
  	if ("template/contacts".equals(templateType)) {
  		cursor = getPeopleCursor(activity);
  	} else if ("template/email".equals(templateType)) {
  		cursor = null;
  	} else if ("template/sms".equals(templateType)) {
  		cursor = getPhonesCursor(activity);
  	} else if ("template/tel".equals(templateType)) {
  		cursor = getPhonesCursor(activity);
  	}
  	
  	if (cursor != null) {
    	List<String> titles = new ArrayList<String>();
    	List<List<ContactItem>> items = new ArrayList<List<ContactItem>>();  
    	List<ContactItem> newItems = null;
    	CharSequence unknownName = activity.getText(android.R.string.unknownName);
    	
    	// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
    	// the result has empty title and item lists.
    	cursor.moveToFirst();
    	while (cursor.isAfterLast() == false) {
      	long contactId = cursor.getLong(0);
    		String name = cursor.getString(nameColumnIndex);
    		// A null or empty display name is shown and grouped under the platform's "unknown name" text.
    		if (name == null || name.length() == 0) {
    			name = unknownName.toString();    			
    		}
    		String tel = "";
    		if ("template/sms".equals(templateType) || "template/tel".equals(templateType)) {
    			tel = cursor.getString(numberColumnIndex);
    		}
      	ContactItem cItem = new ContactItem(contactId, name, "", tel, "", "");

  			// Contacts are grouped by the upper-cased first character: "amy" gives A, "3com" gives
  			// ".", and a character above 128 such as É gives Z. Other templates use the whole name
  			// as the title, so only adjacent rows with the same name share a section.
  			if ("template/contacts".equals(templateType)) {
        	newSect = name.substring(0, 1).toUpperCase();
          char sectCode = newSect.charAt(0);
          if (sectCode > 128) {
        		newSect = "Z";
          } else if (sectCode < 'A' || sectCode > 'Z') {
          	newSect = ".";
          }
  			} else {
  				newSect = name;
  			}
    		
      	// A changed title opens a new section. The list built so far is stored unless this is the
      	// first row, when lastTitle is still empty.
      	if (lastTitle.compareTo(newSect) != 0) {
        	// Example: names Amy, Alan, Bob give titles A and B; Amy and Alan collect in one list,
        	// which is stored when Bob's title differs, and Bob's list is added after the loop.
        	titles.add(newSect);
        	if (lastTitle.length() > 0) {
          	items.add(newItems);
        	  newItems = null;
        	}
      	}
      	if (newItems == null) {
        	newItems = new ArrayList<ContactItem>();
        }
      	newItems.add(cItem);
      	
      	cursor.moveToNext();
      	lastTitle = newSect;
    	}
    	// Stores the last open section, which the loop never stores itself.
    	if (newItems != null && newItems.size() > 0) {
      	items.add(newItems);
    	}
    	
    	sections = new ContactSections(titles, items);
  	}
    return sections;
  }
	
	private static Cursor getPeopleCursor(Activity activity) {
		// managedQuery ties the cursor to the activity's lifecycle, so this class never closes it;
		// COLLATE LOCALIZED orders names for the device locale.
		return activity.managedQuery(android.provider.Contacts.People.CONTENT_URI, 
		                             PEOPLE_PROJECTION, null, null, 
		                             android.provider.Contacts.People.DISPLAY_NAME 
		                             + " COLLATE LOCALIZED ASC"); 	
	}

	private static Cursor emptyCursor() {
		return null;
	}
	
	private static Cursor getPhonesCursor(Activity activity) {
	  return activity.managedQuery(android.provider.Contacts.Phones.CONTENT_URI, 
                                 PHONE_PROJECTION, null, null, 
                                 android.provider.Contacts.People.DISPLAY_NAME 
                                 + " COLLATE LOCALIZED ASC");
	}	
	
  /**
   * <p>Builds an intent to edit the existing contact, given the contact URI,
   * and starts the edit activity with it.
   */
  @Override
  public final void buildEditIntentFromContact(Activity activity, ContentResolver resolver, Uri contactUri) {
  	// A null URI returns without starting any activity.
  	if (contactUri == null) {
  		return;
  	}
  	
  	// Encode the contact data into a contact intent
    Intent intent = new Intent(activity, EditContentActivity.class);
    intent.putExtra("template_type", "template/contacts");
  	Cursor cursor = null;
  	try {
      cursor = resolver.query(contactUri, null, null, null, null);
      // If the query yields nothing, the edit activity still starts with only template_type set.
      if (cursor != null && cursor.moveToFirst()) {
        // Fetch name
        final String name = cursor.getString(
            cursor.getColumnIndex(android.provider.Contacts.Intents.Insert.NAME));
        if (name != null && name.length() > 0) {
          putExtraIfPresent(intent, "extra_name", name);
        }
        // Closed early so the finally block, which checks isClosed, does not close it twice.
        cursor.close();

        // The first three phone numbers fill mobile, home and work mobile in that order
        Uri uri = Uri.withAppendedPath(contactUri,
                            android.provider.Contacts.People.Phones.CONTENT_DIRECTORY); 
        Cursor phoneCursor = resolver.query(uri, PHONE_NUMBER_PROJECTION, null, null, null);
        if (phoneCursor != null) {
          int typeIndex = 0;
          // The inner loop runs at most once per row because of its break, giving each row the
          // next slot: first number to mobile, second to home, third to work mobile; once
          // typeIndex reaches 3, further numbers are skipped. An empty number still uses up a
          // slot.
          while (phoneCursor.moveToNext()) {
            String phone = phoneCursor.getString(1);
            while (typeIndex < PHONE_TYPE_COLUMNS.length) {
              switch (typeIndex) {
              case 0:
                putExtraIfPresent(intent, "extra_phone_mobile", phone);
                break;
              case 1:
                putExtraIfPresent(intent, "extra_phone_home", phone);
                break;
              case 2:
                putExtraIfPresent(intent, "extra_phone_work_mobile", phone);
                break;
              }
              typeIndex++;
              break;
            }
          }
          phoneCursor.close();
        }
        
        // Fetch contact method (email and physical address)     
        uri = Uri.withAppendedPath(contactUri,
                         android.provider.Contacts.People.ContactMethods.CONTENT_DIRECTORY); 
        Cursor methodCursor = resolver.query(uri, CONTACT_METHOD_PROJECTION, null, null, null);
        if (methodCursor != null) {
          int emailTypeIndex = 0;
          boolean addressDone = false;
          while (methodCursor.moveToNext()) {
            int kind = methodCursor.getInt(1);
            String data = methodCursor.getString(2);
            // Emails take the slots home, work, other in the same one-per-row way as phones; only
            // the first postal row becomes extra_address, and other kinds are ignored.
            switch (kind) {
            case EMAIL_KIND:
              while (emailTypeIndex < EMAIL_TYPE_COLUMNS.length) {
                switch (emailTypeIndex) {
                case 0:
                  putExtraIfPresent(intent, "extra_email_home", data);
                  break;
                case 1:
                  putExtraIfPresent(intent, "extra_email_work", data);
                  break;
                case 2:
                  putExtraIfPresent(intent, "extra_email_other", data);
                  break;
                }
                emailTypeIndex++;
                break;
              }
              break;
            case android.provider.Contacts.KIND_POSTAL:
              if (!addressDone) {
                putExtraIfPresent(intent, "extra_address", data);
                addressDone = true;
              }
              break;
            }
          }
          methodCursor.close();
        }
      }
      // start the edit activity
      activity.startActivityForResult(intent, 0);
  	} catch (Exception e) {
  		// Any exception ends the method without starting the edit activity; the finally block
  		// still closes the contact cursor if it is open.
  		return;
  	} finally {
  	  if (cursor != null && !cursor.isClosed()) {
  	    cursor.close();
  	  }
  	}
  }
  
  /**
	 * Returns the people URI for the given contact id; the contacts type is not used.
	 */
  @Override
  public final Uri contactUriFromId(long selectedId, String contactsType) {
  	// For id 42 this yields the people content URI with /42 appended.
  	return ContentUris.withAppendedId(
  			android.provider.Contacts.People.CONTENT_URI, selectedId);
  }
  
  @Override
  public final void insertContactIntent(Activity activity, String[] names, String[] phones, 
                                 String[] emails, String[] im, String[] addresses,
                                 String org, String title) {
  	
  	Intent insertIntent = new Intent(android.content.Intent.ACTION_INSERT, 
  			  android.provider.Contacts.People.CONTENT_URI);
  	
  	// names, when not null, must have at least one element; only names[0] is used.
  	putExtraIfPresent(insertIntent, 
                  android.provider.Contacts.Intents.Insert.NAME, 
                  names != null ? names[0] : null);

  	int len = phones != null ? phones.length : 0;
  	// Example: four phones fill PHONE, SECONDARY_PHONE and TERTIARY_PHONE with the first three;
  	// the fourth is dropped.
  	for (int i = 0; i < Math.min(len, PHONE_TYPE_COLUMNS.length); i++) {
  		putExtraIfPresent(insertIntent, PHONE_TYPE_COLUMNS[i], phones[i]);
  	}
  	
  	len = emails != null ? emails.length : 0;
  	for (int i = 0; i < Math.min(len, EMAIL_TYPE_COLUMNS.length); i++) {
  	  putExtraIfPresent(insertIntent, EMAIL_TYPE_COLUMNS[i], emails[i]);
  	}
  	
  	// Only the first IM value is passed, and it goes into the notes field.
  	putFirstExtra(insertIntent, android.provider.Contacts.Intents.Insert.NOTES, im);
  	
  	putFirstExtra(insertIntent, 
  			        android.provider.Contacts.Intents.Insert.POSTAL, 
  			        addresses);
  	
  	putExtraIfPresent(insertIntent, android.provider.Contacts.Intents.Insert.COMPANY, org);
  	putExtraIfPresent(insertIntent, android.provider.Contacts.Intents.Insert.JOB_TITLE, title);
  	
  	activity.startActivity(insertIntent);
  }
  
  @Override
  public final Intent pickContactIntent() {
  	return new Intent(Intent.ACTION_PICK, android.provider.Contacts.People.CONTENT_URI);
  }
  
   
  @Override
  public final String lookupName(ContentResolver resolver, Uri uri) {
    // Always returns null for this SDK level.
    return null;
  }
    
  @Override
  public final String[] getDisplayNameProjection() {
  	return DISPLAY_NAME_PROJECTION;
  }
  
  /**
   * Null and zero-length values are skipped, so an intent never carries an empty extra for a
   * missing field.
   */
  private static void putExtraIfPresent(Intent intent, String key, String value) {
    if (value != null && value.length() > 0) {
      intent.putExtra(key, value);
    }
  }  
  
  /**
   * Ignores everything after values[0]; a null or empty array adds nothing.
   */
  private static void putFirstExtra(Intent intent, String key, String[] values) {
    if (values != null && values.length > 0) {
      putExtraIfPresent(intent, key, values[0]);
    }
  }  
}
