/*
 * Keeps the latest resource config list in a static field and also writes it to private
 * SharedPreferences as a serialized string, so a later process can reload it. Reads use the
 * in-memory copy first and fill it from storage on the first read.
 */
package app.lottie.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.lottie.download.LottieConfigList;

import app.common.utils.CommonUtils2;
import app.download.config.FileUtils2;

public class LottieConfigCache {
  public static final String PREFS_NAME = "sp_lottie";
  public static final String KEY_CONFIG_LIST = "lottieConfigList_v1";

  public static LottieConfigList cachedConfig = null;

  public static void saveConfig(LottieConfigList config) {
    if (config == null) {
      return;
    }

    try {
      // The memory copy is replaced before serializing, so it holds the new list even if
      // serialization or the write throws.
      cachedConfig = config;
      String serialize = FileUtils2.serialize(config);
      // save to SharedPreferences
      SharedPreferences preferences = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(KEY_CONFIG_LIST, serialize);
      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static LottieConfigList getConfig() {
    if (cachedConfig == null) {
      try {
        // 从 SharedPreferences 读取
        SharedPreferences preferences = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String serialize = preferences.getString(KEY_CONFIG_LIST, "");
        // If loading or the cast fails, the field stays null, so the next call tries storage
        // again.
        cachedConfig = (LottieConfigList) FileUtils2.deserialize(serialize);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return cachedConfig;
  }
}
