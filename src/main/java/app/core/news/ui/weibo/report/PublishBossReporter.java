package app.core.news.ui.weibo.report;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.Properties;

/**
 * Reports the clicks on and exposures of the publish entries (text and picture, video, link
 * posts) as Boss events.
 */
public class PublishBossReporter {
    public static final String EVENT_CLICK = "boss_publish_entry_click";
    public static final String EVENT_EXPOSURE = "boss_publish_entry_exposure";

    public static void reportClick(String channel, String button, String page, String articleId,
            String weiboType, String extra) {
        Properties props = build(channel, button, page, articleId, weiboType);
        props.put("extra", extra == null ? "" : extra);
        CommonParams.reportEventForced(Application.getInstance(), EVENT_CLICK, props);
    }

    public static void reportExposure(String channel, String button, String page, String articleId,
            String weiboType) {
        CommonParams.reportEventForced(Application.getInstance(), EVENT_EXPOSURE,
                build(channel, button, page, articleId, weiboType));
    }

    private static Properties build(String channel, String button, String page, String articleId,
            String weiboType) {
        Properties props = new PropertiesSafeWrapper();
        props.put("channel", channel == null ? "" : channel);
        props.put("button", button == null ? "" : button);
        props.put("page", page == null ? "" : page);
        props.put("article_id", articleId == null ? "" : articleId);
        props.put("weibo_type", weiboType == null ? "" : weiboType);
        return props;
    }
}
