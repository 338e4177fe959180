/*
 * Tracks how long the comment list under an article stays visible and reports that time and a
 * visit event for the bound article. bindItem has to come first: without an item the timer and
 * report methods return at once. Two flags, visible and foreground, decide in updateTimer whether
 * the article's timer in the shared TimerPool is started, resumed or paused; setVisible,
 * pauseTimer and resumeTimer change them and then call it. reportStayDuration stops that timer and
 * sends its rounded duration.
 */
package comment.detail;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.news.request.UrlParamHelper;
import app.report2.CommentStayReporter;

public class BottomCommentBossReporter {

    public static final String TAG = "BottomCommentBossUtils";
    public String channel;
    public String articleType;
    public boolean foreground = true;
    public boolean visible;
    public Item item;


    private String getStayDurationKey() {
        if (item == null) {
            return "";
        }
        // One timer per article, keyed by the item's uid and comment id.
        return "bottom_comment_page_stay_duration_" + item.getUid() + "_" + item.getCommentid();
    }

    private void updateTimer() {
        if (item == null) {
            return;
        }
        String key = getStayDurationKey();
        // Visible and in the foreground: resume the timer, or start one if none exists. Visible in
        // the background: pause an existing timer. Not visible: pause only while in the
        // foreground.
        if (visible) {
            if (TimerPool.getInstance().hasHolder(key)) {
                if (foreground) {
                    TimerPool.getInstance().resume(key);
                } else {
                    TimerPool.getInstance().pause(key);
                }
            } else if (foreground) {
                TimerPool.getInstance().start(key);
            }

        } else {
            if (foreground) {
                TimerPool.getInstance().pause(key);
            }
        }
    }

    public void bindItem(Item item, String channel) {
        this.item = item;
        this.channel = channel;
        // item must not be null here, since articletype is read from it directly.
        articleType = item.articletype;
    }

    public void reportVisit() {
        if (visible && item != null) {
            try {
                PropertiesSafeWrapper props = new PropertiesSafeWrapper();
                props.put("articleId", item.getId());
                props.put("commentId", item.getCommentid());
                props.put("articleType", articleType);
                UrlParamHelper.putCommentBucketId(props);
                CommonParams.reportEventForced(
                    Application.getInstance(), "bottom_comment_page_visit", props);
            } catch (Exception e) {
                UploadLog
                    .logWarning("ReplyContentListActivity", "error", e);
            }
        }
    }


    public void pauseTimer() {
        foreground = false;
        updateTimer();
    }

    public void resumeTimer() {
        foreground = true;
        updateTimer();
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
        // A visit is reported only when the new value is true; the running stay time is then
        // stopped and sent before updateTimer applies the new flag.
        reportVisit();
        reportStayDuration();
        updateTimer();
    }

    public void reportStayDuration() {
        if (item == null) {
            return;
        }
        try {
            String key = getStayDurationKey();
            TimerPool.TimeHolder timeHolder = TimerPool.getInstance().stopAndGet(key);
            if (timeHolder != null) {
                // The duration is divided by 1000 and rounded, e.g. 2600 gives 3 and 1400 gives 1.
                long stay = Math.round(timeHolder.duration / 1000f);
                CommentStayReporter.reportBottomStay(item, channel, stay);
            }
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "bossStayDuration error", e);
        }
    }

}
