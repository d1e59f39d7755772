/* Stand-in for the AdMob SDK's Ad interface. */
package com.google.ads;

public interface Ad {

	void stopLoading();
}
