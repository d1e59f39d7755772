/*
 * Each method builds an implicit Intent and launches it with startActivity on the activity given
 * at construction.
 */
package tw.com.telvitro.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import tw.com.telvitro.api.RequestBuilder;

/**
 * Opens the outside screens for a result: dialer, SMS/MMS and mail composers, maps, browser and
 * the app's own search page.
 */
public final class ActionHelper {

	private final Activity activity;

	public ActionHelper(Activity activity) {
		this.activity = activity;
	}

	public final void call(String number) {
		// Encoding keeps characters such as # and + literal inside the tel: URI; the dialer opens
		// with the number filled in and does not place the call.
		start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
	}

	public final void sendSms(String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
		// sms_body is the extra that SMS apps read for prefilled text.
		intent.putExtra("sms_body", body);
		start(intent);
	}

	// address comes with its "mmsto:" scheme
	public final void sendMms(String address, String subject, String body) {
		// The address is parsed as given, with no encoding, unlike sendSms.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(address));
		intent.putExtra("subject", subject);
		intent.putExtra("sms_body", body);
		start(intent);
	}

	public final void sendEmail(String to, String subject, String body) {
		// The @ is left unencoded so the mailto: address stays intact, and the recipient is
		// repeated in EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to, "@")));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		start(intent);
	}

	public final void sendMail(String to, String subject, String body) {
		sendEmail(to, subject, body);
	}

	public final void showMap(String query, String label) {
		// A label is appended in parentheses: query "Taipei 101" with label "Office" gives "Taipei
		// 101 (Office)". A null or empty label adds nothing.
		String q = (label != null && label.length() > 0) ? query + " (" + label + ")" : query;
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(q))));
	}

	public final void openUrl(String url) {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public final void openDirections(double latitude, double longitude) {
		// The doubles print in Java's default form, e.g. daddr=25.03,121.56.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude)));
	}

	// The app's search page, with the statistic codes of the format, content type and row
	public final void searchContent(String value, String formatCode, String typeCode, String itemCode) {
		// Only the keyword is encoded; the three codes are appended as they are.
		openUrl(RequestBuilder.BASE_URL + "search?keyword=" + Uri.encode(value) + "&format=" + formatCode
				+ "&codetype=" + typeCode + "&subtype=" + itemCode);
	}

	private void start(Intent intent) {
		// When no app handles the intent, startActivity throws ActivityNotFoundException, and it
		// reaches the caller.
		activity.startActivity(intent);
	}
}
