/*
 * Startup task that configures and starts the BeaconReport SDK, but only in the main process. It
 * passes the OMG ids and the user id to BeaconManager, then stores the Qimei there both
 * asynchronously and synchronously. It returns early when the splash alert is available or beacon
 * is turned off in AppInitConfig. Any exception is rethrown, wrapped, in debug mode and swallowed
 * otherwise.
 */
package app.startup.task;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;
import com.tencent.news.system.Application;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import app.device.NewsInstallChannelUtil;
import app.valtalio.BeaconManager;
import app.valtalio.AlveRexSdk;
import app.article.meta.OemConfig;
import app.prefs.AppInitConfig;
import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.netutil.StringUtils;

public class InitBeaconTask extends NamedTask {
    public InitBeaconTask() {
        super("InitBeaconTask");
    }

    @Override
    public void run() {
        this.initBeacon();
    }

    private void initBeacon() {
        // The guards are checked in order, and any one that fails skips the whole setup, including
        // both Qimei updates.
        if (!Application.getInstance().isMainProcess()) return;
        if (OemConfig.getInstance().isSplashAlertAvailable()) return;
        if (!AppInitConfig.isBeaconEnabled()) return;
        try {
            BeaconReport beacon = BeaconReport.getInstance();
            beacon.setChannelID(NewsInstallChannelUtil.getChannel());
            final boolean debugEnable = DeviceConfig.isDebugMode();
            beacon.start(CommonUtils2.getApplication(), "YOUR_BEACON_APP_KEY", null);
            // 正式环境请关闭日志输出
            beacon.setLogAble(debugEnable);
            beacon.setAppVersion(DeviceConfig.getAppChannel());
            beacon.setChannelID(NewsInstallChannelUtil.getChannel());

            // omgId相关初始化
            BeaconManager.getInstance().setOmgIds(AlveRexSdk.getInstance().getAlveRex(), AlveRexSdk.getInstance().getOmgBizId());

            BeaconManager.getInstance().updateUserId();

            // 以上步骤完成之后可以调用不会阻塞主线程的方式获取Qimei
            beacon.getQimei(new IAsyncQimeiListener() {
                @Override
                public void onQimeiDispatch(Qimei qimei) {
                    log("onQimeiDispatch " + qimei);
                    BeaconManager.getInstance().updateQimei(qimei);
                }
            });
            // 同步获取qimei
            BeaconManager.getInstance().updateQimei(beacon.getQimei());

            log("initBeacon");
        } catch (Exception e) {
            // Debug builds stop with the wrapped exception, while release builds carry on starting
            // up without beacon.
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Writes to UploadLog under the NewsBeacon tag, appending the SDK's current Qimei and
     * BeaconManager's old and new Qimei after the given message.
     */
    private void log(String s) {
        UploadLog.logInfoAlt("NewsBeacon", StringUtils.format("%s, BeaconReport.getQIMEI：%s，qimeiOld：%s, qimeiNew：%s", s,
                BeaconReport.getInstance().getQimei(), BeaconManager.getInstance().getOldQimei(), BeaconManager.getInstance().getNewQimei()));
    }

}
