/*
 * Declares the two roles of the collection list: a view that switches between loading, list,
 * empty, error and footer states and feeds an adapter, and a loader that starts a fetch for a
 * user.
 */
package app.list.collection;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public class CollectionContract {

    public interface CollectionView {

        void showLoading();

        void showList();

        void showFooter();

        void showEmpty();

        void showError();

        void showManualMessage();

        void setFooterHaveMore();

        void setFooterNoMore();

        void setAdapterData(List<Item> items);

        /**
         * Appends to the items that setAdapterData installed; the presenter uses it for every page
         * after the first.
         */
        void addAdapterData(List<Item> items);

        void refreshComplete();

    }

    public interface DataLoader {

        void loadData(String userId);

    }

}
