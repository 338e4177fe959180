/*
 * Default IJsApiAdapter for a page that hosts a WebView. Most callbacks do nothing,
 * getCustomBossKV returns null and isEnableShowBigImg returns true. deleteShareItems drives a
 * ShareDialog, and the gesture methods forward to the Activity when it implements
 * ISlideController. The host supplies the dialog and the WebView through the setters after
 * construction, and subclasses override the callbacks their Activity supports.
 */
package com.tencent.news.webview.jsapi.jsapiadapter;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.dislike.ShareDialog;
import app.slide.core.ISlideController;
import app.util.CollectionUtils2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BaseJsApiAdapter implements IJsApiAdapter {
    public Activity mContext;
    public ShareDialog mShareDialog;
    public boolean mCanSavePic;
    public WebView mWebView;


    public BaseJsApiAdapter(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void changeRightBtn(String param) {

    }

    @Override
    public void enableShowBigImg(int param) {

    }

    @Override
    public void setTitle(String param) {

    }

    /**
     * 由网页界面去删除列表中的Dialog分享项
     */
    @Override
    public void deleteShareItems(String jsonParam) {
        // The comma-separated keys go to mShareDialog, which must have been set through
        // setShareDialog first. Example: "wx,qq" gives [wx, qq], while ",," splits to an empty
        // list and returns early.
        if (null == jsonParam || jsonParam.length() == 0) {
            return;
        }
        List<String> keyList = Arrays.asList(jsonParam.split(","));
        if (CollectionUtils2.isEmpty(keyList)) {
            return;
        }
        mShareDialog.initDataByJS(keyList);

    }

    @Override
    public boolean getGestureQuit() {
        // Hosts that are not an ISlideController always report false here, and setGestureQuit does
        // nothing for them.
        if (mContext instanceof ISlideController) {
            return ((ISlideController) mContext).isSlideDisable();
        }
        return false;
    }

    @Override
    public void setGestureQuit(boolean param) {
        if (mContext instanceof ISlideController) {
            ((ISlideController) mContext).disableSlide(param);
        }
    }

    @Override
    public void setStatusBarFontColor(boolean param) {

    }

    @Override
    public PropertiesSafeWrapper getCustomBossKV() {
        return null;
    }

    @Override
    public boolean isEnableShowBigImg() {
        return true;
    }

    @Override
    public boolean isPageHide() {
        return false;
    }

    @Override
    public void setTagSecondTitle(JSONObject jsonObject) {
    }

    @Override
    public void setWebViewContentHeight(String param) {

    }

    @Override
    public void setLeftScrollEnable(boolean enable) {

    }

    /**
     * 设置分享Dialog
     */
    public void setShareDialog(ShareDialog shareDialog) {
        this.mShareDialog = shareDialog;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }
}
