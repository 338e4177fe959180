/*
 * Builds and sends analytics events: button clicks, plain events, list-item click and exposure
 * events, vertical-cell events and list refresh events. Two static maps hold deferred work.
 * pendingProperties is keyed by channel plus event name; beginPendingEvent fills it, and
 * finishPendingEvent sends an entry and removes it. pendingExposures is keyed by channel;
 * addPendingExposure fills it and flushPendingExposures sends it. reportItemEvent is the main item
 * path. It resolves the channel, builds the full item properties, tracks them through BossStat,
 * can hand them to FollowParams, and then lets dispatchItemEvent fan out to module-specific
 * reporters. Nested classes hold the event names and property keys.
 */
package app.report2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.common.utils.CommonUtils2;
import app.common.utils.StackTraceUtils;
import focus.tab.report.FocusTabReporter;
import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import search.follow.FollowParams;
import app.topic.report.HotTopicBossReporter;
import app.util.AppLog;
import app.util.BossStat;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

public class BossReporter {

    public static final String KEY_BUTTON_ID = "button_id";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_ORIGINAL_CHANNEL = "originalChannel";
    public static final String KEY_ARTICLE_URL = "article_url";
    public static final String KEY_IS_AUTO = "is_auto";
    public static final String KEY_SUB_TYPE = "sub_type";
    public static final String KEY_ALG_INFO = "alginfo";
    public static final String KEY_BOSS_EXTRA = "boss_extra";

    /**
     * 暂存未完成的事件. Key: channel + 事件名称 (因为同一时间点, 不同的频道点击, 对应的事件名称相同), Value: 事件对应的属性.
     */
    public static final HashMap<String, Properties> pendingProperties = new HashMap<String, Properties>();

    /**
     * 按频道暂存的item曝光事件
     * Key: 频道
     * Value: PendingExposure集合
     */
    public static final HashMap<String, HashSet<PendingExposure>> pendingExposures = new HashMap<String, HashSet<PendingExposure>>();

    /**
     * 按钮点击上报
     *
     * @param elementId 用来显示点击的是哪个button
     * @param properties 相关属性
     *
     */
    public static void reportButtonClick(String elementId, HashMap<String, String> properties){
        // Every button click goes out under the one event name qqnews_button_click, and elementId
        // travels in the button_id property.
        new BossReportBuilder("qqnews_button_click")
                .put2(KEY_BUTTON_ID, elementId)
                .putAll3(properties)
                .log("[%s]: %s", elementId, properties)
                .send();
    }

    /**
     * 事件上报.
     *
     * @param event 事件ID
     * @param properties 相关属性
     *
     */
    public static void reportEvent(String event, HashMap<String, String> properties){
        new BossReportBuilder(event).putAll3(properties).send();
    }

    /**
     * 完成Pending事件.
     *
     * @param event  事件ID
     * @param channel 所属频道的key
     * @param additionalData 要追加到上报数据中的其他数据.
     */
    public static void finishPendingEvent(String event, String channel, HashMap<String, String> additionalData) {
        // The lookup key is channel concatenated with event, built the same way as in
        // beginPendingEvent. A finish with no matching begin sends nothing.
        Properties properties = pendingProperties.get(channel + event);
        if (properties != null) {
            //优先使用additionalData中的参数
            if (additionalData != null) {
                // additionalData is written over the stored properties, so its values replace
                // those set at begin, including channel.
                for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            DeviceConfig.isDebugMode();

            new BossReportBuilder(event).putAll2(properties).send();

            // The entry is removed after sending, so a second finish for the same channel and
            // event sends nothing.
            pendingProperties.remove(channel + event);
        }
    }


    /**
     * 开始Pending事件.
     *
     * @param event  事件ID
     * @param channel 所属频道的key
     * @param additionalData 要追加到上报数据中的其他数据.
     */
    public static void beginPendingEvent(final String event, String channel, HashMap<String, String> additionalData) {
        // channel is stored first, so additionalData can override it. A second begin for the same
        // channel and event replaces the earlier pending entry.
        Properties properties = new PropertiesSafeWrapper();
        properties.put(KEY_CHANNEL, channel);

        if (additionalData != null) {
            for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
        pendingProperties.put(channel + event, properties);
    }

    /**
     * 检查开始事件和结束事件时间戳的差值
     */
    public static void reportTimingDiff(Properties settings) {
        // Only logs, sends nothing. It reads begin_time and end_time as decimal millisecond
        // strings, e.g. begin "1000" and end "900" logs "error < diff:-100", and a missing or
        // non-numeric value logs an exception line.
        if (settings == null) {
            return;
        }

        String beginTime = "";
        String endTime = "";

        for (Map.Entry<Object, Object> image : settings.entrySet()) {
            if (image != null) {
                if (ChannelRetentionEvents.BEGIN_TIME.equals(image.getKey())) {
                    beginTime = (String) image.getValue();
                }
                if (ChannelRetentionEvents.END_TIME.equals(image.getKey())) {
                    endTime = (String) image.getValue();
                }
            }
        }

        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            AppLog.info("lcq_report", "exception");
        } else {
            try {
                long beginMillis = Long.parseLong(beginTime);
                long endMillis = Long.parseLong(endTime);
                // error 则是表示 end_time <= begin_time
                if (endMillis <= beginMillis) {
                    AppLog.info("lcq_report", "error < diff:" + (endMillis - beginMillis));
                } else {
                    AppLog.info("lcq_report", "ok <");
                }
            } catch (NumberFormatException e) {
                AppLog.info("lcq_report", "exception:" + e.getMessage());
            }
        }
    }

    /**
     * 分发点击事件
     * @param item 要上报点击事件的新闻item
     */
    /**
     * Reports an item event in a channel, with extra properties (may be null).
     */
    public static boolean report(String event, String channel, Item item, HashMap<String, String> extraProps) {
        // Same as reportItemEvent without FollowParams; the return value is false only for a null
        // item.
        return reportItemEvent(event, channel, item, extraProps, null);
    }

    public static void reportEventForced(Context context, String eventId, Properties properties) {
        CommonParams.reportEventForced(context, eventId, properties);
    }

    /**
     * Click on a vertical cell of a channel.
     */
    public static void reportClick(String event, String cellId, String channel, String newsId, int position) {
        reportVerticalCell(event, cellId, channel, newsId, position);
    }

    /**
     * Returns false, sending nothing, for a null item or when the remote cell-click switch is off.
     */
    public static boolean reportCellClick(String channel, Item item) {
        if (item == null) {
            return false;
        }

        if (!RemoteValuesHelper.getReportVideoQQNewsCellClick()) {
            return false;
        }

        // 处理相关新闻模块上报频道
        HashMap<String, String> preserveProps = null;
        // Related-news items carry the relate_news expose channel in extraProps, which
        // reportItemEvent uses when it resolves the channel.
        if (item.isRelateNews()) {
            preserveProps = new HashMap<String, String>();
            ItemExposeReporter.putExposeChannel(preserveProps, "relate_news");
        }

        return reportItemEvent(CellEvents.CELL_CLICK, channel, item, preserveProps, null);
    }

    /**
     * 分发列表item事件
     * @param event 事件
     * @param channel：列表频道
     * @param item 要上报点击事件的新闻item
     */
    public static boolean reportCellEvent(String event, String channel, Item item) {
        return reportItemEvent(event, channel, item, null, null);
    }

    /**
     * 分发列表item事件
     * @param event 事件
     * @param channel：列表频道
     * @param item 要上报点击事件的新闻item
     * @param params 关注模块特殊上报参数
     */
    public static boolean reportItemEvent(String event, String channel, Item item, HashMap<String, String> extraProps, FollowParams params) {
        // The only case that returns false; every non-null item is tracked and then dispatched,
        // and the method returns true.
        if (item == null) {
            return false;
        }

        // The channel is first resolved against extraProps and then normalized. The result is used
        // both in the properties and in dispatchItemEvent.
        channel = ItemExposeReporter.resolveChannel(channel, extraProps);
        channel = ItemExposeReporter.normalizeChannel(channel);

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
        // The fixed keys below are written after the item's full report params.
        properties.put(KEY_CHANNEL, channel);
        properties.put(KEY_ORIGINAL_CHANNEL, Item.safeGetOriginalChannel(item));
        properties.put(CellEvents.KEY_NEWS_ID, Item.safeGetId(item));
        properties.put(KEY_ALG_INFO, Item.safeGetAlgInfo(item));
        properties.put(KEY_ARTICLE_URL, Item.safeGetUrl(item));
        if(extraProps != null){
            // extraProps is stored as one nested map value under boss_extra, not merged key by
            // key.
            properties.put(KEY_BOSS_EXTRA, extraProps);
        }
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), event, properties);
        if(params != null){
            // The caller gets the same property object that was just tracked, flagged as saved.
            params.wrapper = properties;
            params.saved = true;
        }
        // Debug-only logging, for cell clicks while list-data debugging is on.
        if(ListItemHelper.isListDataDebugEnabled() && CellEvents.CELL_CLICK.equals(event)){
            AppLog.logFormat("BossChannelReport", "%s: [%s] %s", event, channel, Item.getDebugStr(item));
        }
        // In debug builds a resolved channel of relate_news is reported through the error handler
        // with a stack trace, and a tip is shown.
        if(DeviceConfig.isDebugMode() && DeviceConfig.isDebugBuild() && "relate_news".equals(channel)){
            CommonUtils2.getErrorHandler().e("genesis", "发现上报频道relate_news：" + StackTraceUtils.getCurrentStackTrace());
            TipsToast2.getInstance().showGatedTips("发现上报频道relate_news，请分享log");
        }

        // Module-specific reports run after the main cell event has been tracked, with the
        // resolved channel.
        dispatchItemEvent(event, channel, item, extraProps);
        return true;
    }

    /**
     * 上报item 事件
     */
    public static void dispatchItemEvent(String event, String channel, Item item, HashMap<String, String> extraProps){
        if(item == null){
            return;
        }
        boolean isTopicModuleBody = item.isTopicModuleItemBody();
        boolean isHotDailyModuleBody = item.isHotDailyModuleItemBody();
        boolean isSpecialModuleBody = item.isSpecialModuleItemBody();
        boolean isSpecialModuleHead = item.isSpecial();

        // Only cell-click and cell-exposure events fan out; any other event name does nothing
        // here.
        if(StringUtils.equals(event, CellEvents.CELL_CLICK)){
            if(isTopicModuleBody){
                HotTopicBossReporter.reportTopicModuleArticleClick(channel, item.getId());
            }
            if (isHotDailyModuleBody){
                HotTopicBossReporter.reportHotDailyModuleArticleClick(channel, item.getId());
            }
            if (item.isHotNews()) {
                FocusTabReporter.reportHotNewsClick(item, channel);
            }
        } else if (StringUtils.equals(event, CellEvents.CELL_EXPOSURE)) {
            if(isTopicModuleBody){
                HotTopicBossReporter.reportTopicModuleArticleExposure(channel, item.getId());
            }
            // Whole-module exposure is sent for a topic module head and for topic, photo or tag
            // modules.
            if (item.isTopicModuleItemHead()||ModuleNestHelper.isTopicModule(item) || ModuleNestHelper.isPhotoModule(item)
                || ModuleNestHelper.isTagModule(item)) {
                HotTopicBossReporter.reportTopicModuleDivExposure(item, channel, true);
            }
            if(isHotDailyModuleBody){
                HotTopicBossReporter.reportHotDailyModuleArticleExposure(channel, item.getId());
            }
            if(item.isTopicExpModuleItemDiv()){
                new BossReportBuilder("boss_focus_item_topicmore_exposure")
                    .putItem(item)
                    .put2(KEY_CHANNEL, channel)
                    .put2("focusItemPageType", "attention_page")
                    .log("话题微博展开模块整体曝光：%s",item.getTitleForDebug())
                    .send();
            }
            if (item.isHotNews()) {
                FocusTabReporter.reportHotNewsExposure(item, channel);
            }
        }
    }

    /**
     * 垂直 cell 的点击/曝光上报
     * @param cellID cell ID
     */
    public static void reportVerticalCell(String event, String cellID, String channel, String newsId, int position) {
        Properties p = new PropertiesSafeWrapper();
        // Only the vertical-cell click and exposure events are tracked; any other event name is
        // dropped.
        if (TextUtils.equals(event, CellEvents.VERTICAL_CELL_CLICK) || TextUtils.equals(event, CellEvents.VERTICAL_CELL_EXPOSURE)) {
            p.put(CellEvents.KEY_CELL_ID, cellID);
            p.put(KEY_CHANNEL, channel);
            p.put(CellEvents.KEY_NEWS_ID, newsId);
            p.put("position", position);
            BossStat.trackCustomEvent(CommonUtils2.getApplication(), event, p);
        }
    }

    public static void addPendingExposure(String channel, Item item, HashMap<String, String> properties){
        // One set per channel, created on first use. Because PendingExposure equality uses only
        // the item, adding the same item again keeps the first entry and its extra.
        HashSet<PendingExposure> exposures = pendingExposures.get(channel);
        if(exposures == null){
            exposures = new HashSet<PendingExposure>();
            pendingExposures.put(channel, exposures);
        }
        exposures.add(new PendingExposure(channel, item, properties));
    }

    public static void flushPendingExposures(String channel){
        HashSet<PendingExposure> exposures = pendingExposures.get(channel);
        // Each stored exposure is sent as a cell exposure through reportItemEvent, in HashSet
        // order. The set is then emptied, but the channel key stays in the map.
        if(!CollectionUtils2.isEmpty(exposures)){
            for(PendingExposure ite: exposures){
                reportItemEvent(CellEvents.CELL_EXPOSURE, channel, ite.item, ite.extra, null);
            }
            exposures.clear();
        }
    }


    /**
     * 刷新列表上拉下拉等操作的事件上报
     * @param refreshSource 刷新来源
     */
    public static void reportListRefresh(String channel, int refreshSource, int type) {
        String event;
        boolean isAuto = true;// 是否自动
        // refreshSource 为刷新来源的编号
        switch (refreshSource) {
            case 1:
                event = ListEvents.USER_PULL_TO_REFRESH;
                break;
            case 2:
                event = ListEvents.SEPARATOR;
                break;
            case 3:
                event = ListEvents.LOAD_MORE_DRAG;
                break;
            case 4:
                event = ListEvents.CLICK_RETRY;
                break;
            case 5:
                event = ListEvents.LOAD_MORE_TAP;
                break;
            case 6:
                event = ListEvents.LOAD_MORE_AUTO;
                break;
            case 10:
                event = ListEvents.REFRESH_CLICK_TAB;
                break;
            case 11:
                event = ListEvents.REFRESH_CLICK_CHANNEL_BAR;
                break;
            default:
                if (type == 2) {
                    isAuto = false;
                    event = ListEvents.PULL_TO_REFRESH;
                } else {
                    AppLog.warn("BossChannelReport", "unsupport type in onListViewRefresh: action= " + refreshSource + " | queryType= " + type);
                    return;
                }
                break;
        }

        // The event name goes out as the button_id of a button click, and the operation recorder
        // is told about the raw refresh source.
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put(KEY_CHANNEL, channel);
        extra.put(KEY_IS_AUTO, isAuto ? "1" : "0");
        reportButtonClick(event, extra);
        UserOperationRecorder.onRefreshList(refreshSource);
    }

    /**
     * Equality and hash use only item, so the channel and extra values do not tell two pending
     * exposures apart.
     */
    public static class PendingExposure{
        public String channel;
        public Item item;
        public HashMap<String, String> extra;
        public PendingExposure(String channel, Item item, HashMap<String, String> extra){
            this.channel = channel;
            this.item = item;
            this.extra = extra;
        }
        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if ((obj == null) || (obj.getClass() != PendingExposure.class)) {
                return false;
            }
            PendingExposure other = (PendingExposure)obj;
            return (item != null) ? item.equals(other.item)
                                  : (other.item == null);

        }

        @Override
        public int hashCode() {
            return item != null ? item.hashCode() : 0;
        }
    }

    public static class TabbarEvents{
        public static final String NEWS = "tabbar_news";
        public static final String RECMD = "tabbar_recmd";
        public static final String VISION = "tabbar_vision";
        public static final String LIVE = "tabbar_live";
        public static final String SQUARE = "tabbar_square";
        public static final String ME = "tabbar_me";
        public static final String SHOW = "tabbar_show";
        public static final String GOLD_CENTER = "tabbar_gold_center";
        public static final String MONEY_TREE = "tabbar_money_tree";
    }


    /**
     * Event names chosen by reportListRefresh from the refresh source.
     */
    public static class ListEvents{
        public static final String LOAD_MORE_TAP = "list_load_more_tap";
        public static final String LOAD_MORE_DRAG = "list_load_more_drag";
        public static final String LOAD_MORE_AUTO = "list_load_more_auto";
        public static final String PULL_TO_REFRESH = "list_pull_to_refresh";
        public static final String USER_PULL_TO_REFRESH = "list_user_pull_to_refresh";
        public static final String CLICK_RETRY = "list_click_retry";
        public static final String SEPARATOR = "list_sepereator";
        public static final String REFRESH_CLICK_TAB = "list_refresh_clicktab";
        public static final String REFRESH_CLICK_CHANNEL_BAR = "list_refresh_clickchannelbar";
    }

    /**
     * 列表 cell 事件
     */
    public static class CellEvents{

        /**
         * CELL_CLICK and CELL_EXPOSURE are the two events that dispatchItemEvent fans out on.
         */
        public static final String CELL_CLICK = "qqnews_cell_click";
        public static final String VERTICAL_CELL_CLICK = "qqnews_verticalCell_click";
        public static final String VERTICAL_CELL_EXPOSURE = "qqnews_verticalCell_exposure";
        public static final String CELL_EXPOSURE = "qqnews_cell_exposure";
        /**
         * 关注 cell 事件
         */
        public static final String FOLLOW_CELL_CLICK = "qqnews_follow_cell_click";
        public static final String FOLLOW_CELL_EXPOSURE = "qqnews_follow_cell_exposure";


        public static final String KEY_CELL_ID = "cell_id";
        public static final String KEY_NEWS_ID = "newsId";
    }

    public static class ChannelRetentionEvents {

        /**
         * BEGIN_TIME and END_TIME are the property keys that reportTimingDiff reads.
         */
        public static final String CHANNEL_RETENTION = "qqnews_channel_retention";
        public static final String BEGIN_TIME = "begin_time";
        public static final String END_TIME = "end_time";
    }

    /**
     * 阅读记录
     */
    public static class ReadingEvents{
        public static final String EXPOSURE = "qqnews_reading_exposure";

        public static final String MOVE = "qqnews_reading_move";
        public static final String REMOVE = "qqnews_reading_remove";
        public static final String ADD = "qqnews_reading_add";

        public static final String POS = "qqnews_reading_pos";
        public static final String BEFORE_MOVE = "qqnews_reading_before_move";
        public static final String QMEI = "qqnews_reading_qmei";
    }

    /**
     * Context overload that hands the event straight to CommonParams, unlike the map overload,
     * which goes through BossReportBuilder.
     */
    public static void reportEvent(Context context, String eventId, Properties properties) {
        CommonParams.reportEvent(context, eventId, properties);
    }

    public static boolean reportPlayClick(String channel, Item item) {
        return reportCellClick(channel, item);
    }

    public static boolean reportItemEvent(String event, String channel, Item item) {
        return reportItemEvent(event, channel, item, null, null);
    }

    /**
     * Reports a click on a list cell: the cell-click event goes through reportCellClick, any other
     * event as a plain cell event.
     */
    public static boolean reportCellClick(String event, String channel, Item item) {
        // Sends a cell-click event through the switch- and related-news-aware path; every other
        // event goes as a plain cell event.
        return CellEvents.CELL_CLICK.equals(event) ? reportCellClick(channel, item) : reportCellEvent(event, channel, item);
    }
}
