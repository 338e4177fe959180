/*
 * Static reporters for tag page analytics: follow and unfollow clicks are sent without properties,
 * while focus clicks, time spent and article clicks carry the channel id plus any extra fields.
 * Each event is sent forced through CommonParams with the application instance as context.
 */
package app.tag.presenter;

import android.text.TextUtils;

import app.valtalio.CommonParams;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.Properties;

public class TagAnalytics {
    public static final String ARTICLE_CLICK_EVENT = "tag_article_click";
    public static final String FOCUS_CLICK_EVENT = "tag_focus_click_count";
    public static final String TAG_TIME_EVENT = "tag_time";

    public static void reportFollowClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_follow_click");
    }

    public static void reportFollowCancelClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_follow_cancle_click");
    }

    public static void reportFocusClick(String channelId) {
        // A null or empty channel id suppresses the event; the time and article reporters use the
        // same guard.
        if (!TextUtils.isEmpty(channelId)) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("channelId", channelId);
            CommonParams.reportEventForced(Application.getInstance(), FOCUS_CLICK_EVENT, properties);
        }
    }

    /**
     * seconds arrives as text and is stored as given, so any formatting happens in the caller.
     */
    public static void reportTagTime(String channelId, String seconds) {
        if (!TextUtils.isEmpty(channelId)) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("channelId", channelId);
            properties.put("seconds", seconds);
            CommonParams.reportEventForced(Application.getInstance(), TAG_TIME_EVENT, properties);
        }
    }

    public static void reportArticleClick(String channelId, String newsId) {
        if (!TextUtils.isEmpty(channelId)) {
            Properties properties = new PropertiesSafeWrapper();
            // Only channelId is checked; newsId is put as given.
            properties.put("channelId", channelId);
            properties.put("newsid", newsId);
            CommonParams.reportEventForced(Application.getInstance(), ARTICLE_CLICK_EVENT, properties);
        }
    }
}
