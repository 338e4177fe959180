/*
 * Collects string parameters for one video playback, times named stages and sends one render trace
 * report, plus separate buffering reports. Stage durations and flags land in params; reportFinish,
 * reportStart or reportRenderStart send it and set reported, after which putParam and the report
 * methods do nothing. The static firstFlay is shared by every instance, so only a reportFinish
 * that runs before any other render report in the process marks firstFlay 2.
 */
package app.video.metrics;

import android.text.TextUtils;

import app.log.upload.UploadLog;
import app.player.tips.VideoReportHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 视频播放统计
 */
public class VideoTraceReport {

    public static boolean firstFlay = true;
    public static final String RENDER_TRACE_REPORT = "video_render_trace_report";
    public static final String BUFFER_TRACE_REPORT = "video_buffer_trace_report";

    public HashMap<String, String> params;
    public HashMap<String, Long> stageStartTimes;
    public boolean reported = false;
    public boolean abnormal;
    public int bufferCount = 0;
    public long bufferTime = 0;
    public long bufferStart = 0;
    public boolean buffering = false;

    /**
     * chlid is stored under cid and cid under pid, so getCid returns the chlid argument; the
     * constructor does not set channelId.
     */
    public VideoTraceReport(String id, boolean live, String chlid, String cid, String vid) {
        params = new HashMap<>();
        stageStartTimes = new HashMap<>();

        params.put("id", id);
        params.put("live", live ? "1" : "0");
        params.put("format", "mp4");

        params.put("cid", chlid);
        params.put("pid", cid);
        params.put("vid", vid);
    }

    private HashMap<String, String> getParams() {
        return params;
    }

    public String getChannelId() {
        return params.get("channelId");
    }

    public String getCid() {
        return params.get("cid");
    }

    private String getSpecialId() {
        return params.get("specialID");
    }

    public String getNewsId() {
        return params.get("newsId");
    }

    public String getVid() {
        return params.get("vid");
    }

    public String getDefn() {
        return params.get("defn");
    }

    private boolean isLive() {
        return "1".equals(params.get("live"));
    }

    /**
     * A second start before the stage ends keeps the first start time.
     */
    public synchronized void startStage(String stage) {
        if (stageStartTimes.containsKey(stage)) {
            return;
        }
        stageStartTimes.put(stage, System.currentTimeMillis());
    }

    public synchronized void endStage(String stage) {
        // Removing the start makes a second end a no-op. The result is elapsed ms as text: a stage
        // started at 1000 and ended at 1350 gives "350". This is not gated by reported.
        Long startTime = stageStartTimes.remove(stage);
        if (startTime == null) {
            return;
        }
        params.put(stage, String.valueOf(System.currentTimeMillis() - startTime));
    }

    public synchronized void putFlag(String key, boolean value) {
        params.put(key, value ? "1" : "0");
    }

    public synchronized void putParam(String param, String value) {
        if (reported) {
            return;
        }
        params.put(param, value);
    }

    public synchronized void reportFinish(boolean isFirst) {
        if (reported) {
            return;
        }
        reported = true;
        long currentTime = System.currentTimeMillis();
        // Stages still open are written with their time up to now, but they stay in
        // stageStartTimes.
        Iterator<Map.Entry<String, Long>> itor = stageStartTimes.entrySet().iterator();
        while (itor.hasNext()) {
            Map.Entry<String, Long> entry = itor.next();
            params.put(entry.getKey(), String.valueOf(currentTime - entry.getValue()));
        }
        params.put("status", abnormal ? "3" : "0");
        // The first reportFinish in the process, with no render report before it, gets 2 whatever
        // isFirst says.
        if (firstFlay) {
            params.put("firstFlay", "2");
        } else if (isFirst) {
            params.put("firstFlay", "1");
        } else {
            params.put("firstFlay", "0");
        }
        // Levels are computed only for normal playbacks; abnormal ones keep only raw durations.
        if (!abnormal) {
            computeLevel("open", 200, 5 * 1000);
            computeLevel("cgi", 50, 1500);
            computeLevel("start", 100, 500);
            computeLevel("start_action", 200, 6 * 1000);
        }
        reportRender();
    }

    /**
     * 以 status=2 上报，已上报过则无效
     */
    public synchronized void reportStart() {
        if (reported) {
            return;
        }
        // Stages are ended and status is put before reported is set, because putParam would skip
        // status once reported is true.
        endStage("open");
        endStage("start_action");
        endStage("start");
        putParam("status", "2");
        reportRender();
        reported = true;
    }

    /**
     * 结束 start_action 阶段，已上报过则无效
     */
    public synchronized void markStartAction() {
        if (reported) {
            return;
        }
        endStage("start_action");
    }

    /**
     * 以 status=1 上报，可以多次调用，但是只有第一次有效
     */
    public synchronized void reportRenderStart() {
        if (reported) {
            return;
        }
        // Unlike reportStart, this leaves the start stage open and does not write it.
        endStage("open");
        endStage("start_action");
        putParam("status", "1");
        reportRender();
        reported = true;
    }

    /**
     * 标记本次播放出错
     */
    public synchronized void markAbnormal() {
        abnormal = true;
    }

    public synchronized void close() {
        // Blocks later reports without sending anything.
        reported = true;
    }

    /**
     * 上报首帧相关参数
     */
    private void reportRender() {
        // Clears the shared first-play flag and sends the live params map itself, so the report
        // carries any level keys computed before it.
        firstFlay = false;
        VideoReportHelper.reportVideoEvent(RENDER_TRACE_REPORT, params, getChannelId(), getCid(),
                getSpecialId(), getNewsId(), getVid(), isLive(), getDefn());
        UploadLog.logDebug("VideoRender", toString());
    }

    private void computeLevel(String name, int step, long max) {
        if (TextUtils.isEmpty(name) || !params.containsKey(name)) {
            return;
        }
        String cost = params.get(name);
        // Level is time / step + 1, with time capped at max + 1 and negatives set to -step. For
        // open (step 200, max 5000): 450 gives 3, 7000 becomes 5001 and gives 26, and -30 gives
        // level 0. A non-numeric value gets no level.
        try {
            long time = Long.parseLong(cost);
            if (time > max) {
                // 大于最大时间
                time = max + 1;
            }
            if (time < 0) {
                time = step * -1;
            }
            long level = time / step + 1;
            params.put(name + "_level", String.valueOf(level));
        } catch (NumberFormatException e) {

        }
    }

    private CharSequence formatParam(String key, String val) {
        // describeParams leaves out level keys, while toString includes them.
        if (key.endsWith("_level")) {
            return "";
        }
        return key + ":" + val + ",";
    }

    public synchronized CharSequence describeParams() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(formatParam(entry.getKey(), entry.getValue()));
        }
        return builder.toString();
    }

    @Override
    public synchronized String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue());
            builder.append(",");
        }
        return builder.toString();
    }

    public synchronized boolean isReported() {
        return reported;
    }

    public void startBuffering() {
        if (buffering) {
            return;
        }
        buffering = true;
        bufferStart = System.currentTimeMillis();
    }

    public void endBuffering() {
        if (!buffering) {
            return;
        }
        long time = System.currentTimeMillis() - bufferStart;
        // Only stalls over 1000 ms count: an 800 ms stall is dropped, and a 1500 ms one adds 1 to
        // the count and 1500 to the time.
        if (time > 1000) {
            bufferCount++;
            bufferTime += time;
        }
        buffering = false;
        bufferStart = 0;
    }

    public synchronized void reportBuffer() {
        // A stall that is still running is counted whatever its length.
        if (buffering) {
            bufferCount++;
            bufferTime += System.currentTimeMillis() - bufferStart;
            buffering = false;
        }
        if (bufferCount == 0) {
            return;
        }
        // A copy is used, so bufferCount and bufferTime do not enter the render params.
        HashMap<String, String> params = new HashMap<>(this.params);
        params.put("bufferCount", String.valueOf(bufferCount));
        params.put("bufferTime", String.valueOf(bufferTime));
        VideoReportHelper.reportVideoEvent(BUFFER_TRACE_REPORT,
                params, getChannelId(), getCid(), getSpecialId(), getNewsId(), getVid(),
                isLive(), getDefn());
        UploadLog.logDebug("VideoBuffer", params.toString());
        bufferCount = 0;
        bufferTime = 0;
    }

    public void reportRender(boolean isFirst) {
        reportFinish(isFirst);
    }
}
