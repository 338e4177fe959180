/*
 * Tracks liked news ids in "sp_news_had_like" and reads disliked flags from "sp_news_had_dislike".
 * It also reorders a guest list so the signed-in user comes first. markLiked writes an anonymous
 * key "_"+id and, when the user has a cache key, a per-user key cacheKey+"_"+id; unmarkLiked
 * removes both. isNormalArticle and isVideoArticleType only return VoteCache results.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.vote.VoteCache;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞的新闻id记录
 */
public class NewsLikeSp {

    public static final String SEPARATOR = "_";
    public static final String SPECIAL_ID_NORMAL = "special_id_normal_article_type";
    public static final String SPECIAL_ID_VIDEO = "special_id_video_article_type";

    public static boolean isNormalArticle(Item item) {
        return VoteCache.hasVotedForUser(item);


    }


    public static boolean isDisliked(String newsid) {
        Context context = Application.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("sp_news_had_dislike", Context.MODE_PRIVATE);
        // Only the anonymous "_"+id form is read here, never a per-user key.
        return prefs.getBoolean("_" + newsid, false);
    }

    public static boolean isVideoArticleType(String itemId) {
        return VoteCache.isUpVoted(itemId);
    }

    public static void markLiked(String newsId) {
        String infoKey = UserInfoManager.getUserInfo().getUserCacheKey();
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_news_had_like", Context.MODE_PRIVATE).edit();
        if (!TextUtils.isEmpty(infoKey)) {
            editor.putBoolean(infoKey + "_" + newsId, true);
        }
        editor.putBoolean("_" + newsId, true);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 已登录且为普通文章时，将当前用户放到列表首位（列表中已有该用户时不变）
     */
    public static List<GuestInfo> prependMainGuest(List<GuestInfo> temp, Item item) {
        // Nothing changes unless the main account is available and VoteCache reports a vote for
        // this item.
        if (UserInfoManager.getUserInfo().isMainAvailable() && isNormalArticle(item)) {
            GuestInfo main = UserInfoManager.getGuestInfo();
            if (main != null) {
                // A main guest that lacks a uin or a head_url leaves the list as it is.
                if (StringUtils.isEmpty(main.uin) || StringUtils.isEmpty(main.head_url)) {
                    return temp;
                }
            }
            if (temp != null && temp.size() > 0) {
                for (GuestInfo ginfo : temp) {
                    // If an available guest already has the main guest's uin, the input list is
                    // returned unchanged, so the user never appears twice.
                    if (main != null && ginfo.isAvaliable()) {
                        if (ginfo.getUin().equals(main.getUin())) {
                            return temp;
                        }
                    }
                }
            }


            // A new list is built instead of inserting into temp. If main is null this is just a
            // copy of temp, and a null temp yields a list holding only main.
            List<GuestInfo> list = new ArrayList<>();
            if (main != null) {
                list.add(main);
            }
            if (temp != null) {
                list.addAll(temp);
            }

            return list;
        }
        return temp;
    }

    public static void unmarkLiked(String newsId) {
        String infoKey = UserInfoManager.getUserInfo().getUserCacheKey();
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_news_had_like", Context.MODE_PRIVATE).edit();
        editor.remove("_" + newsId);
        // When the cache key is empty this key equals "_"+newsId, so this removal only repeats the
        // one above.
        editor.remove(infoKey + "_" + newsId);
        AppPreferences.applyEditor(editor);
    }

    public static void clearLikes() {
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_news_had_like", Context.MODE_PRIVATE).edit();
        editor.clear();
        AppPreferences.applyEditor(editor);
    }

    /* 空实现 */
    public static void updateLikeState(String newsId) {
    }
}
