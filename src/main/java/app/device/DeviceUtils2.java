/*
 * Resolves and caches device identifiers (IMEI, original IMEI, IMSI, a frozen IMSI), total memory
 * and a device flag. Each value is kept in a static field and mirrored in DeviceConfigStore, so
 * later calls and later processes reuse it. The IMEI and IMSI getters return a placeholder until
 * the privacy agreement flag is read as true. In debug mode, results pass through maskImei or
 * maskImsi, which can swap in a supplied or simulated value. shouldUseFakeId reads the flags and
 * supplier set by configure, and short-circuits hardware queries when it is on. reset clears
 * originImei, rawImsi and imsi but leaves imei and fixedImsi cached.
 */
package app.device;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils2 {
    public static final String TAG = "DeviceUtils";
    /**
     * Cached result of getImei. While it is null, the full resolution chain runs on the next call.
     */
    public static String imei;
    public static String imsi;
    /**
     * Value returned by the primary TelephonyManager.getSubscriberId, kept even when empty so
     * isImsiChanged can compare it.
     */
    public static String rawImsi;
    /**
     * Value from readSubscriberId. It is set by getImsi only when the primary lookup came back
     * empty, and by isImsiChanged otherwise.
     */
    public static String backupImsi;
    /**
     * Total memory in kB as parsed from /proc/meminfo. Zero means unknown and causes a re-read.
     */
    public static long totalMemory;
    public static String fixedImsi;
    public static boolean fakeIdEnabled;
    public static boolean dynamicIdEnabled;
    public static boolean checkEnabled;
    public static rx.functions.Func0<Boolean> fakeEnabledSupplier;
    public static rx.functions.Func0<String> fakeImeiSupplier;
    public static rx.functions.Func0<String> fakeImsiSupplier;
    public static boolean privacyAgreed;
    public static String originImei;
    public static String guid;

    /**
     * Stores the fake-ID switches and suppliers used by shouldUseFakeId, maskImei and maskImsi. It
     * should run before identifiers are first requested.
     */
    public static void configure(boolean fake, boolean dynamic, boolean check,
                                 rx.functions.Func0<Boolean> enabledSup,
                                 rx.functions.Func0<String> imeiSup,
                                 rx.functions.Func0<String> imsiSup) {
        fakeIdEnabled = fake;
        dynamicIdEnabled = dynamic;
        checkEnabled = check;
        fakeEnabledSupplier = enabledSup;
        fakeImeiSupplier = imeiSup;
        fakeImsiSupplier = imsiSup;
    }

    public static int getAppVersionCode() {
        return app.settings.DeviceConfigStore.getSpChromeVersion();
    }

    /**
     * Resolution order is: debug random, privacy placeholder, stored config IMEI, fake-ID
     * short-circuit, device ID, Android ID, then a timestamp plus a random value. Once imei is
     * set, later calls skip the chain and only apply debug masking and the empty check.
     */
    public static synchronized String getImei() {
        if (app.util.MobileUtil.isDebugMode() && app.prefs.RedPacketPrefs.isDebugRandom()) {
            Random random = new Random();
            // Concatenates the millisecond time with a number from 0 to 999999. For example,
            // millis 1234 and random 56 give "123456". A fresh value is produced on every call and
            // is never cached.
            return "" + System.currentTimeMillis() + random.nextInt(1000000);
        }
        if (!isPrivacyAgreed()) {
            app.util.AppLog.info(TAG, "has not agree privacy, return default imei.");
            return "100000000000000";
        }
        String from = "";
        if (imei == null) {
            Application application = app.common.utils.CommonUtils2.getApplication();
            imei = app.settings.DeviceConfigStore.getConfigImei();

            // A stored non-default IMEI wins and is returned without writing the config back.
            if (!isEmptyOrDefaultId(imei)) {
                from = "cache";
                app.util.AppLog.info("NORTHWIND_APP", "[System]本机IMEI(" + from + ")号为:" + imei);
                if (app.util.MobileUtil.isDebugMode()) {
                    imei = maskImei(imei);
                }
                return imei;
            }

            // In fake-ID mode no hardware is queried, and whatever the config held is returned as
            // is.
            if (shouldUseFakeId()) {
                if (app.util.MobileUtil.isDebugMode()) {
                    imei = maskImei(imei);
                }
                return imei;
            }

            // cache为空，尝试正常流程获取
            if (Build.VERSION.SDK_INT < 23 || app.util.MobileUtil.getTargetSdkVersion() < 23) {
                from = "normal";
                TelephonyManager tele = (TelephonyManager) app.common.utils.CommonUtils2.getApplication()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // A SecurityException leaves imei holding the config value, so the emptiness
                    // checks below decide the next source.
                    imei = tele.getDeviceId();
                } catch (SecurityException e) {
                    app.util.AppLog.error("permission", "DeviceUtils.getImei()，缺少 READ_PHONE_STATE 权限");
                }
                app.common.log.Log2.i2("GET IMEI", "IMEI get DeviceId:" + imei);
            }

            // normal 方法拿不到，尝试 androidID 方法
            if (isEmptyOrDefaultId(imei)) {
                final String id = app.util.MobileUtil.getAndroidId(application);

                if (!app.util.MobileUtil.isInvalidDeviceId(id)) {
                    imei = id;
                    from = "androidID";
                    app.common.log.Log2.i2("GET IMEI", "IMEI get AndroidID:" + imei);
                }
            }

            // android ID 也拿不到，基于时间戳生成一个
            if (isEmptyOrDefaultId(imei)) {
                Random random = new Random();
                imei = "" + System.currentTimeMillis() + random.nextInt(1000000);
                from = "random";
                app.common.log.Log2.e3("GET IMEI", "IMEI get random", new Exception());
            }

            // The posted event is sticky, so subscribers that register after this call still
            // receive it.
            if (!app.settings.DeviceConfigStore.getConfigImei().equals(imei)) {
                app.common.log.Log2.i2("guidtrack", "[System]IMEI发生变化，重启Push进程:" + imei);
                app.settings.DeviceConfigStore.setConfigImei(imei);

                // 如果当前获取的imei跟config中保存的不一致，需要重启push进程
                app.rx.StickyEventBus.getInstance().postSticky(app.settings.IntBox.of(0));
            }

            app.common.log.Log2.i2("guidtrack", "[System]本机IMEI(" + from + ")号为:" + imei);
        }

        // In debug mode the cached field is overwritten on every call with a masked copy of the
        // stored config IMEI.
        if (app.util.MobileUtil.isDebugMode()) {
            imei = maskImei(app.settings.DeviceConfigStore.getConfigImei());
        }

        if (TextUtils.isEmpty(imei)) {
            app.common.log.Log2.i2("guidtrack", "imei is null, return default imei 100000000000000");
            return "100000000000000";
        }

        return imei;
    }

    /**
     * The config value is loaded once. It is replaced by the current IMSI only when it is empty or
     * longer than 15 characters and the config is not yet marked fixed. The getImsi call is made
     * for its side effect of filling the imsi field. If privacy is not agreed, that field stays
     * null and nothing is replaced.
     */
    public static String getFixedImsi() {
        if (TextUtils.isEmpty(fixedImsi)) {
            fixedImsi = app.settings.DeviceConfigStore.getConfigImsi();

            getImsi();
            if (TextUtils.isEmpty(fixedImsi) || fixedImsi.length() > 15) {
                if (!TextUtils.isEmpty(imsi) && !app.settings.DeviceConfigStore.isConfigImsiFixed()) {
                    fixedImsi = imsi;
                    app.settings.DeviceConfigStore.setConfigImsi(fixedImsi);
                    app.rx.StickyEventBus.getInstance().postSticky(app.settings.IntBox.of(2));

                    app.common.log.Log2.i2("guidtrack", "[System]FIXIMSI发生变化，重启Push进程:" + fixedImsi);
                }
            }

            // Runs even when nothing was replaced, so the stored value is frozen after the first
            // call that has a non-empty value.
            if (!TextUtils.isEmpty(fixedImsi)) {
                app.settings.DeviceConfigStore.fixConfigImsi();
            }
            app.common.log.Log2.i2("guidtrack", "[System]本机FIXIMSI号为:" + fixedImsi);
        }

        String rFixedImsi = fixedImsi;

        if (app.util.MobileUtil.isDebugMode()) {
            rFixedImsi = maskImsi(fixedImsi);
        }

        // The possibly masked value is pushed to NetConfig on every call, not only the first one.
        app.netutil.NetConfig.setImsi(rFixedImsi);
        return rFixedImsi;
    }

    /**
     * Caches the stored IMSI history string once it is non-null.
     */
    public static String getGuid() {
        if (guid != null)
            return guid;
        guid = app.settings.DeviceConfigStore.getConfigImsiHistory();
        return guid;
    }

    /**
     * Reads the stored original IMEI and queries the device ID only when that value is empty or
     * the default. Only a valid result is persisted.
     */
    public static synchronized String getOriginImei() {
        if (originImei == null) {
            try {
                originImei = app.settings.DeviceConfigStore.getOriginImei();
                if (shouldUseFakeId()) {
                    if (app.util.MobileUtil.isDebugMode()) {
                        originImei = maskImei(originImei);
                    }
                    return originImei;
                }
                if (isEmptyOrDefaultId(originImei)) {
                    TelephonyManager tele = (TelephonyManager) app.common.utils.CommonUtils2.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    originImei = tele.getDeviceId();
                    // 只有获得有效的值时才会进行保存
                    if (!isEmptyOrDefaultId(originImei))
                        app.settings.DeviceConfigStore.setOriginImei(originImei);
                }
            } catch (Exception e) {
                // Any failure, including a missing telephony service, caches an empty string. That
                // value is non-null, so no retry happens until reset.
                originImei = "";
            }
            app.common.log.Log2.i2("imeitrack", "origin_imei retry value is: " + originImei);
        }

        // Debug masking always starts from the stored config value, not from the cached field.
        if (app.util.MobileUtil.isDebugMode() && originImei != null) {
            originImei = maskImei(app.settings.DeviceConfigStore.getOriginImei());
        }
        return (originImei == null) ? "" : originImei;
    }

    /**
     * Looks in memory first, then in config, then in /proc/meminfo. A zero result is never cached,
     * so each call retries until a non-zero value is found.
     */
    public static long getTotalMemory() {
        if (totalMemory == 0) {
            totalMemory = app.settings.DeviceConfigStore.getConfigPhoneMem();
            if (totalMemory == 0) {
                totalMemory = readTotalMemory();
                if (totalMemory != 0) {
                    app.settings.DeviceConfigStore.setConfigPhoneMem(totalMemory);
                }
            }
        }

        return totalMemory;
    }

    /**
     * Reads only the first line of /proc/meminfo, with an 8-character buffer.
     */
    public static long readTotalMemory() {
        BufferedReader reader = null;
        long total = 0;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String l = reader.readLine();
            if (l != null) {
                line = l;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (line != null) {
            int begin = line.indexOf(':');
            int end = line.indexOf('k');
            // Takes the text between the first ':' and the first 'k'. For example, "MemTotal:
            // 3882124 kB" gives 3882124. That first line carries no other 'k' before the unit.
            total = Integer.parseInt(line.substring(begin + 1, end).trim());
        }

        return total;
    }

    /**
     * -1 means not yet computed. After the first getFlag it becomes 1 for a special device or 0
     * otherwise, and is never recomputed.
     */
    public static int flag = -1;

    public static int getFlag() {
        if (flag < 0) {
            if (app.settings.DeviceConfigStore.isSpecialDevice()) {
                flag = 1;
            } else {
                flag = 0;
            }
        }
        return flag;
    }

    /**
     * Once queried, the imsi field is non-null (possibly ""), so the telephony lookup and history
     * save happen only once per reset.
     */
    public static String getImsi() {
        if (app.util.MobileUtil.isDebugMode() && app.prefs.RedPacketPrefs.isDebugRandom()) {
            Random random = new Random();
            return "" + System.currentTimeMillis() + random.nextInt(1000000);
        }

        if (!isPrivacyAgreed()) {
            app.util.AppLog.info(TAG, "has not agree privacy, return default imsi.");
            return "100000000000000";
        }

        if (imsi != null) {
            if (app.util.MobileUtil.isDebugMode()) {
                return maskImsi(imsi);
            } else {
                return imsi;
            }
        }

        // The field is still null at this point, so fake-ID mode returns null outside debug mode,
        // or the masked form of null inside it.
        if (shouldUseFakeId()) {
            if (app.util.MobileUtil.isDebugMode()) {
                return maskImsi(imsi);
            } else {
                return imsi;
            }
        }

        Context context = app.common.utils.CommonUtils2.getApplication();

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            app.util.AppLog.error("NORTHWIND_APP", "get Imsi Exception: ", e);
            imsi = "";
        }

        // rawImsi keeps the primary result even when it is empty. The fallback below then fills
        // imsi and backupImsi.
        rawImsi = imsi;

        if (app.netutil.StringUtils.isEmpty(rawImsi)) {
            imsi = readSubscriberId(context);
            backupImsi = imsi;
        }

        // readSubscriberId can return null, so imsi is normalised to "" here.
        if (imsi == null) {
            imsi = "";
        }

        try {
            app.settings.DeviceConfigStore.saveImsiHistory(imsi);
        } catch (Exception t) {
            app.common.log.Log2.e2("saveIMSIHistory", t.getMessage());
        }

        if (app.util.MobileUtil.isDebugMode()) {
            String rImsi = maskImsi(imsi);
            return rImsi;
        }
        return imsi;
    }

    /**
     * Returns true only when fakeIdEnabled and checkEnabled are both set and the enabled supplier
     * returns false. For example, true, true and a supplier returning false give true.
     */
    public static boolean shouldUseFakeId() {
        if (!isFakeIdEnabled()) {
            return false;
        }

        if (checkEnabled == false) {
            return false;
        }

        return !fakeEnabledSupplier.call();
    }

    public static boolean isFakeIdEnabled() {
        return fakeIdEnabled;
    }

    /**
     * A true result is cached. A false result is re-read from shared preferences on each call. A
     * read failure returns true without caching it.
     */
    public static synchronized boolean isPrivacyAgreed() {
        if (privacyAgreed) {
            return true;
        }
        try {
            SharedPreferences sharedPreferences = app.common.utils.CommonUtils2.getApplication().getSharedPreferences("privacy_agreement", 0);
            privacyAgreed = sharedPreferences.getBoolean("check_state", false);
            return privacyAgreed;
        } catch (Throwable t) {
            app.util.AppLog.error(TAG, "exception when read PrivacyAgreed state.", t);
            return true;
        }
    }

    public static boolean isDynamicIdEnabled() {
        return dynamicIdEnabled;
    }

    /**
     * Reports a change only when the primary and fallback IMSI are both non-empty and differ. For
     * example, "a" vs "" gives false, and "a" vs "b" gives true. The result is also pushed to
     * NetConfig as the dual-card flag.
     */
    public static boolean isImsiChanged() {
        if (rawImsi == null) {
            getImsi();
            if (rawImsi == null) {
                rawImsi = "";
            }
        }
        if (backupImsi == null) {
            backupImsi = readSubscriberId(app.common.utils.CommonUtils2.getApplication());
            if (backupImsi == null) {
                backupImsi = "";
            }
        }

        boolean isSIMChanged = false;
        if (!app.netutil.StringUtils.isEmpty(rawImsi) && !app.netutil.StringUtils.isEmpty(backupImsi)) {
            if (!rawImsi.equals(backupImsi)) {
                isSIMChanged = true;
            }
        }

        app.netutil.NetConfig.setDualCard(isSIMChanged);
        return isSIMChanged;
    }

    /**
     * Outside debug mode the value is returned unchanged. Otherwise a non-null supplier value
     * wins, then a simulation user gets "fake"+tag+"_"+imsi (tag "A" and "123" give "fakeA_123"),
     * then a custom user gets the stored custom IMSI.
     */
    public static String maskImsi(String imsi) {
        if (!app.util.MobileUtil.isDebugMode()) {
            return imsi;
        }

        if (fakeImsiSupplier != null) {
            String fake = fakeImsiSupplier.call();
            if (fake != null) {
                return fake;
            }
        }

        if (app.prefs.RedPacketPrefs.isSimulationUser()) {
            return "fake" + app.prefs.RedPacketPrefs.getSimulationUserTag() + "_" + imsi;
        } else if (app.prefs.RedPacketPrefs.isCustomUser()) {
            return app.settings.DeviceConfigStore.getCustomNewUserImsi();
        } else {
            return imsi;
        }
    }

    /**
     * Same rules as maskImsi, applied with the IMEI supplier and the stored custom IMEI.
     */
    public static String maskImei(String imei) {
        if (!app.util.MobileUtil.isDebugMode()) {
            return imei;
        }

        if (fakeImeiSupplier != null) {
            String fake = fakeImeiSupplier.call();
            if (fake != null) {
                return fake;
            }
        }

        if (app.prefs.RedPacketPrefs.isSimulationUser()) {
            return "fake" + app.prefs.RedPacketPrefs.getSimulationUserTag() + "_" + imei;
        } else if (app.prefs.RedPacketPrefs.isCustomUser()) {
            return app.settings.DeviceConfigStore.getCustomNewUserImei();
        } else {
            return imei;
        }
    }

    /**
     * Clears the cached values so the next getOriginImei and getImsi query again. imei and
     * fixedImsi keep their cached values.
     */
    public static synchronized void reset() {
        originImei = null;
        rawImsi = null;
        imsi = null;
    }

    /**
     * Takes the first "Chrome/<digits>" in the WebView user agent. For example, "Chrome/96.0.4664"
     * gives 96. The value is stored only when positive, and a null WebView gives 0.
     */
    public static int getChromeVersion(WebView webview) {
        int chromeVersion = 0;
        if (webview != null) {
            Pattern ChromeVerPatt = Pattern.compile("Chrome/(\\d+)");
            Matcher m = ChromeVerPatt.matcher(webview.getSettings().getUserAgentString());
            if (m.find()) {
                try {
                    chromeVersion = Integer.parseInt(m.group(1));
                } catch (Exception e) {
                    app.util.AppLog.error(TAG, e.getMessage(), e);
                }
            }
        }
        if (chromeVersion > 0) {
            app.settings.DeviceConfigStore.setSpChromeVersion(chromeVersion);
        }
        return chromeVersion;
    }

    /**
     * Tries four sources in order and returns the first non-empty subscriber ID, ignoring
     * exceptions at each step. It returns null in fake-ID mode, and otherwise the last subid seen,
     * which may be null or empty.
     */
    public static String readSubscriberId(Context context) {
        if (shouldUseFakeId()) {
            return null;
        }
        String subid = null;
        try {
            // Queries a second telephony service registered under the name "phone2".
            subid = ((TelephonyManager) context.getSystemService("phone2")).getSubscriberId();
            if (!app.netutil.StringUtils.isEmpty(subid)) {
                return subid;
            }
        } catch (Exception e) {
        }
        try {
            // Loads a vendor telephony class by name through reflection and asks it for the
            // subscriber ID of slot 2.
            Class<?> cpTelephonyManagerClazz = Class.forName("com.yulong.android.telephony.CPTelephonyManager");
            if (cpTelephonyManagerClazz != null) {
                //1）获取构造函数
                Constructor<?> con = cpTelephonyManagerClazz.getConstructor(Context.class);
                if (con != null) {
                    //2）创建该类的实例对象
                    Object cpTm = con.newInstance(context);
                    //3）获取对象里面的方法
                    Method method = cpTelephonyManagerClazz.getDeclaredMethod("getDualSubscriberId", int.class);
                    if (method != null) {
                        //4）调用invoke方法
                        method.setAccessible(true);
                        Object val = method.invoke(cpTm, 2);
                        if (val instanceof String || val instanceof Integer) {
                            subid = val.toString();
                        }
                    }
                }
            }
            if (!app.netutil.StringUtils.isEmpty(subid)) {
                return subid;
            }
        } catch (Exception e) {
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Calls a hidden per-slot TelephonyManager method through reflection with slot 1.
            Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
            subid = (String) method.invoke(tm, 1);
            if (!app.netutil.StringUtils.isEmpty(subid)) {
                return subid;
            }
        } catch (Exception e) {
        }

        try {
            // Loads the multi-SIM telephony class by name through reflection and reads the
            // subscriber ID for slot 1.
            Class<?> MSimTelephonyManagerClass = Class.forName("android.telephony.MSimTelephonyManager");
            if (MSimTelephonyManagerClass != null) {
                //1）获取构造函数
                Constructor<?> con = MSimTelephonyManagerClass.getConstructor(Context.class);
                if (con != null) {
                    //2）创建该类的实例对象
                    Object msTm = con.newInstance(context);
                    //3）获取对象里面的方法
                    Method method = MSimTelephonyManagerClass.getDeclaredMethod("getSubscriberId", int.class);
                    if (method != null) {
                        //4）调用invoke方法
                        subid = (String) method.invoke(msTm, 1);
                    }
                }
                if (!app.netutil.StringUtils.isEmpty(subid)) {
                    return subid;
                }
            }
        } catch (Exception e) {
        }

        return subid;
    }

    /**
     * Null, empty and fifteen zeros all count as "no identifier".
     */
    public static boolean isEmptyOrDefaultId(String id) {
        if (id == null || id.equals("") || id.equals("000000000000000"))
            return true;

        return false;
    }
}
