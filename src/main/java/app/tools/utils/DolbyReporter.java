package app.tools.utils;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.BossReportBuilder;

/**
 * Playback quality of one video as the player reports it (Dolby audio sessions among them): load
 * and buffered play times and empty buffer count. The setters fill the record; report sends it as
 * one boss event, with an error code and definition when playback failed.
 */
public class DolbyReporter {

    public static final String EVENT_ID = "dolby_quality_report";

    private final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    public void setLoadTime(long loadTime) {
        properties.put("load_time", loadTime);
    }

    public void setBufferedPlayTime(long bufferedPlayTime) {
        properties.put("buffered_play_time", bufferedPlayTime);
    }

    public void setEmptyCount(int emptyCount) {
        properties.put("empty_count", emptyCount);
    }

    public void reset() {
        properties.clear();
    }

    public void report() {
        new BossReportBuilder(EVENT_ID).putAll(properties).send();
    }

    public void report(String errorCode, String definition) {
        properties.put("error_code", errorCode);
        properties.put("definition_name", definition);
        report();
    }
}
