/*
 * Wraps a CommentView so the fragment can load comments into it and subscribe its list to events
 * from the CommentFacade singleton. startTracking and stopTracking add and remove the same list
 * listener, so calls must come in pairs. Each method returns early when the view or its list view
 * is null.
 */
package comment.list2;

import app.comment.manager.CommentFacade;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.CommentView;

/**
 * 模块： 展示CommentListFragment中对应的CommentView
 */
public class CommentPresenter {

    public CommentView commentView;

    public CommentPresenter(CommentView commentView) {
        this.commentView = commentView;
    }

    public CommentView getCommentView() {
        return commentView;
    }

    public void destroyView() {
        if (commentView != null) {
            commentView.destroyPresenter();
        }
    }

    public void startTracking() {
        if (commentView == null || commentView.getCommentListView() == null) {
            return;
        }
        CommentFacade.getInstance().addListener(commentView.getCommentListView().getListener());
    }

    public void stopTracking() {
        if (commentView == null || commentView.getCommentListView() == null) {
            return;
        }
        CommentFacade.getInstance().removeListener(commentView.getCommentListView().getListener());
    }

    public void setCommentView(CommentView commentView) {
        this.commentView = commentView;
    }

    /**
     * Stops the list's updates, loads comments for the channel and item, then resets the list's
     * scroll. Nothing happens when there is no list view.
     */
    public void setData(String channelId, Item item) {
        if (commentView == null || commentView.getCommentListView() == null) {
            return;
        }

        if (commentView.getCommentListView() != null) {
            commentView.getCommentListView().stopUpdates();
        }

        commentView.loadComment(channelId, item);


        getCommentView().getCommentListView().resetScroll();
    }
}
