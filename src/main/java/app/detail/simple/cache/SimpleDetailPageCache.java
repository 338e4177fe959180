/*
 * Loads an article's detail from a cached copy, or over the network when the cache can't be used.
 * getPushDetailCreateDuration schedules loadPageCache on the network pool, guarded by the
 * requesting flag. When the host has no item, loadPageCache requests by the host's article id and
 * query string. Otherwise it takes the cached detail, checks it with checkOrigSpecial and
 * isTextValid, and either marks it loaded or discards it and calls requestNewsDetail. Both request
 * paths first send listener.onStart and a timing event from getPushJumpCreateDuration, and keep
 * the request in detailRequest so cancel can stop it.
 */
package app.detail.simple.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.channel.data.ChannelDataManager;
import app.log.NewsDetailUtil;
import app.log.upload.UploadLog;
import app.net.interceptor.SearchClickInterceptor;
import app.net.request.BaseRequestBuilder;
import app.net.request.TnRequest;
import app.valtalio.CommonParams;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import comment.detail.RelatedItemParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 负责加载图文详情页缓存
 缓存无效时清空缓存并发起详情请求
 **/
public class SimpleDetailPageCache extends AbsDetailLoader {
    public static final String TAG = "SimpleDetailPageCache";
    public TnRequest detailRequest;

    public SimpleDetailPageCache(RelatedItemParams host, DetailCacheListener cacheListener,
                                 StickyEventBus stickyBus) {
        super(host, cacheListener, stickyBus);
    }

    private void loadPageCache() {
        if (host.getItem() == null) {
            requestNetworkDetail();//直接用网络请求
        } else {
            newsDetail = getSimpleDetail();
            // Runs after newsDetail is assigned because it reads the detail and stamps the item's
            // special id on it.
            boolean isSpecialError = checkOrigSpecial();
            boolean isTextValid = isTextValid();
            if (!isTextValid) {
                if (newsDetail == null) {
                    UploadLog.logWarning(TAG, "cache is invalide for SimpleDetail is null");
                } else {
                    UploadLog.logWarning(TAG, "cache is invalide for text length is 0");
                }
            }

            if (isSpecialError || !isTextValid) {
                // A detail failing either check is dropped, so newsDetail is null while the new
                // request runs.
                newsDetail = null;
                //缓存失败的话，自顾自发出请求
                requestNewsDetail();
                markPushJumpCreateEnd();
            } else {
                loaded = true;
                markPushJumpCreateStart();
                //如果更多推荐还没获取到
                if (!newsDetail.hasRelateModuleFetched) {
                    markPushJumpCreateEnd();
                } else {
                    newsDetail.getRelateModule().likeMore = null;//更多推荐分离
                    markSecondViewInitEnd();
                    markPushJumpCreateEnd();
                }
            }
        }
    }

    private void requestNetworkDetail() {
        if (listener != null) {
            listener.onStart();
        }
        CommonParams.reportEvent(Application.getInstance(), "itil_load_detail_time",
                getPushJumpCreateDuration());

        Map<String, String> params = null;
        // An empty query string sends no extra params, leaving params null.
        if (!StringUtils.isEmpty(host.getQueryString())) {
            Uri paramUri = Uri.parse(host.getQueryString());
            params = parseQueryParams(paramUri);
        }
        // Passes the source url as the channel argument and newsId as the combine ids;
        // requestWithParams fills defaults for empty values.
        requestWithParams(host.getArticleId(), host.getSourceUrl(), newsId, params);
    }

    public void requestNewsDetail() {
        if (listener != null) {
            listener.onStart();
        }
        CommonParams.reportEvent(Application.getInstance(), "itil_load_detail_time",
                getPushJumpCreateDuration());
        // item must be non-null here, since its id also builds the trace id below.
        BaseRequestBuilder builder = NewsDetailRequests.getSimpleHtmlContent(this, item, newsId,
                cache.getChannel(),
                host.isLoaded());
        // Only the rss channel gets the search-click interceptor, plus a chlid override when the
        // host isn't loaded.
        if (("rss").equals(cache.getChannel())) {
            if (!host.isLoaded()) {
                if (host.isVideo())
                    builder.addUrlParams("chlid", "news_sub_mynews");
                else
                    builder.addUrlParams("chlid", "news_sub_mine");
            }
            builder.addInterceptor(new SearchClickInterceptor(searchParams));
        }

        // Trace id joins the prefix, item id and current millis with no separator: item "abc" at
        // millis 123 gives "NEWS_DETAIL-abc123".
        pendingUrl = "NEWS_DETAIL-" + item.getId() + System.currentTimeMillis();
        detailRequest = builder.withExtraInfo(new ReportTag(ReportTag.RequestType.NEWS_DETAIL))
                .withTraceId(pendingUrl).newRequest();
        detailRequest.execute();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Also stops the in-flight request from either request path, since both store it in
        // detailRequest.
        if (detailRequest != null) {
            detailRequest.doCancel();
        }
    }

    /**
     * Static entry so the anonymous task below can run the private loader.
     */
    public static void loadPageData(SimpleDetailPageCache pageService) {
        pageService.loadPageCache();
    }

    public SimpleNewsDetail getSimpleDetail() {
        return cache.getDetail();
    }

    @Override
    public void getPushDetailCreateDuration() {
        // While requesting is set, further calls return at once, so only one load is scheduled
        // until the flag is cleared.
        if (host == null || requesting) {
            return;
        }
        requesting = true;
        TaskDispatcher.runOnNetworkPool(new NamedTask("getPageData") {
            @Override
            public void run() {
                SimpleDetailPageCache.loadPageData(SimpleDetailPageCache.this);
            }
        });
    }

    @Override
    public boolean markPushDetailCreateEnd() {
        return true;
    }

    @Override
    public void markPushJumpCreateStart() {
        super.markPushJumpCreateStart();
    }


    @Override
    public String getViewReadyOffset() {
        return "normal";
    }

    public boolean isTextValid() {
        // Text counts as valid when it is non-empty and not the single string "0". For text "0",
        // loadPageCache logs the zero-length message and requests again.
        return newsDetail != null && StringUtils.nullToEmpty(newsDetail.text).length() > 0 && !"0"
                .equals(newsDetail.text);
    }

    /**
     * 专题相关检查
     */
    public boolean checkOrigSpecial() {
        // Returns true only when the item names an original special, a cache and a detail exist,
        // and no special list item is found; that result makes loadPageCache discard the cache.
        if (item == null || TextUtils.isEmpty(item.getOrigSpecialID())) {
            return false;
        }
        if (cache == null) {
            //无缓存
            return false;
        }

        if (newsDetail == null) {
            return false;
        }

        newsDetail.setOrigSpecialId(item.getOrigSpecialID());
        Object listItem = NewsDetailUtil.getSpecialListItem(newsDetail);
        if (listItem == null) {
            //专题错误
            return true;
        }

        return false;
    }

    private void requestWithParams(String cmsIds, String chlid, String combineIds,
                                   Map<String, String> params) {
        // A null article id sends no request.
        if (cmsIds == null) {
            return;
        }
        if (TextUtils.isEmpty(chlid)) {
            chlid = "qqnews";
        }
        if (TextUtils.isEmpty(combineIds)) {
            combineIds = ChannelDataManager.getInstance().getDefaultRecommendId();
        }
        BaseRequestBuilder builder = NewsDetailRequests.getFullHtmlContent(this, cmsIds, chlid,
                combineIds, params);
        detailRequest = builder.newRequest();
        detailRequest.execute();
    }

    @Override
    public PropertiesSafeWrapper getPushJumpCreateDuration() {
        // detailType comes from getViewReadyOffset, "normal" here; isOffline is "true" when the
        // host is a header or shows its title.
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("newsId", item != null ? item.getId() : "");
        propertiesSafeWrapper.setProperty("channelId", newsId + "");
        propertiesSafeWrapper.setProperty("listPos", host.getSourceName() + "");
        propertiesSafeWrapper.setProperty("detailType", getViewReadyOffset());
        propertiesSafeWrapper.setProperty("isOffline",
                host.isHeader() || host.isShowTitle() ? "true" : "false");
        return propertiesSafeWrapper;
    }

    /**
     * Copies each query parameter with a non-empty name and value under a key prefixed with "_",
     * so "?a=1&b=" yields {"_a": "1"}. Any exception leaves the map with whatever was gathered so
     * far.
     */
    private Map<String, String> parseQueryParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        try {
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String val = uri.getQueryParameter(name);
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(val)) {
                    params.put("_" + name, val);
                }
            }
        } catch (Exception e) {
        }
        return params;
    }


}
