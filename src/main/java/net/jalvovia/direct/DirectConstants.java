/*
 * Holds the string constants shared by this package: one tag string, a long run of short codes
 * that are "B" followed by a number, and three lowercase key names. Nothing here runs. Every
 * member is a public static final String with a literal value, so other classes read the values
 * directly and no instance is needed.
 */
package net.jalvovia.direct;

/**
 * Each field is a compile-time constant, so the Java compiler copies its value into every class
 * that uses it. After changing a value here, those classes must be recompiled too, or they keep
 * the old text.
 */
public class DirectConstants {
    /**
     * This tag is a different string from LOG_TAG in DirectTransfer, so code that matches on one
     * will not match the other.
     */
    public static final String HTTP_DIRECT_TAG = "HLHttpDirect";

    /**
     * Each code name repeats its literal, so CODE_B20 holds "B20". The fields are not in numeric
     * order, so look a code up by its name rather than by its position in the list.
     */
    public static final String CODE_B20 = "B20";
    public static final String CODE_B52 = "B52";
    public static final String CODE_B53 = "B53";
    public static final String CODE_B54 = "B54";
    public static final String CODE_B58 = "B58";
    public static final String CODE_B59 = "B59";
    public static final String CODE_B60 = "B60";
    public static final String CODE_B61 = "B61";
    public static final String CODE_B62 = "B62";
    public static final String CODE_B63 = "B63";
    public static final String CODE_B71 = "B71";
    public static final String CODE_B72 = "B72";
    public static final String CODE_B73 = "B73";
    public static final String CODE_B74 = "B74";
    public static final String CODE_B75 = "B75";
    public static final String CODE_B76 = "B76";
    public static final String CODE_B77 = "B77";
    public static final String CODE_B81 = "B81";
    public static final String CODE_B82 = "B82";
    public static final String CODE_B202 = "B202";
    public static final String CODE_B203 = "B203";
    public static final String CODE_B204 = "B204";
    public static final String CODE_B1 = "B1";
    public static final String CODE_B205 = "B205";
    /**
     * CODE_B22_A, CODE_B22_B and CODE_B22_C all hold "B22". String.equals cannot tell them apart,
     * and any two of them used as case labels in one switch would not compile, because the labels
     * would be duplicates.
     */
    public static final String CODE_B22_A = "B22";
    public static final String CODE_B206 = "B206";
    public static final String CODE_B207 = "B207";

    public static final String CODE_B208 = "B208";

    public static final String CODE_B212 = "B212";

    public static final String CODE_B220 = "B220";

    public static final String CODE_B85 = "B85";
    public static final String CODE_B88 = "B88";
    public static final String CODE_B90 = "B90";
    public static final String CODE_B91 = "B91";
    public static final String CODE_B92 = "B92";
    public static final String CODE_B93 = "B93";
    public static final String CODE_B94 = "B94";
    public static final String CODE_B95 = "B95";
    public static final String CODE_B96 = "B96";
    public static final String CODE_B97 = "B97";
    public static final String CODE_B101 = "B101";
    public static final String CODE_B102 = "B102";
    public static final String CODE_B103 = "B103";
    /**
     * APP_KEY, PLATFORM_KEY and EVENT_KEY are plain words rather than codes, and they sit among
     * the code constants instead of in a separate group.
     */
    public static final String APP_KEY = "app";
    public static final String PLATFORM_KEY = "platform";
    public static final String CODE_B2 = "B2";
    public static final String EVENT_KEY = "event";
    public static final String CODE_B21 = "B21";
    public static final String CODE_B3 = "B3";
    public static final String CODE_B24 = "B24";
    public static final String CODE_B4 = "B4";
    public static final String CODE_B23 = "B23";
    public static final String CODE_B5 = "B5";
    public static final String CODE_B26 = "B26";
    public static final String CODE_B6 = "B6";
    public static final String CODE_B29 = "B29";
    public static final String CODE_B7 = "B7";
    public static final String CODE_B28 = "B28";
    public static final String CODE_B8 = "B8";
    public static final String CODE_B31 = "B31";
    public static final String CODE_B10 = "B10";
    public static final String CODE_B30 = "B30";
    /**
     * Holds the same "B22" value as CODE_B22_A.
     */
    public static final String CODE_B22_B = "B22";
    public static final String CODE_B44 = "B44";
    public static final String CODE_B12 = "B12";
    public static final String CODE_B41 = "B41";
    public static final String CODE_B13 = "B13";
    /**
     * This is the third name for "B22", alongside CODE_B22_A and CODE_B22_B.
     */
    public static final String CODE_B22_C = "B22";
    public static final String CODE_B14 = "B14";
    public static final String CODE_B46 = "B46";
    public static final String CODE_B15 = "B15";
    public static final String CODE_B25 = "B25";
    public static final String CODE_B16 = "B16";
    public static final String CODE_B17 = "B17";
    public static final String CODE_B18 = "B18";
    public static final String CODE_B19 = "B19";
    public static final String CODE_B47 = "B47";
    public static final String CODE_B45 = "B45";
    /**
     * CODE_B49 ends the list. Nothing in this class loops over or counts the codes, so a new code
     * is added as just one more field.
     */
    public static final String CODE_B49 = "B49";
}
