/*
 * Drives the system-message list by fetching pages through SysInfoModel and relaying each outcome
 * to the view. initData, refreshData and loadMoreData each build a new model, request one page and
 * enqueue a callback that maps cancel, error and success onto different view calls. The three
 * flows share only the view and model fields. Each one replaces the model, and each callback
 * re-checks mView because it runs after the request returns. A response counts as usable only when
 * its body is present and its code is 0, and its data is then passed to the view unchanged.
 */
package com.tencent.news.ui.msg.sysinfo;

import tips.toast.TipsToast2;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;

public class SysInfoPresenterImpl   implements SysInfoContract.IPresenter {

    /**
     * May be null, because the constructor accepts null and the field is public, so every view
     * call below is guarded.
     */
    public SysInfoContract.IView mView;

    public SysInfoModel model;

    public SysInfoPresenterImpl(SysInfoContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void initData(int pageIndex) {
        // A fresh model per request replaces the previous one; an earlier request's callback still
        // runs, since no callback reads this field.
        model = new SysInfoModel();

        if (mView != null) {
            mView.showLoading();
        }

        model.getSysInfo(pageIndex).enqueue(new ResponseCallback<SysInfoResEntity>() {
            // Cancelling only hides the loading state; unlike onError it shows no error view.
            @Override
            public void onCanceled(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                }
            }

            @Override
            public void onError(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                    mView.showError();
                }
            }

            // Loading stops on any success, but the view gets data only when the body is present
            // with code 0; otherwise it is left with neither data nor an error view.
            @Override
            public void onSuccess(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                }

                if (response != null) {
                    SysInfoResEntity resEntity = response.getData();

                    // The int code is concatenated into a string, so this holds only for code 0;
                    // code 1 gives "1" and the page is dropped.
                    if (resEntity != null && "0".equals("" + resEntity.getCode())) {
                        if (mView != null) {
                            mView.onInitUI(resEntity.getData());
                        }
                    }
                }
            }
        }).bindToHandler().execute();
    }

    @Override
    public void refreshData() {
        model = new SysInfoModel();
        // Always requests page 0, however many pages are loaded; cancel and error both end the
        // refresh and show the same toast for 2000 ms.
        model.getSysInfo(0).enqueue(new ResponseCallback<SysInfoResEntity>() {
            @Override
            public void onCanceled(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);
                }
            }

            @Override
            public void onError(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);
                }
            }

            @Override
            public void onSuccess(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.onRefreshComplete();
                }

                if (response != null) {
                    SysInfoResEntity resEntity = response.getData();
                    if (resEntity != null && "0".equals("" + resEntity.getCode())) {
                        if (mView != null) {
                            mView.onRefreshUI(resEntity.getData());
                        }
                    }
                }
            }
        }).bindToHandler().execute();
    }

    @Override
    public void loadMoreData(int pageIndex) {
        model = new SysInfoModel();
        // Cancel and error both report a failed load-more. A success with no body or a non-zero
        // code also reports a failed load-more, so the view always gets a completion signal.
        model.getSysInfo(pageIndex).enqueue(new ResponseCallback<SysInfoResEntity>() {
            @Override
            public void onCanceled(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.onLoadMoreFailed();
                }
            }

            @Override
            public void onError(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {
                if (mView != null) {
                    mView.onLoadMoreFailed();
                }
            }

            @Override
            public void onSuccess(TnRequest<SysInfoResEntity> request, NetworkResponse<SysInfoResEntity> response) {

                if (response != null) {
                    SysInfoResEntity resEntity = response.getData();

                    if (resEntity != null && "0".equals("" + resEntity.getCode())) {
                        if (mView != null) {
                            mView.onLoadMoreSuccess(resEntity.getData());
                        }
                        // Returning here keeps a good page from also reaching the onLoadMoreFailed
                        // call below.
                        return;
                    }
                }
                if (mView != null) {
                    mView.onLoadMoreFailed();
                }
            }
        }).bindToHandler().execute();

    }

}
