/* Stand-in for the AdMob SDK's AdListener (obfuscated callback names). */
package com.google.ads;

public interface AdListener {

	void a();

	void a(Ad ad);

	void a(AdRequest.ErrorCode errorCode);

	void b();

	void c();
}
