/*
 * Holds one video preload's identity, player request data and watch-based expiry, and forwards
 * lifecycle events to one optional TaskListener. Each notify method does nothing when no listener
 * is set. PreloadManager acts as the listener: it drops the task from its map on stop or remove
 * and fetches covers on report.
 */
package app.preload;

import com.tencent.news.model.pojo.Item;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import androidx.annotation.NonNull;

import java.util.List;

public class PreloadTask {
    public int playId = 0;

    /**
     * Key under which PreloadManager stores and removes this task.
     */
    public String vid;
    public TVKUserInfo userInfo;
    public TVKPlayerVideoInfo videoInfo;

    /**
     * SizedPreloadManager.startTask sets this from the video's watch time before a restart.
     */
    public long expireTime;

    public Item item;

    /**
     * Compared with PreloadUtil.getPreloadKey(item) to decide whether a reused task is restarted.
     */
    public String vidKey;

    public TaskListener listener;

    @Override
    public String toString() {

        String result = "playId: " + playId;
        result += "; video: " + vid + " " + vidKey;
        result += "; ";

        return result;
    }

    /**
     * 设置task listener;
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Called when stop preload
     */
    public void notifyStop() {
        if (listener != null) {
            listener.onTaskStop(this);
        }
    }

    /**
     * Called when remove task
     */
    public void notifyRemove() {
        if (listener != null) {
            listener.onTaskRemove(this);
        }
    }

    public void notifyReport(List<String> imgUrls) {
        if (listener != null) {
            listener.onTaskReport(this, imgUrls);
        }
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onTaskStart(this);
        }
    }

    public static interface TaskListener {
        /**
         * called when {@code PreloadTask} start
         */
        void onTaskStart(@NonNull PreloadTask task);

        /**
         * called when {@code PreloadTask} report
         */
        void onTaskReport(@NonNull PreloadTask task, List<String> imgUrls);

        /**
         * called when {@code PreloadTask} stopped
         */
        void onTaskStop(@NonNull PreloadTask task);

        /**
         * called when {@code PreloadTask} removed
         */
        void onTaskRemove(@NonNull PreloadTask task);

    }
}
