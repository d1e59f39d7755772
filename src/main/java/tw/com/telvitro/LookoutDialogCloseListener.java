package tw.com.telvitro;

import android.view.View;

/**
 * Forwards any click to FeaturedApps.onFirstButtonClick. The clicked view is ignored.
 */
@SuppressWarnings("synthetic-access")
final class FeaturedAppsFirstClickListener implements View.OnClickListener
{
	final FeaturedApps featuredApps;

	FeaturedAppsFirstClickListener(FeaturedApps featuredApps)
	{
		this.featuredApps = featuredApps;
	}

	@Override
	public final void onClick(View v)
	{
		featuredApps.onFirstButtonClick();
	}
}
