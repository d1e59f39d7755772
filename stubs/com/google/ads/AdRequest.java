/* Stand-in for the AdMob SDK's AdRequest: an ad request with no options. */
package com.google.ads;

public class AdRequest {

	/** Why no ad came back. */
	public enum ErrorCode {
		/**
		 * Only NO_FILL exists here, while the SDK's enum also has INVALID_REQUEST, NETWORK_ERROR
		 * and INTERNAL_ERROR.
		 */
		NO_FILL
	}
}
