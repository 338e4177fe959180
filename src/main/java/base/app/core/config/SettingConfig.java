package base.app.core.config;

import app.common.utils.CommonUtils2;

/**
 * Switches of the debug settings page.
 */
public class SettingConfig {
    public static final String KEY_SHOW_COMMENT_TYPE = "sp_debug_show_comment_type";

    /**
     * Whether comment lists mark each comment with its type (debug builds).
     */
    public static boolean isShowCommentType() {
        return CommonUtils2.getPrefs().getBoolean(KEY_SHOW_COMMENT_TYPE, false);
    }
}
