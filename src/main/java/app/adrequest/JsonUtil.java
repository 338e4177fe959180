package app.adrequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import java.util.ArrayList;
import java.util.List;

import app.cache.item.ChannelLoadResult;
import app.util.AppLog;

/**
 * The feed's ad data: keeps the ad button list of the common config and each channel's ad list
 * (the cursor of the last refresh), logs channel loads, and reads ad items sent as JSON.
 */
public class JsonUtil {

    public static final String TAG = "AdStream";
    public static final String PREFS_NAME = "ad_stream";
    public static final String KEY_AD_BUTTON_LIST = "ad_button_list";
    public static final String KEY_CURSOR_PREFIX = "ad_cursor_";

    private static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the ad button list (raw JSON) of the common config; null clears it.
     */
    public static void saveAdButtonList(String adButtonListJson) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (adButtonListJson == null) {
            editor.remove(KEY_AD_BUTTON_LIST);
        } else {
            editor.putString(KEY_AD_BUTTON_LIST, adButtonListJson);
        }
        editor.apply();
    }

    /**
     * Stores the ad list the server sent with the last refresh of channel; nothing for an empty
     * channel id.
     */
    public static void saveCursor(String channel, String cursor) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        getPrefs().edit().putString(KEY_CURSOR_PREFIX + channel, cursor == null ? "" : cursor).apply();
    }

    /**
     * Logs the start of a channel load with its request.
     */
    public static void reportLoadResult(ChannelLoadResult loadResult, String channelId, int pageIndex) {
        if (loadResult == null) {
            return;
        }
        String url = loadResult.getRequest() == null ? "" : loadResult.getRequest().getUrl();
        AppLog.info(TAG, "channel load: channel=" + channelId + " page=" + pageIndex
                + " items=" + loadResult.getItemCount() + " url=" + url);
    }

    /**
     * Reads ad items from JSON: an array of items, or an object holding them under "newslist" (or
     * "data"). Empty when nothing can be read.
     */
    public static List<Item> parse(String json) {
        List<Item> items = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return items;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            JsonArray array = null;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                if (object.has("newslist") && object.get("newslist").isJsonArray()) {
                    array = object.getAsJsonArray("newslist");
                } else if (object.has("data") && object.get("data").isJsonArray()) {
                    array = object.getAsJsonArray("data");
                }
            }
            if (array == null) {
                return items;
            }
            for (JsonElement element : array) {
                Item item = GsonProvider.getFullGson().fromJson(element, Item.class);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            AppLog.warn(TAG, "ad items unreadable: " + e.getMessage());
        }
        return items;
    }
}
