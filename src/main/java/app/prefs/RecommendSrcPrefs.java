/*
 * Stores recommendation-source settings in app-private SharedPreferences. These cover a
 * Gson-serialized config object mirrored in the static cachedConfig field, news and video buckets,
 * the selected channel, per-channel values, and string switches for related news, comments, push
 * and plugins. Most keys live in the SP_NAME file. Config buckets go to a separate
 * "sp_config_bucket" file, keyed by the data source from getMyNewsDataSrc, so which bucket is read
 * or written depends on the current data source. Video buckets go to "sp_config_video_bucket".
 * Every write uses apply(), so later reads in this process see the change at once while the disk
 * write happens in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.ui.debug.model.Response4GetRecommendSrcConfig;

import androidx.annotation.Nullable;
import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

public class RecommendSrcPrefs {

    public static final String SP_NAME = "SpRecommendSrc";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_NEWS_BUCKET = "news_bucket";
    public static final String KEY_SELECTED_CHANNEL = "key_selected_channel";
    public static final String KEY_CHANNEL_PREFIX = "key_channel_";
    public static final String KEY_NEWS_RELATE = "news_relate";
    public static final String KEY_NEWS_COMMENT = "news_comment";
    public static final String KEY_NEWS_PUSH = "news_push";
    public static final String KEY_NEWS_PLUGIN = "news_plugin";

    /**
     * In-memory copy of the config. Once set by saveConfig or by a successful load in getConfig,
     * getConfig returns it without reading preferences again.
     */
    @Nullable
    public static Response4GetRecommendSrcConfig cachedConfig;

    /**
     * A null config is ignored, leaving both the cached copy and the stored JSON unchanged.
     * Otherwise the cache is updated before the JSON is queued, so getConfig sees the new object
     * even before apply finishes.
     */
    public static void saveConfig(Response4GetRecommendSrcConfig config) {
        if (config == null) {
            return;
        }
        cachedConfig = config;
        CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_CONFIG, new Gson().toJson(config))
                .apply();
    }

    /**
     * 获取当前数据源下缓存的配置加载桶
     */
    public static String getConfigBucket() {
        // The key depends on the current data source. When DeviceConfig.isDebugMode() is false the
        // key is "sp_config_bucket_key_"; in debug mode with nothing saved it is
        // "sp_config_bucket_key_default". A bucket saved under one data source is not returned
        // after switching to another.
        String myNewsDataSrc = getMyNewsDataSrc();
        SharedPreferences preferences =
                CommonUtils2.getApplication().getSharedPreferences("sp_config_bucket", Context.MODE_PRIVATE);
        return preferences.getString("sp_config_bucket_key_" + myNewsDataSrc, "");
    }

    /**
     * Null is stored as an empty string, so getNewsBucket then returns "" rather than its default
     * "1001"; only a never-written key yields "1001".
     */
    public static void saveNewsBucket(String newsBucket) {
        if (newsBucket == null) {
            newsBucket = "";
        }
        CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_NEWS_BUCKET, newsBucket)
                .apply();
    }

    /**
     * Loads lazily: returns the cached object if present, otherwise parses the stored JSON and
     * keeps the result in cachedConfig. Returns null when nothing is stored or when parsing
     * throws, since the exception is only printed and cachedConfig stays unset.
     */
    public static Response4GetRecommendSrcConfig getConfig() {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        String config =
                CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIG,
                        "");
        if (!TextUtils.isEmpty(config)) {
            try {
                cachedConfig = new Gson().fromJson(config, Response4GetRecommendSrcConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cachedConfig;
        }
        return null;
    }

    public static String getNewsBucket() {
        return CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_NEWS_BUCKET, "1001");
    }

    public static void saveSelectedChannel(String id) {
        if (id == null) {
            id = "";
        }
        CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_SELECTED_CHANNEL, id)
                .apply();
    }

    public static String getSelectedChannel() {
        return CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SELECTED_CHANNEL, "");
    }

    /**
     * The key is KEY_CHANNEL_PREFIX, then "_", then id, so id "7" gives "key_channel__7" and a
     * null id becomes the text "null". getChannelValue builds the same key, so the two must stay
     * in step. A null value is stored as "".
     */
    public static void saveChannelValue(String id, String value) {
        if (value == null) {
            value = "";
        }
        CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_CHANNEL_PREFIX + "_" + id, value)
                .apply();
    }

    public static String getChannelValue(String id) {
        return CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_CHANNEL_PREFIX + "_" + id, "");
    }


    /**
     * 保存当前数据源下的配置加载桶
     */
    public static void saveConfigBucket(String bucket) {
        // Unlike saveNewsBucket, a null bucket is ignored instead of being stored as empty.
        if (bucket == null) {
            return;
        }
        // Uses the same data-source-specific key that getConfigBucket reads, so the pair only
        // match while getMyNewsDataSrc returns the same value.
        String myNewsDataSrc = getMyNewsDataSrc();
        SharedPreferences.Editor editor =
                CommonUtils2.getApplication().getSharedPreferences("sp_config_bucket", Context.MODE_PRIVATE).edit();
        editor.putString("sp_config_bucket_key_" + myNewsDataSrc, bucket);
        editor.apply();
    }

    /**
     * 新闻二跳源
     */
    public static void saveDetailPageType(String type) {
        SharedPreferences.Editor editor =
                CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        // An empty or null type removes the entry, so in debug mode getDetailPageType falls back
        // to "default".
        if (StringUtils.isEmpty(type)) {
            editor.remove("get_detail_page_type");
        } else {
            editor.putString("get_detail_page_type", type);
        }
        editor.apply();
    }

    public static String getDetailPageType() {
        // When DeviceConfig.isDebugMode() is false the stored value is ignored and "" is returned.
        if (!DeviceConfig.isDebugMode()) {
            return "";
        }
        return CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString("get_detail_page_type", "default");
    }

    /**
     * 个人可见我的推荐流
     */
    public static void saveMyNewsDataSrc(String dataSrc) {
        SharedPreferences.Editor editor =
                CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        // Removing instead of storing "" makes debug reads return "default" afterwards, which also
        // moves getConfigBucket and saveConfigBucket to the "_default" key.
        if (StringUtils.isEmpty(dataSrc)) {
            editor.remove("get_mynews_datasrc");
        } else {
            editor.putString("get_mynews_datasrc", dataSrc);
        }
        editor.apply();
    }

    public static String getMyNewsDataSrc() {
        // Same gate as getDetailPageType: outside debug mode this is always "", and the config
        // bucket key then has no data-source suffix.
        if (!DeviceConfig.isDebugMode()) {
            return "";
        }
        return CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString("get_mynews_datasrc", "default");
    }

    /**
     * 视频配置加载桶和视频二跳配置加载桶
     */
    public static void saveVideoBucket(String bucket) {
        // A null bucket is ignored. Both video keys share one file but neither depends on the data
        // source.
        if (bucket == null) {
            return;
        }
        SharedPreferences.Editor editor =
                CommonUtils2.getApplication().getSharedPreferences("sp_config_video_bucket", Context.MODE_PRIVATE).edit();
        editor.putString("sp_config_video_bucket_key", bucket);
        editor.apply();
    }

    public static String getVideoBucket() {
        SharedPreferences preferences =
                CommonUtils2.getApplication().getSharedPreferences("sp_config_video_bucket", Context.MODE_PRIVATE);
        return preferences.getString("sp_config_video_bucket_key", "");
    }

    /**
     * Kept in the same file as saveVideoBucket under its own key, so the two values are
     * independent.
     */
    public static void saveVideoDetailPageBucket(String bucket) {
        if (bucket == null) {
            return;
        }
        SharedPreferences.Editor editor =
                CommonUtils2.getApplication().getSharedPreferences("sp_config_video_bucket", Context.MODE_PRIVATE).edit();
        editor.putString("sp_config_video_detail_page_bucket_key", bucket);
        editor.apply();
    }

    public static String getVideoDetailPageBucket() {
        SharedPreferences preferences =
                CommonUtils2.getApplication().getSharedPreferences("sp_config_video_bucket", Context.MODE_PRIVATE);
        return preferences.getString("sp_config_video_detail_page_bucket_key", "");
    }

    /**
     * 新闻相关配置
     */
    public static void saveNewsRelate(String recommendStatus) {
        // Null is mapped to "", matching the default returned by getNewsRelate.
        if (recommendStatus == null) {
            recommendStatus = "";
        }
        CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_NEWS_RELATE, recommendStatus)
                .apply();
    }

    public static String getNewsRelate() {
        return CommonUtils2.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_NEWS_RELATE, "");
    }

    /**
     * 评论配置
     */
    public static void saveNewsComment(String value) {
        // The value is stored as given, with no null-to-empty mapping as in saveNewsRelate;
        // saveNewsPush and saveNewsPlugin follow the same pattern.
        getPrefs().edit()
                .putString(KEY_NEWS_COMMENT, value)
                .apply();
    }

    public static String getNewsComment() {
        return getPrefs().getString(KEY_NEWS_COMMENT, "");
    }

    /**
     * 系统推送配置
     */
    public static void saveNewsPush(String value) {
        getPrefs().edit()
                .putString(KEY_NEWS_PUSH, value)
                .apply();
    }

    /**
     * 插件配置
     */
    public static void saveNewsPlugin(String value) {
        getPrefs().edit()
                .putString(KEY_NEWS_PLUGIN, value)
                .apply();
    }

    /**
     * Shared accessor for the SP_NAME file, used by the comment, push and plugin methods; the
     * other methods open the same file directly.
     */
    public static SharedPreferences getPrefs() {
        return CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getNewsPush() {
        return getPrefs().getString(KEY_NEWS_PUSH, "");
    }

    public static String getNewsPlugin() {
        return getPrefs().getString(KEY_NEWS_PLUGIN, "");
    }
}
