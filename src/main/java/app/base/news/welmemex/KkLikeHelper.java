package app.base.news.welmemex;

import com.tencent.news.model.pojo.Item;

import app.vote.VoteCache;

/**
 * Like counts of the video items.
 */
public class KkLikeHelper {

    /**
     * The item's like count as the vote cache holds it.
     */
    public static int getLikeNum(Item item, String likeId) {
        return VoteCache.getVoteUpCount(item);
    }
}
