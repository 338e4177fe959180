/*
 * Static builders create request objects for follow, tag and topic endpoints. Each sets gzip,
 * auth, the method string, a dispatch tag and a URL made of a base URL plus an endpoint constant,
 * then adds query or body parameters. Most read builders are unauthenticated GETs on the RL base
 * URL. The two follow-sync builders are authenticated POSTs that fill a body map from
 * UrlParamHelper. getTopicFindList and createMyFocusRequest reuse other builders, and no method
 * here sends a request; each returns it to the caller.
 */
package app.news.request;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.FocusReportExtraInfo;

import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.netutil.StringUtils;
import app.netutil.CommentVoteGuard;

import java.util.HashMap;
import java.util.Map;

public class SubAndTopicApi {
    /** 我的关注以及投稿列表 */
    public static final String MY_SUB_AND_TAG_AND_TOPIC = "taf/getMySubAndTagAndTopic";
    
    /**话题的详情*/
    public static final String TOPIC_DETAILS = "taf/topic/details";
    /** 某分类频道话题列表 */
    public static final String CAT_SUB_AND_TOPIC = "getCatSubAndTopic";

    /** 兴趣详情列表 */
    public static final String SUB_AND_TAG_AND_TOPIC_LIST = "getSubAndTagAndTopicList";
    /** 兴趣详情列表(带投稿用户） */
    public static final String MINI_SUB_AND_TOPIC_LIST = "getMiniSubAndTopicList";

    /** 同步关注的增删 */
    public static final String SYNC_SUB_TAG = "syncSubTag";
    /** 关注/取消关注cp/tag */
    public static final String NEWS_CENTER_FOLLOW = "fentario/newsCenter/follow";
    /** 根据标签名获取标签的关注量 */
    public static final String TAG_ITEM = "getTagItem";

    public static final String TOPIC_FIND_LIST = "getTopicFindList";
    public static final String TOPIC_LIST_ONLY = "getTopicListOnly";
    /** 获取更多某分类频道话题列表 */
    public static final String CAT_TOPIC_ONLY_MORE = "getCatTopicOnlyMore";


    /**
     * 我的关注以及投稿列表
     */
    public static HttpRequest getMySubAndTagAndTopic(String myOpenId, int rankListCount) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.MY_FOCUS_DATA_LIST);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + MY_SUB_AND_TAG_AND_TOPIC);
        // size is the decimal string of rankListCount, so 20 is sent as "20".
        request.addUrlParams("uin", myOpenId);
        request.addUrlParams("size", "" + rankListCount);
        return request;
    }

    /**
     * 兴趣详情列表
     */
    public static HttpRequest getSubAndTagAndTopicList() {
        return getSubAndTagAndTopicListOnly(false);
    }

    /**
     * have为true时只请求话题列表
     */
    public static HttpRequest getSubAndTagAndTopicListOnly(boolean have) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_SUB_AND_TAG_AND_TOPIC_LIST);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + SUB_AND_TAG_AND_TOPIC_LIST);

        // With have true the list URL is replaced by the topic-only endpoint and topiconly=1 is
        // added. With have false no topiconly parameter is sent, whereas getCatSubAndTopic sends
        // 0.
        if (have) {
            request.setUrl(NewsRequestFactory.RL_BASE_URL + TOPIC_LIST_ONLY);
        }
        if (have) {
            request.addUrlParams("topiconly", "1");
        } 

        return request;
    }

    /**
     * Fetches a category channel's lists. catid and refresh take channelId and page unchanged, and
     * topiconly is "1" or "0" according to have.
     */
    public static HttpRequest getCatSubAndTopic(String channelId, String page, boolean have) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.TAG_CP_LIST);
        request.setNeedAuth(false);
        request.setSort("GET");

        request.setUrl(NewsRequestFactory.RL_BASE_URL + CAT_SUB_AND_TOPIC);
        // The default URL is set first so this branch can replace it with the more-topics endpoint
        // when have is true.
        if (have) {
            request.setUrl(NewsRequestFactory.RL_BASE_URL + CAT_TOPIC_ONLY_MORE);
        }

        request.addUrlParams("catid", channelId);
        request.addUrlParams("refresh", page);
        request.addUrlParams("topiconly", have ? "1" : "0");

        return request;
    }
    /**
     * have为true时只请求话题
     */
    public static HttpRequest getTopicFindList(boolean have) {
        // This reuses the tag, auth and topiconly handling of getSubAndTagAndTopicListOnly, then
        // replaces its URL. Whatever URL have chose there ends up as the topic-find endpoint; only
        // topiconly=1 still depends on have.
        HttpRequest request = getSubAndTagAndTopicListOnly(have);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + TOPIC_FIND_LIST);

        return request;
    }

    /**
     * 兴趣详情列表(带投稿用户）
     */
    public static HttpRequest getMiniSubAndTopicList() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_MINI_SUB_AND_TAG_AND_TOPIC_LIST);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + MINI_SUB_AND_TOPIC_LIST);

        return request;
    }

    /**
     * 同步关注的增删
     */
    public static HttpRequest syncSubTag(String openId, String add, String del) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.SYNC_SUB_TAG);
        // Both follow-sync builders require auth, unlike most read builders in this class.
        request.setNeedAuth(true);

        request.setUrl(NewsRequestFactory.WL_BASE_URL + SYNC_SUB_TAG);

        // The body is filled only through this map, so the entries put below are the request's own
        // body parameters.
        Map<String, String> params = UrlParamHelper.ensureBodyParams(request);

        // add and del are put as given, even when empty; syncSubCp leaves empty ones out.
        params.put("uin", openId);
        params.put("add", add);
        params.put("del", del);

        params.put("transparam", CommentVoteGuard.getTransParam());

        return request;
    }

    /**
     * 关注/取消关注cp/tag
     */
    public static HttpRequest syncSubCp(String openId, String add, String del, String tag, FocusReportExtraInfo reportRequest) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.SYNC_SUB_CP);
        request.setNeedAuth(true);

        request.setUrl(NewsRequestFactory.FOLLOW_BASE_URL + NEWS_CENTER_FOLLOW);

        Map<String, String> params = UrlParamHelper.ensureBodyParams(request);

        // add, del and tag are put only when StringUtils.isEmpty says they are not empty.
        // followIdType is always "0".
        if (!StringUtils.isEmpty(add)) {
            params.put("add", add);
        }
        if (!StringUtils.isEmpty(del)) {
            params.put("del", del);
        }
        params.put("followIdType", "0");
        if (!StringUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        // The report keys (pageType, channelid, contextType, pageArticleType) differ from every
        // key above, so putAll overwrites none of them. A null reportRequest adds nothing.
        params.putAll(getFocusReportParams(reportRequest));

        return request;
    }

    /**
     * 埋点上报参数
     */
    public static Map<String, String> getFocusReportParams(FocusReportExtraInfo extraInfo) {
        // Never returns null. A null extraInfo gives an empty mutable map, and getter values that are
        // null are stored as null entries.
        HashMap<String, String> params = new HashMap<>();
        if (extraInfo == null) {
            return params;
        }
        params.put("pageType", extraInfo.getPageType());
        params.put("channelid", extraInfo.getChannelId());
        params.put("contextType", extraInfo.getContextType());
        params.put("pageArticleType", extraInfo.getPageArticleType());
        return params;
    }

    /**
     * 根据标签名获取标签的关注量
     */
    public static HttpRequest getTagSubCount(String tagName) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        // This is the one GET builder in this class that needs auth.
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + TAG_ITEM);
        request.setTag(HttpTagDispatch.HttpTag.GET_TAG_SUB_COUNT);
        // The "" + concatenation turns a null tagName into the text "null" instead of passing
        // null.
        request.addUrlParams("tagname", "" + tagName);
        return request;
    }

    /**
     * The request for what the user follows (topics, tags and media), with the first screen's count.
     */
    public static HttpRequest createMyFocusRequest(String myOpenId, int rankListCount) {
        // Delegates unchanged, so the tag, URL, uin and size are those of getMySubAndTagAndTopic.
        return getMySubAndTagAndTopic(myOpenId, rankListCount);
    }
}
