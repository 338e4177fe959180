package app.news.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.command.HttpTagDispatch.HttpTag;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.PositionExposureReportItem;
import com.tencent.news.model.pojo.SearchedNewsClickUploadParams;
import com.tencent.news.system.Application;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.city.CityHelper;
import app.detail.simple.cache.DetailPrefetcher;
import app.device.DeviceUtils2;
import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import app.location.LocationManager;
import app.log.upload.UploadLog;
import net.braretro.NetGlobals;
import app.valtalio.AlveRexSdk;
import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.prefs.AppPreferences;
import app.report2.ItemExposeReporter;
import app.startchannel.ChannelUtils;
import app.util.DeviceConfig;
import app.util.StringUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsRequestFactory {

    public static final String HTTP_SCHEME = "http://";
    public static String HOBBY_T_BASE_URL = "http://t.hobby.example/";
    public static final String GET_SUB_NEWS_LIST_ITEMS = "getSubNewsListItems";
    public static final String COVER_USER_SUB_LIST = "coverUserSubList";
    public static String HOBBY_API_BASE_URL = "http://api.hobby.example/";
    public static String RL_BASE_URL = "http://rl.news.example/";
    public static String WL_BASE_URL = "http://wl.news.example/";
    public static String DEFAULT_RL_URL = "http://rl.news.example/";

    public PostRequest buildExposeReport(HashMap<String, PositionExposureReportItem> map) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTag.REPORT_ITEM_EXPOSE);
        request.setUrl(WL_BASE_URL + "reportPositionExpose");
        Map<String, String> map2 = new HashMap<>();
        map2.put("data", new Gson().toJson(map));
        request.setBodyParams(map2);
        return request;
    }

    public HttpRequest buildSubLocalChannels(String str) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(false);
        httpRequest.setSort("GET");
        httpRequest.setNeedAuth(true);
        httpRequest.setUrl(WL_BASE_URL + "getSubLocalChannels");
        if (!StringUtils.isEmpty(str)) {
            httpRequest.addUrlParams("chlids", str);
            httpRequest.setTag(HttpTag.GET_SUB_LOCAL_CAHNNEL);
        } else {
            httpRequest.setTag(HttpTag.GET_SUB_LOCAL_CAHNNEL_ALL);
        }
        httpRequest.addUrlParams("locId", StringUtils.nullToEmpty(CityHelper.getSelectedCityCode()));
        return httpRequest;
    }

    public static HttpRequest buildMyAnswer(@NonNull Item item) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("POST");
        postRequest.setTag(HttpTag.GET_MY_ANSWER);
        postRequest.setUrl(RL_BASE_URL + "getMyAnswer");
        postRequest.addUrlParams("c_type", "qa");
        postRequest.addUrlParams("article_id", item.getId());
        postRequest.addUrlParams("byaid", String.valueOf(item.schemaViaItemId ? 1 : 0));
        postRequest.addUrlParams("comment_id", item.getCommentid());
        postRequest.addUrlParams("chlid", item.getChlid());
        postRequest.addUrlParams("url", item.getUrl());
        postRequest.addUrlParams("page", String.valueOf(1));
        postRequest.setBodyParams(ReportParams.getFullReportParams(item));
        return postRequest;
    }

    public static HttpRequest buildMyQaComments(String str, String str2, String str3, String str4, String str5, String str6) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_QA_COMMENTS);
        httpRequest.setUrl(RL_BASE_URL + "getMyQAComments");
        httpRequest.addUrlParams("reply_id", StringUtils.nullToEmpty(str));
        httpRequest.addUrlParams("pub_time", StringUtils.nullToEmpty(str2));
        httpRequest.addUrlParams("chlid", StringUtils.nullToEmpty(str3));
        httpRequest.addUrlParams("coral_uin", StringUtils.nullToEmpty(str4));
        httpRequest.addUrlParams("coral_uid", StringUtils.nullToEmpty(str5));
        httpRequest.addUrlParams("m_type", StringUtils.nullToEmpty(str6));
        return httpRequest;
    }

    public HttpRequest buildBarrageList(String str, String str2, String str3, String str4, String str5, String str6) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_BARRAGE_LIST);
        httpRequest.setUrl(RL_BASE_URL + "getBarrageList");
        httpRequest.addUrlParams("chlid", str);
        httpRequest.addUrlParams("comment_id", str2);
        httpRequest.addUrlParams("article_id", str3);
        httpRequest.addUrlParams("video_pid", str4);
        if (!StringUtils.isEmpty(str6)) {
            httpRequest.addUrlParams("old_reply_id", str6);
        } else {
            httpRequest.addUrlParams("reply_id", str5);
        }
        return httpRequest;
    }

    public static boolean shouldShowSplash(Item item) {
        boolean z = false;
        if (item == null) {
            return false;
        }
        if ((ActivityHierarchyManager.getActivityFromTop(DetailPrefetcher.isDetailActivityItem(item) ? 1 : 2) instanceof SplashActivity) && !"news_live".equals(ItemExposeReporter.currentChannel) && !"hobby_user_center".equals(ItemExposeReporter.currentChannel)) {
            z = true;
        }
        if (DeviceConfig.isDebugMode()) {
            AppPreferences.isListShowDebug();
        }
        return z;
    }

    public HttpRequest buildRoseComments(String str, String str2, String str3, String str4, boolean z) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        if (z) {
            httpRequest.setTag(HttpTag.ROSE_COMMENTS_MORE);
        } else {
            httpRequest.setTag(HttpTag.ROSE_COMMENTS);
        }
        httpRequest.setSort("GET");
        httpRequest.setUrl(RL_BASE_URL + "getQQNewsRoseComments");
        httpRequest.addUrlParams("article_id", StringUtils.nullToEmpty(str));
        httpRequest.addUrlParams("comment_id", StringUtils.nullToEmpty(str2));
        httpRequest.addUrlParams("rose_id", StringUtils.nullToEmpty(str3));
        httpRequest.addUrlParams("reply_id", StringUtils.nullToEmpty(str4));
        if (Application.getInstance().isAppInitSuccess) {
            LocationItem location = LocationManager.getInstance().getLocation();
            if (location.isAvailable()) {
                httpRequest.addUrlParams("lng", String.valueOf(location.getLongitude()));
                httpRequest.addUrlParams("lat", String.valueOf(location.getLatitude()));
            }
        }
        return httpRequest;
    }

    public HttpRequest buildDwCardStatus(String str) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_DW_CARD_STATUS);
        httpRequest.addUrlParams("format", "json");
        httpRequest.addUrlParams("unicomimsi", str);
        httpRequest.setUrl(RL_BASE_URL + "getDwCardStatus");
        return httpRequest;
    }

    public HttpRequest buildLiveNewsContent(Item item) {
        PostRequest postRequest = new PostRequest();
        postRequest.setSort("POST");
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setTag(HttpTag.LIVE_VIDEO_DETAIL);
        postRequest.setUrl(RL_BASE_URL + "getLiveNewsContent");
        Map<String, String> ensureBodyParams = UrlParamHelper.ensureBodyParams(postRequest);
        ensureBodyParams.put("article_id", Item.safeGetId(item));
        ensureBodyParams.putAll(ReportParams.getFullReportParams(item));
        postRequest.setBodyParams(ensureBodyParams);
        return postRequest;
    }

    public HttpRequest buildFollowTeam(String str, String str2, String str3) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setSort("GET");
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setTag(HttpTag.FOLLOW_TEAM);
        httpRequest.setUrl(RL_BASE_URL + "followTeam");
        httpRequest.addUrlParams("leagueid", str);
        httpRequest.addUrlParams("teamid", str2);
        httpRequest.addUrlParams("isFollow", str3);
        return httpRequest;
    }

    public static HttpRequest buildUserSubQaList(int i) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_USER_SUB_QA_LIST);
        httpRequest.setUrl(RL_BASE_URL + "userSubQaList");
        httpRequest.addUrlParams("page", "" + i);
        return httpRequest;
    }

    public HttpRequest buildRoseContent(String str, Item item) {
        PostRequest postRequest = new PostRequest();
        postRequest.setSort("POST");
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setTag(HttpTag.QQNEWS_ROSE_DETAIL);
        postRequest.setUrl(RL_BASE_URL + "getQQNewsRoseContent");
        Map<String, String> ensureBodyParams = UrlParamHelper.ensureBodyParams(postRequest);
        ensureBodyParams.put("chlid", StringUtils.nullToEmpty(str));
        if (item != null) {
            ensureBodyParams.put("article_id", StringUtils.nullToEmpty(item.getId()));
            ensureBodyParams.put("rose_id", StringUtils.nullToEmpty(item.getRoseLiveID()));
            String moduleType = ReportParams.getModuleType(item);
            if (!TextUtils.isEmpty(moduleType)) {
                ensureBodyParams.put("moduleType", moduleType);
            }
            ensureBodyParams.putAll(ReportParams.getFullReportParams(item));
        }
        return postRequest;
    }

    public HttpRequest buildDelOneComment(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setTag(HttpTag.DEL_ONE_COMMENT);
        httpRequest.setSort("GET");
        httpRequest.setUrl(WL_BASE_URL + "fentario/newsCenter/interactive/comment/");
        if (str != null) {
            httpRequest.addUrlParams("reply_id", str);
        } else {
            httpRequest.addUrlParams("reply_id", "");
        }
        if (str2 != null) {
            httpRequest.addUrlParams("commentid", str2);
        } else {
            httpRequest.addUrlParams("commentid", "");
        }
        if (str3 != null) {
            httpRequest.addUrlParams("article_id", str3);
        } else {
            httpRequest.addUrlParams("article_id", "");
        }
        if (str4 != null) {
            httpRequest.addUrlParams("chlid", str4);
        } else {
            httpRequest.addUrlParams("chlid", "");
        }
        if (str5 != null) {
            httpRequest.addUrlParams("cattr", str5);
        } else {
            httpRequest.addUrlParams("cattr", "");
        }
        if (str6 != null) {
            httpRequest.addUrlParams("delfrom", str6);
        } else {
            httpRequest.addUrlParams("delfrom", "");
        }
        if (str7 != null) {
            httpRequest.addUrlParams("self", str7);
        } else {
            httpRequest.addUrlParams("self", "");
        }
        httpRequest.addUrlParams("c_type", "qacomments");
        return httpRequest;
    }

    public HttpRequest buildRoseMsg(String str, String str2, String str3, String str4, String str5) {
        return buildRoseMsg(str, str2, str3, str4, str5, 0);
    }

    private HttpRequest buildRoseMsg(String str, String str2, String str3, String str4, String str5, int i) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        if (i == 1) {
            httpRequest.setTag(HttpTag.QQNEWS_ROSE_LIVE_NEW_MSG);
        } else {
            httpRequest.setTag(HttpTag.QQNEWS_ROSE_LIVE_MSG);
        }
        httpRequest.setSort("GET");
        httpRequest.setUrl(RL_BASE_URL + "getQQNewsRoseMsg");
        httpRequest.addUrlParams("chlid", StringUtils.nullToEmpty(str));
        httpRequest.addUrlParams("article_id", StringUtils.nullToEmpty(str2));
        httpRequest.addUrlParams("rose_id", StringUtils.nullToEmpty(str3));
        String topId = StringUtils.isEmpty(str4) ? "0" : str4;
        String lastId = !StringUtils.isEmpty(str5) ? str5 : "0";
        httpRequest.addUrlParams("topid", StringUtils.nullToEmpty(topId));
        httpRequest.addUrlParams("lastid", StringUtils.nullToEmpty(lastId));
        return httpRequest;
    }

    public HttpRequest buildAllTeams(String str) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setSort("GET");
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setTag(HttpTag.GET_ALL_TEAMS);
        httpRequest.setUrl(RL_BASE_URL + "getAllTeams");
        httpRequest.addUrlParams("chlid", str);
        return httpRequest;
    }

    public HttpRequest buildSubChannelsWithLbs(String str, String str2, boolean z, int i) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setTag(HttpTag.GET_SUB_CHANNELS);
        postRequest.setSort("POST");
        postRequest.setUrl(RL_BASE_URL + "getSubChannelsLite");
        postRequest.addUrlParams("location", AppPreferences.getLocalChannelListLocation());
        postRequest.addUrlParams("locId", str);
        postRequest.addUrlParams("isFirstRequest", "" + i);
        if (z) {
            postRequest.addUrlParams("unNormalChange", "1");
        } else {
            postRequest.addUrlParams("unNormalChange", "0");
        }
        dispatchRequest(postRequest);
        ChannelUtils.applyChannelHeader(postRequest);
        UploadLog.logInfoAlt("news_dev", "getSubChannelsWithLBS() unNormalChange:" + z);
        return postRequest;
    }

    public HttpRequest buildPushRelateRecom(String str, String str2) {
        HttpRequest httpRequest = null;
        try {
            httpRequest = new HttpRequest();
            httpRequest.setGzip(true);
            httpRequest.setNeedAuth(true);
            httpRequest.setTag(HttpTag.PUSH_SPECIAL_CONTENT);
            String baseUrl = DEFAULT_RL_URL + "getNewPushRelateRecom";
            String devIdParam = "?devid=" + URLEncoder.encode(DeviceUtils2.getImei(), "UTF-8");
            String newsIdParam = "&openNewsId=" + str;
            String midParam = "&mid=" + AlveRexSdk.getInstance().getFallbackBizId();
            httpRequest.setUrl(baseUrl + devIdParam + newsIdParam + midParam + "&forward=2");
            httpRequest.setSort("GET");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            UploadLog.logWarning("NewsApp", "getPushDetailSpecialContent", e);
        }
        return httpRequest;
    }

    public HttpRequest buildUpDownComment(String str, String str2, String str3, String str4, String str5, String str6) {
        return buildUpDownComment(str, str2, str3, str4, str5, str6, false);
    }

    private HttpRequest buildUpDownComment(String str, String str2, String str3, String str4, String str5, String str6, boolean z) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("POST");
        postRequest.setTag(z ? HttpTag.UP_ONE_COMMENT : HttpTag.DWON_ONE_COMMENT);
        if (z) {
            postRequest.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/interactive/comment/up/" + str5);
        } else {
            postRequest.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/interactive/comment/cancel-up/" + str5);
        }
        return postRequest;
    }

    private void addSearchedNewsParams(HttpRequest httpRequest, SearchedNewsClickUploadParams searchedNewsClickUploadParams) {
        if (searchedNewsClickUploadParams != null) {
            String str = searchedNewsClickUploadParams.queryId;
            String str2 = searchedNewsClickUploadParams.docId;
            String str3 = searchedNewsClickUploadParams.position;
            String str4 = searchedNewsClickUploadParams.queryString;
            httpRequest.addUrlParams("queryid", str);
            httpRequest.addUrlParams("docid", str2);
            httpRequest.addUrlParams("position", str3);
            httpRequest.addUrlParams("query", str4);
        }
    }

    public HttpRequest buildFavorList(int i, String str, long j, int i2) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_FAVOR_LIST);
        httpRequest.addUrlParams("format", "json");
        httpRequest.setUrl(RL_BASE_URL + "getCollIndexAndListitems");
        httpRequest.addUrlParams("num", String.valueOf(i));
        httpRequest.addUrlParams("id", str);
        httpRequest.addUrlParams("timestamp", String.valueOf(j));
        httpRequest.addUrlParams("id_type", String.valueOf(i2));
        ModuleNestHelper.setContextTypeTag(httpRequest, "second_timeline");
        return httpRequest;
    }

    public HttpRequest buildDelSubNews(List<String> list) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("POST");
        postRequest.setTag(HttpTag.DEL_SUBNEWS_GROUP);
        postRequest.setUrl(WL_BASE_URL + "delSubNewsMsg");
        Map<String, String> hashMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        while (list.size() > 0) {
            String str = list.remove(0);
            if (str != null && str.length() > 0) {
                sb.append(str).append(list.size() >= 1 ? "," : "");
            }
        }
        hashMap.put("ruin", sb.toString());
        postRequest.setBodyParams(hashMap);
        return postRequest;
    }

    public HttpRequest buildAddSubNews(String str, String str2, String str3) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("POST");
        postRequest.setTag(HttpTag.ADD_SUBNEWS_MSG);
        postRequest.setUrl(WL_BASE_URL + "addSubNewsMsg");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ruin", str);
        hashMap.put("msg", str2);
        hashMap.put("pic_md5", str3);
        if (!"".equals(str3)) {
            hashMap.put("msgType", "1");
        } else {
            hashMap.put("msgType", "0");
        }
        postRequest.setBodyParams(hashMap);
        return postRequest;
    }

    public HttpRequest buildCheckSubscribeUpdate(String str, long j, long j2) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("GET");
        postRequest.setTag(HttpTag.CHECK_SUBSCRIBE_UPDATE);
        postRequest.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/messageCenterCount");
        postRequest.addUrlParams("chlid", str);
        postRequest.addUrlParams("lastUpdateTime", Long.toString(j));
        postRequest.addUrlParams("subscribeUpdateTime", Long.toString(j2));
        postRequest.setConnectRetry(false);
        return postRequest;
    }
}
