/*
 * Holds int arrays of attribute ids and, for each id, a constant giving its position within its
 * array. Every member is a static constant.
 */
package tw.com.telvitro;

// Attribute arrays, each followed by the index of every attribute within that array.
public final class StyleableAttrs
{

    public static final int ATTRS_7F010008[] = {
        0x7f010008
    };
    public static final int INDEX_7F010008 = 0;
    /**
     * Each INDEX constant must equal the position of its id in this array. For example, 0x7f01000b
     * sits at position 2, which matches INDEX_7F01000B.
     */
    public static final int ATTRS_7F010009[] = {
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
    };
    /**
     * The index constants are listed out of order, so read each constant's value and not its line
     * position.
     */
    public static final int INDEX_7F010009 = 0;
    public static final int INDEX_7F01000D = 4;
    public static final int INDEX_7F01000B = 2;
    public static final int INDEX_7F01000C = 3;
    public static final int INDEX_7F01000A = 1;
    public static final int ATTRS_7F010005[] = {
        0x7f010005, 0x7f010006, 0x7f010007
    };
    public static final int INDEX_7F010005 = 0;
    public static final int INDEX_7F010006 = 1;
    public static final int INDEX_7F010007 = 2;
    /**
     * This empty array has no index constants.
     */
    public static final int ATTRS_NONE[] = new int[0];
    public static final int ATTRS_7F010000[] = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
    };
    public static final int INDEX_7F010000 = 0;
    public static final int INDEX_7F010003 = 3;
    public static final int INDEX_7F010001 = 1;
    public static final int INDEX_7F010004 = 4;
    public static final int INDEX_7F010002 = 2;
    /**
     * This array holds an id outside the 0x7f01 range used by the other arrays.
     */
    public static final int ATTRS_0101004C[] = {
        0x101004c
    };
    public static final int INDEX_0101004C = 0;

    public StyleableAttrs()
    {
    }
}
