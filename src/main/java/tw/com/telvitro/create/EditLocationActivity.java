/*
 * Prefills both fields from the first enabled provider that has a last known fix. On Done it wraps
 * them as a GEO line in a minimal vCard and uses the same text as the Encoder title.
 */
package tw.com.telvitro.create;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tw.com.telvitro.R;

/**
 * Latitude and longitude, filled from the last known position, encoded as a vCard GEO that the
 * app reads back as a location.
 */
public class EditLocationActivity extends Activity implements View.OnClickListener {

	private EditText latitude, longitude;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			// Latitude 25.03 and longitude 121.56 give GEO:25.03;121.56.
			String position = latitude.getText().toString().trim() + ";" + longitude.getText().toString().trim();
			EditContentActivity.launchEncoder(this, "BEGIN:VCARD\nGEO:" + position + "\nEND:VCARD", position, null);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_location);
		latitude = (EditText) findViewById(R.id.edit_latitude);
		longitude = (EditText) findViewById(R.id.edit_longitude);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The order of getProviders decides which fix is used; with no fix anywhere, both fields
		// stay empty.
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null) {
				latitude.setText(String.valueOf(location.getLatitude()));
				longitude.setText(String.valueOf(location.getLongitude()));
				break;
			}
		}
	}
}
