/*
 * Shows a list of featured entries and an app wall page, on top of the ActivityHelper menu and ad
 * handling. onCreate builds two ActionItem entries, wraps each in a FeaturedItemRef in a fixed
 * order, and binds them to the list through FeaturedAppsAdapter, with item clicks going to
 * FeaturedAppsItemClickListener. It also starts a sync and hands clicks on the more-apps panel to
 * AppWallClickListener. loadAppWall swaps that panel for a wait screen and loads a fixed page into
 * the web view with this activity's clients attached. The DIALOG_MARKET dialog has a button wired
 * to MarketButtonClickListener: onMarketButtonClick closes the dialog and opens a fixed link,
 * while onDialogCloseClick only closes it.
 */
package tw.com.telvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.services.ActionHelper;
import tw.com.telvitro.ui.ActionItem;
import tw.com.telvitro.ui.UiUtils;

public class FeaturedApps extends ActivityHelper {
  /**
   * Dialog id shared by onCreateDialog and both dismiss methods.
   */
  final static int DIALOG_MARKET = 0x00009001;
  /**
   * list views.
   */
  private ListView appList;

  /**
   * action items
   */
  private List items;

  ActionHelper contactHelper;

  LinearLayout moreAppsPanel ;

  LinearLayout waitScreen ;
  
  WebView webView;

  /**
   * Type codes carried by each ActionItem: the color entry has TYPE_COLOR and the other entry has
   * TYPE_LOOKOUT.
   */
  final static int TYPE_LOOKOUT = 1;

  final static int TYPE_LOOKOUT_LINK = 2;

  final static int TYPE_COLOR = 3;

  private static final String APP_WALL_URL = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";
  
  private static final String LOOKOUT_URL = "http://lookout.go2cloud.org/aff_c?offer_id=4&aff_id=YOUR_AFFILIATE_ID&aff_sub=Vendor&aff_sub2=Scanner&source=Partner";
  
  
  /**
   * <Pre>
   * Add featured items.
   * </Pre>
   */
  private void addFeaturedItems() {

    // Builds the same two entries that onCreate builds and appends them to items, so items must
    // already exist; the color entry goes first.
    final ActionItem lookoutAction = new ActionItem(
        getText(R.string.lookout_title).toString(), getText(
            R.string.lookout_desc).toString(), getResources().getDrawable(
            R.drawable.logo_lookout), getResources().getDrawable(
            R.drawable.arrow_right), TYPE_LOOKOUT);
    
    
    
    final ActionItem colorAction = new ActionItem(
       getText(R.string.color_title).toString() , getText(
            R.string.color_desc).toString(), getResources().getDrawable(
            R.drawable.color_logo), getResources().getDrawable(
            R.drawable.arrow_right), TYPE_COLOR);

    /**
     * add the featured items to list.
     */
    final FeaturedItemRef colorItemRef = new FeaturedItemRef(colorAction);
    items.add(colorItemRef);
    final FeaturedItemRef lookoutItemRef = new FeaturedItemRef(lookoutAction);
    items.add(lookoutItemRef);

  }

  void openLookoutLink() {
    // Opens LOOKOUT_URL with ACTION_VIEW; startActivity throws ActivityNotFoundException if no
    // installed app can handle it.
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
        .parse(LOOKOUT_URL));
    startActivity(intent);
  }

  void loadAppWall() {
   
    // Swaps the panel for the wait screen before loading, so the wait screen is what shows while
    // the page loads.
    moreAppsPanel.setVisibility(View.GONE);
    waitScreen.setVisibility(View.VISIBLE);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    // Zoom and JavaScript are set before loadUrl, so they apply to the page being loaded.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new FeaturedWebViewClient(this));
    webView.setOnTouchListener(new FocusOnTouchListener(this));
    webView.setWebChromeClient(new FeaturedWebChromeClient(this));
    webView.loadUrl(APP_WALL_URL);
   
 
  }
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The layout must be set before the findViewById calls that follow.
    setContentView(R.layout.featuredapps);

    // Must exist before entries are added and before the adapter receives it.
    items = new ArrayList();

    contactHelper = new ActionHelper(this);
    appList = (ListView) findViewById(android.R.id.list);
    webView = (WebView) findViewById(R.id.web);
    moreAppsPanel = (LinearLayout)findViewById(R.id.moreapps);
    waitScreen = (LinearLayout)findViewById(R.id.waitscreen);
    // The wait screen starts hidden; only loadAppWall makes it visible.
    waitScreen.setVisibility(View.GONE);

    final ActionItem lookoutAction = new ActionItem(
        getText(R.string.lookout_title).toString(), getText(
            R.string.lookout_desc).toString(), getResources().getDrawable(
            R.drawable.logo_lookout), getResources().getDrawable(
            R.drawable.arrow_right), TYPE_LOOKOUT);

 
 
    final ActionItem colorAction = new ActionItem(
        getText(R.string.color_title).toString(), getText(
            R.string.color_desc).toString(), getResources().getDrawable(
            R.drawable.color_logo), getResources().getDrawable(
            R.drawable.arrow_right), TYPE_COLOR);

    /**
     * add the featured items to list.
     */
    final FeaturedItemRef colorItemRef = new FeaturedItemRef(colorAction);
    // The order of adding sets the list order: position 0 is the color entry and position 1 is the
    // other entry.
    items.add(colorItemRef);
    final FeaturedItemRef lookoutItemRef = new FeaturedItemRef(lookoutAction);
    items.add(lookoutItemRef);
    /**
     * create adapter.
     */
    final FeaturedAppsAdapter adapter = new FeaturedAppsAdapter(this, this,
        items);

    appList.setAdapter(adapter);

    /**
     * add list on item click listener.
     */
    appList.setOnItemClickListener(new FeaturedAppsItemClickListener(this));

    // Starts a sync every time this screen is created, just as the sync menu item in
    // ActivityHelper does.
    UiUtils.startSync(this);

 
    /**
     * more apps panel
     */
    moreAppsPanel.setOnClickListener(new AppWallClickListener(this));
  }


  /** Closes the Lookout dialog. */
  void onDialogCloseClick() {
    // dismissDialog requires that the dialog was first shown with this id, or Android throws
    // IllegalArgumentException; the same holds in onMarketButtonClick.
    dismissDialog(DIALOG_MARKET);
  }

  /** Closes the Lookout dialog and opens Lookout's page. */
  void onMarketButtonClick() {
    dismissDialog(DIALOG_MARKET);
    openLookoutLink();
  }

  @Override
  protected Dialog onCreateDialog(final int id) {
    switch (id) {
    // Runs only on the first showDialog for this id; later shows reuse the same dialog, so the
    // button listener is set only once.
    case DIALOG_MARKET: {
      LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated with no parent, because the builder's setView attaches the view.
      View alertDialogView = factory.inflate(R.layout.lookout_dialog, null);
      Button gotoMarketButton = (Button)alertDialogView.findViewById(R.id.MarketButton);
      gotoMarketButton.setOnClickListener(new MarketButtonClickListener(this));
      return new AlertDialog.Builder(this)
          .setView(alertDialogView).create();

    }
    default: {
      // Any other id yields no dialog.
      return null;
    }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with endFlurrySession in onStop, so each visible period opens and closes one session.
    UiUtils.startFlurrySession(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    UiUtils.endFlurrySession(this);
  }

 
  
}
