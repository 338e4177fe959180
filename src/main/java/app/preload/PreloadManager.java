/*
 * Keeps one preload task per video id for a page and reconciles it with the items queued by
 * insert. Callers queue items with insert, then call notifyDataSetChanged. That call reuses,
 * restarts or creates tasks through the PreloadManager2 singleton, then stops leftover tasks
 * beyond the cache limit. Tasks also leave taskMap on preload success or failure, on a task's stop
 * or remove callback, on a network change away from Wi-Fi, and in releaseAll. sActiveCount is
 * shared by every instance.
 */
package app.preload;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;

import app.article.meta.RemoteConfigHelper;
import app.jalmerex.JalmeRexManager;
import app.player.bridge.PlayerHostImpl;
import app.player.tips.PlayerInfoFactory;
import app.player.tips.VideoCoverFetcher;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.videoutil.VideoDetailUtils;

import androidx.annotation.NonNull;

import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PreloadManager implements NetStatusListener2, ITVKCacheMgr.IPreloadCallback, PreloadTask.TaskListener {

    /**
     * 当前活跃的预加载任务数目
     */
    public static AtomicInteger sActiveCount = new AtomicInteger() ;

    /**
     * The PreloadManager2 singleton; it creates, reloads and releases tasks and calls this object
     * back.
     */
    public PreloadManager2 capture;

    /**
     * Insertion order decides which leftover tasks are stopped first when over the limit.
     */
    public LinkedHashMap<String, PreloadTask> taskMap = new LinkedHashMap<>();

    /**
     * 用于插入消息源，数据集变化时清空
     */
    public List<Item> pendingItems = new ArrayList<>();

    /**
     * A value of 0 makes notifyDataSetChanged use getCacheLimit() instead.
     */
    public final int cacheLimit;

    public String tag;

    /**
     * Registers with both PreloadManager2 and NetStatusMonitor, so onDestroy must run to undo
     * both.
     */
    public PreloadManager(String tag, int cacheLimit) {
        this.tag = tag;
        capture = PreloadManager2.getInstance();
        capture.addCallback(this);
        this.cacheLimit = cacheLimit;
        NetStatusMonitor.getInstance().addStatusListener(this);
    }

    public void onDestroy() {
        PreloadUtil.logInfo("[%s] onDestroy", tag);

        NetStatusMonitor.getInstance().removeStatusListener(this);
        if (capture != null) {
            capture.removeCallback(this);
        }
        releaseAll();
    }

    @Override
    public void OnNetStatusChanged(NetStatusInfo oldstatus, NetStatusInfo newStartus) {
        // Any network other than Wi-Fi drops every task, unless JalmeRexManager reports
        // isJalmeRex.
        if (!(newStartus.isWifi() || JalmeRexManager.getInstance().isJalmeRex())) {
            PreloadUtil.logInfo("[%s] NetStatusChanged stop task all task ", tag);
            releaseAll();
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public synchronized void notifyDataSetChanged() {
        PreloadUtil.logInfo("[%s] notifyDataSetChanged", tag);
        if (capture == null) {
            return;
        }
        HashMap<String, PreloadTask> newTaskMap = new HashMap<>();
        // Walks the queue from its end, so for a video id queued twice only the later entry is
        // handled; the containsKey check skips the earlier one.
        for (int i = pendingItems.size(); i > 0; i--) {
            Item item = pendingItems.get(i - 1);
            if (newTaskMap.containsKey(item.getVideoVid())) {
                continue;
            }

            //从之前播缓存里拿到任务（如果有）
            PreloadTask task = taskMap.remove(item.getVideoVid());
            // The preceding remove leaves in taskMap only tasks whose items were not queued again;
            // those are the eviction candidates below. If createTask returns null, the item is
            // skipped.
            if (task == null) {
                //任务为空新建任务
                task = createTask(item);
                if (task == null) {
                    continue;
                }
                PreloadUtil.logInfo("[%s] notifyDataSetChanged insert task %s", tag, task);
                // Only newly created tasks raise sActiveCount; reused ones were counted when they
                // were created.
                sActiveCount.incrementAndGet();
            } else {
                if (isChanged(task, item)) { //判断任务是否需要刷新
                    startTask(task);
                    PreloadUtil.logInfo("[%s] notifyDataSetChanged changed refresh task %s", tag, task);
                } else {
                    PreloadUtil.logInfo("[%s] notifyDataSetChanged reuse task %s", tag, task);
                }
            }
            newTaskMap.put(item.getVideoVid(), task);
        }

        //这里是做完新旧对比后根据限制清空缓存
        int num;
        if (cacheLimit != 0) {
            // Leftover tasks plus new tasks, minus the limit, gives how many leftovers to stop.
            // Example: limit 3, two leftovers and two new tasks give 1, so the oldest leftover is
            // stopped. New tasks are never stopped here, so five new tasks with limit 3 are all
            // kept.
            num = taskMap.size() + newTaskMap.size() - cacheLimit;
        } else {
            num = taskMap.size() + newTaskMap.size() - getCacheLimit();
        }

        for (Iterator<PreloadTask> iterator = taskMap.values().iterator(); iterator.hasNext(); ) {
            if (num <= 0) {
                break;
            }
            num--;
            PreloadTask task = iterator.next();
            PreloadUtil.logInfo("[%s] notifyDataSetChanged cache limit try stop task %s", tag, task);
            stopTask(task);
            iterator.remove();
            sActiveCount.decrementAndGet();
        }
        // New tasks enter after the evictions, in HashMap order rather than queue order.
        taskMap.putAll(newTaskMap);
        // Each call consumes the queue, so the next pass needs fresh inserts.
        pendingItems.clear();
    }

    public void startTask(PreloadTask task) {
        PreloadManager2.getInstance().reloadPreload(task);
    }

    /**
     * True only for a non-null short-video item while the download proxy is enabled.
     */
    public boolean shouldReport(@NonNull PreloadTask task) {
        if (PlayerHostImpl.isDownloadProxyEnabled() && task.item != null && task.item.isShortVideo()) {
            return true;
        }
        return false;
    }


    public void stopTask(PreloadTask task) {
        PreloadManager2.getInstance().releaseTask(task);
    }

    /**
     * Only queues the item; nothing starts until notifyDataSetChanged. The item is dropped if it
     * is null or not a video item, if the remote config or RemoteValuesHelper turns preload off,
     * or in debug mode when the debug preference is off.
     */
    public synchronized void insert(Item item) {
        if (item == null) {
            return;
        }
        if (!ListItemHelper.isHobbyVideoItem(item)) {
            PreloadUtil.logDebug("[PreloadPage] is not video item, do not insert");
            return;
        }
        if (!TextUtils.equals(RemoteConfigHelper.getInstance().getConfig().getMonitorVideoPreload(), "1")) {
            PreloadUtil.logDebug("[PreloadPage] preload disable by remote, do not insert");
            return;
        }
        if (!RemoteValuesHelper.enableVideoDataPreload()) {
            PreloadUtil.logDebug("[PreloadPage] preload disable by RemoveValues, do not insert");
            return;
        }
        //Debug 模式下需开启开关才插入
        if (DeviceConfig.isDebugMode() && !AppPreferences.isPreloadDebugEnabled()) {
            return;
        }


        pendingItems.add(item);
        PreloadUtil.logWarn("[%s] #insert: %s vid: %s", tag, item.title, PlayerInfoFactory.createVideoInfo(item).getVid());
    }

    /**
     * Releases each task through the singleton and lowers sActiveCount once per task, then empties
     * the map and the queue. Without capture, the map is only cleared.
     */
    public synchronized void releaseAll() {
        PreloadUtil.logInfo("[%s] #release", tag);
        if (capture != null) {
            for (PreloadTask task : taskMap.values()) {
                capture.releaseTask(task);
                sActiveCount.decrementAndGet();
            }
        }
        pendingItems.clear();
        taskMap.clear();
    }

    /**
     * Success and failure both drop the entry by video id.
     */
    @Override
    public synchronized void onPreLoadFailed(String vid, int i, String s) {
        taskMap.remove(vid);
    }

    @Override
    public synchronized void onPreLoadSucess(String vid, String key) {
        //预缓存成功 直接移除 TASK
        taskMap.remove(vid);
    }

    @Override
    public void onTaskStart(@NonNull PreloadTask task) {

    }

    @Override
    public void onTaskReport(@NonNull PreloadTask task, List<String> imgUrls) {
        if (shouldReport(task)) {
            VideoCoverFetcher.getInstance().fetchCover(task.vid, task.vidKey, imgUrls);
        }
    }

    @Override
    public void onTaskStop(@NonNull PreloadTask task) {
        taskMap.remove(task.vid);
    }

    @Override
    public void onTaskRemove(@NonNull PreloadTask task) {
        taskMap.remove(task.vid);
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    /**
     * A null return makes notifyDataSetChanged skip the item; subclasses override this to build
     * tasks differently.
     */
    public PreloadTask createTask(@NonNull Item item) {
        return PreloadManager2.getInstance().createTask(item);
    }

    /**
     * While the singleton allows preload, a reused task is kept as is. Otherwise it restarts if
     * the item's preload key differs from vidKey, or if the progress for the item's vid under that
     * key is 0. Example: matching keys with progress 0 give true.
     */
    private boolean isChanged(PreloadTask task, Item item) {
        if (capture.isPreloadAllowed()) {
        } else {
            String pk = PreloadUtil.getPreloadKey(item);
            if (!TextUtils.equals(pk, task.vidKey)) {
                return true;
            } else {
                String vid = VideoDetailUtils.getVid3(item);
                if (capture.getPreloadProgress(vid, task.vidKey) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
