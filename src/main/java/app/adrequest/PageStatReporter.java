package app.adrequest;

import android.os.SystemClock;

/**
 * Keeps the page stay statistics that ad requests carry: when the current page was entered, how
 * long the last page was stayed on, and how many pages were entered since the start.
 */
public class PageStatReporter {
    public static long enterTime;
    public static long lastStayMillis;
    public static int pageCount;

    public static synchronized void reportPageEnter() {
        enterTime = SystemClock.elapsedRealtime();
        pageCount++;
    }

    public static synchronized void reportPageExit() {
        if (enterTime > 0) {
            lastStayMillis = SystemClock.elapsedRealtime() - enterTime;
            enterTime = 0;
        }
    }
}
