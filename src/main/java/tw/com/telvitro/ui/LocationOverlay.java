/*
 * A map overlay that serves whatever OverlayItem list it was given last; setItems swaps the list
 * and calls populate, so the base class reads size and createItem again.
 */
package tw.com.telvitro.ui;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The location preview's marker.
 */
final class LocationOverlay extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	LocationOverlay(ResultPresenter handler, Drawable marker) {
		// boundCenterBottom anchors the bottom centre of the marker image on each item's point.
		super(boundCenterBottom(marker));
		// Populating the empty list at once leaves the overlay ready to draw before any items
		// arrive.
		populate();
	}

	final void setItems(List<OverlayItem> items) {
		this.items = items;
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
