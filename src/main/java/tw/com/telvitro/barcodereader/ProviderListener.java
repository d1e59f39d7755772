/*
 * Holds one fix at a time, replaced by each new report.
 */
package tw.com.telvitro.barcodereader;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the last location that one provider reported.
 */
final class ProviderListener implements LocationListener {
	final CameraActivity activity;
	final String provider;
	private Location lastLocation;

	ProviderListener(CameraActivity activity, String provider) {
		this.activity = activity;
		this.provider = provider;
	}

	/**
	 * Null before the first fix and again after the provider is disabled, until a new fix comes.
	 */
	Location getCurrentLocation() {
		return lastLocation;
	}

	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	public void onProviderDisabled(String provider) {
		// Dropping the fix keeps a stale location from being used while the provider is off.
		lastLocation = null;
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
