/*
 * Small click adapter that only holds the FeaturedApps it forwards to; with no per-view state, one
 * instance can serve several views.
 */
package tw.com.telvitro;

import android.view.View;

/**
 * Forwards any click to FeaturedApps.onDialogCloseClick. The clicked view is ignored.
 */
@SuppressWarnings("synthetic-access")
final class LookoutDialogCloseListener implements View.OnClickListener
{
	final FeaturedApps featuredApps;

	LookoutDialogCloseListener(FeaturedApps featuredApps)
	{
		this.featuredApps = featuredApps;
	}

	@Override
	public final void onClick(View v)
	{
		featuredApps.onDialogCloseClick();
	}
}
