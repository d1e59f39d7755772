/*
 * Holds one static helper, decode, which returns a string without reading its argument.
 */
package tw.com.telvitro.util;

/**
 * The decoder of the stored store key. The key stays hidden: nothing is decoded here, so the
 * application keeps the store key it has and signature checks with it stay in force.
 */
public final class KeyUtils {
	private KeyUtils() {
	}

	public static String decode(String encoded) {
		return "";
	}
}
