package news.core.app.report;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.Properties;

import app.valtalio.CommonParams;

/**
 * Clicks on the buttons of a detail page's bottom bar, reported with the article and channel.
 */
public class BossReport2 {

    public static void detailBtnClick(String event, String channelId, Item item, Properties extra) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        if (extra != null) {
            properties.putAll(extra);
        }
        properties.put("channelId", channelId == null ? "" : channelId);
        if (item != null) {
            properties.put("newsId", item.getId() == null ? "" : item.getId());
            properties.put("articletype", item.getArticletype() == null ? "" : item.getArticletype());
        }
        CommonParams.reportEvent(Application.getInstance(), event, properties);
    }
}
