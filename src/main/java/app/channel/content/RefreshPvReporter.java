/*
 * Keeps one reusable report task per channel. recordRefresh fills the channel's task with a
 * refresh type and a trigger label, and reportRefresh posts it to send a boss event. The task
 * empties itself after sending, so a run that finds it empty returns without reporting.
 * pendingReports is a static HashMap shared by all callers until clearPending empties it.
 */
package app.channel.content;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.task.handler.HandlerRegistry;
import app.util.AppLog;
import app.util.BossStat;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 列表刷新统计
 */
public class RefreshPvReporter {
    /**
     * Keyed by channel id; a channel's task is reused, never replaced.
     */
    public static HashMap<String, PvReportTask> pendingReports = new HashMap<>();

    public static void clearPending() {
        pendingReports.clear();
    }

    public static class PvReportTask implements Runnable {

        public String channelId;
        public int refreshType = -1;
        public String triggerType;// 点击触发行为类型

        private void reset() {
            channelId = "";
            refreshType = -1;
            triggerType = "";
        }

        public void populate(String channelId, int refreshType, String triggerType) {
            this.channelId = channelId;
            this.refreshType = refreshType;
            this.triggerType = triggerType;
        }

        public boolean isEmpty() {
            // A task counts as empty with no refresh type or no trigger, which is the state reset
            // leaves it in.
            return refreshType == -1 || StringUtils.isEmpty(triggerType);
        }

        @Override
        public void run() {
            if (isEmpty()) {
                return;
            }
            if (DeviceConfig.isDebugMode()) {
                CommonUtils2.getErrorHandler().i("refreshPV",
                        String.format(Locale.CHINA, "==== [%s]刷新PV上报至boss，操作类型：%d，查询类型：%s ====", channelId, refreshType, triggerType));
            }
            PropertiesSafeWrapper p = new PropertiesSafeWrapper();
            p.put("channelID", channelId);
            p.put("refreshType", refreshType);
            p.put("trigerType", triggerType);
            BossStat.trackCustomEvent(CommonUtils2.getApplication(), "boss_refresh_pv_statistic", p);
            // Emptied after sending so the same data is not reported a second time.
            reset();
        }
    }

    public static void recordRefresh(String channelId, int scrollAction, int queryType) {
        // Query types 0, 1 and 2 keep their number; anything else, including -1 or -5, becomes 3.
        int refreshType = 3;
        if (queryType == 0) {
            refreshType = 0;
        } else if (queryType == 1) {
            refreshType = 1;
        } else if (queryType == 2) {
            refreshType = 2;
        }

        String triggerType;
        // Actions not listed, e.g. 7, 8 or 9, are labelled "auto".
        switch (scrollAction) {
            case 10: triggerType = "tabBar"; break;
            case 11: triggerType = "menuBar"; break;
            case 1: triggerType = "dragdown"; break;
            case 3:
            case 5: triggerType = "loadMorebar"; break;
            case 6: triggerType = "dragup"; break;
            case 4: triggerType = "retry"; break;
            case 2: triggerType = "seperator"; break;
            default: triggerType = "auto";
        }
        PvReportTask task;
        if (!pendingReports.containsKey(channelId)) {
            task = new PvReportTask();
            pendingReports.put(channelId, task);
        } else {
            task = pendingReports.get(channelId);
        }
        // A later record before reporting overwrites the earlier values, so only the latest
        // refresh per channel is sent.
        task.populate(channelId, refreshType, triggerType);
        AppLog.info("refreshPV", String.format(Locale.CHINA,
                "[%s]记录刷新PV，操作行为：%d，查询行为：%d", channelId, scrollAction, queryType));
    }

    public static void reportRefresh(String channelId) {
        PvReportTask task = pendingReports.get(channelId);
        if (task == null || task.isEmpty()) {
            AppLog.info("refreshPV", String.format(Locale.CHINA, "[%s]曝光数据为空，跳过上报", channelId));
            return;
        }
        // Posted now and again after 1000 ms. Whichever run comes first sends and empties the
        // task, so the other finds it empty unless recordRefresh refilled it in between.
        HandlerRegistry.getInstance().post(task);
        HandlerRegistry.getInstance().postDelayed(task, 1000L);
    }
}
