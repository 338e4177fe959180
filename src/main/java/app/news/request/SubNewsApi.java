/*
 * Builds requests for third-party media, user-post, topic-post and subscription feed endpoints,
 * each aimed at the RL base URL plus an endpoint constant. The HTTP verb comes from setSort, and
 * several PostRequest builders set it to GET. Many builders pass the finished request to
 * NewsRequestFactory.dispatchRequest. Some then attach a news channel through FeedItemUtils and
 * nesting data through ModuleNestHelper, so that data is added after dispatchRequest returns.
 * getSubItem is the only builder that uses the fluent TnRequest builder with a JSON parser and a
 * callback, rather than returning a configured HttpRequest.
 */
package app.news.request;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;

import app.feed.holder.FeedItemUtils;
import app.list.item.ModuleNestHelper;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.net.request.BaseRequestBuilder;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

public class SubNewsApi {
    /** 获取单个三方内容 */
    public static final String SUB_ITEM = "getSubItem";
    /** 获取三方内容列表 */
    public static final String SUB_NEWS_INDEX = "getSubNewsIndex";
    /** 请求新闻条目 */
    public static final String SUB_NEWS_LIST_ITEMS = "getSubNewsListItems";
    public static final String CAT_LIST = "getCatList";
    /** 获取频道详情 */
    public static final String CAT_MEDIA_INFO = "getCatMediaInfo";
    /** 获取兴趣用户及兴趣内容列表 */
    public static final String USER_LIKES = "getUserLikes";
    /** 获取兴趣用户及兴趣内容列表条目列表 */
    public static final String USER_LIKES_ITEM = "getUserLikesItem";

    /** 投稿用户的投稿列表 */
    public static final String BSIDE_USER_POST_LIST = "taf/bsideUserPostList";
    /** 投稿用户的投稿（占位）列表 */
    public static final String BSIDE_USER_POST_GET_MORE = "taf/bsideUserPostGetMore";
    /** 话题的投稿列表 */
    public static final String BSIDE_TOPIC_POST_LIST = "taf/bsideTopicPostList";
    /** 话题的投稿（占位）列表 */
    public static final String BSIDE_TOPIC_POST_GET_MORE = "taf/bsideTopicPostGetMore";
    /** 用户关注CP及用户标签列表，中间位cp/tag流请求 */
    public static final String USER_SUB_NEWS_INDEX = "taf/user/getSubNewsIndex";
    /** 用户关注新闻条目 */
    public static final String USER_SUB_NEWS_LIST_ITEM = "taf/user/getSubNewsListItem";
    public static final String USER_RELATE_ITEM = "taf/user/getRelateItem";

    /** 获取单个三方内容 */
    public static BaseRequestBuilder<Object> getSubItem(String chlid, String mediaId, String nextTab,
            ResponseCallback<Object> cb) {

        // chlid, media_openid and nextTab go in the query string. The response text is turned into
        // an object by JsonParser.parseCpInfo, and the caller's callback and the dispatch tag are
        // attached to the builder that is returned.
        return new TnRequest.GetRequest<Object>(NewsRequestFactory.RL_BASE_URL + SUB_ITEM)
                .addUrlParams("chlid", chlid)
                .addUrlParams("media_openid", mediaId)
                .addUrlParams("nextTab", nextTab)
                .setResultHandler(new ResponseParser<Object>() {
                    @Override
                    public Object parser(String json) throws Exception {
                        return JsonParser.parseCpInfo(json);
                    }
                })
                .setResponseCallback(cb)
                .setIgnoreCache(false)
                .setTag(HttpTagDispatch.HttpTag.GET_RSS_SUB_ITEM);
    }

    /** 获取三方内容列表 */
    public static HttpRequest getSubNewsIndex(String chlid) {
        // This is a POST, but format and chlid are added as URL parameters, not body parameters.
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);

        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + SUB_NEWS_INDEX);

        request.addUrlParams("chlid", chlid);

        // dispatchRequest is called only after the URL and every parameter are set, so it receives
        // the finished request.
        NewsRequestFactory.dispatchRequest(request);

        return request;
    }

    /**
     * Loads more posts for a user or media feed from the user-post get-more endpoint, not
     * SUB_NEWS_LIST_ITEMS. lite_media_id, lite_coral_uin and tab_id are each optional, while ids
     * is always added.
     */
    public static HttpRequest getSubNewsListItems(String lite_media_id, String ids,String lite_coral_uin,String tab_id,String newsChannel) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + BSIDE_USER_POST_GET_MORE);

        if (!StringUtils.isEmpty(lite_media_id)) {
            request.addUrlParams("lite_media_id", lite_media_id);
        }
        if (!StringUtils.isEmpty(lite_coral_uin)) {
            request.addUrlParams("lite_coral_uin", lite_coral_uin);
        }
        if (!StringUtils.isEmpty(tab_id)) {
            // tab_id "om_enjoyshow" is left out while any other non-empty value is sent; for
            // example "abc" gives tab_id=abc and an empty tab_id gives nothing.
            if(!"om_enjoyshow".equals(tab_id)){
                request.addUrlParams("tab_id", tab_id);
            }   
        }
        request.addUrlParams("ids", ids);

        NewsRequestFactory.dispatchRequest(request);

        // The channel is attached after dispatchRequest, and this code does not send it as a URL
        // parameter.
        FeedItemUtils.setNewsChannel(request,newsChannel);

        return request;
    }
    /**
     * First page of the user-post feed as a GET with format=json, using the same optional filters
     * as getSubNewsListItems. This includes the om_enjoyshow exclusion for tab_id, and the request
     * is not passed to dispatchRequest.
     */
    public static HttpRequest getBsideUserPostList(String lite_media_id, String ids,String lite_coral_uin,String tab_id,String newsChannel) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + BSIDE_USER_POST_LIST);

        if (!StringUtils.isEmpty(lite_media_id)) {
            request.addUrlParams("lite_media_id", lite_media_id);
        }

        if (!StringUtils.isEmpty(lite_coral_uin)) {
            request.addUrlParams("lite_coral_uin", lite_coral_uin);
        }

        if (!StringUtils.isEmpty(tab_id)) {
            if(!"om_enjoyshow".equals(tab_id)){
                request.addUrlParams("tab_id", tab_id);
            }
        }

        return request;
    }

    /**
     * 用户关注CP及用户标签列表，中间位cp/tag流请求
     */
    public static HttpRequest getUserSubNewsIndex(String chlid, String mediaId, String tabid) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);

        // mediaId is sent as media_openid only when chlid is exactly "88888"; for any other chlid
        // mediaId is ignored.
        if ("88888".equals(chlid)) {
            request.addUrlParams("media_openid", mediaId);
        }

        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + USER_SUB_NEWS_INDEX);

        request.addUrlParams("tabid", tabid);
        request.addUrlParams("chlid", chlid);

        // chlid is sent twice, once in the query string and once in the POST body.
        request.addBodyParams("chlid", chlid);

        return request;
    }

    /**
     * GET for liked users and content. mediaOpenid is added only when coral_uid equals "88888",
     * while coral_uid and lite_uin are always passed to addUrlParams.
     */
    public static HttpRequest getUserLikes(String coral_uid, String mediaOpenid, String lite_uin) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);

        if ("88888".equals(coral_uid)) {
            request.addUrlParams("media_openid", mediaOpenid);
        }

        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + USER_LIKES);

        request.addUrlParams("coral_uid", coral_uid);
        request.addUrlParams("lite_uin", lite_uin);

        return request;
    }

    /**
     * 猜你喜欢列表
     */
    public static HttpRequest getUserLikesItem(String ids) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + USER_LIKES_ITEM);

        // uid is added only when it is non-null and non-empty; an empty string from
        // getQqOrWxUserId leaves the parameter out.
        String uid = UserInfoManager.getQqOrWxUserId();
        if (uid != null && uid.length() > 0) {
            request.addUrlParams("uid", uid);
        }

        request.addUrlParams("ids", ids);

        NewsRequestFactory.dispatchRequest(request);

        return request;
    }

    /**
     * 获取频道详情
     */
    public static HttpRequest getCatMediaInfo() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_RSS_CAT_MEDIA_INFO);
        // Only the URL, tag and auth are set; this request carries no parameters.
        request.setUrl(NewsRequestFactory.RL_BASE_URL + CAT_MEDIA_INFO);
        return request;
    }

    /**
     * 获取用户关注CP及用户标签列表，中间位cp/tag流请求
     */
    public static HttpRequest getUserSubNewsIndexByChannel(String channelId, String liteMediaId, String liteCoralUin, String tabId,String newsChannel) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + USER_SUB_NEWS_INDEX);

         // chlid and tabid are each optional here, whereas getUserSubNewsIndex always sends both
         // and also posts chlid in the body.
         if (!StringUtils.isEmpty(channelId)) {
             request.addUrlParams("chlid",channelId);
         }
        if (!StringUtils.isEmpty(tabId)) {
            request.addUrlParams("tabid", tabId);
        }

        // The channel is attached without calling dispatchRequest, unlike the POST item builders.
        FeedItemUtils.setNewsChannel(request, newsChannel);

        return request;
    }

    /**
     * 获取用户关注新闻条目
     */
    public static HttpRequest getUserSubNewsListItem(String channelId,String ids, String liteMediaId,String tabId,String newsChannel) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + USER_SUB_NEWS_LIST_ITEM);

        // tabid is optional here but ids is always added; the channel is attached after
        // dispatchRequest.
        if (!StringUtils.isEmpty(tabId)) {
            request.addUrlParams("tabid",tabId);
        }

        request.addUrlParams("ids", ids);

        NewsRequestFactory.dispatchRequest(request);
        FeedItemUtils.setNewsChannel(request, newsChannel);

        return request;
    }

    /**
     * Same endpoint and tag as getUserSubNewsListItem, but tabid is always added, uid is added
     * when present and no news channel is set.
     */
    public static HttpRequest getUserSubNewsListItemsByTab(String ids, String tabId) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + USER_SUB_NEWS_LIST_ITEM);

        String uid = UserInfoManager.getQqOrWxUserId();
        if (uid != null && uid.length() > 0) {
            request.addUrlParams("uid", uid);
        }

        request.addUrlParams("tabid", tabId);
        request.addUrlParams("ids", ids);

        NewsRequestFactory.dispatchRequest(request);

        return request;
    }
    /**
     * GET for items related to a media; mediaId is added only when non-empty.
     */
    public static HttpRequest getRelateItem(String mediaId){
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_CP_RECOMMEND_DATA);
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + USER_RELATE_ITEM);

        if (!StringUtils.isEmpty(mediaId)) {
            request.addUrlParams("mediaId",mediaId);
        }

        return request;
    }
    /**
     * 获取话题的投稿（占位）列表
     */
    public static HttpRequest getBsideTopicPostGetMore(String newsChannel, String topicId, String ids,Item identifyItem,String contextType) {
        // A PostRequest whose method string is set to GET, so the verb does not follow from the
        // class.
        PostRequest request = new PostRequest();
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS);
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + BSIDE_TOPIC_POST_GET_MORE);

        // topic_id and ids are always added, with no empty check.
        request.addUrlParams("topic_id", topicId);

        request.addUrlParams("ids", ids);

        NewsRequestFactory.dispatchRequest(request);

        // After dispatchRequest, the nesting item, a fixed page type of second_timeline, the
        // caller's contextType and the news channel are attached in turn.
        ModuleNestHelper.setIdentifyItem(request, identifyItem);

        ModuleNestHelper.setPageTypeTag(request, "second_timeline");

        ModuleNestHelper.setContextTypeTag(request, contextType);

        FeedItemUtils.setNewsChannel(request, newsChannel);

        return request;
    }

    /**
     * Category list that carries only format=json; like the topic-post builders, it is a
     * PostRequest with the method string GET.
     */
    public static HttpRequest getCatList() {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_RSS_CAT_LIST);

        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + CAT_LIST);

        return request;
    }

    /**
     * 话题的投稿列表
     */
    public static HttpRequest getBsideTopicPostList(String newsChannel,String topic_id,String tab_id,Item identifyItem,String articleId) {
        PostRequest request = new PostRequest();
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD);
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + BSIDE_TOPIC_POST_LIST);

        // topic_id, tab_id and article_id are always added, with no empty checks.
        request.addUrlParams("topic_id", topic_id);

        request.addUrlParams("tab_id", tab_id);

        request.addUrlParams("article_id", articleId);

        NewsRequestFactory.dispatchRequest(request);

        ModuleNestHelper.setIdentifyItem(request, identifyItem);

        ModuleNestHelper.setPageTypeTag(request, "second_timeline");

        // tab_id also serves as the context type tag, whereas getBsideTopicPostGetMore takes its
        // contextType from the caller.
        ModuleNestHelper.setContextTypeTag(request, tab_id);


        FeedItemUtils.setNewsChannel(request, newsChannel);

        return request;
    }

    /**
     * The next page of a media's articles on one of its tabs.
     */
    public static HttpRequest getUserSubNewsListNextPage(String channelId, String ids, String liteMediaId, String tabId, String newsChannel) {
        // Delegates unchanged, so the next page uses the same endpoint, tag and parameters as
        // getUserSubNewsListItem.
        return getUserSubNewsListItem(channelId, ids, liteMediaId, tabId, newsChannel);
    }
}
