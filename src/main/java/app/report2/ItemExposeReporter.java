/*
 * Records exposures of list items per channel and keeps a count of records waiting to be reported.
 * Callers build an ExposeRequest through one of the factory methods, fill it with fluent setters
 * and call report() or one of its aliases. report() fills the extras map and hands it to
 * recordItemExpose, which posts a task that drops repeats, builds a Properties record and files it
 * by channel. Records for the current channel, or from immediate requests, go into toReportMap.
 * Other records wait in preloadMap until switchChannel names their channel. A one-minute timer,
 * started by the constructor and onEnterForeground and cancelled by onEnterBackground, calls
 * onFlushReason and the shared callback.
 */
package app.report2;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.topic.TopicItemModelConverter;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.common.utils.CommonUtils2;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.item.ChannelChoiceApi;
import app.list.item.ItemProvider;
import app.list.item.ItemValidator;
import app.list.item.ReportParams;
import app.bridge.ChannelManagerHolder;
import app.bridge.RouterBridgeHolder;
import app.valtalio.BossReportBuilder;
import search.follow.FollowParams;
import app.task.handler.HandlerRegistry;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.util.AppLog;
import app.platform.base.util.CollectionUtils;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.functions.Action0;
import rx.functions.Action2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * 列表条目曝光上报，按条数和时间间隔两种方式触发上报
 */
public class ItemExposeReporter {

    /**
     * Key in an extras map; when its value is non-empty, resolveChannel files the record under it
     * instead of the request's channel.
     */
    public static final String KEY_ITEM_CHANNEL = "key_item_channel";
    /**
     * report() stores the request's own channel under this key only when an itemChannel is also
     * set, so both channels travel with the record.
     */
    public static final String KEY_EXPOSE_CHANNEL = "key_expose_channel";
    public static final String TAG = "NewsItemExposeReportUtil";
    /**
     * Sum of the set sizes added to toReportMap (restored, recorded or moved from preloadMap),
     * compared against loadExposeSize after each record; preloaded records are not counted until
     * switchChannel moves them.
     */
    public int currentSize = 0; // 当前缓存数量

    /**
     * Keys are channels normalized by putItemsToReport; restoreData fills it at construction from
     * the value stored in prefs.
     */
    public HashMap<String, HashSet<Properties>> toReportMap = new HashMap<>(); // 待上报Map 无排序
    /**
     * Keyed by normalized channel, as in toReportMap, so switchChannel must look records up by the
     * normalized name.
     */
    public HashMap<String, HashSet<Properties>> preloadMap = new HashMap<>(); // 预加载Map (频道展示时移入待上报)

    /**
     * Handle returned by scheduleAtFixedRate; null means no timer is running, which lets
     * startTimer skip a second schedule and lets onEnterBackground know there is something to
     * cancel.
     */
    public String timerTask; // 1分钟上报一次
    /**
     * Run by the timer after each onFlushReason call; setTimerTask and setCallback both set it.
     */
    public Action0 callback; // 曝光记录或定时任务后回调

    /**
     * Holds channel (null taken as empty) joined with Item.getExposureKey; markExposed adds to it,
     * isExposed reads it, and only clearExposed empties it.
     */
    public final Set<String> exposedKeys = new HashSet<>();

    /**
     * Field initializers run before the constructor body, so prefs is ready when restoreData reads
     * the stored map; mode 0 is Context.MODE_PRIVATE.
     */
    public SharedPreferences prefs = CommonUtils2.getContext().getSharedPreferences("sp_item_actual_expose", 0);

    /**
     * Shared by all instances; getCurrentTab fills in "hobby_square" when it is empty.
     */
    public static String currentTab;
    /**
     * Created lazily by getInstance; newReport needs it because ExposeRequest is an inner class.
     */
    public static ItemExposeReporter instance;
    @Nullable
    /**
     * Channel of pages outside the channel list (e.g. favourites), when no other is known.
     */
    public static final String DEFAULT_CHANNEL = "news_news_top";

    /**
     * Set only by switchChannel; recordItemExpose compares the resolved channel with it to choose
     * toReportMap or preloadMap.
     */
    public static String currentChannel;
    /**
     * Updated by switchChannel only for reportable channels, so a switch to "news_background"
     * leaves the previous value.
     */
    public static String lastChannel;


    /**
     * 统一初始化
     */
    public ItemExposeReporter() {
        // Restoring before the timer starts means the map and currentSize are loaded before any
        // timer tick can run.
        restoreData();
        startTimer();
    }

    /**
     * 获取单例
     *
     * @return ItemExposeReporter
     */
    public static synchronized ItemExposeReporter getInstance() {
        // Synchronized so two threads cannot each build an instance, which would restore the data
        // twice and start two timers.
        if (instance == null) {
            instance = new ItemExposeReporter();
        }
        return instance;
    }


    /**
     * 从sp中恢复数据到待上报Map中
     */
    private void restoreData() {
        try {
            // Reset because the count is rebuilt from the map contents below.
            currentSize = 0;

            final String saveJson = prefs.getString("toreport_expose_items", "");

            if (!StringUtils.isEmpty(saveJson)) {

                // The unchecked cast throws ClassCastException if the stored value holds another
                // type; the catch below then leaves the map as loaded so far.
                HashMap<String, HashSet<Properties>> originMap = (HashMap<String, HashSet<Properties>>) FileUtils2.deserialize(saveJson);
                if (originMap != null) {
                    toReportMap.putAll(originMap);
                }
            }
            // 计算条目个数
            for (String key : toReportMap.keySet()) {
                final HashSet<Properties> set = toReportMap.get(key);
                currentSize += null == set ? 0 : set.size();
            }
            AppLog.error(TAG, "initData: mCurrentSize= " + currentSize);
        } catch (Throwable t) {
            AppLog.error(TAG, "initData Exception: ", t);
        }
    }

    /**
     * 保存待上报的数据到 sp
     */
    private void saveData() {
        try {
            // HashMap.putAll copies the mappings but not the sets, so the IO task serializes a
            // snapshot of the keys that still shares the set objects.
            final HashMap<String, HashSet<Properties>> saveMap = new HashMap<>();
            saveMap.putAll(toReportMap);
            TaskDispatcher.runOnIoPool(new NamedTask("NewsItemExposeReportUtil#saveData") {
                @Override
                public void run() {
                    try {
                        // apply() writes to disk asynchronously, and failures are only logged.
                        ItemExposeReporter.this.prefs.edit().putString("toreport_expose_items", FileUtils2.serialize(saveMap)).apply();
                    } catch (Throwable t) {
                        AppLog.error(TAG, "saveData run Throwable: ", t);
                    }
                }
            });
        } catch (Throwable t) {
            AppLog.error(TAG, "saveData Throwable: ", t);
        }
    }

    /**
     * 曝光上报 定时1分钟上报
     */
    private void startTimer() {
        if (timerTask != null) {
            return;
        }
        // Both the initial delay and the period are 60000 ms, so the first tick comes one minute
        // after the schedule.
        timerTask =
                TaskScheduler.getInstance().scheduleAtFixedRate(() -> {
                    onFlushReason("timer task");
                    if (callback != null) {
                        callback.call();
                    }
                }, 60000L, 60000L);
    }

    /**
     * Same as putItemChannel: stores itemChannel under KEY_ITEM_CHANNEL and ignores a null map.
     */
    public static void wrapItemChannel(HashMap<String, String> extra, String itemChannel) {
        putItemChannel(extra, itemChannel);
    }

    /**
     * Maps "news_video_child_recommend" to "news_video_top" and returns every other value, null
     * included, unchanged.
     */
    public static String normalizeChannel(String channel) {
        // 推荐视频二级频道reoprt与上传与推荐视频频道统一
        if ("news_video_child_recommend".equals(channel)) {
            return "news_video_top";
        }
        return channel;
    }


    //true表示需要上报，false表示不需要上报
    public static boolean isReportableChannel(String channel) {
        //次级频道
        if (ListItemHelper.isCustomSearchChannel(channel) || "news_live".equals(channel) || "hobby_user_center".equals(channel)) {
            return RemoteValuesHelper.includeOtherSecondaryChannel();
        }

        return !StringUtils.isEmpty(channel) && !"news_background".equals(channel);
    }

    public static String getCurrentTab() {
        // Lazily sets the default tab, so the static field is never empty after the first call.
        if (StringUtils.isEmpty(currentTab)) {
            currentTab = "hobby_square";
        }
        return currentTab;
    }

    private boolean isDebugMode() {
        return ListItemHelper.isLogPrintEnabled();
    }

    private long loadExposeSize() {
        // The remote value with a floor of 20: a config of 5 gives 20, and a config of 50 gives
        // 50.
        return Math.max(20, CommonUtils2.getConfig().getLong(RemoteConfigKey.itemExposeSize));
    }

    private long loadMaxExposeSize() {
        // Same remote key as loadExposeSize, but with a floor of 100.
        return Math.max(100, CommonUtils2.getConfig().getLong(RemoteConfigKey.itemExposeSize));
    }

    public ItemExposeReporter setTab(String tab) {
        // The tab exposure event is sent only when the tab changes; the showTab operation is
        // recorded on every call.
        if (!StringUtils.equals(currentTab, tab)) {
            new BossReportBuilder("boss_tab_exposure").put2("tab", tab).send();
        }
        currentTab = tab;
        UserOperationRecorder.recordOperation(new UserOperationRecorder.DefaultOperationInfo(), UserOperationRecorder.ActionType.showTab);
        return this;
    }

    public static String getLastChannel() {
        // Falls back to the channel manager's current channel and caches it in the static field.
        if (StringUtils.isEmpty(lastChannel)) {
            lastChannel = ChannelManagerHolder.getBridge().getCurrentChannel();
        }
        return lastChannel;
    }

    public static String getCurrentChannelKey() {
        // Returns an empty string instead of null.
        return StringUtils.nullToEmpty(currentChannel);
    }

    public void onEnterForeground() {
        // Restarts the timer after onEnterBackground cancelled it; startTimer does nothing if a
        // timer is already running.
        startTimer();
    }

    public void onEnterBackground() {
        // onFlushReason runs before the timer is cancelled. Switching to the non-reportable
        // "news_background" then keeps lastChannel and records no channel change. Later
        // non-immediate exposures in other channels go to preloadMap.
        onFlushReason("enter background");
        if (timerTask != null) {
            TaskScheduler.getInstance().cancel(timerTask);
            timerTask = null;
        }
        switchChannel("news_background");
    }

    @NonNull
    public ExposeRequest newExposeRequest(Item item, String channel, int position) {
        ExposeRequest request = new ExposeRequest();
        request.item = item;
        request.channel = channel;
        request.position = position;
        request.immediate = false;
        return request;
    }

    /**
     * An immediate request to be filled with setItem.
     */
    @NonNull
    public static ExposeRequest newReport() {
        // item, channel and position stay unset until setItem; report() returns at once while item
        // is null.
        ExposeRequest request = getInstance().new ExposeRequest();
        request.immediate = true;
        return request;
    }

    /**
     * An exposure of the item in a list of the given type; the channel is set with setChannel.
     */
    @NonNull
    public ExposeRequest createExposure(Item item, String listType, int position) {
        // The channel starts as null, so setChannel must be called before report(); otherwise
        // debug builds show a warning toast and drop the record.
        return newImmediateExposeRequest(item, null, position).setListType(listType);
    }

    @NonNull
    public ExposeRequest newTopicExposeRequest(TopicItem topicItem, String channel, int position, String pageType, String contextType, boolean isImmediately) {
        return buildTopicExposeRequest(topicItem, channel, position, pageType, contextType, isImmediately);
    }

    /**
     * Reports an item event (e.g. a click) in a channel; see BossReporter.report.
     */
    public static boolean report(String event, String channel, Item item, HashMap<String, String> extraProps) {
        return BossReporter.report(event, channel, item, extraProps);
    }

    @NonNull
    public ExposeRequest newImmediateExposeRequest(Item item, String channel, int position) {
        // Immediate requests go to toReportMap whatever the current channel is.
        ExposeRequest request = newExposeRequest(item, channel, position);
        request.immediate = true;
        return request;
    }

    /**
     * 上报曝光统计
     */
    private void recordItemExpose(final boolean immediate, final String channel, final Item item, final HashMap<String, String> extra, final FollowParams listener, final Action0 callback) {
        // Items without an id, and divider items, are never recorded.
        if (item == null || StringUtils.isEmpty(item.id) || item.isDivider()) {
            return;
        }
        // Only debug builds drop a record with an empty channel; release builds go on with it.
        if (StringUtils.isEmpty(channel) && MobileUtil.isDebugBuild()) {
            TipsToast2.getInstance().showGatedTips("警告！曝光的频道为空");
            return;
        }
        // The rest runs in a posted task, so the duplicate check, map updates and count happen
        // after recordItemExpose returns.
        HandlerRegistry.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Duplicates are judged on the request's channel, not the resolved one: the
                    // same item shown twice in channel A is recorded once, but in A and then B it
                    // is recorded twice.
                    if (!markExposed(item, channel)) {
                        return;
                    }
                    // A non-empty KEY_ITEM_CHANNEL in extras wins over the request's channel.
                    final String finalChannel = resolveChannel(channel, extra);
                    Set<Properties> set = createExposeSet(item, finalChannel, extra);
                    if (CollectionUtils.isEmpty(set)) {
                        return;
                    }
                    if (ListItemHelper.isListDataDebugEnabled()) {
                        if (StringUtils.isEmpty(finalChannel)) {
                            TipsToast2.getInstance().showGatedTips("曝光频道id为空，请检查 NewsItemExposeReportUtil");
                        } else if (StringUtils.isAbnormalChannel(finalChannel)) {
                            TipsToast2.getInstance().showGatedTips("曝光频道id异常：" + finalChannel + "，请检查 NewsItemExposeReportUtil");
                        } else if ("relate_news".equals(finalChannel)) {
                            TipsToast2.getInstance().showGatedTips("发现异常频道：relate_news");
                        }
                    }
                    // Compares the resolved channel, not yet normalized, with currentChannel.
                    // Matching or immediate records are counted, reported as a cell exposure and
                    // followed by the request callback. Others are held in preloadMap and as a
                    // pending exposure in BossReporter, with no count and no callback.
                    if (StringUtils.equals(finalChannel, currentChannel) || immediate) {
                        putItemsToReport(finalChannel, set, toReportMap);
                        currentSize += set.size();
                        if (ListItemHelper.isListDataDebugEnabled()) {
                            AppLog.logFormat(TAG, "[%s 文章曝光] %s，当前个数：%d", finalChannel, Item.getDebugStr(item), currentSize);
                        }
                        BossReporter.reportItemEvent("qqnews_cell_exposure", finalChannel, item, extra, listener);
                        if (callback != null) {
                            callback.call();
                        }
                    } else {
                        putItemsToReport(finalChannel, set, preloadMap);
                        if (ListItemHelper.isListDataDebugEnabled()) {
                            AppLog.logFormat(TAG, "[%s 文章预加载] %s", finalChannel, Item.getDebugStr(item));
                        }
                        BossReporter.addPendingExposure(finalChannel, item, extra);
                    }
                    // Checked after both branches, but only the first branch raises the count;
                    // with a threshold of 20, the twentieth counted record calls onFlushReason.
                    if (currentSize >= loadExposeSize()) {
                        onFlushReason("larger than exposesize: " + currentSize);
                    }
                } catch (Exception e) {
                    CommonUtils2.getErrorHandler().e(TAG, "recordChannelListItemExpose Exception: ", e);
                }
            }
        });
    }

    /**
     * Checks and then adds the key, so it returns true only the first time an item and channel
     * pair is seen.
     */
    private boolean markExposed(Item item, String channel) {
        if (item == null) {
            return false;
        }
        String exposeKey = StringUtils.nullToEmpty(channel) + Item.getExposureKey(item);
        if (this.exposedKeys.contains(exposeKey)) {
            return false;
        }
        this.exposedKeys.add(exposeKey);
        return true;
    }

    public static String resolveChannel(String channel, HashMap<String, String> extra) {
        if (null != extra) {
            String itemChannel = extra.get(KEY_ITEM_CHANNEL);
            if (!StringUtils.isEmpty(itemChannel)) {
                return itemChannel;
            }
        }
        return channel;
    }

    @NonNull
    private Set<Properties> createExposeSet(Item item, String channel, HashMap<String, String> extra) {
        // Always a single record; the set form matches the map values it is merged into.
        final Set<Properties> set = new HashSet<>();

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // normalizeChannel returns null only for null input, so channelId falls back to
        // currentChannel only in that case.
        String finalChannel = normalizeChannel(channel);
        properties.put("chlid", finalChannel);
        properties.put("channelId", finalChannel == null ? currentChannel : finalChannel);
        properties.put("extra", extra);
        // extra must be non-null here; report() always supplies a map before recordItemExpose is
        // called.
        copyIfPresent("extra_list_type", extra, properties);
        copyIfPresent("playStateType", extra, properties);
        properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

        // The router bridge adds its own fields to the record before it is stored.
        RouterBridgeHolder.getBridge().enrich(properties);
        set.add(properties);
        return set;
    }

    private void copyIfPresent(String key, HashMap<String, String> extra, PropertiesSafeWrapper properties) {
        // Only keys present in extra are copied; when a key is absent the record does not get it.
        if (extra.containsKey(key)) {
            properties.put(key, extra.get(key));
        }
    }

    /**
     * Same key as markExposed, read without adding to the set.
     */
    public boolean isExposed(Item item, String channelId) {
        if (item == null) {
            return false;
        }
        String exposeKey = StringUtils.nullToEmpty(channelId) + Item.getExposureKey(item);
        return exposedKeys.contains(exposeKey);
    }

    public void clearExposed() {
        // After clearing, items already recorded can be recorded again.
        exposedKeys.clear();
    }

    /**
     * A null params map is ignored.
     */
    public static void putItemChannel(HashMap<String, String> params, String channel) {
        if (null != params) {
            params.put(KEY_ITEM_CHANNEL, channel);
        }
    }

    /**
     * A null params map is ignored.
     */
    public static void putExposeChannel(HashMap<String, String> params, String channel) {
        if (null != params) {
            params.put(KEY_EXPOSE_CHANNEL, channel);
        }
    }

    /**
     * 频道曝光
     *
     * @param channel 频道id
     * @param pos     位置
     * @return ItemExposeReporter
     */
    public ItemExposeReporter reportChannelExpose(String channel, int pos) {
        // channel must be non-null because equals is called on it. The first event is sent only
        // when channel differs from currentChannel, and the redundant one on every call;
        // currentChannel itself is not changed here.
        if (!channel.equals(currentChannel)) {
            new BossReportBuilder("boss_channel_exposure").put2("channel", channel).put2("index", pos).send();
        }
        new BossReportBuilder("boss_channel_exposure_redundant").put2("channel", channel).put2("index", pos).send();
        return this;
    }

    /**
     * The task run by the minute timer after each flush (same as setCallback).
     */
    public ItemExposeReporter setTimerTask(Action0 timerTask) {
        // Sets callback, the action run after each timer tick, not the timerTask handle.
        return setCallback(timerTask);
    }

    public ItemExposeReporter setCallback(Action0 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Called by switchChannel with the previous and the new channel on each switch to a non-empty
     * channel.
     */
    public Action2<String, String> channelListener;

    public ItemExposeReporter setChannelListener(Action2<String, String> channelListener) {
        this.channelListener = channelListener;
        return this;
    }

    public ExposeRequest buildTopicExposeRequest(TopicItem topicItem, String channel, int position, String pageType, String contextType, boolean isImmediately) {
        // Uses an empty parent module id.
        return buildTopicExposeRequest(topicItem, channel, position, pageType, contextType, "", isImmediately);
    }

    @NonNull
    public ExposeRequest buildTopicExposeRequest(TopicItem topicItem, String channel, int position, String pageType, String contextType, String parentModuleId, boolean isImmediately) {
        // The converted Item gets the page type, context type and parent module id, and the first
        // two are also written back onto topicItem.
        Item item = TopicItemModelConverter.topicItem2Item(topicItem);
        item.setPageType(pageType);
        item.setContextType(contextType);
        item.setParentModuleId(parentModuleId);

        topicItem.pageType = pageType;
        topicItem.contextType = contextType;
        return isImmediately ? newImmediateExposeRequest(item, channel, position) : newExposeRequest(item, channel, position);
    }

    public void switchChannel(String channel) {
        // An empty channel leaves all channel state unchanged.
        if (StringUtils.isEmpty(channel)) {
            return;
        }
        // Local copy of the previous currentChannel; it hides the static lastChannel, which is
        // therefore written as ItemExposeReporter.lastChannel below.
        String lastChannel = currentChannel;

        // A change is recorded only between two reportable channels that differ; moving from
        // "news_background" to "news_top" records none.
        if (isReportableChannel(lastChannel) && isReportableChannel(channel)) {
            if (!StringUtils.equals(lastChannel, channel)) {
                UserOperationRecorder.onChannelChanged(lastChannel, channel);
            }
        }
        currentChannel = channel;
        if (isReportableChannel(currentChannel)) {
            ItemExposeReporter.lastChannel = channel;
        }
        if (channelListener != null) {
            channelListener.call(lastChannel, channel);
        }
        if (isReportableChannel(channel)) {
            UserOperationRecorder.recordOperation(new UserOperationRecorder.DefaultOperationInfo(), UserOperationRecorder.ActionType.showChannel);
        }

        // The preload transfer runs in a posted task, as in recordItemExpose.
        HandlerRegistry.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    BossReporter.flushPendingExposures(channel);
                    // 将该频道预加载的曝光数据移入待上报Map
                    String preloadKey = normalizeChannel(channel);
                    if (StringUtils.isEmpty(preloadKey) || !preloadMap.containsKey(preloadKey)) {
                        return;
                    }
                    Set<Properties> propertiesSet = preloadMap.get(preloadKey);
                    // The whole set moves to toReportMap and the count grows by its size; three
                    // preloaded records add 3, and the threshold is not checked here.
                    putItemsToReport(preloadKey, propertiesSet, toReportMap);
                    preloadMap.remove(preloadKey);
                    currentSize += propertiesSet.size();

                    AppLog.error(TAG, "onChannelShow 上报预加载的文章: chlid= " + channel + " | preloads= " + propertiesSet.size() + " | mCurrentSize= " + currentSize);
                } catch (Exception e) {
                    CommonUtils2.getErrorHandler().e(TAG, "onChannelShow Exception: ", e);
                }
            }
        });
    }

    /**
     * Merges a batch back into toReportMap by channel and adds each incoming set's size to
     * currentSize, even when some records are already present.
     */
    private void mergeToReportMap(HashMap<String, HashSet<Properties>> servicesReportMap) {
        // 上报失败时，遍历渠道id，把这一批数据合并回待上报Map
        try {
            if (servicesReportMap == null || servicesReportMap.isEmpty()) {
                return;
            }
            for (String servicesChannel : servicesReportMap.keySet()) {
                HashSet<Properties> servicesSet = servicesReportMap.get(servicesChannel);
                HashSet<Properties> mergedSet = toReportMap.get(servicesChannel);

                if (servicesSet == null || servicesSet.isEmpty()) {
                    continue;
                }

                if (mergedSet == null) {
                    // With no existing set, the incoming set object itself becomes the map value,
                    // so later records for that channel are added into it.
                    mergedSet = servicesSet;
                } else {
                    mergedSet.addAll(servicesSet);
                }

                toReportMap.put(servicesChannel, mergedSet);

                currentSize += servicesSet.size();
                if (isDebugMode()) {
                    AppLog.error(TAG, "report sever failed: newvalues= " + servicesSet.size() + " | mCurrentSize= " + currentSize);
                }
            }
        } catch (Exception e) {
            CommonUtils2.getErrorHandler().e(TAG, "onChannelShow Exception: ", e);
        }
    }

    private void putItemsToReport(String channel, Set<Properties> set, HashMap<String, HashSet<Properties>> reportMap) {
        // Empty channels, empty sets and a null map are ignored.
        if (StringUtils.isEmpty(channel) || set == null || set.isEmpty() || reportMap == null) {
            return;
        }
        try {
            // Normalized so that both maps use the same key for a channel.
            channel = normalizeChannel(channel);
            HashSet<Properties> curSet;
            if (!reportMap.containsKey(channel)) {
                curSet = new HashSet<>();
                reportMap.put(channel, curSet);
            } else {
                curSet = reportMap.get(channel);
            }
            curSet.addAll(set);
        } catch (Exception e) {
            CommonUtils2.getErrorHandler().e(TAG, "putItemToReportMap Exception: ", e);
        }
    }

    /**
     * Called with a reason by the timer, by onEnterBackground and when the count reaches
     * loadExposeSize.
     */
    public void onFlushReason(String reason) {
    }

    /**
     * Looks at direct children only. The item and position come from a CellDataHolder when there
     * is one; otherwise the item comes from a ChannelChoiceApi tag or an ItemProvider view, with
     * position 0. Only valid timeline content items are recorded, as immediate requests.
     */
    public void exposeViewGroup(ViewGroup parent, String channelId) {
        if (null == parent) {
            return;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            CellDataHolder holder = CellDataHolder.getFromView(childView);
            Item internalItem = null;
            int pos = 0;
            if (null != holder) {
                internalItem = ItemCell.getItemOf(holder);
                pos = holder.getPosition();
            } else {
                if (childView.getTag() instanceof ChannelChoiceApi) {
                    internalItem = ((ChannelChoiceApi) childView.getTag()).getItem();
                } else if (childView instanceof ItemProvider) {
                    internalItem = ((ItemProvider) childView).getItem();
                }
            }
            if (!ItemValidator.isValidItem(channelId, internalItem)) {
                continue;
            }

            if (!ListItemHelper.isTimelineContentItem(internalItem)) {
                continue;
            }
            newImmediateExposeRequest(internalItem, channelId, pos).report();
        }
    }

    @NonNull
    public ExposeRequest buildExposeRequest(Item item, String channel, int position) {
        ExposeRequest mRequest = new ExposeRequest();
        mRequest.item = item;
        mRequest.channel = channel;
        mRequest.position = position;
        return mRequest;
    }

    @NonNull
    public ExposeRequest newRequestFromHolder(CellDataHolder holder) {
        ExposeRequest request = newExposeRequest(ItemCell.getItemOf(holder), holder.getChannel(), holder.getPosition());
        request.immediate = true;
        return request;
    }

    /**
     * Mutable request whose setters return this. execute, send, post, expose and submit all just
     * call report.
     */
    public class ExposeRequest {

        /**
         * The factory methods set this explicitly; only buildExposeRequest relies on the default.
         */
        public boolean immediate = true;
        /**
         * Controls only the ReuseNewsUploader call; the exposure itself is recorded either way.
         */
        public boolean shouldReport = true;
        public Item item;
        public String channel;
        /**
         * Created on demand by setSourceId and report; setExtras replaces the map, so a sourceId
         * set earlier is lost.
         */
        public HashMap<String, String> extras;
        public FollowParams listener;
        public int position;
        public Action0 callback;
        //当前展示的文章id
        public String pageArticleId;

        public String listType;

        public String itemChannel;

        @NonNull
        public ExposeRequest setListType(String listType) {
            this.listType = listType;
            return this;
        }

        @NonNull
        public ExposeRequest setPageArticleId(String pageArticleId) {
            this.pageArticleId = pageArticleId;
            return this;
        }

        @NonNull
        public ExposeRequest setItemChannel(String itemChannel) {
            this.itemChannel = itemChannel;
            return this;
        }

        @NonNull
        /**
         * The page the item was shown from, sent as "sourceId".
         */
        public ExposeRequest setSourceId(String sourceId) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put("sourceId", sourceId);
            return this;
        }

        /**
         * Keeps the caller's map, and report() writes showPos and other keys into it, so the
         * caller's map changes.
         */
        public ExposeRequest setExtras(HashMap<String, String> extras) {
            this.extras = extras;
            return this;
        }

        @NonNull
        public ExposeRequest setListener(FollowParams listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public ExposeRequest setCallback(Action0 callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The callback run once the exposure is reported (setCallback).
         */
        @NonNull
        public ExposeRequest withCallback(Action0 callback) {
            return setCallback(callback);
        }

        public ExposeRequest setExtra(HashMap<String, String> extras) {
            return setExtras(extras);
        }

        public ExposeRequest doOnReport(Action0 callback) {
            return setCallback(callback);
        }

        @NonNull
        public ExposeRequest setItem(Item item, String channel, int position) {
            this.item = item;
            this.channel = channel;
            this.position = position;
            return this;
        }

        @NonNull
        public ExposeRequest setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public void execute() {
            report();
        }

        @NonNull
        public ExposeRequest onSuccess(Action0 callback) {
            return setCallback(callback);
        }

        @NonNull
        public ExposeRequest setShouldReport(boolean shouldReport) {
            this.shouldReport = shouldReport;
            return this;
        }


        /**
         * Fills extras and hands the request to recordItemExpose.
         */
        public void report() {
            if (item == null) {
                return;
            }
            // Cached items are skipped unless the remote flag allows exposing cached data.
            if (item.isCacheData && !RemoteValuesHelper.getShouldExposeCache()) {
                return;
            }
            // The item is marked as exposed before the duplicate check, so it is marked even if
            // recordItemExpose later drops it.
            item.setHasExposed(true);
            if (extras == null) {
                extras = new HashMap<>();
            }
            // Negative positions, such as -1, add no showPos.
            if (position >= 0) {
                extras.put("showPos", String.valueOf(position));
            }
            if (!TextUtils.isEmpty(pageArticleId)) {
                extras.put("key_current_page_article_id", pageArticleId);
            }
            if (!TextUtils.isEmpty(listType)) {
                extras.put("extra_list_type", listType);
            }
            // With channel "news_top" and itemChannel "x", the record is filed under "x" and keeps
            // "news_top" under KEY_EXPOSE_CHANNEL.
            if (!StringUtils.isEmpty(itemChannel)) {
                wrapItemChannel(extras, itemChannel);
                putExposeChannel(extras, channel);
            }
            ItemExposeReporter.this.recordItemExpose(immediate, channel, item, extras, listener, callback);
            if (shouldReport) {
                // Uses the request's own channel and runs whether or not recordItemExpose later
                // drops the record as a duplicate.
                ReuseNewsUploader.recordItem(channel, item, immediate);
            }
        }

        /**
         * Records the exposure of the item, as report does.
         */
        public void send() {
            report();
        }

        /**
         * Records the exposure of the item, as report does.
         */
        public void post() {
            report();
        }

        /**
         * The search page's follow parameters, told when the exposure is reported (setListener).
         */
        @NonNull
        public ExposeRequest setFollowParams(FollowParams followParams) {
            return setListener(followParams);
        }

        public void expose() {
            report();
        }

        public void submit() {
            report();
        }
    }

    /**
     * Reports the exposure of the items the list shows now.
     */
    public void reportVisibleItems(ViewGroup parent, String channelId) {
        // Same as exposeViewGroup.
        exposeViewGroup(parent, channelId);
    }

    public ExposeRequest createItemExposure(Item item, String channel, int position) {
        // Same as newImmediateExposeRequest.
        return newImmediateExposeRequest(item, channel, position);
    }
}
