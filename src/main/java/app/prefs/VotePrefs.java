/*
 * Maps caller-chosen keys to iptid strings in the "sp_vote_iptid" preferences file, with every
 * write going through AppPreferences.applyEditor.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

public class VotePrefs {

    /**
     * 保存投票的iptid
     */
    public static void putVoteIptid(String key, String iptid) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).edit();
        // Saving under an existing key replaces the earlier iptid.
        editor.putString(key, iptid);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 获取投票的iptid
     */
    public static String getVoteIptid(String key) {
        // Returns an empty string when no iptid was stored for the key.
        return Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).getString(key, "");
    }

    /**
     * 清除投票的iptid
     */
    public static void clearVoteIptid() {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).edit();
        // Removes every stored iptid at once, whereas removeVoteIptid drops just one key.
        editor.clear();
        AppPreferences.applyEditor(editor);
    }

    public static void removeVoteIptid(String key) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_vote_iptid", 0).edit();
        editor.remove(key);
        AppPreferences.applyEditor(editor);
    }
}
