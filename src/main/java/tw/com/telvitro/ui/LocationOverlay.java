package tw.com.telvitro.ui;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The location preview's marker; tapping it counts a view of the location.
 */
final class LocationOverlay extends ItemizedOverlay<OverlayItem> {
	private final ResultView2 handler;
	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	LocationOverlay(ResultView2 handler, Drawable marker) {
		super(boundCenterBottom(marker));
		this.handler = handler;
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

	@Override
	protected boolean onTap(int index) {
		handler.recordLocationView();
		return true;
	}
}
