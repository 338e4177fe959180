/*
 * Defines the two sides of the favor-user list. The presenter starts page loads, and its network
 * callbacks drive the view's loading, error, first-page and append states.
 */
package share.favor;

import com.tencent.news.widget.dialog.favor.FavorListEntity;

/**
 * 描述：点赞列表Contract
 */
public interface ShareListContract {
    interface ShareListView {
        void showLoading();

        void stopLoading();

        void showError();

        void showFirstPage(FavorListEntity entity);

        void appendPage(FavorListEntity entity);

        void onLoadMoreFailed();

        void onRefreshComplete();
    }

    interface ShareListPresenter {

        void loadFirstPage(String articleId);

        void loadPage(int page, String articleId);

        void gotoUserPage(String userId);

    }
}
