/*
 * Contract for the view side of a pull-to-refresh news list. It exposes the recycler view and its
 * frame, switches between list, loading, empty, error and manual-message displays, sets the footer
 * and ends a refresh.
 */
package news.list.pullrefresh;

import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import org.jetbrains.annotations.NotNull;

public interface NewsListItemRecyclerViewContract {

    interface IView {

        /**
         * Implementations must return a view, never null.
         */
        @NotNull
        PullRefreshRecyclerView getRecyclerView();

        @NotNull
        PullRefreshRecyclerFrameLayout getFrameLayout();

        void setFooterHaveMore();

        void setFooterNoMore();

        void showError();

        void refreshComplete();

        void showList();

        void showLoading();

        void showEmpty();

        void showManualMessage();
    }
}
