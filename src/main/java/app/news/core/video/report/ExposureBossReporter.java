package app.news.core.video.report;

import com.tencent.news.model.pojo.Item;

import java.util.Map;

import app.video.detail.darkmode.BossReporter;

/**
 * Exposure reports of the items under a detail page.
 */
public class ExposureBossReporter {

    public static void reportExposure(String type, String channel, Item item, Map<String, String> eventMap) {
        BossReporter.reportExposure(type, channel, item, eventMap);
    }
}
