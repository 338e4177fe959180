/*
 * Reads and writes app start-up switches and values in one private SharedPreferences file named by
 * prefsName, opened through the application context that CommonUtils2 supplies. Each getter opens
 * the file and returns the stored value or a fixed default. Each setter stages one value on an
 * editor and passes it to applyEditor, so writes are asynchronous. The by-key accessors use the
 * same file, so they see and overwrite the same entries as the named accessors. The immersive
 * black device list is also held in a static field that getImmersiveBlackDevices fills from stored
 * JSON on its first call, and saveImmersiveBlackDevices replaces the field and the stored JSON
 * together.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.pojo.ImmersiveBlackDeviceInfo;

import app.common.utils.CommonUtils2;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class AppInitConfig {

    public static final String prefsName = "SpAppInitConfig";

    public static final String buglySwitchKey = "bugly_switch";

    /**
     * boss开关
     */
    public static final String bossSwitchKey = "boss_switch";

    public static final String openBuglyNativeCrashKey = "open_bugly_native_crash_report";

    public static final String openNativeCrashKey = "open_native_crash_report";

    /**
     * 开启U推送的配置
     */
    public static final String enableUPushKey = "enable_u_push";

    public static final String stickNotifyKey = "stick_notify_default_showing";

    public static final String lastLaunchDateKey = "last_launch_date";

    public static final String nextReadSlopKey = "key_next_read_slop";

    public static final String videoEndLineKey = "key_video_key_end_line";

    /**
     * int开关 是否开启beacon上报
     */
    public static final String beaconSwitchKey = "beacon_switch";

    public static String immersiveBlackListKey = "immersive_black_device_list";

    /**
     * Null-checked commit step shared by the setters here. apply() updates the in-memory map at
     * once and writes to disk in the background, so a read later in the same process already sees
     * the new value.
     */
    public static void applyEditor(SharedPreferences.Editor edit) {
        if(null != edit){
            edit.apply();
        }
    }

    // boss switch
    public static int getBossSwitch() {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences( prefsName ,Context.MODE_PRIVATE);
        // Returns 1 until setBossSwitch or setIntByKey stores another value under this key.
        return sp.getInt(bossSwitchKey, 1);
    }

    public static void setBossSwitch(int switchStatus) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(bossSwitchKey, switchStatus);
        applyEditor(edit);
    }

    // bugly switch
    public static int getBuglySwitch() {
        SharedPreferences sp = CommonUtils2.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Has the same default of 1 as the boss switch, and the value read is logged with the
        // prefs name as the tag.
        int result = sp.getInt(buglySwitchKey, 1);
        AppLog.info(prefsName, "getBuglySwitch = "+result);
        return result;
    }

    public static void setBuglySwitch(int switchStatus) {
        SharedPreferences sp = CommonUtils2.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(buglySwitchKey, switchStatus);
        applyEditor(edit);
        AppLog.info(prefsName, "setBuglySwitch = "+ switchStatus);
    }

    // u push
    public static String getEnableUPush() {
        SharedPreferences sp = CommonUtils2.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An unset value comes back as an empty string rather than null.
        String result = sp.getString(enableUPushKey, "");
        return result;
    }

    public static void setEnableUPush(String enableUPush) {
        SharedPreferences sp = CommonUtils2.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(enableUPushKey, enableUPush);
        applyEditor(edit);
    }

    public static int getOpenBuglyNativeCrash() {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Reads 0 until setOpenBuglyNativeCrash or setOpenBuglyNativeCrashReport has written the
        // key.
        return sp.getInt(openBuglyNativeCrashKey,0);
    }

    public static void setOpenBuglyNativeCrash(int isOpen) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences( prefsName ,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(openBuglyNativeCrashKey, isOpen);
        applyEditor(edit);
    }

    public static int getOpenNativeCrash() {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences( prefsName ,Context.MODE_PRIVATE);
        return sp.getInt( openNativeCrashKey ,0);
    }

    public static void setOpenNativeCrash(int isOpen) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences( prefsName ,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt( openNativeCrashKey, isOpen);
        applyEditor(edit);
    }

    /**
     * Keys are shared with the named accessors, so setIntByKey(bossSwitchKey, 0) makes
     * getBossSwitch return 0.
     */
    public static void setIntByKey(String key, int value) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        applyEditor(edit);
    }

    public static void setFloatByKey(String key, float value) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putFloat(key, value);
        applyEditor(edit);
    }

    public static int  getIntByKey(String key) {
        // A missing key reads as 0.
        return getIntByKey(key, 0);
    }

    public static int  getIntByKey(String key, int defaultValue) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences( prefsName ,Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example an int written through setIntByKey.
     */
    public static float  getFloatByKey(String key, float defaultValue) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences( prefsName ,Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public static String  getStringByKey(String key) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences( prefsName ,Context.MODE_PRIVATE);
        // A missing key gives an empty string, so callers cannot tell an unset key from a stored
        // empty value.
        String result = sp.getString(key, "");
        return result;
    }

    public static void setStringByKey(String key, String value) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        applyEditor(edit);
    }

    /**
     * 上次启动的日期
     */
    public static int getLastLaunchDate() {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // 0 means no launch date has been recorded yet.
        return sp.getInt(lastLaunchDateKey, 0);
    }

    /**
     * 记录上次启动的日期
     */
    public static void setLastLaunchDate(int lastDate) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(lastLaunchDateKey, lastDate);
        applyEditor(edit);
    }

    /**
     * 是否开启beacon上报
     */
    public static boolean isBeaconEnabled() {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Only an exact 1 counts as enabled, and a missing key defaults to 1. Storing 0, or any
        // other value such as 2, reports disabled.
        return sp.getInt(beaconSwitchKey, 1) == 1;
    }

    /**
     * 设置是否开启beacon上报
     */
    public static void setBeaconSwitch(int value) {
        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(beaconSwitchKey, value).apply();
        applyEditor(edit);
    }

    /** 沉浸式黑名单 */
    public static List<ImmersiveBlackDeviceInfo> immersiveBlackDevices;

    public static List<ImmersiveBlackDeviceInfo> getImmersiveBlackDevices(){

        // Once the field is filled, it is returned without reading prefs again. Only
        // saveImmersiveBlackDevices changes it afterwards.
        if(null != immersiveBlackDevices)
            return immersiveBlackDevices;

        SharedPreferences sp = CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key gives an empty string, which Gson parses to null. That null then falls
        // through to the empty-list branch below.
        String immersiveBlackDevicesJson = sp.getString(immersiveBlackListKey, "");
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass captures the generic type
            // List<ImmersiveBlackDeviceInfo>, so Gson builds typed elements rather than maps.
            immersiveBlackDevices = gson.fromJson(immersiveBlackDevicesJson, new TypeToken<List<ImmersiveBlackDeviceInfo>>() {
            }.getType());
        }catch (Exception e){
            // Malformed JSON is only printed. The field is still null at this point because the
            // cache check above passed, so the empty-list branch handles it.
            e.printStackTrace();
        }
        // Guarantees a non-null result. The empty list is cached as well, so missing or unparsable
        // data is not read again in this process.
        if(null == immersiveBlackDevices){
            immersiveBlackDevices = new ArrayList<>();
        }


        return immersiveBlackDevices;
    }


    public static void saveImmersiveBlackDevices(String json, List<ImmersiveBlackDeviceInfo> tempImmersiveBlackDevices){

        // Accepts only a non-empty json string together with a non-empty list, and otherwise
        // leaves both the cache and prefs unchanged. The two arguments are not checked against
        // each other. The list serves reads in this process, while the json is what a new process
        // will parse.
        if(null != json
                && json.length() > 0
                && null != tempImmersiveBlackDevices
                && tempImmersiveBlackDevices.size() > 0
                ){
            immersiveBlackDevices = tempImmersiveBlackDevices;
            SharedPreferences sp = CommonUtils2.getApplication()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(immersiveBlackListKey, json);
            applyEditor(edit);
        }
    }

    /**
     * Forwards to setOpenBuglyNativeCrash and writes the same key.
     */
    public static void setOpenBuglyNativeCrashReport(int isOpen) {
        setOpenBuglyNativeCrash(isOpen);
    }

    public static void setOpenNativeCrashReport(int isOpen) {
        setOpenNativeCrash(isOpen);
    }
}
