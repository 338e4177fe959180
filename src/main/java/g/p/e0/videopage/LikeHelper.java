/*
 * Static helpers for video list items: they reconcile like counts with local storage, build
 * read-state keys, pick counts to display, toggle like state and send click reports. Counts come
 * from the item's string fields, parsed with a fallback of 0, and are combined with values held in
 * AppPreferences and KkSyncCache. toggleLikeAndReport flips the up mark in UpDownMarkStore and
 * then calls reportLikeClick. toggleLike routes votes by item kind. The two static caches live as
 * long as the class, so clearCacheFor or clearCaches must empty them.
 */
package g.p.e0.videopage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.TextView;

import app.comment.image.CommentListHelper;
import app.article.meta.RemoteConfigHelper;
import app.vote.VoteCache;
import app.media.player.ItemKeyUtil;
import app.news.core.list.item.ListItemLikeHelper;
import app.net.callback.EmptyHttpRecvListener;
import app.prefs.AppPreferences;
import app.prefs.InterestReportStore;
import app.prefs.NewsReadSp;
import app.prefs.UpDownMarkStore;
import app.report2.ItemReporter;
import app.report2.PageNames;
import app.news.request.NewsRequestFactory;
import app.valtalio.CommonParams;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.welmemex.KkSyncCache;
import app.videoutil.VideoDetailUtils;
import app.video.report2.VideoEventReporter;
import app.net.request.HttpRequest;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.tag.VideoTagActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 点赞相关帮助类
 */
public class LikeHelper {
    /**
     * Shared across every caller; clearCacheFor removes entries keyed by an activity's simple
     * class name.
     */
    public static Map<String, TextView> textViewCache = new HashMap<>();
    public static Map<String, Animation> animationCache = new HashMap<>();

    /**
     *  比较本地计数和服务器返回的计数哪个大，如果服务器返回的大则加到本地存储
     *
     * @return 点赞数
     */
    public static int syncLikeCount(Item item, String channel) {
        // The stored count is read before anything else, so both branches below compare against
        // the same value.
        final int localCount = AppPreferences.getVoteCount(channel, true);
        if (item != null) {
            // Example: stored 5 and likeInfo " 8 ". Trimmed, 8 is above 5, so 8 is stored and the
            // setter's result is returned. With likeInfo "3" or empty, likeInfo is rewritten to
            // "5" and 5 is returned.
            if (!(StringUtils.isEmpty(item.likeInfo)) && localCount < StringUtils.parseIntOrDefault(item.likeInfo.trim(), 0)) {
                return AppPreferences.setVoteCount(channel, true, StringUtils.parseIntOrDefault(item.likeInfo.trim(), 0));
            } else {
                item.likeInfo = Integer.toString(localCount);
            }
        }
        return localCount;

    }


    /**
     * 关联文章和阅读状态存储
     */
    public static void markArticleRead(Item item) {
        if (item == null) {
            return;
        }
        String eventID = item.getId();
        // Read-state key: the item id, plus the algorithm version when the article type is "100"
        // and that version is non-empty. Example: id "a1" with version "v2" gives "a1v2".
        // isArticleRead builds the same key, and the two must stay in step.
        String vReadItemTailId = "100".equals(item.getArticletype()) ? item.getAlg_version() : null;
        if (!StringUtils.isEmpty(vReadItemTailId)) {// 增加算法id标识
            eventID += vReadItemTailId;
        }

        NewsReadSp.markRead(eventID);
    }

    /**
     * 关联文章和阅读状态存储
     */
    public static boolean isArticleRead(Item item) {
        if (item == null) {
            return false;
        }
        String eventID = item.getId();
        String vReadItemTailId = "100".equals(item.getArticletype()) ? item.getAlg_version() : null;
        if (!StringUtils.isEmpty(vReadItemTailId)) {// 增加算法id标识
            eventID += vReadItemTailId;
        }

        return NewsReadSp.isRead(eventID);
    }

    /**
     * 获取点赞量
     *
     * @param item    腾讯新闻Item实体类
     * @param channel 频道名称
     */
    public static int getPlayCountText(Item item, String channel) {
        // Returns the larger of likeInfo and voteUpNum, each parsed with a default of 0; channel
        // is not used and item must be non-null. Example: likeInfo "12" and voteUpNum "30" gives
        // 30.
        return Math.max(StringUtils.parseIntOrDefault(item.likeInfo, 0), StringUtils.parseIntOrDefault(item.voteUpNum, 0));
    }

    /**
     * 判断是否是窄屏频道
     *
     * @param channelIdFromIntent 频道ID
     * @return true it's narrow screen, otherwise wide screen.
     */
    public static boolean isNarrowScreenChannel(final String channelIdFromIntent) {
        if (StringUtils.isBlank(channelIdFromIntent)) {
            return false;
        }
        final RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        final List<String> narrowScreenChlidList = config.getNarrowScreenChlidList();
        if (CollectionUtils2.isEmpty(narrowScreenChlidList)) {
            return false;
        }
        // The channel id matches if any configured entry is equal to it, ignoring case; null
        // entries are skipped.
        for (final String iterateItem : narrowScreenChlidList) {
            if (iterateItem != null && iterateItem.equalsIgnoreCase(channelIdFromIntent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取播放量显示文本
     */
    public static String getPlayCountText(Item item) {
        if (item != null) {
            if (item.getPlayVideoInfo() != null) {
                int playCount = 0;
                if (!StringUtils.isEmpty(item.getPlayVideoInfo().playcount)) {
                    playCount = StringUtils.parseIntOrDefault(item.getPlayVideoInfo().playcount, 0);
                }

                // Negative parsed counts are clamped to 0 before KkSyncCache may replace the value
                // with its own count for the video id.
                playCount = (playCount < 0) ? 0 : playCount;
                playCount = KkSyncCache.getInstance().getPlayCountOrDefault(item.getVideoVid(), playCount);

                // The text returned comes from KkSyncCache, not from the parsed number; when the
                // resulting count is 0, an empty string is returned.
                if (0 != playCount) {
                    return KkSyncCache.getInstance().getPlayCountText(item.getVideoVid());
                }
            }
        }

        return "";
    }

    /**
     * 切换点赞状态并上报
     */
    public static void toggleLikeAndReport(Context context, Item item, String channel) {
        if (item == null || StringUtils.isEmpty(channel)) {
            return;
        }

        // When the item is already marked up, the mark is removed and only the click report is
        // sent; otherwise the mark is saved and the like event is sent as well.
        if (UpDownMarkStore.isFavMarkUp(channel, item.getId(), item.getCommentid())) {
            UpDownMarkStore.removeFavMark(channel, item.getId(), item.getCommentid());
            reportLikeClick(context, item, channel);
        } else {
            InterestReportStore.getInterestState(item.getId());
            UpDownMarkStore.saveFavMarkUp(channel, item.getId(), item.getCommentid());
            // Reads the video id through getVideoChannel().getVideo(), so the item needs a video
            // channel on this branch.
            reportEvent(context, item.id, item.getVideoChannel().getVideo().vid, channel, "boss_video_click_like",
                    item.getSeq_no());
            reportLikeClick(context, item, channel);
        }
    }

    public static void reportLikeClick(Context context, Item item, String channel) {
        if (item == null) {
            return;
        }

        int targetState = 0;
        int state = InterestReportStore.getInterestState(item.getId());
        // Only interest state 1 is reported as "selected"; any other state reports "unselected".
        if (1 == state) {
            targetState = 1;
        }

        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put("vid", VideoDetailUtils.getVid3(item));

        String seqNo = item.seq_no;
        // A null sequence number is sent as "-", so the property is always present.
        if (seqNo != null) {
            props.put("seq_num", seqNo);
        } else {
            props.put("seq_num", "-");
        }

        props.put("channelId", channel);
        props.put("pageId", PageNames.getCurrentPage());
        // Aggregate and V-Plus pages report the whole page stack as pageInfo; every other page
        // reports the video id.
        if (TextUtils.equals(PageNames.getCurrentPage(), "PAGE_AGGREGATE") || TextUtils.equals("PAGE_VPLUS",
                PageNames
                .getCurrentPage())) {
            props.put("pageInfo", PageNames.pageStack);//聚合页或vPlus
        } else {
            props.put("pageInfo", VideoDetailUtils.getVid3(item));//详情页
        }

        props.put("event", "like");
        props.put("state", (targetState != 0) ? "selected" : "unselected");

        CommonParams.reportEventForced(context, "BOSS_LIKE_OR_COLLECT_CLICK", props);
    }

    public static void reportEvent(Context context,
                                   String contentId,
                                   String oid,
                                   String channelKey,
                                   String eventId,
                                   String seqNo) {
        Properties props = new PropertiesSafeWrapper();
        props.put("channelId", channelKey);
        props.put("newsId", contentId);
        props.put("vid", oid);
        props.put("seq_num", seqNo);
        // With a null context the report falls back to the application instance.
        CommonParams.reportEventForced(null == context ? Application.getInstance() : context, eventId, props);
    }

    /**
     * 点赞
     *
     * @param item    点赞的视频条目
     * @param channel 频道名称
     */
    public static void toggleLike(Item item, String channel) {
        if (item == null) {
            return;
        }
        // Custom-layout items take the branch that removes votes (voteComment with false,
        // removeVoteState); all others add them (voteComment with true, VoteCache.voteUp). Comment
        // posts, answers, hobby videos and posts each have their own vote path, and the remaining
        // items send an eid request with "10001".
        if (ListItemHelper.isCustomLayoutItem(item)) {// 取消点赞
            if (item.isCommentWeiBo()) {
                CommentListHelper.voteComment(item.getFirstComment(), false);
            } else if (item.isAnswer()) {
                CommentListHelper.voteComment(item.getAnswerComment(), false);
            } else if (ListItemHelper.isHobbyVideoItem(item) || item.isWeiBo()) {
                final String key = ItemKeyUtil.buildItemKey(item);
                AppPreferences.removeVoteState(key);
                VideoEventReporter.reportInterestArea("likeBtn", item, null, "selected");
            } else {
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().requestWithEid(item.getId(), "10001"),
                        null);
            }
            ListItemHelper.recordItemRead(item);

            if (item.isWeiBo()) {
                // The last argument passed to undoRequest is true on the removal branch and false
                // on the adding branch.
                TaskDispatcher.submitRequest(ItemReporter.undoRequest("like", item, channel, true), null);
            }
        } else {
            ListItemHelper.recordItemEnd(item);

            if (item.isCommentWeiBo()) {
                CommentListHelper.voteComment(item.getFirstComment(), true);
            } else if (item.isAnswer()) {
                CommentListHelper.voteComment(item.getAnswerComment(), true);
            } else if (ListItemHelper.isHobbyVideoItem(item) || item.isWeiBo()) {
                VoteCache.voteUp(item);
                VideoEventReporter.reportInterestArea("likeBtn", item, null, "unselected");
            } else {
                final String id = item.getId();
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().requestWithEid(id, "10001"),
                        null);
            }

            if (item.isWeiBo()) {
                // Only the adding branch waits for the server reply;
                // ListItemLikeHelper.onLikeSucceeded runs when the request reports success.
                TaskDispatcher.submitRequest(ItemReporter.undoRequest("like", item, channel, false), new
                        EmptyHttpRecvListener() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        ListItemLikeHelper.onLikeSucceeded(item);
                    }
                });
            }
        }
    }

    public static String getCommentCountText(Item item) {
        if (item == null) {
            return "";
        }

        int cnt = StringUtils.toIntOrDefault(item.getCommentNum(), 0);
        // A negative comment count is clamped to 0; a larger view count from KkSyncCache replaces
        // it. Example: comments "4" with a cached view count "120" gives "120".
        cnt = (cnt < 0) ? 0 : cnt;

        // 播放量作用于评论量
        String viewCntFromKK = KkSyncCache.getInstance().getViewCountText(item.getVideoVid());
        if (!StringUtils.isEmpty(viewCntFromKK)) {
            int iViewCntFromKK = Integer.parseInt(viewCntFromKK);
            if (iViewCntFromKK > cnt) {
                cnt = iViewCntFromKK;
                return String.valueOf(cnt);
            }
        }

        return String.valueOf(cnt);
    }

    /**
     * 获取点赞量: the larger of likeInfo and voteUpNum; the key names the item for the caller.
     */
    public static int getLikeCount(Item item, String itemKey) {
        // Delegates to the two-argument getPlayCountText; the key lands in its unused channel
        // parameter.
        return getPlayCountText(item, itemKey);
    }

    public static int getLikeCountOrDefault(Item item, String channel, boolean isShowTopSign) {
        if (item == null || StringUtils.isEmpty(channel)) {
            return 0;
        }

        final boolean isCustomLayout = ListItemHelper.isCustomLayoutItem(item);
        // Same maximum of likeInfo and voteUpNum as getPlayCountText, but a null item or an empty
        // channel returns 0 first.
        int iRet = Math.max(StringUtils.parseIntOrDefault(item.likeInfo, 0), StringUtils.parseIntOrDefault(item
                .voteUpNum, 0));

        // 赞计数至少显示1
        if (isCustomLayout && (iRet == 0) && isShowTopSign) {
            // Example: a custom-layout item with both counts 0 and isShowTopSign set shows 1
            // instead of 0.
            iRet = 1;
        }
        return iRet;
    }

    public static void clearCacheFor(Activity activity) {
        // Only these two activity types have cache entries removed; any other activity leaves both
        // maps unchanged.
        if (activity instanceof SplashActivity) {
            textViewCache.remove(SplashActivity.class.getSimpleName());
            animationCache.remove(SplashActivity.class.getSimpleName());
        } else if (activity instanceof VideoTagActivity) {
            textViewCache.remove(VideoTagActivity.class.getSimpleName());
            animationCache.remove(VideoTagActivity.class.getSimpleName());
        }
    }

    public static void clearCaches() {
        if (textViewCache != null) {
            textViewCache.clear();
        }
        if (animationCache != null) {
            animationCache.clear();
        }
    }
}
