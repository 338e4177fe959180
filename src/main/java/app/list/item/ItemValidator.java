/*
 * Decides whether a feed item may appear in a channel list. Checks run in a fixed order, and an
 * item accepted early skips every later check. A null item is rejected, picShowType 7–13 is
 * accepted, and items caught by the shared invalid filter are rejected. Plugin cells, web articles
 * and detail items are then accepted. Next come the hot-spot, live carousel, hot-topic and generic
 * module checks, then the basic article fields. Rejections from the type-specific and article
 * checks log through the error handler and send a boss report tagged with the channel label; the
 * only exception is the progress-module size check.
 */
package app.list.item;

import app.article.meta.ArticleTypeUtil;
import app.cache.item.ItemFilterUtil;
import app.common.utils.CommonUtils2;
import app.valtalio.BossReportBuilder;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.NewsModule;

/**
 * 列表数据过滤，构建列表数据时对无效数据进行过滤
 * 数据异常单独进行收口处理在当前这个方法
 */
public class ItemValidator {

    public static boolean isValidItem(String tabId, Item item) {
        // A null item is rejected before anything else runs.
        if (item == null) return false;
        // 7 ~ 13 类型的组件不在列表层进行数据判断
        int picType = item.picShowType;
        // These picShowType values pass even when ItemFilterUtil would reject them, because that
        // filter runs afterwards.
        if (picType == 7 || picType == 8 || picType == 9 || picType == 10 || picType == 11 || picType == 12 || picType == 13) {
            return true;
        }

        if (ItemFilterUtil.isInvalidItem(item)) return false;

        if (item.usePluginCellView()) return true;

        if (ArticleTypeUtil.isWebArticleType(item)) return true;

        if (item instanceof NewsDetailItem) return true;

        // 热点精选
        String channelAlias = StringUtils.getChannelLabel(tabId);
        // A hot-spot item is rejected when its module is null or its news list is empty. The two
        // flags are exclusive, so at most one of them is reported as 1.
        if (item.isHotSpotV1() || item.isHotSpotV2() || item.isHotSpotText()) {
            NewsModule newsModule = item.getNewsModule();
            boolean moduleEmpty = (newsModule == null);
            boolean dataEmpty = (newsModule != null && CollectionUtils2.isEmpty(newsModule.getNewslist()));
            if (moduleEmpty || dataEmpty) {
                CommonUtils2.getErrorHandler().log(true, "ItemValidation",
                        "[%s] 热点精选数据异常，已过滤：%s，moduleEmpty：%b，dataEmpty：%b",
                        channelAlias, Item.getDebugStr(item),
                        moduleEmpty, dataEmpty);

                new BossReportBuilder("boss_hotspot_data_illegal")
                        .put2("channel", channelAlias)
                        .put2("articleType", item.getArticletype())
                        .put2("moduleEmpty", moduleEmpty ? 1 : 0)
                        .put2("dataEmpty", dataEmpty ? 1 : 0)
                        .send();
                return false;
            }
        }

        // 直播轮播模块
        if (item.isLiveModuleItem() && (null == item.getNewsModule() ||
                CollectionUtils2.isEmpty(item.getNewsModule().getNewslist()))) {
            CommonUtils2.getErrorHandler().log(true, "ItemValidation",
                    "[%s] 直播轮播模块数据异常，已过滤", channelAlias);
            new BossReportBuilder("boss_live_module_data_illegal")
                    .put2("channel", channelAlias)
                    .send();
            return false;
        }

        // 热点话题
        if ("529".equals(item.getArticletype())) {
            if (CollectionUtils2.isEmpty(item.topicList)) {
                CommonUtils2.getErrorHandler().log(true, "ItemValidation",
                        "[%s] 热门话题模块数据异常，已过滤", channelAlias);
                new BossReportBuilder("boss_hot_topics_data_illegal")
                        .put2("channel", channelAlias)
                        .send();
                return false;
            }
        }

        // 模块
        if (ModuleNestHelper.isKnownModuleType(item)) {
            if (!ModuleNestHelper.hasNewsList(item)) {
                CommonUtils2.getErrorHandler().log(true, "ItemValidation",
                        "[%s] 模块数据异常，已过滤：%s", channelAlias, Item.getDebugStr(item));
                new BossReportBuilder("boss_module_data_illegal")
                        .putItem(item)
                        .put2("channel", channelAlias)
                        .send();
                return false;
            } else if (ModuleNestHelper.isProgressModule(item)
                    && CollectionUtils2.sizeOf(ModuleNestHelper.getModuleNewsList(item)) < 2) {
                return false;
            }
        }

        // 判断普通feed流中文章数据是否合理，如有异常则过滤掉
        boolean titleIsOk = item.isCommentWeiBo()
                || item.isWeiBo()
                || !StringUtils.isEmpty(item.title)
                || StringUtils.isEmpty(item.title)
                || 419 == item.picShowType;
        boolean isNormalArticleOk = !StringUtils.isEmpty(item.id)
                && titleIsOk
                && (!StringUtils.isEmpty(item.articletype) || !StringUtils.isEmpty(item.getExtraArticleType()));
        // On failure the item is logged and reported, and the same boolean is returned.
        if (!isNormalArticleOk) {
            CommonUtils2.getErrorHandler().log(true, "ItemValidation",
                    "[%s] 文章数据异常，已过滤：%s", channelAlias, Item.getDebugStr(item));
            new BossReportBuilder("boss_normal_article_illegal")
                    .put2("channel", channelAlias)
                    .put2("articleType", item.getArticletype())
                    .put2("articleTypeEmpty", StringUtils.isEmpty(item.articletype) ? 1 : 0)
                    .send();
        }

        return isNormalArticleOk;
    }

    /**
     * Alias that delegates to isValidItem.
     */
    public static boolean isValid(String tabId, Item item) {
        return isValidItem(tabId, item);
    }
}
