/*
 * Implements HttpCallback with empty handlers, so a request given this listener ignores success,
 * error and cancellation. The activity reference is only stored.
 */
package app.video.livereport;

import com.tencent.news.ui.videopage.livevideo.LiveVideoBaseActivity;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;

/**
 * 网络请求监听
 */
public class LiveVideoHttpListener implements HttpCallback {
    /**
     * Stays null when the no-argument constructor is used.
     */
    public LiveVideoBaseActivity activity;

    public LiveVideoHttpListener() {
    }

    public LiveVideoHttpListener(LiveVideoBaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {

    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object o) {

    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {

    }
}
