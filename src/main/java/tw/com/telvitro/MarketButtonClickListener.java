/*
 * Holds the FeaturedApps given at construction so a button can call back into it; having no state
 * of its own, one instance may serve several buttons.
 */
package tw.com.telvitro;

import android.view.View;

/**
 * Forwards any click to FeaturedApps.onMarketButtonClick. The clicked view is ignored.
 */
@SuppressWarnings("synthetic-access")
final class MarketButtonClickListener implements View.OnClickListener
{
	final FeaturedApps featuredApps;

	MarketButtonClickListener(FeaturedApps featuredApps)
	{
		this.featuredApps = featuredApps;
	}

	@Override
	public final void onClick(View v)
	{
		featuredApps.onMarketButtonClick();
	}
}
