/*
 * Shows the winning numbers of each stored invoice term as a page in a ContentViewGroup. onCreate
 * reads semicolon-separated term codes from the GUIProfile preference "TERMLISTS", sorts them, and
 * for each inflates a page with a year-and-months header, the claim period, and a table built from
 * that term's stored prize map. loadPrizeMap parses the stored text into a map, and addLevelRow
 * adds each prize level as a two-column row with alternating backgrounds. The first page hides its
 * left button and the last its right; an empty TERMLISTS adds no pages.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tw.com.telvitro.ui.ContentViewGroup;

public class ViewInvoiceWinner extends Activity {
	private LinearLayout buttonBar;
	private LayoutInflater inflater;
	private ContentViewGroup contentGroup;
	SharedPreferences preferences;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.invoice_list);
		this.contentGroup = ((ContentViewGroup) findViewById(R.id.space));
		this.inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
		this.buttonBar = ((LinearLayout) findViewById(R.id.buttonbar));
		this.buttonBar.setVisibility(View.GONE);
		preferences = getSharedPreferences("GUIProfile", MODE_PRIVATE);
		prefsEditor = getSharedPreferences("GUIProfile", MODE_PRIVATE).edit();

		String term_lists = preferences.getString("TERMLISTS", "");
		if (term_lists.length() > 0) {
			String[] terms = term_lists.split(";");
			// A string sort, which for five-digit codes orders by year then month, e.g. "10104"
			// before "10106" before "10202".
			Arrays.sort(terms);

			int cnt = terms.length;
			int pos = 0;
			for (String term : terms) {
				View pageItem = this.inflater.inflate(R.layout.invoice_page_item, null);
				this.contentGroup.addView(pageItem);

				String period = "";
				String pageview = "";
				// term code: three-digit ROC year followed by the two-digit closing month
				if (term.length() == 5) {
					// Each even closing month maps to a fixed claim-period text; any other month
					// leaves period empty before it is formatted.
					String month = term.substring(3, 5);
					if (month.equals("02"))
						period = "4/6 - 7/5";
					else if (month.equals("04"))
						period = "6/6 - 9/5";
					else if (month.equals("06"))
						period = "8/6 - 11/5";
					else if (month.equals("08"))
						period = "10/6 - 1/5";
					else if (month.equals("10"))
						period = "12/6 - 3/5";
					else if (month.equals("12"))
						period = "2/6 - 5/5";

					period = String.format(getString(R.string.invoice_period), period);
					try {
						// E.g. "10112" gives y 2023 and m 12; "0" + "11" is "011", cut to its last
						// two characters "11", so the header gets "2023" and "11-12". A
						// non-numeric code throws and leaves the header empty.
						int y = Integer.parseInt(term.substring(0, 3)) + 1911;
						int m = Integer.parseInt(term.substring(3, 5));
						String start_month = "0" + String.valueOf(m - 1);
						start_month = start_month.substring(start_month.length() - 2);
						String end_month = term.substring(3, 5);
						pageview = String.format(getString(R.string.invoice_pageheader), String.valueOf(y), start_month + "-" + end_month);
								
					} catch (Exception e) {
						pageview = "";
					}
				}

				TextView top_subject = ((TextView) pageItem.findViewById(R.id.top_subject));
				top_subject.setText(pageview);				
				TextView winnerchance = ((TextView) pageItem.findViewById(R.id.winnerchance));
				winnerchance.setText(period);
				
				ListView list = (ListView) pageItem.findViewById(android.R.id.list);
				// The page shows the prize table in a scroller instead of the list.
				list.setVisibility(View.GONE);

				if (pos == 0) {
					((LinearLayout) pageItem.findViewById(R.id.btnLeft)).setVisibility(View.GONE);
				}
				if (pos == cnt - 1) {
					((LinearLayout) pageItem.findViewById(R.id.btnRight)).setVisibility(View.GONE);
				}
				
				ScrollView scroller = (ScrollView) pageItem.findViewById(R.id.winnertbl);
				scroller.setVisibility(View.VISIBLE);
				
				TableLayout tbl = (TableLayout) pageItem.findViewById(R.id.winnernum);
				// Stretching and shrinking every column makes the two columns share the full table
				// width.
				tbl.setStretchAllColumns(true);
				tbl.setShrinkAllColumns(true);
				
				final float scale = getResources().getDisplayMetrics().density;
				// 24 scaled by screen density and rounded, e.g. density 1.5 gives 36. It is passed
				// as the font size in pixels for rows that list actual numbers.
				int pixels = (int) (24 * scale + 0.5f);
				
				Map<String, String> winners = loadPrizeMap(term);				
				if (winners != null && winners.size() > 0) {
					
					// Starts at 1 so the first row is white and the rows then alternate with grey.
					int rowcnt = 1;
					if (winners.containsKey("SUPER")) {
						// Several numbers stored with ';' between them are put on separate lines
						// of one cell.
						addLevelRow(tbl, getString(R.string.invoice_level_super), winners.get("SUPER").replace(";", System.getProperty("line.separator")), pixels, rowcnt);
						rowcnt++;
					}
					if (winners.containsKey("SPECIAL")) {
						addLevelRow(tbl, getString(R.string.invoice_level_speical), winners.get("SPECIAL").replace(";", System.getProperty("line.separator")), pixels, rowcnt);
						rowcnt++;
					}
					if (winners.containsKey("FIRST")) {
						addLevelRow(tbl, getString(R.string.invoice_level_first), winners.get("FIRST").replace(";", System.getProperty("line.separator")), pixels, rowcnt);
						rowcnt++;
						// These rows list no numbers: each formats invoice_winner_tip2 with a
						// count falling from 7 to 3, and font size 0 keeps the default text size.
						addLevelRow(tbl, getString(R.string.invoice_level_second), String.format(getString(R.string.invoice_winner_tip2), "7", "7"), 0, rowcnt);
						rowcnt++;
						addLevelRow(tbl, getString(R.string.invoice_level_third), String.format(getString(R.string.invoice_winner_tip2), "6", "6"), 0, rowcnt);
						rowcnt++;
						addLevelRow(tbl, getString(R.string.invoice_level_fourth), String.format(getString(R.string.invoice_winner_tip2), "5", "5"), 0, rowcnt);
						rowcnt++;
						addLevelRow(tbl, getString(R.string.invoice_level_fifth), String.format(getString(R.string.invoice_winner_tip2), "4", "4"), 0, rowcnt);
						rowcnt++;
						addLevelRow(tbl, getString(R.string.invoice_level_sixth), String.format(getString(R.string.invoice_winner_tip2), "3", "3"), 0, rowcnt);
						rowcnt++;
					}
					if (winners.containsKey("SIXADDON")) {
						// As the last row, it leaves rowcnt unchanged.
						addLevelRow(tbl, getString(R.string.invoice_level_sixthaddon), winners.get("SIXADDON").replace(";", System.getProperty("line.separator")), pixels, rowcnt);						
					}				
				}
				
				pos++;
			}
		}
	}
	
	/**
	 * Builds a grey, left-aligned text that spans both table columns.
	 */
	private TextView createHeaderText(String value) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);		
		params.span = 2;

		TextView t = new TextView(this);
		t.setText(value);
		t.setTextColor(getResources().getColor(R.color.grey_color));
		t.setLayoutParams(params);
		t.setGravity(Gravity.LEFT);
		t.setPadding(5, 2, 5, 2);
		
		return t;
	}
	
	/**
	 * font_size is in pixels; 0 or less keeps the TextView's default size.
	 */
	private TextView createCellText(String value, int font_size) {
		TextView t = new TextView(this); 
		t.setText(value);
		
		if (font_size > 0)
			t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, font_size);
		
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		t.setLayoutParams(params);
		t.setGravity(Gravity.LEFT | Gravity.CENTER);	
		t.setPadding(5, 2, 5, 2);
		
		return t;
	}

	private void addLevelRow(TableLayout tbl, String level, String nums, int font_size, int row_idx) {
		TableRow row = new TableRow(this);
		// Even indexes get the grey background and odd ones white, e.g. row 1 white and row 2
		// grey.
		if (row_idx % 2 == 0)
			row.setBackgroundResource(R.color.grey_color);
		else
			row.setBackgroundResource(R.color.white);
			
		TextView level_text = createCellText(level, 0);
		TextView num_text = createCellText(nums, font_size);
		row.addView(level_text);
		row.addView(num_text);
		
		tbl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));					
	}

	/**
	 * Adds a row with one grey, left-aligned cell spanning both columns, coloured by the same
	 * even/odd rule as addLevelRow.
	 */
	private void addSectionHeader(TableLayout tbl, String text, int row_idx) {
		TableRow row = new TableRow(this);
		if (row_idx % 2 == 0)
			row.setBackgroundResource(R.color.grey_color);
		else
			row.setBackgroundResource(R.color.white);

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);		
		params.span = 2;

		TextView t = new TextView(this);
		t.setText(text);
		t.setTextColor(getResources().getColor(R.color.grey_color));
		t.setLayoutParams(params);
		t.setGravity(Gravity.LEFT);
		t.setPadding(5, 2, 5, 2);
		
		row.addView(t);
		tbl.addView(row,  new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}
	
	// Parses the stored "{KEY=value, KEY=value}" text of a term into a map.
	private Map<String, String> loadPrizeMap(String term_code) {
        // Returns null when no text is stored for the term, and the map built so far if parsing
        // throws.
        String output = preferences.getString("TERM_" + term_code, "");
        Map<String, String> aMap = null;
        if (output.length() > 0) {
            aMap = new HashMap<String, String>();
            try {
                // Splits on runs of braces, '=', ',' and spaces, e.g. "{SUPER=111, FIRST=2;3}"
                // gives "", "SUPER", "111", "FIRST", "2;3"; the leading "" from '{' is why the
                // loop starts at 1. Values cannot contain these characters, and an unpaired last
                // key throws, which the catch swallows.
                String regex = "[\\{\\}\\=\\, ]++";
                String[] resultStringArray = Pattern.compile(regex).split(output);
                for (int i = 1; i < resultStringArray.length; i = i + 2) {
                    aMap.put(resultStringArray[i], resultStringArray[i + 1]);
                }
            } catch (Exception e) {
            }
        }    	
    	return aMap;
    }
	
}
