/*
 * Builds property sets for list-item events and sends each one through BossStat as a custom event
 * under a fixed event name.
 */
package app.report2;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.list.item.ReportParams;
import app.util.BossStat;
import app.common.utils.CommonUtils2;

/**
 * Various list item related report
 */
public class ListItemReport {
    public static final String LIVE_SPECIFIC_EVENT = "list_item_live_specific";
    public static final String DISLIKE_EVENT = "list_item_dislike";

    /**
     * A null item sends nothing; otherwise the item's full report params are copied first, and
     * chlid and type are put after them.
     */
    public static void reportListItemEvent(String chlid, String type, Item item) {
        if (item == null) {
            return;
        }

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
        properties.put("chlid", chlid);
        properties.put("type", type);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(),
                "boss_news_list_item", properties);
    }

    /**
     * Unlike reportListItemEvent, nothing is checked here; the channel goes under the key channel
     * and the picture show type is sent as a number.
     */
    public static void reportArticleFilter(String articleid,String title,String chlid,String articletype,int pictureShowType) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("id", articleid);
        properties.put("title", title);
        properties.put("articleType", articletype);
        properties.put("channel", chlid);
        properties.put("picShowType",pictureShowType);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), "boss_ishow_article_filter_by_pic_show_type", properties);
    }

    /**
     * Sends the same event as reportArticleFilter, so staggered items are reported with identical
     * fields.
     */
    public static void reportStaggeredItem(String articleid, String title, String chlid, String articletype, int pictureShowType) {
        reportArticleFilter(articleid, title, chlid, articletype, pictureShowType);
    }
}
