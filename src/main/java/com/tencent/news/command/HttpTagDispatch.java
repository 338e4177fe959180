/*
 * Turns the raw text of an HTTP response into a typed result, choosing the parser from the enum
 * tag attached to the request. parseResponse hands back the string unchanged when the request has
 * no usable HttpTag. Otherwise, in debug mode it may first swap in locally stored JSON. A large
 * switch then maps each tag to a JsonParser or WelmeMexParser call, to the unparsed string, or to
 * null. Any result that implements ICalLineItemsProvider then has its title line counts computed
 * against the same request before it is returned. HttpTag pairs each constant with an int code
 * that getValue exposes.
 */
package com.tencent.news.command;

import android.text.TextUtils;

import app.feed.holder.FeedItemUtils;
import app.welmemex.WelmeMexParser;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest;
import app.news.request.JsonParser;
import app.news.request.NewsRequestFactory;
import app.comment.image.TestDataPaths;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.trace.Response4CheckNewsTrace;
import tips.toast.TipsToast2;

/**
 * Stateless holder: the dispatcher is a static method and the tag type is a nested enum, so there
 * is nothing to construct or share between calls.
 */
public class HttpTagDispatch {
    /**
     * Returns one of three kinds of value: the original or debug-substituted String, a
     * parser-specific object, or null. Exceptions thrown by a parser and the
     * IllegalArgumentException for an unhandled tag propagate to the caller. Failures in the later
     * line-count step are caught here and only logged.
     */
    public static Object parseResponse(HttpRequest request, String result) throws Exception {
        // A missing request or a request without a tag is not an error. The input string comes
        // straight back, without the empty-result warning and without any debug substitution.
        if (request == null || request.getTag() == null) return result;

        // Reading the tag once lets it be type-checked before the switch. Later cases that call
        // request.getTag() again receive this same object.
        Object tag = request.getTag();
        // Requests tagged with some other object type also bypass parsing. The caller then gets
        // the raw string, exactly as in the null-tag case.
        if (!(tag instanceof HttpTagDispatch.HttpTag)) {
            return result;
        }

        // From here on result is dereferenced, so a tagged request must come with a non-null
        // string. An empty body is only logged with the request URL; parsing still goes ahead with
        // the empty string.
        if (result.isEmpty()) {
            UploadLog.logWarning("[result check]", "result is empty: " + request.getUrl());
        }

        // debug mode may replace the response with locally stored JSON
        if (DeviceConfig.isDebugMode()) {
            // The lookup is keyed by the request URL. Only a non-empty string replaces the server
            // body; a null or empty lookup keeps the original result.
            String debugJson = FeedItemUtils.readDebugJsonFromSdCard(request.getUrl());
            if (!StringUtils.isEmpty(debugJson)) {
                result = debugJson;
            }
        }

        // Starting from the string means that any case that just breaks returns the text unparsed,
        // including any debug replacement made above.
        Object parsedResult = result;
        // The switch matches enum identity, not the nativeInt code. A constant without a case here
        // reaches default and throws, so a new tag needs a case before its first response arrives.
        switch ((HttpTagDispatch.HttpTag) tag) {
            case NEWS_NEWS_TOP:
                // Uses the request's "chlid" URL parameter as the source argument, so the same
                // body can be parsed with different sources depending on how the request URL was
                // built.
                parsedResult = JsonParser.parseRefreshItemsWithSource(result, request.getUrlParams("chlid"));
                break;
            case GET_WEIBO_INDEX_LISTS: {
                System.currentTimeMillis();
                // Unlike NEWS_NEWS_TOP, this tag passes an empty source instead of reading "chlid"
                // from the URL.
                parsedResult = JsonParser.parseRefreshItemsWithSource(result, "");
                break;
            }
            case NEWS_UNREAD_LIST_ITEMS:
            case NEWS_LIST_ITEMS:
            case PUSH_PLUGIN_RELATE_RECOM:
            case GET_AUTO_PUSH_RELATE_RECOM:
            case MY_BUY:
            case ALL_DEDAO:
                // All six tags in this group share the load-more parser and take the source from
                // the "chlid" URL parameter.
                parsedResult = JsonParser.parseLoadMoreItems(result, request.getUrlParams("chlid"));
                break;
            // the raw response string is returned unparsed
            case UPLOAD_REUSE_CMSID:
            case SET_SCORE_UP:
            case UP_ONE_COMMENT:
            case DWON_ONE_COMMENT:
            case SUGGEST_QQNEWS:
            case REPORT_INVALID_COMMENT:
            case REPORT_CHANNEL_CHANGE:
            case GET_CHECK_NET:
            case REPORT_INVALID:
            case GET_VIDEO_URL:
            case REPORT_INPUT_VOTE:
            case SET_COMMENT_VOTE:
            case NEWS_SUPPORT_COUNT:
            case GET_WEB_VIEW_POST_DATA:
            case GET_WEB_VIEW_DATA:
            case REPORT_CHANNEL_READ:
            case UPLOAD_FILE:
            case GET_WEB_VIEW_FOR_CELL_QUERY_DATA:
            case IS_OPEN_VIDEO_LIVE:
            case PAY_RESULT_STATE:
            case GET_WX_CARD_MORE:
            case STORE_USER_ADDRESS:
            case REPORT_ITEM_EXPOSE:
            case REPORT_COMMENT_EXPOSE:
            case PUSH_SWITCH_SET:
                // Falling out here leaves parsedResult as the string assigned before the switch.
                // These tags therefore reach the line-count check as a String, which never matches
                // ICalLineItemsProvider.
                break;
            case GET_WEIBO_LISTS:
                // Parsed exactly as the load-more group above, with "chlid" as the source, even
                // though it sits in its own case.
                parsedResult = JsonParser.parseLoadMoreItems(result, request.getUrlParams("chlid"));
                break;
            case RSS_INDEX_ANDITEMS:
            case RSS_INDEX_ANDITEMS_MULTI:
            case RSS_GROUPED_INDEX_ANDITEMS_MULTI:
            case RSS_INDEX_ANDITEMS_OLD:
            case RSS_GET_MY_NEWS:
                // The RSS refresh parser takes no URL parameters, so all five tags here depend on
                // the body alone. The same parser is reused for GET_VIDEO_TAG_INDEX and
                // GET_VIDEO_PUBLISH_INFO.
                parsedResult = JsonParser.parseRssRefresh(result);
                break;
            case RSS_LIST_ITEMS:
            case RSS_LIST_ITEMS_RECOMMEND:
                // The load-more counterpart of the RSS refresh branch; it is also reused by the
                // video tag, video publish and blog list tags.
                parsedResult = JsonParser.parseRssLoadMore(result);
                break;
            case PUBLISH_QQNEWS_MULTI:
            case PUBLISH_TRANS_COMMENT_MULTI:
                // Both publish tags share a single write-back parser for their result.
                parsedResult = JsonParser.parseCommentWriteBackState(result);
                break;
            case GET_REPLY_LIST:
            case GET_REPLY_LIST_MORE:
                // The first-level reply tags use a page parser, while the third-level ones below
                // use different parsers.
                parsedResult = JsonParser.parseReplyMsgPage(result);
                break;
            case GET_THIRD_REPLY_LIST:
            case GET_THIRD_REPLY_LIST_MORE:
                parsedResult = JsonParser.parseReplyMsg(result);
                break;
            case GET_THIRD_UP_LIST:
            case GET_THIRD_UP_LIST_MORE:
                parsedResult = JsonParser.parseThumbupMsg(result);
                break;
            case GET_THIRD_MSG_SYSTEM_NOTIFY_LIST:
            case GET_THIRD_MSG_SYSTEM_NOTIFY_LIST_MORE:
                parsedResult = JsonParser.parseSysNotifyMsg(result);
                break;
            case QQNEWS_COMMENT:
            case GET_MYCOMMENTS:
            case GET_MYCOMMENTS_MORE:
            case GET_ATCOMMENTS:
            case GET_ATCOMMENTS_MORE:
            case QQNEWS_COMMENT_GET_NEARBY:
            case GUEST_GET_USER_COMMENT:
            case GUEST_GET_USER_NEW_COMMENT_MORE:
            case GUEST_GET_USER_RANK_COMMENT_MORE:
            case GUEST_GET_USER_RANK_COMMENT:
            case GET_QA_COMMENTS:
            case GET_MY_ANSWER:
                // This second debug substitution applies only to this group of comment tags.
                // Because it runs after the generic SD-card replacement, it wins when both are
                // present. It requires a non-empty answer-comment path and c_type equal to
                // "qacomments"; any other c_type leaves result as it was.
                if (DeviceConfig.isDebugMode()) {
                    String colType = request.getUrlParams("c_type");
                    // The path is only tested for being non-empty. The data actually read comes
                    // from the fixed file name passed to readTestData.
                    String path = TestDataPaths.getAnswerCommentPath();
                    if (!TextUtils.isEmpty(path) && "qacomments".equals(colType)) {
                        String testJson = TestDataPaths.readTestData("answer_data_comment.json");
                        // An empty or missing test file keeps the current result rather than
                        // blanking it.
                        if (!TextUtils.isEmpty(testJson)) {
                            result = testJson;
                        }
                    }
                }
                // All twelve tags in this group share one parser. It receives the tag itself and
                // the c_type URL parameter, which is read again here after the debug block read it
                // into colType.
                parsedResult = JsonParser.parseHobbyCommentList(result, (HttpTagDispatch.HttpTag) request.getTag(), request.getUrlParams("c_type"));
                break;
            case QQNEWS_COMMENT_GET_MORE:
                // The "get more" comment page uses a separate parser and is not covered by the
                // debug test-data substitution above, even though it also receives the tag and
                // c_type.
                parsedResult = JsonParser.parseCommentListHobbyRes(result, (HttpTagDispatch.HttpTag) request.getTag(), request.getUrlParams("c_type"));
                break;
            case QQNEWS_ORIG_REPLY_COMMENT:
            case QQNEWS_ORIG_REPLY_COMMENT_MORE:
                parsedResult = JsonParser.parseReplyCommentList(result);
                break;
            case QQNEWS_COMMENT_THIRD:
                parsedResult = JsonParser.parseReplyThirdCommentList(result);
                break;
            case GET_SUB_CHANNELS:
            case QQNEWS_SUB_SUB_CHANNELS:
                // The deprecated QQNEWS_SUB_SUB_CHANNELS still shares the channel list parser with
                // GET_SUB_CHANNELS.
                parsedResult = JsonParser.parseChannelList(result);
                break;
            case QQNEWS_CHECK_UPDATE_SPECIAL:
            case NEWS_CHECK_UPDATE:
                // Both update-check tags, including the special one, produce the same news version
                // result type.
                parsedResult = JsonParser.parseNewsVersion(result);
                break;
            case DEL_ONE_COMMENT:
                parsedResult = JsonParser.parseCommentDelete(result);
                break;
            case SET_ONE_TOP:
            case SET_ONE_NORMAL:
                // Pinning a comment to the top and returning it to normal both go through one
                // management-result parser.
                parsedResult = JsonParser.parseCommentManageResult(result);
                break;
            case DEL_ONE_AT_COMMENT:
                parsedResult = JsonParser.parseDelAtCommentResult(result);
                break;
            case PUSH_MSG_CONFIG:
                parsedResult = JsonParser.parsePushConfig(result);
                break;
            // responses that need no parsing
            case PUSH_MSG_CONN:
            case VIDEO_HITS:
            case IMG_TXT_LIVE_NEW_DATA:
            case IMG_TXT_LIVE_REFRESH_DATA:
            case IMG_TXT_LIVE_AUTO_REFRESH_DATA:
            case IMG_TXT_LIVE_LOAD_MORE_DATA:
            case SHARE_SINA_WEIBO:
            case SHARE_TENCENT_WEIBO:
            case GET_RSS_CAT_LIST:
            case GET_RSS_CAT_MEDIA_INFO:
            case RSS_SYNC_CHANNEL_LIST:
            case RSS_COVER_CHANNEL_LIST:
            case SYNC_FOCUS_LIST:
            case GET_RECOMMEND_TAG_LIST:
            case SUB_NEWS_MSGGROUP:
            case SUB_NEWS_MSGGROUP_MORE:
            case ADD_SUBNEWS_MSG:
            case ALL_ADVERT_INFO:
            case GET_DEFAULT_LIST:
            case SET_FOLLOW_VIDEO_INFO:
            case GET_FOLLOW_VIDEO_INFO:
            case UN_FOLLOW_VIDEO_INFO:
            case VIDEO_RESERVE:
            case VIDEO_UN_RESERVE:
            case SET_EXPR_DATA:
            case RSS_RELATE_NEWS:
            case RSS_RECOMMEND_PASSAGE:
            case DEL_RSS_RECOMMEND_PASSAGE:
            case GUEST_RECOMMENDS:
            case GUEST_RECOMMENDS_MORE:
            case LAUNCH_APP_REPORT:
            case NOTIFY_REGISTER_MIPUSH:
            case GET_HOT_TAGS:
            case SHORT_VIDEO_NEWS:
            case LIVE_MAIN:
            case LIVE_SPECIFIC_MAIN:
            case LIVE_CATEGORY_MAIN:
            case LIVE_MAIN_MORE:
            case LIVE_SPECIFIC_MORE:
            case LIVE_CATEGORY_MAIN_MORE:
            case LIVE_CATEGORY:
            case LIVE_DISORDER:
            case LIVE_ORDER:
            case LIVE_CHECK:
            case QQNEWS_CHECK_LIVE_INFO:
            case GET_AND_SET_TAG:
            case SET_INTEREST_FOCUS:
            case GET_MY_TOPIC:
            case GET_RSS_MEDIA_INFO:
            case GET_NOTIFY_BAR_NEWS:
            case GET_TOP_COMMENTS:
            case GET_OEM_EXT_CHANNEL:
            case POST_EM_CONFIRM:
            case GET_TEAMS:
            case GET_COMMENT_GIF:
            case PUSH_SPECIAL_CONTENT:
                // Unlike the unparsed group earlier, these tags discard the body entirely and
                // return null, whatever the server sent. Null also fails the ICalLineItemsProvider
                // check, so no line counting runs.
                parsedResult = null;
                break;
            case VIDEO_LIVE:
                parsedResult = JsonParser.parseLiveStatus(result);
                break;
            case SPECIAL_NEWS_LIST:
                parsedResult = JsonParser.parseSpecialReport(result);
                break;
            case AUTO_APP_LIST:
                parsedResult = JsonParser.parseFdList(result);
                break;
            case QQNEWS_COMMENT_COUNT:
                parsedResult = JsonParser.parseCommentCount(result);
                break;
            case GET_RSS_SUB_ITEM:
                parsedResult = JsonParser.parseRssSubItem(result);
                break;
            case SYNC_FAVOR_LIST:
                parsedResult = JsonParser.parseSyncFavorResult(result);
                break;
            case GET_FAVOR_LIST:
                parsedResult = JsonParser.parseFavorRefresh(result);
                break;
            case GET_FAVOR_LIST_ITEMS:
                parsedResult = JsonParser.parseFavorLoadMore(result);
                break;
            case DEL_SUBNEWS_GROUP:
                parsedResult = JsonParser.parseRetCode(result);
                break;
            case CHECK_SUBSCRIBE_UPDATE:
                parsedResult = JsonParser.parseSubscribeUpdate(result);
                break;
            case GET_WEIXIN_ACCESS_TOKEN:
            case REFRESH_WEIXIN_ACCESS_TOKEN:
            case GET_WX_SSO_TOKEN: {
                parsedResult = JsonParser.parseWeixinOAuth(result);
                break;
            }
            case GET_WEIXIN_USER_INFO: {
                parsedResult = JsonParser.parseWeixinUserInfo(result);
                break;
            }
            case KK_VIDEO_NEWS_DETAIL:
            case SPECIAL_VIDEO_LIST:
            case GET_VIDEO_NEWS_MORE: {
                // The boolean is true for SPECIAL_VIDEO_LIST, or when
                // NewsRequestFactory.isVideoAlbum reports the request as an album. For example,
                // KK_VIDEO_NEWS_DETAIL on a non-album request passes false, while
                // SPECIAL_VIDEO_LIST passes true whatever the request is.
                parsedResult = WelmeMexParser.parseVideoDetail(result, tag == HttpTagDispatch.HttpTag.SPECIAL_VIDEO_LIST || NewsRequestFactory.isVideoAlbum(request));
                break;
            }
            case GET_STAR_SIGN_INFO: {
                parsedResult = JsonParser.parseStarSign(result);
                break;
            }
            case ALL_STAR_INFO: {
                parsedResult = JsonParser.parseAllStarItem(result);
                break;
            }
            case PULL_REFRESH_GIF_DATA:
                parsedResult = JsonParser.parsePullRefreshGif(result);
                break;
            case FULL_SCREEN_PIC_DATA:
                parsedResult = JsonParser.parseFullScreenData(result);
                break;
            case CHANNEL_BAR_SKIN_DATA:
                parsedResult = JsonParser.parseChannelBarSkin(result);
                break;
            case QQNEWS_SEND_ROSE:
                parsedResult = JsonParser.parseSendRoseResult(result);
                break;
            case NEWS_SEARCH_HOT_CATS:
                parsedResult = JsonParser.parseHotCats(result);
                break;
            case NEWS_SEARCH_RESULT_FROM_NET:
            case NEWS_WORD_SEARCH_RESULT_FROM_NET:
                parsedResult = JsonParser.parseSearchResult(result);
                break;
            case NEWS_SEARCH_RESULT_MORE_LIST:
                parsedResult = JsonParser.parseSearchMoreResult(result);
                break;
            case UPLOAD_AUDIO:
            case UPLOAD_PHOTO:
                parsedResult = JsonParser.parseUploadPicResult(result);
                break;
            case AD_BALCK_URL_LIST:
                parsedResult = JsonParser.parseAdBlackUrlList(result);
                break;
            case DNS_QUERY:
                parsedResult = JsonParser.parseDnsList(result);
                break;
            case GET_PUSH_STATE:
                parsedResult = JsonParser.parsePushSettingItem(result);
                break;
            case POST_CRASH_REPORT:
            case SET_PUSH_STATE:
            case SYNC_USER_INFO:
            case POST_CHANNEL_CHANGED:
                // Four unrelated tags only need the base return structure, so they share
                // parseBaseRet.
                parsedResult = JsonParser.parseBaseRet(result);
                break;
            case GUEST_GET_USER_INFO:
            case GUEST_ADD_USER_FOCUS:
            case GUEST_REMOVE_USER_FOCUS:
            case GUEST_ADD_BLACK_LIST:
            case GUEST_REMOVE_BLACK_LIST:
            case GUEST_ALERT_USER:
            case GUEST_GET_FOLLOW_LIST:
            case GUEST_GET_FANS_LIST:
            case GUEST_GET_MY_INFO: {
                // Every guest tag in this group, from profile fetch to follow and blacklist
                // changes and follower lists, is parsed into the same guest user info result.
                parsedResult = JsonParser.parseGuestUserInfo(result);
                break;
            }
            case GET_WEIXIN_PAY_ORDER: {
                // The pay order response goes through passThroughText, while GET_MIDAS_BUY_GOODS
                // below uses passThrough. The two helpers are distinct and should not be swapped.
                parsedResult = JsonParser.passThroughText(result);
                break;
            }
            case GET_FINGURE_SEARCH_WORDS: {
                parsedResult = JsonParser.parseFingerSearchWord(result);
                break;
            }
            case GET_ROUND_POI_LIST:
            case GET_ROUND_POI_LIST_MORE:
                // The first POI page and its "more" page share one parser.
                parsedResult = JsonParser.parseMapPoiRoundSearch(result);
                break;
            case GET_MIDAS_BUY_GOODS:
                parsedResult = JsonParser.passThrough(result);
                break;
            case REPORT_INTEREST:
                parsedResult = JsonParser.parseReportInterest(result);
                break;
            case GET_USERCENTER_CONFIG:
                parsedResult = JsonParser.parseUserCenterConfig(result);
                break;
            case CHECK_NEWS_TRACE:
                // Uses the generic parser with a class token, so the result is a
                // Response4CheckNewsTrace instance rather than a dedicated parse method's type.
                parsedResult = JsonParser.parseResponseBase(result, Response4CheckNewsTrace.class);
                break;
            case SEARCH_MEDIA_INFO:
                parsedResult = JsonParser.parseRssCatSearch(result);
                break;
            case CITYS:
                parsedResult = JsonParser.parseCitys(result);
                break;
            case LOC_CHL:
                parsedResult = JsonParser.parseLocation(result);
                break;
            case GET_HOME_STAR_INFO:
                parsedResult = JsonParser.parseHomeStarInfo(result);
                break;
            case GET_AUDIO_LIVE_STATUS:
                parsedResult = JsonParser.parseAudioLiveStatus(result);
                break;
            case GET_PLUGIN_CONFIG:
                parsedResult = JsonParser.parseRemotePluginInfo(result);
                break;
            case GET_VIDEO_TAG_INDEX:
            case GET_VIDEO_PUBLISH_INFO:
                // The video tag index and publish info first pages reuse the RSS refresh parser,
                // so they return the same result type as the RSS index tags.
                parsedResult = JsonParser.parseRssRefresh(result);
                break;
            case GET_VIDEO_TAG_INDEX_MORE:
            case GET_VIDEO_PUBLISH_INFO_LOAD_MORE:
                // The load-more pages of those two video tags reuse the RSS load-more parser to
                // match.
                parsedResult = JsonParser.parseRssLoadMore(result);
                break;
            case GET_ARTICLE_EXPRLIST:
                parsedResult = JsonParser.parseVexprList(result);
                break;
            case LIVE_FORECAST:
            case LIVE_SPECIFIC_FORECAST:
                // The live forecast tags use the plain refresh parser with no source argument,
                // unlike NEWS_NEWS_TOP.
                parsedResult = JsonParser.parseRefreshItems(result);
                break;
            case REPORT_USER_TIME:
                parsedResult = JsonParser.parseUserTimeReport(result);
                break;
            case RDM_UPGRADE:
                parsedResult = JsonParser.parseRdmUpdateInfo(result);
                break;
            case GET_RECOMMEND_LIST:
                parsedResult = JsonParser.parseRecommendItems(result);
                break;
            case GET_SUB_AND_TAG_AND_TOPIC_LIST:
                parsedResult = JsonParser.parseSubAndTagAndTopicPage(result);
                break;
            case GET_MINI_SUB_AND_TAG_AND_TOPIC_LIST:
                parsedResult = JsonParser.parseSubAndTagAndTopicList(result);
                break;
            case GET_MORE_RECOMMEND:
                // Parsed like the load-more group, with "chlid" taken from the request URL.
                parsedResult = JsonParser.parseLoadMoreItems(result, request.getUrlParams("chlid"));
                break;
            case TAG_LIST_NEW:
                parsedResult = JsonParser.parseTagList(result);
                break;
            case UPLOAD_LOC:
                // The location upload only needs an empty-object parse of the body.
                parsedResult = JsonParser.parseEmptyObject(result);
                break;
            case DEBUG_GET_RECOMMEND_SRC_CONFIG:
                parsedResult = JsonParser.parseRecommendSrcConfig(result);
                break;
            case TAG_CP_LIST:
                parsedResult = JsonParser.parseUserSubAndTagList(result);
                break;
            case MY_FOCUS_DATA_LIST:
                parsedResult = JsonParser.parseMyFocusData(result);
                break;
            case GET_BARRAGE_LIST:
                parsedResult = JsonParser.parseBarrageResult(result);
                break;
            case GET_SUB_LOCAL_CAHNNEL:
            case GET_SUB_LOCAL_CAHNNEL_ALL:
                parsedResult = JsonParser.parseSubChannelResult(result);
                break;
            case GET_TOPIC_NEWS_MORE:
                parsedResult = JsonParser.parseTopicNewsMore(result);
                break;
            case ORDER_PUSH:
            case SYNC_SUB_TOPIC:
                // ORDER_PUSH and SYNC_SUB_TOPIC share the topic sync parser. Tag and CP syncs each
                // have their own parser below.
                parsedResult = JsonParser.parseTopicItemSync(result);
                break;
            case SYNC_SUB_TAG:
                parsedResult = JsonParser.parseTagItemSync(result);
                break;
            case SYNC_SUB_CP:
                parsedResult = JsonParser.parseCpInfoSync(result);
                break;
            case GET_TAG_SUB_COUNT:
                parsedResult = JsonParser.parseTagSubCount(result);
                break;
            case GET_TOPIC_ITEM:
                parsedResult = JsonParser.parseTopicItemResponse(result);
                break;
            case GET_TWENTY_FOUR_HOUR_NEWS:
                parsedResult = JsonParser.parseRead24Hours(result);
                break;
            case GET_WEATHER_INFO:
                parsedResult = JsonParser.parseWeatherInfo(result);
                break;
            case GET_DETECT_URL:
                parsedResult = JsonParser.parseDetectData(result);
                break;
            case GET_USER_SUB_QA_LIST:
                parsedResult = JsonParser.parseMyFocusQaList(result);
                break;
            case FOLLOW_QA:
                parsedResult = JsonParser.parseFollowQa(result);
                break;
            case REPORT_MEDIA_INFO:
                parsedResult = JsonParser.parseReportResponse(result);
                break;
            case GET_SEARCH_DAILY_HOT:
                parsedResult = JsonParser.parseSearchDailyHot(result);
                break;
            case GET_SEARCH_SUG:
                parsedResult = JsonParser.parseSearchSug(result);
                break;
            case PUBLISH_WEIBO:
                parsedResult = JsonParser.parsePublishWeiboResult(result);
                break;
            case GET_LATEST_WEIBO:
                parsedResult = JsonParser.parseLatestWeibo(result);
                break;
            case GET_WE_BLOG_LIST:
            case GET_MORE_WE_BLOG_LIST:
                // Both the first page and the "more" page of this list use the RSS load-more
                // parser. No refresh parser is involved.
                parsedResult = JsonParser.parseRssLoadMore(result);
                break;
            case WEIBO_CHECK_WEIBO_ABILITY:
                parsedResult = JsonParser.parseWeiboEntryAbility(result);
                break;
            case DEL_WEIBO:
                parsedResult = JsonParser.parseDelWeiboRet(result);
                break;
            case GET_DW_CARD_STATUS:
                parsedResult = JsonParser.parseJalmeRexStatus(result);
                break;
            case GET_UP_LIST:
            case GET_UP_LIST_MORE:
                // Thumb-up lists here use a response parser, unlike the third-level thumb-up tags
                // handled by parseThumbupMsg.
                parsedResult = JsonParser.parseThumbupResponse(result);
                break;
            case GET_MSG_SYSTEM_NOTIFY_LIST:
            case GET_MSG_SYSTEM_NOTIFY_LIST_MORE:
                // The page variant of the system notify parser. The third-level notify tags use
                // parseSysNotifyMsg instead.
                parsedResult = JsonParser.parseSysNotifyMsgPage(result);
                break;
            case GET_UP_USER_LIST:
                parsedResult = JsonParser.parseThumbupUserList(result);
                break;
            case QQNEWS_CONVERSATION_COMMENT:
            case QQNEWS_CONVERSATION_COMMENT_MORE:
                parsedResult = JsonParser.parseCommentList(result);
                break;
            case GET_VIDEO_SO_CONFIG:
                parsedResult = JsonParser.parseVideoSoConfig(result);
                break;
            case GET_ALL_TEAMS:
                parsedResult = JsonParser.parseAllTeams(result);
                break;
            case FOLLOW_TEAM:
                parsedResult = JsonParser.parseAuxModel(result);
                break;
            case GET_TEAM:
                parsedResult = JsonParser.parseTeamTag(result);
                break;
            case GET_HOT_TOPICS:
                parsedResult = JsonParser.parseHotTopicData(result);
                break;
            case GET_SELECTED_TOPICS:
                parsedResult = JsonParser.parseSelectedTopic(result);
                break;
            case GET_EMOJI_LIST:
                parsedResult = JsonParser.parseEmojiResData(result);
                break;
            case GET_ORIGIANAND_PARTER_MEDIA:
            case GET_ORIGIANAND_PARTER_MEDIA_MORE:
                parsedResult = JsonParser.parseBoutiqueDetail(result);
                break;
            case USER_FANS_MSG_LIST:
            case USER_FANS_MSG_LIST_MORE:
                parsedResult = JsonParser.parseFansResult(result);
                break;
            case LIVE_VIDEO_DETAIL:
                parsedResult = JsonParser.parseLiveVideoDetail(result);
                break;
            case SPECIAL_VIDEO_LIST_RECOMMEND: {
                // Same video detail parser as the KK and special list branch, but with the flag
                // fixed to true and no album check on the request.
                parsedResult = WelmeMexParser.parseVideoDetail(result, true);
                break;
            }
            case VIDEO_DETAIL_LANDING_RECOMMEND: {
                parsedResult = WelmeMexParser.parseVideoLikeMore(result);
                break;
            }
            case DETAIL_VIDEO_RECOMMEND: {
                // The flag is fixed to false here, the opposite of SPECIAL_VIDEO_LIST_RECOMMEND,
                // again without consulting the request.
                parsedResult = WelmeMexParser.parseVideoDetail(result, false);
                break;
            }
            case GET_ISHOW_SUB_CHANNELS:
                parsedResult = JsonParser.parseChannelListInfo(result);
                break;
            case GET_CP_RECOMMEND_DATA:
                parsedResult = JsonParser.parseItemList(result);
                break;
            case QQNEWS_LIVE_VIEWERS:
                parsedResult = JsonParser.parseLiveViewers(result);
                break;
            default:
                // Reached by every constant without a case, such as NEWS_REMOTE_CONFIG,
                // SPLASH_DATA and _END_. The message includes the constant's name through the
                // enum's default toString.
                throw new IllegalArgumentException("Unknown HttpTag for request: " + tag);
        }
        // Only parser results that implement the interface qualify. Strings and null never match,
        // so pass-through and discarded responses skip this step.
        if (parsedResult instanceof ICalLineItemsProvider) {
            // Line counting is best-effort: an exception here is swallowed, and the parsed result
            // is still returned to the caller.
            try {
                FeedItemUtils.calculateTitleLineCount((ICalLineItemsProvider) parsedResult, request);
            } catch (Exception e) {
                // This is a separate check from the debug-mode test used for JSON substitution. It
                // controls only whether a toast is shown; the warning is logged either way.
                if (DeviceConfig.isDebugBuild()) {
                    TipsToast2.getInstance().showGatedTips("line count cal failed");
                }
                UploadLog.logWarning("ListItemHelper", "calculate title line count failed", e);
            }
        }

        // Returns whatever the switch produced, after any line counting has been applied to it in
        // place.
        return parsedResult;
    }

    public enum HttpTag {
        /**
         * NEWS_REMOTE_CONFIG and SPLASH_DATA have no case in parseResponse, so a response tagged
         * with either reaches default and throws.
         */
        NEWS_REMOTE_CONFIG(1),
        SPLASH_DATA(2),
        /**
         * Deprecated, yet still handled: its case parses with the "chlid" source.
         */
        @Deprecated NEWS_NEWS_TOP(3),
        SIMPLE_HTML_CONTENT(4),
        QQNEWS_COMMENT(5),
        QQNEWS_COMMENT_GET_MORE(6),
        GET_MYCOMMENTS(7),
        GET_MYCOMMENTS_MORE(8),
        GET_ATCOMMENTS(9),
        GET_ATCOMMENTS_MORE(10),
        QQNEWS_COMMENT_COUNT(11),
        IMG_TXT_LIVE_NEW_DATA(12),
        IMG_TXT_LIVE_REFRESH_DATA(13),
        IMG_TXT_LIVE_AUTO_REFRESH_DATA(14),
        IMG_TXT_LIVE_LOAD_MORE_DATA(15),
        GET_VIDEO_URL(16),
        VIDEO_LIVE(17),
        GET_SUB_CHANNELS(18),
        /**
         * Like several other constants, for example HOT_APP_LIST and OFFLINE_LIST, this one has no
         * case in parseResponse, so using it as a parse tag throws.
         */
        GET_EXTENDED_SUB_CHANNELS(19),
        HOT_APP_LIST(20),
        @Deprecated SPECIAL_NEWS_LIST(22),
        OFFLINE_LIST(24),
        PUBLISH_QQNEWS_MULTI(25),
        PUBLISH_TRANS_COMMENT_MULTI(26),
        SHARE_TENCENT_WEIBO(27),
        SHARE_SINA_WEIBO(28),
        SUGGEST_QQNEWS(31),
        @Deprecated NEWS_LIST_ITEMS(32),
        UP_ONE_COMMENT(33),
        PUSH_MSG_CONFIG(34),
        PUSH_MSG_CONN(35),
        REPORT_INPUT_VOTE(36),
        FULL_HTML_CONTENT(37),
        GET_BETATESTING_AUTHINFO(38),
        NEWS_CHECK_UPDATE(39),
        GET_RSS_CAT_LIST(40),
        RSS_SYNC_CHANNEL_LIST(41),
        SYNC_FAVOR_LIST(42),
        GET_FAVOR_LIST(43),
        GET_FAVOR_LIST_ITEMS(44),
        RSS_INDEX_ANDITEMS(45),
        RSS_INDEX_ANDITEMS_MULTI(46),
        RSS_LIST_ITEMS(47),
        SUB_NEWS_MSGGROUP(48),
        SUB_NEWS_MSGGROUP_MORE(49),
        SUB_NEWS_MSGLIST_BACK(50),
        SUB_NEWS_MSGLIST_FRONT(51),
        ADD_SUBNEWS_MSG(52),
        CHECK_SUBSCRIBE_UPDATE(53),
        RSS_COVER_CHANNEL_LIST(54),
        DEL_ONE_COMMENT(55),
        GET_RSS_SUB_ITEM(56),
        DEL_SUBNEWS_GROUP(57),
        RSS_FIRST_SUB(58),
        SET_ONE_TOP(59),
        SET_ONE_NORMAL(60),
        SUB_NEWS_MSGLIST_BACK_INCREMENTAL(61),
        @Deprecated QQNEWS_SUB_SUB_CHANNELS(62),
        GET_WEIBO_INDEX_LISTS(64),
        GET_WEIBO_LISTS(65),
        RSS_GROUPED_INDEX_ANDITEMS_MULTI(66),
        GUEST_GET_USER_RANK_COMMENT(67),
        GUEST_GET_USER_RANK_COMMENT_MORE(68),
        GUEST_GET_USER_NEW_COMMENT(69),
        GUEST_GET_USER_NEW_COMMENT_MORE(70),
        RSS_GET_MY_NEWS(71),
        QQNEWS_CHECK_UPDATE_SPECIAL(72),
        /**
         * Codes are not contiguous: the sequence jumps from 72 to 101 here and later to 517, 608
         * and 700. Declaration order therefore says nothing about code values.
         */
        GET_WEIXIN_ACCESS_TOKEN(101),
        // 刷新微信access_token
        REFRESH_WEIXIN_ACCESS_TOKEN(102),
        // 获取微信个人信息
        GET_WEIXIN_USER_INFO(103),
        REPORT_INVALID_COMMENT(105),
        SPECIAL_VIDEO_LIST(107),
        SET_SCORE_UP(108),
        GET_VIDEO_NEWS_MORE(109),
        REPORT_INVALID(110),
        QQNEWS_LIVE_VIEWERS(1203),
        VIDEO_HITS(153),
        SET_COMMENT_VOTE(154),
        ALL_ADVERT_INFO(155),
        ALL_STAR_INFO(156),
        NEWS_SUPPORT_COUNT(158),
        PULL_REFRESH_GIF_DATA(159),
        FULL_SCREEN_PIC_DATA(160),
        ROSE_COMMENTS(161),
        ROSE_COMMENTS_MORE(162),
        GET_STAR_SIGN_INFO(163),
        ROSE_RANK(164),
        QQNEWS_ROSE_DETAIL(165),
        AUTO_APP_LIST(166),
        QQNEWS_CHECK_ROSE_MSG(167),
        QQNEWS_SEND_ROSE(168),
        QQNEWS_ROSE_LIVE_MSG(169),
        QQNEWS_ROSE_LIVE_NEW_MSG(170),
        NEWS_SEARCH_RESULT_FROM_NET(173),
        NEWS_SEARCH_RESULT_MORE_LIST(174),
        SET_FOLLOW_VIDEO_INFO(175),
        GET_FOLLOW_VIDEO_INFO(176),
        NEWS_COMMENT_EXPR_VOICE(177),
        UPLOAD_PHOTO(178),  // 上传图片
        //广告黑名单列表
        AD_BALCK_URL_LIST(179),
        UN_FOLLOW_VIDEO(180),
        QQNEWS_COMMENT_GET_NEARBY(181),
        SYNC_FOCUS_LIST(182),
        DNS_QUERY(185),
        GET_RECOMMEND_TAG_LIST(187),
        UPLOAD_AUDIO(188),  // 上传语音
        REPORT_CHANNEL_CHANGE(189),
        REPORT_CHANNEL_READ(190),
        ROSE_MY_COMMENTS(191),
        ROSE_MY_COMMENTS_MORE(192),
        GET_PUSH_STATE(194),
        SET_PUSH_STATE(195),
        GET_WEB_VIEW_FOR_CELL_QUERY_DATA(196),
        UN_FOLLOW_VIDEO_INFO(197),
        GET_WEB_VIEW_DATA(198),
        GET_WEIXIN_PAY_ORDER(199),
        GET_WEB_VIEW_POST_DATA(200),
        GET_EXPR_LIST_DATA(201),
        SET_EXPR_DATA(202),
        REPORT_INTEREST(203),
        VIDEO_RESERVE(204),
        VIDEO_UN_RESERVE(205),
        DEL_ONE_AT_COMMENT(207),
        ROSE_GIFT_RANK(208),
        ROSE_GIFT_LIST(209),
        ROSE_GIFT_SEND(210),
        GET_TAG_ADDABLE(211),
        GET_DEFAULT_LIST(212),
        UPLOAD_FILE(213),
        NEWS_SEARCH_HOT_CATS(214),
        QQNEWS_ORIG_REPLY_COMMENT(215),
        QQNEWS_ORIG_REPLY_COMMENT_MORE(216),
        CHANNEL_BAR_SKIN_DATA(217),
        QQNEWS_COMMENT_THIRD(218),
        GUEST_GET_USER_INFO(517),
        GUEST_ADD_USER_FOCUS(518),
        GUEST_REMOVE_USER_FOCUS(519),
        GUEST_ADD_BLACK_LIST(520),
        GUEST_REMOVE_BLACK_LIST(521),
        GUEST_ALERT_USER(522),
        GUEST_GET_FOLLOW_LIST(523),
        GUEST_GET_FANS_LIST(524),
        GUEST_GET_MY_INFO(525),
        GUEST_GET_USER_COMMENT(526),
        GET_FINGURE_SEARCH_WORDS(608),
        GET_ROUND_POI_LIST(609),
        GET_ROUND_POI_LIST_MORE(610),
        GET_MIDAS_BUY_GOODS(611),
        IS_OPEN_VIDEO_LIVE(612),
        PAY_RESULT_STATE(615),
        GET_WX_RECOMM_LIST_INFO(700),
        RSS_LIST_ITEMS_RECOMMEND(701),
        RSS_RECOMMEND_PASSAGE(702),
        DEL_RSS_RECOMMEND_PASSAGE(703),
        RSS_RELATE_NEWS(704),
        GET_CHECK_NET(1024),
        RSS_INDEX_ANDITEMS_OLD(45),
        GUEST_RECOMMENDS(705),
        GUEST_RECOMMENDS_MORE(706),
        GET_USERCENTER_CONFIG(707),
        TRACE_NEWS(710),
        UNTRACE_NEWS(711),
        CHECK_NEWS_TRACE(712),
        GET_NEWS_TRACE_LIST_INDEX(713),
        GET_NEWS_TRACE_LIST_ITEMS(714),
        GET_TRACE_ID_NEWS_LIST_ITEMS(715),
        GET_TRACE_STATE(716),
        SET_TRACE_NEWS(717),
        UN_SET_TRACE_NEWS(718),
        APP_EVENT_NOTICE(719),
        LAUNCH_APP_REPORT(720),
        GET_RSS_CAT_MEDIA_INFO(721),
        GET_BANNER_ADVERT(722),
        GET_WX_SSO_TOKEN(723),
        SEARCH_MEDIA_INFO(734),
        NOTIFY_REGISTER_MIPUSH(740),
        CITYS(750),
        LOC_CHL(751),
        SET_HOME_STAR_INFO(752),
        GET_HOME_STAR_INFO(753),
        SYNC_USER_INFO(754),
        GET_HOT_TAGS(760),
        OPEN_URL_CONFIG(770),
        GET_VIDEO_TAG_INDEX(771),
        GET_VIDEO_TAG_INDEX_MORE(772),
        GET_VIDEO_PUBLISH_INFO(773),
        GET_VIDEO_PUBLISH_INFO_LOAD_MORE(774),
        GET_ARTICLE_EXPRLIST(775),
        SHORT_VIDEO_NEWS(776),
        GET_BARRAGE_LIST(780),
        @Deprecated NEWS_UNREAD_LIST_ITEMS(800),
        GET_MORE_RECOMMEND(802),
        GET_SUB_LOCAL_CAHNNEL_ALL(803),
        GET_SUB_LOCAL_CAHNNEL(804),
        @Deprecated UPLOAD_REUSE_CMSID(805),
        GET_AUDIO_LIVE_STATUS(810),
        GET_WX_CARD_MORE(811),
        GET_COMMON_CONFIG(812),
        STORE_USER_ADDRESS(813),
        REPORT_ITEM_EXPOSE(820),
        REPORT_USER_TIME(821),
        REPORT_COMMENT_EXPOSE(822),
        RDM_UPGRADE(830),
        GET_RSS_MEDIA_INFO(831),
        @Deprecated GET_TWENTY_FOUR_HOUR_NEWS(840),
        GET_NOTIFY_BAR_NEWS(841),
        GET_WEATHER_INFO(842),
        GET_TEAMS(843),
        FOLLOW_TEAM(844),
        GET_TEAM(845),
        GET_ALL_TEAMS(846),
        GET_PLUGIN_CONFIG(1100),
        LIVE_MAIN(1200),
        LIVE_MAIN_MORE(1201),
        LIVE_FORECAST(1202),
        LIVE_SPECIFIC_MAIN(1204),
        LIVE_SPECIFIC_FORECAST(1205),
        LIVE_SPECIFIC_MORE(1206),
        LIVE_CATEGORY_MAIN(1207),
        LIVE_CATEGORY_MAIN_MORE(1208),
        LIVE_CATEGORY(1209),
        LIVE_ORDER(1210),
        LIVE_DISORDER(1211),
        LIVE_CHECK(1212),
        QQNEWS_CHECK_LIVE_INFO(1220),
        @Deprecated GET_RECOMMEND_LIST(1300),
        GET_SUB_AND_TAG_AND_TOPIC_LIST(1301),
        GET_RECOMMEND_TOPIC(1302),
        INCREASE_RECOMMEND_TIMES(1303),
        GET_TOPIC_NEWS_MORE(1310),
        SUB_TOPIC(1311),
        CANCEL_SUB_TOPIC(1312),
        GET_MY_TOPIC(1313),
        GET_TOPIC_NEWS(1314),
        SYNC_SUB_TOPIC(1315),
        SYNC_SUB_TAG(1316),
        SYNC_SUB_CP(1317),
        GET_TOPIC_ITEM(1318),
        GET_TAG_SUB_COUNT(1319),
        GET_QA_COMMENTS(1320),
        GET_TOPIC_WEIBO_LIST(1321),
        GET_TOPIC_WEIBO_LIST_MORE(1321),
        GET_MY_PUBLISH_WEIBO_LIST(1321),
        GET_MY_PUBLISH_WEIBO_LIST_MORE(1321),
        GET_CP_WEIBO_LIST(1322),
        GET_CP_WEIBO_LIST_MORE(1323),
        GET_GUEST_WEIBO_LIST(1324),
        GET_GUEST_WEIBO_LIST_MORE(1325),
        GET_TOPIC_SELECT_LIST(1330),
        GET_TOPIC_SELECT_LIST_MORE(1331),
        GET_QQ_VOTE_INFO(1332),
        GET_TOPIC_VIDEO_LIST(1333),
        GET_TOPIC_VIDEO_LIST_MORE(1334),
        KK_VIDEO_CHANNEL_REFRESH(2000),
        KK_VIDEO_CHANNEL_LOAD_MORE(2001),
        KK_VIDEO_NEWS_DETAIL(2002),
        KK_GET_VIDEO_START_REPORT(2004),
        KK_VIDEO_GET_VIDEO_LATER_COUNT(2005),
        KK_VIDEO_ADD_VIDEO_TO_LATER(2006),
        TAG_LIST_NEW(2100),
        TAG_CP_LIST(2101),
        GET_AND_SET_TAG(2102),
        MY_FOCUS_DATA_LIST(2103),
        GET_RECOMMEND_FOCUS(2160),
        SET_INTEREST_FOCUS(2161),
        // 上传地理位置
        UPLOAD_LOC(2200),
        DEBUG_GET_RECOMMEND_ALG(2222),
        DEBUG_GET_RECOMMEND_SRC_CONFIG(2223),
        GET_OEM_EXT_CHANNEL(3100),
        PUSH_SWITCH_SET(4000),
        DWON_ONE_COMMENT(4100),
        GET_MINI_SUB_AND_TAG_AND_TOPIC_LIST(4200),
        POST_CRASH_REPORT(5000),
        POST_CHANNEL_CHANGED(5001),
        GET_TOP_COMMENTS(5100),
        GET_DETECT_URL(6000),
        LIVE_VIDEO_DETAIL(7000),
        REPORT_MEDIA_INFO(7100),
        POST_EM_CONFIRM(7101),
        GET_QA_REPLY_INFO(8100),
        GET_USER_SUB_QA_LIST(8110),
        FOLLOW_QA(8120),
        GET_MY_ANSWER(8130),
        GET_SEARCH_DAILY_HOT(8200),
        GET_SEARCH_SUG(8201),
        GET_TOPIC_SUG(8202),
        GET_WE_BLOG_LIST(9001),
        GET_MORE_WE_BLOG_LIST(9002),
        PUBLISH_WEIBO(9006),
        GET_LATEST_WEIBO(9007),
        POST_USER_FOLLOW_STATUS(9008),
        WEIBO_CHECK_WEIBO_ABILITY(9009),
        DEL_WEIBO(9011),
        GET_UP_LIST(9030),
        GET_UP_LIST_MORE(9031),
        GET_UP_USER_LIST(9032),
        PUSH_PLUGIN_RELATE_RECOM(9033),
        QQNEWS_CONVERSATION_COMMENT(9040),
        QQNEWS_CONVERSATION_COMMENT_MORE(9041),
        QQNEWS_MONETARY_BALANCE(9042),
        QQNEWS_MONETARY_RECORD(9043),
        QQNEWS_MONETARY_RECORD_MORE(9044),
        WALLET_DIAMOND_EX_KB(9045),     //兑换钻石
        GET_APP_DIALOG_CONFIG(9046),
        USER_FANS_MSG_LIST(9047),
        USER_FANS_MSG_LIST_MORE(9048),
        GET_MSG_SYSTEM_NOTIFY_LIST(9049),
        GET_MSG_SYSTEM_NOTIFY_LIST_MORE(9050),
        GET_MIDAS_PURCHASE_TOKEN(9051),
        GET_PUSH_HISTORY_LIST(9052),
        GET_PUSH_HISTORY_LIST_MORE(9053),
        GET_REPLY_LIST(9054),
        GET_REPLY_LIST_MORE(9055),
        GET_THIRD_REPLY_LIST(9056),
        GET_THIRD_REPLY_LIST_MORE(9057),
        GET_THIRD_UP_LIST(9058),
        GET_THIRD_UP_LIST_MORE(9059),
        GET_THIRD_MSG_SYSTEM_NOTIFY_LIST(9060),
        GET_THIRD_MSG_SYSTEM_NOTIFY_LIST_MORE(9061),
        GET_DW_CARD_STATUS(10000),
        GET_VIDEO_SO_CONFIG(10001),
        GET_AUTO_PUSH_RELATE_RECOM(10011),
        GET_HOT_TOPICS(10013),
        GET_ORIGIANAND_PARTER_MEDIA(10014),
        GET_ORIGIANAND_PARTER_MEDIA_MORE(10015),
        GET_SELECTED_TOPICS(10016),
        // 获取 emoji
        GET_EMOJI_LIST(10020),
        ORDER_PUSH(10030),
        MY_BUY(10040),
        ALL_DEDAO(10041),
        GET_LESSON_DETAIL_INFO(10042),
        NEWS_WORD_SEARCH_RESULT_FROM_NET(10045),
        SPORTS_GUESS(10050),
        GET_COMMENT_GIF(10060),
        PUSH_SPECIAL_CONTENT(10070),
        SPECIAL_VIDEO_LIST_RECOMMEND(10071),
        VIDEO_DETAIL_LANDING_RECOMMEND(10072),
        PUSH_NEWS_DETAIL_FEEDBACK(10080),
        DETAIL_VIDEO_RECOMMEND(10090),
        GET_ISHOW_SUB_CHANNELS(11000),
        GET_CP_RECOMMEND_DATA(11001),
        /**
         * Holds the largest int value. It has no case in parseResponse, so a request tagged with
         * it would throw there.
         */
        _END_(Integer.MAX_VALUE);

        /**
         * Public and final, so callers can read the code directly or through getValue. It is set
         * once in the constructor and never changes.
         */
        public final int nativeInt;

        /**
         * Enum constructors are implicitly private; the only way a code is assigned is through the
         * constant declarations above.
         */
        HttpTag(int i) {
            nativeInt = i;
        }

        /**
         * Returns the same value as the nativeInt field.
         */
        public int getValue() {
            return nativeInt;
        }
    }
}
