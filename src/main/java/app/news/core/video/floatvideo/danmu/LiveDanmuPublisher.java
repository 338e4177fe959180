/*
 * Publishes live-room danmu. Each new batch is stamped with its arrival time and queued, and a
 * timer task sends at most one entry per tick to the listener. Entries still queued when a newer
 * batch arrives move onto a history stack, which the timer drains newest first once the queue is
 * empty. The history is dropped as soon as a popped entry is older than 50 seconds.
 */
package app.news.core.video.floatvideo.danmu;

import app.tab.model.video.VideoEntry;
import app.download.config.TaskScheduler;
import app.player.tips.VideoReportHelper;
import app.video.livepage.CommentUserHelper;

import java.util.ArrayList;
import java.util.Stack;

public class LiveDanmuPublisher extends BaseDanmuPublisher {
    public String tag = "DanmuLiveDataPublisher";

    // entries replaced by a newer batch, replayed when the queue runs empty
    public Stack<VideoEntry> historyStack = new Stack<>();

    @Override
    public VideoEntry createDanmu(String content) {
        VideoEntry danmu = super.createDanmu(content);
        danmu.title = CommentUserHelper.getHeadUrl();
        danmu.cover = CommentUserHelper.getUserName();

        // Locally created entries carry sortTime 0 instead of the base class's future stamp.
        danmu.sortTime = 0;
        return danmu;
    }



    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void onDanmuListChanged(ArrayList<VideoEntry> list) {
        if (pendingQueue.size() > 0) {
            // Unsent entries are kept for replay instead of being lost when a newer batch arrives.
            historyStack.addAll(pendingQueue);
            pendingQueue.clear();
        }

        long currentTime = System.currentTimeMillis();

        String a = "";
        for (VideoEntry entry : list) {
            if (entry != null) {
                entry.sortTime = currentTime;
                // The queue was just emptied, so this check, based on entry equality, only stops
                // an entry repeated within the same batch from being offered twice.
                if (!pendingQueue.contains(entry)) {
                    pendingQueue.offer(entry);
                    a += "(" + entry.desc + " - " + entry.videoId + ") , ";
                }
            }
        }
    }

    @Override
    public void startTimer(int interval) {
        // A held key means a task is already scheduled, so repeated starts do not add a second
        // one.
        if (taskKey == null) {
            taskKey = TaskScheduler.getInstance().scheduleTask(new Runnable() {
                @Override
                public void run() {
                    VideoEntry danmu = null;
                    if (pendingQueue != null && pendingQueue.size() > 0) {
                        danmu = pendingQueue.poll();
                    } else if (historyStack.size() > 0) {
                        danmu = historyStack.pop();

                        long a = 0;
                        if (danmu != null) {
                            a = System.currentTimeMillis() - danmu.sortTime;
                        }

                        // history older than 50s is discarded
                        if (a < 0 || a > 50 * 1000) {
                            historyStack.clear();
                            danmu = null;
                        }

                    }

                    if (danmu != null) {
                        VideoReportHelper.logException("wiz_danmu", "peeded danmu: " + danmu.desc + " | " +pendingQueue.size(), null);

                        if (listener != null) {
                            listener.onDanmuReady(danmu);
                        }
                    }
                }
            }, 0, interval);
        }
    }

    /**
     * Live entries arrive only through onDanmuListChanged; batches passed to addPending are
     * ignored here.
     */
    @Override
    public void enqueueDanmu(ArrayList<VideoEntry> danmuList) {
    }

}
