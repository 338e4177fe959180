/*
 * Builds the requests for tag features: tag news pages, interest setting, recommended tags,
 * reading and changing subscribed tags, and recommended subscriptions. Each is a GET on a plain
 * HttpRequest. setInterestRequest and getAndSetTagRequest use NewsRequestFactory.WL_BASE_URL,
 * while the rest use RL_BASE_URL. Only tagNewsIndexRequest turns auth off. getAndSetTagRequest
 * writes its query into the URL by hand instead of through addUrlParams.
 */
package app.news.request;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;

import app.list.item.ModuleNestHelper;
import app.net.request.HttpRequest;

import java.net.URLEncoder;

public class TagRequests {

    /**
     * 同步订阅的标签至服务器
     */
    public static final String SYNC_USER_TAG_LIST_PATH = "syncUserTagList";

    /**
     * 获取热门标签列表接口（推荐标签列表接口）
     */
    public static final java.lang.String RECOMM_TAG_LIST_PATH = "getRecommTagList";

    public static final String TAG_NEWS_INDEX_PATH = "tagNewsIndex";

    /**
     * 获取远程订阅的标签列表与设置远程订阅的标签(可兼容添加api接口&移除api接口)，
     */
    public static final String AND_SET_TAG_PATH = "getAndSetTag";

    /**
     * 获取推荐订阅的列表
     */
    public static final String RECOMMENDED_SUB_LIST_PATH = "getRecommendedSubList";

    public static final String SET_INTEREST_PATH = "setInterest";

    public static HttpRequest tagNewsIndexRequest(final String uin,
                                                  final String tagName,
                                                  final String page,
                                                  final String pageSize,
                                                  final String tagType,
                                                  final String leagueId,
                                                  final String leagueName) {
        final HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.TAG_LIST_NEW);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + TAG_NEWS_INDEX_PATH);

        request.addUrlParams("uin", uin);
        // tag_type is sent only when non-empty, while every other argument is added as given.
        if (!TextUtils.isEmpty(tagType)) {
            request.addUrlParams("tag_type", tagType);
        }
        request.addUrlParams("tagname", tagName);
        request.addUrlParams("page", String.valueOf(page));
        request.addUrlParams("pagesize", String.valueOf(pageSize));
        request.addUrlParams("leagueid", leagueId);
        request.addUrlParams("leaguename", leagueName);

        // Marks the request with page type second_timeline and context type tag_news through
        // ModuleNestHelper.
        ModuleNestHelper.setPageTypeTag(request, "second_timeline");
        ModuleNestHelper.setContextTypeTag(request, "tag_news");
        return request;
    }

    public static HttpRequest setInterestRequest(final String catIds) {
        final HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.SET_INTEREST_FOCUS);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(NewsRequestFactory.WL_BASE_URL + SET_INTEREST_PATH);
        // catIds goes out unchanged as the cat_ids URL parameter.
        request.addUrlParams("cat_ids", catIds);
        return request;
    }

    public static HttpRequest recommTagListRequest() {
        final HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_RECOMMEND_TAG_LIST);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + RECOMM_TAG_LIST_PATH);
        return request;
    }

    /**
     * 1)获取远程订阅的标签列表： getAndSetTag?add=&del=
     * 2)设置远程订阅的标签（添加&移除）： getAndSetTag?add=娱乐，体育&del=汽车
     *
     * @param uin 订阅标签的uin
     * @param add 新增的订阅标签，以逗号分割的id串，空表示不新增订阅标签
     * @param del 删除的订阅标签，以逗号分割的id串，空表示不删减订阅标签
     */
    public static HttpRequest getAndSetTagRequest(final String uin, final String add, final String del) {
        final HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_AND_SET_TAG);
        request.setNeedAuth(true);
        request.setSort("GET");

        // Copies hold the encoded values, so the parameters themselves stay untouched.
        String addTemp = add;
        String delTemp = del;
        try {
            // Each value is URL-encoded as UTF-8 only when non-empty, because it is pasted into
            // the URL text below rather than passed to addUrlParams. For example, add "a,b"
            // becomes "a%2Cb". UTF-8 is supported on every Java platform, so the catch is not
            // expected to run.
            if (!TextUtils.isEmpty(addTemp)) {
                addTemp = URLEncoder.encode(addTemp, "UTF-8");
            }
            if (!TextUtils.isEmpty(delTemp)) {
                delTemp = URLEncoder.encode(delTemp, "UTF-8");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final StringBuilder url = new StringBuilder(NewsRequestFactory.WL_BASE_URL + AND_SET_TAG_PATH);
        url.append("?");
        // Both keys are always written, so an empty add and del produce the query add=&del= of the
        // Javadoc's first form.
        url.append("add=").append(addTemp).append("&");
        url.append("del=").append(delTemp);
        request.setUrl(url.toString());

        // uin travels as a header, not a URL parameter; recommendedSubListRequest sends it the
        // same way.
        request.addHeadParams("uin", uin);
        return request;
    }

    /**
     * 推荐订阅列表
     */
    public static HttpRequest recommendedSubListRequest(final String uin) {
        final HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_RECOMMEND_FOCUS);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + RECOMMENDED_SUB_LIST_PATH);
        request.addHeadParams("uin", uin);
        return request;
    }
}
