/*
 * Sends analytics events for an article when the item reports itself as a cross article, using the
 * item's id as "newsID". Exit also carries the current page name. The comment-exposure event is
 * sent at most once per reporter instance.
 */
package app.report2;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.Properties;

/**
 * 外链
 */
public class CrossArticleReporter {

    public static final String BOSS_CROSS_COMMENT_EXPOSURE = "boss_report_cross_comment_exposure";
    public static final String BOSS_CROSS_SHARE = "boss_report_cross_share";
    public static final String BOSS_CROSS_EXIT = "boss_report_cross_exit";
    public static final String BOSS_CROSS_DETAIL_UP_SCROLL = "boss_report_cross_detail_up_scroll";

    public Item item;
    /**
     * Set by the first reportCommentExposure call so later calls on this instance send nothing.
     */
    public boolean commentExposed = false;

    public CrossArticleReporter(Item item) {
        this.item = item;
    }

    public void reportExit(String currPage) {
        // Nothing is sent for a null item or one that is not a cross article.
        if (item != null && item.isCrossArticle()) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("newsID", item.getId());
            properties.put("currPage", currPage);
            CommonParams.reportEventForced(Application.getInstance(), BOSS_CROSS_EXIT, properties);
        }
    }

    public void reportShare() {
        reportEvent(BOSS_CROSS_SHARE);
    }

    /**
     * Shared by share and comment exposure; both send only the item's id.
     */
    private void reportEvent(String event) {
        if (item != null && item.isCrossArticle()) {
            Properties properties = new PropertiesSafeWrapper();
            properties.put("newsID", item.getId());
            CommonParams.reportEventForced(Application.getInstance(), event, properties);
        }
    }

    public void reportCommentExposure() {
        if (!commentExposed) {
            // The flag is set before the event and even when the item is not a cross article, so a
            // later call never sends it.
            commentExposed = true;
            reportEvent(BOSS_CROSS_COMMENT_EXPOSURE);
        }
    }
}
