/*
 * Loads like pages for LikeListFragment and turns each request outcome into View calls. Every load
 * builds a new LikeListApi, attaches a callback and executes the request at once. loadFirstPage,
 * loadPage and refresh differ only in the page they ask for and in which View methods their
 * outcomes reach. A response counts as data only when its code reads "0"; other codes and null
 * bodies end the loading or refresh state and show nothing else.
 */
package app.like.list;

import android.app.Activity;
import android.content.Context;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.widget.dialog.like.LikeListResEntity;

import app.list.item.MediaDataHelper;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;

import tips.toast.TipsToast2;

public class LikeListPresenter implements LikeListContract.Presenter {
    /**
     * Every callback checks the view for null before using it.
     */
    private LikeListContract.View view;
    private LikeListApi api;
    private Context context;

    public LikeListPresenter(LikeListContract.View view, Context context) {
        super();
        this.view = view;
        this.context = context;
    }

    @Override
    public void gotoUserPage(String userId) {
        GuestInfo info = new GuestInfo();
        info.setUserId(userId);
        // Only an Activity context opens the guest page; with any other context the call does
        // nothing.
        if (null != context && context instanceof Activity) {
            MediaDataHelper.openGuest((Activity) context, info, "", "", null);
        }
    }

    @Override
    public void loadFirstPage(String articleId) {
        if (null != view) {
            // The loading state is shown before the request starts, so the retry button goes
            // through the same loading display.
            view.showLoading();
        }
        api = new LikeListApi();
        api.requestPage(1, articleId).setResponseCallback(new ResponseCallback<LikeListResEntity>() {
            @Override
            public void onCanceled(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    view.stopLoading();
                }
            }

            @Override
            public void onError(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    // An error both stops loading and switches the frame to the error state.
                    view.stopLoading();
                    view.showError();
                }
            }


            @Override
            public void onSuccess(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    view.stopLoading();
                }
                if (null != tNetworkResponse) {
                    LikeListResEntity result = tNetworkResponse.getData();
                    // Prepending "" turns the code into a string before the comparison, so a
                    // numeric 0 and a string "0" both match.
                    if (null != result && "0".equals("" + result.getCode())) {
                        if (null != view) {
                            view.showData(result.getLikeListEntity());
                        }
                    }
                }
            }
        }).newRequest().execute();
    }


    @Override
    public void loadPage(int index, String articleId) {
        // index is the page counter that the fragment has already advanced; any failure or cancel
        // calls onLoadMoreFailed, which moves the counter back.
        api = new LikeListApi();
        api.requestPage(index, articleId).setResponseCallback(new ResponseCallback<LikeListResEntity>() {
            @Override
            public void onCanceled(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    view.onLoadMoreFailed();
                }
            }

            @Override
            public void onError(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    view.onLoadMoreFailed();
                }
            }

            @Override
            public void onSuccess(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    // A successful next page calls onRefreshComplete before the new items are
                    // appended.
                    view.onRefreshComplete();
                }
                if (null != tNetworkResponse) {
                    LikeListResEntity result = tNetworkResponse.getData();
                    if (null != result && "0".equals("" + result.getCode())) {
                        if (null != view) {
                            view.appendData(result.getLikeListEntity());
                        }
                    }

                }
            }
        }).newRequest().execute();
    }

    @Override
    public void refresh(String articleId) {
        api = new LikeListApi();
        // Refresh always fetches page 1 and does not call showLoading, so the frame state stays as
        // it is.
        api.requestPage(1, articleId).setResponseCallback(new ResponseCallback<LikeListResEntity>() {
            @Override
            public void onCanceled(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    view.onRefreshComplete();
                    // Cancel and error both end the refresh and show a network error toast with a
                    // duration argument of 2000; neither changes the list.
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);

                }

            }

            @Override
            public void onError(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    view.onRefreshComplete();
                    TipsToast2.getInstance().showToast("网络异常，请稍后重试", 2000);
                }
            }

            @Override
            public void onSuccess(TnRequest<LikeListResEntity> request, NetworkResponse<LikeListResEntity> tNetworkResponse) {
                if (null != view) {
                    view.onRefreshComplete();
                }
                if (null != tNetworkResponse) {
                    LikeListResEntity result = tNetworkResponse.getData();
                    if (null != result && "0".equals(result.getCode() + "")) {
                        if (null != view) {
                            // showNewMessages replaces the list with this page 1 and resets the
                            // fragment's page counter.
                            view.showNewMessages(result.getLikeListEntity());
                        }
                    }
                }
            }
        }).newRequest().execute();
    }
}
