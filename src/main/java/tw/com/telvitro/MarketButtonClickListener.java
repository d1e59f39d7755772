package tw.com.telvitro;

import android.view.View;

/**
 * Forwards any click to FeaturedApps.onSecondButtonClick. The clicked view is ignored.
 */
@SuppressWarnings("synthetic-access")
final class FeaturedAppsSecondClickListener implements View.OnClickListener
{
	final FeaturedApps featuredApps;

	FeaturedAppsSecondClickListener(FeaturedApps featuredApps)
	{
		this.featuredApps = featuredApps;
	}

	@Override
	public final void onClick(View v)
	{
		featuredApps.onSecondButtonClick();
	}
}
