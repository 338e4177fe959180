/*
 * Runs the three loads of the interaction list: first load, pull-to-refresh and load more. Each
 * one takes a new builder from InteractionModel, attaches its own callback and reports to the
 * view. First load and refresh both ask for position 0, while load more sends the position the
 * caller passes. A response counts as success only when the parsed code is 0, and only then is its
 * data handed to the view. Every view call is guarded by a null check on mView, so callbacks that
 * arrive after the field is cleared do nothing.
 */
package com.tencent.news.ui.msg.interact;

import tips.toast.TipsToast2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;

public class InteractionPresenterImpl implements InteractionContract.IPresenter {
    public InteractionModel model;
    public InteractionContract.IView mView;

    public InteractionPresenterImpl(InteractionContract.IView view) {
        this.mView = view;
        model = new InteractionModel();
    }

    @Override
    public void initData() {
        // The indicator shown here is stopped on cancel, error and success alike; each of those
        // paths has to keep its stopLoading call or the indicator stays up.
        if (mView != null) {
            mView.showLoading();
        }
        // Position 0 asks the server for the first page of up to PAGE_SIZE messages.
        model.getInteractionData(0).setResponseCallback(new ResponseCallback<InteractionResEntity>() {
            @Override
            public void onCanceled(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                if (mView != null) {
                    mView.stopLoading();
                }
            }

            @Override
            public void onError(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                if (mView != null) {
                    mView.stopLoading();
                    mView.showError();
                }
            }

            @Override
            public void onSuccess(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                if (mView != null) {
                    mView.stopLoading();
                }
                // A success with a null response, null data or non-zero code stops loading but
                // calls neither onInitUI nor showError, so the view gets no further signal.
                if (networkResponse != null) {
                    InteractionResEntity resEntity = networkResponse.getData();
                    // Comparing "" + code with "0" matches only the int 0; because code defaults
                    // to 0 when the JSON lacks it, such a body also passes.
                    if (resEntity != null
                            && "0".equals("" + resEntity.getCode())) {
                        if (mView != null) {
                            mView.onInitUI(resEntity.getData());
                        }

                    }
                }
            }
        }).newRequest().execute();

    }

    /**
     * pageIndex is sent as the from value; InteractionViewModel.getLoadMorePageIndex returns the
     * count of messages already held, for example 20 after one full page, which fits this
     * parameter.
     */
    @Override
    public void loadMoreData(int pageIndex) {
        // No loading indicator here; cancel and error both end in onLoadMoreFailed.
        model.getInteractionData(pageIndex).setResponseCallback(new ResponseCallback<InteractionResEntity>() {
            @Override
            public void onCanceled(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                if (mView != null) {
                    mView.onLoadMoreFailed();
                }
            }

            @Override
            public void onError(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                if (mView != null) {
                    mView.onLoadMoreFailed();
                }
            }

            @Override
            public void onSuccess(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                // As in initData, a non-zero code leads to no view call at all, neither
                // onLoadMoreSuccess nor onLoadMoreFailed.
                if (networkResponse != null) {
                    InteractionResEntity resEntity = networkResponse.getData();
                    if (resEntity != null
                            && "0".equals("" + resEntity.getCode())) {
                        if (mView != null) {
                            mView.onLoadMoreSuccess(resEntity.getData());
                        }
                    }
                }
            }
        }).newRequest().execute();
    }

    /**
     * Requests position 0 like initData, but reports through onRefreshComplete and onRefreshUI
     * instead of the loading and error views.
     */
    @Override
    public void refreshData() {
        model.getInteractionData(0).setResponseCallback(new ResponseCallback<InteractionResEntity>() {
            @Override
            public void onCanceled(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                // Cancel and error both end the refresh and then show the same fixed network-error
                // toast with duration 2000; the toast sits inside the null check, so it is skipped
                // when no view is attached.
                if (mView != null) {
                    mView.onRefreshComplete();
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);
                }
            }

            @Override
            public void onError(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);
                }
            }

            @Override
            public void onSuccess(TnRequest<InteractionResEntity> tnRequest, NetworkResponse<InteractionResEntity> networkResponse) {
                // The refresh is ended before the code check, so a non-zero code ends it without a
                // toast and without onRefreshUI.
                if (mView != null) {
                    mView.onRefreshComplete();
                }
                if (networkResponse != null) {
                    InteractionResEntity resEntity = networkResponse.getData();
                    if (resEntity != null
                            && "0".equals("" + resEntity.getCode())) {
                        if (mView != null) {
                            mView.onRefreshUI(resEntity.getData());
                        }
                    }
                }
            }
        }).newRequest().execute();
    }
}
