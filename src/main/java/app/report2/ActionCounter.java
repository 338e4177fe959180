/*
 * Holds one process-wide action count in a static int that callers increment, read and reset.
 */
package app.report2;

/**
 * 全局操作次数计数器
 */
public class ActionCounter {

    public static int count = 0;

    public static int getCount() {
        return count;
    }

    public static void increment() {
        ++count;
    }

    public static void reset() {
        count = 0;
    }
}
