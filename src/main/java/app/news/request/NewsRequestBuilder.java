/*
 * Builds the HTTP requests for the news list, recommend and report endpoints. Most builders start
 * from buildTafRequest, which appends a NewsApiPaths path to tafBaseUrl and passes it through
 * applyNewsListDecorators. That step adds bucket, location, item and header interceptors and tags
 * the request with the path; buildQQNewsRequest does the same on qqNewsBaseUrl. Each builder then
 * disables the cache, sets a parser that hands the body to NewsListParser, and adds its url or
 * body params. Refresh and load-more builders also send a boss report through
 * reportBossChannelData while the request is being built, before it is ever sent.
 * buildCommonPostRequest and ensureBodyParams work on a bare PostRequest instead.
 */
package app.news.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.ChannelManagerHolder;
import app.feed.holder.FeedItemUtils;
import app.list.item.ModuleNestHelper;
import app.list.item.PushRecordCache;
import app.list.item.ReportParams;
import app.location.LocationRequestHelper;
import app.net.interceptor.BucketParamInterceptor;
import app.net.interceptor.HeaderParamsInterceptor;
import app.net.interceptor.ItemParamsInterceptor;
import app.net.interceptor.LocationParamsInterceptor;
import app.net.request.BaseRequestBuilder;
import app.net.request.HttpRequest2;
import app.net.request.PostRequest;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.valtalio.BossReportBuilder;
import app.prefs.RecommendSrcPrefs;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.ItemsByRefresh;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.model.pojo.read24hours.Read24HoursNetData;
import com.tencent.news.recommendtab.data.model.RecommendItems;

import debug.exp.store.DebugExpStore;

import net.braretro.NetGlobals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class NewsRequestBuilder implements HomeChannelTabSource {
    public static final String baseUrl = NetGlobals.getHostProvider().getBaseUrl();
    /**
     * Both base urls are read from the host provider once, when the class initialises, so later
     * host changes are not seen here.
     */
    public static final String qqNewsBaseUrl = NetGlobals.getHostProvider().getQqNewsBaseUrl();
    public static final String tafBaseUrl = NetGlobals.getHostProvider().getTafBaseUrl();

    // Attaches the common news list interceptors and tags the request with its url path.
    public static <T> BaseRequestBuilder<T> applyNewsListDecorators(@javax.annotation.Nonnull BaseRequestBuilder<T> rb, String urlPath, String channel, Item newsListContextItem, String requestLoc, String originChannelId) {
        // The interceptors are added in this order, and the url path is stored as an extra tag
        // under newsListRequestTagKey; the channel, item, location and origin arguments go only to
        // the interceptors.
        return rb.addInterceptor(new BucketParamInterceptor(channel)).addInterceptor(new LocationParamsInterceptor()).addInterceptor(new ItemParamsInterceptor(false, newsListContextItem)).addInterceptor(new HeaderParamsInterceptor(channel, requestLoc, originChannelId)).setExtraTag(NewsApiPaths.newsListRequestTagKey, urlPath);
    }

    /**
     * The parser returns the response body unchanged as a String, which suits the report endpoints
     * that need no model.
     */
    public static BaseRequestBuilder buildQQNewsRequest(String urlPart, String channelId, Item newsItem, String requestLoc, String originChannelId) {
        return applyNewsListDecorators(new TnRequest.PostBuilder(qqNewsBaseUrl + urlPart).setResultHandler(new ResponseParser<String>() {
            @Override
            public String parser(String body) throws Exception {
                return body;
            }
        }), urlPart, channelId, newsItem, requestLoc, originChannelId);
    }

    /**
     * No result handler is set here; every caller sets its own parser on the returned builder.
     */
    public static <T> BaseRequestBuilder<T> buildTafRequest(String path, String channelId, Item newsItem, String requestLoc, String originChannelId) {
        return applyNewsListDecorators(new TnRequest.PostBuilder(tafBaseUrl + path), path, channelId, newsItem, requestLoc, originChannelId);
    }

    /**
     * Refresh request whose channelPosition is always sent and reported as 0, with no channel
     * lookup. The location is "timeline", and chlid is final so the anonymous parser can capture
     * it.
     */
    public static HttpRequest2 buildTafIndexRequest(final String chlid, String rendType, String isExt) {
        BaseRequestBuilder rb = buildTafRequest(NewsApiPaths.tafIndexAndItemsPath, chlid, null, "timeline", "").setIgnoreCache(true).setResultHandler(new ResponseParser<ItemsByRefresh>() {
            @Override
            public ItemsByRefresh parser(String result) throws Exception {
                return NewsListParser.parseRefresh(result, chlid);
            }
        });
        rb.addUrlParams("chlid", chlid);
        rb.addUrlParams("channelPosition", String.valueOf(0));
        // Reports a refresh (rqsType 0) as soon as the request is built.
        reportBossChannelData(chlid, 0, 0);
        rb.addUrlParams("rendType", rendType);
        // is_ext and push_news_ids are sent only when non-empty; the push ids come from
        // PushRecordCache for this channel.
        if (!StringUtils.isEmpty(isExt)) {
            rb.addUrlParams("is_ext", isExt);
        }
        String pushNewsIds = PushRecordCache.getInstance().getPushRecords(chlid);
        if (!StringUtils.isEmpty(pushNewsIds)) {
            rb.addUrlParams("push_news_ids", pushNewsIds);
        }
        return rb;
    }

    /**
     * Same as buildTafIndexRequest except for the path, which is still appended to tafBaseUrl
     * through buildTafRequest, and a channelPosition taken from the channel manager.
     */
    public static HttpRequest2 buildQQNewsIndexRequest(final String chlid, String rendType, String isExt) {
        BaseRequestBuilder rb = buildTafRequest(NewsApiPaths.qqNewsIndexAndItemsPath, chlid, null, "timeline", "").setIgnoreCache(true).setResultHandler(new ResponseParser<ItemsByRefresh>() {
            @Override
            public ItemsByRefresh parser(String result) throws Exception {
                return NewsListParser.parseRefresh(result, chlid);
            }
        });
        rb.addUrlParams("chlid", chlid);
        // The looked-up position feeds both the url param and the boss report, so the two always
        // agree.
        int channelPosition = ChannelManagerHolder.getBridge().getChannelPosition(chlid);
        rb.addUrlParams("channelPosition", String.valueOf(channelPosition));
        reportBossChannelData(chlid, channelPosition, 0);
        rb.addUrlParams("rendType", rendType);
        if (!StringUtils.isEmpty(isExt)) {
            rb.addUrlParams("is_ext", isExt);
        }
        String pushNewsIds = PushRecordCache.getInstance().getPushRecords(chlid);
        if (!StringUtils.isEmpty(pushNewsIds)) {
            rb.addUrlParams("push_news_ids", pushNewsIds);
        }
        return rb;
    }

    /**
     * Passes a null item, so the location is "timeline" and no specialID or moduleArticleType is
     * sent; changeIds is added only when non-empty.
     */
    public static HttpRequest2 buildTafChangeIdsRequest(String chlid, String ids, String isExt, String changeIds) {
        HttpRequest2 request = buildNewsListByIdsRequest((Item) null, chlid, ids, isExt);
        if (!StringUtils.isEmpty(changeIds)) {
            request.addUrlParams("changeIds", changeIds);
        }
        return request;
    }

    /**
     * Counterpart of buildTafChangeIdsRequest built on buildQQNewsListItemsRequest, so
     * channelPosition is looked up instead of fixed at 0.
     */
    public static HttpRequest2 buildChangeIdsRequest(String chlid, String ids, String isExt, String changeIds) {
        HttpRequest2 request = buildQQNewsListItemsRequest(null, chlid, ids, isExt);
        if (!StringUtils.isEmpty(changeIds)) {
            request.addUrlParams("changeIds", changeIds);
        }
        return request;
    }

    /**
     * Each optional argument adds its own params or tags: channelId adds the debug experiment
     * values and the news channel, and item adds the identify item and full report params. Empty
     * strings and a null item are skipped, and location body params are always added last.
     */
    public static PostRequest buildCommonPostRequest(@Nullable Item item, String channelId, String moduleCode, String fsRaw) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        // setSort carries the HTTP method name here.
        postRequest.setSort("POST");
        postRequest.setNeedAuth(true);
        if (!StringUtils.isEmpty(channelId)) {
            postRequest.addUrlParams(DebugExpStore.collectValues(channelId));
            FeedItemUtils.setNewsChannel(postRequest, channelId);
        }
        if (item != null) {
            ModuleNestHelper.setIdentifyItem(postRequest, item);
            postRequest.addBodyParams(ReportParams.getFullReportParams(item));
        }
        if (!StringUtils.isEmpty(moduleCode)) {
            ModuleNestHelper.setPageTypeTag(postRequest, moduleCode);
        }
        if (!StringUtils.isEmpty(fsRaw)) {
            ModuleNestHelper.setContextTypeTag(postRequest, fsRaw);
        }
        LocationRequestHelper.addBodyParams(postRequest);
        return postRequest;
    }

    /**
     * Load-more request with an empty isExt, so is_ext is omitted, and with dislike disabled on
     * the resulting request.
     */
    public static HttpRequest2 createListRequest(Item index, String chlid, String ids) {
        HttpRequest2 request = buildQQNewsListItemsRequest(index, chlid, ids, "");
        FeedItemUtils.setForbidDislike(request, true);
        return request;
    }

    /**
     * The item decides the location: null gives "timeline", any item gives "second_timeline". With
     * an item, moduleArticleType is always sent and specialID only for special items.
     */
    public static HttpRequest2 buildNewsListByIdsRequest(@Nullable Item index, final String chlid, String ids, @Nullable String isExt) {
        BaseRequestBuilder rb = buildTafRequest(NewsApiPaths.tafNewsListByIdsPath, chlid, index, index == null ? "timeline" : "second_timeline", "").setIgnoreCache(true).setResultHandler(new ResponseParser<ItemsByLoadMore>() {
            @Override
            public ItemsByLoadMore parser(String result) throws Exception {
                return NewsListParser.parseLoadMore(result, chlid);
            }
        });
        rb.addUrlParams("ids", ids);
        rb.addUrlParams("chlid", chlid);
        rb.addUrlParams("channelPosition", String.valueOf(0));
        // Reports a load more (rqsType 1) with the fixed position 0 used in the url.
        reportBossChannelData(chlid, 0, 1);
        if (index != null) {
            if (index.isSpecial()) {
                rb.addUrlParams("specialID", Item.safeGetId(index));
            }
            rb.addUrlParams("moduleArticleType", Item.safeGetArticleType(index));
        }
        if (!StringUtils.isEmpty(isExt)) {
            rb.addUrlParams("is_ext", isExt);
        }
        return rb;
    }

    /**
     * Identical to createListRequest: list items with no is_ext and dislike disabled.
     */
    public static HttpRequest2 buildQQNewsItemsRequest(Item index, String chlid, String ids) {
        HttpRequest2 request = buildQQNewsListItemsRequest(index, chlid, ids, "");
        FeedItemUtils.setForbidDislike(request, true);
        return request;
    }

    /**
     * Load-more counterpart of buildNewsListByIdsRequest; the only difference is that
     * channelPosition is looked up rather than fixed at 0.
     */
    public static HttpRequest2 buildQQNewsListItemsRequest(@Nullable Item index, final String chlid, String ids, @Nullable String isExt) {
        BaseRequestBuilder rb = buildTafRequest(NewsApiPaths.qqNewsListItemsPath, chlid, index, index == null ? "timeline" : "second_timeline", "").setIgnoreCache(true).setResultHandler(new ResponseParser<ItemsByLoadMore>() {
            @Override
            public ItemsByLoadMore parser(String result) throws Exception {
                return NewsListParser.parseLoadMore(result, chlid);
            }
        });
        rb.addUrlParams("ids", ids);
        rb.addUrlParams("chlid", chlid);
        int channelPosition = ChannelManagerHolder.getBridge().getChannelPosition(chlid);
        rb.addUrlParams("channelPosition", String.valueOf(channelPosition));
        reportBossChannelData(chlid, channelPosition, 1);
        if (index != null) {
            if (index.isSpecial()) {
                rb.addUrlParams("specialID", Item.safeGetId(index));
            }
            rb.addUrlParams("moduleArticleType", Item.safeGetArticleType(index));
        }
        if (!StringUtils.isEmpty(isExt)) {
            rb.addUrlParams("is_ext", isExt);
        }
        return rb;
    }

    /**
     * No boss report is sent for this list. The channel goes out under "chlId" with a capital I,
     * unlike the "chlid" used by the other builders.
     */
    public static HttpRequest2 buildHobbyHomeListRequest(int refreshType, final String chlid, int page, final int localThemeNewsRequestCount, long lastTime, String normal, String gaussMixed, String adReqId, HashMap<String, String> extraParams) {
        BaseRequestBuilder requestBuilder = buildTafRequest(NewsApiPaths.hobbyHomeListPath, chlid, null, "timeline", "").setIgnoreCache(true).setResultHandler(new ResponseParser<ItemsByLoadMore>() {
            @Override
            public ItemsByLoadMore parser(String result) throws Exception {
                return NewsListParser.parseLoadMore(result, chlid);
            }
        });
        requestBuilder.addUrlParams("page", String.valueOf(page));
        requestBuilder.addUrlParams("refreshType", String.valueOf(refreshType));
        requestBuilder.addUrlParams("chlId", chlid);
        // A negative count omits newsTopPage, for example -1; 0 and above are sent, so 0 gives
        // newsTopPage=0.
        if (localThemeNewsRequestCount >= 0) {
            requestBuilder.addUrlParams("newsTopPage", String.valueOf(localThemeNewsRequestCount));
        }
        if (extraParams != null && extraParams.size() > 0) {
            // extraParams are merged after the fixed params, and null or empty maps are skipped.
            requestBuilder.putUrlParams(extraParams);
        }
        if (!TextUtils.isEmpty(normal)) {
            requestBuilder.addUrlParams("last_id", normal);
        }
        // last_time is always sent, even when it is 0, while last_id is sent only for a non-empty
        // value.
        requestBuilder.addUrlParams("last_time", String.valueOf(lastTime));
        return requestBuilder;
    }

    /**
     * Fetches a special report by the base item's id, with the location fixed to "second_timeline"
     * and dislike disabled.
     */
    public static HttpRequest2 createSpecialRequest(Item base, String chlid) {
        HttpRequest2 request = buildTafRequest(NewsApiPaths.qqNewsSpecialListItemsPath, chlid, base, "second_timeline", "").setIgnoreCache(true).setResultHandler(new ResponseParser<SpecialReport>() {
            @Override
            public SpecialReport parser(String result) throws Exception {
                return NewsListParser.parseSpecialReport(result);
            }
        });
        request.addUrlParams("id", Item.safeGetId(base));
        request.addUrlParams("chlid", chlid);
        FeedItemUtils.setForbidDislike(request, true);
        return request;
    }

    public static HttpRequest2 buildTwentyFourHourRequest(Item base, String chlid) {
        HttpRequest2 request = buildTafRequest(NewsApiPaths.twentyFourHourNewsPath, chlid, base, "second_timeline", "").setIgnoreCache(true).setResultHandler(new ResponseParser<Read24HoursNetData>() {
            @Override
            public Read24HoursNetData parser(String result) throws Exception {
                return NewsListParser.parseRead24Hours(result);
            }
        });
        request.addUrlParams("id", Item.safeGetId(base));
        request.addUrlParams("chlid", chlid);
        String articleType = Item.safeGetArticleType(base);
        // Hot spot items send the fixed value "525"; every other item sends its own article type.
        request.addUrlParams("moduleArticleType", Item.isHotSpotNews(base) ? "525" : articleType);
        FeedItemUtils.setForbidDislike(request, true);
        return request;
    }

    /**
     * The channel is fixed to "news_recommend_main" for both the interceptors and the chlid param,
     * with origin "focus_page". For example, isLogin=1 and loadType=0 give forward=1 and page=0.
     */
    public static HttpRequest2 buildRecommendRequest(int isLogin, int loadType, String channelId, String subChannelId) {
        BaseRequestBuilder requestBuilder = buildTafRequest(NewsApiPaths.recommendListPath, "news_recommend_main", null, "timeline", "focus_page").setIgnoreCache(true).setResultHandler(new ResponseParser<RecommendItems>() {
            @Override
            public RecommendItems parser(String result) throws Exception {
                return NewsListParser.parseRecommendItems(result);
            }
        });
        requestBuilder.addUrlParams("forward", String.valueOf(isLogin));
        requestBuilder.addUrlParams("page", String.valueOf(loadType));
        if (!TextUtils.isEmpty(subChannelId)) {
            requestBuilder.addUrlParams("recommendStyle", subChannelId);
        }
        if (!StringUtils.isEmpty(channelId)) {
            requestBuilder.addUrlParams("tpids", channelId);
        }
        // The data source preference is read twice, once to test it and once to send it, and is
        // skipped when empty.
        if (!StringUtils.isEmpty(RecommendSrcPrefs.getMyNewsDataSrc())) {
            requestBuilder.addUrlParams("datasrc", RecommendSrcPrefs.getMyNewsDataSrc());
        }
        // isLogin is also kept as extra info on the request, alongside the forward param.
        requestBuilder.setExtraInfo(isLogin);
        requestBuilder.addUrlParams("chlid", "news_recommend_main");
        // The bucket param is added only in debug mode.
        if (MobileUtil.isDebugMode()) {
            requestBuilder.addUrlParams("bucket", RecommendSrcPrefs.getConfigBucket());
        }
        return requestBuilder;
    }

    public static HttpRequest2 buildExposeReportRequest(HashMap<String, HashSet<Properties>> list) {
        // The whole map is serialised with the full Gson instance into a single "data" body param.
        return buildQQNewsRequest(NewsApiPaths.reportActualExposeLitePath, "", null, "other", "").setIgnoreCache(true).addBodyParams("data", GsonProvider.getFullGson().toJson(list));
    }

    public static HttpRequest2 buildReuseCmsIdRequest(String chlid, @NonNull List<String> reuserAids, String filter) {
        // The ids are comma-joined, so ["a","b"] becomes "a,b", and filter is sent as alg_version.
        return buildQQNewsRequest(NewsApiPaths.uploadReuseCmsIdPath, "", null, "other", "").setIgnoreCache(true).addBodyParams("chlid", chlid).addBodyParams("alg_version", filter).addBodyParams("reuser_aids", StringUtils.join(reuserAids, ","));
    }

    // Reports the channel position and request direction (0 refresh, 1 load more) of a list request.
    public static void reportBossChannelData(String channelId, int newsPosition, int rqsType) {
        // The event name embeds the channel id, so "news_news_top" gives
        // "boss_news_news_top_data_request"; with only %s in the format, Locale.CHINA has no
        // effect on the result.
        new BossReportBuilder(String.format(Locale.CHINA, "boss_%s_data_request", channelId)).put2("channelPosition", Integer.valueOf(newsPosition)).put2("forward", Integer.valueOf(rqsType)).send();
    }

    /**
     * Gives back the request's body map, creating an empty HashMap when it has none, and always
     * sets the returned map back on the request.
     */
    @NonNull
    public static Map<String, String> ensureBodyParams(@NonNull PostRequest request) {
        Map<String, String> bodyParams = request.getBodyParams();
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        request.setBodyParams(bodyParams);
        return bodyParams;
    }

    /**
     * The refresh request of a channel's list: the index and items of the channel.
     */
    public static HttpRequest2 buildChannelListRequest(String chlid, String rendType, String isExt) {
        // Refreshing through this method looks up the channel position and reports it with rqsType
        // 0.
        return buildQQNewsIndexRequest(chlid, rendType, isExt);
    }
}
