/*
 * Runs a news-detail WebView: it answers the page's resource requests from bundled assets,
 * generated article images and updated CSS, and turns each link the page navigates to into an
 * in-app screen, a report event or an in-app browser page. Both shouldInterceptRequest overloads
 * pass the URL to handleWebResourceRequest, which picks a loader from markers in the URL; anything
 * it does not claim goes to the mob-CSS lookup or to the superclass. shouldOverrideUrlLoading
 * matches URL prefixes in a fixed order, drops clicks that come too close together, and returns
 * true on every path, so the WebView never navigates by itself. Page data must be attached with
 * attachPageData before the page runs, because the lookups read it without a null check. onDestroy
 * raises a volatile flag that stops interception and destroys the image streams handed out so far.
 */
package com.tencent.news.webview.webviewclient;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.SosoMap;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.model.pojo.Voice;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.detailpagelayer.KnowledgeMapHalfPageActivity;
import com.tencent.news.ui.detailpagelayer.NewsDetailHalfPageLayerActivity;
import com.tencent.news.ui.speciallist.EventTimelineActivity;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.CacheImageInputStream;
import com.tencent.news.webview.MultiSequenceInputStream;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.WebMusicActivity;
import com.tencent.news.webview.jsapi.jsapiUtil;
import com.tencent.news.webview.jsbridge.JsBridgeWebViewClient;
import com.tencent.news.webview.utils.HtmlHelper;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.news.webview.utils.WebViewResUpdateHelper;

import app.valtalio.CommonParams;
import app.valtalio.BossReportBuilder;
import app.log.upload.UploadLog;
import app.article.meta.OemConfig;
import app.article.meta.ActivityRouter;
import app.list.item.MediaDataHelper;
import app.related.view.WordLinkReporter;
import app.util.DialogUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.news.request.NewsRequestFactory;
import app.news.request.UrlParamHelper;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import answer.detail.webview.SimpleDetailData;
import answer.detail.webview.NewsContentBuilder;
import answer.detail.webview.NewsDetailWebController;
import app.user.session.UserInfoManager;
import app.report2.BossReport;
import app.report2.PushDetailReporter;
import app.elravel.ElraVelUtil;
import app.topic.report2.TopicNavigator;
import app.log.NewsDetailUtil;
import app.detail.simple.cache.DetailPrefetcher;
import app.weibo.detail.WeiboDetailReporter;
import app.common.news.util.tips.CustomTipsToastHelper;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS bridge target goes straight to JsBridgeWebViewClient; everything else the client needs
 * comes from the hosting activity, its web controller and the page parameters given here.
 */
public class AbsNewsActivityWebViewClient extends JsBridgeWebViewClient {


    public static final String TAG = "AbsNewsActivityWebViewClient";


    /**
     * Prefix matched in shouldOverrideUrlLoading; a link with this prefix only sends a report
     * event, because the item lookup by id is skipped for it.
     */
    public static final String EXP_NEWS_LIST = "https://news.portal.example/getExpNewsList";


    /**
     * Compared against an item's surl prefix when a linked item from the page is opened.
     */
    public static final String CAR_URL = "https://autos.example/";


    /**
     * Holds the same object as mContext; the constructor sets both from one argument.
     */
    public AbsNewsActivity activity;

    public AbsNewsActivity mContext;

    public NewsWebView mWebView;
    /**
     * Supplies the page generator for image requests and handles voice play, scale changes, height
     * measuring and follow actions; most uses do not check it for null.
     */
    public NewsDetailWebController mWebPageViewManager;
    public PageHost mContextProvider;
    /**
     * Null until attachPageData runs; findVoice, getLinkByKey and several link branches
     * dereference it directly.
     */
    public SimpleDetailData mPageDataProvider;
    /**
     * Module names whose stylesheets are appended after the base stylesheet; null or empty means
     * only the base stylesheet is served.
     */
    public HashSet<String> mModules;

    /**
     * Time of the last link handled through to the end of shouldOverrideUrlLoading; it starts at
     * 0, so the first click is never throttled.
     */
    public long loadUrlTime;
    public RelatedItemParams mPageParams;
    /**
     * Minimum gap in milliseconds between handled link clicks; it is public, static and not final,
     * so a change applies to every instance.
     */
    public static int CLICK_TIME = 500;
    /**
     * Volatile because the intercept overloads run on a WebView worker thread while onDestroy runs
     * on the UI thread.
     */
    public volatile boolean mIsDestroy;

    /**
     * Prefix for links from the sponsor ad area of the article.
     */
    public static final String ARTICLE_SPONSOR_AD = "https://ad.portal.example/getSponsorAd";

    /**
     * Links with this prefix carry an "id" query parameter that is a key into the page's attribute
     * map.
     */
    public static final String INTERNAL_GOTO_URL = "https://news.portal.example/getContent";


    /**
     * mPageDataProvider and mModules are not set here; callers supply them later through
     * attachPageData and setModules.
     */
    public AbsNewsActivityWebViewClient(Object jsBridgeTarget, AbsNewsActivity activity,
            NewsWebView webView,
            NewsDetailWebController webViewManager, RelatedItemParams pageParams, PageHost contextProvider) {
        super(jsBridgeTarget);
        this.activity = activity;
        this.mContext = activity;
        this.mWebView = webView;
        this.mWebPageViewManager = webViewManager;
        this.mPageParams = pageParams;
        this.mContextProvider = contextProvider;
    }

    /**
     * 这里是给图片缓存使用的
     */
    public ConcurrentHashMap<String, CacheImageInputStream> mCacheInputStream = new ConcurrentHashMap<>();

    /**
     * Scans the attribute map for keys containing "VOICE" and returns the first such entry whose
     * id equals voiceId; it returns null when there is no map or nothing matches. Every key with
     * that marker must map to a Voice, or the cast throws.
     */
    private Voice findVoice(String voiceId) {
        if (mPageDataProvider.getAttr() == null) {
            return null;
        }
        for (String key : mPageDataProvider.getAttr().keySet()) {
            if (key.indexOf("VOICE") > -1) {
                Voice voice = (Voice) mPageDataProvider.getAttr().get(key);
                if (voice.getId().equals(voiceId)) {
                    return voice;
                }
            }
        }
        return null;
    }

    /**
     * Serves an image packed in the app assets; any failure, such as a missing file or a URL
     * without a path, is swallowed and yields null, so the WebView loads the URL itself.
     */
    private WebResourceResponse getLocalAssetImageResource(WebView view, String url) {
        WebResourceResponse resourceResponse = null;
        try {
            Uri localUri = Uri.parse(url);
            // Drops the leading slash so the URL path becomes an asset path, for example
            // "/img/dot.png" becomes "img/dot.png".
            String assetPath = localUri.getPath().substring(1);
            InputStream pictureInputStream = Application.getInstance().getAssets().open(assetPath);
            resourceResponse = new WebResourceResponse("image/*", "UTF-8", pictureInputStream);
        } catch (Exception e) {
            // asset not found
        }
        return resourceResponse;
    }

    /**
     * Serves one CSS response that joins the base stylesheet with one stylesheet per module, so
     * the page gets all its styles from a single request.
     */
    private WebResourceResponse getLocalCssWebResource(WebView webView, String url) {
        WebResourceResponse resourceResponse = null;
        String filename = Uri.parse(url).getLastPathSegment();
        try {
            ArrayList<String> paths = new ArrayList<String>();
            // The base sheet goes first, so module sheets that come after it win where rules
            // clash; module order follows HashSet iteration and is not fixed.
            paths.add("css/newscont.css");
            if (mModules != null && mModules.size() > 0) {
                for (String module : mModules) {
                    String cssPath = "css/module/" + module + ".css";
                    paths.add(cssPath);
                }
            }
            // Errors raised here or above are logged and give null, which makes the WebView fall
            // back to loading the URL normally.
            MultiSequenceInputStream inputStream = new MultiSequenceInputStream(paths, true);
            resourceResponse = new WebResourceResponse("text/css", "UTF-8", inputStream);
        } catch (Exception ioe) {
            UploadLog.logWarning(TAG, ioe.getMessage(), ioe);
            return null;
        }
        return resourceResponse;
    }

    /**
     * Only a NewsWebView gets a generated image; for any other view, or a URL without the key
     * parameter, the result is null.
     */
    private WebResourceResponse getLocalImageWebResource(WebView view, String url) {
        WebResourceResponse resourceResponse = null;
        if (view instanceof NewsWebView) {
            NewsWebView newsWebView = (NewsWebView) view;
            Uri uri = Uri.parse(url);
            // The image key is read from a query parameter whose name is the same marker that
            // routes the URL here.
            String key = uri.getQueryParameter(NewsWebView.GET_IMAGE_SCHEME);//get key

            if (key != null) {
                NewsContentBuilder pageGenerator = mWebPageViewManager.getPageGenerator();
                String imgUrl = pageGenerator.getImageUrl(key);
                Image imgItem = pageGenerator.getImage(key);
                CacheImageInputStream inputStream = new CacheImageInputStream(imgUrl, imgItem);
                // Each stream is stored under its key so onDestroy can destroy it; a second
                // request for the same key replaces the stored entry.
                mCacheInputStream.put(key, inputStream);
                resourceResponse = new WebResourceResponse("image/*", "UTF-8", inputStream);
            }
        }
        return resourceResponse;
    }

    /**
     * Serves a script from the app's js asset folder by the URL's last path segment alone, so
     * ".../a/b/detail.js" becomes "js/detail.js".
     */
    private WebResourceResponse getLocalJsWebResource(WebView view, String url) {
        WebResourceResponse resourceResponse = null;
        String filename = Uri.parse(url).getLastPathSegment();
        try {
            String assetPath = "js/" + filename;
            InputStream inputStream = Application.getInstance().getAssets().open(assetPath);
            resourceResponse = new WebResourceResponse("application/x-javascript", "UTF-8", inputStream);
        } catch (IOException ioe) {
            UploadLog.logWarning(TAG, ioe.getMessage(), ioe);
            return null;
        }
        return resourceResponse;
    }

    /**
     * Prefers the CSS held by WebViewResUpdateHelper for this URL and defers to the superclass
     * when it has none.
     */
    private WebResourceResponse getMobCssWebResource(WebView view, String url) {
        WebResourceResponse resPath = WebViewResUpdateHelper.getInstance().getCurrentMobCssWebResource(url);
        return resPath != null ? resPath : callSuperShouldInterceptRequest(view, url);
    }

    /**
     * Gives "" for a null request, a null URL or an empty URL string, so callers never get null.
     */
    @TargetApi(21)
    private String getUrlFromRequest(WebResourceRequest request) {
        return request != null && request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString())
                ? request.getUrl().toString() :"";
    }

    /**
     * Picks a loader by marker in a fixed order: image key, then script, then asset markers. An
     * empty URL matches none and comes back unhandled. A claimed result can still carry a null
     * response, and callers return that null instead of falling through.
     */
    private ResourceHandleResult handleWebResourceRequest(WebView view, String url) {
        ResourceHandleResult handleResult = new ResourceHandleResult();
        if (url.contains(NewsWebView.GET_IMAGE_SCHEME)) {
            handleResult.handled = true;
            handleResult.response = getLocalImageWebResource(view, url);
        } else if (url.contains(NewsWebView.GET_JS_SCHEME)) {
            handleResult.handled = true;
            handleResult.response = getLocalJsWebResource(view, url);
        } else if (url.contains(NewsWebView.GET_ASSET_IMAGE_SCHEME)) {
            // The CSS marker counts only when the asset-image marker is also in the URL; without
            // it, a CSS URL is not claimed here.
            if (url.contains(NewsWebView.GET_CSS_SCHEME)) {
                handleResult.handled = true;
                handleResult.response = getLocalCssWebResource(view, url);
            } else {
                handleResult.handled = true;
                handleResult.response = getLocalAssetImageResource(view, url);
            }
        }
        return handleResult;
    }

    /**
     * Matches only the single h5Tag stored on the detail, comparing ids case-insensitively; an
     * empty tagId or a missing detail or tag gives null.
     */
    public TagLinkInfo getH5Tag(String tagId){
        SimpleNewsDetail newsDetail = mPageDataProvider.getDetail();
        if (newsDetail != null && newsDetail.h5Tag != null
                && (!TextUtils.isEmpty(tagId) && tagId.equalsIgnoreCase(newsDetail.h5Tag.getTagid()))) {
            return newsDetail.h5Tag;
        }
        return null;
    }

    /**
     * Returns the attribute stored under key cast to Item; a key mapped to another type makes the
     * cast throw.
     */
    public Item getLinkByKey(String key) {
        if (mPageDataProvider.getAttr() != null && mPageDataProvider.getAttr().containsKey(key)) {
            return (Item) mPageDataProvider.getAttr().get(key);
        }
        return null;
    }

    /**
     * Same lookup as getLinkByKey, but it casts the attribute to SosoMap.
     */
    public SosoMap getMapDataByKey(String key) {
        if ((mPageDataProvider.getAttr() != null) && mPageDataProvider.getAttr().containsKey(key)) {
            return (SosoMap) mPageDataProvider.getAttr().get(key);
        }
        return null;
    }

    /**
     * Opens the original-statement page in the in-app browser with refresh and sharing turned off.
     */
    private void openOriginalArticleStatement() {
        WebBrowserIntent webBrowserIntent = new WebBrowserIntent.Builder(activity)
                .url(NewsRequestFactory.ORIGINAL_STATEMENT_URL)
                .titleBarTitle(activity.getString(R.string.original_statement))
                .showBackText(false)
                .needRefresh(false)
                .shareSupported(false)
                .build();
        activity.startActivity(webBrowserIntent);
    }

    /**
     * Sends the music click event with the song id and play URL before starting WebMusicActivity
     * with the same two values as extras.
     */
    private void openQQMusic(String url, String songId) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("songId", songId);
        propertiesSafeWrapper.setProperty("webPlayUrl", url);
        CommonParams.reportEventForced(Application.getInstance(), "boss_detail_music_click", propertiesSafeWrapper);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, WebMusicActivity.class);
        intent.putExtra("songid", songId);
        intent.putExtra("webPlayUrl", url);
        activity.startActivity(intent);
    }

    /**
     * Passes the timeline module taken from the current detail to EventTimelineActivity, then
     * sends the click report.
     */
    private void startEventTimelineDetail() {
        EventTimeLineModule eventTimeLineModule = NewsDetailUtil.getTimeLine(mPageDataProvider.getDetail());
        Intent intent = new Intent(mContext, EventTimelineActivity.class);
        intent.putExtra("event_timeline_detail_key", eventTimeLineModule);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        CommonParams.getSharedInstance();
        CommonParams.reportEventNoPropsForced(mContext, "boss_news_detail_event_timeline_module_click");
    }

    /**
     * Must run before the page can trigger lookups, because most helpers here read this field
     * without a null check.
     */
    public void attachPageData(SimpleDetailData data) {
        mPageDataProvider = data;
    }

    /**
     * The flag is set before the streams are destroyed, so any interception that starts afterwards
     * returns null instead of handing out new streams.
     */
    public void onDestroy() {
        mIsDestroy = true;
        for (CacheImageInputStream stream : mCacheInputStream.values()) {
            if (stream != null) {
                stream.destroy();
            }
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    /**
     * Turns network image loading back on once the page finishes, sets the global loaded flag and
     * asks the controller to measure the content height.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (webView != null) {
            webView.getSettings().setBlockNetworkImage(false);
            // Views whose isX5() is true are also told through the page script function
            // allowLoadImage to start loading images.
            if (webView instanceof BaseWebView && ((BaseWebView) webView).isX5()) {
                webView.loadUrl("javascript:allowLoadImage();");
            }
        }
        AbsNewsActivity.isGlobalLoaded = true;
        if (mWebPageViewManager != null) {
            mWebPageViewManager.measureContentHeight();
        }

        Item item = mPageParams != null ? mPageParams.getItem() : null;
        UploadLog.logInfo("NestedHeaderScrollView", "onPageFinished id:" +
                (item != null ? item.getId() : "null"));

    }

    /**
     * The body is empty, so the superclass's page-start handling does not run for this client.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Forwards scale changes to the controller when one is present.
     */
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (mWebPageViewManager != null) {
            mWebPageViewManager.onWebScaleChanged(view, oldScale, newScale);
        }
    }

    /**
     * A null id is ignored; an id that findVoice cannot match still reaches playVoice as a null
     * voice.
     */
    public void playAudio(String audioId) {
        if (audioId == null) {
            return;
        }
        Voice voice = findVoice(audioId);
        mWebPageViewManager.playVoice(voice);
    }

    /**
     * The set is stored by reference and read again on each CSS request, so later changes to it
     * affect later responses.
     */
    public void setModules(HashSet<String> modules) {
        mModules = modules;
    }

    /**
     * Used only below API 21; from 21 up the WebResourceRequest overload does this work, so this
     * one returns null, and it always returns null after onDestroy.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (mIsDestroy || Build.VERSION.SDK_INT >= 21) {
            return null;
        }
        // A claimed URL returns its response even when null; otherwise mob-CSS URLs go to the
        // update helper and all others to the superclass.
        ResourceHandleResult handleResult = handleWebResourceRequest(view, url);
        if (handleResult != null && handleResult.handled) {
            return handleResult.response;
        } else if (url.contains(NewsWebView.MOB_CSS_FLAG)) {
            return getMobCssWebResource(view, url);
        } else {
            return callSuperShouldInterceptRequest(view, url);
        }
    }

    /**
     * Each path returns true, so the WebView itself never loads a clicked URL. Branches are tested
     * in order and the first matching prefix wins.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // ignore repeated clicks within CLICK_TIME milliseconds
        long currentTime = System.currentTimeMillis();
        // Example: a click handled at 1000 ms sets loadUrlTime to 1000; a click at 1300 gives 300,
        // below 500, and is swallowed; a click at 1600 gives 600 and goes on. The absolute value
        // also covers a clock that moves backwards.
        if (Math.abs(loadUrlTime - currentTime) < CLICK_TIME) {
            return true;
        }

        // WebView system-scheme URLs are consumed with no action and do not update loadUrlTime.
        if (jsapiUtil.isWebViewSystemSchema(url)) {
            return true;
        }

        if (url.startsWith(ARTICLE_SPONSOR_AD)) {
            Uri uri = Uri.parse(url);
            String contentId = uri.getQueryParameter("oid");
        } else {
            if (url.startsWith("newsapp://")) {
                // 在APP内部跳转
                ElraVelUtil.startInternalJump(this.activity, url);
            } else if (url.startsWith(INTERNAL_GOTO_URL) || url.startsWith(EXP_NEWS_LIST)) {
                // For the content link, "id" is the key of the linked item in the page's attribute
                // map; a missing key leaves item null and nothing opens.
                Uri uri = Uri.parse(url);
                String prop = uri.getQueryParameter("id");
                Item item = null;
                // Experience-list links never look up an item, so after the report below they have
                // no further effect.
                if(!url.startsWith(EXP_NEWS_LIST)){
                    item = getLinkByKey(prop);
                }
                if (url.startsWith(EXP_NEWS_LIST)) {
                    CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_exp_news_list");
                }
                // Items of type "14" with a URL open that URL in an outside viewer unless the
                // OemConfig tip call returns true; other items, except those whose surl starts
                // with CAR_URL, open in-app through startOtherActivity.
                if (item != null && item.getArticletype() != null) {
                    String address = "";// 下载地址
                    if ("14".equals(item.getArticletype()) && !"".equals(address = item.getUrl())) {
                        if (!OemConfig.getInstance()
                                .showGooglePlayDownloadTip(this.activity, url)) {
                            uri = Uri.parse(address);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(it);
                        }
                    } else if (null != item && item.getSurl().startsWith(CAR_URL)) {
                    } else {
                        startOtherActivity(item);
                    }
                }
            } else if (url.startsWith("https://news.portal.example/switchToCommentTab")) {
                // The title type is 0 for an empty title, 1 and 2 for the two fixed titles
                // compared below, and 3 for any other title. The title is read only when the
                // detail has top comments.
                int commentTitleType = 0;
                String commentTitle = "";
                if (mPageDataProvider != null &&
                        mPageDataProvider.getDetail() != null &&
                        mPageDataProvider.getDetail().topComments != null) {
                    commentTitle = mPageDataProvider.getDetail().commentTitle;
                }
                if (TextUtils.isEmpty(commentTitle)) {
                    commentTitleType = 0;
                    commentTitle = "";
                } else if ("精选评论".equals(commentTitle)) {
                    commentTitleType = 1;
                } else if ("用户热评".equals(commentTitle)) {
                    commentTitleType = 2;
                } else {
                    commentTitleType = 3;
                }
                // The activity switches to its comment tab before the report is built.
                activity.setSwitchToCommentTab();
                Uri uri = Uri.parse(url);
                String urIParam = uri.getQueryParameter("type");
                PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                // The "type" query value is parsed as an integer for the report.
                prop.put("type", Integer.valueOf(urIParam));
                prop.put("commentTitle", commentTitle);
                prop.put("commentTitleType", commentTitleType);
                // Adds the comment bucket id to the same property set before the forced report is
                // sent.
                UrlParamHelper.putCommentBucketId(prop);
                CommonParams.reportEventForced(Application.getInstance(), "boss_all_comment_click_in_newsdetail", prop);
            } else if (url.startsWith("https://news.portal.example/rssMedia")) {
                // Opens the media page with no cp info and an empty selected tab, unlike the
                // "open" case of getRssMedia.
                HtmlHelper.startRssMediaActivity(activity.mContext, url, false, activity.openFrom, null, "");
            } else if (url.startsWith("https://news.portal.example/getRssMedia")) {
                Uri uri = Uri.parse(url);
                String type = uri.getQueryParameter("type");
                String from = uri.getQueryParameter("from");
                // Each getRssMedia link is reported with its type before the open, add or del
                // branch runs; a type matching none of them is only reported.
                BossReport.reportOmClick(mPageParams.getSourceUrl(), activity.mItem, type, mPageDataProvider.cpInfo);
                // "open" shows the media page on the tab named by selectedTab, using the page's cp
                // info, and reports the deeper-level view.
                if ("open".equals(type)) {
                    // 进入媒体号页面
                    String selectTab = uri.getQueryParameter("selectedTab");
                    HtmlHelper.startRssMediaActivity(activity.mContext, url, false, activity.openFrom, mPageDataProvider.cpInfo, selectTab);
                    PushDetailReporter.reportDetailView(mContext, "goToDeeperLevel");

                    Item item = mPageParams.getItem();
                    if (item != null) {
                        if (item.isWeiBo()) {
                            WeiboDetailReporter.reportAvatarClick(item.getId(), "CpActivity");
                        }
                    }
                } else if ("add".equals(type)) {
                    // Following needs a usable main login; without one the login screen starts for
                    // a result with request code 112, and no follow is attempted.
                    if (UserInfoManager.getUserInfo().isMainAvailable()) {
                        if (!NetStatusUtils.isConnected()) {
                            String string = Application.getInstance().getString(R.string.string_http_data_nonet);
                            CustomTipsToastHelper.getInstance().showGatedTips(string);
                        } else {
                            // With network, "add" calls refreshController on the controller, then
                            // sends the answer-page follow report when from is "answer" and the
                            // weibo follow report for weibo items.
                            mWebPageViewManager.refreshController();
                            if ("answer".equalsIgnoreCase(from)) {
                                new BossReportBuilder("boss_qa_answer_detail_follow_click")
                                        .log("newsId", Item.safeGetId(mPageParams.getItem()))
                                        .send();
                            }
                            Item item = mPageParams.getItem();
                            if (item != null && item.isWeiBo()) {
                                WeiboDetailReporter.reportFollowClick(item.getId(), "add");
                            }
                        }
                    } else {
                        Intent loginIntent = new Intent();
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.setClass(this.activity, LoginActivity.class);
                        // The login source 5 and request code 112 are passed as they stand; the
                        // activity's result handling receives them.
                        loginIntent.putExtra("com.tencent.news.login_from", 5);
                        this.activity.startActivityForResult(loginIntent, 112);
                    }
                } else if ("del".equals(type)) {
                    // "del" needs no login check, only a network connection, before releaseHelper
                    // runs.
                    if (!NetStatusUtils.isConnected()) {
                        String string = Application.getInstance().getString(R.string.string_http_data_nonet);
                        CustomTipsToastHelper.getInstance().showGatedTips(string);
                    } else {
                        mWebPageViewManager.releaseHelper();
                        Item item = mPageParams.getItem();
                        if (item != null && item.isWeiBo()) {
                            WeiboDetailReporter.reportUnfollowClick(item.getId(), "del");
                        }
                    }
                }
            } else if (url.startsWith("https://news.portal.example/getRssHistory")) {
                // Opens the media history with the page's cp info and the header flag from the
                // page parameters.
                HtmlHelper.startRssMediaHistory(mContextProvider.getContext(), mPageDataProvider.cpInfo, mPageParams.isHeader());
            } else if (url.startsWith("https://portal.example/openEventTimelineDetail")) {
                startEventTimelineDetail();
            } else if (url.startsWith("https://internal.news.portal.example/copyWechat")) {
                // Hands the "wechat" query value to HtmlHelper.copyWeixin unchanged, even when it
                // is null.
                Uri uri = Uri.parse(url);
                String info = uri.getQueryParameter("wechat");
                HtmlHelper.copyWeixin(activity, info);
            } else if (url.startsWith("https://finance.stock/")) {
                // Stock links go through ElraVelUtil.onJumpEnd with the whole URL.
                ElraVelUtil.onJumpEnd(activity, url);
            } else if (url.startsWith("https://kbs.portal.example/insetNewsMore")) {
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_sports_detail_data_press");
                Uri uri = Uri.parse(url);
                String competitionId = uri.getQueryParameter("competitionId");
                String matchId = uri.getQueryParameter("matchId");

                // Both ids must be non-empty; competitionId 12 and matchId 345 give the jump key
                // "12:345".
                if (!TextUtils.isEmpty(competitionId) && !TextUtils.isEmpty(matchId)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(competitionId);
                    builder.append(":");
                    builder.append(matchId);
                    ElraVelUtil.onJumpStart(activity, builder.toString());
                }
            } else if (url.startsWith("https://report") || url.startsWith("https://news.portal.example/openPush")) {
                // no action for these links
            } else if (url.startsWith("https://news.portal.example/noOpenWeibo")) {
                // Returns right after the toast, so loadUrlTime is not updated for this link.
                CustomTipsToastHelper.getInstance().showTipsV2("该用户尚未开通微博");
                return true;
            } else if (url.startsWith("https://news.portal.example/openSosoMap")) {
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_open_so_so_map");
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");
                SosoMap data = getMapDataByKey(key);
                // An unknown key gives no map data, and the browser is then opened with an empty
                // URL.
                String webPlayUrl = data != null ? data.getUrl() : "";
                WebBrowserIntent webBrowserIntent = new WebBrowserIntent.Builder(activity)
                        .url(webPlayUrl)
                        .titleBarTitle(DeviceConfig.getAppName())
                        .fromOffline(false)
                        .child(mPageParams.getSessionId())
                        .disableGestureQuit(true)
                        .needRefresh(false)
                        .shareSupported(false)
                        .build();
                activity.startActivity(webBrowserIntent);
                return true;
            } else if (url.startsWith("https://news.portal.example/openMusic")) {
                Uri uri = Uri.parse(url);
                String webPlayUrl = uri.getQueryParameter("url");
                String songId = uri.getQueryParameter("id");
                // Network checks and the optional cost prompt happen inside
                // startPlayQQMusicActivity; this branch also returns early without updating
                // loadUrlTime.
                startPlayQQMusicActivity(webPlayUrl, songId);
                return true;
            } else if (url.startsWith("https://news.portal.example/guestActivity")) {
                // Splitting on commas keeps the URL prefix as element 0; startGuestActivity needs
                // exactly five parts in all.
                String[] arr = url.split(",");
                startGuestActivity(arr);
            } else if (url.startsWith("https://news.portal.example/newGuestActivity")) {
                // Uses the user info on the page detail, not values from the URL.
                startNewGuestActivity();
            } else if (url.startsWith("https://news.portal.example/weiboOpenTopicLink")) {
                // Opens the topic aggregate of the current item when both the item and its topic
                // exist.
                Item item = mPageParams.getItem();
                if (item != null) {
                    TopicItem topic = item.topic;
                    if (topic != null) {
                        TopicNavigator.openTopicAggregate(topic, mContext);
                    }
                }
            } else if (url.startsWith("https://internal.news.portal.example/viewpic")) {
                Uri uri = Uri.parse(url);
                String info = uri.getQueryParameter("url");
                // Only a present "url" parameter is zoomed; otherwise the link does nothing.
                if (info != null) {
                    HtmlHelper.zoomImageSrc(info, mContext);
                }
            } else if (url.startsWith("https://internal.news.portal.example/gotoGuestHomePage")) {
                Uri uri = Uri.parse(url);
                String uin = uri.getQueryParameter("uin");
                String uid = uri.getQueryParameter("uid");
                HtmlHelper.startGuestActivity(activity, uin, uid);
            } else if (url.startsWith("https://internal.news.portal.example/openPublishView")) {
                Uri uri = Uri.parse(url);
                String replyId = uri.getQueryParameter("replyId");//get key
                // Looks up the friend comment by replyId among the detail's friend info; nothing
                // opens when none matches.
                Comment comment = HtmlHelper.getFriendCommentById(replyId, mPageDataProvider.getDetail().getNewsFriendInfo());
                if (comment != null) {
                    String localImgUrl = "";
                    // Uses the item's first thumbnail as the local image, or "" when it has none.
                    if (activity.mItem.getThumbnails_qqnews() != null && activity.mItem.getThumbnails_qqnews().length > 0) {
                        localImgUrl = activity.mItem.getThumbnails_qqnews()[0];
                    }
                    // The channel string depends only on whether the activity was opened from the
                    // subscription recommendation.
                    String channel = activity.ifFromRssRecommend
                            ? "news_sub_mynews" : "news_sub_mine";
                    HtmlHelper.startPublishView(mContext, activity.mItem, channel, activity.shareVid, localImgUrl, comment);
                }
            } else if (url.startsWith("https://internal.news.portal.example/getVoicePlay")) {
                Uri uri = Uri.parse(url);
                String audioId = uri.getQueryParameter("id");
                String opt = uri.getQueryParameter("opt");
                // Voice links do nothing when the controller has no voice player; opt values other
                // than start and stop are ignored.
                if (mWebPageViewManager.voicePlayer != null) {
                    if ("start".equals(opt)) {
                        // On a mobile network, starting playback first asks the user through
                        // voicePlayAlert; on any other network it plays at once.
                        if (NetStatusUtils.isMobile()) {
                            voicePlayAlert(audioId);
                        } else {
                            playAudio(audioId);
                        }
                    } else if ("stop".equals(opt)) {
                        mWebPageViewManager.voicePlayer.stop();
                    }
                }
            } else if (url.startsWith("https://news.portal.example/openPreviewPic")) {
                Uri uri = Uri.parse(url);
                String videoId = uri.getQueryParameter("id");
                // Passes the "id" query value to the controller's showVideoCover.
                mWebPageViewManager.showVideoCover(videoId);
            } else if (url.startsWith("https://news.portal.example/openOriginalStatement")) {
                openOriginalArticleStatement();
            } else if (url.startsWith("https://portal.example/openTagLink")) {
                Uri uri = Uri.parse(url);
                String tagId = uri.getQueryParameter("id");
                String queryParameter = uri.getQueryParameter("is_full_screen");
                // Only the exact text "true", in any case, turns on full screen; a missing or
                // other value gives false.
                boolean isFullScreen = "true".equalsIgnoreCase(queryParameter);
                startTagLinkPreviewActivity(tagId, isFullScreen);
            } else if(url.startsWith("https://news.portal.example/openVideoAlbumPage")){
                Uri uri = Uri.parse(url);
                String albumId = uri.getQueryParameter("id");
                String vid = uri.getQueryParameter("cur_vid");
                // Opens the album article with the album id and current vid; the three middle
                // arguments are always empty strings.
                ElraVelUtil.jumpToVideoArticle(mContext ,albumId ,"" ,"" ,"" ,vid);
            } else if(url.startsWith("https://portal.example/openWordLink")){
                Uri uri = Uri.parse(url);
                String id = uri.getQueryParameter("id");
                String name = uri.getQueryParameter("name");
                String height = uri.getQueryParameter("height");
                String queryParameter = uri.getQueryParameter("is_full_screen");
                boolean isFullScreen = "true".equalsIgnoreCase(queryParameter);
                // Width and other data come from the URL only; the height string is parsed inside
                // startWordLinkPreviewActivity.
                startWordLinkPreviewActivity(id, name, height, isFullScreen);
            } else {
                // Any other link opens in the in-app browser under the page's session id.
                WebBrowserIntent.Builder builder = new WebBrowserIntent.Builder(activity).fromOffline(false).child(
                        mPageParams.getSessionId()).url(url);
                String origin = "";
                String articleType = "";
                Uri pUrl = Uri.parse(url);
                if (pUrl != null) {
                    // Non-hierarchical URLs such as "mailto:x" keep both values as "", so they
                    // take the no-share path below.
                    if (pUrl.isHierarchical()) {
                        origin = pUrl.getQueryParameter("origurl");
                        articleType = pUrl.getQueryParameter("tencentNewsArticletype");
                    }
                } else {
                    articleType = "";
                }
                // Type "17" attaches an Item carrying the URL, a fixed title and the type, and
                // turns sharing on; every other type turns sharing and refresh off.
                if ("17".equals(articleType)) {
                    Item item = new Item();
                    item.setUrl(url);
                    item.setTitle("资讯快报");
                    item.setArticletype(articleType);
                    builder.item(item);
                    builder.shareSupported(true);
                } else {
                    builder.shareSupported(false);
                    builder.needRefresh(false);
                }
                // With origurl=yes the title bar shows the page's cp channel name when one is set.
                if ("yes".equals(origin)) {
                    CpInfo cpInfo = mPageDataProvider.cpInfo;
                    if (cpInfo != null && cpInfo.getChlname() != null) {
                        builder.titleBarTitle(mPageDataProvider.cpInfo.getChlname());
                    }
                }
                // These two prefixes set a fixed title last, so it replaces a cp channel title set
                // just above.
                if (url.startsWith("https://m.3g.portal.example/wbread/copage/singleguest")
                        || url.startsWith("https://w.t.portal.example/wuxian/")) {
                    builder.titleBarTitle("动态广场");
                }
                // Uses this.activity, which is the same object as mContext.
                this.activity.startActivity(builder.build());
            }
        }
        // Reached only by branches that do not return early, so only these links restart the
        // CLICK_TIME window.
        loadUrlTime = System.currentTimeMillis();
        return true;
    }


    /**
     * Handles API 21 and above, and all isX5() views, with the same routing as the URL overload,
     * taking the URL from the request.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        boolean isX5 = false;
        if (view instanceof BaseWebView) {
            isX5 = ((BaseWebView) view).isX5();
        }
        // X5 views skip the API level part of this early exit. Any view gets null here after
        // onDestroy, and a stock WebView running below API 21 always gets null.
        if (mIsDestroy || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !isX5)) {
            return null;
        }
        // A request without a URL gives "", which no marker matches, so it skips the mob-CSS check
        // and goes to the superclass.
        String url = getUrlFromRequest(request);
        ResourceHandleResult handleResult = handleWebResourceRequest(view, url);
        if (handleResult != null && handleResult.handled) {
            return handleResult.response;
        } else if (!TextUtils.isEmpty(url) && url.contains(NewsWebView.MOB_CSS_FLAG)) {
            return getMobCssWebResource(view, url);
        } else {
            // Unclaimed, non-CSS requests are passed to the superclass as the original request
            // object, not as a URL.
            return callSuperShouldInterceptRequest(view, request);
        }
    }

    /**
     * Any other count of comma-separated parts is ignored; element 0, the URL prefix, is never
     * used.
     */
    public void startGuestActivity(String[] args) {
        if (args.length != 5) {
            return;
        }
        // Example: "...guestActivity,a,b,c,d" builds GuestInfo("b", "a", "c", "d"); parts 1 and 2
        // swap places.
        GuestInfo guest = new GuestInfo(args[2], args[1], args[3], args[4]);

        MediaDataHelper.openGuest(activity, guest, mPageParams == null ? "" : mPageParams.getSessionId(), "",null);
    }

    /**
     * Returns with no action when the detail or its user info is missing.
     */
    public void startNewGuestActivity() {
        SimpleNewsDetail detail = mPageDataProvider.getDetail();
        if (null == detail) {
            return;
        }
        WeiboUserInfo userInfo = detail.userInfo;
        if (null == userInfo) {
            return;
        }
        GuestInfo guestInfo = new GuestInfo();
        guestInfo.head_url = userInfo.getHead_url();
        guestInfo.nick = userInfo.getNick();
        guestInfo.vip_desc = userInfo.getVip_desc();
        guestInfo.vip_type = userInfo.getVip_type();
        guestInfo.vip_icon = userInfo.vip_icon;
        guestInfo.vip_icon_night = userInfo.vip_icon_night;
        guestInfo.vip_place = userInfo.vip_place;
        guestInfo.coral_uid = userInfo.getCoral_uid();
        guestInfo.uin = userInfo.getUin();

        // A null mPageParams gives an empty session id here, and the avatar report below is
        // skipped.
        MediaDataHelper.openGuest(mContext, guestInfo, mPageParams == null ? "" : mPageParams.getSessionId(), "",null);

        Item item = mPageParams != null ? mPageParams.getItem() : null;
        if (item != null) {
            if (item.isWeiBo()) {
                WeiboDetailReporter.reportAvatarClick(item.getId(), "GuestActivity");
            }

        }
    }

    /**
     * Builds the detail extras from mPageParams, which must be non-null, starts a prefetch of the
     * item's detail, then opens the activity class that ActivityRouter picks for the item.
     */
    public void startOtherActivity(Item news) {
        RelatedItemParams pageParams = mPageParams;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if ("88".equalsIgnoreCase(news.getArticletype())) {
            bundle.putString("news_qa_open_from", "relative_news");
        }

        bundle.putParcelable("com.tencent.news.detail", news);
        bundle.putString("com.tencent_news_detail_chlid", pageParams.getSessionId());
        bundle.putString("com.tencent.news.newsdetail", pageParams.getChannel());
        // A "1" is appended to the source name, and the prefetch call below uses the same suffixed
        // value.
        bundle.putString("com.tencent_news_list_item", pageParams.getSourceName() + "1");
        bundle.putBoolean("is_related_news", true);
        bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", pageParams.isHeader());
        bundle.putBoolean("com.tencent.news.newsdetail.finger.tips", true);
        // Type "16" items, and type "0" items on a video page, set the recommend-list flag.
        if ((pageParams.isVideo() && "0".equals(news.getArticletype())) || "16".equals(news.getArticletype())) {
            bundle.putBoolean("com.tencent.news.my_recommend_list_go_to_detail_flag", true);
        }

        intent.putExtras(bundle);
        Class activityClass= ActivityRouter.getItemActivityClass(news);

        // The prefetch starts before the activity is launched, using the same session, channel and
        // source values as the extras.
        DetailPrefetcher.getInstance().prefetchDetailWithDefaults(news,
                pageParams.getSessionId(),
                pageParams.getChannel(),
                pageParams.getSourceName() + "1",
                true,
                pageParams.isHeader(),
                true);

        intent.setClass(activity, activityClass);
        activity.startActivity(intent);
    }

    public void startPlayQQMusicActivity(final String url, final String songId) {
        // Without a connection it only posts the no-network tip to the UI thread and returns.
        if (!NetStatusUtils.isConnected()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    String string = mContext.getString(R.string.string_http_data_nonet);
                    CustomTipsToastHelper.getInstance().showGatedDefaultTips(string);
                }
            });
            return;
        }

        // When isRoaming() is true the song opens at once; on every other connected network the
        // user must confirm through the dialog.
        if (NetStatusUtils.isRoaming()) {
            openQQMusic(url, songId);
        } else {
            // The dialog is rebuilt for each call unless one is already showing, so it plays this
            // call's song, and is kept on the activity.
            if (activity.mNetStatusDialog != null && !activity.mNetStatusDialog.isShowing()) {
                activity.mNetStatusDialog = null;
            }
            if (activity.mNetStatusDialog == null) {
                if (activity.mNetStatusDialog == null) {
                    activity.mNetStatusDialog = DialogUtils.createDefaultDialogBuilder(mContext)
                            .setTitle(mContext.getResources().getString(R.string.video_net_status_tips))
                            .setMessage(mContext.getResources().getString(R.string.video_net_status_message))
                            .setNegativeButton(mContext.getResources().getString(R.string.video_stop_play),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .setPositiveButton(mContext.getResources().getString(R.string.video_continue_play),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openQQMusic(url, songId);
                                        }
                                    })
                            .create();
                }
            }

            // A dialog that is already showing is kept as is, so its confirm button still plays
            // the song it was built for, not this call's song.
            if (!activity.mNetStatusDialog.isShowing()) {
                activity.mNetStatusDialog.show();
            }
        }
    }


    /**
     * Full-screen links use the detail's h5Tag, the others search the page data with findTagLink;
     * when nothing is found no screen opens.
     */
    public void startTagLinkPreviewActivity(String tagId, boolean isFullScreen) {
        TagLinkInfo tagLinkInfo = null;
        if (isFullScreen) {
            tagLinkInfo = getH5Tag(tagId);
        } else {
            tagLinkInfo = mPageDataProvider.findTagLink(tagId);
        }
        if (tagLinkInfo != null) {
            Intent intent = new Intent(activity, NewsDetailHalfPageLayerActivity.class);
            intent.putExtra("tag_link", tagLinkInfo);
            intent.putExtra("expand", isFullScreen);
            activity.startActivity(intent);
        }
        // The click is reported in both cases, under a different event name, even when no tag was
        // found.
        if (isFullScreen) {
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("tag_id", tagId);
            CommonParams.reportEventForced(Application.getInstance(), "boss_tag_aggregation_entrance_click", prop);
        } else {
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("tag_id", tagId);
            CommonParams.reportEventForced(Application.getInstance(), "boss_mob_tag_click_event", prop);
        }
    }


    /**
     * Builds the tag info from the link's own values, so it opens without a lookup in page data,
     * unlike startTagLinkPreviewActivity.
     */
    public void startWordLinkPreviewActivity(String tagId, String name, String height, boolean isFullScreen) {
        TagLinkInfo tagLinkInfo = new TagLinkInfo();
        tagLinkInfo.setTagid(tagId);
        // The height string is parsed by StringUtils.parseInt with 318 as its second argument.
        tagLinkInfo.setHSHeight(StringUtils.parseInt(height, 318));
        tagLinkInfo.setTagname(name);
        Intent intent = new Intent(activity, KnowledgeMapHalfPageActivity.class);
        intent.putExtra("tag_link", tagLinkInfo);
        intent.putExtra("expand", isFullScreen);
        activity.startActivity(intent);
        WordLinkReporter.reportWordClick("word_click", tagId, name);
    }

    /**
     * Confirming plays the voice; cancelling tells the page's voiceController to show the stopped
     * state for this id.
     */
    public void voicePlayAlert(final String audioId) {
        DialogUtils.createDefaultDialogBuilder(mContext)
                .setTitle("下载提示")
                .setMessage(RemoteValuesHelper.getDownloadAppAlertText())
                .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playAudio(audioId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // String.valueOf turns a null id into "null", so the escape helper never
                        // gets null.
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:voiceController.showStop('"
                                    + escapeJsStringLiteral(String.valueOf(audioId)) + "')");
                        }
                    }
                })
                .create()
                .show();
    }

    private static String escapeJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * handled true with a null response means the URL was claimed but had nothing to serve, and
     * callers then return null instead of trying other handlers.
     */
    public static class ResourceHandleResult {
        public boolean handled;
        public WebResourceResponse response;
    }
}
