/* Stand-in for the AdMob SDK's Ad interface (obfuscated member b()). */
package com.google.ads;

public interface Ad {

	void b();
}
