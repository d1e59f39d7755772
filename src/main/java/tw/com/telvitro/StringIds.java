/*
 * Holds two int constants, each equal to the hex value in its name.
 */
package tw.com.telvitro;

public final class StringIds {

	public static final int string_7f0a0000 = 0x7f0a0000;
	public static final int string_7f0a0001 = 0x7f0a0001;
}
