/*
 * Caches connectivity in two static volatile fields, networkType and mobileSpeed, which are
 * refreshed only through the singleton's synchronized refreshStatus. A static block fills them
 * when the class loads, using the application context. The query methods read the cache and
 * re-check the system only when the cached answer is negative.
 */
package app.download.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkStatus {
    public static final String TAG = "NetStatus";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int SPEED_UNKNOWN     = 0;
    public static final int SPEED_2G          = 2;
    public static final int SPEED_3G          = 3;
    public static final int SPEED_4G          = 4;

    /**
     * These fields are declared above the static block, so their initializers run first and do not
     * reset the values that checkAvailable computes there.
     */
    public static volatile int networkType = TYPE_NONE;
    public static volatile int mobileSpeed = SPEED_UNKNOWN;

    static {
        //初始化的时候就做一遍网络判定,避免被时序问题咬到
        checkAvailable(TraceUtil.getApplication());
    }

    public static final class InstanceHolder {
        public static final NetworkStatus INSTANCE = new NetworkStatus();

        public static NetworkStatus getInstance() {
            return INSTANCE;
        }
    }

    public NetworkStatus() {
    }

    public static NetworkStatus getInstance() {
        return InstanceHolder.getInstance();
    }

    public static boolean isAvailable() {
        // Cache read only; no refresh happens here.
        boolean ret = networkType != TYPE_NONE;
        DownloadLog.verbose(TAG, "isAvailable " + ret);
        return ret;
    }

    /**
     * 刷新网络状态并返回是否有网
     *
     * @param context
     */
    public static boolean checkAvailable(Context context) {
        getInstance().refreshStatus(context);
        return NetworkStatus.isAvailable();
    }

    private synchronized void refreshStatus(Context context) {
        try {
            // Any exception, for example from a missing ConnectivityManager, is logged, and the
            // previous cached values are kept.
            updateNetworkStatus(context);
        } catch (Exception e) {
            Log.e(TAG, "网络状态接收异常：", e);
        }
    }

    /**
     * 判断是否有网
     * 本地缓存若为无网络，则实时取网络状态，
     *
     * @param context
     * @param update
     */
    public static boolean isAvailable(Context context, boolean update) {
        boolean ret = networkType != TYPE_NONE;

        // Refreshes only when update is set and the cache says offline; a cached online state is
        // returned as is.
        if (update && !ret) {
            ret = NetworkStatus.checkAvailable(context);
        }
        return ret;
    }

    /**
     * 是否Mobile环境
     */
    public static boolean isMobile() {
        boolean ret = networkType == TYPE_MOBILE;
        if (!ret) {
            // A stale positive is returned without a refresh; a negative triggers one refresh and
            // a re-read.
            NetworkStatus.checkAvailable(TraceUtil.getApplication());
        }
        return networkType == TYPE_MOBILE;
    }

    /**
     * 是否wifi环境
     */
    public static boolean isWifi() {
        boolean ret = networkType == TYPE_WIFI;
        if (!ret) {
            // Same pattern as isMobile: only a cached non-wifi answer is re-checked.
            NetworkStatus.checkAvailable(TraceUtil.getApplication());
        }
        return networkType == TYPE_WIFI;
    }

    private void updateNetworkStatus(Context context) {
        boolean mobileDataEnabled = false; // Assume disabled
        boolean wifiEnabled = false;
        boolean activeConnectedNetwork = false;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //检测手机所有网络状态
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();


        // Connecting also counts as connected for both mobile and wifi.
        mobileDataEnabled = mobile != null && mobile.isConnectedOrConnecting();
        wifiEnabled = wifi != null && wifi.isConnectedOrConnecting();
        // True when there is no active network and neither mobile nor wifi is up, or when the
        // active network is neither connected nor connecting; this selects the offline branch
        // below.
        activeConnectedNetwork = (activeNetwork == null && !mobileDataEnabled && !wifiEnabled)
                || (activeNetwork != null && !activeNetwork.isConnectedOrConnecting());

        //利用系统状态判断，存在部分 unknown 的网络
        if (mobileDataEnabled && !wifiEnabled) {
            //有效的移动网络
            networkType = TYPE_MOBILE;
            // Speed is updated only on this branch; wifi and offline keep the last mobileSpeed.
            updateMobileSpeed(mobile);
            Log.d(TAG, "[System]:网络处于移动网络");
        } else if (wifiEnabled) {
            // Wifi wins whenever it is up, even if mobile data is also connected.
            networkType = TYPE_WIFI;
            Log.d(TAG, "[System]:网络处于Wifi网络");
        } else if (activeConnectedNetwork) {
            networkType = TYPE_NONE;
            Log.w(TAG, "[System]:网络未连接");
        } else {
            // Reached when the active network is connected but is neither of the mobile or wifi
            // infos checked above; it is treated as a mobile 3G connection.
            networkType = TYPE_MOBILE;
            mobileSpeed = SPEED_3G;
        }
    }

    private void updateMobileSpeed(NetworkInfo ni) {
        if (ni == null) {
            mobileSpeed = SPEED_UNKNOWN;
            return;
        }

        // Maps the radio subtype to a speed class: the listed 2G types give 2, the listed 3G types
        // and IWLAN give 3, LTE gives 4, UNKNOWN gives 0, and any unlisted subtype gives 3.
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                mobileSpeed = SPEED_UNKNOWN;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:  // ~ 14-64  kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:  // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:  // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_IDEN:
                mobileSpeed = SPEED_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:// ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 4-8 Mbps 升到 3G
            case TelephonyManager.NETWORK_TYPE_UMTS:  // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:// ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B:// 5~15Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:  // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                mobileSpeed = SPEED_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_IWLAN: //WLAN 和 WWAN 双重网络
                mobileSpeed = SPEED_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:   // 4G
                mobileSpeed = SPEED_4G;
                break;
            default:
                // Unknown
                mobileSpeed = SPEED_3G;
                break;
        }
    }
}
