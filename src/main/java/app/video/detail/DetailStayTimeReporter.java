/*
 * Measures how long a detail page stays open. startTiming starts a named timer in the shared
 * TimerPool, and reportStayTime stops that same timer and builds a StayTimeEvent from its begin
 * and duration values. Both calls derive the timer key from the context's hash code plus the item
 * id, so they must use the same context instance and item, in that order. If the pool returns no
 * holder, no event is built and the optional callback is not called.
 */
package app.video.detail;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.report.staytime.TimerPool;

import app.list.item.ReportParams;
import app.valtalio.stay.StayTimeReporter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.functions.Action1;

import java.util.HashMap;
import java.util.Map;

public class DetailStayTimeReporter implements DetailPageConstants {

    /**
     * The key is "news_detail" followed by the context hash and the item id, e.g. hash 12345 and
     * id abc give news_detail12345abc. A null context contributes an empty hash part. A null item
     * only triggers a toast in strict debug builds.
     */
    private String buildKey(Context context, Item item) {
        if (item == null && DeviceConfig.isDebugBuild() && DeviceConfig.isStrictDebugMode()) {
            TipsToast2.getInstance().showTips("底层页时长缺少item，请检查是否需要？");
        }
        return NEWS_DETAIL + (context != null ? context.hashCode() : "") + Item.safeGetId(item);
    }

    /**
     * 开始计时
     *
     * @param context 上下文对象
     * @param item    应带有articleType
     */
    public void startTiming(@NonNull Context context, @NonNull Item item) {
        // This is a debug-only warning when the article type is empty; timing starts regardless.
        if (DeviceConfig.isDebugBuild() && StringUtils.isEmpty((CharSequence) Item.safeGetArticleType(item))) {
            TipsToast2.getInstance().showTips("底层页时长，缺少articleType");
        }
        TimerPool.getInstance().start(buildKey(context, item));
    }

    public void reportStayTime(@NonNull Context context, @NonNull Item item, @NonNull final String chlid, final String from, final String pageType) {
        reportStayTime(context, item, chlid, from, pageType, null);
    }

    public void reportStayTime(
            @NonNull Context context,
            @NonNull Item item,
            @NonNull final String chlid,
            final String from,
            final String pageType,
            @Nullable Action1<TimerPool.TimeHolder> callback) {
        // stopAndGet must see exactly the key startTiming used, so a different context instance or
        // item id misses the running timer.
        final TimerPool.TimeHolder timeHolder = TimerPool.getInstance().stopAndGet(buildKey(context, item));
        if (timeHolder != null) {
            StayTimeEvent event = new StayTimeEvent(item, chlid, from, pageType);
            event.setAllTimes(timeHolder.begin, timeHolder.beginBoot, timeHolder.duration, timeHolder.durationBoot);
            if (callback != null) {
                callback.call(timeHolder);
            }
        }
    }

    public class StayTimeEvent extends StayTimeReporter {
        public final Map<String, String> params;

        /**
         * Item report parameters are copied first, so pageType, chlid and from overwrite any
         * same-named entries they contain.
         */
        public StayTimeEvent(Item item, final String chlid, final String from, final String pageType) {
            this.params = new HashMap<>();
            this.params.putAll(ReportParams.getFullReportParams(item));
            this.params.put("pageType", pageType);
            this.params.put("chlid", chlid);
            this.params.put("from", from);
        }

        @Override
        public Map<String, String> getExtraParams() {
            return params;
        }

        @Override
        public String getTypeName() {
            return "底层页时长";
        }

        @Override
        public String getTypeCode() {
            return "1";
        }
    }
}
