/*
 * Reads facts about the device, its network, the installed app and its hardware, mostly from
 * Android APIs and the DeviceConfig, DeviceUtils2 and CommonUtils2 helpers. Manufacturer and model
 * are cached in static fields after their first read. Hidden system properties are read through
 * invokeStaticByName, which resolves a class by name and hands off to invokeStaticMethod, turning
 * every failure into null. Every connection-type answer starts at activeNetwork and goes through
 * getNetworkType or getMobileNetworkType, with mobileGeneration picking the generation; several
 * public methods are plain aliases of these. A per-install guid lives in a private preference file
 * and is created lazily by getLocalGuid.
 */
package app.device2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.util.AppLog;
import app.util.RomUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Android 设备 信息
 */
public class DeviceInfo {

    /**
     * Device-type codes are single bits (0x01, 0x10, 0x20, 0x40, 0x80), so callers can test or
     * combine them as a mask. TYPE_UNKNOWN has no initializer and is therefore 0.
     */
    public static int TYPE_UNKNOWN;
    public static int TYPE_DEFAULT = 0x01;
    public static int TYPE_2013022 = 0x10;
    public static int TYPE_MI_2S = 0x20;
    public static int TYPE_MI_2A = 0x40;
    public static int TYPE_MI3 = 0x80;

    /**
     * Caches filled on first use by getManufacturer and getModel. They are public, so a value
     * stored here by other code is returned as is.
     */
    public static String manufacturer;
    public static String model;

    public static final String EMUI_PROPERTY_KEY = "ro.build.version.emui";

    /**
     * Returns the value of the system property under the key constant above. It returns "" when
     * the property is unset, the hidden SystemProperties class cannot be reached, or the
     * reflective call fails.
     */
    public static String getEmuiVersion() {
        String emuiVersion = DEFAULT_EMPTY;
        try {
            // SystemProperties.get(key, def) is not in the public SDK, so it is looked up by name.
            // DEFAULT_EMPTY is passed as the default, so a missing property also yields "".
            Object result = invokeStaticByName("android.os.SystemProperties", "get", new Class<?>[] {
                String.class, String.class
            }, new Object[] {
                EMUI_PROPERTY_KEY, DEFAULT_EMPTY
            });
            // invokeStaticByName returns null on any failure, so the cast runs only on a real
            // result.
            if (result != null) {
                emuiVersion = (String) result;
            }
        } catch (Exception ex) {
            // ignore
        }
        return emuiVersion;
    }

    /**
     * Declared after its first use in getEmuiVersion. As a compile-time constant it is inlined, so
     * that order does not matter.
     */
    public static final String DEFAULT_EMPTY = "";

    /**
     * Fills the cache from Build.MANUFACTURER on the first call, and again whenever the cached
     * value is null or empty.
     */
    public static String getManufacturer() {

        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }

        return manufacturer;
    }

    /**
     * Returns TYPE_UNKNOWN (0) for any device that isXiaomiOrRedmi rejects. For accepted devices
     * it compares the cleaned model from getModel with four exact, case-sensitive strings and
     * falls back to TYPE_DEFAULT (1) when none matches.
     */
    public static int getDeviceType() {

        final String deviceModel = getModel();

        if (isXiaomiOrRedmi()) {
            if (deviceModel.equals("2013022")) {
                return TYPE_2013022;
            } else if (deviceModel.equals("MI 2A")) {
                return TYPE_MI_2A;
            } else if (deviceModel.equals("MI 2S") || deviceModel.equals("MI 2SC")) {
                return TYPE_MI_2S;
            } else if (deviceModel.equals("MI3")) {
                return TYPE_MI3;
            }
            return TYPE_DEFAULT;
        }

        return TYPE_UNKNOWN;
    }

    /**
     * Synchronized, so concurrent first calls fill the cache only once. After that, the cached
     * string is returned without reading Build again.
     */
    public static synchronized String getModel() {

        if (model == null) {
            model = Build.MODEL;
            // The regex deletes every colon, curly brace, square bracket, space and single or
            // double quote. For example, a raw model "Ab [1]" becomes "Ab1".
            model = model.replaceAll("[:{} \\[\\]\"']*", "");

            if (model == null) model = DEFAULT_EMPTY;
        }

        return model;
    }

    public static String getRomName() {
        return RomUtil.getInstance().getRomName();
    }

    /**
     * True only when the property read by getEmuiVersion is non-empty and the SDK level, as cached
     * by SystemUtil, is 24 or above.
     */
    public static boolean isEmuiAboveN() {
        return hasEmui() && VersionUtil.isNougatOrLater();
    }

    public static boolean hasEmui() {
        return !TextUtils.isEmpty(getEmuiVersion());
    }

    // 魅族
    public static boolean isMeizu() {

        // Only Build.BRAND is checked, ignoring case; the manufacturer is not consulted here,
        // unlike the other brand checks. The debug log runs only when there is no match.
        final String brand = Build.BRAND;

        if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("meizu")) {
            return true;
        }

        AppLog.debug("BRAND : " + Build.BRAND);
        return false;
    }

    // 判断是否oppo
    public static boolean isOppoOrRealme() {
        // Tests two names against both Build.BRAND and Build.MANUFACTURER, ignoring case. Calling
        // equalsIgnoreCase on the literal keeps a null Build field from throwing.
        return "OPPO".equalsIgnoreCase(Build.BRAND) || "OPPO".equalsIgnoreCase(Build.MANUFACTURER)
                || "realme".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 判断是否小米
    public static boolean isXiaomiOrRedmi() {

        // Makes six comparisons: three names, each tested against both manufacturer and brand,
        // ignoring case. Any single match returns true.
        final String manufacturer = Build.MANUFACTURER;
        final String brand = Build.BRAND;

        // Meitu， Redmi 小米
        // 本质都是小米
        return "xiaomi".equalsIgnoreCase(manufacturer)
                || "xiaomi".equalsIgnoreCase(brand)
                || "redmi".equalsIgnoreCase(manufacturer)
                || "redmi".equalsIgnoreCase(brand)
                || "meitu".equalsIgnoreCase(manufacturer)
                || "meitu".equalsIgnoreCase(brand);
    }

    /**
     * Resolves the class by its full name and delegates. Any Throwable becomes null, including a
     * missing class or a validation Exception thrown by invokeStaticMethod, so callers only need a
     * null check.
     */
    public static Object invokeStaticByName(String classFullName, String funName, Class<?>[] paramsType, Object[] params) {
        try {
            Class<?> cl = Class.forName(classFullName);
            return invokeStaticMethod(cl, funName, paramsType, params);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    /**
     * First checks that paramsType and params are both null, or both present with equal lengths;
     * otherwise it throws a plain Exception. Only public methods are found (getMethod), and the
     * null receiver means the target must be static. Lookup and invocation failures are swallowed
     * and give null. A void method also yields null, so null cannot tell a failure apart from a
     * missing result.
     */
    public static Object invokeStaticMethod(Class<?> cls, String funName, Class<?>[] paramsType, Object[] params) throws Exception {
        if (cls == null) {
            throw new Exception("class is null in staticFun");
        }

        if (paramsType == null) {
            if (params == null) {
                // do nothing
            } else {
                throw new Exception("paramsType is null, but params is not null");
            }
        } else {
            if (params == null) {
                throw new Exception("paramsType or params should be same");
            } else {
                if (paramsType.length != params.length) {
                    throw new Exception("paramsType len:" + paramsType.length + " should equal params.len:" + params.length);
                }
            }
        }

        try {
            Method method = cls.getMethod(funName, paramsType);
            try {
                return method.invoke(null, params);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
                // ignore
            }
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

    // ---- network; types: 0 none or unknown, 1 wifi, 2 2G, 3 3G, 4 4G (and 5G), 5 ethernet ----

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_ETHERNET = 5;

    /**
     * Preference file and key shared by getSavedGuid and saveGuid. Changing either one makes
     * existing installs lose their saved guid and mint a new one.
     */
    private static final String GUID_PREFS = "device_info";
    private static final String GUID_KEY = "guid";

    /**
     * Goes through the application context so the lookup is not tied to an activity. A missing
     * ConnectivityManager or any exception gives null, and every caller treats null as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * False for a null context, for no active network, and for a network that exists but is not
     * connected.
     */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkOk(Context context) {
        return isNetAvailable(context);
    }

    /**
     * Maps the active connection to NETWORK_* codes: wifi 1, ethernet 5, and mobile through
     * mobileGeneration. It gives 0 for a null context, no connection, or any other transport type.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileGeneration(info.getSubtype());
            default:
                return NETWORK_NONE;
        }
    }

    /**
     * The network type of the application's context as text ("1" for wifi...).
     */
    public static String getNetworkType() {
        // Uses the application from CommonUtils2, so no caller context is needed. For example, an
        // LTE link gives "4".
        return String.valueOf(getNetworkType(CommonUtils2.getApplication()));
    }

    /**
     * The connection kind in the same codes as getNetworkType.
     */
    public static int getOperatorType(Context context) {
        return getNetworkType(context);
    }

    /**
     * 2, 3 or 4 for a 2G, 3G or 4G/5G mobile connection; 0 otherwise.
     */
    public static int getMobileNetworkType(Context context) {
        // Unlike getNetworkType, a connected wifi or ethernet link gives 0 here, because only
        // TYPE_MOBILE passes the test.
        NetworkInfo info = context == null ? null : activeNetwork(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_NONE;
        }
        return mobileGeneration(info.getSubtype());
    }

    /**
     * Returns the mobile generation code of getMobileNetworkType, not a carrier code; getMcc and
     * getMnc read the carrier codes.
     */
    public static int getOperatorCode(Context context) {
        return getMobileNetworkType(context);
    }

    public static int getOperatorCodeLegacy(Context context) {
        return getMobileNetworkType(context);
    }

    /**
     * The listed 2G subtypes give 2, LTE and NR give 4, and UNKNOWN gives 0. Every other subtype
     * falls to 3, including any the platform adds later; for example, NETWORK_TYPE_HSPA, which is
     * not listed, returns 3.
     */
    private static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORK_NONE;
            default:
                return NETWORK_3G;
        }
    }

    /**
     * "wifi", "2g", "3g", "4g", "ethernet" or "unknown".
     */
    public static String getNetType(Context context) {
        // Returns a lowercase name for each code from getNetworkType; 0 and any unlisted code map
        // to "unknown".
        switch (getNetworkType(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_ETHERNET:
                return "ethernet";
            default:
                return "unknown";
        }
    }

    /**
     * The network reported with play events, in the codes of getNetworkType.
     */
    public static int getExtraInfo(Context context) {
        return getNetworkType(context);
    }

    /**
     * Returns null before DeviceConfig reports privacy agreement. Until then getSsid and getBssid
     * give "" without touching WifiManager.
     */
    private static WifiInfo wifiInfo(Context context) {
        if (context == null || !DeviceConfig.isPrivacyAgreed()) {
            return null;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // getSSID wraps a UTF-8 name in double quotes, so every quote character is removed. For
        // example, a reported "home" in quote marks becomes home.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    // ---- operator ----

    private static String networkOperator(Context context) {
        // Reads the registered network's combined country and network code string. A missing
        // TelephonyManager, a null value or any exception gives "", which getMcc and getMnc treat
        // as unknown.
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getNetworkOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mobile country code of the network, 0 when unknown.
     */
    public static int getMcc(Context context) {
        // Takes the first three characters as the country code. For example, "12345" gives 123,
        // and non-numeric text gives 0 through parseInt.
        String op = context == null ? "" : networkOperator(context);
        return op.length() >= 3 ? parseInt(op.substring(0, 3)) : 0;
    }

    /**
     * Mobile network code of the network, 0 when unknown.
     */
    public static int getMnc(Context context) {
        String op = context == null ? "" : networkOperator(context);
        // Takes everything after the third character. For example, "12345" gives 45, and "12301"
        // gives 1 because leading zeros are lost in the int. A string of exactly three characters
        // gives 0, since the test is strictly greater than 3.
        return op.length() > 3 ? parseInt(op.substring(3)) : 0;
    }

    /**
     * Trims before parsing and turns any failure, including a null string, into 0. Used for
     * operator codes and the channel id.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- identifiers ----

    public static String getImei(Context context) {
        return DeviceUtils2.getImei();
    }

    public static String getImsi(Context context) {
        return DeviceUtils2.getImsi();
    }

    public static String getAndroidId(Context context) {
        return DeviceConfig.getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceConfig.getMacAddress();
    }

    public static String getMac(Context context) {
        return DeviceConfig.getMacAddress();
    }

    /**
     * The IMEI when it can be read, else the Android id.
     */
    public static String getDeviceId(Context context) {
        // Falls back to the Android id when the IMEI is null or empty.
        String imei = getImei(context);
        return !TextUtils.isEmpty(imei) ? imei : getAndroidId(context);
    }

    public static String getDeviceId() {
        return getDeviceId(CommonUtils2.getApplication());
    }

    public static String getHardwareId(Context context) {
        return Build.HARDWARE;
    }

    /**
     * The guid kept for this install; "" before one is saved.
     */
    public static String getSavedGuid(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(GUID_PREFS, Context.MODE_PRIVATE).getString(GUID_KEY, "");
    }

    public static void saveGuid(Context context, String guid) {
        // A null context or an empty guid is ignored, so "" is never stored. apply writes to disk
        // asynchronously, but the in-memory preferences see the new value at once.
        if (context != null && !TextUtils.isEmpty(guid)) {
            context.getSharedPreferences(GUID_PREFS, Context.MODE_PRIVATE).edit().putString(GUID_KEY, guid).apply();
        }
    }

    /**
     * The saved guid, or a new one (32 hex digits) that is saved for later calls.
     */
    public static String getLocalGuid(Context context) {
        String guid = getSavedGuid(context);
        if (TextUtils.isEmpty(guid)) {
            // A UUID without its hyphens is 32 hex characters. With a null context nothing can be
            // saved, so each call returns a fresh value.
            guid = UUID.randomUUID().toString().replace("-", "");
            saveGuid(context, guid);
        }
        return guid;
    }

    /**
     * All three identity methods return the same per-install guid, so clearing app data or
     * reinstalling changes every one of them together.
     */
    public static String getDeviceIdentity(Context context) {
        return getLocalGuid(context);
    }

    public static String getDeviceKey(Context context) {
        return getLocalGuid(context);
    }

    public static String getUserId(Context context) {
        return getLocalGuid(context);
    }

    /**
     * True for a usable context.
     */
    public static boolean isValid(Context context) {
        return context != null;
    }

    // ---- app ----

    public static String getAppPackageName() {
        return DeviceConfig.getPackageName2();
    }

    /**
     * Uses the package manager's versionName. It falls back to CommonUtils2.getVersionName when
     * that name is null or the lookup throws, for example on a null context.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception ignored) {
        }
        return CommonUtils2.getVersionName();
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    /**
     * The installed APK file.
     */
    public static String getAppVersionFile(Context context) {
        // A null context gives "" rather than throwing.
        return context == null ? "" : context.getApplicationInfo().sourceDir;
    }

    /**
     * firstInstallTime is in epoch milliseconds; 0 means the lookup failed, for example because
     * the context was null.
     */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The install channel as a number (the default channel is 1006).
     */
    public static int getChannelId(Context context) {
        // The channel string is parsed with parseInt, so a non-numeric or missing channel gives 0.
        return parseInt(NewsInstallChannelUtil.getChannel());
    }

    public static int getMarketId(Context context) {
        return getChannelId(context);
    }

    public static String getUserAgent(Context context) {
        // Read from the JVM system property http.agent; a null value becomes "".
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    // ---- hardware ----

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * A null context throws. The value follows the current resource configuration, so width and
     * height swap when the orientation changes.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * "width*height" in pixels.
     */
    public static String getResolution(Context context) {
        // For example, a screen 1080 wide and 2340 high gives "1080*2340".
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }

    public static int getCpuCoreCount() {
        return DeviceConfig.getCpuCoreCount();
    }

    /**
     * The current frequency of cpu0 in kHz, 0 when it cannot be read.
     */
    public static long getCpuFrequency() {
        return DeviceConfig.getCpuCurFreq();
    }

    public static long getCpuFreqHz() {
        return getCpuFrequency();
    }

    public static String getCpuName() {
        // fillCpuInfo is called before the static cpuHardware and cpuProcessor fields are read.
        // The hardware value is used when non-empty, otherwise the processor value.
        DeviceConfig.fillCpuInfo();
        return !TextUtils.isEmpty(DeviceConfig.cpuHardware) ? DeviceConfig.cpuHardware : DeviceConfig.cpuProcessor;
    }

    /**
     * "na" the cpu name, "n" the cores, "f" the frequency in kHz.
     */
    public static JSONObject getCpuInfo() {
        // A null cpu name leaves "na" out of the object, because JSONObject.put with a null value
        // removes the key.
        JSONObject jo = new JSONObject();
        try {
            jo.put("na", getCpuName());
            jo.put("n", getCpuCoreCount());
            jo.put("f", getCpuFrequency());
        } catch (JSONException ignored) {
        }
        return jo;
    }

    /**
     * The primary ABI as a code: 7 arm64-v8a, 6 armeabi-v7a, 5 armeabi, 1 x86 (and x86_64),
     * 2 mips, 0 unknown.
     */
    public static int getCpuType() {
        // Only the first, preferred ABI is examined. Order matters: "armeabi-v7a" also starts with
        // "armeabi", so it is tested first. For example, arm64-v8a gives 7, armeabi-v7a 6 and
        // x86_64 1.
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return 7;
        }
        if (abi.startsWith("armeabi-v7a")) {
            return 6;
        }
        if (abi.startsWith("armeabi")) {
            return 5;
        }
        if (abi.startsWith("x86")) {
            return 1;
        }
        if (abi.startsWith("mips")) {
            return 2;
        }
        return 0;
    }

    /**
     * These two aliases return exactly the codes of getCpuType.
     */
    public static int getCpuArch() {
        return getCpuType();
    }

    public static int getCpuArchCode() {
        return getCpuType();
    }

    /**
     * Free bytes on the data partition.
     */
    public static long getFreeRomSize() {
        // The byte count comes from DeviceConfig for the path of Environment.getDataDirectory.
        return DeviceConfig.getAvailableBytes(Environment.getDataDirectory().getPath());
    }
}
