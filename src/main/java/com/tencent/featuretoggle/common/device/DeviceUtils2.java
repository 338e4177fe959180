/*
 * Static helpers that collect device and process details (process name, Android ID, MAC address, a
 * build-derived code) and do small conversions such as clamping, URL encoding, hex dumping and IP
 * validation. The Android ID and MAC address are cached in public static fields. These are filled
 * lazily from the context held by AppContextHolder on first call and reused while they are
 * non-blank. generateUniqueId feeds the cached MAC into HashUtils.hash together with the time and
 * a random number. Most methods catch failures and return an empty string, null or a placeholder
 * instead of throwing.
 */
package com.tencent.featuretoggle.common.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.featuretoggle.hltxkg.common.net.IpAddressUtils;
import com.tencent.featuretoggle.hltxkg.common.AppContextHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.List;

public final class DeviceUtils2 {

    /**
     * Cache for getMacAddress2; once it holds a non-blank value, including the "UNKNOWN"
     * placeholder, the device is not queried again.
     */
    public static String macAddress = "";

    /**
     * Cache for getAndroidId; a blank value makes the next call query Settings.Secure again.
     */
    public static String androidId = "";

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    // Returns the fallback only when the value is out of range and the fallback is in range.
    public static int clampOrDefault(int value, int min, int max, int fallback) {
        // Example with range 0..10: value 15 with fallback 5 gives 5, while fallback 20 is itself
        // out of range, so 15 is clamped to 10 instead.
        if (value >= min && value <= max) {
            return clamp(value, min, max);
        }
        if (fallback < min || fallback > max) {
            return clamp(value, min, max);
        }
        return fallback;
    }

    public static String getUnknownString() {
        return "UNKNOWN";
    }

    public static String readProcessCmdline(int pid) {
        BufferedReader reader = null;
        try {
            // The cmdline file holds NUL-separated arguments; readLine returns the text up to the
            // first line break, or null for an empty file, and trim strips trailing NUL characters
            // because they sort below the space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String procName = reader.readLine();
            if (!TextUtils.isEmpty(procName)) {
                procName = procName.trim();
            }
            return procName;
        } catch (Exception e) {
            // Any failure, such as a pid whose process no longer exists, yields null.
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String getProcessName(Context context, int pid) {
        String s = null;
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager am = null;
        if (service != null) {
            try {
                am = (ActivityManager) service;
            } catch (Throwable e) {
                e.printStackTrace();
                am = null;
            }
        }
        if (am == null) {
            return s;
        }
        // Returns null when the service is missing, the list is empty, or no entry has the
        // requested pid.
        List processInfo = am.getRunningAppProcesses();
        if (processInfo == null || processInfo.size() <= 0) {
            return s;
        }
        int size = processInfo.size();
        ActivityManager.RunningAppProcessInfo running;
        for (int i = 0; i < size; i++) {
            running = (ActivityManager.RunningAppProcessInfo) processInfo.get(i);
            if (running != null && running.pid == pid) {
                s = running.processName;
                break;
            }
        }
        return s;
    }

    public static String getShortStackTrace(Throwable exception) {
        String stackTrace = Log.getStackTraceString(exception);
        if (!TextUtils.isEmpty(stackTrace)) {
            String[] stack = stackTrace.split("\n");
            if (stack.length >= 2) {
                // The first two lines are joined with no separator, giving the exception line
                // followed by its top frame.
                return stack[0] + stack[1];
            } else if (stack.length == 1) {
                return stack[0];
            }
        }
        return "";
    }

    public static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }
        return value.trim().length() == 0;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length <= 0;
    }

    public static String getUnknownDefault() {
        return "UNKNOWN";
    }

    public static String urlEncode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Throwable th) {
            return "";
        }
    }

    public static String bytesToHex(byte[] data) {
        // Example: {0x1A, (byte) 0xFF} gives "size:2,content:1aff".
        return hexDump(data, data == null ? 0 : data.length);
    }

    private static String hexDump(byte[] data, int size) {
        if (data == null) {
            return "null";
        }
        size = Math.min(size, data.length);
        StringBuffer sb = new StringBuffer("size:" + size + ",content:");
        for (int i = 0; i < size; i++) {
            // Masking each nibble with 15 keeps negative bytes from producing sign-extended hex,
            // so (byte) 0xFF yields "f" twice.
            sb.append(Integer.toHexString((data[i] >> 4) & 15));
            sb.append(Integer.toHexString(data[i] & 15));
        }
        return sb.toString();
    }

    public static String generateUniqueId() {
        String l;
        try {
            // The MAC, the current time and a random int up to Integer.MAX_VALUE make each call's
            // input differ; if hashing throws, the millisecond time alone is used.
            l = HashUtils.hash("UNKNOWN" + getMacAddress2() + System.currentTimeMillis() + ((int) (Math.random() * 2.147483647E9d)));
        } catch (Throwable th) {
            th.printStackTrace();
            l = "" + System.currentTimeMillis();
        }
        return l;
    }

    public static String resolveHostAddress(String hostName) {
        try {
            return InetAddress.getByName(hostName).getHostAddress();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            // Queried only while the cache is blank; on an exception the cache is left as it was
            // and an empty string is returned.
            if (androidId == null || androidId.trim().length() == 0) {
                androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), "android_id");
            }
        } catch (Throwable th) {
            return "";
        }
        return androidId;
    }

    public static boolean isValidIpAddress(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress)) {
            return false;
        }
        if (ipAddress.contains(":")) {
            // Any string with a colon is treated as IPv6, with one pair of enclosing brackets
            // removed first, so "[::1]" is checked as "::1".
            if (ipAddress.charAt(0) == '[' && ipAddress.charAt(ipAddress.length() - 1) == ']') {
                return IpAddressUtils.isValidIpv6(ipAddress.substring(1, ipAddress.length() - 1));
            }
            return IpAddressUtils.isValidIpv6(ipAddress);
        }
        String[] strArray = ipAddress.split("\\.");
        if (strArray.length != 4) {
            return false;
        }
        for (String ni : strArray) {
            try {
                int i = Integer.parseInt(ni);
                if (i < 0 || i > 255) {
                    return false;
                }
            } catch (NumberFormatException nfe) {
                return false;
            }
        }
        return true;
    }

    // "35" followed by the last digit of the length of each Build field.
    public static String getBuildInfoCode() {
        try {
            // For example, a BRAND of "google" adds the digit 6; an exception while reading any
            // field yields an empty string.
            return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getMacAddress2() {
        if (macAddress == null || macAddress.trim().length() == 0) {
            String mac = "";
            try {
                mac = ((WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            } catch (Throwable th) {
            }
            if (!TextUtils.isEmpty(mac)) {
                // With hashing enabled, the raw address is replaced by "M_" plus its hash; if
                // hashing throws, the cache stays empty and falls through to the placeholder
                // below.
                if (AppContextHolder.hashMacAddress) {
                    try {
                        macAddress = "M_" + HashUtils.hash(mac);
                    } catch (Throwable th2) {
                    }
                } else {
                    macAddress = mac;
                }
            }
            // The placeholder is cached too, so a device without a readable MAC address is not
            // queried again.
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = "UNKNOWN";
            }
        }
        return macAddress;
    }

}
