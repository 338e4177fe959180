/*
 * Lets page JavaScript set what the share dialog shares. The five-argument bridge call forwards to
 * the six-argument method with no extra info. That method builds an Item from the values, sets the
 * dialog's images and news item, and starts loading the share image.
 */
package com.tencent.news.webview.jsapi;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.webview.jsapi.jsapiadapter.IJsApiAdapter;

import app.image.manager.ImageManager;
import app.share.ShareUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 针对WebView的JS操作
 */
public class WebViewFragmentInterface extends H5JsApiScriptInterface {

    public WebViewFragmentInterface(Activity context, WebView webView) {
        super(context, webView);
    }

    public WebViewFragmentInterface(Activity context, WebView webView, IJsApiAdapter detailJsApiAdapter) {
        super(context, webView, detailJsApiAdapter);
    }

    @Override
    @JavascriptInterface
    public void setShareArticleInfo(String title, String desc, String abs, String url, String shareImg) {
        setShareArticleInfo(title, desc, abs, url, shareImg, null);
    }

    @Override
    public void setShareArticleInfo(String title, String desc, String abs, String url, String shareImg, JSONObject extraInfo) {
        if (mContext != null) {
            Item item = new Item();
            item.setUrl(url);
            item.setBstract(abs);
            item.setTitle(title);
            item.setShareImg(shareImg);
            processShareExtraInfo(item, extraInfo);
            ShareUtils.preLoadImage(shareImg);
            // Image URLs are set on the dialog only for a non-empty shareImg; the item is set
            // either way.
            if (!TextUtils.isEmpty(shareImg)) {
                mShareDialog.setImageWeiBoQZoneUrls(new String[]{shareImg});
                mShareDialog.setImageWeiXinQQUrls(new String[]{shareImg});
            }

            mShareDialog.setNewsItem(item, "");
            // Lowercasing with Locale.US keeps the check independent of the device language, so an
            // upper-case HTTP prefix also passes. mContext must then be a BaseActivity for the
            // casts to succeed.
            if (null != shareImg && shareImg.toLowerCase(Locale.US).startsWith("http")) {
                ImageManager.getInstance().loadImage(shareImg, shareImg, ImageType.SMALL_IMAGE, (BaseActivity)mContext, (BaseActivity)mContext);
            }
        }
    }
}
