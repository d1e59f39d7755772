/*
 * Holds a single int constant whose value matches the hex in its name.
 */
package tw.com.telvitro;

public final class ColorIds {

	public static final int color_7f070000 = 0x7f070000;
}
