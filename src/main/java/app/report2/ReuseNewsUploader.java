/*
 * Keeps, per channel, the ids of articles delivered by list requests that have not yet been shown,
 * and reports them to the server. onItemsReceived adds new ids to exposedIds, and on a reload
 * first reports the old leftovers. onItemExposed removes ids as items are shown, or parks them in
 * unexposedIds for preloadCache when the channel is not current. Removals count in pendingCounts
 * until SYNC_SPAN triggers a file write under REUSE_IDS_DIR, and a one-minute timer writes all
 * channels. reportPending sends the newest batch and puts it back on error or cancel.
 */
package app.report2;

import androidx.annotation.NonNull;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.storage.StoragePaths;
import app.common.utils.CommonUtils2;
import app.channel.content.NewsChannelLog;
import app.valtalio.BossReportBuilder;
import app.download.config.TaskScheduler;
import app.rx.scheduler.NewsSchedulers;
import app.news.request.NewsRequestBuilder;
import app.net.request.HttpRequest2;
import app.net.request.HttpRequest2.NetworkExecutor;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReuseNewsUploader {

    public static final String TAG = "ReuseNewsUploader";

    // 文章曝光统计
    public static final Map<String, Set<String>> exposedIds   = new ConcurrentHashMap<>();
    // 延迟曝光统计
    public static final Map<String, Set<String>> unexposedIds = new ConcurrentHashMap<>();

    // 缓存上报文章算法版本，key: channel
    public static final Map<String, String> algVersions = new ConcurrentHashMap<>();

    // 曝光变动累计达到该数量时同步一次缓存
    public static final int SYNC_SPAN = RemoteValuesHelper.getReuseTriggerSyncSpan();
    public static final Set<String>     pendingIdSet = new HashSet<>();
    /**
     * Holds the id returned by the scheduler for the repeating sync. An empty value means no timer
     * is running, which is how startSyncTimer avoids scheduling twice.
     */
    public static       String          syncTimer    = "";

    // 频道自上次同步缓存后的变动数量
    public static final Map<String, Integer> pendingCounts = new HashMap<>();

    /**
     * Each channel's cache file is this directory plus the channel string as passed to writeCache
     * or readCache.
     */
    public static final String REUSE_IDS_DIR = StoragePaths.userDataDir + "reuse_ids/";

    /**
     * 收到频道列表数据后的处理
     *
     * @param isNewsReloaded true: 先上报未曝光文章
     * @param channel        频道 id
     * @param result         请求结果
     */
    public static void onItemsReceived(boolean isNewsReloaded, String channel, List<Item> result) {
        // 曝光 id 列表
        ArrayList<String> exposedIds = new ArrayList<>();
        // 更新 algVersions
        String latestVersion = null;
        if (!CollectionUtils2.isEmpty(result)) {
            for (Item item : result) {
                CollectionUtils2.appendIfNotNull(exposedIds, Item.safeGetId(item));
                if (!StringUtils.isEmpty(item.getAlg_version())) {
                    // The last item with a non-empty version wins; for example, versions v1,
                    // empty, v2 leave v2.
                    latestVersion = item.getAlg_version();
                }
            }
        }
        // A list with no version keeps the channel's earlier value; algVersions is keyed by the
        // raw channel, not the normalized key.
        if (!StringUtils.isEmpty(latestVersion)) algVersions.put(channel, latestVersion);

        int beforeCount = countExposedIds(channel);
        // On reload, ids that came back in the new list are dropped from the old set first so they
        // are not reported as unseen. For example, old {1,2,3} and new {3,4} leave {1,2} for
        // reportPending, and the new ids are added only after that report has taken its batch.
        if (isNewsReloaded) {
            // 推荐刷新，移除与新列表中相同的文章
            removeExposedIds(channel, exposedIds);
            int afterCount = countExposedIds(channel);
            int removedCount = beforeCount - afterCount;

            reportPending(channel);

            logAlways(channel, "【network】开始上报未曝光文章，排除与新下发文章冲突 %d篇，总量：%d -> %d", //
                    removedCount, beforeCount, countExposedIds(channel));
        }

            // 加入新的追曝光 id 列表
        int beforeRcmdCount = countExposedIds(channel);
        addExposedIds(channel, exposedIds);
        logIfUploadEnabled(channel, "收到网络数据，%d 篇，总量：%d -> %d", CollectionUtils2.sizeOf(exposedIds), //
                beforeRcmdCount, countExposedIds(channel));

        // Writing here also resets the channel's pending count to zero.
        syncToCache(channel);
    }

    /**
     * 曝光回调处理
     *
     * @param item 曝光条目
     */
    public static void onItemExposed(String channel, Item item, boolean fromNewsList) {
        String id = Item.safeGetId(item);
        // Removal happens for list exposures or for the channel that ItemExposeReporter marks as
        // current; exposures in other channels are kept in unexposedIds until preloadCache applies
        // them.
        if(fromNewsList || StringUtils.isEqual(channel, ItemExposeReporter.currentChannel)) {
            // 移除已经对应文章
            if (removeExposedId(channel, id)) {
                logIfUploadEnabled(channel, "曝光，剩余：%d —— %s", countExposedIds(channel), //
                        Item.getSimpleDebugStr(item));
            }
        } else {
            getUnexposedIds(channel).add(id);
        }
    }

    /**
     * 从{@link #exposedIds}中移除{@link #unexposedIds}记录的文章
     *
     * @param channel 频道 id
     */
    public static void preloadCache(String channel) {
        // The unexposed set is not cleared after use, and the logged count is its size, not the
        // number of ids actually removed.
        Set<String> value = getUnexposedIds(channel);
        if (CollectionUtils2.isEmpty(value)) return;

        removeExposedIds(channel, value);
        logIfUploadEnabled(channel, "预加载文章曝光 %d 篇，剩余总量：%d", CollectionUtils2.sizeOf(value), //
                countExposedIds(channel));
    }

    /**
     * 移除文章
     *
     * @param channel    频道 id
     * @param exposedIds 文章 id
     */
    public static boolean removeExposedIds(String channel, Collection<String> exposedIds) {
        // Returns true only when at least one id was removed, but the pending count grows by the
        // whole collection size: removing {a,b,c} with only a present adds 3.
        boolean result = !CollectionUtils2.isEmpty(exposedIds) && getExposedIds(channel).removeAll(exposedIds);
        if (result) addPendingCount(channel, CollectionUtils2.sizeOf(exposedIds));
        return result;
    }

    /**
     * 通知刷新频道结束
     *
     * @param channel 频道 id
     */
    public static void onChannelReportDone(String channel) {
        // Each report outcome in reportPending ends here, so the set is written after ids are
        // taken or restored.
        logIfUploadEnabled(channel, "频道上报完毕，同步一次缓存");
        syncToCache(channel);
    }

    @NonNull
    public static Set<String> getExposedIds(String channel) {
        // Sets are keyed by the normalized channel. A missing set is created and stored, so the
        // result is never null and merely reading a channel registers it.
        String catalog = StringUtils.normalizeKey(channel);
        Set<String> ids = exposedIds.get(catalog);
        if (ids == null) {
            ids = newIdSet();
            exposedIds.put(catalog, ids);
        }
        return ids;
    }

    /**
     * 启动定时保存缓存
     */
    public static void startSyncTimer() {
        // Schedules only when no timer id is held; the task runs syncAllChannels with both timing
        // arguments at one minute.
        if (StringUtils.isEmpty(syncTimer)) {
            logIfUploadEnabled("", "启动定时");
            syncTimer = TaskScheduler.getScheduler().scheduleRepeating(new Runnable() {
                @Override
                public void run() {
                    logAlways("", "定时存储未曝光文章：");
                    syncAllChannels();
                }
            }, 60 * 1000, 60 * 1000);
        }
    }

    /**
     * 停止定时保存缓存
     */
    public static void stopSyncTimer() {
        // All channels are written even when no timer is running; clearing the id lets
        // startSyncTimer schedule again.
        syncAllChannels();
        if (!StringUtils.isEmpty(syncTimer)) {
            logIfUploadEnabled("", "停止定时");
            TaskScheduler.getScheduler().cancel(syncTimer);
            syncTimer = "";
        }
    }

    public static void syncAllChannels() {
        // Each key here is already normalized, and writeCache names the file after it, whereas
        // syncToCache passes the raw channel. Writes run one after another on a heavy background
        // scheduler, a throw from writeCache ends the pass in the empty error handler, and only
        // completion is logged.
        Observable.from(exposedIds.entrySet())
                .map(new Func1<Map.Entry<String, Set<String>>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, Set<String>> entry) {
                        return writeCache(entry.getKey());
                    }
                })
                .subscribeOn(NewsSchedulers.createHeavy("syncReuseIdToCache"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(//
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        logIfUploadEnabled("", "所有频道保存缓存结束");
                    }
                });
    }

    /**
     * 保存缓存数据
     *
     * @param channel 频道
     */
    public static void syncToCache(final String channel) {
        // The pending count is reset before the write is queued, so removals counted in the
        // meantime start a new span. The write runs in the background and its result is logged on
        // the main thread.
        pendingCounts.put(channel, 0);
        Observable.just(channel).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String channel) {
                return writeCache(channel);
            }
        }).subscribeOn(NewsSchedulers.createHeavy("syncReuseIdToCache"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(//
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        logIfUploadEnabled(channel, "保存缓存结束：%b", isSuccess);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logIfUploadEnabled(channel, "保存缓存异常：%s", throwable.getMessage());
                    }
                });
    }


    /**
     * 读取指定频道文章缓存
     *
     * @param channel 频道
     * @return 缓存的文章 id，读取失败为 null
     */
    public static Set<String> readCache(String channel) {
        Set<String> result = null;
        try {
            // The deserialized object is cast to Set<String> unchecked. Any exception, such as a
            // missing file or content that is not a set, returns null, so callers must handle
            // null.
            result = (Set<String>) FileUtils2.readObject(new File(REUSE_IDS_DIR + channel));
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 读取缓存
     *
     * @param channel 频道 id
     */
    public static void restoreCache(String channel, Set<String> idSet) {
        // Ids are merged into whatever the channel already holds, and existing ids keep their
        // place.
        addExposedIds(channel, idSet);
        logAlways(channel, "读取缓存数据，%d 篇", CollectionUtils2.sizeOf(idSet));
    }

    /**
     * 存储缓存到文件
     *
     * @param channel 频道
     * @return 保存结果，成功返回 true，失败 false
     */
    public static boolean writeCache(String channel) {
        // Iterating a synchronized set needs its lock, so the ids are copied under it and the file
        // is written from the copy outside the lock.
        Set<String> ids = exposedIds.get(StringUtils.normalizeKey(channel));
        Set<String> cacheIds = newIdSet();
        if (ids != null) synchronized (ids) { cacheIds.addAll(ids); }

        // 剔除数量
        int count = cacheIds.size() - CommonValuesHelper.getReuseMaxCount();
        for (Iterator<String> iterator = cacheIds.iterator(); count > 0 && iterator.hasNext(); count--) {
            String id = iterator.next();
            iterator.remove();
        }

        logAlways(channel, "保存 %d 篇文章到缓存", CollectionUtils2.sizeOf(cacheIds));
        return FileUtils2.writeObject(new File(REUSE_IDS_DIR + channel), cacheIds);
    }

    /**
     * 取出指定数量文章 id 待上报
     */
    public static List<String> takeItemsToReport(String channel) {
        // No set for the channel yields an empty list, and this lookup does not create one.
        Set<String> src = exposedIds.get(StringUtils.normalizeKey(channel));
        List<String> result = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(src)) {
            List<String> temp = new ArrayList<>(src);
            src.clear();
            // The newest ids are taken. With 30 ids and a report count of 10, count is 20, so ids
            // 20 to 29 are returned and the first 20 are put back in order. With 10 or fewer, all
            // are taken and the set stays empty.
            int count = temp.size() - CommonValuesHelper.getReuseReportCount();
            if (count > 0) {
                result.addAll(temp.subList(count, temp.size()));
                src.addAll(temp.subList(0, count));
            } else {
                result.addAll(temp);
            }
        }
        return result;
    }

    /**
     * 上报指定数量的文章 id
     */
    public static void reportPending(final String channel) {
        // The batch is removed from the set before sending. Success leaves it removed, while error
        // or cancel re-adds it at the end of the set. Every outcome writes the cache and sends a
        // result event marked success, error or cancel.
        final List<String> ids = takeItemsToReport(channel);
        // Read by raw channel; it may be null when no list has carried a version.
        final String algVersion = algVersions.get(channel);
        if (CollectionUtils2.isEmpty(ids)) {
            return;
        }
        HttpRequest2 request = NewsRequestBuilder.buildReuseCmsIdRequest(channel, ids, algVersion);
        NetworkExecutor.INSTANCE.execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(TnRequest request, NetworkResponse response) {
                logAlways(channel, "【network】上报成功，%d 篇，桶[%s]：%s", //
                        CollectionUtils2.sizeOf(ids), algVersion, ids);
                onChannelReportDone(channel);
                sendUploadResult(channel, CollectionUtils2.sizeOf(ids), "success");
            }

            @Override
            public void onError(TnRequest request, NetworkResponse response) {
                // 上报失败，将 id 恢复至原始列表
                addExposedIds(channel, ids);
                logAlways(channel, "【network】上报失败，恢复 %d 篇，桶[%s]，总量：%d", //
                        CollectionUtils2.sizeOf(ids), algVersion, countExposedIds(channel));
                onChannelReportDone(channel);
                sendUploadResult(channel, CollectionUtils2.sizeOf(ids), "error");
            }

            @Override
            public void onCanceled(TnRequest request, NetworkResponse response) {
                // 上报取消，恢复 id 至原始列表
                addExposedIds(channel, ids);
                logAlways(channel, "【network】上报取消，恢复 %d 篇，桶[%s]，总量：%d", //
                        CollectionUtils2.sizeOf(ids), algVersion, countExposedIds(channel));
                onChannelReportDone(channel);
                sendUploadResult(channel, CollectionUtils2.sizeOf(ids), "cancel");
            }
        });
    }

    @NonNull
    public static Set<String> getUnexposedIds(String channel) {
        // Uses the same lazy creation as getExposedIds, on the separate map of ids exposed outside
        // the current channel.
        String catalog = StringUtils.normalizeKey(channel);
        Set<String> ids = unexposedIds.get(catalog);
        if (ids == null) {
            ids = newIdSet();
            unexposedIds.put(catalog, ids);
        }
        return ids;
    }

    /**
     * @return Id 收集工具类，多线程安全，遍历时需要手动 synchronized
     */
    public static Set<String> newIdSet() {
        // LinkedHashSet keeps insertion order, which writeCache relies on to drop the oldest ids
        // and takeItemsToReport relies on to take the newest.
        return Collections.synchronizedSet(new LinkedHashSet<>());
    }

    public static int countExposedIds(String channel) {
        // Creates an empty set for an unknown channel as a side effect.
        return CollectionUtils2.sizeOf(getExposedIds(channel));
    }

    public static void addExposedIds(String channel, Collection<String> ids) {
        // Empty input does nothing; ids already present keep their position, and new ones are
        // appended.
        if(!CollectionUtils2.isEmpty(ids)) {
            getExposedIds(channel).addAll(ids);
        }
    }

    public static boolean removeExposedId(String channel, String id) {
        // An empty id never matches, and each successful removal counts one toward SYNC_SPAN.
        boolean result = !StringUtils.isEmpty(id) && getExposedIds(channel).remove(id);
        if (result) addPendingCount(channel, 1);
        return result;
    }

    public static void sendUploadResult(String channel, int count, String result) {
        new BossReportBuilder("boss_reuse_upload_result") //
                .put2("channel", channel) //
                .put2("count", count) //
                .put2("countTen", count / 10) //
                .put2("result", result) //
                .send();
    }

    public static void addPendingCount(String channel, int increaseCount) {
        Integer num = pendingCounts.get(channel);
        // Adds to the stored running total. Reaching SYNC_SPAN calls syncToCache, which resets the
        // total to 0, instead of storing the sum; with SYNC_SPAN 5 and 3 stored, adding 2 triggers
        // a sync.
        if (num != null) increaseCount += num;

        if (increaseCount >= SYNC_SPAN) {
            logIfUploadEnabled(channel, "文章曝光频繁，同步一次缓存");
            syncToCache(channel);
        } else {
            pendingCounts.put(channel, increaseCount);
        }
    }

    /**
     * 构造请求上报
     *
     * @param channel 频道
     * @param ids     未曝光文章 id
     */
    public static void uploadIds(String channel, List<String> ids) {
        // Unlike reportPending, the ids are neither taken from nor put back into the set, and the
        // cache is not written; each outcome only sends the result event.
        final String algVersion = algVersions.get(channel);
        if (CollectionUtils2.isEmpty(ids)) {
            return;
        }
        HttpRequest2 request = NewsRequestBuilder.buildReuseCmsIdRequest(channel, ids, algVersion);
        NetworkExecutor.INSTANCE.execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(TnRequest request, NetworkResponse response) {
                logAlways(channel, "【network-upload】上报成功，%d 篇，桶[%s]：%s", //
                        CollectionUtils2.sizeOf(ids), algVersion, ids);
                sendUploadResult(channel, CollectionUtils2.sizeOf(ids), "success");
            }

            @Override
            public void onError(TnRequest request, NetworkResponse response) {
                logAlways(channel, "【network-upload】上报失败，恢复 %d 篇，桶[%s]，总量：%d", //
                        CollectionUtils2.sizeOf(ids), algVersion, countExposedIds(channel));
                sendUploadResult(channel, CollectionUtils2.sizeOf(ids), "error");
            }

            @Override
            public void onCanceled(TnRequest request, NetworkResponse response) {
                logAlways(channel, "【network-upload】上报取消，恢复 %d 篇，桶[%s]，总量：%d", //
                        CollectionUtils2.sizeOf(ids), algVersion, countExposedIds(channel));
                sendUploadResult(channel, CollectionUtils2.sizeOf(ids), "cancel");
            }
        });
    }

    public static void logIfUploadEnabled(String channel, String format, Object... args) {
        // Logs only when the build is in debug mode and the key_enable_reuse_upload_log
        // preference, which defaults to false, is set.
        if(MobileUtil.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_enable_reuse_upload_log", false)) {
            logAlways(channel, format, args);
        }
    }

    public static void logAlways(String channel, String format, Object... args) {
        NewsChannelLog.logFormatted(channel, TAG, format, args);
    }

    /**
     * Records the exposed item of the channel for the reuse upload (onItemExposed).
     */
    public static void recordItem(String channel, Item item, boolean fromNewsList) {
        // Thin alias for onItemExposed with the same arguments.
        onItemExposed(channel, item, fromNewsList);
    }
}
