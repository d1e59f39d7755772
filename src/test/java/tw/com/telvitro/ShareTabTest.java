/*
 * Drives the Share tab and the screens it leads to under Robolectric, checking that each list item
 * starts the right screen with the right template_type extra, and that each editor's payload is
 * read back by ContentParser as the matching result type. Every helper follows one pattern:
 * perform an action, then take the next started intent from the activity's shadow, so intents
 * queued during setup must be drained first, as openTab does. Fake cursors on the application's
 * content resolver supply the contacts and browser bookmarks the pickers list, and toasts are read
 * through ShadowToast.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tw.com.telvitro.create.*;
import tw.com.telvitro.parse.*;
import tw.com.telvitro.ui.SectionListView;

@RunWith(RobolectricTestRunner.class)
public class ShareTabTest {

	/**
	 * The test application, whose clipboard and content resolver the tab and pickers read, so
	 * values put here before an activity is built are what that activity sees.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private ShareTab openTab() {
		ShareTab tab = Robolectric.buildActivity(ShareTab.class).setup().get();
		// Drains every intent queued during setup, so the first click() returns the intent that
		// click started and not one left over from creation.
		while (shadowOf(tab).getNextStartedActivity() != null)
			; // the login screen that startSync opens
		return tab;
	}

	private static Intent click(ShareTab tab, int position) {
		ListView list = (ListView) tab.findViewById(android.R.id.list);
		// Clicks with a null view and the position reused as the row id; the return is null when
		// the click started nothing, which emptyClipboardShowsToast relies on.
		list.performItemClick(null, position, position);
		return shadowOf(tab).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> cls, String template, String... extras) {
		Intent intent = new Intent().putExtra("template_type", template);
		// Extras come as alternating key, value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on extras[i + 1]; "extra_phone_mobile", "0912345678" adds
		// one extra.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Presses Done and parses the Encoder's payload as the scanner would. */
	private static ParsedResult done(Activity a) {
		// Only the next started intent is checked; if Done started nothing, encoder is null and
		// the assertion below fails with a NullPointerException instead of a message.
		a.findViewById(R.id.btn_done).performClick();
		Intent encoder = shadowOf(a).getNextStartedActivity();
		assertEquals(Encoder.class.getName(), encoder.getComponent().getClassName());
		return ContentParser.parse(new ScanSource(encoder.getStringExtra("ENCODER_DATA"), BarcodeFormat.fromName("qr")));
	}

	@Test
	public void eachShareItemOpensItsScreen() {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText("clip text");
		ShareTab tab = openTab();
		Class<?>[] screens = { ContactsPicker.class, ApplicationPicker.class, BookmarkPicker.class, ContactsPicker.class,
				ContactsPicker.class, ContactsPicker.class, EditLocationActivity.class, EditEventActivity.class,
				EditContentActivity.class, EditContentActivity.class, MyProfile.class };
		// Parallel to screens by position; null means no template_type extra is expected,
		// otherwise the "template/" prefix is added, so index 3 expects "template/tel" on a
		// ContactsPicker.
		String[] templates = { "contacts", null, null, "tel", "sms", "email", null, null, "freetext", "freetext", null };
		for (int i = 0; i < screens.length; i++) {
			Intent next = click(tab, i);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(templates[i] == null ? null : "template/" + templates[i], next.getStringExtra("template_type"));
			// Builds each target with the intent it was given, so a screen that fails to start
			// from the Share tab fails the test here.
			Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup();
		}
	}

	@Test
	public void emptyClipboardShowsToast() {
		ShareTab tab = openTab();
		// Nothing is copied to the clipboard in this test, so position 8 starts no activity and
		// only shows the share_clipboard_empty toast.
		assertNull(click(tab, 8));
		assertEquals(tab.getString(R.string.share_clipboard_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editorPayloadsParseBackToTheirTypes() {
		// Name, mobile, home e-mail and address given as extras are expected to produce a MeCard
		// payload.
		ParsedResult r = done(open(EditContentActivity.class, "template/contacts", "extra_name", "Ann Lee",
				"extra_phone_mobile", "0912345678", "extra_email_home", "ann@example.com", "extra_address", "1 Main St"));
		assertTrue(r instanceof MeCardResult);

		Activity sms = open(EditContentActivity.class, "template/sms", "extra_phone_mobile", "0912345678");
		type(sms, R.id.edit_body, "see you");
		SmsResult s = (SmsResult) done(sms);
		assertEquals("0912345678", s.getNumber());
		assertEquals("see you", s.getMessage());

		Activity mail = open(EditContentActivity.class, "template/email");
		type(mail, R.id.edit_email1, "ann@example.com");
		type(mail, R.id.edit_subject, "Hi");
		type(mail, R.id.edit_body, "Body");
		EmailResult e = (EmailResult) done(mail);
		assertTrue(e.buildContent().contains("ann@example.com"));

		// A tel template with only a mobile number must parse as a TelResult, and freetext with a
		// note as plain text with the msg_Title_Text title.
		assertTrue(done(open(EditContentActivity.class, "template/tel", "extra_phone_mobile", "0223456789")) instanceof TelResult);
		assertEquals(R.string.msg_Title_Text,
				done(open(EditContentActivity.class, "template/freetext", "extra_note", "just some words")).getTitleResId());
	}

	@Test
	public void calendarBookmarkAndAppPayloadsParseBack() {
		// Built without an intent, so it runs with no template_type extra.
		Activity event = Robolectric.buildActivity(EditEventActivity.class).setup().get();
		type(event, R.id.event_summary, "Lunch");
		type(event, R.id.event_location, "Cafe");
		assertTrue(done(event) instanceof CalendarResult);

		RoboCursor bookmarks = new RoboCursor();
		bookmarks.setColumnNames(Arrays.asList("title", "url"));
		bookmarks.setResults(new Object[][] { { "Example", "http://example.com/" } });
		// The picker must query this exact URI for the single Example row to appear at position 0.
		shadowOf(context.getContentResolver()).setCursor(Uri.parse("content://browser/bookmarks"), bookmarks);
		BookmarkPicker picker = Robolectric.buildActivity(BookmarkPicker.class).setup().get();
		// Clicking a bookmark starts the Encoder directly; there is no Done button on this screen.
		shadowOf(picker.getListView()).performItemClick(0);
		Intent encoder = shadowOf(picker).getNextStartedActivity();
		BookmarkResult b = (BookmarkResult) ContentParser.parse(new ScanSource(encoder.getStringExtra("ENCODER_DATA"), BarcodeFormat.fromName("qr")));
		assertEquals("http://example.com/", b.getUrl());

		ApplicationPicker apps = Robolectric.buildActivity(ApplicationPicker.class).setup().get();
		shadowOf(apps.getListView()).performItemClick(0);
		encoder = shadowOf(apps).getNextStartedActivity();
		// Row 0 of the application list is expected to be this app itself, whose package goes to
		// the Encoder as ICON_PACKAGE.
		assertEquals(context.getPackageName(), encoder.getStringExtra("ICON_PACKAGE"));
		assertTrue(ContentParser.parse(new ScanSource(encoder.getStringExtra("ENCODER_DATA"), BarcodeFormat.fromName("qr"))) instanceof UriResult);
	}

	@Test
	public void wifiWithoutSsidShowsMessage() {
		WifiGenerator wifi = Robolectric.buildActivity(WifiGenerator.class).setup().get();
		// Pressing Done with the SSID left empty must show wifi_no_ssid and start no Encoder.
		wifi.findViewById(R.id.btn_done).performClick();
		assertEquals(wifi.getString(R.string.wifi_no_ssid), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(wifi).getNextStartedActivity());
	}

	@Test
	public void wifiPayloadEscapesSpecialCharacters() {
		WifiGenerator wifi = Robolectric.buildActivity(WifiGenerator.class).setup().get();
		type(wifi, R.id.edit_ssid, "Cafe;2:\\");
		type(wifi, R.id.edit_passwd, "a,b\"c");
		wifi.findViewById(R.id.btn_done).performClick();
		// Backslash, semicolon, comma, colon and double quote each get a leading backslash: SSID
		// Cafe;2:\ becomes Cafe\;2\:\\ and password a,b"c becomes a\,b\"c, with T:WEP appearing
		// though no security type was chosen and ;; ending the record.
		assertEquals("WIFI:S:Cafe\\;2\\:\\\\;T:WEP;P:a\\,b\\\"c;;",
				shadowOf(wifi).getNextStartedActivity().getStringExtra("ENCODER_DATA"));
	}

	@Test
	public void contactWithEmptyNameIsListedUnderUnknown() {
		RoboCursor people = new RoboCursor();
		people.setColumnNames(Arrays.asList("_id", "display_name"));
		// Row 1 has an empty display name, which must still be listed rather than dropped.
		people.setResults(new Object[][] { { 1L, "" }, { 2L, "Ann" } });
		shadowOf(context.getContentResolver()).setCursor(android.provider.Contacts.People.CONTENT_URI, people);
		ContactsPicker picker = open(ContactsPicker.class, "template/contacts");
		// Four items are two section headers plus two people: header, the unknownName label for
		// the empty name, header, then Ann.
		assertEquals(4, picker.getListAdapter().getCount());
		assertEquals(context.getText(android.R.string.unknownName).toString(), picker.getListAdapter().getItem(1));
		assertEquals("Ann", picker.getListAdapter().getItem(3));
	}

	@Test
	public void sectionListDrawsAfterItsHeaderIsCleared() {
		SectionListView list = (SectionListView) openTab().findViewById(android.R.id.list);
		list.setHeaderView(LayoutInflater.from(context).inflate(R.layout.history_section_header, list, false));
		// Zero for both specs means UNSPECIFIED, and layout then gives the list a 480 by 800 frame
		// so the header has been positioned before it is removed.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.setHeaderView(null);
		// No assertion follows: the test passes when drawing with the header cleared throws
		// nothing.
		list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}
}
