/*
 * Binds the JS API callbacks to a WebDetailActivity. The big-image switch, left scrolling, title
 * and content height go to that activity, and the rest keep the base defaults. Each override casts
 * mContext to WebDetailActivity, which the constructor's parameter type guarantees.
 */
package com.tencent.news.webview.jsapi.jsapiadapter;

import com.tencent.news.system.Application;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.WebDetailActivity;

import app.netutil.StringUtils;

/**
 * WebDetailActivity js bridge对应实现
 */
public class WebDetailJsApiAdapter extends BaseJsApiAdapter {
    public WebDetailJsApiAdapter(WebDetailActivity activity) {
        super(activity);
    }
    
    @Override
    public void enableShowBigImg(int param) {
        // The value 1 enables big images; any other value disables them.
        if (1 == param) {
            ((WebDetailActivity) mContext).setEnableShowBigImg(true);
        } else {
            ((WebDetailActivity) mContext).setEnableShowBigImg(false);
        }
    }

    @Override
    public boolean isEnableShowBigImg() {
        return ((WebDetailActivity) mContext).isEnableShowBigImg();
    }

    @Override
    public void setLeftScrollEnable(boolean enable) {
        ((WebDetailActivity) mContext).setLeftScrollEnable(enable);
    }



    @Override
    public void setTitle(final String param) {
        if (param != null ) {
           ((WebDetailActivity)mContext).changeWebBrowserTitle(param);
        }
    }

    /**
     * 调整webview绘制高度为 供JS提供的js高度
     */
    @Override
    public void setWebViewContentHeight( String param) {

        // This is posted to the UI thread because it touches the WebView and the activity's views.
        // The height string is converted with StringUtils.toInt, with 0 passed as the default, and
        // stored on a NewsWebView. Only then does the activity adjust, so it sees the new height.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mContext instanceof WebDetailActivity) {
                    if(mWebView!= null && mWebView instanceof NewsWebView){
                        ((NewsWebView) mWebView).setContentHeightEx(StringUtils.toInt(param,0));
                    }
                    ((WebDetailActivity)mContext).adjustWebViewContentHeight();
                }
            }
        });
    }
}
