/*
 * Holds fourteen public static final int constants, each equal to the hexadecimal value spelled in
 * its own name, covering 0x7f010000 through 0x7f01000d with none missing.
 */
package tw.com.telvitro;

public final class AttrIds {

	/**
	 * Declaration order does not follow numeric order, so nothing should rely on field position;
	 * read each value by its name.
	 */
	public static final int attr_7f010009 = 0x7f010009;
	public static final int attr_7f010000 = 0x7f010000;
	public static final int attr_7f01000d = 0x7f01000d;
	public static final int attr_7f010008 = 0x7f010008;
	public static final int attr_7f010003 = 0x7f010003;
	public static final int attr_7f01000b = 0x7f01000b;
	public static final int attr_7f01000c = 0x7f01000c;
	public static final int attr_7f01000a = 0x7f01000a;
	public static final int attr_7f010001 = 0x7f010001;
	public static final int attr_7f010004 = 0x7f010004;
	public static final int attr_7f010002 = 0x7f010002;
	public static final int attr_7f010005 = 0x7f010005;
	public static final int attr_7f010006 = 0x7f010006;
	public static final int attr_7f010007 = 0x7f010007;
}
