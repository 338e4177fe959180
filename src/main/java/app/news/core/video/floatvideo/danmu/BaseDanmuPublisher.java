/*
 * Base for danmu sources that buffer entries in a priority queue and hand them one at a time to a
 * listener from a timer task that subclasses schedule. It remembers the enabled flag and whether
 * it was ever set, so a listener attached later still gets the current state. Clearing cancels the
 * scheduled task and empties the queue. The null task key it leaves lets startTimer schedule
 * again.
 */
package app.news.core.video.floatvideo.danmu;

import app.download.config.TaskScheduler;
import app.tab.model.video.VideoEntry;

import app.news.core.video.floatvideo.player.DanmuSource;
import app.news.core.video.floatvideo.player.PlayerProxy;

import java.util.concurrent.PriorityBlockingQueue;

public abstract class BaseDanmuPublisher implements DanmuSource {
    public PriorityBlockingQueue<VideoEntry> pendingQueue = new PriorityBlockingQueue<>();

    public boolean enabled = true;
    public boolean enabledSet = false;

    public interface DanmuListener {
        void onDanmuReady(VideoEntry danmu);

        void onEnabledChanged(boolean enabled);
    }

    public DanmuListener listener;
    public String taskKey;

    public void setListener(DanmuListener listener) {
        this.listener = listener;

        // The state is replayed only after setEnabled has run at least once; before that, a new
        // listener hears nothing.
        if (enabledSet) {
            this.listener.onEnabledChanged(enabled);
        }
    }

    public void reset() {
        clearPending();
    }

    public void clearPending() {
        TaskScheduler.getInstance().cancelTask(taskKey);
        // Subclasses schedule a task only while the key is null, so dropping it here allows a
        // later start.
        taskKey = null;
        pendingQueue.clear();
    }


    public VideoEntry createDanmu(String content) {
        VideoEntry danmu = new VideoEntry();
        danmu.valid = true;
        danmu.desc = content;
        danmu.sortTime = System.currentTimeMillis() + 1000;
        danmu.videoId = -1;
        return danmu;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.enabledSet = true;
        // Disabling also stops the timer and drops queued entries. Re-enabling does not restart
        // the timer.
        if (!this.enabled) {
            clearPending();
        }

        if (listener != null) {
            listener.onEnabledChanged(enabled);
        }
    }

    @Override
    public void publish(String content) {
        // Entries built here go straight to the listener and never enter the queue.
        VideoEntry danmu = createDanmu(content);

        if (listener != null) {
            listener.onDanmuReady(danmu);
        }
    }

    @Override
    public void bindPlayer(PlayerProxy a) {

    }

    public abstract void startTimer(int interval);

    public abstract long getCurrentTime();

    public void stop() {
        reset();
    }

    public void start(int interval) {
        startTimer(interval);
    }

    public void setCallback(DanmuListener listener) {
        setListener(listener);
    }

    /** Queues danmu fetched from the server for the timer to publish. */
    public void addPending(java.util.ArrayList<VideoEntry> danmuList) {
        enqueueDanmu(danmuList);
    }
}
