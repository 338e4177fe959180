/*
 * Groups the contracts for an RSS list screen. They are a presenter that loads the first and
 * further pages by uin, a listener for request results, and a list view with operations for
 * adapter data, display state and the footer.
 */
package cp.subscribe.rss;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public class RssContract {
    public interface Presenter {
        /**
         * Loads the first page for the given account.
         */
        public void search(String uin, String loginType);

        public void loadMore(String uin);
    }

    /**
     * Success carries an openId and an access string, while failure carries only a message.
     */
    public interface RssListener {
        public void onRequestSucceeded(String openId, String access);
        public void onRequestFailed(String msg);
    }

    public interface RssListView {

        public void addAdapterData(List<Item> list);
        public void clearAdapterData();
        public void setAdapterData(List<Item> list);


        public void showLoading();
        public void showList();
        public void showEmpty();
        public void showError();

        public void showFooter();
        public void showManualMessage();
        public void setFooterHaveMore();
        public void setFooterNoMore();
        List<Item> getAdapterData();
    }
}
