/*
 * Stores a scanned code as a row in the history content provider, and for invoice scans also adds
 * a row to the invoice table keyed by the new history id. saveAsync is the entry point: with a geo
 * string it starts a LookupTask whose Handler callback calls save with the resolved address,
 * otherwise save runs at once with an empty address. save derives a display string and a content
 * type from the parsed result or the raw data, maps the type to a stored category, and trims old
 * history of the same source once a count limit is reached before inserting.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.parse.ContentType;
import tw.com.telvitro.parse.ParsedResult;
import tw.com.telvitro.parse.TwInvoiceResult;
import tw.com.telvitro.parse.VCardResult;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.ui.UiUtils;

public final class ScanResultSaver {

	private Activity activity;
	private ParsedResult result;
	private String barcodeType;
	private String rawData;
	private String geo;
	/**
	 * Target of the history insert; the limit query and the purge use
	 * HistoryContract.HISTORY_CONTENT_URI directly.
	 */
	private Uri uri = HistoryContract.HISTORY_CONTENT_URI;
	/**
	 * Source tag stored with each row and used to scope the limit count and the purge; the
	 * constructor always overwrites this default.
	 */
	private String source = "s";
	
	private Drawable icon;
	private View view;
	
	public ScanResultSaver(Activity activity, ParsedResult result, String barcodeType, String rawData, String geo, String source){
		this.activity = activity;
		this.result = result;
		this.barcodeType = barcodeType;
		this.rawData = rawData;
		this.geo = geo;
		this.source = source;
	}
	
	/**
	 * Runs on the calling thread and writes nothing when rawData is null or empty. A SQLException
	 * ends it without saving further, and the cursor is closed in the finally block either way.
	 */
	final void save(String geoAddress) {
		String currentTimestamp = UiUtils.currentTimestamp();
		String showData = null;
		String codeType = null;
		
		if(result != null){
			showData = result.getDisplayResult();
			// Keeps only the text before the first "##########" marker.
			if(showData.contains("##########"))
				showData = showData.split("##########")[0];
			
			
	    	// Drops the label before the first ';'. For example, "a;b;c" becomes "b;c".
	    	if(showData.contains(";"))
	    		showData = showData.substring(showData.indexOf(';') + 1);
	    	
	    	// Keeps only the first line, split on the platform line separator; where that is "\n",
	    	// "b\nc" becomes "b".
	    	if(showData.contains(System.getProperty("line.separator")))
	    		showData = showData.split(System.getProperty("line.separator"))[0];
			
			
			showData = UiUtils.normalizeNewlines(showData);
			// ISBN is not a ContentType constant, so it is carried as the literal "ISBN", which
			// codeCategory recognizes.
			codeType = result.getType().toString();
			
			// Generic results whose raw data begins with 978 or 979 are relabelled; for example
			// raw "9781234567897" gives "ISBN", which codeCategory maps to "products".
			if(codeType.equals(ContentType.GENERIC.toString()) && rawData != null && (rawData.startsWith("978") || rawData.startsWith("979")))
				codeType = "ISBN";
			
		} else {
			// Without a parsed result the raw data is shown as is and typed as generic, with the
			// same 978/979 ISBN rule.
			showData = rawData;
			codeType = ContentType.GENERIC.toString();
			
			if (rawData != null && (rawData.startsWith("978") || rawData.startsWith("979")))
				codeType = "ISBN";
		}
		
		// With a null result showData equals rawData, so passing this check also means showData is
		// non-null for the trim below.
		if(rawData != null && rawData.length() > 0){
			
			
			ContentValues values = new ContentValues();
			
			values.put("PROPID_CREATED", currentTimestamp);
            values.put("PROPID_MODIFIED", currentTimestamp);
            values.put("PROPID_SHOWDATA", showData.trim());
            values.put("PROPID_BARCODETYPE", barcodeType);
            values.put("PROPID_CODETYPE", codeCategory(codeType));
            values.put("PROPID_RAWDATA", rawData);
            values.put("PROPID_DATASRC", source);
            // New rows start at sync version 0 and local status 1; the purge below only removes
            // history rows with status 4.
            values.put("PROPID_SYNCVERSION", 0);
            values.put("PROPID_LOCALSTATUS", 1);
            values.put("PROPID_GEO", geo);
            values.put("PROPID_GEOADDR", geoAddress);
            
            Cursor cursor = null;
            try{
            	ContextWrapper context = new ContextWrapper(activity);
            	ContentResolver resolver = context.getContentResolver();
				
            	// Lists this source's row numbers sorted by PROPID_NO, so the first row holds the
            	// lowest number and the count is compared against the application limit.
            	cursor = resolver.query(HistoryContract.HISTORY_CONTENT_URI,
						new String[] {"PROPID_NO"},
						"PROPID_DATASRC=?", new String[] {source},
						"PROPID_NO");
            	// once the history limit is reached, purge old entries before inserting
            	if(cursor != null && cursor.getCount() >= TelviTroApplication.getInstance().getLimit()){
					// Closing here lets the finally block skip the cursor, since it checks
					// isClosed first.
					cursor.moveToFirst();
					String lowestNo = "";
					// An empty cursor leaves lowestNo empty, which skips both deletes.
					if(!cursor.isAfterLast()){
						lowestNo = cursor.getString(0);
					}
					cursor.close();
					
					if(lowestNo.length() > 0){

						// Deletes this source's rows numbered up to the lowest number, but only
						// those with local status 4; for example with lowest 12, row 12 is removed
						// only if its status is 4.
						context.getContentResolver().delete(HistoryContract.HISTORY_CONTENT_URI,
								"PROPID_NO <= ? and PROPID_LOCALSTATUS = ? and PROPID_DATASRC=?", 
								new String[]{lowestNo, Integer.valueOf(4).toString(), source});
						
						// Then removes invoice rows whose NO has no history row, or whose history
						// row has local status 3; the clause names the History table directly.
						context.getContentResolver().delete(HistoryContract.INVOICE_CONTENT_URI,
								"NO not in (select PROPID_NO from History) or NO in (select PROPID_NO from History where PROPID_LOCALSTATUS = ?)", 
								new String[]{Integer.valueOf(3).toString()});
					}
				}
				
				// The insert goes to the uri field through the activity's own resolver.
				Uri insertedUri = activity.getContentResolver().insert(uri, values);
				// Invoice type only comes from a non-null result, since the null branch yields
				// generic or ISBN; the cast assumes that result is a TwInvoiceResult.
				if(codeType.equals(ContentType.INVOICE.toString())){
					// The new history row id is parsed from the returned Uri and becomes the
					// invoice row's NO; an id of 0 or less skips the invoice insert.
					long no = ContentUris.parseId(insertedUri);
					if(no > 0){
						TwInvoiceResult twInvoiceResult = (TwInvoiceResult)result;
						ContentValues invoiceValues = new ContentValues();
						invoiceValues.put("NO", no);
						invoiceValues.put("PROPID_KEY", twInvoiceResult.getInvoiceNumber());
						invoiceValues.put("PROPID_TERM", twInvoiceResult.getInvoicePeriod());
						// New invoice rows start with status 0.
						invoiceValues.put("PROPID_STATUS", 0);
						activity.getContentResolver().insert(HistoryContract.INVOICE_CONTENT_URI, invoiceValues);
					}
				}				
			} catch(SQLException e){
				return;
			} finally {
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}
            
		}		
	}
	
	/**
	 * Starts a LookupTask for the code; SaveCallback expects the message it receives to carry the
	 * address String in obj.
	 */
	private static void startLookup(String code, final Context context, final Handler handler) {
		new LookupTask(context, code, handler).start();
	}
	
	private View getView() {
		return view;
	}
	
	/**
	 * Maps a content type to the stored category. A vCard with both latitude and longitude
	 * non-empty counts as "location". Generic content from EAN or UPC barcodes counts as
	 * "products", as does ISBN. Any type not listed becomes "others".
	 */
	private String codeCategory(String codeType) {
		String codeCategory = "";
		// Here result is non-null, because a null result only yields generic or ISBN, so the cast
		// reads its coordinates.
		if(codeType.equals(ContentType.VCARD.toString())){
			VCardResult vCardResult = (VCardResult)result;
			if(vCardResult.getLatitude() != null && !vCardResult.getLatitude().equals("") && vCardResult.getLongitude() != null && !vCardResult.getLongitude().equals(""))
				codeCategory = "location";	
			else
				codeCategory = "contacts";
		} else if(codeType.equals(ContentType.ME_CARD.toString()) || codeType.equals(ContentType.CMCC_CARD.toString()) || codeType.equals(ContentType.MEMORY.toString()) || codeType.equals(ContentType.TEL.toString()) || codeType.equals(ContentType.VCARD.toString()) || codeType.equals(ContentType.PHONE.toString())){
			codeCategory = "contacts";
		} else if(codeType.equals(ContentType.EMAIL.toString())){
			codeCategory = "email";
		} else if(codeType.equals(ContentType.URI.toString()) || codeType.equals(ContentType.BOOKMARK.toString())){
			codeCategory = "web";
		} else if(codeType.equals(ContentType.TEXT.toString())){
			codeCategory = "text";
		} else if(codeType.equals(ContentType.SMS.toString()) || codeType.equals(ContentType.MMS.toString())){
			codeCategory = "sms";
		} else if(codeType.equals(ContentType.LOCATION.toString())){
			codeCategory = "location";
		} else if(codeType.equals(ContentType.EVENT.toString())){
			codeCategory = "event";
		} else if(codeType.equals(ContentType.PRODUCT.toString()) || codeType.equals("ISBN")){
			codeCategory = "products";
		} else if(codeType.equals(ContentType.GENERIC.toString())){
			// Reached only for generic types, so barcodeType must be non-null here; for example a
			// generic "ean13" scan gives "products", a generic "qrcode" one gives "text".
			if(barcodeType.equals("ean13") || barcodeType.equals("ean8") || barcodeType.equals("upca") || barcodeType.equals("upce"))
				codeCategory = "products";
			else
				codeCategory = "text";
		} else {
			codeCategory = "others";
		}
		
		return codeCategory;
	}
	
	// resolves the address of the geo position first when one is known, then saves
	public final void saveAsync(){
		
		// Without geo the save runs synchronously on the caller's thread; with geo it waits until
		// the Handler receives the lookup message.
		if(this.geo != null && this.geo.length() > 0)
			startLookup(geo, activity, new SaveCallback());
		else
			this.save("");
		
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that calls saveAsync, and save then runs on that thread when the message arrives.
	 */
	private class SaveCallback extends Handler {
		
		@Override
		 public final void handleMessage(Message message) {
			String geoAddress = (String)message.obj;
			save(geoAddress);
			
		}		
	}
}
