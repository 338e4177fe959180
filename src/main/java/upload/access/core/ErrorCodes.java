/*
 * Declares the SDK's integer result codes as public constants: zero for success and negative
 * values otherwise.
 */
package upload.access.core;

/**
 * <pre>
 * desc   : 错误码定义
 * </pre>
 */
public class ErrorCodes {

    /**
     * Every other code here is below zero, so success is the only non-negative result.
     */
    public static final int RESULT_OK = 0;

    /**
     * Codes are not declared in numeric order, so check the whole list for clashes before adding a
     * value.
     */
    public static final int RESULT_CODE_286 = -286;

    public static final int RESULT_CODE_1 = -1;

    public static final int RESULT_CODE_288 = -288;

    public static final int RESULT_CODE_2 = -2;

    public static final int RESULT_CODE_287 = -287;

    public static final int RESULT_CODE_3 = -3;

    public static final int RESULT_CODE_290 = -290;

    public static final int RESULT_CODE_4 = -4;

    public static final int RESULT_CODE_289 = -289;

    public static final int RESULT_CODE_5 = -5;

    public static final int RESULT_CODE_292 = -292;

    public static final int RESULT_CODE_6 = -6;

    public static final int RESULT_CODE_300 = -300;

    public static final int RESULT_CODE_10 = -10;

    /**
     * Same value as RESULT_CODE_300, so a code of -300 matches both and cannot tell them apart.
     */
    public static final int RESULT_CODE_300_ALT = -300;

    public static final int RESULT_CODE_13 = -13;

    public static final int RESULT_CODE_306 = -306;

    public static final int RESULT_CODE_14 = -14;

    public static final int RESULT_CODE_303 = -303;

    public static final int RESULT_CODE_20 = -20;

    public static final int RESULT_CODE_321 = -321;

    public static final int RESULT_CODE_38 = -38;

    public static final int RESULT_CODE_320 = -320;

    public static final int RESULT_CODE_41 = -41;

    public static final int RESULT_CODE_1001 = -1001;

    public static final int RESULT_CODE_42 = -42;

    public static final int RESULT_CODE_50 = -50;

    public static final int RESULT_CODE_291 = -291;

    public static final int RESULT_CODE_200 = -200;

    public static final int RESULT_CODE_280 = -280;

    public static final int RESULT_CODE_281 = -281;

    public static final int RESULT_CODE_284 = -284;

}
