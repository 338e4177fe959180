/*
 * Splits the fans screen into a presenter the activity drives (first load, paging, refresh,
 * navigation, follow changes) and a view that gets results, failures and loading states back.
 */
package com.tencent.news.ui.msg.fans;

public interface FansContract {

    interface IPresenter {
        void initData();

        /**
         * FansActivity passes the view model's next page index.
         */
        void loadMoreData(int pageIndex);

        void refreshData();

        void gotoUserPage(String userId);

        void follow(String userId);

        void unFollow(String userId);
    }

    interface IView {

        void onInitUI(FansEntity entity);

        void onLoadMoreSuccess(FansEntity entity);

        void onLoadMoreFailed();

        void onRefreshUI(FansEntity entity);

        void onFollowSuccess(String userId);

        void onUnFollowSuccess(String userId);

        void showError();
        //放大的加载页用
        void showLoading();
        //下拉刷新的加载层
        void onRefreshComplete();
        void stopLoading();
    }
}
