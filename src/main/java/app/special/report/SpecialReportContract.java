/*
 * Declares the two sides of the special-report screen: a Presenter that the screen calls to load
 * data, fetch pages and tear down, and a SpecialReportView that the presenter drives to switch
 * between loading, error, list and empty states and to fill the header and list.
 */
package app.special.report;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SpecialReport;

import java.util.List;

public class SpecialReportContract {


    public interface Presenter {
        void loadPage(int currentPage);

        void loadData();

        void onDestroy();
    }


    public interface SpecialReportView {
        void showLoading();

        void showError();

        void showList();

        void showEmpty();

        void showManualMessage(int statusCode);

        void toastNetError();

        void updateHeaderView(SpecialReport report);

        void setAdapterData(List<Item> items);

        void broadCastCommentNum(SpecialReport report);
    }
}
