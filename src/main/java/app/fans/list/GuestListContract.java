/*
 * Groups the view interface that guest list presenters drive with the page request entry point
 * those presenters implement.
 */
package app.fans.list;

import app.list.cell.CellDataHolder;

import java.util.List;

public class GuestListContract {
    public interface GuestListView {

        void showLoading();

        void showManualMessage();

        void showEmpty();

        void showError();

        void showList();

        void setAdapterData(List<CellDataHolder> adapterItems);

        void addAdapterData(List<CellDataHolder> adapterItems);

        void setFooterHaveMore();

        void setFooterNoMore();
    }

    public interface LoadPageListener {
        void loadPage(String cursor, int page);
    }
}
