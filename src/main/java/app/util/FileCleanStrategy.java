/*
 * Base for per-file visitors driven by a ResourceLoader: before each visit it compares the elapsed
 * time reported by the loader with a threshold, asks the loader to sleep for the set delay when it
 * is exceeded, then hands the file to onVisit.
 */
package app.util;

import java.io.File;

/**
 * 清理文件策略
 */
public abstract class FileCleanStrategy implements ItemCallback<File> {

    /**
     * 默认时间限制
     */
    public static long DEFAULT_THRESHOLD = 100;

    /**
     * 访问间隔，当超过会睡眠间隔一段时间
     */
    public long threshold;
    /**
     * 睡眠间隔
     */
    public long delay;

    /**
     * @param threshold 时间阈值
     * @param delay     睡眠时间
     */
    public FileCleanStrategy(long threshold, long delay) {
        // Thresholds below DEFAULT_THRESHOLD are raised to it: with the initial value, 30 becomes
        // 100 while 500 stays 500.
        if (threshold < DEFAULT_THRESHOLD) {
            this.threshold = DEFAULT_THRESHOLD;
        } else {
            this.threshold = threshold;
        }
        this.delay = delay;
    }

    @Override
    public final void onItemChanged(ResourceLoader loader, File item, long loadTime) {
        if (loadTime > threshold) {
            // 耗时长了，睡眠一会
            loader.sleepFor(delay);
        }
        onVisit(loader, item);
    }

    /**
     * 访问某个文件
     */
    public abstract void onVisit(ResourceLoader loader, File file);
}
