/*
 * Binds the widgets of an already inflated invite screen layout and exposes them through the
 * AlbumUserInviteContract view interface. The constructor looks up the title bar and the
 * pull-refresh frame, then takes the recycler from that frame and attaches a newly made head view
 * to it as a header. Every other method works on those fields. The state methods switch the frame
 * between list, loading and empty displays, and each one skips its work when the field it needs is
 * null.
 */
package album.invite.dialog;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.topic.album.view.AlbumUserInviteHeadView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

import album.detail.pager.AlbumUserInviteContract;

public class AlbumUserInviteView implements AlbumUserInviteContract.View2{
    public static final String TAG = "AlbumUserInviteView";

    public AlbumUserInviteHeadView headView;
    public TitleBarType1 titleBar;
    public PullRefreshRecyclerFrameLayout contentLayout;
    public PullRefreshRecyclerView recyclerView;

    /**
     * When either argument is null the constructor returns at once and all four fields stay null,
     * which is the case the null checks in the other methods guard against.
     */
    public AlbumUserInviteView(Context context, View root) {
        if(context == null || root == null) {
            return;
        }

        headView = new AlbumUserInviteHeadView(context);
        titleBar = (TitleBarType1) root.findViewById(R.id.title_bar);
        contentLayout = (PullRefreshRecyclerFrameLayout) root.findViewById(R.id.important_list_content);
        recyclerView = (PullRefreshRecyclerView) contentLayout.getPullRefreshRecyclerView();
        // The head view is created here and returned later by getInviteHeadView, so callers fill
        // the same instance that sits in the list header.
        recyclerView.addHeaderView(headView);
    }

    @Override
    public void setFooterHaveMore() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setFootViewAddMore(false, false, false);
    }

    @Override
    public void showEmpty() {
        if (contentLayout == null) {
            return;
        }
        // The empty display takes two calls: a plain state switch first, then the same method
        // again with the message string, image and tag.
        contentLayout.showState(1);
        contentLayout.showState(4, R.string.direct_more_nothing, com.tencent.R.drawable.empty_view, "", "", TAG);
    }

    @Override
    public void showList() {
        if (contentLayout == null) {
            return;
        }
        contentLayout.showState(0);
    }

    @Override
    public void showLoading() {
        if (contentLayout == null) {
            return;
        }
        contentLayout.showState(3);
    }

    @Override
    public AlbumUserInviteHeadView getInviteHeadView() {
        return headView;
    }

    @Override
    public BaseTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public AbsPullRefreshRecyclerView getListView() {
        return recyclerView;
    }

    @Override
    public void setItemClickListener(RecyclerViewEx.OnItemClickListener listener) {
        if(recyclerView == null || listener == null) {
            return;
        }
        recyclerView.setOnItemClickListener(listener);
    }
}
