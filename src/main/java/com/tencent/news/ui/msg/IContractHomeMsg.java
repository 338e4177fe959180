/*
 * Pairs a message presenter that fetches on request with a view that shows loading, errors or
 * data.
 */
package com.tencent.news.ui.msg;

public interface IContractHomeMsg {

    interface IPresenterMsg {
        //主动获取消息
        void getMsg(boolean refresh);
    }

    interface IViewMsg {
        void showError();

        void showLoading();

        void stopLoading();

        void updateUI(HomeMsgEntity resEntity);
    }
}
