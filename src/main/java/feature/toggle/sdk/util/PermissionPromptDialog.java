package feature.toggle.sdk.util;

import android.text.TextUtils;

/**
 * Which feature reads are reported: those of a named feature.
 */
public class PermissionPromptDialog {

    public static boolean isValid(String featureName) {
        return !TextUtils.isEmpty(featureName) && !TextUtils.isEmpty(featureName.trim());
    }
}
