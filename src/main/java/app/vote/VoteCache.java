/*
 * Stores per-item vote state as strings in a private SharedPreferences file: "1" for up, "-1" for
 * down, "0" or missing for cleared. Every write stores the value under the bare vote key and, when
 * a user is logged in, also under userId + "_" + key. Most reads use the bare key; the String
 * overload of hasVotedForUser reads the user-scoped key. Vote keys are the item id unchanged.
 * Like, recommend and dislike are aliases of the up, down and clear operations.
 */
package app.vote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.common.utils.CommonUtils2;
import app.user.session.UserInfoManager;
import app.util.AppLog;
import app.netutil.StringUtils;

public class VoteCache {
    public static final String spName = "sp_news_had_like_new";
    public static final String separator = "_";

    /**
     * Both keys are written through one editor and committed together. Example: user u1, key abc,
     * value "1" writes u1_abc = "1" and abc = "1".
     */
    public static void putVote(String key, String upDown) {
        SharedPreferences.Editor edit = CommonUtils2.getApplication().getSharedPreferences(spName,
                Context.MODE_PRIVATE).edit();
        if (!TextUtils.isEmpty(getCurrentUserId())) {
            edit.putString(getCurrentUserId() + separator + key, upDown);
        }
        edit.putString(key, upDown);
        commitEditor(edit);
    }

    /**
     * Drops the last two characters of the id; ids of two characters or fewer are returned as they are.
     */
    public static String getTrimmedVoteKey(String originalId) {
        if (!StringUtils.isEmpty(originalId)) {
            int end = originalId.length() - 2;
            String finalId;
            if (end > 0) {
                finalId = originalId.substring(0, end);
            } else {
                finalId = originalId;
            }
            AppLog.info("voteupdown", "originalId=" + originalId + " finialId=" + finalId);
            return finalId;
        }
        AppLog.error("voteupdown", "getSpVoteKey error! ,mItem=null !");
        return "";
    }

    /**
     * commit() writes to disk synchronously on the calling thread.
     */
    public static void commitEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.commit();
        }
    }

    /**
     * Looked up on every call, so a login or logout is seen by the next read or write.
     */
    public static String getCurrentUserId() {
        final String userId = UserInfoManager.getUserInfo().getUserId();
        AppLog.info("voteupdowm", "userId=" + userId);
        return userId;
    }

    public static void clearVote(String voteId) {
        putVote(voteId, "0");
    }

    /**
     * Adds one to the item's server count when the bare key holds an up vote, so the shown count
     * includes the local vote. Example: count 5 with stored "1" gives 6. A throwing getUpCount
     * leaves the base at 0.
     */
    public static int getVoteUpCount(Item item) {
        if (item == null) {
            return 0;
        }

        int upCount = 0;
        try {
            upCount = item.getUpCount();
        } catch (Exception e) {
        }

        if (isUpVoted(item)) {
            upCount++;
        }

        return upCount;

    }

    /**
     * False when no user is logged in; otherwise true only if the user-scoped key holds "1", so a
     * down vote gives false.
     */
    public static boolean hasVotedForUser(Item item) {
        if (StringUtils.isEmpty(VoteCache.getCurrentUserId())) {
            return false;
        }
        return hasVotedForUser(getVoteKey(item));
    }

    public static boolean hasVotedForUser(String voteId) {
        String loginId = VoteCache.getCurrentUserId();
        if (StringUtils.isEmpty(loginId)) {
            return false;
        }
        return isUpVoted(loginId + separator + voteId);
    }

    public static void clearVote(Item item) {
        putVote(getVoteKey(item), "0");
    }

    /**
     * A missing key reads as "0", the cleared state.
     */
    public static String getVote(String voteId) {
        SharedPreferences sp = CommonUtils2.getApplication().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        String vote = sp.getString(voteId, "0");
        return vote;
    }

    /**
     * A null item counts as cleared, while a stored down vote ("-1") does not.
     */
    public static boolean isVoteCleared(Item item) {
        if (item == null) {
            return true;
        }
        String key = getVoteKey(item);
        return "0".equals(VoteCache.getVote(key));
    }

    /**
     * A null item gives the empty key.
     */
    public static String getVoteKey(Item item) {
        String originId;
        if (item != null) {
            originId = item.getId();
            AppLog.info("voteupdown", "originalId=" + originId);

        } else {
            AppLog.error("voteupdown", "getSpVoteKey error! ,mItem=null !");
            return "";
        }
        return originId;
    }

    public static boolean isUpVoted(Item item) {
        if (item == null) {
            return false;
        }

        String id = getVoteKey(item);
        return isUpVoted(id);
    }

    public static boolean isUpVoted(String id) {
        return "1".equals(VoteCache.getVote(id));
    }

    public static boolean isDownVoted(Item item) {
        if (item == null) {
            return false;
        }

        String id = getVoteKey(item);
        return isDownVoted(id);
    }

    public static boolean isDownVoted(String id) {
        return "-1".equals(VoteCache.getVote(id));
    }

    public static void voteUp(Item item) {
        if (item == null) {
            return;
        }

        voteUp(getVoteKey(item));
    }

    public static void voteUp(String voteId) {
        putVote(voteId, "1");
    }

    public static void voteDown(Item item) {
        if (item == null) {
            return;
        }
        String key = getVoteKey(item);
        VoteCache.putVote(key, "-1");
    }

    /**
     * The article with the vote key was recommended (voted up).
     */
    public static boolean isRecommended(String id) {
        return isUpVoted(id);
    }

    public static void markRecommended(String voteId) {
        voteUp(voteId);
    }

    public static boolean isLiked(Item item) {
        return isUpVoted(item);
    }

    /**
     * True for cleared and down-voted items alike.
     */
    public static boolean canLike(Item item) {
        return !isUpVoted(item);
    }

    public static void like(Item item) {
        voteUp(item);
    }

    public static void cancelLike(Item item) {
        clearVote(item);
    }

    public static boolean isDisliked(Item item) {
        return isDownVoted(item);
    }
}
