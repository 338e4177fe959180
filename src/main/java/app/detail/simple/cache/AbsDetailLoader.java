/*
 * Fetches one news detail and its side modules over the network and serves as the ResponseCallback
 * for every request it sends, routing each response by its request tag. A simple detail, a full
 * detail, the related module and extra data each have a handler that stores the result in a field,
 * saves the detail through a NewsDetailCache and tells the DetailCacheListener or posts a sticky
 * event on the dispatcher. Subclasses start the load through getPushDetailCreateDuration, provide
 * the report properties through getPushJumpCreateDuration and may override the hooks
 * markPushDetailCreateEnd and markSecondViewInitStart. The simple detail and the related module
 * can arrive in either order, and lock keeps their pairing consistent.
 */
package app.detail.simple.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.DetailExtraModuleEntity;
import com.tencent.news.model.pojo.FullNewsDetail;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailRelateModule;
import com.tencent.news.model.pojo.SearchedNewsClickUploadParams;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.NewsDetailActivity;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.ActivityRouter;
import app.cache.NewsDetailCache;
import app.integral.task.GoldTaskLauncher;
import app.landing.tracking.LandingPageTracker;
import app.list.item.ReportParams;
import app.log.upload.UploadLog;
import app.net.interceptor.SearchClickInterceptor;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.valtalio.CommonParams;
import app.rx.StickyEventBus;
import app.netutil.StringUtils;
import comment.detail.RelatedItemParams;
import news.detail.content.AbsContentManager;
import pushback.PushBackHelper;
import tips.toast.TipsToast2;

import java.util.Properties;

public abstract class AbsDetailLoader implements ResponseCallback<Object> {
    public static final String TAG = "AbsWebPageCache";
    public boolean loaded = false;
    /**
     * Computed once in the constructor from the landing-page check and passed to the related
     * module request.
     */
    public boolean background = false;
    public RelatedItemParams host;
    public TnRequest request;
    public String pendingUrl;
    /**
     * Cleared on every callback and by markPushJumpCreateStart; isFinished reports its inverse.
     */
    public boolean requesting = false;
    /**
     * Guards newsDetail and relateModule while a simple detail or a related module response is
     * being merged.
     */
    public final Object lock = new Object();
    public SimpleNewsDetail newsDetail;
    public NewsDetailRelateModule relateModule;
    public Item item;
    public String newsId;
    public DetailExtraModuleEntity extraModule;
    public SearchedNewsClickUploadParams searchParams;
    public DetailCacheListener listener;
    /**
     * Replaced by markFirstSight at construction and again when a full detail brings its own item.
     */
    public NewsDetailCache cache;
    public StickyEventBus dispatcher;
    /**
     * Set once a full-news response arrived; the related module is then asked for in its
     * full-news form.
     */
    public boolean fullNews = false;

    /**
     * host must be non-null: its item, session ID and search parameters are copied first, and
     * markFirstSight runs last because it reads host to build the cache.
     */
    public AbsDetailLoader(RelatedItemParams host, DetailCacheListener listener, StickyEventBus dispatcher) {
        this.host = host;
        this.listener = listener;
        this.item = host.getItem();
        this.newsId = host.getSessionId();
        this.searchParams = host.getSearchParams();
        this.dispatcher = dispatcher;
        this.background = LandingPageTracker.shouldShowLandingPage(PushBackHelper.pushEnabled);
        markFirstSight();

    }

    /**
     * Posts to the UI thread; the gold scheme task starts only when both item and host are present
     * at the time the runnable runs.
     */
    private void markViewReady() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (item != null && host != null) {
                    GoldTaskLauncher.startSchemeTask(item.id, item.articletype, host.getSourceUrl(), host.getFromPage());
                }
            }
        });

    }

    @Override
    public void onCanceled(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {
        requesting = false;
    }

    @Override
    public void onError(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {
        requesting = false;

        // Without a tag the response cannot be routed, so nothing is reported.
        if (tnRequest == null || tnRequest.getTag() == null) {
            return;
        }

        // Extra data failures are dropped without telling the listener.
        if (tnRequest.getTag().equals("getDetailExtraData")) {
            return;
        }

        // 通知外部请求出错
        HttpCode code = networkResponse.getHttpCode();
        String errorMsg = networkResponse.getLegacyInfo();
        UploadLog.logInfoAlt("optimiz-jsmith", TAG + " onError: " + tnRequest.getTag() + " | " + code + " | " + errorMsg);
        // A missing HTTP code is reported as 0, the same value as LoadResult.CODE_OK.
        LoadResult result = new LoadResult(code == null ? 0 : code.getNativeInt(), errorMsg, null);
        // A related module failure goes to onProgress and returns, so onError below is kept for
        // the remaining tags.
        if (tnRequest.getTag().equals("getNewsRelateModuleLite")) {
            if (listener != null) {
                listener.onProgress(code == null ? 0 : code.getNativeInt(), result);
            }
            return;
        }

        if (listener != null) {
            listener.onError(code == null ? 0 : code.getNativeInt(), result);
        }
        // 加入此简单item的错误报告
        if (tnRequest.getTag().equals(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT)) {
            Properties properties = getPushJumpCreateDuration();
            // 避免两个itil事件重复使用同一个properties对象，如果被修改会导致前后两个事件个别属性一样
            Properties itilProp = (Properties) properties.clone();
            CommonParams.reportEventDirect(Application.getInstance(), "itil_load_detail_time", properties);
            itilProp.setProperty("resCode", "1");
            itilProp.setProperty("httpErrorCode", code == null ? "" + 0 : code.getNativeInt() + "");
            CommonParams.reportEventForced(Application.getInstance(), "itil_load_detail_time_result", itilProp);
            if (!TextUtils.isEmpty(errorMsg)) {
                TipsToast2.getInstance().showGatedDefaultTips(errorMsg);
            }
        }
    }

    @Override
    public void onSuccess(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {
        requesting = false;
        if (tnRequest == null || tnRequest.getTag() == null) {
            return;
        }

        //返回的是simple
        if (tnRequest.getTag().equals(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT)) {
            if (host != null) {
                // The request's content length is what gets stored through host.setTimestamp.
                long time = tnRequest.getContentLength();
                host.setTimestamp(time);
            }
            handleSimpleDetail(networkResponse.getData());
        } else
            //返回的是full
            if (tnRequest.getTag().equals(HttpTagDispatch.HttpTag.FULL_HTML_CONTENT)) {
                handleFullDetail(networkResponse);
            } else if (tnRequest.getTag().equals("getNewsRelateModuleLite")) {
                //main content(相关模块 或者 推荐模块)
                handleRelateModule(networkResponse);
            } else if (tnRequest.getTag().equals("getDetailExtraData")) {
                handleExtraModule(networkResponse);
            }

    }


    public void handleSimpleDetail(Object data) {
        SimpleNewsDetail detail = (SimpleNewsDetail) data;
        synchronized (lock) {
            this.newsDetail = detail;
            // An empty or blank text is only logged; the detail is still stored and delivered.
            if (newsDetail.text == null || StringUtils.trimText(newsDetail.text).length() == 0) {
                UploadLog.logWarning(TAG, "SimpleDetail text is empty!");
            }
            // 如果咨询详情晚于关联模块返回，那么需要进行此项处理
            if (relateModule != null) {
                newsDetail.hasRelateModuleFetched = true;
                newsDetail.setNewsDetailRelateModule(relateModule);
            }
        }

        // Hands the detail to the listener through onSuccess, and only then is the detail saved to
        // the cache.
        markPushJumpCreateStart();
        cache.setDetail(detail);
        cache.save();

        Properties properties = getPushJumpCreateDuration();
        // 避免两个itil事件重复使用同一个properties对象，如果被修改会导致前后两个事件个别属性一样
        Properties itilProp = (Properties) properties.clone();
        CommonParams.reportEventDirect(Application.getInstance(), "itil_load_detail_time", properties);
        // resCode 0 marks success in the result event; onError sends 1 for the simple request.
        itilProp.setProperty("resCode", "0");
        CommonParams.reportEventForced(Application.getInstance(), "itil_load_detail_time_result", itilProp);
    }


    public void handleRelateModule(NetworkResponse<Object> networkResponse) {
        // Local flag, shadowing the cache field, that records whether a detail was there to take
        // the module and so needs saving.
        boolean cache = false;
        synchronized (lock) {

            relateModule = (NewsDetailRelateModule) networkResponse.getData();
            if (relateModule != null && relateModule.likeMore != null && relateModule.likeMore.size() > 0) {
                // likemore的新闻跳转使用详情页
                for (Item item : relateModule.likeMore) {
                    if (item != null) {
                        item.setPageType("detail");
                    }
                }
            }
            // When the detail is already stored the module is attached to it, matching
            // handleSimpleDetail, which attaches a module that arrived first; otherwise the early
            // arrival is logged and reported with the item's report parameters.
            if (newsDetail != null) {
                cache = true;
                newsDetail.hasRelateModuleFetched = true;
                newsDetail.setNewsDetailRelateModule(relateModule);
            } else {
                UploadLog.logInfoAlt("optimiz-jsmith", "newsdetail_slowthan_relatemodule:  " + item.getTitle());
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.putAllNonEmpty(ReportParams.getFullReportParams(item));
                CommonParams.reportEventForced(Application.getInstance(), "newsdetail_slowthan_relatemodule", propertiesSafeWrapper);
            }
            if (relateModule != null) {
                int relateCount = relateModule.relate_news == null ? 0 : relateModule.relate_news.size();
                int guessCount = relateModule.guesslike == null ? 0 : relateModule.guesslike.size();
                UploadLog.logVerbose(TAG, "show_guess:"
                                + relateModule.show_guess_like + "  schema:" + relateModule.detail_scheme
                                + " related:" + relateCount
                                + "  guessLike:" + guessCount
                );
            }
        }
        // The listener hears of the module even when no detail was there to take it; the cache is
        // saved only in the other case.
        markSecondViewInitEnd();
        if (cache) {
            this.cache.save();
        }
    }


    /**
     * Supplies the properties for the load-time events; each call's result is cloned before the
     * result event adds to it.
     */
    public abstract Properties getPushJumpCreateDuration();

    public DetailExtraModuleEntity getExtraModule() {
        return extraModule;
    }

    /**
     * Returns pendingUrl, which reset clears to null.
     */
    public String getDetailId() {
        return pendingUrl;
    }

    /**
     * Builds the cache from host's article ID with type news when host has no item, else from the
     * item itself.
     */
    public void markFirstSight() {
        if (host.getItem() == null) {
            this.cache = new NewsDetailCache(host.getArticleId(), "news");
        } else {
            this.cache = new NewsDetailCache(host.getItem());
        }
    }

    public boolean isRequesting() {
        return requesting;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void checkRelateModule() {
        // 仅做检查，没有后续处理
        if (newsDetail != null && newsDetail.getRelateModule() == null) {
        }
    }

    // 请求相关模块
    public void requestRelateModule() {
        // Overridable gate that lets a subclass skip the request; here it always allows it.
        if (!markPushDetailCreateEnd()) {
            return;
        }
        // A detail that came as full news asks for the full-news form of the module.
        boolean isFull = fullNews;
        UploadLog.logVerbose(TAG, "request relateModule background:" + background + "  isFull:" + isFull);
        TnRequest.PostRequest<Object> builder = NewsDetailRequests.getNewsDetailRelateModule(this, isFull, background, item,
                newsId, host.getSourceUrl(), cache.getType(), host.isLoaded(), host.getQueryParams());
        // Only an rss-type cache adds the search click interceptor carrying searchParams.
        if ("rss".equals(cache.getType())) {
            builder.addInterceptor(new SearchClickInterceptor(searchParams));
        }
        // The built request replaces request, so cancel and getDataReceivedDuration reach this
        // latest one.
        request = builder.build();
        request.submit();
    }

    public void markPushJumpCreateStart() {
        // Clears requesting and delivers newsDetail with code 0 to the listener, which must be
        // set.
        requesting = false;
        LoadResult result = new LoadResult(0, "", newsDetail);
        listener.onSuccess(0, result);
    }

    public void markSecondViewInitEnd() {
        listener.onRelateModuleLoaded();
    }

    /**
     * Stores the extra module for getExtraModule and posts an EmptyEvent so subscribers can read
     * it.
     */
    private void handleExtraModule(NetworkResponse<Object> networkResponse) {
        extraModule = (DetailExtraModuleEntity) networkResponse.getData();
        dispatcher.postSticky(new AbsContentManager.EmptyEvent());
    }

    public void handleFullDetail(NetworkResponse<Object> networkResponse) {
        // Set before anything else, so the related module request below asks for the full-news
        // form.
        fullNews = true;
        markSecondViewInitStart();

        //返回的是full
        FullNewsDetail fd = (FullNewsDetail) networkResponse.getData();
        if (fd != null) {
            item = fd.getmItem();
            host.setItem(item);
            //是否为普通新闻详情
            boolean isNews = item != null &&
                    item.getArticletype() != null
                    && ActivityRouter.getItemActivityClass(item).getSimpleName().equals(NewsDetailActivity.class.getSimpleName())
                    && !item.isGoToMyMsgPage();
            //是否存在自动浏览集合
            boolean hasAutoNewsList = item != null && "506".equalsIgnoreCase(item.getArticletype()) && fd.getmDetail() != null;

            // hasAutoNewsList needs an item of article type 506 and a detail; that detail's
            // auto_newslist then goes to host as items to load more.
            if (hasAutoNewsList) {
                host.setLoadMoreItems(fd.getmDetail().auto_newslist);
            }
            // A news item with a valid ID and a detail takes the detail, asks for the related
            // module, copies the item's push comment count into its comment number unless it is 0,
            // reports success and saves the detail.
            if (isNews) {
                if (item.getId() != null && item.getId().length() > 0 && fd.getmDetail() != null) {
                    newsDetail = fd.getmDetail();
                    requestRelateModule();
                    if (!item.getPushCommentCount().equals("0")) {
                        item.setCommentNum(item.getPushCommentCount());
                    }
                    if (listener != null) {
                        LoadResult result = new LoadResult(0, "", fd);
                        listener.onSuccess(0, result);
                    }
                    // Saved through the cache built at construction, then through a new cache
                    // built from the returned item, so both hold the detail.
                    cache.setDetail(fd.getmDetail());
                    cache.save();
                    this.cache = new NewsDetailCache(item);
                    cache.setDetail(fd.getmDetail());
                    cache.save();
                    markViewReady();
                } else {
                    // A news item without an ID or detail is logged with the raw response and
                    // reported as error code 0 with a fixed message.
                    UploadLog.logWarning("push", "错误的pushid: " + new Gson().toJson(networkResponse.getData()));
                    if (listener != null) {
                        LoadResult result = new LoadResult(0, "网络数据错误，请稍后再试", null);
                        listener.onError(0, result);
                    }
                }
            } else if (item != null) {
                // Items routed elsewhere post ActionNewsEvent instead of loading here; a null full
                // detail or null item does nothing.
                dispatcher.postSticky(new AbsContentManager.ActionNewsEvent());
                markViewReady();
            }
        }

    }

    /**
     * Empty hook called at the start of handleFullDetail.
     */
    public void markSecondViewInitStart() {
    }

    public boolean markPushDetailCreateEnd() {
        return true;
    }

    /**
     * Starts the load; load calls it.
     */
    public abstract void getPushDetailCreateDuration();

    public abstract String getViewReadyOffset();

    public void cancel() {
        if (request != null) {
            request.doCancel();
        }
    }

    /**
     * Clears only pendingUrl; loaded, requesting and the stored results stay.
     */
    public void reset() {
        pendingUrl = null;
    }

    /**
     * Starts loading the detail; each loader does it in getPushDetailCreateDuration.
     */
    public void load() {
        getPushDetailCreateDuration();
    }

    /**
     * Asks for the related module once the detail is there (requestRelateModule).
     */
    public void markPushJumpCreateEnd() {
        requestRelateModule();
    }

    /**
     * Cancels the request held in request. Loaders that hold more requests cancel them here too;
     * their cancel goes through this.
     */
    public void getDataReceivedDuration() {
        if (request != null) {
            request.doCancel();
        }
    }

    /**
     * True once the detail was taken from the cache (loaded).
     */
    public boolean markDataReceived() {
        return loaded;
    }

    /**
     * True while no load is running (requesting is clear).
     */
    public boolean isFinished() {
        return !requesting;
    }
}
