/*
 * Reads the resDownloadConfig entry from a server JSON config into a RemoteConfig and hands out
 * the current preload settings. getResDownloadConfig never returns null: it falls back to a
 * default-valued ResDownloadConfig when there is no remote config or the config holds none.
 */
package com.tencent.news.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.RemoteConfig;

import androidx.annotation.NonNull;

import app.article.meta.RemoteConfigHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道Feeds列表的资源下载相关配置 resDownloadConfig
 */
public class ResDownloadRemoteConfigHelper {
    /**
     * 频道Feed预加载资源频道列表
     */
    public static class ResDownloadConfig implements Serializable {
        public static final long serialVersionUID = 8781434704952234457L;
        /**
         * Defaults used when the server sends nothing. When Gson builds the object through this
         * class's no-argument constructor, keys missing from the JSON keep these values.
         */
        public String[] preLoadChannelSelected = new String[]{"news_news_reading", "news_news_ac"};//预加载选择的频道
        public boolean continueDownload = true;//下载方式
        public int threadCount = 3;//下载最大线程
        public int corePoolSizeIn1Min = 2;//每分钟一次核心线程池核心线程个数
        public int corePoolSize = 4;//核心线程池核心线程个数
    }

    /**
     * 解析服务器下发字段 resDownloadConfig
     */
    public static void parseResDownloadConfig(JSONObject jsonObject, RemoteConfig rc) {
        if (jsonObject == null || rc == null) {
            return;
        }
        // The entry is read as a string and parsed with Gson. On a JSON or Gson parse error the
        // stack trace is printed and rc keeps its previous config.
        if (jsonObject.has("resDownloadConfig")) {
            try {
                String resDownloadConfig = jsonObject.getString("resDownloadConfig");
                Gson gson = GsonProvider.getFullGson();
                rc.setResDownloadConfig(gson.fromJson(resDownloadConfig, ResDownloadConfig.class));
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取频道Feeds列表推荐资源预加载配置
     */
    @NonNull
    public static ResDownloadConfig getResDownloadConfig() {
        final RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        ResDownloadConfig config;
        if (remoteConfig != null) {
            config = remoteConfig.getResDownloadConfig();
        } else {
            config = new ResDownloadConfig();
        }
        // Covers a remote config that exists but has no parsed resDownloadConfig, as when the key
        // was absent or parsing failed.
        return config == null ? new ResDownloadConfig() : config;
    }
}
