/*
 * Holds twenty-two int constants, each equal to the hex value in its name, covering 0x7f090000
 * through 0x7f090015 with none missing.
 */
package tw.com.telvitro;

public final class ViewIds {

	/**
	 * Declaration order is scrambled relative to value, so look a constant up by name; no two
	 * fields here share a value.
	 */
	public static final int view_7f090010 = 0x7f090010;
	public static final int view_7f090004 = 0x7f090004;
	public static final int view_7f090001 = 0x7f090001;
	public static final int view_7f09000e = 0x7f09000e;
	public static final int view_7f09000d = 0x7f09000d;
	public static final int view_7f090014 = 0x7f090014;
	public static final int view_7f090013 = 0x7f090013;
	public static final int view_7f09000f = 0x7f09000f;
	public static final int view_7f09000c = 0x7f09000c;
	public static final int view_7f090003 = 0x7f090003;
	public static final int view_7f090005 = 0x7f090005;
	public static final int view_7f090008 = 0x7f090008;
	public static final int view_7f090009 = 0x7f090009;
	public static final int view_7f09000b = 0x7f09000b;
	public static final int view_7f09000a = 0x7f09000a;
	public static final int view_7f090012 = 0x7f090012;
	public static final int view_7f090000 = 0x7f090000;
	public static final int view_7f090007 = 0x7f090007;
	public static final int view_7f090006 = 0x7f090006;
	public static final int view_7f090011 = 0x7f090011;
	public static final int view_7f090002 = 0x7f090002;
	public static final int view_7f090015 = 0x7f090015;
}
