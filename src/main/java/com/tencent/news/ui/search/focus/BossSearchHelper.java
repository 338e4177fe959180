/*
 * Builds and sends search analytics events through BossReportBuilder, BossReporter and
 * ItemExposeReporter. Every session event goes through reportSessionWithExtra, which adds the
 * session start time set by reportEnterSearch, the area id at the top of a shared exposure stack,
 * and a step counter that advances only when the FollowParams is flagged as saved; exitSearch ends
 * the session. The cell exposure and click helpers take the query, tab, page and module position
 * from a CellDataHolder and send the item-level event. They then report a module session event
 * with the same FollowParams object, from the reporter's callback for exposures. Detail pages arm
 * one-shot read-percentage and browse-duration reports by news id.
 */
package com.tencent.news.ui.search.focus;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.guide.SugInfo;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.valtalio.ReportParams;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.log.upload.UploadLog;
import app.news.request.RequestTagHolder;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.search.result.holder.SearchOmHolder;
import app.search.result.item.CpAggregationItem;
import app.search.result.item.OmItem;
import app.search.result.item.OmListItem;
import app.search.result.item.WeiboSectionItem;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import search.follow.FollowParams;
import search.guide.SearchSugManager;
import search.page.presenter.NewsSearchPagePresenter;
import rx.functions.Action0;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Every member is static, so the session start time, step counter, exposure stack and tracked ids
 * are process-wide and shared by all callers.
 */
public class BossSearchHelper {

    public static final String TAG = "BossSearchHelper";
    /**
     * Entries are "presenterHashCode|areaId" strings, pushed by pushExposure and removed by
     * popExposure; only the areaId part of the top entry is ever read back, as the "from" of
     * session reports.
     */
    public static final Stack<String> EXPOSURE_STACK = new Stack<>();
    public static final boolean ENABLE_REPORT = true;

    /**
     * 推荐topic点击
     */
    public static final String ENTER_TOPIC = "enter_topic";
    public static final String ENTER_DETAIL_TOPIC = "enter_detail_topic_from_detail";
    public static final String DETAIL_PAGE = "detail";
    public static final String DETAIL_TAG = "detail_tag";
    public static final String SCROLL = "scroll";

    /**
     * 无结果
     */
    public static final String NO_RESULT = "no_result";
    public static final String BTN_CLEAR = "btn_clear";

    /**
     * 每日话题模块
     */
    public static final String DAILY_MORE = "daily_more";
    public static final String DAILY = "daily";
    public static final String HEADER = "header";
    public static final String DETAIL = "detail";

    /**
     * tab点击
     */
    public static final String CLICK_TAB_BAR = "click_tab_bar";

    /**
     * 按钮点击
     */
    public static final String BTN_CANCEL = "btn_cancel";
    public static final String BTN = "btn";

    /**
     * 搜索词来源
     */
    public static final String TEXT_CHANGE_QUERY = "text_change_query";
    public static final String LAUNCH_QUERY = "launch_query";
    public static final String SUG = "sug";
    public static final String HISTORY = "history";

    /**
     * 进入搜索
     */
    public static final String ENTER_SEARCH = "enter_search";
    public static final String HINT = "hint";

    /**
     * 关注及媒体卡片点击
     */
    public static final String FOCUS_BTN_CLICK = "focus_btn_click";
    public static final String OM_CARD_VIEW_MORE = "omCard_view_more";
    public static final String OM_CARD_NEWS_CLICK = "omCard_news_click";

    /**
     * 返回搜索
     */
    public static final String EXIT_SEARCH = "exit_search";
    /**
     * -1 stands for "no open session"; reportEnterSearch sets it to the wall-clock start and
     * exitSearch restores -1 after reporting the exit.
     */
    public static long SESSION_START_TIME = -1L;
    /**
     * reportEnterSearch resets this to -1 and each saved session send increments it before use, so
     * the enter_search event itself is step 0, the next saved event step 1, and so on.
     */
    public static int SESSION_STEP = -1;

    public static final String FROM = "from";
    public static final String TAG_PARAM = "tag"; //标签
    public static final String RECOMMEND_HEADER = "recommend_header";

    public static final String CLICK_DAILY_HEADER = "click_daily_header";

    public static final String CLICK_DAILY_DETAIL = "click_daily_detail";
    public static final String CLICK_HISTORY_MORE = "click_history_more";

    public static final String CLICK_HISTORY_CLEAR = "click_history_clear";

    public static final String SEARCH_DAILY_HOT_TOPIC_EXPOSURE = "search_daily_hot_topic_item_exposure";

    public static final String CLICK_HISTORY_DEL = "click_history_del";

    public static final String TAG_LIST = "tag_list"; //标签列表

    /**
     * 浏览时长
     */
    public static final String BROWSE_DURATION = "browse_duration";
    /**
     * The news id armed for a browse-duration report; reportBrowseDuration only sends for a
     * matching id and then clears it, so each arming yields at most one report.
     */
    public static String CURRENT_NEWS_ID = "";

    public static final String CHANNEL_EXPOSURE = "channel_exposure";  // 频道曝光
    public static final String CHANNEL_CLICK = "channel_click";        // 频道点击
    public static final String MODULE_EXPOSURE = "module_exposure";    // 模块曝光(CP曝光、OM卡片曝光等)
    public static final String MODULE_CLICK = "module_click";          // 模块中非新闻文章部分的点击(CP点击、OM卡片等)
    public static final String MODULE_ITEM_EXPOSURE = "module_item_exposure"; // 内容曝光(新闻等)
    public static final String MODULE_ITEM_CLICK = "module_item_click";       // 内容点击


    public static final String ARTICLE_ID = "article_id";
    public static final String PLUG_SHOW_TYPE = "plugShowType";
    public static final String READ_PERCENTAGE = "read_percentage";
    /**
     * The same one-shot scheme as CURRENT_NEWS_ID, for reportReadPercentage.
     */
    public static String CURRENT_READ_ID = "";

    /**
     * 上报搜索session行为
     */
    public static void reportSession(@OperateType String operateType, @NonNull final FollowParams followParams) {
        reportSessionWithExtra(operateType, followParams, null);
    }

    /**
     * followParams.saved decides whether anything is sent at all: unsaved calls still build the
     * event and may add transparam or boss_extra to the caller's wrapper, but send nothing and
     * leave SESSION_STEP unchanged.
     */
    public static void reportSessionWithExtra(@OperateType String operateType, @NonNull final FollowParams followParams, HashMap<String, String> extra) {
        BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_search_session");
        bossReportBuilder.put2("boss_search_session_start_time", "" + SESSION_START_TIME);
        bossReportBuilder.put2("boss_search_session_operate_type", operateType);
        // When the caller's wrapper is not empty it is used directly, so the keys added below stay
        // on the caller's FollowParams object after this call returns.
        PropertiesSafeWrapper extraProperties = followParams.wrapper;
        if (CollectionUtils2.isEmpty(extraProperties)) {
            extraProperties = new PropertiesSafeWrapper();
        }
        // A transparam the caller already set wins; the request tag is only a fallback.
        if (TextUtils.isEmpty(extraProperties.getProperty("transparam"))) {
            extraProperties.setProperty("transparam", RequestTagHolder.getTag());
        }

        // extra is attached only when the wrapper has no boss_extra yet and extra has entries, so
        // a caller-supplied boss_extra is never replaced.
        if (TextUtils.isEmpty(extraProperties.getProperty("boss_extra"))) {
            if (!CollectionUtils2.isEmpty(extra)) {
                extraProperties.put("boss_extra", extra);
            }
        }

        // The area id comes from the top of the exposure stack; an empty stack or a malformed
        // entry yields "", and then no "from" key is written.
        String fromAreaId = peekExposureId();
        if (!TextUtils.isEmpty(fromAreaId)) {
            bossReportBuilder.put2("from", fromAreaId);
        }
        bossReportBuilder.put2("boss_search_session_extra", extraProperties);
        // 只有标记为需要上报时才发送并推进步骤计数
        if (followParams.saved) {
            // Incrementing before the put means the value sent is the new step: starting from -1,
            // the first saved send after reportEnterSearch reports 0.
            SESSION_STEP++;
            bossReportBuilder.put2("boss_search_session_operate_step", SESSION_STEP);
            bossReportBuilder.send();
            logMessage("上报session行为：%s，参数：%s", operateType, bossReportBuilder.getProperties());
        }
    }

    public static void logMessage(String format, Object... args) {
    }

    /**
     * [总入口]搜索词变化
     */
    public static BossReportBuilder reportSearchQuery(@FromSource String from, String query) {
        return reportSearchQueryWithPre(from, query, "");
    }


    /**
     * Same event as reportSearchQueryWithPre, plus the holder's page and module position when a
     * holder is given; a null holder just omits those two keys.
     */
    public static BossReportBuilder reportQueryWithHolder(@FromSource String from, CellDataHolder holder, String query, String preQuery) {
        logMessage("上报搜索行为，from：%s，query：%s", from, query);
        BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_search_query");
        // The cached suggestion list for the query is attached only when the query came from a
        // suggestion tap.
        if (SUG.equals(from)) {
            bossReportBuilder.put2("sugList", SearchSugManager.getCachedSug(query));
        }
        if (holder != null) {
            bossReportBuilder.put2("page", holder.getBaseParam().getPage());
            bossReportBuilder.put2("search_module_position", holder.getBaseParam().getModulePosition());
        }
        bossReportBuilder.put2(FROM, from);
        bossReportBuilder.put2("query", query);
        bossReportBuilder.put2("preQuery", preQuery);
        bossReportBuilder.send();
        return bossReportBuilder;
    }

    /**
     * Sends one boss_search_query event and returns the builder after send, so callers can read
     * what was reported but adding to it no longer affects the sent event.
     */
    public static BossReportBuilder reportSearchQueryWithPre(@FromSource String from, String query, String preQuery) {
        logMessage("上报搜索行为，from：%s，query：%s", from, query);
        BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_search_query");
        if (SUG.equals(from)) {
            bossReportBuilder.put2("sugList", SearchSugManager.getCachedSug(query));
        }
        bossReportBuilder.put2(FROM, from);
        bossReportBuilder.put2("query", query);
        bossReportBuilder.put2("preQuery", preQuery);
        bossReportBuilder.send();
        return bossReportBuilder;
    }

    /**
     * [总入口]搜索词sug变化
     */
    public static BossReportBuilder reportSugChange(String query, String preQuery, List<SugInfo> sugList) {
        logMessage("上报sug变化，query：%s，preQuery：%s，sugList：%s", query, preQuery, sugList);

        BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_search_sug_change");
        // The flags let an empty previous query or an empty list be told apart without parsing the
        // raw values sent beside them.
        bossReportBuilder.put2("fromEmpty", StringUtils.isEmpty(preQuery) ? 1 : 0);
        bossReportBuilder.put2("hasSug", CollectionUtils2.isEmpty(sugList) ? 0 : 1);
        bossReportBuilder.put2("query", query);
        bossReportBuilder.put2("preQuery", preQuery);
        bossReportBuilder.put2("sugList", sugList);
        bossReportBuilder.send();
        return bossReportBuilder;
    }


    /**
     * 用户关注行为
     */
    public static BossReportBuilder reportPageFocus(String type, String id, boolean subscribe) {
        BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_search_page_focus");
        bossReportBuilder.put2("type", type);
        bossReportBuilder.put2("id", id);
        bossReportBuilder.put2("subscribe", subscribe ? 1 : 0);
        bossReportBuilder.send();
        return bossReportBuilder;
    }

    /**
     * 媒体cp页关注动作
     */
    public static void reportAllTagMediaFocus(String type, String id, boolean subscribe) {
        BossReportBuilder bossReportBuilder = new BossReportBuilder("boss_search_all_tag_media_page_focus");
        bossReportBuilder.put2("type", type);
        bossReportBuilder.put2("id", id);
        bossReportBuilder.put2("subscribe", subscribe ? 1 : 0);
        bossReportBuilder.send();
    }


    /**
     * 返回搜索行为
     */
    public static void exitSearch() {
        reportSession(EXIT_SEARCH, new FollowParams(null, true));
        SESSION_START_TIME = -1L;
    }


    /**
     * Only the top entry is compared: if it belongs to this presenter and area it is popped,
     * otherwise the whole stack is cleared, so a mismatched pop discards every pending area id.
     */
    public static void popExposure(NewsSearchPagePresenter presenter, String areaId) {
        if (TextUtils.isEmpty(areaId) || presenter == null) {
            return;
        }
        if (EXPOSURE_STACK.isEmpty()) {
            return;
        }
        // peek runs only after the emptiness check above, since Stack.peek throws on an empty
        // stack.
        String topId = EXPOSURE_STACK.peek();
        String id = String.valueOf(presenter.hashCode()) + "|" + areaId;
        if (topId.equals(id)) {
            EXPOSURE_STACK.pop();
        } else {
            EXPOSURE_STACK.clear();
        }
    }

    /**
     * Returns the areaId part of the top entry: with presenter hash 12345 and area "sug" the entry
     * "12345|sug" splits into two parts and "sug" is returned.
     */
    public static String peekExposureId() {
        if (EXPOSURE_STACK.isEmpty()) {
            return "";
        }
        String top = EXPOSURE_STACK.peek();
        // "[|]" is a character class so the pipe is matched literally; an areaId that itself
        // contains a pipe splits into more than two parts and makes this method return "".
        String[] params = top.split("[|]");
        if (params.length != 2) {
            return "";
        }
        return params[1];
    }

    /**
     * Empty areas and null presenters are ignored, so pushes and pops stay paired only for calls
     * that pass these checks.
     */
    public static void pushExposure(NewsSearchPagePresenter presenter, String areaId) {
        if (TextUtils.isEmpty(areaId) || presenter == null) {
            return;
        }
        String id = String.valueOf(presenter.hashCode()) + "|" + areaId;
        EXPOSURE_STACK.push(id);
    }


    /**
     * 阅读百分比
     */
    public static void setReadPercentageId(String id) {
        CURRENT_READ_ID = id;
    }

    public static void setNewsId(String id) {
        CURRENT_NEWS_ID = id;
    }

    /**
     * Arms both one-shot reports with the same id; an empty id is still stored and only logged as
     * a warning.
     */
    public static void setTrackingId(String id) {
        setNewsId(id);
        setReadPercentageId(id);
        if (StringUtils.isEmpty(id)) {
            UploadLog.logWarning(TAG, "setDurationAndPercentageId id is null or empty");
        }
    }


    /**
     * Sends only while newsId matches the armed id, then disarms it, so repeated calls for one
     * article report once per arming.
     */
    public static void reportReadPercentage(String newsId, @NonNull final FollowParams followParams) {
        if (StringUtils.isSame(newsId, CURRENT_READ_ID)) {
            reportSession(READ_PERCENTAGE, followParams);
            setReadPercentageId("");
        }
    }


    /**
     * The read percentage of an article opened from a search result, when the page reports it.
     */
    public static void reportDetailRead(String newsId, @NonNull final FollowParams followParams) {
        reportReadPercentage(newsId, followParams);
    }

    /**
     * The newsId and duration are wrapped into a fresh saved FollowParams, then the id is disarmed
     * so the duration is reported once.
     */
    public static void reportBrowseDuration(String newsId, long duration) {
        if (StringUtils.isSame(newsId, CURRENT_NEWS_ID)) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("newsId", newsId);
            properties.put("duration", duration);
            reportSession(BROWSE_DURATION, new FollowParams(properties, true));
            setNewsId("");
        }
    }

    /**
     * 上报进入搜索
     */
    public static void reportEnterSearch(String fromTab, @Nullable Bundle bundle) {
        // Starting a session resets both counters before the enter_search event is sent, so that
        // event carries the new start time and step 0.
        SESSION_START_TIME = System.currentTimeMillis();
        SESSION_STEP = -1;
        PropertiesSafeWrapper properties = null;
        // With no fromTab no properties are built at all, and the bundle is ignored even when
        // present.
        if (!TextUtils.isEmpty(fromTab)) {
            properties = new PropertiesSafeWrapper();
            properties.put(FROM, fromTab);
            if (bundle != null) {
                // Only String values are copied; other bundle types are dropped. Because FROM is
                // put first, a String "from" entry in the bundle replaces fromTab.
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String) {
                        properties.put(key, String.valueOf(value));
                    }
                }
            }
        }
        reportSession(ENTER_SEARCH, new FollowParams(properties, true));
    }

    /**
     * 各种无结果
     */
    public static void reportNoResult(String query, HashMap<String, String> extraMap) {
        // page is fixed at "-1", and extraMap travels as boss_extra through
        // reportSessionWithExtra.
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("search_query_string", query);
        properties.put("page", "-1");
        reportSessionWithExtra(NO_RESULT, new FollowParams(properties, true), extraMap);
    }

    /**
     * 各种cell曝光
     */
    public static void reportCellExposure(final ItemCell itemCell, String extraCellId, String query) {
        if (itemCell == null || itemCell.getItem() == null || TextUtils.isEmpty(extraCellId) || TextUtils.isEmpty(query)) {
            return;
        }
        // The same FollowParams object goes to the exposure request and later to reportSession in
        // the callback, so the session event is sent with whatever state that object has when the
        // callback runs.
        final FollowParams followParams = new FollowParams();
        itemCell.getItem().extraCellId = extraCellId;
        reportItemExposure(itemCell, query, itemCell.getItem(), followParams, new Action0() {
            @Override
            public void call() {
                reportSession(MODULE_EXPOSURE, followParams);
            }
        });
    }


    /**
     * holder must be non-null because buildQueryParams and the channel and position lookups
     * dereference it; the caller's callback runs only from the reporter's callback, after the
     * debug log.
     */
    public static void reportItemExposure(final CellDataHolder holder, final String query, final Item item, final FollowParams followParams, final Action0 callback) {
        final HashMap<String, String> extra = buildQueryParams(holder, query);
        ItemExposeReporter.getInstance().newImmediateExposeRequest(item, holder.getChannel(), holder.getPosition())
                .setExtra(extra).setFollowParams(followParams).setCallback(new Action0() {
            @Override
            public void call() {
                logMessage("上报文章曝光：%s，query：%s，extra：%s", item.getTitleForDebug(), query, extra);
                if (callback != null) {
                    callback.call();
                }
            }
        }).send();
    }

    /**
     * Reports an exposure for a block that has no Item of its own, by making a placeholder Item
     * whose id names the block.
     */
    public static void reportOtherExposure(final CellDataHolder holder, final String query, final String cellId, final String prefixId,
                                           final FollowParams followParams, final Action0 callback) {
        // The id is plain concatenation with no separator: prefixId "chl" and module position 2
        // give "chl2".
        final String id = prefixId + holder.getBaseParam().getModulePosition();
        final HashMap<String, String> extra = buildQueryParams(holder, query);
        ItemExposeReporter.getInstance().newImmediateExposeRequest(buildItemWithId(id, cellId),
                                                                   holder.getChannel(), holder.getPosition())
                .setExtra(extra).setFollowParams(followParams).setCallback(
                new Action0() {
                    @Override
                    public void call() {
                        logMessage("上报其他曝光，cellId：%s，query：%s，id：%s，extra：%s", cellId, query, id, extra);
                        if (callback != null) {
                            callback.call();
                        }
                    }
                }).send();
    }


    /**
     * The Item holds only the id and extraCellId; the exposure and click paths use it so
     * non-article blocks can be reported through item-based APIs.
     */
    public static Item buildItemWithId(String id, String extraCellId) {
        Item item = new Item();
        item.setId(id);
        item.extraCellId = extraCellId;
        return item;
    }

    /**
     * 各种cell点击
     */
    public static void reportItemClick(CellDataHolder holder, String query, Item item, FollowParams followParams) {
        // Unlike the exposure path this reports synchronously through BossReporter; the caller
        // sends any follow-up session event itself.
        HashMap<String, String> extra = buildQueryParams(holder, query);
        logMessage("上报文章点击：%s，query：%s，extra：%s", item.getTitleForDebug(), query, extra);
        BossReporter.reportItemEvent("qqnews_cell_click", holder.getChannel(), item, extra, followParams);
    }

    public static void reportOtherClick(CellDataHolder holder, String query, String cellId, String prefixId, FollowParams followParams) {
        // Builds the same prefix-plus-module-position id as reportOtherExposure, so a block's
        // click and exposure carry matching ids.
        String id = prefixId + holder.getBaseParam().getModulePosition();
        HashMap<String, String> extra = buildQueryParams(holder, query);
        logMessage("上报其他点击，cellId：%s，query：%s，id：%s，extra：%s", cellId, query, id, extra);
        BossReporter.reportItemEvent(
                "qqnews_cell_click",
                holder.getChannel(),
                buildItemWithId(id, cellId),
                extra,
                followParams);
    }

    /**
     * Gathers the holder's module position, page and tab, adds om_ids for OmListItem holders, and
     * always adds the query, module position, page and current request tag, all as strings.
     */
    public static HashMap<String, String> buildQueryParams(CellDataHolder holder, String query) {
        int modulePosition = holder.getBaseParam().getModulePosition();
        int page = holder.getBaseParam().getPage();
        String tabId = holder.getBaseParam().getTabId();
        String tabName = holder.getBaseParam().getTabName();
        ReportParams reportParams = new ReportParams();
        // om_ids joins the chlid of each non-null CpInfo with commas; for the list [A, null, B]
        // the builder holds "A,B," and the trailing comma is removed, giving "A,B".
        if (holder instanceof OmListItem) {
            StringBuilder stringBuilder = new StringBuilder();
            List<CpInfo> cpList = ((OmListItem) holder).cpList;
            if (!CollectionUtils2.isEmpty((Collection) cpList)) {
                int size = cpList.size();
                for (int index = 0; index < size; index++) {
                    CpInfo item = cpList.get(index);
                    if (item != null) {
                        stringBuilder.append(item.chlid + ",");
                    }
                }
                String omIds = stringBuilder.toString();
                if (omIds.endsWith(",")) {
                    omIds = omIds.substring(0, omIds.length() - 1);
                }
                reportParams.put3("om_ids", omIds);
            }
        }
        // tabName is written only under a non-empty tabId, so a tab name without an id is not
        // reported.
        if (!TextUtils.isEmpty(tabId)) {
            reportParams.put3("tabId", tabId);
            reportParams.put3("tabName", tabName);
        }
        return reportParams.put3("search_query_string", query)
                .put3("search_module_position", String.valueOf(modulePosition))
                .put3("page", String.valueOf(page))
                .put3("transparam", RequestTagHolder.getTag()).getParams();
    }

    /**
     * 上报tab点击
     */
    public static void reportTabClick(SearchTabInfo tabInfo, int nIndex, String type) {
        // tabInfo must be non-null; its id, name and secType are reported with the clicked index
        // and type as a saved click_tab_bar session event.
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("tabId", tabInfo.tabId);
        properties.put("tabName", tabInfo.tabName);
        properties.put("secType", tabInfo.secType);
        properties.put("nIndex", nIndex);
        properties.put("type", type);
        reportSession(CLICK_TAB_BAR, new FollowParams(properties, true));
    }

    //上报tab参数tabId、tabName
    public static HashMap<String, String> buildTabParams(CellDataHolder holder) {
        // Returns null unless both tab id and tab name are non-empty, so callers must handle a
        // null map.
        if (holder == null || TextUtils.isEmpty(holder.getBaseParam().getTabId()) || TextUtils.isEmpty(holder.getBaseParam().getTabName())) {
            return null;
        }
        // The double-brace map is an anonymous HashMap subclass that keeps a reference to holder.
        return new HashMap<String, String>() {
            {
                put("tabId", holder.getBaseParam().getTabId());
                put("tabName", holder.getBaseParam().getTabName());
            }
        };
    }

    /**
     * Writes both tab fields into the existing wrapper only when both are present and a wrapper
     * exists; otherwise it changes nothing.
     */
    public static void fillTabParams(CellDataHolder holder, FollowParams followParams) {
        if (holder == null || TextUtils.isEmpty(holder.getBaseParam().getTabId()) || TextUtils.isEmpty(holder.getBaseParam().getTabName())) {
            return;
        }
        if (followParams == null || followParams.wrapper == null) {
            return;
        }
        followParams.wrapper.put("tabId", holder.getBaseParam().getTabId());
        followParams.wrapper.put("tabName", holder.getBaseParam().getTabName());
    }

    public static void reportHeaderExposure() {
        // A forced event with no properties, sent with the application context.
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_timeline_search_header_exposure");
    }

    /**
     * Needs the aggregation item, its OmItem and that item's CpInfo; if any is missing nothing is
     * reported.
     */
    public static void reportCpAggregationExposure(CpAggregationItem cpAggregationItem, String plugShowType) {
        if (cpAggregationItem == null) {
            return;
        }
        OmItem omItem = cpAggregationItem.getOmItem();
        if (omItem == null) {
            return;
        }
        CpInfo cpInfo = BossSearchHelper.getCpInfoFromAggregation(cpAggregationItem);
        if (cpInfo == null) {
            return;
        }
        SearchTabInfo searchTabInfo = omItem.tabInfo;
        String query = "";
        // The query comes from the OmItem's tab info and falls back to "" when it is absent or
        // empty.
        if (searchTabInfo != null && !TextUtils.isEmpty(searchTabInfo.queryString)) {
            query = searchTabInfo.queryString;
        }
        final FollowParams followParams = new FollowParams();
        // Uses the CP's chlid as the id prefix with the fixed cell id "media_cp_cell"; the plug
        // show type is added in the callback, after the exposure request has run, and only if the
        // wrapper exists then.
        reportOtherExposure(cpAggregationItem, query, "media_cp_cell", cpInfo.getChlid(), followParams, new Action0() {
            @Override
            public void call() {
                if (followParams.wrapper != null) {
                    followParams.wrapper.put(PLUG_SHOW_TYPE, SearchOmHolder.toSourceType(plugShowType));
                }
                reportSession(MODULE_EXPOSURE, followParams);
            }
        });
    }

    /**
     * Reports a CP card exposure, then a module_exposure session event carrying the CP id and plug
     * show type.
     */
    public static void reportCpCardExposure(OmItem omItem, boolean isRealItem, String sourceType) {
        if (omItem == null) {
            return;
        }
        CpInfo cpInfo = getCpInfo(omItem);
        if (cpInfo == null) {
            return;
        }
        SearchTabInfo searchTabInfo = omItem.tabInfo;
        String query = "";
        if (searchTabInfo != null && !TextUtils.isEmpty(searchTabInfo.queryString)) {
            query = searchTabInfo.queryString;
        }
        final FollowParams followParams = new FollowParams();
        // Real card items use "media_cp_card_cell", others use the same "media_cp_cell" id as the
        // aggregation exposure.
        String cellId = isRealItem ? "media_cp_card_cell" : "media_cp_cell";
        reportOtherExposure(omItem, query, cellId, cpInfo.getChlid(), followParams, new Action0() {
            @Override
            public void call() {
                if (followParams.wrapper != null) {
                    followParams.wrapper.put("cpId", cpInfo.chlid);
                    followParams.wrapper.put(PLUG_SHOW_TYPE, SearchOmHolder.toSourceType(sourceType));
                }
                BossSearchHelper.reportSession(MODULE_EXPOSURE, followParams);
            }
        });
    }

    /**
     * 上报搜索页cp点击
     */
    public static void reportCpAction(OmItem omItem, String actionType, String sourceType) {
        reportCpClick(omItem, actionType, null, sourceType);
    }

    /**
     * A click is first reported through reportOtherClick, then the CP id and, for news clicks, the
     * article id and plug show type are added before actionType is sent as the session operate
     * type.
     */
    public static void reportCpClick(OmItem omItem, String actionType, @Nullable Item item, String sourceType) {
        if (omItem == null) {
            return;
        }
        CpInfo cpInfo = getCpInfo(omItem);
        if (cpInfo == null) {
            return;
        }
        SearchTabInfo searchTabInfo = omItem.tabInfo;
        String query = "";
        if (searchTabInfo != null && !TextUtils.isEmpty(searchTabInfo.queryString)) {
            query = searchTabInfo.queryString;
        }
        final FollowParams followParams = new FollowParams();
        reportOtherClick(omItem, query, "media_cp_card_cell", cpInfo.getChlid(), followParams);
        if (null != followParams.wrapper) {
            // The CP id is added after reportOtherClick returns, so it is only put in for the
            // session report sent below.
            followParams.wrapper.put("cpId", cpInfo.chlid);
        }
        // Only OM card news clicks with an item get omArticleId and plugShowType; other action
        // types are reported with the CP id alone.
        if (item != null && OM_CARD_NEWS_CLICK.equals(actionType) && null != followParams.wrapper) {
            followParams.wrapper.put("omArticleId", item.getId());
            followParams.wrapper.put(PLUG_SHOW_TYPE, SearchOmHolder.toSourceType(sourceType));
        }
        reportSession(actionType, followParams);
    }

    /**
     * Returns the OmItem's CpInfo, or null for a null OmItem or missing CpInfo.
     */
    public static CpInfo getCpInfo(OmItem omItem) {
        if (omItem != null && omItem.cpInfo != null) {
            return omItem.cpInfo;
        }
        return null;
    }

    /**
     * Same lookup through the aggregation's OmItem, with null returned at each missing level.
     */
    public static CpInfo getCpInfoFromAggregation(CpAggregationItem cpAggregationItem) {
        if (cpAggregationItem == null) {
            return null;
        }
        OmItem omItem = cpAggregationItem.getOmItem();
        if (omItem == null) {
            return null;
        }
        if (omItem.cpInfo != null) {
            return omItem.cpInfo;
        }
        return null;
    }



    /*****相关搜索曝光*****/
    public static final String DETAIL_SEARCH_TAG_EXPOSURE = "detail_search_tag_module_exposure";

    /**
     * Nothing is reported for a null item or detail, or an empty word list.
     */
    public static void reportRelateSearchWords(Item currentItem, SimpleNewsDetail simpleNewsDetail) {
        if (currentItem != null && simpleNewsDetail != null) {
            String[] relateSearchWordList = simpleNewsDetail.relateSearchWordList;
            if (CollectionUtils2.isEmpty(relateSearchWordList)) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            int nLen = relateSearchWordList.length;
            // Commas go only between words: ["a", "b", "c"] becomes "a,b,c".
            for (int i = 0; i < nLen; i++) {
                sb.append(relateSearchWordList[i]);
                if (i < nLen - 1) {
                    sb.append(",");
                }
            }
            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put(TAG_LIST, sb.toString());
            propertiesSafeWrapper.put(ARTICLE_ID, currentItem.getArticleId());
            reportSession(BossSearchHelper.DETAIL_SEARCH_TAG_EXPOSURE, new FollowParams(propertiesSafeWrapper, true));
        }
    }

    /**
     * Returns null when the tag is empty or there is no item; otherwise the bundle holds just the
     * tag and the article id.
     */
    public static Bundle buildTagBundle(String tag, Item currentItem) {
        if (!TextUtils.isEmpty(tag) && currentItem != null) {
            Bundle bundle = new Bundle();
            bundle.putString(TAG_PARAM, tag);
            bundle.putString(ARTICLE_ID, currentItem.getArticleId());
            return bundle;
        }
        return null;
    }

    /*****搜索筛选点击*****/
    public static final String SEARCH_FILTER_CLICK = "search_filter_click";

    /**
     * Reports a title-area filter click as a saved session event; reportFilterSelection with a
     * negative pos sends the same "title" area.
     */
    public static void reportFilterTitleClick() {
        FollowParams followParams = new FollowParams(new PropertiesSafeWrapper(), true);
        followParams.wrapper.put("area", "title");
        reportSession(SEARCH_FILTER_CLICK, followParams);
    }

    /**
     * pos 0 or more is a selection, sent with its index and cp_type; pos -1 falls back to "title"
     * and drops checkType.
     */
    public static void reportFilterSelection(int pos, int checkType) {
        FollowParams followParams = new FollowParams(new PropertiesSafeWrapper(), true);
        if (pos >= 0) {
            followParams.wrapper.put("area", "selection");
            followParams.wrapper.put("index", pos);
            followParams.wrapper.put("cp_type", checkType);
        } else {
            followParams.wrapper.put("area", "title");
        }
        reportSession(SEARCH_FILTER_CLICK, followParams);
    }


    public static void reportCpItemExposure(CellDataHolder holder, @Nullable final Item item, final String query,
                                            final String type) {

        // Only CP aggregation holders with an item are reported; anything else is ignored.
        if (holder instanceof CpAggregationItem && item != null) {
            // A fresh FollowParams is filled by the exposure request; the callback adds the plug
            // show type only if a wrapper exists by then.
            final FollowParams followParams = new FollowParams();
            reportItemExposure(holder, query, item, followParams, new Action0() {
                @Override
                public void call() {
                    if (followParams.wrapper != null) {
                        followParams.wrapper.put(PLUG_SHOW_TYPE, SearchOmHolder.toSourceType(type));
                    }
                    reportSession(MODULE_ITEM_EXPOSURE, followParams);
                }
            });
        }
    }


    /**
     *  上报微博标题点击
     */
    public static void reportWeiboTitleExposure(WeiboSectionItem weiboSectionItem, String searchQuery) {
        // Despite the method name, this sends a click: a module_click session event after
        // reportOtherClick.
        if ( weiboSectionItem == null || TextUtils.isEmpty(searchQuery) ) {
            return;
        }
        final FollowParams followParams = new FollowParams();
        // The id prefix embeds the query: query "abc" at module position 3 gives the id
        // "abc_weibo_with_chat_box_title_3".
        reportOtherClick(weiboSectionItem, searchQuery, "search_weibo_title", searchQuery + "_weibo_with_chat_box_title_" , followParams);
        reportSession(MODULE_CLICK, followParams);
    }


    /**
     *  上报微博更多点击
     */
    public static void reportWeiboMore(WeiboSectionItem weiboSectionItem, String searchQuery) {
        // Same flow as reportWeiboTitleExposure with the "search_weibo_more" cell id and a
        // "_more_" prefix; an empty query means nothing is reported.
        if ( weiboSectionItem == null || TextUtils.isEmpty(searchQuery) ) {
            return;
        }
        final FollowParams followParams = new FollowParams();
        reportOtherClick(weiboSectionItem, searchQuery, "search_weibo_more", searchQuery + "_weibo_with_chat_box_more_" , followParams);
        reportSession(MODULE_CLICK, followParams);
    }

    /**
     * Member-less marker annotations with no declared target or retention; they only label which
     * string constants a parameter expects.
     */
    public @interface OperateType {
    }

    public @interface FromSource {
    }

    /**
     * Records the search area the page's results are shown from, for the query's report.
     */
    public static void buildQueryParams(NewsSearchPagePresenter presenter, String areaId) {
        // The pushed area id is what peekExposureId later returns as "from" for session reports;
        // it stays until a matching popExposure or a clear.
        pushExposure(presenter, areaId);
    }

    /**
     * Returns the tab id and name map, or null when either is missing.
     */
    public static HashMap<String, String> buildExtraParams(CellDataHolder holder) {
        return buildTabParams(holder);
    }

    /**
     * Exposure of a cell that shows several items (the weibo image cells), reported as one cell.
     */
    public static void reportMultiCellExposure(ItemCell itemCell, String extraCellId, String query) {
        reportCellExposure(itemCell, extraCellId, query);
    }

    public static void reportRelateSearchExposure(Item currentItem, SimpleNewsDetail simpleNewsDetail) {
        reportRelateSearchWords(currentItem, simpleNewsDetail);
    }

    /**
     * 各种cell点击, reported as coming from the page {@code from} (e.g. the media aggregation card).
     */
    public static void reportItemClick(CellDataHolder holder, String query, Item item, String from) {
        // Wraps from in a new FollowParams whose only property is "from", and passes it to the
        // FollowParams overload.
        reportItemClick(holder, query, item, fromParams(from));
    }

    public static void fillTabParams(CellDataHolder holder, String from) {
        fillTabParams(holder, fromParams(from));
    }

    /**
     * Each call makes a new wrapper and FollowParams, built with the same true argument as the
     * other session reports, so no two calls share state.
     */
    private static FollowParams fromParams(String from) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("from", from);
        return new FollowParams(properties, true);
    }
}
