package report.api;

import android.os.SystemClock;
import android.webkit.WebView;

import app.util.AppLog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the loading of web pages: the web view clients call it when a page starts and as its
 * progress changes, and it logs how long each page took to load. Web views are held weakly.
 *
 * The clients call these two hooks under several names (onPageStarted, recordPageStart,
 * onProgressChanged, reportProgress...).
 */
public class WebPageMonitor {

    private static final String TAG = "WebPageMonitor";
    private static final WebPageMonitor INSTANCE = new WebPageMonitor();

    /**
     * Start time (elapsed realtime) of the page each web view is loading.
     */
    private final Map<WebView, Long> pageStartTimes = new WeakHashMap<>();

    private WebPageMonitor() {
    }

    public static WebPageMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageStarted(WebView webView) {
        if (webView != null) {
            pageStartTimes.put(webView, SystemClock.elapsedRealtime());
        }
    }

    /**
     * At 100 the page has loaded: its load time is logged once.
     */
    public synchronized void onProgressChanged(WebView webView, int progress) {
        if (webView == null || progress < 100) {
            return;
        }
        Long start = pageStartTimes.remove(webView);
        if (start != null) {
            AppLog.debug(TAG, "page loaded in " + (SystemClock.elapsedRealtime() - start) + "ms: " + webView.getUrl());
        }
    }

    public void onPageStart(WebView webView) {
        onPageStarted(webView);
    }

    public void recordPageStart(WebView webView) {
        onPageStarted(webView);
    }

    public void recordPageStarted(WebView webView) {
        onPageStarted(webView);
    }

    public void reportPageStart(WebView webView) {
        onPageStarted(webView);
    }

    public void monitorPage(WebView webView) {
        onPageStarted(webView);
    }

    public void attachWebView(WebView webView) {
        onPageStarted(webView);
    }

    public void onProgress(WebView webView, int progress) {
        onProgressChanged(webView, progress);
    }

    public void reportProgress(WebView webView, int progress) {
        onProgressChanged(webView, progress);
    }
}
