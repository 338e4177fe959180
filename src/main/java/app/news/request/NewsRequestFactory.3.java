package app.news.request;

import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.startchannel.ChannelUtils;
import app.util.DeviceConfig;
import app.util.StringUtils;
import com.tencent.news.command.HttpTagDispatch;
import net.braretro.NetGlobals;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one request per endpoint. Each request gets a tag from HttpTagDispatch.HttpTag, so a
 * response can be routed by that tag. Hosts are read from the static fields when a method runs, so
 * changing a field affects only requests built afterwards.
 */
public class NewsRequestFactory {
    public static final String HTTP_PREFIX = "http://";
    public static final String MB_INDEX_AND_LIST_ITEMS_PATH = "getMbIndexAndListitems";
    public static String hobbyTHost = "http://community.example/";
    public static final String MAY_LIKE_LIST_PATH = "taf/user/mayLikeList";
    public static String hobbyApiHost = "http://community-api.example/";
    public static final String MB_LIST_ITEMS_PATH = "getMbListitems";
    /**
     * RL_BASE_URL, WL_BASE_URL and the other non-final hosts can be reassigned at runtime.
     * DEFAULT_RL_URL starts with the same value as RL_BASE_URL, so it still holds that value after
     * RL_BASE_URL is changed.
     */
    public static String RL_BASE_URL = "http://r1.contentapi.example/";
    public static String WL_BASE_URL = "http://w1.contentapi.example/";
    public static final String SPLASH_ANDROID_PATH = "getSplashAndroid";
    public static String DEFAULT_RL_URL = "http://r1.contentapi.example/";
    public static final String BAR_SKIN_ANDROID_PATH = "getBarSkinAndroid";
    public static String FL_BASE_URL = "http://f1.contentapi.example/";
    public static String UPLOAD_BASE_URL = "https://files.contentapi.example/";
    public static String ICAR_BASE_URL = "http://auto.example/";
    public static String UP_BASE_URL = "http://u1.contentapi.example/";
    public static final String UPLOAD_TEST_URL = "https://files-test.staging.example/";
    /**
     * UPLOAD_BASE_URL starts with this same release value. UPLOAD_TEST_URL is the other value
     * defined here for it.
     */
    public static final String UPLOAD_RELEASE_URL = "https://files.contentapi.example/";
    public static final String FULL_SCREEN_PIC_ANDROID_PATH = "getFullScreenPicAndroid";
    public static final String VOTE_SURVEY_URL = "http://poll-input.example/survey.php";
    public static final String VOTE_PAGE_URL = "http://poll-page.example";
    public static final String UPLOAD_REUSE_CMSID_PATH = "uploadReuseCMSID";
    public static final String LIVE_VIEWERS_PATH = "getLiveViewers";
    // Drops "http://" and the three-character host label, keeping the shared domain
    public static String ZHIBO_BASE_URL = "http://live." + RL_BASE_URL.substring(10);
    public static String FINGER_SEARCH_URL = "http://fingersearch.wap.sogou.com/finger_search/finger_search.php";
    public static String ORIGINAL_STATEMENT_URL = "http://r2.contentapi.example/treaty/original-statement-article.html";

    public HttpRequest newWebViewCellQuery(String url) {
        HttpRequest request = new HttpRequest();

        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_WEB_VIEW_FOR_CELL_QUERY_DATA);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(url);
        return request;
    }

    /**
     * Any page of 1 or less, including 0 and negatives, gets the first-page tag. The page number
     * itself is never sent. A null replyId or pubTime is sent as an empty value, so both
     * parameters are always present.
     */
    public HttpRequest getThirdReplyList(String replyId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        if (page > 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_THIRD_REPLY_LIST_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_THIRD_REPLY_LIST);
        }
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getThirdReplyList");
        if (replyId != null) {
            request.addUrlParams("reply_id", replyId);
        } else {
            request.addUrlParams("reply_id", "");
        }

        if (pubTime != null) {
            request.addUrlParams("pub_time", pubTime);
        } else {
            request.addUrlParams("pub_time", "");
        }
        return request;
    }

    public HttpRequest getVideoLiveStatus(String vid, String cover, String title) {
        HttpRequest request = new HttpRequest();

        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getVideoLiveStatus");
        request.setTag(HttpTagDispatch.HttpTag.VIDEO_LIVE);
        request.addUrlParams("progid", vid);
        request.addUrlParams("qtype", "1");
        request.addUrlParams("aid", cover);
        request.addUrlParams("channel", title);
        request.addUrlParams("auth", "1");
        return request;
    }

    public HttpRequest traceNews(String traceId, String newsId) {
        // Returns null instead of a request when traceId is judged empty, so callers must handle a
        // null result. newsId is sent as given.
        if (StringUtils.isEmpty(traceId)) return null;
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.SET_TRACE_NEWS);
        request.setUrl(RL_BASE_URL + "traceNews");

        request.addUrlParams("traceId", traceId);
        request.addUrlParams("newsId", newsId);
        return request;
    }

    public HttpRequest unTraceNews(String traceId, String newsId) {
        if (StringUtils.isEmpty(traceId)) return null;
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.UN_SET_TRACE_NEWS);
        request.setUrl(RL_BASE_URL + "unTraceNews");

        request.addUrlParams("traceId", traceId);
        request.addUrlParams("newsId", newsId);
        return request;
    }

    /**
     * A PostRequest configured with sort "GET" and gzip off. Unlike most requests here, it never
     * sets needAuth.
     */
    public HttpRequest getWxLogin(String code) {
        PostRequest postRequest = new PostRequest();

        postRequest.setSort("GET");
        postRequest.setGzip(false);
        postRequest.setTag(HttpTagDispatch.HttpTag.GET_WX_SSO_TOKEN);
        postRequest.setUrl(RL_BASE_URL + "getWxLogin");

        postRequest.addUrlParams("code", code);
        postRequest.addUrlParams("grant_type", "authorization_code");
        return postRequest;
    }

    public HttpRequest getUserCenterConfig() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_USERCENTER_CONFIG);
        request.setUrl(RL_BASE_URL + "userCenterConfig");
        return request;
    }

    public HttpRequest getCardMore(String cardIdList) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_WX_CARD_MORE);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getCardMore");
        request.addUrlParams("act_ids", cardIdList);
        try {
            // Example value: SDK version 23 and installed version "7.0.0" give
            // "23;;android;;7.0.0;;android 5.1.0". If any exception is thrown, wxappver is left
            // out and the request is still returned.
            request.addUrlParams("wxappver", DeviceConfig.getSdkVersion() + ";;android;;" + DeviceConfig.getVersionName("com.tencent.mm") + ";;android 5.1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public PostRequest reportSubChannelChange() {
        PostRequest postRequest = new PostRequest();

        postRequest.setGzip(true);
        postRequest.setSort("POST");
        postRequest.setNeedAuth(true);
        postRequest.setUrl(WL_BASE_URL+"reportSubChannelChange");
        postRequest.setTag(HttpTagDispatch.HttpTag.POST_CHANNEL_CHANGED);
        // Channel parameters are added first and setupRequest runs second. edit_time is added
        // last, in milliseconds since the epoch, taken when the request is built rather than when
        // it is sent.
        ChannelUtils.addChannelParams(postRequest);
        setupRequest(postRequest);
        postRequest.addUrlParams("edit_time", String.valueOf(System.currentTimeMillis()));
        return postRequest;
    }

    public HttpRequest getWeixinAccessToken(String appId, String secret, String code) {
        PostRequest postRequest = new PostRequest();

        postRequest.setSort("GET");
        postRequest.setGzip(false);
        postRequest.setTag(HttpTagDispatch.HttpTag.GET_WEIXIN_ACCESS_TOKEN);
        // Absolute URL. Reassigning the base host fields has no effect on this request or on
        // getWeixinUserInfo.
        postRequest.setUrl("https://api.weixin.qq.com/sns/oauth2/access_token");

        postRequest.addUrlParams("appid", appId);
        postRequest.addUrlParams("secret", secret);
        postRequest.addUrlParams("code", code);
        postRequest.addUrlParams("grant_type", "authorization_code");
        postRequest.setDisableParams(true);
        return postRequest;
    }

    public HttpRequest getWeixinUserInfo(String appId, String openId, String accessToken) {
        PostRequest postRequest = new PostRequest();

        postRequest.setSort("GET");
        postRequest.setTag(HttpTagDispatch.HttpTag.GET_WEIXIN_USER_INFO);
        postRequest.setGzip(false);
        postRequest.setUrl("https://api.weixin.qq.com/sns/userinfo");

        postRequest.addUrlParams("appid", appId);
        postRequest.addUrlParams("openid", openId);
        postRequest.addUrlParams("access_token", accessToken);
        postRequest.setDisableParams(true);
        return postRequest;
    }

    public HttpRequest getPluginConfig() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_PLUGIN_CONFIG);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "androidPlugAutomation");
        return request;
    }

    public HttpRequest getWebViewPostData(String url, String postData) throws JSONException {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setTag(HttpTagDispatch.HttpTag.GET_WEB_VIEW_POST_DATA);
        postRequest.setNeedAuth(false);
        postRequest.setSort("POST");
        postRequest.setUrl(url);
        // postData must be the text of a JSON object; anything else throws JSONException to the
        // caller. Only top-level keys become body parameters. The HashMap does not keep the JSON
        // key order.
        JSONObject object = new JSONObject(postData);
        Iterator<String> iterator = object.keys();
        HashMap<String, String> params = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            params.put(key, object.getString(key));
        }
        postRequest.setBodyParams(params);
        return postRequest;
    }

    /**
     * Returns null when traceId is judged empty. nums and nextPage are sent only when they are
     * non-null and non-empty.
     */
    public HttpRequest getTraceIdNewsListItems(String traceId, String nums, String next) {
        if (StringUtils.isEmpty(traceId)) return null;
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_TRACE_ID_NEWS_LIST_ITEMS);
        request.setUrl(RL_BASE_URL + "getTraceIdNewsListItems");

        request.addUrlParams("traceId", traceId);
        if (nums != null && nums.length() > 0) {
            request.addUrlParams("nums", nums);
        }
        if (next != null && next.length() > 0) {
            request.addUrlParams("nextPage", next);
        }
        return request;
    }

    /**
     * 体育赛事竞猜-赛事列表
     */
    public static HttpRequest getSportNewsPayList() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getSportNewsPayList");
        request.setTag(HttpTagDispatch.HttpTag.SPORTS_GUESS);
        return request;
    }

    /**
     * 获取玫瑰榜
     */
    public HttpRequest getRoseGiftRank(String chlid, String article_id, String type) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.ROSE_GIFT_RANK);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsRoseGiftRank");

        // The type argument is sent under the name rose_id, as in getRoseTop and getRoseGiftSend.
        request.addUrlParams("chlid", StringUtils.orEmpty(chlid));
        request.addUrlParams("article_id", StringUtils.orEmpty(article_id));
        request.addUrlParams("rose_id", StringUtils.orEmpty(type));
        return request;
    }

    /**
     * 获取评论的总数
     * 需要传入评论的id
     */
    public HttpRequest getQQNewsCommentCount(String comment_id) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_COUNT);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsCommentCount");

        request.addUrlParams("cid", comment_id);
        return request;
    }

    /**
     * 获取玫瑰排行
     */
    public HttpRequest getRoseTop(String chlid, String article_id, String type) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.ROSE_RANK);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsRoseTop");

        request.addUrlParams("chlid", StringUtils.orEmpty(chlid));
        request.addUrlParams("article_id", StringUtils.orEmpty(article_id));
        request.addUrlParams("rose_id", StringUtils.orEmpty(type));
        return request;
    }

    public HttpRequest updateCollList(String add, String del) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.SYNC_FAVOR_LIST);
        request.setUrl(WL_BASE_URL + "updateCollList");
        // Parameters go into the request body, not the URL. format=json is always sent. add and
        // del are sent only when non-empty, so with both empty the body holds only format.
        Map<String, String> params = UrlParamHelper.ensureBodyParams(request);
        params.put("format", "json");
        if (!StringUtils.isEmpty(add)) {
            params.put("add", add);
        }
        if (!StringUtils.isEmpty(del)) {
            params.put("del", del);
        }
        return request;
    }

    public static HttpRequest getTopicList(String chlid, String type) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_HOT_TOPICS);
        request.setUrl(RL_BASE_URL + "getTopicList");

        request.addUrlParams("chlid", StringUtils.orEmpty(chlid));
        request.addUrlParams("type", StringUtils.orEmpty(type));
        return request;
    }

    public HttpRequest searchHotCatList() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SEARCH_HOT_CATS);
        request.setUrl(RL_BASE_URL + "searchHotCatList");
        return request;
    }

    /**
     * Sets no gzip, auth or sort, so this request keeps whatever defaults HttpRequest has.
     * getThirdNoticeList does the same. page only chooses the tag, and null ids are sent as empty
     * values.
     */
    public HttpRequest getSystemMsgList(String replyId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        if (page > 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_MSG_SYSTEM_NOTIFY_LIST_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_MSG_SYSTEM_NOTIFY_LIST);
        }
        request.setUrl(RL_BASE_URL + "getSystemMsgList");
        if (replyId != null) {
            request.addUrlParams("reply_id", replyId);
        } else {
            request.addUrlParams("reply_id", "");
        }

        if (pubTime != null) {
            request.addUrlParams("pub_time", pubTime);
        } else {
            request.addUrlParams("pub_time", "");
        }
        return request;
    }

    public HttpRequest getVideoSo(String version) {
        HttpRequest request = new HttpRequest();

        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_SO_CONFIG);
        // Parameters do not depend on the URL, so the version can be added before setUrl.
        request.addUrlParams("version", version);
        request.setUrl(RL_BASE_URL + "getVideoSo");
        return request;
    }

    public HttpRequest deleteOneComment(String reply_id, String commentid, String articleid, String chlid, String cattr, String delfrom, String self) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.DEL_ONE_COMMENT);
        request.setSort("DELETE");
        // The base URL comes from the NetGlobals host provider, not from the static host fields.
        // reply_id appears both as the last path segment and as a query parameter. Every other
        // argument is always sent, with null sent as an empty value.
        request.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/interactive/comment/" + reply_id);
        if (reply_id != null) {
            request.addUrlParams("reply_id", reply_id);
        } else {
            request.addUrlParams("reply_id", "");
        }

        if (commentid != null) {
            request.addUrlParams("commentid", commentid);
        } else {
            request.addUrlParams("commentid", "");
        }

        if (articleid != null) {
            request.addUrlParams("article_id", articleid);
        } else {
            request.addUrlParams("article_id", "");
        }

        if (chlid != null) {
            request.addUrlParams("chlid", chlid);
        } else {
            request.addUrlParams("chlid", "");
        }

        if (cattr != null) {
            request.addUrlParams("cattr", cattr);
        } else {
            request.addUrlParams("cattr", "");
        }

        if (delfrom != null) {
            request.addUrlParams("delfrom", delfrom);
        } else {
            request.addUrlParams("delfrom", "");
        }

        if (self != null) {
            request.addUrlParams("self", self);
        } else {
            request.addUrlParams("self", "");
        }

        return request;
    }

    /**
     * Same parameter handling as getSystemMsgList, but with its own endpoint and tags.
     */
    public HttpRequest getThirdNoticeList(String replyId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        if (page > 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_THIRD_MSG_SYSTEM_NOTIFY_LIST_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_THIRD_MSG_SYSTEM_NOTIFY_LIST);
        }
        request.setUrl(RL_BASE_URL + "getThirdNoticeList");
        if (replyId != null) {
            request.addUrlParams("reply_id", replyId);
        } else {
            request.addUrlParams("reply_id", "");
        }

        if (pubTime != null) {
            request.addUrlParams("pub_time", pubTime);
        } else {
            request.addUrlParams("pub_time", "");
        }
        return request;
    }

    /**
     * A POST with no parameters, sent to the read host rather than the write host.
     */
    public PostRequest getNotifyBarNews() {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setSort("POST");
        request.setNeedAuth(true);
        request.setUrl(RL_BASE_URL + "getNotifyBarNews");
        request.setTag(HttpTagDispatch.HttpTag.GET_NOTIFY_BAR_NEWS);
        return request;
    }

    public HttpRequest reserveVideo(String articleId,String vid){
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.VIDEO_RESERVE);
        request.setUrl(WL_BASE_URL+"reserve");

        // vid is sent under the name traceId and articleId under newsId, so callers must pass them
        // in the declared order.
        request.addUrlParams("traceId",vid);
        request.addUrlParams("newsId",articleId);
        return request;
    }

    public static HttpRequest getSelectedTopicList() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_SELECTED_TOPICS);
        request.setUrl(RL_BASE_URL + "getSelectedTopicList");
        return request;
    }

    public HttpRequest getBarSkin() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.CHANNEL_BAR_SKIN_DATA);
        request.setSort("GET");
        // This literal matches BAR_SKIN_ANDROID_PATH, so changing one without the other puts them
        // out of step.
        request.setUrl(RL_BASE_URL + "getBarSkinAndroid");
        return request;
    }

    /**
     * 通知服务器进行赠送
     */
    public HttpRequest getRoseGiftSend(String chlid, String article_id, String type) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.ROSE_GIFT_SEND);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsRoseGiftSend");

        request.addUrlParams("chlid", StringUtils.orEmpty(chlid));
        request.addUrlParams("article_id", StringUtils.orEmpty(article_id));
        request.addUrlParams("rose_id", StringUtils.orEmpty(type));
        return request;
    }
}
