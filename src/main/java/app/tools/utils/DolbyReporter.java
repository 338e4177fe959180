package app.tools.utils;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.BossReportBuilder;

/**
 * Playback quality of one video as the player reports it (Dolby audio sessions among them): load
 * and play times, buffering, stream type, definition and codec. The setters fill the record;
 * report sends it as one boss event, with an error code and definition when playback failed.
 */
public class DolbyReporter {

    public static final String EVENT_ID = "dolby_quality_report";

    private final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
    private int bufferingCount;
    private long bufferingTime;

    public void setLoadTime(long loadTime) {
        properties.put("load_time", loadTime);
    }

    public void setBufferedPlayTime(long bufferedPlayTime) {
        properties.put("buffered_play_time", bufferedPlayTime);
    }

    public void setEmptyCount(int emptyCount) {
        properties.put("empty_count", emptyCount);
    }

    public void setDuration(int duration) {
        properties.put("duration", duration);
    }

    public void setPlayTime(int playTime) {
        properties.put("play_time", playTime);
    }

    public void setStreamType(String streamType, String definition) {
        properties.put("stream_type", streamType);
        properties.put("definition_name", definition);
    }

    public void setGuid(String guid) {
        properties.put("guid", guid);
    }

    public void setTestId(int testId) {
        properties.put("test_id", testId);
    }

    public void setDefinition(int definition) {
        properties.put("definition", definition);
    }

    public void setCodecType(int codecType) {
        properties.put("codec_type", codecType);
    }

    public void markState(int state) {
        properties.put("state", state);
    }

    /**
     * One more buffering pause; count is the number so far as the player counts it.
     */
    public void reportBuffering(int count) {
        bufferingCount = Math.max(bufferingCount + 1, count);
        properties.put("buffering_count", bufferingCount);
    }

    /**
     * One more buffering pause that lasted duration milliseconds.
     */
    public void reportBuffering(long duration) {
        bufferingCount++;
        bufferingTime += Math.max(0, duration);
        properties.put("buffering_count", bufferingCount);
        properties.put("buffering_time", bufferingTime);
    }

    public void reset() {
        properties.clear();
        bufferingCount = 0;
        bufferingTime = 0;
    }

    public void report() {
        new BossReportBuilder(EVENT_ID).putAll(properties).send();
    }

    public void report(String errorCode, String definition) {
        properties.put("error_code", errorCode);
        properties.put("definition_name", definition);
        report();
    }

    public void reportDolbyError(String errorCode, String definition) {
        report(errorCode, definition);
    }
}
