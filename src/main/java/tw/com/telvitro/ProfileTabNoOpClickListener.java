/*
 * Dialog click listener whose onClick ignores its arguments; the ProfileTab it stores is never
 * read.
 */
package tw.com.telvitro;

import android.content.DialogInterface;

final class ProfileTabNoOpClickListener implements
		DialogInterface.OnClickListener {
	
	final ProfileTab profileTab;

	ProfileTabNoOpClickListener(final ProfileTab profileTab) {
		this.profileTab = profileTab;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Do nothing
	}
}
