/*
 * Bound as the positive button of ProfileTab's dialog 0; clearing settings, closing the Facebook
 * session and switching the view all happen inside performLogout.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

/**
 * Dialog button handler that logs the user out through the owning tab, whatever button index is
 * passed.
 */
final class ProfileTabLogoutClickListener implements
		DialogInterface.OnClickListener {

	final ProfileTab profileTab;

	ProfileTabLogoutClickListener(final ProfileTab profileTab) {
		this.profileTab = profileTab;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		profileTab.performLogout();
	}
}
