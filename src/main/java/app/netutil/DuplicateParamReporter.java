/*
 * Reports an HTTP request whose parameters repeat a key: the URL's path segments and the key are
 * wrapped in an exception passed to the crash listener, and debug builds also log it and show a
 * toast. shouldReport gates reporting on a static flag, a config switch and the current network
 * state.
 */
package app.netutil;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;

import net.braretro.NetGlobals;
import net.braretro.NetSystem;
import g.p.l0.a.netstatus.DualSimHelper;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusMonitor;

import java.net.Proxy;
import java.util.Collection;

import okhttp3.HttpUrl;

/**
 * 重复参数上报类
 * 上报http请求中出现重复key的参数
 *
 */


public class DuplicateParamReporter {

    /**
     * Read once when the class loads; being public and non-final, it can be changed at runtime.
     */
    public static boolean enabled = NetLogFlags.isFlagD();

    public static boolean shouldReport() {
        boolean configEnabled = NetConfig.isDnsEnabled();
        NetStatusInfo info = NetStatusMonitor.getInstance().getStatusInfo();
        boolean isMetered = info.isMetered();
        Proxy proxy = info.getProxy();
        // Identity comparison, so only the shared NO_PROXY instance counts as having no proxy.
        boolean hasProxy = proxy != Proxy.NO_PROXY;
        boolean sim = DualSimHelper.canSwitchData();
        // Every condition must hold: not in the push process, flag and config on, an unmetered
        // network, no proxy, and DualSimHelper.canSwitchData true.
        return !isSameChannel() && enabled && configEnabled && !isMetered && !hasProxy && sim;
    }

    public static void reportDuplicateParam(HttpUrl url, final String paramKey) {
        String descriptor = "";
        // For a path /api/user the descriptor is "[api, user]"; a null URL or one with no path
        // segments leaves it empty.
        if (null != url && !CollectionUtils2.isEmpty((Collection) url.pathSegments())) {
            descriptor = url.pathSegments().toString();
        }
        final String fDescriptor = descriptor;
        CommonUtils2.getCrashListener().onError(new Exception("DuplicateParam!!!" + fDescriptor + ":" + paramKey));
        if (DeviceConfig.isDebugMode()) {
            AppLog.debug("duplicated params", "method " + fDescriptor + ":" + paramKey);
            // Posted to the main looper so the toast is shown on the main thread, whatever thread
            // made the report.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NetSystem.getContext(), "DuplicateParam!!!\n method " + fDescriptor + ":" + paramKey, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 当前进程是否为push进程
     */
    public static boolean isSameChannel() {
        return NetGlobals.processName.equals(NetGlobals.pushProcessName);
    }


}
