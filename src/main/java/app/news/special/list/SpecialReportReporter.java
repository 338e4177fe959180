/*
 * Static helpers that send reporting events. Most build a Properties with the news id, and a topic
 * id or focused item id where one is taken, and send it with CommonParams.reportEventForced under
 * a fixed event name and the application context. Item clicks go instead through
 * ItemExposeReporter as an immediate exposure request whose source id is resolved from the
 * caller's context. Cell clicks go through BossReporter.reportCellEvent with the page id.
 */
package app.news.special.list;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.report2.BossReporter;
import app.report2.BossReport;
import app.report2.ItemExposeReporter;

import java.util.Properties;

public class SpecialReportReporter {
    public static final String KEY_NEWS_ID = "newsID";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String CHILD_TITLE_CLICK_EVENT = "boss_special_child_title_click";
    public static final String TOPIC_CLICK_EVENT = "boss_special_topic_click";
    //专题子单列表element_id
    public static final String LIST_EXTEND_EVENT = "boss_special_list_extend";

    public static void reportItemClick(Context context, String newsID, Item mItem, int pos) {
        ItemExposeReporter.getInstance().newImmediateExposeRequest(mItem, newsID, pos)
                .setSourceId(BossReport.resolveSourceId(context)).report();
    }

    public static void reportListExtend(String newsID) {
        Properties prop = new PropertiesSafeWrapper();
        prop.put(KEY_NEWS_ID, newsID);
        CommonParams.reportEventForced(Application.getInstance(), LIST_EXTEND_EVENT, prop);
    }

    /**
     * Unlike the other events, this one uses an inline key and event name rather than the
     * constants above.
     */
    public static void reportTopicItemFocus(String item_id) {
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("key_focus_item_id", item_id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_special_list_topic_item_focus", prop);
    }

    public static void reportCellClick(Item mItem, String pageId) {
        //使用通用的上报方式
        BossReporter.reportCellEvent("qqnews_cell_click", pageId, mItem);
    }

    public static void reportChildTitleClick(String newsID) {
        Properties prop = new PropertiesSafeWrapper();
        prop.put(KEY_NEWS_ID, newsID);
        CommonParams.reportEventForced(Application.getInstance(), CHILD_TITLE_CLICK_EVENT, prop);
    }

    public static void reportTopicClick(String newsID, String topicID) {
        Properties prop = new PropertiesSafeWrapper();
        prop.put(KEY_NEWS_ID, newsID);
        prop.put(KEY_TOPIC_ID, topicID);
        CommonParams.reportEventForced(Application.getInstance(), TOPIC_CLICK_EVENT, prop);
    }

    /**
     * Sends the child-title click event, so channel-bar clicks and child-title clicks share one
     * event name.
     */
    public static void reportChannelBarClick(String newsID) {
        reportChildTitleClick(newsID);
    }
}
