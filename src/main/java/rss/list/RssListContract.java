/*
 * Groups the interfaces that a post or channel list screen and its presenter agree on. The
 * presenter is given a RefreshListView and a header callback, loads channel pages, and follows the
 * screen's show, hide and destroy. The view exposes list, footer and state display calls. Two
 * default methods in Presenter route an alternate name to a required method.
 */
package rss.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import album.detail.pager.AlbumDataHost;
import app.feed.holder.ItemAdapter;
import app.list.adapter.ChannelListAdapter;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.DrawableRes;

import java.util.List;

public class RssListContract {

    public interface ResultCallback{
        void onResult(Object obj, List<Item> list);
    }


    public interface HeaderView {
        void showHeader(Item rssItem);
        void showHeadLoading();
        void showHeaderError();
    }

    public interface RefreshListView {

        void setRefreshListener(AbsPullRefreshRecyclerView.OnRefreshListener hander);

        void setFootClickListener(AbsPullRefreshRecyclerView.OnClickFootViewListener listener);

        void setItemClickListener(RecyclerViewEx.OnItemClickListener listener);

        void setEmptyClickListener(View.OnClickListener listener);

        void setAdapter(ItemAdapter adapter);

        void setAdapterData(List<Item> items);

        void addAdapterData(List<Item> items);

        AbsPullRefreshRecyclerView getRecyclerView();

        void setTextForState(String string, int simple);

        /**
         * A single call for a custom state: which view to show, two resource ids, and an optional
         * text, button label and click event, each of which may be null.
         */
        void showState(int whichView, @StringRes
                final int iconRes, @DrawableRes
                final int textRes, @Nullable final String textString, @Nullable final String buttonString, @Nullable final String clickEvent);

        void showLoading();

        void showError();

        void showEmpty();

        void showList();

        void setFooterNoMore();

        void setFooterHaveMore();

        void showFooter();

        void refreshComplete();

        void showManualMessage();

        void scrollToTop();

        List<Item> getAdapterData();

        void addDecoration(String topic, RecyclerView.ItemDecoration decoration);

        /**
         * The server asks the user to sign in again; views that offer no sign-in ignore it.
         */
        default void onNeedRelogin() {
        }
    }

    /**
     * The contract fixes no order among onShow, onHide and onDestroy; each implementation handles
     * its own.
     */
    public interface Presenter {

        void attachView(RefreshListView view);

        /**
         * Views bound this way go through attachView, so a presenter that implements only
         * attachView supports both calls.
         */
        default void bindDelegate(RefreshListView view) {
            attachView(view);
        }

        void setHeaderCallback(AlbumDataHost.DataCallback callback);

        void loadChannel(String channel, String dataType);

        void loadChannelPage(String channel, String dataType, String articleIds);

        void onShow();

        void onHide();

        void onDestroy();

        ChannelListAdapter getListAdapter();

        /**
         * Hands the header callback over as setHeaderCallback does; presenters that take it under
         * this name override it.
         */
        default void setCallback(AlbumDataHost.DataCallback callback) {
            // A presenter that overrides setCallback alone changes only this path; callers of
            // setHeaderCallback still reach the original method.
            setHeaderCallback(callback);
        }
    }
}
