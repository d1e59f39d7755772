/*
 * Opens the Uri it was built with through an ACTION_VIEW intent started from the Purchase
 * activity, whichever dialog button was pressed.
 */
package tw.com.telvitro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PurchaseViewIntentListener implements
		DialogInterface.OnClickListener {

	final Purchase purchase;
	final Uri uri;

	PurchaseViewIntentListener(final Purchase purchase, final Uri uri) {
		this.purchase = purchase;
		this.uri = uri;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		purchase.startActivity(browserIntent);
	}
}
