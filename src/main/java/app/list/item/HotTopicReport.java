/*
 * Sends analytics events for a hot-topic block, namely item clicks, the "more" entry, focus
 * toggles and refresh clicks, each under a fixed event id and sent at once.
 */
package app.list.item;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;

public class HotTopicReport {

    /**
     * A null topic sends nothing; a negative index leaves the index field out, so callers can pass
     * -1 when the position is unknown.
     */
    public static void reportHotTopicItemClick(TopicItem topicItem, int index) {
        if (topicItem == null) {
            return;
        }
        BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_recommend_tl_hot_topic_item_click")
                .put2("key_focus_item_id", topicItem.getTpid());
        if (index >= 0) {
            bossReportBuilder.put2("index", Integer.valueOf(index));
        }

        bossReportBuilder.send();
    }

    public static void reportHotTopicMoreClick(String catId) {
        new BossReportBuilder("boss_recommend_tl_hot_topic_more_click").put2("catId", catId).send();
    }

    public static void reportHotTopicFocus(TopicItem topicItem, boolean isFocused) {
        if (topicItem == null) {
            return;
        }
        // The focus state is sent as 1 or 0.
        new BossReportBuilder("boss_recommend_tl_hot_topic_item_focus")
                .put2("key_focus_item_id", topicItem.getTpid())
                .put2("isFocused", Integer.valueOf(isFocused ? 1 : 0))
                .send();
    }

    public static void reportHotTopicRefresh() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_recommend_tl_hot_topic_refresh_click");
    }
}
