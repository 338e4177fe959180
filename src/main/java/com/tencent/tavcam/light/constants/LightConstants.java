/*
 * Holds the action code and the map keys that describe a screen tap and its x and y touch point.
 */
package com.tencent.tavcam.light.constants;

public class LightConstants {

    public static final int ACTION_TAP_SCREEN = 100;
    public static final String TOUCH_POINT = "event.touchPoint";
    public static final String SCREEN_X = "x";
    public static final String SCREEN_Y = "y";
    public static final String EVENT_TOUCH_SCREEN = "touchEvent";
}
