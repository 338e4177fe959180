/*
 * Each report method sends one detail-page event through CommonParams.reportEventForced with a
 * single "id" property, then passes a message to log. A null id is reported as an empty string, so
 * the property is always present. The suid argument goes only into the log message, never into the
 * reported properties.
 */
package app.weibo.detail;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

/**
 * 微博详情页数据上报辅助类，代理{@link CommonParams#reportEventForced}方法。
 */
public class WeiboDetailReporter {

    public static final boolean enabled = true;
    public static final String TAG = "WeiboDetailReporter";

    /**
     * 跳转到正文页
     */
    public static void reportArticleClick(String id, String suid) {
        // Null becomes an empty string before it is put into the properties.
        id = id == null ? "" : id;
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", id);
        // The event name is fixed per method; the id is the only property sent.
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_detail_article_click", prop);
        log("点击跳转到正文，文章id：%s，：%s", id, suid);
    }

    /**
     * 跳转到评论列表
     */
    public static void reportCommentClick(String id, String suid) {
        id = id == null ? "" : id;
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", id);
        // Same shape as the article click, with its own event name.
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_detail_comment_click", prop);
        log("点击跳转到评论，文章id：%s，：%s", id, suid);
    }

    /**
     * 点击用户的头像
     */
    public static void reportAvatarClick(String id, String suid) {
        id = id == null ? "" : id;
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_detail_avator_click", prop);
        log("点击头像，文章id：%s，：%s", id, suid);
    }
    /**
     * 点击“+关注”
     */
    public static void reportFollowClick(String id, String suid) {
        id = id == null ? "" : id;
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_detail_follow_click", prop);
        log("点击+关注，文章id：%s，：%s", id, suid);
    }

    /**
     * 点击“-取消关注”
     */
    public static void reportUnfollowClick(String id, String suid) {
        id = id == null ? "" : id;
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_detail_unfollow_click", prop);
        log("点击-取消关注，文章id：%s，：%s", id, suid);
    }
    /**
     * 发起评论输入
     */
    public static void reportPublishComment(String id) {
        // The publish and reply reports take no suid, so their log messages carry the id alone.
        id = id == null ? "" : id;
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_detail_publish_comment", prop);
        log("点击跳转到正文，文章id：%s", id);
    }

    /**
     * 回复某个评论
     */
    public static void reportReplyComment(String id) {
        id = id == null ? "" : id;
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_detail_reply_comment", prop);
        log("点击跳转到正文，文章id：%s", id);
    }

    /**
     * Receives a format string and arguments, but its body is empty, so the log calls in this
     * class produce no output.
     */
    public static void log(String format, Object... args) {
    }
}
