/*
 * Builds a three-section list of share actions and turns a tapped item's type code into the
 * matching picker or editor screen. onCreate creates the analytics tracker, wires the history
 * button, fills the parallel headers and sections lists with ShareTabEntry-wrapped ActionItems,
 * and hands both lists to ShareSectionAdapter. Item clicks go to a ShareTabItemClickListener that
 * is given this activity. runShareAction records and dispatches a page view before each launch. An
 * OK result with request code 2 passes the picked content and title on to the QR encoder screen,
 * and onStart/onStop bracket an analytics session and flush the tracker.
 */
package tw.com.telvitro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.create.ApplicationPicker;
import tw.com.telvitro.create.BookmarkPicker;
import tw.com.telvitro.create.ContactsPicker;
import tw.com.telvitro.create.EditContentActivity;
import tw.com.telvitro.create.EditEventActivity;
import tw.com.telvitro.create.EditLocationActivity;
import tw.com.telvitro.create.MyProfile;
import tw.com.telvitro.ui.ActionItem;
import tw.com.telvitro.ui.ScreenRegistry;
import tw.com.telvitro.ui.SectionListView;
import tw.com.telvitro.ui.UiUtils;

/**
 * Share Tab
 * Lists the kinds of content that can be shared and opens the matching picker or editor.
 */
public class ShareTab extends ActivityHelper implements View.OnClickListener {
    
	/**
	 * Holds the same value, 2, as TYPE_BOOKMARK, so it matches the same switch cases as
	 * TYPE_BOOKMARK.
	 */
	protected static final int TYPE_BOOKMARK_ALIAS = 2;
	/**
	 * Created in onCreate. runShareAction dereferences it without a check, so share actions must
	 * only run after onCreate, while onStop tests it for null.
	 */
	GoogleAnalyticsTracker tracker;	
	/**
	 * Type codes carried by each ActionItem and switched on in runShareAction. A code with no case
	 * there starts nothing and logs nothing.
	 */
	private static final int TYPE_CONTACT = 1;
	private static final int TYPE_BOOKMARK = 2;
	private static final int TYPE_APP = 3;
	private static final int TYPE_CLIPBOARD = 4;
	private static final int TYPE_TEXT = 5;
	private static final int TYPE_PROFILE = 6;
	private static final int TYPE_LOCATION = 7;
	private static final int TYPE_SMS = 8;
	private static final int TYPE_EMAIL = 9;
	private static final int TYPE_CALENDAR = 10;
	private static final int TYPE_TEL = 11;

	private SectionListView sectionList;
	ShareSectionAdapter adapter;
    /**
     * Raw list with one empty-string header per section. Its size must stay equal to the size of
     * sections, so headers.get(i) labels sections.get(i).
     */
    private List headers;
    /**
     * Raw list of sections. Each section is a List of ShareTabEntry, in display order.
     */
    private List sections;
	
	/**
	 * Each branch tracks a page view and dispatches it immediately, then opens a screen. For
	 * example, type 3 logs ACTION_SHARE_APP and opens ApplicationPicker.
	 */
	void runShareAction(int type) {
		TelviTroApplication.getInstance();
		TelviTroApplication.isDebug();
		
		switch(type) {
		case TYPE_APP:			
			tracker.trackPageView("ACTION_SHARE_APP");
			tracker.dispatch();
			UiUtils.launchActivity(this, ApplicationPicker.class.getName());
			break;
		case TYPE_BOOKMARK:
			tracker.trackPageView("ACTION_SHARE_BOOKMARK");
			tracker.dispatch();
			UiUtils.launchActivity(this, BookmarkPicker.class.getName());
			break;
		// These four types all open ContactsPicker and differ only in the template_type extra. For
		// example, TYPE_SMS (8) sends "template/sms".
		case TYPE_CONTACT:
		case TYPE_SMS:
		case TYPE_EMAIL:
		case TYPE_TEL:
			Intent intent = new Intent(ShareTab.this, ContactsPicker.class);
			
			// Only the four outer cases can reach this inner switch, so exactly one template_type
			// is set before the single startActivity below.
			switch(type) {
			case TYPE_CONTACT:
				tracker.trackPageView("ACTION_SHARE_CONTACT");
				tracker.dispatch();
				intent.putExtra("template_type", "template/contacts");
				break;
			case TYPE_SMS:
				tracker.trackPageView("ACTION_SHARE_SMS");
				tracker.dispatch();
				intent.putExtra("template_type", "template/sms");
				break;
			case TYPE_EMAIL:
				tracker.trackPageView("ACTION_SHARE_EMAIL");
				tracker.dispatch();
				intent.putExtra("template_type", "template/email");
				break;
			case TYPE_TEL:
				tracker.trackPageView("ACTION_SHARE_TEL");
				tracker.dispatch();
				intent.putExtra("template_type", "template/tel");
				break;
			}
			
			startActivity(intent);
			break;
		case TYPE_CLIPBOARD:
			tracker.trackPageView("ACTION_SHARE_CLIPBOARD");
			tracker.dispatch();
			// Uses the older android.text.ClipboardManager API, which offers hasText and getText.
			ClipboardManager cm = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
			// Only clipboard text is forwarded. It opens the same free-text editor as TYPE_TEXT,
			// prefilled through extra_note.
			if(cm.hasText()) {
				Intent clipboardIntent = new Intent(ShareTab.this, EditContentActivity.class);
				clipboardIntent.putExtra("template_type", "template/freetext");
				clipboardIntent.putExtra("extra_note", cm.getText().toString());
				startActivity(clipboardIntent);
			} else {
				// With nothing on the clipboard, a toast explains why and no screen opens.
				Toast.makeText(this, getText(R.string.share_clipboard_empty).toString(), 500).show();
			}			
			break;
		case TYPE_TEXT:
			tracker.trackPageView("ACTION_SHARE_TEXT");
			tracker.dispatch();
			// Same editor and template as the clipboard case, but with no extra_note, so the
			// editor starts empty.
			Intent freeTextIntent = new Intent(ShareTab.this, EditContentActivity.class);
			freeTextIntent.putExtra("template_type", "template/freetext");
			startActivity(freeTextIntent);			
			break;
		case TYPE_PROFILE:	
			tracker.trackPageView("ACTION_SHARE_PROFILE");
			tracker.dispatch();
			UiUtils.launchActivity(this, MyProfile.class.getName());			
			break;
		case TYPE_LOCATION:
			tracker.trackPageView("ACTION_SHARE_LOCATION");
			tracker.dispatch();
			UiUtils.launchActivity(this,EditLocationActivity.class.getName());
			break;
		case TYPE_CALENDAR:
			tracker.trackPageView("ACTION_SHARE_CALENDAR");
			tracker.dispatch();
			UiUtils.launchActivity(this,EditEventActivity.class.getName());
			break;
		}
	}

	/**
	 * Packs the data and title into a Bundle, fixes the code type to QR, and opens Encoder with
	 * it. It is called only from onActivityResult.
	 */
	private void launchEncoder(String data, String title) {
		Bundle extras = new Bundle();
		extras.putString("ENCODER_DATA", data);		
		extras.putString("ENCODER_TITLE", title);
		extras.putInt("ENCODER_CODETYPE", Encoder.MODE_QR_CODE);		
		UiUtils.launchActivityWithExtras(this, Encoder.class.getName() ,extras);
	}

    /**
     * Rebuilds the same three sections that onCreate builds inline. Both lists are cleared first,
     * so a repeated call replaces the entries instead of appending to them.
     */
    private void buildSections() {
    	headers.clear();
    	// Three empty headers, one for each section added below.
    	headers.add("");
    	headers.add("");
    	headers.add("");
    	sections.clear();
    	    	    	
    	ActionItem contact = new ActionItem(
    			getText(R.string.share_contact).toString(), 
    			getText(R.string.contact_desc).toString(), 
    			getResources().getDrawable(R.drawable.contact), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_CONTACT);
    	
    	ActionItem bookmark = new ActionItem(
    			getText(R.string.share_bookmark).toString(), 
    			getText(R.string.bookmark_desc).toString(), 
    			getResources().getDrawable(R.drawable.bookmark),
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_BOOKMARK);
    	
    	ActionItem app = new ActionItem(
    			getText(R.string.share_app).toString(), 
    			getText(R.string.app_desc).toString(), 
    			getResources().getDrawable(R.drawable.icon), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_APP);    	
    	
    	ActionItem clipboard = new ActionItem(
    			getText(R.string.share_clipboard).toString(), 
    			getText(R.string.clipboard_desc).toString(), 
    			getResources().getDrawable(R.drawable.paste), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_CLIPBOARD);
    	
    	ActionItem text = new ActionItem(
    			getText(R.string.share_text).toString(), 
    			getText(R.string.text_desc).toString(), 
    			getResources().getDrawable(R.drawable.note), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_TEXT);
    	
    	ActionItem contactProfile = new ActionItem(
    			getText(R.string.share_profile).toString(), 
    			getText(R.string.profile_desc).toString(), 
    			getResources().getDrawable(R.drawable.ic_launcher_shortcut_contact), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_PROFILE);
    	
    	ActionItem location = new ActionItem(
    			getText(R.string.share_location).toString(), 
    			getText(R.string.location_desc).toString(), 
    			getResources().getDrawable(R.drawable.maps), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_LOCATION);
    	
    	ActionItem sms = new ActionItem(
    			getText(R.string.share_sms).toString(), 
    			getText(R.string.sms_desc).toString(), 
    			getResources().getDrawable(R.drawable.sms), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_SMS);
    	
    	ActionItem email = new ActionItem(
    			getText(R.string.share_email).toString(), 
    			getText(R.string.email_desc).toString(), 
    			getResources().getDrawable(R.drawable.email), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_EMAIL);
    	
    	ActionItem calendar = new ActionItem(
    			getText(R.string.share_calendar).toString(), 
    			getText(R.string.calendar_desc).toString(), 
    			getResources().getDrawable(R.drawable.calendar), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_CALENDAR);
    	
    	ActionItem tel = new ActionItem(
    			getText(R.string.share_tel).toString(), 
    			getText(R.string.tel_desc).toString(), 
    			getResources().getDrawable(R.drawable.tel), 
    			getResources().getDrawable(R.drawable.arrow), 
    			TYPE_TEL);    	
    	
        // Display order within a section follows these add calls, not the type codes. Section 1
        // shows contact, app, bookmark, tel.
        List page1 = new ArrayList();
		page1.add(new ShareTabEntry(contact));
		page1.add(new ShareTabEntry(app));
		page1.add(new ShareTabEntry(bookmark));
		page1.add(new ShareTabEntry(tel));
    	sections.add(page1);		    	
    	
    	List page2 = new ArrayList();
		page2.add(new ShareTabEntry(sms));
		page2.add(new ShareTabEntry(email));
		page2.add(new ShareTabEntry(location));
		page2.add(new ShareTabEntry(calendar));
    	sections.add(page2);

    	List page3 = new ArrayList();
		page3.add(new ShareTabEntry(clipboard));
		page3.add(new ShareTabEntry(text));
		page3.add(new ShareTabEntry(contactProfile));
    	sections.add(page3);    	
    }        
    
    /**
     * Any non-OK result is ignored. Only request code 2 is handled, and it expects data to carry
     * PICK_CONTENT and PICK_TITLE extras.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK) {
			return;
		}
		
		switch(requestCode) {
		case TYPE_BOOKMARK:
			// If the Intent or its extras are missing, this dereference throws.
			String bookmark = data.getExtras().getString("PICK_CONTENT");
			String title = data.getExtras().getString("PICK_TITLE");
			launchEncoder(bookmark,title);			
			break;
		}
	}	
	
	/**
	 * Only the history button is handled. It opens HistoryTab with an empty search word and
	 * DATA_SRC "c".
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnhisoty:
			Bundle extras = new Bundle();
			extras.putString("SEARCH_WORD", "");		
			extras.putString("DATA_SRC", "c");			
			UiUtils.launchActivityWithExtras(this, HistoryTab.class.getName(), extras);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker is created first, because runShareAction and onStop both rely on it.
		tracker = UiUtils.createAnalyticsTracker(this);
		setContentView(R.layout.share);
		
		// R.layout.share must give android.R.id.list the SectionListView type, or this cast throws
		// ClassCastException.
		sectionList = ((SectionListView) findViewById(android.R.id.list));
		this.findViewById(R.id.btnhisoty).setOnClickListener(this);

    	// Both lists must exist before they are filled below and before the adapter receives them.
    	headers = new ArrayList();
        sections = new ArrayList();
        
        UiUtils.startSync(this);		
        
    	// Clearing the new lists and adding three headers keeps the header count equal to the
    	// three sections added later.
    	headers.clear();
    	headers.add("");
    	headers.add("");
    	headers.add("");
    	sections.clear();
    	
    	// These temporaries are reassigned before each ActionItem. Every item takes the values set
    	// just before its constructor, and the arrow drawable is reloaded each time.
    	String topTitle = null, topDesc = null;
    	Drawable topIcon = null, topArrow = null;	    	    	
    	
    	topTitle = getText(R.string.share_contact).toString();
    	topDesc = getText(R.string.contact_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.contact);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem contact = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_CONTACT);

    	topTitle = getText(R.string.share_bookmark).toString();
    	topDesc = getText(R.string.bookmark_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.bookmark);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem bookmark = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_BOOKMARK);

    	topTitle = getText(R.string.share_app).toString();
    	topDesc = getText(R.string.app_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.icon);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem app = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_APP);

    	topTitle = getText(R.string.share_clipboard).toString();
    	topDesc = getText(R.string.clipboard_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.paste);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem clipboard = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_CLIPBOARD);

    	topTitle = getText(R.string.share_text).toString();
    	topDesc = getText(R.string.text_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.note);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem text = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_TEXT);
    	
    	topTitle = getText(R.string.share_profile).toString();
    	topDesc = getText(R.string.profile_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.ic_launcher_shortcut_contact);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem profile = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_PROFILE);
    	
    	topTitle = getText(R.string.share_location).toString();
    	topDesc = getText(R.string.location_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.maps);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem location = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_LOCATION);

    	topTitle = getText(R.string.share_sms).toString();
    	topDesc = getText(R.string.sms_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.sms);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem sms = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_SMS);

    	topTitle = getText(R.string.share_email).toString();
    	topDesc = getText(R.string.email_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.email);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem email = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_EMAIL);

    	topTitle = getText(R.string.share_calendar).toString();
    	topDesc = getText(R.string.calendar_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.calendar);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem calendar = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_CALENDAR);

    	topTitle = getText(R.string.share_tel).toString();
    	topDesc = getText(R.string.tel_desc).toString();
    	topIcon = getResources().getDrawable(R.drawable.tel);
    	topArrow = getResources().getDrawable(R.drawable.arrow);
    	
    	ActionItem tel = new ActionItem(topTitle, topDesc, topIcon, topArrow, TYPE_TEL);    	
    	
        // Same section contents and order as in buildSections: 4, 4 and 3 entries.
        List page1 = new ArrayList();
		page1.add(new ShareTabEntry(contact));
		page1.add(new ShareTabEntry(app));
		page1.add(new ShareTabEntry(bookmark));
		page1.add(new ShareTabEntry(tel));
    	sections.add(page1);		    	
    	
    	List page2 = new ArrayList();
		page2.add(new ShareTabEntry(sms));
		page2.add(new ShareTabEntry(email));
		page2.add(new ShareTabEntry(location));
		page2.add(new ShareTabEntry(calendar));
    	sections.add(page2);

    	List page3 = new ArrayList();
		page3.add(new ShareTabEntry(clipboard));
		page3.add(new ShareTabEntry(text));
		page3.add(new ShareTabEntry(profile));
    	sections.add(page3);    	
		// The adapter is attached only after both lists are complete. It keeps the same list
		// objects, so later changes to headers or sections go through this adapter.
		sectionList.setAdapter(adapter = new ShareSectionAdapter(this,this.headers,this.sections));
		// Taps on list rows are handled by this listener, which is constructed with this activity.
		sectionList.setOnItemClickListener(new ShareTabItemClickListener(this));
		ScreenRegistry.register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Opens the analytics session that onStop closes, so the two calls pair once per visible
		// period.
		UiUtils.startFlurrySession(this);		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		UiUtils.endFlurrySession(this);

		// Flushes any tracked page views still queued when the activity stops. The null check
		// covers a stop before onCreate assigned the tracker.
		if(tracker != null)
			UiUtils.dispatchAnalytics(tracker);
	}
}
