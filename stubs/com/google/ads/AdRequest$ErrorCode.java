/* Stand-in for the AdMob SDK's AdRequest.ErrorCode, imported by the app under this top-level name. */
package com.google.ads;

public enum AdRequest$ErrorCode {
	NO_FILL
}
