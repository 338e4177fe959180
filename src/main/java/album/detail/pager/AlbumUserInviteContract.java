/*
 * Contract for a user invite list screen. The view exposes its list, title bar and invite header,
 * and it switches between loading, empty and list states. The callback is handed the view once it
 * is ready.
 */
package album.detail.pager;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.topic.album.view.AlbumUserInviteHeadView;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

public interface AlbumUserInviteContract {
	interface View2 {
		void setItemClickListener(RecyclerViewEx.OnItemClickListener itemClickListener);

		void showEmpty();

		void setFooterHaveMore();

		void showList();

		void showLoading();

		AbsPullRefreshRecyclerView getListView();

		BaseTitleBar getTitleBar();

		AlbumUserInviteHeadView getInviteHeadView();
	}

	interface Callback {
		void onViewReady(View2 view);
	}
}
