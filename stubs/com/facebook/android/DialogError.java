/* Stand-in for the old Facebook Android SDK's DialogError: the sign-in dialog failed. */
package com.facebook.android;

public class DialogError extends Throwable {

	/**
	 * Drops errorCode and failingUrl, which the SDK's DialogError keeps for getErrorCode and
	 * getFailingUrl.
	 */
	public DialogError(final String message, final int errorCode, final String failingUrl) {
		super(message);
	}
}
