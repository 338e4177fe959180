package app.core.module.comment.list.adapter;

import android.content.Context;

import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.comment.list.CommentListAdapter;

/**
 * The comment list adapter that page-specific comment lists extend.
 */
public class BaseCommentListAdapter extends CommentListAdapter {

    public BaseCommentListAdapter(Context context, PullRefreshRecyclerView recyclerView, String channelId, int listType) {
        super(context, recyclerView, channelId, listType);
    }
}
