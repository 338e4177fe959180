/*
 * Stores draft text as strings in preference files whose names the caller passes in, so the same
 * methods serve several draft stores. Values are read back with an empty string as the default,
 * and clearAllDrafts empties the three stores it names.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.tencent.news.model.pojo.Draft;
import com.tencent.news.system.Application;

public class DraftPrefs {

    /**
     * 保存草稿
     */
    public static void saveDraft(Draft draft, String PREFERENCE_NAME) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(PREFERENCE_NAME, 0).edit();
        // The key is the draft's id and the value is its toString text, so saving again with the
        // same id overwrites the earlier draft.
        editor.putString(draft.getId(), draft.toString());
        AppPreferences.applyEditor(editor);
    }

    /**
     * 获取草稿
     */
    public static String getStringFromPrefs(String key, String PREFERENCE_NAME) {
        return Application.getInstance()
                .getSharedPreferences(PREFERENCE_NAME, 0)
                .getString(key, "");
    }

    /**
     * 保存草稿
     */
    public static void putStringToPrefs(String key, String json, String PREFERENCE_NAME) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(PREFERENCE_NAME, 0).edit();
        editor.putString(key, json);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 删除草稿
     */
    public static void removeFromPrefs(String key, String PREFERENCE_NAME) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(PREFERENCE_NAME, 0).edit();
        editor.remove(key);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 清空草稿
     */
    public static void clearPrefs(String PREFERENCE_NAME) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(PREFERENCE_NAME, 0).edit();
        editor.clear();
        AppPreferences.applyEditor(editor);
    }

    /**
     * 清空草稿
     */
    public static void clearAllDrafts() {
        // Only these three files are cleared; drafts saved under any other preference name remain.
        clearPrefs("sp_draft");
        clearPrefs("share_draft");
        clearPrefs("msg_draft");
    }

}
