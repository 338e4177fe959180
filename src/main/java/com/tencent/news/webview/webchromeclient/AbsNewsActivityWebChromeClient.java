/*
 * Tracks WebView load progress for a news detail page. Each progress value goes to WebPageMonitor,
 * load completion is reported once to the page stats, and the page controller is told whenever
 * progress passes 25. While progress stays at or below 11, a delayed watchdog is rescheduled on
 * the UI thread on each update, and if it fires while progress is still that low, the controller's
 * onProgressDied is called. onDestroy cancels any pending watchdog.
 */
package com.tencent.news.webview.webchromeclient;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;

import comment.detail.RelatedItemParams;
import answer.detail.webview.NewsDetailWebController;
import report.api.WebPageMonitor;

/**
 * webview 的chromeclient基类
 *
 */
public class AbsNewsActivityWebChromeClient extends WebChromeClient {

    /**
     * Holds the latest progress, which checkProgressRunnable reads when it fires rather than when
     * it was scheduled.
     */
    public int mProgress = 0;

    public NewsDetailWebController mWebPage;
    public RelatedItemParams mPageParams;

    public Runnable checkProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks again at run time because progress may have moved on since scheduling;
            // mWebPage may be null.
            if (mProgress <= 11 && mWebPage != null) {
                mWebPage.onProgressDied();
            }
        }
    };

    public AbsNewsActivityWebChromeClient(NewsDetailWebController webPage, RelatedItemParams pageParams) {
        mWebPage = webPage;
        mPageParams = pageParams;
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        boolean ret = false;
        if (consoleMessage != null) {
            try {
                ret = super.onConsoleMessage(consoleMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void onDestroy() {
        // Removes a pending watchdog so it cannot call into the controller after teardown.
        Application.getInstance().cancelRunnableOnUIThread(checkProgressRunnable);
    }

    /**
     * Makes onLoadComplete fire once per client instance even if 100 is reported again; it is
     * never reset.
     */
    public boolean has100 = false;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebPageMonitor.getInstance().onProgress(view, newProgress);
        mProgress = newProgress;

        if (newProgress >= 100 && !has100) {
            has100 = true;
            mPageParams.getStats().onLoadComplete();
        }

        // Runs on every update above 25, not only the first one, so onGlobalLoaded must tolerate
        // repeat calls.
        if (newProgress > 25) {
            mWebPage.onGlobalLoaded();
        }

        // Cancels before rescheduling so only one watchdog is pending, and each low update pushes
        // the deadline back: progress 10 at 0 ms and 11 at 1500 ms with the default 2000 ms means
        // the check fires at 3500 ms unless progress passes 11.
        if (mProgress <= 11) {
            Application.getInstance().cancelRunnableOnUIThread(checkProgressRunnable);
            Application.getInstance().runOnUIThreadDelay(checkProgressRunnable,
                    RemoteValuesHelper.get("check_webview_die_time", 2000L));//超过idle时间后判断刷新
        } else {
            Application.getInstance().cancelRunnableOnUIThread(checkProgressRunnable);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
