/*
 * Collects wall-clock timestamps along the path from a push jump to a drawn detail page and
 * renders them as a report relative to one base time. markPushJumpCreateStart must come first: it
 * fixes baseTime, and on the first trace after application start it also takes over the
 * application's creation times, which then appear in the report. The mark methods, and the begin,
 * end, markDetailReady and clear aliases, each stamp a field with System.currentTimeMillis();
 * toString prints offsets and durations, and logTrace uploads that text as a warning.
 */
package app.detail.push;

import com.tencent.news.system.Application;

import app.log.upload.UploadLog;

public class PushTraceInfo {

    public static final String TAG = "PushDetailTraceInfo";

    public static final int INVALID_TIME = -1;
    public static final int TYPE_PUSH = 1;

    /**
     * Start at INVALID_TIME; toString and isPushAppLaunch treat any value not above zero as no
     * application timing.
     */
    public long appCreateStart = INVALID_TIME;
    public long appCreateEnd = INVALID_TIME;
    /**
     * The remaining stamps default to 0, so an unmarked one prints as minus baseTime in the
     * timeline and a pair never marked gives a duration of 0.
     */
    public long pushJumpCreateStart;
    public long pushJumpCreateEnd;
    public long dataRequestStart;
    public long dataReceivedTime;
    public long secondViewInitStart;
    public long secondViewInitEnd;
    public long viewReadyTime;
    public long pushDetailCreateStart;
    public long pushDetailCreateEnd;
    public long baseTime;
    public String pushId = "";
    public int pushType = 0;
    public long firstSightTime;
    /**
     * Public, so callers can change how the report's entries are separated.
     */
    public String lineSeparator = "\n";

    public PushTraceInfo(int type) {
        pushType = type;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    //二屏初始化耗时
    private long getSecondViewDuration() {
        return secondViewInitEnd - secondViewInitStart;
    }

    //数据请求耗时
    private long getDataRequestDuration() {
        return dataReceivedTime - dataRequestStart;
    }

    @Override
    public String toString() {
        // Timeline entries are offsets from baseTime: with baseTime 1000 and pushJumpCreateStart
        // 1250 the jump line reads 250.
        StringBuilder sb = new StringBuilder("PushTrace ID:" + pushId + lineSeparator);
        sb.append("TimeLine:" + lineSeparator);
        if (appCreateStart > 0) {
            sb.append("Application create start:" + toOffset(appCreateStart) + lineSeparator)
                    .append("Application create end:" + toOffset(appCreateEnd) + lineSeparator);
        }
        sb.append("PushJump create start:" + toOffset(pushJumpCreateStart) + lineSeparator)
                .append("Start data request:" + toOffset(dataRequestStart) + lineSeparator)
                .append("PushJump create end:" + toOffset(pushJumpCreateEnd) + lineSeparator)
                .append("PushDetail create start:" + toOffset(pushDetailCreateStart) + lineSeparator)
                .append("PushDetail create end:" + toOffset(pushDetailCreateEnd) + lineSeparator)
                .append("First sight Time Stamp:" + toOffset(firstSightTime) + lineSeparator)
                .append("Second View init start:" + toOffset(secondViewInitStart) + lineSeparator)
                .append("Second View init end:" + toOffset(secondViewInitEnd) + lineSeparator)
                .append("Data Received Time:" + toOffset(dataReceivedTime) + lineSeparator)
                .append(lineSeparator)
                .append("TimeDuration:" + lineSeparator);
        if (appCreateStart > 0) {
            sb.append("Application create duration:" + getAppCreateDuration() + lineSeparator);
        }
        sb.append("PushJump create duration:" + getPushJumpCreateDuration() + lineSeparator)
                .append("PushDetail create duration:" + getPushDetailCreateDuration() + lineSeparator)
                .append("Second View create duration:" + getSecondViewDuration() + lineSeparator)
                .append("Data request duration:" + getDataRequestDuration());
        return sb.toString();
    }

    public void setPushId(String pushId) {
        if (pushId == null) {
            // Null is stored as an empty string, so the report never shows null as the ID.
            pushId = "";
        }
        this.pushId = pushId;
    }

    //Application创建耗时
    public long getAppCreateDuration() {
        return appCreateEnd - appCreateStart;
    }

    //跳转开始到数据回来的时间
    public long getDataReceivedDuration() {
        return dataReceivedTime - baseTime;
    }

    //首屏时间
    public long getFirstSightOffset() {
        return firstSightTime - baseTime;
    }

    //新闻详情创建耗时
    public long getPushDetailCreateDuration() {
        return pushDetailCreateEnd - pushDetailCreateStart;
    }

    //pushJump创建耗时
    public long getPushJumpCreateDuration() {
        return pushJumpCreateEnd - pushJumpCreateStart;
    }

    //二屏初始化结束
    public long getSecondViewInitEndOffset() {
        return secondViewInitEnd - baseTime;
    }

    //视图就绪时间
    public long getViewReadyOffset() {
        return viewReadyTime - baseTime;
    }

    public void markFirstSight() {
        // Writes dataReceivedTime, not firstSightTime; markDetailReady goes through here.
        dataReceivedTime = currentTime();
    }

    public boolean isPushAppLaunch() {
        // Both the application timing and the push type are required; a trace of any other type is
        // not treated as a launch from push.
        if (appCreateStart > 0 && pushType == TYPE_PUSH) {
            return true;
        }
        return false;
    }

    public void markDataReceived() {
        // Writes firstSightTime; clear goes through here when no first sight was stamped yet.
        firstSightTime = currentTime();
    }

    public void markPushDetailCreateEnd() {
        pushDetailCreateEnd = currentTime();
    }

    public void markPushDetailCreateStart() {
        pushDetailCreateStart = currentTime();
    }

    public void markPushJumpCreateEnd() {
        pushJumpCreateEnd = currentTime();
    }

    public void markPushJumpCreateStart() {
        pushJumpCreateStart = currentTime();
        // Application.appOnCreateTime is reset to -1 once read, so only the first trace after the
        // application started counts its creation time and uses it as the base; later traces are
        // based on their own jump start.
        if (Application.appOnCreateTime > 0) {
            appCreateStart = Application.appOnCreateTime;
            Application.appOnCreateTime = -1l;
            appCreateEnd = Application.appOnCreateEndTime;
            baseTime = appCreateStart;
        } else {
            baseTime = pushJumpCreateStart;
        }
    }

    public void markSecondViewInitEnd() {
        secondViewInitEnd = currentTime();
    }

    public void markSecondViewInitStart() {
        secondViewInitStart = currentTime();
    }

    public void markViewReady() {
        viewReadyTime = currentTime();
    }

    public void markDataRequestStart() {
        dataRequestStart = currentTime();
    }

    /**
     * The detail content setup starts: the second view's init begins.
     */
    public void begin() {
        markSecondViewInitStart();
    }

    /**
     * The detail content setup ends.
     */
    public void end() {
        markSecondViewInitEnd();
    }

    /**
     * The detail data arrived from the server or the prefetch.
     */
    public void markDetailReady() {
        // The stamp lands in dataReceivedTime, which feeds the Data Received Time line and the
        // data request duration.
        markFirstSight();
    }

    /**
     * The page is drawn or its load completed: the first drawing stamps the first sight, every
     * call stamps the view ready time.
     */
    public void clear() {
        if (firstSightTime <= 0) {
            markDataReceived();
        }
        markViewReady();
    }

    public void logTrace() {
        // Logged under TAG at warning level, so the uploaded text is the full toString report.
        UploadLog.logWarning(TAG, toString());
    }

    private long toOffset(long time) {
        return time - baseTime;
    }

}
