/*
 * Finishes the scanner whichever button the dialog reports, since which is never read.
 */
package tw.com.telvitro.barcodereader;

import android.content.DialogInterface;

/**
 * OK on the "kernel failed" dialog closes the scanner.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
	final CameraActivity activity;

	DialogOkListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
