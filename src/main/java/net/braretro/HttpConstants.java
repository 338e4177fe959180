/*
 * Shared HTTP constants: the UTF-8 charset name, method names, and an int type code per method
 * (raw 16, GET 17, POST 18, DELETE 19, PUT 20, MULTI_POST 21). There are also small numbered
 * TYPE_, INDEX_ and CODE_ values, and -1 as INVALID_VALUE.
 */
package net.braretro;

public class HttpConstants {

    public final static String CHARSET_UTF8 = "UTF-8";

    public static final int RAW_TYPE = 16;

    public static final String METHOD_POST = "POST";
    public static final int POST_TYPE = 18;

    public static final String METHOD_GET = "GET";
    public static final int GET_TYPE = 17;

    public static final String METHOD_PUT = "PUT";
    public static final int PUT_TYPE = 20;

    public static final String METHOD_DELETE = "DELETE";
    public static final int DELETE_TYPE = 19;

    /**
     * MULTI_POST is not an HTTP verb; its type code is MULTI_POST_TYPE.
     */
    public static final String METHOD_MULTI_POST = "MULTI_POST";
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_0 = 0;

    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;

    public static final int MULTI_POST_TYPE = 21;

    public static final int INVALID_VALUE = -1;

    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
}
