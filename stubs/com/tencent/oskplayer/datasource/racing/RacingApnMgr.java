/* Stand-in for the oskplayer video SDK (not served by any registry): the network the IP racing runs on. The stand-in watches no network: it reports Wi-Fi with an unknown carrier. */
package com.tencent.oskplayer.datasource.racing;

public class RacingApnMgr {

    public enum NetType {
        NetType_unknown,
        NetType_wifi,
        NetType_2g,
        NetType_3g,
        NetType_4g
    }

    public enum IspType {
        ISP_unknown,
        ISP_mobile,
        ISP_unicom,
        ISP_telecom
    }

    /** Told when the network changes, with the new network and its access point name. */
    public interface NetChangeListener {
        void onNetChanged(NetType netType, String apn);
    }

    private static final String APN_WIFI = "wifi";

    public static NetType getNetType() {
        return NetType.NetType_wifi;
    }

    public static IspType getIspType() {
        return IspType.ISP_unknown;
    }

    /** Access point name of the current network. */
    public static String getApn() {
        return APN_WIFI;
    }

    /** Access point name of the current network (same as getApn). */
    public static String ʾ() {
        return getApn();
    }

    /** Racing runs on Wi-Fi and 4G. */
    public static boolean isNetSupported(NetType netType) {
        return netType == NetType.NetType_wifi || netType == NetType.NetType_4g;
    }

    /** Any carrier may race; the stand-in tells none apart. */
    public static boolean isIspSupported(IspType ispType) {
        return true;
    }
}
