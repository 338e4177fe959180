/*
 * Reads ids of the first comment on an item; each getter returns "" when the item is null,
 * isCommentWeiBo() is false, or it has no first comment.
 */
package app.log;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

/**
 * 评论型微博首条评论的相关 id
 */
public class WeiboCommentIds {

    public static String getFirstCommentId(Item item) {
        if (item != null && item.isCommentWeiBo()) {
            Comment comment = item.getFirstComment();
            return (comment == null ? "" : comment.getCommentID());
        }
        return "";
    }

    /**
     * Same guards as getFirstCommentId, returning the reply id instead.
     */
    public static String getFirstCommentReplyId(Item item) {
        if (item != null && item.isCommentWeiBo()) {
            Comment comment = item.getFirstComment();
            return (comment == null ? "" : comment.getReplyId());
        }
        return "";
    }

    public static String getFirstCommentArticleId(Item item) {
        if (item != null && item.isCommentWeiBo()) {
            Comment comment = item.getFirstComment();
            return (comment == null ? "" : comment.getArticleID());
        }
        return "";
    }

}
