/*
 * Drives the result screen through one call order: setSource stores the scan, then renderResult
 * either starts an auto-open action and returns false, or builds the URL, product, location and
 * event previews, the header, the detail rows, the raw text block and the toolbar. Each preview
 * first shows what its table already holds and then starts a UrlTask with a numeric request code.
 * Row listeners, menu items and the edit panel all receive this presenter. Copy, share, encode,
 * search and edit act on selectedRow, and the web and location counters share clickCount and
 * viewCount.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.telvitro.Encoder;
import tw.com.telvitro.R;
import tw.com.telvitro.menu.AddressMenuItem;
import tw.com.telvitro.menu.BookmarkMenuItem;
import tw.com.telvitro.menu.CalendarMenuItem;
import tw.com.telvitro.menu.ContactMenuItem;
import tw.com.telvitro.menu.CopyMenuItem;
import tw.com.telvitro.menu.DirectionsMenuItem;
import tw.com.telvitro.menu.DrawMenuItem;
import tw.com.telvitro.menu.EditMenuItem;
import tw.com.telvitro.menu.EmailMenuItem;
import tw.com.telvitro.menu.EncodeMenuItem;
import tw.com.telvitro.menu.PhoneMenuItem;
import tw.com.telvitro.menu.ProductNameMenuItem;
import tw.com.telvitro.menu.ScanResultSaver;
import tw.com.telvitro.menu.SearchMenuItem;
import tw.com.telvitro.menu.SendMenuItem;
import tw.com.telvitro.menu.ShareMenuItem;
import tw.com.telvitro.menu.SmsMenuItem;
import tw.com.telvitro.menu.WebMenuItem;
import tw.com.telvitro.parse.BookmarkResult;
import tw.com.telvitro.parse.CalendarResult;
import tw.com.telvitro.parse.BarcodeFormat;
import tw.com.telvitro.parse.ContentParser;
import tw.com.telvitro.parse.ContentType;
import tw.com.telvitro.parse.EmailResult;
import tw.com.telvitro.parse.PhoneResult;
import tw.com.telvitro.parse.ParsedResult;
import tw.com.telvitro.parse.ScanSource;
import tw.com.telvitro.parse.SmsResult;
import tw.com.telvitro.parse.TelResult;
import tw.com.telvitro.parse.UriResult;
import tw.com.telvitro.parse.VCardResult;
import tw.com.telvitro.preview.PreviewStats;
import tw.com.telvitro.preview.ProductPreview;
import tw.com.telvitro.preview.WebPreview;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.services.ActionHelper;

/**
 * Fills the scan result screen: it parses the raw input, handles auto-open, shows web, product,
 * location and event previews from cached rows and UrlTask requests, and builds the detail rows
 * and toolbar. The previews are cached in provider tables that each hold up to about 500 rows.
 */
public final class ResultPresenter {

	/**
	 * Flipper child indexes: 0 is the result view and 1 is the edit panel that InputPanel fills.
	 * switchPanel and showEditor pass them straight to setDisplayedChild.
	 */
	protected final int panelResult = 0;
	protected final int panelEdit = 1;
	/**
	 * This field matches the flipper's shown child because every change made here goes through
	 * switchPanel or showEditor. goBack decides from this field, not from the flipper.
	 */
	private int currentPanel = panelResult;
	
	/**
	 * Inputs stored by setSource. codeType is a format name such as "qr" or "ean13". It must be
	 * non-null before renderResult runs, which calls equals on it.
	 */
	private String rawInput = null;
	private String codeType = null;
	private String sourceTag = null;
	/**
	 * Set at the start of renderResult. It is the lookup key for the product and event previews
	 * and the text of the raw block.
	 */
	private String displayText = null;
	private ParsedResult parsedResult = null;
	/**
	 * Rebuilt from empty on every buildDetailList, which appends one line per row.
	 */
	private String detailText = "";
	/**
	 * The row that copy, share, encode, search and the editor act on. While it is null, each of
	 * them shows the no-selection toast instead. showItem replaces it with a new context row.
	 */
	ResultRow selectedRow = null;
	
	private final int indexResult = 0;
	private final int indexEdit = 1;
	
	/**
	 * Both are set by setSource. fromHistory chooses the history request codes and skips the
	 * auto-open step. skipLookup stops every preview request. Either one stops the scan save.
	 */
	private boolean fromHistory = false;	
	private boolean skipLookup = false;
	/**
	 * Reset on each render and set to true when a URI or bookmark target is not on the short-link
	 * host. It is read later in the same render, when the web rows and the toolbar web item are
	 * built.
	 */
	private boolean shortLink = false;
	/**
	 * True only for ean13, ean8, upca and upce. renderResult resets it before buildDetailList and
	 * buildToolbar read it.
	 */
	boolean productCode = false;
	/**
	 * Only handleAutoOpen reads these flags, one per result kind. The geo flag covers both the
	 * location and vCard titles.
	 */
	private boolean autoOpenWeb;
	private boolean autoOpenPhone;
	private boolean autoOpenSms;
	private boolean autoOpenEmail;
	private boolean autoOpenGeo;
	/**
	 * Controls every preview frame and whether saveWithCounts writes into the counter fields.
	 */
	private boolean useWebPreview;
	
	/**
	 * The adapter holds this same list object, so showWebPreview clears and refills it rather than
	 * assigning a new list.
	 */
	private List resultItems = new ArrayList();
	private ResultAdapter resultAdapter;
	/**
	 * Built hidden for product codes and revealed by showWebPreview once a product name arrives.
	 * Both are set to null on every render, so a product item from an earlier code never carries
	 * over.
	 */
	private ProductNameMenuItem headerTextItem;
	private ProductNameMenuItem toolbarTextItem;
	
	/**
	 * Floats, so the click rate divides without integer truncation. The web and location counters
	 * share them: whichever preview parsed last sets viewCount, and each record method adds one to
	 * clickCount before it recomputes the rate.
	 */
	private float clickCount = 0;
	private float viewCount = 0;
	private MapController mapController;
	
	/**
	 * One listener instance serves every row, and each row's ResultRow tag tells the listener
	 * which row fired.
	 */
	View.OnClickListener onRowClick = new RowClickListener(this);
	View.OnFocusChangeListener onRowFocus    = new RowFocusListener(this);
	
	Activity activity = null;
	public final LayoutInflater inflater;
	/**
	 * The flipper in the layout must be a SafeViewFlipper, or this cast throws.
	 */
	private SafeViewFlipper viewFlipper;
	
	// Result View
	private LinearLayout textLayout;
	private TextView resultText;
	private LinearLayout resultList;
	
	// Menu View
	private LinearLayout toolbarArea;
	
	// Web Preview View
	private LinearLayout webPreviewFrame;
	private LinearLayout webPreview;
	private Gallery webIcons;
	private TextView webTitle;
	private TextView webDesc;
	private TextView webViewCount;
	private TextView webClickCount;
	/**
	 * Package-visible wait and load views; showLoadFailed writes the failure text into loadText.
	 */
	LinearLayout waitScreen;
	TextView loadText;
	
	// Edit Panel
	protected InputPanel inputPanel;	
	
	// Location Preview View
	private LinearLayout placePreviewFrame;
	private LocationOverlay locationOverlay;
	private MapView mapView;
	private TextView locViewCount;
	private TextView locClickCount;
	LinearLayout locWaitScreen;
	
	/**
	 * Receives every outward action this class starts: call, sendSms, sendEmail, showMap, openUrl
	 * and searchContent.
	 */
	protected ActionHelper actionHelper;
	
	public ResultPresenter(Activity act) {
	    this.activity = act;
		// The inflater is set before InputPanel is built below, because InputPanel's constructor
		// reads handler.inflater.
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	    viewFlipper = (SafeViewFlipper)act.findViewById(R.id.ViewFlipper01);
		
	    // Result View
	    textLayout = (LinearLayout)act.findViewById(R.id.txtlayout);
	    // resulttext is looked up inside textLayout, so it must be a descendant of txtlayout in
	    // the layout.
	    resultText = (TextView)textLayout.findViewById(R.id.resulttext);
	    resultList = (LinearLayout)act.findViewById(R.id.resultlist);	    
	      
	    // Toolbar View
	    toolbarArea = (LinearLayout)act.findViewById(R.id.toolbarArea);
	    
	    // Web Preview View
	    webPreviewFrame = (LinearLayout)act.findViewById(R.id.webpreviewframe);
	    webPreview = (LinearLayout)act.findViewById(R.id.webpreview);
	    webIcons = (Gallery)act.findViewById(R.id.webicons);
	    webTitle = (TextView)act.findViewById(R.id.webtitle);	    
	    webDesc = (TextView)act.findViewById(R.id.webdesc);	   
	    webViewCount = (TextView)act.findViewById(R.id.web_viewcount);
	    webClickCount = (TextView)act.findViewById(R.id.web_clickcount);	    
	    waitScreen = (LinearLayout)act.findViewById(R.id.waitscreen);
	    loadText = (TextView)act.findViewById(R.id.txtLoad);
	    	    
	    // Edit Panel
	    inputPanel = new InputPanel(this, act);
	    
	    // Location Preview View
	    placePreviewFrame = (LinearLayout)act.findViewById(R.id.placepreviewframe);
	    // The overlay is added to the map once here, and later renders only replace its items.
	    locationOverlay = new LocationOverlay(this, act.getResources().getDrawable(R.drawable.mylocation));
	    mapView = (MapView)act.findViewById(R.id.mapview);
	    mapView.getOverlays().add(locationOverlay);
	    locViewCount = (TextView)act.findViewById(R.id.loc_viewcount);
	    locClickCount = (TextView)act.findViewById(R.id.loc_clickcount);
	    // Counters start as "-" until a stored or fetched value is parsed.
	    locViewCount.setText("-");
	    locClickCount.setText("-");	    
	    locWaitScreen = (LinearLayout)act.findViewById(R.id.locwaitscreen);
	    
	    actionHelper = new ActionHelper(act);
	    
	    // Gallery Adapter
	    resultAdapter = new ResultAdapter(this, act, resultItems);	    
	    // The adapter starts on the empty resultItems list, and showWebPreview fills it later.
	    webIcons.setAdapter(resultAdapter);
	    webIcons.setSelection(1);
	}
	
	// Create Action View For A Result Item
	private View createItemView(int itemTitle, String data) {
		// Maps a row's title resource to its action view. Phone, mobile, email, web, address and
		// map rows always get one. Geo rows get one only when both coordinates parse, and text and
		// ISBN rows only for product codes.
		View itemView = null;  
    	switch (itemTitle) {
    		// All three phone titles share one call action, with the row text as the number.
    		case R.string.msg_Item_Phone:
    		case R.string.msg_item_phoneavs:
    		case R.string.msg_Item_compPhone:
    			itemView = new PhoneMenuItem(activity, data).getView();
    			break;
    		// A mobile row carries the SMS action. buildDetailList puts a phone row with the same
    		// number just above it, so a mobile number offers both calling and messaging.
    		case R.string.msg_Item_Mobile:
    			itemView = new SmsMenuItem(this, activity, data, "", false).getView();
    			break;
    		case R.string.msg_Item_Email:
    			itemView = new EmailMenuItem(this, activity, data, "", "", false).getView();
    			break;
    		case R.string.msg_Item_WebSite:    		    			
    			itemView = new WebMenuItem(this, activity, data, false, shortLink).getView();
    			break;
    		case R.string.msg_Item_Address:    			    			
    			itemView = new AddressMenuItem(this, activity, data, "").getView();
    			break;
    		case R.string.msg_Item_geo:
    			Float latitude = null;
    			Float longitude = null;
    			try {
	    			if (data != null) {	    				    				
		    			// Geo data is expected as "lat,lng", e.g. "25.03,121.56". A missing comma
		    			// or a non-number throws, the catch swallows it, and no item view is made.
		    			String lt = data.split(",")[0];
		    			if (lt != null) {		    				
		    				latitude = Float.parseFloat(lt);
		    			}					    			
		    			// Only the first two comma parts are read. For example, "25.03,121.56,10"
		    			// gives latitude 25.03 and longitude 121.56, and the rest is ignored.
		    			String ln = data.split(",")[1];					    			
		    			if (ln != null) {
		    				longitude = Float.parseFloat(ln);
		    			}
	    			}
    			} catch (Exception ex) {}
    			// Both coordinates must parse, otherwise this row gets no directions action.
    			if (latitude != null && longitude != null) {    				
    				itemView = new DirectionsMenuItem(activity, latitude, longitude).getView();
    			}
    			break;
    		// buildDetailList adds this map row above each geo row with the same "lat,lng" text,
    		// and it is handled like an address.
    		case R.string.msg_Item_GoogleMap:    			
    			itemView = new AddressMenuItem(this, activity, data, "").getView();
    			break;
    		case R.string.msg_Title_Text:
    		case R.string.msg_Item_ISBN:
    			// For product codes, text and ISBN rows get a ProductNameMenuItem, hidden until
    			// showWebPreview receives a product name. For other codes these rows have no
    			// action view.
    			if (productCode) {    				
    				// Each matching row replaces headerTextItem, so only the item from the last
    				// such row is kept for showWebPreview to reveal.
    				headerTextItem = new ProductNameMenuItem(this, activity, data, false);    				
    				headerTextItem.getView().setVisibility(View.GONE);
    				itemView = headerTextItem.getView();
    			}
    			break;
    	}
    	// Null for any title not handled above, and the caller then adds only the title and text.
    	return itemView;
	}
	
	// Find Property Value
	private String queryPropertyValue(String propid_key, Uri uri) {
		// The result is empty when the key is empty or no row matches. Callers pass that empty
		// string on: saveWithCounts then does nothing, and handlePreview shows the failure text.
		String value = "";
		if (propid_key.length() > 0) {
            // Newest save wins: rows are sorted by PROPID_SAVETIME descending, limited to one. An
            // empty key skips the query and returns "".
            Cursor cursor = activity.getContentResolver().query(
                    uri, new String[] {
                        "PROPID_CONTENT"
                    }, "PROPID_KEY = ?", new String[] {
                        propid_key
                    },
                    "PROPID_SAVETIME Desc LIMIT 1");
			if (cursor != null) {
				cursor.moveToFirst();
				// With LIMIT 1 this loop runs at most once. No matching row leaves the result as
				// "".
				while (!cursor.isAfterLast()) {					
					value = cursor.getString(0);
					cursor.moveToNext();					
				}
				cursor.close();
			}
		}
		return value;
	}
	
    /**
     * Statistic code of the content type. A null result or an unmatched type gives "24".
     */
    private static String typeCode(ParsedResult parsedResult) {
        String ct = "24";
        if (parsedResult == null)
            return ct;
        // Each content type listed maps to a fixed two-digit code, for example URI gives "01" and
        // EVENT gives "22". CODE_23 and CODE_23_ALT share "23".
        ContentType type = parsedResult.getType();            
        if (type == ContentType.CODE_00)
            ct = "00";
        else if (type == ContentType.URI)
            ct = "01";
        else if (type == ContentType.CODE_03)
            ct = "03";
        else if (type == ContentType.CODE_05)
            ct = "05";
        else if (type == ContentType.CODE_07)
            ct = "07";
        else if (type == ContentType.VCARD)
            ct = "08";
        else if (type == ContentType.CODE_09)
            ct = "09";
        else if (type == ContentType.BOOKMARK)
            ct = "12";
        else if (type == ContentType.CODE_13)
            ct = "13";
        else if (type == ContentType.CODE_14)
            ct = "14";
        else if (type == ContentType.CODE_17)
            ct = "17";
        else if (type == ContentType.EVENT)
            ct = "22";
        else if (type == ContentType.CODE_23)
            ct = "23";
        else if (type == ContentType.CODE_23_ALT)        
            ct = "23";
        else if (type == ContentType.CODE_25)
            ct = "25";
        else if (type == ContentType.CODE_32)
            ct = "32";
        return ct;
    }
    
    /**
     * Parses a location or event preview value, writes it to the matching table for the storing
     * codes, and refreshes the location counters. An empty value, or one that PreviewStats cannot
     * parse, leaves both the tables and the counters unchanged.
     */
    void saveWithCounts(int type, String contentKey, String contentValue) {
        // Types 114, 112 and 117 never save or update counters here. Types 113 and 118 are used
        // with values already read from the table, so they update only the counters.
        if (type != 114 && type != 112 && type != 117) {
	        if (contentValue.length() > 0) {
	            PreviewStats info = PreviewStats.parse(contentValue);
	            if (info != null) {
	                switch (type) {
	                case 111:
	                case 115:
	                    // 111 and 115 go to the location table, and 116 and 119 go to the event
	                    // table. Any other code skips the write but still reaches the counter
	                    // update below.
	                    saveProperty(contentKey, contentValue, HistoryContract.LOCATION_PREVIEW_CONTENT_URI);                         
	                    break;
	                case 116:
	                case 119:
	                    saveProperty(contentKey, contentValue, HistoryContract.EVENT_PREVIEW_CONTENT_URI);
	                    break;
	                }
	                // Counters are shown only with previews on. A value such as "-" or null makes
	                // the parse throw, and the catch puts "-" in the click field. A zero view
	                // count does not throw: float division then yields Infinity or NaN, which
	                // Math.round turns into Integer.MAX_VALUE or 0.
	                if (useWebPreview) {    	        
	    	            // The view field shows the text exactly as received, before anything
	    	            // checks that it is a number.
	    	            locViewCount.setText(info.getViewCount());    	            
	    	            try {    	            	
	    	            	// If the view count parses but the click count does not, viewCount
	    	            	// keeps the new value while clickCount keeps its old one, and later
	    	            	// record methods divide by that mix.
	    	            	viewCount = Float.valueOf(info.getViewCount());
	    	            	clickCount = Float.valueOf(info.getClickCount());
	    	            	// Click rate as a whole percent, e.g. 10 clicks over 40 views gives
	    	            	// 25.
	    	            	int percent = Math.round((clickCount/viewCount) * 100);
	    	            	locClickCount.setText(String.valueOf(percent));
	    	            } catch (Exception px) {
	    	            	locClickCount.setText("-");
	    	            }
	                }
	            }
	        }
        }
    }  
    
    // Export History For Preview
    private void saveProperty(String propid_key, String propid_content, Uri uri) {
        // An empty key or content writes nothing. Otherwise an existing key is updated in place
        // and a new key is inserted, so each key keeps at most the rows it already had.
        if (propid_key.length() > 0 && propid_content.length() > 0) {
            // This first query only finds out whether the key exists; the NO ordering does not
            // matter here.
            Cursor cursor = activity.getContentResolver().query(uri, new String[] {
                "NO"
            }, "PROPID_KEY = ?", new String[] {
                propid_key
            }, "NO Desc");
	        boolean flag = false;
	        if (cursor != null) {
	            cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    flag = true;
                    cursor.moveToNext();
                }
                cursor.close();                
            }
			// Updating every row with the key refreshes PROPID_SAVETIME, the column
			// queryPropertyValue sorts on, so this content is what the next lookup returns.
			if (flag) {
			    // Update
				try {
				    String strTime = UiUtils.currentTimestamp();
					ContentValues values = new ContentValues();
					values.put("PROPID_SAVETIME", strTime);
					values.put("PROPID_CONTENT", propid_content);
					activity.getContentResolver().update(uri, values, "PROPID_KEY = ?", new String[] {
					    propid_key
					});
				} catch (SQLException sql) {}
			} else {
			    // Add
                String strTime = UiUtils.currentTimestamp();
				ContentValues values = new ContentValues();
				values.put("PROPID_SAVETIME", strTime);
				values.put("PROPID_KEY", propid_key);
				values.put("PROPID_CONTENT", propid_content);
				
				// Check No
				try {
				    // A ContextWrapper hands back its base context's resolver, so the count,
				    // delete and insert go to the same provider as the first query.
				    ContextWrapper wrapper = new ContextWrapper(activity);
				    // Rows are read ordered by NO ascending, so the first row holds the smallest
				    // NO.
				    cursor = wrapper.getContentResolver().query(uri, new String[] {
				        "NO"
				    }, null, null,	"NO");
					if (cursor != null) {
					    // Remove Oldest Records & Add New Record
						if (cursor.getCount() >= 500) {
							cursor.moveToFirst();
							String value = "";
							while (!cursor.isAfterLast()) {
							    value = cursor.getString(0);
								// Only the first (smallest) NO is needed, so the loop stops after
								// one row.
								break;
							}
							cursor.close();
							if (value.length() > 0) {
								wrapper.getContentResolver().delete(uri, "NO <= " + value, null);
							}
						}
					}
					// The insert runs whether or not the cap was hit. SQLException from the query,
					// delete or insert is swallowed, so a failed save is silent.
					wrapper.getContentResolver().insert(uri, values);
				} catch (SQLException sql) {}
				finally {
					// Below the cap, the count cursor is never closed in the try block, so this
					// finally closes it.
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
        }
    }
    
	// Show Result List
    private void showResultRows(ArrayList arrayList) {
    	// An empty list leaves the rows already shown in place. Old rows are removed only when
    	// there is something new to show.
    	if (!arrayList.isEmpty()) {
            resultList.removeAllViews();
    	    int idx = 0;
    	    int displayCount = arrayList.size();
    	    while (idx < displayCount) {
    	        View rowView = activity.getLayoutInflater().inflate(R.layout.decode_result_row, null);
                LinearLayout row = (LinearLayout)rowView.findViewById(R.id.row);
                LinearLayout hLine = (LinearLayout)rowView.findViewById(R.id.horizontalLine);
                View item = activity.getLayoutInflater().inflate(R.layout.decode_result_list_item, null);
    	        TextView titleView = (TextView)item.findViewById(R.id.ItemTitle);
                TextView textView = (TextView)item.findViewById(R.id.ItemText);
                // Each map holds "itemTitle" (a string resource id) and "data". Both are read with
                // toString, so neither may be null.
                int itemTitle = Integer.parseInt(((Map)arrayList.get(idx)).get("itemTitle").toString());
                String data = ((Map)arrayList.get(idx)).get("data").toString();
                // For product text or ISBN rows, this call also sets headerTextItem as a side
                // effect.
                View itemView = createItemView(itemTitle, data);                   
                if (itemView != null)
                    row.addView(itemView);                    
                row.setClickable(true);
                row.setOnClickListener(onRowClick);
                // Because the row is focusable in touch mode, the first tap gives it focus and
                // reaches onRowFocus. Android delivers a click only once the row already holds
                // focus.
                row.setFocusableInTouchMode(true);
                row.setOnFocusChangeListener(onRowFocus);
                // The tag carries the title, text and action view, so the shared listeners can
                // read the row they were called for.
                ResultRow rowTag = new ResultRow();
                rowTag.titleRes = itemTitle;
                rowTag.data = data;
                rowTag.rowType = 0;
                rowTag.itemView = itemView;
                row.setTag(rowTag);
                // This is the int overload of setText, so itemTitle is read as a string resource
                // id.
                titleView.setText(itemTitle);
                textView.setText(data);
                row.addView(item);
                // The separator line under the last row is hidden.
                if (idx == displayCount - 1)
                    hLine.setVisibility(View.GONE);
                resultList.addView(rowView);
    	        idx++;
    	    }
    	}
    }
    
    // Show Preview
    private void showWebPreview(List list, String title, String desc, String viewCount, String clickCount, String productName) {
        // A null or empty icon list hides the gallery but leaves resultItems as they were, so the
        // adapter keeps the old icons.
        if (list != null && list.size() > 0) {
            resultItems.clear();
            resultItems.addAll(list);
            resultAdapter.notifyDataSetChanged();
            webIcons.setVisibility(View.VISIBLE);
        } else {
            webIcons.setVisibility(View.GONE);
        }
        webTitle.setText(title);
        if (desc != null && desc.length() > 0) {
            webDesc.setText(desc);
            webDesc.setVisibility(View.VISIBLE);
        } else {
            webDesc.setVisibility(View.GONE);
        }
        // Same rate rule as the location counters: for example, "120" views and "30" clicks show
        // 25. These assignments overwrite the shared viewCount and clickCount.
        webViewCount.setText(viewCount);
        try {            
            this.viewCount = Float.valueOf(viewCount);
            this.clickCount = Float.valueOf(clickCount);
            int percent = Math.round((this.clickCount/this.viewCount) * 100);
            webClickCount.setText(String.valueOf(percent));
        } catch (Exception px) {
            webClickCount.setText("-");
        }
        // handlePreview passes a null product name for web previews, so only a product preview can
        // reveal the two hidden product items.
        if (productCode && productName != null && productName.length() > 0) {            
            if (headerTextItem != null) {
                headerTextItem.setProductName(productName);
                headerTextItem.getView().setVisibility(View.VISIBLE);
            }
            if (toolbarTextItem != null) {
                toolbarTextItem.setProductName(productName);
                toolbarTextItem.getView().setVisibility(View.VISIBLE);
            }
        }
        // Once webPreview is visible, showLoadFailed does nothing until renderResult hides it
        // again.
        webPreview.setVisibility(View.VISIBLE);
        loadText.setVisibility(View.GONE);
    }

    // Statistic Code Of An Item Type
    private static String itemTypeCode(int titleRes) {
        // Maps the selected row's title to a two-digit item code for the statistics search. Titles
        // not listed fall to "12": for example, msg_Item_Fax gives "08" and msg_Item_Context gives
        // "12".
        String type = "12";
        if (titleRes == R.string.msg_Item_Phone || titleRes == R.string.msg_Item_compPhone || titleRes == R.string.msg_item_phoneavs)
            type = "02";
        else if (titleRes == R.string.msg_Item_WebSite)
            type = "03";
        else if (titleRes == R.string.msg_Item_Email)
            type = "04";
        else if (titleRes == R.string.msg_Item_Mobile)
            type = "05";
        else if (titleRes == R.string.msg_Item_geo)
            type = "06";
        else if (titleRes == R.string.msg_Item_Address || titleRes == R.string.msg_Item_compAddress)
            type = "07";
        else if (titleRes == R.string.msg_Item_Name || titleRes == R.string.msg_Item_Bookmark || titleRes == R.string.msg_Item_Company)
            type = "01";
        else if (titleRes == R.string.msg_Item_Fax || titleRes == R.string.msg_Item_compFax)
            type = "08";
        else if (titleRes == R.string.msg_Item_mailSubject)
            type = "09";
        else if (titleRes == R.string.msg_Item_Birthday)
            type = "10";
        else if (titleRes == R.string.msg_Item_Title)
            type = "11";
        else if (titleRes == R.string.msg_Item_smsText || titleRes == R.string.msg_Item_Remark || titleRes == R.string.msg_item_summary)
            type = "12";
        else if (titleRes == R.string.msg_Item_Department)
            type = "13";
        else if (titleRes == R.string.msg_item_zip)
            type = "14";
        else if (titleRes == R.string.msg_item_dtstart  || titleRes == R.string.msg_item_dtend)
            type = "15";
        else if (titleRes == R.string.msg_Item_Im)
            type = "17";
        else                                           
            type = "12";
        return type;
    }
    
    // Show Web Or Product Preview From Loaded Data
    final void handlePreview(int type, String contentKey, String contentValue) {
        // Types 2, 103 and 106 return here without touching the preview UI, whatever their
        // content.
        if (type == 2 || type == 103 || type == 106) {
            return ;
        }
        // An empty value shows the failure text. showLoadFailed does this only while webPreview is
        // still hidden, so a failed load never replaces a preview that is already on screen.
        if (contentValue.length() <= 0) {
            showLoadFailed();
	    } else if (type == 105 || 
	            type == 104 || 
	            type == 0) {
	        // A value that WebPreview cannot parse is neither stored nor shown, and the failure
	        // text appears instead.
	        WebPreview preview = WebPreview.parse(contentValue);
	        if (preview != null) {                
	            // Only 0 and 104 write the value to the table. 105 is used in this class with a
	            // value just read from that table, so it is not written back.
	            switch (type) {
	                case 0:
	                case 104:
	                    // Write To Db
	                    saveProperty(contentKey, contentValue, HistoryContract.WEB_PREVIEW_CONTENT_URI);
	                    break;
	            }
	            showWebPreview(preview.getIcons(), preview.getTitle(), preview.getDescription(), preview.getViewCount(), preview.getClickCount(), null);
	        } else {
	            showLoadFailed();
	        }
	    } else if (type == 107 || 
	            type == 108 || 
	            type == 7) {
	        ProductPreview preview = ProductPreview.parse(contentValue);
	        if (preview != null) {                
	            // As for the web case: 7 and 108 are stored, while 107 is used with a value
	            // already read from the product table.
	            switch (type) {
	                case 7:
	                case 108:
	                    // Write To Db
	                    saveProperty(contentKey, contentValue, HistoryContract.PRODUCT_PREVIEW_CONTENT_URI);
	                    break;
	            }
	            showWebPreview(preview.getIcons(), preview.getTitle(), preview.getDescription(), preview.getViewCount(), preview.getClickCount(), preview.getProductName());
	        } else {
	            showLoadFailed();
	        }
		} else {
		    showLoadFailed();
		}
	}
	
	// Check Property Exist or not
	private boolean hasProperty(String propid_key, Uri uri) {
        // True when any row has the key; an empty table or no match gives false.
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {
            "NO"
        }, "PROPID_KEY = ?", new String[] {
            propid_key
        }, "NO Desc");
		boolean flag = false;
		if (cursor != null) {
			cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
			    flag = true;
				cursor.moveToNext();
			}
            cursor.close();
		}
		return flag;
	}
	
	// Show Type Of Barcode
	private void showBarcodeType(String value) {
        // Maps the format name to a label and an icon. Any name not listed, for example "pdf417",
        // shows "unKnown" with the qm icon.
        String format = null;
        int icon = 0;
        if (value.equals("i25")) {
            format = "Interleaved 2-of-5";
            icon = R.drawable.bar_icon;
        } else if (value.equals("qr")) {
            format = "QR Code";
            icon = R.drawable.qr_icon;
        } else if (value.equals("qm")) {
            format = "Quick Code";
            icon = R.drawable.qm_icon;
        } else if (value.equals("dm")) {
            format = "Data Matrix";
            icon = R.drawable.dm_icon;
        } else if (value.equals("ean13")) {
            format = "EAN 13";
            icon = R.drawable.bar_icon;
        } else if (value.equals("ean8")) {
            format = "EAN 8";
            icon = R.drawable.bar_icon;
        } else if (value.equals("upce")) {
            format = "UPCE";
            icon = R.drawable.bar_icon;
        } else if (value.equals("code39")) {
            format = "CODE 39";
            icon = R.drawable.bar_icon;
        } else if (value.equals("code128")) {
            format = "CODE 128";
            icon = R.drawable.bar_icon;
        } else if (value.equals("upca")) {
            format = "UPCA";
            icon = R.drawable.bar_icon;
        } else if (value.equals("ean2")) {
            format = "EAN2";
            icon = R.drawable.bar_icon;
        } else if (value.equals("ean5")) {
            format = "EAN5";
            icon = R.drawable.bar_icon;
        } else {
            format = "unKnown";
            icon = R.drawable.qm_icon;
        }
        LinearLayout layout = (LinearLayout)activity.findViewById(R.id.resultheader);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        if (icon != 0) {
            ImageView btypeIconView = (ImageView)layout.findViewById(R.id.btype_icon);
            btypeIconView.setImageResource(icon);
        }
        TextView btypeView = (TextView)layout.findViewById(R.id.btype);
        btypeView.setText(format);
        btypeView.setTextSize(22.0f);        
        TextView titleView = (TextView)layout.findViewById(R.id.title);
        // Product codes always take the products title, even when the parser returned a type.
        // Without a parse result, the text title is used.
        int msgID = R.string.msg_Title_Text;
        if (productCode) {
            msgID = R.string.title_types_products;
        } else if (parsedResult != null) {
            msgID = parsedResult.getTitleRes();            
        }
        titleView.setText(msgID);        
	}
	
	// Barcode type code
	private static String barcodeTypeCode(String value) {
        // Names not listed give "00", and that includes i25, ean2 and ean5, which showBarcodeType
        // does label. For example, "upca" gives "43".
        String type = "00";
        if (value.equals("qr")) {
        	// QR
            type = "01";
        } else if (value.equals("qm")) {
            type = "02";
        } else if (value.equals("dm")) {
        	// DM
            type = "04";
        } else if (value.equals("ean13")) {
        	// EAN 13
            type = "30";
        } else if (value.equals("ean8")) {
        	// EAN 8
            type = "31";                
        } else if (value.equals("upce")) {
        	// UPCE
            type = "32";
        } else if (value.equals("code39")) {
        	// CODE-39
            type = "33";                
        } else if (value.equals("code128")) {
        	// CODE-128
            type = "34";                
        } else if (value.equals("upca")) {
        	// UPCA
            type = "43";
        }
        return type;
	}
	
	private void showEventPreview() {
	    // Runs only for EVENT results with non-empty text, and the whole displayText is the key in
	    // the event table.
	    if (parsedResult != null && parsedResult.getType() == ContentType.EVENT) {
	        if (displayText.length() > 0) {
	            if (useWebPreview) {
	                mapView.setVisibility(View.GONE);
	                placePreviewFrame.setVisibility(View.VISIBLE);
	                
	                String value = queryPropertyValue(displayText, HistoryContract.EVENT_PREVIEW_CONTENT_URI);	
	                // The cached counters are shown first with code 118, which only updates the
	                // counters; the request below can bring newer data.
	                saveWithCounts(118, displayText, value);
	                if (!skipLookup) {
	                    if (fromHistory) {
	                        new UrlTask(this).execute(119, displayText);
	                    } else {
	                        new UrlTask(this).execute(116, displayText);
	                    }
	                }
	            } else {
	                if (!fromHistory) {
	                    new UrlTask(this).execute(116, displayText);
	                }
	            }
	        }
	    }
	}
	
	private void showMapPreview() {
	    // Requires a VCARD result with both coordinates non-empty; otherwise nothing on screen
	    // changes.
	    if (parsedResult != null && parsedResult.getType() == ContentType.VCARD) {
	        VCardResult address = (VCardResult)parsedResult;
	        if (address.getLatitude() != null && !address.getLatitude().equals("") &&
	                address.getLongitude() != null && !address.getLongitude().equals("")) {
	            // The key is "lat,lng" as text, the same string used for the table lookup and for
	            // the request.
	            String key = address.getLatitude().trim() + "," + address.getLongitude();
	            
	            if (useWebPreview) {	                
	                mapView.setSatellite(false);	                
	                mapView.setBuiltInZoomControls(true);
	                mapController = mapView.getController();	                
	                // Zoom 17 is a fixed start, and the built-in controls let the user change it
	                // afterwards.
	                mapController.setZoom(17);		                
	                // GeoPoint takes integer microdegrees, e.g. latitude 25.033 becomes 25033000.
	                GeoPoint point = new GeoPoint((int)(Double.valueOf(address.getLatitude()) * 1000000), (int)(Double.valueOf(address.getLongitude()) * 1000000));		                
	                List<OverlayItem> overlays = new ArrayList<OverlayItem>();
	                OverlayItem overlayItem = new OverlayItem(point, "", "");
	                overlays.add(overlayItem);	                
	                // setItems calls populate, so getCenter below already reflects the new point.
	                locationOverlay.setItems(overlays);	                            
	                // The map is centred on the overlay's centre, which here is the single point
	                // just added.
	                mapController.setCenter(locationOverlay.getCenter());	                
	                mapView.setVisibility(View.VISIBLE);
	                placePreviewFrame.setVisibility(View.VISIBLE);
	                
	                String value = queryPropertyValue(key, HistoryContract.LOCATION_PREVIEW_CONTENT_URI);	
	                saveWithCounts(113, key, value);
	                if (!skipLookup) {
	                    if (fromHistory) {
	                        new UrlTask(this).execute(115, key);
	                    } else {
	                        new UrlTask(this).execute(111, key);
	                    }
	                }
	            } else {
	                if (!fromHistory) {
	                    new UrlTask(this).execute(111, key);
	                }
	            }
	        }
	    }
	}
	
	private void showUrlPreview() {
	    String contentValue = null;
	    // Caller must make sure parsedResult is non-null and a URI or BOOKMARK result. Any other
	    // type falls through to the BookmarkResult cast.
	    if (parsedResult.getType() == ContentType.URI) {
	        UriResult url = (UriResult)parsedResult;
	        contentValue = url.getUrl();
	    } else {
	        BookmarkResult url = (BookmarkResult)parsedResult;
	        contentValue = url.getUrl();
	    }
	    
	    if (useWebPreview) {
	        webPreviewFrame.setVisibility(View.VISIBLE);
	        
	        String value = queryPropertyValue(contentValue, HistoryContract.WEB_PREVIEW_CONTENT_URI);
	        // Code 105 shows the cached value without writing it back. An empty cache shows the
	        // failure text at once.
	        handlePreview(105, contentValue, value);
	        if (!skipLookup) {
	            if (fromHistory) {
	                new UrlTask(this).execute(104, contentValue);
	            } else {
	                new UrlTask(this).execute(0, contentValue);
	            }
	        }
	    } else {
	        if (!fromHistory) {
	            // With previews off, code 106 is sent, and handlePreview returns at once for 106
	            // whatever the value.
	            new UrlTask(this).execute(106, contentValue);
	        }
	    }
	}
	
	// Show Product Preview
	private void showProductPreview() {
    	// displayText serves as the product lookup key, so it must already be set by renderResult.
    	String productKey = displayText;
    	if (useWebPreview) {
	    	webPreviewFrame.setVisibility(View.VISIBLE);
	        
	        String value = queryPropertyValue(productKey, HistoryContract.PRODUCT_PREVIEW_CONTENT_URI);
	        handlePreview(107, productKey, value);
	        if (!skipLookup) {            
	            if (fromHistory) {
	                new UrlTask(this).execute(108, productKey);
	            } else {
	                new UrlTask(this).execute(7, productKey);
	            }            
	        }
    	} else {
    	    if (!fromHistory) {
                // With previews off, product lookups send code 110, not the 106 the URL path
                // sends.
                new UrlTask(this).execute(110, productKey);
            }
    	}
	}
	
	// Show Detail Result List
	private void buildDetailList() {
	    detailText = "";
	    // Each entry is a map of "itemTitle" and "data", the shape showResultRows reads.
	    ArrayList arrayList = new ArrayList();
	    if (parsedResult != null) {
            String str = parsedResult.getData();
            // Parser data is a list of entries separated by "##########", each in the form
            // "<resource id>;<value>". An entry whose id does not parse becomes a plain context
            // row.
            String contentValues[] = str.split("##########");
            for (int idx = 0; idx < contentValues.length; idx++) {
                int itemTitle = 0;
                try {
                    // A leading part that is not an integer leaves itemTitle at 0, which sends the
                    // entry to the context row below.
                    itemTitle = Integer.parseInt(contentValues[idx].split(";")[0]);
                } catch (Exception ex) {}
                Map map = new HashMap();
                String data = "";
                // Only the first ';' splits the entry, so "id;a;b" keeps "a;b" as its value.
                try {
                    // Text after the first ';'. With no ';', indexOf gives -1, so the whole entry
                    // is kept.
                    data = contentValues[idx].substring(contentValues[idx].indexOf(";") + 1).trim();
                } catch (Exception ex) {}                    
                // An entry needs both a title and a value to take the typed branch. "abc;x" has no
                // numeric title and "<id>;" has an empty value, so each becomes a context row, the
                // second with empty text.
                if (itemTitle != 0 && data.length() > 0) {
                    if (parsedResult.getType() == ContentType.GENERIC && itemTitle == R.string.msg_Item_Context) {
                        // For generic results, a context value starting with 978 or 979 is shown
                        // as an ISBN.
                        if (data.trim().startsWith("978") || data.trim().startsWith("979")) {
                            map.put("itemTitle", R.string.msg_Item_ISBN);
                        } else {
                            map.put("itemTitle", itemTitle);
                        }
                        map.put("data", data);
                        arrayList.add(map);
                    } else {
						// A mobile entry is listed twice, first as a phone row and then as a
						// mobile row. Likewise a geo entry is preceded by a map row that uses the
						// address action.
						if (itemTitle == R.string.msg_Item_Mobile) {
	                    	Map phoneMap = new HashMap();
	                    	phoneMap.put("itemTitle", R.string.msg_Item_Phone);
	                    	phoneMap.put("data", data);
	                    	arrayList.add(phoneMap);
	                    } else if (itemTitle == R.string.msg_Item_geo) {
	                    	Map mapMap = new HashMap();
	                    	mapMap.put("itemTitle", R.string.msg_Item_GoogleMap);
	                    	mapMap.put("data", data);
	                    	arrayList.add(mapMap);
	                    }
                        map.put("itemTitle", itemTitle);
                        map.put("data", data);
                        arrayList.add(map);
                    }                        
                    // detailText gets one "label:value" line per entry, and this text is what the
                    // toolbar share items send.
                    detailText += activity.getText(itemTitle) + ":" + data + "\n";
                } else {
                    // Fallback row with the context title. For example, an entry "hello" with no
                    // ';' gives a context row with the text "hello".
                    map.put("itemTitle", R.string.msg_Item_Context);
                    map.put("data", data);
                    arrayList.add(map);
                    detailText += activity.getText(R.string.msg_Item_Context) + ":" + data + "\n";
                }
            }
        } else {
            // Without a parse result, the whole text is one row, titled ISBN when it starts with
            // 978 or 979.
            Map map = new HashMap();            
            // detailText below always uses the text label, even when the row is titled ISBN.
            if (displayText.trim().startsWith("978") || displayText.trim().startsWith("979")) {
                map.put("itemTitle", R.string.msg_Item_ISBN);
            } else {
                map.put("itemTitle", R.string.msg_Title_Text);
            }
            map.put("data", displayText);            
            arrayList.add(map);
            detailText += activity.getText(R.string.msg_Title_Text) + ":" + displayText + "\n";            
        }
	    showResultRows(arrayList);
	}
	
	/**
	 * The toolbar order is: left arrow, the items for the parser's title, then edit, copy, search,
	 * encode, share, SMS share and email share, and last the right arrow.
	 */
	private void buildToolbar() {    	    
	    int msgID = R.string.msg_Title_Text;
        if (parsedResult != null) {
            msgID = parsedResult.getTitleRes();
        }
        
	    // Cleared first, so a second render does not append a second set of items.
	    toolbarArea.removeAllViews();
	    
	    // Add Left Arrow    
        toolbarArea.addView(createLeftArrow());
        
	    // Each cast below relies on the parser pairing its title with that result class, for
	    // example msg_Title_Web with UriResult. A mismatch throws ClassCastException.
	    switch (msgID) {
	    case R.string.msg_Title_Text:
	    case R.string.msg_Item_ISBN:
	        if (productCode) {                
	            // Built with displayText and hidden, and showWebPreview shows it once a product
	            // name arrives. productCode must already be set when this runs.
	            toolbarTextItem = new ProductNameMenuItem(this, activity, displayText, true);                                
	            toolbarArea.addView(toolbarTextItem.getView());
	            toolbarTextItem.getView().setVisibility(View.GONE);
	        }
	        break;
	    case R.string.msg_Title_CMCCCard:
	    case R.string.msg_Title_meCard:            
        case R.string.msg_Title_Location:
        case R.string.msg_Title_Memory:
        case R.string.msg_Title_vCard:
        case R.string.msg_Title_AddressBook:
            ContactMenuItem contact = new ContactMenuItem(this, activity, parsedResult);
            toolbarArea.addView(contact.getView());
            break;      
        case R.string.msg_Title_Web:
            UriResult web = (UriResult)parsedResult;            
            toolbarArea.addView(new WebMenuItem(this, activity, web.getUrl(), true, shortLink).getView());
            toolbarArea.addView(new BookmarkMenuItem(this, activity, "", web.getUrl()).getView());
            break;
        case R.string.msg_Title_Bookmark:
            BookmarkResult bookmark = (BookmarkResult)parsedResult;
            toolbarArea.addView(new BookmarkMenuItem(this, activity, bookmark.getTitle(), bookmark.getUrl()).getView());
            break;            
        case R.string.msg_Title_Email:
            EmailResult email = (EmailResult)parsedResult;
            toolbarArea.addView(new SendMenuItem(this, activity, email.getTo(),
            		email.getSubject(), email.getBody(), 1).getView());
            break;
        case R.string.msg_Title_SMS:
            SmsResult sms = (SmsResult)parsedResult;
            toolbarArea.addView(new SendMenuItem(this, activity, sms.getNumber(), "", sms.getMessage(), 2).getView());            
            break;
        case R.string.msg_Title_Calendar:
            CalendarResult calendar = (CalendarResult)parsedResult;
            toolbarArea.addView(new CalendarMenuItem(this, activity, calendar.getSummary(), calendar.getStart(),
            		calendar.getEnd(), calendar.getLocation(), calendar.getDescription()).getView());
            break;
        case R.string.msg_Title_MMS:
            SmsResult mms = (SmsResult)parsedResult;
            toolbarArea.addView(new SendMenuItem(this, activity, mms.getNumber(), mms.getSubject(), mms.getMessage(), 0).getView());
            break;
        case R.string.msg_Title_TWUniInvoice:
            DrawMenuItem invoice = new DrawMenuItem(this, activity);
            toolbarArea.addView(invoice.getView());
            break;
        }
        
        // The SMS and email share items below receive the detailText value current at this point,
        // so buildDetailList must run before buildToolbar.
        toolbarArea.addView(new EditMenuItem(this, activity).getView());
        toolbarArea.addView(new CopyMenuItem(this, activity, false).getView());
        toolbarArea.addView(new SearchMenuItem(this, activity).getView());
        toolbarArea.addView(new EncodeMenuItem(this, activity, false).getView());
        toolbarArea.addView(new ShareMenuItem(this, activity, false).getView());
        // Add Share To Message
        toolbarArea.addView(new SmsMenuItem(this, activity, "", detailText, true).getView());
        // Add Share To Email
        toolbarArea.addView(new EmailMenuItem(this, activity, "", "", detailText, true).getView());
        // Add Right Arrow
        toolbarArea.addView(createRightArrow());
	}
	
	private ImageView createSeparator() {
	    ImageView line = new ImageView(activity);
	    line.setBackgroundColor(0x00FF00FF);
	    line.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.FILL_PARENT));
	    return line;
	}
	
	private ImageView createLeftArrow() {
	    // No listener is attached to either arrow; they only mark the two ends of the toolbar.
	    ImageView line = new ImageView(activity);
	    line.setImageResource(R.drawable.btn_toolbar_left);
	    line.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
	}
	
    private ImageView createRightArrow() {
        ImageView line = new ImageView(activity);
        line.setImageResource(R.drawable.btn_toolbar_right);
        line.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }
    
    /**
     * Returns true after starting an external action, and renderResult then returns before
     * building any view. The casts follow the title, so each title must come with its matching
     * result class.
     */
    private boolean handleAutoOpen() {
        int msgID = R.string.msg_Title_Text;
        if (parsedResult != null) {
            msgID = parsedResult.getTitleRes();
        }        
        switch (msgID) {
	        case R.string.msg_Title_Phone:
	            if (autoOpenPhone) {
	                // A TEL result is read as a TelResult, and any other type under this title is
	                // cast to PhoneResult.
	                if (parsedResult.getType() != ContentType.TEL) {
                        PhoneResult phone = (PhoneResult)parsedResult;
                        actionHelper.call(phone.getPhone());
                    } else {
                        TelResult phone = (TelResult)parsedResult;
                        actionHelper.call(phone.getPhone());
                    }
	                return true;
	            }
	            break;
	        case R.string.msg_Title_SMS:
	            if (autoOpenSms) {
	                SmsResult sms = (SmsResult)parsedResult;
	                actionHelper.sendSms(sms.getNumber(), sms.getMessage());    	            
	                return true;
	            }
	            break;
            case R.string.msg_Title_Location:
            case R.string.msg_Title_vCard:
                if (autoOpenGeo) {
                    VCardResult address = (VCardResult)parsedResult;
                    // Auto-open for a vCard happens only when both coordinates are present.
                    // Otherwise the result is rendered normally.
                    if (address.getLatitude() != null && !address.getLatitude().equals("") &&
                            address.getLongitude() != null && !address.getLongitude().equals("")) {
                        String key = address.getLatitude() + "," + address.getLongitude();
                        new UrlTask(this).execute(114, key);    	                
                        actionHelper.showMap(key, "");                        
                        return true;
                    }
                }
                break;
            case R.string.msg_Title_Web:
                if (autoOpenWeb) {    	            
                    UriResult web = (UriResult)parsedResult;
                    if (!displayText.startsWith("market://")) {
                        new UrlTask(this).execute(2, web.getUrl());
                    }
                    actionHelper.openUrl(web.getUrl());	                
                    return true;
                }
                break;
            case R.string.msg_Title_Email:
                if (autoOpenEmail) {
                    EmailResult email = (EmailResult)parsedResult;
                    actionHelper.sendEmail(email.getTo(), email.getSubject(), email.getBody());    	            
                    return true;
                }
                break;
        }
        // When the flag for this title is off, or the title has no auto-open case, the render
        // continues.
        return false;
    }
    
    private void showLoadFailed() {
	    if (webPreview.getVisibility() == View.GONE) {
	        loadText.setText(R.string.webpreview_loadfail);
            loadText.setVisibility(View.VISIBLE);
	    }
	}
	
    /**
     * Drops the cached gallery icons and detaches the adapter from the gallery.
     */
    public final void clear() {
        resultAdapter.iconCache.clear();
        webIcons.setAdapter(null);
    }
    
    public final void switchPanel(int panel) {
        // Keeps currentPanel in step with the flipper; panel should be panelResult or panelEdit.
        currentPanel = panel;
        viewFlipper.setDisplayedChild(panel);
    }
    
    public final void recordLocationClick(String value) {
        // An empty value does nothing. viewCount does not change here, so repeated clicks keep
        // raising the rate: for example, 1 view and 2 clicks shows 200.
        if (value.length() > 0) {
            // The click is counted locally before the report is sent. With 40 views, going from 10
            // to 11 clicks shows 28, since 27.5 rounds up.
            clickCount++;
            int percent = Math.round((clickCount/viewCount) * 100);
            locClickCount.setText(String.valueOf(percent));
            new UrlTask(this).execute(112, value);
        }
    }
    
    /**
     * Only stores the inputs. Nothing is shown until renderResult runs.
     */
    public final void setSource(String format_, String contents_, boolean fromHistory_, boolean skipLookup_, String tag_) {
        codeType = format_;
        rawInput = contents_;
        fromHistory = fromHistory_;
        skipLookup = skipLookup_;
        sourceTag = tag_;
    }
    
    public final void copyToClipboard(boolean isEdit) {
        // Even the edit-panel copy needs a selected row.
        if (selectedRow != null) {            
            ClipboardManager clip = (ClipboardManager)
            activity.getSystemService(Context.CLIPBOARD_SERVICE);            
            if (isEdit) {                
                // Copies the current text of the edit field rather than the row text.
                clip.setText(inputPanel.editText.getText());
            } else {
                clip.setText(selectedRow.data);                
            }
            Toast.makeText(activity, R.string.copy_finish, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity,R.string.resultview_nodata_select, Toast.LENGTH_SHORT).show();
        }
    }
    
    public final void recordWebClick(String value) {
        if (value.length() > 0) {
            // Same local count as the location click, shown in the web counter and reported with
            // code 109.
            clickCount++;
            // Uses the viewCount from the last parsed preview. A zero count gives Infinity in the
            // float division, not an exception.
            int percent = Math.round((clickCount/viewCount) * 100);
            webClickCount.setText(String.valueOf(percent));
            new UrlTask(this).execute(109, value);
        }
    }
    
    public final void openEncoder(boolean isEdit) {
        if (selectedRow != null) {
            Bundle b = new Bundle();
            if (isEdit) {
                // From the edit panel, both data and title come from the edited text, so the
                // user's changes reach the encoder.
                b.putString("ENCODER_DATA", inputPanel.editText.getText().toString());
                b.putString("ENCODER_TITLE", inputPanel.editText.getText().toString());                
            } else {
                b.putString("ENCODER_DATA", selectedRow.data);
                b.putString("ENCODER_TITLE", selectedRow.data);
            }
            // The encoder is opened with code type 1 and the history flag set. Data and title are
            // both the selected text.
            b.putInt("ENCODER_CODETYPE", Encoder.MODE_QR_CODE);
            b.putBoolean("FROM_HISTORY", true);
            UiUtils.launchActivityWithExtras(activity, Encoder.class.getName(), b);
        } else {
            Toast.makeText(activity, R.string.resultview_nodata_select, Toast.LENGTH_SHORT).show();
        }
    }
    
    public final boolean renderResult() {    	
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        
    	// Auto-open flags are loaded only for fresh scans. History renders keep the earlier
    	// values, but they never reach handleAutoOpen.
    	if (!fromHistory) {
    	    autoOpenWeb = prefs.getBoolean("auto_open_screen_checkbox_web", false);
    	    autoOpenPhone = prefs.getBoolean("auto_open_screen_checkbox_phone", false);
    	    autoOpenSms = prefs.getBoolean("auto_open_screen_checkbox_sms", false);
    	    autoOpenEmail = prefs.getBoolean("auto_open_screen_checkbox_email", false);
    	    autoOpenGeo = prefs.getBoolean("auto_open_screen_checkbox_geo", false);
    	}
    	// The preview setting is read on every render and defaults to on, unlike the auto-open
    	// flags, which default to off.
    	useWebPreview = prefs.getBoolean("settings_webpreview", true);
    	
        // Check Contents
    	displayText = UiUtils.normalizeNewlines(rawInput);
        // parsedResult may be null. The rest of renderResult allows that and falls back to the
        // text title.
        parsedResult = ContentParser.parse(
                new ScanSource(displayText, BarcodeFormat.fromName(codeType)));
        
        // Only a fresh scan that is not in skip-lookup mode is saved as a new scan result.
        if (!skipLookup && !fromHistory) {
            // The save comes before the auto-open step, so a scan that auto-opens is saved too.
            new ScanResultSaver(activity,parsedResult, codeType, rawInput, sourceTag, "s").saveAsync();
        }
        
        // Handle Auto Open Contents
        if (!fromHistory) {
            // When a result is auto-opened, the method returns false before any view is built, so
            // the caller must not expect the panels to be filled.
            if (handleAutoOpen()) {
                return false;
            }
        }
        
    	// The web preview parts and the short-link flag are reset before the checks, so no preview
    	// from an earlier render shows through.
    	shortLink = false;    	
    	webPreviewFrame.setVisibility(View.GONE);
    	webPreview.setVisibility(View.GONE);
    	waitScreen.setVisibility(View.GONE);    	    		
    	if (parsedResult != null && !displayText.startsWith("market://") && 
    	        (parsedResult.getType() == ContentType.URI || parsedResult.getType() == ContentType.BOOKMARK)) {    			    		
    		String value = null;
    		// This must stay lowercase, because isOnHost lowercases only the URL's host.
    		String shortLinkHost = "shortlink.example";
    		String longUrl = "";
    	    
    	    String target;
    	    if (parsedResult.getType() == ContentType.URI) {
    	        target = ((UriResult)parsedResult).getUrl();
    	    } else {
    	        target = ((BookmarkResult)parsedResult).getUrl();
    	    }
    	    
    	    // Links on this host are opened directly
    	    if (isOnHost(target, shortLinkHost)) {
    			if (!displayText.startsWith("market://")) {
    			    new UrlTask(this).execute(2, target);
    			}
    			// After a link on this host is opened directly, rendering still goes on and
    			// returns true, unlike the auto-open path.
    			actionHelper.openUrl(target);
    		} else {
    		    // Long Url
        		shortLink = true;
        		if (parsedResult.getType() == ContentType.URI) {
        			UriResult chkUrl = (UriResult)parsedResult;
        			longUrl = chkUrl.getUrl();
        		} else {
        			BookmarkResult chkUrl = (BookmarkResult)parsedResult;
        			longUrl = chkUrl.getUrl();            			
        		}
        		
        		if (useWebPreview) {
            	    webPreviewFrame.setVisibility(View.VISIBLE);
            	    
            	    value = queryPropertyValue(longUrl, HistoryContract.WEB_PREVIEW_CONTENT_URI);
            	    handlePreview(105, longUrl, value);
            	    if (!skipLookup) {
            	        if (fromHistory) {
            	            new UrlTask(this).execute(104, longUrl);
            	        } else {
            	            new UrlTask(this).execute(0, longUrl);
            	        }
            	    }
            	 } else {
            	     if (!fromHistory) {
            	         new UrlTask(this).execute(106, longUrl);
                     }
            	 }
    		}
    	}
    	
    	// Product Preview
    	productCode = false;
        // Product state is cleared before the format check, because buildDetailList and
        // buildToolbar read these fields later.
        headerTextItem = null;
        toolbarTextItem = null;
        // Only these four retail formats count as product codes. The product flag then changes the
        // header title, the ISBN/text rows and the toolbar.
        if (codeType.equals("ean13") || codeType.equals("ean8") || 
                        codeType.equals("upca") || codeType.equals("upce")) {
            // Set before showProductPreview and before the rows and toolbar are built, all of
            // which read it.
            productCode = true;
            showProductPreview();
        }
        
        // Location Preview
        placePreviewFrame.setVisibility(View.GONE);
        locWaitScreen.setVisibility(View.GONE);        
    	if (parsedResult != null && parsedResult.getType() == ContentType.VCARD) {
    	    // Get Lat && Lng
    	    VCardResult address = (VCardResult)parsedResult;
    	    if (address.getLatitude() != null && !address.getLatitude().equals("") &&
    	            address.getLongitude() != null && !address.getLongitude().equals("")) {
    			// The preview key is "lat,lng" as text, and the same string is used for the table
    			// lookup and the UrlTask.
    			String key = address.getLatitude().trim() + "," + address.getLongitude();
    			
	            if (useWebPreview) {	                
	                mapView.setSatellite(false);	                
	                mapView.setBuiltInZoomControls(true);
	                mapController = mapView.getController();	                
	                mapController.setZoom(17);		                
	                // Coordinates become microdegrees, e.g. 121.5654 becomes 121565400.
	                GeoPoint point = new GeoPoint((int)(Double.valueOf(address.getLatitude()) * 1000000), (int)(Double.valueOf(address.getLongitude()) * 1000000));		                
	                List<OverlayItem> overlays = new ArrayList<OverlayItem>();
	                OverlayItem overlayItem = new OverlayItem(point, "", "");
	                overlays.add(overlayItem);	                
	                locationOverlay.setItems(overlays);	                            
	                mapController.setCenter(locationOverlay.getCenter());	                
	                mapView.setVisibility(View.VISIBLE);
	                placePreviewFrame.setVisibility(View.VISIBLE);
	                
	                String value = queryPropertyValue(key, HistoryContract.LOCATION_PREVIEW_CONTENT_URI);	
	                saveWithCounts(113, key, value);
	                // Each preview path follows the same pattern: show the cached value first,
	                // then request fresh data (the history code when fromHistory is set) unless
	                // skipLookup is set. With previews off, only fresh scans send a request, and
	                // history views send nothing.
	                if (!skipLookup) {
    		            if (fromHistory) {
    		                new UrlTask(this).execute(115, key);
    		            } else {
    		                new UrlTask(this).execute(111, key);
    		            }
	                }
	            } else {
	                if (!fromHistory) {
	                    new UrlTask(this).execute(111, key);
                    }
	            }
    		}
    	}
    	
    	// Event Preview
    	if (parsedResult != null && parsedResult.getType() == ContentType.EVENT) {
    		if (displayText.length() > 0) {
    		    if (useWebPreview) {
    		        // An event preview reuses the place frame for its counters but hides the map.
    		        mapView.setVisibility(View.GONE);
                	placePreviewFrame.setVisibility(View.VISIBLE);
                	
    	            String value = queryPropertyValue(displayText, HistoryContract.EVENT_PREVIEW_CONTENT_URI);	
    	            saveWithCounts(118, displayText, value);
    	            if (!skipLookup) {
    	                if (fromHistory) {
    	                    new UrlTask(this).execute(119, displayText);
                        } else {
                            new UrlTask(this).execute(116, displayText);
                        }
    	            }
    		    } else {
    		        if (!fromHistory) {
    		            new UrlTask(this).execute(116, displayText);
                    }
    		    }
    		}
    	}
    	
    	// Show Barcode Format
	    showBarcodeType(codeType);
	    
        // Add Context
	    buildDetailList();
        // The raw text block carries its own row tag with rowType 1, so handlers can tell it apart
        // from list rows (rowType 0). It gets the focus listener but not onRowClick.
        ResultRow item = new ResultRow();
        // The raw block's tag uses the context title, so a search started from it gets item code
        // "12".
        item.titleRes = R.string.msg_Item_Context;
        item.data = displayText;
        item.rowType = 1;
        // Tagging textLayout lets the shared focus listener treat the raw text like a row.
        textLayout.setTag(item);
        textLayout.setClickable(true);
        textLayout.setFocusableInTouchMode(true);
        textLayout.setOnFocusChangeListener(onRowFocus);
        resultText.setText(displayText);                              	
      	
        // Build Toolbar
        buildToolbar();
    	// True means the views were built; the only earlier return is false, from auto-open.
    	return true;
    }
    
    /**
     * Host match ignores case on the URL side: "a.shortlink.example" matches, but
     * "xshortlink.example" does not. The host argument must already be lowercase. A URL without a
     * host gives false.
     */
    private static boolean isOnHost(String url, String host) {
        if (url == null) {
            return false;
        }
        // Uri.parse of text without a scheme, for example "abc/page", gives a null host and so
        // returns false.
        String h = Uri.parse(url.trim()).getHost();
        if (h == null) {
            return false;
        }
        h = h.toLowerCase();
        return h.equals(host) || h.endsWith("." + host);
    }
    
    // Shows a found name in the edit panel
    public final void showItem(String item) {
        // Replaces any earlier selection with a context row, so later actions use this item's
        // text.
        selectedRow = new ResultRow();
        selectedRow.titleRes = R.string.msg_Item_Context;
        selectedRow.data = item;
        showEditor();
    }
    
    // Show Edit Panel
    public final void showEditor() {
        if (selectedRow != null) {
            // Loads the row text into the field, replacing anything typed earlier, then shows the
            // edit panel.
            inputPanel.setText(selectedRow.data);
            currentPanel = panelEdit;
            viewFlipper.setDisplayedChild(panelEdit);
        } else {
            Toast.makeText(activity, R.string.resultview_nodata_select, Toast.LENGTH_SHORT).show();
        }
    }
    
    public final void recordLocationAction(String value) {
        if (value.length() > 0) {
            clickCount++;
            int percent = Math.round((clickCount/viewCount) * 100);
            locClickCount.setText(String.valueOf(percent));
            // Same local count as the other record methods. The report uses code 103, one of the
            // codes handlePreview returns on at once.
            new UrlTask(this).execute(103, value);
        }
    }
    
    public final void shareText(boolean isEdit) {
        if (selectedRow != null) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            if (isEdit) {                
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, inputPanel.editText.getText().toString());
            } else {
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, selectedRow.data);
            }
            sharingIntent.setType("text/plain");
            // FLAG_ACTIVITY_NEW_DOCUMENT asks for the chosen target to start in its own document
            // task.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // A null chooser title leaves the platform's default title in place.
            activity.startActivity(Intent.createChooser(sharingIntent, null));
        } else {
            Toast.makeText(activity, R.string.resultview_nodata_select, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Returns true only on the result panel, meaning the caller should handle back. From the edit
     * panel it switches back and consumes the event.
     */
    public final boolean goBack() {
        if (currentPanel == panelEdit) {
            switchPanel(panelResult);
        } else {            
            return true;
        }
        return false;
    }
    
    public final void openResultLink() {
        // A custom URL preference takes over from the statistics search once it holds more than an
        // empty value or a bare scheme.
        String customUrl = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString("custom_url","");
        // An empty custom URL, or one that is only a scheme, falls back to the statistics search.
        if (customUrl.equals("") || customUrl.length() <= 0 || customUrl.equals("http://") || customUrl.equals("https://") ) {
            // Statistic Codes
            String formatType = barcodeTypeCode(codeType);
            String contentType = typeCode(parsedResult);
            
            String itemType = null;
            if (selectedRow != null) {
                itemType = itemTypeCode(selectedRow.titleRes);
                // Statistic codes come from the barcode format, the content type and the selected
                // row's title.
                String value = selectedRow.data.trim();                
                actionHelper.searchContent(value, formatType, contentType, itemType);
            } else {
                Toast.makeText(activity, R.string.resultview_nodata_select, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (selectedRow != null) {                
                String value = selectedRow.data.trim();
                if (!customUrl.equals("") && customUrl.length() > 0) {
                    String urlPath = "";
                    if (customUrl.contains("%#%")) {
                        urlPath = customUrl.replace("%#%", value.replace("http://", ""));
                    } else {
                        urlPath = customUrl + value.replace("http://", "");
                    }                    
                    if (!urlPath.equals("") && urlPath.length() > 0) {
                        actionHelper.openUrl(urlPath);
                    }
                }
            } else {
                Toast.makeText(activity, R.string.resultview_nodata_select, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public final void recordLocationView() {
        // Keyed on displayText rather than the location key, and reported with code 117, which
        // saveWithCounts skips.
        if (displayText.length() > 0) {
            clickCount++;
            int percent = Math.round((clickCount/viewCount) * 100);
            locClickCount.setText(String.valueOf(percent));
            new UrlTask(this).execute(117, displayText);
        }
    }
}
