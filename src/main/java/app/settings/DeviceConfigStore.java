/*
 * Static getters and setters for device and identity values such as IMEI and IMSI strings, a
 * grey-mode flag, phone memory and a stored version int. Every method opens the same private
 * "sp_config" preferences file through the application context from CommonUtils2, so the methods
 * share one key space. Writes use apply(), which updates memory at once and saves to disk in the
 * background. saveImsiHistory keeps a rolling comma-separated list of recent IMSI values, and
 * getConfigImsiHistory reads it back.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.common.utils.CommonUtils2;
import app.util.AppLog;

public class DeviceConfigStore {
	/**
	 * Appends imsi to the stored history unless it equals the latest entry, keeping at most 10
	 * entries.
	 */
	public static void saveImsiHistory(String imsi) {
		AppLog.debug("saveIMSIHistory imsi:", imsi);
		// Empty or null input is recorded as "0", so an absent value still takes a slot in the
		// history.
		if (TextUtils.isEmpty(imsi)) {
			imsi = "0";
		}

		String oldImsiHistory = getConfigImsiHistory();

		String newImsiHistory = imsi;
		if (!TextUtils.isEmpty(oldImsiHistory)) {
			// For example, history "a,b" with imsi "c" becomes "a,b,c", while "a,b" with imsi "b"
			// writes nothing.
			String imsiList[] = oldImsiHistory.split(",");
			// String.split drops trailing empty strings, so this holds only when the stored
			// history is nothing but commas; the history is then replaced by imsi alone.
			if (imsiList.length == 0) {
				newImsiHistory = imsi;
			} else if (imsiList[imsiList.length - 1].equals(imsi)) {
				AppLog.debug("saveIMSIHistory imsi:", "no change");
				return;
			} else if (imsiList.length < 10) {
				newImsiHistory = oldImsiHistory + "," + imsi;
			} else {
				// keep at most 10 entries: drop the oldest one
				newImsiHistory = oldImsiHistory.substring(imsiList[0].length() + 1) + "," + imsi;
			}
		}

		AppLog.debug("saveIMSIHistory imsiHistory:", newImsiHistory);

		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("config_imsi_history", newImsiHistory);
		editor.apply();
	}

	/**
	 * No method in this class writes this key, so the result is false unless the flag was set
	 * somewhere else.
	 */
	public static boolean isSpecialDevice() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getBoolean("key_is_special_device", false);
	}

	public static void setOriginImei(String value) {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("origin_imei", value);
		editor.apply();
	}

	public static String getOriginImei() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getString("origin_imei", "");
	}

	public static void setCustomNewUserImei(String value) {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("custom_new_user_imei", value);
		editor.apply();
	}

	public static String getCustomNewUserImei() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getString("custom_new_user_imei", "");
	}

	public static void setCustomNewUserImsi(String value) {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("custom_new_user_imsi", value);
		editor.apply();
	}

	public static String getCustomNewUserImsi() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getString("custom_new_user_imsi", "");
	}

	public static void setApplyGreyMode(String value) {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("apply_grey_mode", value);
		editor.apply();
	}

	public static String getApplyGreyMode() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		// Unlike the other string getters, which fall back to "", this one returns "0" when the
		// key has never been set.
		return prefs.getString("apply_grey_mode", "0");
	}
	
	public static void setConfigImsi(String value) {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("config_imsi", value);
		editor.apply();
	}

	public static String getConfigImsi() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getString("config_imsi", "");
	}

	public static void setConfigImei(String value) {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("config_imei", value);
		editor.apply();
	}

	public static String getConfigImei() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getString("config_imei", "");
	}

	public static String getConfigImsiHistory() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getString("config_imsi_history", "");
	}

	public static void setConfigPhoneMem(long value) {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("config_phone_mem", value);
		editor.apply();
	}

	public static long getConfigPhoneMem() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		// Stored as a long; 0 is returned when the key has never been written.
		return prefs.getLong("config_phone_mem", 0);
	}

	public static boolean isConfigImsiFixed() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		// False until fixConfigImsi runs, and no method here sets the flag back to false.
		return prefs.getBoolean("config_imsi_fixed", false);
	}

	public static void fixConfigImsi() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("config_imsi_fixed", true);
		editor.apply();
	}

	/**
	 * Uses the same "sp_config" file as the other methods, reached through a local Context
	 * variable.
	 */
	public static void setSpChromeVersion(int value) {
		Context s = CommonUtils2.getApplication();
		SharedPreferences prefs = s.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("sp_chrome_version", value);
		editor.apply();
	}

	public static int getSpChromeVersion() {
		SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return prefs.getInt("sp_chrome_version", 0);
	}
}
