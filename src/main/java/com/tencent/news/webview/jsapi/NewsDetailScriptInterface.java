/*
 * Bridges a news detail page's JavaScript to native code: each @JavascriptInterface method is a
 * call the page makes, and native answers go back through mWebView.loadUrl("javascript:...") calls
 * such as setKeyword, hideVideoCover, updateGifPosition and commentController functions. WebView
 * runs bridge methods on its own background thread, so view work is posted to the UI thread
 * (Application, the activity or mHandler) and image preparation runs on TaskDispatcher's network
 * pool. Floating video and GIF overlays share state here: the rectangle fields, currVid,
 * mWebViewHeight, mGifPlayerMap and mFloatGifContainer, kept in place by size-change callbacks and
 * onScrollChanged. The two listener setters must run before the page calls methods that use them,
 * and destory releases the overlays.
 */
package com.tencent.news.webview.jsapi;

import app.base.news.prefs.RssMediaSp;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.news.R;
import com.tencent.news.model.pojo.FingerSearchWordResult;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.PushNewsDetailBaseActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.ActionBar;
import com.tencent.news.ui.view.FloatGifPlayerView;
import com.tencent.news.ui.view.GalleryPhotoPositon;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.FloatGifPlayerManager;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.selection.MyAbsoluteLayout;
import com.tencent.news.webview.utils.FingerSearchHelper;
import com.tencent.news.webview.utils.IFloatGifInterface;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.renews.network.base.command.HttpCode;

import app.prefs.CommentUpDownStore;
import app.prefs.GameDownloadSp;
import app.prefs.WeixinSp;
import app.prefs.DataSp;
import app.article.meta.RemoteConfigHelper;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import screen.adapt.DensityAdaptUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import app.news.request.NewsRequestFactory;
import comment.detail.RelatedItemParams;
import app.detail.simple.callback.DetailCallbacks;
import answer.detail.webview.NewsContentBuilder;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import video.playback.tips.NetworkTipsController;
import app.report2.ItemReporter;
import app.report2.BossReport;
import app.report2.GameBossReporter;
import app.report2.NewsListBossHelper;
import app.valtalio.CommonParams;
import app.audio.player.DetailAudioManager;
import app.elravel.ElraVelUtil;
import app.autodownload.AppDownloader;
import app.download.install.ApkFileUtils;
import app.log.upload.UploadLog;
import app.device.DeviceUtils2;
import app.gallery.GalleryPhotoUtil;
import app.image.manager.ImageManager;
import app.cache.CacheFileUtil;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;
import app.net.request.PostRequest;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailScriptInterface extends H5JsApiScriptInterface implements HttpCallback, NetworkTipsController.PlayStarter {
    /**
     * Page-level actions such as pause/play, login, payment, download and stopAudio are forwarded
     * to this listener; each forwarding method skips the call when it is still null.
     */
    public DetailCallbacks.DetailViewListener mWebPageScriptCallback;
    public AbsNewsActivity mContext;
    public MyAbsoluteLayout mFloatGifContainer;
    public NewsWebView.SizeChanged mFloatGifSizeChangedCallback;
    /**
     * Keyed by the GIF url the page sends; an entry means its player view is currently inside
     * mFloatGifContainer. The delayed background task and the updateGifPosition url list both read
     * this map, so removing an entry also stops those from touching the view.
     */
    public Map<String, View> mGifPlayerMap = new HashMap<>();
    /**
     * Dereferenced without a null check by getTitleBarHeight, the answer-count methods, the two
     * pass...ToNative methods and showCommentBar, so setToolScriptCallback has to run before the
     * page can call any of them.
     */
    public DetailCallbacks.TitleBarListener mToolBarScriptCallback;
    public NewsWebView mWebView;
    /**
     * Web content height captured when a floating video or GIF is first shown; while it is 0 the
     * size-change callbacks and updateVideoPosition do nothing.
     */
    public int mWebViewHeight;
    public static final int NAV_HEIGHT = DeviceConfig.dpToPx(54);
    /**
     * Backgrounds for floating GIF views: the day or night colour is applied two seconds after a
     * view is created, and the transparent one just before a view is recycled.
     */
    public static final int GIF_DEFAULT_BG = Color.parseColor("#f9f9f9");
    public static final int GIF_NIGHT_BG = Color.parseColor("#1E2024");
    public static final int GIF_TRANS_BG = Color.parseColor("#00000000");
    public String currVType;
    /**
     * Video id that native code passes back to the page in hideVideoCover and updateVidePosition
     * calls; doShowFloatVideoPlay sets it and updateCurrentVide replaces it with any non-empty
     * value.
     */
    public String currVid;
    public String currVUrl;
    public String TAG = "NewsDetailScriptInterface";
    public final int screenHeight = DeviceConfig.getDisplayHeight();
    public Boolean oldNeedShow = null;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public int mCurrentScrollY;
    /**
     * Floating video rectangle in pixels, converted from the dp values in the page's
     * showFloatVideoPlay JSON and handed to updateVideoPositionAndSize.
     */
    public float innerX;
    public float innerY;
    public float innerW;
    public float innerH;
    public final Rect frame = new Rect();
    public NewsWebView.SizeChanged mFloatVideoSizeChangedCallback;
    /**
     * Created lazily by the first doShowFloatGifPlayer call; it supplies player views and takes
     * them back through recycle.
     */
    public IFloatGifInterface mFloatGifManager;
    public Dialog mNetStatusDialog;
    /**
     * Set when native code asks the page for a fresh video rectangle after a height change, and
     * cleared as soon as the page answers through updateVideoPosition.
     */
    public boolean isWaitVideoCallBack;
    public RelatedItemParams mPageParams;
    // Forwards web view height changes to the floating video and gif overlays.
    public NewsWebView.SizeChanged onWebViewSizeChangedCallback = new NewsWebView.SizeChanged() {
        @Override
        public void onHeightChanged() {
            if (NewsDetailScriptInterface.this.mFloatVideoSizeChangedCallback != null) {
                NewsDetailScriptInterface.this.mFloatVideoSizeChangedCallback.onHeightChanged();
            }
            if (NewsDetailScriptInterface.this.mFloatGifSizeChangedCallback != null) {
                NewsDetailScriptInterface.this.mFloatGifSizeChangedCallback.onHeightChanged();
            }
        }
    };
    /**
     * Time of the previous zoomImage call, used to tell a single tap from a quick second tap.
     */
    public long clickTime = 0;
    /**
     * One reusable runnable, so cancelling it always removes whichever zoom is still pending,
     * whatever image it was set up for.
     */
    public ZoomRunnable mZoomRunnable = new ZoomRunnable();
    /**
     * Album index of the video last opened in the floating player, as parsed from the page's
     * videoAlbumIndex (-1 when that value is not a number).
     */
    public int currentAlbumIndex = 0;
    /**
     * Receives the word-selection result started by getFingerSearchWord; any failure path sends an
     * empty keyword with index -1 so the page can clear its selection state.
     */
    public FingerSearchHelper.IFingureWordCallBack mCallback = new FingerSearchHelper.IFingureWordCallBack() {
        @Override
        public void onSuccess(FingerSearchWordResult result) {
            if (result != null) {
                try {
                    // The word and index are placed inside single quotes in the script; if
                    // building or loading it throws, the empty '-1' keyword is sent instead and a
                    // second failure is ignored.
                    NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:android.selection.setKeyword('" + result.getsWord() + "', '" + result.getiIndex() + "')");
                } catch (Exception e) {
                    try {
                        NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:android.selection.setKeyword('', '-1')");
                    } catch (Exception e2) {
                    }
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            try {
                NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:android.selection.setKeyword('', '-1')");
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * The activity must be an AbsNewsActivity and the view a NewsWebView, otherwise the casts
     * throw ClassCastException during construction.
     */
    public NewsDetailScriptInterface(Activity context, BaseWebView webView, RelatedItemParams pageParams) {
        super(context, webView);
        this.mContext = (AbsNewsActivity) context;
        this.mWebView = (NewsWebView) webView;
        this.mPageParams = pageParams;
    }

    @Override
    @JavascriptInterface
    public boolean getGestureQuit() {
        return false;
    }

    @Override
    @JavascriptInterface
    public void setGestureQuit(boolean gestureQuit) {
    }

    @JavascriptInterface
    public void addWeiboclick() {
        // The long-click flag is also raised and lowered around the comment popup in
        // showCommentBar.
        this.mContext.setIsLongClick(true);
    }

    @JavascriptInterface
    public void removeWeiboclick() {
        this.mContext.setIsLongClick(false);
    }

    public void setToolScriptCallback(DetailCallbacks.TitleBarListener scriptCallback) {
        this.mToolBarScriptCallback = scriptCallback;
    }

    @JavascriptInterface
    public String getTitleBarHeight() {
        return this.mToolBarScriptCallback.getTitleBarHeight();
    }

    @JavascriptInterface
    public void zoomImage(String src, String index, String originRect, String targetRect) {
        // A second tap within 200 ms cancels the pending zoom.
        if (System.currentTimeMillis() - this.clickTime > 200) {
            this.mZoomRunnable.setParams(src, index, originRect, targetRect);
            Application.getInstance().cancelRunnableOnUIThread(this.mZoomRunnable);
            Application.getInstance().runOnUIThreadDelay(this.mZoomRunnable, 200L);
        } else {
            Application.getInstance().cancelRunnableOnUIThread(this.mZoomRunnable);
        }
        this.clickTime = System.currentTimeMillis();
    }

    public void setWebPageScriptCallback(DetailCallbacks.DetailViewListener scriptCallback) {
        this.mWebPageScriptCallback = scriptCallback;
    }

    /**
     * Carries the last image arguments from zoomImage to doZoomImage on the UI thread; setParams
     * overwrites them, so only the newest tap's image is shown.
     */
    public class ZoomRunnable implements Runnable {
        public String imageSrc;
        public String imageIndex;
        public String originRectJson;
        public String targetRectJson;

        public ZoomRunnable() {
        }

        public void setParams(String imageSrc, String imageIndex, String originRectJson, String targetRectJson) {
            this.imageSrc = imageSrc;
            this.imageIndex = imageIndex;
            this.originRectJson = originRectJson;
            this.targetRectJson = targetRectJson;
        }

        @Override
        public void run() {
            NewsDetailScriptInterface.this.doZoomImage(this.imageSrc, this.imageIndex, this.originRectJson, this.targetRectJson);
        }
    }

    @Override
    @JavascriptInterface
    public void zoomImageSrc(String src) {
        if (!src.equals("file:///android_asset/default_img.png")) {
            ArrayList<String> imgs = new ArrayList<>(1);
            imgs.add(src);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this.mContext, GalleryPhotoUtil.getDetailPreViewClass());
            ArrayList<ImgTxtLiveImage> imgsList = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                imgsList.add(new ImgTxtLiveImage("", imgs.get(i), "", "", ""));
            }
            intent.putExtra("com.tencent.news.view_image", imgsList);
            intent.putStringArrayListExtra("com.tencent.news.view_compress_image", imgs);
            intent.putStringArrayListExtra("com.tencent.news.view_orig_image", imgs);
            intent.putStringArrayListExtra("com.tencent.news.view_gif_image", null);
            intent.putExtra("com.tencent.news.detail", (Parcelable) this.mPageParams.getItem());
            intent.putExtra("com.tencent_news_detail_chlid", this.mPageParams.getSessionId());
            intent.putExtra("com.tencent.news.view_image_index", "1");
            this.mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void zoomImageSrcForComment(String smallsrc, String bigsrc) {
        if (!smallsrc.equals("file:///android_asset/default_img.png")) {
            ArrayList<ImgTxtLiveImage> imgs = new ArrayList<>();
            imgs.add(new ImgTxtLiveImage("", bigsrc, smallsrc, "", "", ""));
            if (imgs.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(this.mContext, GalleryPhotoUtil.getLivePreViewCommentClass());
                intent.putExtra("com.tencent.news.view_image", imgs);
                intent.putExtra("com.tencent.news.view_image_index", 0);
                this.mContext.startActivity(intent);
            }
        }
    }

    /**
     * Opens the full gallery with every page image and an entry rectangle to animate from. It
     * needs the web view to be attached to a parent, and the placeholder image is skipped.
     */
    private void doZoomImage(String src, String index, String originRect, String targetRect) {
        if (this.mWebView != null && this.mWebView.getParent() != null && !src.equals("file:///android_asset/default_img.png")) {
            GalleryPhotoPositon position;
            int i = 0;
            try {
                JSONObject detailJSON = new JSONObject(originRect);
                // dp values from the page become scaled pixels, and scrolling is subtracted so y
                // is relative to the visible area. Example: target y 500 dp, about 1500 px at 3x,
                // with scrollY 1000 and a parent translation of 90 gives final_y 590. The height
                // is the smaller of the two rectangles.
                float origin_x = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("x")).floatValue());
                float origin_y = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("y")).floatValue()) - this.mWebView.getScrollY();
                float trans_y = ((View) this.mWebView.getParent()).getTranslationY();
                float origin_width = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("w")).floatValue());
                float origin_height = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("h")).floatValue());
                detailJSON = new JSONObject(targetRect);
                float final_x = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("x")).floatValue());
                float final_y = (DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("y")).floatValue()) - this.mWebView.getScrollY()) + trans_y;
                float final_width = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("w")).floatValue());
                float final_height = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("h")).floatValue());
                float final_margin_top = DeviceConfig.dpToPxScaled(Float.valueOf(detailJSON.getString("marginTop")).floatValue());
                position = new GalleryPhotoPositon();
                position.posX = (int) final_x;
                position.posY = (int) final_y;
                position.width = (int) final_width;
                position.height = (int) Math.min(origin_height, final_height);
                position.marginTop = (int) final_margin_top;
            } catch (JSONException e1) {
                e1.printStackTrace();
                position = null;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this.mContext, GalleryPhotoUtil.getDetailPreViewClass());
            if (position != null) {
                intent.putExtra("com.tencent.news.position_image", position);
            }
            ArrayList<ImgTxtLiveImage> imgsList = new ArrayList<>();
            // Pairs each image url with the alt at the same position; when the alt list is null or
            // shorter, the remaining images get an empty alt.
            while (true) {
                int urlIndex = i;
                if (urlIndex < this.mDataProvider.getImageUrls().size()) {
                    String alt = "";
                    if (this.mDataProvider.getImageAlts() != null && urlIndex < this.mDataProvider.getImageAlts().size()) {
                        alt = (String) this.mDataProvider.getImageAlts().get(urlIndex);
                    }
                    String imgAlt = alt;
                    imgsList.add(new ImgTxtLiveImage("", (String) this.mDataProvider.getImageUrls().get(urlIndex), imgAlt, "", ""));
                    i = urlIndex + 1;
                } else {
                    intent.putExtra("com.tencent.news.view_image", imgsList);
                    intent.putStringArrayListExtra("com.tencent.news.view_compress_image", this.mDataProvider.getCompressImages());
                    intent.putStringArrayListExtra("com.tencent.news.view_orig_image", this.mDataProvider.getOrigImages());
                    intent.putIntegerArrayListExtra("com.tencent.news.view_orig_image_size", this.mDataProvider.getOrigImageSizes());
                    intent.putStringArrayListExtra("com.tencent.news.view_gif_image", this.mDataProvider.getGifImages());
                    intent.putExtra("com.tencent.news.detail", (Parcelable) this.mPageParams.getItem());
                    intent.putExtra("com.tencent_news_detail_chlid", this.mPageParams.getSessionId());
                    // The page's index string must be numeric; a non-number throws
                    // NumberFormatException here, before the activity starts.
                    intent.putExtra("com.tencent.news.view_image_index", Integer.parseInt(index));
                    this.mContext.startActivityForResult(intent, 1024);
                    NewsListBossHelper.reportWithExtras("detailPhotoClick", this.mPageParams.getSessionId(), this.mPageParams.getItem(), null);
                    return;
                }
            }
        }
    }

    @JavascriptInterface
    public void gifNeedsPrepare(String dataid) {
        // Asks only for the GIF at this data id, with no fallback source or alt.
        gifNeedsPrepare(dataid, "", "");
    }

    @JavascriptInterface
    public void gifNeedsPrepare(final String dataid, final String imgsrc, final String imgalt) {
        TaskDispatcher.runOnNetworkPool(new NamedTask("NewsDetailScriptInterface#gifNeedsPrepare") {
            @Override
            public void run() {
                String referUrl = "";
                // The refer url is read from the image scheme query parameter of the page's src,
                // and stays empty when that parameter is missing.
                if (!TextUtils.isEmpty(imgsrc) && !TextUtils.isEmpty(Uri.parse(imgsrc).getQueryParameter(NewsWebView.GET_IMAGE_SCHEME))) {
                    referUrl = Uri.parse(imgsrc).getQueryParameter(NewsWebView.GET_IMAGE_SCHEME);
                }
                try {
                    String index = "-5";
                    int posi = Integer.parseInt(dataid);
                    String src = "";
                    if (posi >= 0 && NewsDetailScriptInterface.this.mDataProvider.getGifImages() != null && posi < NewsDetailScriptInterface.this.mDataProvider.getGifImages().size()) {
                        src = (String) NewsDetailScriptInterface.this.mDataProvider.getGifImages().get(posi);
                    } else if (!"".equals(imgsrc)) {
                        src = imgsrc;
                        index = "-6";
                    }
                    ImageManager.ImageContainer imgContainer = NewsDetailScriptInterface.this.mPageGenerator.buildImageRequest(src, index, imgalt, referUrl);
                    if (imgContainer != null) {
                        // Kept under the same data id so cancelImageDownload can later stop this
                        // request.
                        NewsDetailScriptInterface.this.mDataProvider.getImageContainers().put(dataid, imgContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void iconNeedsPrepare(String iconUrl) {
        if (iconUrl != null) {
            "".equals(iconUrl);
        }
    }

    @JavascriptInterface
    public void HSAdvertNeedsPrepare(String iconUrl) {
    }

    @JavascriptInterface
    public void preloadGif(String dataid, String imgsrc, String imgalt) {
    }

    @JavascriptInterface
    public void imageNeedsPrepare(final String index, final String url) {
        TaskDispatcher.runOnNetworkPool(new NamedTask("NewsDetailScriptInterface#imageNeedsPrepare") {
            @Override
            public void run() {
                try {
                    String referUrl = "";
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getQueryParameter(NewsWebView.GET_IMAGE_SCHEME))) {
                        referUrl = Uri.parse(url).getQueryParameter(NewsWebView.GET_IMAGE_SCHEME);
                    }
                    // Example: index "-2" sends url as is; index "3" with the original cached
                    // sends original 3 even off Wi-Fi.
                    if (Integer.parseInt(index) < 0) {
                        NewsDetailScriptInterface.this.mPageGenerator.buildImageRequest(url, index, null, referUrl);
                    } else if (NewsDetailScriptInterface.this.origUrlIsExit(index, url).booleanValue()) {
                        String src = (String) NewsDetailScriptInterface.this.mDataProvider.getOrigImages().get(Integer.parseInt(index));
                        NewsDetailScriptInterface.this.mPageGenerator.buildImageRequest(src, index, null, referUrl);
                    } else if (NetStatusUtils.isWifi() && NewsDetailScriptInterface.this.mDataProvider.getOrigImages() != null && NewsDetailScriptInterface.this.mDataProvider.getOrigImages().size() > 0 && Integer.parseInt(index) <= NewsDetailScriptInterface.this.mDataProvider.getOrigImages().size() && (Integer.parseInt(index) > NewsDetailScriptInterface.this.mDataProvider.getGifImages().size() || NewsDetailScriptInterface.this.mDataProvider.getGifImages().get(Integer.parseInt(index)) == null || "".equals(NewsDetailScriptInterface.this.mDataProvider.getGifImages().get(Integer.parseInt(index))))) {
                        String origSrc = (String) NewsDetailScriptInterface.this.mDataProvider.getOrigImages().get(Integer.parseInt(index));
                        NewsDetailScriptInterface.this.mPageGenerator.buildImageRequest(origSrc, index, null, referUrl);
                    } else if (NewsDetailScriptInterface.this.mDataProvider.getCompressImages() != null && NewsDetailScriptInterface.this.mDataProvider.getCompressImages().size() > 0) {
                        String compressSrc = (String) NewsDetailScriptInterface.this.mDataProvider.getCompressImages().get(Integer.parseInt(index));
                        NewsDetailScriptInterface.this.mPageGenerator.buildImageRequest(compressSrc, index, null, referUrl);
                    } else if (NewsDetailScriptInterface.this.mDataProvider.getImageUrls() != null && NewsDetailScriptInterface.this.mDataProvider.getImageUrls().size() > 0) {
                        String urlSrc = (String) NewsDetailScriptInterface.this.mDataProvider.getImageUrls().get(Integer.parseInt(index));
                        NewsDetailScriptInterface.this.mPageGenerator.buildImageRequest(urlSrc, index, null, referUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void cancelImageDownload(final String index) {
        // Looks up the container stored by gifNeedsPrepare under this key; an unknown key does
        // nothing.
        ImageManager.ImageContainer imgContainer = (ImageManager.ImageContainer) this.mDataProvider.getImageContainers().get(index);
        if (imgContainer != null) {
            imgContainer.cancel();
        }
    }

    @JavascriptInterface
    public void resetWebviewScroll() {
        // Moves the web view down by one pixel on the UI thread, and ignores any exception that
        // throws.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (NewsDetailScriptInterface.this.mWebView != null) {
                    try {
                        NewsDetailScriptInterface.this.mWebView.scrollTo(NewsDetailScriptInterface.this.mWebView.getScrollX(), NewsDetailScriptInterface.this.mWebView.getScrollY() + 1);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Detaches the selection callback only if the helper singleton exists, so the helper is not
     * created here, then tears down the floating GIFs.
     */
    public void destory() {
        if (FingerSearchHelper.isInit()) {
            FingerSearchHelper.getInstance().setmCallback(null);
        }
        destroyFloatGif();
    }

    private void destroyFloatGif() {
        // Clearing the map first makes any pending delayed background task skip its view.
        this.mGifPlayerMap.clear();
        if (this.mFloatGifContainer != null) {
            this.mFloatGifContainer.removeAllViews();
        }
        if (this.mFloatGifManager != null) {
            this.mFloatGifManager.destroy();
        }
    }

    @JavascriptInterface
    public void setFollowVideo(String arg) {
        // These three string entry points parse the index with Integer.parseInt, so a non-numeric
        // argument throws before reaching the int overloads.
        setFollowVideoInfo(Integer.parseInt(arg));
    }

    @JavascriptInterface
    public void cancelFollowVideo(String arg) {
        cancelFollowVideo(Integer.parseInt(arg));
    }

    @JavascriptInterface
    public void sendFollowVideoExposure(String arg) {
        sendFollowVideoExposure(Integer.parseInt(arg));
    }

    @JavascriptInterface
    public void gotoH5(String path, String type, String chlid) {
        WebBrowserIntent intent = new WebBrowserIntent.Builder(this.mContext).url(path).shareSupported(false).titleBarTitle("").schemeFrom("").isBackToMain(false).build();
        this.mContext.startActivity(intent);
        if ("detail_video_copyright".equals(type)) {
            CpInfo wordCupCpInfo = new CpInfo();
            wordCupCpInfo.chlid = chlid;
            wordCupCpInfo.h5Url = path;
            BossReport.reportCpClick("boss_word_cup_om_click", wordCupCpInfo, "normal_detail");
        }
    }

    @JavascriptInterface
    public void gotoCp(String chlid, String type) {
        ElraVelUtil.jumpToCp(this.mContext, chlid);
    }

    @JavascriptInterface
    public void openKuaibaoApp(String index) {
        int appIndex = Integer.parseInt(index);
        OpenApp oapp = this.mPageGenerator.getOpenApp(appIndex);
        if (oapp != null && oapp.isAvailable() && oapp.getAndroid().isAvailable() && "com.tencent.reading".equals(oapp.getAndroid().getPackName()) && "1".equals(DeviceConfig.getReadingInstalledFlag())) {
            String openUrl = null;
            if (oapp.getAndroid().articleOpenUrl == null) {
                openUrl = "";
            } else {
                openUrl = oapp.getAndroid().articleOpenUrl[0];
            }
            if (openUrl != null && openUrl.length() > 0) {
                Uri uri = Uri.parse(openUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.mContext.startActivity(intent);
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.put("type", "image");
                CommonParams.reportEventForced(Application.getInstance(), "boss_qnreading_click", propertiesSafeWrapper);
            }
        }
    }

    @JavascriptInterface
    public void cancelVideo(String traceId) {
        this.mContext.videoTraceId = traceId;
        this.mContext.videoTraceType = "0";
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            this.mContext.cancelVideoHandler(traceId);
        } else {
            LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new H5JsApiScriptInterface.MyLoginSubscriber()).setContext(this.mContext).setMode(194));
        }
    }

    @JavascriptInterface
    public void applyVideo(String traceId) {
        this.mContext.videoTraceId = traceId;
        this.mContext.videoTraceType = "1";
    }

    public void setFollowVideoInfo(int index) {
        // The stored index is read back by unFollowVideoInfo to find which open-app entry to act
        // on.
        this.mContext.followopenAppNum = index;
    }

    /**
     * Reports that a follow button was shown, using the open-app entry's vid and button text and
     * the activity's item; nothing is reported without a page generator or entry.
     */
    public void sendFollowVideoExposure(int index) {
        if (this.mPageGenerator != null) {
            OpenApp oapp = this.mPageGenerator.getOpenApp(index);
            if (oapp != null) {
                String vid = oapp.getVid();
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.setProperty("vid", vid);
                propertiesSafeWrapper.setProperty("newsId", this.mContext.mItem.getId());
                propertiesSafeWrapper.setProperty("newsId", this.mContext.mItem.getId());
                propertiesSafeWrapper.setProperty("channel", this.mContext.mItem.getChlname());
                propertiesSafeWrapper.setProperty("buttonName", oapp.getSubBtnText());
                propertiesSafeWrapper.setProperty("devid", DeviceUtils2.getImei());
                CommonParams.reportEventForced(Application.getInstance(), "boss_video_extendBtnExposure", propertiesSafeWrapper);
            }
        }
    }

    public void cancelFollowVideo(int index) {
        // The index is stored first so the login subscriber can still finish the unfollow after
        // the user signs in.
        this.mContext.followopenAppNum = index;
        if (UserInfoManager.isLoginValidForType(3)) {
            unFollowVideoInfo();
        } else {
            LoginDispatcher.launchLoginWithType(17, new H5JsApiScriptInterface.MyLoginSubscriber());
        }
    }

    private void unFollowVideoInfo() {
        // On the UI thread it tells the page, sends the unfollow request, resets followopenAppNum
        // to -1, shows a toast, writes "0" under the vid plus user id key and reports the click;
        // nothing happens if the stored index no longer matches an entry.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                OpenApp oapp;
                if (NewsDetailScriptInterface.this.mPageGenerator != null && (oapp = NewsDetailScriptInterface.this.mPageGenerator.getOpenApp(NewsDetailScriptInterface.this.mContext.followopenAppNum)) != null) {
                    if (NewsDetailScriptInterface.this.mWebView != null) {
                        NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:unFollowedVideo('" + oapp.getVid() + "')");
                    }
                    String cuid = DeviceConfig.getDeviceUuid((Context) NewsDetailScriptInterface.this.mContext);
                    TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildUnFollowVideoRequest(oapp.getVid(), NewsDetailScriptInterface.this.mContext.mItem, oapp.getVidType(), cuid), NewsDetailScriptInterface.this.mContext);
                    NewsDetailScriptInterface.this.mContext.followopenAppNum = -1;
                    TipsToast2.getInstance().showLegacyTips(oapp.getUnSubBtnText() + "成功！");
                    String vid = oapp.getVid();
                    String qqUserId = UserInfoManager.getUserInfo().getQQUserId();
                    DataSp.putData(vid + qqUserId, "0");
                    PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                    propertiesSafeWrapper.setProperty("qq", qqUserId);
                    propertiesSafeWrapper.setProperty("vid", vid);
                    propertiesSafeWrapper.setProperty("devid", DeviceUtils2.getImei());
                    CommonParams.reportEventForced(Application.getInstance(), "boss_appPromotion_disfollowClicked", propertiesSafeWrapper);
                }
            }
        });
    }

    @JavascriptInterface
    public void openVideoApp(String index) {
        int appIndex = Integer.parseInt(index);
        OpenApp oapp = this.mPageGenerator.getOpenApp(appIndex);
        if (oapp != null && oapp.isAvailable() && oapp.getAndroid().isAvailable()) {
            String h5Url = oapp.getAndroid().getH5Url();
            String dlUrl = oapp.getAndroid().getDlUrl();
            String openUrl = "";
            if (oapp.getAndroid().getOpenUrl().length > 0) {
                openUrl = oapp.getAndroid().getOpenUrl()[0];
            }
            String packName = oapp.getAndroid().getPackName();
            String appName = oapp.getAndroid().getAppName();
            String miniVer = oapp.getAndroid().getMiniVer();
            // All-empty app fields, or the fallback package with no app name, are replaced by the
            // fallback package, display name and minimum version.
            if ("".equals(packName) && "".equals(appName) && "".equals(miniVer)) {
                packName = "com.tencent.qqlive";
                appName = "腾讯视频";
                miniVer = "2.8.0.5678";
            }
            if ("com.tencent.qqlive".equals(packName) && "".equals(appName)) {
                packName = "com.tencent.qqlive";
                appName = "腾讯视频";
                miniVer = "2.8.0.5678";
            }
            // An empty package name after the defaults leaves the method without opening,
            // downloading or reporting.
            if (!"".equals(packName)) {
                if (appName == null) {
                    appName = "";
                }
                if (miniVer == null) {
                    miniVer = "";
                }
                // Button labels fall back to the built-in open and download texts when the entry
                // has none.
                String subBtnText = "";
                if (oapp.getOpenBtnText() != null && oapp.getOpenBtnText().length() > 0) {
                    subBtnText = oapp.getOpenBtnText();
                } else {
                    subBtnText = "打开";
                }
                String unsubBtnText = "";
                if (oapp.getDlBtnText() != null && oapp.getDlBtnText().length() > 0) {
                    unsubBtnText = oapp.getDlBtnText();
                } else {
                    unsubBtnText = "下载";
                }
                String miniVerCur = null;
                int versionCode = 0;
                // 771 when the package is installed, 769 otherwise.
                int installState = 769;
                try {
                    PackageInfo pi = Application.getInstance().getPackageManager().getPackageInfo(packName, 0);
                    if (pi != null) {
                        miniVerCur = pi.versionName;
                        versionCode = pi.versionCode;
                        installState = 771;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                PropertiesSafeWrapper params = new PropertiesSafeWrapper();
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.setProperty("packageName", packName);
                propertiesSafeWrapper.setProperty("appName", appName);
                switch (installState) {
                    case 771:
                    default:
                        // For the fallback package with no minimum version, the deep link is used
                        // only when versionCode is above 5612. Otherwise a versionCode below 29
                        // launches the package and any other sends the custom home action; every
                        // failed start falls back to launching the package.
                        if ("com.tencent.qqlive".equals(packName) && "".equals(miniVer)) {
                            boolean openUrlSuccess = false;
                            if (openUrl != null && openUrl.length() > 0 && versionCode > 5612) {
                                openUrlSuccess = true;
                                Uri uri = Uri.parse(openUrl);
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    this.mContext.startActivity(intent);
                                } catch (Exception e) {
                                    ApkFileUtils.launchPackage(packName);
                                }
                            }
                            if (!openUrlSuccess) {
                                if (versionCode < 29) {
                                    ApkFileUtils.launchPackage(packName);
                                } else {
                                    Intent homeIntent = new Intent();
                                    homeIntent.setAction("android.intent.action.qqlive.open.home");
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        this.mContext.startActivity(homeIntent);
                                    } catch (Exception e) {
                                        ApkFileUtils.launchPackage(packName);
                                    }
                                }
                            }
                            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_qqlive_click_open");
                        } else {
                            // Other apps use the deep link only when the installed versionName is
                            // not older than miniVer, per StringUtils.compareVersion; otherwise,
                            // or when starting the link throws, the package is launched.
                            if (openUrl != null && openUrl.length() > 0 && StringUtils.compareVersion(miniVerCur, miniVer) >= 0) {
                                Uri openUri = Uri.parse(openUrl);
                                Intent openIntent = new Intent("android.intent.action.VIEW", openUri);
                                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    this.mContext.startActivity(openIntent);
                                } catch (Exception e) {
                                    ApkFileUtils.launchPackage(packName);
                                }
                            } else {
                                ApkFileUtils.launchPackage(packName);
                            }
                            if ("com.tencent.reading".equals(packName)) {
                                PropertiesSafeWrapper readingProps = new PropertiesSafeWrapper();
                                readingProps.put("type", "open");
                                CommonParams.reportEventForced(Application.getInstance(), "boss_qnreading_click", readingProps);
                            }
                        }
                        propertiesSafeWrapper.setProperty("clickType", "open");
                        params.setProperty("app_click_txt", subBtnText);
                        break;
                    case 769:
                    case 773:
                        // Apps on the remote browser download list are fetched through the browser.
                        boolean downloadInBrowser = false;
                        // The browser download list is checked only when the remote config exists
                        // and there is no h5Url; it is matched against the entry's appid, not the
                        // package name.
                        if (RemoteConfigHelper.getInstance().getConfig() != null && StringUtils.isEmpty(h5Url)) {
                            List<String> packageNames = RemoteConfigHelper.getInstance().getConfig().getWebBrowserDownloadList();
                            String cur_packname = oapp.getAppid();
                            Iterator<String> it = packageNames.iterator();
                            while (it.hasNext()) {
                                if (cur_packname.equals(it.next())) {
                                    downloadInBrowser = true;
                                    break;
                                }
                            }
                        }
                        if (downloadInBrowser) {
                            if (dlUrl != null && dlUrl.length() > 0) {
                                Uri downloadUri = Uri.parse(dlUrl);
                                Intent downloadIntent = new Intent("android.intent.action.VIEW", downloadUri);
                                this.mContext.startActivity(downloadIntent);
                            }
                        } else {
                            // Download extras, with the appid, news id and session id, are
                            // attached only when an h5Url exists; otherwise the downloader gets
                            // null.
                            AppDownloader.DownloadExtra extra = null;
                            if (!StringUtils.isEmpty(h5Url)) {
                                extra = new AppDownloader.DownloadExtra();
                                extra.setId(oapp.getAppid());
                                if (this.mContext != null) {
                                    if (this.mPageParams.getItem() != null) {
                                        extra.setNewsId(this.mPageParams.getItem().getId());
                                    }
                                    extra.setChannelId(this.mPageParams.getSessionId());
                                }
                            }
                            AppDownloader.getInstance().startDownload(dlUrl, packName, appName, miniVer, this.mContext, "AbsNewsActivity", extra);
                            String bgApkPath = ApkFileUtils.getBgApkPath(packName, dlUrl);
                            File bgApkFile = new File(bgApkPath);
                            // The started tip appears only on Wi-Fi and when no background APK
                            // file exists yet at the path built from the package and download url.
                            if (!bgApkFile.exists() && NetStatusUtils.isWifi()) {
                                TipsToast2.getInstance().showLegacyTips("已开始下载…");
                            }
                            GameDownloadSp.saveDownloadInfo(h5Url, packName, dlUrl);
                        }
                        // Besides the generic reports below, one extra report is sent, chosen by
                        // the first match: the fallback package, the reading package, or an h5Url
                        // the game reporter recognises.
                        if ("com.tencent.qqlive".equals(packName)) {
                            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_qqlive_click_download");
                        } else if ("com.tencent.reading".equals(packName)) {
                            PropertiesSafeWrapper downloadProps = new PropertiesSafeWrapper();
                            downloadProps.put("type", "download");
                            CommonParams.reportEventForced(Application.getInstance(), "boss_qnreading_click", downloadProps);
                        } else if (GameBossReporter.isIwanUrl(h5Url)) {
                            PropertiesSafeWrapper reportParams = new PropertiesSafeWrapper();
                            reportParams.setProperty("boss_game_app_download_package_name", packName);
                            reportParams.setProperty("boss_game_app_download_id", oapp.getAppid());
                            if (this.mContext != null) {
                                if (this.mPageParams.getItem() != null) {
                                    reportParams.setProperty("boss_game_app_download_news_id", this.mPageParams.getItem().getId());
                                }
                                reportParams.setProperty("boss_game_app_download_chlid", this.mPageParams.getSessionId());
                                CommonParams.reportEventForced(this.mContext, "boss_game_app_download_click", reportParams);
                            }
                        }
                        propertiesSafeWrapper.setProperty("clickType", "download");
                        params.setProperty("app_click_txt", unsubBtnText);
                        break;
                }
                // Two reports go out for every open or download: package, app name and click type
                // in one, and the button text shown in the other.
                CommonParams.reportEventForced(Application.getInstance(), "boss_generic_app_click", propertiesSafeWrapper);
                CommonParams.reportEventForced(Application.getInstance(), "boss_generic_app_click_txt", params);
            }
        }
    }

    @JavascriptInterface
    public void setWebViewContentHeight(final int height) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only nested-scroll detail activities take the height from the page; other
                // activities ignore it.
                if (NewsDetailScriptInterface.this.mContext != null && (NewsDetailScriptInterface.this.mContext instanceof PushNewsDetailBaseActivity)) {
                    NewsDetailScriptInterface.this.mWebView.setContentHeightEx(height);
                    UploadLog.logInfo("NestedHeaderScrollView", "setWebViewContentHeight:" + height);
                    ((PushNewsDetailBaseActivity) NewsDetailScriptInterface.this.mContext).adjustWebViewContentHeight();
                }
            }
        });
    }

    @JavascriptInterface
    public void playVideo(String videoKey, String currVType, String currVUrl, String currVid) {
        // Same as the five-argument version with an empty play type.
        playVideo(videoKey, currVType, currVUrl, "", currVid);
    }

    @JavascriptInterface
    public void playVideo(String videoKey, String currVType, String currVUrl, String playType, String currVid) {
        this.currVType = currVType;
        this.currVUrl = currVUrl;
        if ("qqMove".equals(playType)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_related_videos_click_play");
        }
        if (!NetStatusUtils.isConnected()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showGatedDefaultTips(NewsDetailScriptInterface.this.mContext.getString(R.string.string_http_data_nonet));
                }
            });
            return;
        }
        if (!NetStatusUtils.isWifi()) {
            NetworkTipsController.showNetworkDialog(this.mContext, this, videoKey);
        }
        if (this.mContext != null && this.mPageParams.getItem() != null && this.mPageParams.getSessionId() != null) {
            PostRequest noInfo = ItemReporter.noRequest(this.mPageParams.getItem(), this.mPageParams.getSessionId());
            if (noInfo != null) {
                TaskDispatcher.submitRequest(noInfo, null);
            }
        }
    }

    @JavascriptInterface
    public void showVideoImage(final String index) {
        // Requests the cover image with index "-1" when the generator has one for this index; the
        // video index is passed as the last buildImageRequest argument.
        TaskDispatcher.runOnNetworkPool(new NamedTask("NewsDetailScriptInterface#showVideoImage") {
            @Override
            public void run() {
                if (NewsDetailScriptInterface.this.mPageGenerator.getVideoImage(index) != null) {
                    NewsDetailScriptInterface.this.mPageGenerator.buildImageRequest(NewsDetailScriptInterface.this.mPageGenerator.getVideoImage(index), "-1", null, index);
                }
            }
        });
    }

    @JavascriptInterface
    public void showFloatVideoPlay(String detail) {
        if (this.mContext.isPlaying() || this.mContext.isPause()) {
            try {
                JSONObject jsonObject = new JSONObject(detail);
                jsonObject.getString("currVid");
                NewsContentBuilder.parseVideoIndex(jsonObject.getString("videoKey"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!NetStatusUtils.isConnected()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showGatedDefaultTips(NewsDetailScriptInterface.this.mContext.getString(R.string.string_http_data_nonet));
                }
            });
            return;
        }
        doShowFloatVideoPlay(detail);
        if (this.mContext != null && this.mPageParams.getItem() != null && this.mPageParams.getSessionId() != null) {
            PostRequest noInfo = ItemReporter.noRequest(this.mPageParams.getItem(), this.mPageParams.getSessionId());
            if (noInfo != null) {
                TaskDispatcher.submitRequest(noInfo, null);
            }
        }
    }

    /**
     * On the UI thread, parses the page's video JSON and opens the floating player over the
     * video's rectangle. A missing key throws JSONException and nothing is shown. If the activity
     * is already playing the same vid, nothing changes.
     */
    private void doShowFloatVideoPlay(final String detail) {
        if (this.mWebView != null) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (NewsDetailScriptInterface.this.mContext == null || NewsDetailScriptInterface.this.mWebView == null || NewsDetailScriptInterface.this.mPageGenerator == null) {
                            return;
                        }
                        VideoInfo videoInfo = new VideoInfo();
                        JSONObject jsonObject = new JSONObject(detail);
                        String videoKey = jsonObject.getString("videoKey");
                        String videoType = jsonObject.getString("currVType");
                        jsonObject.getString("currVUrl");
                        String vid = jsonObject.getString("currVid");
                        String currVImg = jsonObject.getString("currVImg");
                        String channelId = jsonObject.getString("currCid");
                        String videoUrl = NewsDetailScriptInterface.this.mPageGenerator.getPlayUrl();
                        String videoMode = NewsDetailScriptInterface.this.mPageGenerator.getPlayMode();
                        String videoAlbumIndex = jsonObject.getString("videoAlbumIndex");
                        int screenType = jsonObject.getInt("screenType");
                        String currentPlayId = NewsDetailScriptInterface.this.mContext.getPlayingVid();
                        if (currentPlayId == null || currentPlayId.length() <= 0 || !currentPlayId.equals(vid)) {
                            if (NewsDetailScriptInterface.this.mWebView != null) {
                                // When the cover url carries the image scheme parameter, the
                                // generator's cached url for it replaces the cover.
                                String imgSmartBox = Uri.parse(currVImg).getQueryParameter(NewsWebView.GET_IMAGE_SCHEME);
                                if (!TextUtils.isEmpty(imgSmartBox)) {
                                    String cacheImg = NewsDetailScriptInterface.this.mPageGenerator.getImageUrl(imgSmartBox);
                                    if (!TextUtils.isEmpty(cacheImg)) {
                                        currVImg = cacheImg;
                                    }
                                }
                            }
                            NewsDetailScriptInterface.this.stopAudio();
                            String mDetailTitle = NewsDetailScriptInterface.this.mPageParams.getItem().getTitle();
                            boolean isStatis = false;
                            // Statistics are turned on for every video type except "1".
                            if (!"1".equals(videoType)) {
                                isStatis = true;
                            }
                            NewsDetailScriptInterface.this.innerX = DeviceConfig.dpToPxFloat(Float.valueOf(jsonObject.getString("x")).floatValue());
                            NewsDetailScriptInterface.this.innerY = DeviceConfig.dpToPxFloat(Float.valueOf(jsonObject.getString("y")).floatValue());
                            NewsDetailScriptInterface.this.innerW = DeviceConfig.dpToPxFloat(Float.valueOf(jsonObject.getString("w")).floatValue());
                            NewsDetailScriptInterface.this.innerH = DeviceConfig.dpToPxFloat(Float.valueOf(jsonObject.getString("h")).floatValue());
                            float innerHeaderTranslationY = 0.0f;
                            if (NewsDetailScriptInterface.this.mContext instanceof PushNewsDetailBaseActivity) {
                                innerHeaderTranslationY = ((PushNewsDetailBaseActivity) NewsDetailScriptInterface.this.mContext).getNestedScrollWebTranslationY();
                            }
                            NewsDetailScriptInterface.this.mWebViewHeight = NewsDetailScriptInterface.this.mWebView.getContentHeight();
                            NewsDetailScriptInterface.this.currVid = vid;
                            videoInfo.setVid(vid);
                            videoInfo.setPlayUrl(videoUrl);
                            videoInfo.setPlayMode(videoMode);
                            videoInfo.setExt_broadcast(NewsDetailScriptInterface.this.mPageGenerator.getBroadCastList(videoKey));
                            videoInfo.img = currVImg;
                            videoInfo.screenType = screenType;
                            videoInfo.videoAlbumIndex = NewsContentBuilder.parseVideoIndex(videoKey);
                            // The page's videoAlbumIndex replaces the value parsed from videoKey;
                            // a non-number leaves -1, which is also copied to currentAlbumIndex.
                            int albumIndex = -1;
                            try {
                                albumIndex = Integer.parseInt(videoAlbumIndex);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoInfo.videoAlbumIndex = albumIndex;
                            NewsDetailScriptInterface.this.currentAlbumIndex = videoInfo.videoAlbumIndex;
                            NewsDetailScriptInterface.this.mContext.showFloatVideo(videoInfo, channelId, isStatis, mDetailTitle, 0L);
                            NewsDetailScriptInterface.this.mContext.updateVideoPositionAndSize(NewsDetailScriptInterface.this.innerX, NewsDetailScriptInterface.this.innerY, NewsDetailScriptInterface.this.innerW, NewsDetailScriptInterface.this.innerH, innerHeaderTranslationY);
                            // After each web view height change, while a video is showing, the
                            // page is asked for the video's new rectangle, which comes back
                            // through updateVideoPosition.
                            NewsDetailScriptInterface.this.mFloatVideoSizeChangedCallback = new NewsWebView.SizeChanged() {
                                @Override
                                public void onHeightChanged() {
                                    if (NewsDetailScriptInterface.this.mWebView != null && NewsDetailScriptInterface.this.mWebViewHeight != 0 && NewsDetailScriptInterface.this.mContext.hasVideoShowing()) {
                                        NewsDetailScriptInterface.this.isWaitVideoCallBack = true;
                                        NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:updateVidePosition('" + NewsDetailScriptInterface.this.currVid + "')");
                                    }
                                }
                            };
                            // The shared listener fans out to both the video and GIF callbacks, so
                            // either overlay can be active at the same time.
                            NewsDetailScriptInterface.this.mWebView.addOnSizeChangedListener(NewsDetailScriptInterface.this.onWebViewSizeChangedCallback);
                            NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:hideVideoCover('" + NewsDetailScriptInterface.this.currVid + "')");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds the page context JSON; for example a header page in night mode gives
     * {"isOffline":"1","theme":"0","channelId":"<session id>"} (key order depends on HashMap).
     */
    public String getContextInfo() {
        Gson gson = new Gson();
        Map<String, String> contextInfo = new HashMap<>();
        contextInfo.put("isOffline", this.mPageParams.isHeader() ? "1" : "0");
        contextInfo.put("theme", ThemeManager.getInstance().isNightMode() ? "0" : "1");
        contextInfo.put("channelId", this.mPageParams.getSessionId());
        return gson.toJson(contextInfo);
    }

    @JavascriptInterface
    public void doShowFloatGifPlayer(final String detail) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (NewsDetailScriptInterface.this.mWebView == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(detail);
                    final String gifUrl = jsonObject.getString("gifUrl");
                    String originalUrl = jsonObject.getString("src");
                    // The src without its query string is passed to the player as the real source.
                    String realSrc = NewsDetailScriptInterface.this.getRealUrl(originalUrl);
                    float x = DeviceConfig.dpToPxScaled(Float.valueOf(jsonObject.getString("x")).floatValue());
                    float y = DeviceConfig.dpToPxScaled(Float.valueOf(jsonObject.getString("y")).floatValue());
                    float w = DeviceConfig.dpToPxScaled(Float.valueOf(jsonObject.getString("w")).floatValue());
                    float h = DeviceConfig.dpToPxScaled(Float.valueOf(jsonObject.getString("h")).floatValue());
                    if (NewsDetailScriptInterface.this.mFloatGifManager == null) {
                        NewsDetailScriptInterface.this.mFloatGifManager = new FloatGifPlayerManager(NewsDetailScriptInterface.this.mContext);
                    }
                    if (NewsDetailScriptInterface.this.mGifPlayerMap.containsKey(gifUrl)) {
                        View gifView = NewsDetailScriptInterface.this.mGifPlayerMap.get(gifUrl);
                        MyAbsoluteLayout.LayoutParams params = new MyAbsoluteLayout.LayoutParams((int) w, (int) h, (int) x, (int) y);
                        gifView.setLayoutParams(params);
                    } else {
                        final View gifView2 = NewsDetailScriptInterface.this.mFloatGifManager.getView(0, (int) w, (int) h);
                        gifView2.setClickable(false);
                        NewsDetailScriptInterface.this.mGifPlayerMap.put(gifUrl, gifView2);
                        if (NewsDetailScriptInterface.this.mFloatGifContainer == null) {
                            NewsDetailScriptInterface.this.mFloatGifContainer = new MyAbsoluteLayout(NewsDetailScriptInterface.this.mContext);
                            NewsDetailScriptInterface.this.mFloatGifContainer.setClickable(false);
                            ViewGroup.LayoutParams containerParams = NewsDetailScriptInterface.this.mFloatGifContainer.getLayoutParams();
                            NewsDetailScriptInterface.this.mWebViewHeight = NewsDetailScriptInterface.this.mWebView.getContentHeight();
                            // The content height is scaled the same way as the GIF rectangles so
                            // both share one coordinate space.
                            int contentHeight = (int) Math.ceil(DeviceConfig.dpToPxScaled((float) NewsDetailScriptInterface.this.mWebViewHeight));
                            if (containerParams == null) {
                                containerParams = new ViewGroup.LayoutParams(-1, contentHeight);
                            } else {
                                containerParams.height = contentHeight;
                            }
                            NewsDetailScriptInterface.this.mFloatGifContainer.setLayoutParams(containerParams);
                            NewsDetailScriptInterface.this.addFloatContainer(NewsDetailScriptInterface.this.mFloatGifContainer);
                        }
                        MyAbsoluteLayout.LayoutParams gifParams = new MyAbsoluteLayout.LayoutParams((int) w, (int) h, (int) x, (int) y);
                        NewsDetailScriptInterface.this.mFloatGifContainer.addView(gifView2, gifParams);
                        // Example: with "a.gif" and "b.gif" in the map the page receives
                        // updateGifPosition('a.gif,b.gif') and is expected to re-send their
                        // rectangles.
                        NewsDetailScriptInterface.this.mFloatGifSizeChangedCallback = new NewsWebView.SizeChanged() {
                            @Override
                            public void onHeightChanged() {
                                if (NewsDetailScriptInterface.this.mWebView != null && NewsDetailScriptInterface.this.mFloatGifContainer != null && NewsDetailScriptInterface.this.mWebViewHeight != 0) {
                                    StringBuilder sb = new StringBuilder();
                                    for (Iterator<String> it = NewsDetailScriptInterface.this.mGifPlayerMap.keySet().iterator(); it.hasNext(); ) {
                                        sb.append(it.next());
                                        if (it.hasNext()) {
                                            sb.append(",");
                                        }
                                    }
                                    NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:updateGifPosition('" + sb + "')");
                                }
                            }
                        };
                        NewsDetailScriptInterface.this.mWebView.addOnSizeChangedListener(NewsDetailScriptInterface.this.onWebViewSizeChangedCallback);
                        if (gifView2 instanceof FloatGifPlayerView) {
                            ((FloatGifPlayerView) gifView2).setUrl(gifUrl, realSrc, true);
                        }
                        // On API 21 and above the placeholder colour is applied after two seconds,
                        // only if the url is still in the map, matching day or night mode at that
                        // moment.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    if (NewsDetailScriptInterface.this.mGifPlayerMap.containsKey(gifUrl) && gifView2 != null) {
                                        if (ThemeManager.getInstance().isNightMode()) {
                                            gifView2.setBackgroundColor(NewsDetailScriptInterface.GIF_NIGHT_BG);
                                        } else {
                                            gifView2.setBackgroundColor(NewsDetailScriptInterface.GIF_DEFAULT_BG);
                                        }
                                    }
                                }
                            }, 2000L);
                        }
                    }
                    // Runs for both new and reused views so the container's scroll offset matches
                    // the web view.
                    NewsDetailScriptInterface.this.mFloatGifContainer.scrollTo(0, NewsDetailScriptInterface.this.offsetScrollYForWebView(NewsDetailScriptInterface.this.mWebView.getScrollY()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void doHideGifPlayerByUrl(final String gifUrl) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (NewsDetailScriptInterface.this.mWebView != null) {
                    View gifView = NewsDetailScriptInterface.this.mGifPlayerMap.get(gifUrl);
                    if (gifView != null && NewsDetailScriptInterface.this.mFloatGifManager != null) {
                        gifView.setBackgroundColor(NewsDetailScriptInterface.GIF_TRANS_BG);
                        NewsDetailScriptInterface.this.mGifPlayerMap.remove(gifUrl);
                        NewsDetailScriptInterface.this.mFloatGifContainer.removeView(gifView);
                        NewsDetailScriptInterface.this.mFloatGifManager.recycle(gifView, 0);
                    }
                }
            }
        });
    }

    public void updateCurrentVide(String vid) {
        if (!StringUtils.isEmpty(vid)) {
            this.currVid = vid;
        }
    }

    private void addFloatContainer(ViewGroup v) {
        // Removing before adding avoids an exception when the container is already attached and
        // moves it to the top of the parent.
        if (this.mWebView != null && this.mWebView.getParent() != null && (this.mWebView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.mWebView.getParent()).removeView(v);
            ((ViewGroup) this.mWebView.getParent()).addView(v);
        }
    }

    /**
     * This and the following page methods pass their argument straight to the detail listener when
     * one is set.
     */
    @JavascriptInterface
    public void doPauseAndPlay(String vid) {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.pauseAndPlay(vid);
        }
    }

    @JavascriptInterface
    public void updatePlayState() {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.updatePlayState();
        }
    }

    @JavascriptInterface
    public void callQQLogin(String data) {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.callQQLogin(data);
        }
    }

    @JavascriptInterface
    public void callVideoOrderPay(String data) {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.callVideoOrderPay(data);
        }
    }

    @JavascriptInterface
    public void onGetFoldPosition(String position) {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.onGetFoldPosition(position);
        }
    }

    @JavascriptInterface
    public void onJsNotDie() {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.onJsNotDie();
        }
    }

    public void updateProgress(String current, String min, String total, String currentPosition, String totalPosition) {
        if (this.mWebView != null) {
            try {
                // Arguments are inserted raw inside single quotes in the script.
                this.mWebView.loadUrl("javascript:audioTpl.updateProgress('" + current + "','" + min + "','" + total + "','" + currentPosition + "','" + totalPosition + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void updateVideoPosition(final String rect) {
        this.isWaitVideoCallBack = false;
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                float innerHeaderTranslationY;
                if (NewsDetailScriptInterface.this.mWebViewHeight != 0 && NewsDetailScriptInterface.this.mContext.hasVideoShowing()) {
                    try {
                        if (NewsDetailScriptInterface.this.mContext instanceof PushNewsDetailBaseActivity) {
                            innerHeaderTranslationY = ((PushNewsDetailBaseActivity) NewsDetailScriptInterface.this.mContext).getNestedScrollWebTranslationY();
                        } else {
                            innerHeaderTranslationY = 0.0f;
                        }
                        JSONObject detailJSON = new JSONObject(rect);
                        float x = DeviceConfig.dpToPxFloat(Float.valueOf(detailJSON.getString("x")).floatValue());
                        float y = DeviceConfig.dpToPxFloat(Float.valueOf(detailJSON.getString("y")).floatValue());
                        float w = DeviceConfig.dpToPxFloat(Float.valueOf(detailJSON.getString("w")).floatValue());
                        float h = DeviceConfig.dpToPxFloat(Float.valueOf(detailJSON.getString("h")).floatValue());
                        NewsDetailScriptInterface.this.mContext.updateVideoPositionAndSize(x, y, w, h, innerHeaderTranslationY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onScriptLoad() {
        // Uses the base class handler; with no handler the activity is never told the script
        // loaded.
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (NewsDetailScriptInterface.this.mContext != null) {
                        NewsDetailScriptInterface.this.mContext.onScriptLoad();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void startDownload(String dom) {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.startDownload(dom);
        }
    }

    @Override
    @JavascriptInterface
    public void showNativeLogin(String dom) {
        // The string is kept by the activity as the JavaScript callback for after login, and login
        // is launched with the base class subscriber.
        this.mContext.setJsLoginCallBack(dom);
        LoginDispatcher.launchLoginWithType(11, new H5JsApiScriptInterface.MyLoginSubscriber());
    }

    @JavascriptInterface
    public void needLoginCallback(String need, String actionName) {
        if ("1".equals(need)) {
            if (isLogin().booleanValue()) {
                callJsFunction(actionName);
            } else {
                showNativeLogin(actionName);
            }
        } else {
            callJsFunction(actionName);
        }
    }

    @Override
    @JavascriptInterface
    public Boolean isLogin() {
        return UserInfoManager.getUserInfo().isMainAvailable();
    }

    @JavascriptInterface
    private void callJsFunction(final String actionName) {
        // Example: actionName "doVote" loads javascript:doVote().
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (NewsDetailScriptInterface.this.mWebView != null) {
                    NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:" + actionName + "()");
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public String getWeixinUserInfo() {
        Gson gson = new Gson();
        // Returns the stored OAuth record as JSON, or an empty string when it is not available.
        if (WeixinSp.getOauth().isAvailable()) {
            return gson.toJson(WeixinSp.getOauth());
        }
        return "";
    }

    @JavascriptInterface
    public String getQQUserInfo() {
        Gson gson = new Gson();
        // Serialises the whole current user info object with Gson, or returns an empty string when
        // there is none.
        if (UserInfoManager.getUserInfo() != null) {
            return gson.toJson(UserInfoManager.getUserInfo());
        }
        return "";
    }

    public void updateDownloadState(String vid, String state) {
        if (this.mWebView != null) {
            // Tells the page's audio template the download state for this vid.
            this.mWebView.loadUrl("javascript:audioTpl.updateDownload('" + vid + "','" + state + "');");
        }
    }

    @JavascriptInterface
    public void submitVoteData(String answerData) {
        // A JSONException while building the request is only logged and nothing is sent.
        try {
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().reportInputVoteRequest(answerData), this.mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void upComment(String id, String replyId, String upORdown, String dataid) {
        List<Comment> comments;
        // Uses the first comment of the list stored under dataid to fill in the commenter's ids,
        // then records the up/down choice locally for replyId; a blank dataid or unknown list does
        // nothing.
        if (dataid != null && !dataid.trim().equals("") && (comments = (List<Comment>) this.mDataProvider.getCommentLists().get(dataid)) != null) {
            Comment comment = comments.get(0);
            String coral_uid = comment.getCoral_uid();
            String userName = comment.getUin();
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().commentsRequestDefaultFlag(id, replyId, coral_uid, userName, upORdown, null), this.mContext);
            CommentUpDownStore.saveUpComment(replyId, upORdown);
        }
    }

    @JavascriptInterface
    public void showCommentBar(final String popCommentx, final String y, final String dataid) {
        // Shows nothing while a comment popup is already open or while the view pager is
        // scrolling.
        if (this.mContext.getPopCommentWindow() == null || !this.mContext.getPopCommentWindow().isShowing()) {
            this.mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!NewsDetailScriptInterface.this.mContext.getIsViewPagerScroll() && !dataid.equals("")) {
                        List<Comment> comments = (List<Comment>) NewsDetailScriptInterface.this.mDataProvider.getCommentLists().get(dataid);
                        if (comments != null) {
                            Comment mainReply = comments.get(0);
                            if (mainReply != null) {
                                int size = comments.size();
                                NewsDetailScriptInterface.this.mContext.setIsLongClick(true);
                                ActionBar actionBar = new ActionBar(NewsDetailScriptInterface.this.mContext);
                                actionBar.setInitData(mainReply, NewsDetailScriptInterface.this.mPageParams.getItem(), NewsDetailScriptInterface.this.mContext.getPopCommentImg(), NewsDetailScriptInterface.this.mContext.getPopCommentVid());
                                StringBuilder builderSubreply = new StringBuilder();
                                // Sub-replies are appended from the last one back to index 1.
                                // Example: with three comments, i=0 adds comment 2 and i=1 adds
                                // comment 1, giving "main ||nick2：text2 ||nick1：text1".
                                for (int i = 0; i < size - 1; i++) {
                                    Comment replyItem = comments.get((size - i) - 1);
                                    builderSubreply.append(" ||" + replyItem.getUserNickNameForShow() + "：");
                                    builderSubreply.append(replyItem.getReplyContent());
                                }
                                final String copyContent = mainReply.getReplyContent() + builderSubreply.toString();
                                // Example: a 1080 px screen gives a 648 px popup and xoffset 216,
                                // centring it horizontally.
                                int wid = (DeviceConfig.getScreenWidth() * 3) / 5;
                                PopupWindow pw = new PopupWindow(actionBar, wid, -2);
                                NewsDetailScriptInterface.this.mContext.setPopCommentWindow(pw);
                                pw.setBackgroundDrawable(new BitmapDrawable());
                                pw.setTouchable(true);
                                pw.setFocusable(true);
                                pw.setOutsideTouchable(true);
                                pw.setAnimationStyle(android.R.style.Animation_Dialog);
                                pw.update();
                                try {
                                    int xoffset = (DeviceConfig.getScreenWidth() / 2) - (wid / 2);
                                    // yoffset is the page's y in pixels plus the title bar height,
                                    // lifted 50 dp; a non-numeric y or title bar height throws,
                                    // and the popup is then not shown.
                                    int yoffset = (DeviceConfig.dpToPx(Integer.parseInt(y)) + Integer.valueOf(NewsDetailScriptInterface.this.mToolBarScriptCallback.getTitleBarHeight()).intValue()) - DeviceConfig.dpToPx(50);
                                    pw.showAtLocation(NewsDetailScriptInterface.this.mWebView, 0, xoffset, yoffset);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // The action chosen in the bar decides the dismiss work: 1
                                        // copies the text and shows a toast, 2 starts the page's
                                        // digg action, 3 only resets; in every case the long-click
                                        // flag is lowered and the page clears its selection.
                                        switch (NewsDetailScriptInterface.this.mContext.getPopCommentWindowOptType()) {
                                            case 1:
                                                NewsDetailScriptInterface.this.mContext.setPopCommentWindowOptType(0);
                                                ClipboardManager cbm = (ClipboardManager) NewsDetailScriptInterface.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                cbm.setText(copyContent);
                                                Toast.makeText(NewsDetailScriptInterface.this.mContext, NewsDetailScriptInterface.this.mContext.getResources().getString(R.string.cppy_finished_message), Toast.LENGTH_SHORT).show();
                                                break;
                                            case 2:
                                                NewsDetailScriptInterface.this.mContext.setPopCommentWindowOptType(0);
                                                NewsDetailScriptInterface.this.mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (NewsDetailScriptInterface.this.mWebView != null) {
                                                            NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:commentController.diggStart()");
                                                        }
                                                    }
                                                });
                                                break;
                                            case 3:
                                                NewsDetailScriptInterface.this.mContext.setPopCommentWindowOptType(0);
                                                break;
                                        }
                                        NewsDetailScriptInterface.this.mContext.setIsLongClick(false);
                                        NewsDetailScriptInterface.this.mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (NewsDetailScriptInterface.this.mWebView != null) {
                                                    NewsDetailScriptInterface.this.mWebView.loadUrl("javascript:commentController.clearWeiboSelected()");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void startHSABannerActivity() {
    }

    @JavascriptInterface
    public void setStartTime(long startTime) {
    }

    @JavascriptInterface
    public void showCpInTitleBar() {
    }

    @JavascriptInterface
    public void hideCpInTitleBar() {
    }

    @JavascriptInterface
    public void addChannel(String channelId, String channelName) {
    }

    @JavascriptInterface
    public void showAnswerCountInTitleBar() {
        this.mToolBarScriptCallback.showAnswerCount();
    }

    @JavascriptInterface
    public void hideAnswerCountInTitleBar() {
        this.mToolBarScriptCallback.hideAnswerCount();
    }

    @JavascriptInterface
    public void setScrollableAndGesture(String configJson) {
        this.mContext.setScrollableAndGesture(configJson);
    }

    @JavascriptInterface
    public void passAnswerCountBottomToNative(int answerCountBottom) {
        this.mToolBarScriptCallback.passAnswerCountBottom(answerCountBottom);
    }

    @JavascriptInterface
    public void passTransitionDivHeightToNative(int transitionDivHeight) {
        this.mToolBarScriptCallback.passTransitionDivHeight(transitionDivHeight);
    }

    @JavascriptInterface
    public void getFingerSearchWord(String x, String y) {
    }

    @JavascriptInterface
    public void getFingerSearchWord(String x, String y, String strHeight, String strFontSize, String text, String strLineHeight, String strLineSpace, String strMargin) {
        String uinQQ = UserInfoManager.getUserInfo().getUserCacheKey();
        String url = this.mPageParams.getItem().getUrl();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService("connectivity");
            WifiInfo info = null;
            WifiManager wifi = (WifiManager) Application.getInstance().getApplicationContext().getSystemService("wifi");
            if (wifi != null) {
                info = wifi.getConnectionInfo();
            }
            if (info != null) {
                String sIpAddress = intToIp(info.getIpAddress());
                String sTitle = this.mPageParams.getItem().getTitle();
                FingerSearchHelper.getInstance().setmCallback(this.mCallback);
                FingerSearchHelper.getInstance().getFingureSearchWords(uinQQ, url, sIpAddress, sTitle, x, y, strHeight == null ? "-1" : strHeight, strFontSize == null ? "-1" : strFontSize, text, strLineHeight == null ? "-1" : strLineHeight, strLineSpace == null ? "-1" : strLineSpace, strMargin == null ? "-1" : strMargin);
            }
        } catch (Exception e) {
        } catch (Throwable th2) {
            throw th2;
        }
    }

    @JavascriptInterface
    public void onScrollChanged(int currentScrollX, int currentScrollY_) {
        // Keeps the GIF layer scrolled with the web view; before any GIF is shown there is no
        // container and the call is ignored.
        if (this.mFloatGifContainer != null) {
            this.mFloatGifContainer.scrollTo(currentScrollX, offsetScrollYForWebView(currentScrollY_));
            this.mFloatGifContainer.invalidate();
        }
    }

    private int offsetScrollYForWebView(int currentScrollY) {
        // Translates the web view's scroll value through DensityAdaptUtil so it matches the
        // container's pixel space.
        return DensityAdaptUtil.adjustWebViewWidth(this.mWebView, currentScrollY);
    }

    public void stopAudio() {
        if (this.mWebPageScriptCallback != null) {
            this.mWebPageScriptCallback.stopAudio();
        }
    }

    private String intToIp(int i) {
        // The Wi-Fi address int stores the first octet in its lowest byte. Example: 0x0100A8C0
        // becomes 192.168.0.1.
        return (i & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 24) & 255);
    }

    private void sendJumpBossReport(String url) {
        // Reports a jump only when the url's host contains a fixed marker; the channel is read by
        // casting the activity to AbsDetailActivity, and any throwable there simply drops the
        // report.
        if (!TextUtils.isEmpty(url)) {
            String eventId = null;
            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
            try {
                String paramHost = Uri.parse(url).getHost();
                if (!TextUtils.isEmpty(paramHost)) {
                    int index = paramHost.indexOf("zhihu");
                    if (index > -1) {
                        eventId = "boss_event_zhihu_click";
                        propertiesSafeWrapper.put("url", url);
                        if (this.mContext != null && this.mPageParams.getItem() != null) {
                            propertiesSafeWrapper.put("newsId", this.mPageParams.getItem().id);
                            propertiesSafeWrapper.put("channel", ((AbsDetailActivity) this.mContext).mChlid);
                        }
                    }
                }
            } catch (Throwable th) {
            }
            if (!TextUtils.isEmpty(eventId) && this.mContext != null) {
                CommonParams.reportEventForced(this.mContext, eventId, propertiesSafeWrapper);
            }
        }
    }

    @JavascriptInterface
    public void jumpOuterLink(String jumpUrl, String titlebarTitle) {
        Item tmpItem = new Item();
        tmpItem.setUrl(jumpUrl);
        tmpItem.setArticletype("16");
        Intent tmpNewsIntent = new WebBrowserIntent.Builder(this.mContext).item(tmpItem).shareSupported(false).needRefresh(false).titleBarTitle(titlebarTitle).build();
        tmpNewsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.mContext.startActivity(tmpNewsIntent);
        sendJumpBossReport(jumpUrl);
    }

    /**
     * Drops the query string. Example: "a.gif?w=1" gives "a.gif"; a url starting with "?" or
     * without one, and null or empty input, are returned unchanged.
     */
    private String getRealUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int pos = url.indexOf("?");
            if (pos > 0) {
                return url.substring(0, pos);
            }
            return url;
        }
        return url;
    }

    @JavascriptInterface
    private Boolean origUrlIsExit(String index, String imgUrl) {
        // True only when the index is within the original list, the same GIF slot is null or
        // empty, and the cached file for that original already exists on disk.
        if (this.mDataProvider.getOrigImages() != null && this.mDataProvider.getOrigImages().size() > 0 && Integer.parseInt(index) <= this.mDataProvider.getOrigImages().size() && (Integer.parseInt(index) > this.mDataProvider.getGifImages().size() || this.mDataProvider.getGifImages().get(Integer.parseInt(index)) == null || "".equals(this.mDataProvider.getGifImages().get(Integer.parseInt(index))))) {
            String src = (String) this.mDataProvider.getOrigImages().get(Integer.parseInt(index));
            File file = new File(CacheFileUtil.getCachePath(src));
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public void handleImgError(String url) {
        try {
            if (!StringUtils.isEmpty(url)) {
                // Strip the image scheme parameter and its separator before refetching.
                if (url.contains(NewsWebView.GET_IMAGE_SCHEME)) {
                    int end = url.indexOf(NewsWebView.GET_IMAGE_SCHEME) - 1;
                    if (end > 0) {
                        url = url.substring(0, end);
                    }
                }
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
                Fresco.getImagePipeline().fetchHandleFailDecodedImage(request, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void onHttpRecvError(HttpRequest request, HttpCode code, final String msg) {
        // Shows the server message as a tip, or a generic network error text when the message is
        // empty.
        this.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast2.getInstance().showGatedDefaultTips("网络异常");
                        }
                    });
                } else {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast2.getInstance().showGatedDefaultTips(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // Success needs no handling; only an empty task is posted.
        this.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    @JavascriptInterface
    public void reportTruthPlusCollapseClick() {
        // prepareReport runs before the event so the shared report parameters are ready.
        CommonParams.prepareReport();
        CommonParams.reportEventNoPropsForced(this.mContext, "boss_news_detail_truth_plus_collapse_click");
    }

    @Override
    @JavascriptInterface
    public void seekAudio(final String audioId, final String position) {
        // Seeks the audio on the UI thread; the id and position strings go to DetailAudioManager
        // unchanged.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                DetailAudioManager.seekAudio(audioId, position);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void setFristRssMedia() {
        // Marks in preferences that the first media subscription has happened.
        RssMediaSp.setFirstRssMedia(true);
    }

    @Override
    public void startPlay(boolean isWifi) {
    }
}
