/*
 * isExpired reports whether more than 300 ms have passed since lastUpdateTime, which callers set.
 * reset restores index -1 and an empty label but keeps the time.
 */
package app.face;

public class ExpiryTracker {

    public static final String TAG = "d";
    public static final int TIMEOUT_MS = 300;
    public int lastIndex = -1;
    public String lastLabel = "";
    public long lastUpdateTime;

    public boolean isExpired() {
        return System.currentTimeMillis() - lastUpdateTime > 300;
    }

    public void reset() {
        lastIndex = -1;
        lastLabel = "";
    }
}
