/*
 * Stand-in for Google Maps v1's MapView: a plain view holding its overlays; no map tiles are
 * fetched or drawn.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setSatellite(final boolean on) {
	}

	public void setBuiltInZoomControls(final boolean on) {
	}
}
