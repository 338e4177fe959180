/*
 * Contract between a focus list page and its logic: Callback signals that work is done, and
 * FocusListView receives cell data, switches between display states and sets the footer.
 */
package app.focus.page;

import android.app.Activity;

import app.list.cell.CellDataHolder;

import java.util.List;

public class FocusContract {

    public interface Callback{
        void onDone();
    }

    public interface FocusListView {
        void addAdapterData(List<CellDataHolder> cellData);
        void setAdapterData(List<CellDataHolder> cellData);

        void setFooterHaveMore();
        void setFooterNoMore();

        boolean isViewAttached();

        void showLoading();

        void showList();

        void showManualMessage();

        void showError();

        void showEmpty();

        Activity getActivity2();
    }

}
