/*
 * Integer codes grouped by numeric range: 1001–1004, 2001–2005, 2100–2104, 2201–2208, 2301–2305,
 * 2401, 3001–3003 and 10000–10001, plus ERROR_UNKNOWN and SUCCESS. Each value equals the number in
 * its name.
 */
package app.net.diagnose;

public class ErrorCode2 {
    /**
     * These values are a separate code space from NetDiagnoser's. ERROR_UNKNOWN equals
     * CODE_REACHABLE (-1), and SUCCESS is 1 while CODE_OK is 0, so codes from the two sets must
     * not be compared with each other.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int SUCCESS = 1;

    public static final int ERROR_1001 = 1001;

    public static final int ERROR_1002 = 1002;

    public static final int ERROR_1003 = 1003;

    public static final int ERROR_1004 = 1004;

    public static final int ERROR_2001 = 2001;

    public static final int ERROR_2002 = 2002;

    public static final int ERROR_2003 = 2003;

    public static final int ERROR_2004 = 2004;

    public static final int ERROR_2005 = 2005;

    public static final int ERROR_2100 = 2100;

    public static final int ERROR_2101 = 2101;

    public static final int ERROR_2102 = 2102;

    public static final int ERROR_2103 = 2103;

    public static final int ERROR_2104 = 2104;

    public static final int ERROR_2201 = 2201;

    public static final int ERROR_2202 = 2202;

    public static final int ERROR_2203 = 2203;

    public static final int ERROR_2204 = 2204;

    public static final int ERROR_2205 = 2205;

    public static final int ERROR_2206 = 2206;

    public static final int ERROR_2207 = 2207;

    public static final int ERROR_2208 = 2208;

    public static final int ERROR_2301 = 2301;

    public static final int ERROR_2302 = 2302;

    public static final int ERROR_2303 = 2303;

    public static final int ERROR_2304 = 2304;

    public static final int ERROR_2305 = 2305;

    public static final int ERROR_2401 = 2401;

    public static final int ERROR_3001 = 3001;

    public static final int ERROR_3002 = 3002;

    public static final int ERROR_3003 = 3003;

    public static final int ERROR_10000 = 10000;

    public static final int ERROR_10001 = 10001;
}
