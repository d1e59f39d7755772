/*
 * Creates and migrates the app's SQLite database for the provider, using the table and column
 * names from HistoryContract. onCreate issues seven create statements: History, four preview
 * tables with identical columns, CommonData and TWeInvoice. onUpgrade keeps data only when coming
 * from version 3 or 2, adding the tables those versions lack; any other starting version drops
 * every table and calls onCreate again. Every SQLException is caught and dropped, so a failing
 * statement is not reported to the caller.
 */
package tw.com.telvitro.provider;

import static tw.com.telvitro.provider.HistoryContract.*;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens "TelviTroDataBase" at VERSION_4. SQLiteOpenHelper calls onCreate when no database exists
 * yet, and onUpgrade when the stored version is lower than VERSION_4.
 */
final class TelviTroDatabaseHelper extends SQLiteOpenHelper {
	TelviTroDatabaseHelper(Context context) {
		// The null argument selects the default cursor factory; raising the last argument is what
		// makes SQLiteOpenHelper call onUpgrade on existing installs.
		super(context, "TelviTroDataBase", null, VERSION_4);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// All statements share one try, so if one throws, the tables after it are not created and
		// the exception goes no further.
		try {
			/********************* Create scanned history table **********************/
			db.execSQL("create table History ("
							+ HISTORY_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ HISTORY_CREATED + " DateTime,"
							+ HISTORY_MODIFIED + " DateTime,"
							+ HISTORY_SHOW_DATA + " TEXT,"
							+ HISTORY_BARCODE_TYPE + " TEXT,"
							+ HISTORY_CODE_TYPE + " TEXT,"
							+ HISTORY_RAW_DATA + " TEXT,"
							+ HISTORY_CODE_ID + " TEXT DEFAULT '' NOT NULL,"
							+ HISTORY_TAGS + " TEXT DEFAULT '',"
							+ HISTORY_PRIVATE + " INTEGER DEFAULT '1' NOT NULL,"
							+ HISTORY_GEO + " TEXT DEFAULT '',"
							+ HISTORY_GEO_ADDR + " TEXT DEFAULT '',"
							+ HISTORY_STAR + " INTEGER DEFAULT '0' NOT NULL,"
							+ HISTORY_COMMENT + " TEXT DEFAULT '',"
							+ HISTORY_DATA_SRC + " TEXT NOT NULL,"
							+ HISTORY_SYNC_VERSION + " INTEGER DEFAULT '0' NOT NULL,"							
							+ HISTORY_LOCAL_STATUS + " INTEGER NOT NULL"
            + ");");
			
			// ProductPreview, LocationPreview and EventPreview below repeat this exact column
			// list.
			db.execSQL("create table WebPreview ("
							+ WEB_PREVIEW_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ PREVIEW_SAVE_TIME + " DateTime,"
							+ PREVIEW_KEY + " TEXT,"
							+ PREVIEW_CONTENT + " TEXT"
            + ");");
			
			// No primary key: the table has three integer columns defaulting to 0 and one DateTime
			// column.
			db.execSQL("create table CommonData ("
							+ COMMON_DATA_CREATE + " INTEGER DEFAULT '0' NOT NULL,"
							+ COMMON_DATA_SCAN + " INTEGER DEFAULT '0' NOT NULL,"
							+ COMMON_DATA_LAST_VERSION + " INTEGER DEFAULT '0' NOT NULL,"
							+ COMMON_DATA_LAST_SYNC_DATE + " DateTime"
            + ");");
			
			db.execSQL("create table ProductPreview ("
							+ WEB_PREVIEW_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ PREVIEW_SAVE_TIME + " DateTime,"
							+ PREVIEW_KEY + " TEXT,"
							+ PREVIEW_CONTENT + " TEXT"
            + ");");
			
			db.execSQL("create table LocationPreview ("
							+ WEB_PREVIEW_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ PREVIEW_SAVE_TIME + " DateTime,"
							+ PREVIEW_KEY + " TEXT,"
							+ PREVIEW_CONTENT + " TEXT"
            + ");");
			
			db.execSQL("create table EventPreview ("
							+ WEB_PREVIEW_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ PREVIEW_SAVE_TIME + " DateTime,"
							+ PREVIEW_KEY + " TEXT,"
							+ PREVIEW_CONTENT + " TEXT"
            + ");");
			
			// NO here is INTEGER NOT NULL without AUTOINCREMENT, so callers supply it; the same
			// statement appears in both data-keeping upgrade branches.
			db.execSQL("create table TWeInvoice ("
							+ INVOICE_NO + " INTEGER NOT NULL,"
							+ INVOICE_KEY + " TEXT,"
							+ INVOICE_TERM + " TEXT,"
							+ INVOICE_STATUS + " INTEGER DEFAULT '0' NOT NULL"
            + ");");
			
		} catch (SQLException sqle) {}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// From 3 to 4 only TWeInvoice is added; existing tables and their rows stay.
		if (oldVersion == VERSION_3 && newVersion == VERSION_4) {
			Log.w("TelviTroDatabase", "Upgrading from version " + oldVersion + " to " + newVersion
					             + ", which will create a new table.");
			try {
				db.execSQL("create table TWeInvoice ("
        + INVOICE_NO + " INTEGER NOT NULL,"
        + INVOICE_KEY + " TEXT,"
        + INVOICE_TERM + " TEXT,"
  			+ INVOICE_STATUS + " INTEGER DEFAULT '0' NOT NULL"
					+ ");");
			} catch (SQLException sqle) {}
		} else if (oldVersion == VERSION_2 && newVersion == VERSION_4) {
			Log.w("TelviTroDatabase", "Upgrading from version " + oldVersion + " to " + newVersion
					+ ", which will create two tables.");
			try {
				// WebPreview is dropped and rebuilt, which discards its rows; History, CommonData
				// and ProductPreview are left untouched, and LocationPreview, EventPreview and
				// TWeInvoice are then created fresh.
				db.execSQL("DROP TABLE IF EXISTS WebPreview");
				db.execSQL("create table WebPreview ("
								+ WEB_PREVIEW_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ PREVIEW_SAVE_TIME + " DateTime,"
								+ PREVIEW_KEY + " TEXT,"
								+ PREVIEW_CONTENT + " TEXT"
                + ");");
				db.execSQL("create table LocationPreview ("
								+ WEB_PREVIEW_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ PREVIEW_SAVE_TIME + " DateTime,"
								+ PREVIEW_KEY + " TEXT,"
								+ PREVIEW_CONTENT + " TEXT"
                + ");");
				db.execSQL("create table EventPreview ("
								+ WEB_PREVIEW_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ PREVIEW_SAVE_TIME + " DateTime,"
								+ PREVIEW_KEY + " TEXT,"
								+ PREVIEW_CONTENT + " TEXT"
                + ");");
				db.execSQL("create table TWeInvoice ("
								+ INVOICE_NO + " INTEGER NOT NULL,"
								+ INVOICE_KEY + " TEXT,"
								+ INVOICE_TERM + " TEXT,"
	              + INVOICE_STATUS + " INTEGER DEFAULT '0' NOT NULL"
                + ");");
			} catch (SQLException sqle) {}
		} else {
			Log.w("TelviTroDatabase", "Upgrading from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			try {
				// IF EXISTS lets a database that lacks some of these tables still reach onCreate;
				// an upgrade from version 1, for example, drops whatever tables exist and loses
				// all rows.
				db.execSQL("DROP TABLE IF EXISTS History");
				db.execSQL("DROP TABLE IF EXISTS WebPreview");
				db.execSQL("DROP TABLE IF EXISTS CommonData");
				db.execSQL("DROP TABLE IF EXISTS ProductPreview");
				db.execSQL("DROP TABLE IF EXISTS LocationPreview");
				db.execSQL("DROP TABLE IF EXISTS EventPreview");
				db.execSQL("DROP TABLE IF EXISTS TWeInvoice");
			} catch (SQLException sqle) {}
			// Rebuilds all seven tables at the current layout after the drops.
			onCreate(db);			
		}
	}
}
