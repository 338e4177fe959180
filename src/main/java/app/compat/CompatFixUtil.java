/*
 * Applies device-specific workarounds through reflection on hidden framework classes. Each fix is
 * gated on an SDK range, and the clipboard fix also on the manufacturer. Reflection exceptions are
 * caught, so a device without the expected class, field or method simply skips that fix.
 */
package app.compat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 部分手机上出现的奇怪的问题，全在这里修复
 */
public class CompatFixUtil {

    public static final String TAG = "BugFixUtil";

    public static final String SAMSUNG = "samsung";

    public static void fixClipboard(Application application) {
        String manufacturer = DeviceConfig.getManufacturer();
        // The manufacturer match is case-insensitive and substring-based. A null manufacturer
        // skips the fix.
        if (manufacturer != null && manufacturer.toLowerCase()
                .contains(SAMSUNG)) {
            // 三星 API 19~21 机型上，提前用 Application 初始化 ClipboardUIManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Class cls;
                    // The class is looked up by name at runtime. On devices without it,
                    // ClassNotFoundException lands in the empty catch and nothing else happens.
                    cls = Class.forName("android.sec.clipboard.ClipboardUIManager");
                    Method declaredMethod = cls.getDeclaredMethod("getInstance", Context.class);
                    // The receiver is null because getInstance is static. Passing the Application
                    // makes the manager's first instance hold the application context rather than
                    // an Activity's.
                    declaredMethod.invoke(null, application);
                } catch (Exception e) {
                    // 忽略
                }
            }
        }
    }

    /**
     * API 15~18 上通过反射替换 DeviceMotionService 的 mHandler 和 mUpdateRunnable，使其不再发送 motion 更新
     */
    public static void fixWebViewMotion(WebView webView) {
        if (webView == null) {
            return;
        }
        // ICE_CREAM_SANDWICH is 14 and KITKAT is 19, so both bounds are exclusive and only API 15
        // to 18 run the chain below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                Field type_mProvider = WebView.class.getDeclaredField("mProvider");
                type_mProvider.setAccessible(true);
                Object mProvider = type_mProvider.get(webView);//反射获取mProvider实例

                // Each step looks up the member on the runtime class of the previous object. A
                // missing member throws NoSuchFieldException or NoSuchMethodException, which the
                // catch prints.
                Field type_mWebViewCore = mProvider.getClass().getDeclaredField("mWebViewCore");
                type_mWebViewCore.setAccessible(true);
                Object mWebViewCore = type_mWebViewCore.get(mProvider);//反射获取WebViewCore实例

                Method getDeviceMotionService = mWebViewCore.getClass().getDeclaredMethod(
                        "getDeviceMotionService");
                getDeviceMotionService.setAccessible(true);
                Object mDeviceMotionService = getDeviceMotionService.invoke(mWebViewCore);//反射获取DeviceMotionService实例

                Field type_mUpdateRunnable = mDeviceMotionService.getClass().getDeclaredField("mUpdateRunnable");
                Field type_mHandler = mDeviceMotionService.getClass().getDeclaredField("mHandler");
                type_mUpdateRunnable.setAccessible(true);
                type_mHandler.setAccessible(true);
                // new Handler() binds to the calling thread's Looper. Calling this from a thread
                // without a Looper throws, and the catch only prints the trace.
                type_mHandler.set(mDeviceMotionService, new Handler());
                // With the no-op runnable in place, posting mUpdateRunnable through the new
                // handler runs nothing.
                type_mUpdateRunnable.set(mDeviceMotionService, new Runnable() {

                    @Override
                    public void run() {
                        // Do nothing.
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
