/*
 * Detects keys invoked too often within a sliding time window. Each onInvoke appends a timestamped
 * record, drops records older than windowMillis, and recounts all remaining records grouped by
 * StringUtil.getKey of the raw key. The first group to exceed maxCount triggers a warning log, the
 * listener, an error log and, in debug builds, a toast, and is stored as lastExceeded. Checking
 * runs only in debug builds or when RemoteValuesHelper enables it.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import app.common.log.Log2;
import app.core.lib.util.DeviceConfig;
import app.core.news.utils.StringUtil;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class InvokeCountChecker {
    public static final int DEFAULT_MAX_COUNT = 5;
    public static final String TAG = "InvokeCountCheck";
    public HashMap<String, Integer> counts = new HashMap();
    public InvokeRecord lastExceeded;
    public InvokeListener listener;
    public int maxCount;
    public LinkedList<InvokeRecord> records = new LinkedList();
    public long windowMillis;

    public interface InvokeListener {
        void onMaxCountExceeded(String str, int i);
    }

    public static class InvokeRecord {
        public String key;
        public String url;
        public long timestamp;
    }

    /**
     * A maxCount below 3 becomes 5, while windowMillis is kept as given. Example: (2, 1000) allows
     * up to five calls per key group per second.
     */
    public InvokeCountChecker(int maxCount, long windowMillis) {
        if (maxCount < 3) {
            maxCount = 5;
        }
        this.maxCount = maxCount;
        this.windowMillis = windowMillis;
    }

    public void setListener(InvokeListener listener) {
        this.listener = listener;
    }

    /**
     * The new call is recorded before pruning and counting, so it counts toward the limit. An
     * empty key, or checking switched off, records nothing and returns false.
     */
    public boolean onInvoke(String key) {
        if ((DeviceConfig.isDebug() || RemoteValuesHelper.enableCheckMaxCountForInvokeFun()) && !TextUtils.isEmpty(key)) {
            recordInvocation(key);
            pruneExpired();
            return checkMaxCount();
        }
        return false;
    }

    public void reportOverLimit() {
        if (DeviceConfig.isDebug()) {
            TipsToast.getInstance().showTips("页面接口调用次数异常");
        }
    }

    public InvokeRecord getLastExceeded() {
        return this.lastExceeded;
    }

    private void recordInvocation(String key) {
        InvokeRecord r = new InvokeRecord();
        // Records are counted by this derived key; url keeps the raw key for logs and the
        // listener.
        r.key = StringUtil.getKey(key);
        r.url = key;
        r.timestamp = System.currentTimeMillis();
        this.records.add(r);
    }

    private boolean checkMaxCount() {
        // Counts are rebuilt from scratch and lastExceeded is cleared, so both reflect only this
        // check. Example: with maxCount 5, a sixth in-window record for one group returns true.
        this.counts.clear();
        this.lastExceeded = null;
        Iterator it = this.records.iterator();
        while (it.hasNext()) {
            InvokeRecord r = (InvokeRecord) it.next();
            Integer count = (Integer) this.counts.get(r.key);
            if (count == null) {
                count = Integer.valueOf(0);
            }
            count = Integer.valueOf(count.intValue() + 1);
            this.counts.put(r.key, count);
            if (count.intValue() > this.maxCount) {
                logWarn("has MaxCount  count:" + count + "  url:" + r.url);
                if (this.listener != null) {
                    this.listener.onMaxCountExceeded(r.url, count.intValue());
                }
                this.lastExceeded = r;
                Log2.error(TAG, "接口调用次数异常：" + r.url);
                reportOverLimit();
                return true;
            }
        }
        return false;
    }

    /**
     * A record exactly windowMillis old is kept; only strictly older ones are removed.
     */
    private void pruneExpired() {
        long now = System.currentTimeMillis();
        Iterator it = this.records.iterator();
        while (it.hasNext()) {
            InvokeRecord r = (InvokeRecord) it.next();
            long duration = now - r.timestamp;
            if (duration > this.windowMillis) {
                logWarn("remove duration:" + duration + "  url:" + r.url);
                it.remove();
            }
        }
    }

    private void logWarn(String message) {
        Log.w(TAG, message);
    }

    /**
     * This still records an invocation; it is not a read-only query.
     */
    public boolean isOverMaxCount(String key) {
        return onInvoke(key);
    }
}
