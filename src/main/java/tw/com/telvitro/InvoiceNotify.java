/*
 * Lists stored invoices grouped by draw term, gets each term's prize numbers and marks which
 * invoices won. loadInvoices reads provider rows into parallel lists of terms and item groups and
 * collects winner lines, and renderPages turns each group into a page holding a list. fetchTerms
 * starts a TermFetchTask for every term with no stored prizes, counting them in pendingRequests.
 * saveTermResult stores each result in shared prefs and, once the count is back to zero, calls
 * checkWinners, which compares unchecked invoices with the prizes, writes each status to the
 * provider and renders again. pageData must be loaded before fetchTerms or checkWinners runs.
 */
package tw.com.telvitro;

import android.app.AlertDialog;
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

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import tw.com.telvitro.provider.InvoiceProvider;
import tw.com.telvitro.ui.ContentViewGroup;
import tw.com.telvitro.ui.UiUtils;

public class InvoiceNotify extends ActivityHelper implements View.OnClickListener{

	private static final int STATUS_0 = 0;
	private static final int STATUS_1 = 1;
	private static final int STATUS_2 = 2;
	private static final int STATUS_3 = 3;
	private static final int STATUS_4 = 4;
	
	private static final int SHOW_LEVEL_5 = 5;
	private static final int SHOW_LEVEL_6 = 6;
	private static final int SHOW_LEVEL_7 = 7;
	private static final int PRIZE_SIXTH = 8;
	
	/**
	 * Status values kept in PROPID_STATUS: 0 means not yet checked and -1 checked with no prize,
	 * while among positive values a lower number is a better prize, with PRIZE_SIXTH (8) above as
	 * the lowest. checkWinners relies on this order.
	 */
	private static final int PRIZE_UNMATCHED = -1;
	private static final int PRIZE_UNCHECKED = 0;
	private static final int PRIZE_SUPER = 1;
	private static final int PRIZE_SPECIAL = 2;
	private static final int PRIZE_FIRST = 3;
	private static final int PRIZE_SECOND = 4;
	private static final int PRIZE_THIRD = 5;
	private static final int PRIZE_FOURTH = 6;
	private static final int PRIZE_FIFTH = 7;
		
	private ContentViewGroup contentGroup = null;
	private LayoutInflater inflater = null;
	
	/**
	 * pages and groups are parallel lists: groups.get(i) holds the items of the term named by
	 * pages.get(i). Every renderPages call replaces this object.
	 */
	private InvoiceResult pageData = null;
	/**
	 * Winner lines of the form "number ( level )\n", rebuilt by each loadInvoices and appended to
	 * the dialog message.
	 */
	private List invoiceMessages = null;
	
	private LinearLayout buttonBar = null;
	private LinearLayout emptyView = null;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
   
	private Button doneButton = null;
	private Button viewWinnerButton = null;
   
	/**
	 * TermFetchTask requests still outstanding; checkWinners runs when this returns to 0.
	 */
	int pendingRequests = 0;
	
	/**
	 * After fetchTerms, these hold values from the last item of the last group it visited.
	 */
	String invoiceNumber = "";
	String invoiceDate = "";
	String invoiceAmount = "";
	String termPeriod = "";
	int winnerCount = 0;

	
	/**
	 * Show dialog boxes
	 */
	private AlertDialog buildResultDialog(String title, String message) {
		
		String winnerLines = "";
		
		for(int i=0;i< invoiceMessages.size(); i++){
			winnerLines += ((String)invoiceMessages.get(i)).toString();
		}				
		
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message + winnerLines);
		builder.setPositiveButton("OK", new OkListener(this));
		
		return builder.create();
	}
	
	/**
	 * Read the stored term prizes from shared prefs and parse them into a map
	 */
	private Map parseTermPrizes(String keyName){
		// saveTermResult stores prizes as Map.toString() text under "TERM_" plus the term; a
		// missing key reads as "" and gives null.
		String prizeStr = prefs.getString("TERM_"+keyName, "");
		String[] prizeSplit;
		
		if(prizeStr.length()<=0){
			return null;
		}else{
			Map m = new HashMap<String, String>();
			try{ 
				// Splitting on runs of braces, '=', commas and spaces yields a leading empty piece
				// followed by key, value pairs, e.g. "{SUPER=12345678, FIRST=1;2}" becomes ["",
				// "SUPER", "12345678", "FIRST", "1;2"]. That is why the loop starts at 1 and steps
				// by 2, and since ';' is not a delimiter, number lists stay whole.
				prizeSplit = Pattern.compile("[\\{\\}\\=\\, ]++").split(prizeStr);
				
				for(int i=1;i<prizeSplit.length;i+=2){
					m.put(prizeSplit[i], prizeSplit[i+1]);
				}
			}catch(Exception e){
			}
			
			// A parse error is swallowed, and whatever pairs were read before it are returned.
			return m;
		}
	}
	
	/**
	 * Read invoices from db
	 */
	private InvoiceResult loadInvoices() {
		Cursor cursor = null;
		String winnerLevel = "";
		// The counter and messages are reset so each load describes only the rows read now.
		winnerCount = 0;
		invoiceMessages.clear();
		
		try{
			// Rows come sorted by term, so each term's rows are contiguous and can be grouped in
			// one pass. Columns are read by index: 1 is the invoice number, 2 the term, 7 the
			// status.
			// TWeInvoice holds NO, number, term and status: the date and amount columns read as
			// null, and the status stays at index 7.
			cursor = getContentResolver().query(InvoiceProvider.INVOICE_URI, InvoiceProvider.INVOICE_COLUMNS, null, null, "PROPID_TERM,PROPID_STATUS DESC "+",NO");
			
			if(cursor!=null){
				List<String> invoPages = new ArrayList<String>();					
				List<List<InvoiceItem>> invoGroup = new ArrayList<List<InvoiceItem>>();		
				List<InvoiceItem> invoRecord = null;
				List<String> existInvoice = new ArrayList<String>();
				
				String currentTerm = "";
				String term = "";
				
				cursor.moveToFirst();
				
				while(!cursor.isAfterLast()){
					
					// Only the first row for each invoice number is used; later duplicates are
					// neither grouped nor counted.
					if(!existInvoice.contains(cursor.getString(1))){
						existInvoice.add(cursor.getString(1));
					}else{
						cursor.moveToNext();
						continue;
					}
										
					InvoiceItem invoItem = new InvoiceItem(
							this, 
							cursor.getString(0),
							cursor.getString(1),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getInt(7)
					);
					
					// Unchecked (0) and unmatched (-1) rows add no message; a row with any other
					// status adds one winner line and increments winnerCount.
					if( cursor.getInt(7)!=PRIZE_UNCHECKED &&
						cursor.getInt(7)!=PRIZE_UNMATCHED){
						
						if(cursor.getInt(7)==PRIZE_SUPER){
							winnerLevel = this.getString(R.string.invoice_level_super);
						}else if(cursor.getInt(7)==PRIZE_SPECIAL){
							winnerLevel = this.getString(R.string.invoice_level_speical);
						}else if(cursor.getInt(7)==PRIZE_FIRST){
							winnerLevel = this.getString(R.string.invoice_level_first);
						}else if(cursor.getInt(7)==PRIZE_SECOND){
							winnerLevel = this.getString(R.string.invoice_level_second);
						}else if(cursor.getInt(7)==PRIZE_THIRD){
							winnerLevel = this.getString(R.string.invoice_level_third);
						}else if(cursor.getInt(7)==PRIZE_FOURTH){
							winnerLevel = this.getString(R.string.invoice_level_fourth);
						}else if(cursor.getInt(7)==PRIZE_FIFTH){
							winnerLevel = this.getString(R.string.invoice_level_fifth);
						}else if(cursor.getInt(7)==PRIZE_SIXTH){
							winnerLevel = this.getString(R.string.invoice_level_sixth);
						}
						invoiceMessages.add(
								cursor.getString(1) + 
									" ( "+winnerLevel+" )" +
								"\n"
						);
						
						++winnerCount;
											
					}
												
					term = cursor.getString(2);
					//如果開獎期別改變
					if(currentTerm.compareTo(term)!=0) {
						// A new term adds a page title and closes the previous term's item list,
						// so invoPages and invoGroup grow in step.
						invoPages.add(term);
						if(currentTerm.length()>0){
							invoGroup.add(invoRecord);
							invoRecord = null;
						}
						currentTerm = term;
					}						
											
					if(invoRecord==null)
						invoRecord = new ArrayList<InvoiceItem>();
					
					invoRecord.add(invoItem);
					cursor.moveToNext();
				}	
				
				cursor.close();
				// The last term's list is never closed inside the loop, so it is added here.
				if((invoRecord)!=null){
					if(invoRecord.size()>0){		
						invoGroup.add(invoRecord);
					}
				}
			
				return new InvoiceResult(this, invoPages, invoGroup);
			}else{
				return null;
			}
			
		}catch(Exception e){
			// On any failure the counter is reset and null is returned, after finally closes the
			// cursor.
			winnerCount = 0;
		}finally{
			if(cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		} 
		
		return null;
		
	}	
	
	/**
	 * Render pages
	 */
	private void renderPages(boolean fetchTerm){
		String subNote = "";
		String pageTitle = "";
		List<InvoiceItem> currentData = null;
		View itemView = null;
		
		if(fetchTerm==true) {
			// Re-enables the button that onClick disabled before fetching.
			doneButton.setEnabled(true);
		}
		
		pageData = loadInvoices();
		if(pageData!=null){
			contentGroup.removeAllViews();
			//create dynamic invoice collection and page views
			//從Page的最後開始做，所以印刷時間越晚，出現在越前面
			for(int i=pageData.pages.size()-1; i>=0; i--){
				itemView = inflater.inflate(R.layout.invoice_page_item, null);
				contentGroup.addView(itemView);
				
				pageTitle = (String)pageData.pages.get(i);
				subNote = "";
				
				// A five-character term splits into a three-digit year (shown plus 1911) and a
				// two-digit month. The heading uses the previous month and this one, so month "02"
				// gives "01-02" and "12" gives "11-12". A non-numeric term throws, and the raw
				// title is kept.
				if(pageTitle.length()==5){
					try{
						String newPageTitle = "";
						String prefix = pageTitle.substring(3, 5);
						
						// Each even month maps to a fixed period string; any other month leaves it
						// empty before formatting.
						if(prefix.equals("02")){
							subNote = "4/6 - 7/5";
						}else if(prefix.equals("04")){
							subNote = "6/6 - 9/5";
						}else if(prefix.equals("06")){
							subNote = "8/6 - 11/5";
						}else if(prefix.equals("08")){
							subNote = "10/6 - 1/5";
						}else if(prefix.equals("10")){
							subNote = "12/6 - 3/5";
						}else if(prefix.equals("12")){
							subNote = "2/6 - 5/5";
						}
						subNote = String.format(this.getString(R.string.invoice_period), subNote);
						
						// After a fetch, a term that still has no stored prizes shows the
						// no-winner text instead of its period.
						if(fetchTerm && prefs.getString("TERM_"+pageTitle, "").equals("")){
							subNote = this.getString(R.string.invoice_nowinner_num);
						}
						
						int year = Integer.parseInt(pageTitle.substring(0, 3))+1911;										
						String month = ("0" + String.valueOf(Integer.parseInt(pageTitle.substring(3, 5))-1));
						month = month.substring(month.length()-2) +"-"+pageTitle.substring(3, 5);
						newPageTitle = String.format(this.getString(R.string.invoice_pageheader), String.valueOf(year), month );

						pageTitle = newPageTitle;
					}catch(Exception e){
						
					}
				}
				
				((TextView)itemView.findViewById(R.id.top_subject)).setText(""+pageTitle+" ("+String.valueOf( ((List)pageData.groups.get(i)).size() )+")");
				((TextView)itemView.findViewById(R.id.sub_title)).setText(subNote);
				
				ListView lv = (ListView)itemView.findViewById(android.R.id.list);
				lv.setAdapter(new InvoiceListAdapter(this, this, (List)pageData.groups.get(i)));

				ContentResolver resolver = this.getContentResolver();
				currentData = (List)pageData.groups.get(i);
				
				// Each page's listener is given that page's own item list and the resolver.
				lv.setOnItemClickListener(new InvoiceItemClickListener(this, currentData, resolver));
				
				//hide left and right navigation buttons if current page is first or last
				if(i==0){
					((LinearLayout)itemView.findViewById(R.id.btnRight)).setVisibility(View.GONE);
				}
				
				// Pages are added from the last index down, so index size-1 is the first page
				// added and index 0 the last.
				if(i==(pageData.pages.size()-1)){
					((LinearLayout)itemView.findViewById(R.id.btnLeft)).setVisibility(View.GONE);
				}
			}	
			
			//hide page if pageData contains no data
			if(pageData.pages.size()<=0){
				// With no terms, the content group, the button bar and both buttons are hidden,
				// leaving only the empty view.
				this.contentGroup.setVisibility(View.GONE);
				buttonBar.setVisibility(View.GONE);
				doneButton.setVisibility(View.GONE);
				viewWinnerButton.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}


		}

	}
	
	/**
	 * Using the query to retrieve term result
	 */
	private void fetchTerms(){
		
		for(int i=0;i< pageData.pages.size();i++){
			
			//assign term information for termFetchTask and invoiceItem
			termPeriod = (String)pageData.pages.get(i);

			for(InvoiceItem item : ((List<InvoiceItem>)pageData.groups.get(i))){
				invoiceNumber = item.getInvoiceNumber().replace("-", "");
				invoiceDate = item.getDate();
				invoiceAmount = item.getAmount();				
			}			
				
			// Only terms without stored prizes are requested. Each request is counted before it
			// starts, so the replies can tell when the last one is done.
			if( (prefs.getString("TERM_"+(String)pageData.pages.get(i), "")).equals("") && (termPeriod.length()>0)){
				++pendingRequests;
				new TermFetchTask(this).execute(new String[] { this.termPeriod });
			}										
		}
											
		// When every term is already stored, no task runs and the check happens now,
		// synchronously.
		if(pendingRequests==0){
			checkWinners();
		}
		
	}
	
	/**
	 * Callback from the TermFetchTask
	 */
	@SuppressWarnings("unchecked")
	void saveTermResult(String jsonResult){
		
		try{
			JSONObject metaData;
			Map m = new HashMap<String, String>();
			
			metaData = InvoiceApi.parseResult(jsonResult);
			
			if(metaData!=null){
				String code = metaData.getString("code");
				String invoYM = metaData.getString("invoYm");
				
				//if fetch term is success, 
				if(code.equals("200")){ 
					
					String superPrize = InvoiceApi.getSuperPrize();
					String specialPrize = InvoiceApi.getSpecialPrize();
					String f1 = InvoiceApi.getFirstPrize1();
					String f2 = InvoiceApi.getFirstPrize2();
					String f3 = InvoiceApi.getFirstPrize3();
					String s1 = InvoiceApi.getSixAddon1();
					String s2 = InvoiceApi.getSixAddon2();
					String s3 = InvoiceApi.getSixAddon3();
					
					m.put("SUPER", superPrize);
					m.put("SPECIAL", specialPrize);
					// Lists are joined with ';' because parseTermPrizes does not split on it and
					// checkWinners does; empty numbers are left out.
					m.put("FIRST", (f1+";"+f2+";"+f3).replaceAll(";+", ";").replaceAll("^;|;$", ""));	
					m.put("SIXADDON", (s1+";"+s2+";"+s3).replaceAll(";+", ";").replaceAll("^;|;$", ""));	
					
					// The record is keyed by the term named in the response, which must equal a
					// page title for checkWinners to find it.
					String recordName = "TERM_" + invoYM;
					
					// Map.toString() produces the "{KEY=value, ...}" text that parseTermPrizes
					// splits.
					prefsEditor.putString(recordName, m.toString());
					String termLists = "";
					termLists = prefs.getString("TERMLISTS", "");	
					// TERMLISTS is a ';'-separated list of fetched terms, each once.
					if(!(";"+termLists+";").contains(";"+invoYM+";")){
						// The first term is written without a leading separator.
						termLists = (termLists.length()>0)? (termLists+";") :termLists;
						prefsEditor.putString("TERMLISTS",termLists+ invoYM);
					}
					// commit writes synchronously, so the winner check below reads the new prizes.
					prefsEditor.commit();
				}
			}
			
		}catch(Exception e){
			
		}
		
		// Decremented even after a failed or unparsable response, so checkWinners still runs once
		// the last request returns.
		--pendingRequests;
		
		if(pendingRequests==0){
			checkWinners();
		}
	}
	
	/**
	 * Check to see if getting the term result is a winning result
	 */
	final void checkWinners(){
		ContentResolver resolver = this.getContentResolver();
		Map m = null;
		
		for(int i=0; i< pageData.pages.size();i++){
						
			// Prizes are looked up by page title, so a term with nothing stored is skipped and its
			// items stay unchecked.
			m = parseTermPrizes((String) pageData.pages.get(i));		
			
			if(m==null || m.size()<=0) continue;
			
			for(InvoiceItem item : ((List<InvoiceItem>)pageData.groups.get(i))){			
				// Only unchecked items are tested, so results that are already stored are never
				// overwritten.
				if(item.getStatus()!=PRIZE_UNCHECKED)
					continue;
				
				//檢查特別獎
				if(m.containsKey("SUPER")){						
					for( String n : ((String)m.get("SUPER")).split(";")){
						if ( item.getInvoiceNumber().substring(3).equals(n) ){
							item.setStatus(PRIZE_SUPER);
						}
					}
				}
				//檢查特獎
				if(m.containsKey("SPECIAL") && item.getStatus()==PRIZE_UNCHECKED){								
					for( String n : ((String)m.get("SPECIAL")).split(";")){
						if ( item.getInvoiceNumber().substring(3).equals(n) ){
							item.setStatus(PRIZE_SPECIAL);
						}
					}
				}
				//檢查頭獎
				if(m.containsKey("FIRST") && item.getStatus()==PRIZE_UNCHECKED){
					for( String n : ((String)m.get("FIRST")).split(";")){									
						// A later number keeps a better status found.
						int found = item.getStatus();
						// Each step drops one more leading character from both sides. Given
						// "12345678" from index 3 and the prize "99345678", the comparisons at
						// indices 3 and 4 fail, then "345678" equals n.substring(2), so the item
						// gets PRIZE_THIRD.
						if ( item.getInvoiceNumber().substring(3).equals(n) ){
							item.setStatus(PRIZE_FIRST);						
						}else if ( item.getInvoiceNumber().substring(4).equals( n.substring(1)) ){
							item.setStatus(PRIZE_SECOND);
						}else if ( item.getInvoiceNumber().substring(5).equals( n.substring(2)) ){
							item.setStatus(PRIZE_THIRD);
						}else if ( item.getInvoiceNumber().substring(6).equals( n.substring(3)) ){
							item.setStatus(PRIZE_FOURTH);
						}else if ( item.getInvoiceNumber().substring(7).equals( n.substring(4)) ){
							item.setStatus(PRIZE_FIFTH);
						}else if ( item.getInvoiceNumber().substring(8).equals( n.substring(5)) ){
							item.setStatus(PRIZE_SIXTH);
						}
						// For example, a status of 5 (third) followed by a match giving 7 (fifth)
						// is restored to 5.
						if(found!=PRIZE_UNCHECKED && found<item.getStatus()){
							item.setStatus(found);
						}
					}
				
				}	
				//檢查六合兌獎
				if(m.containsKey("SIXADDON") && item.getStatus()==PRIZE_UNCHECKED){
					for( String n : ((String)m.get("SIXADDON")).split(";")){									
						// The extra list compares the number from index 8 with the whole listed
						// number and also yields PRIZE_SIXTH.
						if ( item.getInvoiceNumber().substring(8).equals(n) ){
							item.setStatus(PRIZE_SIXTH);						
						}
					}
				
				}	
				// Anything still unchecked becomes unmatched, so later runs skip it.
				if(item.getStatus()==PRIZE_UNCHECKED) {
					item.setStatus(PRIZE_UNMATCHED);
				}
				
				ContentValues cv = new ContentValues();
				cv.put("PROPID_STATUS", Integer.valueOf(item.getStatus()));
				// Each status is written back by the item's NO key, one update per item.
				resolver.update(InvoiceProvider.INVOICE_URI, cv, "NO =?", new String[]{item.getNo()});
			}				
		}
		
		// Reloading from the provider rebuilds invoiceMessages and winnerCount from the statuses
		// just written.
		renderPages(true);
	}
	
	/**
	 * Looks up the history record for the given number and opens it in ResultView
	 */
	public final void openHistoryResult(final ContentResolver resolver, final String no) {
		Cursor c = null;
		String decodeString = "";
		String lastType = "";
		String colno = no;
		
		try{
			c = resolver.query(InvoiceProvider.HISTORY_URI, null, "PROPID_NO = ? ", new String[] {
				no
			}, null);
			
			if(c!=null){
				c.moveToFirst();
				// When several history rows share the number, the values of the last row read are
				// used; with no rows, empty strings are passed on.
				while (!c.isAfterLast()) {
					lastType = c.getString(4);
					decodeString = c.getString(6);
					c.moveToNext();
				}
				
				c.close();
			}else{
				decodeString = "";
				lastType = "";
			}
			
		}catch(Exception e){
			
		}finally{
			if(c!=null && !c.isClosed()) {
				c.close();
			}
			c = null;
		}
		
		Bundle passBundle = new Bundle();
		
		// The bundle marks the result as opened from history and from the invoice list, and passes
		// the number as DB_COLNO.
		passBundle.putString("BARCODE_TYPE", lastType);
		passBundle.putString("DECODE_STRING", decodeString);
		passBundle.putBoolean("FROM_HISTORY", true);	
		passBundle.putString("DB_COLNO", colno);
		passBundle.putBoolean("FROM_INVOICE", true);
			
		UiUtils.launchActivityWithExtras(this, ResultView.class.getName(), passBundle);
	}

	/**
	 * Define onclickListener for doneButton and viewWinnerButton
	 */
	@Override
	public void onClick(View v) {
		
		// The tracker is given this activity as its context before a view is sent.
		EasyTracker.getInstance().setContext(this);
		
		switch(v.getId()){
		case R.id.btn_done:
			EasyTracker.getTracker().sendView("eInvoiceList_Btn_Done");
			// The button stays disabled until renderPages(true) runs after the winner check.
			v.setEnabled(false);
			fetchTerms();
			break;
		case R.id.btn_viewwinner:
			EasyTracker.getTracker().sendView("eInvoiceList_Btn_ViewWinner");
			String termListStr = prefs.getString("TERMLISTS", "");
			// TERMLISTS is non-empty only after at least one term result has been stored, and only
			// then does the winner screen open.
			if(termListStr.length()>0){
				UiUtils.launchActivity(this, ViewInvoiceWinner.class.getName());	
			}else{
				Toast.makeText(this, R.string.invoice_nowinner_num, Toast.LENGTH_SHORT).show();
			}
			break;
		}		
	}

	/**
	 * Creates activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.invoice_notify);
	    UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);

	    buttonBar = (LinearLayout)findViewById(R.id.buttonbar);
	    emptyView = (LinearLayout)findViewById(R.id.initempty);
		contentGroup = (ContentViewGroup)findViewById(R.id.space);		
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		doneButton = (Button)findViewById(R.id.btn_done);
		viewWinnerButton = (Button)findViewById(R.id.btn_viewwinner);		
		doneButton.setOnClickListener(this);
		viewWinnerButton.setOnClickListener(this);
		// The reader and the editor use the same "GUIProfile" file that fetchTerms, saveTermResult
		// and checkWinners share.
		prefs = this.getSharedPreferences("GUIProfile", MODE_PRIVATE);
		prefsEditor = this.getSharedPreferences("GUIProfile", MODE_PRIVATE).edit();
		invoiceMessages = new ArrayList();
		invoiceMessages.clear();
		winnerCount = 0;	
		
		// The first render leaves the done button's state alone, and fetchTerms then works on the
		// pageData built here.
		renderPages(false);
		fetchTerms();
		
		try{
			// If fetchTerms checked synchronously, the messages include the new winners; otherwise
			// they hold winners that were already stored.
			if(invoiceMessages.size()>0){
				this.buildResultDialog(this.getString(R.string.invwidgets_dialog_title), this.getString(R.string.invwidgets_dialog_txt)).show();;
			}
		}catch(RuntimeException e){
		}
	}

	@Override
    protected void onStart() {
       super.onStart();
       // Opens the analytics session that onStop closes.
       UiUtils.startFlurrySession(this);
    }
   
    @Override
    protected void onStop() {
       super.onStop();
       UiUtils.endFlurrySession(this);
    }	
}
