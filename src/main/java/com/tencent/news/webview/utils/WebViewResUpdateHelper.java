/*
 * Keeps the mobile-page CSS files listed in the remote config cached on disk and serves them to a
 * WebView. checkAndUpdateAllMobCss walks the configured items, and for each day or night URL
 * isNeedUpdate compares the stored version and the cached file's MD5. A needed download runs on
 * the IO pool through WebViewCacheFileUtil, while an up-to-date file just has its version
 * recorded. getCurrentMobCssWebResource reads the cached file back as a WebResourceResponse, and
 * the remaining lookups find config entries by URL or type, with built-in sports entries as
 * defaults.
 */
package com.tencent.news.webview.utils;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.tencent.news.model.pojo.MobCssItem;
import com.tencent.news.model.pojo.MobJsItem;

import app.prefs.MobCssVersionStore;
import app.log.upload.UploadLog;
import app.article.meta.RemoteConfigHelper;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

public class WebViewResUpdateHelper {
    public static final String TAG = "WebViewResUpdateHelper";

    /**
     * Holds the URLs whose download is in flight. Vector's synchronized methods let the IO task
     * remove entries while other threads add them.
     */
    public Vector<String> mDownloadingFiles = new Vector<String>();

    /**
     * The instance is created when the holder class is first initialised, which happens on first
     * use of getInstance.
     */
    public static class InstanceHolder {
        public static WebViewResUpdateHelper instance = new WebViewResUpdateHelper();

        public static WebViewResUpdateHelper getInstance() {
            return instance;
        }
    }

    public static WebViewResUpdateHelper getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Skipped when the config is missing or its disable flag equals 1. Day and night URLs are
     * checked separately but share the item's version.
     */
    public void checkAndUpdateAllMobCss() {
        if (RemoteConfigHelper.getInstance().getConfig() != null
                && 1 != RemoteConfigHelper.getInstance().getConfig().getDisableMobHtml()) {
            List<MobCssItem> list = RemoteConfigHelper.getInstance().getConfig().getMob_css();
            for (MobCssItem item : list) {
                if (item != null) {
                    checkAndUpdateSingleModCss(item.getUrl(), item.getMd5(), item.getVersion());
                    checkAndUpdateSingleModCss(item.getUrl_night(), item.getMd5_night(), item.getVersion());
                }
            }
        }
    }

    /**
     * Starting a download does not save the version. A later check then finds the versions differ
     * but the file MD5 matches, so isNeedUpdate returns false and the else branch saves the
     * version. Exceptions are swallowed so one bad item does not stop the loop.
     */
    public void checkAndUpdateSingleModCss(final String url, final String md5, final String version) {
        try {
            if (isNeedUpdate(url, md5, version)) {
                final String path = WebViewCacheFileUtil.getCacheCssFileName(url);
                downloadNewRes(url, path, md5);
            } else {
                updateLocalCssVersion(url, version);
            }
        } catch (Exception e) {
        }
    }

    private void downloadNewRes(final String url, final String path, final String md5) {
        // Skips a URL that is already downloading. The URL is added before the task is dispatched,
        // so the task's remove cannot run first. It is removed once the download call returns,
        // whether or not the MD5 matched.
        if (!mDownloadingFiles.contains(url)) {
            NamedTask task = new NamedTask("WebViewResUpdateHelper_downloadNewRes") {
                @Override
                public void run() {
                    WebViewCacheFileUtil.doDownloadResRequest(url, path, md5);
                    mDownloadingFiles.remove(url);
                }
            };
            mDownloadingFiles.add(url);
            TaskDispatcher.runOnIoPool(task);
        }
    }

    /**
     * Nothing is downloaded without a URL and an expected MD5, which fits saveDownloadRes
     * discarding files when the expected MD5 is empty. Example: stored version "3", config version
     * "4", and a cached file with the configured MD5 give false, because only a missing file or a
     * different MD5 triggers a download.
     */
    public boolean isNeedUpdate(final String url, final String md5, final String version) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return false;
        }

        String localVersion = MobCssVersionStore.getMobCssVersion(url);
        String path = WebViewCacheFileUtil.getCacheCssFileName(url);

        File file = new File(path);
        if (!TextUtils.isEmpty(localVersion) && localVersion.equalsIgnoreCase(version) && file.exists()) {
            // 版本号相同，且本地存在该文件，则不需要更新
            return false;
        } else {
            // The digest only decides the result when the file exists; a missing file returns true
            // from the existence check alone.
            String fileMd5 = StringUtils.md5(file);
            if (!file.exists() || !md5.equalsIgnoreCase(fileMd5)) {
                return true;
            }
        }
        return false;
    }

    private void updateLocalCssVersion(final String url, final String version) {
        MobCssVersionStore.saveMobCssVersion(url, version);
    }


    /**
     * The URL is matched case-insensitively against both day and night URLs, and the last matching
     * item in the list wins. Returns null for an empty URL or when nothing matches.
     */
    public MobCssItem getMobCssItemByUrl(final String url) {
        MobCssItem cssItem = null;
        if (!TextUtils.isEmpty(url)) {
            List<MobCssItem> cssList = RemoteConfigHelper.getInstance().getConfig().getMob_css();
            for (MobCssItem item : cssList) {
                if (item != null) {
                    if (url.equalsIgnoreCase(item.getUrl()) || url.equalsIgnoreCase(item.getUrl_night())) {
                        cssItem = item;
                    }
                }
            }
        }
        return cssItem;
    }

    /** 根据url获取md5值，白天和黑夜*/
    public String getMd5ByUrl(final String url) {
        // The day URL is checked before the night URL. An empty string is returned when the URL is
        // empty or not configured.
        String md5 = "";
        if (!TextUtils.isEmpty(url)) {
            MobCssItem item = getMobCssItemByUrl(url);
            if (item != null) {
                if (url.equalsIgnoreCase(item.getUrl())) {
                    md5 = item.getMd5();
                } else if (url.equalsIgnoreCase(item.getUrl_night())) {
                    md5 = item.getMd5_night();
                }
            }
        }
        return md5;
    }

    /**
     * The stream is not closed here; it is handed to the WebResourceResponse, whose reader owns
     * it. A null return, when the file is absent or cannot be opened, leaves the caller to load
     * the CSS another way.
     */
    public WebResourceResponse getCurrentMobCssWebResource(final String url) {
        String path = WebViewCacheFileUtil.getCacheCssFileName(url);

        File cssFile = new File(path);
        if (cssFile.exists()) {
            try {
                InputStream cssStream = new FileInputStream(cssFile);
                return new WebResourceResponse(WebViewCacheFileUtil.CSS_MIME_TYPE, "UTF-8", cssStream);
            } catch (IOException e) {
                UploadLog.logWarning("WebViewResUpdateHelper", "mob_css" + e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Only the "sports" type, in any case, yields a built-in item with day and night URLs and no
     * MD5 or version set; any other type returns null.
     */
    public MobCssItem getDefaultMobCssItemByType(final String type) {
        MobCssItem item = null;
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(MOB_CSS_TYPE_SPORTS)) {
            item = new MobCssItem();
            item.setType(MOB_CSS_TYPE_SPORTS);
            item.setUrl(MOB_CSS_SPORTS_URL);
            item.setUrl_night(MOB_CSS_SPORTS_URL_NIGHT);
        }
        return item;
    }

    /** 获取从远程配置文件读取的当前type对应的css信息*/
    public MobCssItem getRemoteMobCssItemByType(String type) {
        // Type matching ignores case and the last matching item wins; returns null when nothing
        // matches.
        MobCssItem cssItem = null;
        if (!TextUtils.isEmpty(type)) {
            List<MobCssItem> cssList = RemoteConfigHelper.getInstance().getConfig().getMob_css();
            for (MobCssItem item : cssList) {
                if (item != null) {
                    if (type.equalsIgnoreCase(item.getType())) {
                        cssItem = item;
                    }
                }
            }
        }
        return cssItem;
    }

    /**
     * Works like getDefaultMobCssItemByType but for JS, with a single URL and no night variant.
     */
    public MobJsItem getDefaultMobJsItemByType(final String type) {
        MobJsItem item = null;
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(MOB_JS_TYPE_SPORTS)) {
            item = new MobJsItem();
            item.setType(MOB_JS_TYPE_SPORTS);
            item.setUrl(MOB_JS_SPORTS_URL);
        }
        return item;
    }

    /** 获取从远程配置文件读取的当前type对应的js信息*/
    public MobJsItem getRemoteMobJsItemByType(String type) {
        // Performs the same lookup as getRemoteMobCssItemByType, but over the config's mob_js
        // list.
        MobJsItem jsItem = null;
        if (!TextUtils.isEmpty(type)) {
            List<MobJsItem> jsList = RemoteConfigHelper.getInstance().getConfig().getMob_js();
            for (MobJsItem item : jsList) {
                if (item != null) {
                    if (type.equalsIgnoreCase(item.getType())) {
                        jsItem = item;
                    }
                }
            }
        }
        return jsItem;
    }


    /**
     * Built-in sports resource URLs returned by the default-item methods.
     */
    public static final String MOB_CSS_TYPE_SPORTS = "sports";
    public static final String MOB_CSS_SPORTS_URL = "http://cdn.example/sports/web/plugin/sports-mod.css";
    public static final String MOB_CSS_SPORTS_URL_NIGHT = "http://cdn.example/sports/web/plugin/sports-mod-night.css";

    public static final String MOB_JS_TYPE_SPORTS = "sports";
    public static final String MOB_JS_SPORTS_URL = "https://cdn.example/sports/web/plugin/sports-active-mod.js";

}
