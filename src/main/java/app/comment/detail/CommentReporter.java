/*
 * Times how long a comment view stays open and reports that time. Timers live in the shared
 * TimerPool under a key built from the context, the item, the channel and this reporter's tag.
 * Start and stop calls must therefore pass the same context, item and channel to meet. Stopping a
 * timer through either report method hands the captured times to a new CommentStayEvent, which
 * supplies the report's type name, type code and extra parameters.
 */
package app.comment.detail;

import android.content.Context;

import app.debug.bucket.BucketDialogHelper;
import app.list.item.ReportParams;
import app.valtalio.stay.StayTimeReporter;
import app.core.lib.util.DeviceConfig;
import app.video.detail.DetailPageConstants;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.report.staytime.TimerPool;
import androidx.annotation.NonNull;
import java.util.HashMap;
import java.util.Map;
import tips.toast.TipsToast2;

public class CommentReporter implements DetailPageConstants {

    @CommentSource
    public String commentTag;

    public CommentReporter(@CommentSource String commentTag) {
        this.commentTag = commentTag;
    }

    /**
     * A missing context or uid adds an empty string. For example, a null item with context hash
     * 123, channel "news" and tag "detail" gives "comment123newsdetail". In a strict debug build a
     * null item also shows a warning toast.
     */
    private String buildCacheKey(Context context, Item item, @NonNull String channelId) {
        if (item == null && DeviceConfig.isDebugBuild() && DeviceConfig.isStrictDebugMode()) {
            TipsToast2.getInstance().showTips("评论时长缺少item，请检查是否需要？");
        }
        return "comment" + (context != null ? context.hashCode() : "") +
                (item != null && item.getUid() != null ? item.getUid() : "") +
                (channelId) +
                commentTag;
    }

    /**
     * 停止计时，上报数据
     */
    public void reportStayTime(Context context, Item item, @NonNull String channelId) {
        final String cacheKey = buildCacheKey(context, item, channelId);
        // When no holder comes back for this key, nothing is reported.
        final TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(cacheKey);
        if (holder != null) {
            // This path always sends an empty origin id; the holder's four time values go to
            // setAllTimes.
            new CommentStayEvent(item, channelId, commentTag, "")
                    .setAllTimes(holder.begin, holder.beginBoot, holder.duration, holder.durationBoot);
        }
    }

    public void cancelStayTimer(Context context, Item item, @NonNull String channelId) {
        final String cacheKey = buildCacheKey(context, item, channelId);
        // This calls start on the pool under the same key and builds no event.
        TimerPool.getInstance().start(cacheKey);
    }

    /**
     * 停止计时，上报数据（带 origId）
     */
    public void reportStayTimeWithOrigin(Context context, Item item, @NonNull String channelId, String originId) {
        final String cacheKey = buildCacheKey(context, item, channelId);
        final TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(cacheKey);
        if (holder != null) {
            new CommentStayEvent(item, channelId, commentTag, originId)
                    .setAllTimes(holder.begin, holder.beginBoot, holder.duration, holder.durationBoot);
        }
    }

    /**
     * One stay period's event, overriding StayTimeReporter's type name, type code and extra
     * parameters.
     */
    public class CommentStayEvent extends StayTimeReporter {

        /**
         * The map is a reused field, so entries from earlier getExtraParams calls persist and are
         * overwritten key by key.
         */
        public final Map<String, String> params = new HashMap<>();
        public Item item;
        public String channel;
        @CommentSource
        public String commentType;
        public String originId;

        public CommentStayEvent(@NonNull Item item,
                                @NonNull String channel,

                                @CommentSource String commentType,
                                String originId) {
            super();
            this.item = item;
            this.channel = channel;
            this.commentType = commentType;
            this.originId = originId;
        }

        @Override
        public String getTypeName() {
            return commentType + "评论时长";
        }

        @Override
        public Map<String, String> getExtraParams() {
            // The fixed keys go in first, then the item's full report params, then the bucket id.
            // A same-named key from ReportParams therefore overrides the three fixed ones, while
            // commentBucketId is always written last.
            params.put("commentType", commentType);
            params.put("chlid", channel);
            params.put("origId", originId);
            params.putAll(ReportParams.getFullReportParams(item));
            params.put("commentBucketId", BucketDialogHelper.getCommentBucketId());
            return params;
        }

        @Override
        public String getTypeCode() {
            return "7";
        }
    }
}
