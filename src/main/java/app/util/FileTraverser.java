/*
 * Walks a file tree depth-first and reports each entry it reaches to an ItemCallback, children
 * before their parent directory. While a path's children are listed and visited, the read lock
 * that FileUtils2 gives for its absolute name is held; the callback then runs under the write lock
 * of the same ReadWriteLock. Callbacks can throttle the walk through sleepFor, which resets the
 * clock behind the reported load time, and cancel, being volatile, can stop the walk from another
 * thread at the next entry.
 */
package app.util;

import android.os.Looper;

import app.download.config.FileUtils2;

import java.io.File;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * 文件遍历,递归遍历
 */
public class FileTraverser implements ResourceLoader<File, File> {

    /**
     * 记录最后让出cpu的时间
     */
    public long lastYieldTime = System.currentTimeMillis();

    public volatile boolean cancelled = false;

    /**
     * 遍历深度
     */
    public int depth;

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void load(File path, boolean deep, ItemCallback<File> callback) {
        if (path == null || callback == null) {
            throw new NullPointerException(" file or strategy can not be null");
        }
        // The read lock stays held through the recursive visits of all children; the finally
        // releases it even when the loop returns early on cancellation or depth.
        ReadWriteLock lock = FileUtils2.getFileLock(path.getAbsolutePath());
        try {
            lock.readLock().lock();
            if (deep && path.isDirectory()) {
                File[] files = path.listFiles();
                if (files != null) {
                    // Hidden entries are skipped. Cancellation, or depth beyond 50, returns at
                    // once. The remaining siblings and this directory's own callback are then
                    // skipped.
                    for (File file : files) {
                        if (file == null) {
                            continue;
                        }
                        if (file.getName() == null || file.getName().startsWith(".")) {
                            continue;
                        }
                        // 如果被取消就返回,或者遍历的深度超过最大的限制
                        if (cancelled || depth > 50) {
                            return;
                        }
                        depth++;
                        load(file, true, callback);
                        depth--;
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        try {
            lock.writeLock().lock();
            // The load time passed on is the time since lastYieldTime, which only sleepFor resets;
            // for example 150 ms against a threshold of 100 makes FileCleanStrategy sleep before
            // visiting.
            callback.onItemChanged(this, path, System.currentTimeMillis() - lastYieldTime);
        } finally {
            lock.writeLock().unlock();
        }

    }

    @Override
    public void sleepFor(long time) {
        // On the main thread it returns without sleeping and without resetting lastYieldTime, so
        // load times reported there keep growing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            // An interrupt ends the sleep early, and the thread's interrupt flag is restored.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();

        } finally {
            lastYieldTime = System.currentTimeMillis();
        }
    }
}
