package app.news.request;

import android.text.TextUtils;
import app.list.item.ModuleNestHelper;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.net.request.TnRequest;
import app.util.StringUtils;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.system.Application;
import java.util.HashMap;
import java.util.Map;
import location.LocationHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request objects for the news endpoints, with a new request returned on every call. Base
 * URLs are public static fields read at build time, so reassigning them affects every request
 * built afterwards.
 */
public class NewsRequestFactory {

    public static String hobbyTHost = "http://t.hobby.example/";
    public static String hobbyApiHost = "http://api.hobby.example/";

    public static String RL_BASE_URL = "http://rl.news.example/";
    public static String WL_BASE_URL = "http://wl.news.example/";
    public static String DEFAULT_RL_URL = "http://rl.news.example/";
    public static String FL_BASE_URL = "http://fl.news.example/";
    public static String UPLOAD_BASE_URL = "https://uploadlite.news.example/";
    public static String ICAR_BASE_URL = "http://icar.example/";
    public static String UP_BASE_URL = "http://up.news.example/";
    public static final String UPLOAD_LITE_TEST_BASE_URL = "https://uploadlitetest.news.example/";
    public static final String UPLOAD_BASE_URL_ALT = "https://uploadlite.news.example/";

    // 去掉 RL_BASE_URL 开头的 "http://rl."，换成直播域名前缀
    public static String ZHIBO_BASE_URL = "http://zhibo." + RL_BASE_URL.substring(10);
    public static final String HTTP_PREFIX = "http://";
    public static String FINGER_SEARCH_URL = "http://fingersearch.wap.sogou.com/finger_search/finger_search.php";
    public static String ORIGINAL_STATEMENT_URL = "http://r.news.example/treaty/original-statement-article.html";


    /**
     * 视频点击量请求
     */
    public HttpRequest videoHitsRequest(String vids, String chlid) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getVideoHits");
        request.setTag(HttpTagDispatch.HttpTag.VIDEO_HITS);
        request.addUrlParams("vids", vids);
        request.addUrlParams("chlid", chlid);
        return request;
    }

    /**
     * 获取球队列表
     */
    public HttpRequest teamsRequest() {
        HttpRequest request = new HttpRequest();
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_TEAMS);
        request.setUrl(RL_BASE_URL + "getTeams");
        // The league id is fixed; callers cannot choose another league.
        request.addUrlParams("leagueid", "100000");
        return request;
    }

    /**
     * 注册华为推送的token
     */
    public HttpRequest notifyRegisterMipushRequest(String huaweiToken, String huaweiDeviceId, String huaweiPushType) {
        // Returns null instead of a request when the device id or push type is empty or the token
        // is null. Callers must check for null. An empty, non-null token is still accepted.
        if (huaweiToken == null || StringUtils.isEmpty((CharSequence) huaweiDeviceId) || StringUtils.isEmpty((CharSequence) huaweiPushType)) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.NOTIFY_REGISTER_MIPUSH);
        request.setUrl(WL_BASE_URL + "regmipush");
        request.addUrlParams("pushsystem", "huaweipush");
        request.addUrlParams("huaweitoken", huaweiToken);
        request.addUrlParams("huaweideviceid", huaweiDeviceId);
        request.addUrlParams("huaweipushtype", huaweiPushType);
        return request;
    }

    /**
     * 鲜花商品列表
     *
     * @param newsId newsid
     * @param roseId roseid
     */
    public HttpRequest roseGiftListRequest(String newsId, String roseId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.ROSE_GIFT_LIST);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getGoodsList");
        // Arguments pass through safeString before being added, unlike builders that add raw
        // values.
        request.addUrlParams("newsid", StringUtils.safeString(newsId));
        request.addUrlParams("roseid", StringUtils.safeString(roseId));
        return request;
    }

    /**
     * 全屏图片数据
     */
    public HttpRequest fullScreenPicRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.FULL_SCREEN_PIC_DATA);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getFullScreenPicAndroid");
        return request;
    }

    /**
     * 获取我的评论
     *
     * @param replyId 用于下拉加载更多
     * @param rankReplyId 用于下拉加载更多
     * @param coralUid coral_uid
     * @param coralUin coral_uin
     * @param pageNo 首页还是更多
     */
    public HttpRequest myCommentsRequest(String replyId, String rankReplyId, String coralUid, String coralUin,
                                         int pageNo) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getMyComments");

        // replyId takes precedence over rankReplyId. If both are empty or null, neither reply_id
        // nor rank_reply_id is sent and the first-page tag is used.
        if (replyId != null && replyId.length() > 0) {
            // 下拉加载更多
            request.setTag(HttpTagDispatch.HttpTag.GUEST_GET_USER_NEW_COMMENT_MORE);
            request.addUrlParams("reply_id", replyId);
            request.addUrlParams("rank_reply_id", "");
        } else if (rankReplyId != null && rankReplyId.length() > 0) {
            // pageNo only matters in the rank branch. Values of 1 or below select the first-page
            // tag.
            if (pageNo > 1) {
                request.setTag(HttpTagDispatch.HttpTag.GUEST_GET_USER_RANK_COMMENT_MORE);
            } else {
                request.setTag(HttpTagDispatch.HttpTag.GUEST_GET_USER_RANK_COMMENT);
            }
            // 下拉加载更多
            request.addUrlParams("reply_id", "");
            request.addUrlParams("rank_reply_id", rankReplyId);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GUEST_GET_USER_COMMENT);
        }

        // Null uid or uin is sent as an empty value, so both keys are always present.
        if (coralUid != null) {
            request.addUrlParams("coral_uid", coralUid);
        } else {
            request.addUrlParams("coral_uid", "");
        }
        if (coralUin != null) {
            request.addUrlParams("coral_uin", coralUin);
        } else {
            request.addUrlParams("coral_uin", "");
        }

        // Location is read only after the app has finished initializing, and lng/lat are omitted
        // when the location is not available.
        if (Application.getInstance().isAppInitSuccess) {
            LocationItem location = LocationHelper.getInstance().getLocation();
            if (location.isAvailable()) {
                request.addUrlParams("lng", String.valueOf(location.getLongitude()));
                request.addUrlParams("lat", String.valueOf(location.getLatitude()));
            }
        }

        return request;
    }

    /**
     * 推送历史消息
     *
     * @param last_article_id 用于下拉加载更多
     */
    public HttpRequest pushHistoryRequest(String last_article_id, int pageNo) {
        HttpRequest request = new HttpRequest();
        // pageNo above 1 selects the load-more tag, and 1 or below selects the first-page tag.
        if (pageNo > 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_PUSH_HISTORY_LIST_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_PUSH_HISTORY_LIST);
        }
        request.setUrl(RL_BASE_URL + "getPushHistory");
        request.addUrlParams("last_article_id", last_article_id);
        UploadLog.logDebug("getpushhistory_", "pageNo=" + pageNo + " last_article_id=" + last_article_id);
        ModuleNestHelper.setPageType(request, "second_timeline");
        return request;
    }

    /**
     * 获取首页star信息
     */
    public HttpRequest homeStarInfoRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        // The current time in milliseconds is appended right after "?random", so every call
        // produces a different URL string.
        request.setUrl(RL_BASE_URL + "getHomeStarInfo?random" + System.currentTimeMillis());
        request.setTag(HttpTagDispatch.HttpTag.GET_HOME_STAR_INFO);
        return request;
    }

    public HttpRequest moreRecommendRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_MORE_RECOMMEND);
        request.setUrl(RL_BASE_URL + "getMoreRecommend");
        return request;
    }

    public HttpRequest rssRelateNewsRequest(String id) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.RSS_RELATE_NEWS);
        request.setUrl(RL_BASE_URL + "getSubNewsRelate");
        request.addUrlParams("id", id);

        return request;
    }

    public HttpRequest setCommentVoteRequest(String channelId, String newsId, String id,
                                             String close, String commentGroupId,
                                             String commentId, String expId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.SET_COMMENT_VOTE);
        request.setSort("GET");
        request.setUrl(WL_BASE_URL + "setExpr");

        // Every null argument is sent as an empty value, so all seven keys are always present in
        // the query.
        if (channelId != null) {
            request.addUrlParams("chlid", channelId);
        } else {
            request.addUrlParams("chlid", "");
        }

        if (newsId != null) {
            request.addUrlParams("newsid", newsId);
        } else {
            request.addUrlParams("newsid", "");
        }

        if (id != null) {
            request.addUrlParams("eid", id);
        } else {
            request.addUrlParams("eid", "");
        }

        if (close != null) {
            request.addUrlParams("unset", close);
        } else {
            request.addUrlParams("unset", "");
        }

        if (commentGroupId != null) {
            request.addUrlParams("egid", commentGroupId);
        } else {
            request.addUrlParams("egid", "");
        }

        if (commentId != null) {
            request.addUrlParams("comment_id", commentId);
        } else {
            request.addUrlParams("comment_id", "");

        }

        if (expId != null) {
            request.addUrlParams("expid", expId);
        } else {
            request.addUrlParams("expid", "");
        }

        return request;
    }

    /**
     * 上传请求，uploadtype 为 1
     */
    public <T> TnRequest<T> uploadRequest(String rlBaseUrl, String versionName, String imei, String fileName) {
        // Shares the picture-upload setup, then adds uploadtype=1 to the options of the returned
        // request.
        TnRequest request = buildPicUploadRequest(rlBaseUrl, versionName, imei, 3);
        request.getOptions().addUrlParams("uploadtype", "1");
        return request;
    }

    public HttpRequest reportClientOsRequest(String clientKey, String clientContent) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.POST_EM_CONFIRM);
        request.setSort("POST");
        request.setUrl(RL_BASE_URL + "g/reportClientOS");
        request.addUrlParams("client_key", clientKey);
        request.addUrlParams("client_content", clientContent);
        request.addHeadParams("Content-Type", "application/json; charset=utf-8");
        return request;
    }

    public HttpRequest monetaryBalanceRequest() {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_MONETARY_BALANCE);
        request.setUrl(RL_BASE_URL + "getNewsMonetaryBalance");

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("type", "1:2");
        // The body holds a single fixed type entry.
        request.setBodyParams(bodyParams);

        return request;
    }

    public HttpRequest guestRecommendsRequest(String userId, String lastNewsIds, String guestTime) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GUEST_RECOMMENDS);
        request.setUrl(WL_BASE_URL + "getMyRecommIndex");

        // Unlike most builders here, empty values drop the key entirely instead of sending "". The
        // exception is mtime, which falls back to "0" when null or empty.
        if (!TextUtils.isEmpty(userId)) {
            request.addUrlParams("guest_uin", userId);
        }

        if (!TextUtils.isEmpty(lastNewsIds)) {
            request.addUrlParams("id", lastNewsIds);
        }

        if (!TextUtils.isEmpty(guestTime)) {
            request.addUrlParams("mtime", guestTime);
        } else {
            request.addUrlParams("mtime", "0");
        }

        return request;
    }

    // 前加载订阅的新闻列表
    public HttpRequest subNewsMsgFrontRequest(String ruin, String mtime) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.SUB_NEWS_MSGLIST_FRONT);
        request.setUrl(RL_BASE_URL + "getSubNewsMsgList");
        request.addUrlParams("mtime", mtime);
        // Front and back loads differ only in tag and direction, with the page size fixed at 10 in
        // both.
        request.addUrlParams("cnt", "10");
        request.addUrlParams("ruin", ruin);
        request.addUrlParams("direction", "front");
        return request;
    }

    public HttpRequest newsSubInfoRequest(String id) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_RSS_MEDIA_INFO);
        request.setUrl(RL_BASE_URL + "getNewsSubInfo");
        request.addUrlParams("id", id);
        return request;
    }

    public HttpRequest commonConfigRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_COMMON_CONFIG);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getCommonConfig");
        // res_all is always sent as "1".
        request.addUrlParams("res_all", "1");
        return request;
    }

    public HttpRequest roseMyCommentsRequest(String replyId, String rankReplyId, String coralUid, String coralUin,
                                             boolean isLoadMore) {
        // Tag and URL are set after the shared builder, so this method decides them; the builder
        // supplies the rest.
        HttpRequest request = buildRoseComments(replyId, rankReplyId, coralUid, coralUin, isLoadMore);
        if (isLoadMore) {
            request.setTag(HttpTagDispatch.HttpTag.ROSE_MY_COMMENTS_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.ROSE_MY_COMMENTS);
        }
        request.setUrl(RL_BASE_URL + "getQQNewsRoseRComments");
        return request;
    }

    /**
     * 赠送鲜花
     *
     * @param replyId 回复人id
     * @param chlid 文章 channelId
     * @param articleId 文章 id
     * @param receiveUin receive_uin 接收者的QQ号
     * @param commentId commentid
     * @param roseId rose_id
     * @param msgId msgid
     */
    public HttpRequest sendRoseRequest(String replyId, String chlid, String articleId, String receiveUin, String
            commentId, String roseId, String msgId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_SEND_ROSE);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "sendRose");
        // Every argument passes through safeString, so this request is built the same way whatever
        // mix of values is given.
        request.addUrlParams("reply_id", StringUtils.safeString(replyId));
        request.addUrlParams("chlid", StringUtils.safeString(chlid));
        request.addUrlParams("article_id", StringUtils.safeString(articleId));
        request.addUrlParams("receive_uin", StringUtils.safeString(receiveUin));
        request.addUrlParams("commentid", StringUtils.safeString(commentId));
        request.addUrlParams("rose_id", StringUtils.safeString(roseId));
        request.addUrlParams("msgid", StringUtils.safeString(msgId));
        return request;
    }

    public HttpRequest crashReportRequest2(String content) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setUrl(WL_BASE_URL + "reportLog");
        request.addUrlParams("op", "crashreport");
        request.setTag(HttpTagDispatch.HttpTag.POST_CRASH_REPORT);
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("data", content);
        request.setBodyParams(bodyParams);
        // Connection retry is turned off for crash reports, so a failed connect is not retried by
        // this request.
        request.setConnectRetry(false);
        return request;
    }

    public HttpRequest videoTagNewsListRequest(String startId, String tagId, String dataType) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        // Only the exact string "0" counts as the first page. Any other start id, including null,
        // selects the load-more tag.
        if ("0".equals(startId)) {
            request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX_MORE);
        }
        request.setSort("GET");
        // tagid is always sent. newtagid and newtagtype are added only when both tagId and
        // dataType are non-empty.
        request.addUrlParams("tagid", tagId);

        if (!StringUtils.isEmpty((CharSequence) tagId) && !StringUtils.isEmpty
                ((CharSequence) dataType)) {
            request.addUrlParams("newtagid", tagId);
            request.addUrlParams("newtagtype", dataType);
        }

        request.addUrlParams("pageContext", startId);
        // 卡片参数
        JSONObject cardJson = new JSONObject();
        // A failed put is only logged, so kankaninfo is always sent, possibly with fewer fields
        // than expected.
        try {

            cardJson.put("id", tagId);
            cardJson.put("type", dataType);
            cardJson.put("pageContext", startId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        request.addUrlParams("kankaninfo", cardJson.toString());

        request.setUrl(RL_BASE_URL + "getVideoTagNewsList");
        return request;
    }

    public HttpRequest newsTraceListIndexRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_NEWS_TRACE_LIST_INDEX);
        request.setUrl(RL_BASE_URL + "getNewsTraceListIndex");
        return request;
    }

    public HttpRequest checkRoseMsgRequest(String chlid, String articleId, String roseId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_CHECK_ROSE_MSG);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "checkRoseMsg");
        request.addUrlParams("chlid", StringUtils.safeString(chlid));
        request.addUrlParams("article_id", StringUtils.safeString(articleId));
        request.addUrlParams("rose_id", StringUtils.safeString(roseId));
        return request;
    }

    /**
     * 订阅使用的接口
     * topicId 为 topicid(topic) 或 mediaid(om)，sCoralUid 为 coral_uid(comment)
     */
    public static HttpRequest orderPushRequest(String orderType, String topicId, String sCoralUid,
                                               String optionType) {
        HttpRequest req = new HttpRequest();
        req.setSort("GET");
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setTag(HttpTagDispatch.HttpTag.ORDER_PUSH);
        req.setUrl(RL_BASE_URL + "orderPush");
        // orderType chooses which id parameter is sent. "om" reuses topicId as mediaid. Any other
        // type sends only order_type and op_type.
        if ("topic".equals(orderType)) {
            req.addUrlParams("topicid", topicId);
        } else if ("comment".equals(orderType)) {
            req.addUrlParams("coral_uid", sCoralUid);
        } else if ("om".equals(orderType)) {
            req.addUrlParams("mediaid", topicId);
        }
        req.addUrlParams("order_type", orderType);
        req.addUrlParams("op_type", optionType);
        return req;
    }

    // 后加载订阅的新闻列表
    public HttpRequest subNewsMsgBackRequest(String ruin, String mtime) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.SUB_NEWS_MSGLIST_BACK_INCREMENTAL);
        request.setUrl(RL_BASE_URL + "getSubNewsMsgList");
        request.addUrlParams("mtime", mtime);
        // Same page size and endpoint as the front load; only tag and direction differ.
        request.addUrlParams("cnt", "10");
        request.addUrlParams("ruin", ruin);
        request.addUrlParams("direction", "back");
        return request;
    }

    public HttpRequest commentsRequestDefaultFlag(String flag, String sChannelID, String sNewsId, String ss, String commentId,
                                                  String replyId) {
        // Delegates with the final flag set to true; this is the only thing distinguishing this
        // entry point.
        return buildUpDownComment(flag, sChannelID, sNewsId, ss, commentId, replyId, true);
    }

    public HttpRequest supportCountRequest(String sIds) throws JSONException {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SUPPORT_COUNT);
        request.setUrl(RL_BASE_URL + "getQQNewsSupportCount");
        request.addUrlParams("ids", sIds);
        return request;
    }

    public HttpRequest reportInvalidCommentRequest(String reportUrl, String reportUin, String sCommentId,
                                                   String sReportType, String sExtroInfo) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.REPORT_INVALID_COMMENT);
        request.setUrl(WL_BASE_URL + "reportValidComment");
        // Report fields travel in the POST body, not the query string.
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("url", reportUrl);
        bodyParams.put("cid", reportUin);
        bodyParams.put("replyid", sCommentId);
        bodyParams.put("rtype", sReportType);
        bodyParams.put("rdesc", sExtroInfo);
        request.setBodyParams(bodyParams);
        return request;
    }

}
