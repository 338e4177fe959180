/*
 * Compares the running app's version code with the one saved in "sp_update_version_code" to
 * classify the launch as a fresh install, an upgrade, a downgrade or unchanged. The saved code
 * defaults to 1, which getUpdateState treats as a fresh install. Saving the current code before
 * reading the state makes this launch read as unchanged. A second key in the same file holds a
 * version code saved for reporting, which defaults to 0.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.AppVersionUtil;
import app.core.lib.util.DeviceConfig;
import com.tencent.news.system.Application;

public class UpdateVersionStore {
    /**
     * 应用首次安装
     */
    public static final int STATE_FRESH = 1;
    /**
     * 升级安装
     */
    public static final int STATE_UPGRADE = 2;
    /**
     * Returned instead of STATE_UPGRADE when AppVersionUtil.isPatchBuild() is true.
     */
    public static final int STATE_UPGRADE_REPORTED = 3;
    /**
     * 降级安装
     */
    public static final int STATE_DOWNGRADE = 4;
    /**
     * 相同的版本
     */
    public static final int STATE_UNCHANGED = 0;

    public static void saveVersionCode(int ver) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key has the same name as the file; getSavedVersionCode reads it back.
        editor.putInt("sp_update_version_code", ver);
        AppPreferences.applyEditor(editor);
    }

    public static void saveVersionCodeForReport(int ver) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("sp_update_version_code_for_report", ver);
        AppPreferences.applyEditor(editor);
    }

    /**
     * True only for a fresh install or a plain upgrade; STATE_UPGRADE_REPORTED, downgrades and
     * unchanged versions give false.
     */
    public static boolean isUpdateNeeded() {
        int state = getUpdateState();
        return state == STATE_FRESH || state == STATE_UPGRADE;
    }

    public static boolean isFreshInstall() {
        return getUpdateState() == STATE_FRESH;
    }

    /**
     * A stored value of 1 counts as a fresh install before any comparison, and 1 is also the
     * default when nothing has been saved. Otherwise DeviceConfig.getAppVersionCode() is compared
     * with the stored code. With 5 stored, a code of 7 gives an upgrade state, 3 gives
     * STATE_DOWNGRADE and 5 gives STATE_UNCHANGED.
     */
    public static int getUpdateState() {
        if (getSavedVersionCode() == 1) {
            return STATE_FRESH;
        }
        if (DeviceConfig.getAppVersionCode() > getSavedVersionCode()) {
            return AppVersionUtil.isPatchBuild() ? STATE_UPGRADE_REPORTED : STATE_UPGRADE;
        }
        if (DeviceConfig.getAppVersionCode() < getSavedVersionCode()) {
            return STATE_DOWNGRADE;
        }
        return STATE_UNCHANGED;
    }

    public static int getSavedVersionCode() {
        return Application.getInstance().getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE).getInt("sp_update_version_code", 1);
    }

    public static int getReportedVersionCode() {
        // Defaults to 0 when no report code has been saved.
        return Application.getInstance().getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE).getInt("sp_update_version_code_for_report", 0);
    }
}
