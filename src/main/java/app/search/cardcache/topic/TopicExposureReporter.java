/*
 * Sends exposure and click events for the discovery page's search box and topic cards.
 * reportTopicExposure sends a topic-cell event that is deduplicated per topic, category id and
 * day. For cards whose originalDataType is 0, it also converts the CpInfo to a TopicItem and sends
 * an item exposure under the channel news_discover_ plus the category id.
 */
package app.search.cardcache.topic;

import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.CpCategoryInfo;
import com.tencent.news.ui.cp.model.CpInfo;

import app.valtalio.CommonParams;
import app.report2.ItemExposeReporter;
import app.netutil.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 发现频道下的专题卡片曝光上报：
 * 上报数据包含卡片id、频道id、频道name，同一卡片同一频道每天只上报一次
 */
public class TopicExposureReporter {

    public static final String BOSS_TAG = "DiscoveryTopicBoss";

    /**
     * Holds the keys already reported in this process. Entries are only ever added, so
     * deduplication lasts until the process ends.
     */
    public static final Set<String> reportedKeys = new HashSet<>();

    public static void reportSearchBoxExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_discovery_search_box_exposure");
    }

    public static void reportSearchBoxClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_discovery_search_box_click");
    }

    public static void reportNothing(String boss) {

    }

    public static void reportTopicExposure(CpInfo info, CpCategoryInfo category, int pos) {
        // Without a category, both values stay empty, so the item exposure channel is just
        // news_discover_.
        String categoryName = "";
        String categoryId = "";
        if (category != null) {
            categoryName = category.getName();
            categoryId = category.catId;
        }
        reportTopicCellExposure(info, categoryId, categoryName);

        if (info.originalDataType == 0) {
            TopicItem ti = MediaModelConverter.cpInfo2TopicItem(info);
            ItemExposeReporter.getInstance().newTopicExposeRequest(ti, "news_discover_" + categoryId,
                    pos, "second_timeline", "search_topic_category", true).report();
        }
    }

    public static void reportTopicCellExposure(CpInfo ci, String channel, String catName) {
        if (ci == null) {
            return;
        }
        // Counts whole days since the epoch by integer division. For example, 90,000,000 ms gives
        // 90,000 s, then 1,500 min, then 25 h, which is day 1, so the key changes at midnight UTC.
        long currentTime = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        String key = ci.getChlid() + "_" + channel + "_" + currentTime;
        if (reportedKeys.contains(key)) {
            return;
        }
        // The key is recorded before sending, so a second call for the same topic, channel and day
        // returns early.
        reportedKeys.add(key);

        PropertiesSafeWrapper ex = new PropertiesSafeWrapper();
        ex.put("key_click_item_id", ci.getChlid());
        ex.put("topicType", ci.getTopicType());
        ex.put("key_click_item_channel", StringUtils.nullToEmpty(channel));
        ex.put("catName", StringUtils.nullToEmpty(catName));
        CommonParams.reportEventForced(Application.getInstance(), "boss_discovery_topic_cell_exposure", ex);
    }

}
