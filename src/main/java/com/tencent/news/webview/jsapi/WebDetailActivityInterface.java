/*
 * Ties the H5 script bridge to WebDetailActivity. Gesture quit, the title, big-image permission,
 * content height and sharing are forwarded to that activity, and image clicks open the gallery
 * preview with the page's image list. Most methods cast mContext to WebDetailActivity, so the
 * bridge must be built for that activity. Content height and sharing go through runOnUIThread
 * because bridge methods are called off the UI thread.
 */
package com.tencent.news.webview.jsapi;

import android.content.Intent;
import android.os.Parcelable;
import android.webkit.JavascriptInterface;

import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.WebDetailActivity;

import app.gallery.GalleryPhotoUtil;
import app.netutil.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebDetailActivityInterface extends H5JsApiScriptInterface {

    public WebDetailActivityInterface(WebDetailActivity context, BaseWebView webView) {
        super(context, webView);
    }

    @Override
    @JavascriptInterface
    public boolean getGestureQuit() {
        return ((WebDetailActivity) mContext).getGestureQuit();
    }

    @Override
    @JavascriptInterface
    public void setGestureQuit(final boolean isGesture) {
        ((WebDetailActivity) mContext).setGestureQuit(isGesture);
    }

    /**
     * When no full-screen control is set, left-scroll and bottom-bar requests are dropped.
     */
    @Override
    @JavascriptInterface
    public void setLeftScrollEnable(final boolean isLeftScrollEnable) {
        if (mFullScreenControl != null) {
            mFullScreenControl.setScrollable(isLeftScrollEnable);
        }
    }

    @JavascriptInterface
    @Override
    public void setWebViewContentHeight(final String content) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The parsed height, with 0 passed as the fallback, is set on the view only when
                // it is a NewsWebView, but the activity is asked to adjust its layout in either
                // case.
                if (mContext != null && mContext instanceof WebDetailActivity) {
                    if (mWebView != null && mWebView instanceof NewsWebView) {
                        ((NewsWebView) mWebView).setContentHeightEx(StringUtils.parseInt(content, 0));
                    }
                    ((WebDetailActivity) mContext).adjustWebViewContentHeight();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void shareFromWebView(final String title, final String summary, final String image) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // With no current item, a new one with article type 6 is built so that the page's
                // title and summary can still be shared.
                Item item = ((WebDetailActivity) mContext).getmItem();
                if (item == null) {
                    item = new Item();
                    item.setArticletype("6");
                }
                item.setTitle(title);
                item.setBstract(summary);
                // The single image URL is set for both groups of share targets.
                mShareDialog.setImageWeiBoQZoneUrls(new String[]{image});
                mShareDialog.setImageWeiXinQQUrls(new String[]{image});
                mShareDialog.setParams(null, null, item, "", ((WebDetailActivity) mContext).getmChlid());
                mShareDialog.showShareList(mContext, 101, null);
            }
        });
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    @Override
    public void setTitle(String title) {
        if (title != null) {
            ((WebDetailActivity) mContext).changeWebBrowserTitle(title);
        }
    }

    /**
     * 设置是否允许点击大图 （传1时允许，其他不允许）
     **/
    @JavascriptInterface
    @Override
    public void enableShowBigImg(int enableShowBigImg) {
        // Only exactly 1 enables big images; 0, 2 or any other value disables them.
        if (1 == enableShowBigImg) {
            ((WebDetailActivity) mContext).setEnableShowBigImg(true);
        } else {
            ((WebDetailActivity) mContext).setEnableShowBigImg(false);
        }
    }

    @JavascriptInterface
    @Override
    public void setBottomBarVisibility(boolean visible) {
        if (null != mFullScreenControl) {
            mFullScreenControl.setBottomBarVisibility(visible);
        }
    }

    /**
     * Opens the base class preview only while the activity allows big images; the three-argument
     * form below does not check this flag.
     */
    @Override
    public void zoomImageSrc(String imgSrcs) {
        if (((WebDetailActivity) mContext).isEnableShowBigImg()) {
            super.zoomImageSrc(imgSrcs);
        }
    }

    /**
     * 打开图片预览页。
     *
     * @param clickPicSrcPos 点击的图片i在列表中位置
     * @param clickGifSrc    点击的图片链接
     * @param imageData      包含imgUrls和imgTypes的JSON数据
     */
    @JavascriptInterface
    @Override
    public void zoomImageSrc(String clickGifSrc, String clickPicSrcPos, String imageData) {
        // Clicks on the built-in placeholder image open nothing.
        if (clickGifSrc.equals("file:///android_asset/default_img.png")) {
            return;
        }

        Intent intent = new Intent();
        // If the preview activity is already in the task, CLEAR_TOP brings it forward by closing
        // the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(mContext, GalleryPhotoUtil.getDetailPreViewClass());

        try {
            JSONObject imgInfoObject = new JSONObject(imageData);
            JSONArray imgSrcs = imgInfoObject.getJSONArray("imgUrls");
            JSONArray imgTypes = imgInfoObject.getJSONArray("imgTypes");
            ArrayList<String> imgSrcList2 = new ArrayList<>();
            ArrayList<String> gifSrcList = new ArrayList<>();
            // Builds parallel lists. Every URL goes into the main list, and the gif list gets the
            // URL only where the matching type is 1, otherwise an empty string. For imgUrls [a, b]
            // and imgTypes [0, 1], the gif list is ["", b]. A types array shorter than the URL
            // array throws, the exception is caught below, and nothing opens.
            for (int i = 0; i < imgSrcs.length(); i++) {
                imgSrcList2.add(imgSrcs.getString(i));
                if (imgTypes == null || !"1".equals(imgTypes.getString(i))) {
                    gifSrcList.add("");
                } else {
                    gifSrcList.add(imgSrcs.getString(i));
                }
            }

            if (imgSrcList2.size() < 1) { // 如果图集里图片个数<1个
                return;
            }

            ArrayList<ImgTxtLiveImage> imgList = new ArrayList<>();
            for (int i = 0; i < imgSrcList2.size(); i++) {
                imgList.add(new ImgTxtLiveImage("", imgSrcList2.get(i), "", "", ""));
            }

            intent.putExtra("com.tencent.news.view_image", imgList);
            // The same URL list serves as both the compressed and the original image list.
            intent.putStringArrayListExtra("com.tencent.news.view_compress_image", imgSrcList2);
            intent.putStringArrayListExtra("com.tencent.news.view_orig_image", imgSrcList2);
            intent.putStringArrayListExtra("com.tencent.news.view_gif_image", gifSrcList);
            intent.putExtra("com.tencent.news.detail", (Parcelable) ((WebDetailActivity) mContext).getmItem());
            intent.putExtra("com.tencent_news_detail_chlid", ((WebDetailActivity) mContext).getmChlid());
            // The clicked position arrives as text; a value that is not a number throws here, and
            // the preview does not start.
            intent.putExtra("com.tencent.news.view_image_index", Integer.parseInt(clickPicSrcPos));
            mContext.startActivityForResult(intent, 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
