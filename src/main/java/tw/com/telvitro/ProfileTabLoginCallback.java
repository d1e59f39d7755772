/*
 * On Facebook login success, shows the progress dialog on the UI thread and requests "me", whose
 * response FacebookResponseHandler processes; cancel does nothing.
 */
package tw.com.telvitro;

import tw.com.telvitro.facebook.FacebookLoginListener;

final class ProfileTabLoginCallback implements FacebookLoginListener {

	final ProfileTab profileTab;

	ProfileTabLoginCallback(final ProfileTab profileTab) {
		this.profileTab = profileTab;
	}

	@Override
	public final void onSuccess() {
		profileTab.runOnUiThread(new ProfileTabShowProgressRunnable(this));
		profileTab.facebookApi.request("me",
				new FacebookResponseHandler(profileTab));
	}

	@Override
	public final void onCancel() {
		// Do nothing
	}
}
