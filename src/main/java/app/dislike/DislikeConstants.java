/*
 * Collects integer constants for dislike handling: a few type codes, a low-byte mask, a long list
 * of flag values and an empty marker annotation. Several values repeat, so code that compares
 * against them cannot tell such pairs apart.
 */
package app.dislike;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DislikeConstants {

    /**
     * With SOURCE retention the compiler discards this annotation, so it is absent from class
     * files and cannot be read by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DislikeFlag {
    }

    public static final int TYPE_BLOCK = 4;

    public static final int TYPE_REPORT_12 = 12;

    public static final int TYPE_REPORT_101 = 101;

    public static final int TYPE_REPORT_102 = 102;

    public static final int TYPE_REPORT_49 = 49;

    @Deprecated
    public static final int LEGACY_TYPE_105 = 105;

    /**
     * Keeps only the low 8 bits: 0x1234 & FLAG_MASK gives 0x34, and every flag listed here is at
     * most 128, so each passes through unchanged.
     */
    public static final int FLAG_MASK = 0b0000_0000_0000_0000_0000_0000_1111_1111;

    public static final int FLAG_8 = 8;

    public static final int FLAG_14 = 14;

    public static final int FLAG_16 = 16;

    public static final int FLAG_13 = 13;

    public static final int FLAG_32 = 32;

    public static final int FLAG_24 = 24;

    public static final int FLAG_64 = 64;

    public static final int FLAG_23 = 23;

    public static final int FLAG_128 = 128;

    public static final int FLAG_40 = 40;

    public static final int FLAG_42 = 42;

    public static final int FLAG_1 = 1;

    public static final int FLAG_41 = 41;

    public static final int FLAG_2 = 2;

    public static final int FLAG_44 = 44;

    /**
     * Holds 1, the same value as FLAG_1; likewise FLAG_8_ALT equals FLAG_8 and TYPE_BLOCK equals
     * FLAG_4.
     */
    public static final int FLAG_1_ALT = 1;

    public static final int FLAG_43 = 43;

    public static final int FLAG_3 = 3;

    public static final int FLAG_50 = 50;

    public static final int FLAG_4 = 4;

    public static final int FLAG_45 = 45;

    public static final int FLAG_5 = 5;

    public static final int FLAG_51 = 51;

    public static final int FLAG_6 = 6;

    public static final int FLAG_46 = 46;

    public static final int FLAG_7 = 7;

    public static final int FLAG_25 = 25;

    public static final int FLAG_8_ALT = 8;

    public static final int FLAG_9 = 9;

    public static final int FLAG_10 = 10;

    public static final int FLAG_11 = 11;

    public static final int FLAG_47 = 47;

    public static final int FLAG_52 = 52;

    public static final int FLAG_48 = 48;

    public static final int TYPE_301 = 301;

    public static final int TYPE_302 = 302;

}
