package app.comment.event;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.manager.CommentFacade;

/**
 * Comment events as a reply page hears them: a CommentFacade listener whose events carry the
 * page's names (comments added, one marked down or up, one deleted).
 */
public class CommentEventManager {

    public interface Listener extends CommentFacade.CommentListener {
        void onCommentsAdded(Comment[] comments, boolean isRemote);

        void onCommentDown(String replyId, String pokeCount);

        void onCommentUp(String replyId, String agreeCount);

        void onCommentDeleted(Comment comment, boolean isNew);

        boolean isCurrentComment(String id);

        void onReplyUpdated(String articleId, String commentId, String replyId);

        @Override
        default void onCommentsLoaded(Comment[] comments, boolean isRemote) {
            onCommentsAdded(comments, isRemote);
        }

        @Override
        default void onReplyRemoved(String replyId, String pokeCount) {
            onCommentDown(replyId, pokeCount);
        }

        @Override
        default void onReplyChanged(String replyId, String agreeCount) {
            onCommentUp(replyId, agreeCount);
        }

        @Override
        default void onCommentChanged(Comment comment, boolean isNew) {
            onCommentDeleted(comment, isNew);
        }

        @Override
        default boolean isSameArticle(String articleId) {
            return isCurrentComment(articleId);
        }

        @Override
        default void onReplyAdded(String articleId, String commentId, String replyId) {
            onReplyUpdated(articleId, commentId, replyId);
        }
    }
}
