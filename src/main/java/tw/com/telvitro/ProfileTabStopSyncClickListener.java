/*
 * Holds the ProfileTab so the confirm button of its sync-stop dialog can act on it; the stop and
 * the follow-up logout prompt both run within the one click callback on the UI thread.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

import tw.com.telvitro.ui.UiUtils;

final class ProfileTabStopSyncClickListener implements
		DialogInterface.OnClickListener {
	
	final ProfileTab profileTab;

	ProfileTabStopSyncClickListener(final ProfileTab profileTab) {
		this.profileTab = profileTab;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The sync service is stopped first, and only then is dialog 0 of the tab shown. The
		// button index is ignored.
		UiUtils.stopSyncService(profileTab);
		profileTab.showDialog(0);
	}
}
