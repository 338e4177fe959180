/*
 * Derives connectivity and proxy facts from Android system services. The active network's APN
 * name, from getApnName, picks the proxy: the carrier WAP APNs map to one of two fixed gateway
 * addresses on port 80, and any other APN falls back to the system default proxy host and port.
 * getProxyAddress, getHttpHost and getJavaProxy apply that mapping and return it as text, an
 * HttpHost or a java.net.Proxy, and each returns null while no network is connected. Wi-Fi BSSID
 * and SSID are read only when NetStatusUtils.isRoaming is true.
 */
package app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import net.braretro.NetSystem;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.apache.http.HttpHost;

/**
 * 网络操作相关的工具类
 *
 */
public class NetworkUtils2 {
    // ----------APN类型---------
    /**
     * 中国移动、联通wap接入为主的apn
     */
    public static final String APN_CMWAP = "cmwap";
    /**
     * 中国移动、联通cmnet接入为主的apn
     */
    public static final String APN_CMNET = "cmnet";
    /**
     * 中国电信wap接入为主的apn
     */
    public static final String APN_CTWAP = "ctwap";

    /**
     * 中国电信net接入为主的apn
     */
    public static final String APN_CTNET = "ctnet";
    /**
     * 中国联通wap接入为主的apn
     */
    public static final String APN_UNIWAP = "uniwap";

    /**
     * 中国联通net接入为主的apn
     */
    public static final String APN_UNINET = "uninet";
    /**
     * 中国3G接入为主的apn
     */
    public static final String APN_3GWAP = "3gwap";

    /**
     * 中国3G接入为主的apn
     */
    public static final String APN_3GNET = "3gnet";

    /**
     * wap接入为主的apn
     */
    public static final String APN_WAP = "wap";

    public static final String APN_XXX = "xxx";

    /**
     * wap接入的默认代理端口
     */
    public static final int PROXY_PORT = 80;

    /**
     * cmwap、uniwap、3gwap的默认代理
     */
    public static final String PROXY_HOST_WAP_172 = "10.0.0.172";

    /**
     * ctwap的默认代理
     */
    public static final String PROXY_HOST_WAP_200 = "10.0.0.200";

    /**
     * Used only by getProxyHostPort; the other builders concatenate a literal colon.
     */
    public static final String PORT_SEPARATOR = ":";






    /**
     * Returns the active network's extra info, e.g. "cmwap" on a WAP APN, or the empty string when
     * the service is missing, any lookup throws, or there is no active network or extra info; it
     * never returns null.
     */
    public static String getApnName(Context ctx) {
        String apn = "";
        ConnectivityManager manager;
        try {
            manager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return apn;
            }
        } catch(Throwable e) {
            return apn;
        }

        NetworkInfo networkinfo;
        try {
            networkinfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            networkinfo = null;
        }

        if (networkinfo != null && networkinfo.getExtraInfo() != null) {
            apn = networkinfo.getExtraInfo();
        }
        return apn;
    }

    public static String getProxyAddress(Context context) {
        String apnName = getApnName(context);
        boolean networkConnected = isNetworkConnected(context);
        // getApnName never yields null, so this returns null only when not connected; an empty APN
        // name reaches the system-default branch.
        if (apnName == null || !networkConnected) {
            return null;
        }

        if (apnName.equalsIgnoreCase(APN_CMWAP) ||
                apnName.equalsIgnoreCase(APN_3GWAP) ||
                apnName.equalsIgnoreCase(APN_UNIWAP)) {
            return PROXY_HOST_WAP_172 + ":" + PROXY_PORT;
        } else if (apnName.equalsIgnoreCase(APN_CTWAP)) {
            return PROXY_HOST_WAP_200 + ":" + PROXY_PORT;
        } else {
            // Any other APN uses the system-wide default proxy; with no host set, the method
            // returns null.
            String proxyHost = Proxy.getDefaultHost();
            if ((proxyHost != null) && (proxyHost.length() > 0)) {
                int proxyPort = Proxy.getDefaultPort();
                return proxyHost + ":" + proxyPort;
            }
        }
        return null;
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when the telephony service is unavailable.
        return tManager == null ? "" : tManager.getSimOperatorName();
    }

    public static HttpHost getHttpHost(Context ctx) {
        String apnName = getApnName(ctx);
        boolean networkConnected = isNetworkConnected(ctx);
        if (apnName == null || !networkConnected) {
            return null;
        }
        // Same APN mapping as getProxyAddress; only the branch order differs, which has no effect
        // since each test is an exact case-insensitive match.
        if (apnName.equalsIgnoreCase(APN_CTWAP)) {
            return new HttpHost(PROXY_HOST_WAP_200, PROXY_PORT);
        } else if (apnName.equalsIgnoreCase(APN_UNIWAP)) {
            return new HttpHost(PROXY_HOST_WAP_172, PROXY_PORT);
        } else if (apnName.equalsIgnoreCase(APN_3GWAP)) {
            return new HttpHost(PROXY_HOST_WAP_172, PROXY_PORT);
        } else if (apnName.equalsIgnoreCase(APN_CMWAP)) {
            return new HttpHost(PROXY_HOST_WAP_172, PROXY_PORT);
        } else {
            String proxyHost = Proxy.getDefaultHost();
            if ((proxyHost != null) && (proxyHost.length() > 0)) {
                int proxyPort = Proxy.getDefaultPort();
                return new HttpHost(proxyHost, proxyPort);
            }
        }
        return null;

    }

    public static java.net.Proxy getJavaProxy(Context ctx) {
        String apnName = getApnName(ctx);
        boolean networkConnected = isNetworkConnected(ctx);
        if (apnName == null || !networkConnected) {
            return null;
        }
        if (apnName.equalsIgnoreCase(APN_CTWAP)) {
            return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(PROXY_HOST_WAP_200, PROXY_PORT));
        } else if (apnName.equalsIgnoreCase(APN_UNIWAP)) {
            return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(PROXY_HOST_WAP_172, PROXY_PORT));
        } else if (apnName.equalsIgnoreCase(APN_3GWAP)) {
            return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(PROXY_HOST_WAP_172, PROXY_PORT));
        } else if (apnName.equalsIgnoreCase(APN_CMWAP)) {
            return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(PROXY_HOST_WAP_172, PROXY_PORT));
        } else {
            String proxyHost = Proxy.getDefaultHost();
            if ((proxyHost != null) && (proxyHost.length() > 0)) {
                int proxyPort = Proxy.getDefaultPort();
                // InetSocketAddress given a host name tries to resolve it here, so a named default
                // proxy can cause a DNS lookup; the gateway IP literals do not.
                return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
            }
        }
        return null;
    }

    public static String getProxyHostPort(Context ctx) {
        java.net.Proxy reslut = getJavaProxy(ctx);
        if (reslut != null) {
            String localProxy = reslut.toString();
            if (localProxy != null && localProxy.length() > 0) {
                if (localProxy.contains(PROXY_HOST_WAP_172)) {
                    return PROXY_HOST_WAP_172 + PORT_SEPARATOR + PROXY_PORT;
                } else if (localProxy.contains(PROXY_HOST_WAP_200)) {
                    return PROXY_HOST_WAP_200 + PORT_SEPARATOR + PROXY_PORT;
                }
            }
        }
        return null;
    }

    /**
     * False for a null context, no active network, or any exception, including a missing
     * connectivity service, whose NullPointerException is caught here.
     */
    public static boolean isNetworkConnected(Context ctx) {
        if (ctx != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                return ni != null ? ni.isConnected() : false;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 检测网络是否wap接入方式
     * 判断是否电信wap : 判断是否移动联通wap: 其他网络
     */
    public static boolean isWapNetwork(Context ctx) {
        // True for the four carrier WAP APNs; for any other APN, true only when the system default
        // proxy host contains one of the two gateway IPs.
        String apnName = getApnName(ctx);
        boolean networkConnected = isNetworkConnected(ctx);
        if (apnName == null || !networkConnected) {
            return false;
        }

        if (apnName.equalsIgnoreCase(APN_CMWAP)) {
            return true;
        } else if (apnName.equalsIgnoreCase(APN_CTWAP)) {
            return true;
        } else if (apnName.equalsIgnoreCase(APN_UNIWAP)) {
            return true;
        } else if (apnName.equalsIgnoreCase(APN_3GWAP)) {
            return true;
        } else {
            String proxy = Proxy.getDefaultHost();
            if (proxy != null && proxy.length() > 0) {
                if (proxy.contains(PROXY_HOST_WAP_172) || proxy.contains(PROXY_HOST_WAP_200)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isProxyHostAddress(String ipAddress) {
        if (ipAddress == null) {
            return false;
        }

        return ipAddress.contains(PROXY_HOST_WAP_172) || ipAddress.contains(PROXY_HOST_WAP_200);
    }

    /**
     * 获取当前正在使用的wifi连接的bssid地址
     */
    public static String getWifiBssid() {
        // Outside roaming, per NetStatusUtils.isRoaming, the BSSID is not read and the empty
        // string is returned; failures and an empty BSSID return it too.
        if (NetStatusUtils.isRoaming()) {
            try {
                WifiManager wifiManager = (WifiManager) NetSystem.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())) {
                    return wifiInfo.getBSSID();
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * 获取当前正在使用的wifi连接的ssid地址
     */
    public static String getWifiSsid() {
        // Same gating as getWifiBssid; the SSID is returned as WifiInfo reports it, with no quote
        // stripping.
        if (NetStatusUtils.isRoaming()) {
            try {
                WifiManager wifiManager = (WifiManager) NetSystem.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    return wifiInfo.getSSID();
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    public static String getProxyAddressString(java.net.Proxy proxy) {
        if (proxy == null || proxy == java.net.Proxy.NO_PROXY) {
            return "";
        }
        SocketAddress address = proxy.address();
        if (!(address instanceof InetSocketAddress)) {
            throw new IllegalArgumentException("Proxy.address() is not an " +
                    "InetSocketAddress: " + address.getClass());
        }
        InetSocketAddress inetAddress = (InetSocketAddress) address;
        String host = getInetHostAddress(inetAddress);
        int port = inetAddress.getPort();
        if (host != null && host.length() > 0 && port >= 0) {
            return host + ":" + port;
        }
        return "";
    }

    public static String getInetHostAddress(InetSocketAddress ins) {
        // An unresolved address has no InetAddress, so its host name as given is used; otherwise
        // the numeric IP text.
        InetAddress inetAddress = ins.getAddress();
        return inetAddress == null ? ins.getHostName() : inetAddress.getHostAddress();
    }

    /**
     * Whether a network connection is up.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // Alias of isNetworkConnected with identical results.
        return isNetworkConnected(ctx);
    }
}
