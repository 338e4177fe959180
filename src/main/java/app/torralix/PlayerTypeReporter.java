/*
 * Receives a player status code and maps it to a report label and a display label. It logs the
 * label, sends a forced report event under SoEventKeys.PLAYER_TYPE with a player_type property,
 * and in debug builds can show a toast. The nested holder class creates the one shared instance
 * eagerly.
 */
package app.torralix;

import android.widget.Toast;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.device.DeviceUtils2;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import player.sdk.IntListener;

import java.util.Properties;

/**
 * 当前是TVK还是系统播放器
 */
public class PlayerTypeReporter implements IntListener {

    public static class PlayerTypeReporterHolder {
        public static final PlayerTypeReporter INSTANCE = new PlayerTypeReporter();

        public static PlayerTypeReporter getInstance() {
            return INSTANCE;
        }
    }

    public PlayerTypeReporter() { }

    public static PlayerTypeReporter getInstance() {
        return PlayerTypeReporterHolder.getInstance();
    }

    @Override
    public void onStatus(int status) {
        String playerType;
        String showType;// 客户端toast字段 "unknown"

        // Status 1 maps to "system" and 2 maps to "self". Any other code, including 0 or a
        // negative value, is reported as "unknown".
        switch (status) {
            case 1:
                playerType = "system";
                showType = "系统播放器";
                break;
            case 2:
                playerType = "self";
                showType = "自研播放器";
                break;
            default:
                playerType = "unknown";
                showType = "unknown";
        }

        // 1. 播放器类型: 系统播放器 / 自研播放器
        UploadLog.logDebug("VideoSo-Player", playerType + " media player");

        // 2. 上报播放器类型
        Properties props = new PropertiesSafeWrapper();
        props.put("player_type", playerType);
        CommonParams.reportEventForced(Application.getInstance(),
                SoEventKeys.PLAYER_TYPE, props);

        // 3. 客户端toast弹窗提示: 区分系统播放器与自研播放器
        if (DeviceConfig.isDebugMode()
                && !DeviceUtils2.isDynamicIdEnabled()
                && VideoSoManager.isShowPlayerType()) {
            // The toast appears only when all three checks pass: debug mode is on, the dynamic id
            // is disabled and the show-player-type switch is on.
            TipsToast2.getInstance().showToast(
                    "playerType:" + showType, Toast.LENGTH_SHORT);
        }
    }
}
