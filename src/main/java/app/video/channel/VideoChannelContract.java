/*
 * Declares the video channel's MVP contract: a provider of channel info, the presenter's API and
 * the host that exposes the list views. Each presenter setter returns a presenter, so setup calls
 * can be chained. The presenter's lifecycle methods are driven by the page showing, resuming,
 * pausing, hiding and being destroyed.
 */
package app.video.channel;

import android.view.ViewGroup;

import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.live.model.LiveChannelInfo;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.channel.content.AbsChannelContentView;
import app.video.playlogic.NewsListPlayLogic;

public interface VideoChannelContract extends BaseContract {

    String PREFIX = "news_video_";

    interface ChannelDataProvider {
        LiveChannelInfo getData();
    }

    interface VideoChannelPresenter {
        /**
         * Each setter returns a VideoChannelPresenter so that channel info, host, adapter and page
         * state can be set in one chained expression.
         */
        VideoChannelPresenter setChannelInfo(LiveChannelInfo channelInfo);

        VideoChannelPresenter setListViewHost(ListViewHost listViewHost);

        VideoChannelPresenter setAdapter(AbsChannelContentView adapter);

        VideoChannelPresenter setPageState(int state, boolean allowReplenishment);

        void onShow();

        void onResume();

        void refresh2();

        void onPause();

        void onHide();

        void destroy();

        void applyTheme();

        void addScrollListener(IListScrollListener listScrollListener);

        boolean isReady();

        void release();

        boolean isLoading();

        NewsListPlayLogic getVideoController();
    }

    /**
     * A host supplies the concrete PullRefreshRecyclerView and re-declares ListPageView's
     * getRecyclerView with a ViewGroup return type.
     */
    interface ListViewHost extends ListPageView {
        PullRefreshRecyclerView getListView();

        @Override
        ViewGroup getRecyclerView();
    }
}
