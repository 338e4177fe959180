package app.news.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.CommentExposeReportData;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.kk.KkTag;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.prefs.DislikeHandler;
import app.prefs.RecommendSrcPrefs;
import app.list.item.ReportParams;
import app.util.StringUtils;
import app.util.DeviceConfig;
import app.log.upload.UploadLog;
import app.location.LocationRequestHelper;
import app.video.constants.VideoSpKeys;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRequestFactory {
    public static final String HTTP_PREFIX = "http://";

    public static String RL_BASE_URL = HTTP_PREFIX + "rl.news-api.example/";

    public static String WL_BASE_URL = HTTP_PREFIX + "wl.news-api.example/";

    public static String ICAR_BASE_URL = HTTP_PREFIX + "rdm.news-api.example/";

    public HttpRequest createPayResultStateRequest(String type, String id, int payState, float pay) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.PAY_RESULT_STATE);
        request.setNeedAuth(true);
        request.setSort("GET");

        if (type != null && type.length() > 0) {
            request.addUrlParams("type", type);
        }

        if (id != null && id.length() > 0) {
            request.addUrlParams("id", id);
        }

        String payStateValue = "-1";
        try {
            payStateValue = String.valueOf(payState);
        } catch (Exception e) {
        }
        request.addUrlParams("payState", payStateValue);

        String payValue = "-1";
        try {
            payValue = String.valueOf(pay);
        } catch (Exception e) {
        }
        request.addUrlParams("pay", payValue);

        request.setUrl(RL_BASE_URL + "payResultState");

        return request;
    }

    public HttpRequest createTraceNewsRequest(String traceId, String newsId,
                                              boolean isUnTrace) {
        if (StringUtils.isEmpty(traceId)) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");

        if (!isUnTrace) {
            request.setTag(HttpTagDispatch.HttpTag.TRACE_NEWS);
            request.setUrl(WL_BASE_URL + "traceNews");
        } else {
            request.setTag(HttpTagDispatch.HttpTag.UNTRACE_NEWS);
            request.setUrl(WL_BASE_URL + "unTraceNews");
        }
        request.addUrlParams("traceId", traceId);
        request.addUrlParams("newsId", newsId);
        return request;
    }

    public HttpRequest createCheckNewsTraceRequest() {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.CHECK_NEWS_TRACE);
        request.setUrl(RL_BASE_URL + "checkNewsTrace");
        return request;
    }

    public void addBucketParam(HttpRequest request) {
        if (request != null && DeviceConfig.isDebugMode()) {
            request.addUrlParams("bucket", RecommendSrcPrefs.getConfigBucket());
        }
    }

    public HttpRequest createArticleExposeRequest(String id, String chlid, Item item) {
        PostRequest req = null;
        try {
            req = new PostRequest();
            req.setGzip(true);
            req.setNeedAuth(true);
            req.setTag(HttpTagDispatch.HttpTag.GET_ARTICLE_EXPRLIST);
            req.setUrl(RL_BASE_URL + "getArticleExprList");
            req.addUrlParams("id", id);
            req.addUrlParams("chlid", chlid);
            req.setSort("POST");
            req.setBodyParams(ReportParams.getFullReportParams(item));
        } catch (Exception e) {
            UploadLog.logWarning("NewsApp", "getArticleExprList", e);
        }
        return req;
    }

    public static void dispatchRequest(PostRequest request) {
        LocationRequestHelper.addBodyParams(request);
    }

    public PostRequest createReportItemExposeRequest(HashMap<String, HashSet<Properties>> articlePageItemMap) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.REPORT_ITEM_EXPOSE);
        request.setUrl(WL_BASE_URL + "reportActualExpose");
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", new Gson().toJson(articlePageItemMap));
        request.setBodyParams(map);
        return request;
    }

    public PostRequest createReportCommentExposeRequest(ArrayList<CommentExposeReportData> dataList) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.REPORT_COMMENT_EXPOSE);
        request.setUrl(WL_BASE_URL + "reportCommentActualExpose");
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", new Gson().toJson(dataList));
        request.setBodyParams(map);
        return request;
    }

    public HttpRequest createRdmUpgradeRequest(String curversioncode) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.RDM_UPGRADE);
        request.setSort("GET");
        request.setUrl(ICAR_BASE_URL + "checkRdmUpdate");
        request.addUrlParams("versionCode", curversioncode);
        return request;
    }

    public HttpRequest createVideoTagIndexRequest(KkTag tag, int num, boolean isFirst, boolean isFirstPage) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        if (isFirst) {// 如果是第一次请求
            request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX_MORE);
            if (isFirstPage) {
                request.addUrlParams("direction", "" + VideoSpKeys.sVideoPlayState);
            } else {
                request.addUrlParams("direction", "" + VideoSpKeys.sPlayMode);
            }
        }

        JSONObject json = new JSONObject();
        try {
            JSONObject jsonTag = new JSONObject();
            jsonTag.put("id", tag.getId());
            jsonTag.put("type", tag.getType());
            jsonTag.put("name", tag.getName());
            jsonTag.put("intro", tag.getIntro());
            jsonTag.put("imageurl", tag.getImageurl());
            jsonTag.put("videonum", tag.getVideonum());
            json.put("tag", jsonTag);
            json.put("num", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.addUrlParams("kankaninfo", json.toString());
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getVideoCatInfo");
        return request;
    }

    public HttpRequest createReportUserAppListRequest(Map<String, String> params) {
        PostRequest request = new PostRequest();
        request.setGzip(false);
        request.setSort("POST");
        request.setNeedAuth(true);
        request.setUrl(WL_BASE_URL + "reportUserAppList");
        request.setBodyParams(params);
        return request;
    }
    
    public PostRequest createWeatherInfoRequest(String chlid, String adcode, double lat, double lon, String cityName, String provinceName, Object extra) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setSort("POST");
        request.setNeedAuth(true);
        request.setUrl(RL_BASE_URL + "getWeatherInfo");
        request.setTag(HttpTagDispatch.HttpTag.GET_WEATHER_INFO);
        if (!TextUtils.isEmpty(chlid)) {
            request.addUrlParams("chlid", chlid);
        }
        if (!TextUtils.isEmpty(adcode)) {
            request.addUrlParams("adcode", adcode);
        }
        request.addUrlParams("lat", String.valueOf(lat));
        request.addUrlParams("lon", String.valueOf(lon));
        if (!TextUtils.isEmpty(cityName)) {
            request.addUrlParams("cityname", String.valueOf(cityName));
        }
        if (!TextUtils.isEmpty(provinceName)) {
            request.addUrlParams("provincename", String.valueOf(provinceName));
        }
        request.addUrlParams("timestamp", Long.toString(System.currentTimeMillis() / 1000));
        request.setExtraInfo(extra);
        return request;
    }
    
    public HttpRequest createOemExtChannelRequest(long tRom, long tInstall) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getOEMExtChannel");
        request.setTag(HttpTagDispatch.HttpTag.GET_OEM_EXT_CHANNEL);
        request.addUrlParams("t_rom", String.valueOf(tRom));
        request.addUrlParams("t_install", String.valueOf(tInstall));
        return request;
    }
    
    public HttpRequest createReportInvalidRequest(String aid, String text, int tagType, String context) {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.REPORT_INVALID);
        request.setUrl(WL_BASE_URL + "reportInvalid");

        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", aid);
        map.put("rtype", "1");
        map.put("rcode", "11");
        JSONArray typosJsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            if (tagType == 0) {
                jsonObject.put("type", "title");
            } else if (tagType == 1) {
                jsonObject.put("type", "text");
        }

            jsonObject.put("word", text);
            jsonObject.put("context", context);
            typosJsonArray.put(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("typos", typosJsonArray.toString());
        request.setBodyParams(map);
        return request;
    }
    
    public PostRequest createUploadUserSubIconRequest(String key, String type, String representName, File file) {
        PostRequest request = new PostRequest();
        request.setSort("MULTI_POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.REPORT_MEDIA_INFO);
        request.setUrl(WL_BASE_URL + "g/uploadUserSubIcon");
        request.addUrlParams("key", key);
        request.addUrlParams("type", type);
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        map.put("type", type);
        request.setBodyParams(map);
        if (file.exists() && file.isFile()) {
            request.setUpFile(file, "data", representName);
            request.setLocalImagePath(file.getPath());
            request.setShowtips(false);
        }
        return request;
    }

    public HttpRequest createDelWeiboRequest(Item item) {
        String id = StringUtils.nullToEmpty(item.id);
        String tpid = StringUtils.nullToEmpty(item.tpid);
        PostRequest request = null;
        try {
            String uid = "";
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo != null && userInfo.isMainAvailable() && GuestInfoStore.getGuestInfo() != null) {
                uid = GuestInfoStore.getGuestInfo().getCoral_uid();
            }

            request = new PostRequest();
            request.setGzip(true);
            request.setNeedAuth(true);
            request.setSort("POST");
            request.setTag(HttpTagDispatch.HttpTag.DEL_WEIBO);
            request.setUrl(WL_BASE_URL + "delWeibo");
            Map<String, String> bodyParams = new HashMap<String, String>();
            bodyParams.put("id", id);
            bodyParams.put("chl_from", "user_del");
            bodyParams.put("coral_uid", uid);
            bodyParams.put("tpid", tpid);
            bodyParams.putAll(ReportParams.getFullReportParams(item));
            request.setBodyParams(bodyParams);
        } catch (Exception e) {
            UploadLog.logWarning("NewsApp", "delWeibo", e);
        }
        return request;
    }

    public HttpRequest createPushRelateRecomRequest(int refreshType, String chlid, int newsPage,
                                                    int newsTopPage, long last_time, String last_id,
                                                    String user_chlid, String lc_ids,
                                                    String openNewsId) {
        PostRequest httpRequest = new PostRequest();
        httpRequest.setSort("POST");
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setTag(HttpTagDispatch.HttpTag.PUSH_PLUGIN_RELATE_RECOM);
        httpRequest.setUrl(RL_BASE_URL + "getPushRelateRecom");
        httpRequest.addUrlParams("page", String.valueOf(newsPage));
        if (newsTopPage >= 0) {
            httpRequest.addUrlParams("newsTopPage", String.valueOf(newsTopPage));
        }
        httpRequest.addUrlParams("chlid", chlid);
        httpRequest.addUrlParams("forward", String.valueOf(refreshType));
        if (refreshType == 1) {
            httpRequest.addUrlParams("picType", ListItemHelper.getPullUpPicType(chlid));
        } else if (refreshType == 0) {
            httpRequest.addUrlParams("picType", ListItemHelper.getPullDownPicType(chlid));
        }
        httpRequest.addUrlParams("last_id", last_id);
        httpRequest.addUrlParams("last_time", String.valueOf(last_time));
        httpRequest.addUrlParams("user_chlid", user_chlid);
        httpRequest.addUrlParams("lc_ids", lc_ids);
        httpRequest.setExtraInfo(refreshType);

        if (!StringUtils.isEmpty(RecommendSrcPrefs.getMyNewsDataSrc())) {
            httpRequest.addUrlParams("datasrc", RecommendSrcPrefs.getMyNewsDataSrc());
        }
        httpRequest.addUrlParams("openNewsId", openNewsId);

        String dislikeIds = DislikeHandler.getStoredIds(chlid);
        if (!TextUtils.isEmpty(dislikeIds)) {
            httpRequest.addUrlParams("dislike_ids", dislikeIds);
            DislikeHandler.logDebug("#getQQNewsUnreadList report dislike_ids: %s", dislikeIds);
        }
        if (DeviceConfig.isDebugMode()) {
            httpRequest.addUrlParams("bucket", RecommendSrcPrefs.getNewsBucket());
            if (!TextUtils.isEmpty(RecommendSrcPrefs.getNewsBucket())) {
                httpRequest.addUrlParams("datasrc", "news");
            }
        }
        dispatchRequest(httpRequest);

        return httpRequest;
    }

    public HttpRequest createConversationCommentRequest(String aid, String chlid, String
            comment_id, String reply_id) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        if (TextUtils.isEmpty(reply_id)) {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT_MORE);
        }

        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsConversationComment");
        request.addUrlParams("article_id", aid);
        request.addUrlParams("target_id", chlid);
        request.addUrlParams("comment_id", comment_id);
        request.addUrlParams("reply_id", reply_id);
        return request;
    }


    public HttpRequest createMonetaryDetailRequest(int pidx, String size) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        if (pidx > 0) {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_MONETARY_RECORD_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_MONETARY_RECORD);
        }
        request.setUrl(RL_BASE_URL + "getNewsMonetaryDetail");
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("showType", "2");
        bodyParams.put("pidx", "" + pidx);
        bodyParams.put("size", TextUtils.isEmpty(size) ? "50" : size);
        request.setBodyParams(bodyParams);
        return request;
    }

    public HttpRequest createOriginalAndPartnerMediaRequest(String mediaTab, String mediaIds) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getOriginalandParterMeida");
        if (StringUtils.isEmpty(mediaIds)) {
            request.setTag(HttpTagDispatch.HttpTag.GET_ORIGIANAND_PARTER_MEDIA);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_ORIGIANAND_PARTER_MEDIA_MORE);
        }
        request.addUrlParams("media_tab", mediaTab);
        request.addUrlParams("media_ids", mediaIds);
        return request;
    }

    public HttpRequest createDedaoNewsListRequest(boolean isAllPackage) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        if (!isAllPackage) {
            request.setUrl(RL_BASE_URL + "getPayDedaoNewsList");
            request.setTag(HttpTagDispatch.HttpTag.MY_BUY);
        } else {
            request.setUrl(RL_BASE_URL + "getAllDedaoNewsList");
            request.setTag(HttpTagDispatch.HttpTag.ALL_DEDAO);
        }

        request.addUrlParams("chlid", "");
        return request;
    }

    /**
     * Next page of the news list for the given ids; null when no ids are given.
     */
    public HttpRequest createDedaoNewsListByIdsRequest(String pageIds, boolean isAllPackage) {
        if (StringUtils.isEmpty(pageIds)) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        if (!isAllPackage) {
            request.setUrl(RL_BASE_URL + "getPayDedaoNewsList?ids=" + pageIds);
            request.setTag(HttpTagDispatch.HttpTag.MY_BUY);
        } else {
            request.setUrl(RL_BASE_URL + "getAllDedaoNewsList?ids=" + pageIds);
            request.setTag(HttpTagDispatch.HttpTag.ALL_DEDAO);
        }

        request.addUrlParams("chlid", "");
        request.setExtraInfo("more");
        return request;
    }

    public PostRequest createUploadReuseCmsidRequest(String chlid, @NonNull List<String> aids) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.UPLOAD_REUSE_CMSID);
        request.setUrl(WL_BASE_URL + "uploadReuseCMSID");
        Map<String, String> bodyParams = RequestBodyHelper.ensureBodyParams(request);
        bodyParams.put("chlid", chlid);
        bodyParams.put("reuser_aids", StringUtils.join(aids, ","));

        dispatchRequest(request);
        return request;
    }

    public HttpRequest createUserFansMsgListRequest(int pageIndex) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "UserFansMsgList");
        if (pageIndex > 1) {
            request.setTag(HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST_MORE);
        } else {
            pageIndex = pageIndex <= 0 ? 1 : pageIndex;
            request.setTag(HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST);
        }
        request.addUrlParams("page", pageIndex + "");
        return request;
    }
}
