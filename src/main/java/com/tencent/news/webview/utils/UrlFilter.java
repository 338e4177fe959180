/*
 * Decides whether a URL is blocked, using a rule list (FilterList) kept in memory and stored under
 * the "ad_blacklist_data" config key. checkVersion runs only when one of two raw preference flags
 * is "1". It loads the stored list and requests a new one when none exists or when the server
 * version is higher. onHttpRecvOK replaces the in-memory list and stores it only when ret is "0".
 * isFilter checks the blacklist and isFilterSchema checks the schema list, each behind its own
 * flag, and both pass matching to isInWhiteList with the current page's host. Any exception during
 * a check returns false.
 */
package com.tencent.news.webview.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.FilterExcludeItem;
import com.tencent.news.model.pojo.FilterItem;
import com.tencent.news.model.pojo.FilterList;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.Nullable;

import app.article.meta.InfoConfigUtil;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.TaskDispatcher;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UrlFilter implements HttpCallback {

    public static final String TAG = "UrlFilter";

    public static final String START = "start";
    public static final String END = "end";
    public static final String ALL = "all";

    /**
     * volatile together with the double-checked locking in getInstance means concurrent first
     * calls create only one instance and each thread sees it fully built.
     */
    public static volatile UrlFilter instance;
    /**
     * Rule list in memory, null until read from config or received. loadData reads config only
     * while it is null, so a later server response replaces it in memory.
     */
    public FilterList data;

    public static UrlFilter getInstance() {
        if (instance == null) {
            synchronized (UrlFilter.class) {
                if (instance == null) {
                    instance = new UrlFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns early unless at least one flag is "1". Versions are compared as floats, so a stored
     * "1.2" against dataVersion "1.10" compares 1.2 < 1.1, which is false, and nothing is
     * requested. When data exists but dataVersion is null, nothing is requested either.
     */
    public void checkVersion(String dataVersion) {
        try {
            String adBlacklistEnable = AppPreferences.getRawString("ad_blacklist_enable");
            String schemaWhitelistEnable = AppPreferences.getRawString("schema_whitelist_enable");
            if (!"1".equals(adBlacklistEnable) && !"1".equals(schemaWhitelistEnable)) {
                return;
            }
            loadData();
            // 已有版本
            if (data != null && dataVersion != null) {
                // 已有数据，判断是否需要更新
                if (Float.valueOf(data.getVersion()) < Float.valueOf(dataVersion)) {
                    getData();
                }
            } else if (data == null) {
                // 没有数据，请求更新
                getData();
            }
        } catch (Exception e) {
            // Any failure here, such as a non-numeric version throwing NumberFormatException,
            // removes the ad_blacklist_data config value; the in-memory data is left unchanged.
            cleanData();
        }
    }

    private void getData() {
        // The response comes back through onHttpRecvOK, because this object is the callback.
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildAdsBlacklistRequest(), this);
    }

    private void cleanData() {

        AppPreferences.removeConfigValue("ad_blacklist_data");
    }

    private void loadData() {
        // Reads config only on first need; once data is non-null it is never read again here.
        if (data == null) {
            data = (FilterList) InfoConfigUtil.readConfig("ad_blacklist_data");
        }
    }

    private boolean saveData(Object data) {
        return InfoConfigUtil.writeConfig("ad_blacklist_data", data);
    }


    public boolean isFilterSchema(String url, @Nullable String curPage) {
        try {
            String schemeWhitelistEnable = AppPreferences.getRawString("schema_whitelist_enable");
            if (!"1".equals(schemeWhitelistEnable)) {
                return false;
            }

            loadData();
            // curPage 可能为空
            String hostname = curPage == null ? null : Uri.parse(curPage).getHost();

            if (data == null || url == null || url.length() <= 0) {
                return false;
            }

            // If getSchemalist returns null, size() throws, and the catch makes the method return
            // false.
            List<FilterItem> list = data.getSchemalist();
            if (list.size() <= 0) {
                return false;
            }

            // Lowercased with Locale.US so the result does not depend on the device locale. Rule
            // schemas are not lowercased, so they must already be lowercase to match.
            String lowerUrl = url.toLowerCase(Locale.US);

            for (int i = 0; i < list.size(); i++) {
                FilterItem item = list.get(i);

                List<FilterExcludeItem> exclude = item.getExclude();
                // Returns true as soon as any schema item's exclude entries match and allow the
                // URL; otherwise the loop ends in false.
                if (isInWhiteList(lowerUrl, hostname, item.getPosition().toLowerCase(Locale.US), exclude)) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Works the other way from isFilterSchema: a URL is filtered as soon as one blacklist item has
     * no exclude entry that matches and allows it. With one item whose exclude list is empty,
     * isInWhiteList returns false, so every well-formed URL is filtered.
     */
    public boolean isFilter(String url, @Nullable String curPage) {
        try {
            String adBlacklistEnable = AppPreferences.getRawString("ad_blacklist_enable");
            if (!"1".equals(adBlacklistEnable)) {
                return false;
            }

            loadData();
            // curPage 可能为空
            String hostname = curPage == null ? null : Uri.parse(curPage).getHost();

            if (data == null || url == null || url.length() <= 0) {
                return false;
            }

            List<FilterItem> list = data.getBlacklist();
            if (list.size() <= 0) {
                return false;
            }

            String lowerUrl = url.toLowerCase(Locale.US);
            // 校验url格式，不合法时抛出异常
            new URL(lowerUrl);

            for (int i = 0; i < list.size(); i++) {
                FilterItem item = list.get(i);

                List<FilterExcludeItem> exclude = item.getExclude();
                if (!isInWhiteList(lowerUrl, hostname, item.getPosition().toLowerCase(Locale.US), exclude)) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Same as the two-argument isFilter, except it also returns false when refUrl is null or
     * empty.
     */
    public boolean isFilter(String url, String refUrl, @Nullable String curPage) {
        try {
            String adBlacklistEnable = AppPreferences.getRawString("ad_blacklist_enable");
            if (!"1".equals(adBlacklistEnable)) {
                return false;
            }

            loadData();
            // curPage 可能为空
            String hostname = curPage == null ? null : Uri.parse(curPage).getHost();

            if (data == null || url == null || url.length() <= 0 || refUrl == null || refUrl.length() <= 0) {
                return false;
            }

            List<FilterItem> list = data.getBlacklist();
            if (list.size() <= 0) {
                return false;
            }

            String lowerUrl = url.toLowerCase(Locale.US);
            String lowerRefUrl = refUrl.toLowerCase(Locale.US);
            // 校验url格式，不合法时抛出异常
            new URL(lowerUrl);

            for (int i = 0; i < list.size(); i++) {
                FilterItem item = list.get(i);

                List<FilterExcludeItem> exclude = item.getExclude();
                if (!isInWhiteList(lowerUrl, hostname, item.getPosition().toLowerCase(Locale.US), exclude)) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * For each exclude entry, the URL is tested against the entry's schema by position: "all"
     * means contains, "start" means prefix, "end" means suffix, and any other position never
     * matches. The first matching entry decides the result; if none matches, the result is false.
     * Example: position "end", schema ".apk" and no host lists make ".../23d.apk" return true.
     */
    private boolean isInWhiteList(String lowerUrl, @Nullable String curPageHost, String position,
                                  List<FilterExcludeItem> exclude) {
        for (FilterExcludeItem excludeItem : exclude) {
            // && binds tighter than ||, so each position check is paired only with its own string
            // test.
            if (ALL.equals(position)
                    && lowerUrl.contains(excludeItem.getSchema())
                    || START.equals(position)
                    && lowerUrl.startsWith(excludeItem.getSchema())
                    || END.equals(position)
                    && lowerUrl.endsWith(excludeItem.getSchema())) {
                // With a host whitelist, true only when the page host is empty or in the
                // whitelist. Otherwise false when a host blacklist exists and the host is empty or
                // listed, and true in every other case.
                if (!excludeItem.getHostWhiteList().isEmpty()) {//白名单不为空时，黑名单数据无效
                    if (TextUtils.isEmpty(curPageHost)//自身的域名为空时默认放行
                            || excludeItem.containsFromHostInWhite(curPageHost)) {//自身的域名在白名单内时，放行
                        return true;
                    }
                    return false;
                } else if (!excludeItem.getHostBlackList().isEmpty() && (TextUtils.isEmpty(curPageHost) ||
                        excludeItem
                                .containsFromHostInBlack(curPageHost))) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        // Responses with other tags are ignored.
        if (HttpTagDispatch.HttpTag.AD_BALCK_URL_LIST.equals(request.getTag())) {
            // The in-memory list is replaced by whatever arrives, even when ret is not "0"; only a
            // "0" result is stored in config.
            data = (FilterList) response;
            if (data != null) {
                String ret = data.getRet();
                if ("0".equals(ret)) {
                    saveData(data);
                }
            }
        }
    }

    /**
     * Runs the two-argument isFilter with a null page over sample URLs and takes the time before
     * and after each call.
     */
    public void test() {
        List<String> urls = new ArrayList<>();
        urls.add("https://alpha.example/232f3.d323/2323tr");
        urls.add("https://alpha.example/232f3.d323/2323tr/sef.apk");
        urls.add("https://beta.example/232323ter323/2323tr");
        urls.add("https://beta.example/232323ter323/23d.apk");
        urls.add("https://gamma.example/2323ew.323/2323tr");
        urls.add("https://delta.example/s323s23f.323/2323tr");
        urls.add("https://epsilon.example/232323ter323/23d.apk");
        urls.add("https://alpha.example/2323.zip/2323tr");
        urls.add("https://alpha.example/2323.323/2323tr.zip");
        urls.add("https://delta.example/s323s23f.323/2323tr.apk");
        urls.add("https://zeta.example/beta.example/wfw2323tr.apk");
        urls.add("https://zeta.example/beta.example/2323tr.zip");
        urls.add("https://alpha.example/2323.323/2323tr.zip");

        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            long start = System.currentTimeMillis();

            boolean ret = isFilter(url, null);

            long end = System.currentTimeMillis();
        }
    }

}
