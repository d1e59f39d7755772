/*
 * Redraws the profile tab on every content change, picking the logged-in or logged-out view from
 * UiUtils.isLoggedIn at that moment and ignoring selfChange.
 */
package tw.com.telvitro;

import android.database.ContentObserver;
import android.os.Handler;

import tw.com.telvitro.ui.UiUtils;

final class ProfileTabContentObserver extends ContentObserver {
	
	final ProfileTab profileTab;
	
	public ProfileTabContentObserver(final ProfileTab profileTab, final Handler handler) {
		super(handler);
		this.profileTab = profileTab;
	}
	
	@Override
	public final void onChange(final boolean selfChange) {
		if (UiUtils.isLoggedIn()) {
			profileTab.refreshLoggedInView();
		} else {
			profileTab.refreshLoggedOutView();
		}
	}
}
