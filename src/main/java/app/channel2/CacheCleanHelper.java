/*
 * Keeps per-process state for the cache-clean tip by channel and reports its exposure and click
 * events. Exposure is reported once per channel for as long as the static set holds it, and
 * nothing in this class removes a dismissed channel. Opening the deep-clean screen also reports a
 * click for the channel.
 */
package app.channel2;

import android.content.Context;
import android.content.Intent;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.deepclean.DeepCleanActivity;

import app.valtalio.CommonParams;
import app.core.lib.util.DeviceConfig;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class CacheCleanHelper {

	public static final String PREFS_NAME = "sp_plugin_storage";
	public static final String KEY_IS_DEBUG = "is_debug";
	
	public static Set<String> exposedChannels = new HashSet<String>();
	public static Set<String> dismissedChannels = new HashSet<String>();
	
	public static boolean isChannelAllowed(String channel) {
		return !dismissedChannels.contains(channel); 
	}

	public static void dismissChannel(String channel) {
		dismissedChannels.add(channel);
	}
	
	/**
	 * The first call for a channel records it and reports once; repeat calls return without
	 * reporting.
	 */
	public static final void reportExposure(String channel) {
		if(exposedChannels.contains(channel)) {
			return;
		}
		exposedChannels.add(channel);
		reportTipsExposure(channel);
	}	
	
	public static void reportTipsClick(String channel) {
		Properties properties = new PropertiesSafeWrapper();
    	properties.put("channel", channel);
		CommonParams.reportEventForced(Application.getInstance(), "boss_clear_cache_tips_click", properties);
	}

	public static void reportTipsExposure(String channel) {
		Properties properties = new PropertiesSafeWrapper();
    	properties.put("channel", channel);
		CommonParams.reportEventForced(Application.getInstance(), "boss_clear_cache_tips_exposure", properties);
	}
	
	public static boolean isDebugMode() {
		// Both the device-level debug flag and the is_debug preference must be true; a missing
		// preference counts as false, and mode 0 is the private mode.
		return DeviceConfig.isDebugMode() && Application.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_IS_DEBUG, false);
	}
	
	public static void openDeepClean(Context context, String channel) {
		// A null context opens nothing and reports no click.
		if (context == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, DeepCleanActivity.class);
		context.startActivity(intent);
		reportTipsClick(channel);
	}
}
