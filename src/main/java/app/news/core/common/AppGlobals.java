package app.news.core.common;

/**
 * Counts the app keeps for the whole process.
 */
public class AppGlobals {
    /**
     * New items waiting in the follow channel; the channel bar shows its red dot while above 0.
     */
    public static volatile int followRedDotCount;
}
