/*
 * Static helpers that find one Item in a feed list by id and write a new comment count, reply
 * count or like count into it. Each method scans from the front, changes at most the first
 * matching item and then stops. The like-count methods return the changed position, so a caller
 * can refresh just that row, and return -1 when nothing changed. The wrapper variant first unwraps
 * ItemCell holders, and updateItems simply forwards to it.
 */
package g.p.e0.z1.itemupdate;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;
import app.list.cell.CellDataHolder;
import app.netutil.StringUtils;

import java.util.List;

public class ItemUpdater {
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;

    /**
     * The mode is chosen by replyId. When it is empty (null or ""), the item's id or comment id is
     * matched against id and its comment count is set. When it is non-empty, comment-data items
     * are matched by reply id instead and the count is stored as a string reply number, so id is
     * then only checked for null.
     */
    public static void updateCommentNum(List<Item> items, String id, String replyId, long commentNum) {
        if (items != null && id != null) {
            for (Item item : items) {
                if (item != null) {
                    boolean idMatches = id.equals(item.getId());
                    boolean commentIdMatches = id.equals(item.getCommentid());
                    if (TextUtils.isEmpty(replyId)) {
                        if (idMatches || commentIdMatches) {
                            item.setCommentNum(commentNum);
                            return;
                        }
                    } else if (item.isCommentDataType() && replyId.equals(item.getCommentData().getReplyId())) {
                        item.getCommentData().setReply_num(String.valueOf(commentNum));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the updated item, or -1 if nothing was changed.
     */
    public static int updateLikeInfo(List<Item> items, String id, long likeCount) {
        if (!(items == null || id == null)) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null) {
                    boolean idMatches = id.equals(item.getId());
                    boolean commentIdMatches = id.equals(item.getCommentid());
                    // Comment-data items match only on their combined comment-and-reply id; a
                    // comment item that doesn't match is skipped and the scan goes on.
                    if (item.isCommentDataType()) {
                        if (id.equals(item.getCommentAndReplyId())) {
                            item.getCommentData().agree_count = String.valueOf(likeCount);
                            return i;
                        }
                    } else if (!idMatches && !commentIdMatches) {
                        continue;
                    } else if (StringUtils.parseLong(item.likeInfo, 0) == likeCount) {
                        return -1;
                    } else {
                        item.likeInfo = String.valueOf(likeCount);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public static int updateLikeInfoInWrappers(List<CellDataHolder> holders, String id, long likeCount) {
        if (!(holders == null || id == null)) {
            for (int i = 0; i < holders.size(); i++) {
                Item item = null;
                CellDataHolder holder = holders.get(i);
                // Holders that are not ItemCell leave item null and are skipped.
                if (holder != null && (holder instanceof ItemCell)) {
                    item = ((ItemCell) holder).getItem();
                }
                if (item != null) {
                    boolean idMatches = id.equals(item.getId());
                    // Unlike updateLikeInfo, plain items here match on id or on the
                    // comment-and-reply id, not on the comment id.
                    boolean commentAndReplyIdMatches = id.equals(item.getCommentAndReplyId());
                    if (item.isCommentDataType()) {
                        if (id.equals(item.getCommentAndReplyId())) {
                            item.getCommentData().agree_count = String.valueOf(likeCount);
                            return i;
                        }
                    } else if (!idMatches && !commentAndReplyIdMatches) {
                        continue;
                    } else if (StringUtils.parseLong(item.likeInfo, 0) == likeCount) {
                        return -1;
                    } else {
                        item.likeInfo = String.valueOf(likeCount);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public static int updateItems(List<CellDataHolder> holders, String id, long likeCount) {
        return updateLikeInfoInWrappers(holders, id, likeCount);
    }
}
