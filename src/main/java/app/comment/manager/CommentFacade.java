/*
 * Callers reach this entry point through getInstance. Publish calls go to one CommentPublisher and
 * deletes to one CommentDeleteManager, both created with the facade and held for as long as it
 * exists. Listener registration and every notify method pass through unchanged to the
 * CommentNotifyManager singleton. CommentListener defines the callbacks that manager calls.
 * CommentPublishParams is a plain holder with no behaviour of its own here.
 */
package app.comment.manager;

import android.content.Context;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPublishObj;

import java.lang.ref.WeakReference;
import java.util.Properties;

/**
 * 评论相关操作的接口类，具体如下：
 * 1. 实现评论的发布，通过CommentPublisher
 * 2. 实现对评论列表的更新通知，评论的增加、删除、修改 ...
 * 3. 实现评论的删除
 */
public class CommentFacade {
    /**
     * Created eagerly. Deletes start on the one CommentDeleteManager below, which hands a delete
     * started while another is pending to a new instance.
     */
    public static final CommentFacade INSTANCE = new CommentFacade();
    /**
     * Shared by every publish call on the facade, and getCachedSource reads its request ID.
     */
    public CommentPublisher publisher = new CommentPublisher();
    public CommentDeleteManager deleteManager = new CommentDeleteManager();

    public CommentFacade() {

    }


    private CommentPublisher getPublisher() {
        return publisher;
    }

    private CommentDeleteManager getDeleteManager() {
        return deleteManager;
    }

    public static CommentFacade getInstance() {
        return INSTANCE;
    }

    public void addListener(CommentListener listener) {
        CommentNotifyManager.getInstance().addListener(listener);
    }

    public void removeListener(CommentListener listener) {
        CommentNotifyManager.getInstance().removeListener(listener);
    }

    /**
     * register and unregister are aliases of addListener and removeListener.
     */
    public void register(CommentListener listener) {
        addListener(listener);
    }

    public void unregister(CommentListener listener) {
        removeListener(listener);
    }

    /**
     * Sends the publish that waited for a new sign-in (see ReLoginActivity).
     */
    public void resumeRequest(String requestId, Context context) {
        getPublisher().restoreAndSend(requestId, context);
    }

    /**
     * Goes through restoreAndSend with the request ID, just as resumeRequest does.
     */
    public void cancelPublish(String requestId, Context context) {
        getPublisher().restoreAndSend(requestId, context);
    }

    /**
     * Sends the given publish object directly, while publish first adds it as a virtual comment.
     */
    public void retryPublish(CommentPublishObj comment, Context context) {
        getPublisher().send(comment, context);
    }

    /**
     * commentType selects the delete source label; the types accepted are listed in
     * CommentDeleteManager.startDelete.
     */
    public void startDeleteComment(Comment comment, int commentType, Context context) {
        getDeleteManager().startDelete(comment, commentType, context);
    }

    public void publish(CommentPublishObj comment, Context context) {
        getPublisher().addVirtualComment(comment, context);
    }

    /**
     * Returns the shared publisher's current request ID.
     */
    public String getCachedSource() {
        return getPublisher().getRequestId();
    }

    public void notifyReplyChanged(String articleId, String commentId, String replyId) {
        CommentNotifyManager.getInstance().dispatchReplyChanged(articleId, commentId, replyId);
    }

    public void notifyRefresh(String articleId) {
        CommentNotifyManager.getInstance().dispatchRefresh(articleId);
    }

    public void notifyReplyAdded(String articleId, String commentId, String replyId) {
        CommentNotifyManager.getInstance().dispatchReplyAdded(articleId, commentId, replyId);
    }

    public void notifyReplyRemoved(String articleId, String commentId, String replyId) {
        CommentNotifyManager.getInstance().dispatchReplyRemoved(articleId, commentId, replyId);
    }

    /**
     * Holds a publish's inputs. The context is held weakly, so a waiting publish does not keep an
     * activity reachable.
     */
    public static class CommentPublishParams {
        public CommentPublishObj publishObj;
        public String sourceId;
        public Comment comment;
        public Properties properties;
        public boolean enabled;
        public WeakReference<Context> contextRef;
    }


    /**
     * Callbacks used by CommentNotifyManager. Each dispatch first calls isSameArticle and makes
     * the event call only when it returns true.
     */
    public static interface CommentListener {
        void onRefresh();

        void onReplyRemoved(String cmtId, String cmtReplyId);

        void onReplyChanged(String cmtId, String cmtReplyId);

        void onReplyAdded(String articleId, String cmtId, String cmtReplyId);


        void onCommentsLoaded(Comment[] comments, boolean isRemote);

        void onCommentChanged(Comment comment, boolean isNew);

        boolean isSameArticle(String articleId);

        // The same callbacks under the names some listeners forward them by.

        default void onCommentsAdded(Comment[] comments, boolean isRemote) {
            onCommentsLoaded(comments, isRemote);
        }

        default void onCommentDeleted(String cmtId, String cmtReplyId) {
            onReplyRemoved(cmtId, cmtReplyId);
        }

        default boolean isCommentHandled(String articleId) {
            return isSameArticle(articleId);
        }

        default void onCommentChanged(String cmtId, String cmtReplyId) {
            onReplyChanged(cmtId, cmtReplyId);
        }

        default void onReplyChanged(String articleId, String cmtId, String cmtReplyId) {
            onReplyAdded(articleId, cmtId, cmtReplyId);
        }
    }

    /**
     * A reply was deleted: the lists showing the comment update its reply count.
     */
    public void notifyReplyDeleted(String articleId, String commentId, String replyId) {
        // Listeners get this as onReplyChanged, not onReplyRemoved.
        notifyReplyChanged(articleId, commentId, replyId);
    }
}
