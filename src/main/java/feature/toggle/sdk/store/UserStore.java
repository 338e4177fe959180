package feature.toggle.sdk.store;

import android.content.Context;

import app.net.CacheConfig;

/**
 * The user the toggle features were last synced for, kept across starts.
 */
public class UserStore {
    public static final String PREFS = "feature_toggle_user";
    public static final String KEY_USER_ID = "user_id";

    public static final UserStore INSTANCE = new UserStore();

    public String userId;

    public static UserStore getInstance() {
        return INSTANCE;
    }

    public synchronized String getUserId() {
        if (userId == null) {
            Context context = CacheConfig.getInstance().getContext();
            userId = context != null
                    ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_ID, "")
                    : "";
        }
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        Context context = CacheConfig.getInstance().getContext();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USER_ID, this.userId).apply();
        }
    }
}
