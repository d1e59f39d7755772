/*
 * Positive button of ProfileTab's dialog 2, shown after a login that no sync requested; it starts
 * the sync with the tab as context, and which dialog button fired is never checked.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

import tw.com.telvitro.ui.UiUtils;

final class ProfileTabSyncClickListener implements
		DialogInterface.OnClickListener {

	final ProfileTab profileTab;

	ProfileTabSyncClickListener(final ProfileTab profileTab) {
		this.profileTab = profileTab;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		TelviTroApplication telviTro = TelviTroApplication
				.getInstance();
		// A sync is started only while the application holds no pending intent. Otherwise the
		// click does nothing.
		if (telviTro.getPendingIntent() == null) {
			UiUtils.startSync(profileTab);
		}
	}	
}
