/*
 * Connects the liked-list view to a MyLikeListDataController that is always created for the
 * "xiaoshipin" channel. Refresh and retry fetch the first page, and load-more fetches the next
 * one. Each path checks the network first and shows a toast plus an error or retry state when
 * offline. Every request installs a new callback on the controller, and installing it is what
 * starts the load. Results are turned into item lists by LikeListHelper.getNewsList and sent to
 * the matching view method.
 */
package app.mylike.list;

import com.tencent.R;
import com.tencent.news.welmemex.shortvideo.likelist.Model.LikeListDetail;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.likelist.report.LikeListHelper;
import app.util.CollectionUtils2;

import tips.toast.TipsToast2;

import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.List;

/**
 * 我的赞 实现，获取展示所需数据
 */
public class MyLikePresenter implements ListContract.ListPresenter {
    public ListContract.ListContractView view;
    public MyLikeListDataController dataController;

    public MyLikePresenter(ListContract.ListContractView v) {
        this.view = v;
        this.dataController = createDataController();
    }

    @Override
    public void onRefresh() {
        // Both refresh paths do nothing when there is no view or no controller.
        if (view == null || dataController == null) {
            return;
        }

        // The loading state is shown before the network check, so when offline the error state
        // shown next replaces it.
        view.showLoading();
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(
                    Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
            view.showError();
            return;
        }

        requestFirstPage();
    }

    @Override
    public void onLoadMore() {
        if (view == null || dataController == null) {
            return;
        }
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(
                    Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
            // When offline, the footer shows a network failure with more still available, so the
            // user can tap it to try again.
            view.setLoadMoreState(true, true);
            return;
        }
        requestNextPage();
    }

    @Override
    public void onRetry() {
        if (view == null || dataController == null) {
            return;
        }
        // Retry leaves the current error screen in place when still offline and only shows the
        // toast.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(
                    Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
            return;
        }
        requestFirstPage();
    }

    public void cancelRequest() {
        if (dataController != null) {
            dataController.cancelRequest();
        }
    }

    public MyLikeListDataController createDataController() {
        return new MyLikeListDataController(MyLikeListDataController.CHANNEL_XIAOSHIPIN);
    }

    public void requestFirstPage() {
        // The controller fetches its own page counter, and its response reaches this callback only
        // while that counter is 1.
        dataController.setFirstPageCallback(new MyLikeListDataController.LoadCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (o instanceof LikeListDetail) {
                    LikeListDetail result = (LikeListDetail) o;
                    List<Item> dataList = LikeListHelper.getNewsList(result);
                    if (!CollectionUtils2.isEmpty(dataList)) {
                        view.showList();
                        view.appendListData(dataList);
                        if (result.data != null) {
                            view.onPageStateChanged(result.data.totalCount);
                        }
                    } else {
                        // A missing data block gives an empty scheme, so the empty view appears
                        // without the go button.
                        String jumpScheme = result.data != null ? result.data.emptyJumpScheme : "";
                        view.showEmptyTips(jumpScheme);
                    }
                    // Only hasMore == 1 means another page exists. Any other value, or missing
                    // data, puts the footer in its complete state.
                    boolean hasNext = result.data != null && 1 == result.data.hasMore;
                    view.setLoadMoreState(hasNext, false);
                }
            }

            @Override
            public void onError2() {
                view.showError();
            }
        });
    }

    public void requestNextPage() {
        dataController.setOtherPageCallback(new MyLikeListDataController.LoadCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (o instanceof LikeListDetail) {
                    LikeListDetail result = (LikeListDetail) o;
                    List<Item> dataList = LikeListHelper.getNewsList(result);
                    // An empty later page adds nothing to the list, but the footer is still
                    // updated from hasMore.
                    if (!CollectionUtils2.isEmpty(dataList)) {
                        view.setListData(dataList);
                    }
                    boolean hasNext = result.data != null && 1 == result.data.hasMore;
                    view.setLoadMoreState(hasNext, false);
                }
            }

            @Override
            public void onError2() {
                // A failed later page leaves the loaded list as it is and turns the footer into a
                // retry. The controller did not advance its page, so a retry asks for the same
                // page again.
                view.setLoadMoreState(true, true);
            }
        });
    }
}
