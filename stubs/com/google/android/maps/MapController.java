/* Stand-in for Google Maps v1's MapController: no map is drawn, so zoom and centre change nothing. */
package com.google.android.maps;

public class MapController {

	MapController() {
	}

	/** Zoom levels run from 1 to 21; returns the level set. */
	public int setZoom(final int zoomLevel) {
		return Math.max(1, Math.min(21, zoomLevel));
	}

	public void setCenter(final GeoPoint point) {
	}
}
