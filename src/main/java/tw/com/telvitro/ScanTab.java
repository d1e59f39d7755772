/*
 * Builds a scan screen listing four action entries, each an ActionItem with a title, description,
 * icon, arrow and mode number. The entries are shown through ScanTabAdapter, and
 * ScanTabItemClickListener handles taps. On creation, if the user is logged in, it starts a sync
 * when the last sync time is empty or at least one whole day old. It also loads an ad and hides
 * the featured-apps panel whenever a purchase is reported. An analytics tracker is made in
 * onCreate and dispatched in onStop, while onStart and onStop open and close a session through
 * UiUtils.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.com.telvitro.sync.SyncUtils;
import tw.com.telvitro.ui.ActionItem;
import tw.com.telvitro.ui.UiUtils;

public class ScanTab extends ActivityHelper {

	/**
	 * Created in onCreate; onStop dispatches it only when it is non-null.
	 */
	GoogleAnalyticsTracker tracker;
	
	/**
	 * Holds ScanTabEntry objects and must be filled by populateItems before the adapter is built,
	 * because the adapter is handed this same list.
	 */
	private List items;
	private ListView listView;
	
	/**
	 * Mode numbers stored in each ActionItem; the rows are added as scan, camera shot, screenshot,
	 * key-in (modes 1, 4, 3, 2), so a row's position differs from its mode number.
	 */
	private final static int MODE_SCAN = 1;
	private final static int MODE_KEY_IN = 2; 

	private final static int MODE_SCREENSHOT 	= 3; 
	private final static int MODE_CAMERA_SHOT 	= 4; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = UiUtils.createAnalyticsTracker(this);
		setContentView(R.layout.tab_scan);

		items = new ArrayList();
		listView = (ListView)findViewById(android.R.id.list);
		
		populateItems();
		ScanTabAdapter adapter = new ScanTabAdapter(this, this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ScanTabItemClickListener(this));
		
		// No sync check runs when the user is not logged in.
		String lastSyncDate = null;
		boolean needAutomaticSync = false;
		if (UiUtils.isLoggedIn()) {
			lastSyncDate = UiUtils.formatDate(SyncUtils.getLastSyncTime(getContentResolver()));
			if (lastSyncDate.length() > 0) {
				Date currentDate = new Date();
				// This pattern must match the text UiUtils.formatDate produces; if parsing fails,
				// the catch below leaves needAutomaticSync false and no sync starts.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date parsed = formatter.parse(lastSyncDate);
					long diff = currentDate.getTime() - parsed.getTime();
					// Integer division keeps whole days only: 36 hours is 129,600,000 ms, which
					// gives 1 and starts a sync, while 23 hours gives 0 and does not.
					long dayDiff = diff / (1000 * 60 * 60 * 24);
					if (dayDiff >= 1) {
						needAutomaticSync = true;
					}
				} catch (ParseException e) {
					// unparseable date: no sync
				}	
			} else {
				// An empty formatted time counts as due, so a sync starts at once.
				needAutomaticSync = true;
			}
			if (needAutomaticSync) {	
				UiUtils.startSync(this);
			}
		}
		
		UiUtils.loadAd(this);
		
		LinearLayout clickPanel = (LinearLayout) findViewById(R.id.btn_featuredapps);
		clickPanel.setOnClickListener(new FeaturedAppsClickListener(this));
		// The panel is hidden when a purchase is reported and shown otherwise.
		boolean needHideFeaturedApps = UiUtils.hasPurchase((Activity) this);
		if (needHideFeaturedApps) {	
			clickPanel.setVisibility(View.GONE);
		} else {
			clickPanel.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		UiUtils.startFlurrySession(this);
	}

	
	@Override
	protected void onStop() {
		super.onStop();

		UiUtils.endFlurrySession(this);
		if (tracker != null) {
			UiUtils.dispatchAnalytics(tracker);
		}
	}
	
	/**
	 * The order of the add calls fixes the order of the rows on screen; every entry uses the same
	 * arrow drawable.
	 */
	private void populateItems() {
		ActionItem item = null; 
		
		item = new ActionItem(
				getText(R.string.scan_barcodes).toString(), 
				getText(R.string.scan_desc).toString(),  
				getResources().getDrawable(R.drawable.scan), 
				getResources().getDrawable(R.drawable.arrow),
				MODE_SCAN
		);
		items.add(new ScanTabEntry(item));
		
		item = new ActionItem(
				getText(R.string.camerashot).toString(), 
				getText(R.string.camshot_des).toString(),  
				getResources().getDrawable(R.drawable.camera_shot), 
				getResources().getDrawable(R.drawable.arrow),
				MODE_CAMERA_SHOT
		);
		items.add(new ScanTabEntry(item));
		
		item = new ActionItem(
				getText(R.string.take_screenshot).toString(), 
				getText(R.string.shot_desc).toString(),  
				getResources().getDrawable(R.drawable.decodefromweb), 
				getResources().getDrawable(R.drawable.arrow),
				MODE_SCREENSHOT
		);
		items.add(new ScanTabEntry(item));
		
		item = new ActionItem(
				getText(R.string.manual_keyin).toString(), 
				getText(R.string.keyin_desc).toString(),  
				getResources().getDrawable(R.drawable.mainmenu_keyin), 
				getResources().getDrawable(R.drawable.arrow),
				MODE_KEY_IN
		);
		items.add(new ScanTabEntry(item));
	}
}
