/*
 * Tracks when each list position starts and stops being exposed, and turns exposures into batched
 * report items. Visible ranges arrive through reportPositions, reportRecyclerPositions and
 * reportPositionWithTopic; endExposureOutside ends positions that left the range and starts timing
 * new ones, while stopExposureRange ends a whole range. Ending an exposure passes its start and
 * end timestamps to the onExposureReported hook. recordExposure tags an item with the current page
 * type and channel and queues it; past 20 queued items, flushPending sends up to 100 in one
 * request. Changing channel or page type first ends every running exposure.
 */
package app.report.boss.position;

import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.PositionExposureReportItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 基类
 */
public class BasePositionReporter implements PositionReporter {

    /**
     * recordExposure flushes once the queue exceeds this, so the 21st queued item triggers the
     * first flush.
     */
    public static final int MAX_PENDING_SIZE = 20;
    /**
     * Caps one request; entries beyond 100 stay queued for a later flush.
     */
    public static final int MAX_BATCH_SIZE = 100;

    public String TAG = "BasePositionReporter";

    public final int TYPE_NONE = -1;
    public final int TYPE_CHANNEL = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_OTHER = 2;

    /**
     * Stays TYPE_NONE until reportPageInfo runs, and while it is TYPE_NONE every range method
     * ignores its input.
     */
    public int currentType = TYPE_NONE;

    // 频道页
    public String channelId = "";//频道id
    public String subType;
    /**
     * Position to millisecond start time; an entry exists only while that position counts as
     * exposed.
     */
    public HashMap<Integer, Long> exposureStartTimes = new HashMap<Integer, Long>();
    /**
     * Keyed by the position digits followed by the current millisecond digits, so position 3
     * queued at time 1000 gets key "31000".
     */
    public HashMap<String,PositionExposureReportItem> pendingReports = new HashMap<String,PositionExposureReportItem>();

    // 浮层相关属性
    public String detailChannelId = "";
    /**
     * Set by reportItemChannel; its id is attached to item-page reports.
     */
    public Item currentItem = null;

    // 设置
    public boolean enabled = true;

    @Override
    public int getListFirstPosition(ListView listView) {
        // Base defaults return 0 or false; subclasses supply view-based positions and edge checks.
        return 0;
    }

    @Override
    public int getListLastPosition(ListView listView) {
        return 0;
    }

    public boolean isAtTop(AbsListView listView) {
        return false;
    }

    public boolean isAtBottom(AbsListView listView){
        return false;
    }

    @Override
    public int getRecyclerFirstPosition(RecyclerViewEx listView) {
        return 0;
    }

    @Override
    public int getRecyclerLastPosition(RecyclerViewEx listView) {
        return 0;
    }

    public boolean isAtTop(RecyclerViewEx listView) {
        return false;
    }

    public boolean isAtBottom(RecyclerViewEx listView){
        return false;
    }

    /**
     * 曝光结束事件上报处理
     *
     * @param position  曝光的position
     * @param showTime 组件曝光开始时间戳
     * @param missTime 组件曝光上报时间戳
     */
    public void onExposureReported(int position, long showTime, long missTime){}

    public String getEventId() {
        return "";
    }

    /**
     * Ends every running exposure at the current time and then empties the map. Keys are copied to
     * an array first, so changes to the map during the loop cannot break the iteration.
     */
    private void reportAllStartTimes() {
        if(exposureStartTimes.size() > 0) {
            Object[] keys = exposureStartTimes.keySet().toArray();
            for(int index = 0;index < keys.length;++index) {
                // The catch is per key, so a hook that throws for one position does not stop the
                // others, and the map is still cleared.
                try {
                    Long startTime = exposureStartTimes.get(keys[index]);
                    if (startTime != null) {
                        onExposureReported((Integer)keys[index], startTime, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
            exposureStartTimes.clear();
        }
    }

    /**
     * Does nothing while offline, and entries stay queued. Otherwise it moves up to 100 entries
     * into batch through the iterator's remove, so they leave the queue before the request is
     * sent.
     */
    private void flushPending() {
        if (NetStatusUtils.isConnected()) {
            final HashMap<String,PositionExposureReportItem> batch = new HashMap<>();
            Iterator<String> keyIterator = pendingReports.keySet().iterator();
            while (keyIterator.hasNext() && batch.size() < MAX_BATCH_SIZE) {
                String key = keyIterator.next();
                batch.put(key, pendingReports.get(key));
                keyIterator.remove();
            }
            if (batch.size() > 0) {
                DeviceConfig.isDebugMode();
                HttpCallback cb = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest req, Object result) {
                    }

                    // On error the whole batch is put back under its original keys for a later
                    // flush to retry. Success and cancel leave those entries removed.
                    @Override
                    public void onHttpRecvError(HttpRequest req, HttpCode errCode, String errStr) {
                        // 上报失败时放回待上报队列
                        pendingReports.putAll(batch);
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                    }
                };
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildExposeReport(batch), cb);
            }
        }
    }

    @Override
    public void reportChannelSwitch(String newChannelId, String newSubType) {
        // Ends all current exposures when the channel changes, including a change to a null id.
        // While the stored id is null, nothing is ended.
        if (channelId != null && !channelId.equals(newChannelId)) {
            reportAllStartTimes();
        }
        channelId = newChannelId;
        subType = newSubType;
    }

    @Override
    public void reportPageInfo(int newType) {
        // Only a change from an already set type ends exposures. The first call just records the
        // type.
        if (currentType != TYPE_NONE && currentType != newType) {
            reportAllStartTimes();
        }
        currentType = newType;
    }

    // 上报对应位置的曝光结束
    @Override
    public void reportBoxedStay(Integer stayPos) {
        // Calls the hook with the stored start time and now, then removes the entry even if the
        // hook threw. A position that was never started is ignored.
        if(exposureStartTimes.containsKey(stayPos)) {
            try {
                Long startTime = exposureStartTimes.get(stayPos);
                if (startTime != null) {
                    onExposureReported(stayPos, startTime, System.currentTimeMillis());
                }
            } catch (Exception e) {
                // ignore
            }
            exposureStartTimes.remove(stayPos);
        }
    }

    // 上报对应位置曝光开始
    @Override
    public void reportBoxedPage(Integer startPos) {
        // Keeps the earliest start time, so repeated calls for a position that is still visible do
        // not reset it.
        if(!exposureStartTimes.containsKey(startPos)) {
            exposureStartTimes.put(startPos,System.currentTimeMillis());
        }
    }

    /**
     * Ends each position from startPos to endPos inclusive; for example, 2..4 ends 2, 3 and 4.
     * When endPos is 0 or less, nothing is ended, including the range 0..0.
     */
    public void stopExposureRange(Integer startPos, Integer endPos) {
        while(startPos <= endPos && endPos > 0) {
            reportBoxedStay(startPos++);
        }
    }

    /**
     * Reconciles tracked positions with the visible window. Example: tracked {1,2,3} and window
     * 2..5 ends 1, keeps the start times of 2 and 3, and starts 4 and 5. If startPos > endPos,
     * nothing is ended or started.
     */
    public void endExposureOutside(Integer startPos, Integer endPos) {
        if(exposureStartTimes.size() > 0) {
            Object[] keys = exposureStartTimes.keySet().toArray();
            for(int index = 0;index < keys.length;++index) {
                Integer pos = (Integer) keys[index];
                if(startPos <= endPos && (pos < startPos || pos > endPos)) {
                    reportBoxedStay((Integer) keys[index]);
                }
            }
        }

        while(startPos <= endPos) {
            if(!exposureStartTimes.containsKey(startPos)) {
                reportBoxedPage(startPos);
            }
            startPos++;
        }

    }

    @Override
    public void reportRecyclerPositions(int firstPosition, int lastPosition, boolean keepLatestStartTime,int type,String channelId) {
        // Acts only when both types are set and equal. On channel pages the passed channel must
        // also match the tracked one. keepLatestStartTime chooses between reconciling the window
        // and ending it outright.
        if(type != TYPE_NONE && currentType != TYPE_NONE && type == currentType) {
            if(type == TYPE_CHANNEL && (channelId == null || !channelId.equals(this.channelId))) {
                return;
            }

            if(keepLatestStartTime) {
                endExposureOutside(firstPosition, lastPosition);
            } else {
                stopExposureRange(firstPosition, lastPosition);
            }
        }
    }

    @Override
    public void reportPositions(int firstPosition, int lastPosition, int type) {
        // Needs an ordered range with first at least -1; a single position such as 4..4 is
        // accepted.
        if (currentType != TYPE_NONE && currentType == type && firstPosition <= lastPosition && firstPosition >= -1) {
            endExposureOutside(firstPosition,lastPosition);
        }
    }

    @Override
    public void reportPositionWithTopic(int firstPosition, int lastPosition, String newChannelId) {
        // Applies only on channel pages and only for the channel currently tracked.
        if(currentType != TYPE_NONE && currentType == TYPE_CHANNEL && this.channelId != null && this.channelId.equals(newChannelId)) {
            endExposureOutside(firstPosition,lastPosition);
        }
    }

    @Override
    public void reportItemChannel(Item item, String channelId) {
        // 只在详情页曝光时使用
        this.detailChannelId = channelId;
        this.currentItem = item;
    }

    @Override
    public void reportPositionRange(int firstPosition, int lastPosition, int type) {
        // Unlike reportPositions, this requires first strictly below last, so a one-position range
        // is ignored.
        if (currentType != TYPE_NONE && currentType == type && firstPosition < lastPosition && firstPosition >= -1) {
            stopExposureRange(firstPosition,lastPosition);
        }
    }

    /**
     * page_info is 1 on item pages, carrying the detail channel and item id, 0 on channel pages
     * with the channel id, and -1 otherwise. Position -1 is dropped.
     */
    public void recordExposure(int position, long timeDelta) {
        if (position == -1) {
            // 忽略无效位置
            return;
        }
        PositionExposureReportItem item = new PositionExposureReportItem();
        int type = -1;
        if (currentType != TYPE_NONE) {
            if (currentType == TYPE_ITEM) {
                type = 1;
                if (!StringUtils.isEmpty(detailChannelId)) item.channelId = detailChannelId;
                if(currentItem != null) item.detail_item_id = currentItem.id;
            } else if (currentType == TYPE_CHANNEL) {
                type = 0;
                if (!StringUtils.isEmpty(channelId)) item.channelId = channelId;
            }
        }

        if(subType != null) {
            item.sub_type = subType;
        }

        item.page_info = type;

        item.position = position;
        item.time_long = timeDelta;
        item.eventId = getEventId();
        // Adds the item to the queue, then flushes once the queue exceeds MAX_PENDING_SIZE.
        pendingReports.put(""+item.position+""+System.currentTimeMillis(),item);
        if (pendingReports.size() > MAX_PENDING_SIZE) {
            flushPending();
        }
    }

    @Override
    public void reportRecyclerPosition(int first, int last, boolean isDirty, int type, String channel) {
        // Passes isDirty on as keepLatestStartTime.
        reportRecyclerPositions(first, last, isDirty, type, channel);
    }

    @Override
    public void reportPosition(int first, int last, int type) {
        reportPositions(first, last, type);
    }

    // 上报对应位置的曝光结束
    @Override
    public void reportState(Integer state) {
        reportBoxedStay(state);
    }

    // 上报对应位置曝光开始
    @Override
    public void reportStateChange(Integer state) {
        reportBoxedPage(state);
    }
}
