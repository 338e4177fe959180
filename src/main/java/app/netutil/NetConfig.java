/*
 * Keeps the network layer's tunable settings in one named preference store and exposes each one as
 * static getter and setter methods over a shared key constant. Each read passes its own fallback,
 * so callers get a working value before anything was saved. List reads fall back to null, and the
 * two array forms also turn a stored empty list into null. A fixed list of preset hosts is built
 * once when the class loads. The one shared instance has a single instance method, which forwards
 * the base URL request to the global host provider.
 */
package app.netutil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class NetConfig {
    /**
     * Every getter and setter below goes through this one store; it is a public non-final field,
     * so assigning it redirects all of them at once.
     */
    public static SpWrapper prefs = new SpWrapper("sp_net_config");
    /**
     * Key names in the store; renaming one leaves values saved under the old name unread, and
     * SOCKET_BIND_HOST is only a prefix that the bind-host methods extend with a host.
     */
    public static final String IS_DUAL_CARD = "is_dual_card";
    public static final String IMSI = "imsi";
    public static final String DNS_TIME_OUT = "dns_time_out";
    public static final String DNS_EXPIRE_TIMEOUT = "dns_expire_timeout";
    public static final String BGP_SWITCHER_VALUE = "bgp_switcher_value";
    public static final String DNS_SERVER = "dns_server";
    public static final String VARIABLE_DOMAIN_LIST = "variable_domain_list";
    public static final String CONNECT_DELAY_WAIT = "connect_delay_wait";
    public static final String ENABLE_DUAL_SIM_DIRECT_IP = "enable_dual_sim_direct_ip";
    public static final String IDLE_CONNECT_KEEP_ALIVE = "idle_connect_keep_alive";
    public static final String MAX_IDLE_IN_POOL = "max_idle_in_pool";
    public static final String SOCKET_CONNECT_TIMEOUT = "socket_connect_timeout";
    public static final String SOCKET_READ_TIMEOUT = "socket_read_timeout";
    public static final String SOCKET_WRITE_TIMEOUT = "socket_write_timeout";
    public static final String ENABLE_BGP_WHEN_START = "enable_bgp_when_start";
    public static final String ENABLE_NET_DETECT = "enable_net_detect";
    public static final String FORCE_DETECT_FAIL = "force_detect_fail";
    public static final String BLOCK_ROUTE_LIST = "block_route_list";
    public static final String BLOCK_SSL_LIST = "block_ssl_list";
    public static final String INEWS_HOST_LIST = "inews_host_list";
    public static final String STABLE_ROUTE = "stable_route";
    public static final String SOCKET_BIND_HOST = "socket_bind_host";
    public static final String ENABLE_SSL_MASK = "enable_ssl_mask";
    public static final String ENABLE_DNS_JAVA = "enable_dns_java";
    public static final String ENABLE_DNS = "enable_dns";

    public static final String ENABLE_BGP_SSL = "enable_bgp_ssl";

    public static final int DEFAULT_STATE_ON = 1;
    public static final int DEFAULT_MODE_ON = 1;
    /**
     * Fallback for getBgpSwitcherValue when no value was saved.
     */
    public static final int DEFAULT_BGP_SWITCHER = 3;
    /**
     * 10 * 1000 = 10000, the fallback for getDnsTimeOut.
     */
    public static final long DEFAULT_DNS_TIME_OUT = 10 * 1000;
    public static final int DEFAULT_DISABLED = 0;
    public static final int DEFAULT_ENABLE_FLAG = 1;
    public static final int DEFAULT_DISABLED_2 = 0;

    /**
     * Filled once by the static block below, in insertion order; no method in this class removes
     * or replaces entries.
     */
    public static final List<String> PRESET_HOSTS = new ArrayList<>();

    static {
        // Seventeen fixed hosts, added when the class is first loaded.
        PRESET_HOSTS.add("zhibo.feed-app.example");
        PRESET_HOSTS.add("dev.feed-app.example");
        PRESET_HOSTS.add("tl.feed-app.example");
        PRESET_HOSTS.add("pl.feed-app.example");
        PRESET_HOSTS.add("cdn.feed-app.example");
        PRESET_HOSTS.add("rc.feed-app.example");
        PRESET_HOSTS.add("w.feed-app.example");
        PRESET_HOSTS.add("f.feed-app.example");
        PRESET_HOSTS.add("r.feed-app.example");
        PRESET_HOSTS.add("rl.feed-app.example");
        PRESET_HOSTS.add("wl.feed-app.example");
        PRESET_HOSTS.add("fl.feed-app.example");
        PRESET_HOSTS.add("s.feed-static.example");
        PRESET_HOSTS.add("vv.media-app.example");
        PRESET_HOSTS.add("view.feed-app.example");
        PRESET_HOSTS.add("t.club-app.example");
        PRESET_HOSTS.add("api.club-app.example");
    }

    public static String getImsi() {
        // Empty string rather than null when no IMSI was stored, so callers can test with isEmpty.
        return prefs.getString(IMSI, "");
    }

    public static String[] getDnsServers() {
        // Reads with a null fallback; a missing key and a stored empty list both end in null, so
        // one null check means no configured servers, while a stored list of two entries gives a
        // two-element array in the same order.
        List<String> lists = prefs.getStringList(DNS_SERVER, null);
        if (lists != null && lists.size() > 0) {
            return lists.toArray(new String[lists.size()]);
        }
        return null;
    }

    public static long getDnsTimeOut() {
        return prefs.getLong(DNS_TIME_OUT, DEFAULT_DNS_TIME_OUT);
    }

    public static long getDnsExpireTimeout() {
        // Fallback is 1000 * 60 * 30 = 1,800,000; getDefaultDnsTtl returns this same value.
        return prefs.getLong(DNS_EXPIRE_TIMEOUT, 1000 * 60 * 30);
    }

    public static String getClientIpV4() {
        // The key is a literal here rather than a constant, so it must match the literal in
        // setClientIpV4 exactly.
        return prefs.getString("client_ip_v4", "");
    }

    public static long getConnectDelayWait() {
        // Fallback 4000 when never set.
        return prefs.getLong(CONNECT_DELAY_WAIT, 4000);
    }

    public static boolean isDualSimDirectIp() {
        // Only a stored 1 means on; a missing key falls back to 1, while 0 or any other number
        // such as 2 reads as off.
        int flag = prefs.getInt(ENABLE_DUAL_SIM_DIRECT_IP, 1);
        return 1 == flag;
        //默认开启
    }

    public static List<String> getPresetHosts() {
        // Returns the shared static list itself, so an add or remove by one caller changes what
        // every later caller sees.
        return PRESET_HOSTS;
    }

    public static long getIdleConnectKeepAlive() {
        // Fallback 80000 here; getMaxIdleInPool below falls back to 10.
        return prefs.getLong(IDLE_CONNECT_KEEP_ALIVE, 80000);
    }

    public static int getMaxIdleInPool() {
        return prefs.getInt(MAX_IDLE_IN_POOL, 10);
    }

    public static long getSocketConnectTimeout() {
        // All three socket timeouts fall back to 0 when never set.
        return prefs.getLong(SOCKET_CONNECT_TIMEOUT, 0);
    }

    public static long getSocketReadTimeout() {
        return prefs.getLong(SOCKET_READ_TIMEOUT, 0);
    }

    public static long getSocketWriteTimeout() {
        return prefs.getLong(SOCKET_WRITE_TIMEOUT, 0);
    }

    public static int getEnableBgpWhenStart() {
        // Returns the raw stored int (fallback 0) rather than a boolean, so callers decide which
        // values count as on.
        return prefs.getInt(ENABLE_BGP_WHEN_START, 0);
    }

    public static int getEnableNetDetect() {
        // Raw int with fallback 1.
        return prefs.getInt(ENABLE_NET_DETECT, 1);
    }

    public static int getStableRoute() {
        // Fallback 20.
        return prefs.getInt(STABLE_ROUTE, 20);
    }

    public static String getSocketBindHost(String key) {
        // The key is the prefix joined to the argument with no separator, e.g. key "x" reads
        // "socket_bind_hostx"; null when nothing was saved for it.
        return prefs.getString(SOCKET_BIND_HOST + key, null);
    }

    public static String[] getVariableDomainArray() {
        // Same shape as getDnsServers: null for a missing key or an empty stored list, otherwise
        // an array in stored order.
        List<String> lists = prefs.getStringList(VARIABLE_DOMAIN_LIST, null);
        if (lists != null && lists.size() > 0) {
            return lists.toArray(new String[lists.size()]);
        }
        return null;
    }

    public static int getBgpSwitcherValue() {
        // Falls back to DEFAULT_BGP_SWITCHER, 3.
        return prefs.getInt(BGP_SWITCHER_VALUE, DEFAULT_BGP_SWITCHER);
    }

    public static List<String> getBlockRouteList() {
        // No empty check is made here, unlike the array getters, so whatever the store returns,
        // including null when never set, comes back unchanged.
        return prefs.getStringList(BLOCK_ROUTE_LIST, null);
    }

    public static boolean isForceDetectFail() {
        return prefs.getBoolean(FORCE_DETECT_FAIL, false);
    }

    /**
     * TTL of a DNS answer that came without one: the DNS expiry timeout.
     */
    public static long getDefaultDnsTtl() {
        return getDnsExpireTimeout();
    }

    /**
     * Hosts whose plain http requests are upgraded to https; null when never set.
     */
    public static List<String> getInewsHosts() {
        return prefs.getStringList(INEWS_HOST_LIST, null);
    }

    public static void setInewsHosts(List<String> hosts) {
        prefs.putStringList(INEWS_HOST_LIST, hosts);
    }

    public static List<String> getBlockSslList() {
        return prefs.getStringList(BLOCK_SSL_LIST, null);
    }

    public static boolean isDnsEnabled() {
        // Stored as a string: only exactly "1" enables, and the fallback is "1", so DNS stays on
        // until something else, such as "0" or "true", is saved through setEnableDns.
        return "1".equals(prefs.getString(ENABLE_DNS, "1"));
    }

    public static boolean isEnableDnsJava() {
        // Off by default, since the fallback 0 is not 1.
        int flag = prefs.getInt(ENABLE_DNS_JAVA, 0);
        return 1 == flag;
    }

    public static boolean isDualCard() {
        return prefs.getBoolean(IS_DUAL_CARD, false);
    }

    public static void setImsi(String i) {
        prefs.putString(IMSI, i);
    }

    public static void setBgpSwitcherValue(final int bgpSwitcherValue) {
        prefs.putInt(BGP_SWITCHER_VALUE, bgpSwitcherValue);
    }

    public static void setDnsExpireTimeout(long timeout){
        prefs.putLong(DNS_EXPIRE_TIMEOUT, timeout);
    }

    public static void setDnsTimeOut(long timeout) {
        prefs.putLong(DNS_TIME_OUT, timeout);
    }

    public static void setEnableDns(String enableDns) {
        // Takes a string; isDnsEnabled treats only "1" as on.
        prefs.putString(ENABLE_DNS, enableDns);
    }

    public static void setIdleConnectKeepAlive(long idleConnectKeepAlive) {
        prefs.putLong(IDLE_CONNECT_KEEP_ALIVE, idleConnectKeepAlive);
    }

    public static void setEnableDnsJava(int EnableDnsJava) {
        // isEnableDnsJava treats only a stored 1 as on.
        prefs.putInt(ENABLE_DNS_JAVA, EnableDnsJava);
    }

    public static void setMaxIdleInPool(int maxIdle) {
        prefs.putInt(MAX_IDLE_IN_POOL, maxIdle);
    }

    public static void setEnableDualSimDirectIp(int state) {
        prefs.putInt(ENABLE_DUAL_SIM_DIRECT_IP, state);
    }

    public static void setSocketConnectTimeout(long socketConnectTimeout) {
        prefs.putLong(SOCKET_CONNECT_TIMEOUT, socketConnectTimeout);
    }

    public static void setSocketReadTimeout(long socketReadTimeout) {
        prefs.putLong(SOCKET_READ_TIMEOUT, socketReadTimeout);
    }

    public static void setSocketWriteTimeout(long socketWriteTimeout) {
        prefs.putLong(SOCKET_WRITE_TIMEOUT, socketWriteTimeout);
    }

    public static void setEnableBgpWhenStart(int enableBgpWhenStart) {
        prefs.putInt(ENABLE_BGP_WHEN_START, enableBgpWhenStart);
    }

    public static void setEnableNetDetect(int enableNetDetect) {
        prefs.putInt(ENABLE_NET_DETECT, enableNetDetect);
    }

    public static void setConnectDelayWait(long delayWait) {
        prefs.putLong(CONNECT_DELAY_WAIT, delayWait);
    }

    public static void setClientIpV4(String localV4) {
        // Same literal key as getClientIpV4.
        prefs.putString("client_ip_v4", localV4);
    }

    public static void setDnsServers(List<String> backupDnsList) {
        prefs.putStringList(DNS_SERVER, backupDnsList);
    }

    public static void setSocketBindHost(String hosts, String content) {
        // hosts is appended to the key prefix exactly as getSocketBindHost does, so the same
        // string must be passed to read the value back.
        prefs.putString(SOCKET_BIND_HOST + hosts, content);
    }

    public static void setForceDetectFail(boolean isForceDetectFail) {
        prefs.putBoolean(FORCE_DETECT_FAIL, isForceDetectFail);
    }

    public static void setStableRoute(int stableRoute) {
        prefs.putInt(STABLE_ROUTE, stableRoute);
    }

    public static void setDualCard(boolean dualSim) {
        prefs.putBoolean(IS_DUAL_CARD, dualSim);
    }

    public static void setVariableDomainList(List<String> lists) {
        prefs.putStringList(VARIABLE_DOMAIN_LIST, lists);
    }

    public static void setBlockRouteList(List<String> blockList) {
        prefs.putStringList(BLOCK_ROUTE_LIST, blockList);
    }

    public static void setBlockSslList(List<String> blockList) {
        prefs.putStringList(BLOCK_SSL_LIST, blockList);
    }

    public static void setEnableSslMask(List<String> enableSslMask) {
        prefs.putStringList(ENABLE_SSL_MASK, enableSslMask);
    }

    public static void setDnsServer(List<String> dnsServer) {
        // Alias of setDnsServers; both write the DNS_SERVER key.
        setDnsServers(dnsServer);
    }

    public static void setEnableDualSimUseDirectIp(int state) {
        // Alias of setEnableDualSimDirectIp.
        setEnableDualSimDirectIp(state);
    }

    /**
     * Created at class load; getInstance returns this same object every time.
     */
    public static final NetConfig instance = new NetConfig();

    public static NetConfig getInstance() {
        return instance;
    }

    /**
     * The base URL of the news server, as the host provider gives it.
     */
    public String getBaseUrl() {
        // Not kept in the preference store: each call asks the global host provider afresh.
        return net.braretro.NetGlobals.getHostProvider().getBaseUrl();
    }
}
