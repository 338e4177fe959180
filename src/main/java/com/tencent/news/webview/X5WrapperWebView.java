/*
 * Base WebView built on DtWebView that hardens and configures every instance as it is constructed,
 * then routes every page load through toServerUrl. Each constructor runs x5WrapperInit after the
 * superclass constructor. That step removes the named JavaScript interfaces on API 11 to 16 and,
 * in debug builds, turns on WebView content debugging. Because isX5() always returns false, only
 * the debug check decides that. Only the single-argument constructor times its setup with
 * mTimeTracker and logs the duration.
 */
package com.tencent.news.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtWebView;

import java.io.IOException;
import java.util.Map;

import app.log.upload.UploadLog;
import app.net.interceptor.debug.UrlRewriteInterceptor;
import app.news.request.NewsRequestFactory;
import app.timeline.TimeLineTracker;
import app.core.lib.util.DeviceConfig;
import okhttp3.HttpUrl;

public abstract class X5WrapperWebView extends DtWebView {

    public static String TAG = "X5WrapperWebView";
    public static String X5_INIT_TAG = "x5InitRecord";
    /**
     * Instance field initializers run after super(context) returns, so the tracker already exists
     * when the constructor body uses it.
     */
    public TimeLineTracker mTimeTracker = new TimeLineTracker(X5_INIT_TAG, true, true);

    public X5WrapperWebView(Context context) {
        super(context);

        final long initStartTime = System.currentTimeMillis();

        mTimeTracker.startAction("X5WrapperWebView-initView");
        x5WrapperInit();
        mTimeTracker.endAction("X5WrapperWebView-initView");

        UploadLog.logVerbose(X5_INIT_TAG, "X5WrapperWebView self init start:" + initStartTime + ", duration:" + (System.currentTimeMillis() - initStartTime));
    }

    public X5WrapperWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        x5WrapperInit();
    }

    public X5WrapperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        x5WrapperInit();
    }

    public X5WrapperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        x5WrapperInit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fixWebView() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // The range is API 11 through 16; older versions lack removeJavascriptInterface, and from
        // API 17 these interfaces are not exposed to pages.
        if ((sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) && (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            /*
             * 漏洞修复
             * removeJavascriptInterface参数中 accessibility和accessibilityTraversal 防止CVE-2014-7224漏洞
             */
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * 打开webview的devtools功能
     */
    private final void setInspectDebugMode() {
        if (DeviceConfig.isDebugMode() && !isX5()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    private void x5WrapperInit() {
        //漏洞修复方案
        fixWebView();
        //打开webview的devtools功能
        setInspectDebugMode();
        // The result is discarded; the call only writes false into the static isX5 flag.
        isX5();
    }

    /**
     * Static, so it is shared by every instance and rewritten to false on each isX5() call.
     */
    public static boolean isX5 = false;

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    /**
     * The final scroll-metric overrides only delegate, but they stop subclasses from changing
     * these values.
     */
    @Override
    public final int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public final int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public final int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public final int computeHorizontalScrollExtent() {
        return super.computeHorizontalScrollExtent();
    }

    @Override
    public void loadUrl(String url) {
        // Both loadUrl overloads pass the URL through toServerUrl first, so subclasses and callers
        // get the server mapping without doing it themselves.
        super.loadUrl(toServerUrl(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(toServerUrl(url), additionalHttpHeaders);
    }

    /**
     * A page of one of the hosts the request builders name (NewsRequestFactory's base URLs) is
     * loaded from the server the news.server setting names, the way UrlRewriteInterceptor sends
     * the network core's requests there. Other pages, scripts and local files load as given.
     */
    public static String toServerUrl(String url) {
        // HttpUrl.parse accepts only http and https, so null, file:, about: and javascript: URLs
        // come back unchanged.
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        if (page == null) {
            return url;
        }
        String[] hosts = {NewsRequestFactory.hobbyApiHost, NewsRequestFactory.RL_BASE_URL, NewsRequestFactory.WL_BASE_URL,
                NewsRequestFactory.DEFAULT_RL_URL, NewsRequestFactory.FL_BASE_URL, NewsRequestFactory.UPLOAD_BASE_URL,
                NewsRequestFactory.ZHIBO_BASE_URL};
        for (String base : hosts) {
            // Null or unparsable base URLs are skipped, and only the host is compared, so any
            // path, port or query on a listed host matches.
            HttpUrl host = base == null ? null : HttpUrl.parse(base);
            if (host != null && host.host().equals(page.host())) {
                try {
                    // The first matching host decides, and a failed rewrite logs a warning and
                    // falls back to the URL as given.
                    return UrlRewriteInterceptor.rewrite(page).toString();
                } catch (IOException e) {
                    UploadLog.logWarning(TAG, e.getMessage());
                    return url;
                }
            }
        }
        return url;
    }

    /**
     * 当前固定不使用X5内核
     *
     * @return 是否为X5内核，始终为false
     */
    public final boolean isX5() {
        isX5 = false;
        return isX5;
    }
}
