/*
 * Mutable static defaults. None are final, so any code can reassign them at runtime, and later
 * readers see the new value.
 */
package app.cloudconfig;

public class Defaults {
    public static int defaultIntA = 4;
    public static String defaultString = null;
    public static int defaultIntB = 80;
    public static byte defaultByteA = 0;
    public static byte defaultByteB = 4;
    public static String unknownLabel = "unknown";
    public static boolean defaultFlagA = false;
    public static byte defaultByteC = 9;
    public static int defaultIntC = 17;
    public static boolean defaultFlagB = false;
}
