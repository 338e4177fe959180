/*
 * Turns navigation requests into custom-scheme URI strings and launches them. The build methods
 * assemble each URI from a fixed host and fixed query keys, passing the from value (and, in
 * buildUserUrl, every value) through StringUtils.toQueryValue while concatenating the other
 * arguments as given. The jump methods pass a built URI to one of three launchers.
 * startInternalJump and startPluginJump each start an ACTION_VIEW intent on a fixed activity,
 * while jumpWithBundle hands the intent to a new ElraVelManager bound to the given Activity; all
 * three log exceptions and return false. Tab jumps take the in-activity path only when asked and
 * when the context really is an Activity, and parseJumpParams and appendParams carry extra query
 * parameters as underscore-prefixed keys.
 */
package app.elravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.NewsInternalJumpActivity;
import com.tencent.news.ui.PluginJumpActivity;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import androidx.annotation.Nullable;

import app.channel.data.ChannelDataManager;
import app.detail.simple.cache.NewsDetailRequests;
import app.log.upload.UploadLog;
import app.prefs.NewsReadSp;
import app.netutil.StringUtils;
import app.video.floatboss.VideoBoss;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ElraVelUtil
{


    /**
     * Log tag used only by parseJumpParams; the launchers and reportPluginResult log under their
     * own literal tags.
     */
    public static final String TAG = "ElraVelUtil";

    /**
     * Sends url through the ElraVelManager path with no extra bundle, so the intent carries only
     * its data URI; open and jump are plain aliases of this method.
     */
    public static boolean jumpInActivity(Activity activity, String url)
    {
        return jumpWithBundle(activity,url,null);
    }

    public static boolean jumpToAlbum(Context context, String ids)
    {
        // The ids string is placed into topic_id as given, so the caller must supply a value that
        // already fits inside a query string.
        return startInternalJump(context, buildAlbumUrl(ids, "qqnews"));
    }

    public static boolean jumpToWebArticle(Context context, String weburl)
    {
        // The resulting https address is still routed through NewsInternalJumpActivity as
        // ACTION_VIEW data rather than opened in the web browser activity; compare
        // openExternalUrl.
        return startInternalJump(context, buildWebArticleUrl(weburl));
    }

    public static boolean jumpToHotAppList(Context context)
    {
        return startInternalJump(context, buildHotAppListUrl("qqnews"));
    }

    public static boolean jumpToOffline(Context context)
    {
        return startInternalJump(context, buildOfflineUrl("qqnews"));
    }

    public static boolean jumpToSearch(Context context, String searchkeyword)
    {
        return startInternalJump(context, buildSearchUrl(searchkeyword, "qqnews"));
    }

    public static boolean jumpToLive(Context context)
    {
        // The empty channel argument leaves a bare channel= parameter in the URI.
        return startInternalJump(context, buildTabChannelUrl("news_live", "", "qqnews"));
    }

    public static boolean jumpToBookDetail(Context context, String bookId)
    {
        return startInternalJump(context, buildBookDetailUrl(bookId, "qqnews"));
    }

    public static boolean jumpToRedPacket(Context context, String sopenid)
    {
        return startInternalJump(context, buildRedPacketUrl(sopenid, "qqnews"));
    }

    public static boolean openExternalUrl(String url, String tittle)
    {
        // Only http and https URLs are opened; anything else, including null or empty, returns
        // false without starting anything. Unlike the launchers below, this method has no
        // try/catch, so a launch exception propagates to the caller.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")))
        {
            Intent intent = new Intent();
            // The Item describes the page to the browser activity: url and share url are the same
            // address, with a fixed article type.
            Item item = new Item();
            item.setUrl(url);
            item.setShareUrl(url);
            item.setArticletype("17");
            intent.putExtra("url", url);
            intent.putExtra("is_share_support", false);
            // An empty or null title falls back to a fixed placeholder title.
            intent.putExtra("com.tencent.news.newsdetail", TextUtils.isEmpty(tittle) ? "外部页面" : tittle);
            // The cast selects the Parcelable overload of putExtra for the item.
            intent.putExtra("com.tencent.news.detail", (Parcelable) item);
            intent.setClass(Application.getInstance(), CustomWebBrowserForItemActivity.class);
            // The launch uses the application context, which is not an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for that; without it the start can be refused.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getInstance().startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean jumpToConcernList(Context context, String tagName)
    {
        return startInternalJump(context, buildConcernListUrl(tagName, "qqnews"));
    }

    public static boolean jumpToUrl(Context context, String url)
    {
        return startInternalJump(context, url);
    }

    public static boolean jumpToTopic(Context context, String tid)
    {
        return startInternalJump(context, buildTopicUrl(tid, "qqnews"));
    }

    /**
     * Routes a scheme string to NewsInternalJumpActivity. Any exception, such as a null url in
     * Uri.parse or a null context, is logged and reported as false. True only means startActivity
     * returned, not that the target handled the link.
     */
    public static boolean startInternalJump(Context context, String url)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Only non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, so a launch from an Activity
            // stays in that Activity's task, while a launch from an application or service context
            // gets the flag it needs to start at all.
            if (!(context instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, NewsInternalJumpActivity.class);
            context.startActivity(intent);
            return true;
        } catch (Exception exception)
        {
            UploadLog.logWarning("jump", "jump failed Exception: ", exception);
            return false;
        }
    }

    /**
     * Works the same as startInternalJump, with the same NEW_TASK rule and the same
     * false-on-exception result, but the intent targets PluginJumpActivity.
     */
    public static boolean startPluginJump(Context context, String url)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (!(context instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, PluginJumpActivity.class);
            context.startActivity(intent);
            return true;
        } catch (Exception exception)
        {
            UploadLog.logWarning("jump", "jump failed Exception: ", exception);
            return false;
        }
    }

    /**
     * Unlike startInternalJump, this starts no activity itself; the intent goes to a
     * ElraVelManager bound to the given activity. Bundle extras, when present, are merged into
     * the intent first.
     */
    public static boolean jumpWithBundle(Activity activity, String url, Bundle bundle)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (bundle != null)
            {
                intent.putExtras(bundle);
            }
            // A new manager is created for each call; exceptions thrown out of dispatchIntent are
            // caught below and become a false result.
            new ElraVelManager(activity, true).dispatchIntent(intent);
            return true;
        } catch (Exception exception)
        {
            UploadLog.logWarning("jump", "jump failed Exception: ", exception);
            return false;
        }
    }

    public static boolean jumpToCommentDetail(Context context, String orid, String ccid)
    {
        // orid and ccid are placed into orig_id and comment_id as given.
        return startInternalJump(context, buildCommentDetailUrl(orid, ccid, "qqnews"));
    }

    public static boolean jumpToGameRecommend(Context context)
    {
        return startInternalJump(context, buildGameRecommendUrl("qqnews"));
    }

    public static boolean jumpToNews(Context context, String nm, String chlid)
    {
        return startInternalJump(context, buildNewsUrl(nm, chlid, "qqnews"));
    }

    public static boolean jumpToCp(Context context, String cpid)
    {
        return startInternalJump(context, buildCpUrl(cpid, "qqnews"));
    }

    public static boolean jumpToSource(Context context)
    {
        return startInternalJump(context, buildSourceUrl("qqnews"));
    }

    public static void onJumpStart(Context context, String str)
    {
    }

    public static boolean jumpToArticleList(Context context)
    {
        return startInternalJump(context, buildArticleListUrl("qqnews"));
    }

    public static boolean jumpToRestore(Context context)
    {
        return startInternalJump(context, buildRestoreUrl("qqnews"));
    }

    public static boolean jumpToUserCenter(Context context)
    {
        return startInternalJump(context, buildTabChannelUrl("hobby_user_center", "", "qqnews"));
    }

    public static boolean jumpToHobbySquareDefault(Context context)
    {
        return jumpToHobbySquare(context, false);
    }

    public static boolean jumpToRecommendDefault(Context context)
    {
        return jumpToRecommend(context, false);
    }

    /**
     * With inActivity true but a non-Activity context, the call falls back to startInternalJump;
     * for example, an application context takes the NEW_TASK launch instead of the ElraVelManager
     * path.
     */
    public static boolean jumpToHobbySquare(Context context, boolean inActivity)
    {
        // The channel is the default recommended id, read from ChannelDataManager at call time
        // rather than passed in.
        String url = buildTabChannelUrl("hobby_square", ChannelDataManager.getInstance().getDefaultRecommendId(), "qqnews");
        if (inActivity && (context instanceof Activity))
        {
            return jumpInActivity((Activity) context, url);
        }
        return startInternalJump(context, url);
    }

    public static boolean jumpToRecommend(Context context, boolean inActivity)
    {
        String url = buildTabChannelUrl("news_recommend_main", "", "qqnews");
        if (inActivity && (context instanceof Activity))
        {
            return jumpInActivity((Activity) context, url);
        }
        return startInternalJump(context, url);
    }

    public static boolean jumpToVision(Context context, String channel, boolean inActivity)
    {
        String url = buildTabChannelUrl("news_vision", channel, "qqnews");
        if (inActivity && (context instanceof Activity))
        {
            return jumpInActivity((Activity) context, url);
        }
        return startInternalJump(context, url);
    }

    public static boolean jumpTo24Hour(Context context, String nm)
    {
        return startInternalJump(context, build24HourUrl(nm, "qqnews"));
    }

    public static boolean jumpToArticleByChannel(Context context, String nm, String chlid)
    {
        // An empty chlid is replaced by the fixed from value. chlid is then passed to
        // jumpToArticle as its from argument, while the channel parameter receives the default
        // recommended id and the article type is null.
        if (StringUtils.isEmpty((CharSequence)chlid))
        {
            chlid = "qqnews";
        }
        return jumpToArticle(context, nm, ChannelDataManager.getInstance().getDefaultRecommendId(), false, null, chlid);
    }

    public static boolean jumpToUser(Context context, String cuid, String cuin, String chlid)
    {
        // cuid and cuin are run through toQueryValue inside buildUserUrl; from is the fixed value.
        return startInternalJump(context, buildUserUrl(cuid, cuin, "qqnews"));
    }

    public static boolean jumpToVideoArticle(Context context, String newsId, String channel, String articleType, String from, String vid)
    {
        // The detail URI is built without comment view, jump type or reply id, and the from
        // argument is used as the from value.
        String buildArticleDetailUrl = buildArticleDetailUrl(newsId, channel, false, articleType, "", "", from);
        // cur_vid is appended after the from pair, with vid as given; an empty or null vid leaves
        // the URI unchanged.
        if (!TextUtils.isEmpty(vid))
        {
            buildArticleDetailUrl = buildArticleDetailUrl + "&cur_vid=" + vid;
        }
        // The album click is reported before the launch, so it is recorded even when
        // startInternalJump returns false.
        VideoBoss.reportAlbumLinkClick(newsId, vid);
        return startInternalJump(context, buildArticleDetailUrl);
    }

    public static boolean jumpToTabChannel(Context context, String tab, String channel, boolean inActivity)
    {
        String url = buildTabChannelUrl(tab, channel, "qqnews");
        if (inActivity && (context instanceof Activity))
        {
            return jumpInActivity((Activity) context, url);
        }
        return startInternalJump(context, url);
    }

    /**
     * Convenience form of jumpToArticleDetail with empty jumpType and scrollReplyId, which
     * buildArticleDetailUrl then leaves out of the URI.
     */
    public static boolean jumpToArticle(Context context, String newsId, String channel, boolean showAllComment, @Nullable String articleType, String from)
    {
        return jumpToArticleDetail(context, newsId, channel, showAllComment, articleType, "", "", from);
    }

    public static boolean jumpToArticleDetail(Context context, String newsId, String channel, boolean showAllComment, @Nullable String articleType, String jumpType, String scrollReplyId, String from)
    {
        return startInternalJump(context, buildArticleDetailUrl(newsId, channel, showAllComment, articleType, jumpType, scrollReplyId, from));
    }

    public static boolean jumpToHobbySquareFor(Context context, String channel)
    {
        return jumpToHobbySquareFor(context, channel, false);
    }

    /**
     * isFlowActivity follows the same rule as inActivity in the other tab jumps: it only takes
     * effect when context is an Activity.
     */
    public static boolean jumpToHobbySquareFor(Context context, String channel, boolean isFlowActivity)
    {
        String url = buildTabChannelUrl("hobby_square", channel, "qqnews");
        if (isFlowActivity && (context instanceof Activity))
        {
            return jumpInActivity((Activity) context, url);
        }
        return startInternalJump(context, url);
    }

    public static boolean canJumpItem(Item item)
    {
        return false;
    }

    /**
     * Appends every non-empty entry of params to url as "_key=value", prefixing keys with "_" when missing.
     */
    public static String appendParams(Map<String, String> params, String url)
    {
        String s = "";
        // Null or empty params, or an empty url, return url unchanged.
        if (params != null && params.size() != 0 && !StringUtils.isEmpty((CharSequence) url))
        {
            // Pairs come out in the map's iteration order, so with a HashMap that order is not
            // fixed. Blank keys and null or empty values are skipped, and values are appended as
            // given.
            for (String key : params.keySet())
            {
                if (key != null && key.trim().length() > 0)
                {
                    String value = params.get(key);
                    if (value != null && value.length() > 0)
                    {
                        s = s + (key.startsWith("_") ? key : "_" + key) + "=" + value + "&";
                    }
                }
            }
            // s is built with a trailing & after every pair, so the last character is stripped; if
            // every entry was skipped, s stays empty and nothing is appended.
            String query;
            if (TextUtils.isEmpty(s))
            {
                query = s;
            } else
            {
                query = s.substring(0, s.length() - 1);
            }
            if (!StringUtils.isEmpty((CharSequence) query))
            {
                if (url.contains("?"))
                {
                    url = url + "&" + query;
                } else
                {
                    url += "?" + query;
                }
            }
        }
        return url;
    }

    public static void handleItemJump(Context context, Item item, String str, int i, String str2, String str3)
    {
    }

    public static void reportPluginResult(Bundle bundle)
    {
        try
        {
            // Any failure is caught and logged, and every step after it is skipped. This covers a
            // null bundle, and also a missing news_item, which leaves item null at its first use.
            String newsId = bundle.getString("news_id");
            String channelId = bundle.getString("channel_id");
            String result_code = bundle.getString("result_code");
            Item item = (Item) bundle.getParcelable("news_item");
            // The click event is posted with the news id before the item is touched, so it is sent
            // even when the item is missing.
            ListWriteBackEvent.create(ListWriteBackEvent.ActionType.newsClick).withText(newsId).post();
            // The plugin's result code is stored on the item before it is marked read. A request
            // built by getSimpleHtmlContent for the item and channelId is then executed with a
            // null first argument.
            item.loadResult = result_code;
            NewsReadSp.markItemRead(item);
            NewsDetailRequests.getSimpleHtmlContent(null, item, channelId, "news", false).execute();
            UploadLog.logInfoAlt("pluginJump", "reportPluginDetailPageResult aritcletype= " + item.getArticletype() + " | targetid= " + item.getTarget_id() + " | sportext= " + item.getSports_ext() + " | newsid= " + item.getId() + " | title= " + item.getTitle() + " | result_code= " + result_code);
        } catch (Exception e)
        {
            UploadLog.logWarning("elravel", "reportPluginDetailPageResult Exception: ", e);
        }
    }

    /**
     * Collects the non-empty query parameters of data, each key prefixed with "_".
     */
    public static Map<String, String> parseJumpParams(Uri data)
    {
        Map<String, String> params = new HashMap<>();
        if(data != null)
        {
            try
            {
                // getQueryParameterNames throws UnsupportedOperationException for opaque URIs such
                // as mailto:x; the catch below logs it and returns whatever the map already holds.
                Set<String> keys = data.getQueryParameterNames();
                for(String key : keys){
                    String val = data.getQueryParameter(key);
                    if(StringUtils.isEmpty((CharSequence) key) || StringUtils.isEmpty((CharSequence) val)){
                        continue;
                    }
                    // Keys are prefixed unconditionally, so a query key _x becomes __x, unlike
                    // appendParams, which keeps an existing underscore. For example,
                    // ?id=5&empty=&_x=2 yields {_id=5, __x=2}. For a repeated key,
                    // getQueryParameter returns only the first value.
                    params.put("_" + key, val);
                }
            }catch(Throwable e){
                UploadLog.logWarning(TAG, "parseJumpExtra Info Exception uri data is: " + (data != null ? data.toString() : null) , e);
            }
        }
        return params;
    }

    public static void onJumpEnd(Context context, String str)
    {
    }

    public static String buildGameRecommendUrl(String from)
    {
        // Only from is run through StringUtils.toQueryValue; in this and most other builders the
        // remaining arguments are concatenated as given.
        return "qqnewslite://article_9527?chlid=news_game_recommend&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildSearchUrl(String searchkey, String from)
    {
        // search_keyword is inserted exactly as passed, so any escaping of the keyword must be
        // done by the caller.
        return "qqnewslite://article_9527?chlid=news_search&search_keyword=" + searchkey + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildNewsUrl(String nm, String chlid, String from)
    {
        return "qqnewslite://article_1000?nm=" + nm + "&chlid=" + chlid + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildArticleDetailUrl(String nm, String chlid, boolean iscomment,
                                               String articleType_str, String jumpType, String scrollReplyId, String from)
    {
        // An empty chlid falls back to the default recommended channel id, so the URI never
        // carries an empty chlid.
        if (StringUtils.isEmpty((CharSequence) chlid))
        {
            chlid = ChannelDataManager.getInstance().getDefaultRecommendId();
        }

        // result collects the optional jumpType and scroll_reply_id pairs, each added only when
        // its value is non-empty, and it is placed between iscomment and from.
        String result = "";
        if (!TextUtils.isEmpty(jumpType))
        {
            result = "&jumpType=" + jumpType;
        }
        if (!TextUtils.isEmpty(scrollReplyId))
        {
            result = result + "&scroll_reply_id=" + scrollReplyId;
        }
        // The articletype pair is left out when articleType_str is empty. Example: nm N1, empty
        // chlid, iscomment true, null type, empty jumpType and scroll reply r9 give
        // ...?nm=N1&chlid=<default id>&iscomment=1&scroll_reply_id=r9&from=....
        if (StringUtils.isEmpty((CharSequence) articleType_str))
        {
            return "qqnewslite://article_9527?nm=" + nm + "&chlid=" + chlid + "&iscomment=" + (iscomment ? "1" : "0") + result + "&from=" + StringUtils.toQueryValue(from);
        }
        return "qqnewslite://article_9527?nm=" + nm + "&chlid=" + chlid + "&articletype=" + articleType_str + "&iscomment=" + (iscomment ? "1" : "0") + result + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildHotAppListUrl(String from)
    {
        // Unlike the other builders, from is appended as given, without toQueryValue.
        return "qqnewslite://article_9527?chlid=hot_app_list&from=" + from;
    }

    public static String buildBookDetailUrl(String bookId, String from)
    {
        return "qqnewslite://article_9527?chlid=reader&type=bookdetail&param=" + bookId + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildTabChannelUrl(String tab, String channel, String from)
    {
        // tab and channel are inserted as given; an empty channel yields channel= with no value.
        return "qqnewslite://article_9500?tab=" + tab + "&channel=" + channel + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildOfflineUrl(String from)
    {
        return "qqnewslite://article_9527?chlid=news_offline&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildRedPacketUrl(String sopenid, String from)
    {
        return "qqnewslite://article_9527?act=redpacket&schema=1&nm=RSS2017031701817700&sopenid=" + sopenid + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildCommentDetailUrl(String orid, String ccid, String from)
    {
        return "qqnewslite://article_9528?act=comment_detail&orig_id=" + orid + "&comment_id=" + ccid + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildRestoreUrl(String from)
    {
        return "qqnewslite://article_9528?act=restore&from=" + StringUtils.toQueryValue(from);
    }

    public static String build24HourUrl(String nm, String from)
    {
        // An empty nm drops the nm pair entirely instead of leaving it blank.
        if (StringUtils.isEmpty((CharSequence) nm))
        {
            return "qqnewslite://article_9528?act=24hour&from=" + StringUtils.toQueryValue(from);
        }
        return "qqnewslite://article_9528?act=24hour&nm=" + nm + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildUserUrl(String cuid, String cuin, String from)
    {
        // All three values pass through toQueryValue, unlike most builders, where only from does.
        return "qqnewslite://article_9563?cuid=" + StringUtils.toQueryValue(cuid) + "&cuin=" + StringUtils.toQueryValue(cuin) + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildSourceUrl(String from)
    {
        return "qqnewslite://article_9555?from=" + StringUtils.toQueryValue(from);
    }

    public static String buildAlbumUrl(String topic_id, String from)
    {
        return "qqnewslite://article_9528?act=album&topic_id=" + topic_id + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildArticleListUrl(String from)
    {
        return "qqnewslite://article_9561?from=" + StringUtils.toQueryValue(from);
    }

    public static String buildTopicUrl(String topicId, String from)
    {
        return "qqnewslite://article_9528?act=topic&label_id=" + topicId + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildWebArticleUrl(String url)
    {
        // The argument is appended to a fixed https base path, so a full URL passed here ends up
        // nested inside that path.
        return "https://view.inews.qq.com/a/" + url;
    }

    public static String buildSelectedTabUrl(String selected_tab, String from)
    {
        return "qqnewslite://article_9560?selected_tab=" + selected_tab + "&from=" + StringUtils.toQueryValue(from);
    }

    public static String buildCpUrl(String cpId,String from){
        // Uses the same host as buildUserUrl but sends cpid instead of cuid and cuin, with cpId
        // inserted as given.
        return "qqnewslite://article_9563?cpid="+cpId+"&from="+StringUtils.toQueryValue(from);
    }

    public static String buildConcernListUrl(String tagName, String from)
    {
        // Uses a host different from every other builder here; tagName is inserted as given.
        return "qqnewslite://qqnews_concernList?tagName="+tagName+"&from="+StringUtils.toQueryValue(from);
    }

    /**
     * Whether the item is opened by a jump of its own instead of its detail page.
     */
    public static boolean tryJump(Item item)
    {
        return canJumpItem(item);
    }

    public static boolean canJumpItem2(Item item) {
        return canJumpItem(item);
    }

    /**
     * Opens the hobby square on the channel with this id.
     */
    public static boolean jumpToHobbySquareById(Context context, String channelId)
    {
        return jumpToHobbySquareFor(context, channelId, false);
    }

    /**
     * Opens the hobby square on this channel.
     */
    public static boolean jumpToHobbySquareById(Context context, com.tencent.news.channel.model.ChannelInfo channelInfo)
    {
        // A null channelInfo falls back to the default recommended channel id rather than to an
        // empty channel value.
        return jumpToHobbySquareFor(context, channelInfo != null ? channelInfo.getChannelId()
                : app.channel.data.ChannelDataManager.getInstance().getDefaultRecommendId(), false);
    }

    public static boolean open(Activity activity, String url)
    {
        return jumpInActivity(activity, url);
    }

    public static boolean jump(Activity activity, String url)
    {
        return jumpInActivity(activity, url);
    }

    /**
     * True when the item's tap is taken over here, so the list opens no page for it.
     */
    public static boolean intercept(Item item)
    {
        return canJumpItem(item);
    }

    /**
     * Opens the vision channel tab with the given channel, in the activity when asked.
     */
    public static boolean jumpToChannel(Context context, String channel, boolean inActivity)
    {
        // Follows the same in-activity rule as jumpToVision: inActivity only counts when context
        // is an Activity.
        return jumpToVision(context, channel, inActivity);
    }
}
