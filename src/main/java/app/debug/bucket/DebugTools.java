/*
 * Debug-only helpers: a build label naming the server environment and build time, plus toast and
 * error-log helpers. logDebug toasts whenever debug mode is on, while logToast also needs the
 * debug-toast switch kept in the "sp_config" preferences.
 */
package app.debug.bucket;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.lib.util.DeviceConfig;
import app.common.utils.CommonUtils2;
import app.settings.simulation.SimulationUserController;
import tips.toast.TipsToast2;
import net.braretro.NetGlobals;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DebugTools {

    /**
     * Cached for the life of the process once first built, so the build time shown never changes
     * after the first call.
     */
    public static String sBuildInfo;

    public static String getBuildInfo() {

        StringBuilder sb = new StringBuilder(256);
        if (DeviceConfig.isDebugMode()) {
            sb.append(getServerPrefix());
            // 显示当前服务器环境
            sb.append("RDM-");
            // The checks run in order and the first match wins. A host containing both "h6" and
            // "tl." is labelled as the IPV6 server; anything matching none of them is labelled
            // production.
            String host = NetGlobals.getHostProvider().getHost();
            if (host.contains("h6")) {
                sb.append("IPV6服务器");
            } else if (host.contains("tl.")) {
                sb.append("开发服务器");
            } else if (host.contains("icar")) {
                sb.append("测试服务器");
            } else if (host.contains("pl.")) {
                sb.append("预发布服务器");
            } else {
                sb.append("正式服务器");
            }

            // 显示版本编译时间
            if (TextUtils.isEmpty(sBuildInfo)) {
                String formatter = "MM-dd HH:mm";
                String buildDate = new SimpleDateFormat(formatter, Locale.getDefault()).format(DeviceConfig.getBootTime());
                sBuildInfo = "-Build:" + buildDate;
            }

            sb.append(sBuildInfo);
        }
        return sb.toString();
    }

    public static String getServerPrefix() {
        String prefix = "";
        if (SimulationUserController.isSimulating()) {
            prefix = SimulationUserController.getUserName() + "-" + SimulationUserController.getUpdateTime() + "-";
        }
        return prefix;
    }

    /**
     * 调试模式下用toast显示消息
     */
    public static void logDebug(String tag, String msg) {
        logDebug(tag, msg, false);
    }

    /**
     * The toast depends only on debug mode. The error log is written whenever log is true, in any
     * mode.
     */
    public static void logDebug(String tag, String msg, boolean log) {
        if (DeviceConfig.isDebugMode()) {
            TipsToast2.getInstance().showGatedTips(msg);
        }
        if (log) {
            CommonUtils2.getErrorHandler().e(tag, msg);
        }
    }

    /**
     * Always false outside debug mode, without touching preferences. Otherwise it reads
     * "key_open_debug_toast", which defaults to off.
     */
    public static boolean isDebugToastEnabled() {
        if (!DeviceConfig.isDebugMode()) {
            return false;
        }
        Context appContext = CommonUtils2.getApplication();
        SharedPreferences sp = appContext.getSharedPreferences("sp_config", Context.MODE_PRIVATE);

        return sp.getBoolean("key_open_debug_toast", false);
    }

    public static void logToast(final String tag, final String msg) {
        logToast(tag, msg, false);
    }

    public static void logToast(final String tag, final String msg, boolean log) {
        if (isDebugToastEnabled()) {
            TipsToast2.getInstance().showGatedTips(msg);
        }
        if (log) {
            CommonUtils2.getErrorHandler().e(tag, msg);
        }
    }

}
