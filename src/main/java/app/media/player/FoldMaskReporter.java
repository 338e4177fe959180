/*
 * Sends fold-mask click and exposure reports for a news item. Each public report method builds its
 * event through buildMaskClick or buildMaskExposure, which fill in the channel and the item. The
 * related-news variants add a list type to that event before sending it. The builders are public,
 * so callers can add more fields before calling send themselves.
 */
package app.media.player;

import app.valtalio.BossReportBuilder;
import com.tencent.news.model.pojo.Item;

public class FoldMaskReporter {
    public static void reportMaskClick(Item item, String channel) {
        buildMaskClick(item, channel).send();
    }

    public static void reportMaskExposure(Item item, String channel) {
        buildMaskExposure(item, channel).send();
    }

    public static void reportRelateMaskClick(Item item, String channel) {
        // Apart from this list type, the related events are the same as the plain ones.
        String LIST_TYPE_RELATED = "relate_news";
        buildMaskClick(item, channel)
                .setListType(LIST_TYPE_RELATED)
                .send();
    }

    public static void reportRelateMaskExposure(Item item, String channel) {
        String LIST_TYPE_RELATED = "relate_news";
        buildMaskExposure(item, channel)
                .setListType(LIST_TYPE_RELATED)
                .send();
    }

    public static BossReportBuilder buildMaskClick(Item item, String channel) {
        return new BossReportBuilder("boss_news_fold_mask_click")
                .put2("channel", channel)
                .putItem(item);
    }

    public static BossReportBuilder buildMaskExposure(Item item, String channel) {
        return new BossReportBuilder("boss_news_fold_mask_exposure")
                .put2("channel", channel)
                .putItem(item);
    }
}
