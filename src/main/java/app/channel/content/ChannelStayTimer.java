/*
 * Measures how long a channel stays on screen. start opens a pending report event and a named
 * timer in a shared timer pool, and stop closes both. start keeps its wall-clock and since-boot
 * times in public fields. stop reports the pool's recorded times, or falls back to those fields
 * when the pool returns no holder for the "channel" key. start must run before stop for the
 * fallback times to mean anything.
 */
package app.channel.content;

import android.os.SystemClock;

import com.tencent.news.report.staytime.TimerPool;

import app.report2.BossReporter;
import app.valtalio.stay.ChannelStayTimeReporter;

import java.util.HashMap;

/**
 * 频道停留计时器
 */
public class ChannelStayTimer {

    /**
     * Wall-clock start, also sent as begin_time; stop uses it only when the timer pool gives back
     * no holder.
     */
    public long beginWallTime;
    /**
     * Elapsed time since boot, which wall-clock changes don't affect; the second fallback value
     * for stop.
     */
    public long beginElapsedTime;

    public void start(String pageName, String channelId, int subType) {
        beginWallTime = System.currentTimeMillis();
        beginElapsedTime = SystemClock.elapsedRealtime();

        HashMap<String, String> extraTimes = new HashMap<>();
        extraTimes.put("begin_time", String.valueOf(beginWallTime));
        BossReporter.beginPendingEvent("qqnews_channel_retention", pageName, extraTimes);

        TimerPool.log("channel %s begin", channelId);
        ChannelStayTimeReporter reporter = new ChannelStayTimeReporter(channelId, subType);
        HashMap times = (HashMap) reporter.getExtraParams();
        // The pool key "channel" is the one stop reads back, so only one channel timing is tracked
        // under it at a time.
        TimerPool.getInstance().startTiming("channel", times);
    }

    public void stop(String pageName, String channelId, int subType) {
        HashMap<String, String> extraTimes = new HashMap<>();
        extraTimes.put("end_time", String.valueOf(System.currentTimeMillis()));

        BossReporter.finishPendingEvent("qqnews_channel_retention", pageName, extraTimes);
        // When the pool returns no holder, the start times kept in the fields are reported instead
        // of a full set of pool times.
        TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet("channel");
        if (holder != null) {
            ChannelStayTimeReporter reporter = new ChannelStayTimeReporter(channelId, subType);
            reporter.setAllTimes(holder.begin, holder.beginBoot, holder.duration, holder.durationBoot);
        } else {
            ChannelStayTimeReporter reporter = new ChannelStayTimeReporter(channelId, subType);
            reporter.setStartTimes(beginWallTime, beginElapsedTime);
        }
    }
}
