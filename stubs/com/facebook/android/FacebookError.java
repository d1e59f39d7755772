/* Stand-in for the old Facebook Android SDK's FacebookError: an error reply from Facebook. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(final String message) {
		this(message, null, 0);
	}

	/**
	 * Drops type and code, which the SDK's FacebookError keeps for getErrorType and getErrorCode.
	 */
	public FacebookError(final String message, final String type, final int code) {
		super(message);
	}
}
