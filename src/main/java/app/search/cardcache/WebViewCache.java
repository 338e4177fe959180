/*
 * Process-wide cache of search web-view cards, kept as a least-recently-used list. obtainWebView
 * returns an existing view whose URL matches the module and moves it to the end. Otherwise it
 * builds and binds a new view, and drops the oldest one when the list grows past a remotely
 * configured size.
 */
package app.search.cardcache;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.viewtype.NewsSearchListItemWebView;

import app.util.HashUtils;

import java.util.ArrayList;
import java.util.List;

public class WebViewCache {

    public static final int DEFAULT_CACHE_SIZE = 3;

    public List<NewsSearchListItemWebView> webViews;


    private WebViewCache() {
        webViews = new ArrayList<>();
    }

    public static WebViewCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static WebViewCache INSTANCE = new WebViewCache();
    }

    public NewsSearchListItemWebView obtainWebView(Context context,
                                                   NewsSearchSectionData.WebViewModule module,
                                                   int position) {

        // Matching compares MD5 hex digests of the two URLs. A hit is returned as is, without
        // calling bind again.
        final String keyUrl = HashUtils.md5ToHexString(module.carUrl);
        for (NewsSearchListItemWebView webView : webViews) {
            final String carUrl = webView.getCarUrl();
            final String md5Url = HashUtils.md5ToHexString(carUrl);
            if (md5Url.equals(keyUrl)) {
                // 命中后移到队尾，最久未用的在队首
                webViews.remove(webView);
                // Returning right after the removal keeps the for-each loop from going on over the
                // list it just changed.
                webViews.add(webView);
                return webView;
            }
        }

        NewsSearchListItemWebView webView = new NewsSearchListItemWebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        webView.bind(module, position);
        webViews.add(webView);

        final int cacheSize = RemoteValuesHelper.get("search_webview_cache_size", DEFAULT_CACHE_SIZE);
        // Only one entry is dropped per call, taken from the front. With the default size of 3,
        // adding a fourth view evicts the one used longest ago.
        if (webViews.size() > cacheSize) {
            webViews.remove(0);
        }
        return webView;
    }

    public void clear() {
        webViews.clear();
    }

}
