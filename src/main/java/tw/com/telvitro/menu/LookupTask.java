/*
 * Reverse-geocodes one position on its own thread. It splits the text at the comma, asks Geocoder
 * for at most one address, and joins that address's lines with commas. Any failure, such as a
 * missing comma, a bad number or a geocoder error, leaves the empty result, and exactly one
 * message with what 0 is always sent.
 */
package tw.com.telvitro.menu;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Looks up the address of a "lat,lng" position off the main thread and posts it to the handler
 * as the message's String obj ("" when none is found).
 */
final class LookupTask extends Thread {
	private final Context context;
	private final String latlng;
	private final Handler handler;

	LookupTask(Context context, String latlng, Handler handler) {
		this.context = context;
		this.latlng = latlng;
		this.handler = handler;
	}

	@Override
	public void run() {
		String address = "";
		try {
			String[] parts = latlng.split(",");
			List<Address> found = new Geocoder(context).getFromLocation(
					Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				StringBuilder sb = new StringBuilder();
				// The bound is inclusive because getMaxAddressLineIndex is the last valid index;
				// it is -1 when there are no lines, which leaves the string empty.
				for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
					sb.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
				}
				address = sb.toString();
			}
		} catch (Exception e) {
			// no address for this position
		}
		// Sent even after a failure, so the handler always gets a reply and runs it on the
		// handler's own thread.
		handler.sendMessage(Message.obtain(handler, 0, address));
	}
}
