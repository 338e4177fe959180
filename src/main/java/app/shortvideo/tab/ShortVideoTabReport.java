/*
 * Sends short-video tab analytics events. Exposure and clicks are posted through
 * CommonParams.reportEventForced with a page_type property. Clicks also go to BossReporter as a
 * cell-click event for the given channel.
 */
package app.shortvideo.tab;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.report2.BossReporter;

public class ShortVideoTabReport {

    public static void reportTabExpose(String pageType) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("page_type", pageType);
        CommonParams.reportEventForced(Application.getInstance(), "short_video_tab_expose", properties);
    }

    public static void reportTabClick(String pageType, Item item, String channel) {
        // A null item sends neither report, since both need the item.
        if (item == null) return;
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("page_type", pageType);
        properties.put("newsid", item.getId());
        CommonParams.reportEventForced(Application.getInstance(), "short_video_tab_click", properties);
        BossReporter.reportCellEvent("qqnews_cell_click", channel, item);
    }

    public static void reportItemClick(String pageType, Item item, String channel) {
        // Item clicks are recorded under the same short_video_tab_click event as tab clicks.
        reportTabClick(pageType, item, channel);
    }
}
