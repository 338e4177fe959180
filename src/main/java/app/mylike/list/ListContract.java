/*
 * Declares the contract between a like-list presenter, which takes refresh, load-more and retry
 * requests, and its view, which receives full or appended item lists, load-more flags, empty tips
 * and loading, error or list states.
 */
package app.mylike.list;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public class ListContract {

    public static final int DEFAULT_COUNT = 3;

    public interface ListPresenter{
        void onRefresh();
        void onLoadMore();
        void onRetry();
    }

    public interface ListContractView {

        void showError();

        void showList();

        void showLoading();

        void setListData(List<Item> result);

        void setLoadMoreState(boolean serverHaveMore, boolean localHaveMore);

        void appendListData(List<Item> result);

        void showEmptyTips(String tips);

        void onPageStateChanged(int state);

        void notifyDataChanged();
    }

}
