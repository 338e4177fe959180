/*
 * Static entry points that clear caches, webview data, data directories and preferences on
 * startup, on version or OS change, on remote request and on the user's clear-cache action. Each
 * async method posts its work to the IO pool through TaskDispatcher, and each calls
 * CacheCleanService stop before deleting, so the scheduled sweep is asked to end. Update detection
 * compares a stored channel string, the saved version code and the recorded SDK level. The user
 * flow reports back through a weakly held CleanCallback. init, resetState, clearCache, startClean
 * and cleanup are thin aliases onto these flows.
 */
package app.cleanup.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;

import favor.cache.FavorItemCache;
import app.cache.item.NewsItemCacheManager;
import app.channel.state.ChannelStateManager;
import app.cleanup.CacheCleanService;
import app.comment.cache.CommentCache;
import app.common.utils.CommonUtils2;
import app.device.BroadcastUtil;
import app.focus.cache.AddFocusCache;
import image.cache.ImageCacheManager;
import app.image.manager.ImageManager;
import app.integral.task.TaskPrefs;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import player.sdk.PlayerSdk;
import app.player.tips.VideoCoverFetcher;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import g.p.config.init.ConfigInitializer;
import app.setup.config.AppUpdateDialogHelper;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.guest.profile.fans.cache.UpListCache;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.util.SdkVersion;
import app.util.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Description: 缓存清理工具类
 */
public class AdSdkInit {
    public static final String TAG = "CleanUtil";
    public static final String WEBVIEW_DIR = "webview";
    public static final String WEBVIEW_PREFIX = "webview";
    /**
     * Held weakly: a listener referenced only here can be garbage collected, in which case no
     * callback fires.
     */
    public static WeakReference<CleanCallback> listenerRef;

    /**
     * 清理webview
     */
    public static void cleanWebview() {
        cleanWebviewDir();
    }

    /**
     * 清理缓存
     */
    public static void cleanCache() {
        cleanAppCache();
    }

    public static void cleanAppCache() {
        // Set from hasLowFreeSpace before cleaning and again after it, so the flag reflects the
        // space the deletions freed.
        ExternalStorageReceiver.storageUnavailable = !MobileUtil.hasLowFreeSpace();
        // The cleanup below runs only when isMediaMounted returns false.
        if (!ExternalStorageReceiver.isMediaMounted()) {
            StorageUtils.setCacheEnabled(false);
            checkCacheVersion();
            // cleanDataDirs reads StoragePaths.dataDir and syncDir, so the paths are initialised
            // before the storage check and the deletion.
            StoragePaths.initPaths();
            // 若内存充足，清理data和syncData目录的cache文件
            if (MobileUtil.hasEnoughStorage()) {
                cleanDataDirs();
            }
            ExternalStorageReceiver.storageUnavailable = !MobileUtil.hasLowFreeSpace();
        }
    }

    /**
     * 清理data和syncData目录
     */
    public static void cleanDataDirs() {
        // Deletes both directories with no storage check of its own; callers decide when this is
        // appropriate.
        FileUtils2.deletePath(StoragePaths.dataDir);
        FileUtils2.deletePath(StoragePaths.syncDir);
    }

    /**
     * 异步清理文件缓存
     */
    public static void cleanFileCacheAsync() {
        TaskDispatcher.runOnIoPool(new NamedTask("CleanUtil#cleanFileCacheAsync") {
            @Override
            public void run() {
                try {
                    CacheCleanService.getInstance().stop();
                    cleanDataDirs();
                } catch (Exception ex) {
                    UploadLog.logInfoAlt(TAG, "cleanFileCacheAsync() error! " + ex.getMessage());
                }
            }
        });
    }

    /**
     * 清理图片缓存
     */
    public static void cleanImageCaches() {
        // The cache manager may be null and is only used for logging sizes; the actual clearing is
        // done by the two calls that follow.
        ImageCacheManager im = ImageManager.getInstance().getCacheManager();
        if (im != null) {
            im.logCacheSizes();
        }
        ListItemImagePreLoader.getInstance().clearRecent();
        ImagePipelineFactory.getInstance().getImagePipeline().evictAll();
    }

    /**
     * 删除webview目录及其下文件
     */
    public static void cleanWebviewDir() {
        // On API 19 and later, the whole private directory from getDir (app_webview on disk) is
        // deleted. On lower levels, cache subdirectories and databases whose names start with
        // "webview" are deleted instead.
        if (SdkVersion.isAtLeastApi19()) {
            FileUtils2.deletePath(Application.getInstance()
                    .getDir(WEBVIEW_DIR, Context.MODE_PRIVATE).getAbsolutePath());
        } else {
            cleanWebviewCacheDirs();
            cleanWebviewDatabases();
        }
    }

    public static void cleanWebviewDatabases() {
        // Only names that start with "webview" and resolve to a regular file are deleted;
        // directories and missing paths are skipped.
        String[] dbList = Application.getInstance().databaseList();
        if (dbList != null && dbList.length > 0) {
            for (int i = 0; i < dbList.length; i++) {
                String db = dbList[i];
                if (db != null && db.startsWith(WEBVIEW_PREFIX)) {
                    final File rawDbFile = Application.getInstance().getDatabasePath(db);
                    if (rawDbFile != null && rawDbFile.isFile()) {
                        FileUtils2.deletePath(rawDbFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    public static void cleanWebviewCacheDirs() {
        final File cacheDir = Application.getInstance().getCacheDir();
        // Returns quietly when the cache directory is absent. Only subdirectories whose names
        // start with "webview" are removed; plain files are kept.
        if (cacheDir == null || !cacheDir.isDirectory()) {
            return;
        }
        final File[] cacheDirList = cacheDir.listFiles();
        if (cacheDirList != null && cacheDirList.length > 0) {
            for (int i = 0; i < cacheDirList.length; i++) {
                final File itemFile = cacheDirList[i];
                if (itemFile != null && itemFile.isDirectory() &&
                        itemFile.getName() != null && itemFile.getName().startsWith(WEBVIEW_PREFIX)) {
                    FileUtils2.deletePath(itemFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 有足够的内存的时候才删除数据目录(data和syncData)缓存文件
     */
    public static void cleanWhenCacheLimitedAsync() {
        TaskDispatcher.runOnIoPool(new NamedTask("CleanUtil#cleanWhenCacheLimitedAsync") {
            @Override
            public void run() {
                try {
                    // Everything, including stopping the sweep, is skipped unless hasEnoughStorage
                    // is true. cleanCache then runs cleanAppCache, which can delete the data
                    // directories again when its own conditions hold.
                    if (MobileUtil.hasEnoughStorage()) {
                        CacheCleanService.getInstance().stop();
                        cleanDataDirs();
                        cleanCache();
                    }
                } catch (Exception ex) {
                    UploadLog.logInfoAlt(TAG, "cleanWhenCacheLimitedAsync() error! " + ex.getMessage());
                }
            }
        });
    }

    /**
     * 缓存版本变化时的异步清理动作
     */
    public static void cleanWhenUpdateAsync() {
        TaskDispatcher.runOnIoPool(new NamedTask("CleanUtil#cleanWhenUpdateAsync") {
            @Override
            public void run() {
                try {
                    // Runs in order: stop the sweep, reinitialise core config, clear favourites
                    // and the comment database, then delete the data and sync directories. Any
                    // exception skips the remaining steps and is only logged.
                    CacheCleanService.getInstance().stop();
                    ConfigInitializer.initCore();
                    FavorItemCache.getInstance().clearAll();
                    CommentCache.resetDb();
                    FileUtils2.deletePath(StoragePaths.dataDir);
                    FileUtils2.deletePath(StoragePaths.syncDir);
                    // Webview data is cleared in this flow only in debug mode.
                    if (MobileUtil.isDebugMode()) {
                        cleanWebview();
                    }
                    ExternalStorageReceiver.storageUnavailable = !MobileUtil.hasLowFreeSpace();
                    VideoCoverFetcher.getInstance().clearCache("cleanUtil");
                    AppUpdateDialogHelper.resetAll();
                    UploadLog.logInfoAlt(TAG, "cleanWhenUpdateAsync() successed!");
                } catch (Exception ex) {
                    UploadLog.logInfoAlt(TAG, "cleanWhenUpdateAsync() error! " + ex.getMessage());
                }
            }
        });
    }

    /**
     * 收到用户点击清理缓存事件
     */
    public static void cleanWhenUserActionAsync() {
        TaskDispatcher.runOnIoPool(new NamedTask("CleanUtil#cleanWhenUserActionAsync") {
            @Override
            public void run() {
                // Runs the synchronized body on an IO-pool thread, so the listener callbacks
                // arrive on that thread.
                AdSdkInit.cleanWhenUserActionSync();
            }
        });
    }

    /**
     * 同步清理缓存
     */
    public static synchronized void cleanWhenUserActionSync() {
        // The method is synchronized on the class, so overlapping user requests run one after
        // another. The callback is resolved once at the start, so a listener registered during the
        // run is not notified.
        CleanCallback cb = null;
        if (AdSdkInit.listenerRef != null) {
            cb = AdSdkInit.listenerRef.get();
        }
        try {
            CacheCleanService.getInstance().stop();
            cleanImageCaches();
            CommentCache.getInstance().clearCache();
            CommentCache.getInstance().refreshLocal(true);
            ConfigInitializer.initExtra();
            cleanDataDirs();
            AddFocusCache.getInstance().clear();
            FileUtils2.deletePath(StoragePaths.marketDir);
            NewsItemCacheManager.getInstance().clearDiskCache();

            ChannelStateManager.clearChannelState();
            // Resets the recommend tab's last-leave time to 0 along with the cleared channel
            // state.
            AppPreferences.setRecommendTabLastLeaveTime(0L);

            FavorItemCache.getInstance().clearAll();
            UpListCache.getInstance().clear();
            if (MobileUtil.isDebugMode()) {
                cleanWebviewDir();
            }
            // The broadcast, the event report, the storage flag update and the player
            // re-initialisation run only after every clearing step above has returned; an earlier
            // exception skips them and calls onError instead.
            final Intent intent = new Intent();
            intent.setAction("com.tencent.news.clear.cache");
            BroadcastUtil.sendPermissionBroadcast(Application.getInstance(), intent);
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_setting_clearcache");
            ExternalStorageReceiver.storageUnavailable = !MobileUtil.hasLowFreeSpace();
            PlayerSdk.onContextReady(Application.getInstance());
            UploadLog.logInfoAlt(TAG, "cleanWhenUserActionSync() success");
            // onSuccess runs before the debug-only TaskPrefs step, which is still inside the try
            // block.
            if (cb != null) {
                cb.onSuccess();
            }
            if (MobileUtil.isDebugMode()) {
                TaskPrefs.clearAll();
            }
        } catch (Exception ex) {
            if (cb != null) {
                cb.onError();
            }
            UploadLog.logInfoAlt(TAG, "cleanWhenUserActionSync() error! " + ex.getMessage());
        }
    }

    /**
     * 检查缓存版本，如果不是最新的版本，清理data/syncdata数据目录
     */
    public static void checkCacheVersion() {
        // Does nothing at all unless isLogEnabled returns true, including the missing-storage
        // report at the end.
        if (!CommonUtils2.isLogEnabled()) {
            return;
        }
        boolean needClean = false;
        // The file at rootDir + "cache_version" holds the channel string written at the last
        // clean, not a version number. A null or empty read is normalised to "".
        String cachePath = StoragePaths.rootDir + "cache_version";
        String oldVersion = FileUtils2.readText(cachePath);
        String channel = MobileUtil.getAppChannel();
        if (oldVersion == null || oldVersion.equals("")) {
            oldVersion = "";
        }

        boolean osChanged = isOsVersionChanged();
        // Example: the file holds "" and the channel is "x", so a clean is needed. With the same
        // channel, a version code different from the one UpdateVersionStore saved also triggers
        // it. A null channel never triggers by itself.
        if ((channel != null && !channel.equals(oldVersion))
                || MobileUtil.getAppVersionCode() != UpdateVersionStore.getSavedVersionCode()) {
            needClean = true;
        }

        // The channel is rewritten whenever the channel or version check fired, and the OS level
        // only when it changed. The next launch then compares against current values, and both
        // cases queue the same async clean.
        if (needClean || osChanged) {
            if (needClean) {
                FileUtils2.writeText(cachePath, channel, false);
            }
            if (osChanged) {
                recordOsVersion();
            }
            cleanWhenUpdateAsync();
        }

        if (!StorageUtils.isExternalStorageMounted()) {
            CommonParams
                    .reportEventNoPropsForced(Application.getInstance(), "boss_no_sd_card");
        }
    }

    /**
     * 判断操作系统版本是否变化，没有记录过时先记录当前版本
     */
    public static boolean isOsVersionChanged() {
        // A stored 0 means no level was ever recorded: the current level is saved and false is
        // returned, so a first launch never counts as an OS change. Example: stored 28 and running
        // 29 gives true until recordOsVersion is called.
        int lastVersion = AppPreferences.getOsVersionLast();
        int currentVersion = Build.VERSION.SDK_INT;
        if (lastVersion != 0) {
            if (currentVersion != lastVersion) {
                return true;
            }
        } else {
            recordOsVersion();
        }
        return false;
    }

    public static void recordOsVersion() {
        AppPreferences.saveOsVersion();
    }

    /**
     * 清理完成回调接口
     */
    public interface CleanCallback {
        void onSuccess();
        void onError();
    }

    /**
     * 清理完成回调(深度清理页)
     */
    public interface CleanListener extends CleanCallback {
        /**
         * The clean failed; onError reaches it.
         */
        void onFailure();

        @Override
        default void onError() {
            onFailure();
        }
    }

    public static volatile boolean initDone;

    /**
     * 启动时调用: 版本更新或系统版本变化后清理过期缓存, 每个进程只做一次
     */
    public static void init() {
        // Only the first call in a process passes this gate; later calls return at once.
        if (initDone) {
            return;
        }
        initDone = true;
        int state = UpdateVersionStore.getUpdateState();
        // Both upgrade states count as an update. The OS level is recorded on the calling thread
        // right after the async clean is queued.
        boolean updated = state == UpdateVersionStore.STATE_UPGRADE
                || state == UpdateVersionStore.STATE_UPGRADE_REPORTED;
        if (updated || isOsVersionChanged()) {
            cleanWhenUpdateAsync();
            recordOsVersion();
        }
    }

    /**
     * 远端配置要求清理缓存时调用
     */
    public static void resetState() {
        cleanWhenUpdateAsync();
    }

    public static void clearCache() {
        cleanWhenUserActionAsync();
    }

    public static void startClean() {
        cleanWhenUserActionAsync();
    }

    public static void registerCleanListener(CleanCallback listener) {
        setListener(listener);
    }

    /**
     * Replaces any earlier listener. A null argument yields a reference whose get returns null, so
     * no callback fires.
     */
    public static void setListener(CleanCallback listener) {
        AdSdkInit.listenerRef = new WeakReference<>(listener);
    }

    public static void cleanup() {
        cleanAppCache();
    }
}
