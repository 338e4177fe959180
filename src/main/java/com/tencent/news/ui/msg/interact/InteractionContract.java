/*
 * Pairs the interaction page's view and presenter roles. The presenter loads initial, refreshed
 * and paged data, and the view receives the results plus loading, error and refresh-complete
 * signals.
 */
package com.tencent.news.ui.msg.interact;

/**
 * 互动通知
 */
public class InteractionContract {

    public interface IView {

        void onInitUI(InteractionEntity data);

        void onRefreshUI(InteractionEntity data);

        void onLoadMoreSuccess(InteractionEntity data);

        void onLoadMoreFailed();

        void stopLoading();

        void showLoading();

        void showError();

        void onRefreshComplete();
    }

    public interface IPresenter {

        void initData();

        void refreshData();

        void loadMoreData(int pageIndex);
    }
}
