/*
 * Defines the callbacks for the SolraLia page: a header view, a list view filled one page at a
 * time, and a selection listener keyed by item type. SolraLiaFragment implements ListView2.
 */
package app.solralia;

import com.tencent.news.model.pojo.SolraLiaInfo;
import com.tencent.news.model.pojo.topic.EasyModel;

import app.list.cell.CellDataHolder;

import java.util.List;

public interface SolraLiaContract {

    interface HeaderView {

        void showHeaderView(List<SolraLiaInfo> data);

        void showHeadLoading();

        void showHeaderError();
    }

    interface ListView2 {

        void refreshComplete();

        void setFooterHaveMore();

        void setFooterNoMore();

        List<EasyModel> getTopicDataList();

        void showEmpty();

        void showError();

        void showList();

        void showLoading();

        void showManualMessage();

        /**
         * setData replaces the list contents and appendData adds a page after them. hasMore says
         * whether another page may follow, and the fragment keeps it for its scroll checks.
         */
        void setData(List<CellDataHolder> list, boolean hasMore);

        void appendData(List<CellDataHolder> list, boolean hasMore);
    }

    interface SelectListener {

        void onItemSelected(String itemType);

        void onItemRemoved(String itemType);
    }
}
