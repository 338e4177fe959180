/*
 * Sends analytics events for the exclusive channel through BossReportBuilder, with one event name
 * per action and news, module or media ids as parameters. Past content exposures and module
 * exposures go out once per id, tracked in two static sets that this class only adds to. News
 * clicks, news exposures and media events are sent on every call. reportExposureCount, reportClick
 * and reportExposure are aliases for the past content and module methods.
 */
package app.exclusive.channel;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.valtalio.BossReportBuilder;
import app.netutil.StringUtils;

import java.util.HashSet;

/**
 * [ 功能 ] 独家频道的数据上报
 */
public class ExclusiveReporter {
    /**
     * Shared by all callers. Entries are only ever added here, so an id reported once is not
     * reported again by this class.
     */
    public static final HashSet<String> exposedModuleIds = new HashSet<>();
    public static final HashSet<String> exposedNewsIds = new HashSet<>();

    /**
     * Read once, when the class is loaded.
     */
    public static final boolean enabled = ListItemHelper.isLogPrintEnabled();

    public static void reportNewsClick(Item item) {
        if (item == null) return;
        new BossReportBuilder("exclusive_news_click")
                .put2("newsId", item.getId())
                .put2("articleType", item.getArticletype())
                .put2("articleFrom", item.getArticleFrom())
                .putItem(item)
                .send();
        logDebug("独家文章-点击：%s, articleFrom:%s", Item.getDebugStr(item), item.getArticleFrom());
    }

    public static void reportNewsExposure(Item item) {
        if (item == null) return;
        // Unlike past content exposure, this event is not deduplicated and fires on every call.
        new BossReportBuilder("exclusive_news_exposure")
                .put2("newsId", item.getId())
                .put2("articleType", item.getArticletype())
                .put2("articleFrom", item.getArticleFrom())
                .putItem(item)
                .send();
        logDebug("独家文章-曝光：%s, articleFrom:%s", Item.getDebugStr(item), item.getArticleFrom());
    }

    public static void reportPastContentClick(Item item) {
        if (item == null) return;
        new BossReportBuilder("exclusive_past_content_news_click")
                .put2("newsId", item.getId())
                .put2("articleType", item.getArticletype())
                .putItem(item)
                .send();
        logDebug("往期内容文章-点击：%s", Item.getDebugStr(item));
    }

    public static void reportPastContentExposure(Item item) {
        if (item == null) return;
        // The id is recorded before sending, so a second call with the same id returns early.
        if (exposedNewsIds.contains(item.getId())) return;
        exposedNewsIds.add(item.getId());

        new BossReportBuilder("exclusive_past_content_news_exposure")
                .put2("newsId", item.getId())
                .put2("articleType", item.getArticletype())
                .putItem(item)
                .send();
        logDebug("往期内容文章-曝光：%s", Item.getDebugStr(item));
    }

    public static void reportModuleExposure(String moduleId, int max) {
        // 按模块曝光
        if (StringUtils.isEmpty(moduleId)) return;
        // Module ids that StringUtils.isEmpty rejects are ignored. Any other id is sent once, with
        // the max count from its first call.
        if (exposedModuleIds.contains(moduleId)) return;
        exposedModuleIds.add(moduleId);

        new BossReportBuilder("exclusive_past_content_module_exposure")
                .put2("newsId", moduleId)
                .put2("count", max)
                .send();
        logDebug("往期内容模块-曝光：%s，最大曝光数：%d", moduleId, max);
    }

    public static void reportMediaModuleClick(String from, CpInfo cp) {
        if (cp == null) return;

        new BossReportBuilder("exclusive_media_module_click")
                .put2("from", from)
                .put2("id", cp.getCpId())
                .send();
        logDebug("OM模块-点击：%s:%s", cp.getCpId(), cp.getCpName());
    }

    public static void reportMediaModuleFocus(String from, CpInfo cp, boolean isFocus) {
        if (cp == null) return;

        // isFocus is sent as 1 or 0.
        new BossReportBuilder("exclusive_media_module_focus")
                .put2("from", from)
                .put2("id", cp.getCpId())
                .put2("isFocus", isFocus ? 1 : 0)
                .send();
        logDebug("OM模块-关注：%s:%s, focus:%b", cp.getCpId(), cp.getCpName(), isFocus);
    }

    public static void reportOriginalModuleClick(String channel, String newsId) {
        // Has no null checks; channel and newsId are sent as given.
        new BossReportBuilder("boss_detailView_QQNewsProducedBtnClicked")
                .put2("channel", channel)
                .put2("news_id", newsId)
                .send();
        logDebug("原创模块-点击");
    }

    public static void logDebug(String message, Object... args) {
    }

    public static void reportExposureCount(String moduleId, int max) {
        // Behaves exactly like reportModuleExposure, including its deduplication.
        reportModuleExposure(moduleId, max);
    }

    public static void reportClick(Item item) {
        reportPastContentClick(item);
    }

    public static void reportExposure(Item item) {
        reportPastContentExposure(item);
    }
}
