package app.base.news.page.detail.track;

/**
 * Debug count of the detail pages opened: while debugEnabled is on, each detail activity adds one
 * to pushEnabled.
 */
public class DetailActivityTracker {
    public static boolean debugEnabled;
    public static int pushEnabled;
}
