package app.permission2;

import android.content.Context;
import android.content.Intent;

import app.util.RomUtil;

/**
 * The permission settings page of ROMs that keep app permissions in their own screen (MIUI), where
 * the system's app details page cannot change them.
 */
public class SettingsIntentHelper {
    public static final String ACTION_MIUI_PERMISSIONS = "miui.intent.action.APP_PERM_EDITOR";

    public static boolean needsSpecialSettings() {
        return RomUtil.getInstance().isMiui();
    }

    public static Intent buildSettingsIntent(Context context) {
        Intent intent = new Intent(ACTION_MIUI_PERMISSIONS);
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }

    public static boolean canResolve(Context context, Intent intent) {
        return context != null && intent != null
                && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
