/*
 * Defines the two sides of the visitor list screen. The presenter starts the initial, refresh and
 * load-more requests, and the view receives the parsed VisitedEntity, or a failure, through the
 * matching callback.
 */
package com.tencent.news.ui.msg.visited;

public interface VisitedContract {

    interface IView {
        /**
         * 显示加载中框架
         */
        void showLoading();

        /**
         * 显示网络错误
         */
        void showError();

        void onInitUI(VisitedEntity visitedEntity);

        void onRefreshUI(VisitedEntity visitedEntity);

        /**
         * Receives only the newly fetched page, not the combined list.
         */
        void onLoadMoreSuccess(VisitedEntity visitedEntity);

        void onLoadMoreFailed();

        void onRefreshComplete();

        void stopLoading();

    }


    interface IPresenter {
        /**
         * 拉取访客数据列表
         */
        void initData();


        /**
         * 加载更多
         */
        void loadMoreData(int pageIndex);


        /**
         * 主动刷新
         */
        void refreshData();

        void gotoUserPage(String clienttype);

    }
}
