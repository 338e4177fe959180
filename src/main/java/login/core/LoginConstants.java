/*
 * Holds integer login types, short type tags, numeric string codes, state and mode values, and two
 * cookie fragments shared across the login code.
 */
package login.core;

public class LoginConstants {

    /**
     * -1 sits outside the 0 to 4 range of the other login types.
     */
    public static final int LOGIN_TYPE_NONE = -1;

    public static final int LOGIN_TYPE_ZERO = 0;
    public static final int LOGIN_TYPE_ONE = 1;
    public static final int LOGIN_TYPE_TWO = 2;
    public static final int LOGIN_TYPE_THREE = 3;
    public static final int LOGIN_TYPE_FOUR = 4;


    public static final String QQ_LOGIN_TYPE = "qq";
    public static final String WX_LOGIN_TYPE = "wx";

    /**
     * Has the same value as QQ_LOGIN_TYPE, so any comparison by value treats the two as one tag.
     */
    public static final String QQ_LOGIN_TYPE_ALT = "qq";

    /**
     * Each code is the decimal text of its own suffix, so code lookups compare strings, not ints:
     * "10" and the int 10 never match through equals.
     */
    public static final String LOGIN_CODE_1 = "1";
    public static final String LOGIN_CODE_2 = "2";
    public static final String LOGIN_CODE_3 = "3";
    public static final String LOGIN_CODE_4 = "4";
    public static final String LOGIN_CODE_5 = "5";
    public static final String LOGIN_CODE_6 = "6";
    public static final String LOGIN_CODE_7 = "7";
    public static final String LOGIN_CODE_8 = "8";
    public static final String LOGIN_CODE_9 = "9";
    public static final String LOGIN_CODE_10 = "10";
    public static final String LOGIN_CODE_11 = "11";
    public static final String LOGIN_CODE_12 = "12";
    public static final String LOGIN_CODE_13 = "13";
    public static final String LOGIN_CODE_14 = "14";
    public static final String LOGIN_CODE_15 = "15";
    public static final String LOGIN_CODE_16 = "16";
    public static final String LOGIN_CODE_17 = "17";
    public static final String LOGIN_CODE_18 = "18";
    public static final String LOGIN_CODE_19 = "19";
    public static final String LOGIN_CODE_20 = "20";
    public static final String LOGIN_CODE_21 = "21";
    public static final String LOGIN_CODE_22 = "22";

    public static final String LOGIN_CODE_23 = "23";
    public static final String LOGIN_CODE_24 = "24";
    public static final String LOGIN_CODE_25 = "25";
    public static final String LOGIN_CODE_26 = "26";
    /**
     * Equals LOGIN_CODE_26, so a switch on strings cannot list both as separate cases.
     */
    public static final String LOGIN_CODE_26_ALT = "26";

    public static final String LOGIN_CODE_27 = "27";
    public static final String LOGIN_CODE_28 = "28";
    public static final String LOGIN_CODE_29 = "29";
    public static final String LOGIN_CODE_30 = "30";
    public static final String LOGIN_CODE_31 = "31";
    public static final String LOGIN_CODE_32 = "32";
    public static final String LOGIN_CODE_33 = "33";
    public static final String LOGIN_CODE_34 = "34";
    public static final String LOGIN_CODE_35 = "35";
    public static final String LOGIN_CODE_36 = "36";





    /**
     * State values skip 3 and 6 to 10; only 1, 2, 4, 5 and 11 are defined.
     */
    public static final int LOGIN_STATE_ONE = 1;
    public static final int LOGIN_STATE_TWO = 2;
    public static final int LOGIN_STATE_FOUR = 4;
    public static final int LOGIN_STATE_FIVE = 5;


    public static final int LOGIN_STATE_ELEVEN = 11;

    public static final int LOGIN_MODE_ONE = 1;
    public static final int LOGIN_MODE_ZERO = 0;

    /**
     * Carries the %20 prefix for appending after another pair, while MAIN_LOGIN_PARAM has none;
     * AbstractLoginUser.LOGIN_TYPE_PARAM_PREFIX is the same key without it.
     */
    public static final String LOGIN_TYPE_PARAM = "%20logintype=";
    public static final String MAIN_LOGIN_PARAM = "main_login=";

}
