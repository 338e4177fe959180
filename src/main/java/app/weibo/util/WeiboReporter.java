/*
 * Sends analytics events for user actions on weibo cells through CommonParams.reportEventForced,
 * using the application instance as context. Each method that takes an item does nothing unless
 * the item is a weibo, and otherwise reports the item id under "id". reportDeleteWeibo sends its
 * event with no properties. reportEndPublish reports only while WeiboUtils.isWeiboSettingOn() is
 * true and adds a fixed "type" value.
 */
package app.weibo.util;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.Properties;

public class WeiboReporter {
    public static void reportFollowClick(Item item) {
        // item must not be null; a null item throws here before anything is reported.
        if (!item.isWeiBo()) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        // Only the id is sent; the event name alone tells which part of the cell was clicked.
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_cell_follow_click", properties);
    }

    public static void reportCommentClick(Item item) {
        if (!item.isWeiBo()) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_cell_comment_click", properties);
    }

    public static void reportAvatarClick(Item item) {
        if (!item.isWeiBo()) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_cell_avator_click", properties);
    }

    public static void reportWeiboClick(Item item) {
        if (!item.isWeiBo()) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_cell_click", properties);
    }

    public static void reportTopicClick(Item item) {
        if (!item.isWeiBo()) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_cell_topic_clicked", properties);
    }

    public static void reportShareClick(Item item) {
        if (!item.isWeiBo()) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_cell_share_click", properties);
    }

    public static void reportUpvoteClick(Item item) {
        if (!item.isWeiBo()) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("id", item.id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_cell_upvote_click", properties);
    }

    public static void reportDeleteWeibo() {
        // No item check here, unlike the click reporters; the event carries an empty property set.
        PropertiesSafeWrapper wp = new PropertiesSafeWrapper();
        CommonParams.reportEventForced(Application.getInstance(), "boss_delete_weibo_cell", wp);
    }

    public static void reportEndPublish() {
        // When the setting is off, no event is sent at all.
        if (WeiboUtils.isWeiboSettingOn()) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("type", "boss_qa_tab_click_in_my_publish");
            CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_end_publish_click_at_topic", properties);
        }
    }
}
