package app.news.core.comment.module.model;

import com.tencent.news.module.comment.pojo.Comment;

/**
 * Events of the comment lists posted on a StickyEventBus.
 */
public class CommentModel {

    /**
     * Posted sticky by a shared comment data manager when its request has finished (with data, an
     * error or a cancel); a list view that joined the request reads the result then.
     */
    public static class ViewHolder {
    }

    /**
     * Posted sticky when a list view attached to a shared comment data manager's request, so the
     * result is replayed to it once it arrives.
     */
    public static class CommentHolder {
    }
}
