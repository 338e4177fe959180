/*
 * Stores one token string in a private "sp_config_tpns" preferences file, kept apart from the
 * "sp_config" file used by DeviceConfigStore.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;

public class TpnsConfigStore {
	public static void setTpnsToken(String value) {
		Context shareCtx = CommonUtils2.getApplication();
		SharedPreferences prefs = shareCtx.getSharedPreferences("sp_config_tpns",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("tpns_token", value);
		// apply() updates memory at once and writes to disk in the background, so getTpnsToken
		// sees the new value straight away.
		editor.apply();
	}

	public static String getTpnsToken() {
		Context shareCtx = CommonUtils2.getApplication();
		SharedPreferences prefs = shareCtx.getSharedPreferences("sp_config_tpns",
				Context.MODE_PRIVATE);
		// Returns "" when no token has been stored yet.
		return prefs.getString("tpns_token", "");
	}
}
