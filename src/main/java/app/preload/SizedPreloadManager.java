/*
 * Variant of PreloadManager whose tasks start after a delay taken from the video's recorded watch
 * time. On restart, that watch time also becomes the task's expireTime.
 */
package app.preload;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;

import app.videoutil.VideoDetailUtils;
import app.welmemex.WatchRecordUtils;

public class SizedPreloadManager extends PreloadManager {

    public SizedPreloadManager(String tag, int cacheLimit) {
        super(tag, cacheLimit);
    }

    @Override
    public PreloadTask createTask(@NonNull Item item) {
        // The watch time for the item's vid is passed as the delay.
        long time = WatchRecordUtils.getWatchTime(VideoDetailUtils.getVid3(item));
        return PreloadManager2.getInstance().startPreloadWithDelay(item, time);
    }

    @Override
    public void startTask(PreloadTask task) {
        task.expireTime = WatchRecordUtils.getWatchTime(task.vid);
        super.startTask(task);
    }
}
