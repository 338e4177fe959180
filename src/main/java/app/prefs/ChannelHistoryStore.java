/*
 * Persists an ordered list of channel ids as one JSON string under listKey in sp_channel_history,
 * using the shared full Gson instance. saveChannels writes the list, and loadChannels parses it
 * back into a List<String>.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.system.Application;

import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelHistoryStore {

    public static final String prefsName ="sp_channel_history";
    public static final String listKey ="channel_list";

    public static void saveChannels(List<String> channels) {
        // A null argument leaves the previous list in place, while an empty list is stored as
        // "[]".
        if (channels == null) return;
        String json = GsonProvider.getFullGson().toJson(channels, new TypeToken<List<String>>() {
        }.getType());
        SharedPreferences sp = Application.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(listKey, json);
        AppPreferences.applyEditor(edit);
    }

    public static List<String> loadChannels() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String str = sp.getString(listKey, "");
        List<String> list = new ArrayList<>();
        // A missing entry gives a new empty list instead of null.
        if(StringUtils.isEmpty(str)) {
            return list;
        }
        // Unlike the empty case, malformed stored JSON is not caught here and the Gson exception
        // reaches the caller.
        list = GsonProvider.getFullGson().fromJson(str, new TypeToken<List<String>>(){}.getType());
        return list;
    }
}
