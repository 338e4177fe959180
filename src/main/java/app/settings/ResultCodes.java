/*
 * Ten int constants, each named for its own value from zero to nine.
 */
package app.settings;

public class ResultCodes {
    public static final int CODE_0 = 0, CODE_1 = 1, CODE_2 = 2, CODE_3 = 3, CODE_4 = 4;
    public static final int CODE_5 = 5, CODE_6 = 6, CODE_7 = 7, CODE_8 = 8, CODE_9 = 9;
}
