/*
 * Keeps two lists as JSON strings in one private SharedPreferences file: GIF items under
 * KEY_GIF_LIST and hot search words under KEY_HOT_SEARCH. Each save serialises with the full Gson
 * instance and writes through AppPreferences.applyEditor. Each get reads the string back and
 * parses it with a TypeToken for the matching list type. Saving a null or empty list returns early
 * and leaves the stored value as it was, so a later get still returns the last non-empty list
 * saved.
 */
package comment.gif.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;
import com.tencent.news.system.Application;

import app.prefs.AppPreferences;
import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * gif 缓存类
 */

public class CommentGifCache {

    public static final String PREFS_NAME = "comment_gif_cache";
    public static final String KEY_GIF_LIST = "gif_list";
    public static final String KEY_HOT_SEARCH = "hot_search";

    /**
     * If serialisation throws, the error is only printed and jsonList stays empty, so nothing is
     * written and the earlier cached list survives.
     */
    public static void saveGifList(List<CommentGifItem> list){
        if (list == null || list.size() == 0) return;
        String jsonList = "";
        try {
             jsonList = GsonProvider.getFullGson().toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(jsonList)){
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putString(KEY_GIF_LIST, jsonList);
            AppPreferences.applyEditor(editor);
        }
    }

    public static void saveHotSearch(List<String> list){
        if (CollectionUtils.isEmpty(list)) return;
        String jsonList = "";
        try {
            jsonList = GsonProvider.getFullGson().toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(jsonList)){
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putString(KEY_HOT_SEARCH, jsonList);
            AppPreferences.applyEditor(editor);
        }
    }

    /**
     * The preferences are looked up on every call through the application instance, so these
     * statics need no Context from the caller.
     */
    public static SharedPreferences getPreferences(){
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * With nothing stored, this returns a new empty list rather than null. Otherwise the parsed
     * list replaces it.
     */
    public static List<CommentGifItem> getGifList(){
        List<CommentGifItem> result = new ArrayList<>();
        String str = getPreferences().getString(KEY_GIF_LIST, "");
        if (!StringUtils.isEmpty(str)){
            result = GsonProvider.getFullGson().fromJson(str, new TypeToken<List<CommentGifItem>>(){}.getType());
        }
        return result;
    }

    /**
     * Follows the same read path as getGifList, with a String element type in the TypeToken.
     */
    public static List<String> getHotSearch(){
        List<String> result = new ArrayList<>();
        String str = getPreferences().getString(KEY_HOT_SEARCH, "");
        if (!StringUtils.isEmpty(str)){
            result = GsonProvider.getFullGson().fromJson(str, new TypeToken<List<String>>(){}.getType());
        }
        return result;
    }

}
