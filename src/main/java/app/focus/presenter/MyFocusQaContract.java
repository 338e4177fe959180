/*
 * Defines the contract between the question-list screen and its presenter. The view shows list,
 * error, empty, loading and message states; sets or appends adapter data; and marks the footer as
 * having more or no more. The presenter is a DataCallback, receiving start, loaded-data, end and
 * retry events.
 */
package app.focus.presenter;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public class MyFocusQaContract {

    public interface QaListView {
        void showList();

        void showError();

        void showEmpty();

        void showLoading();

        void showManualMessage();

        void setAdapterData(List<Item> list);

        void addAdapterData(List<Item> list);

        void setFooterHaveMore();

        void setFooterNoMore();

        void showFooter();

        void toastError();

    }

    public interface DataCallback {
        void onStart();

        void onDataLoaded(List<Item> data);

        void onEnd();

        void onRetry();
    }

    /**
     * The list screen's presenter: it takes the data callbacks of the screen.
     */
    public interface Presenter extends DataCallback {
    }
}
