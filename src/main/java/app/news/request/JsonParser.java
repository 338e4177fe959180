/*
 * Turns server response strings into model objects, mostly by handing the whole string to the
 * shared Gson from GsonProvider.getFullGson(), and in the remaining cases walking the tree with
 * org.json to fill fields Gson does not map directly or to post-process what it produced. The
 * remote-config parser reads a long list of optional top-level keys one by one into a fresh
 * RemoteConfig, and also writes some values straight into preference stores, StartChannelHelper
 * and ChannelRedDotManager while it runs. Comment parsing is layered: parseCommentList hands the
 * raw "news" block to parseCommentPages, which stamps each comment with the current user's up/down
 * state from CommentUpDownStore and can drop reported ones. Helpers such as
 * collapseLowScoreComments and decodeReplyContents then post-process the resulting
 * List<Comment[]>. Several parsers swap in local test data or an inline JSON string when
 * MobileUtil.isDebugMode() and a debug preference are both on.
 */
package app.news.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.news.brandicon.ReportResponse;
import com.tencent.news.cache.qa.Response4FollowQa;
import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.download.filedownload.info.FDListData;
import com.tencent.news.ishow.model.ChannelListInfo;
import com.tencent.news.jalmerex.JalmeRexStatus;
import com.tencent.news.model.AppDialogResult;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.AllStarItem;
import com.tencent.news.model.pojo.AtCommentDeleteRet;
import com.tencent.news.model.pojo.BarrageResult;
import com.tencent.news.model.pojo.BaseRet;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.ChannelBarSkinData;
import com.tencent.news.model.pojo.CommentCount;
import com.tencent.news.model.pojo.CommentCountItem;
import com.tencent.news.model.pojo.CommentFriendsExprItem;
import com.tencent.news.model.pojo.CommentHSAdvertItem;
import com.tencent.news.model.pojo.CommentSectionTitleItem;
import com.tencent.news.model.pojo.CommonConfig;
import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.FavorItemsByLoadMore;
import com.tencent.news.model.pojo.FavorItemsByRefresh;
import com.tencent.news.model.pojo.FilterList;
import com.tencent.news.model.pojo.FingerSearchWordResult;
import com.tencent.news.model.pojo.FullScreenData;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.HotChannel;
import com.tencent.news.model.pojo.Id;
import com.tencent.news.model.pojo.ImagePlaceholderUrl;
import com.tencent.news.model.pojo.ImmersiveBlackDeviceInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.ItemsByRefresh;
import com.tencent.news.model.pojo.LiveStatus;
import com.tencent.news.model.pojo.LiveViewersRet;
import com.tencent.news.model.pojo.LocalChannelRecConfig;
import com.tencent.news.model.pojo.MapPoiRoundSearch;
import com.tencent.news.model.pojo.MapWrapper;
import com.tencent.news.model.pojo.MobCssItem;
import com.tencent.news.model.pojo.MobJsItem;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.Option;
import com.tencent.news.model.pojo.Project;
import com.tencent.news.model.pojo.PublishTabInfo;
import com.tencent.news.model.pojo.PullRefreshGifData;
import com.tencent.news.model.pojo.PushConfig;
import com.tencent.news.model.pojo.PushSettingItem;
import com.tencent.news.model.pojo.RdmUpdateInfo;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemotePluginInfo;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.model.pojo.ReplyCommentListResEntity;
import com.tencent.news.model.pojo.ReplyListCommentEntity;
import com.tencent.news.model.pojo.ReplyThirdCommentList;
import com.tencent.news.model.pojo.ReportInterestResult;
import com.tencent.news.model.pojo.Response4GetAllTeams;
import com.tencent.news.model.pojo.Response4SyncSub;
import com.tencent.news.model.pojo.ShareResouce;
import com.tencent.news.model.pojo.SimpleRet;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.model.pojo.StarSign;
import com.tencent.news.model.pojo.SubChannelConfigItem;
import com.tencent.news.model.pojo.SubProject;
import com.tencent.news.model.pojo.SyncFavorResult;
import com.tencent.news.model.pojo.TagAddable;
import com.tencent.news.model.pojo.UploadPicResult;
import com.tencent.news.model.pojo.UserActivityModel;
import com.tencent.news.model.pojo.UserTimeReportResult;
import com.tencent.news.model.pojo.Vexpr;
import com.tencent.news.model.pojo.VexprList;
import com.tencent.news.model.pojo.VideoAlbum;
import com.tencent.news.model.pojo.WeatherInfoResponse;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;
import com.tencent.news.model.pojo.audio.Response4GetAudioLiveStatus;
import com.tencent.news.model.pojo.citys.Response4GetCitys;
import com.tencent.news.model.pojo.citys.Response4Loc;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.model.pojo.qqsports;
import com.tencent.news.model.pojo.read24hours.Read24HoursNetData;
import com.tencent.news.model.pojo.reddot.HobbyRedDotDataEntity;
import com.tencent.news.model.pojo.search.SearchHotCats;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.model.pojo.subchannel.SubChannelList;
import com.tencent.news.model.pojo.subchannel.SubChannelResult;
import com.tencent.news.model.pojo.topic.Response4GetRecommendTopic;
import com.tencent.news.model.pojo.topic.Response4GetSubAndTagAndTopicList;
import com.tencent.news.model.pojo.topic.Response4GetUserSubAndTagList;
import com.tencent.news.model.pojo.topic.Response4TopicItem;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.topic.TopicNewsMore;
import com.tencent.news.model.pojo.topic.VoteOption;
import com.tencent.news.model.pojo.topic.VoteSubProject;
import com.tencent.news.model.pojo.trace.Response4TraceNews;
import com.tencent.news.model.pojo.trace.ResponseBase;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentDeleteResEntity;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.module.comment.pojo.CommentListHobby;
import com.tencent.news.module.comment.pojo.CommentListHobbyRes;
import com.tencent.news.module.comment.pojo.CommentWriteBackState;
import com.tencent.news.alvelia.pojo.DelWeiboRet;
import com.tencent.news.alvelia.pojo.GetLatestWeiboResult;
import com.tencent.news.alvelia.pojo.PublishWeiboResult;
import com.tencent.news.alvelia.pojo.WeiboConfig;
import com.tencent.news.alvelia.pojo.WeiboEntryAbilityResponse;
import com.tencent.news.recommendtab.data.model.RecommendItems;
import com.tencent.news.report.monitor.WebDetectUtil;
import com.tencent.news.so.VideoSoConfig;
import com.tencent.news.ui.PushGroupedActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.Response4CpInfo;
import com.tencent.news.ui.cp.model.RssCatSearchResult;
import com.tencent.news.ui.cp.model.RssItemsByLoadMore;
import com.tencent.news.ui.cp.model.RssItemsByRefresh;
import com.tencent.news.ui.debug.model.Response4GetRecommendSrcConfig;
import com.tencent.news.ui.emojiinput.model.Response4EmojiResData;
import com.tencent.news.ui.hottopic.data.HotTopicData;
import com.tencent.news.ui.integral.model.IntegralInfo;
import com.tencent.news.ui.integral.model.IntegralRemoteConfig;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.mainchannel.exclusive.data.BoutiqueDetailData;
import com.tencent.news.ui.my.focusfans.focus.model.Response4MyFocusData;
import com.tencent.news.ui.my.focusfans.focus.qa.model.Response4GetMyFocusQaList;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.msg.model.FansResult;
import com.tencent.news.ui.my.msg.model.MyMsgGetUpUserListResponse;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupResponse;
import com.tencent.news.ui.my.msg.notifymsg.data.SysNotifyMsgResponse;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgResponse;
import com.tencent.news.ui.privacy_setting.NewsPermissionPrivacySetting;
import com.tencent.news.ui.redpacket.HomeRightEntranceInfo;
import com.tencent.news.ui.search.guide.SearchDailyHotData;
import com.tencent.news.ui.search.guide.SearchSugResult;
import com.tencent.news.ui.search.model.NewsSearchResultFromNet;
import com.tencent.news.ui.search.model.NewsSearchResultMoreList;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;
import com.tencent.news.ui.tag.model.Response4GetTagList;
import com.tencent.news.ui.topic.hottopicList.data.SelectedTopicData;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideoDetailData;
import com.tencent.news.vertical.sports.TeamTag;
import com.tencent.renews.network.dns.DNSList;

import app.prefs.AppInitConfig;
import app.prefs.AppPreferences;
import app.prefs.CommentUpDownStore;
import app.prefs.RedPacketPrefs;
import app.prefs.RemoteConfigStore;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.netutil.CommentVoteGuard;
import app.startchannel.StartChannelHelper;
import app.log.upload.UploadLog;
import app.valtalio.AppInfoReporter;
import app.article.meta.ChannelRedDotManager;
import app.list.item.CommentRowUtils;
import app.net.config.RemoteConfigParser;
import push.prompt.PushRemoteConfigHandler;
import app.feed.holder.FeedItemUtils;
import app.flower.egg.ChannelBarSkinConfig;
import app.comment.image.TestDataPaths;
import app.channel.sports.SportsTabInfo;
import app.user.session.UserInfoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the only field is a constant string, so a result depends only on the
 * argument text plus the external stores that a few methods read or write.
 */
public class JsonParser {

    /**
     * Holds the same text that parseRemoteConfig passes as a literal log tag to
     * UploadLog.logWarning.
     */
    public static final String JSON_PARSE_TAG = "JsonParse";

    /**
     * The params argument plays no part in the result; only data, or the debug test file that
     * replaces it, is parsed.
     */
    public static ItemsByLoadMore parseLoadMoreItems(String data, String params) throws Exception {
        String dataToParse = data;
        // Both the debug build check and the list test-data switch must be on, and the file must
        // be non-empty; a missing or empty test file leaves the server data in place.
        if (MobileUtil.isDebugMode() && ListItemHelper.isTestDataEnabled()) {
            String testData = TestDataPaths.readTestData("getQQNewsUnreadList.txt");
            if (!StringUtils.isEmpty((CharSequence) testData)) {
                dataToParse = testData;
            }
        }
        // Gson yields null for null or empty input, which is why the null check below guards the
        // loop instead of assuming a result.
        ItemsByLoadMore result = GsonProvider.getFullGson().fromJson(dataToParse, ItemsByLoadMore.class);
        if (result != null && result.getNewslist() != null) {
            for (Item item : result.getNewslist()) {
                // Each abstract is decoded first and formatted second; swapping the calls would
                // format text that still carries its encoded form.
                item.setBstract(StringUtils.formatText(StringUtils.decodeText(item.getBstract())));
            }
        }
        return result;
    }

    /**
     * Parses the same text twice: Gson fills the typed fields, then org.json copies the raw text
     * of res_list.open_ad_button_list into ad_button_list_str, because that block is kept as an
     * unparsed string.
     */
    public static CommonConfig parseCommonConfig(String response) throws Exception {
        CommonConfig commonConfig = GsonProvider.getFullGson().fromJson(response, CommonConfig.class);
        // new JSONObject throws JSONException when the text is not a JSON object, so this method
        // fails on input that Gson alone might have accepted.
        JSONObject json = new JSONObject(response);
        CommonConfig config = commonConfig;
        if (!(config == null || config.res_list == null)) {
            // getJSONObject throws when either nested key is missing or not an object; the
            // method's throws clause passes that JSONException up to the caller.
            config.res_list.ad_button_list_str = json.getJSONObject("res_list").getJSONObject("open_ad_button_list").toString();
        }
        return config;
    }

    /**
     * Every Throwable, including a Gson syntax error, is turned into a null result, so callers
     * test for null instead of catching despite the declared throws clause.
     */
    public static WebDetectUtil.DetectData parseDetectData(String response) throws Exception {
        try {
            return GsonProvider.getFullGson().fromJson(response, WebDetectUtil.DetectData.class);
        } catch (Throwable th) {
            return null;
        }
    }

    public static JalmeRexStatus parseJalmeRexStatus(String str) {
        return GsonProvider.getFullGson().fromJson(str, JalmeRexStatus.class);
    }

    public static Response4GetHomeStarInfo parseHomeStarInfo(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetHomeStarInfo.class);
    }

    public static Response4Loc parseLocation(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4Loc.class);
    }

    /**
     * Declared to return Object; callers must cast the result to SearchHotCats.
     */
    public static Object parseHotCats(String str) {
        return GsonProvider.getFullGson().fromJson(str, SearchHotCats.class);
    }

    /**
     * Returns Object like parseHotCats, so the caller casts to PushSettingItem.
     */
    public static Object parsePushSettingItem(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, PushSettingItem.class);
    }

    public static TagAddable parseTagAddable(String str) {
        return GsonProvider.getFullGson().fromJson(str, TagAddable.class);
    }

    public static Response4GetTagList parseTagList(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetTagList.class);
    }

    public static SysNotifyMsgResponse parseSysNotifyMsg(String str) {
        return GsonProvider.getFullGson().fromJson(str, SysNotifyMsgResponse.class);
    }

    /**
     * After parsing, the data field is also assigned to replyMsg, so both fields refer to the same
     * object; parseReplyMsgPage parses the same class without that copy.
     */
    public static ReplyMsgResponse parseReplyMsg(String str) {
        ReplyMsgResponse replyMsgResponse = GsonProvider.getFullGson().fromJson(str, ReplyMsgResponse.class);
        replyMsgResponse.replyMsg = replyMsgResponse.data;
        return replyMsgResponse;
    }

    /**
     * Mirrors parseReplyMsg: data is also exposed as uplist, whereas parseThumbupResponse returns
     * the bare parse with uplist left as Gson set it.
     */
    public static MyMsgThumbupResponse parseThumbupMsg(String str) {
        MyMsgThumbupResponse myMsgThumbupResponse = GsonProvider.getFullGson().fromJson(str, MyMsgThumbupResponse.class);
        myMsgThumbupResponse.uplist = myMsgThumbupResponse.data;
        return myMsgThumbupResponse;
    }

    public static MyMsgThumbupResponse parseThumbupResponse(String str) {
        return GsonProvider.getFullGson().fromJson(str, MyMsgThumbupResponse.class);
    }

    public static MyMsgGetUpUserListResponse parseThumbupUserList(String str) {
        return GsonProvider.getFullGson().fromJson(str, MyMsgGetUpUserListResponse.class);
    }

    public static VideoSoConfig parseVideoSoConfig(String response) {
        return GsonProvider.getFullGson().fromJson(response, VideoSoConfig.class);
    }

    public static PullRefreshGifData parsePullRefreshGif(String pullGif) throws Exception {
        // With debug mode and the flower-egg preference both on, the argument is discarded and the
        // fixed inline JSON string below is parsed instead.
        if (MobileUtil.isDebugMode() && AppPreferences.isFlowerEggEnabled()) {
            pullGif = "{\"ret\":0,\"version\":\"5.1\",\"pics\":[{\"begin\":\"http://cdn.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"beginMd5\":\"8f40e61b42da798615547bb732783c2a\",\"update\":\"http://cdn.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"updateMd5\":\"8f40e61b42da798615547bb732783c2a\",\"succeed\":\"http://cdn.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"succeedMd5\":\"8f40e61b42da798615547bb732783c2a\",\"fail\":\"http://cdn.example/newsapp_ls/0/8f40e61b42da798615547bb732783c2a/0\",\"failMd5\":\"8f40e61b42da798615547bb732783c2a\",\"beginNight\":\"http://cdn.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"beginNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"updateNight\":\"http://cdn.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"updateNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"succeedNight\":\"http://cdn.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"succeedNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"failNight\":\"http://cdn.example/newsapp_ls/0/15b16391c7d2065667bfee3e09994ebc/0\",\"failNightMd5\":\"15b16391c7d2065667bfee3e09994ebc\",\"start\":1279312000,\"end\":2479398400}]}";
        }
        return GsonProvider.getFullGson().fromJson(pullGif, PullRefreshGifData.class);
    }

    public static Object parseGuestUserInfo(String input) {
        return GsonProvider.getFullGson().fromJson(input, GuestUserInfo.class);
    }

    /**
     * Despite its name, id carries the whole JSON response text, which is parsed as HotTopicData
     * and returned as Object.
     */
    public static Object parseHotTopicData(String id) {
        return ((HotTopicData) GsonProvider.getFullGson().fromJson(id, HotTopicData.class));
    }

    public static ChannelListInfo parseChannelListInfo(String str) {
        return GsonProvider.getFullGson().fromJson(str, ChannelListInfo.class);
    }

    public static GetLatestWeiboResult parseLatestWeibo(String response) {
        return GsonProvider.getFullGson().fromJson(response, GetLatestWeiboResult.class);
    }

    public static ItemsByRefresh parseRefreshItems(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, ItemsByRefresh.class);
    }

    public static LiveVideoDetailData parseLiveVideoDetail(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, LiveVideoDetailData.class);
    }

    /**
     * Parses a refresh response and, only when ret equals "0", prepares the first idlist entry:
     * comment counts are pushed into its items and each abstract is formatted. Unlike
     * parseLoadMoreItems the abstract is not decoded first.
     */
    public static ItemsByRefresh parseRefreshItemsWithSource(String response, String chlid) throws Exception {
        ItemsByRefresh obj = GsonProvider.getFullGson().fromJson(response, ItemsByRefresh.class);
        // Only the first element of getIdlist() is processed; further idlist entries are returned
        // exactly as Gson built them.
        if (obj != null && obj.getRet().equals("0")) {
            Item[] content = obj.getIdlist()[0].getNewslist();
            if (content != null && content.length > 0) {
                // Runs before the abstract loop and only when the first entry has at least one
                // news item; an empty or null newslist skips both steps.
                obj.getIdlist()[0].putCommentNumIntoItem();
                for (Item item : content) {
                    item.setBstract(StringUtils.formatText(item.getBstract()));
                }
            }
        }
        // This check sits outside the ret test, so for chlid "news_news_orignal"
        // FeedItemUtils.applyExclusiveSelection receives the object even when ret is not "0".
        if ("news_news_orignal".equals(chlid)) {
            FeedItemUtils.applyExclusiveSelection(obj);
        }
        return obj;
    }

    public static LiveViewersRet parseLiveViewers(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, LiveViewersRet.class);
    }

    /**
     * Builds a CommentList by hand with org.json rather than Gson, because the "news" block is a
     * nested array of comment groups that parseCommentPages turns into List<Comment[]>.
     */
    public static CommentList parseCommentList(String input) throws Exception {
        JSONObject object = new JSONObject(input);
        CommentList result = new CommentList();
        if (object.has("ret")) {
            result.setRet(object.getString("ret"));
        }
        if (object.has("comments")) {
            JSONObject comments = object.getJSONObject("comments");
            // A present but JSON-null "news" is treated like an absent one, leaving the news list
            // unset.
            if (comments.has("news") && !comments.isNull("news")) {
                // getString returns the array's JSON text, which parseCommentPages re-parses; type
                // 0 and showRestMode false mean reported comments stay in place, so
                // emptyGroupCount, and thus the filtered count set below, is always 0 on this
                // path.
                ParsedCommentPages pages = parseCommentPages(comments.getString("news"), 0, false);
                List<Comment[]> commentGroup = pages.commentGroups;
                result.setNewsList(commentGroup);
                result.setFilteredGroupCount(pages.emptyGroupCount);
            }
            if (comments.has("bnext")) {
                result.setNext(comments.getString("bnext"));
            }
            if (comments.has("count")) {
                // StringUtils.parseInt with fallback 0 is used, so a non-numeric count such as
                // "n/a" becomes 0 instead of aborting the parse.
                result.setCount(StringUtils.parseInt(comments.getString("count"), 0));
            }
            if (comments.has("orig") && !comments.isNull("orig")) {
                JSONObject origObj = comments.getJSONObject("orig");
                // The original comment object is re-serialised and parsed by Gson into a single
                // Comment.
                result.setOrig(GsonProvider.getFullGson().fromJson(origObj.toString(), Comment.class));
            }
        }
        return result;
    }

    public static Response4GetSubAndTagAndTopicList parseSubAndTagAndTopicList(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetSubAndTagAndTopicList.class);
    }

    public static FansResult parseFansResult(String response) {
        return GsonProvider.getFullGson().fromJson(response, FansResult.class);
    }

    public static Response4GetMyFocusQaList parseMyFocusQaList(String response) {
        return GsonProvider.getFullGson().fromJson(response, Response4GetMyFocusQaList.class);
    }

    public static ReplyMsgResponse parseReplyMsgPage(String response) {
        return GsonProvider.getFullGson().fromJson(response, ReplyMsgResponse.class);
    }

    public static SysNotifyMsgResponse parseSysNotifyMsgPage(String response) {
        return GsonProvider.getFullGson().fromJson(response, SysNotifyMsgResponse.class);
    }

    /**
     * Builds a CommentCount whose info map holds one CommentCountItem per key of the "info"
     * object, keeping the server's keys as map keys.
     */
    public static CommentCount parseCommentCount(String response) throws Exception {
        CommentCount result = new CommentCount();
        JSONObject object = new JSONObject(response);
        if (object.has("ret")) {
            result.setRet(object.getString("ret"));
        }
        if (object.has("info")) {
            JSONObject info = object.getJSONObject("info");
            Iterator<String> iterator = info.keys();
            HashMap<String, Object> itemHashMap = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value under "info" must be a JSON object; a string or number makes
                // getJSONObject throw and the whole call fails. For example
                // {"info":{"a1":{...},"b2":{...}}} yields a map with keys a1 and b2.
                JSONObject item = info.getJSONObject(key);
                CommentCountItem countItem = (CommentCountItem) GsonProvider.getFullGson().fromJson(item.toString(), CommentCountItem.class);
                itemHashMap.put(key, countItem);
            }
            result.setInfo(itemHashMap);
        }
        return result;
    }

    /**
     * Fills a new RemoteConfig from a flat JSON object in which every key is optional; an absent
     * key leaves the matching field at its default. Calls to get* throw JSONException on a wrong
     * type and end the whole parse, while opt* calls fall back to defaults. Writes to
     * AppInitConfig, RemoteConfigStore, RedPacketPrefs, StartChannelHelper and
     * ChannelRedDotManager happen during the walk, so an exception after one of them leaves that
     * write in place while no RemoteConfig is returned.
     */
    public static RemoteConfig parseRemoteConfig(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        Gson gson = GsonProvider.getFullGson();
        RemoteConfig result = new RemoteConfig();
        // These three lists are created up front but attached to result only when their key yields
        // an array.
        List<String> webBrowserDownloadList = new ArrayList<>();
        List<HotChannel> hotChannelRemoteList = new ArrayList<>();
        List<DislikeOption> dislikeList = new ArrayList<>();
        // Non-object elements are skipped; the list is attached only when the array has at least
        // one element, so an empty array leaves dislikeReason unset rather than empty.
        if (object.has("dislikeReason")) {
            JSONArray dislikeArr = object.optJSONArray("dislikeReason");
            if (dislikeArr != null && dislikeArr.length() > 0) {
                for (int i = 0; i < dislikeArr.length(); i++) {
                    JSONObject itemObj = dislikeArr.optJSONObject(i);
                    if (itemObj != null) {
                        DislikeOption option = new DislikeOption();
                        option.setId(itemObj.optString("id"));
                        option.setType(itemObj.optString("type"));
                        option.setName(itemObj.optString("name"));
                        dislikeList.add(option);
                    }
                }
                result.setDislikeReason(dislikeList);
            }
        }
        if (object.has("ret")) {
            result.setRet(object.getString("ret"));
        }
        if (object.has("version")) {
            result.setVersion(object.getString("version"));
        }
        if (object.has("Boutique")) {
            // optJSONObject yields null for a non-object value, and the local optString helper
            // turns that null into "", so a malformed Boutique block gives an empty version string
            // instead of an error.
            JSONObject bottiqueObject = object.optJSONObject("Boutique");
            result.setBoutiqueVersion(optString(bottiqueObject, "BoutiqueVersion"));
        }
        // These four values bypass result and go straight into AppInitConfig; note
        // next_tips_read_slop is stored under the key "key_next_read_slop". optDouble yields NaN
        // for a value that is not a number, and optInt yields 0.
        if (object.has("next_tips_read_slop")) {
            AppInitConfig.setFloatByKey("key_next_read_slop", (float) object.optDouble("next_tips_read_slop"));
        }
        if (object.has("key_show_wx_share_btn")) {
            AppInitConfig.setFloatByKey("key_show_wx_share_btn", (float) object.optDouble("key_show_wx_share_btn"));
        }
        if (object.has("videoTipsShowPercent")) {
            AppInitConfig.setFloatByKey("videoTipsShowPercent", (float) object.optDouble("videoTipsShowPercent"));
        }
        if (object.has("showCommentLabel")) {
            AppInitConfig.setIntByKey("showCommentLabel", object.optInt("showCommentLabel"));
        }
        /*
        * SubMenu 以及内部7个系列的配置
        * */
        if (object.has("SubMenu")) {
            // Each sub-version missing from SubMenu becomes "" through optString; the radio
            // version is written to a public field rather than through a setter.
            JSONObject subMenuObject = object.optJSONObject("SubMenu");
            result.setSubMenuVersion(optString(subMenuObject, "SubMenuVersion"));
            result.setSubIShowVersion(optString(subMenuObject, "subIShowVersion"));
            result.setSubMenuExtendVersion(optString(subMenuObject, "SubMenuExtendVersion"));
            result.setSubMenuSubVersion(optString(subMenuObject, "SubMenuSubVersion"));
            result.setSubMenuLiveVersion(optString(subMenuObject, "SubMenuLiveVersion"));
            result.setSubMenuVisionVersion(optString(subMenuObject, "SubMenuVisionVersion"));
            result.SubMenuRadioVersion = optString(subMenuObject, "SubMenuRadioVersion");
        }
        if (object.has("Splash")) {
            JSONObject slashObject = object.optJSONObject("Splash");
            result.setSplashVersion(optString(slashObject, "SplashVersion"));
        }
        // The nested object is re-serialised and parsed by Gson so NewsVersion keeps its own field
        // mapping; a non-object value is ignored.
        if (object.has("qqnewsversion")) {
            JSONObject json1 = object.optJSONObject("qqnewsversion");
            if (json1 != null) {
                result.setNewsVersion(gson.fromJson(json1.toString(), NewsVersion.class));
            }
        }
        if (object.has("needAudioInM3u8")) {
            result.setNeedAudioInM3u8(object.getString("needAudioInM3u8"));
        }
        if (object.has("cleanid")) {
            result.setCleanId(object.getString("cleanid"));
        }
        if (object.has("openSlidingNext")) {
            // getInt accepts a numeric string as well as a number, but any other text throws and
            // ends the whole parse.
            result.openSlidingNext = object.getInt("openSlidingNext");
        }
        if (object.has("ListMode")) {
            result.setListMode(object.getString("ListMode"));
        }
        if (object.has("selectedchl")) {
            result.setSelectedChl(object.getString("selectedchl"));
        }
        if (object.has("AppMode")) {
            result.setAppMode(object.getString("AppMode"));
        }
        if (object.has("AppModeEx")) {
            result.setAppModeEx(object.getString("AppModeEx"));
        }
        if (object.has("myMessage") && object.getString("myMessage") != null) {
            result.setMyMessageConf(object.getString("myMessage"));
        }
        if (object.has("checkForUpInt") && object.getString("checkForUpInt") != null) {
            result.setMsgUpdateInterval(object.getString("checkForUpInt"));
        }
        if (object.has("openUpLogs")) {
            result.setOpenUpLogs(object.getInt("openUpLogs"));
        }
        if (object.has("upLogsUrl") && object.getString("upLogsUrl") != null) {
            result.setUpLogsUrl(object.getString("upLogsUrl"));
        }
        if (object.has("autoUpLogs")) {
            result.setAutoUpLogs(object.getInt("autoUpLogs"));
        }
        if (object.has("mustReport")) {
            result.setMustReport(object.getInt("mustReport"));
        }
        if (object.has("enableUPush")) {
            result.setEnableUPush(object.getString("enableUPush"));
        }
        if (object.has("enableBadger")) {
            result.setEnableBadger(object.getString("enableBadger"));
        }
        // The push handler reads its own keys from the same JSON into the same result; it runs
        // after the keys above have been copied and before the ones below.
        PushRemoteConfigHandler.parseRemoteConfig(object, result);
        if (object.has("openChlPush")) {
            result.setOpenChlPush(object.getInt("openChlPush"));
        }
        if (object.has("refreshPushState")) {
            result.setRefreshPushState(object.getInt("refreshPushState"));
        }
        if (object.has("pullDownVer")) {
            result.setPullDownVer(object.getString("pullDownVer"));
        }
        if (object.has("fullScreenVer")) {
            result.setFullScreenVer(object.getString("fullScreenVer"));
        }
        if (object.has("barSkinVer")) {
            result.setChannelBarSKinVer(object.getString("barSkinVer"));
        }
        if (object.has("autoDownList")) {
            result.setAutoDownList(object.getString("autoDownList"));
        }
        if (object.has("cleanAutoDown")) {
            result.setCleanAutoDown(object.getString("cleanAutoDown"));
        }
        if (object.has("openSso")) {
            result.setOpenSso(object.getInt("openSso"));
        }
        if (object.has("reportLineLog")) {
            result.setReportLineLog(object.getString("reportLineLog"));
        }
        if (object.has("closePushLog")) {
            result.setClosePushLog(object.getInt("closePushLog"));
        }
        if (object.has("useAdSdk")) {
            result.setUseAdSdk(object.getString("useAdSdk"));
        }
        if (object.has("picShowNum")) {
            result.setPicShowNum(object.getString("picShowNum"));
        }
        if (object.has("textShowNum")) {
            result.setTextShowNum(object.getString("textShowNum"));
        }
        if (object.has("commentShowNum")) {
            result.setCommentShowNum(object.getString("commentShowNum"));
        }
        if (object.has("photoShowNum")) {
            result.setPhotoShowNum(object.getString("photoShowNum"));
        }
        if (object.has("pointShowNum")) {
            result.setPointShowNum(object.getString("pointShowNum"));
        }
        if (object.has("gdtTextShowNum")) {
            result.setGdtTextShowNum(object.getString("gdtTextShowNum"));
        }
        if (object.has("enableBlacklist")) {
            result.setEnableBlacklist(object.getString("enableBlacklist"));
        }
        if (object.has("adBlacklistVer")) {
            result.setAdBlacklistVer(object.getString("adBlacklistVer"));
        }
        if (object.has("watermarkVer")) {
            // These version numbers arrive as doubles and are narrowed to float, so a value like
            // 3.25 survives exactly while very long decimals lose precision.
            result.setWatermarkVer((float) object.getDouble("watermarkVer"));
        }
        if (object.has("introWatermarkVer")) {
            result.setIntroWatermarkVer((float) object.getDouble("introWatermarkVer"));
        }
        if (object.has("introFacesVer")) {
            result.setIntroFacesVer((float) object.getDouble("introFacesVer"));
        }
        if (object.has("secretUrl")) {
            // optString with an explicit "" fallback means a present but unusable value still
            // produces a non-null string.
            result.setSecretUrl(object.optString("secretUrl", ""));
        }
        // uploadPic holds separate wifi and gsm blocks, each with optional kNum and size integers;
        // either block can be absent without affecting the other.
        if (object.has("uploadPic")) {
            JSONObject uploadPic = object.optJSONObject("uploadPic");
            if (uploadPic != null) {
                if (uploadPic.has("wifi")) {
                    JSONObject wifi = uploadPic.getJSONObject("wifi");
                    if (wifi != null) {
                        if (wifi.has("kNum")) {
                            result.setUploadPicKNumInWifi(wifi.getInt("kNum"));
                        }
                        if (wifi.has("size")) {
                            result.setUploadPicSizeInWifi(wifi.getInt("size"));
                        }
                    }
                }
                if (uploadPic.has("gsm")) {
                    JSONObject gsm = uploadPic.getJSONObject("gsm");
                    if (gsm != null) {
                        if (gsm.has("kNum")) {
                            result.setUploadPicKNumInGsm(gsm.getInt("kNum"));
                        }
                        if (gsm.has("size")) {
                            result.setUploadPicSizeInGsm(gsm.getInt("size"));
                        }
                    }
                }
            }
        }
        if (object.has("enableUpPic")) {
            result.setEnableUpPic(object.getInt("enableUpPic"));
        }
        // Host lists are collapsed into a HashSet, so duplicates merge and order is lost:
        // ["a","b","a"] becomes {a, b}.
        if (object.has("webp")) {
            JSONArray webpHosts = object.optJSONArray("webp");
            if (webpHosts != null) {
                int len = webpHosts.length();
                Set<String> hosts = new HashSet<>();
                for (int i = 0; i < len; i++) {
                    hosts.add(webpHosts.getString(i));
                }
                result.setWebpHosts(hosts);
            }
        }
        // Same set conversion as webp, applied to the refer host list.
        if (object.has("refer")) {
            JSONArray refer = object.optJSONArray("refer");
            if (refer != null) {
                int len = refer.length();
                Set<String> hosts = new HashSet<>();
                for (int i = 0; i < len; i++) {
                    hosts.add(refer.getString(i));
                }
                result.setRefer(hosts);
            }
        }
        if (object.has("enableDNS")) {
            result.setEnableDNS(object.getString("enableDNS"));
        }
        if (object.has("openQQConnect")) {
            result.setOpenQQConnect(object.getInt("openQQConnect"));
        }
        if (object.has("imageTracking")) {
            result.setImageTracking(object.getInt("imageTracking"));
        }
        // Same set conversion again, for the image-tracking host list.
        if (object.has("imageTrackingHost")) {
            JSONArray imageTracking = object.optJSONArray("imageTrackingHost");
            if (imageTracking != null) {
                int len = imageTracking.length();
                Set<String> hosts = new HashSet<>();
                for (int i = 0; i < len; i++) {
                    hosts.add(imageTracking.getString(i));
                }
                result.setImageTrackingHosts(hosts);
            }
        }
        if (object.has("enableTagRecomm")) {
            result.setEnableTagRecomm(object.getString("enableTagRecomm"));
        }
        // Fills the list declared at the top of the method; it is attached only when downByBrowser
        // is an array.
        if (object.has("downByBrowser")) {
            JSONArray downByBrowser = object.optJSONArray("downByBrowser");
            if (downByBrowser != null) {
                int len = downByBrowser.length();
                for (int i = 0; i < len; i++) {
                    webBrowserDownloadList.add(downByBrowser.getString(i));
                }
                result.setWebBrowserDownloadList(webBrowserDownloadList);
            }
        }
        // The word list is created per call and attached only when the value is an array.
        if (object.has("forbidCommentWording")) {
            ArrayList<String> words = new ArrayList<>();
            JSONArray forbidComment = object.optJSONArray("forbidCommentWording");
            if (forbidComment != null) {
                int len = forbidComment.length();
                for (int i = 0; i < len; i++) {
                    words.add(forbidComment.getString(i));
                }
                result.setForbidCommentWording(words);
            }
        }
        if (object.has("subAdGlobalOff")) {
            result.setSubAdGlobalOff(object.getString("subAdGlobalOff"));
        }
        if (object.has("cmtAdGlobalOff")) {
            result.setCmtAdGlobalOff(object.getString("cmtAdGlobalOff"));
        }
        if (object.has("mySubVersion")) {
            result.setMySubVersion(object.getString("mySubVersion"));
        }
        // Each element must be a JSON object; it is re-serialised and parsed by Gson into a
        // HotChannel, and a non-object element makes getJSONObject throw.
        if (object.has("hotchannels")) {
            JSONArray hotchannels = object.optJSONArray("hotchannels");

            if (hotchannels != null) {
                int len = hotchannels.length();
                for (int i = 0; i < len; i++) {
                    JSONObject hotchannel = hotchannels.getJSONObject(i);
                    HotChannel channel = gson.fromJson(hotchannel.toString(), HotChannel.class);
                    hotChannelRemoteList.add(channel);
                }
                result.setHotChannel(hotChannelRemoteList);
            }
        }
        if (object.has("QQAD")) {
            // When QQAD is an object it must contain QQADVersion, otherwise getString throws and
            // the parse stops.
            JSONObject qqad = object.optJSONObject("QQAD");
            if (qqad != null) {
                result.setQQADVersion(qqad.getString("QQADVersion"));
            }
        }
        if (object.has("activity")) {
            JSONObject activity = object.optJSONObject("activity");
            if (activity != null) {
                result.setActivity(gson.fromJson(activity.toString(), UserActivityModel.class));
            }
        }
        if (object.has("barBackgroundType")) {
            result.setBarBackgroundType(object.getInt("barBackgroundType"));
        }
        if (object.has("buglySwitch")) {
            result.setBuglySwitch(object.getInt("buglySwitch"));
        }
        if (object.has("beaconSwitch")) {
            AppInitConfig.setBeaconSwitch(object.getInt("beaconSwitch"));
        }
        if (object.has("dislikeTips")) {
            result.dislikeTips = object.getString("dislikeTips");
        }
        if (object.has("dismissInviteBtn")) {
            result.dismissInviteBtn = object.getInt("dismissInviteBtn");
        }
        if (object.has("closeBreakLine")) {
            result.closeBreakLine = object.getInt("closeBreakLine");
        }
        if (object.has("closeIconBreakLine")) {
            result.closeIconBreakLine = object.getInt("closeIconBreakLine");
        }
        if (object.has("enableBreakCalc")) {
            result.enableBreakCalc = object.getInt("enableBreakCalc");
        }
        if (object.has("closeJalmeRexSdk")) {
            result.closeJalmeRexSdk = object.getInt("closeJalmeRexSdk");
        }
        if (object.has("disableLogSwitch")) {
            result.disableLogSwitch = object.getInt("disableLogSwitch");
        }
        if (object.has("showBox")) {
            result.setShowBox(object.getString("showBox"));
        }
        if (object.has("showBoxTime")) {
            result.setShowBoxTime(object.getString("showBoxTime"));
        }
        if (object.has("openMMA")) {
            result.setOpenMMA(object.getString("openMMA"));
        }
        if (object.has("enableSafeMode")) {
            result.setEnableSafeMode(object.getString("enableSafeMode"));
        }
        if (object.has("needRestart")) {
            result.setNeedRestart(object.getString("needRestart"));
        }
        if (object.has("guestMsgEntry")) {
            result.setGuestMsgEntry(object.getString("guestMsgEntry"));
        }
        if (object.has("ticketState")) {
            result.setTicketState(object.getInt("ticketState"));
        }
        // Every key of ticketUrl is copied into a String-to-String map; the same key-copy pattern
        // follows for fixJs.
        if (object.has("ticketUrl")) {
            JSONObject ticketURL = object.optJSONObject("ticketUrl");
            if (ticketURL != null) {
                Iterator<String> keys = ticketURL.keys();
                HashMap<String, String> ticketUrlMap = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    ticketUrlMap.put(key, ticketURL.getString(key));
                }
                result.setTicketUrl(ticketUrlMap);
            }
        }
        if (object.has("fixJs")) {
            JSONObject fixJs = object.optJSONObject("fixJs");
            if (fixJs != null) {
                Iterator<String> keys = fixJs.keys();
                HashMap<String, String> fixJsMap = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    fixJsMap.put(key, fixJs.getString(key));
                }
                result.setFixJs(fixJsMap);
            }
        }
        // Each res_list value is read as text and converted with Float.valueOf, so "1.5" becomes
        // 1.5f while non-numeric text throws NumberFormatException and ends the parse.
        if (object.has("res_list")) {
            JSONObject resList = object.optJSONObject("res_list");
            if (resList != null) {
                Iterator<String> keys = resList.keys();
                HashMap<String, Float> fixResList = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    fixResList.put(key, Float.valueOf(resList.getString(key)));
                }
                result.setRes_list(fixResList);
            }
        }
        // An empty common_config_ver string is skipped; any other text goes through Float.valueOf,
        // e.g. "2.3" becomes 2.3f.
        if (object.has("common_config_ver")) {
            String commonConfigVer = object.getString("common_config_ver");
            if (!TextUtils.isEmpty(commonConfigVer)) {
                result.setCommon_config_ver(Float.valueOf(commonConfigVer));
            }
        }
        if (object.has("icareBlueInterval")) {
            result.setIcareBlueInterval(object.getString("icareBlueInterval"));
        }
        if (object.has("weixinJsUrl")) {
            result.setWeixinJsUrl(object.getString("weixinJsUrl"));
        }
        if (object.has("weixinJsSwitch")) {
            result.setWeixinJsSwitch(object.getString("weixinJsSwitch"));
        }
        if (object.has("weixinJsMd5")) {
            result.setWeixinJsMd5(object.getString("weixinJsMd5"));
        }
        if (object.has("weixinJsOtherUrl")) {
            result.setWeixinJsOtherUrl(object.getString("weixinJsOtherUrl"));
        }
        if (object.has("weixinOtherJsMd5")) {
            result.setWeixinOtherJsMd5(object.getString("weixinOtherJsMd5"));
        }
        if (object.has("weixinOtherJsSwitch")) {
            result.setWeixinOtherJsSwitch(object.getString("weixinOtherJsSwitch"));
        }
        /*
        * 深度清理开关
        * */
        if (object.has("deepClearSwitch")) {
            result.setDeepClearSwitch(object.getInt("deepClearSwitch"));
        }
        if (object.has("wifiAutoPlayVideo ")) {
            result.setDeepClearSwitch(object.getInt("wifiAutoPlayVideo"));
        }
        if (object.has("photoChannelSlideShow")) {
            result.setDeepClearSwitch(object.getInt("photoChannelSlideShow"));
        }
        if (object.has("pushSwitchStatus")) {
            result.setPushSwitchStatus(object.getString("pushSwitchStatus"));
        }
        if (object.has("useVideoSdkAds")) {
            result.setUseVideoSdkAds(object.getString("useVideoSdkAds"));
        }
        if (object.has("msgPromptType")) {
            result.setMsgPromptType(object.getString("msgPromptType"));
        }
        if (object.has("subRefreshAllTime")) {
            result.setSubRefreshAllTime(object.getString("subRefreshAllTime"));
        }
        if (object.has("nologinForbidenTime")) {
            result.setNologinForbidenTime(object.getString("nologinForbidenTime"));
        }
        if (object.has("WxArtUrlOpen")) {
            result.setWxArtUrlOpen(object.getString("WxArtUrlOpen"));
        }
        if (object.has("openBigFlow")) {
            result.setOpenBigFlow(object.getInt("openBigFlow"));
        }
        // The openRate key feeds setCgiAccessQualityProbability, whereas the key named
        // cgiAccessQualityProbability further down feeds the separate reportRate field.
        if (object.has("openRate")) {
            result.setCgiAccessQualityProbability((float) object.getDouble("openRate"));
        }
        if (object.has("closeSupport")) {
            result.setCloseSupport(object.getInt("closeSupport"));
        }
        if (object.has("newsMarkMsg")) {
            result.setNewsMarkMsg(object.getString("newsMarkMsg"));
        }
        if (object.has("likeMarkMsg")) {
            result.setLikeMarkMsg(object.getString("likeMarkMsg"));
        }
        if (object.has("bannerVer")) {
            result.setBannerVer(object.getString("bannerVer"));
        }
        if (object.has("openBanner")) {
            result.setOpenBanner(object.getInt("openBanner"));
        }
        if (object.has("closeApk")) {
            // The list is created as soon as the key exists, so a closeApk value that is not an
            // array leaves an empty list rather than null.
            result.closeApk = new ArrayList<>();
            JSONArray closeApks = object.optJSONArray("closeApk");
            if (closeApks != null) {
                for (int i = 0; i < closeApks.length(); i++) {
                    result.closeApk.add(closeApks.getString(i));
                }
            }
        }
        if (object.has("openTagSubChl")) {
            result.setOpenTagSubChl(object.getInt("openTagSubChl"));
        }
        if (object.has("subMenuAutoRefreshTime")) {
            result.subMenuAutoRefreshTime = object.getInt("subMenuAutoRefreshTime");
        }
        if (object.has("autoClearCacheTime")) {
            result.autoClearCacheTime = object.getInt("autoClearCacheTime");
        }
        // Both are always assigned: maxChlCount falls back to 37 when absent or not an int, and
        // clientOpenUrlVersion to "" when absent.
        result.setMaxChlCount(object.optInt("maxChlCount", 37));
        result.setClientOpenUrlVersion(object.optString("clientOpenUrlVersion"));
        // The server key closeVideoBarrage maps to closeVideoDanmu, and closeVideoIntro below maps
        // to closeVideoRecommend.
        if (object.has("closeVideoBarrage")) {
            /*
            * 是否关闭视频弹幕
            * */
            result.closeVideoDanmu = object.getInt("closeVideoBarrage");
        }
        if (object.has("closeVideoIntro")) {
            /*
         * 是否关闭视频相关推荐
         * */
            result.closeVideoRecommend = object.getInt("closeVideoIntro");
        }
        if (object.has("useNativeVideoScreenType")) {
            result.useNativeVideoScreenType = object.getInt("useNativeVideoScreenType");
        }
        // Parsed through a TypeToken so Gson knows the element type; any Throwable is logged and
        // skipped, so a bad tab list never aborts the remaining keys.
        if (object.has("publish_tab_list")) {
            try {
                Type t = new TypeToken<List<PublishTabInfo>>() {
                }.getType();
                result.setPublish_tab_list((List) gson.fromJson(object.getString("publish_tab_list"), t));
            } catch (Throwable t) {
                UploadLog.logWarning("JsonParse", "解析 publish_tab_list 出错: " + t.getMessage());
            }
        }
        // Maps each channel id to its insert_pos; a key whose value is not an object or lacks
        // insert_pos gets -1. Example: {"a":{"insert_pos":3},"b":5} becomes {a:3, b:-1}.
        if (object.has("chlid_position")) {
            JSONObject chlid_position_object = object.optJSONObject("chlid_position");
            if (chlid_position_object != null) {
                Iterator<String> keys = chlid_position_object.keys();
                HashMap<String, Integer> map = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    int insertPos = -1;
                    try {
                        insertPos = chlid_position_object.getJSONObject(key).getInt("insert_pos");
                    } catch (Exception e) {
                    }
                    map.put(key, insertPos);
                }
                result.setChannelInsertPos(map);
            }
        }
        // Each key is copied in its own try, so one unreadable entry is logged and dropped while
        // the others are kept.
        if (object.has("grayInfo")) {
            JSONObject grayInfos = object.optJSONObject("grayInfo");
            if (grayInfos != null) {
                Iterator<String> keys = grayInfos.keys();
                HashMap<String, String> map = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        map.put(key, grayInfos.getString(key));
                    } catch (Exception e) {
                        UploadLog.logWarning("JsonParse", "解析 greyInfo 时发生异常：" + e.getMessage());
                    }
                }
                result.grayInfo = map;
            }
        }
        // Same per-key copy with logged failures as grayInfo.
        if (object.has("SpecialUserInfo")) {
            JSONObject specialUserInfos = object.optJSONObject("SpecialUserInfo");
            if (specialUserInfos != null) {
                Iterator<String> keys = specialUserInfos.keys();
                HashMap<String, String> map = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        map.put(key, specialUserInfos.getString(key));
                    } catch (Exception e) {
                        UploadLog.logWarning("JsonParse", "解析 SpecialUserInfo 时发生异常：" + e.getMessage());
                    }
                }
                result.SpecialUserInfo = map;
            }
        }
        // Every remoteValues entry is copied as a string into remoteValueMap; a few entries are
        // additionally parsed into typed fields, and right_up_corner is re-parsed from its string
        // form into a list.
        if (object.has("remoteValues") && !object.isNull("remoteValues")) {
            JSONObject remoteValuesObject = object.optJSONObject("remoteValues");
            if (remoteValuesObject != null) {
                Iterator<String> keys = remoteValuesObject.keys();
                HashMap<String, String> remoteValueMap = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        remoteValueMap.put(key, remoteValuesObject.getString(key));
                    } catch (Exception e) {
                        UploadLog.logWarning("JsonParse", "解析 remoteValues 时发生异常：" + e.getMessage());
                    }
                }
                // allow_auto_play_channel_list and allow_custom_channel_divider are read as arrays
                // directly from the JSON object, alongside their string copies in the map.
                if (remoteValuesObject.has("allow_auto_play_channel_list")) {
                    JSONArray allowAutoPlayChannelListArray = remoteValuesObject.optJSONArray("allow_auto_play_channel_list");
                    if (allowAutoPlayChannelListArray != null) {
                        List<String> allowAutoPlayChannelList = new ArrayList<>();
                        int len = allowAutoPlayChannelListArray.length();
                        for (int i = 0; i < len; i++) {
                            allowAutoPlayChannelList.add(allowAutoPlayChannelListArray.optString(i));
                        }
                        result.setAllowAutoPlayChannelList(allowAutoPlayChannelList);
                    }
                }
                if (remoteValuesObject.has("allow_custom_channel_divider")) {
                    JSONArray allowDividerChannelListArray = remoteValuesObject.optJSONArray("allow_custom_channel_divider");
                    if (allowDividerChannelListArray != null) {
                        List<String> allowDividerChannelList = new ArrayList<>();
                        int len = allowDividerChannelListArray.length();
                        for (int i = 0; i < len; i++) {
                            allowDividerChannelList.add(allowDividerChannelListArray.optString(i));
                        }
                        result.setAllowCustomChannelDivider(allowDividerChannelList);
                    }
                }
                // These three values are mirrored from remoteValues into dedicated fields; missing
                // numbers default through optInt or optDouble.
                if (remoteValuesObject.has("use_pts_mode")) {
                    result.usePtsMode = remoteValuesObject.optInt("use_pts_mode");
                }
                if (remoteValuesObject.has("useNewIShowDetail")) {
                    result.useNewIShowDetail = remoteValuesObject.optInt("useNewIShowDetail");
                }
                if (remoteValuesObject.has("getMoreLikePercent")) {
                    result.setGetMoreLikePercent(remoteValuesObject.optDouble("getMoreLikePercent"));
                }
                // The map is attached before right_up_corner is parsed, so a failed parse still
                // leaves the raw string reachable through getRemoteValues.
                result.setRemoteValues(remoteValueMap);
                try {
                    // The value is the string copy made above, i.e. JSON text nested inside a
                    // string; Gson parses it into a list of HomeRightEntranceInfo, and only
                    // JsonSyntaxException is caught.
                    String rightUpListJson = remoteValueMap.get("right_up_corner");
                    if (!TextUtils.isEmpty(rightUpListJson)) {
                        Type rightUpType = new TypeToken<List<HomeRightEntranceInfo>>() {
                        }.getType();
                        result.setRightUpCornerList((List) gson.fromJson(rightUpListJson, rightUpType));
                    }
                } catch (JsonSyntaxException e) {
                    UploadLog.logWarning("JsonParse", "解析 right_up_corner 出错");
                }
            }
        }
        // The key really is spelled commonVaules; each value is copied as a string, and several of
        // them hold nested JSON text parsed below, each in its own try so one bad entry does not
        // block the others.
        if (object.has("commonVaules")) {
            JSONObject commonVaulesObject = object.optJSONObject("commonVaules");
            if (commonVaulesObject != null) {
                Iterator<String> keys = commonVaulesObject.keys();
                HashMap<String, String> commonValuesMap = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        commonValuesMap.put(key, commonVaulesObject.getString(key));
                    } catch (Exception e) {
                        UploadLog.logWarning("JsonParse", "解析 commonVaules 时发生异常：" + e.getMessage());
                    }
                }
                result.setCommonValues(commonValuesMap);
                try {
                    String mob_js_str = (String) commonValuesMap.get("mob_js");
                    if (!TextUtils.isEmpty(mob_js_str)) {
                        Type mobJsType = new TypeToken<List<MobJsItem>>() {
                        }.getType();
                        result.setMob_js((List) gson.fromJson(mob_js_str, mobJsType));
                    }
                } catch (JsonSyntaxException e) {
                    UploadLog.logWarning("JsonParse", "解析 mob_js 出错");
                }
                try {
                    // Unlike the neighbouring blocks this one catches every Exception, logging its
                    // message.
                    String searchTabInfoListStr = (String) commonValuesMap.get("search_tabs");
                    if (!TextUtils.isEmpty(searchTabInfoListStr)) {
                        result.setSearchTabInfoList((List) gson.fromJson(searchTabInfoListStr, new TypeToken<List<SearchTabInfo>>() {
                        }.getType()));
                    }
                } catch (Exception e) {
                    UploadLog.logWarning("JsonParse", "解析 search_tabs 出错: " + e.getMessage());
                }
                try {
                    String shareResouceStr = (String) commonValuesMap.get("share_resouce");
                    if (!TextUtils.isEmpty(shareResouceStr)) {
                        result.shareResouce = gson.fromJson(shareResouceStr, ShareResouce.class);
                    }
                } catch (JsonSyntaxException e) {
                    UploadLog.logWarning("JsonParse", "解析 share_resouce 出错");
                }
                try {
                    String imagePlaceholderStr = (String) commonValuesMap.get("image_placeholder_url");
                    if (!TextUtils.isEmpty(imagePlaceholderStr)) {
                        result.imagePlaceholderUrl = gson.fromJson(imagePlaceholderStr, ImagePlaceholderUrl.class);
                    }
                } catch (JsonSyntaxException e) {
                    UploadLog.logWarning("JsonParse", "解析 image_placeholder_url 出错");
                }
                try {
                    // point_task is parsed by hand with org.json: task_switch plus an optional
                    // task_list, created only for a non-empty array, with missing fields
                    // defaulting to 0, "" or false through opt* calls.
                    String integralIntro = (String) commonValuesMap.get("point_task");
                    if (!StringUtils.isEmpty((CharSequence) integralIntro)) {
                        JSONObject jsonIntroObject = new JSONObject(integralIntro);
                        result.integralConfig = new IntegralRemoteConfig();
                        result.integralConfig.task_switch = jsonIntroObject.optBoolean("task_switch");
                        JSONArray integralArray = jsonIntroObject.optJSONArray("task_list");
                        if (integralArray != null && integralArray.length() > 0) {
                            result.integralConfig.task_list = new ArrayList<>();
                            for (int i = 0; i < integralArray.length(); i++) {
                                JSONObject jsonObject = integralArray.optJSONObject(i);
                                IntegralInfo integralModel = new IntegralInfo();
                                integralModel.name = jsonObject.optString("name");
                                integralModel.desc = jsonObject.optString("desc");
                                integralModel.points = jsonObject.optInt("points");
                                integralModel.task_type = jsonObject.optInt("task_type");
                                integralModel.task_cycle = jsonObject.optString("task_cycle");
                                integralModel.task_enable = jsonObject.optBoolean("task_enable");
                                integralModel.tip_enable = jsonObject.optBoolean("tip_enable");
                                integralModel.task_quota = jsonObject.optInt("task_quota");
                                // tip_msg is assigned only when present, so an absent key leaves
                                // the IntegralInfo default instead of the "" optString would give.
                                if (jsonObject.has("tip_msg")) {
                                    integralModel.tip_msg = jsonObject.optString("tip_msg");
                                }
                                if (jsonObject.has("conditions")) {
                                    JSONObject conditionJson = jsonObject.optJSONObject("conditions");
                                    Iterator<String> keys1 = conditionJson.keys();
                                    HashMap<String, Object> conditions = new HashMap<>();
                                    while (keys1.hasNext()) {
                                        String key1 = keys1.next();
                                        // opt keeps raw JSON values, so condition values stay as
                                        // Integer, String, nested JSONObject and so on rather than
                                        // being converted to text.
                                        conditions.put(key1, conditionJson.opt(key1));
                                    }
                                    integralModel.conditions = conditions;
                                }
                                result.integralConfig.task_list.add(integralModel);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    UploadLog.logWarning("JsonParse", "解析 point_task 出错");
                }
                try {
                    // When permission_privacy_settings is absent the map returns null and Gson
                    // returns null for null input, so the field is then set to null.
                    result.newsPermissionPrivacySetting = gson.fromJson((String) commonValuesMap.get("permission_privacy_settings"), NewsPermissionPrivacySetting.class);
                } catch (JsonSyntaxException e) {
                    UploadLog.logWarning("JsonParse", "");
                }
                try {
                    if (commonValuesMap.containsKey("recommendTipActionChannelList")) {
                        // The string stored for this key is itself JSON array text, re-parsed here
                        // into a list of strings.
                        JSONArray array = new JSONArray((String) commonValuesMap.get("recommendTipActionChannelList"));
                        List<String> list = new ArrayList<>();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            list.add(array.getString(i));
                        }
                        result.setRecommendTipActionChannelList(list);
                    }
                } catch (JsonSyntaxException e) {
                    UploadLog.logWarning("JsonParse", "解析 recommendTipActionChannelList 出错" + e.getMessage());
                }
            }
        }
        // The scheme-source map starts with two built-in entries; server entries under
        // OneKeyReturnList are added and override a built-in entry with the same key. The map is
        // attached even when OneKeyReturnList is absent, so it always holds at least the two
        // defaults.
        HashMap<String, String> fromValues = new HashMap<>();
        fromValues.put("weixin", "微信");
        fromValues.put("mobileQQPush", "QQ");
        if (object.has("OneKeyReturnList")) {
            JSONObject fromValuesObject = object.optJSONObject("OneKeyReturnList");
            if (fromValuesObject != null) {
                Iterator<String> keys = fromValuesObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        fromValues.put(key, fromValuesObject.getString(key));
                    } catch (Exception e) {
                        UploadLog.logWarning("JsonParse", "解析 fromVaules 时发生异常：" + e.getMessage());
                    }
                }
            }
        }
        result.setSchemeFromValues(fromValues);
        // A JSON null is skipped here, so the field keeps its default instead of receiving the
        // text "null".
        if (object.has("commentBucketId") && !object.isNull("commentBucketId")) {
            result.setCommentBucketId(object.getString("commentBucketId"));
        }
        if (object.has("commentSyncWeibo") && !object.isNull("commentSyncWeibo")) {
            result.setCommentSyncWeibo(object.getString("commentSyncWeibo"));
        }
        if (object.has("extApkVersion")) {
            // Read as text and converted with Float.valueOf, e.g. "1.2" becomes 1.2f; non-numeric
            // text throws NumberFormatException.
            result.extApkVersion = Float.valueOf(object.getString("extApkVersion"));
        }
        if (object.has("externalOEMChannel")) {
            result.setExternalOEMChannel(object.getString("externalOEMChannel"));
        }
        if (object.has("enableSchemaList")) {
            result.setEnableSchemaList(object.getString("enableSchemaList"));
        }
        if (object.has("closeAllDownloadApkPortal")) {
            result.setCloseAllDownloadApkPortal(object.getString("closeAllDownloadApkPortal"));
        }
        if (object.has("closeAllPayPortal")) {
            result.setCloseAllPayPortal(object.getString("closeAllPayPortal"));
        }
        if (object.has("usingPhoneMarketDownload")) {
            result.setUsingPhoneMarketDownload(object.getString("usingPhoneMarketDownload"));
        }
        if (object.has("supportSubChl")) {
            // The value is read as text and parsed by Gson into a typed list; nothing catches a
            // syntax error here, so malformed text ends the whole parse.
            Type subChlType = new TypeToken<List<SubChannelConfigItem>>() {
            }.getType();
            result.supportSubChl = (List) gson.fromJson(object.getString("supportSubChl"), subChlType);
        }
        if (object.has("itemExposeSize")) {
            result.itemExposeSize = object.getInt("itemExposeSize");
        }
        if (object.has("itemExposeMaxNum")) {
            result.itemExposeMaxNum = object.getInt("itemExposeMaxNum");
        }
        if (object.has("showLiveTab")) {
            // The integer is stored as its decimal string, e.g. 1 becomes "1".
            result.showLiveTab = String.valueOf(object.getInt("showLiveTab"));
        }
        if (object.has("liveTabAutoPlay")) {
            result.liveTabAutoPlay = object.getInt("liveTabAutoPlay");
        }
        if (object.has("iResearchSwitch")) {
            result.iResearchSwitch = object.getInt("iResearchSwitch");
        }
        if (object.has("openGlobalSearch")) {
            result.openGlobalSearch = object.getInt("openGlobalSearch");
        }
        if (object.has("userAppListSwitch")) {
            result.setUserAppListSwitch(object.getInt("userAppListSwitch"));
        }
        if (object.has("enableReportClientOS")) {
            result.enableReportClientOS = object.getInt("enableReportClientOS");
        }
        // Same host-set conversion as webp, for the sharpp list.
        if (object.has("sharpp")) {
            JSONArray sHost = object.optJSONArray("sharpp");
            if (sHost != null) {
                int len = sHost.length();
                Set<String> shpHost = new HashSet<>();
                for (int i = 0; i < len; i++) {
                    shpHost.add(sHost.getString(i));
                }
                result.setSharpPHosts(shpHost);
            }
        }
        if (object.has("patchVersion")) {
            result.setPatchVersion(object.getString("patchVersion"));
        }
        if (object.has("enableReplugin")) {
            result.setEnableReplugin(object.getInt("enableReplugin"));
        }
        if (object.has("tinkerPatchVersion")) {
            result.setTinkerPatchVersion(object.getInt("tinkerPatchVersion"));
        }
        if (object.has("CDShadowClose")) {
            result.setCDShadowClose(object.getInt("CDShadowClose"));
        }
        if (object.has("CDAutoClose")) {
            result.setCDAutoClose(object.getInt("CDAutoClose"));
        }
        if (object.has("openAppWall")) {
            result.setOpenAppWall(object.getInt("openAppWall"));
        }
        if (object.has("closeHardWareAccInDetail")) {
            result.closeHardWareAccInDetail = object.getInt("closeHardWareAccInDetail");
        }
        if (object.has("OEMOpenAutoUpdateDays")) {
            result.OEMOpenAutoUpdateDays = object.getInt("OEMOpenAutoUpdateDays");
        }
        if (object.has("voteJsUrl")) {
            result.setVoteJsUrl(object.getString("voteJsUrl"));
        }
        if (object.has("enableX5WebView")) {
            result.setEnableX5WebView(object.getInt("enableX5WebView"));
        }
        if (object.has("enableFromX5CoreVersion")) {
            result.setEnableFromX5CoreVersion(object.getInt("enableFromX5CoreVersion"));
        }
        if (object.has("allowDownloadX5Kernel")) {
            result.setAllowDownloadX5Kernel(object.getInt("allowDownloadX5Kernel"));
        }
        if (object.has("minQAReplyWords")) {
            result.setMinQAReplyWords(object.getInt("minQAReplyWords"));
        }
        if (object.has("maxQAReplyWords")) {
            result.setMaxQAReplyWords(object.getInt("maxQAReplyWords"));
        }
        if (object.has("maxQAReplyImages")) {
            result.setMaxQAReplyImages(object.getInt("maxQAReplyImages"));
        }
        if (object.has("disableQAReplyEdit")) {
            result.setDisableQAReplyEdit(object.getInt("disableQAReplyEdit"));
        }
        if (object.has("enableSpecialMediaArticleType")) {
            result.setEnableSpecialMediaArticleType(object.getInt("enableSpecialMediaArticleType"));
        }
        if (object.has("disableCommentViewCachePool")) {
            result.setDisableCommentViewCachePool(object.getInt("disableCommentViewCachePool"));
        }
        if (object.has("open_test_url")) {
            result.setOpenTestUrl(object.optInt("open_test_url"));
        }
        if (object.has("isInBlackListForHardwareDec")) {
            result.setIsInBlackListForHardwareDec(object.getInt("isInBlackListForHardwareDec"));
        }
        if (object.has("disableOkhttp")) {
            result.setDisableOkhttp(object.getInt("disableOkhttp"));
        }
        if (object.has("disableMobTag")) {
            result.setDisableMobTag(object.getInt("disableMobTag"));
        }
        if (object.has("disableMobHtml")) {
            result.setDisableMobHtml(object.getInt("disableMobHtml"));
        }
        if (object.has("validateDex")) {
            result.setValidateDex(object.optInt("validateDex"));
        }
        if (object.has("showInvalidateDexDialog")) {
            result.setShowInvalidateDexDialog(object.optInt("showInvalidateDexDialog"));
        }
        if (object.has("maxSplashTime")) {
            // optInt yields 0 when the value is not a number, without throwing.
            result.maxSplashTime = object.optInt("maxSplashTime");
        }
        if (object.has("localChannel")) {
            JSONObject localChannelJson = object.optJSONObject("localChannel");
            if (localChannelJson != null) {
                result.setLocalChannel(gson.fromJson(localChannelJson.toString(), LocalChannelRecConfig.class));
            }
        }
        if (object.has("mob_css")) {
            // The mob_css value is read as JSON text and parsed by Gson into a list of MobCssItem.
            Type mobCssType = new TypeToken<List<MobCssItem>>() {
            }.getType();
            result.setMob_css((List) gson.fromJson(object.getString("mob_css"), mobCssType));
        }
        // Logs the parsed value, or that the key was absent, through AppInfoReporter.
        if (object.has("reportProcTimes")) {
            result.reportProcTimes = object.optInt("reportProcTimes");
            AppInfoReporter.log("@JsonParse, reportProcTimes:" + result.reportProcTimes);
        } else {
            AppInfoReporter.log("@JsonParse, reportProcTimes: null !!!");
        }
        if (object.has("redPacketSwitch")) {
            result.redPacketSwitch = object.optInt("redPacketSwitch");
            // A value of 0 clears the three stored red-packet display markers; any other value
            // leaves them as they are.
            if (result.redPacketSwitch == 0) {
                RedPacketPrefs.clearHongBaoShareShown();
                RedPacketPrefs.clearGuideSuccessShown();
                RedPacketPrefs.resetIconShowTimes();
            }
            MobileUtil.isDebugMode();
        }
        if (object.has("redpacketRuleUrl")) {
            result.redpacketRuleUrl = object.getString("redpacketRuleUrl");
        }
        if (object.has("redpacketH5Url")) {
            result.redpacketH5Url = object.getString("redpacketH5Url");
        }
        if (object.has("immersivePageLightShadeSwitch")) {
            result.immersivePageLightShadeSwitch = object.getInt("immersivePageLightShadeSwitch");
        }
        if (object.has("openNativeCrashReport")) {
            result.setOpenNativeCrashReport(object.optInt("openNativeCrashReport"));
        }
        if (object.has("openBuglyNativeCrashReport")) {
            result.setOpenBuglyNativeCrashReport(object.optInt("openBuglyNativeCrashReport"));
        }
        if (object.has("openSportsVIP")) {
            result.openSportsVIP = object.optInt("openSportsVIP");
        }
        if (object.has("snapScreenEnable")) {
            result.snapScreenEnable = object.optString("snapScreenEnable");
        }
        if (object.has("commentShareEnable")) {
            result.commentShareEnable = object.optString("commentShareEnable");
        }
        if (object.has("commentUpNoNeedLogin")) {
            result.commentUpNoNeedLogin = object.optString("commentUpNoNeedLogin");
        }
        if (object.has("shareMode")) {
            result.shareMode = object.getInt("shareMode");
        }
        if (object.has("privilegeSwitch")) {
            result.setPrivilegeSwitch(object.getInt("privilegeSwitch"));
        }
        if (object.has("privilegeH5Url")) {
            result.setPrivilegeH5Url(object.getString("privilegeH5Url"));
        }
        // The probability is a double narrowed to float, e.g. 0.05 becomes 0.05f.
        if (object.has("cgiAccessQualityProbability")) {
            result.reportRate = (float) object.getDouble("cgiAccessQualityProbability");
        }
        if (object.has("open_quality")) {
            result.openQuality = object.getInt("open_quality");
        }
        if (object.has("imageAccessQualityProbability")) {
            result.imageReportRate = (float) object.getDouble("imageAccessQualityProbability");
        }
        if (object.has("enableUploadUserSubIcon")) {
            result.setEnableUploadUserSubIcon(object.getInt("enableUploadUserSubIcon"));
        }
        if (object.has("uploadUserSubIconInterval")) {
            result.setUploadUserSubIconInterval(object.getLong("uploadUserSubIconInterval"));
        }
        if (object.has("forceUploadUserSubIconCooldown")) {
            result.setForceUploadUserSubIconCooldown(object.getLong("forceUploadUserSubIconCooldown"));
        }
        if (object.has("uploadUserSubIconPathPrefix")) {
            result.setUploadUserSubIconPathPrefix(object.getString("uploadUserSubIconPathPrefix"));
        }
        if (object.has("uploadUserSubIconPathSuffix")) {
            result.setUploadUserSubIconPathSuffix(object.getString("uploadUserSubIconPathSuffix"));
        }
        if (object.has("video_play_reminder_mode")) {
            result.videoPlayReminderMode = object.getInt("video_play_reminder_mode");
        }
        if (object.has("qqKCardGuideFlowSwitch")) {
            result.qqKCardGuideFlowSwitch = object.getInt("qqKCardGuideFlowSwitch");
        }
        if (object.has("qqKCardGuideFlowShowNum")) {
            result.qqKCardGuideFlowShowNum = object.getInt("qqKCardGuideFlowShowNum");
        }
        if (object.has("qqKCardGuideFlowUrl")) {
            result.qqKCardGuideFlowUrl = object.getString("qqKCardGuideFlowUrl");
        }
        if (object.has("enablePrefetch")) {
            result.setEnablePrefetch(object.getInt("enablePrefetch"));
        }
        if (object.has("speedDetectSwitch")) {
            result.speedDetectSwitch = object.getInt("speedDetectSwitch");
        }
        if (object.has("speedExpiredTime")) {
            result.speedExpiredTime = object.getLong("speedExpiredTime");
        }
        if (object.has("commentDetailShareEnable")) {
            result.commentDetailShareEnable = object.getString("commentDetailShareEnable");
        }
        if (object.has("disableReportScreenCapture")) {
            result.disableReportScreenCapture = object.getInt("disableReportScreenCapture");
        }
        if (object.has("switchBoss")) {
            result.setSwitchBoss(object.getInt("switchBoss"));
        }
        if (object.has("global_info")) {
            result.global_info = object.getString("global_info");
        }
        if (object.has("globalinfo_lite")) {
            result.global_info_lite = object.getString("globalinfo_lite");
        }
        if (object.has("close_record_tab_pos")) {
            result.close_record_tab_pos = object.getString("close_record_tab_pos");
        }
        // A JSON null is skipped; otherwise the text is parsed by Gson into a list of
        // BottomTabListConfig.
        if (object.has("bottom_tab_list") && !object.isNull("bottom_tab_list")) {
            result.bottom_tab_list = (List) gson.fromJson(object.getString("bottom_tab_list"), new TypeToken<List<BottomTabListConfig>>() {
            }.getType());
        }
        if (object.has("city_chlid_insert_pos")) {
            result.city_chlid_insert_pos = object.getInt("city_chlid_insert_pos");
        }
        if (object.has("topNewsRefreshRemindInterval")) {
            result.topNewsRefreshRemindInterval = object.getInt("topNewsRefreshRemindInterval");
        }
        if (object.has("iShowRefreshRemindInterval")) {
            result.iShowRefreshRemindInterval = object.getInt("iShowRefreshRemindInterval");
        }
        if (object.has("recNewsRefreshRemindInterval")) {
            result.recNewsRefreshRemindInterval = object.getInt("recNewsRefreshRemindInterval");
        }
        if (object.has("switchBoss")) {
            result.setSwitchBoss(object.getInt("switchBoss"));
        }
        if (object.has("weibo")) {
            // getJSONObject throws when weibo is not an object, ending the parse.
            JSONObject jsonObj = object.getJSONObject("weibo");
            if (jsonObj != null) {
                result.weibo = gson.fromJson(jsonObj.toString(), WeiboConfig.class);
            }
        }
        // The parsed channel ids go straight to StartChannelHelper rather than into result; any
        // failure is swallowed without a log entry.
        if (object.has("coldBootEnterChannelIDs")) {
            try {
                StartChannelHelper.updateChannels((List) gson.fromJson(object.getString("coldBootEnterChannelIDs"), new TypeToken<List<String>>() {
                }.getType()));
            } catch (Exception e) {
            }
        }
        // Both the raw string and its parsed list are handed to
        // AppInitConfig.saveImmersiveBlackDevices; failures are swallowed.
        if (object.has("immersiveBlackList")) {
            try {
                String immersiveBlackDevices = object.getString("immersiveBlackList");
                AppInitConfig.saveImmersiveBlackDevices(immersiveBlackDevices, (List) GsonProvider.getFullGson().fromJson(immersiveBlackDevices, new TypeToken<List<ImmersiveBlackDeviceInfo>>() {
                }.getType()));
            } catch (Exception e) {
            }
        }
        if (object.has("closeVoiceInput")) {
            result.setCloseVoiceInput(object.getInt("closeVoiceInput"));
        }
        // ServerTime is taken as text only when present and not JSON null.
        if (object.has("ServerTime") && !object.isNull("ServerTime")) {
            result.setServerTime(object.getString("ServerTime"));
        }
        if (object.has("enableChannelColorChange") && !object.isNull("enableChannelColorChange")) {
            result.setEnableChannelColorChange(object.getInt("enableChannelColorChange"));
        }
        if (object.has("newsTriggerFoldNum") && !object.isNull("newsTriggerFoldNum")) {
            result.setNewsTriggerFoldNum(object.getInt("newsTriggerFoldNum"));
        }
        if (object.has("newsFoldNum") && !object.isNull("newsFoldNum")) {
            result.setNewsFoldNum(object.getInt("newsFoldNum"));
        }
        if (object.has("newsFoldDisableTimes") && !object.isNull("newsFoldDisableTimes")) {
            result.setNewsFoldDisableTimes(object.getInt("newsFoldDisableTimes"));
        }
        if (object.has("hotModuleTimeStyle")) {
            result.setHotModuleTimeStyle(object.getInt("hotModuleTimeStyle"));
        }
        if (object.has("video_channel_reco_play_count")) {
            result.setVideoChannelRecoPlayCount(object.getInt("video_channel_reco_play_count"));
        }
        if (object.has("video_channel_reco_refresh_count")) {
            result.setVideoChannelRecoRefreshCount(object.getInt("video_channel_reco_refresh_count"));
        }
        if (object.has("commentPush")) {
            result.setCommentPush(object.getString("commentPush"));
        }
        if (object.has("topicPush")) {
            result.setTopicPush(object.getString("topicPush"));
        }
        if (object.has("mediaPush")) {
            result.setMediaPush(object.getString("mediaPush"));
        }
        if (object.has("emojiGlobalSwitch")) {
            result.setEmojiGlobalSwitch(object.getInt("emojiGlobalSwitch"));
        }
        // Each value is converted with Long.valueOf from its text, and the whole map is handed to
        // the ChannelRedDotManager singleton at once rather than being kept in result; non-numeric
        // text throws NumberFormatException.
        if (object.has("chlidRed")) {
            JSONObject chlid_red_object = object.optJSONObject("chlidRed");
            if (chlid_red_object != null) {
                Iterator<String> keys = chlid_red_object.keys();
                HashMap<String, Long> redDotMap = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    redDotMap.put(key, Long.valueOf(chlid_red_object.getString(key)));
                }
                ChannelRedDotManager.getInstance().onRedDotDataReceived(redDotMap);
            }
        }
        // A value that fails to parse falls back to a freshly constructed NewsModuleConfig instead
        // of ending the parse.
        if (object.has("hot_spot_config") && !object.isNull("hot_spot_config")) {
            NewsModuleConfig config;
            try {
                config = gson.fromJson(object.getString("hot_spot_config"), NewsModuleConfig.class);
            } catch (Exception e) {
                config = new NewsModuleConfig();
            }
            result.setHotSpotConfig(config);
        }
        if (object.has("qqnews_Pop_TimeStamp") && !object.isNull("qqnews_Pop_TimeStamp")) {
            String pop_time_str = object.getString("qqnews_Pop_TimeStamp");
            // An empty string is skipped; any other text must parse as a long or Long.parseLong
            // throws.
            if (!TextUtils.isEmpty(pop_time_str)) {
                result.setQQNewsPopTimeStamp(Long.parseLong(pop_time_str));
            }
        }
        if (object.has("isCityChannelOptimize")) {
            result.setIsCityChannelOptimize(object.getInt("isCityChannelOptimize"));
        }
        // These four values are written to RemoteConfigStore under renamed keys, e.g.
        // sub_channel_show_return_bar_index is stored as "key_sub_channel_judge_index", so readers
        // must use the stored key names.
        if (object.has("channelSelectOrder")) {
            int order = object.getInt("channelSelectOrder");
            UploadLog.logVerbose("channelSelectOrder", "order is:" + order);
            RemoteConfigStore.setInt("key_channel_select_order", order);
        }
        if (object.has("sub_channel_show_return_bar_index")) {
            RemoteConfigStore.setInt("key_sub_channel_judge_index", object.getInt("sub_channel_show_return_bar_index"));
        }
        if (object.has("sub_channel_show_return_bar")) {
            RemoteConfigStore.setInt("key_sub_channel_show_return_bar", object.getInt("sub_channel_show_return_bar"));
        }
        if (object.has("sub_channel_show_range_order")) {
            RemoteConfigStore.setInt("key_sub_channel_show_range_module", object.getInt("sub_channel_show_range_order"));
        }
        if (object.has("enableListReadCountLogic") && !object.isNull("enableListReadCountLogic")) {
            result.setEnableListReadCountLogic(object.getString("enableListReadCountLogic"));
        }
        if (object.has("enableHotSpotReadCountLogic") && !object.isNull("enableHotSpotReadCountLogic")) {
            result.setEnableHotSpotReadCountLogic(object.getString("enableHotSpotReadCountLogic"));
        }
        if (object.has("enableSearchBoxResident") && !object.isNull("enableSearchBoxResident")) {
            result.setEnableSearchBoxResident(object.getString("enableSearchBoxResident"));
        }
        if (object.has("enableListBottomRefreshTips") && !object.isNull("enableListBottomRefreshTips")) {
            result.setEnableListBottomRefreshTips(object.getString("enableListBottomRefreshTips"));
        }
        if (object.has("video_album_testtype_push")) {
            result.setVideoAlbumPushTestType(object.getInt("video_album_testtype_push"));
        }
        if (object.has("video_album_testtype_plugin")) {
            result.setVideoAlbumPluginTestType(object.getInt("video_album_testtype_plugin"));
        }
        if (object.has("video_page_testtype_push")) {
            result.setVideoPagePushTestType(object.getInt("video_page_testtype_push"));
        }
        if (object.has("video_page_testtype_plugin")) {
            result.setVideoPagePluginTestType(object.getInt("video_page_testtype_plugin"));
        }
        // The forbid list, the video-channel list and the hot-spot list below follow the same
        // pattern: an array of strings becomes a List<String>, and a non-array value is ignored.
        if (object.has("forbid_auto_play_channel_list")) {
            JSONArray forbidAutoPlayChannelListArray = object.optJSONArray("forbid_auto_play_channel_list");
            if (forbidAutoPlayChannelListArray != null) {
                List<String> forbidAutoPlayChannelList = new ArrayList<>();
                int len = forbidAutoPlayChannelListArray.length();
                for (int i = 0; i < len; i++) {
                    forbidAutoPlayChannelList.add(forbidAutoPlayChannelListArray.getString(i));
                }
                result.setForbidAutoPlayChannelList(forbidAutoPlayChannelList);
            }
        }
        if (object.has("video_channel_auto_play_list")) {
            JSONArray videoChannelAutoPlayListArray = object.optJSONArray("video_channel_auto_play_list");
            if (videoChannelAutoPlayListArray != null) {
                List<String> videoChannelAutoPlayList = new ArrayList<>();
                int len = videoChannelAutoPlayListArray.length();
                for (int i = 0; i < len; i++) {
                    videoChannelAutoPlayList.add(videoChannelAutoPlayListArray.getString(i));
                }
                result.setVideoChannelAutoPlayList(videoChannelAutoPlayList);
            }
        }
        if (object.has("hotSpotForbidAutoPlayList")) {
            JSONArray hotSpotForbidAutoPlayListArray = object.optJSONArray("hotSpotForbidAutoPlayList");
            if (hotSpotForbidAutoPlayListArray != null) {
                List<String> hotSpotForbidAutoPlayList = new ArrayList<>();
                int len = hotSpotForbidAutoPlayListArray.length();
                for (int i = 0; i < len; i++) {
                    hotSpotForbidAutoPlayList.add(hotSpotForbidAutoPlayListArray.getString(i));
                }
                result.setHotSpotForbidAutoPlayList(hotSpotForbidAutoPlayList);
            }
        }
        if (object.has("narrowScreenChlidList")) {
            JSONArray array = object.optJSONArray("narrowScreenChlidList");
            if (array != null) {
                List<String> narrowScreenChlidList = new ArrayList<>();
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    narrowScreenChlidList.add(array.getString(i));
                }
                result.narrowScreenChlidList = narrowScreenChlidList;
            }
        }
        if (object.has("openVideoSpecialFeatureMovie")) {
            result.openVideoSpecialFeatureMovie = object.getInt("openVideoSpecialFeatureMovie");
        }
        if (object.has("openVideoSpecialFeatureMoviePush")) {
            result.openVideoSpecialFeatureMoviePush = object.getInt("openVideoSpecialFeatureMoviePush");
        }
        if (object.has("openVideoSpecialFeatureMoviePlugin")) {
            result.openVideoSpecialFeatureMoviePlugin = object.getInt("openVideoSpecialFeatureMoviePlugin");
        }
        if (object.has("singleVideoPageInsertMode")) {
            result.setSingleVideoPageExperimentInsertMode(object.getInt("singleVideoPageInsertMode"));
        }
        if (object.has("singleVideoPageInsertMaxNumber")) {
            result.setSingleVideoPageExperimentInsertMaxNumber(object.getInt("singleVideoPageInsertMaxNumber"));
        }
        if (object.has("openFullScreenVideoLikeMore")) {
            result.setOpenFullScreenVideoLikeMore(object.getInt("openFullScreenVideoLikeMore"));
        }
        if (object.has("ImmersivePageAutoPlay")) {
            result.setVideoDetailAutoPlayNext(object.getInt("ImmersivePageAutoPlay"));
        }
        if (object.has("bigVideoAutoPlayAreaOtherChannel")) {
            result.setBigVideoAutoPlayAreaOtherChannel(object.getInt("bigVideoAutoPlayAreaOtherChannel"));
        }
        if (object.has("bigVideoAutoPlayAreaRecommend")) {
            result.setBigVideoAutoPlayAreaRecommend(object.getInt("bigVideoAutoPlayAreaRecommend"));
        }
        if (object.has("video_play_button_new_style")) {
            result.setVideoPlayButtonNewStyle(object.getInt("video_play_button_new_style"));
        }
        if (object.has("qqnewsHornSwitch")) {
            result.setQQnewsHornSwitch(object.getInt("qqnewsHornSwitch"));
        }
        if (object.has("topicHornSwitch")) {
            result.setTopicHornSwitch(object.getInt("topicHornSwitch"));
        }
        if (object.has("hornIntervalLength")) {
            result.setHornIntervalLength(object.getInt("hornIntervalLength"));
        }
        // Several server keys map to differently named setters: picArticleAbTest feeds
        // setShowJumpToRelateAlbumBtn, and radioShareOpen further down feeds
        // setTingTingShareEnabled.
        if (object.has("picArticleAbTest")) {
            result.setShowJumpToRelateAlbumBtn(object.getInt("picArticleAbTest"));
        }
        if (object.has("radioShareOpen")) {
            result.setTingTingShareEnabled(object.getString("radioShareOpen"));
        }
        if (object.has("tingting_entry_prompt_startdate")) {
            result.setTingtingEntryPromptStartdate(object.getString("tingting_entry_prompt_startdate"));
        }
        if (object.has("tingting_entry_prompt_days")) {
            result.setTingtingEntryPromptDays(object.getInt("tingting_entry_prompt_days"));
        }
        if (object.has("tingting_entry_prompt_times")) {
            result.setTingtingEntryPromptTimes(object.getInt("tingting_entry_prompt_times"));
        }
        // Runs after every key above, receiving the same JSON object and the filled result.
        RemoteConfigParser.parseNetInfo(object, result);
        return result;
    }

    /**
     * After Gson builds the result, linkSections() is called on it, and a non-empty transparam is
     * stored through CommentVoteGuard.saveTransparam.
     */
    public static Object parseSearchResult(String data) throws Exception {
        NewsSearchResultFromNet newsSearchResult = GsonProvider.getFullGson().fromJson(data, NewsSearchResultFromNet.class);
        newsSearchResult.linkSections();
        if (!StringUtils.isEmpty((CharSequence) newsSearchResult.getTransparam())) {
            CommentVoteGuard.saveTransparam(newsSearchResult.getTransparam());
        }
        return newsSearchResult;
    }

    /**
     * Gson parses the envelope, then the "data" object is walked again by parseSecItems using the
     * chlid from the parsed data; the resulting items replace whatever Gson put in the item list.
     */
    public static Object parseSearchMoreResult(String data) throws Exception {
        JSONObject object = new JSONObject(data);
        NewsSearchResultMoreList resultList = GsonProvider.getFullGson().fromJson(data, NewsSearchResultMoreList.class);
        if (object.has("data")) {
            List<Item> items = parseSecItems(object.getJSONObject("data"), resultList.getDataOrEmpty().getChlid());
            resultList.getDataOrEmpty().setItems(items);
        }
        return resultList;
    }

    /**
     * Returns a fresh NewsVersion when qqnewsversion is absent, so callers get an object rather
     * than null in that case.
     */
    public static NewsVersion parseNewsVersion(String str) throws Exception {
        JSONObject object = new JSONObject(str);
        Gson gson = GsonProvider.getFullGson();
        NewsVersion newsVersion = new NewsVersion();
        return object.has("qqnewsversion") ? gson.fromJson(object.getJSONObject("qqnewsversion").toString(), NewsVersion.class) : newsVersion;
    }

    /**
     * Expects a top-level JSON array; a project with a SUBPROJ value gets its sub-projects from
     * parseSubProjects, which in turn reads OPTION* arrays through parseOptionGroups.
     */
    public static List<Project> parseProjects(String str) throws Exception {
        JSONArray arr = new JSONArray(str);
        int len = arr.length();
        List<Project> projects = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            JSONObject jProject = arr.getJSONObject(i);
            Project project = GsonProvider.getFullGson().fromJson(jProject.toString(), Project.class);
            if (jProject.has("SUBPROJ")) {
                project.setSubProjectList(parseSubProjects(jProject.getString("SUBPROJ")));
            }
            projects.add(project);
        }
        return projects;
    }

    public static CommentWriteBackState parseCommentWriteBackState(String state) throws Exception {
        return GsonProvider.getFullGson().fromJson(state, CommentWriteBackState.class);
    }

    public static PublishWeiboResult parsePublishWeiboResult(String str) {
        return GsonProvider.getFullGson().fromJson(str, PublishWeiboResult.class);
    }

    public static PushConfig parsePushConfig(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, PushConfig.class);
    }

    public static RdmUpdateInfo parseRdmUpdateInfo(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, RdmUpdateInfo.class);
    }

    /**
     * Items that report isCommentWeiBo() are passed to CommentRowUtils.ensureCommentIdentity; all
     * other items are returned as Gson built them.
     */
    public static RecommendItems parseRecommendItems(String input) throws Exception {
        RecommendItems items = GsonProvider.getFullGson().fromJson(input, RecommendItems.class);
        for (Item item : items.getNewslist()) {
            if (item.isCommentWeiBo()) {
                CommentRowUtils.ensureCommentIdentity(item);
            }
        }
        return items;
    }

    public static Response4GetRecommendTopic parseRecommendTopic(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetRecommendTopic.class);
    }

    /**
     * Returns null unless code is 0, data is present and repCmtList has at least one entry. Each
     * inner list contributes only its first comment, and empty or null inner lists are skipped:
     * [[c1,c2],[],[c3]] yields [c1,c3].
     */
    public static ReplyCommentList parseReplyCommentList(String jsonStr) throws Exception {
        ReplyCommentList res = null;
        ReplyCommentListResEntity resEntity = GsonProvider.getFullGson().fromJson(jsonStr, ReplyCommentListResEntity.class);
        if (!(resEntity == null || resEntity.getCode() != 0 || resEntity.getData() == null)) {
            ReplyListCommentEntity data = resEntity.getData();
            if (!(data.getRepCmtList() == null || data.getRepCmtList().size() <= 0)) {
                res = new ReplyCommentList();
                res.setRet("0");
                List replyList = new ArrayList<>();
                List<List<Comment>> centerList = data.getRepCmtList();
                if (centerList != null && centerList.size() > 0) {
                    for (List<Comment> tempList : centerList) {
                        if (tempList != null && tempList.size() > 0) {
                            replyList.add(tempList.get(0));
                        }
                    }
                }
                res.setReplyList(replyList);
                // next is "1" when more pages exist and "0" otherwise.
                res.setNext(data.isHasNext().booleanValue() ? "1" : "0");
                // total arrives as text; Integer.parseInt throws NumberFormatException for
                // non-numeric text.
                res.setCommentTotal(Integer.parseInt(data.getTotal()));
                res.first = data.getFirst();
                res.last = data.getLast();
                res.setOrigComment(data.orig);
            }
        }
        return res;
    }

    public static ReplyThirdCommentList parseReplyThirdCommentList(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, ReplyThirdCommentList.class);
    }

    /**
     * Returns "" when the object is null, the key is empty, the key is missing or the value is
     * JSON null, and also swallows a JSONException; the Boutique, SubMenu and Splash blocks rely
     * on this to turn a missing value into an empty string.
     */
    public static String optString(JSONObject jsonObject, String key) {
        String result = "";
        if (!(jsonObject == null || StringUtils.isEmpty((CharSequence) key) || !jsonObject.has(key) || jsonObject.isNull(key))) {
            try {
                result = jsonObject.getString(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public static ReportInterestResult parseReportInterest(String response) throws Exception {
        return GsonProvider.getFullGson().fromJson(response, ReportInterestResult.class);
    }

    public static CommentDeleteResEntity parseCommentDelete(String jsonStr) throws Exception {
        return GsonProvider.getFullGson().fromJson(jsonStr, CommentDeleteResEntity.class);
    }

    public static ReportResponse parseReportResponse(String jsonStr) throws Exception {
        return GsonProvider.getFullGson().fromJson(jsonStr, ReportResponse.class);
    }

    public static Response4TopicItem parseTopicItemResponse(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4TopicItem.class);
    }

    public static AtCommentDeleteRet parseAtCommentDelete(String jsonStr) throws Exception {
        return GsonProvider.getFullGson().fromJson(jsonStr, AtCommentDeleteRet.class);
    }

    public static DelWeiboRet parseDelWeiboRet(String s) {
        return GsonProvider.getFullGson().fromJson(s, DelWeiboRet.class);
    }

    /**
     * A null wrapper gives an empty MapPoiRoundSearch; in debug builds a non-zero ret throws with
     * ret and info in the message, while in other builds the data is returned whatever ret says.
     */
    public static MapPoiRoundSearch parseMapPoiRoundSearch(String jsonStr) throws Exception {
        MapWrapper wrapper = GsonProvider.getFullGson().fromJson(jsonStr, MapWrapper.class);
        if (wrapper == null) {
            return new MapPoiRoundSearch();
        }
        if (MobileUtil.isDebugMode() && wrapper.ret != 0) {
            throw new Exception("comment:" + wrapper.ret + "," + wrapper.info);
        }
        return wrapper.data;
    }

    public static RssItemsByLoadMore parseRssLoadMore(String data) throws Exception {
        return GsonProvider.getFullGson().fromJson(data, RssItemsByLoadMore.class);
    }

    public static RssItemsByRefresh parseRssRefresh(String data) throws Exception {
        RssItemsByRefresh items = GsonProvider.getFullGson().fromJson(data, RssItemsByRefresh.class);
        if (items != null) {
            // updateItemTimes() runs only on a non-null result, after Gson has filled the items.
            items.updateItemTimes();
        }
        return items;
    }

    public static Response4CpInfo parseCpInfo(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        // Returns null unless ret is present and reads as "0"; only then is the whole text parsed
        // by Gson.
        if (!json.has("ret") || !json.getString("ret").equals("0")) {
            return null;
        }
        return GsonProvider.getFullGson().fromJson(data, Response4CpInfo.class);
    }

    public static SearchDailyHotData parseSearchDailyHot(String data) throws Exception {
        return GsonProvider.getFullGson().fromJson(data, SearchDailyHotData.class);
    }

    public static RssCatSearchResult parseRssCatSearch(String data) throws Exception {
        return GsonProvider.getFullGson().fromJson(data, RssCatSearchResult.class);
    }

    public static SearchSugResult parseSearchSug(String data) throws Exception {
        return GsonProvider.getFullGson().fromJson(data, SearchSugResult.class);
    }

    public static Object parseSelectedTopic(String input) {
        return (SelectedTopicData) GsonProvider.getFullGson().fromJson(input, SelectedTopicData.class);
    }

    public static SimpleRet parseSimpleRet(String input) {
        return GsonProvider.getFullGson().fromJson(input, SimpleRet.class);
    }

    public static SpecialReport parseSpecialReport(String response) throws Exception {
        return GsonProvider.getFullGson().fromJson(response, SpecialReport.class);
    }

    public static StarSign parseStarSign(String response) throws Exception {
        return GsonProvider.getFullGson().fromJson(response, StarSign.class);
    }

    public static Response4GetSubAndTagAndTopicList parseSubAndTagAndTopicPage(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetSubAndTagAndTopicList.class);
    }

    /**
     * Each SubProject is parsed by Gson and then given option groups built from its own OPTION*
     * keys through parseOptionGroups.
     */
    public static List<SubProject> parseSubProjects(String str) throws Exception {
        JSONArray arr = new JSONArray(str);
        int len = arr.length();
        List<SubProject> subProjects = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            JSONObject jSubProject = arr.getJSONObject(i);
            SubProject subProject = GsonProvider.getFullGson().fromJson(jSubProject.toString(), SubProject.class);
            subProject.setOptionList(parseOptionGroups(jSubProject));
            subProjects.add(subProject);
        }
        return subProjects;
    }

    public static Response4SyncSub<CpInfo> parseCpInfoSync(String str) throws Exception {
        return (Response4SyncSub) GsonProvider.getFullGson().fromJson(str, new TypeToken<Response4SyncSub<CpInfo>>() {
        }.getType());
    }

    /**
     * ret "0" gives the full Gson parse; any other ret gives an object carrying only that code; a
     * missing ret gives an empty SyncFavorResult.
     */
    public static SyncFavorResult parseSyncFavorResult(String data) throws Exception {
        SyncFavorResult response = new SyncFavorResult();
        JSONObject json = new JSONObject(data);
        if (json.has("ret")) {
            String code = json.getString("ret");
            if (code.equals("0")) {
                return GsonProvider.getFullGson().fromJson(data, SyncFavorResult.class);
            }
            response.setRet(code);
        }
        return response;
    }

    public static Response4SyncSub<TagItem> parseTagItemSync(String str) throws Exception {
        return (Response4SyncSub) GsonProvider.getFullGson().fromJson(str, new TypeToken<Response4SyncSub<TagItem>>() {
        }.getType());
    }

    public static RemotePluginInfo parseRemotePluginInfo(String json) throws Exception {
        return GsonProvider.getFullGson().fromJson(json, RemotePluginInfo.class);
    }

    public static Response4SyncSub<TopicItem> parseTopicItemSync(String str) throws Exception {
        return (Response4SyncSub) GsonProvider.getFullGson().fromJson(str, new TypeToken<Response4SyncSub<TopicItem>>() {
        }.getType());
    }

    /**
     * Returns 0 when either tagInfo or its subCount is missing, so 0 stands for both "no
     * subscribers" and "field absent".
     */
    public static int parseTagSubCount(String input) throws Exception {
        JSONObject object = new JSONObject(input);
        if (object.has("tagInfo")) {
            JSONObject tagInfoObject = object.getJSONObject("tagInfo");
            if (tagInfoObject.has("subCount")) {
                return tagInfoObject.getInt("subCount");
            }
        }
        return 0;
    }

    public static Object parseTeamTag(String input) {
        return (TeamTag) GsonProvider.getFullGson().fromJson(input, TeamTag.class);
    }

    public static DNSList parseDnsList(String response) throws Exception {
        return GsonProvider.getFullGson().fromJson(response, DNSList.class);
    }

    public static TopicNewsMore parseTopicNewsMore(String input) throws Exception {
        return GsonProvider.getFullGson().fromJson(input, TopicNewsMore.class);
    }

    public static Response4TraceNews parseTraceNews(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4TraceNews.class);
    }

    /**
     * The input is ignored; a new plain Object is returned for each call.
     */
    public static Object parseEmptyObject(String data) throws Exception {
        return new Object();
    }

    public static UploadPicResult parseUploadPicResult(String data) throws Exception {
        return GsonProvider.getFullGson().fromJson(data, UploadPicResult.class);
    }

    /**
     * Gson fills the config, then switchElement is walked by hand so each recognised key gets a
     * UserCenterEntry parsed from its own JSON text. The first three keys are matched
     * case-sensitively and the other five ignoring case, always stored under the spelling used
     * here: "REDPACKET" is stored as "redPacket", while "Lottery" is skipped.
     */
    public static Object parseUserCenterConfig(String input) throws Exception {
        Gson gson = GsonProvider.getFullGson();
        UserCenterConfig config = gson.fromJson(input, UserCenterConfig.class);
        JSONObject jsonObject = new JSONObject(input);
        if (jsonObject.has("switchElement")) {
            HashMap switchElementHashMap = new HashMap<>();
            JSONObject switchelement = jsonObject.getJSONObject("switchElement");
            Iterator keys = switchelement.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                if (key.equals("lottery")) {
                    switchElementHashMap.put("lottery", gson.fromJson(switchelement.getString("lottery"), UserCenterEntry.class));
                }
                if ("commentTalent".equals(key)) {
                    switchElementHashMap.put("commentTalent", gson.fromJson(switchelement.getString("commentTalent"), UserCenterEntry.class));
                }
                if ("dwk".equals(key)) {
                    switchElementHashMap.put("dwk", gson.fromJson(switchelement.getString("dwk"), UserCenterEntry.class));
                }
                if ("syncAssistant".equalsIgnoreCase(key)) {
                    switchElementHashMap.put("syncAssistant", gson.fromJson(switchelement.getString("syncAssistant"), UserCenterEntry.class));
                }
                if ("redPacket".equalsIgnoreCase(key)) {
                    switchElementHashMap.put("redPacket", gson.fromJson(switchelement.getString("redPacket"), UserCenterEntry.class));
                }
                if ("gongyiElement".equalsIgnoreCase(key)) {
                    switchElementHashMap.put("gongyiElement", gson.fromJson(switchelement.getString("gongyiElement"), UserCenterEntry.class));
                }
                if ("newGame".equalsIgnoreCase(key)) {
                    switchElementHashMap.put("newGame", gson.fromJson(switchelement.getString("newGame"), UserCenterEntry.class));
                }
                if ("wiseHonour".equalsIgnoreCase(key)) {
                    switchElementHashMap.put("wiseHonour", gson.fromJson(switchelement.getString("wiseHonour"), UserCenterEntry.class));
                }
            }
            config.setSwitchElement(switchElementHashMap);
        }
        return config;
    }

    public static UserTimeReportResult parseUserTimeReport(String data) throws Exception {
        return GsonProvider.getFullGson().fromJson(data, UserTimeReportResult.class);
    }

    public static VideoAlbum parseVideoAlbum(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, VideoAlbum.class);
    }

    /**
     * Returns null when retcode is absent; "0" gives the full parse; any other code gives a
     * LiveStatus carrying the code and the info text, which must then be present or getString
     * throws.
     */
    public static LiveStatus parseLiveStatus(String data) throws Exception {
        JSONObject object = new JSONObject(data);
        LiveStatus status = null;
        if (object.has("retcode")) {
            String code = object.getString("retcode");
            if (code.equals("0")) {
                status = GsonProvider.getFullGson().fromJson(data, LiveStatus.class);
            } else {
                status = new LiveStatus();
                status.setRetCode(code);
                status.setError(object.getString("info"));
            }
        }
        return status;
    }

    public static WeatherInfoResponse parseWeatherInfo(String response) throws Exception {
        // Uses a newly constructed default Gson rather than the GsonProvider instance the other
        // parsers share.
        Gson gson = new Gson();
        WeatherInfoResponse result = gson.fromJson(response, WeatherInfoResponse.class);
        String name = result.getWeatherInfo().getCity_name();
        // An empty city name falls back to the province name, and that chosen name is stored with
        // setCityname.
        if (TextUtils.isEmpty(name)) {
            name = result.getWeatherInfo().getProvice_name();
        }
        result.setCityname(name);
        return result;
    }

    public static WeixinOAuth parseWeixinOAuth(String response) {
        return GsonProvider.getFullGson().fromJson(response, WeixinOAuth.class);
    }

    public static WeiXinUserInfo parseWeixinUserInfo(String response) {
        return GsonProvider.getFullGson().fromJson(response, WeiXinUserInfo.class);
    }

    public static WeiboEntryAbilityResponse parseWeiboEntryAbility(String jsonStr) {
        return GsonProvider.getFullGson().fromJson(jsonStr, WeiboEntryAbilityResponse.class);
    }

    /**
     * Any Exception during parsing is turned into a null result.
     */
    public static qqsports parseQqSports(String input) throws Exception {
        try {
            return GsonProvider.getFullGson().fromJson(input, qqsports.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null unless code reads "0"; a missing code gives "" from optString and therefore
     * null. With code "0" the list exists even when data is absent or empty, and non-object
     * elements are skipped.
     */
    public static List<Item> parseItemList(String data) throws Exception {
        JSONObject result = new JSONObject(data);
        List items = null;
        if (result.optString("code").equals("0")) {
            items = new ArrayList();
            if (result.has("data")) {
                JSONArray array = result.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            items.add(GsonProvider.getFullGson().fromJson(item.toString(), Item.class));
                        }
                    }
                }
            }
        }
        return items;
    }

    public static FilterList parseFilterList(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, FilterList.class);
    }

    public static Response4EmojiResData parseEmojiResData(String data) {
        return GsonProvider.getFullGson().fromJson(data, Response4EmojiResData.class);
    }

    public static AllStarItem parseAllStarItem(String data) throws Exception {
        return GsonProvider.getFullGson().fromJson(data, AllStarItem.class);
    }

    public static FavorItemsByRefresh parseFavorRefresh(String response) throws Exception {
        return GsonProvider.getFullGson().fromJson(response, FavorItemsByRefresh.class);
    }

    public static Object parseAllTeams(String response) {
        return GsonProvider.getFullGson().fromJson(response, Response4GetAllTeams.class);
    }

    public static FavorItemsByLoadMore parseFavorLoadMore(String response) throws Exception {
        return GsonProvider.getFullGson().fromJson(response, FavorItemsByLoadMore.class);
    }

    public static AppDialogResult parseAppDialogResult(String data) {
        return GsonProvider.getFullGson().fromJson(data, AppDialogResult.class);
    }

    public static Response4FollowQa parseFollowQa(String response) {
        return GsonProvider.getFullGson().fromJson(response, Response4FollowQa.class);
    }

    public static FDListData parseFdList(String response) throws Exception {
        return GsonProvider.getFullGson().fromJson(response, FDListData.class);
    }

    public static FingerSearchWordResult parseFingerSearchWord(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, FingerSearchWordResult.class);
    }

    public static Object parseBaseRet(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, BaseRet.class);
    }

    public static FullScreenData parseFullScreenData(String fullScreenDataStr) throws Exception {
        // With debug mode and the flower-egg preference both on, the argument is replaced by the
        // fixed inline JSON string below.
        if (MobileUtil.isDebugMode() && AppPreferences.isFlowerEggEnabled()) {
            fullScreenDataStr = "{\n    \"ret\": 0,\n    \"version\": \"5.5\",\n    \"pics\": [\n        {\n            \"full\": \"http://cdn.example/newsapp_ls/0/d2bdfa7f052bc6adccf1b575f91e5534/0\",\n            \"fullMd5\": \"d2bdfa7f052bc6adccf1b575f91e5534\",\n            \"scalewidth\": 100,\n            \"count\": 2,\n            \"start\": 1485475200,\n            \"end\": 1485525600\n        },\n        {\n            \"full\": \"http://cdn.example/newsapp_ls/0/3e192ff67d97f581d00e59d6d0d9feed/0\",\n            \"fullMd5\": \"3e192ff67d97f581d00e59d6d0d9feed\",\n            \"scalewidth\": 100,\n            \"count\": 2,\n            \"start\": 1485532800,\n            \"end\": 1485619200\n        },\n        {\n            \"full\": \"https://cdn.example/newsapp_ls/0/253ed7b8d5b687f49d509da96fc29239/0\",\n            \"fullMd5\": \"253ed7b8d5b687f49d509da96fc29239\",\n            \"scalewidth\": 100,\n            \"count\": 2,\n            \"start\": 1495728000,\n            \"end\": 1495814400\n        },\n        {\n            \"full\": \"https://cdn.example/newsapp_ls/0/683636715bba82f78d6f347edc268b66/0\",\n            \"fullMd5\": \"683636715bba82f78d6f347edc268b66\",\n            \"scalewidth\": 100,\n            \"count\": 2,\n            \"start\": 1499270400,\n            \"end\": 1499356800\n        },\n        {\n            \"full\": \"http://cdn.example/newsapp_ls/0/781d9a6ef47083b2fda5a1717292aa20/0\",\n            \"fullMd5\": \"781d9a6ef47083b2fda5a1717292aa20\",\n            \"scalewidth\": 100,\n            \"count\": 2,\n            \"start\": 1512057600,\n            \"end\": 1852140400\n        }\n    ],\n    \"categoryPics\": {\n        \"sports\": [\n            {\n                \"full\": \"http://static.example/newsapp_ls/0/2151edb117ebf4e273be37564b3a34bc/0\",\n                \"fullMd5\": \"2151edb117ebf4e273be37564b3a34bc\",\n                \"scalewidth\": 100,\n                \"count\": 2147483645,\n                \"start\": 1402502400,\n                \"end\": 1805353600\n            }\n        ],\n        \"news_news_sports\": [\n            {\n                \"full\": \"http://static.example/newsapp_ls/0/2151edb117ebf4e273be37564b3a34bc/0\",\n                \"fullMd5\": \"2151edb117ebf4e273be37564b3a34bc\",\n                \"scalewidth\": 100,\n                \"count\": 5,\n                \"start\": 1402502400,\n                \"end\": 1805353600\n            }\n        ]\n    },\n    \"categoryLinkPic\": {\n        \"news_news_sports\": [\n            {\n                \"full\": \"http://cdn.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n                \"fullMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n                \"noLogin\": \"http://cdn.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n                \"noLoginMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n                \"count\": 2,\n                \"start\": 1485475200,\n                \"end\": 1885525600,\n                \"linkUrl\": \"http://promo-a.example/\",\n                \"login\": 0,\n                \"textType\": 2,\n                \"wording\": \"\",\n                \"duration\": 3,\n                \"cache\": 0,\n                \"share\": {\n                    \"title\": \"示例品牌 - android\",\n                    \"longTitle\": \"示例品牌\",\n                    \"abstract\": \"示例品牌 - 摘要\",\n                    \"thumbnails_qqnews\": \"http://static.example/newsapp_ls/0/451a81f0f359ebfb8db2a96997a9ebff/0\",\n                    \"url\": \"http://promo-a.example/\"\n                }\n            }\n        ]\n    },\n    \"linkPic\": [\n        {\n            \"full\": \"http://cdn.example/newsapp_ls/0/db463db1a68c1e56cb3cf455c8befe19/0\",\n            \"fullMd5\": \"db463db1a68c1e56cb3cf455c8befe19\",\n            \"noLogin\": \"http://cdn.example/newsapp_ls/0/db463db1a68c1e56cb3cf455c8befe19/0\",\n            \"noLoginMd5\": \"db463db1a68c1e56cb3cf455c8befe19\",\n            \"count\": 5,\n            \"start\": 1484841600,\n            \"end\": 1852140400,\n            \"linkUrl\": \"qqnews://article_9527?nm=RSS2017122200640000\",\n            \"login\": 0,\n            \"textType\": 2,\n            \"wording\": \"\",\n            \"duration\": 3,\n            \"cache\": 0,\n            \"share\": {\n                \"title\": \"示例商城年货节，春节不打烊\",\n                \"longTitle\": \"示例商城年货节，春节不打烊\",\n                \"abstract\": \"跨过千山万水，把示例商城带回家，只为一份心意的交付。\",\n                \"thumbnails_qqnews\": \"http://cdn.example/newsapp_ls/0/0589c5846c0381ef906bada7488275f7/0\",\n                \"url\": \"https://shop.example/dev/qqm4hw8zMjZjspYuimTBaFt7QYk/index.html\"\n            }\n        },\n        {\n            \"full\": \"http://cdn.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n            \"fullMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n            \"noLogin\": \"http://cdn.example/newsapp_ls/0/ad95bd1425bc10e69d012768e91bfd96/0\",\n            \"noLoginMd5\": \"ad95bd1425bc10e69d012768e91bfd96\",\n            \"count\": 2,\n            \"start\": 1485475200,\n            \"end\": 1485525600,\n            \"linkUrl\": \"http://promo-a.example/\",\n            \"login\": 0,\n            \"textType\": 2,\n            \"wording\": \"\",\n            \"duration\": 3,\n            \"cache\": 0,\n            \"share\": {\n                \"title\": \"示例品牌 - android\",\n                \"longTitle\": \"示例品牌\",\n                \"abstract\": \"示例品牌 - 摘要\",\n                \"thumbnails_qqnews\": \"http://static.example/newsapp_ls/0/451a81f0f359ebfb8db2a96997a9ebff/0\",\n                \"url\": \"http://promo-a.example/\"\n            }\n        },\n        {\n            \"full\": \"http://cdn.example/newsapp_ls/0/e4f14f40d4b4b1d76727578df154f1b8/0\",\n            \"fullMd5\": \"e4f14f40d4b4b1d76727578df154f1b8\",\n            \"noLogin\": \"http://cdn.example/newsapp_ls/0/e4f14f40d4b4b1d76727578df154f1b8/0\",\n            \"noLoginMd5\": \"e4f14f40d4b4b1d76727578df154f1b8\",\n            \"count\": 2,\n            \"start\": 1485532800,\n            \"end\": 1485619200,\n            \"linkUrl\": \"http://promo-b.example/\",\n            \"login\": 0,\n            \"textType\": 2,\n            \"wording\": \"\",\n            \"duration\": 3,\n            \"cache\": 0,\n            \"share\": {\n                \"title\": \"抢先看鸡年贺岁大片：《速度与鸡擎》\",\n                \"longTitle\": \"抢先看鸡年贺岁大片：《速度与鸡擎》\",\n                \"abstract\": \"一部片子告诉你：鸡会，永远只留给有准备的人！\",\n                \"thumbnails_qqnews\": \"http://cdn.example/newsapp_ls/0/4397052c67d6a48185cbaaac97e15bc8/0\",\n                \"url\": \"http://promo-b.example/\"\n            }\n        }\n    ]\n}";
        }
        return GsonProvider.getFullGson().fromJson(fullScreenDataStr, FullScreenData.class);
    }

    public static Object parseBoutiqueDetail(String str) {
        return (BoutiqueDetailData) GsonProvider.getFullGson().fromJson(str, BoutiqueDetailData.class);
    }

    public static Object parseAuxModel(String input) {
        return (SportsTabInfo) GsonProvider.getFullGson().fromJson(input, SportsTabInfo.class);
    }

    public static ChannelBarSkinData parseChannelBarSkin(String input) throws Exception {
        String json = input;
        // The first matching debug preference decides which string from ChannelBarSkinConfig
        // replaces the input; outside debug mode the argument is parsed as given.
        if (MobileUtil.isDebugMode() && AppPreferences.isSharpFeatureSecondary()) {
            json = ChannelBarSkinConfig.getSkinChannelBarYearPath();
        } else if (MobileUtil.isDebugMode() && AppPreferences.isGuideMaskShownAnyPlaceholder()) {
            json = ChannelBarSkinConfig.getSkinChannelBarPath();
        }
        return GsonProvider.getFullGson().fromJson(json, ChannelBarSkinData.class);
    }

    /**
     * Gson parses the top level, then the first idlist element is parsed again as ItemsByLoadMore
     * so its newslist and ids can be copied across; further idlist elements are ignored.
     */
    public static Read24HoursNetData parseRead24Hours(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        Read24HoursNetData read24HoursNetData = GsonProvider.getFullGson().fromJson(data, Read24HoursNetData.class);
        if (json.has("idlist") && read24HoursNetData != null) {
            JSONArray idlist = json.getJSONArray("idlist");
            if (idlist != null && idlist.length() >= 1) {
                Object objectTop = idlist.get(0);
                if (objectTop != null) {
                    ItemsByLoadMore itemsByLoadMore = GsonProvider.getFullGson().fromJson(objectTop.toString(), ItemsByLoadMore.class);
                    if (itemsByLoadMore != null) {
                        read24HoursNetData.newslist = itemsByLoadMore.getNewslist();
                        read24HoursNetData.ids = itemsByLoadMore.getIds();
                    }
                }
            }
        }
        return read24HoursNetData;
    }

    /**
     * Walks every channel entry and prunes, in place, both its hotList and each list in subList
     * through removeInvalidSubChannels.
     */
    public static SubChannelResult parseSubChannelResult(String s) throws Exception {
        SubChannelResult response = GsonProvider.getFullGson().fromJson(s, SubChannelResult.class);

        if (!(response == null || response.data == null || response.data.isEmpty())) {
            for (Map.Entry<String, SubChannelList> id_to_data : response.data.entrySet()) {
                SubChannelList value = id_to_data.getValue();
                if (value != null) {
                    removeInvalidSubChannels(value.hotList);
                    if (!(value.subList == null || value.subList.isEmpty())) {
                        for (Map.Entry<String, List<SubChannelInfo>> id_to_subList : value.subList.entrySet()) {
                            removeInvalidSubChannels(id_to_subList.getValue());
                        }
                    }
                }
            }
        }
        return response;
    }

    public static Response4GetAudioLiveStatus parseAudioLiveStatus(String result) throws Exception {
        return GsonProvider.getFullGson().fromJson(result, Response4GetAudioLiveStatus.class);
    }

    public static ChannelList parseChannelList(String input) throws Exception {
        String dataToParse = input;
        // Both the debug build and the debug mobile flag must be on, and the test file must be
        // non-empty, for it to replace the input.
        if (MobileUtil.isDebugMode() && MobileUtil.isDebugAndMobileFlag()) {
            String testData = TestDataPaths.readTestData("getSubChannels.txt");
            if (!StringUtils.isEmpty((CharSequence) testData)) {
                dataToParse = testData;
            }
        }
        ChannelList obj = GsonProvider.getFullGson().fromJson(dataToParse, ChannelList.class);
        // The sub-channel lists are filled from the raw JSON for both the un-removable and the
        // normal channel lists; a failure is logged and the Gson result is still returned.
        try {
            JSONObject object = new JSONObject(dataToParse);
            ChannelList.fillSubChannels(obj.un_removable_chilist, object);
            ChannelList.fillSubChannels(obj.channellist, object);
        } catch (Throwable e) {
            UploadLog.logWarning("Channel", "parse subChannelList error.");
        }
        return obj;
    }

    /**
     * Returns "" when ret is absent, so callers cannot tell an absent code from an empty one.
     */
    public static String parseRetCode(String input) throws Exception {
        JSONObject json = new JSONObject(input);
        String str = "";
        if (json.has("ret")) {
            return json.getString("ret");
        }
        return str;
    }

    public static HobbyRedDotDataEntity parseHobbyRedDot(String jsonStr) throws Exception {
        return GsonProvider.getFullGson().fromJson(jsonStr, HobbyRedDotDataEntity.class);
    }

    /**
     * Each array element must be a JSON object; it is re-serialised and parsed by Gson into a
     * CommentFriendsExprItem.
     */
    public static List<CommentFriendsExprItem> parseFriendsExprItems(String jsonStr) throws Exception {
        List<CommentFriendsExprItem> items = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonStr);
        Gson gson = GsonProvider.getFullGson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            if (jsonItem != null) {
                items.add(gson.fromJson(jsonItem.toString(), CommentFriendsExprItem.class));
            }
        }
        return items;
    }

    /**
     * Same per-element Gson parse as parseFriendsExprItems, for advert items.
     */
    public static List<CommentHSAdvertItem> parseHsAdvertItems(String jsonStr) throws Exception {
        List<CommentHSAdvertItem> items = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonStr);
        Gson gson = GsonProvider.getFullGson();
        for (int i = 0; i < jsonArray.length(); i++) {
            items.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), CommentHSAdvertItem.class));
        }
        return items;
    }

    /**
     * Same per-element Gson parse, for section title items.
     */
    public static List<CommentSectionTitleItem> parseSectionTitleItems(String jsonStr) throws Exception {
        List<CommentSectionTitleItem> items = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonStr);
        Gson gson = GsonProvider.getFullGson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            if (jsonItem != null) {
                items.add(gson.fromJson(jsonItem.toString(), CommentSectionTitleItem.class));
            }
        }
        return items;
    }

    public static BarrageResult parseBarrageResult(String resultStr) throws Exception {
        return GsonProvider.getFullGson().fromJson(resultStr, BarrageResult.class);
    }

    /**
     * Gson fills the list, then expr_info, read as JSON text, is parsed separately and attached
     * with setVexpr.
     */
    public static VexprList parseVexprList(String jsonStr) throws Exception {
        Gson gson = GsonProvider.getFullGson();
        JSONObject jsonObject = new JSONObject(jsonStr);
        VexprList vexprList = gson.fromJson(jsonStr, VexprList.class);
        if (jsonObject.has("expr_info")) {
            new Vexpr();
            vexprList.setVexpr(gson.fromJson(jsonObject.getString("expr_info"), Vexpr.class));
        }
        return vexprList;
    }

    public static Response4GetCitys parseCitys(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetCitys.class);
    }

    public static Response4MyFocusData parseMyFocusData(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4MyFocusData.class);
    }

    /**
     * Result holder for parseCommentPages: commentGroups keeps the surviving groups in input order
     * and emptyGroupCount counts groups dropped entirely in showRestMode.
     */
    public static class ParsedCommentPages {
        public List<Comment[]> commentGroups;
        public int emptyGroupCount;
    }

    /**
     * Only in debug builds are the loaded items handed to PushGroupedActivity.processData.
     */
    public static void notifyPushGroups(ItemsByLoadMore result) {
        if (MobileUtil.isDebugMode()) {
            PushGroupedActivity.processData(result.getNewslist());
        }
    }

    /**
     * Throws when Gson yields no wrapper or no data. Otherwise next becomes "1" when more pages
     * exist and null otherwise, not "0", and only the first sort entry becomes the single section
     * title; the wrapper itself is returned.
     */
    public static CommentListHobbyRes parseCommentListHobbyRes(String response, HttpTagDispatch.HttpTag httpTag, String pageIndex) throws Exception {
        CommentListHobbyRes hobbyRes = GsonProvider.getFullGson().fromJson(response, CommentListHobbyRes.class);
        if (hobbyRes == null || hobbyRes.getData() == null) {
            throw new Exception("JsonSyntaxException when pare CommentListHobbyRes or CommentListHobby");
        }
        CommentListHobby hobby = hobbyRes.getData();
        CommentList cmtList = hobby.getComments();
        if (cmtList != null) {
            cmtList.setNext(hobby.getHasNext().booleanValue() ? "1" : null);
            List<CommentListHobby.Sort> sorts = hobby.getSort();
            if (!(CollectionUtils2.isEmpty((Collection) sorts) || sorts.get(0) == null)) {
                CommentListHobby.Sort sort = sorts.get(0);
                List<CommentSectionTitleItem> sectionTitles = new ArrayList<>();
                CommentSectionTitleItem item = new CommentSectionTitleItem();
                item.setName(sort.getName());
                item.setTitle(sort.getTitle());
                sectionTitles.add(item);
                cmtList.setSortOrderItemList(sectionTitles);
            }
        }
        return hobbyRes;
    }

    /**
     * For each Id, scans the item's news module and copies that Id's comment count onto every
     * child with an equal id, so work grows with ids times children. Example: ids [a:5] and
     * children a, b set a's count to 5 and leave b unchanged.
     */
    public static void applyCommentCounts(Item item, List<Id> list) {
        if (item != null && !CollectionUtils2.isEmpty((Collection) list)) {
            for (Id itemId : list) {
                if (!(item.getNewsModule() == null || item.getNewsModule().getNewslist() == null)) {
                    for (Item cItem : item.getNewsModule().getNewslist()) {
                        if (StringUtils.isEqual(itemId.getId(), cItem.getId())) {
                            cItem.setCommentNumFromId(itemId.getComments());
                        }
                    }
                }
            }
        }
    }

    /*
    * showRestMode 时每组只保留最后一条被举报评论之后的评论
    * */
    public static ParsedCommentPages parseCommentPages(String newsBlock, int type, boolean showRestMode) throws Exception {
        // Each element of the outer array is one comment group, an array of comment objects. Every
        // comment gets the user's up/down flags and user key; the group is then kept, trimmed or
        // dropped depending on showRestMode and where its reported comments sit.
        List commentGroup = new ArrayList();
        JSONArray newsCommentsArray = new JSONArray(newsBlock);
        Gson gson = GsonProvider.getFullGson();
        // The user cache key is read once per call and used both for the CommentUpDownStore
        // lookups and as the key stamped on each comment.
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        int emptyGroupCount = 0;
        for (int i = 0; i < newsCommentsArray.length(); i++) {
            JSONArray itemsInGroup = newsCommentsArray.getJSONArray(i);
            int groupItemCount = itemsInGroup.length();
            Comment[] comments = new Comment[groupItemCount];
            int lastReportCommentIndex = -1;
            for (int ii = 0; ii < groupItemCount; ii++) {
                Comment comment = gson.fromJson(itemsInGroup.getJSONObject(ii).toString(), Comment.class);
                // Flags are only ever set to true; a comment the user has not voted on keeps
                // whatever value Gson gave it.
                boolean hadUp = CommentUpDownStore.isUpComment(comment.getCommentID(), comment.getReplyId(), userKey);
                if (hadUp) {
                    comment.setHadUp(hadUp);
                }
                boolean hadDown = CommentUpDownStore.isDownComment(comment.getCommentID(), comment.getReplyId(), userKey);
                if (hadDown) {
                    comment.setHadDown(hadDown);
                }
                comment.setUserCacheKey(userKey);
                if (CommentUpDownStore.isReportComment(comment.getCommentID(), comment.getReplyId())) {
                    // In showRestMode a reported comment is not stored, leaving its slot null, and
                    // only its index is remembered; outside that mode it is kept like any other
                    // comment.
                    if (showRestMode) {
                        lastReportCommentIndex = ii;
                    } else {
                        comment.setCommentType(type);
                        comments[ii] = comment;
                    }
                } else {
                    comment.setCommentType(type);
                    comments[ii] = comment;
                    if (showRestMode) {
                        // The reply list is walked from the end so removing a reply sublist does
                        // not shift the indices still to be visited; a sublist that contains any
                        // reported reply is removed.
                        ArrayList<ArrayList<Comment>> msgs = comment.getReplyList();
                        for (int rl = msgs.size() - 1; rl >= 0; rl--) {
                            ArrayList<Comment> item = msgs.get(rl);
                            int itemCount = item == null ? 0 : item.size();
                            int ib = 0;
                            while (ib < itemCount) {
                                Comment comItem = item.get(ib);
                                comItem.getReplyId();
                                if (CommentUpDownStore.isReportComment(comItem.getCommentID(), comItem.getReplyId())) {
                                    msgs.remove(item);
                                }
                                ib++;
                            }
                        }
                    }
                }
            }
            if (!showRestMode) {
                // A group holding a single comment with status "1" has that status reset to "0"
                // before the group is kept.
                if (comments.length == 1 && comments[0].getStatus().equalsIgnoreCase("1")) {
                    comments[0].setStatus("0");
                }
                commentGroup.add(comments);
            } else if (groupItemCount - 1 > lastReportCommentIndex) {
                if (lastReportCommentIndex < 0) {
                    if (comments.length == 1 && comments[0].getStatus().equalsIgnoreCase("1")) {
                        comments[0].setStatus("0");
                    }
                    commentGroup.add(comments);
                } else {
                    // Keeps only the tail after the last reported comment: a group of 5 reported
                    // at index 1 gives length 3, i.e. items 2 to 4, none of which can be a null
                    // slot. A reported comment at index 4 instead sends the group to the dropped
                    // count.
                    int targetRestLength = (groupItemCount - 1) - lastReportCommentIndex;
                    if (targetRestLength <= 0) {
                        emptyGroupCount++;
                    } else {
                        Comment[] filted_restArray = new Comment[targetRestLength];
                        for (int ri = 0; ri < targetRestLength; ri++) {
                            filted_restArray[ri] = comments[(groupItemCount - targetRestLength) + ri];
                        }
                        if (filted_restArray.length == 1 && filted_restArray[0].getStatus().equalsIgnoreCase("1")) {
                            filted_restArray[0].setStatus("0");
                        }
                        commentGroup.add(filted_restArray);
                    }
                }
            } else {
                emptyGroupCount++;
            }
        }
        ParsedCommentPages result = new ParsedCommentPages();
        result.commentGroups = commentGroup;
        result.emptyGroupCount = emptyGroupCount;
        return result;
    }

    /**
     * Each element must be a JSON object; it is re-serialised and parsed by Gson into an Item.
     */
    public static List<Item> parseItemsArray(JSONArray arr) throws Exception {
        int len = arr.length();
        List<Item> ids = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            JSONObject j_ids = arr.getJSONObject(i);
            ids.add(GsonProvider.getFullGson().fromJson(j_ids.toString(), Item.class));
        }
        return ids;
    }

    /**
     * Returns an empty list when secData is missing or JSON null. Otherwise two lookup tables are
     * built first: video id to play count, and item id to comment count.
     */
    public static List<Item> parseSecItems(JSONObject data, String chlid) throws Exception {
        List<Item> result = new ArrayList<>();
        if (!data.has("secData") || data.isNull("secData")) {
            return result;
        }
        HashMap<String, String> videoPlayCounts = new HashMap<>();
        if (data.has("videoHits") && !data.isNull("videoHits")) {
            JSONArray videoHitsArr = data.getJSONArray("videoHits");
            for (int i = 0; i < videoHitsArr.length(); i++) {
                JSONObject vHit = videoHitsArr.getJSONObject(i);
                String vid = vHit.getString("vid");
                String playcount = vHit.getString("playcount");
                // Entries with an empty key are skipped so they cannot match an item.
                if (!TextUtils.isEmpty(vid)) {
                    videoPlayCounts.put(vid, playcount);
                }
            }
        }
        HashMap<String, String> commentNums = new HashMap<>();
        if (data.has("secNum") && !data.isNull("secNum")) {
            JSONArray commentNumsArr = data.getJSONArray("secNum");
            for (int i = 0; i < commentNumsArr.length(); i++) {
                JSONObject scienceHotNums = commentNumsArr.getJSONObject(i);
                String scienceHotID = scienceHotNums.getString("id");
                String hotNum = scienceHotNums.getString("count");
                if (!TextUtils.isEmpty(scienceHotID)) {
                    commentNums.put(scienceHotID, hotNum);
                }
            }
        }
        JSONArray array = data.getJSONArray("secData");
        for (int i = 0; i < array.length(); i++) {
            // The flags depend only on chlid, so for any chlid other than "0", "2", "4" or "88"
            // the loop adds nothing and an empty list is returned even when secData has items.
            boolean isKandian = "0".equals(chlid);
            boolean isVideo = "2".equals(chlid);
            boolean isZiMei = "4".equals(chlid);
            boolean isScience = "88".equals(chlid);
            if (isKandian || isVideo || isZiMei || isScience) {
                Item item = GsonProvider.getFullGson().fromJson(array.get(i).toString(), Item.class);
                // For chlid "4" the item's video id is looked up in the play-count table; a hit
                // overwrites video_hits.
                if (isZiMei) {
                    String vid = item.getVideoChannel().getVideo().vid;
                    if (videoPlayCounts.containsKey(vid)) {
                        item.setVideo_hits(videoPlayCounts.get(vid));
                    }
                }
                // For chlid "88" the item id is looked up in the comment table: with secNum
                // [{"id":"a","count":"12"}], item "a" gets comment number "12".
                if (isScience) {
                    String id = item.getId();
                    if (commentNums.containsKey(id)) {
                        item.setCommentNum(commentNums.get(id));
                    }
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Parses a flat array of reply comments, marking each with the user's up/down flags, user key
     * and type. Reported comments are left out of the returned list, and counted in result's
     * filter total only when result is non-null and showCommentMode is true.
     */
    public static List<Comment> parseReplyComments(String data, int type, ReplyCommentList result, boolean showCommentMode) throws Exception {
        ArrayList<Comment> comments = new ArrayList<>();
        JSONArray newsCommentsArray = new JSONArray(data);
        Gson gson = GsonProvider.getFullGson();
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        for (int i = 0; i < newsCommentsArray.length(); i++) {
            Comment comment = gson.fromJson(newsCommentsArray.getJSONObject(i).toString(), Comment.class);
            boolean hadUp = CommentUpDownStore.isUpComment(comment.getCommentID(), comment.getReplyId(), userKey);
            if (hadUp) {
                comment.setHadUp(hadUp);
            }
            boolean hadDown = CommentUpDownStore.isDownComment(comment.getCommentID(), comment.getReplyId(), userKey);
            if (hadDown) {
                comment.setHadDown(hadDown);
            }
            comment.setUserCacheKey(userKey);
            comment.setCommentType(type);
            if (CommentUpDownStore.isReportComment(comment.getCommentID(), comment.getReplyId())) {
                if (result != null && showCommentMode) {
                    result.setFilterNums(result.getFilterNums() + 1);
                }
            } else {
                comments.add(comment);
            }
        }
        return comments;
    }

    public static Response4GetRecommendSrcConfig parseRecommendSrcConfig(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetRecommendSrcConfig.class);
    }

    /**
     * Removes entries that are null or have an empty chlid or cityname; removal goes through the
     * iterator so the list can shrink while being walked, which requires a mutable list.
     */
    public static void removeInvalidSubChannels(List<SubChannelInfo> infoList) {
        if (!CollectionUtils2.isEmpty((Collection) infoList)) {
            Iterator<SubChannelInfo> it = infoList.iterator();
            while (it.hasNext()) {
                SubChannelInfo subChannelInfo = it.next();
                if (subChannelInfo == null || StringUtils.isEmpty((CharSequence) subChannelInfo.chlid) || StringUtils.isEmpty((CharSequence) subChannelInfo.cityname)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * True only when the object exists, has the key and the value is not JSON null.
     */
    public static boolean hasNonNull(JSONObject src, String key) {
        return src != null && src.has(key) && !src.isNull(key);
    }

    /**
     * Same validation and next/sort handling as parseCommentListHobbyRes, but also copies last
     * onto the comment list and returns that inner list instead of the wrapper.
     */
    public static CommentList parseHobbyCommentList(String response, HttpTagDispatch.HttpTag httpTag, String pageIndex) throws Exception {
        CommentListHobbyRes hobbyRes = GsonProvider.getFullGson().fromJson(response, CommentListHobbyRes.class);
        if (hobbyRes == null || hobbyRes.getData() == null) {
            throw new Exception("JsonSyntaxException when pare CommentListHobbyRes or CommentListHobby");
        }
        CommentListHobby hobby = hobbyRes.getData();
        CommentList cmtList = hobby.getComments();
        if (cmtList != null) {
            cmtList.setNext(hobby.getHasNext().booleanValue() ? "1" : null);
            cmtList.setLast(hobby.getLast());
            List<CommentListHobby.Sort> sorts = hobby.getSort();
            if (!(CollectionUtils2.isEmpty((Collection) sorts) || sorts.get(0) == null)) {
                CommentListHobby.Sort sort = sorts.get(0);
                List<CommentSectionTitleItem> sectionTitles = new ArrayList<>();
                CommentSectionTitleItem item = new CommentSectionTitleItem();
                item.setName(sort.getName());
                item.setTitle(sort.getTitle());
                sectionTitles.add(item);
                cmtList.setSortOrderItemList(sectionTitles);
            }
        }
        return cmtList;
    }

    public static void collapseLowScoreComments(final int lowScore, final String collapseReason, List<Comment[]> filteredNewsComments) {
        // A negative lowScore turns collapsing off entirely. The Observable runs synchronously
        // over the list on the calling thread, with no scheduler in between.
        if (lowScore >= 0 && !CollectionUtils2.isEmpty((Collection) filteredNewsComments)) {
            rx.Observable.from(filteredNewsComments).filter(new rx.functions.Func1<Comment[], Boolean>() {
                @Override
                public Boolean call(Comment[] comments) {
                    // Only the first comment of a group is tested; a missing or non-numeric
                    // coral_score counts as Integer.MAX_VALUE and is never collapsed. With
                    // lowScore 30, "12" is collapsed and "abc" is not.
                    return Boolean.valueOf(comments != null && comments.length > 0 && StringUtils.parseInt(comments[0].coral_score, Integer.MAX_VALUE) < lowScore);
                }
            }).subscribe(new rx.functions.Action1<Comment[]>() {
                @Override
                public void call(Comment[] comments) {
                    comments[0].setShouldBeCollapsed(true);
                    comments[0].setCollapseReasonUrl(collapseReason);
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Decodes each reply content in three passes: entities first, then escapes, then decodeText;
     * changing the order would change which sequences are decoded.
     */
    public static void decodeReplyContents(List<Comment[]> commentList) {
        if (!CollectionUtils2.isEmpty((Collection) commentList)) {
            for (Comment[] comments : commentList) {
                if (comments != null && comments.length > 0) {
                    for (Comment comment : comments) {
                        String replyContent = comment.getReplyContent();
                        comment.setReplyContent(StringUtils.decodeText(StringUtils.decodeEscapes(StringUtils.decodeEntities(replyContent))));
                    }
                }
            }
        }
    }

    /**
     * Collects one option group per key whose first six characters are exactly "OPTION", matched
     * case-sensitively: "OPTION1" matches, while "OPT" and "option2" do not. Each matching value
     * must be an array of objects, and groups appear in the order json.names() returns.
     */
    public static List<List<Option>> parseOptionGroups(JSONObject json) throws Exception {
        JSONArray names = json.names();
        List<List<Option>> result = new ArrayList<>();
        if (!(names == null || names.length() == 0)) {
            for (int i = 0; i < names.length(); i++) {
                String str = names.getString(i);
                if (str.length() >= 6) {
                    if (str.substring(0, 6).equals("OPTION")) {
                        JSONArray optionArray = json.getJSONArray(str);
                        List<Option> optionGroup = new ArrayList<>(optionArray.length());
                        for (int j = 0; j < optionArray.length(); j++) {
                            JSONObject option = optionArray.getJSONObject(j);
                            optionGroup.add(GsonProvider.getFullGson().fromJson(option.toString(), Option.class));
                        }
                        result.add(optionGroup);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each element must be a JSON object; it is re-serialised and parsed by Gson into a Comment.
     */
    public static List<Comment> parseCommentArray(JSONArray arr) throws Exception {
        int len = arr.length();
        List<Comment> comments = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            JSONObject commentJson = arr.getJSONObject(i);
            comments.add(GsonProvider.getFullGson().fromJson(commentJson.toString(), Comment.class));
        }
        return comments;
    }

    public static Response4GetUserSubAndTagList parseUserSubAndTagList(String str) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, Response4GetUserSubAndTagList.class);
    }

    /**
     * Builds one VoteSubProject per element with the given parent id, copying its known upper-case
     * fields when present. Unlike parseOptionGroups, a key containing "OPTION" anywhere qualifies.
     */
    public static List<VoteSubProject> parseVoteSubProjects(JSONArray arr, String pid) throws Exception {
        List<VoteSubProject> result = new ArrayList<>();
        if (!(arr == null || arr.length() == 0)) {
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                VoteSubProject sub = new VoteSubProject();
                sub.parentId = pid;
                JSONObject object = arr.getJSONObject(i);
                if (object.has("ID")) {
                    sub.id = object.getString("ID");
                }
                if (object.has("SBJ_TITLE")) {
                    sub.title = object.getString("SBJ_TITLE");
                }
                if (object.has("IS_NEED")) {
                    sub.isNeed = object.getString("IS_NEED");
                }
                if (object.has("SELECT_MAX")) {
                    sub.selectMax = object.getInt("SELECT_MAX");
                }
                if (object.has("ALLVOTES")) {
                    sub.allVotes = object.getInt("ALLVOTES");
                }
                if (object.has("SBJ_TYPE")) {
                    sub.subType = object.getString("SBJ_TYPE");
                }
                List<VoteOption> options = new ArrayList<>();
                int allOpCount = 0;
                Iterator<String> keyIterator = object.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    if (key.indexOf("OPTION") > -1) {
                        // Only the first element of each option array is used; it is read as text
                        // and parsed into a VoteOption whose count adds to the total, so counts 3
                        // and 5 give allOpCount 8.
                        VoteOption voteOption = GsonProvider.getFullGson().fromJson(object.getJSONArray(key).getString(0), VoteOption.class);
                        options.add(voteOption);
                        allOpCount += voteOption.count;
                    }
                }
                sub.options = options;
                sub.allOpCount = allOpCount;
                // Runs after options and allOpCount are set, since both feed the per-option
                // percentages.
                sub.modifyAllOptionPrecent();
                result.add(sub);
            }
        }
        return result;
    }

    /**
     * The caller picks the concrete ResponseBase subclass, and Gson fills that class from the
     * text.
     */
    public static Object parseResponseBase(String str, Class<? extends ResponseBase> clz) throws Exception {
        return GsonProvider.getFullGson().fromJson(str, clz);
    }

    /**
     * Returns the input unchanged, so callers that expect a parser function can use raw text.
     */
    public static String passThrough(String str) throws Exception {
        return str;
    }

    public static String passThroughText(String str) throws Exception {
        return str;
    }

    /**
     * Delegates to parseSimpleRet; parseSendRoseResult below does the same.
     */
    public static SimpleRet parseCommentManageResult(String input) {
        return parseSimpleRet(input);
    }

    public static AtCommentDeleteRet parseDelAtCommentResult(String jsonStr) throws Exception  {
        return parseAtCommentDelete(jsonStr);
    }

    /**
     * Delegates to parseCpInfo, so it returns null unless ret reads "0".
     */
    public static Response4CpInfo parseRssSubItem(String data) throws Exception  {
        return parseCpInfo(data);
    }

    public static HobbyRedDotDataEntity parseSubscribeUpdate(String jsonStr) throws Exception  {
        return parseHobbyRedDot(jsonStr);
    }

    public static SimpleRet parseSendRoseResult(String input) {
        return parseSimpleRet(input);
    }

    public static FilterList parseAdBlackUrlList(String str) throws Exception  {
        return parseFilterList(str);
    }
}
