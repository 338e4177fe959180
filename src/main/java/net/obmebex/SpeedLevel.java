/*
 * Integer codes for the bandwidth tiers that NetSpeedMonitor assigns; the fields are static but
 * not final.
 */
package net.obmebex;

public class SpeedLevel {
    public static int LEVEL_SLOW = 0;  // 网络较差
    public static int LEVEL_FAIR = 1;  // 网络一般
    public static int LEVEL_GOOD = 2;  // 网络良好
    public static int LEVEL_EXCELLENT = 3;  // 网络优秀
    public static int LEVEL_NONE = 4;  // 未开始或网络错误
    public static int LEVEL_UNKNOWN = 5;  // 未知网速
}
