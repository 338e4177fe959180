/*
 * Runs the follower list screen by calling the network layer and reporting each result back to a
 * view. initData, refreshData and loadMoreData each build a new FansModel, request a page of
 * followers and execute it. Cancel, error and success each lead to different IView calls, and a
 * response counts as usable only when its body is non-null and its code is 0. follow and unFollow
 * work the same way through FollowModel and show toasts. On success they pass the openid that
 * FollowModel attached to the request back to the view. Every use of mView is guarded by a null
 * check.
 */
package com.tencent.news.ui.msg.fans;

import android.app.Activity;

import com.tencent.news.model.pojo.GuestInfo;

import app.list.item.MediaDataHelper;
import tips.toast.TipsToast2;
import app.net.request.ResponseCallback;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;

/**
 * 谁关注我 -Presenter's Implementation
 */
public class FansPresenterImpl implements FansContract.IPresenter {

    /**
     * May be null; every callback checks it before use, so results that arrive after it is cleared
     * are dropped for the view.
     */
    public FansContract.IView mView;

    /**
     * Replaced on every list request, so it only ever refers to the most recently built model.
     */
    public FansModel fansModel;

    public FollowModel followModel;

    /**
     * The value is 2000, passed as the duration argument to every toast this class shows.
     */
    public static final int TOAST_SHOW_DURATION = 2 * 1000;

    public FansPresenterImpl(FansContract.IView view) {
        mView = view;
    }

    /**
     * Calls showLoading before the request, and all three outcomes call stopLoading. Only onError
     * adds showError. A cancel, or a success whose body is null or has a non-zero code, ends with
     * the loader hidden and neither onInitUI nor showError called.
     */
    @Override
    public void initData() {
        if (mView != null) {
            mView.showLoading();
        }

        fansModel = new FansModel();

        // Index 0 asks for the first page, matching FansViewModel.PAGE_INDEX_FIRST.
        fansModel.getFollowers(0)
                .setResponseCallback(new ResponseCallback<FansResEntity>() {
                    @Override
                    public void onCanceled(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {
                        if (mView != null) {
                            mView.stopLoading();
                        }
                    }

                    @Override
                    public void onError(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {
                        if (mView != null) {
                            mView.stopLoading();
                            mView.showError();
                        }
                    }

                    @Override
                    public void onSuccess(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {
                        if (mView != null) {
                            mView.stopLoading();
                        }

                        if (response != null) {
                            FansResEntity body = response.getData();

                            if (body != null && body.getCode() == 0 && mView != null) {
                                mView.onInitUI(body.getData());
                            }
                        }
                    }
                })
                .newRequest()
                .execute();
    }

    @Override
    public void loadMoreData(int pageIndex) {
        // Unlike initData, no loading indicator is shown; pageIndex is forwarded unchanged to
        // getFollowers.
        fansModel = new FansModel();

        fansModel.getFollowers(pageIndex)
                .setResponseCallback(new ResponseCallback<FansResEntity>() {
                    // Cancel and error both report a failed load-more. A missing body or a
                    // non-zero code in onSuccess reports a failed load-more as well.
                    @Override
                    public void onCanceled(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {
                        if (mView != null) {
                            mView.onLoadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {
                        if (mView != null) {
                            mView.onLoadMoreFailed();
                        }
                    }

                    @Override
                    public void onSuccess(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {
                        if (response != null) {
                            FansResEntity body = response.getData();

                            if (body != null && body.getCode() == 0 && mView != null) {
                                mView.onLoadMoreSuccess(body.getData());
                                // Returning here keeps the success path from falling through to
                                // the failure report below.
                                return;
                            }
                        }
                        if (mView != null) {
                            mView.onLoadMoreFailed();
                        }
                    }
                }).newRequest().execute();
    }

    @Override
    public void refreshData() {

        // Also starts from index 0. The view is expected to replace its list in onRefreshUI rather
        // than append to it.
        fansModel = new FansModel();

        fansModel.getFollowers(0)
                .setResponseCallback(new ResponseCallback<FansResEntity>() {
                    @Override
                    public void onCanceled(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {

                        if (mView != null) {
                            mView.onRefreshComplete();
                            // The toast sits inside the null check, so it is not shown once the
                            // view is gone.
                            TipsToast2.getInstance().showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", TOAST_SHOW_DURATION);
                        }
                    }

                    @Override
                    public void onError(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {
                        if (mView != null) {
                            mView.onRefreshComplete();
                            TipsToast2.getInstance().showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", TOAST_SHOW_DURATION);
                        }
                    }

                    @Override
                    public void onSuccess(TnRequest<FansResEntity> request, NetworkResponse<FansResEntity> response) {

                        if (mView != null) {
                            // onRefreshComplete runs before the body is checked, so the refresh
                            // indicator stops even when the body is unusable.
                            mView.onRefreshComplete();
                        }

                        if (response != null) {
                            FansResEntity body = response.getData();

                            if (body != null && body.getCode() == 0 && mView != null) {
                                mView.onRefreshUI(body.getData());
                            }
                        }
                    }
                }).newRequest().execute();
    }

    @Override
    public void follow(String openId) {
        followModel = new FollowModel();
        // Each outcome is handled differently. A cancel is silent, and so is a success with no
        // response or no body. An error or a non-zero code shows the failure toast. Code 0 shows
        // the success toast even when mView is null.
        followModel.follow(openId).setResponseCallback(new ResponseCallback<FollowResEntity>() {
            @Override
            public void onSuccess(TnRequest<FollowResEntity> request, NetworkResponse<FollowResEntity> response) {
                FollowResEntity body = null;
                if (response != null) {
                    body = response.getData();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            TipsToast2.getInstance().showToast("\u5173\u6ce8\u6210\u529f", TOAST_SHOW_DURATION);
                            if (mView != null && request != null) {
                                Object extra = request.getExtra();
                                // Only a String extra reaches the view; an extra of any other
                                // type, or no extra, skips onFollowSuccess while the success toast
                                // still shows.
                                if (extra != null && extra instanceof String) {
                                    mView.onFollowSuccess((String) extra);
                                }
                            }
                        } else {
                            TipsToast2.getInstance().showToast("\u56de\u5173\u5931\u8d25", TOAST_SHOW_DURATION);
                        }
                    }
                }
            }

            @Override
            public void onCanceled(TnRequest<FollowResEntity> request, NetworkResponse<FollowResEntity> response) {
            }

            @Override
            public void onError(TnRequest<FollowResEntity> request, NetworkResponse<FollowResEntity> response) {
                TipsToast2.getInstance().showToast("\u56de\u5173\u5931\u8d25", TOAST_SHOW_DURATION);
            }
        }).newRequest().execute();
    }

    @Override
    public void unFollow(String openId) {
        followModel = new FollowModel();
        // Same outcome handling as follow, but the success path calls onUnFollowSuccess and the
        // toasts differ.
        followModel.unFollow(openId).setResponseCallback(new ResponseCallback<FollowResEntity>() {
            @Override
            public void onSuccess(TnRequest<FollowResEntity> request, NetworkResponse<FollowResEntity> response) {
                FollowResEntity body = null;
                if (response != null) {
                    body = response.getData();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            TipsToast2.getInstance().showToast("\u53d6\u6d88\u5173\u6ce8\uff0c\u6210\u529f", TOAST_SHOW_DURATION);
                            if (mView != null && request != null) {
                                Object extra = request.getExtra();
                                if (extra != null && extra instanceof String) {
                                    mView.onUnFollowSuccess((String) extra);
                                }
                            }
                        } else {
                            TipsToast2.getInstance().showToast("\u53d6\u6d88\u5173\u6ce8\uff0c\u5931\u8d25", TOAST_SHOW_DURATION);
                        }
                    }
                }
            }

            @Override
            public void onCanceled(TnRequest<FollowResEntity> request, NetworkResponse<FollowResEntity> response) {
            }

            @Override
            public void onError(TnRequest<FollowResEntity> request, NetworkResponse<FollowResEntity> response) {
                TipsToast2.getInstance().showToast("\u53d6\u6d88\u5173\u6ce8\uff0c\u5931\u8d25", TOAST_SHOW_DURATION);
            }
        }).newRequest().execute();
    }

    @Override
    public void gotoUserPage(String uid) {
        // The GuestInfo carries only the user id.
        GuestInfo info = new GuestInfo();
        info.setUserId(uid);
        // The page opens only when the view object is itself an Activity; for any other view this
        // method does nothing.
        if (mView != null && mView instanceof Activity) {
            MediaDataHelper.openGuest((Activity) mView, info, "", "", null);
        }
    }
}
