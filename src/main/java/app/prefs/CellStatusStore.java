/*
 * Stores per-channel cell state in the "sp_cell" prefs file. Each channel has an int status under
 * channel + versionSuffix and a force-shown boolean under forceShownPrefix + channel. The file
 * also holds one JSON list of channels whose cells must not collapse. Empty channel names are
 * never written, and reads for them return the defaults: statusDefault and forced-shown true.
 * resetCellStatus combines the getter and setter so that only statusReset moves back to
 * statusDefault. Writes go through this class's own applyEditor and are logged with the same debug
 * tag.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.system.Application;

import app.log.upload.UploadLog;
import app.netutil.StringUtils;

import java.util.List;

/**
 * 负责栏目条目状态的保存
 *
 * <ul>
 *     <li>int，条目的状态， {@link #statusDefault} {@link #statusReset} {@link #statusHidden}</li>
 *     <li>boolean，是否强制显示</li>
 *     <li>String，禁止折叠的栏目列表</li>
 * </ul>
 *
 */
public class CellStatusStore {

    public static final String prefsName = "SpCell";

    /**
     * 默认状态
     */
    public static final int statusDefault = 1;
    /**
     * 可恢复为默认的状态
     */
    public static final int statusReset = 2;
    /**
     * A hidden state that resetCellStatus never restores, unlike statusReset.
     */
    public static final int statusHidden = 3;

    /**
     * key的后缀
     */
    public static final String versionSuffix = "-v2";
    /**
     * 强制显示key的前缀
     */
    public static final String forceShownPrefix = "forceshown-";

    /**
     * 当前条目是否可见
     */
    public static boolean isCellShown(String channel) {
        // Only statusDefault counts as shown. A stored 2 (statusReset) or 3 (statusHidden) both
        // give false.
        return getCellStatus(channel) == statusDefault;
    }

    /**
     * 获取栏目条目状态
     */
    public static int getCellStatus(String channel) {
        if (StringUtils.isEmpty(channel)) {
            return statusDefault;
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_cell", Context.MODE_PRIVATE);
        // For channel "news" the key is "news-v2", and an absent key reads as statusDefault.
        return sp.getInt(channel + versionSuffix, statusDefault);
    }

    /**
     * 是否强制显示
     */
    public static boolean isCellForceShown(String channel) {
        if (StringUtils.isEmpty(channel)) {
            return true;
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_cell", Context.MODE_PRIVATE);
        // A channel that was never written reads as force-shown.
        boolean isShown = sp.getBoolean(forceShownPrefix + channel, true);
        UploadLog.logDebug("MainChannelCellController", "isCellForceShown: " + channel + ": " + isShown);
        return isShown;
    }

    /**
     * 状态为 {@link #statusReset} 时恢复为 {@link #statusDefault}
     */
    public static void resetCellStatus(String channel) {
        // Leaves statusHidden and statusDefault untouched. For example, 2 becomes 1, while 3 stays
        // 3.
        if (getCellStatus(channel) == statusReset) {
            setCellStatus(channel, statusDefault);
        }
    }

    /**
     * 设置条目状态
     *
     * @param status {@link #statusDefault}, {@link #statusHidden}, {@link #statusReset}
     */
    public static void setCellStatus(String channel, int status) {
        if (StringUtils.isEmpty(channel)) {
            return;
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_cell", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Any int is stored as given and is not checked against the three status constants.
        edit.putInt(channel + versionSuffix, status);
        applyEditor(edit);
        UploadLog.logDebug("MainChannelCellController", "setShowCellStatus: " + channel + ": " + status);
    }

    /**
     * 设置强制显示
     */
    public static void setForceCellShown(String channel, boolean show) {
        if (StringUtils.isEmpty(channel)) {
            return;
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_cell", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(forceShownPrefix + channel, show);
        applyEditor(edit);
        UploadLog.logDebug("MainChannelCellController", "setForceCellShown: " + channel + ": " + show);
    }

    /**
     * 读取禁止折叠的栏目，解析失败返回null
     */
    public static List<String> getDisableCellCollapseChannels() {
        List<String> data = null;
        try {
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_cell", Context.MODE_PRIVATE);
            // Both "never saved" and "saved with a null list" leave an empty string here.
            String cachedData = sp.getString("sp_disable_cell_collapse_channel", "");
            // Gson returns null for the empty string, and parse errors are swallowed, so null
            // covers missing, cleared and unreadable data alike.
            data = new Gson().fromJson (cachedData, new TypeToken<List<String>>(){}.getType());
        } catch (Exception ignored) {}
        return data;
    }

    /**
     * 保存禁止折叠的栏目列表
     */
    public static void saveDisableCellCollapseChannels(List<String> list) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_cell", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // A null list is stored as an empty string, which getDisableCellCollapseChannels reads
        // back as null.
        String data = list == null ? "" : new Gson().toJson(list);
        edit.putString("sp_disable_cell_collapse_channel", data);
        applyEditor(edit);
        UploadLog.logDebug("MainChannelCellController", "saveDisableCellCollapseChannels: "  + data);
    }

    public static void applyEditor(SharedPreferences.Editor edit) {
        if (edit != null) {
            edit.apply();
        }
    }
}
