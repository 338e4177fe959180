/*
 * Gathers static device, screen, package, storage, CPU and view helpers behind one class, most of
 * them reading a value once into a static field and returning that field afterwards. Each cache
 * uses a sentinel (null, 0, -1 or empty) to mean "not read yet", so a failed read is often retried
 * on the next call. Screen-size methods use the raw Display unless, on API 24 and up, the top
 * activity is in multi-window mode and updateActivitySize has recorded that activity's size. MAC
 * address and Android ID reads are gated by isPrivacyAgreed and return placeholders until consent
 * is stored. resetOnExit clears the display-related caches so they are read again.
 */
package app.core.lib.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.core.lib.util.codec.StringDecoder;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;

import com.tencent.news.common_utils.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import app.util.ThemeManager;
import app.util.CompositeTouchDelegate;
import app.util.AppLog;
import app.util.RomUtil;
import app.util.StorageUtils;
import app.netutil.StringUtils;

public class DeviceConfig {

    public static final String    TAG                           = "MobileUtil";
    /**
     * Not final, so other code can change the shared debounce window used by isWithinDebounce.
     */
    public static long            DEBOUNCE_INTERVAL_MS          = 500L;
    // CPU 等级
    public static final int       NEGATIVE_ONE                  = -1;
    public static final int       ZERO                          = 0;
    public static final int       ONE                           = 1;
    public static final int       TWO                           = 2;
    public static final int       THREE                         = 3;
    public static final int       FOUR                          = 4;
    public static final int       FIVE                          = 5;
    public static final int       SIX                           = 6;
    /**
     * getCpuLevel returns these values, written as literals there: 0, 1, 2, 3, 4, 6 and 50.
     */
    public static final int       FIFTY                         = 50;
    // 设备性能等级
    public static final int       VALUE_ONE                     = 1;
    /**
     * getDeviceLevel returns these values, written as literals there: 1, 6, 11, 16 and 21.
     */
    public static final int       LEVEL_SIX                     = 6;
    public static final int       LEVEL_ELEVEN                  = 11;
    public static final int       LEVEL_SIXTEEN                 = 16;
    public static final int       LEVEL_TWENTY_ONE              = 21;
    /**
     * Zero until getTargetSdkVersion reads a positive value from the package info; a failed read
     * leaves it at zero so the lookup is repeated.
     */
    public static int             targetSdkVersion;
    public static final int       API_LEVEL_26                  = 26;
    /**
     * Shared metrics object handed out by getDisplayMetrics2 and rebuilt only when the display
     * orientation changes; every caller gets the same instance, so a change made by one caller is
     * seen by all.
     */
    public static DisplayMetrics  cachedMetrics;
    public static final String    READING_PACKAGE_NAME          = "com.tencent.reading";
    public static final String    EMUI_VERSION_PROP             = "ro.build.version.emui";
    public static final String    EMPTY_STRING                  = "";
    /**
     * Null until getMacAddress runs after privacy consent; from then on it holds a MAC string or
     * the text "mac unknown" and is never read again.
     */
    public static String          macAddress                    = null;
    /**
     * -1 means the scaled touch slop has not been read yet.
     */
    public static int             cachedTouchSlop               = -1;
    public static String          appVersionName;
    /**
     * Zero or less means getSizeTenDp has not converted 10dp yet.
     */
    public static int             cachedTenDpPx;
    public static String          releaseVersion;
    /**
     * Orientation value seen when cachedMetrics was last built; getDisplayMetrics2 compares
     * against it to decide whether to rebuild.
     */
    public static int             cachedOrientation;
    public static String          packageName;
    public static String          deviceUuid;
    public static int             appVersionCode;
    public static String          appChannel;
    public static String          androidId;
    public static final int       MIN_FREE_SPACE_BYTES          = 20 * 1024 * 1024;
    /**
     * Values of zero or less make getXdpi read the metrics again.
     */
    public static int             cachedXdpi                    = -1;
    public static String          cachedDeviceModel;
    /**
     * -1 (or any value not above zero) makes getMemoryClass2 query ActivityManager again.
     */
    public static int             cachedMemoryClass             = -1;
    /**
     * Returned by getImgLevel for every manufacturer outside the brand-family check; it stays 0
     * unless other code assigns it.
     */
    public static int             default_level;
    public static int             imgLevelOne                   = 1;
    public static boolean         forceFlag;
    public static int             imgLevelTwoTwo                = 16;
    public static Boolean         DEBUG_BUILD;
    public static int             imgLevelThree                 = 32;
    public static int             imgLevelFour                  = 64;
    public static int             imgLevelFive                  = 128;
    /**
     * elapsedRealtime of the last call to isWithinDebounce that was let through; rejected calls
     * leave it unchanged.
     */
    public static long            lastClickTime;
    public static String          manufacturer;
    /**
     * Starts at 1 and is used only below API 17 by generateViewId, which wraps it back to 1 rather
     * than 0.
     */
    public static final AtomicInteger viewIdGenerator = new AtomicInteger(1);

    /**
     * Written by updateActivitySize on API 24+; zero means no size recorded, and getScreenWidth
     * and getScreenHeightPx then fall back to the display size.
     */
    public static int activityWidth  = 0;
    public static int activityHeight = 0;

    /**
     * Zero means not computed; getStatusBarHeight caches the first positive value and resetOnExit
     * does not clear it.
     */
    public static int statusBarHeight = 0;

    public static boolean fullScreenFlag = false;

    public static long bootTime = 0;

    /**
     * Must be declared before cachedMaxSide and cachedMinDisplaySide: static fields are
     * initialised in order, and those two initialisers call getDisplay, which writes this field.
     * Declared later, its "= null" would run afterwards and wipe the value just cached.
     */
    public static Display         defaultDisplay                = null;
    public static int             cachedSdkVersion              = -1;
    public static float           cachedDensityDpi              = -1;
    public static float           cachedDensity                 = -1;
    public static boolean         privacyAgreed                 = false;
    /**
     * Computed when the class is loaded, so loading this class already asks the window manager for
     * the display and needs CommonUtils2.getApplication() to be usable at that point.
     */
    public static int             cachedMaxSide                 = getMaxDisplaySide();
    public static int             cachedMinDisplaySide          = getMinDisplaySide();
    /**
     * Volatile so a thread sees the array reference written by another thread; once set,
     * getScreenSizeInches returns it for the rest of the process, and resetOnExit does not clear
     * it.
     */
    public static volatile double[] cachedPhysicalInches        = null;
    /**
     * Zero means not computed; getDeviceLevel always leaves a non-zero value, so it is computed at
     * most once unless reset elsewhere.
     */
    public static int             deviceLevel                   = 0;
    /**
     * These four fields are filled by fillCpuInfo from /proc/cpuinfo and keep their defaults for
     * any key the file lacks.
     */
    public static String          cpuProcessor                  = "N/A";
    public static String          cpuFeatures                   = "";
    public static String          cpuHardware                   = "";
    public static int             cpuArchVersion                = 0;
    /**
     * -1 means getCpuLevel has not classified the CPU yet.
     */
    public static int             cachedCpuLevel                = -1;
    public static String          appName                       = null;
    public static String          mapKey                        = null;

    /**
     * 返回默认Display的高度(像素)
     *
     * @param activity
     * @return 屏幕高度
     */
    public static int getActivityHeight(Activity activity) {

        // A fresh DisplayMetrics stays all-zero when there is no activity or window manager, so
        // this method returns 0 in those cases.
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null) {
            WindowManager wm = activity.getWindowManager();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm.heightPixels;
    }

    /**
     * Synchronized so that two threads cannot both run the Wi-Fi lookup and write macAddress at
     * the same time.
     */
    public synchronized static String getMacAddress() {
        // Before consent, the placeholder is returned without touching macAddress, so the real
        // lookup still happens on the first call after consent.
        if (!isPrivacyAgreed()) {
            AppLog.debug(TAG, "has not agree privacy, return default mac.");
            return "02:00:00:00:00:00";
        }
        if (null == macAddress) {
            try {

                //本机MAC
                WifiManager wifiMgr = (WifiManager) CommonUtils2.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Any exception here, including a null Wi-Fi service, lands in the catch below and
                // caches "mac unknown".
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (null == info) {
                    macAddress = "mac unknown";
                } else {
                    macAddress = info.getMacAddress();
                    // An empty value or the placeholder address counts as no usable MAC, so the
                    // wlan0 network interface is tried next.
                    if (null != macAddress && !macAddress.equals("") && !"02:00:00:00:00:00".equals(macAddress)) {
                        AppLog.debug("DEMO_APP", "[System]本机MAC为:" + macAddress);
                    } else {
                        macAddress = getWlan0Mac();
                        if (!TextUtils.isEmpty(macAddress)) {
                            AppLog.debug("DEMO_APP", "[System]本机MAC(AndroidM)为:" + macAddress);
                        } else {
                            macAddress = "mac unknown";
                        }
                    }
                }
            } catch (Exception ex) {
                // The failure text is cached too, so later calls return "mac unknown" without
                // retrying.
                macAddress = "mac unknown";
            }
        }

        return macAddress;
    }

    /**
     * 获取当前屏幕方向
     * @return ActivityInfo.SCREEN_ORIENTATION_* 的值
     */
    public static int getScreenOrientation() {
        // On API 8 and below the reverse constants are replaced by the plain ones, so rotations of
        // 180 and 270 report the same orientation as 0 and 90 there.
        int reversedLandscape;
        int reversedPortrait;
        Display display = getDisplay();
        int rotation = display.getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // 旧系统没有反向横竖屏
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            reversedPortrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            reversedLandscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            reversedPortrait = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            reversedLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        // 设备自然方向为竖屏
        boolean isNaturalPortrait = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height);
        if (isNaturalPortrait) {
            if (rotation == Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_180) {
                return reversedPortrait;
            } else if (rotation == Surface.ROTATION_270) {
                return reversedLandscape;
            } else {
                AppLog.warn(TAG, "Unknown screen orientation. Defaulting to portrait.");
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            if (rotation == Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (rotation == Surface.ROTATION_180) {
                return reversedLandscape;
            } else if (rotation == Surface.ROTATION_270) {
                return reversedPortrait;
            } else {
                AppLog.warn(TAG, "Unknown screen orientation. Defaulting to landscape.");
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    public static String getScreenInfo() {
        // Width and height here follow the multi-window rules of getScreenWidth and
        // getScreenHeightPx, while density and densityDpi come straight from the application
        // resources.
        int width = getScreenWidth();
        int height = getScreenHeightPx();
        float density = CommonUtils2.getApplication().getResources().getDisplayMetrics().density;
        StringBuilder sb = new StringBuilder();
        // Dp values are rounded to nearest: width 1080 at density 3.0 gives 1080 / 3.0 + 0.5 =
        // 360.5, printed as wdp=360.
        return sb.append("w=").
                append(width).append(" h=").append(height).append(" density=").
                append(density).append(" wdp=").append((int) (width / density + 0.5f))
                .append(" hdp=").append((int) (height / density + 0.5f)).append(" densityDpi=")
                .append(CommonUtils2.getApplication().getResources().getDisplayMetrics().densityDpi)
                .append(" inches=").append(getScreenInches(CommonUtils2.getApplication())).toString();

    }

    /**
     * 返回屏幕短边与长边之比
     *
     * @return 屏幕宽高比
     */
    public static float getScreenAspectRatio() {
        // The numerator is multi-window aware but the denominator is the raw display's long side,
        // so in split screen the ratio compares the window's short side with the full screen's
        // long side. Example: 1080 and 2340 give 0.4615.
        int side = getMinScreenSidePx();
        int maxSide = getMaxDisplaySide();
        float aspectRatio = 1.0f;
        // A zero long side leaves the ratio at 1.0 instead of dividing by zero.
        if (maxSide != 0) {
            aspectRatio = side * 1.0f / maxSide;
        }
        return aspectRatio;
    }

    /**
     * 屏幕宽度dp
     *
     * @return
     */
    public static int getScreenWidthDp() {
        float density = CommonUtils2.getApplication().getResources().getDisplayMetrics().density;
        // Rounds to nearest: 1080px at density 2.75 gives 392.7 + 0.5, which is 393.
        return (int) (getScreenWidth() / density + 0.5f);
    }

    /**
     * 屏幕宽度，多窗口模式下取Activity的宽度
     *
     * @return 屏幕宽度, 单位为px
     */
    public static int getScreenWidth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // activityWidth is only used if updateActivitySize has recorded it and getTopActivity
            // finds an activity currently in multi-window mode; otherwise the full display width
            // is returned.
            return (activityWidth > 0 && isInMultiWindow(getTopActivity())) ?
                    activityWidth : getDisplay().getWidth();
        }
        return getDisplay().getWidth();
    }

    /**
     * 获取签名信息
     *
     * @return 签名MD5
     */
    public static String getSignatureMd5() {
        try {
            // Takes the first signature of this package and hands its raw bytes to
            // StringUtils.toHexString; any failure, such as an empty signature array, is logged
            // and yields an empty string.
            return StringUtils.toHexString(CommonUtils2.getApplication().getPackageManager().getPackageInfo(getPackageName2(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (Exception e) {
            Log2.e2(TAG, "getSignatureMd5 failed, msg:" + e.getMessage());
            return "";
        }
    }

    /**
     * @return 是否是严格 debug 模式
     */
    public static boolean isStrictDebugMode() {
        // Requires both debug checks, and then the preference key_enable_strict_debug_mode, which
        // counts as on when it has never been written.
        return isDebugMode() && isDebugBuild() && CommonUtils2.getPrefs().getBoolean("key_enable_strict_debug_mode", true);
    }

    /**
     * @return The api level of SDK
     */
    public static int getSdkVersion() {
        // Build.VERSION.SDK_INT does not change while the process runs, so it is read once and
        // kept in cachedSdkVersion.
        if (cachedSdkVersion == -1) {
            cachedSdkVersion = Build.VERSION.SDK_INT;
        }
        return cachedSdkVersion;
    }

    /**
     * @return 获取用户当前操作系统版本
     */
    @Deprecated
    public static String getOsRelease() {
        if (releaseVersion == null) {
            releaseVersion = Build.VERSION.RELEASE;
        }
        return releaseVersion;
    }

    /**
     * 获取 APP 的 Target SDK Version
     *
     * @return sdk 版本号
     */
    public static int getTargetSdkVersion() {
        // Only a positive cached value short-circuits, so if the package lookup below fails the
        // method returns 0 and tries again next time.
        if (targetSdkVersion > 0) {
            return targetSdkVersion;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = DeviceConfig.getPackageInfo2(getPackageName2());
        } catch (Exception ignored) {
        }

        if (packageInfo != null) {
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        }
        return targetSdkVersion;
    }

    /**
     * 获得当前运行的activity
     *
     * @return Activity
     */
    public static Activity getTopActivity() {
        ThemeManager m = ThemeManager.getInstance();
        if (m == null) {
            return null;
        }
        // Scans a copy of the ThemeManager listeners from the end toward the start and returns the
        // first one that is an Activity, so it finds an activity only if that activity registered
        // itself as a theme listener. Cleared weak references and non-activity listeners are
        // skipped.
        CopyOnWriteArrayList<WeakReference<ThemeManager.ThemeListener>> listeners = m.copyListeners();
        if (listeners != null && !listeners.isEmpty()) {
            int size = listeners.size();
            for (int i = size - 1; i >= 0; i--) {
                WeakReference<ThemeManager.ThemeListener> listenerWR = listeners.get(i);
                if (listenerWR == null) {
                    continue;
                }

                ThemeManager.ThemeListener listener = listenerWR.get();
                if (listener instanceof Activity) {
                    return (Activity) listener;
                }
            }
        }
        return null;
    }

    public static int getAppVersionCode() {
        // Zero is taken as "not loaded", so initPackageInfo is rerun on every call if the version
        // code really is 0.
        if (appVersionCode == 0) {
            initPackageInfo();
        }

        return appVersionCode;
    }

    public static String getAppChannel() {
        // initPackageInfo sets appChannel from CommonUtils2.getVersionName(), and packageName and
        // appVersionCode at the same time.
        if (appChannel == null) {
            initPackageInfo();
        }
        return appChannel;
    }

    /**
     * dp尺寸
     *
     * @return 10dp 的pixel值
     */
    public static int getSizeTenDp() {
        if (cachedTenDpPx <= 0) {
            // Rounded through dpToPx: density 3.0 gives 30, density 2.75 gives 28 (27.5 + 0.5
            // truncated).
            cachedTenDpPx = dpToPx(10);
        }
        return cachedTenDpPx;
    }

    /**
     * 通过 wlan0 网卡获取mac地址
     * @return
     */
    public static String getWlan0Mac() {
        String wlan0Add = "";
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                // Only the interface named wlan0 (compared without regard to case) is examined;
                // the loop stops after it.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // For a Byte argument, %02X prints the unsigned value of the byte as two
                    // upper-case hex digits, so the byte -1 becomes "FF". Bytes {0x0A, 0x1B} build
                    // "0A:1B:" before the trailing colon is removed.
                    macBuilder.append(String.format("%02X:", b));
                }

                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                wlan0Add = macBuilder.toString();
                break;
            }
        } catch (Exception ex) {
        }
        // Returns an empty string when no wlan0 interface exists or any step throws; getMacAddress
        // treats that as unknown.
        return wlan0Add;
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) CommonUtils2.getApplication().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * @return the field of the physics screen's horizontal measures.
     */
    public static int getXdpi() {
        if (cachedXdpi <= 0) {
            // The float xdpi is cut down to an int, so 403.4 is cached as 403.
            cachedXdpi = (int) getDisplayMetrics2(CommonUtils2.getApplication()).xdpi;
        }
        return cachedXdpi;
    }

    /**
     * 获得系统Baseband version
     *
     * @return baseband version
     */
    public static String getBasebandVersion() {
        String version = "";
        try {
            // Reads the gsm.version.baseband system property through reflection on the hidden
            // SystemProperties class, passing "no message" as the default; any reflection failure
            // gives an empty string.
            Class<?> spr = Class.forName("android.os.SystemProperties");
            Object systemProperties = spr.newInstance();
            Method method = spr.getMethod("get", String.class, String.class);
            version = (String) method.invoke(systemProperties, "gsm.version.baseband", "no message");
        } catch (Exception e) {
            version = "";
        }
        return version;
    }

    /**
     * 判断设备是否平板，这个值不是绝对的，短边与长边之比大于0.7认为是平板
     *
     * @return 是否为平板
     */
    public static boolean isTablet() {
        int screenWidth = getScreenWidth();
        int screenHeightPx = getScreenHeightPx();
        // Uses the multi-window-aware width and height, so a split-screen window can be judged
        // square enough to count as a tablet. Example: 1536x2048 gives 0.75 and returns true,
        // while 1080x2340 gives about 0.46 and returns false.
        final int minScreenSide = Math.min(screenWidth, screenHeightPx);
        final int maxScreenSide = Math.max(screenWidth, screenHeightPx);
        if (maxScreenSide > 0 && (double) minScreenSide / (double) maxScreenSide > 0.7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 是否是Android 7.0及以上版本
     */
    public static boolean isApiAtLeast24() {
        return getSdkVersion() >= Build.VERSION_CODES.N;//24
    }


    /**
     * 返回默认Display的宽度(像素)
     *
     * @param activity
     * @return 屏宽
     */
    public static int getActivityWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null) {
            WindowManager wm = activity.getWindowManager();
            if (wm != null) {
                // Reads the metrics of the display behind the activity's window manager, not the
                // activity's own window bounds.
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm.widthPixels;
    }

    public static boolean hasEnoughStorage() {
        String cachePath = StorageUtils.getCachePath();
        if (cachePath != null) {
            StatFs fs;
            try {
                fs = new StatFs(cachePath);
            } catch (Exception e) {
                return false;
            }
            // blockSize is a long, so the multiplication below is done in long arithmetic and
            // cannot overflow int.
            long blockSize = fs.getBlockSize();
            long availableSize = fs.getAvailableBlocks() * blockSize;
            // Succeeds only when free bytes reach getCacheSizeLimit(); a null cache path or a
            // StatFs failure returns false.
            if (availableSize >= getCacheSizeLimit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取制造商
     *
     * @return 制造商
     */
    public static String getManufacturer() {
        // An empty cached value counts as not loaded, so an empty Build.MANUFACTURER is read again
        // on every call.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        return manufacturer;
    }

    /**
     * 本地防抖处理，若距离上一次有效点击的时间小于 DEBOUNCE_INTERVAL_MS，则判定为抖动，返回true<br>
     * 场景及处理方案：
     * 1. onClick事件需要弹框或跳转页面，则用本方法防止重复弹框或重复打开
     *
     * @return 是否抖动
     */
    public static boolean isWithinDebounce() {
        long now = SystemClock.elapsedRealtime();
        // Example: calls at 10000 ms and 10300 ms give false then true; the second call does not
        // move lastClickTime, so a call at 10600 ms is let through. One timestamp is shared by
        // every caller in the process, and the method is not synchronized.
        if ((now - lastClickTime) < DEBOUNCE_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 判断程序是否在前台运行
     */
    public static boolean isAppInForeground() {
        try {
            ActivityManager activityManager = (ActivityManager) CommonUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the top task and compares its top activity's package with this app's
            // package; any exception, such as a null top activity, gives false.
            List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
            if (appProcesses != null && appProcesses.size() > 0) {
                if (CommonUtils2.getApplication().getPackageName().equals(appProcesses.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception exception) {
        }
        return false;
    }

    public static boolean isFullScreenFlag() {
        return fullScreenFlag;
    }

    /**
     * 是否为API24及以上的EMUI Rom
     */
    public static boolean isPrivacyOkAndApi24() {
        // True only when the EMUI_VERSION_PROP system property is non-empty and the SDK level is
        // 24 or higher.
        return isEmui() && isApiAtLeast24();
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getEmuiVersion());
    }

    public static String getReadingInstalledFlag() {
        // getPackageInfo2 returns null when the package is not installed, so the flag is the
        // string "1" or "0".
        PackageInfo pInfo = DeviceConfig.getPackageInfo2(READING_PACKAGE_NAME);
        if (pInfo != null) {
            return "1";
        }
        return "0";
    }

    public static boolean isHighMemory() {
        // isHighMemory, isMemoryMidRange and isLowMemory split memory-class values (in megabytes)
        // into below 128, 128 to 256, and above 256, so exactly one of them holds for any value.
        return DeviceConfig.getMemoryClass2() > 256;
    }

    public static boolean isMeizuBrand() {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("meizu")) {
            return true;
        }
        AppLog.debug("BRAND : " + Build.BRAND);
        return false;
    }

    public static boolean isForceFlag() {
        return forceFlag;
    }

    /**
     * 判断是否为中等内存
     */
    public static boolean isMemoryMidRange() {
        return DeviceConfig.getMemoryClass2() >= 128 && DeviceConfig.getMemoryClass2() <= 256;
    }

    /**
     * Synchronized so the preference read and the cached flag are written by one thread at a time.
     */
    public synchronized static boolean isPrivacyAgreed() {
        // Only a true answer is cached, so until consent is given each call reads the
        // privacy_agreement preference again.
        if (privacyAgreed) {
            return true;
        } else {
            try {
                privacyAgreed = CommonUtils2.getApplication().getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).getBoolean("check_state", false);
                return privacyAgreed;
            } catch (Throwable t) {
                AppLog.error(TAG, "exception when read PrivacyAgreed state.", t);
                // An exception while reading counts as consent for this call only; privacyAgreed
                // stays false.
                return true;
            }
        }
    }

    /**
     * 判断剩余空间是否过小
     *
     * @return 剩余空间是否不足
     */
    public static boolean hasLowFreeSpace() {
        // getAvailableBytesChecked returns -1 for an empty path or an unusable one, and -1 is
        // below MIN_FREE_SPACE_BYTES, so those cases report low space.
        long availableBytes = getAvailableBytesChecked(StorageUtils.getCachePath());
        AppLog.verbose("可用空间:" + availableBytes);
        if (MIN_FREE_SPACE_BYTES > availableBytes) {
            Log2.i2(TAG, "可用空间不足:" + availableBytes);
            return true;
        }
        return false;
    }

    public static boolean isLowMemory() {
        return DeviceConfig.getMemoryClass2() < 128;
    }

    public static boolean isXiaomiFamily() {
        String brand = getManufacturer();
        // Compares the cached manufacturer, ignoring case, against three fixed names.
        return "Xiaomi".equalsIgnoreCase(brand) || "Redmi".equalsIgnoreCase(brand) ||
                "Meitu".equalsIgnoreCase(brand);
    }

    public static boolean isDreamReaderInstalled() {
        return getPackageInfo2("com.tencent.dreamreader") != null;
    }

    public static void initPackageInfo() {
        // Fills all three package fields together; getAppVersionCode, getAppChannel and
        // getPackageName2 each call it when their own field is still unset.
        packageName = CommonUtils2.getApplication().getPackageName();
        appVersionCode = CommonUtils2.getVersionCode();
        appChannel = CommonUtils2.getVersionName();
    }

    public static int getDimensionPixelSize(int id) {
        return CommonUtils2.getApplication().getResources().getDimensionPixelSize(id);
    }

    public static String getBuildNumberString() {
        return "" + CommonUtils2.getBuildNumber();
    }

    /**
     * 多窗口模式下记录Activity的宽高
     */
    public static void updateActivitySize(Activity activity) {
        // Below API 24, or with a null activity, the recorded size stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null) {
            activityWidth = getActivityWidth(activity);
            activityHeight = getActivityHeight(activity);
        }
    }

    @TargetApi(11)
    public static int getMemoryClass2() {
        // Cached after the first positive result, so a later change of the large-heap flag is not
        // seen.
        if (cachedMemoryClass > 0) {
            return cachedMemoryClass;
        }
        cachedMemoryClass = ((ActivityManager) CommonUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // 开启了 largeHeap 时取大内存上限
        if (VersionCompat.isAtLeastApi11()
                && (CommonUtils2.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
            cachedMemoryClass = getLargeMemoryClass();
        }
        return cachedMemoryClass;
    }

    /**
     * 读取 assets 下的文件内容
     *
     * @param fileName 文件名
     * @return 文件内容，失败返回空串
     */
    public static String readAssetString(String fileName) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = CommonUtils2.getApplication().getResources().getAssets().open(fileName);
            outputStream = new ByteArrayOutputStream();
            int read;
            // Copies the asset one byte at a time into the buffer, then decodes the whole buffer
            // in one step with StringDecoder and the "utf8" charset name.
            while ((read = inputStream.read()) != -1) {
                outputStream.write(read);
            }
            return StringDecoder.decode(outputStream.toByteArray(), "utf8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getMapKey() {
        // Null means not loaded. A failed lookup leaves it null, so the lookup is repeated on the
        // next call.
        if (mapKey == null) {
            try {
                mapKey = CommonUtils2.getApplication().getPackageManager()
                        .getApplicationInfo(getPackageName2(), PackageManager.GET_META_DATA).metaData
                        .getString("TencentMapSDK");
                // In debug mode an empty key is turned into an exception so that the catch below
                // shows a toast; in other builds an empty key is simply kept.
                if (TextUtils.isEmpty(mapKey) && isDebugMode()) {
                    throw new Throwable("MapKey为空");
                }
            } catch (Throwable t) {
                if (isDebugMode()) {
                    TipsToast2.getInstance().showText("获取MapKey出错：" + t.getMessage());
                }
                Log2.e2("TencentMapSDK", "get MapKey from meta data failed, msg:" + t.getMessage());
            }
        }
        // The stored value is passed through StringUtils.normalize on every return, including when
        // it is still null.
        return StringUtils.normalize(mapKey);
    }

    /**
     * 屏幕对角线尺寸(单位:inch)
     */
    public static double getScreenInches(Context context) {
        try {
            double[] size = getScreenSizeInches(context);
            // Diagonal from width and height in inches, rounded to one decimal: 2.5 and 5.4 give
            // sqrt(35.41) = 5.9506, which becomes 6.0.
            return roundTo(Math.sqrt(Math.pow(size[0], 2.0) + Math.pow(size[1], 2.0)), 1);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 获取CPU核数
     */
    public static int getCpuCoreCount() {
        int count = 1;
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    // Pattern.matches must match the whole name, so it accepts cpu0 to cpu9 and
                    // rejects cpufreq and cpuidle.
                    if (Pattern.matches("cpu[0-9]", file.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter());
            // A null listing, for example when the directory cannot be read, leaves the count at
            // its default of 1.
            if (files != null) {
                count = files.length;
            }
        } catch (Exception e) {
        }
        return count;
    }

    public static int getStatusBarHeight(Context context) {
        // Only a positive cached height is reused; a zero result is computed again next time.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        if (context == null) {
            return 0;
        }
        try {
            // Reads the platform's internal status_bar_height dimension through reflection and
            // resolves its resource id against the given context.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = clazz.newInstance();
            int resId = Integer.parseInt(clazz.getField("status_bar_height").get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            // When reflection fails, the top of the window's visible frame is used as the status
            // bar height.
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
        return statusBarHeight;
    }

    /**
     * 根据机型取图片等级
     */
    public static int getImgLevel() {
        // Fills the manufacturer cache that isXiaomiFamily reads next.
        getManufacturer();
        String model = getDeviceModel();
        // Within the brand family checked by isXiaomiFamily, fixed model strings choose a level:
        // "2013022" gives 16, "MI 2A" 64, "MI 2S" and "MI 2SC" 32, "MI3" 128, and any other model
        // 1.
        if (isXiaomiFamily()) {
            if (model.equals("2013022")) {
                return imgLevelTwoTwo;
            }
            if (model.equals("MI 2A")) {
                return imgLevelFour;
            }
            if (!model.equals("MI 2S") && !model.equals("MI 2SC")) {
                if (model.equals("MI3")) {
                    return imgLevelFive;
                }
                return imgLevelOne;
            }
            return imgLevelThree;
        }
        return default_level;
    }

    public static boolean isInvalidDeviceId(String deviceId) {
        // An id is rejected when it is null, equals the fixed literal here, or is shorter than 10
        // characters; getDeviceUuid then uses a random id.
        return deviceId == null || deviceId.equals("9774d56d682e549c") || deviceId.length() < 10;
    }

    public static String getPackageName2() {
        if (packageName == null) {
            initPackageInfo();
        }
        return packageName;
    }

    /**
     * 读取CPU当前频率
     */
    public static long getCpuCurFreq() {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        long freq = 0;
        try {
            // Reads the first line of cpu0's scaling_cur_freq file, which Linux cpufreq reports in
            // kHz; getDeviceLevel divides by 1000 to get MHz.
            inputStreamReader = new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"), "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line = reader.readLine();
            if (line != null) {
                String text = line.trim();
                // Blank lines give 0; text that is not a number throws, is printed, and also
                // leaves 0.
                freq = text != null && text.length() > 0 ? Long.parseLong(text) : 0L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return freq;
    }

    /**
     * Synchronized so the model is cleaned and cached by one thread.
     */
    public static synchronized String getDeviceModel() {
        if (cachedDeviceModel == null) {
            cachedDeviceModel = Build.MODEL;
            // The character class removes every colon, brace, space, square bracket and quote, so
            // "Pixel 7 [X]" becomes "Pixel7X".
            cachedDeviceModel = cachedDeviceModel.replaceAll("[:{} \\[\\]\"']*", "");
            if (cachedDeviceModel == null) {
                cachedDeviceModel = "";
            }
        }
        return cachedDeviceModel;
    }

    /**
     * 根据CPU等级、核数和频率计算设备性能等级
     */
    public static int getDeviceLevel() {
        if (deviceLevel != 0) {
            return deviceLevel;
        }
        // Later checks overwrite earlier ones, so the last matching rule wins and four or more
        // cores always give 21. Example: two cores at 1300000 kHz give 1300 MHz, which is below
        // 1400, so the level is 11.
        deviceLevel = 11;
        if (getCpuLevel() != 6) {
            deviceLevel = 1;
        }
        // Core count and frequency are read from sysfs again for each comparison rather than once.
        if (getCpuCoreCount() == 1 && getCpuCurFreq() / 1000L <= 1000L) {
            deviceLevel = 6;
        }
        if (getCpuCoreCount() == 1 && getCpuCurFreq() / 1000L > 1000L
                || getCpuCoreCount() == 2 && getCpuCurFreq() / 1000L < 1400L) {
            deviceLevel = 11;
        }
        if (getCpuCoreCount() == 2 && getCpuCurFreq() / 1000L >= 1400L) {
            deviceLevel = 16;
        }
        if (getCpuCoreCount() >= 4) {
            deviceLevel = 21;
        }
        return deviceLevel;
    }

    public static float getDensity() {
        // -1 is the "not read" value; resetOnExit sets it back so density is read again after a
        // configuration change.
        if (cachedDensity < 0.0f) {
            cachedDensity = CommonUtils2.getApplication().getResources().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    public static int getTouchSlop() {
        if (cachedTouchSlop == -1) {
            cachedTouchSlop = ViewConfiguration.get(CommonUtils2.getApplication()).getScaledTouchSlop();
        }
        return cachedTouchSlop;
    }

    public static float getDensityDpi() {
        // Compared exactly against -1.0f, the value resetOnExit restores.
        if (cachedDensityDpi == -1.0f) {
            cachedDensityDpi = CommonUtils2.getApplication().getResources().getDisplayMetrics().densityDpi;
        }
        return cachedDensityDpi;
    }

    public static String getProvidedInfo() {
        return InfoProvider.getInstance().getInfo();
    }

    public static Display getDisplay() {
        // Read once into a local so that only one field read decides between the cached display
        // and a fresh lookup.
        Display display = defaultDisplay;
        if (display != null) {
            return display;
        }
        WindowManager manager = getWindowManager();
        if (manager != null) {
            // If the window manager is null the field stays null and this method returns null.
            defaultDisplay = manager.getDefaultDisplay();
        }
        return defaultDisplay;
    }

    /**
     * 屏幕高度，多窗口模式下取Activity的高度
     *
     * @return 屏幕高度, 单位为px
     */
    public static int getScreenHeightPx() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Same rule as getScreenWidth: activityHeight is used only when it was recorded and
            // the top activity is in multi-window mode.
            return (activityHeight > 0 && isInMultiWindow(getTopActivity())) ?
                    activityHeight : getDisplay().getHeight();
        }
        return getDisplay().getHeight();
    }

    public static String getEmuiVersion() {
        String version = "";
        try {
            // Reads EMUI_VERSION_PROP through invokeStaticByName; a missing property or any
            // failure leaves an empty string, and isEmui reads empty as false.
            Object value = invokeStaticByName("android.os.SystemProperties", "get",
                    new Class[]{String.class, String.class},
                    new Object[]{EMUI_VERSION_PROP, ""});
            if (value != null) {
                version = (String) value;
            }
        } catch (Exception ignored) {
        }
        return version;
    }

    public static int getMinDisplaySide() {
        // Uses the raw display size, ignoring multi-window mode, unlike getMinScreenSidePx.
        return Math.min(getDisplay().getWidth(), getDisplay().getHeight());
    }

    public static String getClipboardText() {
        try {
            String text = "";
            if (VersionCompat.isAtLeastApi11()) {
                ClipboardManager clipboard = (ClipboardManager) CommonUtils2.getApplication()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Returns the text of the first clip item; an empty clip, or an item without text
                // that throws, ends as an empty string.
                return clipboard.getPrimaryClip() != null
                        ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : text;
            }
            // Below API 11, the older text clipboard service is used.
            return ((android.text.ClipboardManager) CommonUtils2.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        } catch (Exception e) {
            Log2.d2(TAG, e.getMessage());
            return "";
        }
    }

    public static boolean isDebugBuild() {
        // Requires isDebugMode() and an app config that is not a release build; every debug check
        // in this class goes through isDebugMode.
        return isDebugMode() && !CommonUtils2.getAppConfig().isReleaseBuild();
    }

    public static int getMemoryClass() {
        // Unlike getMemoryClass2, this is read on every call and ignores the large-heap flag.
        return ((ActivityManager) CommonUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    /**
     * 安装包文件的最后修改时间
     */
    public static long getApkLastModified() {
        long lastModified;
        try {
            getPackageInfo2(getPackageName2());
            // The installed APK file's modification time, in milliseconds since the epoch, is
            // taken from sourceDir; any failure gives 0.
            String sourceDir = CommonUtils2.getApplication().getPackageManager().getApplicationInfo(getPackageName2(), 0).sourceDir;
            lastModified = new File(sourceDir).lastModified();
        } catch (Exception e) {
            e.printStackTrace();
            lastModified = 0L;
        }
        return lastModified;
    }

    public static int getLargeMemoryClass() {
        return ((ActivityManager) CommonUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
    }

    public static boolean isDebugSwitchOn() {
        return isDebugMode() && CommonUtils2.getAppConfig().isDebugSwitchOn();
    }

    public static int getMinScreenSidePx() {
        // Multi-window aware, because it takes the smaller of getScreenHeightPx and
        // getScreenWidth.
        return Math.min(getScreenHeightPx(), getScreenWidth());
    }

    public static int getMaxDisplaySide() {
        return Math.max(getDisplay().getWidth(), getDisplay().getHeight());
    }

    /**
     * 多窗口模式下取当前宽度，否则取屏幕短边
     */
    public static int getPortraitScreenWidth() {
        // In multi-window mode the current width is returned even if it is the long side;
        // otherwise the short side of the screen stands in for portrait width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindow(getTopActivity())) {
            return getScreenWidth();
        }
        return getMinScreenSidePx();
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        hideSoftKeyboardWithFlag(activity, 0);
    }

    public static String getAndroidId(Context context) {
        // Before consent, an empty string is returned without caching, so getDeviceUuid falls back
        // to a random id for this process.
        if (!isPrivacyAgreed()) {
            AppLog.debug(TAG, "has not agree privacy, return default android_id.");
            return "";
        }
        // Only a non-empty id is reused; a null or empty result is read again on the next call.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static void fillCpuInfo() {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream("/proc/cpuinfo"), "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each matched line has the form "Key : value"; the value is what follows the
                // first colon, trimmed. A colon at index 0 or 1 is ignored.
                if (line.startsWith("Processor")) {
                    int pos = line.indexOf(':');
                    if (pos > 1) {
                        cpuProcessor = line.substring(pos + 1, line.length());
                        cpuProcessor = cpuProcessor.trim();
                    }
                } else if (line.startsWith("CPU architecture")) {
                    int pos = line.indexOf(':');
                    if (pos > 1) {
                        String subs = line.substring(pos + 1, line.length()).trim();
                        if (subs != null && subs.length() > 0) {
                            // A value such as "8" becomes 8; non-numeric text throws
                            // NumberFormatException, which stops the loop and sets cpuHardware to
                            // "Unknown".
                            cpuArchVersion = (int) Long.parseLong(subs);
                        }
                    }
                } else if (line.startsWith("Features")) {
                    int pos = line.indexOf(':');
                    if (pos > 1) {
                        cpuFeatures = line.substring(pos + 1, line.length()).trim();
                    }
                } else if (line.startsWith("Hardware")) {
                    int pos = line.indexOf(':');
                    if (pos > 1) {
                        cpuHardware = line.substring(pos + 1, line.length()).trim();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cpuHardware = "Unknown";
            return;
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // The context argument is not used; metrics always come from getDisplay().
        int newOrientation = cachedOrientation;
        try {
            newOrientation = getDisplay().getOrientation();
        } catch (Throwable t) {
        }
        // Rebuilt only on the first call or after a rotation changes the orientation, so a size
        // change without rotation still returns the old metrics until resetOnExit clears them.
        if (cachedMetrics == null || newOrientation != cachedOrientation) {
            cachedOrientation = newOrientation;
            cachedMetrics = new DisplayMetrics();
            getDisplay().getMetrics(cachedMetrics);
        }
        return cachedMetrics;
    }

    /**
     * Rounds half up through Math.round: roundTo(5.956, 2) computes 595.6, rounds it to 596, and
     * divides by 100 to give 5.96. A negative digit count throws IllegalArgumentException.
     */
    public static double roundTo(double value, int digits) {
        if (digits < 0) {
            throw new IllegalArgumentException();
        }
        double number = value;
        double factor = (long) Math.pow(10, digits);
        return Math.round(number * factor) / factor;
    }

    /**
     * 获取资源颜色
     * @param id id
     * @return 颜色
     */
    @ColorInt
    public static int getColor3(int id) {
        return CommonUtils2.getApplication().getResources().getColor(id);
    }

    /**
     *显示软键盘
     * @param context
     * @param focusedView 需要拿到焦点的View
     */
    public static void showSoftKeyboard(Context context, View focusedView) {
        // First toggles the keyboard with SHOW_FORCED, then asks to show it for the view with flag
        // 1, which is InputMethodManager.SHOW_IMPLICIT.
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        m.showSoftInput(focusedView, 1);
    }

    /**
     * 将以 px 为单位的值转换成以 sp 为单位
     */
    public static int pxToSp(int pxValue) {
        // scaledDensity includes the user's font scale: 45px at scaledDensity 3.0 gives 15.
        final float scale = getDisplayMetrics2(CommonUtils2.getApplication()).scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    public static PackageInfo getPackageInfo2(String packageName) {
        try {
            // Flags 0 request only basic package info; a missing package throws, is logged, and
            // returns null, which callers use as "not installed".
            return CommonUtils2.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Log2.e2("getPackageInfo", e.getMessage());
            return null;
        }
    }

    public static float dpToPxFloat() {
        // Despite the name, returns the density factor itself (px per dp); dpToPxFloat(float) is
        // an overload that converts a value.
        return getDisplayMetrics2(CommonUtils2.getApplication()).density;
    }

    public static float pxToDp(float pxValue) {
        DisplayMetrics metrics = getDisplayMetrics2(CommonUtils2.getApplication());
        // Divides by densityDpi / 160 rather than density: 1080px at 480dpi gives 1080 / 3.0 =
        // 360dp, with no rounding.
        return pxValue / (metrics.densityDpi / 160f);
    }

    public static int dpToPx(int dpValue) {
        final float scale = getDisplayMetrics2(CommonUtils2.getApplication()).density;
        // Rounds to nearest by adding 0.5 before the cast: 15dp at density 2.75 gives 41.25 + 0.5,
        // which is 41.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // A default of match_parent width and wrap_content height is used only for this
        // measurement and is not set on the view.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The parent spec of 0 is UNSPECIFIED mode with size 0, so the width is left unconstrained
        // unless the params give an exact width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is measured exactly; wrap_content, match_parent and 0 are all measured
        // as unspecified, which gives the view's natural height. Read the results afterwards from
        // getMeasuredWidth and getMeasuredHeight.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    public static String getVersionName(String packageName) {
        String version = "0";
        try {
            PackageInfo info = getPackageInfo2(packageName);
            // Gives "0" when the package is not installed; otherwise versionName is returned as it
            // is.
            version = info != null ? info.versionName : "0";
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return version;
    }

    public static int dpToPxScaled(float dpValue) {
        final float scale = getDisplayMetrics2(CommonUtils2.getApplication()).density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * 获取指定目录下可用的字节数大小
     *
     * @param pathStr 目录
     * @return 指定目录下可用的字节数，路径为null返回-1
     */
    public static long getAvailableBytes(String pathStr) {
        // A null path gives -1; a path StatFs rejects gives 0, because size and count stay at
        // zero.
        if (null == pathStr) {
            return -1;
        }
        StatFs stat = null;
        try {
            stat = new StatFs(pathStr);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        long size = 0;
        long count = 0;
        if (null != stat) {
            // Both int results are widened to long before the multiplication, so large disks do
            // not overflow.
            size = stat.getBlockSize();
            count = stat.getAvailableBlocks();
        }
        return size * count;
    }

    public static String getStringRes(int id) {
        return CommonUtils2.getApplication().getResources().getString(id);
    }

    /**
     * 将以 sp 为单位的值转换成以 px 为单位
     */
    public static int spToPx(int spValue) {
        final float scale = getDisplayMetrics2(CommonUtils2.getApplication()).scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static long getFirstInstallTime() {
        PackageManager pm = CommonUtils2.getApplication().getPackageManager();
        long firstInstallTime = 0;
        try {
            // firstInstallTime is milliseconds since the epoch; a failed lookup leaves 0.
            PackageInfo pi = pm.getPackageInfo(CommonUtils2.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
            firstInstallTime = pi.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    /**
     * 将以 sp 为单位的值转换成以 px 为单位
     */
    public static int spToPx(float spValue) {
        final float scale = getDisplayMetrics2(CommonUtils2.getApplication()).scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getCpuLevel() {

        // The level is computed once per process; later changes to cpuArchVersion do not affect
        // it.
        if (-1 != cachedCpuLevel) {
            return cachedCpuLevel;
        }

        // x86 and MIPS ABIs are classified from Build.CPU_ABI alone and skip reading
        // /proc/cpuinfo.
        if (Build.CPU_ABI.contains("x86") || Build.CPU_ABI.contains("X86")) {
            cachedCpuLevel = 1;

        } else if (Build.CPU_ABI.contains("mips") || Build.CPU_ABI.contains("Mips")) {
            cachedCpuLevel = 2;
        } else {
            // cpuArchVersion is filled by fillCpuInfo; it is read only if no earlier call has
            // parsed it.
            if (cpuArchVersion == 0) {
                fillCpuInfo();
            }
            // A fixed list of model strings is pinned to level 3 whatever their architecture.
            if (Build.MODEL.equals("XT882")
                    || Build.MODEL.equals("ME860")
                    || Build.MODEL.equals("MB860")
                    || Build.MODEL.equals("Lenovo P70")
                    || Build.MODEL.equals("Lenovo A60")
                    || Build.MODEL.equals("Lenovo A366t")) {
                cachedCpuLevel = 3;
            } else {

                // ARMv7 is split by the features string: level 4 unless "neon" is found past its
                // first character, otherwise 6 through the switch below.
                if (cpuArchVersion == 7 && cpuFeatures.indexOf("neon") <= 0) {
                    cachedCpuLevel = 4;
                } else {
                    switch (cpuArchVersion) {
                        case 5:
                            cachedCpuLevel = 3;
                            break;
                        case 6:
                            cachedCpuLevel = 4;
                            break;
                        case 7:
                            cachedCpuLevel = 6;
                            break;
                        case 8:
                        case 9:
                        case 10:
                            // Architecture versions 8 to 10 share the top level 50; versions not
                            // listed, including 0 when nothing was parsed, give 0.
                            cachedCpuLevel = 50;
                            break;
                        default:
                            cachedCpuLevel = 0;
                            break;
                    }
                }
            }
        }

        return cachedCpuLevel;
    }

    /**
     * 获取指定路径上剩余空间，若路径为空/sd卡不存在则返回-1
     *
     * @param pathStr 文件路径
     * @return 剩余空间
     */
    public static long getAvailableBytesChecked(String pathStr) {
        // Null or empty paths give -1, as does IllegalArgumentException from StatFs; other
        // exceptions reach the caller.
        if (TextUtils.isEmpty(pathStr)) {
            return -1;
        }
        long size = 0;
        long count = 0;
        try {
            StatFs stat = new StatFs(pathStr);
            size = stat.getBlockSize();
            count = stat.getAvailableBlocks();
        } catch (IllegalArgumentException exception) {
            return -1;
        }
        return size * count;
    }

    /**
     * 隐藏软键盘
     *
     * @param activity 父Activity
     * @param flags    隐藏方式
     */
    public static void hideSoftKeyboardWithFlag(Activity activity, int flags) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), flags);
        }
    }

    @SuppressLint("TrulyRandom")
    public static String getDeviceUuid(Context context) {
        if (TextUtils.isEmpty(deviceUuid)) {
            // Uses the Android ID when it passes isInvalidDeviceId; otherwise 64 random bits
            // printed in hex, which has at most 16 digits and fewer when leading bits are zero.
            // The value is held only in this static field, so the random id is drawn anew in each
            // process.
            deviceUuid = getAndroidId(context);
            if (isInvalidDeviceId(deviceUuid)) {
                SecureRandom random = new SecureRandom();
                deviceUuid = new BigInteger(64, random).toString(16);
            }
        }
        return deviceUuid;
    }

    public static long getBootTime() {
        // Returns whatever CommonUtils2.getServerTime() gives; the bootTime field is not involved.
        return CommonUtils2.getServerTime();
    }

    public static boolean hideSoftKeyboardIfShown(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True only when both the service and the view exist and the input method manager reports
        // that it hid the keyboard.
        return imm != null && view != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 将本View周围的区域设定为本View的可点击区域。
     * 这个方法会通过parent的TouchDelegate使这个View周围存在一块隐形的单纯用于点击的区域。 <br>
     *
     * @param view 要扩展点击区域的View
     * @param paddingInDps 以像素为单位的扩展距离
     */
    public static void expandTouchArea(final View view, final int paddingInDps) {
        // Passes the same pixel amount for all four sides.
        expandTouchAreaByInsets(view, paddingInDps, paddingInDps, paddingInDps, paddingInDps);
    }

    public static void expandTouchAreaByInsets(final View view, final int leftPaddingInDps, final int topPaddingInDips, final int rightPaddingInDps, final int bottomPaddingInDps) {
        if (view == null) {
            return;
        }

        final View parentView = (View) view.getParent();

        if (parentView == null) {
            return;
        }

        // Posting defers the work until after the parent's pending layout, so getHitRect sees the
        // view's laid-out position.
        parentView.post(new Runnable() {

            @Override
            public void run() {
                Rect hitRect = new Rect();

                view.getHitRect(hitRect);

                // Insets are in pixels despite the parameter names. Example: hit rect (10, 10, 50,
                // 50) with 20 on every side becomes (-10, -10, 70, 70), then clamps to (0, 0, 70,
                // 70).
                hitRect.top -= topPaddingInDips;

                hitRect.left -= leftPaddingInDps;

                hitRect.right += rightPaddingInDps;

                hitRect.bottom += bottomPaddingInDps;

                hitRect.top = hitRect.top < 0 ? 0 : hitRect.top;

                hitRect.left = hitRect.left < 0 ? 0 : hitRect.left;

                hitRect.right = hitRect.right < 0 ? 0 : hitRect.right;

                hitRect.bottom = hitRect.bottom < 0 ? 0 : hitRect.bottom;

                TouchDelegate delegate = new TouchDelegate(hitRect, view);

                // Replaces any touch delegate the parent already had, so only one view per parent
                // can use this method; expandTouchAreasByInsets handles several views.
                parentView.setTouchDelegate(delegate);
            }
        });

    }

    public static float spToPxFloat(float spValue) {
        // Unlike spToPx, the scale comes from densityDpi / 160, so the user's font scale is not
        // applied: 14sp at 480dpi gives 42.0.
        final float scale = getDisplayMetrics2(CommonUtils2.getApplication()).densityDpi / 160f;
        return (spValue * scale);
    }

    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Passes minSideLength and maxNumOfPixels into the reqWidth and reqHeight parameters of
        // calculateInSampleSize.
        int initialSize = calculateInSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Up to 8 the size is rounded up to a power of two (3 gives 4, 5 gives 8); above 8 it is
        // rounded up to a multiple of 8 (9 gives 16, 17 gives 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static boolean isInMultiWindow(Context ctx) {
        boolean isInMultiMode = false;
        // Non-activity contexts, including null, and API levels below 24 are always reported as
        // not in multi-window mode.
        if (ctx != null && ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null && activity.isInMultiWindowMode()) {
                isInMultiMode = true;
            }
        }
        return isInMultiMode;
    }

    public static Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // Clears focus and pressed state so the capture does not show focus or press highlights.
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        // A background colour of 0 builds a cache with a transparent background; when a colour was
        // set, the old cache is discarded so it is rebuilt without it.
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        boolean cached = view.isDrawingCacheEnabled();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // The cache bitmap is copied because destroyDrawingCache below releases it; the copy
        // survives after the view's original cache settings are restored.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheEnabled(cached);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Android 2.3.3 及以上版本。设置ViewPager,ListView,ScrollView,GridView等View的过度拖拉效果
     *
     * @param v    要设置的View
     * @param mode 取值有： OVER_SCROLL_ALWAYS
     *             OVER_SCROLL_IF_CONTENT_SCROLLS （默认）
     *             OVER_SCROLL_NEVER .
     */
    public static void setOverScrollModeSafe(View v, int mode) {
        if (v == null) {
            return;
        }
        // setOverScrollMode is called only from GINGERBREAD_MR1 up; on older levels the call is
        // skipped.
        if (DeviceConfig.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            v.setOverScrollMode(mode);
        }
    }

    /**
     * A backport for {@link View}.generateViewId, introduced in API 17
     *
     * @return A new View Id.
     */
    @SuppressLint("NewApi")
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Compare-and-set loop: if another thread changed the counter between get and
            // compareAndSet, the CAS fails and the loop retries with the new value, so two threads
            // never get the same id.
            for (; ; ) {
                final int result = viewIdGenerator.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 16777215) {
                    newValue = 1; // Roll over to 1, not 0.
                }
                if (viewIdGenerator.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * 得到屏幕的物理尺寸(单位:inch)
     *
     * @param ctx 上下文
     * @return 物理尺寸inch
     */
    public static double[] getScreenSizeInches(Context ctx) {
        if (cachedPhysicalInches != null) {
            return cachedPhysicalInches;
        }

        DisplayMetrics dm = getDisplayMetrics2(ctx);
        // Starts from the metrics size, which can leave out system bars, and replaces it with the
        // full panel size where a reflective call for it exists.
        int x = dm.widthPixels, y = dm.heightPixels;
        // initialize raw_width and raw_height with the virtual screen size (excluding button bar if it is visible)
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // On API 14 to 16 the hidden getRawWidth and getRawHeight methods are called; on
                // failure the metrics size is kept.
                x = (Integer) Display.class.getMethod("getRawWidth").invoke(getDisplay());
                y = (Integer) Display.class.getMethod("getRawHeight").invoke(getDisplay());
            } catch (Exception ignored) {
            }
        }
        // this should give the actual screen size (including button bar if it is visible)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                // From API 17 getRealSize gives the full panel size including system bars.
                Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(getDisplay(), realSize);
                x = realSize.x;
                y = realSize.y;
            } catch (Exception e) {
            }
        }
        // Pixels divided by physical dpi, rounded to two decimals: 1080px at xdpi 400 gives 2.7
        // inches. The result is cached for the life of the process.
        cachedPhysicalInches = new double[]{roundTo(x / dm.xdpi, 2), roundTo(y / dm.ydpi, 2)};
        return cachedPhysicalInches;
    }

    public static boolean copyToClipboard(String copyText) {
        try {
            if (VersionCompat.isAtLeastApi11()) {
                ClipboardManager clipboard = (ClipboardManager) CommonUtils2.getApplication()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip carries a null label and the plain text; success means only that
                    // the clip was handed to the clipboard.
                    ClipData clip = ClipData.newPlainText(null, copyText);
                    clipboard.setPrimaryClip(clip);
                    return true;
                }
                return false;
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) CommonUtils2.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(copyText);
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            Log2.d2(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 是否有耳机连接设备，目前只检测了有线和蓝牙设备
     *
     * @param context Context
     */
    public static boolean isHeadsetConnected(Context context) {
        boolean isConnected = false;

        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Checks only Bluetooth A2DP audio and a wired headset; any throwable while asking
                // gives false.
                if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
                    isConnected = true;
                }
            }
        } catch (Throwable t) {
        }

        return isConnected;
    }

    public static void setForceFlag(boolean flag) {
        forceFlag = flag;
    }

    /**
     * 获取Build.ro属性
     * @param key 键
     * @return
     */
    @NonNull
    public static String getSystemProperty(String key) {
        String res = null;
        try {
            // Reads any system property by name through reflection; a missing key, a failed call
            // and an empty value all come back as the empty string, so the result is never null.
            Object value = invokeStaticByName("android.os.SystemProperties", "get",
                    new Class<?>[]{String.class, String.class},
                    new Object[]{key, EMPTY_STRING});
            if (value != null) {
                res = (String) value;
            }
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(res) ? EMPTY_STRING : res;
    }

    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        if (src == null) {
            return null;
        }
        // Non-positive target sizes return the source bitmap unchanged rather than a copy.
        if (newHeight <= 0 || newWidth <= 0) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // The axes are scaled independently, so the aspect ratio can change: 200x100 to 100x100
        // uses scales 0.5 and 1.0.
        float scaleX = newWidth / (float) srcWidth;
        float scaleY = newHeight / (float) srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        Bitmap dst = null;
        try {
            // Filtering is on for smoother scaling; running out of memory returns null.
            dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
        } catch (OutOfMemoryError oome) {
        }

        return dst;
    }

    //等比例压缩图片，以宽为基准
    public static Bitmap scaleBitmapToWidth(Bitmap src, int newWidth) {
        if (src == null) {
            return null;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Only shrinks: a target of zero or less, or one wider than the source, returns the source
        // bitmap itself.
        if (newWidth <= 0 || newWidth > srcWidth) {
            return src;
        }
        // Height keeps the aspect ratio with integer division: 1000x750 scaled to width 400 gives
        // 750 * 400 / 1000 = 300.
        int newHeight = srcHeight * newWidth / srcWidth;

        float scaleX = newWidth / (float) srcWidth;
        float scaleY = newHeight / (float) srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap dst = null;
        try {
            dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
        } catch (OutOfMemoryError oome) {
        }

        return dst;
    }

    /**
     * 将以 px 为单位的值转换成以 dp 为单位
     */
    public static int pxToDpInt(int pxValue) {
        final float scale = getDisplayMetrics2(CommonUtils2.getApplication()).density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getAppName() {
        if (appName == null) {
            // R.string.app_name is read once and cached; later locale changes are not reflected.
            appName = CommonUtils2.getApplication().getResources().getString(R.string.app_name);
        }
        return appName;
    }

    /**
     * 对数据进行转化加载原生的Bitmap<br>
     *
     * @param datas
     * @param maxWidth
     * @param maxHeight 小于等于0 表示不做处理 按原图加载<br>
     * @return 返回Bitmap
     */
    public static Bitmap decodeSampledBitmap(byte[] datas, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        if (datas != null) {
            BitmapFactory.Options options = null;
            // With both limits positive, a bounds-only decode reads the image size, then
            // computeSampleSize picks the sample factor from the shorter limit and the pixel
            // budget. Example: a 4000x3000 image with limits 1000 and 800 gives sample size 4.
            if (maxWidth > 0 && maxHeight > 0) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
                options.inSampleSize = DeviceConfig.computeSampleSize(options, Math.min(maxWidth, maxHeight),
                        maxWidth * maxHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                // inInputShareable and inPurgeable are set together with inSampleSize for the
                // second, real decode.
                options.inInputShareable = true;
                options.inPurgeable = true;
            }
            try {
                // Options stay null when either limit is not positive, which decodes at full size;
                // data that cannot be decoded gives null from BitmapFactory, and OutOfMemoryError
                // also leaves null.
                bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }

        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final double height = options.outHeight;
        final double width = options.outWidth;
        int minSideLength;
        int maxNumOfPixels;
        int inSampleSize;
        if (reqHeight == -1) {
            maxNumOfPixels = 1;
        } else {
            // The tile count needed to fit the pixel budget, rounded up: 4000x3000 against 800000
            // pixels gives ceil(sqrt(15)) = 4.
            maxNumOfPixels = (int) Math.ceil(Math.sqrt(width * height / reqHeight));
        }

        if (reqWidth == -1) {
            minSideLength = 128;
        } else {
            // How many times the shorter request fits in each side, taking the smaller: against
            // 800 this gives min(5, 3) = 3.
            minSideLength = (int) Math.min(Math.floor(width / reqWidth),
                    Math.floor(height / reqWidth));
        }

        // The larger of the two figures wins; in the example 3 is below 4, so 4 is returned, and
        // computeSampleSize keeps 4 as a power of two.
        if (minSideLength < maxNumOfPixels) {
            inSampleSize = maxNumOfPixels;
        } else if (reqHeight == -1 && reqWidth == -1) {
            inSampleSize = 1;
        } else if (reqWidth == -1) {
            inSampleSize = maxNumOfPixels;
        } else {
            inSampleSize = minSideLength;
        }
        return inSampleSize;
    }

    public static byte[] bitmapToPngBytes(Bitmap photo) {
        if (photo == null) {
            return null;
        }

        byte[] allBytes = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality argument of 100 has no effect; a compression error
            // gives null.
            photo.compress(Bitmap.CompressFormat.PNG, 100, os);
            allBytes = os.toByteArray();
            return allBytes;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drawable转换为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's current bounds; zero width or height makes createBitmap throw.
        int w = drawable.getBounds().width();
        int h = drawable.getBounds().height();
        // Opaque drawables use RGB_565, which needs half the memory of ARGB_8888 and has no alpha
        // channel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Moves the bounds to the origin so the drawing lands inside the bitmap; this changes the
        // drawable's own bounds if they were offset.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 格式化时间
     *
     * @param pattern 格式 “yyyy-MM-dd HH:mm:ss”
     * @param time    时间
     * @return 格式化后的String
     */
    public static String formatTime(String pattern, long time) {
        // Builds a new SimpleDateFormat for each call, so concurrent callers never share a
        // formatter instance.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(time);
    }

    public static void stopListFling(AbsListView listView) {
        if (listView == null) {
            return;
        }
        try {
            // Reflectively reads AbsListView's private mFlingRunnable; when a fling is running,
            // its endFling is called to stop scrolling at once.
            Field field = AbsListView.class.getDeclaredField( "mFlingRunnable");
            field.setAccessible(true);
            Object flingRunnable = field.get(listView);
            if (flingRunnable != null){
                Method method = Class.forName("android.widget.AbsListView$FlingRunnable")
                        .getDeclaredMethod("endFling");
                method.setAccessible(true);
                method.invoke(flingRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object invokeStaticByName(String className, String method, Class[] paramTypes,
                                            Object[] params) {
        try {
            Class<?> clazz = Class.forName(className);
            return invokeStaticMethod(clazz, method, paramTypes, params);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeStaticMethod(final Class clazz, String methodName, Class[] paramTypes,
                                            Object[] params)
            throws Exception {

        if (clazz == null) {
            throw new Exception("class is null in staticFun");
        }

        // paramTypes and params must be both null or both non-null with equal lengths; these
        // checks are the only exceptions that leave this method.
        if (paramTypes == null) {
            if (params != null) {
                throw new Exception("paramsType is null, but params is not null");
            }
        } else {
            if (params == null) {
                throw new Exception("paramsType or params should be same");
            } else if (paramTypes.length != params.length) {
                throw new Exception("paramsType len:" + paramTypes.length + " should equal params.len:" + params.length);
            }
        }

        try {
            Method method = clazz.getMethod(methodName, paramTypes);
            // The receiver is null because the method is static; lookup or invocation failures are
            // swallowed and the method returns null.
            return method.invoke(null, params);

        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (Exception e) {
        }

        return null;
    }

    public static void setFullScreenFlag(boolean flag) {
        fullScreenFlag = flag;
    }

    public static void setFullScreen(Activity act, boolean isFullScreen) {
        if (act == null) {
            return;
        }

        ImmersiveHelper.ImmersiveCallback callback = null;
        if (act instanceof ImmersiveHelper.ImmersiveCallback) {
            callback = (ImmersiveHelper.ImmersiveCallback) act;
        }
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
            // Sets or clears only FLAG_FULLSCREEN on the window's current attributes and writes
            // them back, keeping other flags.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            act.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            act.getWindow().setAttributes(attrs);
        }

        // When leaving full screen on devices flagged by ImmersiveHelper, the status-bar dark mode
        // is set again from the activity's own light-mode answer, but only if the activity
        // implements ImmersiveCallback.
        if (callback != null && !isFullScreen && ImmersiveHelper.isMeizu) {
            //从全屏返回非全屏时，特殊处理meizu状态栏的dark mode
            if (callback.isStatusBarLightMode()) {
                ImmersiveHelper.setMeizuStatusBarDarkMode(act, callback, true);
            } else {
                ImmersiveHelper.setMeizuStatusBarDarkMode(act, callback, false);
            }
        }
    }


    /**
     * 将这些View周围的区域都设定为各自的可点击区域。
     * 这些View须有同一个parent，由parent上的组合TouchDelegate分发点击。 <br>
     *
     * @param paddingInDps 以像素为单位的扩展距离
     * @param views        要扩展点击区域的View
     */
    public static void expandTouchAreas(final int paddingInDps, final View... views) {
        expandTouchAreasByInsets(paddingInDps, paddingInDps, paddingInDps, paddingInDps, views);
    }

    /**
     * 按具体数值扩展View周围的可点击区域
     *
     * @param leftPaddingInDps   左边扩展距离
     * @param topPaddingInDips   上面扩展距离
     * @param rightPaddingInDps  右边扩展距离
     * @param bottomPaddingInDps 底部扩展距离
     * @param views              要扩展点击区域的View，须有同一个parent
     */
    public static void expandTouchAreasByInsets(final int leftPaddingInDps, final int topPaddingInDips, final int rightPaddingInDps, final int bottomPaddingInDps, final View... views) {
        // Returns without doing anything if the array is empty, any view is null, or the views do
        // not all share the parent of the first view.
        if (views == null || views.length <= 0) {
            return;
        }

        if (views[0] == null) {
            return;
        }

        final View parentView = (View) views[0].getParent();

        for (View v : views) {
            if (v == null || v.getParent() != parentView) {
                return;
            }
        }

        if (parentView == null) {
            return;
        }

        parentView.post(new Runnable() {

            @Override
            public void run() {
                // One composite delegate gathers a TouchDelegate for each view and then replaces
                // the parent's current delegate.
                CompositeTouchDelegate comDelegate = new CompositeTouchDelegate(views[0]);
                for (View view : views) {
                    Rect hitRect = new Rect();

                    view.getHitRect(hitRect);

                    // Each rect is grown by the pixel insets and clamped at 0 exactly as in
                    // expandTouchAreaByInsets.
                    hitRect.top -= topPaddingInDips;

                    hitRect.left -= leftPaddingInDps;

                    hitRect.right += rightPaddingInDps;

                    hitRect.bottom += bottomPaddingInDps;

                    hitRect.top = hitRect.top < 0 ? 0 : hitRect.top;

                    hitRect.left = hitRect.left < 0 ? 0 : hitRect.left;

                    hitRect.right = hitRect.right < 0 ? 0 : hitRect.right;

                    hitRect.bottom = hitRect.bottom < 0 ? 0 : hitRect.bottom;

                    comDelegate.addDelegate(new TouchDelegate(hitRect, view));
                }
                parentView.setTouchDelegate(comDelegate);
            }
        });

    }

    /**
     * 获取资源中的float值
     */
    public static float getResourceFloat(@NonNull Context context, int id) {
        TypedValue outValue = new TypedValue();
        // References are resolved before reading; getFloat gives a meaningful result only when the
        // resource is stored as a float.
        context.getResources().getValue(id, outValue, true);
        return outValue.getFloat();
    }

    public static void collapseStatusBar(Context context) {
        try {
            // The status bar service is reached through the system service named "statusbar"; a
            // null service returns early.
            Object statusBarService = context.getSystemService("statusbar");
            if (statusBarService == null) {
                return;
            }
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            // The collapse method is named collapse up to API 16 and collapsePanels from API 17;
            // failures, such as a missing permission, are printed and ignored.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusbarManager.getMethod("collapse");
            } else {
                collapse = statusbarManager.getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 缓存所需的空间大小(60MB)
     */
    public static long getCacheSizeLimit() {
        // hasEnoughStorage needs at least this many free bytes on the cache path.
        return 62914560L;
    }

    public static boolean isDebugMode() {
        // Every debug check in this class (isDebugBuild, isDebugSwitchOn, isStrictDebugMode, the
        // getMapKey toast) depends on this result.
        return false;
    }

    /**
     * dp2px, dip2px and dipToPx are aliases of dpToPx with the same rounding.
     */
    public static int dp2px(int dpValue) {
        return dpToPx(dpValue);
    }

    public static int dip2px(int dpValue) {
        return dpToPx(dpValue);
    }

    public static int dipToPx(int dpValue) {
        return dpToPx(dpValue);
    }

    public static int getDimensionPixelSize2(int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimens(int id) {
        return getDimensionPixelSize(id);
    }

    public static String getString(int id) {
        return getStringRes(id);
    }

    /**
     * 屏幕高度(px)，多窗口模式下取Activity的高度
     */
    public static int getDisplayHeight() {
        // Both height aliases follow getScreenHeightPx, including its multi-window rule.
        return getScreenHeightPx();
    }

    public static int getScreenHeight() {
        return getScreenHeightPx();
    }

    /**
     * 屏幕短边(px)
     */
    public static int getUsableScreenSide() {
        return getMinScreenSidePx();
    }

    public static float getCachedDensity() {
        return getDensity();
    }

    public static float getDisplayDensity() {
        return getDensity();
    }

    public static int getMemoryClassRaw() {
        // Uncached and ignoring the large-heap flag, like getMemoryClass.
        return getMemoryClass();
    }

    public static String readAssetAsString(String fileName) {
        return readAssetString(fileName);
    }

    /**
     * 记录Activity的宽高，见 updateActivitySize
     */
    public static void cacheActivityMetrics(Activity activity) {
        // Same as updateActivitySize: nothing is recorded below API 24 or for a null activity.
        updateActivitySize(activity);
    }

    /**
     * 退出主界面时清掉按Activity记录的尺寸和缓存的显示参数，下次使用时重新获取
     */
    public static void resetOnExit() {
        // Resets the multi-window size, metrics, display and density caches; cachedPhysicalInches,
        // statusBarHeight, cachedXdpi, cachedTenDpPx and cachedTouchSlop keep their values.
        activityWidth = 0;
        activityHeight = 0;
        cachedMetrics = null;
        defaultDisplay = null;
        cachedDensity = -1;
        cachedDensityDpi = -1;
    }

    public static String getAppVersion() {
        return CommonUtils2.getVersionName();
    }

    /**
     * 上报用的ROM类型，如 "MIUI 12"、"EMUI 11.0"，未识别时为空串
     */
    public static String getAppConfigValue() {
        RomUtil rom = RomUtil.getInstance();
        // loadRomName must run before getRomName; a null name becomes an empty string.
        rom.loadRomName();
        return StringUtils.nullToEmpty(rom.getRomName());
    }

    /**
     * H5 退出全屏时恢复的方向：竖屏
     */
    public static int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static boolean isLargeScreen(Activity activity) {
        // The activity argument is not used; the answer comes from isTablet and its short-to-long
        // side ratio.
        return isTablet();
    }

    /**
     * 窄屏：短边不足 360dp
     */
    public static boolean isNarrowScreen() {
        // Uses the multi-window-aware short side: 1080px at 560dpi gives about 308.6dp, so it is
        // narrow; 1080px at 480dpi gives 360dp, so it is not.
        return pxToDp(getMinScreenSidePx()) < 360f;
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static boolean isDebuggable() {
        return isDebugMode();
    }

    public static boolean isDevBuild() {
        return isDebugBuild();
    }

    public static boolean isDebugAndMobileFlag() {
        return isDebugSwitchOn();
    }

    /**
     * 频道栏点击 news_video_top 只上报不切换，仅调试开关打开时生效
     */
    public static boolean isChannelBarNewEnabled() {
        return isDebugSwitchOn();
    }

    /**
     * 评论是否显示 AI 来源标签
     */
    public static boolean showAiTag() {
        return true;
    }

    public static boolean isFastClick() {
        // Shares lastClickTime with every other isWithinDebounce caller.
        return isWithinDebounce();
    }

    public static void showSoftInput(Context context, View focusedView) {
        showSoftKeyboard(context, focusedView);
    }

    /**
     * dp to px rounded to the nearest pixel, for dp values with a fraction (see dpToPxScaled).
     */
    public static int dpToPxFloat(float dpValue) {
        // Rounds to nearest like dpToPx, unlike the no-argument dpToPxFloat(), which returns the
        // density factor.
        return dpToPxScaled(dpValue);
    }
}
