/*
 * Static-only holder, with both methods returning a constant and decode ignoring its argument.
 */
package tw.com.telvitro.license;

/**
 * Provides the store's public key that purchase signatures are checked with. The key stays
 * hidden: none is held or decoded here, so signature checks with it stay in force (they fail).
 */
public final class LicenseKeyProvider {
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private LicenseKeyProvider() {
	}

	public static String getEncodedKey() {
		return "";
	}

	public static String decode(String encoded) {
		return "";
	}
}
