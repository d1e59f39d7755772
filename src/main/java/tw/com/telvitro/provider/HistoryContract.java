package tw.com.telvitro.provider;

import android.net.Uri;

/**
 * Table and column names for the provider under AUTHORITY. TelviTroDatabaseHelper builds its
 * tables from these strings. No upgrade step renames a column, so renaming a constant changes only
 * newly created databases.
 */
public final class HistoryContract {
	/**
	 * Every content URI below is built from this string, so changing it moves all of them to a new
	 * authority.
	 */
	public static final String AUTHORITY = "tw.com.telvitro.provider.history";
	
	// scanned history table
	public static final Uri HISTORY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/History");
	/**
	 * The helper declares this column INTEGER PRIMARY KEY AUTOINCREMENT, so inserts leave it out
	 * and SQLite assigns it.
	 */
	public static final String HISTORY_NO = "PROPID_NO";
	public static final String HISTORY_CREATED = "PROPID_CREATED";
	public static final String HISTORY_MODIFIED = "PROPID_MODIFIED";
	public static final String HISTORY_SHOW_DATA = "PROPID_SHOWDATA";
	public static final String HISTORY_BARCODE_TYPE = "PROPID_BARCODETYPE";
	public static final String HISTORY_CODE_TYPE = "PROPID_CODETYPE";
	public static final String HISTORY_RAW_DATA = "PROPID_RAWDATA";
	public static final String HISTORY_CODE_ID = "PROPID_CODEID";
	public static final String HISTORY_TAGS = "PROPID_TAGS";
	public static final String HISTORY_PRIVATE = "PROPID_PRIVATE";
	public static final String HISTORY_GEO = "PROPID_GEO";
	public static final String HISTORY_GEO_ADDR = "PROPID_GEOADDR";
	public static final String HISTORY_STAR = "PROPID_STAR";
	public static final String HISTORY_COMMENT = "PROPID_COMMENT";
	/**
	 * The helper declares this column and HISTORY_LOCAL_STATUS NOT NULL with no default, so every
	 * History insert must give both values.
	 */
	public static final String HISTORY_DATA_SRC = "PROPID_DATASRC";
	public static final String HISTORY_SYNC_VERSION = "PROPID_SYNCVERSION";	
	public static final String HISTORY_LOCAL_STATUS = "PROPID_LOCALSTATUS";
	
	// web preview table
	public static final Uri WEB_PREVIEW_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/WebPreview");
	/**
	 * WebPreview, ProductPreview, LocationPreview and EventPreview all use this key and the three
	 * PREVIEW_ columns below, so the four tables share one layout.
	 */
	public static final String WEB_PREVIEW_NO = "NO";
	public static final String PREVIEW_SAVE_TIME = "PROPID_SAVETIME";
	public static final String PREVIEW_KEY = "PROPID_KEY";
	public static final String PREVIEW_CONTENT = "PROPID_CONTENT";
	
	// common data table
	public static final Uri COMMON_DATA_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/CommonData");
	/**
	 * CommonData has no key column of its own; its three integer columns default to 0.
	 */
	public static final String COMMON_DATA_CREATE = "PROPID_CREATE";
	public static final String COMMON_DATA_SCAN = "PROPID_SCAN";
	public static final String COMMON_DATA_LAST_VERSION = "PROPID_LASTVERSION";
	public static final String COMMON_DATA_LAST_SYNC_DATE = "PROPID_LASTSYNCDATE";
	
	// product preview table
	public static final Uri PRODUCT_PREVIEW_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ProductPreview");
	
	// location preview table
	public static final Uri LOCATION_PREVIEW_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/LocationPreview");
	
	// event preview table
	public static final Uri EVENT_PREVIEW_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/EventPreview");
	
	// invoice table
	public static final Uri INVOICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/TWeInvoice");
	/**
	 * Same string as WEB_PREVIEW_NO, but in TWeInvoice it is a plain INTEGER NOT NULL, so the
	 * caller must supply it.
	 */
	public static final String INVOICE_NO = "NO";
	public static final String INVOICE_KEY = "PROPID_KEY";
	public static final String INVOICE_TERM = "PROPID_TERM";
	public static final String INVOICE_STATUS = "PROPID_STATUS";
	
	public static final int PREVIEW_MAX_ROWS = 500;
	public static final int HISTORY_MAX_ROWS = 500;
	
	/**
	 * The helper opens the database at VERSION_4, and its upgrade path treats VERSION_3 and
	 * VERSION_2 specially.
	 */
	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	public static final int VERSION_3 = 3;
	public static final int VERSION_4 = 4;
	
	public static final String DB_ACTION_TAG = "DbAction";
	public static final int MATCH_HISTORY = 1;
	public static final int MATCH_HISTORY_ID = 2;
	public static final int MATCH_WEB_PREVIEW = 3;
	public static final int MATCH_WEB_PREVIEW_ID = 4;
	public static final int MATCH_COMMON_DATA = 5;
	public static final int MATCH_COMMON_DATA_ID = 6;

}
