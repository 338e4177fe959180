/*
 * Times named actions against a base time. startAction stores the offset in milliseconds since
 * startTime under a key. endAction logs the end offset and, if a start is still stored for that
 * key, appends the duration to the summary. Every logged line also goes to logBuilder, so getLog
 * returns the full timeline and getSummary returns only the durations. With debugOnly set, start
 * and end do nothing outside debug mode.
 */
package app.timeline;

import app.base.log.FileLog;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

import java.util.HashMap;

/**
 * 以时间线记录各动作的开始、结束及耗时
 */
public class TimeLineTracker {

    public long startTime;  // 计时初始值
    public String tag = "TimeLineTracker";
    public String newLine = "\r\n";
    public boolean fileLogEnabled = false; // 控制是否Log输出到日志文件
    public boolean debugOnly = true;   // 为true时仅在Debug版记录Log
    public StringBuilder logBuilder = new StringBuilder("");
    public StringBuilder summaryBuilder = new StringBuilder("");
    public HashMap<String, Long> actionStarts = new HashMap<String, Long>();


    public TimeLineTracker(String tag) {
        this(tag, false, true);
    }

    public TimeLineTracker(String tag, boolean fileLogEnabled, boolean debugOnly) {
        this.tag = tag;
        // The base time is construction time until markStart() resets it.
        this.startTime = System.currentTimeMillis();
        this.fileLogEnabled = fileLogEnabled;
        this.debugOnly = debugOnly;
        logBuilder.append(this.tag + newLine);
        summaryBuilder.append(this.tag + newLine);
    }

    /**
     * This constructor leaves startTime at 0, so offsets are plain current-time millis until
     * markStart() is called, and neither builder gets the tag header.
     */
    public TimeLineTracker() {

    }

    private void log(String m) {
        // The flag only changes where the line is printed; the line is appended to logBuilder
        // either way.
        if (fileLogEnabled) {
            FileLog.d(tag, m);
        } else {
            AppLog.verbose(tag, m);
        }

        logBuilder.append(m + newLine);
    }

    private long elapsedMillis() {
        return System.currentTimeMillis() - this.startTime;
    }

    public void markStart() {
        // Offsets already stored were measured from the previous base, while ends recorded after
        // this are measured from the new one.
        this.startTime = System.currentTimeMillis();
    }

    public void startAction(String key) {
        if (debugOnly && !DeviceConfig.isDebugMode()) {
            return;
        }

        Long elapsed = elapsedMillis();
        log("Action " + key + " start at " + elapsed);
        // A second start with the same key replaces the first offset.
        actionStarts.put(key, elapsed);
    }

    public void endAction(String key) {
        if (debugOnly && !DeviceConfig.isDebugMode()) {
            return;
        }

        Long elapsed = elapsedMillis();
        log("Action " + key + " end at " + elapsed);
        Long start = actionStarts.get(key);
        // The start is removed once used, so a repeated end for the same key logs again but adds
        // no second duration. For example, a start at 120 and an end at 450 give "duration:330".
        if (start != null) {
            actionStarts.remove(key);
            summaryBuilder.append("Action " + key + " duration:" + (elapsed - start) + newLine);
        }
    }

    public String getSummary() {
        return summaryBuilder.toString();
    }

    public String getLog() {
        return logBuilder.toString();
    }

    public void markEnd(String key) {
        endAction(key);
    }

    /**
     * Returns the whole log, end entries included.
     */
    public String getStartTimeInfo() {
        return getLog();
    }

    public String getEndTimeInfo() {
        return getSummary();
    }

    public void markStart(String key) {
        startAction(key);
    }

    public void start(String key) {
        startAction(key);
    }

    public void end(String key) {
        endAction(key);
    }
}
