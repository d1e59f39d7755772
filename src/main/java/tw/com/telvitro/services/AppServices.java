/*
 * Only stores the activity it was created with; it has no behavior of its own.
 */
package tw.com.telvitro.services;

import android.app.Activity;

/**
 * The app's services for one screen; FeaturedAppsFragment creates one and calls nothing on it.
 */
public final class AppServices {

	final Activity activity;

	public AppServices(Activity activity) {
		this.activity = activity;
	}
}
