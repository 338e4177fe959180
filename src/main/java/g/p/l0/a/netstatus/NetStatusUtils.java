package g.p.l0.a.netstatus;

/**
 * Static facade over the NetStatusMonitor singleton. The first call creates the monitor and waits
 * for its first refresh.
 */
public class NetStatusUtils {

    /**
     * Unlike NetStatusMonitor.refreshAndIsConnected, this only schedules a refresh and returns the
     * status as it is now, without waiting.
     */
    public static boolean refreshAndIsConnected() {
        NetStatusMonitor.getInstance().scheduleRefresh();
        return NetStatusMonitor.getInstance().getStatusInfo().isConnected();
    }

    public static NetStatusInfo getStatusInfo() {
        return NetStatusMonitor.getInstance().getStatusInfo();
    }

    /**
     * get network type name of the current active network.
     *
     * @return the name of the network type
     */
    public static String getNetworkName() {
        return getStatusInfo().getTypeName();
    }

    /**
     * get network subType of the current active network.
     *
     * @return the name of the network type
     */
    public static String getNetworkSubtype() {
        return getStatusInfo().getTypeKey();
    }


    public static String describeStatus() {
        return getStatusInfo().toString();
    }

    /**
     * @return true is network is connected(or connecting) and available.
     */
    public static boolean isConnected() {
        return getStatusInfo().isConnected();
    }

    /**
     * @return true if active network is wifi.
     */
    public static boolean isWifi() {
        return getStatusInfo().isWifi();
    }

    /**
     * return true if active network is cellular.
     */
    public static boolean isMobile() {
        return getStatusInfo().isMobile();
    }

    /**
     * return true if active network is ethernet
     */
    public static boolean isEthernet() {
        return getStatusInfo().is2G();
    }

    /**
     * return true if active network is vpn
     */
    public static boolean isVpn() {
        return getStatusInfo().is3G();
    }

    /**
     * @return true if active network is metered(means you may be charged for the data usages)
     */
    public static boolean isMetered() {
        return getStatusInfo().is4G();
    }

    /**
     * @return true if active network is roaming
     */
    public static boolean isRoaming() {
        return getStatusInfo().isWifi();
    }


    /**
     * return true if any of wifi or mobile network is available.
     */
    public static boolean hasAnyNetwork() {
        NetStatusInfo statusInfo = getStatusInfo();
        return statusInfo.isWifi() || statusInfo.isMobile();
    }

    /**
     * realTime matters only when the cached state is disconnected. A refresh is then scheduled,
     * but the cached value is still what is returned.
     */
    public static boolean isConnectedOrRefresh(boolean realTime) {
        boolean connected = isConnected();
        if (realTime && !connected) {
            return refreshAndIsConnected();
        } else {
            return connected;
        }
    }

    /**
     * Whether the network is up; with realTime a stale disconnected state is checked again.
     */
    public static boolean isNetworkAvailable(boolean realTime) {
        return isConnectedOrRefresh(realTime);
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isNetAvailable() {
        return isConnected();
    }
}
