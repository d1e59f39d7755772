/*
 * Base activity, extended by FeaturedApps, that shares one options menu, its item handling and the
 * ad listener callbacks. onCreateOptionsMenu builds the menu once and keeps it in optionsMenu.
 * onMenuOpened then shows either the sync item or the cancel-sync item each time the menu opens,
 * depending on whether the application holds a pending intent. onOptionsItemSelected routes the
 * chosen item to a screen launch, a sync start or stop, or the rate dialog. onCreate registers the
 * screen on a private preferences file and onDestroy unregisters it; any change in between
 * refreshes the ad area through UiUtils.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.actionbarsherlock.ActionBarSherlock;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import tw.com.telvitro.ui.ScreenRegistry;
import tw.com.telvitro.ui.UiUtils;

public class ActivityHelper extends Activity implements
        SharedPreferences.OnSharedPreferenceChangeListener, AdListener {

	/**
	 * Opened in onCreate and needed by onDestroy to unregister, so it is set from onCreate until
	 * the screen is destroyed.
	 */
	private SharedPreferences preferences;

	// The options menu, for the action bar's overflow, which opens with no menu handed in.
	Menu optionsMenu;

	/**
	 * Ends the UiUtils Flurry session and hides the top banner.
	 */
	@Override
	public final void a() {

		UiUtils.endFlurrySession(this);
		UiUtils.hideTopBanner(this);
	}

	@Override
	public final void a(final Ad ad) {
		ad.stopLoading();

	}

	/**
	 * Starts the UiUtils Flurry session when called with an ad request error code.
	 */
	@Override
	public final void a(final AdRequest.ErrorCode errorCode) {
		UiUtils.startFlurrySession(this);

	}

	@Override
	public final void b() {

	}

	@Override
	public final void c() {

	}

	/**
	 * The action bar of this screen, for the screens that set it up through UiUtils.setupActionBar.
	 */
	public com.actionbarsherlock.app.ActionBar getSupportActionBar() {
		return ActionBarSherlock.wrap(this).getActionBar();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.preferences = this.getSharedPreferences("telvitro-properity",
				Context.MODE_PRIVATE);

		this.preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {
		optionsMenu = menu;

		// Order values fix item positions: sync 1, cancel sync 2, settings 8, and the rest from 9
		// up. Both sync items are always added here, and onMenuOpened hides one of them.
		menu.add(Menu.NONE, R.id.options_sync, 1,
				R.string.menu_sync)
				.setIcon(R.drawable.menu_sync);
		menu.add(Menu.NONE, R.id.options_cancelsync, 2,
				R.string.menu_cancelsync).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(Menu.NONE, R.id.options_settings, 8,
				R.string.menu_settings).setIcon(R.drawable.menu_set);
		// order counts up from 9 so the optional purchase item leaves no gap. Above API level 3,
		// purchase is 9, about is 10 and rate is 11; at level 3 or below, about is 9 and rate is
		// 10.
		int order = 9;
		if (TelviTroApplication.getInstance().getApiLevel() > 0x3) {
			menu.add(Menu.NONE, R.id.options_purchase, order++,
					R.string.menu_purchase).setIcon(R.drawable.menu_purchase);

		}

		menu.add(Menu.NONE, R.id.options_about, order++,
				R.string.menu_about)
				.setIcon(android.R.drawable.ic_menu_info_details);

		menu.add(Menu.NONE, R.id.options_rateme, order,
				R.string.menu_rateme).setIcon(R.drawable.rateme);

		return true;
	}

	@Override
	protected void onDestroy() {

		// Undoes the registration made in onCreate, so preference changes stop reaching this
		// screen once it is destroyed.
		this.preferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// When the menu is handed in as null, the menu stored by onCreateOptionsMenu is used
		// instead.
		if (menu == null)
			menu = optionsMenu;
		// A pending intent held by the application counts as a sync in progress.
		boolean  syncing = false;
		if(null != TelviTroApplication.getInstance().getPendingIntent()){
			syncing = true;
		}
		
		// Leaves exactly one of the two sync items visible: only cancel sync during a sync,
		// otherwise only sync. All other items keep their visibility.
		for(int i = 0 ; i < menu.size() ; i++){
			
			MenuItem menuItem = menu.getItem(i);
			int itemId = menuItem.getItemId();
			
			if(syncing){
				
				if(itemId == R.id.options_sync){
					
					menuItem.setVisible(false);
				} else if(itemId == R.id.options_cancelsync){
					
					menuItem.setVisible(true);
				}
				
				
			} else {
				
				if(itemId == R.id.options_sync){
					
					menuItem.setVisible(true);
				} else if(itemId == R.id.options_cancelsync){
					
					menuItem.setVisible(false);
				}
			}
			
		}
		
		
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Each known id runs its action and then breaks out to the super call below, so the return
		// value always comes from super, including for unknown ids.
		switch (item.getItemId()) {
		case R.id.options_about: {
			UiUtils.launchActivity(this, About.class.getName());
			break;
		}
		case R.id.options_settings: {
			UiUtils.launchActivity(this, Settings.class.getName());
			break;
		}
		case R.id.options_purchase:
			UiUtils.launchActivity(this, Purchase.class.getName());
			break;
		case R.id.options_sync:{
			UiUtils.startSync(this);
			break;	
		}
		case R.id.options_cancelsync:{
			UiUtils.stopSyncService(this);
			break;
		}
		case R.id.options_rateme:{
			ScreenRegistry.showRateDialog(this, null);
			break;
		}
		default:
			// do nothing.
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {
		// Any key changed in the preferences file re-shows the ad area; the changed key is not
		// checked.
		UiUtils.showAdMobArea(this);
	}

}
