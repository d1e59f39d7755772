/*
 * Holds int id constants, each named after its value in hexadecimal and given that same value in
 * decimal; the class has no other state or logic.
 */
package tw.com.telvitro;

public final class LayoutIds2
{

    /**
     * Each decimal value equals the hex in its name. For example, 2131492864 is 0x7F0C0000, so
     * this 0x7F0C0025 is 2131492864 + 37 = 2131492901. Keep the name and the value in step when
     * editing.
     */
    public static final int ID_7F0C0025 = 2131492901;
    public static final int ID_7F0C001F = 2131492895;
    public static final int ID_7F0C000D = 2131492877;
    public static final int ID_7F0C000F = 2131492879;
    public static final int ID_7F0C000B = 2131492875;
    public static final int ID_7F0C0012 = 2131492882;
    public static final int ID_7F0C0003 = 2131492867;
    public static final int ID_7F0C0006 = 2131492870;
    public static final int ID_7F0C0021 = 2131492897;
    public static final int ID_7F0C0008 = 2131492872;
    public static final int ID_7F0C0004 = 2131492868;
    public static final int ID_7F0C0007 = 2131492871;
    public static final int ID_7F0C0026 = 2131492902;
    public static final int ID_7F0C0013 = 2131492883;
    public static final int ID_7F0C0020 = 2131492896;
    public static final int ID_7F0C000A = 2131492874;
    public static final int ID_7F0C0022 = 2131492898;
    public static final int ID_7F0C0024 = 2131492900;
    public static final int ID_7F0C001B = 2131492891;
    public static final int ID_7F0C001E = 2131492894;
    public static final int ID_7F0C001A = 2131492890;
    public static final int ID_7F0C001D = 2131492893;
    public static final int ID_7F0C001C = 2131492892;
    public static final int ID_7F0C000C = 2131492876;
    public static final int ID_7F0C0023 = 2131492899;
    public static final int ID_7F0C0005 = 2131492869;
    /**
     * This is the lowest id. The 52 constants cover every value from 0x7F0C0000 to 0x7F0C0033
     * exactly once, but they are listed out of order, so look a value up by name and not by line
     * position.
     */
    public static final int ID_7F0C0000 = 2131492864;
    public static final int ID_7F0C002B = 2131492907;
    public static final int ID_7F0C002C = 2131492908;
    public static final int ID_7F0C002F = 2131492911;
    public static final int ID_7F0C002D = 2131492909;
    public static final int ID_7F0C002E = 2131492910;
    public static final int ID_7F0C0030 = 2131492912;
    public static final int ID_7F0C0033 = 2131492915;
    public static final int ID_7F0C0031 = 2131492913;
    public static final int ID_7F0C0032 = 2131492914;
    public static final int ID_7F0C0002 = 2131492866;
    public static final int ID_7F0C002A = 2131492906;
    public static final int ID_7F0C0015 = 2131492885;
    public static final int ID_7F0C0016 = 2131492886;
    public static final int ID_7F0C0001 = 2131492865;
    public static final int ID_7F0C0014 = 2131492884;
    public static final int ID_7F0C0018 = 2131492888;
    public static final int ID_7F0C0019 = 2131492889;
    public static final int ID_7F0C0029 = 2131492905;
    public static final int ID_7F0C0028 = 2131492904;
    public static final int ID_7F0C0027 = 2131492903;
    public static final int ID_7F0C0017 = 2131492887;
    public static final int ID_7F0C0009 = 2131492873;
    public static final int ID_7F0C0010 = 2131492880;
    public static final int ID_7F0C0011 = 2131492881;
    public static final int ID_7F0C000E = 2131492878;

    /**
     * All members are static, so an instance of this class holds nothing.
     */
    public LayoutIds2()
    {
    }
}
