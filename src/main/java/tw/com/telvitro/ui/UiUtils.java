/*
 * Static helpers shared by the app's screens. They cover ad display gated on purchases, rounding
 * bitmap corners, copying streams, formatting dates and text, starting and stopping the sync
 * service, toasts, action bar and dialog setup, launching activities, switching locale, analytics
 * sessions and device checks. The ad and banner helpers look views up by id in the given activity,
 * so that activity's layout must already be set. hasPurchase reads orders from BillingStore and
 * decides whether ads are shown at all.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import tw.com.telvitro.ActivityHelper;
import tw.com.telvitro.ProfileTab;
import tw.com.telvitro.Purchase;
import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.R;
import tw.com.telvitro.data.BillingStore;

public final class UiUtils {

  /**
   * One Toast shared by all calls, so a new toolbar tip cancels the one still showing.
   */
  public static Toast toast;
  /**
   * adTexts, adLinks and adUrls are parallel arrays. The index that showAd picks selects the text,
   * the link shown, and the URL AdClickListener opens, so the three must keep the same length and
   * order.
   */
  private static final String[] adTexts = {"Follow us on Twitter", "Brand and track your QR Codes.", "The best way to say Happy Birthday."};
  private static final String[] adLinks = {"http://www.vendor.example", "http://color.vendor.example", "http://www.vendor.example"};
  static final String[] adUrls = {"http://www.twitter.com/ExampleVendor", "http://color.vendor.example", "http://blog.vendor.example/post/7526045476/qr-code"};

  /**
   * Returns a same-size ARGB_8888 copy whose corners are cut with a 12-pixel radius, or null for a
   * null source.
   */
  public static Bitmap roundCorners(Bitmap source) {
    if (source == null) {
      return null;
    }
    final int height = source.getHeight();
    final int width = source.getWidth();
    final float roundPx = 12.0F;
    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(output);
    final int color = 0xff000000;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, width, height);
    final RectF rectF = new RectF(rect);

    paint.setAntiAlias(true);
    // Clearing to fully transparent leaves the cut-off corners see-through in the result.
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    // With SRC_IN, source pixels are kept only where the opaque rounded rectangle was drawn, so
    // the rectangle acts as a mask.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(source, rect, rect, paint);

    return output;
  }

  /**
   * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here. An I/O error
   * ends the copy and is thrown to the caller, leaving os with whatever was already written.
   */
  public static void copyStream(InputStream is, OutputStream os) throws IOException {
    final int bufferSize = 1024;
    byte[] bytes = new byte[bufferSize];
    for (int bytesRead;;) {
      bytesRead = is.read(bytes, 0, bufferSize);
      if (bytesRead == -1) {
        break;
      }
      os.write(bytes, 0, bytesRead);
    }
  }

  public static String getLeadingPrefix(String source) {
    return source.substring(0,7);
  }

  /**
   * Shows a random house ad in the qmadarea view unless the user has a purchase. In that case the
   * method returns and leaves the area as it is.
   */
  public static void showAd(ActivityHelper act) {
    if(hasPurchase(act)) {
      return;
    }

    View adarea = act.findViewById(R.id.qmadarea);
    TextView txtObj = (TextView) act.findViewById(R.id.qmad_txt);
    TextView linkObj = (TextView) act.findViewById(R.id.qmad_link);
    Random rnd = new Random(System.currentTimeMillis());
    // With three entries, min is 2 and max is 0, so nextInt(3) + 0 yields 0, 1 or 2. That is
    // always a valid index into all three arrays.
    int max = 0;
    int min = adTexts.length - 1;
    // pick one of the house ads at random
    int index = rnd.nextInt(min + max + 1) + max;

    txtObj.setText(adTexts[index]);
    linkObj.setText(adLinks[index]);
    adarea.setVisibility(View.VISIBLE);
    adarea.setOnClickListener(new AdClickListener(act, index));
  }

  /**
   * Builds the banner through AdLoadTask, which posts the work back to the UI thread. Nothing runs
   * for a purchaser.
   */
  public static void loadAd(ActivityHelper act) {
    if(!hasPurchase(act)) {
      new AdLoadTask(act).execute();
    }
  }

  private static AdView createAdView(ActivityHelper act) {
    AdView ad = new AdView(act, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
    ad.setVisibility(View.VISIBLE);
    ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    ad.setAdListener(act);
    return ad;
  }

  /**
   * Makes the ad frame visible and fills it according to purchase state. A purchaser gets an empty
   * area, the house ad hidden and the top banner shown. Everyone else gets one new banner, which
   * is then requested.
   */
  public static void showAdMobArea(ActivityHelper act) {
    FrameLayout frameLayout = (FrameLayout) act.findViewById(R.id.adframe);
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    frameLayout.setLayoutParams(param);
    frameLayout.setVisibility(View.VISIBLE);

    LinearLayout layout = (LinearLayout) act.findViewById(R.id.admobarea);
    if (hasPurchase(act)) {
      layout.removeAllViews();
      hideAd(act);
      showTopBanner(act);
    } else {
      // Clearing first means repeated calls replace the banner instead of stacking several.
      layout.removeAllViews();
      AdView adView = createAdView(act);
      layout.addView(adView);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      layout.setLayoutParams(params);
      layout.setVisibility(View.VISIBLE);
      adView.loadAd(new AdRequest());
    }
  }

  public static void hideAd(ActivityHelper act) {

    View adarea = act.findViewById(R.id.qmadarea);
    adarea.setVisibility(View.GONE);
  }

  private static void showTopBanner(ActivityHelper act) {
    View adarea = act.findViewById(R.id.topbanner);
    adarea.setVisibility(View.VISIBLE);
  }

  public static void hideTopBanner(ActivityHelper act) {
    View adarea = act.findViewById(R.id.topbanner);
    adarea.setVisibility(View.GONE);
  }

  public static Drawable getActivityIcon(Activity act, String pkgName, String className) {
    try {

      ComponentName component = new ComponentName(pkgName, className);
      return act.getPackageManager().getActivityIcon(component);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Converts 54 dp to pixels, rounded to the nearest whole pixel. Example: at density 1.5, 54 *
   * 1.5 + 0.5 = 81.5, which truncates to 81.
   */
  private static int getToolbarIconSize(Activity act) {
    final float scale = act.getResources().getDisplayMetrics().density;
    final float base = 54;
    return (int) (base * scale + 0.5f);
  }

  /**
   * Converts 80 dp to pixels the same way; at density 1.5 this gives 120.
   */
  private static int getSmallAdHeight(Activity act) {
    final float scale = act.getResources().getDisplayMetrics().density;
    final float base = 80;
    return (int) (base * scale + 0.5f);
  }

  private static int getMenuIconSize(Activity act) {
    final float scale = act.getResources().getDisplayMetrics().density;
    final float base = 54;
    return (int) (base * scale + 0.5f);
  }

  /**
   * Returns a square ImageButton whose side is the toolbar icon size, with the icon scaled to fit
   * inside it.
   */
  public static View createIconButton(Activity act, Drawable icon) {
    ImageButton button = new ImageButton(act);
    button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    int scaledHeight = getToolbarIconSize(act);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(scaledHeight, scaledHeight);
    button.setLayoutParams(params);
    button.setImageDrawable(icon);
    return button;
  }

  /**
   * Inflates the action_item layout as a menu entry. A null icon or a null title hides the
   * matching view, so a text-only or icon-only entry takes no space for the missing part.
   */
  public static View createMenuItemView(LayoutInflater inflater, String title, Drawable icon) {
    LinearLayout menuItem = (LinearLayout) inflater.inflate(R.layout.action_item, null);
    ImageView iconView = (ImageView) menuItem.findViewById(R.id.icon);
    TextView titleView = (TextView) menuItem.findViewById(R.id.title);
    menuItem.setBackgroundResource(R.drawable.btn_main_menu);
    if (icon != null) {
      iconView.setImageDrawable(icon);
      iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    } else {
      iconView.setVisibility(View.GONE);
    }
    if (title != null) {

      titleView.setText(title);
    } else {
      titleView.setVisibility(View.GONE);
    }
    return menuItem;
  }


  /**
   * Formats the current time in UTC. Six S letters make SimpleDateFormat zero-pad the milliseconds
   * to six digits, so 123 ms becomes "000123".
   */
  public static String currentTimestamp() {
    final String pattern = "yyyy-MM-dd HH:mm:ss.SSSSSS";
    SimpleDateFormat dateFormatUTC = new SimpleDateFormat(pattern);
    dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    return dateFormatUTC.format(new Date());

  }

  /**
   * Parses a timestamp in the currentTimestamp format as UTC and reformats it, without fractions,
   * in the device's default time zone. Any parse failure is logged and returns "".
   */
  public static String formatDate(String utcDate) {
    String pattern = "yyyy-MM-dd HH:mm:ss.SSSSSS";
    SimpleDateFormat dateFormatUTC = new SimpleDateFormat(pattern);
    dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    String pattern2 = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat dateFormatLocal = new SimpleDateFormat(pattern2);
    String outputDate = "";
    try {
      Date date = dateFormatUTC.parse(utcDate);
      outputDate = dateFormatLocal.format(date);
    } catch (Exception e) {
      Log.d("convertFail", e.getMessage());
      outputDate = "";
    }
    return outputDate;
  }

  private static String getResourceString(Activity act, int resId) {
    Resources resources = act.getResources();
    return resources.getString(resId);
  }

  private static String getDeviceId(Context context) {
    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return telephony.getDeviceId();
  }

  /**
   * Drops every carriage return and replaces each "\n" with the platform line separator. Example:
   * "a\r\nb" becomes "a", then the separator, then "b"; a lone "\r" simply disappears. Null
   * returns null.
   */
  public static String normalizeNewlines(String str) {
    if (str == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    char[] arr = str.toCharArray();
    for (int i = 0; i < arr.length; i++) {
      if (arr[i] == '\r') {
        // carriage returns are dropped
      } else if (arr[i] == '\n') {
        sb.append(System.getProperty("line.separator"));
      } else {
        sb.append(arr[i]);
      }
    }
    return sb.toString();
  }

  /**
   * Call this together with endFlurrySession on the same activity so each analytics session is
   * closed.
   */
  public static void startFlurrySession(Activity act) {
    com.flurry.android.FlurryAgent.onStartSession(act, "YOUR_FLURRY_API_KEY");
  }

  public static void endFlurrySession(Activity act) {
    com.flurry.android.FlurryAgent.onEndSession(act);
  }

  /**
   * Any non-empty account counts as logged in.
   */
  public static boolean isLoggedIn() {
    String account = TelviTroApplication.getInstance().getAccount();
    return !account.equals("");
  }

  /**
   * With no account stored, opens ProfileTab flagged as coming from history so the user can log
   * in. Otherwise it prepares the sync, starts the sync service and shows a toast.
   */
  public static void startSync(Activity act) {

    if (TelviTroApplication.getInstance().getAccount().equals("")) {
      Intent startSyncIntent = new Intent(act, ProfileTab.class);
      startSyncIntent.putExtra("Login_FromHistory", true);
      act.startActivity(startSyncIntent);
    } else {
      TelviTroApplication.getInstance();
      TelviTroApplication.prepareSync();
      // The action names the service, and setPackage limits resolution to this app's own package.
      Intent startSyncIntent = new Intent("tw.com.telvitro.sync.SyncService").setPackage(act.getPackageName());
      // The intent is stored so stopSyncService can stop the same service later.
      TelviTroApplication.getInstance().setPendingIntent(startSyncIntent);
      act.startService(startSyncIntent);
      Toast.makeText(act, R.string.sync_started, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Stops the stored sync service and clears the stored intent, so a second call does nothing.
   */
  public static void stopSyncService(Activity act) {

    Intent startSyncIntent = TelviTroApplication.getInstance().getPendingIntent();
    if (startSyncIntent != null) {
      act.stopService(startSyncIntent);
      TelviTroApplication.getInstance().setPendingIntent(null);
    }
  }

  /**
   * Builds a name such as "Export_" plus the local date and time as yyyyMMdd_HHmmss, ending in
   * ".txt". Two calls within the same second give the same name.
   */
  public static String exportFileName() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    return "Export_" + sdf.format(new Date()) + ".txt";
  }


  /**
   * Shows a custom toast holding an image and a text resource, reusing the shared Toast.
   */
  private static void showToolbarTip(final Activity act, Drawable image, int textId) {
    LayoutInflater inflater = act.getLayoutInflater();
    View layout = inflater.inflate(R.layout.resultview_toolbar_tip, (ViewGroup) act.findViewById(R.id.toast_layout_root));
    ImageView imageView = (ImageView) layout.findViewById(R.id.tip_image);
    imageView.setImageDrawable(image);
    TextView text = (TextView) layout.findViewById(R.id.tip_text);
    text.setText(textId);
    if (toast != null) {
      toast.cancel();
    } else {
      toast = new Toast(act.getApplicationContext());
    }
    // Anchored at the bottom, raised by 60 pixels.
    toast.setGravity(Gravity.BOTTOM, 0, 60);
    toast.setDuration(10);
    toast.setView(layout);
    toast.show();
  }

  /**
   * Shows the given title (0 keeps the screen's own) with the home button leading back.
   */
  public static void setupActionBar(Activity act, ActionBar bar, int titleId, boolean useLogo) {
    if (bar == null) {
      return;
    }
    if (titleId != 0) {
      bar.setTitle(titleId);
    }
    bar.setDisplayHomeAsUpEnabled(true);
    bar.setDisplayUseLogoEnabled(useLogo);
  }

  /**
   * An empty button label falls back to the platform OK string. The null listener means the button
   * only dismisses the dialog.
   */
  public static void showAlert(Activity act, String title, String message, String button) {
    new AlertDialog.Builder(act).setTitle(title).setMessage(message)
        .setPositiveButton(button.length() > 0 ? button : act.getString(android.R.string.ok), null).show();
  }

  /**
   * Version, device and OS lines for a feedback message.
   */
  public static String getDebugInfo(Activity act) {
    // Stays "" when the package lookup fails, so the text still builds.
    String version = "";
    try {
      version = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
    } catch (Exception e) {
    }
    return "TelviTro v " + version + "\n" + Build.MODEL + ", Android " + Build.VERSION.RELEASE
        + "\nOS Version:" + System.getProperty("os.version");
  }

  /**
   * getActiveNetworkInfo returns null when no network is active, and that case counts as
   * unavailable.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * Starts a named activity inside this app's own package with an explicit VIEW intent.
   */
  public static void launchActivity(Activity activityTo, String className) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setClassName(activityTo.getPackageName(), className);
    activityTo.startActivity(intent);
  }

  public static void launchActivityWithExtras(Activity activityFrom, String className, Bundle extras) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setClassName(activityFrom.getPackageName(), className);
    intent.putExtras(extras);
    activityFrom.startActivity(intent);
  }

  public static void launchActivityFromContext(Context context, String className) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setClassName(context.getPackageName(), className);
    context.startActivity(intent);
  }


  /**
   * Uses the language preference. When that preference is empty and fromFile is true, it uses the
   * application's language instead, mapping "zh" to "tw". The configuration changes only when the
   * result is non-empty and differs from the current locale's language.
   */
  public static void applyLanguage(Context context, boolean fromFile) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String language = prefs.getString("settings_multi_language", "");
    String orgLang = context.getResources().getConfiguration().locale.getLanguage();
    if (fromFile && language.equals("")) {
      language = TelviTroApplication.getInstance().getLanguage();
      if (language.equals("zh")) {
        language = "tw";
      }
    }

    if (!language.equals("") && (orgLang == null || !language.equals(orgLang))) {
      Locale locale = new Locale(language);
      Configuration config = new Configuration();
      // "tw" selects Locale.TAIWAN and "cn" selects Locale.CHINA. Any other code is used as given.
      // Because these locales report "zh", the codes "tw" and "cn" never equal orgLang, so they
      // are reapplied on every call.
      if (language.trim().equals("tw")) {
        config.locale = Locale.TAIWAN;
      } else if (language.trim().equals("cn")) {
        config.locale = Locale.CHINA;
      } else {
        config.locale = locale;
      }
      Locale.setDefault(config.locale);
      context.getResources().updateConfiguration(config, null);
    }
  }

  /**
   * Null or empty values are skipped, so the receiver sees the key as absent rather than empty.
   */
  public static void putNonEmptyExtra(Intent intent, String key, String value) {
    if (value != null && value.length() > 0) {
      intent.putExtra(key, value);
    }
  }

  /**
   * Sends any queued tracker events. A null tracker is ignored.
   */
  public static void dispatchAnalytics(com.google.android.apps.analytics.GoogleAnalyticsTracker tracker) {
    if (tracker != null) {
      tracker.dispatch();
    }
  }

  /**
   * Uses the shared tracker instance and starts a new session on every call.
   */
  public static com.google.android.apps.analytics.GoogleAnalyticsTracker createAnalyticsTracker(Activity act) {
    final com.google.android.apps.analytics.GoogleAnalyticsTracker tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
    tracker.startNewSession("YOUR_ANALYTICS_ID", act.getBaseContext());
    return tracker;
  }

  /**
   * True when the stored orders contain either of the first two products in Purchase.PRODUCTS,
   * looked up by product name.
   */
  public static boolean hasPurchase(Activity act) {
    Map purchases = BillingStore.getOrders(act);
    return purchases.containsKey(Purchase.PRODUCTS[0].name) || purchases.containsKey(Purchase.PRODUCTS[1].name);

  }

  /**
   * Checks whether the class name of any launcher activity on the device contains the given text
   * as a substring.
   */
  private static boolean hasLauncherActivity(Activity act, String name) {
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    List<ResolveInfo> apps = act.getPackageManager().queryIntentActivities(mainIntent, 0);
    for (int i = 0; i < apps.size(); i++) {
      if (apps.get(i).activityInfo.name.contains(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * True only when the string is non-empty and contains at least one printable character. For
   * example, "  " returns false.
   */
  public static boolean hasVisibleText(String str) {
    return !TextUtils.isEmpty(str) && TextUtils.isGraphic(str);
  }

  /**
   * Compares against the SDK level as a string, for example "8".
   */
  private static boolean matchesSdk(String sdk) {
    return Build.VERSION.SDK.equals(sdk);
  }

  /**
   * Exact model-name match against a fixed list; any other model returns false.
   */
  private static boolean isSpecialDevice() {
    String[] devices = {"HTC Magic", "HTC Hero", "HTC Sapphire", "msm7225_adq", "msm7627_surf", "F11"};
    for (String dev : devices) {
      if (Build.MODEL.equals(dev)) {
        return true;
      }
    }
    return false;
  }

}
