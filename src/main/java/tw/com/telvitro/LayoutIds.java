/*
 * Holds twenty int constants, each equal to the hex value in its name, running from 0x7f040000 to
 * 0x7f040013.
 */
package tw.com.telvitro;

public final class LayoutIds {

	/**
	 * Unlike AttrIds and ViewIds, these are declared in ascending order with no gaps, so each
	 * value is the previous one plus one.
	 */
	public static final int layout_7f040000 = 0x7f040000;
	public static final int layout_7f040001 = 0x7f040001;
	public static final int layout_7f040002 = 0x7f040002;
	public static final int layout_7f040003 = 0x7f040003;
	public static final int layout_7f040004 = 0x7f040004;
	public static final int layout_7f040005 = 0x7f040005;
	public static final int layout_7f040006 = 0x7f040006;
	public static final int layout_7f040007 = 0x7f040007;
	public static final int layout_7f040008 = 0x7f040008;
	public static final int layout_7f040009 = 0x7f040009;
	public static final int layout_7f04000a = 0x7f04000a;
	public static final int layout_7f04000b = 0x7f04000b;
	public static final int layout_7f04000c = 0x7f04000c;
	public static final int layout_7f04000d = 0x7f04000d;
	public static final int layout_7f04000e = 0x7f04000e;
	public static final int layout_7f04000f = 0x7f04000f;
	public static final int layout_7f040010 = 0x7f040010;
	public static final int layout_7f040011 = 0x7f040011;
	public static final int layout_7f040012 = 0x7f040012;
	public static final int layout_7f040013 = 0x7f040013;
}
