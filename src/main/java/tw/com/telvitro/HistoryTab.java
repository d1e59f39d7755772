/*
 * Shows the saved barcode history for one data source, scanned or created, as a sectioned list
 * that can be searched, re-sorted, exported and pruned. onCreate reads the search word and source
 * from the launching intent, wires the views, the adapter and a content observer, then calls
 * refreshList. refreshList runs loadHistory against the history provider and refills the title and
 * section lists that the adapter reads. loadHistory groups consecutive rows into sections whose
 * titles come from the current sort column, so orderBy, the date formats and dataSource must be
 * set before it runs. Searching opens a new instance of this same screen in search mode instead of
 * filtering in place, and the menus and dialogs act on the shown rows and on the sort order kept
 * in shared preferences.
 */
package tw.com.telvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import tw.com.telvitro.export.HistoryExporter;
import tw.com.telvitro.menu.MenuItemBuilder;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.sync.SyncManager;
import tw.com.telvitro.ui.HistoryEntry;
import tw.com.telvitro.ui.KeyboardController;
import tw.com.telvitro.ui.Panel;
import tw.com.telvitro.ui.ScreenRegistry;
import tw.com.telvitro.ui.SectionListView;
import tw.com.telvitro.ui.UiUtils;

/**
 * Serves as its own click listener for the search button and as the KeyboardController handed to
 * the search panel, so the panel can raise or hide the soft keyboard through the two keyboard
 * methods below.
 */
public class HistoryTab extends ActivityHelper implements View.OnClickListener, KeyboardController {

  /**
   * Ids for context-menu and options-menu items; they share one id space with the dialog-free
   * actions handled in onContextItemSelected and onOptionsItemSelected.
   */
  private static final int MENU_DELETE_ONE = Menu.FIRST;

  private static final int MENU_DELETE_ALL = Menu.FIRST + 1;

  private static final int MENU_CREATE_BARCODE = Menu.FIRST + 2;

  private static final int MENU_DISPLAY_OPTIONS = Menu.FIRST + 3;

  /**
   * MENU_ORDER_CREATED through MENU_ORDER_GEOADDR must stay a contiguous numeric range, because
   * onOptionsItemSelected treats every id between them, inclusive, as a sort choice to persist and
   * reload.
   */
  private static final int MENU_ORDER_CREATED = Menu.FIRST + 4;

  private static final int MENU_ORDER_BARCODETYPE = Menu.FIRST + 5;

  private static final int MENU_ORDER_CODETYPE = Menu.FIRST + 6;

  private static final int MENU_SORT_FIRST = 0;

  private static final int MENU_SORT_SECOND = 1;

  private static final int MENU_SORT_THIRD = 2;

  private static final int MENU_SORT_FOURTH = 3;

  private static final int MENU_SORT_FIFTH = 4;

  private static final int MENU_SORT_SIXTH = 5;

  private static final int MENU_SORT_SEVENTH = 6;

  private static final int MENU_SORT_EIGHTH = 7;

  private static final int MENU_ORDER_GEOADDR = Menu.FIRST + 7;

  private static final int MENU_DECODE_ITEM = Menu.FIRST + 8;

  private static final int MENU_EXPORT_SUBMENU = Menu.FIRST + 9;

  private static final int MENU_EXPORT_SAVE = Menu.FIRST + 10;

  private static final int MENU_EXPORT_SHARE = Menu.FIRST + 11;

  private static final int MENU_EXPORT_BUY = Menu.FIRST + 12;
  
  private static final int MENU_DELETE_MULTI = Menu.FIRST + 13;

  private static final int MENU_VIEW_INVOICES = Menu.FIRST + 14;
  
  /**
   * Column order is fixed: loadHistory reads the cursor by index, so 0 is the record number, 1 the
   * creation time, 3 the barcode type, 4 the code type, 5 the raw data and 7 the geo address;
   * reordering here shifts every value.
   */
  private static final String[] PROJECTION =
      new String[] {"PROPID_NO", "PROPID_CREATED",
          "PROPID_SHOWDATA", "PROPID_BARCODETYPE",
          "PROPID_CODETYPE", "PROPID_RAWDATA",
          "PROPID_GEO", "PROPID_GEOADDR"};

  ArrayList<String> selectedItems;

  private Panel searchPanel;

  private LinearLayout searchCountLayout;

  private EditText searchText;

  private ImageButton searchButton;

  private TextView countText;

  private String countFormat;

  /**
   * The section list; its section adapter resolves context-menu positions back to HistoryEntry
   * rows.
   */
  private SectionListView listView;

  HistoryAdapter adapter;

  MenuItemBuilder deleteMenuItem;

  MenuItemBuilder createBarcodeMenuItem;

  MenuItemBuilder shareMenuItem;

  /**
   * MODE_ALL shows the full history with the search panel; MODE_SEARCH is set in onCreate when the
   * intent carries a non-empty SEARCH_WORD.
   */
  private int MODE_ALL = 0;

  int MODE_SEARCH = 1;

  int viewMode = MODE_ALL;

  String dataSource = "s"; // s: scan c: create

  /**
   * Column name that is concatenated straight into the ORDER BY clause and also decides how
   * section titles are built; set from preferences in onCreate or from the sort menu.
   */
  private String orderBy = "PROPID_CREATED";

  /**
   * Parses the stored creation time as UTC; monthFormat then renders it in the device's default
   * zone, so a record saved near a month boundary is filed under the local month.
   */
  private SimpleDateFormat createdFormat;

  private SimpleDateFormat monthFormat;

  private SyncManager syncManager;

  @SuppressWarnings("unused")
  private final int MODE_UNSET = 0;

  private final int MODE_NORMAL = 1;

  @SuppressWarnings("unused")
  private final int MODE_EXTRA = 2;

  private HistoryContentObserver historyObserver;

  /**
   * Record id chosen for single deletion; it stays at -1 until a context-menu delete stores a
   * row's id just before dialog 0 is shown.
   */
  String deletingRecordId = "-1";

  /**
   * Created on the thread that builds the activity and handed to the content observer.
   */
  private Handler handler = new Handler();

  /**
   * Parallel lists, where items holds the section titles and sections holds the rows under each
   * title at the same index; they are the same objects given to the adapter, so refreshList
   * refills them in place.
   */
  private List<String> items;

  private List<List<HistoryEntry>> sections;
  
  /**
   * Empty means the unfiltered list; any other value makes loadHistory add a LIKE filter on the
   * raw data.
   */
  private String searchWord = "";

  GoogleAnalyticsTracker analyticsTracker;

  /**
   * Maps a barcode type key to its list icon; anything other than qr, qm or dm gets the generic
   * bar icon, and a null key throws, which loadHistory's catch turns into a failed load.
   */
  private static int getBarcodeIconResId(String barcodeTypeKey) {
    int result = R.drawable.bar_icon;
    if (barcodeTypeKey.equals("qr")) {
      result = R.drawable.qr_icon;
    } else if (barcodeTypeKey.equals("qm")) {
      result = R.drawable.qm_icon;
    } else if (barcodeTypeKey.equals("dm")) {
      result = R.drawable.dm_icon;
    }
    return result;
  }

  /**
   * A created entry (dataSource c) is reopened in the Encoder as a QR code with the raw text as
   * both data and title; a scanned entry is sent to ResultView with its barcode type so it can be
   * decoded again.
   */
  void openHistoryItem(String type, String rawData) {

    if (dataSource.equals("c")) { // create
      Bundle extras = new Bundle();
      extras.putString("ENCODER_DATA", UiUtils.normalizeNewlines(rawData));
      extras.putString("ENCODER_TITLE", UiUtils.normalizeNewlines(rawData));
      extras.putInt("ENCODER_CODETYPE", Encoder.MODE_QR_CODE);
      extras.putBoolean("FROM_HISTORY", true);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setClassName(getPackageName(), Encoder.class.getName());
      intent.putExtras(extras);
      startActivity(intent);
    } else { // scan
      Bundle extras = new Bundle();
      extras.putString("BARCODE_TYPE", type);
      extras.putString("DECODE_STRING", rawData);
      extras.putBoolean("FROM_HISTORY", true);
      UiUtils.launchActivityWithExtras(this, ResultView.class.getName(), extras);
    }
  }

  /**
   * Display names used as section titles when the list is sorted by barcode type; keys not listed
   * fall back to unKnown and are grouped under that title.
   */
  private static String getBarcodeTypeName(String barcodeType) {
    if (barcodeType.equals("i25")) {
      return "Interleaved 2-of-5";
    }
    if (barcodeType.equals("qr")) {
      return "QR Code";
    }
    if (barcodeType.equals("qm")) {
      return "Quick Code";
    }
    if (barcodeType.equals("dm")) {
      return "Data Matrix";
    }
    if (barcodeType.equals("ean13")) {
      return "EAN 13";
    }
    if (barcodeType.equals("ean8")) {
      return "EAN 8";
    }
    if (barcodeType.equals("upce")) {
      return "UPCE";
    }
    if (barcodeType.equals("code39")) {
      return "CODE 39";
    }
    if (barcodeType.equals("code128")) {
      return "CODE 128";
    }
    if (barcodeType.equals("upca")) {
      return "UPCA";
    }
    return "unKnown";
  }

  // 履歴のアイコン画像を判定する
  private static int getTypeIconResId(String codeTypeKey) {
    int result = R.drawable.note;
    if (codeTypeKey.equals("sms")) {
      result = R.drawable.sms;
    } else if (codeTypeKey.equals("web")) {
      result = R.drawable.web;
    } else if (codeTypeKey.equals("contacts")) {
      result = R.drawable.contact;
    } else if (codeTypeKey.equals("location")) {
      result = R.drawable.maps;
    } else if (codeTypeKey.equals("text")) {
      result = R.drawable.note;
    } else if (codeTypeKey.equals("email")) {
      result = R.drawable.email;
    } else if (codeTypeKey.equals("event")) {
      result = R.drawable.calendar;
    } else if (codeTypeKey.equals("others")) {
      result = R.drawable.note;
    }
    return result;
  }

  /**
   * Unlike the icon lookups, a key outside the list returns 0 instead of a default, and the
   * getString or getText call that receives 0 throws, so one such row makes loadHistory return
   * null and leaves the old list on screen.
   */
  private static int getTitleResId(String codeTypeKey) {

    int stringResId = R.string.msg_Title_Text;
    if (codeTypeKey.equals("sms")) {
      stringResId = R.string.msg_Title_SMS;
    } else if (codeTypeKey.equals("web")) {
      stringResId = R.string.msg_Title_Web;
    } else if (codeTypeKey.equals("contacts")) {
      stringResId = R.string.msg_Title_vCard;
    } else if (codeTypeKey.equals("location")) {
      stringResId = R.string.title_types_location;
    } else if (codeTypeKey.equals("products")) {
      stringResId = R.string.title_types_products;
    } else if (codeTypeKey.equals("text")) {
      stringResId = R.string.msg_Title_Text;
    } else if (codeTypeKey.equals("email")) {
      stringResId = R.string.msg_Title_Email;
    } else if (codeTypeKey.equals("event")) {
      stringResId = R.string.msg_Title_Calendar;
    } else if (codeTypeKey.equals("others")) {
      stringResId = R.string.msg_Title_Text;
    } else {
      stringResId = 0;
    }
    return stringResId;
  }

  /**
   * The check trims the input, but the untrimmed text is what the new search screen receives;
   * blank input launches nothing yet still closes the panel.
   */
  final void performSearch() {
    if (searchText.getText().toString().trim().length() > 0) {
      Bundle bundle = new Bundle();
      bundle.putString("SEARCH_WORD", searchText.getText().toString());
      bundle.putString("DATA_SRC", dataSource);
      UiUtils.launchActivityWithExtras(this, HistoryTab.class.getName(), bundle);
    }

    // Closing the panel here means the search panel is also shut when the new search screen is
    // started on top of this one.
    searchPanel.setOpen(false, false);
  }

  final void refreshList() {
    // A null result means the query or the grouping failed; the current lists are then kept
    // unchanged rather than cleared.
    HistoryData data = loadHistory();
    if (data != null) {
      items.clear();
      sections.clear();
      items.addAll(data.titles);
      sections.addAll(data.sections);

      // The adapter is handed to syncManager only when the full list turned out empty; a search
      // with no hits never triggers this.
      if (sections.size() <= 0 && viewMode == MODE_ALL) {
        syncManager.bindAdapter(adapter);
      }
      adapter.notifyDataSetChanged();
    }

    if (viewMode == MODE_SEARCH) {
      // The format resource takes the search word first and the row count second, for example the
      // word tea and three matches.
      String finalCountMsg = String.format(countFormat, searchWord, String.valueOf(adapter.getCount()));
      countText.setText(finalCountMsg);
      searchCountLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Builds titles and sections in one pass over the cursor, so rows must arrive already sorted by
   * the column the titles derive from; any exception, including a bad date string or an unknown
   * code type, makes it return null.
   */
  private HistoryData loadHistory() {
    Cursor cursor = null;
    HistoryData result = null;
    try {
      if (searchWord.length() > 0) {
        // The IN subquery limits matches to the newest N rows by creation time, where N comes from
        // getLimit(). A search therefore never finds rows the unfiltered list would drop. '%'
        // or '_' typed in the search word act as LIKE wildcards.
        cursor =
            getContentResolver().query(
                HistoryContract.HISTORY_CONTENT_URI,
                PROJECTION,
                "PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ? and PROPID_RAWDATA LIKE ?"
                    + " and PROPID_NO IN ( select PROPID_NO from History where PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ? order by PROPID_CREATED DESC LIMIT "
                    + TelviTroApplication.getInstance().getLimit()
                    + ")",
                new String[] {
                    dataSource, Integer.valueOf(3).toString(),
                    "%" + searchWord + "%",
                    dataSource, Integer.valueOf(3).toString()},
                orderBy + " DESC LIMIT " + TelviTroApplication.getInstance().getLimit());
      } else {
        // Rows whose PROPID_LOCALSTATUS equals 3 are hidden in both branches, and the newest
        // getLimit() rows by the current sort column are kept.
        cursor =
            getContentResolver().query(
                HistoryContract.HISTORY_CONTENT_URI,
                PROJECTION,
                "PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ?",
                new String[] {
                    dataSource, Integer.valueOf(3).toString()},
                orderBy + " DESC LIMIT " + TelviTroApplication.getInstance().getLimit());
      }

      if (cursor != null) {
        List<String> groupParent = new ArrayList<String>();
        List<List<HistoryEntry>> groupChild = new ArrayList<List<HistoryEntry>>();
        List<HistoryEntry> childList = null;
        // saveHeader holds the title of the section being filled; starting empty means the first
        // non-empty title always opens a new section.
        String saveHeader = "";
        HistoryEntry entry;
        String titleKey = "";

        // no,created,showdata,barcodetype,codetype,codetitle,rawdata,image,
        // geo, geoAddr
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

          // Scanned entries show a barcode-type icon; created entries show an icon for their
          // content type.
          if (dataSource.equals("s")) {
            entry =
                new HistoryEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), getResources().getString(
                        getTitleResId(cursor.getString(4))), cursor.getString(5),
                    getBarcodeIconResId(cursor.getString(3)), cursor.getString(6),
                    cursor.getString(7));
          } else {
            entry =
                new HistoryEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), getResources().getString(
                        getTitleResId(cursor.getString(4))), cursor.getString(5),
                    getTypeIconResId(cursor.getString(4)), cursor.getString(6), cursor.getString(7));
          }
          // Each sort column yields its own title: the creation month, the barcode type name, the
          // content type title, or the geo address with a fallback string for rows without one.
          if (orderBy.equals("PROPID_CREATED")) {
            titleKey =
                monthFormat.format(createdFormat.parse(cursor.getString(1)));
          } else if (orderBy.equals("PROPID_BARCODETYPE")) {
            titleKey = getBarcodeTypeName(cursor.getString(3));
          } else if (orderBy.equals("PROPID_CODETYPE")) {
            titleKey = getText(getTitleResId(cursor.getString(4))).toString();
          } else if (orderBy.equals("PROPID_GEOADDR")) {
            if (cursor.getString(7) == null || cursor.getString(7).equals("")) {
              titleKey = getText(R.string.history_unknwon_location).toString();
            } else {
              titleKey = cursor.getString(7);
            }
          }

          // A change of title starts a new section. For titles A, A, B the first row adds A, the
          // second joins it, and the third adds B and pushes the two-row list, so groupParent is
          // A, B and groupChild ends as two rows then one after the last-section step below.
          if (saveHeader.compareTo(titleKey) != 0) { // created, barcodetype
            groupParent.add(titleKey);

            // The previous list is pushed only if an earlier title existed; for the first row
            // childList is still null and nothing is pushed.
            if (saveHeader.length() > 0) {
              groupChild.add(childList);
              childList = null;
            } // if
          }
          saveHeader = titleKey;

          if (childList == null) {
            childList = new ArrayList<HistoryEntry>();
          }

          childList.add(entry);
        } // for

        // Closed here on success; the finally block closes it only when an exception left it open.
        cursor.close();
        // last section
        if (childList != null) {
          if (childList.size() > 0) {
            groupChild.add(childList);
          }
        }
        result = new HistoryData(this, groupParent, groupChild);
      }
    } catch (Exception exception) {
      return null;
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
        cursor = null;
      }
    }

    return result;
  }

  /**
   * Registers for changes under the history URI and its descendants, the same registration
   * onCreate makes directly.
   */
  private void registerObserver() {
    historyObserver = new HistoryContentObserver(this, handler);
    getContentResolver().registerContentObserver(
        HistoryContract.HISTORY_CONTENT_URI,
        true,
        historyObserver);
  }

  private void unregisterObserver() {
    if (historyObserver != null) {
      getContentResolver().unregisterContentObserver(historyObserver);
      historyObserver = null;
    }
  }

  /**
   * Removes invoice rows whose NO has no history row, or whose history row has PROPID_LOCALSTATUS
   * 3.
   */
  private void deleteUnsavedRecords() {
    getContentResolver().delete(
        HistoryContract.INVOICE_CONTENT_URI,
        "NO not in (select PROPID_NO from History) or NO in (select PROPID_NO from History where PROPID_LOCALSTATUS = ?)",
        new String[] {Integer.valueOf(3).toString()});
  }

  /**
   * Counts invoice rows with COUNT(NO); a null cursor or any exception leaves the count at 0, so
   * the answer is false.
   */
  private boolean hasInvoices() {
    Cursor cursor = null;
    boolean hasInvoices = false;
    int invoiceCount = 0;

    try {
      cursor =
          getContentResolver().query(
              HistoryContract.INVOICE_CONTENT_URI,
              new String[] {"COUNT(NO)"}, null, null, null);
      if (cursor != null) {
        cursor.moveToFirst();
        // The COUNT query returns one row; the loop keeps whatever the last row holds.
        while (!cursor.isAfterLast()) {
          invoiceCount = cursor.getInt(0);
          cursor.moveToNext();
        }
        cursor.close();
      }
    } catch (Exception ex) {

    } finally {
      if (cursor != null) {
        if (!cursor.isClosed()) {
          cursor.close();
          cursor = null;
        }
      }
    }

    if (invoiceCount > 0) {
      hasInvoices = true;
    }

    return hasInvoices;
  }

  @Override
  public final void hideSearchKeyboard() {
    // Uses the search field's window token, so the search field must already be attached to the
    // window.
    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(this.searchText.getWindowToken(), 0);
  }

  @Override
  public final void showSearchKeyboard() {
    // Focus goes first so the forced keyboard types into the search field.
    searchText.requestFocus();
    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }


  // ******************** Overrides *********************************

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnsearch:
        performSearch();
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Dropping the three managed dialogs makes the next showDialog call build them again through
    // onCreateDialog after the configuration change.
    removeDialog(0);
    removeDialog(1);
    removeDialog(2);
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo menuInfo;

    try {
      // Menus not opened from the list carry no adapter info; those items are reported as not
      // handled.
      menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

    } catch (ClassCastException e) {
      return false;
    }

    switch (item.getItemId()) {
      case MENU_DELETE_ONE:
        analyticsTracker.trackPageView("DELETE_RECORD");
        analyticsTracker.dispatch();
        // The position is resolved through the section adapter, and the id is kept in a field
        // because showDialog returns at once and the dialog's listeners receive this activity.
        deletingRecordId =
            ((HistoryEntry) listView.getSectionAdapter().getItem(
                menuInfo.position)).getRecordId();
        this.showDialog(0);
        break;
      case MENU_CREATE_BARCODE:
        analyticsTracker.trackPageView("CREATE_BARCODE");
        analyticsTracker.dispatch();
        HistoryEntry history =
            (HistoryEntry) listView.getSectionAdapter().getItem(menuInfo.position);
        Bundle extras = new Bundle();
        // The same raw text fills both data and title, with line breaks normalized first.
        extras.putString("ENCODER_DATA", UiUtils.normalizeNewlines(history.getRawData()));
        extras.putInt("ENCODER_CODETYPE", Encoder.MODE_QR_CODE);
        extras.putString("ENCODER_TITLE", UiUtils.normalizeNewlines(history.getRawData()));

        extras.putBoolean("FROM_HISTORY", true);

        UiUtils.launchActivityWithExtras(this, Encoder.class.getName(), extras);

        break;

      case MENU_DECODE_ITEM:
        analyticsTracker.trackPageView("DECODE_BARCODE");
        analyticsTracker.dispatch();
        HistoryEntry historyEntry =
            (HistoryEntry) listView.getSectionAdapter().getItem(menuInfo.position);
        // Reopens a created entry for decoding, using its stored barcode type and raw data.
        String key = historyEntry.getBarcodeType();

        String rawData = historyEntry.getRawData();

        Bundle bundle = new Bundle();
        bundle.putString("BARCODE_TYPE", key);
        bundle.putString("DECODE_STRING", rawData);
        bundle.putBoolean("FROM_HISTORY", true);
        UiUtils.launchActivityWithExtras(this, ResultView.class.getName(), bundle);

        break;

      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    analyticsTracker = UiUtils.createAnalyticsTracker(this);

    // Window features must be requested before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

    setContentView(R.layout.history);

    searchWord = "";
    Intent intent = getIntent();
    if (intent != null) {
      // getStringExtra returns null for a missing extra; both values are checked below.
      searchWord = intent.getStringExtra("SEARCH_WORD");
      dataSource = intent.getStringExtra("DATA_SRC");
    }

    if (searchWord == null) {
      searchWord = "";
    } else {
      if (searchWord.length() > 0) {
        viewMode = MODE_SEARCH;
      }
    }

    // Any source other than s or c, including a missing one, falls back to the scan history.
    if (dataSource == null || (!dataSource.equals("s") && !dataSource.equals("c"))) {
      dataSource = "s";
    }

    searchCountLayout = (LinearLayout) findViewById(R.id.searchCountLayout);
    listView = (SectionListView) findViewById(android.R.id.list);
    searchPanel = (Panel) findViewById(R.id.topPanel);
    searchText = (EditText) findViewById(R.id.searchtext);
    searchButton = (ImageButton) findViewById(R.id.btnsearch);
    countText = (TextView) findViewById(R.id.counttext);
    // Read once; refreshList fills it with the search word and the row count.
    countFormat = getText(R.string.history_search_rec_count).toString();

    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    orderBy = sharedPrefs.getString("settings_history_orderby", "PROPID_CREATED");

    items = new ArrayList<String>();
    sections = new ArrayList<List<HistoryEntry>>();
    selectedItems = new ArrayList<String>();

    // Search mode hides the ad frame and the search panel, so a search screen cannot start a
    // nested search from the panel, and no sync is started for it.
    if (viewMode == MODE_SEARCH) {
      findViewById(R.id.adframe).setVisibility(View.GONE);
      searchPanel.setVisibility(View.GONE);
    } else {
      UiUtils.startSync(this);
      searchPanel.setVisibility(View.VISIBLE);
    }
    listView.setOnCreateContextMenuListener(this);
    searchButton.setOnClickListener(this);
    searchPanel.setKeyboardController(this);

    listView.setOnItemClickListener(new HistoryItemClickListener(this));

    searchText.setOnEditorActionListener(new HistorySearchActionListener(this));

    // These two formats must exist before refreshList runs, since loadHistory uses them whenever
    // the sort is by creation time.
    createdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
    createdFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    monthFormat = new SimpleDateFormat("yyyy-MM");
    syncManager = new SyncManager();

    listView.setHeaderView(LayoutInflater.from(this).inflate(
        R.layout.history_section_header,
        listView,
        false));

    // syncManager is created just above because the adapter receives it here; the adapter also
    // takes the same items and sections lists that refreshList fills.
    listView.setAdapter(adapter = new HistoryAdapter(this, listView, this, items, sections, syncManager));

    // The observer is registered before the first load so later provider changes under this URI
    // reach it; onDestroy unregisters it.
    historyObserver = new HistoryContentObserver(this, handler);
    getContentResolver().registerContentObserver(
        HistoryContract.HISTORY_CONTENT_URI,
        true,
        historyObserver);

    // Initial load; it needs the views, formats, adapter and lists set up above.
    refreshList();

    // These builders only hold a title and icon here; nothing else in this class reads them.
    deleteMenuItem = new MenuItemBuilder();
    deleteMenuItem.setTitle(getText(R.string.history_menu_delete).toString());
    deleteMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_submenu_delete));

    createBarcodeMenuItem = new MenuItemBuilder();
    createBarcodeMenuItem.setTitle(getText(R.string.history_menu_createbarcode).toString());
    createBarcodeMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_submenu_show_barcode));

    shareMenuItem = new MenuItemBuilder();
    shareMenuItem.setTitle(getText(R.string.share_menu_item_send2).toString());
    shareMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_submenu_share));
    
    ScreenRegistry.register(this);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
      ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.history_context_menu);
    menu.add(1, MENU_DELETE_ONE, 0, R.string.history_menu_delete);

    // Created entries offer decoding; scanned entries offer turning the raw text into a barcode.
    if (dataSource.equals("c")) { // create
      menu.add(1, MENU_DECODE_ITEM, 1, R.string.recognize_btn);
    } else {
      menu.add(1, MENU_CREATE_BARCODE, 1, R.string.history_menu_createbarcode);
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    // The ids match the showDialog calls: 0 for one record, 1 for the whole source, 2 for the
    // checked rows; any other id yields null.
    switch (id) {
      case 1: // delete all
        dialog =
            new AlertDialog.Builder(HistoryTab.this).setIcon(R.drawable.qm_icon)
                .setTitle(R.string.history_deleteall_confirm_title)
                .setPositiveButton(R.string.history_confirm_ok,
                    new HistoryDeleteBySourceListener(this))
                .setNegativeButton(R.string.history_confirm_cancel,
                    new HistoryNoticeListener(this)).create();
        break;

      case 0: // delete one
        dialog =
            new AlertDialog.Builder(HistoryTab.this).setIcon(R.drawable.qm_icon)
                .setTitle(R.string.history_delete_confirm_title)
                .setPositiveButton(R.string.history_confirm_ok, new HistoryDeleteListener(this))
                .setNegativeButton(R.string.history_confirm_cancel,
                    new HistoryDismissListener(this)).create();
        break;
        
      case 2: { // delete checked
        dialog = new AlertDialog.Builder(this)
            .setIcon(R.drawable.qm_icon)
            .setTitle(R.string.history_deletemulti_confirm_title)
            .setPositiveButton(R.string.history_confirm_ok,
                new HistoryDeleteCheckedListener(this))
            .setNegativeButton(R.string.history_confirm_cancel,
                new HistoryCancelListener(this)).create();
      }
      break;
    }

    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
   

    SubMenu displayMenu =
        menu.addSubMenu(1, MENU_DISPLAY_OPTIONS, 3,
            R.string.history_menu_displayoptions).setIcon(android.R.drawable.ic_menu_view);
    displayMenu.add(Menu.NONE, MENU_ORDER_CREATED, Menu.NONE, R.string.history_orderby_created);
    // Barcode-type sorting is offered only for scanned history.
    if (dataSource.equals("s")) {
      displayMenu.add(Menu.NONE, MENU_ORDER_BARCODETYPE, Menu.NONE,
          R.string.history_orderby_barcodetype);
    }
    displayMenu.add(Menu.NONE, MENU_ORDER_CODETYPE, Menu.NONE, R.string.history_orderby_codetype);
    menu.add(Menu.NONE, MENU_DELETE_MULTI, Menu.FIRST+3, R.string.history_menu_delete).setIcon(R.drawable.menu_delmulti);
    
    // The invoice item appears only in full-list mode and only if at least one invoice row exists
    // when the menu is built.
    if (viewMode == MODE_ALL && hasInvoices()) {
      menu.add(Menu.NONE, MENU_VIEW_INVOICES, Menu.FIRST + 4, R.string.history_menu_viewinvoices)
          .setIcon(R.drawable.menu_draws);
    }
    
    // add export menu item or submenu
    if ("s".equals(dataSource)) {
        menu.add(Menu.NONE, MENU_EXPORT_BUY, Menu.FIRST + 5, R.string.settings_export_title)
            .setIcon(android.R.drawable.ic_menu_save);
        
      SubMenu exportMenu =
          menu.addSubMenu(2, MENU_EXPORT_SUBMENU, 6,
              R.string.settings_export_title).setIcon(android.R.drawable.ic_menu_save);
      exportMenu.add(Menu.NONE, MENU_EXPORT_SAVE, Menu.NONE,
          R.string.settings_export_action_save);
      exportMenu.add(Menu.NONE, MENU_EXPORT_SHARE, Menu.NONE,
          R.string.settings_export_action_share);
    }
    
    // Deleting the whole source is offered only in full-list mode, never from a search screen.
    if (viewMode == MODE_ALL) {
      menu.add(Menu.NONE, MENU_DELETE_ALL, Menu.FIRST + 6, R.string.history_menu_deleteAll)
          .setIcon(android.R.drawable.ic_menu_delete);
    }

    return true;
  }

  @Override
  protected void onDestroy() {
    // Both releases are guarded, so a missing manager or observer is skipped.
    if (syncManager != null) {
      syncManager.release();
    }

    if (historyObserver != null) {
      getContentResolver().unregisterContentObserver(historyObserver);
      historyObserver = null;
    }

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;
    // The search key opens the panel; back closes an open panel and is consumed, so the activity
    // is not finished in that case.
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      searchPanel.setOpen(true, true);
      handled = true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK && searchPanel.isOpen()) {
      searchPanel.setOpen(false, true);
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    // When no menu is passed, the stored optionsMenu is used instead.
    if (menu == null)
      menu = optionsMenu;
    int size = menu.size();
    
    // Empty means no sections were loaded, which disables delete-all and export.
    boolean isEmpty = (sections.size() == 0);
    
    for (int i = 0; i < size; i++) {
      MenuItem item = menu.getItem(i);
      int id = item.getItemId();

      // Disable deleteAll menu item if List is empty.
      if (isEmpty && (id == MENU_DELETE_ALL || id == MENU_EXPORT_SUBMENU)) {
        item.setEnabled(false);
      } else {
        if (id == MENU_DELETE_ALL || id == MENU_EXPORT_SUBMENU) {
          item.setEnabled(true);
        }
      }
      
      // Recomputed from the adapter's checkable items for every menu entry; for example, with
      // three items of which only the second is checked, the result is true and multi-delete is
      // enabled.
      boolean hasCheckedItem = false;
      int listSize = adapter.checkableItems.size();
      for (int k = 0; k < listSize; k++) {
        HistoryCheckableItem checkableItem = adapter.checkableItems.get(k);
        if (checkableItem != null && checkableItem.isChecked()) {
          hasCheckedItem = true;
        }
      }
      
      
      if (id == MENU_DELETE_MULTI && hasCheckedItem) {
        item.setEnabled(true);
      } else if (id == MENU_DELETE_MULTI) {
        item.setEnabled(false);
      }
      
      if (id == MENU_EXPORT_SUBMENU) {
        item.setVisible(true);
      } else if (id == MENU_EXPORT_BUY) {
        item.setVisible(false);
      }
    }
    return super.onMenuOpened(featureId, menu);
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Menu.FIRST is 1, so ids 5 to 8 count as sort choices; picking sort by content type, id 7,
    // falls in that range.
    boolean orderBySetting =
        item.getItemId() >= MENU_ORDER_CREATED && item.getItemId() <= MENU_ORDER_GEOADDR;

    switch (item.getItemId()) {
      case MENU_DELETE_ALL: 
        analyticsTracker.trackPageView("DELETE_ALL_RECORD");
        analyticsTracker.dispatch();
        showDialog(1);
        
        break;

      case MENU_ORDER_CREATED: 
        analyticsTracker.trackPageView("ORDERBY_SAVETIME");
        analyticsTracker.dispatch();
        orderBy = "PROPID_CREATED";
         
        break;

      case MENU_ORDER_BARCODETYPE: 
        analyticsTracker.trackPageView("ORDERBY_BARCODETYPE");
        analyticsTracker.dispatch();
        orderBy = "PROPID_BARCODETYPE";
         
        break;

      case MENU_ORDER_CODETYPE: 
        analyticsTracker.trackPageView("ORDERBY_CODETYPE");
        analyticsTracker.dispatch();
        orderBy = "PROPID_CODETYPE";
         
        break;
      case MENU_ORDER_GEOADDR: 
        analyticsTracker.trackPageView("ORDERBY_GEOADDR");
        analyticsTracker.dispatch();
        orderBy = "PROPID_GEOADDR";
         
        break;
      case MENU_EXPORT_SAVE: 
      case MENU_EXPORT_SHARE:
        analyticsTracker.trackPageView("EXPORT_SHARE/EXPORT_SAVE");
        analyticsTracker.dispatch();
        // Export receives the current source, search word and sort column, so the exported set
        // matches the shown list; true selects sharing, false saving.
        if (item.getItemId() == MENU_EXPORT_SHARE) {
          HistoryExporter.export(this, dataSource, searchWord, orderBy, true);
        } else {
          HistoryExporter.export(this, dataSource, searchWord, orderBy, false);
        }
        break;
      case MENU_DELETE_MULTI: 
        analyticsTracker.trackPageView("DELETE_MULTIRECORD");
        analyticsTracker.dispatch();
        showDialog(2);
        
        break;
      
      case MENU_VIEW_INVOICES: {
    	  analyticsTracker.trackPageView("VIEW_EINVOICES");
    	  analyticsTracker.dispatch();
    	  UiUtils.launchActivity(this, InvoiceList.class.getName());
    	  break;
      }
      
      case MENU_EXPORT_BUY:
          analyticsTracker.trackPageView("EXPORT_BUY");
          analyticsTracker.dispatch();
          UiUtils.launchActivity(this, Purchase.class.getName());
      break;
      }
    
    // Store sort order to shared preferences.
    if (orderBySetting) {
      analyticsTracker.trackPageView("Settings.SETTING_HISTORY_ORDERBY");
      analyticsTracker.dispatch();
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putString("settings_history_orderby", orderBy);
      editor.commit();

      refreshList();
    }

    // Every path, including handled items, still returns the superclass result.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Starts an analytics session with the activity's visibility; onStop ends it.
    UiUtils.startFlurrySession(this);
  }
  @Override
  protected void onStop() {
    super.onStop();
    UiUtils.endFlurrySession(this);
    // Sends the queued analytics page views if the tracker was created in onCreate.
    if (analyticsTracker != null) {
      UiUtils.dispatchAnalytics(analyticsTracker);
    }
  }
}
