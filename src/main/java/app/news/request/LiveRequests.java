/*
 * Builds the HTTP requests for the live news channel: the channel index, more list items, special
 * lists with their more and forecast calls, sub-channel categories, orderRose and disorderRose,
 * and a live-news check. Every factory sets method, gzip, auth and its own HttpTag, then joins
 * NewsRequestFactory.RL_BASE_URL with one of the path constants below. The item, special-list and
 * category requests add location body fields through LocationRequestHelper. The two GET forecasts
 * add adcode URL parameters instead. Four factories return null when a required id is empty, so
 * callers must check the result.
 */
package app.news.request;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.live.model.LiveChannelInfo;
import com.tencent.news.model.pojo.Item;

import app.location.LocationRequestHelper;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.netutil.StringUtils;

public class LiveRequests {

    /**
     * Each path is appended directly to RL_BASE_URL, so none carries a leading slash.
     */
    public static final String INDEX_AND_ITEMS_PATH = "getLiveNewsIndexAndItems";

    //直播 item data
    public static final String LIVE_NEWS_LIST_PATH = "getLiveNewsListItems";

    public static final String SPECIAL_LIST_PATH = "getLiveNewsSpecialListItems";

    public static final String SPECIAL_FORECAST_PATH = "getLiveSpecialForecast";

    public static final String SPECIAL_MORE_PATH = "getLiveNewsSpecialMore";

    public static final String SUB_CHANNELS_PATH = "getLiveSubChannels";

    public static final String FORECAST_PATH = "getLiveForecast";

    public static final String ORDER_ROSE_PATH = "orderRose";

    public static final String DISORDER_ROSE_PATH = "disorderRose";

    public static final String LIVE_MAIN_CHANNEL = "news_live_main";

    public static final String CHECK_LIVE_NEWS_PATH = "checkLiveNews";

    /**
     * 频道页的index接口,栏目数据
     */
    public static HttpRequest indexAndItemsRequestForChannel(LiveChannelInfo liveChannelSubInfo) {
        // A null channel info becomes an empty chlid rather than null, so indexAndItemsRequest
        // always receives a string.
        return indexAndItemsRequest(liveChannelSubInfo != null ? liveChannelSubInfo.chlid : "");
    }

    /**
     * 直播频道栏目数据
     */
    public static HttpRequest indexAndItemsRequest(String chlid) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_MAIN);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + INDEX_AND_ITEMS_PATH);
        // This is the only factory here that runs chlid through StringUtils.toQueryValue; the
        // others add it as is.
        request.addUrlParams("chlid", StringUtils.toQueryValue(chlid));
        // Location fields go into the POST body, not the URL.
        LocationRequestHelper.addBodyParams(request);
        return request;
    }

    /**
     * Returns null when ids is null or empty, before anything is built. A null channel info sends
     * no chlid at all, while a channel whose chlid is null sends an empty one; for example ("a",
     * null) carries only ids=a.
     */
    public static HttpRequest listItemsRequest(String ids, LiveChannelInfo liveChannelSubInfo) {
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_MAIN_MORE);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + LIVE_NEWS_LIST_PATH);

        request.addUrlParams("ids", ids);
        if (liveChannelSubInfo != null) {
            request.addUrlParams("chlid", liveChannelSubInfo.chlid == null ? "" : liveChannelSubInfo.chlid);
        }
        LocationRequestHelper.addBodyParams(request);
        return request;
    }

    public static HttpRequest specialListItemsRequest(final Item item) {
        // Reading id and chlid behind a null check lets a null item fall into the empty-id branch,
        // so specialListItemsRequest(null) returns null instead of throwing.
        String id = item != null ? item.id : "";
        String chlid = item != null ? item.chlid : "";
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_SPECIFIC_MAIN);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + SPECIAL_LIST_PATH);
        request.addUrlParams("id", id);
        // A non-null item can still have a null chlid, so it is replaced with an empty string.
        request.addUrlParams("chlid", chlid == null ? "" : chlid);
        LocationRequestHelper.addBodyParams(request);
        return request;
    }

    public static HttpRequest specialMoreRequest(final Item item, final String ids) {
        final String id = item != null ? item.id : "";
        String chlid = item != null ? item.chlid : "";
        // Both the item id and ids must be non-empty; if either is missing, null is returned.
        if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(id)) {
            return null;
        }
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_SPECIFIC_MORE);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + SPECIAL_MORE_PATH);

        request.addUrlParams("id", id);
        request.addUrlParams("chlid", chlid == null ? "" : chlid);
        request.addUrlParams("ids", ids);
        LocationRequestHelper.addBodyParams(request);
        return request;
    }

    /**
     * No checks are made: id and chlid go straight into article_id and chlid, and no location
     * fields are added. disorderRoseRequest has the same shape with DISORDER_ROSE_PATH and the
     * LIVE_DISORDER tag.
     */
    public static HttpRequest orderRoseRequest(String id, String chlid) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_ORDER);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + ORDER_ROSE_PATH);
        request.addUrlParams("article_id", id);
        request.addUrlParams("chlid", chlid);
        return request;
    }

    /**
     * 预告接口
     */
    public static HttpRequest forecastRequest(String chlid) {
        // A plain HttpRequest sent as GET, so location goes in as adcode URL parameters rather
        // than body fields.
        HttpRequest request = new HttpRequest();
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_FORECAST);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + FORECAST_PATH);
        // An empty or null chlid is left out entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(chlid)) {
            request.addUrlParams("chlid", chlid);
        }
        LocationRequestHelper.addAdcodeUrlParams(request);
        return request;
    }

    /**
     * 专题预告传参,需要id chlid
     */
    public static HttpRequest specialForecastRequest(final Item item) {
        // Same null-item handling as specialListItemsRequest: a missing item or id returns null.
        String id = item != null ? item.id : "";
        String chlid = item != null ? item.chlid : "";
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_SPECIFIC_FORECAST);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + SPECIAL_FORECAST_PATH);
        request.addUrlParams("id", id);
        request.addUrlParams("chlid", chlid == null ? "" : chlid);
        LocationRequestHelper.addAdcodeUrlParams(request);
        return request;
    }

    /**
     * 直播频道分类
     */
    public static HttpRequest subChannelsRequest() {
        // Takes no input; the only parameters are the location body fields.
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_CATEGORY);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + SUB_CHANNELS_PATH);
        LocationRequestHelper.addBodyParams(request);
        return request;
    }

    public static HttpRequest disorderRoseRequest(String id, String chlid) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_DISORDER);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + DISORDER_ROSE_PATH);
        request.addUrlParams("article_id", id);
        request.addUrlParams("chlid", chlid);
        return request;
    }

    /**
     * debug=1 is added only when debug is true; otherwise the request carries just id, with no
     * location fields.
     */
    public static HttpRequest checkLiveNewsRequest(final String id, final boolean debug) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.LIVE_CHECK);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + CHECK_LIVE_NEWS_PATH);

        request.addUrlParams("id", id);
        if (debug) {
            request.addUrlParams("debug", "1");
        }
        return request;
    }
}
