/*
 * Holds one public static mutable boolean, false until something assigns it.
 */
package app.settings2;

/**
 * 调试运行状态缓存
 */
public class DebugState {

    public static boolean enabled;
}
