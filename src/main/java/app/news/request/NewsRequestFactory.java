/*
 * Builds configured request objects for the app's network layer, covering news lists, comments,
 * subscriptions, push registration, reporting, search, payment and picture or audio upload. Most
 * builders create an HttpRequest or PostRequest, set gzip, auth, an HttpTag and a method string,
 * and join a mutable static base url such as RL_BASE_URL or WL_BASE_URL with a path. They then add
 * url, header or body parameters and return the request without sending it. Several builders read
 * shared app state at call time: debug mode, saved preferences, the location helpers and the
 * current user. PostRequests that carry location go through dispatchRequest, and picture uploads
 * defer sizing and compression to an interceptor that runs when the request executes.
 */
package app.news.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.article.meta.ListTypeConstants;
import app.article.meta.RemoteConfigHelper;
import app.channel.module.ChannelPrefs;
import app.detail.simple.cache.DetailPrefetcher;
import app.device.DeviceUtils2;
import app.feed.holder.DislikeHelper;
import app.image.util.ImageUtils2;
import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import app.location.LbsLocationManager;
import app.location.LocationRequestHelper;
import app.log.upload.UploadLog;
import app.netutil.NetConfig;
import app.net.request.HttpRequest;
import app.net.request.NetworkResponse;
import app.net.request.PostRequest;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;
import app.prefs.AppPreferences;
import app.prefs.DislikeHandler;
import app.prefs.MainAccountStore;
import app.prefs.RecommendSrcPrefs;
import app.report2.ItemExposeReporter;
import app.settings.stub.PlaceholderInfo;
import app.startchannel.ChannelUtils;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.valtalio.AlveRexSdk;
import app.video.constants.VideoSpKeys;
import debug.exp.store.DebugExpStore;
import androidx.annotation.Nullable;
import g.p.l0.a.netstatus.NetStatusUtils;
import location.LocationHelper;
import net.braretro.NetGlobals;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import search.dailyhot.SearchDailyHotDataProvider;

import com.google.gson.Gson;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.command.HttpTagDispatch.HttpTag;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.BucketTrace;
import com.tencent.news.model.pojo.CommentExposeReportData;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.PositionExposureReportItem;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.SearchedNewsClickUploadParams;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.kk.KkTag;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/*
 * URL path and host constants, the singleton accessor, and builders for several news list requests.
 */
public class NewsRequestFactory {
    public static final String HTTP_PREFIX = "http://";

    /**
     * Most builders below write their path out as a literal instead of reading these constants.
     * Some do read them, such as THIRD_UP_LIST_PATH, UP_LIST_PATH, UP_USER_LIST_PATH,
     * AUTO_PUSH_RELATE_RECOM_PATH, HOT_TOPIC_LIST_PATH, SEARCH_PAGE_PATH, LIVE_VIEWERS_PATH and
     * PULL_DOWN_PIC_ANDROID_PATH. Editing a constant therefore changes only the builders that read
     * it, and the literal copies have to be changed by hand.
     */
    public static final String MB_INDEX_AND_LIST_ITEMS_PATH = "getMbIndexAndListitems";

    public static final String DEL_SUB_NEWS_MSG_PATH = "delSubNewsMsg";

    public static final String SUB_NEWS_MSG_LIST_PATH = "getSubNewsMsgList";

    public static final String ADD_SUB_NEWS_MSG_PATH = "addSubNewsMsg";

    /**
     * buildCheckSubscribeUpdate writes this same path literally after the NetGlobals host, so
     * changing the constant alone does not move that request.
     */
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
     * Ends in a slash because deleteOneComment and buildDelOneComment append the reply id straight
     * after the same literal text. For example, reply id 42 gives a path ending in comment/42.
     */
    public static final String COMMENT_BASE_PATH = "fentario/newsCenter/interactive/comment/";

    public static final String SET_TOP_PATH = "setTop";

    public static final String UP_LIST_PATH = "getUpList";

    public static final String UP_USER_LIST_PATH = "getUpUserList";

    public static final String SYSTEM_MSG_LIST_PATH = "getSystemMsgList";

    public static final String PUSH_HISTORY_PATH = "getPushHistory";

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
     * Holds the same text as SET_EXPR_PATH. setCommentVoteRequest writes the setExpr path
     * literally and reads neither constant.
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

    /**
     * commentReplyRequest spells this path out literally on the NetGlobals host rather than
     * reading this constant.
     */
    public static final String COMMENT_REPLY_PATH = "fentario/newsCenter/interactive/comment/reply";

    public static final String COMMENT_THIRD_PATH = "getQQNewsCommentThird";

    public static final String QA_REPLY_INFO_PATH = "getQAReplyInfo";

    public static final String ROSE_REPLY_COMMENTS_PATH = "getQQNewsRoseReplyComments";

    /**
     * Host used by most read requests here. It is not final, and builders concatenate it when they
     * are called, so reassigning it moves every request built afterwards. ZHIBO_BASE_URL,
     * rlBaseUrl and BASE_URL copied it once at class load and keep the old text.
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
     * buildUpDownComment writes this path and the cancel-up path below as literals, appending the
     * comment id directly after the trailing slash.
     */
    public static final String COMMENT_UP_PATH = "fentario/newsCenter/interactive/comment/up/";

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
     * Host for most write and report requests, such as setExpr, reportLog, regmipush, traceNews
     * and the expose reports. Like RL_BASE_URL it is read at call time, and wlBaseUrl copied it
     * once at class load.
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
     * The same suffix that privacyPolicyUrl writes by hand in front of its seconds stamp.
     */
    public static final String VER_QUERY_SUFFIX = "?_ver=";

    /**
     * privacyPolicyUrl and createWeatherInfoRequest divide by the literal 1000 rather than by this
     * constant.
     */
    public static final int ONE_SECOND_MS = 1000;

    public static final String UPLOAD_PIC_PATH = "uploadPic";

    public static final String UPLOAD_IMAGE_PATH = "hobby/upload/uploadImage";

    public static final String UPLOAD_IMAGE_ALT_PATH = "hobby/upload/uploadImage";

    public static final String TAF_UPLOAD_PIC_PATH = "taf/comment/uploadPic";

    public static final String ALL_STAR_SIGN_INFO_PATH = "getAllStarSignInfo";

    public static final String STAR_SIGN_DATA_PATH = "getStarSignData";

    public static final String REPORT_LOG_PATH = "reportLog";

    public static final String SEARCH_HOT_CAT_LIST_PATH = "searchHotCatList";

    public static final String SEARCH_PATH = "search";

    public static final String SEARCH_MORE_PATH = "searchMore";

    /**
     * Starts with the same text as RL_BASE_URL but is a separate field. buildPushRelateRecom
     * builds on this one, so reassigning RL_BASE_URL does not move that request.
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

    /**
     * Upload host. buildUploadAudioRequest and the picType 1 and default branches of
     * buildPicUploadRequest append their paths to it.
     */
    public static String FL_BASE_URL = "http://fl.feed.example/";

    public static final String UN_TRACE_NEWS_PATH = "unTraceNews";

    public static final String CHECK_NEWS_TRACE_PATH = "checkNewsTrace";

    public static final String NEWS_TRACE_LIST_INDEX_PATH = "getNewsTraceListIndex";

    public static final String NEWS_TRACE_LIST_ITEMS_PATH = "getNewsTraceListItems";

    public static final String TRACE_ID_NEWS_LIST_ITEMS_PATH = "getTraceIdNewsListItems";

    public static final String TRACE_STATE_PATH = "getTraceState";

    public static final String VIDEO_LIVE_STATUS_PATH = "getVideoLiveStatus";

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
     * In this class it is read only by the picType 2 branch of buildPicUploadRequest.
     * UPLOAD_BASE_URL_ALT is a final field holding the same text.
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

    /**
     * In this class only createRdmUpgradeRequest builds on this host.
     */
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

    /**
     * Channel ids kept as strings. CHANNEL_ID_17 and CHANNEL_ID_17_ALT hold the same text.
     */
    public static final String CHANNEL_ID_16 = "16";

    public static final String CHANNEL_ID_17 = "17";

    public static final String UPLOAD_LITE_TEST_BASE_URL = "https://uploadlitetest.portal.example/";

    public static final String CHANNEL_ID_10 = "10";

    public static final String CHANNEL_ID_1 = "1";

    public static final String CHANNEL_ID_5 = "5";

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

    public static final String UPLOAD_BASE_URL_ALT = "https://uploadlite.feed.example/";

    public static final String DEDAO_NEWS_PATH = "getDedaoNews";

    public static final String LIKE_VIDEO_LIST_PATH = "getLikeVideoList";

    /**
     * privacyPolicyUrl does not read this constant; it concatenates its own literal with a seconds
     * stamp.
     */
    public static final String PRIVACY_HTML_URL = "https://hub.example/static/privacy.html";

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;

    public static final int MODE_3 = 3;

    public static final String BSIDE_SUB_CHANNELS_PATH = "taf/bsideSubChannels";

    public static final String MULTI_FOLLOW_PATH = "taf/user/multiFollow";

    /**
     * Built once during class initialisation, and it relies on RL_BASE_URL being declared earlier
     * in the file. substring(10) drops the first ten characters: the scheme plus a two-letter
     * first host label and its dot. The zhibo label is then put in their place. It assumes that
     * prefix is exactly ten characters long, and later reassignments of RL_BASE_URL do not reach
     * it.
     */
    public static String ZHIBO_BASE_URL = "http://zhibo." + NewsRequestFactory.RL_BASE_URL.substring(10, NewsRequestFactory.RL_BASE_URL.length());

    /**
     * Read by the deprecated buildFingerSearchRequest.
     */
    public static String FINGER_SEARCH_URL = "http://fingersearch.wap.sogou.com/finger_search/finger_search.php";

    public static final String EXTENDED_CHANNELS_ANDROID_PATH = "getExtendedChannelsAndroid";

    public static String ORIGINAL_STATEMENT_URL = "http://r.feed.example/treaty/original-statement-article.html";

    public static final String FULL_SCREEN_PIC_ANDROID_PATH = "getFullScreenPicAndroid";

    /**
     * inputVoteReportRequest reads this and VOTE_PAGE_URL below. buildReportInputVoteRequest uses
     * its own literal urls instead.
     */
    public static final String VOTE_SURVEY_URL = "http://input.vote.portal.example/survey.php";

    public static final String VOTE_PAGE_URL = "http://page.vote.portal.example";

    public static final String REUSE_CMSID_PATH = "uploadReuseCMSID";

    public static final String LIVE_VIEWERS_PATH = "getLiveViewers";

    public static final String ZHIBO_INFO_PATH = "getZhiboInfo";

    public static final String SUB_CHANNELS_RESERVED_PATH = "getSubChannelsReserved";

    public static final String SUB_NEWS_MSG_GROUP_PATH = "getSubNewsMsgGroup";

    /**
     * Public and non-final. It stays null until the first getInstance call creates the factory.
     */
    public static NewsRequestFactory INSTANCE = null;

    public static void writeBitmap(NewsRequestFactory factory, Bitmap bitmap, ByteArrayOutputStream buffer, boolean needResize, int format) {
        // Static bridge to the private writeBitmapToStream. It resets the buffer and encodes the
        // bitmap into it; needResize picks which encoder runs, and format is passed through as the
        // quality value.
        factory.writeBitmapToStream(bitmap, buffer, needResize, format);
    }

    public static synchronized NewsRequestFactory getInstance() {
        // The method is synchronized on the class, so two threads racing on the first call cannot
        // create two factories. Every later call returns the same object.
        if (INSTANCE == null) {
            INSTANCE = new NewsRequestFactory();
        }
        return INSTANCE;
    }

    public static HttpRequest getThirdUpListRequest(String commentId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        // Pages above 1 get the MORE tag. Page 1, page 0 and negative pages all count as a first
        // load.
        request.setTag(page > 1 ? HttpTagDispatch.HttpTag.GET_THIRD_UP_LIST_MORE : HttpTagDispatch.HttpTag.GET_THIRD_UP_LIST);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + THIRD_UP_LIST_PATH);
        // A null id or time is sent as an empty value rather than left out, so the server always
        // receives both reply_id and pub_time.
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
        // Same layout as getThirdUpListRequest; only the path and the tag pair differ.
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

    public static HttpRequest getUpUserListRequest(String pageNo, String commentId, String pubTime, String tipsType) {
        String tipsTypeValue = "";
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_UP_USER_LIST);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + UP_USER_LIST_PATH);
        // pageNo goes out under the key cid and pubTime under last. Every null argument becomes an
        // empty value, so cid, reply_id, last and tipstype are always present.
        String paramKey = "cid";
        if (pageNo == null) {
            pageNo = "";
        }
        request.addUrlParams(paramKey, pageNo);
        request.addUrlParams("reply_id", commentId == null ? "" : commentId);
        paramKey = "last";
        if (pubTime == null) {
            pubTime = "";
        }
        request.addUrlParams(paramKey, pubTime);
        String tipsTypeKey = "tipstype";
        if (tipsType != null) {
            tipsTypeValue = tipsType;
        }
        request.addUrlParams(tipsTypeKey, tipsTypeValue);
        return request;
    }

    public static HttpRequest getAutoPushRelateRecomRequest(String id) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_AUTO_PUSH_RELATE_RECOM);
        request.setUrl(RL_BASE_URL + AUTO_PUSH_RELATE_RECOM_PATH);
        // The channel id and forward value are fixed here; the caller only supplies the opened
        // news id.
        request.addUrlParams("chlid", "news_auto_push");
        request.addUrlParams("openNewsId", id);
        request.addUrlParams("forward", "2");
        // Debug builds add the bucket from RecommendSrcPrefs even when it is empty. datasrc=news
        // follows only for a non-empty bucket.
        if (DeviceConfig.isDebugMode()) {
            request.addUrlParams("bucket", RecommendSrcPrefs.getNewsBucket());
            if (!TextUtils.isEmpty(RecommendSrcPrefs.getNewsBucket())) {
                request.addUrlParams("datasrc", "news");
            }
        }
        // dispatchRequest only adds location body fields through LocationRequestHelper. Nothing is
        // sent here; the caller still enqueues the returned request.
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
        result.addUrlParams("chlid", StringUtils.toQueryValue(chlid));
        return result;
    }

    public static HttpRequest getSearchPageRequest(String pagefrom) {
        HttpRequest result = new HttpRequest();
        result.setGzip(true);
        result.setNeedAuth(true);
        result.setSort("GET");
        result.setTag(HttpTagDispatch.HttpTag.GET_SEARCH_DAILY_HOT);
        result.setUrl(WL_BASE_URL + SEARCH_PAGE_PATH);
        result.addUrlParams("pagefrom", StringUtils.toQueryValue(pagefrom));
        // The test switch is added only in debug builds whose WL_BASE_URL contains the development
        // host text checked here. It sends 1 when the daily hot test preference is on and 2
        // otherwise.
        if (DeviceConfig.isDebugMode() && WL_BASE_URL.contains("dev.feed.example")) {
            result.addUrlParams("test", AppPreferences.isSearchDailyHotTest() ? "1" : "2");
        }
        return result;
    }

    public static boolean isChildVideoChannel(String channelId) {
        // Exact, case-sensitive match on one channel id. Because the literal is the receiver, a
        // null id gives false instead of throwing.
        return "news_video_child_xiaoshipin".equals(channelId);
    }

    public static boolean isNonMainVideoChannel(String channelId) {
        // True for news_video_top and for any id isNewsVideoChannel accepts; false for
        // news_video_main and everything else. Traced: news_video_top fails the first test and
        // makes the inner conjunction false, so the ternary yields true. news_video_sport fails
        // the first two tests but passes isNewsVideoChannel, also true. news_hot passes neither,
        // so the conjunction is true and the result false.
        return ("news_video_main".equalsIgnoreCase(channelId)
                || (!"news_video_top".equalsIgnoreCase(channelId)
                && !isNewsVideoChannel(channelId))) ? false : true;
    }

    public static String hobbyTHost = "http://t.hobby.example/";

    /**
     * Mutable host read at call time by buildSearchSuggestionRequest, getHobbyApiHost and the
     * picType 3 upload branch. FOLLOW_BASE_URL and HOBBY_API_HOST copied it at class load and do
     * not follow later changes.
     */
    public static String hobbyApiHost = "http://api.hobby.example/";

    public static boolean isNewsVideoChannel(String channelId) {
        // Empty ids are rejected before any case conversion.
        if (StringUtils.isEmpty(channelId)) {
            return false;
        }

        // The main and top video channels are excluded case-insensitively before the prefix test,
        // so they never count as news video channels.
        if ("news_video_main".equalsIgnoreCase(channelId) || "news_video_top".equalsIgnoreCase(channelId)) {
            return false;
        }

        // Lower-casing makes the prefix test case-insensitive: NEWS_VIDEO_Sport becomes
        // news_video_sport and passes.
        String id = channelId.toLowerCase();
        return id.startsWith("news_video_");
    }

    public HttpRequest launchAppReportRequest(String json) {
        // An empty payload yields null instead of a request, so callers have to check the result
        // before enqueueing it.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.LAUNCH_APP_REPORT);
        request.setUrl(WL_BASE_URL + "launchApp");
        // The extinfo payload travels as a url parameter of a GET, so the whole JSON text ends up
        // in the query string.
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
        // The account uin goes in a header while the target SDK level goes in the query. A target
        // SDK of 30 becomes the text 30 through string concatenation.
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
        // The address is sent as a POST body field under UserAddress, not in the url.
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
        // Differs from checkAppVersionRequest only in its tag and path; both send the same uin
        // header and targetsdk value.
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

        // Pages above 1 take the MORE tag. Page 1, 0 or anything lower takes the first-page tag.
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
        // Location is attached only once app initialisation has finished, and then only when the
        // helper reports an available fix. Longitude and latitude go out as the String.valueOf
        // text of the doubles.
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

        // Same paging and null handling as the three-argument myCommentsRequest, but no location
        // is added.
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
        // The id is added only for a non-empty channel id; otherwise the request carries no
        // parameters of its own.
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

        // One tag serves every page here; paging is driven only by the comment_id passed in.
        request.setTag(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_NEARBY);

        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "getQQNewsNearbyComment");
        if (articleId != null) {
            request.addUrlParams("article_id", articleId);
        } else {
            request.addUrlParams("article_id", "");
        }
        // nextId and channelId are added as given, without the null-to-empty guard applied to
        // articleId just above.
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
        // The query carries op=pluginEvent, and the payload goes in the POST body under the key
        // data.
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

    public HttpRequest subChannelsBsideRequest() {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_ISHOW_SUB_CHANNELS);
        request.setSort("POST");
        request.setUrl(RL_BASE_URL + "taf/bsideSubChannels");
        // Adds location body fields; the request has no other body or url parameters.
        dispatchRequest(request);
        return request;
    }

    public HttpRequest subNewsMsgGroupRequest(String dateTime) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.SUB_NEWS_MSGGROUP);
        request.addUrlParams("mtime", dateTime);
        // cnt is fixed at 200. Only the tag separates this request from
        // subNewsMsgGroupMoreRequest, which sends the same path and parameters.
        request.addUrlParams("cnt", "200");

        request.setUrl(RL_BASE_URL + "getSubNewsMsgGroup");
        return request;
    }

    public HttpRequest subNewsMsgGroupMoreRequest(String dateTime) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        // Identical to subNewsMsgGroupRequest except for the MORE tag.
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
        // The url is used verbatim, with no base prefix and no parameters, so callers must pass a
        // complete url.
        request.setUrl(url);
        return request;
    }

    public HttpRequest starSignInfoRequest(String star_sign) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.GET_STAR_SIGN_INFO);
        // The sign is concatenated straight into the url text rather than added through
        // addUrlParams. Auth is turned off for this request.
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
        // The amount travels under the key diamond as the caller's text.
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
        // Connect retry is turned off for this channel report.
        request.setConnectRetry(false);

        request.addUrlParams("op", "channel_clicked");
        String version = ChannelPrefs.getChannelVersionHead(channelId);
        // The data value is JSON assembled by hand. Channel news with stored version 12 gives
        // {"chlid":"news","version":12}, and a null or empty version becomes 0. The version is
        // written without quotes, so the stored value has to be numeric text for the JSON to stay
        // valid.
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
        // Starts from mtime 0 with 10 items and no direction. The front and back variants below
        // take a caller mtime and add a direction.
        request.addUrlParams("mtime", "0");
        request.addUrlParams("cnt", "10");
        request.addUrlParams("ruin", ruin);
        return request;
    }

    public HttpRequest requestWithEid(String id, String eid) {
        // Reuses setCommentVoteRequest with id in its newsId slot. The request therefore goes to
        // setExpr with chlid, unset, egid, comment_id and expid empty, and with eid already
        // present as an empty value. The eid argument is then added on top, with null turned into
        // an empty value.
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
        // All three feedback fields go into the POST body, and any of them may be null.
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
        // A Referer header pointing at VOTE_PAGE_URL is set on this POST.
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("Referer", VOTE_PAGE_URL);
        request.setHeadParams(headParams);
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("fmt", "json");
        // Body parameters, fmt included, are attached only when voteData is non-null, so a null
        // argument leaves the request without them. Text that is not a JSON array makes the
        // JSONArray constructor throw JSONException, which reaches the caller.
        if (voteData != null) {
            JSONArray array = new JSONArray(voteData);
            if (voteData != null && voteData.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // split with limit 2 keeps any later colons in the value. For example, a:b:c
                    // gives key a and value b:c, while an element with no colon maps to an empty
                    // value. A repeated key replaces the earlier entry in the HashMap.
                    String[] pair = array.getString(i).split(":", 2);
                    bodyParams.put(pair[0], pair.length > 1 ? pair[1] : "");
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
        // An empty cursor marks the first page; any non-empty cursor picks the MORE tag.
        if (TextUtils.isEmpty(cursor)) {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE);
        }
        request.setSort("GET");
        // The host comes from NetGlobals' host provider rather than the static base urls, so
        // reassigning RL_BASE_URL does not affect this request.
        request.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/interactive/comment/reply");
        request.addUrlParams("article_id", StringUtils.nullToEmpty(articleId));
        request.addUrlParams("commentId", StringUtils.nullToEmpty(comment_id));
        request.addUrlParams("orig_id", StringUtils.nullToEmpty(orig_id));
        request.addUrlParams("cursor", StringUtils.nullToEmpty(cursor));

        // The comment bucket id is added through UrlParamHelper after all the other parameters.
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
        // page is the text of pageNum itself; 3 becomes 3, and pageNum also decides the MORE tag
        // above.
        request.addUrlParams("page", "" + pageNum);

        // reply_id defaults to 0, not to the empty value used for the other ids here, and an empty
        // reply id is replaced as well as a null one.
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
        // Integer division by 1000 gives whole seconds; 123456 ms becomes 123. Calls made in
        // different seconds therefore produce different urls.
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
        // A PostRequest object sent with the GET method string. coral_uid is concatenated into the
        // url text, and auth is never set here.
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.WEIBO_CHECK_WEIBO_ABILITY);
        request.setUrl(RL_BASE_URL + "checkWeiboAbility" + "?coral_uid=" + coral_uid);
        return request;
    }

    public static final String UPLOAD_TEST_URL = "https://files-test.staging.example/";

    public static final String UPLOAD_RELEASE_URL = "https://files.contentapi.example/";

    public static final String UPLOAD_REUSE_CMSID_PATH = "uploadReuseCMSID";

    public HttpRequest newWebViewCellQuery(String url) {
        HttpRequest request = new HttpRequest();

        request.setGzip(true);
        // Same as webViewDataRequest except for the tag.
        request.setTag(HttpTagDispatch.HttpTag.GET_WEB_VIEW_FOR_CELL_QUERY_DATA);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(url);
        return request;
    }

    public HttpRequest getThirdReplyList(String replyId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        // Same paging tags rule as the other list builders: only pages above 1 count as more.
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
        // cover is sent as aid and title as channel, with qtype and auth fixed at 1.
        request.addUrlParams("progid", vid);
        request.addUrlParams("qtype", "1");
        request.addUrlParams("aid", cover);
        request.addUrlParams("channel", title);
        request.addUrlParams("auth", "1");
        return request;
    }

    public HttpRequest traceNews(String traceId, String newsId) {
        // Null is returned for an empty traceId before any request exists. newsId is not checked
        // and may be passed as null.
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
        // Mirrors traceNews with the untrace path and tag, returning null for an empty traceId.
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

    public HttpRequest getWxLogin(String code) {
        PostRequest postRequest = new PostRequest();

        // GET through a PostRequest with gzip off. The code travels in the query with a fixed
        // authorization_code grant type.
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
        // The version name of another installed package is looked up inside try. If that throws,
        // the stack trace is printed and the request is returned without wxappver.
        try {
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
        // Channel params are added first, then location body fields, then edit_time in
        // milliseconds. edit_time therefore records when the request was built, not when it is
        // sent.
        ChannelUtils.addChannelParams(postRequest);
        dispatchRequest(postRequest);
        postRequest.addUrlParams("edit_time", String.valueOf(System.currentTimeMillis()));
        return postRequest;
    }

    public HttpRequest getWeixinAccessToken(String appId, String secret, String code) {
        PostRequest postRequest = new PostRequest();

        postRequest.setSort("GET");
        postRequest.setGzip(false);
        postRequest.setTag(HttpTagDispatch.HttpTag.GET_WEIXIN_ACCESS_TOKEN);
        postRequest.setUrl("https://api.weixin.qq.com/sns/oauth2/access_token");

        postRequest.addUrlParams("appid", appId);
        postRequest.addUrlParams("secret", secret);
        postRequest.addUrlParams("code", code);
        postRequest.addUrlParams("grant_type", "authorization_code");
        // This external token request goes out with gzip off and is flagged with
        // setDisableParams(true), which the in-house builders here do not call.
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
        // Flagged with setDisableParams(true) and gzip off, the same as the access token builder
        // above.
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
        // postData must be a JSON object. Each key becomes a body field holding getString's text
        // of its value, so {"a":1} gives a=1. Malformed text throws JSONException to the caller.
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

    public HttpRequest getTraceIdNewsListItems(String traceId, String nums, String next) {
        // An empty traceId returns null before a request is created.
        if (StringUtils.isEmpty(traceId)) return null;
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_TRACE_ID_NEWS_LIST_ITEMS);
        request.setUrl(RL_BASE_URL + "getTraceIdNewsListItems");

        request.addUrlParams("traceId", traceId);
        // nums and nextPage are added only when non-empty, so a first page can omit both.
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
        // Static like getTopicList and getSelectedTopicList, so it needs no factory instance.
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

        // The comment id goes out under the key cid.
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
        // format=json is always set. add and del are written only when non-empty, so a call with
        // both empty sends just the format field. The entries go into the map returned by
        // UrlParamHelper.ensureBodyParams, and no setBodyParams call follows.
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
        // Shares GET_HOT_TOPICS with getHotTopicListRequest even though it hits the getTopicList
        // path, so the tag alone does not tell these two responses apart.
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

    public HttpRequest getSystemMsgList(String replyId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        // Sets neither gzip, auth nor a method string, leaving those at HttpRequest's defaults,
        // unlike most builders here.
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
        // DELETE on the comment resource path with reply_id appended, on the NetGlobals host. The
        // same ids are repeated as query parameters, with each null sent as an empty value.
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

    public HttpRequest getThirdNoticeList(String replyId, String pubTime, int page) {
        HttpRequest request = new HttpRequest();
        // Like getSystemMsgList, it leaves gzip, auth and method at the HttpRequest defaults and
        // only picks the tag by page.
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

    public PostRequest getNotifyBarNews() {
        // POST with no body and no url parameters of its own.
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

        // vid is sent as traceId and articleId as newsId, the same keys unReserveRequest uses.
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
        request.addUrlParams("leagueid", "100000");
        return request;
    }

    /**
     * 注册华为推送的token
     */
    public HttpRequest notifyRegisterMipushRequest(String huaweiToken, String huaweiDeviceId, String huaweiPushType) {
        // Returns null when the token is null or when the device id or push type is empty; an
        // empty but non-null token still passes.
        if (huaweiToken == null || StringUtils.isEmpty((CharSequence) huaweiDeviceId) || StringUtils.isEmpty((CharSequence) huaweiPushType)) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.NOTIFY_REGISTER_MIPUSH);
        // pushsystem is fixed by this builder. The other push registrations below share the
        // regmipush path and the NOTIFY_REGISTER_MIPUSH tag and differ in this value and in their
        // key names.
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
        // Both ids pass through StringUtils.safeString before being added.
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

        // A non-empty replyId wins over rankReplyId: it takes the new-comment MORE tag and sends
        // rank_reply_id empty. With replyId empty, rankReplyId 9 and pageNo 2, the rank MORE tag
        // is used with reply_id empty. When both are empty, neither key is sent and the plain
        // first-page tag is used.
        if (replyId != null && replyId.length() > 0) {
            // 下拉加载更多
            request.setTag(HttpTagDispatch.HttpTag.GUEST_GET_USER_NEW_COMMENT_MORE);
            request.addUrlParams("reply_id", replyId);
            request.addUrlParams("rank_reply_id", "");
        } else if (rankReplyId != null && rankReplyId.length() > 0) {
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

        // Location is added under the same rule as the three-argument overload: after
        // initialisation, and only for an available fix.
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
        // Leaves gzip, auth and method at the HttpRequest defaults, like getSystemMsgList.
        if (pageNo > 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_PUSH_HISTORY_LIST_MORE);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_PUSH_HISTORY_LIST);
        }
        request.setUrl(RL_BASE_URL + "getPushHistory");
        request.addUrlParams("last_article_id", last_article_id);
        // The page number and last id are logged before the request is tagged with page type
        // second_timeline.
        UploadLog.logDebug("getpushhistory_", "pageNo=" + pageNo + " last_article_id=" + last_article_id);
        ModuleNestHelper.setPageTypeTag(request, "second_timeline");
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
        // System.currentTimeMillis is appended straight after the random query text, so every call
        // produces a distinct url.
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

        // Every argument is sent even when null, as an empty value, so all seven keys always
        // appear. id goes out as eid, close as unset and commentGroupId as egid.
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
        // picType 3 routes buildPicUploadRequest to the hobby upload path on hobbyApiHost, and
        // uploadtype 1 is then added to the finished request's options.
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
        // A JSON content type header is set, while the two client values still travel as url
        // parameters.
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
        // type is fixed at 1:2 in the POST body; the request takes no arguments.
        bodyParams.put("type", "1:2");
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

        if (!TextUtils.isEmpty(userId)) {
            request.addUrlParams("guest_uin", userId);
        }

        if (!TextUtils.isEmpty(lastNewsIds)) {
            request.addUrlParams("id", lastNewsIds);
        }

        // mtime falls back to 0 when guestTime is empty. guest_uin and id are simply left out when
        // empty.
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
        // Direction front with cnt 10 and the caller's mtime. subNewsMsgBackRequest below is the
        // same apart from direction back and its tag.
        request.addUrlParams("mtime", mtime);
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
        request.addUrlParams("res_all", "1");
        return request;
    }

    public HttpRequest roseMyCommentsRequest(String replyId, String rankReplyId, String coralUid, String coralUin,
                                             boolean isLoadMore) {
        // Reuses buildRoseComments for its parameters and location, then replaces both the tag and
        // the url. Only the path and tag differ from that builder's output.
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
        // Every value passes through StringUtils.safeString, so all seven keys are always added.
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
        // op=crashreport shares the reportLog path with the channel reports. Retry is turned off
        // after the body is set.
        request.addUrlParams("op", "crashreport");
        request.setTag(HttpTagDispatch.HttpTag.POST_CRASH_REPORT);
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("data", content);
        request.setBodyParams(bodyParams);
        request.setConnectRetry(false);
        return request;
    }

    public HttpRequest videoTagNewsListRequest(String startId, String tagId, String dataType) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        // Only a start id of exactly 0 counts as the first page; null or any other value takes the
        // MORE tag.
        if ("0".equals(startId)) {
            request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX_MORE);
        }
        request.setSort("GET");
        request.addUrlParams("tagid", tagId);

        // newtagid and newtagtype are added only when both tagId and dataType are non-empty, while
        // tagid is always sent.
        if (!StringUtils.isEmpty((CharSequence) tagId) && !StringUtils.isEmpty
                ((CharSequence) dataType)) {
            request.addUrlParams("newtagid", tagId);
            request.addUrlParams("newtagtype", dataType);
        }

        request.addUrlParams("pageContext", startId);
        // 卡片参数
        JSONObject cardJson = new JSONObject();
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
        // topic sends topicid, comment sends coral_uid, and om sends topicId again under mediaid.
        // Any other type adds no id, while order_type and op_type are always sent.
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
        request.addUrlParams("cnt", "10");
        request.addUrlParams("ruin", ruin);
        request.addUrlParams("direction", "back");
        return request;
    }

    public HttpRequest commentsRequestDefaultFlag(String flag, String sChannelID, String sNewsId, String ss, String commentId,
                                                  String replyId) {
        // Delegates with up set to true, which selects the up path and UP tag. The public
        // buildUpDownComment passes false and gets the cancel-up path.
        return buildUpDownComment(flag, sChannelID, sNewsId, ss, commentId, replyId, true);
    }

    public HttpRequest supportCountRequest(String sIds) throws JSONException {
        PostRequest request = new PostRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        // A PostRequest with the GET method and auth off; the ids ride in the query.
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
        // reportUin is sent under cid and sCommentId under replyid, all as POST body fields.
        request.setUrl(WL_BASE_URL + "reportValidComment");
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("url", reportUrl);
        bodyParams.put("cid", reportUin);
        bodyParams.put("replyid", sCommentId);
        bodyParams.put("rtype", sReportType);
        bodyParams.put("rdesc", sExtroInfo);
        request.setBodyParams(bodyParams);
        return request;
    }

    public static HttpRequest buildFollowQaRequest(String strArticleId, String strCommentId, int nUnSet) {
        // chl_from is fixed at inews_qa. nUnSet is turned into text before toParamValue, so 1
        // becomes 1, and every value passes through StringUtils.toParamValue.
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
        // Gson turns the list of maps into one JSON array. A single map holding page=home becomes
        // [{"page":"home"}], stored as one data field.
        params.put("data", gson.toJson(info));
        req.setBodyParams(params);
        return req;
    }

    public HttpRequest buildDefaultRequest(String articleId, String commentId, String origId, String chlId, String newsType) {
        // Fixes page at 1, so buildNewsCommentRequest picks the first-page tag QQNEWS_COMMENT.
        return buildNewsCommentRequest(articleId, commentId, origId, chlId, newsType, 1);
    }

    /**
     * 文章评论列表，page 大于 1 时为加载更多
     */
    public HttpRequest buildNewsCommentRequest(String articleId, String commentId, String origId, String chlId, String newsType, int page) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(page > 1 ? HttpTag.QQNEWS_COMMENT_GET_MORE : HttpTag.QQNEWS_COMMENT);
        request.setSort("GET");
        // The host comes from NetGlobals, not the static base urls. Every id is sent, with nulls
        // made empty by nullToEmpty.
        request.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/interactive/article/comments");
        request.addUrlParams("article_id", StringUtils.nullToEmpty(articleId));
        request.addUrlParams("comment_id", StringUtils.nullToEmpty(commentId));
        request.addUrlParams("orig_id", StringUtils.nullToEmpty(origId));
        request.addUrlParams("chlid", StringUtils.nullToEmpty(chlId));
        request.addUrlParams("news_type", StringUtils.nullToEmpty(newsType));
        request.addUrlParams("page", "" + page);
        return request;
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
        // fmt=json is written into the caller's own map, which is then handed over as the body, so
        // the caller's map gains that key.
        params.put("fmt", "json");
        req.setBodyParams(params);
        return req;
    }

    public <T> TnRequest<T> buildUploadPicRequest(String articleId, String commentId, String origId, String replyId) {
        // picType 1 selects the comment picture path on FL_BASE_URL inside buildPicUploadRequest.
        TnRequest<T> req = buildPicUploadRequest(articleId, commentId, origId, 1);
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
        // The requested ids are logged before the request is returned.
        UploadLog.logInfoAlt("favor_item", "getFavorListItems ids:" + favorIds);
        return req;
    }

    public <T> TnRequest<T> buildUploadAlbumRequest(String articleId, String commentId, String origId, String replyId) {
        // picType 2 selects the hobby upload path on UPLOAD_BASE_URL.
        TnRequest<T> req = buildPicUploadRequest(articleId, commentId, origId, 2);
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
        // c_type=qacomments is added only when a last comment is supplied; the comment's contents
        // are not read.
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
        // The live ids are comma-joined, so a list of a and b gives a,b.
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
        // The audio shares the picture upload path, with uploadtype 3. from and article_id are
        // added only when non-empty, and timelen is always sent.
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
            // The file is attached only if it exists, is a regular file and is under 500 * 1024 =
            // 512000 bytes. Otherwise the request is returned with no audio part and no local
            // path.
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
        // hobbyApiHost is read at call time, so a reassigned host takes effect for the next
        // suggestion request.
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
        // Stores the isVideoAlbum extra tag on the request. buildVideoNewsMoreRequest calls this
        // when version is 3.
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
        // True only if the extra tag holds exactly 1. A missing tag reads as the empty default and
        // gives false.
        return "1".equals(req.getExtraTag("isVideoAlbum", ""));
    }

    public HttpRequest buildTraceNewsRequest(String strTraceArticleId, String strTraceArticleType, String strExtraInfo, String
            strContextInfo, String strCgi, boolean isUnTrace) {
        HttpRequest req = new HttpRequest();
        req.setGzip(true);
        req.setNeedAuth(true);
        req.setSort("GET");
        // isUnTrace picks both the path and the tag. strTraceArticleType is sent as newsId,
        // strContextInfo as xtraceid, strExtraInfo as xtraceinfo and strCgi as op.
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
        // The manual JSON array starts with its opening bracket. Channel ids are written without
        // escaping, so they must not contain quotes.
        StringBuffer addBufferString = new StringBuffer("[");

        for (ChannelInfo channelInfo : channelList) {
            // Each id is quoted and followed by a comma. Channels news and video give
            // ["news","video", before the trailing comma is replaced below.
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
        // A null or empty list returns null; otherwise the ids are comma-joined into a single
        // traceIds value.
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
        // Returns null if the reg id or push_switch value is null, or if the device id or push
        // type is empty.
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

        // A null msgs becomes an empty value; tipstype is sent as the text of the int.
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
        // Same null rule and comma join as buildTraceStateRequest, but with the list-items path
        // and tag.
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
        // Same null rule as the other push registrations. Only pushsystem and the key prefixes
        // differ.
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
        // Same null rule as the other push registrations.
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
        // No pushsystem key is added here, unlike the upush and mzpush variants; only the mi
        // prefixed keys and push_switch are sent.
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
        // Same tag and body layout as buildReportUserTimeRequest, but posted to the
        // reportNewUserTime path, which has no constant in this class.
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
        // isTopCommand picks both the tag and the top value, 1 for pinning and 0 otherwise.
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

    /**
     * HTTP_SCHEME repeats HTTP_PREFIX. The two hobby url fields below start with the same text as
     * hobbyTHost and hobbyApiHost but are separate mutable fields.
     */
    public static final String HTTP_SCHEME = "http://";

    public static String HOBBY_T_BASE_URL = "http://t.hobby.example/";

    public static final String GET_SUB_NEWS_LIST_ITEMS = "getSubNewsListItems";

    public static final String COVER_USER_SUB_LIST = "coverUserSubList";

    public static String HOBBY_API_BASE_URL = "http://api.hobby.example/";

    public PostRequest buildExposeReport(HashMap<String, PositionExposureReportItem> exposureItems) {
        PostRequest request = new PostRequest();
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTag.REPORT_ITEM_EXPOSE);
        request.setUrl(WL_BASE_URL + "reportPositionExpose");
        Map<String, String> bodyParams = new HashMap<>();
        // Gson serialises the whole map, keyed by its string keys, into one data body field.
        bodyParams.put("data", new Gson().toJson(exposureItems));
        request.setBodyParams(bodyParams);
        return request;
    }

    public HttpRequest buildSubLocalChannels(String channelIds) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(false);
        httpRequest.setSort("GET");
        httpRequest.setNeedAuth(true);
        httpRequest.setUrl(WL_BASE_URL + "getSubLocalChannels");
        // With ids, chlids is sent and the single-channel tag is used. Without ids, the ALL tag is
        // used and chlids is left out.
        if (!StringUtils.isEmpty(channelIds)) {
            httpRequest.addUrlParams("chlids", channelIds);
            httpRequest.setTag(HttpTag.GET_SUB_LOCAL_CAHNNEL);
        } else {
            httpRequest.setTag(HttpTag.GET_SUB_LOCAL_CAHNNEL_ALL);
        }
        // The city of the city channel the user picked last.
        com.tencent.news.model.pojo.location.City channelCity = LbsLocationManager.getInstance().getCachedCity();
        // locId is always added, and it holds the cached city's ad code when a city is cached.
        httpRequest.addUrlParams("locId", StringUtils.nullToEmpty(channelCity != null ? channelCity.getAdCode() : null));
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
        // byaid is 1 when schemaViaItemId is set and 0 otherwise. page is fixed at 1, and the
        // item's full report params become the POST body.
        postRequest.addUrlParams("byaid", String.valueOf(item.schemaViaItemId ? 1 : 0));
        postRequest.addUrlParams("comment_id", item.getCommentid());
        postRequest.addUrlParams("chlid", item.getChlid());
        postRequest.addUrlParams("url", item.getUrl());
        postRequest.addUrlParams("page", String.valueOf(1));
        postRequest.setBodyParams(ReportParams.getFullReportParams(item));
        return postRequest;
    }

    public static HttpRequest buildMyQaComments(String replyId, String pubTime, String channelId, String coralUin, String coralUid, String mType) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_QA_COMMENTS);
        httpRequest.setUrl(RL_BASE_URL + "getMyQAComments");
        httpRequest.addUrlParams("reply_id", StringUtils.nullToEmpty(replyId));
        httpRequest.addUrlParams("pub_time", StringUtils.nullToEmpty(pubTime));
        httpRequest.addUrlParams("chlid", StringUtils.nullToEmpty(channelId));
        httpRequest.addUrlParams("coral_uin", StringUtils.nullToEmpty(coralUin));
        httpRequest.addUrlParams("coral_uid", StringUtils.nullToEmpty(coralUid));
        httpRequest.addUrlParams("m_type", StringUtils.nullToEmpty(mType));
        return httpRequest;
    }

    public HttpRequest buildBarrageList(String channelId, String commentId, String articleId, String videoPid, String replyId, String oldReplyId) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_BARRAGE_LIST);
        httpRequest.setUrl(RL_BASE_URL + "getBarrageList");
        httpRequest.addUrlParams("chlid", channelId);
        httpRequest.addUrlParams("comment_id", commentId);
        httpRequest.addUrlParams("article_id", articleId);
        httpRequest.addUrlParams("video_pid", videoPid);
        // old_reply_id and reply_id are exclusive: a non-empty oldReplyId is sent and replyId
        // dropped; otherwise only reply_id is sent.
        if (!StringUtils.isEmpty(oldReplyId)) {
            httpRequest.addUrlParams("old_reply_id", oldReplyId);
        } else {
            httpRequest.addUrlParams("reply_id", replyId);
        }
        return httpRequest;
    }

    public static boolean shouldShowSplash(Item item) {
        boolean showSplash = false;
        // A null item gives false before any activity lookup.
        if (item == null) {
            return false;
        }
        // The depth passed to getActivityFromTop is 1 for items DetailPrefetcher treats as detail
        // activity items and 2 otherwise. The result is true only when that activity is a
        // SplashActivity and the current exposure channel is neither news_live nor
        // hobby_user_center.
        if ((ActivityHierarchyManager.getActivityFromTop(DetailPrefetcher.isDetailActivityItem(item) ? 1 : 2) instanceof SplashActivity) && !"news_live".equals(ItemExposeReporter.currentChannel) && !"hobby_user_center".equals(ItemExposeReporter.currentChannel)) {
            showSplash = true;
        }
        if (DeviceConfig.isDebugMode()) {
            AppPreferences.isListShowDebug();
        }
        return showSplash;
    }

    public HttpRequest buildRoseComments(String articleId, String commentId, String roseId, String replyId, boolean loadMore) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        if (loadMore) {
            httpRequest.setTag(HttpTag.ROSE_COMMENTS_MORE);
        } else {
            httpRequest.setTag(HttpTag.ROSE_COMMENTS);
        }
        httpRequest.setSort("GET");
        httpRequest.setUrl(RL_BASE_URL + "getQQNewsRoseComments");
        httpRequest.addUrlParams("article_id", StringUtils.nullToEmpty(articleId));
        httpRequest.addUrlParams("comment_id", StringUtils.nullToEmpty(commentId));
        httpRequest.addUrlParams("rose_id", StringUtils.nullToEmpty(roseId));
        httpRequest.addUrlParams("reply_id", StringUtils.nullToEmpty(replyId));
        if (Application.getInstance().isAppInitSuccess) {
            com.tencent.news.model.pojo.location.City location = LbsLocationManager.getInstance().getCurrentCity();
            // A city at exactly 0,0 counts as no location and is skipped. Longitude goes out under
            // lng.
            if (location != null && (location.getLat() != 0 || location.getLon() != 0)) {
                httpRequest.addUrlParams("lng", String.valueOf(location.getLon()));
                httpRequest.addUrlParams("lat", String.valueOf(location.getLat()));
            }
        }
        return httpRequest;
    }

    public HttpRequest buildDwCardStatus(String unicomImsi) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_DW_CARD_STATUS);
        httpRequest.addUrlParams("format", "json");
        httpRequest.addUrlParams("unicomimsi", unicomImsi);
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
        // putAll runs after article_id is set, so a same-named key in the report params replaces
        // the id written just above.
        ensureBodyParams.put("article_id", Item.safeGetId(item));
        ensureBodyParams.putAll(ReportParams.getFullReportParams(item));
        postRequest.setBodyParams(ensureBodyParams);
        return postRequest;
    }

    public HttpRequest buildFollowTeam(String leagueId, String teamId, String isFollow) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setSort("GET");
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setTag(HttpTag.FOLLOW_TEAM);
        httpRequest.setUrl(RL_BASE_URL + "followTeam");
        httpRequest.addUrlParams("leagueid", leagueId);
        httpRequest.addUrlParams("teamid", teamId);
        httpRequest.addUrlParams("isFollow", isFollow);
        return httpRequest;
    }

    public static HttpRequest buildUserSubQaList(int page) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_USER_SUB_QA_LIST);
        httpRequest.setUrl(RL_BASE_URL + "userSubQaList");
        httpRequest.addUrlParams("page", "" + page);
        return httpRequest;
    }

    public HttpRequest buildRoseContent(String channelId, Item item) {
        PostRequest postRequest = new PostRequest();
        postRequest.setSort("POST");
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setTag(HttpTag.QQNEWS_ROSE_DETAIL);
        postRequest.setUrl(RL_BASE_URL + "getQQNewsRoseContent");
        Map<String, String> ensureBodyParams = UrlParamHelper.ensureBodyParams(postRequest);
        // chlid is always set. article_id, rose_id, moduleType and the report params are set only
        // when an item is given, and moduleType only when non-empty. No setBodyParams follows, so
        // the body is the map ensureBodyParams returned.
        ensureBodyParams.put("chlid", StringUtils.nullToEmpty(channelId));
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

    public HttpRequest buildDelOneComment(String replyId, String commentId, String articleId, String channelId, String cattr, String delFrom, String self) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setTag(HttpTag.DEL_ONE_COMMENT);
        httpRequest.setSort("DELETE");
        // Unlike deleteOneComment, this uses WL_BASE_URL, turns a null reply id into an empty path
        // segment and adds c_type=qacomments at the end.
        httpRequest.setUrl(WL_BASE_URL + "fentario/newsCenter/interactive/comment/" + StringUtils.nullToEmpty(replyId));
        if (replyId != null) {
            httpRequest.addUrlParams("reply_id", replyId);
        } else {
            httpRequest.addUrlParams("reply_id", "");
        }
        if (commentId != null) {
            httpRequest.addUrlParams("commentid", commentId);
        } else {
            httpRequest.addUrlParams("commentid", "");
        }
        if (articleId != null) {
            httpRequest.addUrlParams("article_id", articleId);
        } else {
            httpRequest.addUrlParams("article_id", "");
        }
        if (channelId != null) {
            httpRequest.addUrlParams("chlid", channelId);
        } else {
            httpRequest.addUrlParams("chlid", "");
        }
        if (cattr != null) {
            httpRequest.addUrlParams("cattr", cattr);
        } else {
            httpRequest.addUrlParams("cattr", "");
        }
        if (delFrom != null) {
            httpRequest.addUrlParams("delfrom", delFrom);
        } else {
            httpRequest.addUrlParams("delfrom", "");
        }
        if (self != null) {
            httpRequest.addUrlParams("self", self);
        } else {
            httpRequest.addUrlParams("self", "");
        }
        httpRequest.addUrlParams("c_type", "qacomments");
        return httpRequest;
    }

    public HttpRequest buildRoseMsg(String channelId, String articleId, String roseId, String topIdParam, String lastIdParam) {
        // Passes 0, so this public entry always gets QQNEWS_ROSE_LIVE_MSG. The private overload
        // gives the new-message tag only when i is 1.
        return buildRoseMsg(channelId, articleId, roseId, topIdParam, lastIdParam, 0);
    }

    private HttpRequest buildRoseMsg(String channelId, String articleId, String roseId, String topIdParam, String lastIdParam, int i) {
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
        httpRequest.addUrlParams("chlid", StringUtils.nullToEmpty(channelId));
        httpRequest.addUrlParams("article_id", StringUtils.nullToEmpty(articleId));
        httpRequest.addUrlParams("rose_id", StringUtils.nullToEmpty(roseId));
        // Empty top or last ids become 0, so a first load with no ids sends topid=0 and lastid=0.
        String topId = StringUtils.isEmpty(topIdParam) ? "0" : topIdParam;
        String lastId = !StringUtils.isEmpty(lastIdParam) ? lastIdParam : "0";
        httpRequest.addUrlParams("topid", StringUtils.nullToEmpty(topId));
        httpRequest.addUrlParams("lastid", StringUtils.nullToEmpty(lastId));
        return httpRequest;
    }

    public HttpRequest buildAllTeams(String channelId) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setSort("GET");
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setTag(HttpTag.GET_ALL_TEAMS);
        httpRequest.setUrl(RL_BASE_URL + "getAllTeams");
        httpRequest.addUrlParams("chlid", channelId);
        return httpRequest;
    }

    public HttpRequest buildSubChannelsWithLbs(String locId, String str2, boolean unNormalChange, int isFirstRequest) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setTag(HttpTag.GET_SUB_CHANNELS);
        postRequest.setSort("POST");
        postRequest.setUrl(RL_BASE_URL + "getSubChannelsLite");
        // location comes from saved preferences while locId is the caller's value. isFirstRequest
        // is sent as its number text and unNormalChange as 1 or 0.
        postRequest.addUrlParams("location", AppPreferences.getLocalChannelListLocation());
        postRequest.addUrlParams("locId", locId);
        postRequest.addUrlParams("isFirstRequest", "" + isFirstRequest);
        if (unNormalChange) {
            postRequest.addUrlParams("unNormalChange", "1");
        } else {
            postRequest.addUrlParams("unNormalChange", "0");
        }
        // Location body fields are added before the channel params, and the log line records the
        // unNormalChange flag.
        dispatchRequest(postRequest);
        ChannelUtils.addChannelParams(postRequest);
        UploadLog.logInfoAlt("news_dev", "getSubChannelsWithLBS() unNormalChange:" + unNormalChange);
        return postRequest;
    }

    public HttpRequest buildPushRelateRecom(String newsId, String str2) {
        HttpRequest httpRequest = null;
        try {
            httpRequest = new HttpRequest();
            httpRequest.setGzip(true);
            httpRequest.setNeedAuth(true);
            httpRequest.setTag(HttpTag.PUSH_SPECIAL_CONTENT);
            // The url is built by hand on DEFAULT_RL_URL. The device id is URL-encoded as UTF-8,
            // openNewsId and mid are appended as given, and forward=2 closes the query.
            String baseUrl = DEFAULT_RL_URL + "getNewPushRelateRecom";
            String devIdParam = "?devid=" + URLEncoder.encode(DeviceUtils2.getImei(), "UTF-8");
            String newsIdParam = "&openNewsId=" + newsId;
            String midParam = "&mid=" + AlveRexSdk.getInstance().getFallbackBizId();
            httpRequest.setUrl(baseUrl + devIdParam + newsIdParam + midParam + "&forward=2");
            httpRequest.setSort("GET");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            UploadLog.logWarning("NewsApp", "getPushDetailSpecialContent", e);
        }
        return httpRequest;
    }

    public HttpRequest buildUpDownComment(String str, String str2, String str3, String str4, String commentId, String str6) {
        return buildUpDownComment(str, str2, str3, str4, commentId, str6, false);
    }

    private HttpRequest buildUpDownComment(String str, String str2, String str3, String str4, String commentId, String str6, boolean up) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("POST");
        // up picks the UP tag and the up path, otherwise the DWON tag and the cancel-up path. The
        // comment id is appended to the path, and no body or parameters are set.
        postRequest.setTag(up ? HttpTag.UP_ONE_COMMENT : HttpTag.DWON_ONE_COMMENT);
        if (up) {
            postRequest.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/interactive/comment/up/" + commentId);
        } else {
            postRequest.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/interactive/comment/cancel-up/" + commentId);
        }
        return postRequest;
    }

    private void addSearchedNewsParams(HttpRequest httpRequest, SearchedNewsClickUploadParams searchedNewsClickUploadParams) {
        if (searchedNewsClickUploadParams != null) {
            String queryId = searchedNewsClickUploadParams.queryId;
            String docId = searchedNewsClickUploadParams.docId;
            String position = searchedNewsClickUploadParams.position;
            String queryString = searchedNewsClickUploadParams.queryString;
            httpRequest.addUrlParams("queryid", queryId);
            httpRequest.addUrlParams("docid", docId);
            httpRequest.addUrlParams("position", position);
            httpRequest.addUrlParams("query", queryString);
        }
    }

    public HttpRequest buildFavorList(int num, String id, long timestamp, int idType) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setGzip(true);
        httpRequest.setNeedAuth(true);
        httpRequest.setSort("GET");
        httpRequest.setTag(HttpTag.GET_FAVOR_LIST);
        httpRequest.addUrlParams("format", "json");
        httpRequest.setUrl(RL_BASE_URL + "getCollIndexAndListitems");
        // Numeric arguments are sent as decimal text, with format=json added first.
        httpRequest.addUrlParams("num", String.valueOf(num));
        httpRequest.addUrlParams("id", id);
        httpRequest.addUrlParams("timestamp", String.valueOf(timestamp));
        httpRequest.addUrlParams("id_type", String.valueOf(idType));
        // Tagged with context type second_timeline, while pushHistoryRequest uses the page type
        // tag for that value.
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
        Map<String, String> bodyParams = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Consumes the caller's list: items are removed from the front until it is empty, so the
        // list is empty afterwards. A comma follows an id while items remain, so a, b, c gives
        // a,b,c. Empty and null ids are skipped.
        while (list.size() > 0) {
            String ruin = list.remove(0);
            if (ruin != null && ruin.length() > 0) {
                sb.append(ruin).append(list.size() >= 1 ? "," : "");
            }
        }
        bodyParams.put("ruin", sb.toString());
        postRequest.setBodyParams(bodyParams);
        return postRequest;
    }

    public HttpRequest buildAddSubNews(String ruin, String msg, String picMd5) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("POST");
        postRequest.setTag(HttpTag.ADD_SUBNEWS_MSG);
        postRequest.setUrl(WL_BASE_URL + "addSubNewsMsg");
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("ruin", ruin);
        bodyParams.put("msg", msg);
        bodyParams.put("pic_md5", picMd5);
        // msgType is 0 only when picMd5 is the empty string; any other value gives 1.
        if (!"".equals(picMd5)) {
            bodyParams.put("msgType", "1");
        } else {
            bodyParams.put("msgType", "0");
        }
        postRequest.setBodyParams(bodyParams);
        return postRequest;
    }

    public HttpRequest buildCheckSubscribeUpdate(String channelId, long lastUpdateTime, long subscribeUpdateTime) {
        PostRequest postRequest = new PostRequest();
        postRequest.setGzip(true);
        postRequest.setNeedAuth(true);
        postRequest.setSort("GET");
        postRequest.setTag(HttpTag.CHECK_SUBSCRIBE_UPDATE);
        // GET through a PostRequest on the NetGlobals host. Both times go out as Long.toString
        // text, and retry is off.
        postRequest.setUrl(NetGlobals.getHostProvider().getBaseUrl() + "fentario/newsCenter/messageCenterCount");
        postRequest.addUrlParams("chlid", channelId);
        postRequest.addUrlParams("lastUpdateTime", Long.toString(lastUpdateTime));
        postRequest.addUrlParams("subscribeUpdateTime", Long.toString(subscribeUpdateTime));
        postRequest.setConnectRetry(false);
        return postRequest;
    }

    /**
     * 获取特殊（专题）的视频列表
     *
     * @param item      关系Item
     * @param channelId 频道
     * @return 请求
     */
    public HttpRequest buildSpecialVideoListRequest(Item item, String channelId) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.SPECIAL_VIDEO_LIST);
        request.setUrl(RL_BASE_URL + "getSpecialVideoListItems");

        // chlid is always in the body. The item id, a non-empty moduleType, the report params and
        // the origin page type are added only with an item. pluginBucket is written last, so it
        // wins over a same-named report key.
        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        body.put("chlid", channelId);
        if (item != null) {
            body.put("id", item.getId());
            final String moduleType = ReportParams.getModuleType(item);
            if (!TextUtils.isEmpty(moduleType)) {
                body.put("moduleType", moduleType);
            }
            body.putAll(ReportParams.getFullReportParams(item));
            ReportParams.appendOriginPageType(item, body);
        }

        // Extra url params come from DebugExpStore for this channel.
        request.addUrlParams(DebugExpStore.collectValues(channelId));

        // The channel and the item are also stored on the request for the dislike and module
        // helpers.
        DislikeHelper.setChannel(request, channelId);
        ModuleNestHelper.setIdentifyItem(request, item);
        body.put("pluginBucket", RecommendSrcPrefs.getNewsPlugin());

        return request;
    }

    public HttpRequest buildVideoNewsMoreRequest(Item item, String id, String vid,
            String chlid, BucketTrace bucketTrace, int type, int source,
            String timeline, int reqNum, int version, String sourceId,
            String sourceType, String pageContext, int page) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setTag(HttpTagDispatch.HttpTag.GET_VIDEO_NEWS_MORE);
        request.setUrl(RL_BASE_URL + "getVideoNewsMore");

        request.addUrlParams("chlid", chlid);
        request.addUrlParams("id", id);
        request.addUrlParams("page", String.valueOf(page));

        // version 3 marks the request as a video album; see isVideoAlbum.
        if (version == 3) {
            markVideoAlbum(request);
        }

        // All card fields go into one JSON text. vid v1, type 2 and reqNum 10 give
        // "id":"v1","type":2,"reqNum":10 alongside the bucket and paging values, and null strings
        // are dropped by org.json.
        JSONObject kankaninfo = new JSONObject();
        try {
            kankaninfo.put("id", vid);
            kankaninfo.put("type", type);
            kankaninfo.put("source", source);
            kankaninfo.put("bucket", RecommendSrcPrefs.getVideoBucket());
            kankaninfo.put("reqNum", reqNum);
            kankaninfo.put("version", version);
            kankaninfo.put("sourceId", sourceId);
            kankaninfo.put("sourceType", sourceType);
            kankaninfo.put("pageContext", pageContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.addUrlParams("kankaninfo", kankaninfo.toString());

        // Debug builds also send the detail page bucket as relateVideoBucket.
        if (DeviceConfig.isDebugMode()) {
            request.addUrlParams("relateVideoBucket",
                    RecommendSrcPrefs.getVideoDetailPageBucket());
        }

        ModuleNestHelper.setIdentifyItem(request, item);

        return request;
    }

    public HttpRequest buildWordSearchMoreRequest(String word_id, String query,
            String type, String secId,
            int page, String id, String timeline, String versionid, String transparam) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.NEWS_WORD_SEARCH_RESULT_FROM_NET);
        request.setUrl(RL_BASE_URL + "wordsearchMore");

        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        // word_id goes in the url while every other search field goes in the body. versionid is
        // passed through StringUtils.encodeVersionId first.
        request.addUrlParams("word_id", word_id);
        body.put("query", query);
        body.put("type", type);
        body.put("secId", secId);
        body.put("page", String.valueOf(page));
        body.put("id", id);
        body.put("timeline", timeline);
        body.put("versionid", StringUtils.encodeVersionId(versionid));
        body.put("transparam", transparam);

        return request;
    }

    /**
     * 获取关键字搜索列表
     *
     * @param url        请求路径
     * @param query      关键字
     * @param searchType 搜索类别，字符串
     * @param cpType     cp_type 参数
     * @return 请求
     */
    public HttpRequest buildSearchResultRequest(String url, String searchType, String query,
            int cpType,
            @Nullable String cacheKey,
            @ListTypeConstants int channelShowType) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_FROM_NET);
        // url is a path fragment appended to RL_BASE_URL rather than a full url.
        request.setUrl(RL_BASE_URL + url);
        request.addUrlParams("search_type", searchType);
        request.addUrlParams("query", query);
        request.addUrlParams("cp_type", String.valueOf(cpType));
        request.addUrlParams("channelShowType", channelShowType + "");

        // The cache key becomes the context type tag only when non-empty.
        if (!TextUtils.isEmpty(cacheKey)) {
            ModuleNestHelper.setContextTypeTag(request, cacheKey);
        }
        // Hot search words recorded for this query, if any, go out as searchWords.
        final String specialWords =
                SearchDailyHotDataProvider.getInstance().getSearchWords(query);
        if (!TextUtils.isEmpty(specialWords)) {
            request.addUrlParams("searchWords", specialWords);
        }

        // Debug builds add the config bucket after all other parameters.
        addBucketParam(request);
        return request;
    }

    /**
     * 获取关键字搜索列表
     */
    public HttpRequest buildSearchResultPagedRequest(String url, String searchType, String query,
            String type, String secId, int page, String id,
            String timeline, String versionid, String transparam,
            int cpType,
            @Nullable String cacheKey,
            @ListTypeConstants int channelShowType) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_FROM_NET);
        request.setUrl(RL_BASE_URL + url);
        // Same body layout as buildSearchMoreRequest plus search_type, with channelShowType and
        // cp_type sent in the url.
        if (!TextUtils.isEmpty(cacheKey)) {
            ModuleNestHelper.setContextTypeTag(request, cacheKey);
        }

        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        body.put("search_type", searchType);
        body.put("query", query);
        body.put("type", type);
        body.put("secId", secId);
        body.put("page", String.valueOf(page));
        body.put("id", id);
        body.put("timeline", timeline);
        body.put("versionid", StringUtils.encodeVersionId(versionid));
        body.put("transparam", transparam);
        request.addUrlParams("channelShowType", channelShowType + "");
        request.addUrlParams("cp_type", String.valueOf(cpType));

        addBucketParam(request);

        return request;
    }

    public HttpRequest buildSearchMoreRequest(String query, String type, String secId,
            int page, String id, String timeline, String versionid, String transparam) {
        PostRequest request = new PostRequest();

        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setTag(HttpTagDispatch.HttpTag.NEWS_SEARCH_RESULT_MORE_LIST);
        request.setUrl(RL_BASE_URL + "searchMore");

        // Every paging field goes in the POST body; the url carries no parameters of its own.
        Map<String, String> body = UrlParamHelper.ensureBodyParams(request);
        body.put("query", query);
        body.put("type", type);
        body.put("secId", secId);
        body.put("page", String.valueOf(page));
        body.put("id", id);
        body.put("timeline", timeline);
        body.put("versionid", StringUtils.encodeVersionId(versionid));
        body.put("transparam", transparam);

        return request;
    }

    /**
     * 取消关注
     */
    public HttpRequest buildUnFollowVideoRequest(String vid, Item item, String vidType,
            String androidId) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setTag(HttpTagDispatch.HttpTag.UN_FOLLOW_VIDEO_INFO);
        request.setUrl(RL_BASE_URL + "unFollowVideo");

        // The uin is added only when the main account is available. item must be non-null, because
        // its id, channel and report params are read directly.
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            request.addUrlParams("uin", UserInfoManager.getUserInfo().getQQUin());
        }

        request.addUrlParams("vid", vid);
        request.addUrlParams("vidType", vidType);
        request.addUrlParams("newsId", item.getId());
        request.addUrlParams("chlid", item.getChlid());
        request.addUrlParams("android_id", androidId);
        request.setBodyParams(ReportParams.getFullReportParams(item));

        return request;
    }

    /**
     * 上传图片，附带上传参数
     */
    public <T> TnRequest<T> buildUploadFormRequest(final String path, final String name, final String filename,
                                                   final String sinaId,
                                                   final String cnt,
                                                   final String iDraw,
                                                   final String openId,
                                                   final String aid,
                                                   final String faceInfo,
                                                   final int width, final int height) {
        TnRequest uploadRequest = buildPicUploadRequest(path, name, filename, 1);

        // uploadtype 2 and the form values are added to the options of the picType 1 upload. Width
        // and height are sent as plain number text.
        uploadRequest.getOptions().addUrlParams("uploadtype", "2")
                .addUrlParams("sina_id", sinaId)
                .addUrlParams("cnt", cnt)
                .addUrlParams("iDraw", iDraw)
                .addUrlParams("openid", openId)
                .addUrlParams("aid", aid)
                .addUrlParams("faceInfo", faceInfo)
                .addUrlParams("weight", "" + width)
                .addUrlParams("height", "" + height);
        return uploadRequest;
    }

    /**
     * 上传图片，超过尺寸或大小限制时先压缩
     */
    public <T> TnRequest<T> buildPicUploadRequest(final String path, final String name, final String filename, final int picType) {
        // GIFs are flattened to their first frame, and other non-JPEG images are decoded at screen
        // size. Both are re-saved as JPEG at quality 85 to a new path, while JPEGs are uploaded
        // from the original path.
        boolean gif = ImageUtils2.isGifFile(path, ImageFormat.GIF);
        boolean jpeg = ImageUtils2.isGifFile(path, ImageFormat.JPEG);

        String finalPath = path;

        if (gif) {
            Bitmap gifFirstFrame = ImageUtils2.decodeFirstFrame(path);
            finalPath = ImageUtils2.buildSavePath(path, false);
            ImageUtil.saveJpeg(gifFirstFrame, finalPath, 85);
        } else if (!jpeg) {
            Bitmap bitmap = ImageUtil.loadBitmapFixed(path, DeviceConfig.getScreenWidth(), DeviceConfig.getDisplayHeight());
            finalPath = ImageUtils2.buildSavePath(path, false);
            ImageUtil.saveJpeg(bitmap, finalPath, 85);
        }

        final String targetPath = finalPath;
        // The defaults are 1000 px wide and 100 KB, and they hold whenever no remote config is
        // available.
        int maxWidth = 1000,
                maxKbSize = 100;

        final RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (remoteConfig != null) {
            // Debug builds with the PlaceholderInfo charging flag take both limits from
            // PlaceholderInfo. Otherwise roaming uses the wifi values from remote config,
            // non-mobile networks the fixed defaults, and mobile networks the GSM values.
            if (DeviceConfig.isDebugMode() && PlaceholderInfo.isCharging()) {
                maxWidth = PlaceholderInfo.getSignalStrength();
                maxKbSize = PlaceholderInfo.getNetworkType();
            } else {
                if (NetStatusUtils.isRoaming()) {
                    maxWidth = remoteConfig.getUploadPicSizeInWifi();
                    maxKbSize = remoteConfig.getUploadPicKNumInWifi();
                } else {
                    if (!NetStatusUtils.isMobile()) {
                        // 非移动网络
                        maxWidth = 1000;
                        maxKbSize = 100;
                    } else {
                        // 移动网络
                        maxWidth = remoteConfig.getUploadPicSizeInGsm();
                        maxKbSize = remoteConfig.getUploadPicKNumInGsm();
                    }
                }
            }
        }
        final int finalMaxWidth = maxWidth;
        final int finalMaxKbSize = maxKbSize;

        final MediaType mediaType = MediaType.parse("image/jpeg");

        // picType 2 uses the hobby path on UPLOAD_BASE_URL, 1 the comment path on FL_BASE_URL and
        // 3 the hobby path on hobbyApiHost. Any other value gets FL_BASE_URL's uploadPic path.
        TnRequest.MultipartRequest uploadRequest = TnRequest.multipart(
                picType == 2 ? (UPLOAD_BASE_URL + "hobby/upload/uploadImage") :
                        (picType == 1 ? (FL_BASE_URL + "taf/comment/uploadPic") :
                                picType == 3 ? hobbyApiHost + "hobby/upload/uploadImage" : FL_BASE_URL + "uploadPic"));
        uploadRequest.addInterceptor(new Interceptor2() {
            @Override
            public <T> NetworkResponse<T> intercept(Chain<T> chain) {
                // The file is read when the request runs, not when it is built, so targetPath must
                // still exist at send time.
                File file = new File(targetPath);
                TnRequest<T> request = chain.request();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                BitmapFactory.decodeFile(targetPath, options);
                TnRequest.MultipartRequest multi = (TnRequest.MultipartRequest) request.getOptions();
                // Files within both limits go out unchanged. The KB limit is multiplied by 1000,
                // so 100 means 100000 bytes.
                if (options.outWidth <= finalMaxWidth && file.length() <= finalMaxKbSize * 1000) {
                    multi.addPart(
                            MultipartBody.Part.createFormData(
                                    name,
                                    filename,
                                    RequestBody.create(mediaType, file)));
                } else {
                    // 超过限制时缩放并压缩，失败则上传原文件
                    ByteArrayOutputStream stream = null;
                    Bitmap bitmap = null;

                    try {
                        // For a 3000 px wide, 600000 byte image with limits 1000 and 100, this
                        // gives min(3, 6000) = 3. BitmapFactory rounds a sample size down to a
                        // power of two, so the image decodes at half size. A width under the limit
                        // gives 0, which the decoder treats as 1.
                        int inSampleSize =
                                (int) Math.min((options.outWidth / finalMaxWidth), file.length() / finalMaxKbSize);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = inSampleSize;
                        // The target height keeps the aspect ratio: 3000 by 2000 at width 1000
                        // gives 666 after integer division.
                        final int outHeight = options.outHeight * finalMaxWidth / options.outWidth;

                        bitmap = BitmapFactory.decodeFile(targetPath, options);
                        // Only a bitmap still wider than the limit after sampling is scaled to the
                        // exact target size, and the larger original is recycled.
                        if (bitmap.getWidth() > finalMaxWidth) {
                            Bitmap exact = ImageUtil.scaleBitmapExact(bitmap, finalMaxWidth, outHeight);
                            ImageUtil.recycleBitmap(bitmap);
                            bitmap = exact;
                        }

                        int quality = 100;
                        stream = new ByteArrayOutputStream();

                        // A bitmap that takes JPEG compression is re-encoded at falling quality;
                        // any other bitmap is shrunk to 90 percent per side each round.
                        boolean compressed = ImageUtil.canCompressJpeg(bitmap);
                        while (true) {
                            writeBitmapToStream(bitmap, stream, compressed, quality);
                            final long sizeInBytes = stream.toByteArray().length;
                            // Once under the byte limit, the bitmap is rotated by its EXIF
                            // orientation and encoded again at the same quality. That second
                            // encoding is what gets uploaded.
                            if (sizeInBytes < finalMaxKbSize * 1000) {
                                Bitmap rotated = ImageUtil.rotateBitmapByExif(bitmap, targetPath);

                                writeBitmapToStream(rotated, stream, compressed, quality);
                                byte[] finalData = stream.toByteArray();

                                ImageUtil.recycleBitmap(bitmap);
                                ImageUtil.recycleBitmap(rotated);
                                multi.addPart(
                                        MultipartBody.Part.createFormData(
                                                name,
                                                filename,
                                                RequestBody.create(mediaType, finalData)));

                                break;
                            }

                            if (compressed) {
                                // Quality drops by 10 each round: 100, 90, 80 and so on.
                                quality -= 10;
                            } else {
                                // Each round multiplies both sides by 0.9, so 1000 by 666 becomes
                                // 900 by 599.
                                Bitmap buffer = ImageUtil.scaleBitmapSafely(bitmap,
                                        (int) (bitmap.getWidth() * 0.9f),
                                        (int) (bitmap.getHeight() * 0.9f));

                                ImageUtil.recycleBitmap(bitmap);
                                bitmap = buffer;
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any failure, decode errors included, falls back to uploading the
                        // untouched file.
                        UploadLog.logWarning("uploadPic", "error = " + throwable.getMessage());

                        multi.addPart(MultipartBody.Part.createFormData(name, filename, RequestBody.create(mediaType, file)));
                    } finally {
                        // The stream is closed on every path, including the fallback.
                        Util.closeQuietly(stream);
                    }
                }
                // The modified multipart options are rebound and passed down the chain to execute.
                return chain.proceed(multi.bindToHandler());
            }
        }).setTag(new ReportTag(ReportTag.RequestType.UPLOAD_PIC));

        // The interceptor was attached above together with an UPLOAD_PIC ReportTag; binding
        // returns the request ready for the network layer.
        return uploadRequest.bindToHandler();
    }

    private void writeBitmapToStream(Bitmap bitmap, ByteArrayOutputStream stream, boolean compressed, int quality) {
        // reset empties the shared buffer first, so it holds only the latest encoding and its
        // length can be measured directly.
        stream.reset();
        if (compressed) {
            ImageUtil.compressJpegOrPng(bitmap, quality, stream);
        } else {
            ImageUtil.compressPng(bitmap, quality, stream);
        }
    }

    /**
     * 微信支付接口，拿回 order 相关数据
     *
     * @param out_trade_no       商户订单号
     * @param transport_fee      运费
     * @param attach             附加参数
     * @param time_start         交易起始时间
     * @param time_expire        交易结束时间
     */
    public HttpRequest buildWeixinPayOrderRequest(String pay_type, String body,
            String out_trade_no, String total_fee, String fee_type, String transport_fee,
            String product_fee, String attach, String goods_tag, String time_start,
            String time_expire) {
        HttpRequest request = new HttpRequest();

        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_WEIXIN_PAY_ORDER);
        request.setNeedAuth(false);
        request.setSort("GET");
        // format and the four leading fields are always sent, even if null. The optional fields
        // follow only when non-blank after trimming.
        request.addUrlParams("format", "json");
        request.addUrlParams("pay_type", pay_type);
        request.addUrlParams("body", body);
        request.addUrlParams("out_trade_no", out_trade_no);
        request.addUrlParams("total_fee", total_fee);
        if (fee_type != null && fee_type.trim().length() > 0) {
            request.addUrlParams("fee_type", fee_type);
        }
        if (product_fee != null && product_fee.trim().length() > 0) {
            request.addUrlParams("product_fee", product_fee);
        }
        if (transport_fee != null && transport_fee.trim().length() > 0) {
            request.addUrlParams("transport_fee", transport_fee);
        }
        if (attach != null && attach.trim().length() > 0) {
            request.addUrlParams("attach", attach);
        }
        if (time_start != null && time_start.trim().length() > 0) {
            request.addUrlParams("time_start", time_start);
        }
        if (time_expire != null && time_expire.trim().length() > 0) {
            request.addUrlParams("time_expire", time_expire);
        }
        if (goods_tag != null && goods_tag.trim().length() > 0) {
            request.addUrlParams("goods_tag", goods_tag);
        }
        request.setUrl(RL_BASE_URL + "getWeixinPayOrder");

        return request;
    }

    /**
     * 关键词分析
     */
    @Deprecated
    public HttpRequest buildFingerSearchRequest(String sGuid, String sUrl, String sIp, String sTitle,
            String sText, String iIndex, String iTagNewLineBefore, String iTagNewLineAfter,
            String sTextSub, String iIndexSub, String iTagNewLineBeforeSub,
            String iTagNewLineAfterSub) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_FINGURE_SEARCH_WORDS);
        request.setSort("GET");
        request.setUrl(FINGER_SEARCH_URL);
        // Only sGuid gets a null-to-empty guard; every other field is passed as given.
        request.addUrlParams("sGuid", (sGuid == null) ? "" : sGuid);
        request.addUrlParams("sUrl", sUrl);
        request.addUrlParams("sIp", sIp);
        request.addUrlParams("sTitle", sTitle);
        request.addUrlParams("sText", sText);
        request.addUrlParams("iIndex", iIndex);
        request.addUrlParams("iTagNewLineBefore", iTagNewLineBefore);
        request.addUrlParams("iTagNewLineAfter", iTagNewLineAfter);
        request.addUrlParams("sTextSub", sTextSub);
        request.addUrlParams("iIndexSub", iIndexSub);
        request.addUrlParams("iTagNewLineBeforeSub", iTagNewLineBeforeSub);
        request.addUrlParams("iTagNewLineAfterSub", iTagNewLineAfterSub);

        return request;
    }

    /**
     * 获取附近的地点
     */
    public HttpRequest buildRoundPoiListRequest(double lng, double lat, int pageIndex) {
        PostRequest request = new PostRequest();

        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("POST");
        // Only page 1 takes the first tag; any other index is treated as more.
        if (pageIndex == 1) {
            request.setTag(HttpTagDispatch.HttpTag.GET_ROUND_POI_LIST);
        } else {
            request.setTag(HttpTagDispatch.HttpTag.GET_ROUND_POI_LIST_MORE);
        }
        request.setUrl(RL_BASE_URL + "roundSearch");
        // The map key comes from DeviceConfig, and the longitude goes out under lon.
        request.addUrlParams("key", DeviceConfig.getMapKey());
        request.addUrlParams("lat", String.valueOf(lat));
        request.addUrlParams("lon", String.valueOf(lng));
        request.addUrlParams("page", String.valueOf(pageIndex));

        return request;
    }

    /**
     * 购买商品，米大师平台
     *
     * @param type       购买商品的类型
     * @param id         购买商品的id
     * @param goodNum    购买商品的数量
     * @param payType    支付类型
     */
    public HttpRequest buildMidasBuyGoodsRequest(String type, String id, String goodNum,
            String payType, String roseId, String newsId, String starUid) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_MIDAS_BUY_GOODS);
        request.setNeedAuth(true);
        request.setSort("GET");

        // Each field is sent only when non-null and non-empty. goodNum goes out as goodnum,
        // payType as paytype and starUid as star_uid.
        if (type != null && type.length() > 0) {
            request.addUrlParams("type", type);
        }
        if (id != null && id.length() > 0) {
            request.addUrlParams("id", id);
        }
        if (goodNum != null && goodNum.length() > 0) {
            request.addUrlParams("goodnum", goodNum);
        }
        if (payType != null && payType.length() > 0) {
            request.addUrlParams("paytype", payType);
        }
        if (roseId != null && roseId.length() > 0) {
            request.addUrlParams("roseid", roseId);
        }
        if (newsId != null && newsId.length() > 0) {
            request.addUrlParams("newsid", newsId);
        }
        if (starUid != null && starUid.length() > 0) {
            request.addUrlParams("star_uid", starUid);
        }
        request.setUrl(RL_BASE_URL + "buyGoods");

        return request;
    }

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
            // payState and pay are formatted with String.valueOf, so 1.5f becomes 1.5.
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
        // Same as buildTraceNewsRequest but with only traceId and newsId, and it returns null for
        // an empty traceId.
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
        // A null request is ignored, and only debug builds get the bucket.
        if (request != null && DeviceConfig.isDebugMode()) {
            request.addUrlParams("bucket", RecommendSrcPrefs.getConfigBucket());
        }
    }

    public HttpRequest createArticleExposeRequest(String id, String chlid, Item item) {
        // If setup throws, the warning is logged and the request is returned as far as it got, or
        // null if construction itself failed.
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
        // Adds location body fields through LocationRequestHelper; every PostRequest builder that
        // needs location calls this.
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
        // Gson serialises the map of Properties sets into one data body field.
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
        // Built on ICAR_BASE_URL, with the caller's version code passed through as given.
        request.setUrl(ICAR_BASE_URL + "checkRdmUpdate");
        request.addUrlParams("versionCode", curversioncode);
        return request;
    }

    public HttpRequest createVideoTagIndexRequest(KkTag tag, int num, boolean isFirst, boolean isFirstPage) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        // Non-first requests use the MORE tag and a direction read from VideoSpKeys at call time:
        // sVideoPlayState on the first page and sPlayMode otherwise.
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
        // A null tag throws at the first getter inside the try, so kankaninfo is sent as {}
        // without num. Otherwise the tag object and num are both included.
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
        // No HttpTag is set and gzip is off; the caller's map becomes the whole body.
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
        // lat and lon are always sent, even at 0, while chlid, adcode, city and province are sent
        // only when non-empty.
        request.addUrlParams("lat", String.valueOf(lat));
        request.addUrlParams("lon", String.valueOf(lon));
        if (!TextUtils.isEmpty(cityName)) {
            request.addUrlParams("cityname", String.valueOf(cityName));
        }
        if (!TextUtils.isEmpty(provinceName)) {
            request.addUrlParams("provincename", String.valueOf(provinceName));
        }
        // The timestamp is Unix seconds, so 1234567 ms gives 1234.
        request.addUrlParams("timestamp", Long.toString(System.currentTimeMillis() / 1000));
        // extra is stored as the request's extra info without being inspected.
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
        // Both times are sent as decimal text of the longs.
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
        // rtype and rcode are fixed at 1 and 11.
        map.put("rtype", "1");
        map.put("rcode", "11");
        JSONArray typosJsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            // tagType 0 labels the word as title and 1 as text; any other value leaves type out.
            // The typos field is a one-element JSON array.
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
        // key and type are sent both in the url and in the body.
        request.addUrlParams("key", key);
        request.addUrlParams("type", type);
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        map.put("type", type);
        request.setBodyParams(map);
        // file must be non-null. It is attached as part data under representName only if it exists
        // and is a regular file, and only then are the tips switched off.
        if (file.exists() && file.isFile()) {
            request.setUpFile(file, "data", representName);
            request.setLocalImagePath(file.getPath());
            request.setShowtips(false);
        }
        return request;
    }

    public HttpRequest createDelWeiboRequest(Item item) {
        // item is read before the try, so a null item throws here rather than being caught below.
        String id = StringUtils.nullToEmpty(item.id);
        String tpid = StringUtils.nullToEmpty(item.tpid);
        PostRequest request = null;
        try {
            String uid = "";
            UserInfo userInfo = UserInfoManager.getUserInfo();
            // coral_uid stays empty unless the main account is available and guest info exists.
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
        // newsTopPage is sent only when zero or above.
        if (newsTopPage >= 0) {
            httpRequest.addUrlParams("newsTopPage", String.valueOf(newsTopPage));
        }
        httpRequest.addUrlParams("chlid", chlid);
        httpRequest.addUrlParams("forward", String.valueOf(refreshType));
        // refreshType 1 takes the pull-up picture type and 0 the pull-down type; other values send
        // no picType. refreshType is also sent as forward and kept as the extra info.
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

        // The stored data source is sent only when non-empty; debug builds may add datasrc again
        // below.
        if (!StringUtils.isEmpty(RecommendSrcPrefs.getMyNewsDataSrc())) {
            httpRequest.addUrlParams("datasrc", RecommendSrcPrefs.getMyNewsDataSrc());
        }
        httpRequest.addUrlParams("openNewsId", openNewsId);

        // Stored disliked ids for this channel are sent and logged only when present.
        String dislikeIds = DislikeHandler.getStoredIds(chlid);
        if (!TextUtils.isEmpty(dislikeIds)) {
            httpRequest.addUrlParams("dislike_ids", dislikeIds);
            DislikeHandler.logDebug("#getQQNewsUnreadList report dislike_ids: %s", dislikeIds);
        }
        // Debug builds add the bucket even when empty, and datasrc=news only for a non-empty
        // bucket.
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
        // An empty reply_id marks the first page. chlid is sent as target_id.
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
        // pidx above 0 is a later page. size defaults to 50 when empty, and showType is fixed at
        // 2.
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
        // Empty mediaIds marks the first load; both values are always sent.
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
        // isAllPackage picks the all-list path and tag. chlid is always sent as an empty value.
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
        // Empty ids return null before a request exists. The ids are appended to the url text
        // rather than added as a parameter.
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
        // The tags match createDedaoNewsListRequest; the extra info more and the ids in the url
        // are what differ.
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
        Map<String, String> bodyParams = UrlParamHelper.ensureBodyParams(request);
        bodyParams.put("chlid", chlid);
        // aids must be non-null; it is comma-joined into reuser_aids.
        bodyParams.put("reuser_aids", StringUtils.join(aids, ","));

        // Location body fields are added after the two body entries.
        dispatchRequest(request);
        return request;
    }

    public HttpRequest createUserFansMsgListRequest(int pageIndex) {
        HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("GET");
        request.setUrl(RL_BASE_URL + "UserFansMsgList");
        // Pages above 1 keep their number with the MORE tag. 0 or negative values become 1, so -3
        // gives page=1.
        if (pageIndex > 1) {
            request.setTag(HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST_MORE);
        } else {
            pageIndex = pageIndex <= 0 ? 1 : pageIndex;
            request.setTag(HttpTagDispatch.HttpTag.USER_FANS_MSG_LIST);
        }
        request.addUrlParams("page", pageIndex + "");
        return request;
    }

    /**
     * RL_BASE_URL as the video pages name it.
     */
    public static String rlBaseUrl = RL_BASE_URL;

    /**
     * The host of the hobby API (hobbyApiHost), read when the request is made.
     */
    public static String getHobbyApiHost() {
        // Returns the current value, so a reassigned host is seen here, unlike FOLLOW_BASE_URL and
        // HOBBY_API_HOST below, which were copied at class load.
        return hobbyApiHost;
    }

    /**
     * The news server's base url (the feed host).
     */
    public static String BASE_URL = RL_BASE_URL;

    /**
     * The weibo server's base url.
     */
    public static String wlBaseUrl = WL_BASE_URL;

    /**
     * A page of the comments the user wrote or was answered on.
     */
    public HttpRequest buildCommentPageRequest(String replyId, String rankReplyId, String coralUid, String coralUin, int pageNo) {
        // Delegates to the five-argument myCommentsRequest unchanged.
        return myCommentsRequest(replyId, rankReplyId, coralUid, coralUin, pageNo);
    }

    public HttpRequest getCommentReplyRequest(String aid, String chlid, String comment_id, String reply_id) {
        // Same as createConversationCommentRequest, so chlid still ends up as target_id.
        return createConversationCommentRequest(aid, chlid, comment_id, reply_id);
    }

    public HttpRequest reportInputVoteRequest(String voteData) throws JSONException {
        // Alias for inputVoteReportRequest, with the same JSONException behaviour.
        return inputVoteReportRequest(voteData);
    }

    /**
     * The hobby API host (hobbyApiHost) as the follow requests name it.
     */
    public static String FOLLOW_BASE_URL = hobbyApiHost;

    /**
     * The hobby API host (hobbyApiHost) as the tab and vote requests name it.
     */
    public static String HOBBY_API_HOST = hobbyApiHost;

    /**
     * The live status query of a video live: vid, its room and its live id.
     */
    public HttpRequest createLiveStatusRequest(String vid, String roomId, String liveId) {
        // roomId goes out as aid and liveId as channel through getVideoLiveStatus's cover and
        // title slots.
        return getVideoLiveStatus(vid, roomId, liveId);
    }
}
