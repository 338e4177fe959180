package app.news.request;

import android.text.TextUtils;
import app.channel.module.ChannelPrefs;
import location.LocationHelper;
import app.net.NetConfig;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.prefs.MainAccountStore;
import app.util.MobileUtil;
import app.util.StringUtils;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.system.Application;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsRequestFactory {

    public static String RL_BASE_URL = "http://rd.service.example/";

    public static String WL_BASE_URL = "http://wr.service.example/";

    public static String UP_BASE_URL = "http://media.service.example/";

    // Live host shares the domain of RL_BASE_URL (everything after "http://xx.").
    public static String ZHIBO_BASE_URL = "http://live." + RL_BASE_URL.substring(10);

    public static String FINGER_SEARCH_URL = "http://fingersearch.wap.sogou.com/finger_search/finger_search.php";

    public static String ORIGINAL_STATEMENT_URL = "http://docs.service.example/terms/statement.html";

    public static final String HTTP_PREFIX = "http://";

    public static String hobbyTHost = "http://web.portal.example/";
    public static String hobbyApiHost = "http://backend.portal.example/";

    public static final String MAY_LIKE_LIST_PATH = "taf/user/mayLikeList";

    public static final String LIVE_VIEWERS_PATH = "getLiveViewers";

    public static final String MB_INDEX_AND_LIST_ITEMS_PATH = "getMbIndexAndListitems";

    public static final String MB_LIST_ITEMS_PATH = "getMbListitems";

    public static final String SUB_CHANNELS_RESERVED_PATH = "getSubChannelsReserved";

    public static final String PULL_DOWN_PIC_ANDROID_PATH = "getPullDownPicAndroid";

    public static final String VIDEO_LIVE_STATUS_PATH = "getVideoLiveStatus";

    public static final String SPLASH_ANDROID_PATH = "getSplashAndroid";

    public static final String FULL_SCREEN_PIC_ANDROID_PATH = "getFullScreenPicAndroid";

    public static final String BAR_SKIN_ANDROID_PATH = "getBarSkinAndroid";

    public static final String VIDEO_HITS_PATH = "getVideoHits";

    public static final String REUSE_CMSID_PATH = "uploadReuseCMSID";

    public static final String UPLOAD_BASE_URL_ALT = "https://files.service.example/";

    public static final String UPLOAD_LITE_TEST_BASE_URL = "https://staging.files.example/";

    public static String DEFAULT_RL_URL = "http://rd.service.example/";

    public static final String VOTE_PAGE_URL = "http://pages.poll.example";

    public static final String VOTE_SURVEY_URL = "http://entry.poll.example/form.php";

    public static final String SUB_CHANNELS_LITE_PATH = "getSubChannelsLite";

    public static final String SUB_SUB_CHANNELS_PATH = "getSubSubChannels";

    public static boolean isNewsVideoChannel(String channelId) {
        if (StringUtils.isEmpty(channelId)) {
            return false;
        }

        if ("news_video_main".equalsIgnoreCase(channelId) || "news_video_top".equalsIgnoreCase(channelId)) {
            return false;
        }

        String id = channelId.toLowerCase();
        return id.startsWith("news_video_");
    }

    public HttpRequest launchAppReportRequest(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.LAUNCH_APP_REPORT);
        request.setUrl(WL_BASE_URL + "launchApp");
        request.addUrlParams("extinfo", json);
        return request;
    }

    public HttpRequest checkAppVersionRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.NEWS_CHECK_UPDATE);
        request.setUrl(RL_BASE_URL + "checkAppVersionAndroid");
        request.addHeadParams("uin", MainAccountStore.getUserUin());
        request.addUrlParams("targetsdk", "" + MobileUtil.getTargetSdkVersion());
        return request;
    }

    public HttpRequest storeUserAddressRequest(String userAddress) throws Exception {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.STORE_USER_ADDRESS);
        request.setSort("POST");
        request.setUrl(WL_BASE_URL + "storeUserAddress");
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("UserAddress", userAddress);
        request.setBodyParams(bodyParams);
        return request;
    }

    public HttpRequest checkAppVersionSpecialRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_CHECK_UPDATE_SPECIAL);
        request.setUrl(RL_BASE_URL + "checkAppVersionAndroidSpecial");
        request.addHeadParams("uin", MainAccountStore.getUserUin());
        request.addUrlParams("targetsdk", "" + MobileUtil.getTargetSdkVersion());
        return request;
    }

    public HttpRequest topCommentsRequest(String vid) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_TOP_COMMENTS);
        request.setUrl(RL_BASE_URL + "getTopComments");
        request.addUrlParams("id", vid);
        return request;
    }

    public HttpRequest myCommentsRequest(String replyId, String pubTime, final int pageNum) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);

        if (pageNum > 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_MYCOMMENTS_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_MYCOMMENTS);
        }

        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getMyComments");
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
        if (Application.getInstance().isAppInitSuccess) {
            LocationItem location = LocationHelper.getInstance().getLocation();
            if (location.isAvailable()) {
                request.addUrlParams("lng", String.valueOf(location.getLongitude()));
                request.addUrlParams("lat", String.valueOf(location.getLatitude()));
            }
        }

        return request;
    }

    public HttpRequest replyListRequest(String replyId, String pubTime, final int pageNum) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);

        if (pageNum > 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_REPLY_LIST_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_REPLY_LIST);
        }

        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getReplyList");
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

    public HttpRequest isOpenVideoLiveRequest(String videoChannelId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.IS_OPEN_VIDEO_LIVE);
        request.setNeedAuth(true);
        request.setSort("GET");
        if (videoChannelId != null && videoChannelId.length() > 0) {
            request.addUrlParams("id", videoChannelId);
        }
        request.setUrl(RL_BASE_URL + "isOpenVideoLive");
        return request;
    }

    public HttpRequest liveViewersRequest(String ids) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_LIVE_VIEWERS);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + LIVE_VIEWERS_PATH);
        request.addUrlParams("ids", StringUtils.nullToEmpty(ids));
        return request;
    }

    public HttpRequest nearbyCommentsRequest(String articleId, String nextId, String channelId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);

        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_NEARBY);

        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsNearbyComment");
        if (articleId != null) {
            request.addUrlParams("article_id", articleId);
        } else {
            request.addUrlParams("article_id", "");
        }
        request.addUrlParams("comment_id", nextId);
        request.addUrlParams("chlid", channelId);
        if (Application.getInstance().isAppInitSuccess && Application.getInstance().isAppInitSuccess) {
            LocationItem location = LocationHelper.getInstance().getLocation();
            if (location != null && location.isAvailable()) {
                request.addUrlParams("lng", String.valueOf(location.getLongitude()));
                request.addUrlParams("lat", String.valueOf(location.getLatitude()));
            }
        }
        return request;
    }

    public PostRequest crashReportRequest(String crashParam) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setUrl(WL_BASE_URL + "reportExtApk");
        request.addUrlParams("op", "pluginEvent");
        request.setTag(HttpTagDispatch.HttpTag.POST_CRASH_REPORT);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("data", crashParam);
        request.setBodyParams(bodyParams);
        return request;
    }

    public HttpRequest searchMediaInfoRequest(String query) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "searchMediaInfo");
        request.setTag(HttpTagDispatch.HttpTag.SEARCH_MEDIA_INFO);
        request.addUrlParams("query", query);
        return request;
    }

    public HttpRequest bsideSubChannelsRequest() {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_ISHOW_SUB_CHANNELS);
        request.setSort("POST");
        request.setUrl(RL_BASE_URL + "taf/bsideSubChannels");
        applyCommonParams(request);
        return request;
    }

    public HttpRequest subNewsMsgGroupRequest(String dateTime) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.SUB_NEWS_MSGGROUP);
        request.addUrlParams("mtime", dateTime);
        request.addUrlParams("cnt", "200");

        request.setUrl(RL_BASE_URL + "getSubNewsMsgGroup");
        return request;
    }

    public HttpRequest subNewsMsgGroupMoreRequest(String dateTime) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.SUB_NEWS_MSGGROUP_MORE);
        request.addUrlParams("mtime", dateTime);
        request.addUrlParams("cnt", "200");

        request.setUrl(RL_BASE_URL + "getSubNewsMsgGroup");
        return request;
    }

    public HttpRequest webViewDataRequest(String url) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_WEB_VIEW_DATA);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(url);
        return request;
    }

    public HttpRequest starSignInfoRequest(String star_sign) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.GET_STAR_SIGN_INFO);
        request.setUrl(RL_BASE_URL + "getStarSignInfo" + "?star_sign=" + star_sign);
        request.setSort("GET");
        return request;
    }


    public HttpRequest diamondExKbRequest(String money) {
        HttpRequest request = new HttpRequest();
        request.setSort("GET");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.WALLET_DIAMOND_EX_KB);
        request.setUrl(WL_BASE_URL + "diamondExKb");
        request.addUrlParams("diamond", money);
        return request;
    }

    public HttpRequest reportChannelReadRequest(String channelId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.REPORT_CHANNEL_READ);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(WL_BASE_URL + "reportLog");
        request.setConnectRetry(false);

        request.addUrlParams("op", "channel_clicked");
        String version = ChannelPrefs.getChannelVersionHead(channelId);
        request.addUrlParams("data", "{\"chlid\":\"" + channelId + "\",\"version\":" + ((version == null || "".equals(version)) ? "0" : version) + "}");
        return request;
    }

    public HttpRequest subNewsMsgListBackRequest(String ruin) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.SUB_NEWS_MSGLIST_BACK);
        request.setUrl(RL_BASE_URL + "getSubNewsMsgList");
        request.addUrlParams("mtime", "0");
        request.addUrlParams("cnt", "10");
        request.addUrlParams("ruin", ruin);
        return request;
    }


    public HttpRequest requestWithEid(String id, String eid) {
        HttpRequest request = setCommentVoteRequest(null, id, null, null, null, null, null);
        if (eid != null) {
            request.addUrlParams("eid", eid);
        } else {
            request.addUrlParams("eid", "");
        }
        return request;
    }

    public HttpRequest suggestRequest(String advice, String connect, String qqName) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.SUGGEST_QQNEWS);
        request.setUrl(WL_BASE_URL + "manage/QQNewsResponse");
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("advice", advice);
        bodyParams.put("connect", connect);
        bodyParams.put("qqname", qqName);
        request.setBodyParams(bodyParams);
        return request;
    }

    /**
     * Builds the vote submission; {@code voteData} is a JSON array of "key:value" strings.
     */
    public HttpRequest inputVoteReportRequest(String voteData) throws JSONException {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.REPORT_INPUT_VOTE);
        request.setUrl(VOTE_SURVEY_URL);
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("Referer", VOTE_PAGE_URL);
        request.setHeadParams(headParams);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("fmt", "json");
        if (voteData != null) {
            JSONArray array = new JSONArray(voteData);
            if (voteData != null && voteData.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    String[] pair = array.getString(i).split(":");
                    bodyParams.put(pair[0], pair[1]);
                }
                request.setBodyParams(bodyParams);
            }
        }
        return request;
    }

    public HttpRequest commentReplyRequest(String articleId, String comment_id, String orig_id, String cursor) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        if (TextUtils.isEmpty(cursor)) {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE);
        }
        request.setSort("GET");
        request.setUrl(NetConfig.getInstance().getBaseUrl() + "fentario/newsCenter/interactive/comment/reply");
        request.addUrlParams("article_id", StringUtils.nullToEmpty(articleId));
        request.addUrlParams("commentId", StringUtils.nullToEmpty(orig_id));
        request.addUrlParams("orig_id", StringUtils.nullToEmpty(orig_id));
        request.addUrlParams("cursor", StringUtils.nullToEmpty(cursor));

        UrlParamHelper.addCommentBucketId(request);
        return request;
    }

    public HttpRequest qqNewsCommentRequest(String articleId, String commentId, String orig_id, String rose_id, String reply_id, String msgid, int pageNum) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);

        if (pageNum > 1) {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_COMMENT);
        }

        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsRoseReplyComments");
        if (articleId != null) {
            request.addUrlParams("article_id", articleId);
        } else {
            request.addUrlParams("article_id", "");
        }
        request.addUrlParams("comment_id", commentId);
        request.addUrlParams("page", "" + pageNum);

        if (!StringUtils.isEmpty(reply_id)) {
            request.addUrlParams("reply_id", reply_id);
        } else {
            request.addUrlParams("reply_id", "0");
        }

        if (orig_id != null) {
            request.addUrlParams("orig_id", orig_id);
        } else {
            request.addUrlParams("orig_id", "");
        }

        if (rose_id != null) {
            request.addUrlParams("rose_id", rose_id);
        } else {
            request.addUrlParams("rose_id", "");
        }

        if (msgid != null) {
            request.addUrlParams("msgid", msgid);
        } else {
            request.addUrlParams("msgid", "");
        }

        return request;
    }

    public String privacyPolicyUrl() {
        long stamp = System.currentTimeMillis() / 1000;
        return "https://portal.example/static/privacy.html?_ver=" + stamp;
    }

    public HttpRequest pullRefreshGifDataRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.PULL_REFRESH_GIF_DATA);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + PULL_DOWN_PIC_ANDROID_PATH);
        return request;
    }

    public HttpRequest unReserveRequest(String newsId, String traceId) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.VIDEO_UN_RESERVE);
        request.setUrl(WL_BASE_URL + "unReserve");
        request.addUrlParams("traceId", traceId);
        request.addUrlParams("newsId", newsId);
        return request;
    }

    public HttpRequest weiboAbilityRequest(String coral_uid) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.WEIBO_CHECK_WEIBO_ABILITY);
        request.setUrl(RL_BASE_URL + "checkWeiboAbility" + "?coral_uid=" + coral_uid);
        return request;
    }
}
