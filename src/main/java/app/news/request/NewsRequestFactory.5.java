package app.news.request;

import android.text.TextUtils;

import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.net.request.TnRequest;
import location.LocationHelper;
import app.util.StringUtils;
import com.google.gson.Gson;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.command.HttpTagDispatch.HttpTag;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.system.Application;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

public class NewsRequestFactory {

    public static final String HTTP_PREFIX = "http://";
    public static String hobbyTHost = HTTP_PREFIX + "social-feed.example/";
    public static String hobbyApiHost = HTTP_PREFIX + "social-api.example/";
    public static String RL_BASE_URL = HTTP_PREFIX + "content-read.example/";
    public static String WL_BASE_URL = HTTP_PREFIX + "content-write.example/";
    public static String DEFAULT_RL_URL = HTTP_PREFIX + "content-read.example/";
    public static String FL_BASE_URL = HTTP_PREFIX + "content-file.example/";
    public static String UPLOAD_BASE_URL = "https://content-upload.example/";
    public static String ICAR_BASE_URL = "http://car-portal.example/";

    public static HttpRequest buildFollowQaRequest(String strArticleId, String strCommentId, int nUnSet) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.FOLLOW_QA);
        req.setUrl(WL_BASE_URL + "followQA");
        req.addUrlParams("article_id", StringUtils.toParamValue(strArticleId));
        req.addUrlParams("unset", StringUtils.toParamValue(nUnSet + ""));
        req.addUrlParams("chl_from", StringUtils.toParamValue("inews_qa"));
        req.addUrlParams("comment_id", StringUtils.toParamValue(strCommentId));
        return req;
    }

    public PostRequest buildReportUserTimeRequest(List<Map<String, String>> info) {
        PostRequest req = new PostRequest();
        req.setSort("POST");
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setTag(HttpTag.REPORT_USER_TIME);
        req.setUrl(WL_BASE_URL + "reportUserTimeLite");
        Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        params.put("data", gson.toJson(info));
        req.setBodyParams(params);
        return req;
    }

    public HttpRequest buildDefaultRequest(String articleId, String commentId, String origId, String chlId, String newsType) {
        return buildNewsCommentRequest(articleId, commentId, origId, chlId, newsType, 1);
    }

    public HttpRequest buildAutoDownloadListRequest() {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setUrl(RL_BASE_URL + "autoDownLoadListAndroid");
        req.setTag(HttpTag.AUTO_APP_LIST);
        return req;
    }

    public HttpRequest buildReportInputVoteRequest(Map<String, String> params) throws JSONException {
        PostRequest req = new PostRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("POST");
        req.setTag(HttpTag.REPORT_INPUT_VOTE);
        req.setUrl("http://survey-input.example/survey.php");
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("Referer", "http://survey-page.example");
        req.setHeadParams(headParams);
        params.put("fmt", "json");
        req.setBodyParams(params);
        return req;
    }

    public <T> TnRequest<T> buildUploadPicRequest(String articleId, String commentId, String origId, String replyId) {
        TnRequest<T> req = myCommentsRequest(articleId, commentId, origId, 1);
        req.getOptions().addUrlParams("uploadtype", "1");
        return req;
    }

    public HttpRequest buildFavorListItemsRequest(String favorIds) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.GET_FAVOR_LIST_ITEMS);
        req.addUrlParams("format", "json");
        req.setUrl(RL_BASE_URL + "getCollListitems");
        req.addUrlParams("ids", favorIds);
        UploadLog.logInfoAlt("favor_item", "getFavorListItems ids:" + favorIds);
        return req;
    }

    public <T> TnRequest<T> buildUploadAlbumRequest(String articleId, String commentId, String origId, String replyId) {
        TnRequest<T> req = myCommentsRequest(articleId, commentId, origId, 2);
        req.getOptions().addUrlParams("uploadtype", "1");
        return req;
    }

    public HttpRequest buildThirdPartyCommentsRequest(String strArticleId, String strCommentId, String strOrigId, String strReplyId,
                                                      Comment lastCommemt) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(false);
        req.setTag(HttpTag.QQNEWS_COMMENT_THIRD);
        req.setSort("GET");
        req.setUrl(RL_BASE_URL + "getQQNewsCommentThird");
        req.addUrlParams("article_id", StringUtils.toParamValue(strArticleId));
        req.addUrlParams("commentId", StringUtils.toParamValue(strCommentId));
        req.addUrlParams("orig_id", StringUtils.toParamValue(strOrigId));
        req.addUrlParams("reply_id", StringUtils.toParamValue(strReplyId));
        if (lastCommemt != null) {
            req.addUrlParams("c_type", "qacomments");
        }
        UrlParamHelper.addCommentBucketId(req);
        return req;
    }

    public static HttpRequest buildAudioLiveStatusRequest(List<String> strLiveIds) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setTag(HttpTag.GET_AUDIO_LIVE_STATUS);
        req.setSort("GET");
        req.setUrl(RL_BASE_URL + "getAudioLiveStatus");
        req.addUrlParams("ids", StringUtils.join(strLiveIds, ","));
        return req;
    }

    /**
     * 上传audio
     */
    public HttpRequest buildUploadAudioRequest(String path, String fileName,
                                               String mimeType, String timeLen,
                                               String fromType, String fromId) {
        PostRequest req = new PostRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("MULTI_POST");
        req.setTag(HttpTag.UPLOAD_AUDIO);
        req.setUrl(FL_BASE_URL + "uploadPic");
        req.setExtraInfo(new ReportTag(ReportTag.RequestType.UPLOAD_PIC));
        req.addUrlParams("uploadtype", "3");
        req.addUrlParams("timelen", timeLen);
        if (!StringUtils.isEmpty(fromType)) {
            req.addUrlParams("from", fromType);
        }

        if (!StringUtils.isEmpty(fromId)) {
            req.addUrlParams("article_id", fromId);
        }

        if (path != null) {
            final File image = new File(path);
            if (image.exists() && image.isFile() && image.length() < 500 * 1024) {
                req.setAudio(image, fileName, mimeType);
                req.setLocalImagePath(path);
            }
        }

        return req;
    }

    public HttpRequest buildSearchSuggestionRequest(String strKey, String strTabId) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(false);
        req.setSort("GET");
        req.setTag(HttpTag.GET_SEARCH_SUG);
        req.setUrl(hobbyApiHost + "hobby/search/suggestion");
        req.addUrlParams("key", strKey);
        req.addUrlParams("tabId", strTabId);
        return req;
    }

    /**
     * 球队信息
     */
    public HttpRequest buildTeamRequest(String leagueid, String teamid) {
        HttpRequest req = new HttpRequest();
        req.setSort("GET");
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setTag(HttpTag.GET_TEAM);
        req.setUrl(RL_BASE_URL + "getTeam");
        req.addUrlParams("leagueid", leagueid);
        req.addUrlParams("teamid", teamid);
        return req;
    }

    public static void markVideoAlbum(HttpRequest req) {
        req.setExtraTag("isVideoAlbum", "");
    }

    public HttpRequest buildAllStarInfoRequest() {
        PostRequest req = new PostRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.ALL_STAR_INFO);
        req.setUrl(RL_BASE_URL + "getAllStarSignInfo");
        return req;
    }

    /**
     * 获取广告黑名单
     */
    public HttpRequest buildAdsBlacklistRequest() {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setUrl(RL_BASE_URL + "adsBlacklist");
        req.setTag(HttpTag.AD_BALCK_URL_LIST);

        return req;
    }

    public HttpRequest buildWordSearchRequest(String wordId, String word) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(false);
        req.setSort("GET");
        req.setTag(HttpTag.NEWS_WORD_SEARCH_RESULT_FROM_NET);
        req.setUrl(RL_BASE_URL + "wordsearch");
        req.addUrlParams("query", word);
        req.addUrlParams("word_id", wordId);
        return req;
    }

    public HttpRequest buildAtCommentsRequest(String replyId, String pubTime, int page) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        if (page > 1) {
            req.setTag(HttpTag.GET_ATCOMMENTS_MORE);
        } else {
            req.setTag(HttpTag.GET_ATCOMMENTS);
        }
        req.setSort("GET");
        req.setUrl(RL_BASE_URL + "getAtComments");

        if (replyId != null) {
            req.addUrlParams("reply_id", replyId);
        } else {
            req.addUrlParams("reply_id", "");
        }

        if (pubTime != null) {
            req.addUrlParams("pub_time", pubTime);
        } else {
            req.addUrlParams("pub_time", "");
        }

        if (Application.getInstance().isAppInitSuccess) {
            LocationItem location = LocationHelper.getInstance().getLocation();
            if (location.isAvailable()) {
                req.addUrlParams("lng", String.valueOf(location.getLongitude()));
                req.addUrlParams("lat", String.valueOf(location.getLatitude()));
            }
        }

        return req;
    }

    public HttpRequest buildGuestRecommendsRequest(String guestId, String ids) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.GUEST_RECOMMENDS_MORE);
        req.setUrl(WL_BASE_URL + "getMyRecommListItems");
        if (!TextUtils.isEmpty(guestId)) {
            req.addUrlParams("guest_uin", guestId);
        }

        req.addUrlParams("ids", ids);
        return req;
    }

    public static boolean isVideoAlbum(HttpRequest req) {
        return "1".equals(req.getExtraTag("isVideoAlbum", ""));
    }

    public HttpRequest buildTraceNewsRequest(String strTraceArticleId, String strTraceArticleType, String strExtraInfo, String
            strContextInfo, String strCgi, boolean isUnTrace) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        if (!isUnTrace) {
            req.setTag(HttpTag.TRACE_NEWS);
            req.setUrl(WL_BASE_URL + "traceNews");
        } else {
            req.setTag(HttpTag.UNTRACE_NEWS);
            req.setUrl(WL_BASE_URL + "unTraceNews");
        }
        req.addUrlParams("traceId", strTraceArticleId);
        req.addUrlParams("newsId", strTraceArticleType);
        req.addUrlParams("xtraceid", strContextInfo);
        req.addUrlParams("xtraceinfo", strExtraInfo);
        req.addUrlParams("op", strCgi);

        return req;
    }

    public HttpRequest buildBannerAdsRequest() {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setUrl(RL_BASE_URL + "getBannerAds");
        req.setTag(HttpTag.GET_BANNER_ADVERT);
        return req;
    }

    public HttpRequest buildReportChannelChangeRequest(List<ChannelInfo> channelList) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setTag(HttpTag.REPORT_CHANNEL_CHANGE);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setUrl(WL_BASE_URL + "reportLog");
        req.setConnectRetry(false);
        req.addUrlParams("op", "user_chlid");
        StringBuffer addBufferString = new StringBuffer("[");

        for (ChannelInfo channelInfo : channelList) {
            addBufferString.append("\"" + channelInfo.getChannelId() + "\",");
        }

        // Replace the trailing comma with the closing bracket; an empty list only needs the bracket appended
        if (addBufferString.length() > 1) {
            addBufferString.replace(addBufferString.length() - 1, addBufferString.length(), "]");
        } else {
            addBufferString.append("]");
        }
        req.addUrlParams("data", addBufferString.toString());
        return req;
    }

    public HttpRequest buildTraceStateRequest(List<String> traceIdList) {
        if (traceIdList == null || traceIdList.size() == 0) {
            return null;
        }

        String traceIds = StringUtils.join(traceIdList, ",");

        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.GET_TRACE_STATE);
        req.setUrl(RL_BASE_URL + "getTraceState");
        req.addUrlParams("traceIds", traceIds);
        return req;
    }

    /**
     * 注册 upush 推送信息请求
     *
     * @param regId     推送反馈的regId
     * @param deviceId  推送反馈的deviceId
     * @param pushType  真实注册类型
     * @param isSeprate push_switch 参数
     */
    public HttpRequest buildRegisterUPushRequest(String regId, String deviceId, String pushType, String isSeprate) {
        if (regId == null || StringUtils.isEmpty(deviceId) ||
                StringUtils.isEmpty(pushType) || isSeprate == null) {
            return null;
        }

        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.NOTIFY_REGISTER_MIPUSH);
        req.setUrl(WL_BASE_URL + "regmipush");
        req.addUrlParams("pushsystem", "upush");
        req.addUrlParams("utoken", regId);
        req.addUrlParams("udeviceid", deviceId);
        req.addUrlParams("upushtype", pushType);
        req.addUrlParams("push_switch", isSeprate);

        return req;
    }

    public HttpRequest buildDeleteAtCommentsRequest(String msgs, int tipstype) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setTag(HttpTag.DEL_ONE_AT_COMMENT);
        req.setSort("GET");
        req.setUrl(RL_BASE_URL + "delCommentReminds");

        if (msgs != null) {
            req.addUrlParams("msgs", msgs);
        } else {
            req.addUrlParams("msgs", "");
        }

        req.addUrlParams("tipstype", String.valueOf(tipstype));
        return req;
    }

    /**
     * 获取追踪列表项的详情
     *
     * @param traceIdList
     */
    public HttpRequest buildNewsTraceListItemsRequest(List<String> traceIdList) {
        if (traceIdList == null || traceIdList.size() == 0) {
            return null;
        }

        String traceIds = StringUtils.join(traceIdList, ",");

        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.GET_NEWS_TRACE_LIST_ITEMS);
        req.setUrl(RL_BASE_URL + "getNewsTraceListItems");
        req.addUrlParams("traceIds", traceIds);
        return req;
    }

    /**
     * 注册MZ推送信息请求
     *
     * @param regId     MZ推送反馈的regId
     * @param deviceId  MZ推送反馈的deviceId
     * @param pushType  真实注册类型
     * @param isSeprate push_switch 参数
     */
    public HttpRequest buildRegisterMzPushRequest(String regId, String deviceId, String pushType, String isSeprate) {
        if (regId == null || StringUtils.isEmpty(deviceId) ||
                StringUtils.isEmpty(pushType) || isSeprate == null) {
            return null;
        }

        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.NOTIFY_REGISTER_MIPUSH);
        req.setUrl(WL_BASE_URL + "regmipush");
        req.addUrlParams("pushsystem", "mzpush");
        req.addUrlParams("mztoken", regId);
        req.addUrlParams("mzdeviceid", deviceId);
        req.addUrlParams("mzpushtype", pushType);
        req.addUrlParams("push_switch", isSeprate);

        return req;
    }

    /**
     * 注册小米推送信息请求
     *
     * @param regId     小米推送反馈的regId
     * @param deviceId  小米推送反馈的deviceId
     * @param pushType  真实注册类型
     * @param isSeprate push_switch 参数
     */
    public HttpRequest buildRegisterMiPushRequest(String regId, String deviceId, String pushType, String isSeprate) {
        if (regId == null || StringUtils.isEmpty(deviceId) ||
                StringUtils.isEmpty(pushType) || isSeprate == null) {
            return null;
        }

        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        req.setTag(HttpTag.NOTIFY_REGISTER_MIPUSH);
        req.setUrl(WL_BASE_URL + "regmipush");
        req.addUrlParams("miregid", regId);
        req.addUrlParams("mideviceid", deviceId);
        req.addUrlParams("mipushtype", pushType);
        req.addUrlParams("push_switch", isSeprate);

        return req;
    }

    public PostRequest buildReportNewUserTimeRequest(List<Map<String, String>> info) {
        PostRequest req = new PostRequest();
        req.setSort("POST");
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setTag(HttpTag.REPORT_USER_TIME);
        req.setUrl(WL_BASE_URL + "reportNewUserTime");
        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        params.put("data", gson.toJson(info));
        req.setBodyParams(params);
        return req;
    }

    public HttpRequest buildSetTopCommentRequest(String replyId, String commentId,
                                                 String articleId, String chlId, String cattr, boolean isTopCommand) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        if (isTopCommand) {
            req.setTag(HttpTag.SET_ONE_TOP);
        } else {
            req.setTag(HttpTag.SET_ONE_NORMAL);
        }
        req.setSort("GET");
        req.setUrl(WL_BASE_URL + "setTop");
        if (isTopCommand) {
            req.addUrlParams("top", "1");
        } else {
            req.addUrlParams("top", "0");
        }

        if (replyId != null) {
            req.addUrlParams("reply_id", replyId);
        } else {
            req.addUrlParams("reply_id", "");
        }

        if (commentId != null) {
            req.addUrlParams("commentid", commentId);
        } else {
            req.addUrlParams("commentid", "");
        }

        if (articleId != null) {
            req.addUrlParams("article_id", articleId);
        } else {
            req.addUrlParams("article_id", "");
        }

        if (chlId != null) {
            req.addUrlParams("chlid", chlId);
        } else {
            req.addUrlParams("chlid", "");
        }

        if (cattr != null) {
            req.addUrlParams("cattr", cattr);
        } else {
            req.addUrlParams("cattr", "");
        }
        return req;
    }

}
