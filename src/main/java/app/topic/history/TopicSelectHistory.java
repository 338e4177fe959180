/*
 * Keeps each user's recently chosen topics as JSON in private SharedPreferences. The key is
 * KEY_HISTORY plus the encoded user id, so each account sees only its own list. getHistory reads
 * and parses the stored value. addHistory reads through getHistory, reorders and trims the list,
 * then writes it back asynchronously with apply.
 */
package app.topic.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicSelectHistory {
    public static final String PREF_NAME = "sp_topic_select_history";
    public static final String KEY_HISTORY = "key_topic_select_history";

    public static List<TopicItem> getHistory(){
        String userId = UserInfoManager.getEncodedUin();

        SharedPreferences pref = Application.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing entry yields the empty string, for which Gson returns null, so callers can get
        // null rather than an empty list.
        String json = pref.getString(KEY_HISTORY + userId, "");
        List<TopicItem> list = new ArrayList<>();
        try {
            // On malformed JSON the exception is only printed and the empty list created above is
            // returned.
            list = GsonProvider.getFullGson().fromJson(json, new TypeToken<List<TopicItem>>(){}.getType());
        } catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    // Moves the topic to the front of the current user's history, keeping at most 5 entries
    public static void addHistory(TopicItem item){
        // Nothing is saved without a topic id, or while user info is missing or not
        // main-available, so history builds up only for such users.
        if (item == null
                || StringUtils.isEmpty(item.getTpid())
                || UserInfoManager.getUserInfo() == null
                || !UserInfoManager.getUserInfo().isMainAvailable()){
            return;
        }

        String userId = UserInfoManager.getEncodedUin();
        List<TopicItem> list = getHistory();
        if (list == null) {
            list = new ArrayList<>();
        }

        // Any older entry with the same tpid is removed first, so a topic appears once; null
        // entries are skipped and kept in place.
        Iterator<TopicItem> iterator = list.iterator();
        while (iterator.hasNext()){
            TopicItem hotItem = iterator.next();
            if (hotItem == null) {
                continue;
            }
            if (item.getTpid().equals(hotItem.getTpid())) {
                iterator.remove();
            }
        }
        // Example: [A,B,C,D,E] plus C gives [C,A,B,D,E]; adding F instead makes six entries,
        // trimmed to [F,A,B,C,D].
        list.add(0, item);

        if (list.size() > 5){
            // subList is a view of the first five elements, and only those are serialized below.
            list = list.subList(0, 5);
        }

        SharedPreferences pref = Application.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String json = GsonProvider.getFullGson().toJson(list);
        editor.putString(KEY_HISTORY + userId, json);
        editor.apply();
    }
}
