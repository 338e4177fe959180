/*
 * Singleton that starts, tracks and stops video preloads through the player SDK's cache manager.
 * The P2P switch is read once into isEnable; when it is off, no cache manager is created and
 * startPreloadWithDelay returns null. Started tasks go into a playId-keyed map, but only while the
 * download proxy is enabled. The SDK's playId callbacks look tasks up there to notify them, and
 * final success or failure removes the task. Name-based preload results are relayed to every
 * registered IPreloadCallback.
 */
package app.preload;

import android.util.SparseArray;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.bridge.TVKMediaPlayerFactory;

import androidx.annotation.Nullable;

import app.jalmerex.JalmeRexManager;
import app.player.bridge.PlayerHostImpl;
import app.player.tips.PlayerInfoFactory;
import player.sdk.PlayerSdk;
import g.p.e0.videopage.VideoSwitchHelper;
import app.videoutil.VideoDetailUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Video Preload Manager
 *
 * pre-load cgi info for Video Use
 */
public class PreloadManager2 implements PreloadTaskFactory, ITVKCacheMgr.IPreloadCallback, ITVKCacheMgr.IPreloadListener {
    public static final String TAG = "PreLoadManager";
    public final boolean isEnable = VideoSwitchHelper.isVodP2p();
    public final Set<ITVKCacheMgr.IPreloadCallback> mCbList = new HashSet<>();
    public ITVKCacheMgr mCacheMgr;
    /**
     * Keyed by playId; every access in this class goes through the synchronized cacheTask, getTask
     * and uncacheTask.
     */
    public SparseArray<PreloadTask> mPreloadTasks = new SparseArray<>();

    public PreloadManager2() {
        if (isEnable) {
            PreloadUtil.logInfo("[PreLoadManager] #init");
            PlayerSdk.onAttach(Application.getInstance());
            // The cache manager is created only here, so it stays null when isEnable is false;
            // every later use checks isEnable first.
            mCacheMgr = TVKMediaPlayerFactory.getProxyFactoryInstance().createCacheMgr();
            mCacheMgr.setPreloadCallback(this);
            mCacheMgr.setPreloadListener(this);
        }
        PlayerSdk.onReset();
    }

    public void addCallback(ITVKCacheMgr.IPreloadCallback listener) {
        mCbList.add(listener);
    }

    public void removeCallback(ITVKCacheMgr.IPreloadCallback listener) {
        mCbList.remove(listener);
    }

    public boolean isPreloadAllowed() {
        // 预加载的全局开关，当前始终关闭
        return false;
    }

    private void doPreload(PreloadTask task) {
        // On a mobile network while isJalmeRex is false, only the CGI request is preloaded, and
        // only if the 4G switch allows it. Otherwise the full video preload runs, with expireTime
        // as start time and 0 as end time.
        if (NetStatusUtils.isMobile() && !JalmeRexManager.getInstance().isJalmeRex()) {
            if (!VideoSwitchHelper.isPreCgiFor4gEnabled()) {
                return; // 4g下判断开关是否开启
            }
            if (isEnable) {
                mCacheMgr.preloadCgiForP2P(Application.getInstance(), task.userInfo, task.videoInfo, task.vidKey);
            }
            // This branch assigns no playId, so the task is cached under whatever playId it
            // already holds.
            cacheTask(task);
        } else if (isEnable) {
            ITVKCacheMgr.CacheParam cacheParam = new ITVKCacheMgr.CacheParam();
            cacheParam.setStarTimeMS(task.expireTime);
            cacheParam.setEndTimeMS(0);
            task.playId = mCacheMgr.preLoadVideoById(Application.getInstance(), task.userInfo, task.videoInfo, task.vidKey, cacheParam, null);
            cacheTask(task);
        }
    }

    private synchronized void cacheTask(PreloadTask task) {
        // Without the download proxy nothing is stored, so getTask finds nothing and the SDK
        // callbacks reach no task.
        if (PlayerHostImpl.isDownloadProxyEnabled()) {
            mPreloadTasks.put(task.playId, task);
        }
    }

    @Override
    public void onCgiFailure(int playId) {
        PreloadTask task = getTask(playId);
        if (task != null) {
            task.notifyStart();
        }
    }

    @Override
    public void onCgiSuccess(int playId, List<String> strings) {
        PreloadTask task = getTask(playId);
        if (task != null) {
            task.notifyReport(strings);
        }
    }

    @Override
    public void onPreLoadFailed(String s, int i, String s1) {
        for (ITVKCacheMgr.IPreloadCallback cb : mCbList) {
            cb.onPreLoadFailed(s, i, s1);
        }
    }

    @Override
    public void onPreLoadSucess(String s, String s1) {
        for (ITVKCacheMgr.IPreloadCallback cb : mCbList) {
            cb.onPreLoadSucess(s, s1);
        }
    }

    @Override
    public void onPreloadFailure(int i) {
        PreloadTask task = getTask(i);
        if (task != null) {
            // The task is removed before it is notified, so it can no longer be found by playId
            // while its listeners run.
            uncacheTask(task);
            task.notifyStop();
        }
    }

    @Override
    public void onPreloadSuccess(int i) {
        PreloadTask task = getTask(i);
        if (task != null) {
            uncacheTask(task);
            task.notifyRemove();
        }
    }

    public static PreloadManager2 getInstance() {
        return PreloadManager2.Holder.INSTANCE;
    }

    @Override
    @Nullable
    public PreloadTask startPreload(Item item) {
        return startPreloadWithDelay(item, 0);
    }

    @Override
    public PreloadTask createTask(Item item) {
        return startPreload(item);
    }

    @Nullable
    public PreloadTask startPreloadWithDelay(Item item, long expireTime) {
        PreloadUtil.logInfo("[PreLoadManager] #startPreload title: %s", item.title);
        if (!isEnable) {
            PreloadUtil.logInfo("[PreLoadManager] not allow, do not preload");
            return null;
        }

        PreloadTask task = new PreloadTask();
        task.vid = VideoDetailUtils.getVid3(item); //视频唯一ID
        task.userInfo = PlayerInfoFactory.createUserInfo(); //用户信息
        task.videoInfo = PlayerInfoFactory.createVideoInfo(item);//构造播放器的VideoInfo
        task.vidKey = PreloadUtil.getPreloadKey(item);//不同业务的vidKey不同
        task.expireTime = expireTime;
        task.item = item;
        // If the 4G switch stops doPreload, the task is still returned even though nothing was
        // started or stored.
        doPreload(task);
        return task;
    }

    /**
     * Always runs the full video preload, whatever the network. The task is cached again under
     * its new playId, replacing the entry for its previous playId.
     */
    public void reloadPreload(PreloadTask task) {
        if (isEnable) {
            ITVKCacheMgr.CacheParam cacheParam = new ITVKCacheMgr.CacheParam();
            cacheParam.setStarTimeMS(task.expireTime);
            cacheParam.setEndTimeMS(0);
            // Must run before playId is reassigned, because uncacheTask looks the entry up by the
            // current playId; after the reassignment the old entry could no longer be removed.
            uncacheTask(task);
            task.playId = mCacheMgr.preLoadVideoById(Application.getInstance(), task.userInfo, task.videoInfo, task.vidKey, cacheParam, null);
            cacheTask(task);
        }
    }

    /**
     * 判断是否已经预加载
     */
    public boolean isPreloaded(String vid, String vidKey) {
        // getPreloadProgress always returns 0, so this is false for every input.
        return getPreloadProgress(vid, vidKey) > 0;
    }

    /**
     * 获取id对应的预加载的下载进度
     */
    public long getPreloadProgress(String vid, String vidKey) {
        return 0;
    }

    /**
     * 停止预加载任务
     *
     * @param task PreloadTask 对象
     */
    @Override
    public void releaseTask(final PreloadTask task) {
        PreloadUtil.logDebug("[PreloadManager] stop: %s", task);
        // The task is removed at once so later SDK callbacks no longer find it; the posted stop
        // reads playId when it runs, not when releaseTask is called.
        uncacheTask(task);
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    mCacheMgr.stopPreloadById(task.playId);
                }
            }
        });
    }

    private synchronized PreloadTask getTask(int playId) {
        return mPreloadTasks.get(playId);
    }

    private synchronized void uncacheTask(PreloadTask task) {
        // Removes the entry only if it is this very task, so a different task stored under the
        // same playId stays.
        if (mPreloadTasks.get(task.playId) == task) {
            mPreloadTasks.remove(task.playId);
        }
    }

    /**
     * INSTANCE is created when Holder is first initialised, which getInstance triggers; JVM class
     * initialisation makes this happen once.
     */
    public static class Holder {
        public static final PreloadManager2 INSTANCE = new PreloadManager2();
    }
}
