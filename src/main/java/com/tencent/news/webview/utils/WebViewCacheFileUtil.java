/*
 * Caches downloaded web resources on disk for WebView pages. Each cache path is built from an MD5
 * of the URL or id and placed in a subdirectory named by the first two characters of that digest.
 * doDownloadResRequest fetches a URL synchronously and passes the response to saveDownloadRes.
 * saveDownloadRes keeps the file only if its MD5 matches the expected value. When a cached copy
 * already exists, the download goes to a ".tmp" sibling first, so the old file survives a failed
 * or mismatched download.
 */
package com.tencent.news.webview.utils;

import android.text.TextUtils;

import app.util.StorageUtils;
import app.netutil.StringUtils;
import app.download.config.FileUtils2;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebViewCacheFileUtil {

    public static final String CHARACTER_DIVIDER = File.separator;
    public static final String CACHE_DIR = "data" + CHARACTER_DIVIDER;
    public static final String CACHE_JS_SUFFIX = ".js";
    public static final String CACHE_JS_DIR = "js" + "_cache" + CHARACTER_DIVIDER;
    public static final String CACHE_CSS_SUFFIX = ".css";
    public static final String CACHE_CSS_DIR = "css" + "_cache" + CHARACTER_DIVIDER;

    public static final String JS_FILE = "js";
    public static final String JS_MIME_TYPE = "application/x-javascript";
    public static final String CSS_FILE = "css";
    public static final String CSS_MIME_TYPE = "text/css";

    /**
     * Maps the type keys "js" and "css" to the MIME types a WebView response needs;
     * getCacheFileMime returns null for any other key.
     */
    public static Map<String, String> cacheFileMime = new HashMap<>();

    static {
        cacheFileMime.put(JS_FILE, JS_MIME_TYPE);
        cacheFileMime.put(CSS_FILE, CSS_MIME_TYPE);
    }

    public static void saveDownloadRes(NetworkResponse response, String url, String path, String md5) {
        if (response == null) {
            return;
        }
        InputStream input = null;
        String savePath = null;
        try {
            input = response.getByteStream();
            File file = new File(path);
            savePath = path;
            boolean fileExist = false;
            // An existing cached copy is only replaced once the new download passes the md5 check
            if (file.exists()) {
                savePath = path + ".tmp";
                fileExist = true;
            }
            File saveFile = FileUtils2.createFile(savePath);
            FileUtils2.writeStreamToFile(input, saveFile);
            String md5Now = StringUtils.md5(saveFile);
            // The comparison ignores case, and an empty expected md5 never matches, so that
            // download is discarded. When no previous file existed, the bytes were written
            // straight to path, so there is nothing to rename.
            if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(md5Now)) {
                if (fileExist) {
                    FileUtils2.deleteFile(file.getAbsolutePath());
                    saveFile.renameTo(new File(path));
                }
            } else {
                FileUtils2.deleteFile(saveFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (savePath != null) {
                File localFile = new File(savePath);
                if (localFile.exists()) {
                    FileUtils2.deleteFile(localFile, true);
                }
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For example, if the digest starts with "ab", the result is
     * <cache>/data/js_cache/ab/<digest>.js, which spreads cached files over many small folders.
     */
    public static String getCacheJsFileName(String url) {
        String filename = StringUtils.md5(url);
        return StorageUtils.getCachePath() + CACHE_DIR + CACHE_JS_DIR + filename.substring(0, 2) + CHARACTER_DIVIDER + filename + CACHE_JS_SUFFIX;
    }

    /**
     * executeSync blocks until the response arrives, so this must run off the main thread, as
     * Android forbids network access there. Caching is disabled so the bytes come from the
     * network. An empty url or path makes this a no-op.
     */
    public static void doDownloadResRequest(String url, String path, String md5) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            TnRequest request = new TnRequest.GetRequest<>(url).setCacheEnabled(false).newRequest();
            NetworkResponse response = request.executeSync();
            saveDownloadRes(response, url, path, md5);
        }
    }

    public static String getCacheFileMime(String key) {
        return cacheFileMime.get(key);
    }

    /**
     * Uses the same layout as the JS path, but under css_cache with a .css suffix;
     * WebViewResUpdateHelper passes the stylesheet URL as the id.
     */
    public static String getCacheCssFileName(String cssId) {
        String filename = StringUtils.md5(cssId);
        return StorageUtils.getCachePath() + CACHE_DIR + CACHE_CSS_DIR + filename.substring(0, 2) + CHARACTER_DIVIDER + filename + CACHE_CSS_SUFFIX;
    }
}
