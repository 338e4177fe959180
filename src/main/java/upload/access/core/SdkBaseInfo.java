/*
 * Holds process-wide SDK state in static fields: the SdkContext, package and process names, app
 * version and label, and a shared worker Handler. init fills the process fields on the caller's
 * thread. It then starts a background HandlerThread and posts a task that initializes
 * NetworkStateManager and reads package info, so versionName, versionCode and appLabel keep their
 * defaults until that task has run. Getters for context, network type, APN, connectivity and app
 * key delegate to the stored SdkContext.
 */
package upload.access.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;

import upload.access.SdkContext;
import upload.access.core.service.ProcessUtils2;
import app.netutil.StringUtils;
import upload.access.schedule.NetworkStateManager;

public class SdkBaseInfo {
    public static final String TAG = "SDKBaseInfo";

    public static final byte CHANNEL_TYPE = 1;

    /**
     * APP上下文
     */
    public static Context appContext;

    /**
     * 处理线程共享的handler
     */
    public static Handler workerHandler;

    /**
     * 包名
     */
    public static String packageName = "";
    /**
     * 版本名, 读取失败时为 "null"
     */
    public static String versionName = "null";

    /**
     * Same values as AccessIP's main and non-main IP types.
     */
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    /**
     * 版本代码
     */
    public static int versionCode = 0;
    /**
     * 应用名称, 从APK应用名称中获取
     */
    public static String appLabel = "";

    /**
     * 进程名
     */
    public static String processName = "";
    /**
     * 当前进程名
     */
    public static String currentProcessName = "";

    /**
     * 当前进程ID
     */
    public static int pid = -1;

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess = false;
    /**
     * 进程后缀名
     */
    public static String mainProcessName = "";
    /**
     * SDK全局context
     */
    public static SdkContext sdkContext;

    public final static String SETTINGS_NAME = "settings";

    public final static String SCHEDULER_NAME = "scheduler";

    public final static String STATE_NAME = "state";


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        // Throws NullPointerException before init stores an SdkContext, as do the other getters
        // that go through sdkContext.
        return sdkContext.getContext();
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType() {
        return sdkContext.getNetworkType();
    }

    public static String getAppKey() {
        return sdkContext.getAppKey();
    }

    /**
     * 获取包名
     */
    public static String getPackageName3() {
        return packageName;
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName() {
        return currentProcessName;
    }

    /**
     * 获得进程后缀名
     */
    public static String getProcessSuffix() {
        // Prefers a stored mainProcessName. Otherwise it returns the text after the first colon,
        // so "app.demo:push" gives "push", and it returns "" when there is no colon.
        if (!StringUtils.isEmpty(mainProcessName)) {
            return mainProcessName;
        } else if (!StringUtils.isEmpty(currentProcessName) && currentProcessName.contains(":")) {
            int _index = currentProcessName.indexOf(":");
            return currentProcessName.substring(_index + 1);
        }

        return "";
    }

    /**
     * 获得应用处理线程的handler
     */
    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * 获取APN名
     */
    public static String getApnName() {
        return sdkContext.getApnName();
    }

    /**
     * 获取SDK版本号
     */
    public static int getSdkVersion() {
        return 2;
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess() {
        return isMainProcess;
    }

    /**
     * 是否已连接
     */
    public static boolean isConnected() {
        return sdkContext.isConnected();
    }

    /**
     * 初始化
     */
    public static void init(SdkContext _context) {

        pid = android.os.Process.myPid();
        sdkContext = _context;
        packageName = sdkContext.getContext().getPackageName();
        currentProcessName = ProcessUtils2.getProcessName(_context.getContext());
        // On a first init mainProcessName is still empty, so this stores the colon suffix of the
        // current process name; a repeat init keeps the earlier value.
        mainProcessName = getProcessSuffix();
        // True only for the process named exactly after the package; "app.demo:push" gives false.
        isMainProcess = packageName.equals(currentProcessName);

        // 处理线程
        HandlerThread _accworker = new HandlerThread("HLAcc_Worker", 10);
        _accworker.start();
        // Bound to the new thread's looper, so everything posted here runs one at a time on that
        // thread.
        workerHandler = new Handler(_accworker.getLooper());

        workerHandler.post(new Runnable() {

            @Override
            public void run() {
                NetworkStateManager.init();

                // Failures are swallowed; fields not yet assigned keep their defaults ("null", 0,
                // empty label).
                try {
                    PackageInfo _packageInfo = SdkBaseInfo.getAppContext().getPackageManager()
                            .getPackageInfo(SdkBaseInfo.getContext().getPackageName(), 0);
                    versionName = _packageInfo.versionName;
                    versionCode = _packageInfo.versionCode;
                    appLabel = _packageInfo.applicationInfo.loadLabel(SdkBaseInfo.getContext().getPackageManager())
                            .toString();
                } catch (Throwable e) {
                }
            }
        });
    }
}
