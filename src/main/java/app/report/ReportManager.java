/*
 * Starts the reporting stack once per process. init enables reporting, registers page, element,
 * exposure and session listeners, sets the report mode and a sampling config, and initializes
 * ReportApi with the application. It then sets debug mode from a remote switch. A static
 * AtomicBoolean guards all of this so later calls do nothing, and the singleton keeps the session
 * listener it registered.
 */
package app.report;

import com.tencent.news.model.pojo.RemoteValuesHelper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.common.utils.CommonUtils2;
import app.report.api.ReportInfo2;
import app.report.api.ValueListener;
import app.core.lib.util.DeviceConfig;
import report.api.ElementListener;
import report.api.ExposureListener;
import report.api.InitConfig;
import report.api.PageListener;
import report.api.ReportApi;
import lib.core.news.report.ReportEvent;
import app.main.tracker.sdk.core.impl.listener.ElementLogListener;
import app.main.tracker.sdk.core.impl.listener.ElementReportManager;
import app.main.tracker.sdk.core.impl.listener.ExposureReportManager;
import app.main.tracker.sdk.core.impl.listener.PageReportManager;
import app.main.tracker.sdk.core.impl.strategy.DefaultReportStrategy;
import app.main.tracker.sdk.core.impl.strategy.mode.ReportModeConfig;
import report.api.core.ReportCore;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReportManager {
    /**
     * Set true only as init's last step, so an exception partway through leaves it false and a
     * later init runs every step again, adding listeners a second time.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static final ReportManager INSTANCE = new ReportManager();
    /**
     * Null until init completes; after that, the SessionListener built from that call's
     * valueListener.
     */
    public SessionListener reportTask = null;

    /**
     * 获取上报的appkey
     */
    public static String getReportAppKey() {
        CommonUtils2.getPrefs().getBoolean("enable_beacon_real_time", false);
        CommonUtils2.getPrefs().getBoolean("enable_datong_real_time", false);
        DeviceConfig.isDebugMode();
        // Every call returns this same constant key.
        return "YOUR_REPORT_APP_KEY";
    }

    /**
     * 获取单例实例
     */
    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull ReportInfo2 reportInfo, @NonNull ValueListener valueListener) {
        if (!initialized.get()) {
            // 开启上报
            ReportApi.setReportEnabled(true);

            // 注册本地上报逻辑
            PageReportManager.getInstance().addReporter(new BeaconAutoReporter());
            ReportApi.registerPageListener(PageReportManager.getInstance());
            // PageReportManager gets page events through both the ReportApi and the ReportCore
            // registrations.
            ReportCore.getInstance().addPageListener((PageListener) PageReportManager.getInstance());

            // 调试模式下额外注册元素监听
            if (DeviceConfig.isDebugMode()) {
                ReportCore.getInstance().addElementListener((ElementListener) new ElementLogListener());
            }

            ReportApi.registerElementListener(ElementReportManager.getInstance());
            ReportApi.registerExposureListener((ExposureListener) ExposureReportManager.getInstance());
            ReportModeConfig.setReportMode(2);
            // Wraps the reportInfo of the first init that completes; later calls return before
            // reaching this line.
            ElementReportManager.getInstance().addInfoAdapter(new ReportInfoAdapter(reportInfo));

            // 设置本地采样的策略
            InitConfig config = new InitConfig.Builder()
                    .setDebug(true)
                    .setSamplingRate(0.6)
                    .setFlushInterval(15 * 60 * 1000)
                    .setStrategy(new DefaultReportStrategy())
                    .build();
            // The config above uses a 15 * 60 * 1000 = 900000 ms flush interval, that is 15
            // minutes, and setDebug(true), which is separate from the setDebugMode call below.
            ReportApi.initialize(CommonUtils2.getApplication(), config);
            ReportApi.reportEventObject(new ReportEvent.Builder().setEnabled(true).build());

            // Debug mode follows the remote switch rather than isDebugMode.
            boolean debugEnabled = isDatongCollectEnabled();
            ReportApi.setDebugMode(debugEnabled);

            reportTask = new SessionListener(valueListener);
            ReportApi.registerSessionListener(reportTask);
            initialized.set(true);
        }
    }

    public static boolean isDatongCollectEnabled() {
        // An unset remote value counts as 1, so collection stays on unless the remote config sets
        // another number.
        return RemoteValuesHelper.get("enable_datong_collect", 1) == 1;
    }

    /**
     * @return true：上报已经初始化
     */
    @VisibleForTesting
    public boolean isInitialized() {
        return initialized.get();
    }
}
