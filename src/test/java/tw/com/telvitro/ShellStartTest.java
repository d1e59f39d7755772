/*
 * Drives the launch path step by step with two local servers running: the launcher intent's
 * activity, the activity it starts, then the current tab's content intent, each built by start
 * from the class its intent names. The shadow below gives TabActivity a tab host inside the
 * window, which TelviTro needs before its tab specs can be read. Tab labels are checked against a
 * fixed string, and the decor view is drawn in native graphics mode to a PNG; both servers are
 * stopped in finally, even when an assertion fails.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The README's start command: starts the app as Android does (launcher intent, then each activity
 * the last one starts, then the current tab's activity), prints the tab labels and writes a
 * picture of the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShellStartTest.TabActivityShadow.class)
public class ShellStartTest {
	/**
	 * Robolectric's TabActivity hands out a TabHost outside the window; Android's sets the tab
	 * layout as the content, where the activity finds its TabWidget.
	 */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowTabActivity {
		@RealObject
		TabActivity real;

		@Implementation
		protected TabHost getTabHost() {
			// The layout is installed only once, so later calls return the same TabHost and leave
			// its tabs in place.
			if (real.findViewById(android.R.id.tabhost) == null) {
				real.setContentView(com.android.internal.R.layout.tab_content);
			}
			return (TabHost) real.findViewById(android.R.id.tabhost);
		}
	}

	/**
	 * Tags in the order their labels must appear in the expected string.
	 */
	private static final String[] TABS = {"tabScan", "tabHistory", "tabShare", "tabProfile"};

	private static Activity start(Intent intent) throws Exception {
		// Builds whatever activity the intent names; an intent without a component throws
		// NullPointerException, and a class that is not an Activity throws ClassCastException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void launcherLandsOnTelviTroWithFourTabs() throws Exception {
		// Port 0 lets the system choose a free port, whose URL is set as the telvitro.api property
		// before any activity starts.
		ApiServer server = ApiServer.start(0);
		System.setProperty("telvitro.api", server.baseUrl());
		taxoffice.TaxOfficeServer taxOffice = taxoffice.TaxOfficeServer.startForApp();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			assertTrue(splash instanceof Splash);
			Activity main = start(shadowOf(splash).getNextStartedActivity());
			TabHost host = ((TelviTro) main).getTabHost();
			StringBuilder labels = new StringBuilder("Tabs:");
			for (String tag : TABS) {
				labels.append(" [").append(shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorLabel()).append(']');
			}
			System.out.println(labels);
			assertEquals("Tabs: [Scan] [History] [Share] [Profile]", labels.toString());
			Activity tab = start(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
			assertTrue(tab instanceof ScanTab);
			View screen = tab.getWindow().getDecorView();
			// Sized from the decor view that setup has laid out; a zero width or height would make
			// createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			// Relative to the working directory; FileOutputStream throws if the target folder does
			// not exist.
			File file = new File("target/telvitro-start.png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen: " + file.getAbsolutePath());
		} finally {
			server.stop();
			taxOffice.stop();
		}
	}
}
