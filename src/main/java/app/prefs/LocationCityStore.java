/*
 * Stores the located city and the last channel city as serialized strings in "sp_location", next
 * to a locating timestamp and a failure flag. Saving either city also stamps the current time in
 * seconds, so getLocatingTime reports the latest city save or explicit stamp. City saves and reads
 * catch exceptions and print the stack trace, and a failed read returns null.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;
import app.download.config.FileUtils2;
import com.tencent.news.model.pojo.location.City;

/**
 * [SharedPreferences] 定位与频道相关 spfile: sp_location
 */
public class LocationCityStore {

    public static final String LOCATION_CITY_KEY = "location_city";
    public static final String LAST_CHANNEL_CITY_KEY = "last_channel_city";
    public static final String LAST_LOCATING_TIME_KEY = "last_locating_time";
    public static final String LAST_LOCATING_FAILED_KEY = "last_locating_failed";

    //预加载
    public static void warmLocationPrefs() {
        // Calling getSharedPreferences before the file is needed starts loading it, so later calls
        // find it already loaded; the returned object is discarded.
        locationPrefs();
    }

    public static SharedPreferences locationPrefs() {
        return CommonUtils2.getApplication()
                .getSharedPreferences("sp_location", Context.MODE_PRIVATE);
    }

    /**
     * Serialization runs before the edit, so if it throws, nothing is written and the time is not
     * stamped.
     */
    public static void saveLocationCity(Object city) {
        try {
            locationPrefs().edit().putString(LOCATION_CITY_KEY, FileUtils2.serialize(city)).apply();
            saveLocatingTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLastChannelCity(Object city) {
        try {
            locationPrefs().edit().putString(LAST_CHANNEL_CITY_KEY, FileUtils2.serialize(city)).apply();
            saveLocatingTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no city is stored, the empty default still goes to FileUtils2.deserialize; any
     * exception there, including a failed cast to City, yields null.
     */
    public static City getLocationCity() {
        try {
            return (City) FileUtils2.deserialize(locationPrefs().getString(LOCATION_CITY_KEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static City getLastChannelCity() {
        try {
            return (City) FileUtils2.deserialize(locationPrefs().getString(LAST_CHANNEL_CITY_KEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores seconds, not milliseconds: 12345 ms is saved as 12.
     */
    public static void saveLocatingTime() {
        locationPrefs().edit().putLong(LAST_LOCATING_TIME_KEY, (System.currentTimeMillis() / 1000)).apply();
    }

    public static long getLocatingTime() {
        // Zero means no locating time has been recorded.
        return locationPrefs().getLong(LAST_LOCATING_TIME_KEY, 0);
    }

    public static boolean isLocatingFailed() {
        return locationPrefs().getBoolean(LAST_LOCATING_FAILED_KEY, false);
    }

    public static void saveLocatingFailed(boolean isFailed) {
        locationPrefs().edit().putBoolean(LAST_LOCATING_FAILED_KEY, isFailed).apply();
    }
}
