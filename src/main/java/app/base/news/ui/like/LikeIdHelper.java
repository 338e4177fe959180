package app.base.news.ui.like;

import com.tencent.news.model.pojo.Item;

import app.vote.VoteCache;

/**
 * The id an item's likes are kept under.
 */
public class LikeIdHelper {

    public static String getLikeId(Item item) {
        return VoteCache.getVoteKey(item);
    }
}
