package com.tencent.news.ui.msg;

import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;

/**
 * Loads the message summary for the message tab. A first load shows the loading and error states;
 * a refresh keeps what is on screen when it fails. The view may be null, so every callback checks it.
 */
public class HomeMsgPresenterImpl implements IContractHomeMsg.IPresenterMsg {

    public IContractHomeMsg.IViewMsg mView;

    public HomeMsgModel model;

    public HomeMsgPresenterImpl(IContractHomeMsg.IViewMsg mView) {
        this.mView = mView;
        this.model = new HomeMsgModel();
    }

    @Override
    public void getMsg(final boolean refresh) {
        if (mView != null && !refresh) {
            mView.showLoading();
        }
        model.getHomeMsg().setResponseCallback(new ResponseCallback<HomeMsgResEntity>() {
            @Override
            public void onCanceled(TnRequest<HomeMsgResEntity> request, NetworkResponse<HomeMsgResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                }
            }

            @Override
            public void onError(TnRequest<HomeMsgResEntity> request, NetworkResponse<HomeMsgResEntity> response) {
                if (mView != null) {
                    mView.stopLoading();
                    if (!refresh) {
                        mView.showError();
                    }
                }
            }

            @Override
            public void onSuccess(TnRequest<HomeMsgResEntity> request, NetworkResponse<HomeMsgResEntity> response) {
                if (mView == null) {
                    return;
                }
                mView.stopLoading();
                HomeMsgResEntity resEntity = response != null ? response.getData() : null;
                // Only code 0 carries a summary; any other answer counts as a failed load.
                if (resEntity != null && resEntity.getCode() != null && resEntity.getCode() == 0
                        && resEntity.getData() != null) {
                    mView.updateUI(resEntity.getData());
                } else if (!refresh) {
                    mView.showError();
                }
            }
        }).bindToHandler().execute();
    }

    public void detach() {
        mView = null;
    }
}
