/*
 * Schedules and runs a background sweep of cache files, spaced two to seven days apart depending
 * on free space. refresh compares the current time with the next-due timestamp stored under
 * SP_CLEAN_KEY. If a clean is due it starts a CleanThread, and if not it stops any running one;
 * stop always stops it. The thread removes plugin packages through DLPluginManager, old or all
 * files under the cache directory, everything in the detail directory and cache-path entries whose
 * names contain "_del", then writes the next due time. The shared stopped flag, read by the visit
 * callbacks for each file, lets a stop request end a traversal early, while LOCK guards thread
 * start and stop.
 */
package app.cleanup;

import android.os.Process;

import com.tencent.news.dynamicload.Lib.DLPluginManager;

import app.download.install.ApkFileUtils;
import app.cache.CacheFileUtil;
import app.prefs.AppPreferences;
import app.storage.StoragePaths;
import app.util.FileCleanStrategy;
import app.util.FileTraverser;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.util.ResourceLoader;
import app.util.StorageUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * <p>
 * 定时清理缓存文件。清理间隔按可用空间计算，最少两天，最多七天，
 * 下一次清理的时间戳保存在{@link #SP_CLEAN_KEY}中
 * </p>
 */
public class CacheCleanService {
    public static final long MB = 1048576;
    /**
     * Divisor for free space: each full half gigabyte available adds one day to the interval
     * before clamping.
     */
    public static final long HALF_GB = 536870912;
    public static final int UNIT = 1;
    /**
     * 86,400,000 ms, which still fits in int arithmetic before widening to long.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24 * UNIT;
    public static final long MIN_CACHE_DAYS = 2 * UNIT;
    public static final long MAX_CACHE_DAYS = 7 * UNIT;
    public static final String THREAD_NAME = "cleanService";
    public static final String SP_CLEAN_KEY = "sp_clean_key";

    /**
     * Set by stopCleanThread and read by the running thread and its visit callbacks between files;
     * cleared only when a new thread is started.
     */
    public boolean stopped;
    /**
     * True from thread start until run returns; refresh reads it under LOCK so that a second
     * thread is not started while one is active.
     */
    public boolean cleaning;
    public static final Object LOCK = new Object();

    public Thread cleanThread;
    /**
     * Holds a duration after updateCleanInterval, but updateCleanTime overwrites it with an
     * absolute due timestamp.
     */
    public long cleanIntervalMillis;

    private boolean isCleaning() {
        return cleaning;
    }

    //有没有定时删除
    private boolean needsClean() {
        // A missing or empty value parses as 0, which is always in the past, so the first check
        // reports a clean as due. A value that fails Long parsing removes the key and reports not
        // due for this call.
        try {
            String days = AppPreferences.getRawString(SP_CLEAN_KEY);
            long t = 0;
            if (days != null && !"".equals(days)) {
                t = Long.valueOf(days);
            }

            if (t < System.currentTimeMillis()) {
                return true;
            }
        } catch (Exception e) {
            AppPreferences.removeConfigValue(SP_CLEAN_KEY);
        }

        return false;
    }

    private void updateCleanTime() {
        long configrue = cleanIntervalMillis;
        // Bounds the interval to the same 2–7 days again before turning it into the absolute
        // next-due time that is persisted.
        if (configrue < MIN_CACHE_DAYS * ONE_DAY_MILLIS) {  //最小两天
            configrue = MIN_CACHE_DAYS * ONE_DAY_MILLIS;
        } else if (configrue > MAX_CACHE_DAYS * ONE_DAY_MILLIS) {  //最大七天
            configrue = MAX_CACHE_DAYS * ONE_DAY_MILLIS;
        }

        cleanIntervalMillis = System.currentTimeMillis() + configrue;
        AppPreferences.setStringPreference(SP_CLEAN_KEY, String.valueOf(cleanIntervalMillis));
    }

    private void startCleanThread() {
        // Stopping first sets stopped and interrupts and detaches any previous thread, and stopped
        // is then cleared for the new one. When called from refresh, LOCK is re-entered, which
        // Java monitors allow.
        stopCleanThread();

        synchronized (LOCK) {
            stopped = false;
            cleaning = true;
            cleanThread = new CleanThread();
            cleanThread.setName(THREAD_NAME);
            cleanThread.start();
        }
    }

    private void stopCleanThread() {
        synchronized (LOCK) {
            stopped = true;
            if (cleanThread != null) {
                // The traversal sees stopped on its next file; dropping the reference makes the
                // next start create a fresh thread.
                cleanThread.interrupt();
                cleanThread = null;
            }
        }
    }

    public static volatile CacheCleanService instance;

    /**
     * Double-checked lazy singleton; the volatile field publishes the fully constructed instance
     * to other threads.
     */
    public static CacheCleanService getInstance() {
        if (instance == null) {
            synchronized (CacheCleanService.class) {
                if (instance == null) {
                    instance = new CacheCleanService();
                }
            }
        }
        return instance;
    }

    /**
     * 停止服务
     */
    public void stop() {
        stopCleanThread();
    }

    /**
     * 到了清理时间且没有在清理时启动清理线程，否则停止清理
     */
    public void refresh() {
        // When not due, any running thread is stopped, so a refresh after the schedule has moved
        // forward ends work in progress.
        if (needsClean()) {
            synchronized (LOCK) {
                if (!isCleaning()) {
                    startCleanThread();
                }
            }
        } else {
            stopCleanThread();
        }
    }

    public class CleanThread extends Thread {

        /**
         * Cutoff of now minus the interval; with a 6-day interval, a file last modified more than
         * 6 days ago is deleted.
         */
        public long nextCheckTime; // 早于此时间修改的文件会被删除
        public int deletedCount;
        public int retriesLeft;
        public FileCleanStrategy oldFileFilter = new FileCleanStrategy(
                200, 300) {
            @Override
            public void onVisit(ResourceLoader w, File file) {
                // Once a stop is requested, the traversal is cancelled and this file is left
                // alone.
                if (CacheCleanService.this.stopped) {
                    w.cancel();
                    return;
                }

                if (file.lastModified() < nextCheckTime) {
                    deletedCount = file.delete() ? deletedCount + 1
                            : deletedCount;
                }
            }
        };

        /**
         * 一经调用，立即删除
         */
        public FileCleanStrategy tempFileFilter = new FileCleanStrategy(
                200, 300) {
            @Override
            public void onVisit(ResourceLoader w, File file) {
                // Unlike oldFileFilter, the visited file is still deleted after cancel, and
                // nothing is counted.
                if (CacheCleanService.this.stopped) {
                    w.cancel();
                }
                file.delete();
            }
        };

        private boolean hasRetriesLeft() {
            // Post-decrement: run sets retriesLeft to 1, so this is true once and then false, and
            // the loop makes a single attempt.
            return retriesLeft-- > 0;
        }

        private void updateCleanInterval() {
            long mAvailable = ApkFileUtils.getAvailableSpace();
            // Example: 3,221,225,472 bytes free / 536,870,912 = 6 days. Under 1 GB gives 0 or 1,
            // raised to 2; 4 GB or more gives 8 or more, capped at 7.
            long days = mAvailable / HALF_GB;

            if (days > MAX_CACHE_DAYS) {
                days = MAX_CACHE_DAYS;
            } else if (days < MIN_CACHE_DAYS) {
                days = MIN_CACHE_DAYS;
            }

            cleanIntervalMillis = days * ONE_DAY_MILLIS;
            nextCheckTime = System.currentTimeMillis() - cleanIntervalMillis;
        }

        private void doClean() throws IOException {
            // Must come first, because it sets the nextCheckTime that oldFileFilter reads during
            // cleanWebviewCache.
            updateCleanInterval();

            DLPluginManager.getInstance().cleanPluginApk();
            cleanWebviewCache();
            cleanTempDir();
            cleanDelFiles();
        }

        private void cleanDelFiles() {
            File path = new File(StorageUtils.getCachePath());
            // listFiles returns null when the path is not a readable directory; the null check
            // below covers that.
            File[] delFiles = path.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return filename.contains("_del");
                }
            });
            if (delFiles != null) {
                for (File f : delFiles) {
                    FileUtils2.delete(f, true);
                }
            }
        }

        private void cleanWebviewCache() throws IOException {
            File file = CacheFileUtil.getCacheDir();
            ResourceLoader<File, File> traverser = new FileTraverser();
            // When hasLowFreeSpace is true, every file under the cache directory is removed
            // regardless of age; otherwise only files older than nextCheckTime are removed.
            if (MobileUtil.hasLowFreeSpace()) {
                traverser.load(file, true, tempFileFilter);
            } else {
                traverser.load(file, true, oldFileFilter);
            }
        }

        private void cleanTempDir() throws IOException {
            File file = new File(StoragePaths.detailDir);
            FileTraverser traverser = new FileTraverser();
            traverser.load(file, true, tempFileFilter);
        }

        @Override
        public void run() {
            // Background priority keeps the file deletion from competing with foreground threads
            // for CPU.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            cleaning = true;
            final long startTime = System.currentTimeMillis();
            deletedCount = 0;
            retriesLeft = 1;
            // Any Throwable from doClean is swallowed. With only one attempt allowed the loop then
            // ends without updateCleanTime, so the next refresh still finds the clean due.
            while (hasRetriesLeft() && !stopped) {
                try {
                    doClean();
                    // A stop during the sweep skips updateCleanTime; continue re-tests the loop
                    // condition, which now fails, so the schedule stays due.
                    if (stopped)
                        continue;
                    updateCleanTime();
                    break;
                } catch (Throwable e) {
                }
            }

            final long endTime = System.currentTimeMillis();
            final int count = deletedCount;

            // Reached on every exit from the loop, so a later refresh can start a new thread.
            cleaning = false;
        }
    }
}
