/*
 * Lists the vignette levels, each tied to an int code. valueOf maps 0 and 1 to the two sizes and
 * every other int, -1 included, to off.
 */
package com.tencent.tavcam.base.render.model;

/**
 *  暗角枚举值
 */
public enum DarkCorner {
    /**
     * 暗角：关闭
     */
    DARK_CORNER_OFF(-1),
    /**
     * 暗角：小
     */
    DARK_CORNER_SMALL(0),
    /**
     * 暗角：大
     */
    DARK_CORNER_LARGE(1);
    public final int value;
    DarkCorner(int value) {
        this.value = value;
    }
    public final int getValue() {
        return value;
    }
    /**
     * Overloads the enum's built-in valueOf(String) with an int lookup; for example, valueOf(5)
     * returns DARK_CORNER_OFF.
     */
    public static DarkCorner valueOf(int value) {
        switch (value) {
            case 0:
                return DARK_CORNER_SMALL;
            case 1:
                return DARK_CORNER_LARGE;
            default:
                return DARK_CORNER_OFF;
        }
    }
}
