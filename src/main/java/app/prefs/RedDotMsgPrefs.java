/*
 * Persists lists of NewMsgUserInfo per item id as JSON strings in the "sp_unread_reddot_msg"
 * preferences file, under "msg" plus the id, so id "42" gives key "msg42". saveMsgList writes a
 * list, getMsgList reads it back and clearMsgList removes it, and all three do nothing useful for
 * an empty or null id.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.reddot.NewMsgUserInfo;
import com.tencent.news.system.Application;

import java.util.ArrayList;
import java.util.List;

import app.netutil.StringUtils;

public class RedDotMsgPrefs {

    public static final String PREF_NAME = "sp_unread_reddot_msg";
    public static final String KEY_MSG_PREFIX = "msg";

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Returns null only for an empty id. A missing key yields an empty list, and so does JSON that
     * fails to parse, because the list created before parsing is kept when fromJson throws.
     */
    public static List<NewMsgUserInfo> getMsgList(String itemId) {
        if (StringUtils.isEmpty(itemId)) {
            return null;
        }

        String json = getPrefs().getString(KEY_MSG_PREFIX + itemId, "");

        List<NewMsgUserInfo> list = new ArrayList<>();

        if (json.length() > 0) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type so Gson builds
                // NewMsgUserInfo objects rather than untyped maps.
                list = GsonProvider.getFullGson().fromJson(json, new TypeToken<List<NewMsgUserInfo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static void saveMsgList(List<NewMsgUserInfo> list, String itemId) {

        if (StringUtils.isEmpty(itemId)) {
            return;
        }

        // The whole list is serialized and replaces any earlier entry for the id.
        String json = GsonProvider.getFullGson().toJson(list);

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(KEY_MSG_PREFIX + itemId, json);
        AppPreferences.applyEditor(editor);
    }

    public static void clearMsgList(String itemId) {

        if (StringUtils.isEmpty(itemId)) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(KEY_MSG_PREFIX + itemId);
        AppPreferences.applyEditor(editor);
    }

}
