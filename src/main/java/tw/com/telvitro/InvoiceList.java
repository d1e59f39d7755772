/*
 * Shows saved invoices as one page per term, gets each term's winning numbers, marks every invoice
 * with a prize level and saves that level back through the content provider. getInvoiceList reads
 * and groups the rows, and showPageItems draws them. On the done button, each term with no stored
 * winners and a computable page starts a FetchPageTask, and lostTerms counts them.
 * setLotteryWinner parses a downloaded page into the "GUIProfile" preferences and counts lostTerms
 * down. When the count is zero, setInvoiceListsStatus matches the invoices, writes PROPID_STATUS
 * and redraws. Winners are stored as "TERM_<term>" strings that getTermWinners parses back, and
 * "TERMLISTS" lists every term fetched.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.ui.ContentViewGroup;
import tw.com.telvitro.ui.UiUtils;

public class InvoiceList extends Activity implements View.OnClickListener {

    /**
     * Values stored in PROPID_STATUS. 0 means not yet checked and -1 means checked with no prize.
     * Prize levels run from 1 upward, and a lower level is the better prize, which the FIRST loop
     * relies on when it keeps the smaller level.
     */
    private static final int STATUS_UNCHECKED = 0;
    private static final int STATUS_SUPER_PRIZE = 1;
    private static final int STATUS_SPECIAL_PRIZE = 2;
    private static final int STATUS_FIRST_PRIZE = 3;
    private static final int STATUS_NO_PRIZE = -1;
    private static final int STATUS_UNCHECKED_ALT = 0;
    private static final int STATUS_SUPER_PRIZE_ALT = 1;
    private static final int STATUS_SPECIAL_PRIZE_ALT = 2;
    private static final int STATUS_FIRST_PRIZE_3 = 3;
    private static final int STATUS_SECOND_PRIZE = 4;
    private static final int STATUS_THIRD_PRIZE = 5;
    private static final int STATUS_FOURTH_PRIZE = 6;
    private static final int STATUS_FIFTH_PRIZE = 7;
    private static final int STATUS_SIXTH_PRIZE = 8;

    /**
     * Holds one inflated page per term, added in the same order as lists.terms.
     */
    private ContentViewGroup pageContainer;
    private LayoutInflater inflater;
    private Button btndone, btnviewwinner;
    /**
     * Read side of the "GUIProfile" file. mPrefsEditor writes to the same file, so values
     * committed in setLotteryWinner are seen here.
     */
    SharedPreferences mPrefs;
    SharedPreferences.Editor mPrefsEditor;
    /**
     * Null until getInvoiceList succeeds. terms.get(i) and groups.get(i) describe the same term,
     * and every loop here indexes both with one i.
     */
    private InvoiceLists lists = null;
    /**
     * Fetches started but not yet passed through setLotteryWinner. Only when it drops to zero do
     * the invoices get checked.
     */
    int lostTerms = 0;

    /**
     * Returns null when no winners are stored for the term, otherwise a key-to-numbers map rebuilt
     * from the Map.toString() text written by setLotteryWinner.
     */
    private Map getTermWinners(String term) {
        Map winners = null;
        String winner_str = mPrefs.getString("TERM_" + term, "");
        if (winner_str.length() > 0) {
            winners = new HashMap();
            try {
                // Braces, '=', ',' and spaces all act as separators, while ';' inside a value does
                // not. For example "{SUPER=12345678, FIRST=11;22}" splits into "", "SUPER",
                // "12345678", "FIRST", "11;22". The trailing brace gives no element because split
                // drops trailing empties.
                String[] pair = Pattern.compile("[\\{\\}\\=\\, ]++").split(
                        winner_str);
                // Starts at 1 to skip the empty element left by the leading brace. If the count is
                // uneven, pair[i + 1] throws and the catch returns the pairs already put.
                for (int i = 1; i < pair.length; i += 2) {
                    winners.put(pair[i], pair[i + 1]); // Into (Key, Value)
                }
            } catch (Exception e) {
            }
        }
        return winners;
    }

    /**
     * Reads every invoice row and groups the rows into consecutive runs of equal PROPID_TERM. Any
     * exception returns null, and showPageItems then draws nothing.
     */
    private InvoiceLists getInvoiceList() {
        InvoiceLists result = null;
        Cursor cursor = null;
        try {
            // Grouping relies on this order: terms ascend, and within a term the higher statuses
            // come first, then rows by NO.
            cursor = getContentResolver().query(HistoryContract.INVOICE_CONTENT_URI, new String[] {
                    "NO", "PROPID_KEY", "PROPID_TERM", "PROPID_STATUS" },
                    null, null, "PROPID_TERM,PROPID_STATUS DESC ,NO");
            if (cursor != null) {
                InvoiceItem item = null;
                List<String> terms = new ArrayList<String>();
                List<List<InvoiceItem>> groups = new ArrayList<List<InvoiceItem>>();
                // With no rows, isAfterLast is already true, so the result is an InvoiceLists with
                // no terms rather than null.
                cursor.moveToFirst();
                String pre_term = "";
                List<InvoiceItem> termItems = null;
                while (cursor.isAfterLast() == false) {
                    /**
                     * Add winner record
                     */
                    item = new InvoiceItem(this,
                            cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getInt(3));
                    // A null term makes compareTo throw; the catch then leaves result null and no
                    // pages are drawn.
                    String term = cursor.getString(2);
                    // Starts a new group on each term change. The first row only starts one,
                    // because pre_term is still "". terms and groups stay index-aligned.
                    if (pre_term.compareTo(term) != 0) {
                        terms.add(term);
                        if (pre_term.length() > 0) {
                            // Closes the previous term's group only when one exists. Clearing
                            // termItems makes the next row start a fresh list.
                            groups.add(termItems);
                            termItems = null;
                        }
                    }
                    if (termItems == null) {
                        termItems = new ArrayList<InvoiceItem>();
                    }
                    termItems.add(item);
                    cursor.moveToNext();
                    pre_term = term;
                }
                cursor.close();
                // The last term's group is never closed inside the loop, so it is added here.
                if (termItems != null && termItems.size() > 0) {
                    groups.add(termItems);
                }
                result = new InvoiceLists(this, terms, groups);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Rebuilds every page from the provider. fromget is true only after a status check; it
     * re-enables the done button and shows the no-winners text for terms that have no stored
     * winners.
     */
    private void showPageItems(boolean fromget) {
        if (fromget) {
            btndone.setEnabled(true); // refresh done
        }
        // Reloading here, instead of reusing lists, lets the statuses just written by
        // setInvoiceListsStatus appear on the pages.
        lists = getInvoiceList();
        if (lists != null) {
            // Removes the old pages first, or a redraw would append a second set.
            pageContainer.removeAllViews(); // clear
            int total = lists.terms.size();
            for (int i = 0; i < total; ++i) {
                View view = inflater.inflate(R.layout.invoice_page_item, null);
                pageContainer.addView(view);
                /**
                 * Term, Chance and winner record
                 */
                String the_term = lists.terms.get(i);
                String the_chance = "";
                // Only a five-character term is treated as a three-digit ROC year plus a two-digit
                // month. Any other term is shown as-is, with an empty period text.
                if (the_term.length() == 5) {
                    try {
                        String the_month = the_term.substring(3, 5);
                        // Only even months get a date range. Any other month leaves the_chance
                        // empty before it is formatted.
                        if (the_month.equals("02")) {
                            the_chance = "4/6 - 7/5";
                        } else if (the_month.equals("04")) {
                            the_chance = "6/6 - 9/5";
                        } else if (the_month.equals("06")) {
                            the_chance = "8/6 - 11/5";
                        } else if (the_month.equals("08")) {
                            the_chance = "10/6 - 1/5";
                        } else if (the_month.equals("10")) {
                            the_chance = "12/6 - 3/5";
                        } else if (the_month.equals("12")) {
                            the_chance = "2/6 - 5/5";
                        }
                        the_chance = String.format(
                                getString(R.string.invoice_period), the_chance);
                        // After a check, a term that still has no stored winners shows the
                        // no-winners string instead of the period text.
                        if (fromget) {
                            String winner_str = mPrefs.getString("TERM_"
                                    + the_term, "");
                            if (winner_str.equals("")) {
                                the_chance = getString(R.string.invoice_nowinner_num);
                            }
                        }
                        // ROC Year
                        int month = Integer.parseInt(the_term.substring(3, 5)) - 1;
                        the_term = String.format(
                                getString(R.string.invoice_pageheader),
                                String.valueOf(Integer.parseInt(the_term
                                        .substring(0, 3)) + 1911), ("0" + String
                                        .valueOf(month)).substring(("0" + String
                                        .valueOf(month)).length() - 2)
                                        + "-" + the_term.substring(3, 5));
                    } catch (Exception e) {
                    }
                }
                TextView subjectView = (TextView) view.findViewById(R.id.top_subject);
                // Shows the header text followed by the number of invoices in that term, for
                // example "... (7)".
                subjectView.setText(the_term
                        + " ("
                        + String.valueOf(lists.groups.get(i).size())
                        + ")");
                TextView chanceView = (TextView) view.findViewById(R.id.winnerchance);
                chanceView.setText(the_chance);
                /**
                 * Add invoice list data
                 */
                ListView lv = (ListView) view.findViewById(android.R.id.list);
                InvoiceListAdapter adapt = new InvoiceListAdapter(this, this,
                        lists.groups.get(i));
                lv.setAdapter(adapt);
                /**
                 * Hide the previous button on the first page and the next
                 * button on the last page
                 */
                if (i == 0) {
                    LinearLayout button = (LinearLayout) view
                            .findViewById(R.id.btnLeft);
                    button.setVisibility(LinearLayout.GONE);
                }
                if (i == total - 1) {
                    LinearLayout button = (LinearLayout) view
                            .findViewById(R.id.btnRight);
                    button.setVisibility(LinearLayout.GONE);
                }
            }
        }
    }

    /**
     * Picks which of the two winning-numbers pages lists the given term, based on today's date. It
     * returns "" for a bad term, a term more than one ROC year old, or a term that matches neither
     * page, and callers skip any term that gets "".
     */
    private static String winnerPageUrl(String period) {
        String url = "";
        if (period.length() != 5) {
            return url;
        }
        String rocno = "";
        String vmoth = "";
        try {
            rocno = period.substring(0, 3);
            vmoth = period.substring(3, 5);
            Integer.parseInt(rocno);
            Integer.parseInt(vmoth);
        } catch (Exception e) {
            return url;
        }
        // Depends on the device clock, so the same term can map to a different page, or none, on
        // another day.
        Calendar _now = Calendar.getInstance();
        int _rocNumToday = _now.get(Calendar.YEAR) - 1911;
        int _monthNumToday = _now.get(Calendar.MONTH) + 1;
        int _dayOfMonthToday = _now.get(Calendar.DAY_OF_MONTH);
        int tRocno = Integer.parseInt(rocno);
        // 民國年相差超過 1 年時返回空字串
        if ((_rocNumToday - tRocno) > 1) {
            return url;
        } else {
            // 相差一年 => 月份要 +12
            if ((_rocNumToday - tRocno) == 1) {
                // When the term is from last year, today's month is counted past 12 so the month
                // difference stays positive. For example, month 3 becomes 15.
                _monthNumToday += 12;
            }
            int _stage = 0;
            // 奇數月與偶數月分別計算期別所在的頁面
            if (_monthNumToday % 2 == 1) {
                if (_dayOfMonthToday > 25) {
                    if (_monthNumToday - Integer.parseInt(vmoth) <= 4
                            && _monthNumToday - Integer.parseInt(vmoth) > 2) {
                        _stage = 2;
                    } else if (_monthNumToday - Integer.parseInt(vmoth) <= 2
                            && _monthNumToday - Integer.parseInt(vmoth) > 0) {
                        _stage = 1;
                    }
                } else {
                    if (_monthNumToday - Integer.parseInt(vmoth) <= 6
                            && _monthNumToday - Integer.parseInt(vmoth) > 4) {
                        _stage = 2;
                    } else if (_monthNumToday - Integer.parseInt(vmoth) <= 4
                            && _monthNumToday - Integer.parseInt(vmoth) > 2) {
                        _stage = 1;
                    }
                }
            } else {
                if (_monthNumToday - Integer.parseInt(vmoth) <= 5
                        && _monthNumToday - Integer.parseInt(vmoth) > 3) {
                    _stage = 2;
                } else if (_monthNumToday - Integer.parseInt(vmoth) <= 3
                        && _monthNumToday - Integer.parseInt(vmoth) > 1) {
                    _stage = 1;
                }
            }
            // Worked case: today is the 26th of month 3 in the year after the term, and the term
            // month is 12. The month becomes 15, the difference is 3, and an odd month past day 25
            // with a difference in (2,4] gives stage 2, the second page. A difference of 1 or 2
            // would give stage 1.
            url = (_stage == 1) ? "https://invoice.etax.nat.gov.tw/etaxinfo_1.htm"
                    : (_stage == 2) ? "https://invoice.etax.nat.gov.tw/etaxinfo_2.htm"
                            : "";
        }
        return url;
    }

    /**
     * Starts one page fetch for each term that has no stored winners and a usable page, counting
     * each in lostTerms. If none is started, it checks the invoices at once.
     */
    @SuppressWarnings("rawtypes")
    private void fetchWinner() {
        /**
         * Fetch winning numbers for terms not stored yet
         */
        for (int i = 0; i < lists.terms.size(); ++i) {
            String term = lists.terms.get(i);
            String winner_str = mPrefs.getString("TERM_" + term, "");
            if (winner_str.equals("")) {
                String the_url = winnerPageUrl(term);
                if (the_url.length() > 0) {
                    // The count is raised before execute, so the countdown in setLotteryWinner
                    // cannot reach zero early.
                    lostTerms++;
                    new FetchPageTask(this, (byte) 0).execute(the_url);
                }
            }
        }
        if (lostTerms == 0) {
            setInvoiceListsStatus();
        }
    }

    /**
     * Matches each unchecked invoice against its term's winners and saves the result. Invoices in
     * a term without stored winners keep status 0, so a later run checks them again. It ends by
     * redrawing through showPageItems(true).
     */
    final void setInvoiceListsStatus() {
        ContentResolver resolver = getContentResolver();
        for (int i = 0; i < lists.terms.size(); ++i) {
            Map the_winner = getTermWinners(lists.terms.get(i));
            if (the_winner != null && the_winner.size() > 0) {
                /**
                 * Traversing InvoiceLists.groups
                 */
                for (InvoiceItem inv : lists.groups.get(i)) {
                    // Invoices that already have a status are neither matched again nor written.
                    if (inv.getLevel() == STATUS_UNCHECKED) {
                        // Compare prize by invoice code.
                        if (the_winner.containsKey("SUPER")) {
                            /**
                             * Winner SUPER
                             */
                            String numbers = (String) the_winner.get("SUPER");
                            // A match sets level 1. Later numbers that don't match leave it
                            // unchanged.
                            for (String x : numbers.split(";")) {
                                // getInvoiceNumber() is compared from index 3 on. It must be at least 9
                                // characters long and each FIRST number at least 6, or substring
                                // throws out of this method.
                                if (inv.getInvoiceNumber().substring(3).equals(x)) {
                                    inv.setLevel(STATUS_SUPER_PRIZE);
                                }
                            }
                        }
                        // Compare prize by invoice code.
                        if (the_winner.containsKey("SPECIAL")
                                && inv.getLevel() == STATUS_UNCHECKED) {
                            /**
                             * Winner SPECIAL
                             */
                            String numbers = (String) the_winner.get("SPECIAL");
                            for (String x : numbers.split(";")) {
                                if (inv.getInvoiceNumber().substring(3).equals(x)) {
                                    inv.setLevel(STATUS_SPECIAL_PRIZE);
                                }
                            }
                        }
                        // Compare prize by invoice code.
                        if (the_winner.containsKey("FIRST")
                                && inv.getLevel() == STATUS_UNCHECKED) {
                            /**
                             * Winner FIRST
                             */
                            String numbers = (String) the_winner.get("FIRST");
                            for (String x : numbers.split(";")) {
                                // Each else-if drops one leading character from both sides, so a
                                // shorter matching tail gives a higher level: 7 digits is 4, down
                                // to 3 digits is 8. A later number keeps a better level found.
                                int found = inv.getLevel();
                                if (inv.getInvoiceNumber().substring(3).equals(x)) { // 頭獎
                                    inv.setLevel(STATUS_FIRST_PRIZE);
                                } else if (inv.getInvoiceNumber().substring(4)
                                        .equals(x.substring(1))) { // 後七碼
                                    inv.setLevel(STATUS_SECOND_PRIZE);
                                } else if (inv.getInvoiceNumber().substring(5)
                                        .equals(x.substring(2))) { // 後六碼
                                    inv.setLevel(STATUS_THIRD_PRIZE);
                                } else if (inv.getInvoiceNumber().substring(6)
                                        .equals(x.substring(3))) { // 後五碼
                                    inv.setLevel(STATUS_FOURTH_PRIZE);
                                } else if (inv.getInvoiceNumber().substring(7)
                                        .equals(x.substring(4))) { // 後四碼
                                    inv.setLevel(STATUS_FIFTH_PRIZE);
                                } else if (inv.getInvoiceNumber().substring(8)
                                        .equals(x.substring(5))) { // 後三碼
                                    inv.setLevel(STATUS_SIXTH_PRIZE);
                                }
                                if (found != STATUS_UNCHECKED && found < inv.getLevel()) {
                                    inv.setLevel(found);
                                }
                            }
                        }
                        // An add-on number is tested only when no SUPER, SPECIAL or FIRST level
                        // was set.
                        if (the_winner.containsKey("SIXADDON")
                                && inv.getLevel() == STATUS_UNCHECKED) {
                            /**
                             * Winner Addon Six
                             */
                            String numbers = (String) the_winner.get("SIXADDON");
                            for (String x : numbers.split(";")) {
                                // An add-on number matches the invoice number's tail from index 8, and it
                                // ranks the same as a three-digit FIRST match.
                                if (inv.getInvoiceNumber().substring(8).equals(x)) {
                                    inv.setLevel(STATUS_SIXTH_PRIZE);
                                }
                            }
                        }
                        // Marks a checked invoice with no match as -1, so it is not matched again.
                        if (inv.getLevel() == STATUS_UNCHECKED) {
                            inv.setLevel(STATUS_NO_PRIZE);
                        }
                        /**
                         * Store the invoice winning status
                         */
                        ContentValues up_invoice = new ContentValues();
                        up_invoice.put("PROPID_STATUS", inv.getLevel());
                        // Writes the new level to the row whose NO equals the invoice's
                        // getNumber(). The in-memory item was already updated above.
                        resolver.update(HistoryContract.INVOICE_CONTENT_URI, up_invoice,
                                "NO =?", new String[] {
                                inv.getNumber() });
                    }
                }
            }
        }
        // Reloads and redraws, and re-enables the done button.
        showPageItems(true);
    }

    // Parses the winning numbers page and stores them for its term.
    // Called by FetchLotteryTask with the downloaded page.
    void setLotteryWinner(String text) {
        try {
            /**
             * Match period
             */
            Map<String, String> winners = new HashMap<String, String>();
            String month_str = "";
            // Reads the term from the caption: the three-digit year and the second month number,
            // zero-padded. For example, a caption with 113 and 1-2 gives "11302". The loop keeps
            // the last caption found.
            Pattern pstr = Pattern.compile(
                    "<div class=\"caption\">(1[0-9]{2}).*?([0-9]{1,2})-([0-9]{1,2}).*?</div>",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            Matcher mstr = pstr.matcher(text);
            while (mstr.find()) {
                month_str = "0" + mstr.group(3);
                month_str = mstr.group(1)
                        + month_str.substring(month_str.length() - 2);
            }
            /**
             * Match period end
             */
            Pattern ptr = Pattern
                    .compile(
                            "<tr>.*?<th rowspan=.*? scope=\"row\">(.+?)</th>.*?<td><span class=\"number\">(.+?)</span></td>.*?<td rowspan=.*?><span class=\"amount\">(.+?)</span>.*?</td>.*?</tr>",
                            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            // Each table row gives a prize name, with tags stripped, and its number cell. Rows
            // with any other prize name are ignored.
            Matcher mtr = ptr.matcher(text);
            while (mtr.find()) {
                String prizeName = mtr.group(1).replaceAll("<.+?>", "");
                // Tags and each run of non-digits become one ';', so several numbers in one
                // cell become "12345678;87654321". This is the list format split on ';' in
                // setInvoiceListsStatus.
                String numbers = mtr.group(2).replaceAll("<.+?>", ";")
                        .replaceAll("[^0-9]+", ";").replaceAll("^;|;$", "");
                // Each known prize heading maps to one of the keys that setInvoiceListsStatus
                // looks up.
                if (prizeName.equals("特別獎")) {
                    winners.put("SUPER", numbers);
                } else if (prizeName.equals("特獎")) {
                    winners.put("SPECIAL", numbers);
                } else if (prizeName.equals("頭獎")) {
                    winners.put("FIRST", numbers);
                } else if (prizeName.equals("增開六獎")) {
                    winners.put("SIXADDON", numbers);
                }
            }
            String termLists = mPrefs.getString("TERMLISTS", "");
            // Winners are stored only when both a term and at least one known prize were found, so
            // a page that fails to parse stores nothing.
            if (month_str.length() > 0 && winners.size() > 0) {
                String termKey = "TERM_" + month_str;
                // The value is the map's toString text, which getTermWinners splits back into keys
                // and numbers.
                mPrefsEditor.putString(termKey, winners.toString());
                // TERMLISTS is a ';'-joined list of fetched terms, each once.
                if (!(";" + termLists + ";").contains(";" + month_str + ";")) {
                    mPrefsEditor.putString("TERMLISTS", termLists.length() > 0 ? termLists + ";" + month_str : month_str);
                }
                // Committed before the countdown below, so the status check reads the new entry.
                mPrefsEditor.commit();
            }
        } catch (Exception e) {
        }
        // Runs even after a parse failure, so a bad page still lets the countdown reach zero.
        lostTerms--;
        if (lostTerms == 0) {
            setInvoiceListsStatus();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the views and preferences before the first draw, because showPageItems uses the
        // inflater, the container and btndone.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_list);
        // get layout space object
        this.pageContainer = (ContentViewGroup) super
                .findViewById(R.id.space);
        inflater = (LayoutInflater) super
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        btndone = (Button) super.findViewById(R.id.btn_done);
        btnviewwinner = (Button) super.findViewById(R.id.btn_viewwinner);
        btndone.setOnClickListener(this);
        btnviewwinner.setOnClickListener(this);
        /**
         * Shared Preferences: GUIPROFILE
         */
        mPrefs = getSharedPreferences("GUIProfile", MODE_PRIVATE);
        // A second handle on the same "GUIProfile" file, used for every write in this class.
        this.mPrefsEditor = getSharedPreferences("GUIProfile",
                MODE_PRIVATE).edit();
        // The first draw passes false, so the done button's state and the period texts are not
        // changed by a check.
        showPageItems(false);
    }

    /**
     * Two buttons: one opens the winners screen, and the other fetches missing winners and checks
     * the invoices.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_viewwinner: // View all winners
            String termlists_str = mPrefs.getString("TERMLISTS", "");
            // The winners screen opens only once at least one term has been stored.
            if (termlists_str.length() > 0) {
                // open the winner list screen
                tw.com.telvitro.ui.UiUtils.launchActivity(
                        InvoiceList.this,
                        ViewInvoiceWinner.class.getName());
            } else {
                Toast.makeText(this, R.string.invoice_nowinner_num,
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_done:
            // If there is no list, the click does nothing and the button stays enabled.
            if (lists == null) {
                break;
            }
            // Stays disabled until setInvoiceListsStatus redraws through showPageItems(true),
            // which enables it again.
            v.setEnabled(false);
            // only fetch terms without stored winning numbers
            for (int i = 0; i < lists.terms.size(); ++i) {
                // The same selection as fetchWinner: only terms with no stored winners and a
                // non-empty page get a fetch.
                String winner_str = mPrefs.getString(
                        "TERM_" + lists.terms.get(i), "");
                if (winner_str.equals("")) {
                    String the_url = winnerPageUrl(lists.terms.get(i));
                    if (the_url.length() > 0) {
                        lostTerms++;
                        new FetchPageTask(this, (byte) 0).execute(the_url);
                    }
                }
            }
            // When nothing needed fetching, the check runs at once, which also re-enables the
            // button through the redraw.
            if (lostTerms == 0) {
                setInvoiceListsStatus();
            }
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with endFlurrySession in onStop, so each visible stretch opens and closes one
        // session.
        UiUtils.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        // Ends the session opened in onStart.
        super.onStop();
        UiUtils.endFlurrySession(this);
    }
}
