/*
 * Click handler that opens directions through the owning item's ActionHelper, using that item's
 * latitude and longitude fields.
 */
package tw.com.telvitro.menu;

import android.view.View;

final class DirectionsClickListener implements View.OnClickListener {

	final DirectionsMenuItem owner;
	
	DirectionsClickListener(DirectionsMenuItem owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// Reads the owner's coordinates at click time.
		owner.helper.openDirections(owner.latitude, owner.longitude);
	}
}
