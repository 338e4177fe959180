package weibo.settings;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * What the server allows this user to publish (posts, comments, videos, posts in the focus tab),
 * as last fetched by WeiboAbilityFetcher, and the ids of posts published successfully. Kept in
 * the "sp_weibo" preferences so they outlast the process. Nothing is allowed until the server
 * said so.
 */
public final class WeiboSettings {

    private static final String PREFS = "sp_weibo";
    private static final String KEY_WEIBO_ABILITY = "weibo_ability";
    private static final String KEY_COMMENT_ABILITY = "comment_ability";
    private static final String KEY_VIDEO_ABILITY = "video_ability";
    private static final String KEY_FOCUS_TAB_ABILITY = "focus_tab_ability";
    private static final String KEY_PUB_SUCCESS_IDS = "pub_success_ids";
    private static final String KEY_TEST_FLAG = "sp_key_debug_weibo_test_flag";

    private WeiboSettings() {
    }

    private static SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences(PREFS, 0);
    }

    private static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    private static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getWeiboAbility2() {
        return getBoolean(KEY_WEIBO_ABILITY);
    }

    public static void setWeiboAbility2(boolean enabled) {
        setBoolean(KEY_WEIBO_ABILITY, enabled);
    }

    public static boolean getCommentAbility() {
        return getBoolean(KEY_COMMENT_ABILITY);
    }

    public static void setCommentAbility(boolean enabled) {
        setBoolean(KEY_COMMENT_ABILITY, enabled);
    }

    public static boolean isVideoAbility() {
        return getBoolean(KEY_VIDEO_ABILITY);
    }

    public static void setVideoAbility(boolean enabled) {
        setBoolean(KEY_VIDEO_ABILITY, enabled);
    }

    public static boolean isFocusTabEnabled() {
        return getBoolean(KEY_FOCUS_TAB_ABILITY);
    }

    public static void setFocusTabAbility(boolean enabled) {
        setBoolean(KEY_FOCUS_TAB_ABILITY, enabled);
    }

    /**
     * The debug switch that shows publishing steps as tips.
     */
    public static boolean isTestFlag() {
        return getBoolean(KEY_TEST_FLAG);
    }

    public static void addPubSuccessId(String id) {
        if (id == null || id.length() == 0) {
            return;
        }
        Set<String> ids = new HashSet<>(prefs().getStringSet(KEY_PUB_SUCCESS_IDS, new HashSet<String>()));
        ids.add(id);
        prefs().edit().putStringSet(KEY_PUB_SUCCESS_IDS, ids).apply();
    }
}
