/* Stand-in for Google Maps v1's MapController: sets the zoom level and centre of its MapView. */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(final MapView mapView) {
		this.mapView = mapView;
	}

	/** Zoom levels run from 1 to 21; returns the level set. */
	public int setZoom(final int zoomLevel) {
		mapView.zoomLevel = Math.max(1, Math.min(21, zoomLevel));
		return mapView.zoomLevel;
	}

	public void setCenter(final GeoPoint point) {
		mapView.center = point;
	}
}
