/*
 * Click handler that passes every click on to the FeaturedApps instance it was built with; the
 * clicked view is never examined.
 */
package tw.com.telvitro;

import android.view.View;

/**
 * Replaces the more-apps panel of FeaturedApps with the app wall.
 */
final class AppWallClickListener implements View.OnClickListener {

	final FeaturedApps featuredApps;

	AppWallClickListener(final FeaturedApps featuredApps) {
		this.featuredApps = featuredApps;
	}

	@Override
	public final void onClick(final View v) {
		featuredApps.loadAppWall();
	}
}
