/*
 * Defines the calls a list page and its presenter make to each other. AlbumListFragment implements
 * the view, and AlbumListPresenter implements the presenter.
 */
package app.album.list;

import com.tencent.news.model.pojo.Item;

import java.util.List;

/**
 * Contract of list
 */
public class ListContract {
    public interface ListView2 {
        void showLoading();

        void showError();

        void showEmpty();

        void setAdapterData(List<Item> itemList);

        void addAdapterData(List<Item> itemList);

        void setFooterHaveMore();

        void setFooterNoMore();

        void showManualMessage();

        void showFooter();

        void showList();
    }

    public interface ListPresenter {
        void requestPage(String index, String tabType);

        void loadPage(String tabType, String userId);
    }
}
