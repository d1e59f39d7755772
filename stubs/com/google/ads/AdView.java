/*
 * Stand-in for the AdMob SDK's AdView banner: an empty view of the banner's size. No ad network is
 * reached, so a load request reports that no ad was filled.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {

	private final AdSize size;
	private AdListener listener;

	public AdView(final Activity activity, final AdSize size, final String publisherId) {
		super(activity);
		this.size = size;
	}

	/** Sets the listener. */
	public void setAdListener(final AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad: none can be fetched here. */
	public void loadAd(final AdRequest request) {
		// The failure arrives synchronously, before loadAd returns, whereas the SDK reports its
		// result later, after its network request.
		if (listener != null) {
			listener.a(AdRequest.ErrorCode.NO_FILL);
		}
	}

	/** Stops the ad. */
	@Override
	public void stopLoading() {
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
				resolveSize((int) (size.height * density), heightMeasureSpec));
	}
}
