/*
 * Carries out the view's requests by building a request through VisitedModel, executing it, and
 * routing the outcome back to the view. The initial load, refresh and load more each have their
 * own callback set, and they differ in which view methods they call on success, error and cancel.
 * Only a response whose code is 0 is passed on as data. The view is also opened as the guest page
 * host when it is an Activity.
 */
package com.tencent.news.ui.msg.visited;

import android.app.Activity;

import com.tencent.news.model.pojo.GuestInfo;

import app.list.item.MediaDataHelper;
import tips.toast.TipsToast2;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;

public class VisitedPresenterImpl implements VisitedContract.IPresenter {
    public VisitedModel mModel;
    public VisitedContract.IView mView;

    public VisitedPresenterImpl(VisitedContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void gotoUserPage(String userId) {
        GuestInfo guestInfo = new GuestInfo();
        guestInfo.setUserId(userId);
        if (mView != null && mView instanceof Activity) {
            MediaDataHelper.openGuest((Activity) mView, guestInfo, "", "", null);
        }
    }

    @Override
    public void initData() {
        if (mView != null) {
            mView.showLoading();
        }
        // Each call makes a new model. The model keeps no state, so nothing carries over between
        // requests.
        mModel = new VisitedModel();
        mModel.getVisitedData(0).setResponseCallback(new ResponseCallback<VisitedResEntity>() {
            @Override
            public void onSuccess(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                }
                if (response != null) {
                    VisitedResEntity visitedResEntity = response.getData();
                    // The int code is turned into a string before the compare, so this test
                    // matches only the code 0.
                    if (visitedResEntity != null && "0".equals("" + visitedResEntity.getCode())) {
                        if (mView != null) {
                            mView.onInitUI(visitedResEntity.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                    mView.showError();
                }
            }

            @Override
            public void onCanceled(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                }
            }
        }).newRequest().execute();
    }

    @Override
    public void loadMoreData(int pageIndex) {
        mModel = new VisitedModel();
        mModel.getVisitedData(pageIndex).setResponseCallback(new ResponseCallback<VisitedResEntity>() {
            @Override
            public void onSuccess(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.onRefreshComplete();
                }
                if (response != null) {
                    VisitedResEntity visitedResEntity = response.getData();
                    if (visitedResEntity != null && "0".equals("" + visitedResEntity.getCode())) {
                        if (mView != null) {
                            mView.onLoadMoreSuccess(visitedResEntity.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.onLoadMoreFailed();
                }
            }

            @Override
            public void onCanceled(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.onLoadMoreFailed();
                }
            }
        }).newRequest().execute();
    }

    @Override
    public void refreshData() {
        mModel = new VisitedModel();
        mModel.getVisitedData(0).setResponseCallback(new ResponseCallback<VisitedResEntity>() {
            @Override
            public void onSuccess(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.onRefreshComplete();
                }
                if (response != null) {
                    VisitedResEntity visitedResEntity = response.getData();
                    if (visitedResEntity != null && "0".equals("" + visitedResEntity.getCode())) {
                        if (mView != null) {
                            mView.onRefreshUI(visitedResEntity.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);
                }
            }

            @Override
            public void onCanceled(TnRequest<VisitedResEntity> request, NetworkResponse<VisitedResEntity> response) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);
                }
            }
        }).newRequest().execute();
    }
}
