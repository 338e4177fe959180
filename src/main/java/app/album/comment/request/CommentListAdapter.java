/*
 * Thin layer over BaseCommentListAdapter that adds a short constructor with fixed defaults and
 * setCommentSection as another name for setCallback, and otherwise delegates.
 */
package app.album.comment.request;

import android.content.Context;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.core.module.comment.list.adapter.BaseCommentListAdapter;

import java.util.List;
import app.comment.image.CommentListHelper;

public class CommentListAdapter extends BaseCommentListAdapter {
    /**
     * Passes fixed defaults for the last two base arguments. Use the four-argument constructor to
     * choose them.
     */
    public CommentListAdapter(Context context, PullRefreshRecyclerView pullRefreshRecyclerView) {
        super(context, pullRefreshRecyclerView, "", 0);
    }

    @Override
    public void appendComments(List<Comment[]> list) {
        super.appendComments(list);
    }

    public CommentListAdapter(Context context, PullRefreshRecyclerView pullRefreshRecyclerView, String str, int i2) {
        super(context, pullRefreshRecyclerView, str, i2);
    }

    /**
     * The comment section whose comment handler the list's cells use (setCallback).
     */
    public void setCommentSection(CommentListHelper commentSection) {
        setCallback(commentSection);
    }
}
