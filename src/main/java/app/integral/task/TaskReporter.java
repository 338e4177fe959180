/*
 * Tracks one video watch session against the shared TipManager registry, with state moving from -1
 * (none) to 0 (started) to 1 (ended). reportStart reads the current item and player from the
 * VideoPageLogic and skips live items. It then registers a task keyed by the player's hash and the
 * video vid, with a callback that reports watch progress from the VideoPlayController. reportEnd
 * pauses that tracker through TipManager, and reportStart calls it first when a session is still
 * open, so each reporter has at most one open session.
 */
package app.integral.task;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;

import app.player.bridge.VideoPlayController;
import app.player.detail.anim.ChannelAutoPlayHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoPageLogic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class TaskReporter {
    public String videoVid;
    public Item item;
    public int taskId;
    public VideoPlayController reportProvider;
    public PlayerViewProxy player;
    /**
     * Values follow TaskState; -1 means no task has been registered yet.
     */
    public int state = -1;
    public VideoPageLogic dataSource;

    /**
     * Acts only on a started session, so repeated calls or calls before reportStart do nothing.
     * The tracker is looked up by the taskId and vid stored at start.
     */
    public void reportEnd() {
        if (this.state == 0) {
            TipManager.getInstance().removeTipEntry(this.taskId, this.videoVid);
            this.state = 1;
        }
    }

    public TaskReporter(@NonNull VideoPageLogic videoPageLogic, @NonNull VideoPlayController videoPlayController) {
        this.dataSource = videoPageLogic;
        this.reportProvider = videoPlayController;
    }

    private boolean isReportable() {
        boolean reportable;
        Item item = this.item;
        // A null item or either kind of live item makes the session unreportable.
        if (item != null && !item.isNormalLive() && !this.item.isRoseLive()) {
            reportable = true;
        } else {
            reportable = false;
        }
        return reportable;
    }

    private int playerHash() {
        int hash;
        PlayerViewProxy playerViewProxy = this.player;
        if (playerViewProxy != null) {
            hash = playerViewProxy.hashCode();
        } else {
            hash = 0;
        }
        return hash;
    }

    public void reportStart() {
        if (this.state == 0) {
            this.reportEnd();
        }
        // Any open session is closed above before these fields are overwritten; otherwise the old
        // tracker could no longer be found by its taskId and vid.
        this.item = this.dataSource.getCurrentItem();
        if (!this.isReportable()) {
            // An unreportable item leaves state unchanged here, so after a closed session it stays
            // 1.
            return;
        }
        this.player = this.dataSource.getPlayLogic();
        this.videoVid = this.item.getVideoVid();
        // The player's hash serves as the TipManager group id; with no player it is 0.
        this.taskId = this.playerHash();
        PlayerViewProxy playerViewProxy = this.player;
        // Passed in the slot that putTask names fullscreen.
        boolean autoPlay = playerViewProxy != null && playerViewProxy instanceof ChannelAutoPlayHelper;
        if (TipManager.getInstance().putTask(this.taskId, this.videoVid, this.item.getId(), this.item.getArticletype(), null, autoPlay, new TaskTracker.ParamsProvider(){

            @Override
            public void onStateChanged(int newState) {
                if (newState == 0) {
                    // The vid is read from the field at call time, so after a later reportStart
                    // this removes the newer vid.
                    TipManager.getInstance().removeEntryExceptSticky(TaskReporter.getVideoVid(TaskReporter.this));
                }
            }

            @Override
            public HashMap<String, Object> getParams() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                if (TaskReporter.getReportProvider(TaskReporter.this) != null) {
                    long position = TaskReporter.getReportProvider(TaskReporter.this).getCurrentPosition();
                    long duration = TaskReporter.getReportProvider(TaskReporter.this).getDuration();
                    if (duration != 0L) {
                        // Example: position 30000 and duration 120000 give ceil(25.0) = 25, and
                        // position 30001 gives 26. A zero duration leaves the map empty.
                        params.put("read_percent", (int)Math.ceil((double)(position * 100L) / duration));
                    }
                }
                return params;
            }
        })) {
            // State becomes 0 only when TipManager produced a tracker; otherwise reportEnd will do
            // nothing.
            this.state = 0;
        }
    }

    public static VideoPlayController getReportProvider(TaskReporter taskReporter) {
        return taskReporter.reportProvider;
    }

    public static String getVideoVid(TaskReporter taskReporter) {
        return taskReporter.videoVid;
    }

    @Retention(value=RetentionPolicy.SOURCE)
    public static @interface TaskState {
        public static final int STATE_ENDED = 1;
        public static final int STATE_NONE = -1;
        public static final int STATE_STARTED = 0;
    }

}
