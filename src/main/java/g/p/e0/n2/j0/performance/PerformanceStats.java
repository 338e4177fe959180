/*
 * Keeps one process-wide PerformanceData holder for the startup timeline. Each record method
 * fetches the holder through getInstance, which creates it lazily, and writes
 * System.currentTimeMillis() or a passed value into one field. reset drops the holder so the next
 * call starts from all-zero fields. BasicPerformanceReport reads the same holder and turns the
 * timestamps into offsets from appStartTime. Several methods at the end only forward to other
 * record methods.
 */
package g.p.e0.n2.j0.performance;

/**
 * Lightweight performance collector for Activity/Tab initialization timing.
 * All methods are safe to call multiple times and will simply overwrite timestamps.
 */
public class PerformanceStats {

    /**
     * Null until the first getInstance call, and again after reset; callers should go through
     * getInstance rather than read this directly.
     */
    public static PerformanceData instance;

    /**
     * Holder for cold start timing metrics. Timestamps are in milliseconds; 0 means not recorded.
     */
    public static class PerformanceData {
        public long appStartTime;
        public long appCreateTime;
        public long mainInitCompleteTime;

        public long mainInitStartTime;
        public long mainInitEndTime;
        public long mainShowStartTime;
        public long mainShowEndTime;

        public long tabInitStartTime;
        public long tabInitEndTime;

        public long mainContentInitStartTime;
        public long mainContentInitEndTime;

        public String firstTabName;
        public long tabShowTime;

        public String firstActivityName;
        public long firstActivityResumeTime;
        public long firstActivityCreateTime;
        public long firstActivityCreateEndTime;

        public int installType;
        public boolean fromLauncher;

        public String channelName;
        public long firstScreenFinishTime;

        public boolean mainInitDone;
    }

    /**
     * Clear previous recording.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Lazily creates the holder, so any record method can be the first call without setup.
     */
    public static PerformanceData getInstance() {
        if (instance == null) {
            instance = new PerformanceData();
        }
        return instance;
    }

    public static void recordAppCreate() {
        getInstance().appCreateTime = System.currentTimeMillis();
    }

    public static void recordActivityResume() {
        getInstance().firstActivityResumeTime = System.currentTimeMillis();
    }

    public static void markFromLauncher() {
        getInstance().fromLauncher = true;
    }

    public static void recordMainContentInitEnd() {
        getInstance().mainContentInitEndTime = System.currentTimeMillis();
    }

    public static void recordMainContentInitStart() {
        getInstance().mainContentInitStartTime = System.currentTimeMillis();
    }

    public static void recordMainInitEnd() {
        getInstance().mainInitEndTime = System.currentTimeMillis();
    }

    public static void recordMainInitStart() {
        getInstance().mainInitStartTime = System.currentTimeMillis();
    }

    public static void recordMainShowEnd() {
        getInstance().mainShowEndTime = System.currentTimeMillis();
    }

    public static void recordMainShowStart() {
        getInstance().mainShowStartTime = System.currentTimeMillis();
    }

    /**
     * Sets both the completion flag and its timestamp, so a true mainInitDone always comes with a
     * nonzero mainInitCompleteTime.
     */
    public static void recordMainInitDone() {
        getInstance().mainInitDone = true;
        getInstance().mainInitCompleteTime = System.currentTimeMillis();
    }

    public static void recordTabInitEnd() {
        getInstance().tabInitEndTime = System.currentTimeMillis();
    }

    public static void recordTabInitStart() {
        getInstance().tabInitStartTime = System.currentTimeMillis();
    }

    public static void recordTabShow() {
        getInstance().tabShowTime = System.currentTimeMillis();
    }

    /**
     * The baseline for every reported offset is supplied by the caller, not taken from the clock.
     * If it is left at 0, the report sends raw wall-clock times instead of durations.
     */
    public static void setAppStartTime(long startTime) {
        getInstance().appStartTime = startTime;
    }

    /**
     * Besides storing the channel name, this stamps firstScreenFinishTime, so calling it marks the
     * first screen as finished.
     */
    public static void recordChannel(String channelName) {
        getInstance().firstScreenFinishTime = System.currentTimeMillis();
        getInstance().channelName = channelName;
    }

    public static void setFirstTabName(String firstTabName) {
        getInstance().firstTabName = firstTabName;
    }

    /**
     * This String overload stamps the creation time and the activity name. The int overload
     * further down only sets installType.
     */
    public static void recordFirstActivity(String firstActivityName) {
        getInstance().firstActivityCreateTime = System.currentTimeMillis();
        getInstance().firstActivityName = firstActivityName;
    }

    /**
     * Stamps only firstActivityCreateEndTime; the name stored earlier by recordFirstActivity stays
     * unchanged.
     */
    public static void recordFirstActivityCreateEnd(String firstActivityName) {
        getInstance().firstActivityCreateEndTime = System.currentTimeMillis();
    }

    public static void setInstallType(int installType) {
        getInstance().installType = installType;
    }

    /**
     * Alias that writes mainInitStartTime.
     */
    public static void recordMainStart() {
        recordMainInitStart();
    }

    public static void recordFirstActivity(int launchType) {
        setInstallType(launchType);
    }

    /**
     * Alias that writes mainShowStartTime rather than a tab field.
     */
    public static void recordChangeTabStart() {
        recordMainShowStart();
    }

    /**
     * Alias that writes tabShowTime.
     */
    public static void recordChangeTabEnd() {
        recordTabShow();
    }
}
