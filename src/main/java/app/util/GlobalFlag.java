/*
 * Holds one process-wide boolean flag behind synchronized static accessors.
 */
package app.util;

/**
 * 全局标记
 */
public class GlobalFlag {

    public static boolean enabled;

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(boolean enabled) {
        GlobalFlag.enabled = enabled;
    }
}
