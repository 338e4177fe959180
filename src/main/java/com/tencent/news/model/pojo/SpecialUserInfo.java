/*
 * Reads network and video settings that are stored as strings in a private SharedPreferences file,
 * and saves them from a RemoteConfig. The typed get overloads all go through get(String, String)
 * and parse the text, returning the caller's default when the key is missing or the text does not
 * parse. The named getters just choose a key and a default. save replaces the file's contents with
 * the config's grayInfo and SpecialUserInfo maps.
 */
package com.tencent.news.model.pojo;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.dns.IpUtils;

public class SpecialUserInfo {
    public static final String SP_NAME = "sp_special_info";
    public static volatile SharedPreferences sharedPreferences;

    /**
     * Double-checked locking on the volatile field creates the preferences object once, even when
     * several threads make the first call at the same time. Mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getSp() {
        if (sharedPreferences == null) {
            synchronized (SpecialUserInfo.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = Application.getInstance().getSharedPreferences(SP_NAME, 0);
                }
            }
        }
        return sharedPreferences;
    }

    public static String get(String key, String def) {
        return getSp().getString(key, def);
    }

    public static long get(String key, long def) {
        // The null default marks a missing key. Text such as "12x" or "" makes parseLong throw,
        // which also returns def.
        String value = get(key, (String) null);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return def;
        }
    }

    public static int get(String key, int def) {
        String value = get(key, (String) null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    public static long getWriteTimeout() {
        // The literal 0 is an int, so this calls the int overload. A stored value beyond the int
        // range fails to parse, gives 0, and is then widened to long.
        return get("android_net_writetimeout", 0);
    }

    public static long getReadTimeout() {
        return get("android_net_readtimeout", 0);
    }

    public static long getConnectTimeout() {
        return get("android_net_connecttimeout", 0);
    }

    public static long getMultiConnectDelay() {
        return get("android_net_multidelay", 0);
    }

    public static long getDefaultDnsExpired() {
        return get("android_net_dnsexpired", 0);
    }

    public static int getMaxIdlePoolCount() {
        // A missing or unparsable value gives -1 here instead of 0.
        return get("android_net_maxidle", -1);
    }

    public static List<String> getBlockSSLList() {
        String blockSSL = get("android_net_blockssl", (String) null);
        if (blockSSL == null) {
            return null;
        }
        // A stored "a,b" gives [a, b]. Arrays.asList returns a fixed-size list, and a missing key
        // returns null rather than an empty list.
        return Arrays.asList(blockSSL.split(","));
    }

    public static List<String> getBlockIpList() {
        String block = get("android_net_blockroute", (String) null);
        if (block == null) {
            return null;
        }
        return Arrays.asList(block.split(","));
    }

    public static int getStableRouteFilter() {
        return get("android_net_stablefilter", 0);
    }

    public static String getSpecialBindHost() {
        String bindHost = get("android_net_bindhost", (String) null);
        // Returns null when the value is missing or when IpUtils.isIpAddress rejects it.
        return IpUtils.isIpAddress(bindHost) ? bindHost : null;
    }

    public static String getSpecialBindHostKey() {
        return get("android_net_bindhost_key", (String) null);
    }

    public static int getSpecialPreCgiInP2p() {
        return get("android_enable_pre_cgi_in_p2p", 0);
    }

    public static String getSpecialVideoFormatType() {
        return get("android_video_format_grey", "mp4");
    }

    public static String getSpecialVideoDownloadType() {
        return get("android_video_download_grey", "");
    }

    public static boolean getVideoClipInHttp() {
        // Only a stored "1" gives true. A missing key, any other number or unparsable text gives
        // false.
        return get("android_video_clip_http", 0) == 1;
    }

    public static void save(RemoteConfig config) {
        SharedPreferences sp = getSp();
        if (config != null) {
            SharedPreferences.Editor editor = sp.edit();
            // Clearing first drops any keys the new config no longer sends.
            editor.clear();
            HashMap<String, String> grayInfo = config.grayInfo;
            if (grayInfo != null) {
                for (Map.Entry<String, String> entry : grayInfo.entrySet()) {
                    editor.putString((String) entry.getKey(), (String) entry.getValue());
                }
                editor.apply();
            }
            // These entries go into the same editor after grayInfo, so a key present in both maps
            // ends with this map's value.
            HashMap<String, String> specialUserInfo = config.SpecialUserInfo;
            if (specialUserInfo != null) {
                for (Map.Entry<String, String> entry2 : specialUserInfo.entrySet()) {
                    editor.putString((String) entry2.getKey(), (String) entry2.getValue());
                }
                editor.apply();
            }
        }
    }
}
