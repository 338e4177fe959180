package media.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored configuration texts (the player config, the logo configs), one private
 * SharedPreferences file for the whole app.
 */
public class ConfigPrefs {

    public static final String PREFS_NAME = "player_config_prefs";

    public static volatile ConfigPrefs instance;

    public final SharedPreferences preferences;

    public ConfigPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The shared store; context must not be null on the first call.
     */
    public static ConfigPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigPrefs.class) {
                if (instance == null) {
                    instance = new ConfigPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * The stored text, or null when the key holds none.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
