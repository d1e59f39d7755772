/*
 * Dismisses the dialog on any button; neither the button index nor the owner it holds is used.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

/**
 * Closes InvoiceNotify's winners dialog.
 */
final class OkListener implements DialogInterface.OnClickListener {
	final InvoiceNotify owner;

	OkListener(InvoiceNotify owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
