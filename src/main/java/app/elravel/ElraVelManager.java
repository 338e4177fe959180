/*
 * Routes an incoming Android Intent to the right page of the app, then finishes the hosting
 * activity and records the jump. dispatchIntent parses the source, channel and news id, stores
 * them and the trace parameters in fields, and picks a handler from the URI host (and, for some
 * hosts, from the path or the act query parameter). Most handlers build an Intent and pass it to
 * startJumpActivity, which adds trace extras, starts the target and calls finishActivity. Article
 * and media pages first send a network request with this object as callback, so the page opens
 * later from onSuccess or onError. Every failure path ends in fallbackToMain, which opens the boot
 * page or just finishes.
 */
package app.elravel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.activity.BootActivity;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.welmemex.detail.model.ItemDetailInfo;
import com.tencent.news.managers.jump.ElraVelTarget;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserActivityModel;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.ReplyContentListActivity;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.topic.album.AlbumDetailActivity;
import com.tencent.news.topic.toppop.TopPopActivity;
import com.tencent.news.ui.NewsDetailActivity;
import com.tencent.news.ui.NewsInternalJumpActivity;
import com.tencent.news.ui.ElraVelActivity;
import com.tencent.news.ui.ReportLogActivity;
import com.tencent.news.ui.SettingActivity;
import com.tencent.news.ui.WeixinQQPluginNewsDetailActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.Response4CpInfo;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.hobbyfavor.HobbyFavorActivity;
import com.tencent.news.ui.search.DailyHotDetailActivity;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;
import com.tencent.news.ui.tag.TagActivity;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.cache.NewsDetailCache;
import app.channel.data.ChannelDataManager;
import app.detail.simple.cache.DetailPrefetcher;
import app.detail.simple.cache.NewsDetailRequests;
import app.integral.task.GoldTaskLauncher;
import app.launch.source.LaunchState;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.net.request.BaseRequestBuilder;
import app.net.request.ResponseCallback;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.news.request.SubNewsApi;
import app.plugin2.PluginDownloadManager;
import app.article.meta.ActivityRouter;
import app.article.meta.RemoteConfigHelper;
import app.redpacket.RedPacketReport;
import app.redpacket.helper.RedPacketHelper;
import app.report.pagereport.PageReportManager;
import app.report2.BossReport;
import app.report2.ItemExposeReporter;
import app.router.RouteHook;
import app.router.RouteRequest;
import app.settings2.DebugUriHandler;
import app.settings2.LogLevels;
import app.sign.SignHelper;
import app.splash.SplashManager;
import app.topic.report2.TopicNavigator;
import app.user.session.GuestInfoFetcher;
import app.util.BossStat;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Properties;

/**
 * 外部应用或H5页面以scheme形式打开应用新闻Activity的轨迹，等于外部应用跳转入口
 * 负责解析intent，跳转activity，发送统计
 */
public class ElraVelManager implements ResponseCallback<Object> {

    public static final String TAG = "ElraVelMgr";
    /**
     * Singleton shared with launchBootActivity, which registers the splash host, and with
     * reportColdStart, which reads hasSplashActivity.
     */
    public ThemeManager appConfig;
    /**
     * Parsed from the intent by dispatchIntent and read later by openWebDetail,
     * handleNewsDetailUri and handleCommentDetailUri, so dispatchIntent must run before any of
     * them.
     */
    public String newsId;
    /**
     * Source of the jump. It is compared against the splash-ad and push-source values, passed on
     * as the scheme_from extra, and used as the package name in reportJump.
     */
    public String schemeFrom;
    /**
     * The last intent given to dispatchIntent. launchBootActivity copies its data when
     * keepActivity is set, and openInewsWeb reads its host and extras after the network reply.
     */
    public Intent intent;
    //新闻分类channelId
    public String channelId;
    /**
     * When true, no external source is recorded, reportJump does nothing and detail pages get page
     * type 3 instead of 2. dispatchIntent also forces it on for NewsInternalJumpActivity hosts.
     */
    public boolean isInternalJump = false;
    public Activity activity;
    /**
     * Fixed in the constructor and never changed afterwards. When true, finishActivity leaves the
     * host activity open and launchBootActivity reuses the dispatched intent's data.
     */
    public boolean keepActivity = false;

    /**
     * Receives the splash bitmap once, from applySplashWindowFlags, when the jump comes from a
     * splash ad.
     */
    public interface BackgroundCallback {
        void OnSetBackGround(Bitmap bitmap);
    }
    /**
     * Dismissed by dismissDialogs when non-null.
     */
    public AlertDialog dialog;
    public BackgroundCallback backgroundCallback;
    /**
     * Destroyed by dismissDialogs when non-null.
     */
    public PluginDownloadManager popupManager;

    /**
     * The request currently in flight for article or media data. finishActivity cancels it and
     * clears the field, so a request started by openWebDetail or handleCpUri is dropped once the
     * host finishes.
     */
    public TnRequest request;
    public NewsDetailCache schemeConfig;
    /**
     * Either "background" or "foreground", captured at dispatch time and passed to
     * GoldTaskLauncher when an article detail opens.
     */
    public String appState;
    public Uri jumpUri;

    /**
     * Same as an external jump: both isInternalJump and keepActivity start false.
     */
    public ElraVelManager(Activity activity) {
        this(activity, false);
    }

    /**
     * One flag drives both fields, so an internal jump keeps the host activity alive and skips
     * external-source reporting.
     */
    public ElraVelManager(Activity activity, boolean internalJump) {
        this.activity = activity;
        this.appConfig = ThemeManager.getInstance();
        isInternalJump = internalJump;
        keepActivity = internalJump;
    }

    /**
     * Must be set before dispatchIntent. Otherwise a splash-ad jump cannot hand over the bitmap,
     * and applySplashWindowFlags leaves the static bitmap in place.
     */
    public void setBackgroundCallback(BackgroundCallback backgroundCallback) {
        this.backgroundCallback = backgroundCallback;
    }

    /**
     * 将Intent做解析，并根据不同的地址做不同的响应
     *
     * @param intent
     */
    public void dispatchIntent(Intent intent) {
        // All parsed values go into fields first, because handlers and the asynchronous callbacks
        // read them after this method returns.
        this.intent = intent;
        schemeFrom = JumpTracer.parseJumpFrom(intent);
        channelId = JumpTracer.parseChannelId(intent);
        newsId = JumpTracer.parseNewsId(intent);
        String startExtras = JumpTracer.parseStartExtras(intent);
        logIntentData(intent);
        extraParams = JumpTracer.parseExtraInfos(intent);
        // Sampled once here, so later callbacks report the state from the moment of dispatch and
        // not from the moment the page opens.
        appState = Application.getInstance().isActivityNotVisable() ? "background" : "foreground";

        // Stays false unless a handler reports that it dealt with the intent; a false result at
        // the end triggers fallbackToMain.
        boolean dealResult = false;
        if (null != intent) {
            try {
                // The host type overrides the constructor flag here, but keepActivity keeps its
                // constructor value.
                if (activity instanceof NewsInternalJumpActivity) {
                    isInternalJump = true;
                }

                //外部跳转才记录来源
                if (!isInternalJump) {
                    // Only external jumps set the launch source, so navigation inside the app does
                    // not overwrite where the app was opened from.
                    JumpTracer.reportBindExtInfo(intent);
                    LaunchState.setLaunchFrom(schemeFrom, newsId, startExtras);
                }

                //说明是第三方应用来分享的
                if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    // A shared text is treated as a search query; openNewsSearch turns a missing
                    // text into an empty query.
                    String subjectText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    openNewsSearch(subjectText);
                    dealResult = true;
                } else {
                    //插件schema拦截器
                    if (handlePluginIntent(intent)) return;

                    Uri uri = intent.getData();
                    // A missing data URI makes getHost throw. The catch block below then logs the
                    // intent and falls back to the main page.
                    String action = uri.getHost();

                    // 解析追踪参数
                    parseTraceParams(uri);
                    // Host names are matched case-insensitively, except the web-view host and
                    // report_log_file, which must match exactly. An unknown host leaves dealResult
                    // false and ends in fallbackToMain.
                    if ("article_9527".equalsIgnoreCase(action) || "article_1000".equalsIgnoreCase(action)) {
                        dealResult = handleActUri(uri);
                    } else if ("article_9528".equalsIgnoreCase(action)) {
                        dealResult = dispatchActUri(uri);
                    } else if ("article_9500".equalsIgnoreCase(action)) {
                        dealResult = launchBootActivity();
                        // Reported after the launch, so a throw inside reportJump reaches the
                        // catch with dealResult already true and causes no second fallback.
                        reportJump(ElraVelTarget.CHANNEL, schemeFrom);
                    } else if ("article_9560".equalsIgnoreCase(action)) {
                        dealResult = launchBootActivity();
                        reportJump(ElraVelTarget.CHANNEL, schemeFrom);
                    } else if ("article_9555".equalsIgnoreCase(action)) {
                        dealResult = handleUrlUri(uri);
                    }
                    else if ("article_9561".equalsIgnoreCase(action)) {
                        dealResult = openFocusCategory();
                    } else if ("article_9562".equalsIgnoreCase(action) || "article_9563".equalsIgnoreCase(action)) {
                        dealResult = handleCpUri(uri);
                    }
                    else if ("view.inews.qq.com".equals(action)) {
                        dealResult = handleWebUri(uri);
                    } else if ("qqnews_concernList".equalsIgnoreCase(action))
                    {
                        dealResult = handleTagUri(uri);
                    } else if ("report_log_file".equals(action)) {
                        dealResult = handleReportLogUri(uri);
                    } else if ("hobby.com".equalsIgnoreCase(action)) {
                        // The hobby.com host maps paths onto the numbered hosts: /page to
                        // handleActUri, /channel to the boot page, /topic to dispatchActUri, /user
                        // to handleCpUri and /h5 to handleUrlUri. Any other path leaves dealResult
                        // false.
                        String path = uri.getPath();
                        if ("/page".equalsIgnoreCase(path)) {
                            dealResult = handleActUri(uri);
                        } else if ("/channel".equalsIgnoreCase(path)) {
                            dealResult = launchBootActivity();
                        } else if ("/topic".equalsIgnoreCase(path)) {
                            dealResult = dispatchActUri(uri);
                        } else if ("/user".equalsIgnoreCase(path)) {
                            dealResult = handleCpUri(uri);
                        } else if ("/h5".equalsIgnoreCase(path)){
                            dealResult = handleUrlUri(uri);
                        }
                    }
                }
            } catch (Throwable e) {
                // A throw inside a handler happens before its result is assigned, so dealResult is
                // false and the fallback runs. Returning here keeps the check below from firing a
                // second time.
                if (!dealResult) {
                    UploadLog.logWarning("ElraVelMgr", "getIntentData deal failed intent is: " + intent, e);
                    fallbackToMain();//兜底
                }
                return;
            }
        }
        if (dealResult == false) {
            UploadLog.logWarning("ElraVelMgr", "getIntentData deal failed intent is: " + intent, null);
            fallbackToMain();//兜底
        }
    }

    /**
     * Returns true only when the extras carry isPlugin=true and a route request was opened. A
     * missing detail item makes item access throw, which is caught and returns false, so normal
     * URI routing continues.
     */
    private boolean handlePluginIntent(Intent intent) {
        boolean isPluginHandleIntent = false;
        if (null == intent) {
            return false;
        }
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getBoolean("isPlugin")) {
                Item item = (Item) bundle.getParcelable("com.tencent.news.detail");
                String hostTag = item.getPluginPackageName();
                // The detail Parcelable is replaced by its raw data string under rawData before
                // the whole bundle is copied into the route request.
                bundle.putString("rawData", item.getRawDataString());
                bundle.remove("com.tencent.news.detail");
                // The route host is the item's plugin package name followed by ".schema"; the
                // package name is also the route target.
                String schemeHost = hostTag + ".schema";
                // The hook's onPrepare falls back to the main page. shouldIntercept posts
                // finishActivity to the UI thread and returns true.
                new RouteRequest(schemeHost, hostTag).putAllExtras(bundle).setCallback(new RouteHook() {
                    @Override
                    public void onPrepare(Intent intent) {
                        fallbackToMain();
                    }

                    @Override
                    public boolean shouldIntercept(Intent intent) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                finishActivity();
                            }
                        });
                        return true;
                    }
                }).open(activity);
                isPluginHandleIntent = true;
            }
        } catch (Throwable e) {
            isPluginHandleIntent = false;
            UploadLog.logWarning(TAG, "error:", e);
        }
        return isPluginHandleIntent;
    }

    /**
     * 来自闪屏广告时设置全屏，并回传闪屏图
     */
    private void applySplashWindowFlags() {
        // Both ad sources pass the outer test, but only a splash-ad source changes the window or
        // hands over the bitmap.
        if ("scheme_from_normal_ad".equalsIgnoreCase(schemeFrom) || "scheme_from_splash_ad".equalsIgnoreCase(schemeFrom)) {
            //在闪屏广告情况下设置FULLSCREEN标志
            if ("scheme_from_splash_ad".equalsIgnoreCase(schemeFrom)) {
                final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // FLAG_FULLSCREEN is OR-ed into the existing flags so other window flags survive,
                // then no-limits layout is added.
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(params);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if (backgroundCallback != null) {
                    // The static bitmap is handed over once and then set to null to release it.
                    // Without a callback it stays until finishActivity clears it.
                    backgroundCallback.OnSetBackGround(SplashManager.splashBitmap);

                    //清空闪屏图
                    SplashManager.splashBitmap = null;
                }
            }
        }
    }

    private boolean handleWebUri(Uri uri) {
        // An empty news id, an id shorter than 16 characters or a path ending in ".apk" opens the
        // URI in the web browser. For example, id "12345" has 5 characters and goes to the
        // browser, while a 16-character id requests the article. Either way the handler returns
        // true.
        if (TextUtils.isEmpty(newsId) || newsId.length() < 16 || uri.getPath().endsWith(".apk")) {
            Intent intent = new Intent(activity, CustomWebBrowserForItemActivity.class);
            intent.setData(uri);
            startJumpActivity(intent);
        } else {
            openWebDetail();
        }
        reportJump(ElraVelTarget.NEWS_DETAIL, schemeFrom);
        return true;
    }

    /**
     * 跳转到用户的兴趣圈
     *
     * @return
     */
    private boolean handleMyFocus() {
        // Opens the interest-circle page as a channel start. The page is always reported as
        // handled.
        Intent intent = new Intent(activity, HobbyFocusActivity.class);
        Bundle detailBundle = new Bundle();
        detailBundle.putBoolean("isStartChannel", true);
        detailBundle.putString("com.tencent_news_detail_chlid", schemeFrom);
        intent.putExtras(detailBundle);

        startJumpActivity(intent);
        reportJump(ElraVelTarget.FOCUS_CATAGORY, schemeFrom);
        return true;
    }

    @Override
    public void onSuccess(TnRequest<Object> tnRequest, NetworkResponse<Object> netResponse) {
        // Response to the detail request started by openWebDetail. The load-time event gets the
        // base properties, and a clone carries resCode "0" for the result event, so the extra key
        // never reaches the first event.
        if (HttpTagDispatch.HttpTag.FULL_HTML_CONTENT.equals(tnRequest.getTag())) {
            PropertiesSafeWrapper eventPs = new PropertiesSafeWrapper();
            eventPs.setProperty("newsId", newsId);
            eventPs.setProperty("channelId", channelId);
            eventPs.setProperty("detailType", schemeFrom);
            Properties lossPs = (Properties) eventPs.clone();
            CommonParams.reportEventDirect(Application.getInstance(), "itil_load_detail_time", eventPs);
            lossPs.setProperty("resCode", "0");
            CommonParams.reportEventForced(Application.getInstance(), "itil_load_detail_time_result", lossPs);

            final ItemDetailInfo detailInfo = (ItemDetailInfo) netResponse.getData();
            final Item item = detailInfo.getData();
            if (item != null) {
                // The comment count is rewritten as a string from getCommentOrPushCommentCount
                // before the item is handed to the detail page.
                item.setCommentNum("" + Item.getCommentOrPushCommentCount(item));
                LaunchState.setReferrer(Item.safeGetArticleType(item));
            }

            // The page is opened through runOnUIThread, so this callback is not assumed to run on
            // the UI thread. A null item still goes to openNewsDetail, which falls back.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    openNewsDetail(item);
                }
            });
        } else if (HttpTagDispatch.HttpTag.GET_RSS_SUB_ITEM.equals(tnRequest.getTag())) {
            // Response to handleCpUri's media request. Only ret "0" with a non-null channel info
            // opens the media page; any other reply falls back.
            final Response4CpInfo response = (Response4CpInfo) netResponse.getData();
            final CpInfo cpInfo = response.getChannelInfo();

            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (response.getRet().equals("0") && cpInfo != null) {
                        openCpInfo(cpInfo);
                    } else {
                        fallbackToMain();
                    }
                }
            });
        }

        if (activity != null) {
            // Request cost is recorded under activity.toString(), the same key reportColdStart
            // uses, which ties the network time to this page's flow.
            PageReportManager.getInstance().recordNetResult(activity.toString(), tnRequest.getCostTime());
        }
    }

    @Override
    public void onError(TnRequest<Object> tnRequest, NetworkResponse<Object> netResponse) {
        // A failed detail load reports resCode "1" and adds the HTTP code when the response has
        // one. It then tries the web browser instead of the main page and returns early.
        if (HttpTagDispatch.HttpTag.FULL_HTML_CONTENT.equals(tnRequest.getTag())) {
            PropertiesSafeWrapper eventPs = new PropertiesSafeWrapper();
            eventPs.setProperty("newsId", newsId);
            eventPs.setProperty("channelId", channelId);
            eventPs.setProperty("detailType", schemeFrom);
            Properties lossPs = (Properties) eventPs.clone();
            CommonParams.reportEventDirect(Application.getInstance(), "itil_load_detail_time", eventPs);
            lossPs.setProperty("resCode", "1");
            if (netResponse.getHttpCode() != null) {
                lossPs.setProperty("httpErrorCode", netResponse.getHttpCode().getNativeInt() + "");
            }
            CommonParams.reportEventForced(Application.getInstance(), "itil_load_detail_time_result", lossPs);

            UploadLog.logWarning(TAG, "getFullNews httpError: " + netResponse.getLegacyInfo() +
                        " | retcode= " + netResponse.getHttpCode() + " | mId= " + newsId);
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    openInewsWeb();
                }
            });
            return;
        } else if (HttpTagDispatch.HttpTag.GET_RSS_SUB_ITEM.equals(tnRequest.getTag())) {
            // A media request failure is only logged here and then shares the generic fallback
            // below.
            UploadLog.logWarning(TAG, "getRssSubItem httpError: " + netResponse.getLegacyInfo() +
                        " | retcode= " + netResponse.getHttpCode() +
                        " | mId= " + newsId);
        }
        // Any tag other than the detail tag ends in fallbackToMain on the UI thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                fallbackToMain();
            }
        });
    }

    @Override
    public void onCanceled(TnRequest<Object> tnRequest, NetworkResponse<Object> netResponse) {
        // nothing to do
    }

    private void openInewsWeb() {
        Intent intent;
        // Opens the browser only when the original intent came from the web-view host. It copies
        // the original extras but calls startActivity directly, so no trace extras or channel id
        // are added. Any other host falls back to the main page.
        if ("view.inews.qq.com".equals(this.intent.getData().getHost())) {
            intent = new Intent(activity, CustomWebBrowserForItemActivity.class);
            if (this.intent.getExtras() != null) {
                intent.putExtras(this.intent.getExtras());
            }
            activity.startActivity(intent);
            finishActivity();
        } else {
            fallbackToMain();
        }
    }

    /**
     * Maps the source package to a scene of "reader_jump", "comic_jump" or "unknown" and sends the
     * event as a forced report.
     */
    private void reportJumpScene(String event, String channel) {
        Properties ps = new PropertiesSafeWrapper();
        if ("com.qqreader.qqnews".equals(channel)) {
            ps.put("scene", "reader_jump");
        } else if ("com.tencent.news.comic".equals(channel)) {
            ps.put("scene", "comic_jump");
        } else {
            ps.put("scene", "unknown");
        }
        CommonParams.reportEventForced(Application.getInstance(), event, ps);
    }

    private void openRedPacket() {
        // The helper opens the red-packet page itself, so the host is finished directly without
        // going through startJumpActivity.
        RedPacketReport.reportSchemaH5();
        RedPacketHelper.openRedPacketPageWithParams(activity, extraParams, "RedpacketPageSchema", true);
        finishActivity();

        reportJump(ElraVelTarget.REDPACEKT, schemeFrom);
    }

    /**
     * 请求文章详情数据，结果在回调中处理
     */
    private void openWebDetail() {
        //跳转页或缺少频道时使用默认推荐频道
        if (activity instanceof ElraVelActivity || StringUtils.isEmpty(channelId)) {
            // The host's jump page, or a missing channel, switches to the default recommend
            // channel before the request is built.
            channelId = ChannelDataManager.getInstance().getDefaultRecommendId();
        }
        // Passing this object as callback sends the reply to onSuccess or onError. Storing the
        // request lets finishActivity cancel it.
        request = NewsDetailRequests.getNewsInfo(this,
                newsId,
                schemeFrom,
                channelId,
                extraParams).newRequest();
        request.execute();
    }

    private boolean openDailyHot() {
        // The source is forwarded as scheme_from; the page is always reported as handled.
        Intent intent = new Intent(activity, DailyHotDetailActivity.class);
        intent.putExtra("scheme_from", schemeFrom);
        startJumpActivity(intent);
        reportJump(ElraVelTarget.DAILY_HOT_PAGE, schemeFrom);
        return true;
    }

    private boolean openFocusCategory() {
        Intent intent = new Intent(activity, FocusCategoryActivity.class);
        startJumpActivity(intent);
        reportJump(ElraVelTarget.FOCUS_CATAGORY, schemeFrom);
        return true;
    }

    /**
     * 冷启动统计
     */
    private void reportColdStart() {
        // Reports isCold "1" when the app already has a splash activity and "0" otherwise, keyed
        // by the same activity string as the network timing.
        if (activity != null && appConfig != null) {
            Properties ps = new PropertiesSafeWrapper();
            ps.put("isCold", (appConfig != null ? appConfig.hasSplashActivity() : false) ? "1" : "0");
            PageReportManager.getInstance().reportFlow(activity.toString(), ps);
        }
    }

    private boolean handleRestore() {
        // As the root of the task, the host opens the boot page so the user does not leave the
        // app. Otherwise finishing the host reveals the activity below it.
        if (activity.isTaskRoot()) {
            launchBootActivity();
        } else {
            finishActivity();
        }

        Properties prop = new PropertiesSafeWrapper();
        // The source app name is added only when it is non-empty; the event is sent either way.
        if (!TextUtils.isEmpty(schemeFrom)) {
            prop.put("app_name", schemeFrom);
        }
        CommonParams.reportEventForced(Application.getInstance(), "event_back_from_third_app", prop);
        reportJump(ElraVelTarget.RESTORE, schemeFrom);
        return true;
    }

    /**
     * 打开活动页面，未带url时使用远程配置的活动地址
     *
     * @param uri
     * @return
     */
    private boolean handleUrlUri(Uri uri) {
        if (null != uri) {
            // An explicit url query parameter wins. Without one, the remotely configured activity
            // page is used only when its isOpen equals 1. Otherwise false is returned and
            // dispatchIntent falls back.
            String url = uri.getQueryParameter("url");
            if (!StringUtils.isEmpty(url)) {
                openActivityPage(url);
                return true;
            } else {
                UserActivityModel activity = RemoteConfigHelper.getInstance().getConfig().getActivity();
                if (activity != null && activity.isOpen == 1) {
                    openActivityPage(RemoteConfigHelper.getInstance().getConfig().getActivity().url);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Common launch path: it adds the non-empty trace values and the channel id, starts the
     * target, and then finishes the host.
     */
    private void startJumpActivity(Intent intent) {
        if (!StringUtils.isEmpty(xtraceInfo)) {
            intent.putExtra("xtraceinfo", xtraceInfo);
        }
        if (!StringUtils.isEmpty(xtraceId)) {
            intent.putExtra("xtraceid", xtraceId);
        }
        if (!StringUtils.isEmpty(opType)) {
            intent.putExtra("op", opType);
        }

        // Defaults the channel to the recommend channel, and this also updates the field for later
        // callbacks. The chlid extra is written last, so it replaces any value the caller placed
        // under that key.
        if (StringUtils.isEmpty(channelId)) {
            channelId = ChannelDataManager.getInstance().getDefaultRecommendId();
        }
        intent.putExtra("com.tencent_news_detail_chlid", channelId);

        // As the task root, the target starts at once. Otherwise the start is posted 100 ms later,
        // while finishActivity below still runs immediately.
        if (activity.isTaskRoot()) {
            try {
                activity.startActivity(intent);
            } catch (Throwable e) {
                // A failed start is only logged and not rethrown, so callers still report the jump
                // and return true.
                UploadLog.logWarning(TAG, StringUtils.stackTraceToString(e));
            }
        } else {
            //非栈底时延迟启动
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.startActivity(intent);
                    } catch (Throwable e) {
                        UploadLog.logWarning(TAG, StringUtils.stackTraceToString(e));
                    }
                }
            }, 100);
        }
        finishActivity();
    }

    /**
     * 记录跳转携带的原始数据
     *
     * @param intent
     */
    public static void logIntentData(Intent intent) {
        // Records the full URI string as the share source, or null when the intent or its data is
        // missing.
        Uri uri = null;
        String result = null;

        if (null != intent) {
            uri = intent.getData();
        }

        if (null != uri) {
            result = uri.toString();
        }

        LaunchState.setShareSource(result);
    }

    private boolean dispatchActUri(Uri uri) {
        boolean dealResult = false;
        // Chooses a page from the act query parameter. album, plugin, cocos_game, recommend_master
        // and SpeciallabelDetail must match exactly, while the others ignore case. An unknown act
        // returns false, and dispatchIntent then falls back.
        String actResult = uri.getQueryParameter("act");
        if ("restore".equalsIgnoreCase(actResult)) {
            dealResult = handleRestore();//回到原来的app
        } else if ("topic".equalsIgnoreCase(actResult)) {
            dealResult = handleTopicUri(uri);//专题
        } else if ("album".equals(actResult)) {
            dealResult = handleAlbumUri(uri);
        } else if ("comment_detail".equalsIgnoreCase(actResult)) {
            dealResult = handleCommentDetailUri(uri);//评论详情
        } else if ("logswitch".equalsIgnoreCase(actResult)) {
            // The debug switch is applied and the user is sent to the main page; the handler
            // counts as handled.
            DebugUriHandler.handleVideoDebugUri(uri);
            fallbackToMain();
            dealResult = true;
        } else if ("daily_hot".equalsIgnoreCase(actResult)) {
            dealResult = openDailyHot();
        } else if ("app_download".equalsIgnoreCase(actResult)) {
            dealResult = handleAppDownloadUri(uri);
        } else if ("my_focus".equalsIgnoreCase(actResult)) {
            dealResult = handleMyFocus();
        } else if ("plugin".equals(actResult)) {
            dealResult = handlePluginUri(uri);
        } else if ("cocos_game".equals(actResult)) {
            dealResult = handleCocosGameUri(uri);
        } else if ("recommend_master".equals(actResult)) {
            dealResult = handleRecommendMasterUri(uri);
        } else if ("SpeciallabelDetail".equals(actResult)) {
            dealResult = handleSpecialLabelUri(uri);
        }
        return dealResult;
    }

    private boolean handleActUri(Uri uri) {
        // The first four branches test the channelId field parsed from the intent; the next two
        // test the act query parameter. This handler always returns true, so dispatchIntent never
        // falls back for it.
        String channel = uri.getQueryParameter("act");
        if ("reader".equalsIgnoreCase(channelId)) {
            handleReaderUri(uri);
        } else if ("hot_app_list".equalsIgnoreCase(channelId)) {
            openHotAppList();
        } else if ("news_search".equalsIgnoreCase(channelId)) {
            String q = uri.getQueryParameter("search_keyword");
            openNewsSearch(q);
        } else if ("news_game_recommend".equalsIgnoreCase(channelId)) {
            openHotGames();
        } else if ("redpacket".equals(channel)) { //打开红包页面
            openRedPacket();
        } else if ("sign".equalsIgnoreCase(channel)) { //签到
            handleSignUri(uri);
        } else {
            // Default article path. With no jumpType, an article type of "1000000" or a non-empty
            // replyId opens the native detail page directly. For example, jumpType empty and
            // replyId "42" goes native, while jumpType "1" always requests the article first.
            applySplashWindowFlags();
            String qqJumpReadingArticleType = uri.getQueryParameter("qq_jump_reading_article_type");
            String replyId = uri.getQueryParameter("replyId");
            String jumpType = uri.getQueryParameter("jumpType");
            if (TextUtils.isEmpty(jumpType)) {
                // 文章类型为1000000或带replyId时直接打开原生详情页
                if ("1000000".equals(qqJumpReadingArticleType) || !StringUtils.isEmpty(replyId)) {
                    handleNewsDetailUri(uri);
                } else {
                    openWebDetail();
                }
            } else {
                openWebDetail();
            }
        }
        return true;
    }

    /**
     * 直接打开原生文章详情页
     *
     * @param uri
     */
    private void handleNewsDetailUri(Uri uri) {
        // The referrer is fixed to "1000000". Prefetch starts only when the URI has no replyId,
        // and the detail page itself gets the replyId field filled from scroll_reply_id.
        uri.getQueryParameter("qq_jump_reading_article_type");
        String replyIdParam = uri.getQueryParameter("replyId");
        uri.getQueryParameter("coralUid");
        LaunchState.setReferrer("1000000");
        if (StringUtils.isEmpty(replyIdParam)) {
            DetailPrefetcher.getInstance().prefetch(2, newsId, "示例资讯", schemeFrom, channelId, uri.toString(),
                    commentState, xtraceId, xtraceInfo, opType);
        }

        Intent intent = new Intent();
        Bundle detailBundle = new Bundle();
        detailBundle.putString("news_id", newsId);
        detailBundle.putParcelable("news_qa_last_comment_id", null);
        detailBundle.putString("com.tencent.news.newsdetail", MobileUtil.getAppName());
        detailBundle.putInt("is_comment", commentState);
        detailBundle.putString("reply_id_key", replyId);
        detailBundle.putString("com.tencent.news.play_video", videoId);
        detailBundle.putString("scheme_from", schemeFrom);
        // Page type 3 marks an internal jump and 2 an external one; openNewsDetail uses the same
        // rule.
        detailBundle.putInt("detail_page_type", isInternalJump ? 3 : 2);
        detailBundle.putString("scheme_param", uri.toString());
        intent.setClass(activity, NewsDetailActivity.class);
        intent.putExtras(detailBundle);
        startJumpActivity(intent);
        reportJump(ElraVelTarget.NEWS_DETAIL, schemeFrom);
    }

    private void openHotAppList() {
    }

    private void skipJump() {
    }

    /**
     * 打开热门游戏页面
     */
    private void openHotGames() {
        Bundle bundle = new Bundle();
        Item item = new Item();
        // A log level of 2 selects the test hot-games page, and every other level uses the
        // production page. Both URLs go through addIsnmParam.
        if (LogLevels.getLevel() == 2) {
            item.setUrl(ThemeManager.getInstance().addIsnmParam("http://test.games.example/m/news/hotgames.htm"));
        } else {
            item.setUrl(ThemeManager.getInstance().addIsnmParam("https://games.example/m/news/hotgames.htm?ADTAG=txxw.wd.yx"));
        }
        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putBoolean("if_from_user_center", false);
        bundle.putString("scheme_from", schemeFrom);

        Intent intent = new Intent(activity, CustomWebBrowserForItemActivity.class);
        intent.putExtras(bundle);
        startJumpActivity(intent);

        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_app_start_from_news_game");
        reportJump(ElraVelTarget.NEWS_GAME_RECOMMEND, schemeFrom);
    }

    /**
     * 打开新闻搜索结果页
     *
     * @param q 搜索词
     */
    private void openNewsSearch(String q) {
        try {
            // A null query makes decode throw, and so does a malformed percent sequence; both
            // become an empty query. A well-formed "a+b" decodes to "a b".
            q = URLDecoder.decode(q, "UTF-8");
        } catch (Exception e) {
            q = "";
        }

        Intent intent = new Intent(activity, NewsSearchResultListActivity.class);
        intent.putExtra("news_search_query", StringUtils.toSafeText(q));
        intent.putExtra("is_from_home_page_search_box", "1");
        // CLEAR_TOP clears any activities above an existing search result page instead of stacking
        // a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("scheme_from", schemeFrom);

        startJumpActivity(intent);

        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_app_start_from_news_search");
        reportJump(ElraVelTarget.NEWS_SEARCH, schemeFrom);
    }

    /**
     * 如果解析失败的情况下的兜底方案
     */
    public void fallbackToMain() {
        // Same root test as handleRestore: a task root opens the boot page, anything else just
        // finishes. The jump is reported as failed either way.
        if (activity.isTaskRoot()) {
            launchBootActivity();
        } else {
            finishActivity();
        }
        reportJump(ElraVelTarget.FAILED_CANCEL, schemeFrom);
    }

    /**
     * 打开首页
     *
     * @return
     */
    private boolean launchBootActivity() {
        // The splash host is set only while no splash activity exists: it is the current activity
        // when that activity implements SplashHost, and null otherwise.
        if (!appConfig.hasSplashActivity()) {
            if (activity instanceof ThemeManager.SplashHost) {
                appConfig.setSplashHost((ThemeManager.SplashHost) activity);
            } else {
                appConfig.setSplashHost(null);
            }
        }
        Intent bootIntent = new Intent(activity, BootActivity.class);
        // A kept host passes on the dispatched intent's data. An ordinary host passes on its own
        // launch intent's data.
        if (keepActivity) {
            bootIntent.setData(intent.getData());
        } else {
            bootIntent.setData(activity.getIntent().getData());
        }
        // CLEAR_TOP, together with the splash_jump_from_scheme marker, brings back an existing
        // boot page instead of stacking a new one. The method always returns true.
        bootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bootIntent.putExtra("splash_jump_from_scheme", true);
        startJumpActivity(bootIntent);
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_back_to_main");
        return true;
    }

    /**
     * 结束跳转页，并取消未完成的请求
     */
    private void finishActivity() {
        // Releases the splash bitmap and cancels any pending request even when the host is kept,
        // so no late callback opens a page.
        SplashManager.splashBitmap = null;
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (!keepActivity) {
            activity.finish();
            // The jump page is closed with the no-animation transition so the switch to the target
            // page shows no extra animation.
            if (activity instanceof ElraVelActivity) {
                activity.overridePendingTransition(R.anim.none_very_fast, R.anim.none_very_fast);
            }
        }
    }

    /**
     * 跳转到新闻详情，包含普通文章，专题文章，图集文章
     *
     * @param item
     */
    private void openNewsDetail(final Item item) {
        // An item opens only when it has an id or has article type "2"; any other case, including
        // a null item, falls back.
        if (item != null && (!TextUtils.isEmpty(item.id) || "2".equals(item.getArticletype()))) {
            Uri uri = null;
            if (intent != null) {
                uri = intent.getData();
            }

            Intent detailIntent = new Intent();
            Bundle detailBundle = new Bundle();

            // pageJumpType is forwarded only while the direct remote switch is off. When the
            // switch is on, the activity class comes from the article type.
            if (!RemoteValuesHelper.enableDirectElraVel()) {
                if (!TextUtils.isEmpty(item.getPageJumpType())) {
                    detailBundle.putString("pageJumpType", Item.getPageJumpType(item));
                }
            }
            detailBundle.putParcelable("com.tencent.news.detail", item);
            detailBundle.putString("com.tencent.news.newsdetail", MobileUtil.getAppName());
            detailBundle.putInt("is_comment", commentState);
            detailBundle.putString("reply_id_key", replyId);
            detailBundle.putString("com.tencent.news.play_video", videoId);
            detailBundle.putString("scheme_from", schemeFrom);
            detailBundle.putInt("detail_page_type", isInternalJump ? 3 : 2);
            detailBundle.putBoolean("sp_from_jump_other_app", true);
            detailBundle.putString("scheme_param", (uri == null ? "" : uri.toString()));
            Class activityClass;

            if(RemoteValuesHelper.enableDirectElraVel()) {
                activityClass = ActivityRouter.getActivityClassByArticleType(item);
            } else {
                activityClass = ActivityRouter.getItemActivityClass(item);
            }


            // 来自微信或手Q推送的普通详情页改用插件详情页
            if (activityClass == NewsDetailActivity.class && ("weixin".equalsIgnoreCase(schemeFrom) || "mobileQQPush".equalsIgnoreCase(schemeFrom))) {
                activityClass = WeixinQQPluginNewsDetailActivity.class;
            }
            UploadLog.logInfoAlt(TAG, "getFullNews\uff0c" + "跳转文章：" + Item.getDebugStr(item) + ", class: " + activityClass);

            detailIntent.setClass(activity, activityClass);
            detailIntent.putExtras(detailBundle);
            startJumpActivity(detailIntent);//跳转

            reportJump(ElraVelTarget.NEWS_DETAIL, schemeFrom);

            if (null != item) {
                // The scheme task receives the item id, article type, source and the app state
                // captured at dispatch.
                GoldTaskLauncher.startSchemeTask(item.id, item.articletype, schemeFrom, appState);
            }
        } else {
            // A deleted or empty article shows a toast only for the my_msg source; every source
            // then falls back.
            if ("my_msg".equalsIgnoreCase(schemeFrom)) {
                TipsToast.getInstance().showGatedTips("文章已被删除");
            }
            UploadLog.logWarning(TAG, "getFullNews: item为空，不做跳转");
            fallbackToMain();//兜底
        }
    }

    /**
     * 打开活动页面
     *
     * @param url
     */
    private void openActivityPage(String url) {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_user_activity_press");

        Item item = new Item();
        item.setUrl(url);
        // The URL is wrapped in an Item with article type "13", and the browser is built with
        // refresh, sharing and the back and close texts all disabled.
        item.setArticletype("13");
        Intent intent = new WebBrowserIntent.Builder(activity)
                .item(item)
                .needRefresh(false)
                .shareSupported(false)
                .showBackText(false)
                .showCloseText(false)
                .build();
        // The is_active extra is set on the built intent, next to the trace and channel extras
        // that startJumpActivity adds.
        intent.putExtra("is_active", true);

        startJumpActivity(intent);
        reportJump(ElraVelTarget.ACTIVITY_PAGE, schemeFrom);
    }

    /**
     * 打开媒体页面
     *
     * @param cpInfo
     */
    private void openCpInfo(CpInfo cpInfo) {
        Bundle bundle = new Bundle();
        // Marks the media page as opened from "elravel" and forwards the source, using the current
        // channel id.
        bundle.putString("RSS_MEDIA_OPEN_FROM", "elravel");
        bundle.putString("scheme_from", schemeFrom);

        Intent intent = MediaDataHelper.buildCpIntent(activity, cpInfo, channelId, "", bundle);
        startJumpActivity(intent);

        reportJump(ElraVelTarget.CP, schemeFrom);
    }

    /**
     * 跳转到用户主页，当前用户则进入个人中心
     *
     * @param guestInfo
     */
    private void openGuestInfo(final String qqOpenId, GuestInfo guestInfo) {
        // The current user goes to the user center through ElraVelUtil. That path neither finishes
        // the host here nor reports a jump, unlike the guest branch.
        if (GuestUtils.isCurrentUser(guestInfo)) {
            ElraVelUtil.jumpToUserCenter(activity);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("scheme_from", schemeFrom);
            Intent intent = MediaDataHelper.buildGuestIntent(activity, guestInfo, channelId, "", bundle);
            startJumpActivity(intent);

            reportJump(ElraVelTarget.GUEST, schemeFrom);
        }
    }

    /**
     * 上报直播入口来源
     */
    private void reportLiveEnter(String from, String where, String roomId) {
        // Sends the from, where and roomId values as one BossStat event.
        Properties ps = new PropertiesSafeWrapper();
        ps.put("from", from);
        ps.put("where", where);
        ps.put("roomId", roomId);
        BossStat.reportEvent(activity, "boss_now_live_enter_from", ps);
    }

    /**
     * 添加参数，发起请求
     *
     * @param builder
     */
    private void addParamsAndLoad(BaseRequestBuilder<Object> builder) {
        // Every extraParams entry becomes a URL parameter before the request is created. The
        // request is stored so finishActivity can cancel it.
        if (builder != null) {
            if (extraParams != null && extraParams.size() > 0) {
                for (String key : extraParams.keySet()) {
                    builder.addUrlParams(key, extraParams.get(key));
                }
            }
            request = builder.newRequest();
            request.execute();
        }
    }

    /**
     * Besides closing the dialog and the popup manager, this sends the cold-start flow report.
     */
    public void dismissDialogs() {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (popupManager != null) {
            popupManager.destroy();
        }

        reportColdStart();
    }

    public String videoId;
    /**
     * Filled from the iscomment parameter. It keeps its previous value, starting at 0, when the
     * parameter is missing or not a number.
     */
    public int commentState = 0;
    /**
     * Starts empty, but parseTraceParams overwrites it with the scroll_reply_id parameter, which
     * is null when that parameter is absent.
     */
    public String replyId = "";
    public String opType;
    public String xtraceId;
    public String xtraceInfo;
    /**
     * Extra key-value pairs parsed from the intent. They are added to the media and detail
     * requests and passed to the red-packet and sign pages.
     */
    public Map<String, String> extraParams;

    /**
     * 解析来自于外部渠道携带的追踪code
     *
     * @param uri
     */
    private void parseTraceParams(Uri uri) {
        try {
            // Each dispatch re-reads all values, so a parameter missing from this URI leaves the
            // string field null.
            xtraceInfo = uri.getQueryParameter("xtraceinfo");
            xtraceId = uri.getQueryParameter("xtraceid");
            opType = uri.getQueryParameter("op");

            this.videoId = uri.getQueryParameter("cur_vid");
            String isComment = uri.getQueryParameter("iscomment");
            if (null != isComment && isComment.length() > 0) {
                try {
                    // For example, iscomment=1 sets commentState to 1, while iscomment=abc leaves
                    // it unchanged.
                    commentState = Integer.parseInt(isComment);
                } catch (NumberFormatException e) {
                }
            }

            replyId = uri.getQueryParameter("scroll_reply_id");
        } catch (Throwable e) {
        }
    }

    /**
     * 报点，记录从哪个第三方跳入，用于统计
     *
     * @param jumpTarget 跳转目标
     * @param packageName 跳转来源
     */
    private void reportJump(@NonNull ElraVelTarget jumpTarget, String packageName) {
        // Only external jumps are reported, with the source used as the package name.
        if (!isInternalJump) {
            JumpTracer.reportExternalJump(jumpTarget, packageName);
        }
    }

    /**
     * 打开签到页面
     * @return
     */
    private boolean handleSignUri(Uri uri) {
        // The sign page opens with the extra parameters and the fromScheme tag, and the handler
        // always counts as handled.
        SignHelper.openSignWebPage(activity, extraParams, true, "fromScheme");
        return true;
    }

    /**
     * 打开媒体或用户主页，cpid优先，其次cuid
     *
     * @param uri
     * @return
     */
    private boolean handleCpUri(Uri uri) {
        String cpId = uri.getQueryParameter("cpid");
        final String cuid = uri.getQueryParameter("cuid");
        // A non-blank cpid wins and fetches media data asynchronously, with the reply sent to
        // onSuccess or onError. Otherwise a non-blank cuid fetches guest info. This method falls
        // back on its own and returns true in every case, so dispatchIntent never adds a second
        // fallback.
        if (!StringUtils.isBlank(cpId)) {
            BaseRequestBuilder<Object> builder = SubNewsApi.getSubItem(cpId, null, "", this);
            builder.putAllUrlParams(extraParams);
            request = builder.newRequest();
            request.execute();
        } else if (!StringUtils.isBlank(cuid)) {
            // A guest reply without user info, or a failed fetch, falls back to the main page; a
            // valid reply opens the guest or user-center page.
            GuestInfoFetcher.getInstance().requestGuestInfo(cuid, new GuestInfoFetcher.Callback() {
                @Override
                public void onResult(GuestUserInfo info) {
                    if (info != null && info.getUserinfo() != null) {
                        openGuestInfo(cuid, info.getUserinfo());
                    } else {
                        fallbackToMain();
                    }
                }

                @Override
                public void onFailed(String message) {
                    fallbackToMain();
                }
            });
        } else {
            fallbackToMain();
        }
        return true;
    }

    /**
     * 跳转到专题页面
     */
    private boolean handleTopicUri(Uri uri) {
        String labelId = uri.getQueryParameter("label_id");
        String tabId = uri.getQueryParameter("tabId");
        // A missing label_id returns false, and dispatchIntent falls back. The tabId may be null.
        if (TextUtils.isEmpty(labelId)) {
            return false;
        }
        TopicItem item = new TopicItem();
        item.setTpid(labelId);
        Intent topicIntent = TopicNavigator.createIntentWithTab(item, activity, channelId, schemeFrom, tabId);
        startJumpActivity(topicIntent);
        reportJump(ElraVelTarget.TOPIC, schemeFrom);
        return true;
    }

    /**
     * 跳转到图集页面
     * @param uri
     * @return
     */
    private boolean handleAlbumUri(Uri uri) {
        String tpid = uri.getQueryParameter("albumId");
        // An empty albumId returns false so dispatchIntent falls back; otherwise the album opens
        // with an empty extra argument and the current channel.
        if (TextUtils.isEmpty(tpid)) {
            return false;
        }

        TopicItem topicItem = new TopicItem();
        topicItem.setTpid(tpid);

        Intent intent = AlbumDetailActivity.getJumpIntent(activity, topicItem, schemeFrom, "", channelId);
        startJumpActivity(intent);

        reportJump(ElraVelTarget.ALBUM, schemeFrom);
        return true;
    }

    /**
     * 打开Report Log页面
     *
     * @param uri
     * @return
     */
    private boolean handleReportLogUri(Uri uri) {
        String option = uri.getQueryParameter("option");
        String url = uri.getQueryParameter("url");
        // Missing option or url values become empty strings, so the log page always gets both
        // extras.
        option = StringUtils.nullToEmpty(option);
        url = StringUtils.nullToEmpty(url);

        Intent intent = new Intent(activity, ReportLogActivity.class);
        intent.putExtra("option", option);
        intent.putExtra("url", url);
        startJumpActivity(intent);

        reportJump(ElraVelTarget.UPLOAD_LOG, schemeFrom);
        return true;
    }

    /**
     * cocos游戏入口，目前不做跳转
     * @param uri
     * @return
     */
    private boolean handleCocosGameUri(Uri uri) {
        String gameId = uri.getQueryParameter("game_id");
        uri.getQueryParameter("from");
        if (StringUtils.isEmpty(gameId)) {
            return true;
        }
        return true;
    }

    /**
     * 跳转到评论详情页面
     *
     * @param uri
     * @return
     */
    private boolean handleCommentDetailUri(Uri uri) {
        String orig_id = uri.getQueryParameter("orig_id");
        String commentId = uri.getQueryParameter("comment_id");
        // The article id, the original comment id and the comment id are all required. If any is
        // empty, false is returned and the dispatcher falls back.
        if (StringUtils.isEmpty(newsId) || StringUtils.isEmpty(orig_id) || StringUtils.isEmpty(commentId)) {
            return false;
        }

        Intent intent = new Intent(activity, ReplyContentListActivity.class);
        intent.putExtra("article_id", newsId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("orig_id", orig_id);
        intent.putExtra("scheme_from", schemeFrom);

        startJumpActivity(intent);
        reportJump(ElraVelTarget.REPLY_CONTENT_LIST, schemeFrom);
        return true;
    }

    /**
     * 通过读书插件打开
     *
     * @param uri
     */
    private void handleReaderUri(Uri uri) {
        String from = schemeFrom;
        // An empty source defaults to "reader_share", which is sent under both source keys along
        // with the full URI.
        if (StringUtils.isEmpty(schemeFrom)) {
            from = "reader_share";
        }

        // The route targets the reader plugin. onPrepare shows a toast and falls back, while
        // shouldIntercept finishes the host and returns false, unlike the plugin routes, which
        // return true.
        new RouteRequest("com.qqreader.qqnews.schema", "com.qqreader.qqnews")
                .putString("jumpdata", uri.toString())
                .putString("schemefrom", from)
                .putString("scheme_from", from)
                .setData(uri)
                .setCallback(new RouteHook() {
                    @Override
                    public void onPrepare(Intent intent) {
                        TipsToast.getInstance().showTips("读书参数非法");
                        fallbackToMain();
                    }

                    @Override
                    public boolean shouldIntercept(Intent intent) {
                        finishActivity();
                        return false;
                    }
                }).open(activity);
    }

    /**
     * 跳转到推荐达人页面
     *
     * @param uri
     * @return
     */
    private boolean handleRecommendMasterUri(Uri uri) {
        // The type parameter is passed unchanged and may be null. The page always counts as
        // handled.
        String type = uri.getQueryParameter("type");
        Intent intent = new Intent(activity, HobbyFavorActivity.class);
        intent.putExtra("item_type", type);
        intent.putExtra("com.tencent_news_detail_chlid", ItemExposeReporter.currentChannel);
        startJumpActivity(intent);

        reportJump(ElraVelTarget.RECOMMEND_MASTER, schemeFrom);
        return true;
    }

    /**
     * 跳转到标签页面
     *
     * @param uri
     * @return
     */
    private boolean handleTagUri(Uri uri) {
        // A missing tagName makes decode throw, which leaves the tag empty and returns false. An
        // empty source defaults to "weixin".
        String tagTemp = uri.getQueryParameter("tagName");
        String tag = "";
        try {
            tag = URLDecoder.decode(tagTemp, "UTF-8");//尝试解码
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        Intent intent = new Intent();
        Bundle detailBundle = new Bundle();

        intent.setClass(activity, TagActivity.class);
        detailBundle.putString("tagName", tag);
        detailBundle.putString("scheme_from", schemeFrom != null ? schemeFrom : "weixin");

        intent.putExtras(detailBundle);

        startJumpActivity(intent);
        reportJump(ElraVelTarget.TAG, schemeFrom);
        return true;
    }

    /**
     * 记录新版本信息并打开设置页检查更新
     *
     * @param uri
     * @return
     */
    private boolean handleAppDownloadUri(Uri uri) {
        if (uri != null) {
            String downloadMd5;
            String message;
            String url;
            String version;
            try {
                downloadMd5 = uri.getQueryParameter("md5");
                message = uri.getQueryParameter("message");
                url = uri.getQueryParameter("url");
                version = uri.getQueryParameter("version");
            } catch (Throwable e) {
                return false;
            }

            Intent intent = new Intent();
            intent.setClass(activity, SettingActivity.class);
            Bundle bundle = new Bundle();
            // check_update set to 1 asks the settings page to check for updates; the upgrade
            // report is sent before the page opens.
            bundle.putInt("check_update", 1);
            intent.putExtras(bundle);

            BossReport.reportVersionUpdate("boss_app_upgrade_now", version);

            UploadLog.logDebug(TAG, String.format("gotoSettingAndDownload start download new version:%s, md5:%s, url:%s, message:%s",
                    version, downloadMd5, url, message));

            // Only an internal jump stores the version, md5, url and message on the Application;
            // an external jump only opens the settings page.
            if (isInternalJump) {
                NewsVersion newsVersion = new NewsVersion();
                newsVersion.setVersion(version);
                newsVersion.setMd5(downloadMd5);
                newsVersion.setUrl(url);
                newsVersion.setMessage(message);
                Application.getInstance().setVersion(newsVersion);
            }

            startJumpActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 打开插件功能
     *
     * @param uri
     * @return
     */
    private boolean handlePluginUri(Uri uri) {
        String schema = uri.getQueryParameter("schema");
        String plugin = uri.getQueryParameter("plugin");
        String path = uri.getQueryParameter("path");

        if (!TextUtils.isEmpty(plugin) && !TextUtils.isEmpty(schema) && !TextUtils.isEmpty(path)) {
            String schemaHost = plugin + ".schema";
            Uri uriNew = uri.buildUpon().scheme(schema).path(path).build();
            new RouteRequest(schemaHost, plugin).setData(uriNew)
                    .setCallback(new RouteHook() {
                        @Override
                        public void onPrepare(Intent intent) {
                            // 外部跳转时打开默认推荐频道
                            if (!isInternalJump) {
                                // On an external jump, onPrepare opens the hobby square of the
                                // default recommend channel.
                                ElraVelUtil.jumpToHobbySquareById(activity, ChannelDataManager.getInstance().getDefaultRecommendId());
                            }
                        }

                        @Override
                        public boolean shouldIntercept(Intent intent) {
                            finishActivity();
                            return true;
                        }
                    }).open(activity);
            return true;
        }
        return false;
    }

    /**
     * 处理特定标签的专题
     *
     * @param uri
     * @return
     */
    private boolean handleSpecialLabelUri(Uri uri) {
        // Opens the top-pop page with label_id and type as given, either of which may be null, and
        // always counts as handled.
        String labelId = uri.getQueryParameter("label_id");
        String type = uri.getQueryParameter("type");
        Intent intent = new Intent(activity, TopPopActivity.class);
        intent.putExtra("special_label_id", labelId);
        intent.putExtra("special_label_type", type);
        intent.putExtra("com.tencent_news_detail_chlid", ItemExposeReporter.currentChannel);

        startJumpActivity(intent);
        return true;
    }
}
