/*
 * Measures app stay time in the main process. start resets the counters and schedules a repeating
 * task that adds markSecondsUnit to a stored value ("act_2" in "stay_time_sp") and to
 * stayTimeMillis, resetting both once the remote interval is reached. A separate queue of report
 * parameter maps is saved in serialized form to "sp_user_time_expose" on every add and restored by
 * a posted task when the object is built. stop cancels the timer and resets the counters.
 */
package app.report2;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;

import app.common.utils.CommonUtils2;
import app.valtalio.stay.AppStayTimeReporter;
import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.download.config.TaskScheduler;
import app.log.upload.UploadLog;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 保存启动时长
 */
public class NewsUserTimeReporter {

    public static final String TAG = "NewsUserTimeReportUtil";
    /**
     * flushIfFull empties the queue once it holds 10 or more entries.
     */
    public static final int MAX_PENDING_SIZE = 10;
    public static NewsUserTimeReporter instance;
    // 缓存的上报内容，等待上报
    public final List<Map<String, String>> pendingReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /**
     * Scheduler handle. While it is non-null, startTimer does not schedule a second task.
     */
    public String timerFuture;
    /**
     * Accumulated since the last reset, and compared against the remote interval on each tick.
     */
    public long stayTimeMillis = 0;

    /**
     * 获取单例
     */
    public static synchronized NewsUserTimeReporter getInstance() {
        if (instance == null) {
            instance = new NewsUserTimeReporter();
        }
        return instance;
    }

    public NewsUserTimeReporter() {
        loadSavedData();
    }

    private SharedPreferences getPreferences() {
        return CommonUtils2.getApplication().getSharedPreferences("stay_time_sp", Context.MODE_PRIVATE);
    }

    private void loadSavedData() {
        // Restoring runs as a posted task, and any deserialization failure is swallowed, leaving
        // the queue as it was.
        Application.getInstance().postTask(new NamedTask("NewsUserTimeReportUtil#loadSavedDataAsync") {
            @Override
            public void run() {
                try {
                    SharedPreferences preferences = Application.getInstance().getSharedPreferences("sp_user_time_expose", Context.MODE_PRIVATE);
                    String strData = preferences.getString("key_user_time_expose", "");
                    if (!StringUtils.isEmpty(strData)) {
                        // Expects the serialized list that saveData writes under the same key.
                        List data = (List) FileUtils2.deserialize(strData);
                        if (data != null && data.size() > 0) {
                            pendingReports.addAll(data);
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Reads the stored "act_2" total and passes it to reportHeartbeat, which resets both counters.
     */
    private void reportSavedStayTime() {
        long stayTime = getStayTime("2");
        reportHeartbeat(stayTime);
    }

    private void saveData() {
        Application.getInstance().postTask(new NamedTask("NewsUserTimeReportUtil#saveDataAsync") {
            @Override
            public void run() {
                try {
                    SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences("sp_user_time_expose", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Each save serializes the whole queue and overwrites the previous copy.
                    String strData = FileUtils2.serialize(pendingReports);
                    editor.putString("key_user_time_expose", strData);
                    AppPreferences.applyEditor(editor);
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }

    private void cancelTimer() {
        if (timerFuture != null) {
            TaskScheduler.getInstance().cancel(timerFuture);
            timerFuture = null;
        }
    }

    // 取出并清空待发送队列
    private void sendPendingReports() {
        // Returns early on an empty queue. Otherwise it copies and clears the queue; exceptions
        // are logged through UploadLog.
        try {
            if (CollectionUtils2.isEmpty(pendingReports)) {
                return;
            }
            List<Map<String, String>> reports = new ArrayList<>();
            reports.addAll(pendingReports);
            pendingReports.clear();
        } catch (Throwable e) {
            UploadLog.logInfo(TAG, "Report Stay Time Error: exception." + e.getMessage());
        }
    }

    public void flush() {
        sendPendingReports();
    }

    private void startTimer(long delay) {
        if (!Application.getInstance().isMainProcess()) {
            return;
        }
        // Remote values are read once, when the task is scheduled, and stay fixed for its
        // lifetime.
        if (timerFuture == null) {
            final long markSecondsUnit = RemoteValuesHelper.getRetentionReportMarkSecondsUnit();
            final long timeInterval = RemoteValuesHelper.getRetentionReportTimeInterval();

            // First tick after delay plus one unit, then every unit. Example: unit 5 and interval
            // 60 with delay 1 gives a first tick at 6, and the twelfth tick brings the counter to
            // 60 and resets both.
            timerFuture = TaskScheduler.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    long stayTime = getStayTime("2") + markSecondsUnit;
                    stayTimeMillis += markSecondsUnit;
                    saveStayTime("2", stayTime);
                    if (stayTimeMillis >= timeInterval) {
                        reportSavedStayTime();
                    }
                }
            }, delay + markSecondsUnit,
                    markSecondsUnit);
        }
    }

    /**
     * 开始进行启动时长记录
     */
    public void start() {
        if (!Application.getInstance().isMainProcess()) {
            return;
        }
        // Resets the counters before starting the timer so counting begins at zero. It then queues
        // AppStayTimeReporter parameters, which flush takes back out.
        reportHeartbeat(1000);
        startTimer(1000);

        addReport(new AppStayTimeReporter(1000).buildReportParams());
        flush();
    }

    /**
     * 关闭进行启动时长记录
     */
    public void stop() {
        if (!Application.getInstance().isMainProcess()) {
            return;
        }
        // Cancels first so no tick runs after the final reset.
        cancelTimer();

        reportSavedStayTime();
    }

    /**
     * The duration only appears in the debug message; both the in-memory counter and the stored
     * value are set to zero.
     */
    private void reportHeartbeat(long duration) {
        logDebug("上报心跳时长: %d", duration);
        stayTimeMillis = 0;
        saveStayTime("2", 0);
    }

    private void saveStayTime(String actionType, long duration) {
        if (duration == 0) {
            logDebug("清空sp中的心跳时长");
        } else {
            logDebug("当前心跳时长：%d ms", duration);
        }
        // Key is "act_" plus the action type, such as "act_2"; SharedPreferences apply writes in
        // the background.
        getPreferences().edit().putLong("act_" + actionType, duration).apply();
    }

    private long getStayTime(String actionType) {
        return getPreferences().getLong("act_" + actionType, 0L);
    }

    public static void logDebug(String format, Object... objs) {
    }

    public static void logInfo(String format, Object... objs) {
    }

    /**
     * 将上报数据加入待发送队列并保存
     */
    public void addReport(Map<String, String> signatureParams) {
        // Every add rewrites the persisted copy of the whole queue.
        pendingReports.add(signatureParams);
        // 保存数据
        this.saveData();
    }

    public void flushIfFull() {
        // Uses a full-or-more check, so the tenth entry already triggers sendPendingReports.
        if (pendingReports.size() >= MAX_PENDING_SIZE) {
            sendPendingReports();
        }
    }
}
