/*
 * Holds four int id constants whose names repeat their hexadecimal values; the class carries no
 * state or logic.
 */
package tw.com.telvitro;

public final class DimenIds
{

    public static final int ID_7F050000 = 0x7f050000;
    public static final int ID_7F050001 = 0x7f050001;
    public static final int ID_7F050002 = 0x7f050002;
    public static final int ID_7F050003 = 0x7f050003;

    public DimenIds()
    {
    }
}
