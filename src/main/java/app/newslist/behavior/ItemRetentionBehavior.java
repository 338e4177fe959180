/*
 * Measures how long one item stays fully visible and reports it as a custom stat event. Timing
 * starts in onFullIdleInScreen, or in onListHeaderHeightChange when the header collapses to 0
 * while the list is showing. It stops when the holder detaches or the list hides; the elapsed
 * whole seconds are reported and currentRecord is cleared. Repeated starts for an item with the
 * same id keep the first start time.
 */
package app.newslist.behavior;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.Nullable;

import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.holder.ItemViewHolder;
import app.list.item.ReportParams;
import app.util.AppLog;
import app.util.BossStat;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.Arrays;

public class ItemRetentionBehavior extends ListListenerAdapter {

    /**
     * Tag for debug logs, which are written only when the debug flag check passes.
     */
    public static final String logTag = "ListItemRetentionTimeBehavior";
    public ItemViewHolder holder;

    /**
     * 当前正在计时的 {@link RetentionRecord}
     */
    public RetentionRecord currentRecord;

    public ItemRetentionBehavior(ItemViewHolder holder) {
        this.holder = holder;
    }

    /**
     * A null item, as when the holder has no data, starts nothing. A start for an item with a
     * different id replaces the open record without reporting it.
     */
    private void startRecord(Item item, String channel) {
        if (item == null) {
            return;
        }
        if (this.currentRecord != null
            && StringUtils.isEqual(Item.safeGetId(item), Item.safeGetId(this.currentRecord.item))) {
            // no need new same record，ignore and return
            return;
        }
        log("[%s] 全部可见：%s", channel, Item.getSimpleDebugStr(item));
        this.currentRecord = new RetentionRecord();
        this.currentRecord.item = item;
        this.currentRecord.channel = channel;
        this.currentRecord.startTime = System.currentTimeMillis();
    }

    @Nullable
    private Item getCurrentItem() {
        // The data holder can be null, for example before the holder is bound; null is returned
        // instead of dereferencing it.
        if (this.holder.getDataHolder() == null) {
            return null;
        }
        return this.holder.getDataHolder().getItem();
    }

    private void reportAndReset() {
        if (this.currentRecord != null) {
            // Integer division truncates: 1999 ms gives 1 second, while 999 ms gives 0, so nothing
            // is reported but the record is still cleared.
            long retentionTime = (System.currentTimeMillis() - this.currentRecord.startTime) / 1000;
            if (retentionTime > 0) {
                PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                prop.putAllNonEmpty(ReportParams.getFullReportParams(this.currentRecord.item));
                prop.put("retentionTime", retentionTime);
                // Coarse bucket of the same duration: 37 seconds gives 3.
                prop.put("retentionTimeBy10", retentionTime / 10);
                prop.put("channel", this.currentRecord.channel);
                log("[%s] 上报文章阅读时长：%d，%s", this.currentRecord.channel, retentionTime, Item.getSimpleDebugStr(this.currentRecord.item));
                BossStat.trackCustomEvent(getContext(), "boss_cell_retention_time", prop);
            }
            // Cleared even when nothing was reported, so the next start opens a fresh record.
            this.currentRecord = null;
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        reportAndReset();
    }

    @Override
    public void onFullIdleInScreen(RecyclerView.ViewHolder holder, String channel, int topEdge, int bottomEdge, int top, int bottom) {
        super.onFullIdleInScreen(holder, channel, topEdge, bottomEdge, top, bottom);
        startRecord(getCurrentItem(), channel);
    }

    @Override
    public void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int currentHeight) {
        super.onListHeaderHeightChange(recyclerView, channel, currentHeight);

        if (currentHeight != 0) {
            // 列表顶部有内容且可见时，暂不统计
            return;
        }

        // Timing starts here only if the adapter is a ListDataAdapter whose operator handler
        // exists and says the list is showing; otherwise a collapsed header starts nothing.
        if (recyclerView.getAdapter() instanceof ListDataAdapter) {
            OperatorHandler handler = ((ListDataAdapter) recyclerView.getAdapter()).getOperatorHandler();
            if (handler != null && handler.isListShowing()) {
                startRecord(getCurrentItem(), channel);
            }
        }
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channel) {
        super.onListHide(recyclerView, channel);
        reportAndReset();
    }

    private void log(String format, Object... args) {
        if (DeviceConfig.isDebugAndMobileFlag()) {
            AppLog.logFormat(logTag, format, args);
        }
    }

    private Context getContext() {
        return this.holder.getContext();
    }

    /**
     * 记录单个 {@link Item} 可见的起始时间
     */
    public static class RetentionRecord {
        /**
         * equals holds only for a non-null item equal to the other record's item and an equal
         * channel, so two distinct records with null items never match; hashCode uses the same two
         * fields.
         */
        public Item item;
        public String channel;
        public long startTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || RetentionRecord.class != o.getClass()) return false;
            RetentionRecord that = (RetentionRecord) o;
            return this.item != null && this.item.equals(that.item) && StringUtils.isEqual(this.channel, that.channel);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{this.item, this.channel});
        }
    }
}
