/*
 * Hosts a pull-to-refresh topic list page. getIntentData fills the item, channel, topic, article
 * and page ids from intent extras. onCreateView builds the view tree once, setting up video logic,
 * layout manager, adapter, presenters and listeners in that order, and then loads the first page.
 * The TopicItemListView presenter is handed this fragment as its view, and the RefreshListView
 * methods here update the ChannelListAdapter, the footer and the state layout. Playback is
 * delegated to a VideoPlayLogic built from the player container of the VideoDetailHost found in
 * onAttach.
 */
package topic.aggregate.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.Nullable;

import app.feed.holder.ItemAdapter;
import app.list.adapter.ChannelListAdapter;
import app.news.articleoperation.ArticleOperationPresenter;
import app.news.channel.page.BasePageFragment;
import app.player.detail.anim.AutoPlayStrategy;
import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.ScrollAutoPlayStrategy;
import app.topic.aggregate.TopicItemListView;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.video.host.VideoDetailHost;
import app.video.playlogic.FullScreenController;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import app.weibo.detail.WeiboDetailHelper;
import news.home.attention.list.ChannelDividerDecoration;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;
import rss.list.RssListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the ChannelIndexProvider for the player, reporting its page index as the channel
 * index.
 */
public class TopicListFragment extends BasePageFragment implements RssListContract.RefreshListView, ChannelIndexProvider {

    public Item item;
    /**
     * Read from the "head_max_scroll" extra and used only as the bottom margin of the empty-state
     * text.
     */
    public float headMaxScroll;

    /**
     * These three ids come from intent extras, and every loadChannelPage call passes topicId and
     * articleId along with the page id.
     */
    public String channelId;
    public String topicId;
    public String articleId;

    /**
     * Kept across onCreateView calls, so the views, adapter and presenters are built at most once
     * per fragment instance.
     */
    public View rootView;
    public BaseRecyclerFrameLayout stateLayout;
    public PullRefreshRecyclerView recyclerView;

    public ChannelListAdapter adapter;
    public TopicItemListView presenter;
    public ArticleOperationPresenter listPresenter;
    /**
     * Stays null when the attached context is not a VideoDetailHost; getRoot and
     * getTopHeaderHeight then return null and 0.
     */
    public VideoDetailHost videoHost;
    /**
     * Created in initVideoLogic only when the host supplies a player container, so it can be null.
     */
    public VideoPlayLogic videoPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so initVideoLogic can rely on videoHost being set
        // here.
        if (context instanceof VideoDetailHost) {
            videoHost = (VideoDetailHost) context;
        }
    }

    @Override
    public void onClickChannelBar() {
        super.onClickChannelBar();
        if (getFullScreenController() != null) {
            getFullScreenController().onChannelBarClicked();
        }

        if (stateLayout != null && stateLayout.getPullRefreshRecyclerView() != null) {
            // Opens the pull-refresh header right away so the reload below is visible.
            stateLayout.getPullRefreshRecyclerView().expandImmediate();
        }

        if (presenter != null) {
            // As in the pull-to-refresh listener, the loader is reset before loading; retry and
            // footer clicks load without a reset.
            presenter.resetLoader();
            presenter.loadChannelPage(topicId, articleId, getPageId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the cached tree is returned without another load, but
        // exposure reporting still runs on every call.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_hot_test_layout, container, false);
            stateLayout = (BaseRecyclerFrameLayout) rootView.findViewById(R.id.important_list_content);
            recyclerView = (PullRefreshRecyclerView) stateLayout.getPullRefreshRecyclerView();
            recyclerView.addItemDecoration(new ChannelDividerDecoration(mContext, ""));

            // 设置 refresh time 唯一标志
            recyclerView.setPullTimeTag(buildPullTimeTag());

            // Video logic must exist before initPresenters, because ArticleOperationPresenter
            // receives videoPresenter. The adapter must exist before the presenters for the same
            // reason. loadData comes last because it needs both the presenter and the state
            // layout.
            initVideoLogic();

            setupLayoutManager();

            initAdapter();
            initPresenters();
            initListener();

            loadData();
        }

        PageExposureReporter.onViewCreated(this, rootView);
        return rootView;
    }

    /**
     * Left empty here; subclasses such as TopicGridFragment install their layout manager. It runs
     * before the adapter is set.
     */
    public void setupLayoutManager() {
    }

    private void initAdapter() {
        adapter = new ChannelListAdapter(mContext, recyclerView, null);
        // Tags the adapter with the channel id taken from the intent.
        adapter.setChannel(channelId);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.resetLoader();
                presenter.loadChannelPage(topicId, articleId, getPageId());
            }
        });

        stateLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadChannelPage(topicId, articleId, getPageId());
                ClickReporter.getInstance().reportClick(v);
            }
        });

        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int state) {
                // States 10 and 11 request another page and return true, state 12 returns false,
                // and any other state returns true without loading.
                switch (state) {
                    case 10:
                    case 11:
                        presenter.loadChannelPage(topicId, articleId, getPageId());
                        return true;
                    case 12:
                        return false;
                }

                return true;
            }
        });

        recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Item item = adapter.getItemAt(position);
                // Clicks are ignored for a null item, a negative position, Weibo items and hobby
                // video or group-image items.
                if (item == null || position < 0 || WeiboDetailHelper.isWeiboItem(item)
                        || item.isHobbyItemVideo() || item.isHobbyItemGroupImg()) {
                    return;
                }
                // The detail intent carries channelId and the adapter position, plus the
                // report_enter_from extra set below.
                Intent newsDetailIntent = ListItemHelper.getDetailIntent(mContext, item,channelId, "", position);
                newsDetailIntent.putExtra("report_enter_from", "3");
                getContext().startActivity(newsDetailIntent);
            }
        });
    }

    private String buildPullTimeTag() {
        StringBuffer pullTimeTagBuilder = new StringBuffer();
        // Joins the topic id and the page id with an underscore, so topic "t1" on page "p2" gives
        // "t1_p2". A null topicId is appended as the text "null".
        pullTimeTagBuilder.append(topicId).append("_").append(getPageId());
        return pullTimeTagBuilder.toString();
    }

    private void initPresenters() {
        presenter = new TopicItemListView(this, item, false, channelId);
        // Receives videoPresenter and videoHost as they stand, so either may be null.
        listPresenter = new ArticleOperationPresenter(adapter, videoHost, videoPresenter, stateLayout);
    }

    private void loadData() {
        // The loading state is shown before the first request so the state layout covers the list
        // until data or an error arrives.
        showLoading();
        presenter.loadChannelPage(topicId, articleId, getPageId());
    }

    @Override
    public ViewGroup getRoot() {
        if (videoHost != null) {
            return videoHost.getVideoRoot();
        }
        return null;
    }

    @Override
    @Nullable
    public AbsPullRefreshRecyclerView getRecyclerView() {
        // Always null; the list is exposed through getBindListView.
        return null;
    }

    @Override
    public ViewGroup getBindListView() {
        // The player binds to the topic list itself.
        return recyclerView;
    }

    @Override
    public void addAdapterData(List<Item> uiData) {
        // Appends to the existing data, while setAdapterData replaces it; both notify the adapter.
        adapter.addData(uiData).notifyDataChanged();
    }

    @Override
    public void bindPlayer() {

    }

    /**
     * 获取 ItemAdapter 中的数据列表
     */
    @Override
    public List<Item> getAdapterData() {
        // Returns a new list holding the adapter's items. Before initAdapter it returns an empty
        // list, which showError treats as having no data.
        List<Item> adapterData = new ArrayList<>();
        if (adapter != null) {
            adapterData.addAll(adapter.getData());
        }
        return adapterData;
    }

    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public int getTopHeaderHeight() {
        if (videoHost != null) {
            return videoHost.getTopHeaderHeight();
        }
        return 0;
    }

    @Override
    public void getIntentData(Intent newIntent) {
        if (newIntent == null) {
            return;
        }

        // A null intent or null extras leaves every field unchanged.
        Bundle bundle = newIntent.getExtras();
        try {
            if (bundle != null) {
                item = (Item) bundle.getSerializable("com.tencent.news.detail");
                headMaxScroll = bundle.getFloat("head_max_scroll");
                channelId = bundle.getString("com.tencent_news_detail_chlid");
                topicId = bundle.getString("topic_id");
                articleId = bundle.getString("article_id");
                setPageId(bundle.getString("tabid"));
            }
        } catch (Throwable th) {
            // A failure while reading extras, such as a cast error on the serialized item, is
            // rethrown only in debug builds. Otherwise it is swallowed, and fields assigned before
            // the failure keep their new values.
            if (DeviceConfig.isDebug()) {
                throw new RuntimeException(th);
            }
        }
    }

    @Override
    public int getCurrentChannelIndex() {
        return getPageIndex();
    }

    @Override
    public void refreshTopHeaderHeight() {
        // Re-lays out the player through the same helper that showList and onShow use.
        PlayerLayoutHelper.refreshLayout(videoPresenter);
    }

    @Override
    public void videoInnerScreen() {

    }

    @Override
    public void unBindPlayer() {

    }

    @Override
    public String getChannel() {
        // A fixed name, independent of channelId.
        return "topic_aggregate_activity";
    }

    /**
     * Listeners, the adapter and the decorations are wired directly in onCreateView, so these
     * contract setters do nothing.
     */
    @Override
    public void setItemClickListener(RecyclerViewEx.OnItemClickListener listener) {

    }

    @Override
    public void setEmptyClickListener(View.OnClickListener listener) {

    }

    @Override
    public void setFootClickListener(AbsPullRefreshRecyclerView.OnClickFootViewListener listener) {

    }

    @Override
    public void setRefreshListener(AbsPullRefreshRecyclerView.OnRefreshListener listener) {

    }

    @Override
    public void setAdapter(ItemAdapter adapter) {

    }

    @Override
    public void showState(int state, int textResId, final int drawableResId, @Nullable String currentArticleId,
                          @Nullable String topicId, @Nullable String pageId) {

    }

    @Override
    public void setTextForState(String text, int state) {

    }

    @Override
    public void addDecoration(String key, RecyclerView.ItemDecoration decor) {

    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void setAdapterData(List<Item> uiData) {
        adapter.setData(uiData).notifyDataChanged();
    }

    @Override
    public void setFooterHaveMore() {
        // The footer methods differ only in their flag triple: have-more passes (true, true,
        // false) and no-more passes (false, false, false).
        recyclerView.setFootViewAddMore(true, true, false);
    }

    @Override
    public void setFooterNoMore() {
        recyclerView.setFootViewAddMore(false, false, false);
    }

    @Override
    public void showEmpty() {
        stateLayout.showState(1);
        // A second showState call follows the first, carrying the empty-text and placeholder
        // resources and the page id. The notice text then gets its bottom margin.
        stateLayout.showState(4, R.string.direct_more_nothing, R.drawable.album_place_icon, "", "", getPageId());
        adjustEmptyTextMargin();
    }

    @Override
    public void refreshComplete() {
        if (recyclerView != null) {
            recyclerView.onRefreshComplete(true);
        }
    }

    @Override
    public void showError() {
        // With no items, the whole state layout switches to state 2. With items already shown,
        // only the refresh is completed with false, so the existing content stays visible.
        if (CollectionUtils2.isEmpty(getAdapterData())) {
            if (stateLayout != null) {
                stateLayout.showState(2);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.onRefreshComplete(false);
            }
        }
    }

    @Override
    public void showFooter() {
        if (recyclerView.getFootView() != null) {
            recyclerView.getFootView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showList() {
        stateLayout.showState(0);

        if (videoPresenter != null) {
            // The player layout is refreshed before the play logic is told the list is shown.
            // Auto-play starts with 800 passed as its first argument, but only when the player
            // proxy is a ScrollAutoPlayStrategy with auto-play enabled.
            PlayerLayoutHelper.refreshLayout(videoPresenter);
            videoPresenter.onListShown();
            PlayerViewProxy viewProxy = videoPresenter.getPlayerViewProxy();
            if (viewProxy instanceof ScrollAutoPlayStrategy) {
                AutoPlayStrategy autoPlayStrategy = (ScrollAutoPlayStrategy) viewProxy;
                if (autoPlayStrategy.isAutoPlayEnabled()) {
                    autoPlayStrategy.startAutoPlay(800, "");
                }
            }
        }
    }

    @Override
    public void showLoading() {
        stateLayout.showState(3);
    }

    @Override
    public void showManualMessage() {
        // Auto-loading is turned off before the footer is switched, so it does not load on its
        // own.
        recyclerView.setAutoLoading(false);
        recyclerView.setFootViewAddMore(false, true, true);
    }



    @Override
    public void onShow() {
        super.onShow();
        // Expects both videoHost and videoPresenter to be set, since both are used without null
        // checks. It links the host's page logic to this list's play logic each time the page is
        // shown.
        VideoPlaySwitcher.attach(videoHost.getVideoPlayerViewContainer().getVideoPageLogic(), videoPresenter);
        PlayerLayoutHelper.refreshLayout(videoPresenter);
        videoPresenter.onListShown();
    }

    public void adjustEmptyTextMargin() {
        View emptyView = stateLayout.getEmptyLayout();
        if (emptyView == null) {
            return;
        }
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_text_notice);
        if (tv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            // Truncates the float to whole pixels, so 120.7 becomes a 120 margin. The cast assumes
            // the text sits in a LinearLayout.
            lp.setMargins(0, 0, 0, (int)headMaxScroll);
        }
    }

    public FullScreenController getFullScreenController() {
        // Returns the play logic only when it also implements FullScreenController, and null
        // otherwise, which onClickChannelBar checks.
        if (videoPresenter != null && videoPresenter instanceof FullScreenController) {
            return (FullScreenController) videoPresenter;
        }

        return null;
    }

    public void initVideoLogic() {
        VideoPlayerViewContainer playerViewContainer = null;
        if (videoHost != null) {
            playerViewContainer = videoHost.getVideoPlayerViewContainer();
        }
        // Repeated calls keep an existing play logic. Without a host container none is created,
        // and the video-dependent calls later receive null.
        if (videoPresenter == null && playerViewContainer != null) {
            videoPresenter = PlayLogicFactory.createPlayLogic(7, this, playerViewContainer);
        }
    }

    /**
     * Returns the same result as getFullScreenController.
     */
    public FullScreenController getVideoController() {
        return getFullScreenController();
    }
}
