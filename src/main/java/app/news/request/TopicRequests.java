/*
 * Builds POST requests for topics: the topic detail, more topic news, and follow syncing. Every
 * factory starts from topicBaseRequest, which takes the common POST from
 * NewsRequestBuilder.buildCommonPostRequest and adds chlid. Each factory then sets its own tag and
 * a path on NewsRequestFactory.RL_BASE_URL. Body fields are written into the map that
 * UrlParamHelper.ensureBodyParams returns.
 */
package app.news.request;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.netutil.StringUtils;

import java.util.Map;

public class TopicRequests implements CommentListCallback {

    //话题详情
    public static final String TOPIC_ITEM_PATH = "getTopicItem";

    public static final String TOPIC_NEWS_INDEX_PATH = "getTopicNewsIndex";

    public static final String MORE_TOPIC_NEWS_PATH = "getMoreTopicNews";

    public static final String QQ_VOTE_INFO_PATH = "getQQVoteInfo";

    //话题列表
    public static final String TOPIC_SELECT_LIST_PATH = "getTopicSelectList";

    //话题视频列表
    public static final String TOPIC_VIDEO_LIST_PATH = "getTopicVideoList";

    //订阅话题
    public static final String SUB_TOPIC_PATH = "subTopic";

    //取消订阅话题
    public static final String CANCEL_SUB_TOPIC_PATH = "cancelSubTopic";

    //我订阅的话题列表
    public static final String MY_TOPIC_PATH = "getMyTopic";

    //同步至服务器
    public static final String FOLLOW_PATH = "fentario/newsCenter/follow";

    //获取推荐话题列表
    public static final String RECOMMEND_TOPIC_PATH = "getRecommendTopic";

    //推荐记录话题
    public static final String INCR_RECOMMEND_TIMES_PATH = "incrRecommendTimes";

    //话题微博列表
    public static final String TOPIC_WEIBO_LIST_PATH = "getTopicWeiboList";

    /**
     * item may be null; topicNewsMoreRequest and followRequest pass null with an empty channel id.
     */
    public static PostRequest topicBaseRequest(@Nullable final Item item, final String channelId) {
        PostRequest request = NewsRequestBuilder.buildCommonPostRequest(item, channelId, "", "");
        request.addUrlParams("chlid", channelId);
        return request;
    }

    /**
     * 话题请求信息参数
     */
    public static PostRequest topicItemRequest(final String tpid,
                                               @Nullable final Item item,
                                               final String channelId) {
        PostRequest request = topicBaseRequest(item, channelId);
        request.setTag(HttpTagDispatch.HttpTag.GET_TOPIC_ITEM);
        request.addUrlParams("format", "json");
        request.setUrl(NewsRequestFactory.RL_BASE_URL + TOPIC_ITEM_PATH);
        ModuleNestHelper.setIdentifyItem(request, item);
        // Report parameters derived from the item go into the POST body, while tpid, moduleId and
        // channel go into the URL.
        Map<String, String> params = UrlParamHelper.ensureBodyParams(request);
        params.putAll(ReportParams.getFullReportParams(item));
        request.addUrlParams("tpid", tpid);

        // 文章类型为 201 时不传 moduleId
        String id = "";
        // For example, an item with article type "201" sends moduleId as an empty string, and any
        // other type sends the item's id. channelId is sent twice: as chlid from topicBaseRequest
        // and as channel below.
        if (!"201".equals(Item.safeGetArticleType(item))) {
            id = Item.safeGetId(item);
        }
        request.addUrlParams("moduleId", id);
        request.addUrlParams("channel", channelId);
        return request;
    }

    /**
     * 获取更多话题列表
     */
    public static HttpRequest topicNewsMoreRequest(final String ids, final String tpid) {
        // Built without an item or channel, so chlid is empty and the page is chosen only by ids
        // and tpid.
        PostRequest request = topicBaseRequest(null, "");
        request.setTag(HttpTagDispatch.HttpTag.GET_TOPIC_NEWS_MORE);
        request.setUrl(NewsRequestFactory.RL_BASE_URL + TOPIC_NEWS_INDEX_PATH);
        request.addUrlParams("ids", ids);
        request.addUrlParams("tpid", tpid);
        return request;
    }

    public static HttpRequest followRequest(final String followIdType, final String add, final String del, final Map<String, String> extraParams) {
        PostRequest request = topicBaseRequest(null, "");
        request.setTag(HttpTagDispatch.HttpTag.SYNC_SUB_TOPIC);
        // Built on RL_BASE_URL as the other topic requests. add and del go in the body and are
        // left out when empty. followIdType is always sent as "1".
        request.setUrl(NewsRequestFactory.RL_BASE_URL + FOLLOW_PATH);
        Map<String, String> params = UrlParamHelper.ensureBodyParams(request);
        if (!StringUtils.isEmpty(add)) {
            params.put("add", add);
        }
        if (!StringUtils.isEmpty(del)) {
            params.put("del", del);
        }
        // extraParams is applied after add and del, so it can replace them. followIdType is put
        // last, so an entry of that name in extraParams is overwritten.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("followIdType", "1");
        return request;
    }

}
