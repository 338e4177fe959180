/*
 * Binds the JS API callbacks to a CustomWebBrowserForItemActivity. Title, right button, share
 * items and the big-image switch are forwarded to that activity, and the other callbacks keep the
 * base behaviour. Every override casts mContext, which the constructor's parameter type keeps a
 * CustomWebBrowserForItemActivity.
 */
package com.tencent.news.webview.jsapi.jsapiadapter;

import com.tencent.news.webview.CustomWebBrowserForItemActivity;

/**
 * CustomWebBrowserForItemActivity js bridge对应实现
 */
public class CustomWebBrowserForItemJsApiAdapter extends BaseJsApiAdapter {

    public CustomWebBrowserForItemJsApiAdapter(CustomWebBrowserForItemActivity activity) {
        super(activity);
    }

    @Override
    public void setTitle(String param) {
        if (param != null) {
            ((CustomWebBrowserForItemActivity) mContext).changeWebBrowserTitle(param);
        }
    }

    @Override
    public void deleteShareItems(String jsonParam) {
        // Share changes go to the activity's changeShareToRefresh instead of the base class's
        // ShareDialog.
        if (mContext != null) {
            ((CustomWebBrowserForItemActivity) mContext).changeShareToRefresh(jsonParam);
        }
    }

    @Override
    public void changeRightBtn(String param) {
        if (mContext != null) {
            ((CustomWebBrowserForItemActivity) mContext).changeRightBtn(param);
        }
    }

    @Override
    public void enableShowBigImg(int param) {
        // Only exactly 1 enables big images; 0, 2 or any other value disables them.
        if (1 == param) {
            ((CustomWebBrowserForItemActivity) mContext).setEnableShowBigImg(true);
        } else {
            ((CustomWebBrowserForItemActivity) mContext).setEnableShowBigImg(false);
        }
    }

    @Override
    public boolean isEnableShowBigImg() {
        return ((CustomWebBrowserForItemActivity) mContext).isEnableShowBigImg();
    }

}
