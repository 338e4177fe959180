/*
 * Releases danmu in step with video playback. Queued entries carry a time in seconds, and each
 * timer tick compares it with the bound player's position in milliseconds. The head of the queue
 * is released once it is due. Late entries are sent only if marked valid; otherwise they are
 * dropped and the next one is checked. At most one entry reaches the listener per tick, and the
 * player reference is only read or written under the instance lock.
 */
package app.news.core.video.floatvideo.danmu;

import app.tab.model.video.VideoEntry;
import app.download.config.TaskScheduler;
import app.player.tips.VideoReportHelper;
import app.video.livepage.CommentUserHelper;

import app.news.core.video.floatvideo.player.PlayerProxy;

import java.util.ArrayList;

public class PlaybackDanmuPublisher extends BaseDanmuPublisher {
    public PlayerProxy player;

    @Override
    public void bindPlayer(PlayerProxy a) {
        synchronized (this) {
            player = a;
        }
    }

    @Override
    public void onDanmuListChanged(ArrayList<VideoEntry> list) {
    }

    @Override
    public void enqueueDanmu(ArrayList<VideoEntry> danmuList) {
        String a = "";
        for (VideoEntry entry : danmuList) {
            // Entries already queued, compared by equality, are skipped, so a repeated batch does
            // not duplicate them.
            if (!pendingQueue.contains(entry)) {
                a += "(" + entry.desc + " - " + entry.videoId + ") , ";
                pendingQueue.offer(entry);
            }
        }

        VideoReportHelper.logException("wiz_danmu", "OnDanmuDataChanged: " + danmuList.size() + " | " + a, null);
    }

    @Override
    public long getCurrentTime() {
        synchronized (this) {
            // With no player bound this returns 0, so only entries with sortTime 0 or less become
            // due.
            return player != null ? player.getCurrentPosition() : 0;
        }
    }

    @Override
    public VideoEntry createDanmu(String content) {
        VideoEntry danmu = super.createDanmu(content);
        danmu.title = CommentUserHelper.getHeadUrl();
        danmu.cover = CommentUserHelper.getUserName();
        return danmu;
    }

    @Override
    public void startTimer(int interval) {
        if (taskKey == null) {
            taskKey = TaskScheduler.getInstance().scheduleTask(new Runnable() {
                @Override
                public void run() {
                    long position = getCurrentTime();

                    long delay = 0;
                    VideoEntry danmu = null;
                    while (!pendingQueue.isEmpty()) {
                        danmu = pendingQueue.peek();
                        if (danmu != null) {
                            // Position 12500 and sortTime 10 give 2500, so the entry is sent.
                            // Position 12500 and sortTime 5 give 7500, which drops the entry
                            // unless it is valid.
                            delay = position - (danmu.sortTime * 1000);
                        }

                        // not due yet
                        if (delay < 0) {
                            // The head stays queued and is checked again on the next tick.
                            return;
                        }

                        pendingQueue.poll();

                        // skip entries more than 5s behind the playback position unless valid
                        if (delay > 5000 && (danmu == null || !danmu.valid)) {
                            danmu = null;
                            continue;
                        }
                        break;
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

    @Override
    public void reset() {
        super.reset();

        synchronized (this) {
            player = null;
        }
    }

    /**
     * Empties the whole queue; curTime is not used.
     */
    public void clearExpired(long curTime) {
        pendingQueue.clear();
    }
}
