/*
 * Decides whether a host name belongs to the fault-tolerance set, which is built from a fixed list
 * and an online-configured CDN list as chosen by the bit switch read from NetConfig. Both lists
 * are static, mutable state shared by every caller: applyBuilder replaces both, and
 * refreshVariableIpList overwrites the variable list whenever the config returns a non-empty
 * array. containsHost reads the switch on each call, refreshes the variable list just before using
 * it, and matches by exact string equality.
 */
package net.obmebex;

import android.util.Log;

import app.netutil.NetConfig;
import app.netutil.NetLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 需要容灾的地址列表
 * 包含两种类型的列表：
 * - 写死的地址清单
 * - 在线配置下发的CDN地址清单
 */
public class FaultTolerantIps {

    public static final String TAG = "FaultTolerance";

    // 开关掩码
    public static final int FLAG_MASK = 0x03;
    // 固定地址
    public static final int FLAG_FIXED = 0x02;
    // 在线配置的地址
    public static final int FLAG_VARIABLE = 0x01;
    // 所有地址
    public static final int FLAG_ALL = 0x03;

    public static final String[] DEFAULT_IP_LIST = {
            "r.api.example",
            "w.api.example",
            "s.api.example"};

    public static final String[] DEFAULT_CDN_LIST = {"cdn.static.example",};

    /**
     * Starts as the very array held by DEFAULT_IP_LIST, not a copy of it.
     */
    public static String[] fixedIpList = DEFAULT_IP_LIST;
    // 在线配置下发的地址
    public static String[] variableIpList = DEFAULT_CDN_LIST;

    /**
     * Fields default to the built-in arrays, so a builder with no setters called makes
     * applyBuilder restore the defaults.
     */
    public static final class Builder {

        public String[] ipList = getDefaultIpList();
        public String[] cdnList = getDefaultCdnList();

        public Builder setIpList(String[] ipList) {
            this.ipList = ipList;
            return this;
        }

        public Builder setCdnList(String[] cdnList) {
            this.cdnList = cdnList;
            return this;
        }
    }


    public static String[] getDefaultIpList() {
        return DEFAULT_IP_LIST;
    }

    public static String[] getDefaultCdnList() {
        return DEFAULT_CDN_LIST;
    }

    /**
     * 刷新配置下发的CDN清单
     */
    public static void refreshVariableIpList() {
        String[] cdnList = NetConfig.getVariableDomainArray();
        // A null or empty config array keeps whatever list was stored before.
        if (cdnList != null && cdnList.length > 0) {
            // Arrays.copyOf stores a separate array, so later changes to the config's array do not
            // reach this list.
            variableIpList = Arrays.copyOf(cdnList, cdnList.length);
            NetLog.log(Log.INFO, TAG, "sVariableIpList changed. new: %s", joinIps(variableIpList));
        }
    }

    /**
     * 判断是否包含对应的host地址
     */
    public static boolean containsHost(String hosts) {
        // 用掩码判断开关，0表示全部关闭
        int bgpSwitcher = NetConfig.getBgpSwitcherValue();
        if ((bgpSwitcher & FLAG_MASK) == 0) {
            return false;
        }

        List<String> ipList = new ArrayList<>();

        // Switch 2 uses only the fixed list, 1 only the variable list, and 3 both.
        if ((bgpSwitcher & FLAG_FIXED) > 0) {
            // e.g. FLAG_FIXED or FLAG_ALL
            Collections.addAll(ipList, fixedIpList);
        }

        if ((bgpSwitcher & FLAG_VARIABLE) > 0) {
            // e.g. FLAG_VARIABLE or FLAG_ALL
            refreshVariableIpList();
            Collections.addAll(ipList, variableIpList);
        }

        for (String ip : ipList) {
            // Case-sensitive exact comparison; a null argument never matches, so the method
            // returns false.
            if (ip.equals(hosts)) {
                return true;
            }
        }
        return false;
    }

    public static String joinIps(String[] ips) {
        // Returns the literal text "null" for null or empty input; otherwise every entry is
        // followed by a space, e.g. {"a","b"} gives "a b ".
        if (ips == null || ips.length <= 0) {
            return "null";
        }
        int length = ips.length;
        String paper = "";
        for (int i = 0; i < length; i++) {
            paper += ips[i] + " ";
        }
        return paper;
    }


    /**
     * The builder's arrays are assigned directly, so the lists now share those arrays with the
     * builder.
     */
    public static final void applyBuilder(Builder builder) {
        fixedIpList = builder.ipList;
        variableIpList = builder.cdnList;
    }
}
