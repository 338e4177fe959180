/*
 * Pairs the system message screen's view with its presenter: the presenter loads pages by index
 * and reports each outcome back through the view callbacks.
 */
package com.tencent.news.ui.msg.sysinfo;

public interface SysInfoContract {
    interface IView {

		void showLoading();

		void showError();

		void onInitUI(SysInfoEntity sysInfoEntity);

		void onRefreshComplete();

		void onRefreshUI(SysInfoEntity sysInfoEntity);

		void onLoadMoreSuccess(SysInfoEntity sysInfoEntity);

		void onLoadMoreFailed();

		void stopLoading();
    }
    interface IPresenter {
		void initData(int from);

		void refreshData();

		void loadMoreData(int from);
	}
}
