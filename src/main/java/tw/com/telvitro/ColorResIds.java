/*
 * Holds one int constant, 2131099648, which is 0x7F060000 in hex.
 */
package tw.com.telvitro;

public final class ColorResIds
{
    public static final int COLOR_7F060000 = 2131099648;
}
