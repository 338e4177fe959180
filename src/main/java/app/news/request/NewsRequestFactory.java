package app.news.request;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.tencent.news.command.HttpTagDispatch;

import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.prefs.AppPreferences;
import app.prefs.RecommendSrcPrefs;
import app.util.DeviceConfig;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;

/*
 * URL path and host constants, the singleton accessor, and builders for several news list requests.
 */
public class NewsRequestFactory {
    /**
     * Seven characters long. Code that slices URLs by a fixed offset, like ZHIBO_BASE_URL, depends
     * on this scheme length.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String MB_INDEX_AND_LIST_ITEMS_PATH = "getMbIndexAndListitems";
    public static final String DEL_SUB_NEWS_MSG_PATH = "delSubNewsMsg";
    public static final String SUB_NEWS_MSG_LIST_PATH = "getSubNewsMsgList";
    public static final String ADD_SUB_NEWS_MSG_PATH = "addSubNewsMsg";
    public static final String MESSAGE_CENTER_COUNT_PATH = "fentario/newsCenter/messageCenterCount";
    public static final String PINS_NEWS_ACTION = "getPinsNews";
    public static final String PINS_PATH = "getPins";
    public static final String SUPPORT_TEAM_PATH = "supportTeam";
    public static final String WX_LOGIN_PATH = "getWxLogin";
    public static final String CARD_MORE_PATH = "getCardMore";
    public static final String COMMON_CONFIG_PATH = "getCommonConfig";
    public static final String APP_DIALOG_CONFIG_PATH = "getAppDialogConfig";
    public static final String STORE_USER_ADDRESS_PATH = "storeUserAddress";
    public static final String SET_EXPR_PATH = "setExpr";
    public static final String MY_COMMENTS_PATH = "getMyComments";
    public static final String AT_COMMENTS_PATH = "getAtComments";
    /**
     * The comment paths below share this prefix. Paths ending in "/" expect a segment to be
     * appended directly, with no separator added.
     */
    public static final String COMMENT_BASE_PATH = "fentario/newsCenter/interactive/comment/";
    public static final String SET_TOP_PATH = "setTop";
    public static final String UP_LIST_PATH = "getUpList";
    public static final String UP_USER_LIST_PATH = "getUpUserList";
    public static final String SYSTEM_MSG_LIST_PATH = "getSystemMsgList";
    public static final String PUSH_HISTORY_PATH = "getPushHistory";
    /**
     * Like the other non-final base URLs, this can be reassigned at runtime, and the new value
     * applies to every URL built afterwards.
     */
    public static String T_BASE_URL = "http://t.hub.example/";
    public static final String REPLY_LIST_PATH = "getReplyList";
    public static final String MAY_LIKE_LIST_PATH = "taf/user/mayLikeList";
    public static final String THIRD_REPLY_LIST_PATH = "getThirdReplyList";
    public static final String THIRD_UP_LIST_PATH = "getThirdUpList";
    public static final String THIRD_NOTICE_LIST_PATH = "getThirdNoticeList";
    public static final String FULL_NEWS_PATH = "getFullNews";
    public static final String SIMPLE_NEWS_PATH = "getSimpleNews";
    public static final String BSIDE_SIMPLE_NEWS_PATH = "taf/bsideGetSimpleNews";
    public static final String V_EXPR_LIST_PATH = "getVExprList";
    /**
     * Same string as SET_EXPR_PATH; the two are separate constants, so editing one leaves the
     * other unchanged.
     */
    public static final String SET_EXPR_ALT_PATH = "setExpr";
    public static final String BARRAGE_LIST_PATH = "getBarrageList";
    public static final String STAR_SIGN_INFO_PATH = "getStarSignInfo";
    public static final String SIMPLE_HTML_CONTENT_PATH = "getQQNewsSimpleHtmlContent";
    public static final String SUB_NEWS_CONTENT_PATH = "getSubNewsContent";
    public static final String NEWS_SUB_INFO_PATH = "getNewsSubInfo";
    public static final String TOP_COMMENTS_PATH = "getTopComments";
    public static final String AND_SET_USER_SUB_LIST_PATH = "getAndSetUserSubList";
    public static final String MY_NEWS_PATH = "getMyNews";
    public static final String SUB_NEWS_INDEX_MULTI_PATH = "getSubNewsIndexMulti";
    public static final String MY_SUB_NEWS_GROUP_PATH = "getMySubNewsGroup";
    public static final String SUB_NEWS_LIST_ITEMS_PATH = "getSubNewsListItems";
    public static final String COVER_USER_SUB_LIST_PATH = "coverUserSubList";
    public static String API_BASE_URL = "http://api.hub.example/";
    public static final String FIRST_SUB_LIST_PATH = "getFirstSubList";
    public static final String UPDATE_MY_RECOMM_LIST_PATH = "updateMyRecommList";
    public static final String MB_LIST_ITEMS_PATH = "getMbListitems";
    public static final String UPDATE_COLL_LIST_PATH = "updateCollList";
    public static final String COLL_INDEX_AND_LISTITEMS_PATH = "getCollIndexAndListitems";
    public static final String COLL_LISTITEMS_PATH = "getCollListitems";
    public static final String PACK_LIST_PATH = "getPackList";
    public static final String SPECIAL_VIDEO_LIST_ITEMS_PATH = "getSpecialVideoListItems";
    public static final String VIDEO_NEWS_MORE_PATH = "getVideoNewsMore";
    public static final String ADS_INFO_PATH = "adsInfo";
    public static final String ALL_ADS_INFO_PATH = "getAllAdsInfo";
    public static final String PAPER_NEWS_INDEX_PATH = "getPaperNewsIndex";
    public static final String PAPER_NEWS_MORE_PATH = "getPaperNewsMore";
    public static final String MORE_RECOMMEND_PATH = "getMoreRecommend";
    public static final String REPORT_USER_APP_LIST_PATH = "reportUserAppList";
    public static final String SUB_LOCAL_CHANNELS_PATH = "getSubLocalChannels";
    public static final String SHARE_NEWS_MULTI_PATH = "shareQQNewsMulti";
    public static final String SHARE_NEWS_PIC_PATH = "shareQQNewsPic";
    public static final String COMMENT_REPLY_PATH = "fentario/newsCenter/interactive/comment/reply";
    public static final String COMMENT_THIRD_PATH = "getQQNewsCommentThird";
    public static final String QA_REPLY_INFO_PATH = "getQAReplyInfo";
    public static final String ROSE_REPLY_COMMENTS_PATH = "getQQNewsRoseReplyComments";
    /**
     * Read at call time by every builder below, so reassigning it redirects later requests.
     * ZHIBO_BASE_URL is computed from this value once and does not follow changes.
     */
    public static String RL_BASE_URL = "http://rl.feed.example/";
    public static final String ROSE_CONTENT_PATH = "getQQNewsRoseContent";
    public static final String ROSE_MSG_PATH = "getQQNewsRoseMsg";
    public static final String CHECK_ROSE_MSG_PATH = "checkRoseMsg";
    public static final String PULL_DOWN_PIC_ANDROID_PATH = "getPullDownPicAndroid";
    public static final String SEND_ROSE_PATH = "sendRose";
    public static final String ROSE_COMMENTS_PATH = "getQQNewsRoseComments";
    public static final String ROSE_R_COMMENTS_PATH = "getQQNewsRoseRComments";
    public static final String ROSE_TOP_PATH = "getQQNewsRoseTop";
    public static final String ROSE_GIFT_RANK_PATH = "getQQNewsRoseGiftRank";
    public static final String GOODS_LIST_PATH = "getGoodsList";
    public static final String ROSE_GIFT_SEND_PATH = "getQQNewsRoseGiftSend";
    public static final String COMMENT_COUNT_PATH = "getQQNewsCommentCount";
    /**
     * Ends with "/", so whatever is appended becomes the last path segment.
     */
    public static final String COMMENT_UP_PATH = "fentario/newsCenter/interactive/comment/up/";
    /**
     * Ends with "/", like the up path, for a directly appended segment.
     */
    public static final String COMMENT_CANCEL_UP_PATH = "fentario/newsCenter/interactive/comment/cancel-up/";
    public static final String REPORT_VALID_COMMENT_PATH = "reportValidComment";
    public static final String REPORT_INVALID_PATH = "reportInvalid";
    public static final String REMOTE_CONFIG_ANDROID_LITE_PATH = "getQQNewsRemoteConfigAndroidLite";
    public static final String CHECK_APP_VERSION_ANDROID_PATH = "checkAppVersionAndroid";
    public static final String CHECK_APP_VERSION_ANDROID_SPECIAL_PATH = "checkAppVersionAndroidSpecial";
    public static final String NEWS_RESPONSE_PATH = "manage/QQNewsResponse";
    public static final String CHECK_LOGIN_ANDROID_PATH = "checkLoginAndroid";
    public static final String SUPPORT_COUNT_PATH = "getQQNewsSupportCount";
    /**
     * The search-page builder compares this against the dev host to decide whether to send its
     * test flag.
     */
    public static String WL_BASE_URL = "http://wl.feed.example/";
    public static final String APP_WALL_PATH = "getAppWall";
    public static final String AUTO_DOWNLOAD_LIST_ANDROID_PATH = "autoDownLoadListAndroid";
    public static final String ADS_BLACKLIST_PATH = "adsBlacklist";
    public static final String FOLLOW_VIDEO_PATH = "followVideo";
    public static final String SPLASH_ANDROID_PATH = "getSplashAndroid";
    public static final String FOLLOW_VIDEO_INFO_PATH = "getFollowVideoInfo";
    public static final String UNFOLLOW_VIDEO_PATH = "unFollowVideo";
    public static final String OEM_EXT_CHANNEL_PATH = "getOEMExtChannel";
    public static final String TREATY_ANDROID_CH_PATH = "treaty/androidCh.html";
    public static final String PRIVACY_PATH = "privacy";
    /**
     * Starts with "?", so it only forms a valid URL when appended to one that has no query string
     * yet.
     */
    public static final String VER_QUERY_SUFFIX = "?_ver=";
    public static final int ONE_SECOND_MS = 1000;
    public static final String UPLOAD_PIC_PATH = "uploadPic";
    public static final String UPLOAD_IMAGE_PATH = "hobby/upload/uploadImage";
    /**
     * Same string as UPLOAD_IMAGE_PATH, kept as a separate constant.
     */
    public static final String UPLOAD_IMAGE_ALT_PATH = "hobby/upload/uploadImage";
    public static final String TAF_UPLOAD_PIC_PATH = "taf/comment/uploadPic";
    public static final String ALL_STAR_SIGN_INFO_PATH = "getAllStarSignInfo";
    public static final String STAR_SIGN_DATA_PATH = "getStarSignData";
    public static final String REPORT_LOG_PATH = "reportLog";
    public static final String SEARCH_HOT_CAT_LIST_PATH = "searchHotCatList";
    public static final String SEARCH_PATH = "search";
    public static final String SEARCH_MORE_PATH = "searchMore";
    /**
     * Starts with the same value as RL_BASE_URL. The builders here read only RL_BASE_URL, so
     * changing this field does not redirect them.
     */
    public static String DEFAULT_RL_URL = "http://rl.feed.example/";
    public static final String VERTICAL_SEARCH_PATH = "verticalSearch";
    public static final String WORD_SEARCH_PATH = "wordsearch";
    public static final String WORD_SEARCH_MORE_PATH = "wordsearchMore";
    public static final String TAG_ADDABLE_PATH = "getTagAddable";
    public static final String WEIXIN_PAY_ORDER_PATH = "getWeixinPayOrder";
    public static final String BAR_SKIN_ANDROID_PATH = "getBarSkinAndroid";
    public static final String LIKE_PATH = "like";
    public static final String DISLIKE_PATH = "dislike";
    public static final String DELETE_PATH = "delete";
    public static final String BUY_GOODS_PATH = "buyGoods";
    public static final String IS_OPEN_VIDEO_LIVE_PATH = "isOpenVideoLive";
    public static final String PAY_RESULT_STATE_PATH = "payResultState";
    public static final String DEL_COMMENT_REMINDS_PATH = "delCommentReminds";
    public static final String USER_CENTER_CONFIG_PATH = "userCenterConfig";
    public static final String RESERVE_PATH = "reserve";
    public static final String UN_RESERVE_PATH = "unReserve";
    public static final String MY_RECOMM_INDEX_PATH = "getMyRecommIndex";
    public static final String MY_RECOMM_LIST_ITEMS_PATH = "getMyRecommListItems";
    public static final String SUB_NEWS_RELATE_PATH = "getSubNewsRelate";
    public static final String TRACE_NEWS_PATH = "traceNews";
    public static String FL_BASE_URL = "http://fl.feed.example/";
    public static final String UN_TRACE_NEWS_PATH = "unTraceNews";
    public static final String CHECK_NEWS_TRACE_PATH = "checkNewsTrace";
    public static final String NEWS_TRACE_LIST_INDEX_PATH = "getNewsTraceListIndex";
    public static final String NEWS_TRACE_LIST_ITEMS_PATH = "getNewsTraceListItems";
    public static final String TRACE_ID_NEWS_LIST_ITEMS_PATH = "getTraceIdNewsListItems";
    public static final String TRACE_STATE_PATH = "getTraceState";
    public static final String VIDEO_LIVE_STATUS_PATH = "getVideoLiveStatus";
    /**
     * Same strings as TRACE_NEWS_PATH and UN_TRACE_NEWS_PATH, kept as separate constants.
     */
    public static final String TRACE_NEWS_ALT_PATH = "traceNews";
    public static final String UN_TRACE_NEWS_ALT_PATH = "unTraceNews";
    public static final String REG_MI_PUSH_PATH = "regmipush";
    public static final String NEWS_AUDIO_PATH = "news_news_audio";
    public static final String APP_EVENT_NOTICE_PATH = "appEventNotice";
    public static final String LAUNCH_APP_PATH = "launchApp";
    public static final String BANNER_ADS_PATH = "getBannerAds";
    public static final String SEARCH_MEDIA_INFO_PATH = "searchMediaInfo";
    public static final String DEFAULT_LIST_PATH = "getDefaultList";
    public static final String HOME_STAR_INFO_PATH = "setHomeStarInfo";
    public static final String HOT_TAGS_PATH = "getHotTags";
    public static final String OPEN_URL_CONFIG_PATH = "openUrlConfig";
    public static final String NOTIFY_BAR_NEWS_PATH = "getNotifyBarNews";
    public static final String WEATHER_INFO_PATH = "getWeatherInfo";
    /**
     * Not final, so it can be reassigned; UPLOAD_BASE_URL_ALT keeps the starting value regardless.
     */
    public static String UPLOAD_BASE_URL = "https://uploadlite.feed.example/";
    public static final String ANDROID_PLUG_AUTOMATION_PATH = "androidPlugAutomation";
    public static final String VIDEO_TAG_INDEX_PATH = "getVideoTagIndex";
    public static final String VIDEO_PUBLISH_INFO_PATH = "getVideoPublishInfo";
    public static final String ARTICLE_EXPR_LIST_PATH = "getArticleExprList";
    public static final String VIDEO_NEWS_RELATE_PATH = "getVideoNewsRelate";
    public static final String AUDIO_LIVE_STATUS_PATH = "getAudioLiveStatus";
    public static final String REPORT_COMMENT_ACTUAL_EXPOSE_PATH = "reportCommentActualExpose";
    public static final String SUB_SUB_CHANNELS_PATH = "getSubSubChannels";
    public static final String REPORT_ACTUAL_EXPOSE_PATH = "reportActualExpose";
    public static final String REPORT_POSITION_EXPOSE_PATH = "reportPositionExpose";
    public static final String CHECK_RDM_UPDATE_PATH = "checkRdmUpdate";
    public static final String RECOMMEND_LIST_PATH = "getRecommendList";
    public static final String REPORT_USER_TIME_PATH = "reportUserTimeLite";
    public static final String SET_PUSH_SWITCH_PATH = "setPushSwitch";
    public static final String REPORT_SUB_CHANNEL_CHANGE_PATH = "reportSubChannelChange";
    public static final String REPORT_EXT_APK_PATH = "reportExtApk";
    public static final String PL_SIMPLE_NEWS_PATH = "pl_getSimpleNews";
    public static final String PL_SPECIAL_VIDEO_LIST_ITEMS_PATH = "pl_getSpecialVideoListItems";
    public static final String LIVE_NEWS_CONTENT_PATH = "getLiveNewsContent";
    public static final String ROUND_SEARCH_PATH = "roundSearch";
    public static final String SIMULATE_PUSH_PATH = "getSimulatePush";
    public static String ICAR_BASE_URL = "http://icar.portal.example/";
    public static final String MY_QA_COMMENTS_PATH = "getMyQAComments";
    public static final String MASTER_PATH = "master";
    public static final String GUEST_PATH = "guest";
    public static final String OM_PATH = "om";
    public static final String FOLLOW_QA_PATH = "followQA";
    public static final String SEARCH_PAGE_PATH = "searchPage";
    public static final String SEARCH_SUGGESTION_PATH = "hobby/search/suggestion";
    public static final String PUSH_RELATE_RECOM_PATH = "getPushRelateRecom";
    public static final String SUB_CHANNELS_LITE_PATH = "getSubChannelsLite";
    public static final String AUTO_PUSH_RELATE_RECOM_PATH = "getAutoPushRelateRecom";
    public static final String NOTIFY_USER_NEW_TAG_PATH = "notifyUserNewTag";
    public static final String CLICK_RELATE_RECOM_PATH = "getClickRelateRecom";
    public static final String TEAMS_PATH = "getTeams";
    public static final String ALL_TEAMS_PATH = "getAllTeams";
    public static final String FOLLOW_TEAM_PATH = "followTeam";
    public static final String TEAM_PATH = "getTeam";
    public static final String HOT_TOPIC_LIST_PATH = "hotTopicList";
    public static final String SELECTED_TOPIC_LIST_PATH = "getSelectedTopicList";
    public static final String BSIDE_TOPIC_HOT_LIST_PATH = "taf/bsideTopicHotList";
    public static final String BSIDE_TOPIC_SEARCH_PATH = "taf/bsideTopicSearch";
    public static final String BSIDE_TOPIC_INFOS_PATH = "taf/bsideTopicInfos";
    public static String UP_BASE_URL = "http://up.feed.example/";
    public static final String ORDER_PUSH_PATH = "orderPush";
    public static final String ORIGINAL_PARTER_MEDIA_PATH = "getOriginalandParterMeida";
    public static final String PAY_DEDAO_NEWS_LIST_PATH = "getPayDedaoNewsList";
    public static final String ALL_DEDAO_NEWS_LIST_PATH = "getAllDedaoNewsList";
    public static final String DEDAO_PAY_PATH = "dedaoPay";
    public static final String SPORT_NEWS_PAY_LIST_PATH = "getSportNewsPayList";
    public static final String USER_FANS_MSG_LIST_PATH = "UserFansMsgList";
    public static final String NEW_PUSH_RELATE_RECOM_PATH = "getNewPushRelateRecom";
    public static final String MY_PUBLISH_WEIBO_PATH = "my_publish_weibo";
    public static final String VIDEO_HITS_PATH = "getVideoHits";
    public static final String CP_WEIBO_PATH = "cp_weibo";
    public static final String GUEST_WEIBO_PATH = "guest_weibo";
    public static final String NEWS_PUSH_MESSAGE_PATH = "news_push_message";
    public static final String NEWS_TOP_DIV_PATH = "news_top_div";
    public static final String SPREAD_ADS_PATH = "spreadads";
    public static final String RECOMMEND_PATH = "recommend";
    public static final String RECOMMEND_HEAD_PATH = "recommendhead";
    public static final String RECOMMEND_DIV_PATH = "recommenddiv";
    public static final String FOCUS_PATH = "focus";
    public static final String CHANNEL_ID_16 = "16";
    public static final String CHANNEL_ID_17 = "17";
    public static final String UPLOAD_LITE_TEST_BASE_URL = "https://uploadlitetest.portal.example/";
    public static final String CHANNEL_ID_10 = "10";
    public static final String CHANNEL_ID_1 = "1";
    public static final String CHANNEL_ID_5 = "5";
    /**
     * Same value as CHANNEL_ID_17.
     */
    public static final String CHANNEL_ID_17_ALT = "17";
    public static final String PUSH_PATH = "push";
    public static final String HOT_PATH = "hot";
    public static final String PLACE_PATH = "place";
    public static final String DISCOVERY_PATH = "discovery";
    public static final String LOCAL_PRE_PUSH_NEWS_PATH = "getLocalPrePushNews";
    public static final String USER_SUB_QA_LIST_PATH = "userSubQaList";
    public static final String USER_RECOMMEND_PATH = "taf/user/recommend";
    public static final String UPLOAD_USER_SUB_ICON_PATH = "g/uploadUserSubIcon";
    public static final String REPORT_CLIENT_OS_PATH = "g/reportClientOS";
    public static final String DEL_WEIBO_PATH = "delWeibo";
    public static final String CHECK_WEIBO_ABILITY_PATH = "checkWeiboAbility";
    public static final String USER_WEIBO_LIST_PATH = "getUserWeiboList";
    public static final String DW_CARD_STATUS_PATH = "getDwCardStatus";
    public static final String VIDEO_SO_PATH = "getVideoSo";
    public static final String CONVERSATION_COMMENT_PATH = "getQQNewsConversationComment";
    public static final String MONETARY_BALANCE_PATH = "getNewsMonetaryBalance";
    public static final String MONETARY_DETAIL_PATH = "getNewsMonetaryDetail";
    public static final String DIAMOND_EX_KB_PATH = "diamondExKb";
    /**
     * Final copy of UPLOAD_BASE_URL's starting value; it does not follow reassignments of that
     * field.
     */
    public static final String UPLOAD_BASE_URL_ALT = "https://uploadlite.feed.example/";
    public static final String DEDAO_NEWS_PATH = "getDedaoNews";
    public static final String LIKE_VIDEO_LIST_PATH = "getLikeVideoList";
    public static final String PRIVACY_HTML_URL = "https://hub.example/static/privacy.html";
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final String BSIDE_SUB_CHANNELS_PATH = "taf/bsideSubChannels";
    public static final String MULTI_FOLLOW_PATH = "taf/user/multiFollow";
    public static String ZHIBO_BASE_URL = "http://zhibo." + NewsRequestFactory.RL_BASE_URL.substring(10, NewsRequestFactory.RL_BASE_URL.length());
    public static String FINGER_SEARCH_URL = "http://fingersearch.wap.sogou.com/finger_search/finger_search.php";
    public static final String EXTENDED_CHANNELS_ANDROID_PATH = "getExtendedChannelsAndroid";
    public static String ORIGINAL_STATEMENT_URL = "http://r.feed.example/treaty/original-statement-article.html";
    public static final String FULL_SCREEN_PIC_ANDROID_PATH = "getFullScreenPicAndroid";
    public static final String VOTE_SURVEY_URL = "http://input.vote.portal.example/survey.php";
    public static final String VOTE_PAGE_URL = "http://page.vote.portal.example";
    public static final String REUSE_CMSID_PATH = "uploadReuseCMSID";
    public static final String LIVE_VIEWERS_PATH = "getLiveViewers";
    public static final String ZHIBO_INFO_PATH = "getZhiboInfo";
    public static final String SUB_CHANNELS_RESERVED_PATH = "getSubChannelsReserved";
    public static final String SUB_NEWS_MSG_GROUP_PATH = "getSubNewsMsgGroup";
    /**
     * Null until getInstance first runs.
     */
    public static NewsRequestFactory INSTANCE = null;

    /**
     * Static entry point that forwards to the given instance; factory must not be null.
     */
    public static void writeBitmap(NewsRequestFactory factory, Bitmap bitmap, ByteArrayOutputStream buffer, boolean needResize, int format) {
        factory.writeBitmapToStream(bitmap, buffer, needResize, format);
    }

    /**
     * Lazily creates the single instance under the class lock. INSTANCE itself is public and
     * writable, so code reading the field directly can still see null before the first call.
     */
    public static synchronized NewsRequestFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NewsRequestFactory();
        }
        return INSTANCE;
    }

    public static HttpRequest getThirdUpListRequest(String commentId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        // page only chooses the tag, so first-page and follow-up responses can be told apart. It
        // is not sent to the server. Any page of 1 or less, including 0 and negatives, gets the
        // first-page tag.
        request.setTag(page > 1 ? HttpTagDispatch.HttpTag.GET_THIRD_UP_LIST_MORE : HttpTagDispatch.HttpTag.GET_THIRD_UP_LIST);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + THIRD_UP_LIST_PATH);
        // A null id or time is sent as an empty value, so both keys are always present in the URL.
        if (commentId != null) {
            request.addUrlParams("reply_id", commentId);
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

    public static HttpRequest getUpListRequest(String commentId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        // Same tag rule as the third-party variant: only page > 1 selects the MORE tag, and page
        // itself is not sent.
        request.setTag(page > 1 ? HttpTagDispatch.HttpTag.GET_UP_LIST_MORE : HttpTagDispatch.HttpTag.GET_UP_LIST);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + UP_LIST_PATH);
        if (commentId != null) {
            request.addUrlParams("reply_id", commentId);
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
     * The value passed as pageNo goes out under "cid", and pubTime under "last". All four keys are
     * always sent, with null turned into "".
     */
    public static HttpRequest getUpUserListRequest(String pageNo, String commentId, String pubTime, String tipsType) {
        // Default for "tipstype"; it is replaced only by a non-null tipsType.
        String str = "";
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_UP_USER_LIST);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + UP_USER_LIST_PATH);
        String str2 = "cid";
        if (pageNo == null) {
            pageNo = "";
        }
        request.addUrlParams(str2, pageNo);
        request.addUrlParams("reply_id", commentId == null ? "" : commentId);
        str2 = "last";
        if (pubTime == null) {
            pubTime = "";
        }
        request.addUrlParams(str2, pubTime);
        String str3 = "tipstype";
        if (tipsType != null) {
            str = tipsType;
        }
        request.addUrlParams(str3, str);
        return request;
    }

    public static HttpRequest getAutoPushRelateRecomRequest(String id) {
        // A POST request, but all of its parameters go through addUrlParams, the same as the GET
        // builders.
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_AUTO_PUSH_RELATE_RECOM);
        request.setUrl(RL_BASE_URL + AUTO_PUSH_RELATE_RECOM_PATH);
        request.addUrlParams("chlid", "news_auto_push");
        request.addUrlParams("openNewsId", id);
        request.addUrlParams("forward", "2");
        // Bucket parameters are added only in debug mode. "bucket" is sent even when the stored
        // bucket is empty, but "datasrc" is added only for a non-empty bucket. The bucket is read
        // twice, so both reads must agree for the pair to stay consistent.
        if (DeviceConfig.isDebugMode()) {
            request.addUrlParams("bucket", RecommendSrcPrefs.getNewsBucket());
            if (!TextUtils.isEmpty(RecommendSrcPrefs.getNewsBucket())) {
                request.addUrlParams("datasrc", "news");
            }
        }
        // Unlike the other builders here, this one passes the request to dispatchRequest before
        // returning it. Callers get back a request that has already been handed over.
        dispatchRequest(request);
        return request;
    }

    public static HttpRequest getHotTopicListRequest(String chlid) {
        HttpRequest result = new HttpRequest();
        result.setGzip(true);
        result.setNeedAuth(true);
        result.setSort("GET");
        result.setTag(HttpTagDispatch.HttpTag.GET_HOT_TOPICS);
        result.setUrl(RL_BASE_URL + HOT_TOPIC_LIST_PATH);
        // chlid is URL-encoded here before being added; the neighbouring builders add their values
        // as given.
        result.addUrlParams("chlid", StringUtils.urlEncode(chlid));
        return result;
    }

    public static HttpRequest getSearchPageRequest(String pagefrom) {
        HttpRequest result = new HttpRequest();
        result.setGzip(true);
        result.setNeedAuth(true);
        result.setSort("GET");
        result.setTag(HttpTagDispatch.HttpTag.GET_SEARCH_DAILY_HOT);
        result.setUrl(WL_BASE_URL + SEARCH_PAGE_PATH);
        // pagefrom is URL-encoded before being added.
        result.addUrlParams("pagefrom", StringUtils.urlEncode(pagefrom));
        // The "test" flag is sent only in debug mode and only while WL_BASE_URL points at the dev
        // host. It is "1" when the daily-hot test preference is on and "2" otherwise.
        if (DeviceConfig.isDebugMode() && WL_BASE_URL.contains("dev.feed.example")) {
            result.addUrlParams("test", AppPreferences.isSearchDailyHotTest() ? "1" : "2");
        }
        return result;
    }

    public static boolean isChildVideoChannel(String channelId) {
        // Exact, case-sensitive match; any other id, including null, gives false.
        return "news_video_child_xiaoshipin".equals(channelId);
    }

    /**
     * Returns true only when the id is not "news_video_main" and is either "news_video_top" or
     * accepted by isNewsVideoChannel; all three comparisons ignore case. The main check wins, so
     * "news_video_main" gives false even if isNewsVideoChannel would accept it. "NEWS_VIDEO_TOP"
     * gives true, and any other id gives isNewsVideoChannel's answer.
     */
    public static boolean isNonMainVideoChannel(String channelId) {
        return ("news_video_main".equalsIgnoreCase(channelId)
                || (!"news_video_top".equalsIgnoreCase(channelId)
                && !isNewsVideoChannel(channelId))) ? false : true;
    }
}
