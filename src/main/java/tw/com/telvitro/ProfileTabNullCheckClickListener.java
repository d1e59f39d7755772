package tw.com.telvitro;

import android.app.Activity;
import android.content.DialogInterface;

import tw.com.telvitro.ui.UiUtils;

final class ProfileTabNullCheckClickListener implements
		DialogInterface.OnClickListener {

	final ProfileTab profileTab;

	ProfileTabNullCheckClickListener(final ProfileTab profileTab) {
		this.profileTab = profileTab;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		TelviTroApplication telviTro = TelviTroApplication
				.getInstance();
		// A sync is started only while the application holds no pending intent. Otherwise the
		// click does nothing.
		if (telviTro.getPendingIntent() == null) {
			UiUtils.startSync((Activity) profileTab);
		}
	}	
}
