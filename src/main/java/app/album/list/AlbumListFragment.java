/*
 * Shows a paged list of items in a pull-to-refresh recycler view and can host an inline video
 * player over it. When the view is first created, the fragment builds the video controller,
 * adapter, presenter and listeners in that order, shows the loading state and asks
 * AlbumListPresenter for the first page. The presenter calls back through ListContract.ListView2
 * to fill the adapter, switch the content state and set the footer. A sticky bus event carrying
 * article ids removes matching entries from the items' module lists. The RenderContext and
 * ChannelIndexProvider methods give the player the list view, the host's video root, header height
 * and page index.
 */
package app.album.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.Nullable;

import app.news.channel.page.BasePageFragment;
import app.list.adapter.ChannelListAdapter;
import app.news.articleoperation.ArticleOperationPresenter;
import app.mine.delete.contract.ActionParams;
import app.player.detail.anim.AutoPlayStrategy;
import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.ScrollAutoPlayStrategy;
import app.rx.StickyEventBus;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.video.host.VideoDetailHost;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.RenderContext;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.util.Iterator;
import java.util.List;

/**
 * Fragment of album list
 */
public class AlbumListFragment extends BasePageFragment implements ListContract.ListView2,
        RenderContext, ChannelIndexProvider {
    /**
     * Intent extra keys read by getIntentData, together with the channel, tab id and head max
     * scroll keys.
     */
    public static final String KEY_USER_ID = "album_user_id";
    public static final String KEY_FALL_PAGE_TYPE = "album_fall_page_type";

    private AlbumListPresenter presenter;
    private BaseRecyclerFrameLayout contentLayout;
    private ChannelListAdapter adapter;
    private PullRefreshRecyclerView listView;
    /**
     * Read from the intent and passed to setPageId; sent as the tabType of every page request.
     */
    private String pageId;//原始传入的Id
    private String channel;
    private String userId;
    /**
     * Passed to the presenter as its ignoreUserId flag, so when true every request sends an empty
     * userId.
     */
    private boolean fallPageType;  //个人页瀑布流控制
    /**
     * Bottom margin that adjustEmptyTextMargin puts under the empty-page text; 0 when the extra is
     * absent.
     */
    private int headMaxScroll;

    /**
     * Set in onAttach only when the context implements VideoDetailHost. While it is null no video
     * controller is created, getRoot returns null and getTopHeaderHeight returns 0.
     */
    private VideoDetailHost videoHost;
    /**
     * Created at most once, in initVideoController, and only when the host supplies a player
     * container.
     */
    private VideoPlayLogic videoController;

    private ArticleOperationPresenter dataPresenter;

    /**
     * Cached so that later onCreateView calls return the same view without rebuilding anything.
     */
    public View rootView;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // life cycle
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_album_list_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof VideoDetailHost) {
            videoHost = (VideoDetailHost) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The setup runs only on the first call. Later calls keep the existing adapter, presenter
        // and fetcher, so the fetcher's page counter is not reset.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(getLayoutResID(), container, false);

            contentLayout = (BaseRecyclerFrameLayout) rootView.findViewById(R.id.important_list_content);
            listView = (PullRefreshRecyclerView) contentLayout.getPullRefreshRecyclerView();

            listView.setHasHeader(false);
            contentLayout.setBackgroundColor(getResources().getColor(com.tencent.R.color.white));
            listView.setBackgroundColor(getResources().getColor(com.tencent.R.color.white));

            // Order matters here. The presenter needs the adapter, video controller and content
            // layout to exist already, the listeners call the presenter, and loadData does nothing
            // while the presenter is null.
            initVideoController();
            initAdapter();
            initPresenter();
            initListener();
            loadData();
        }

        // Runs on every onCreateView, including calls that reuse the cached rootView.
        PageExposureReporter.reportExposure(this, rootView);
        return rootView;
    }

    @Override
    public void getIntentData(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle bundle = intent.getExtras();

        // Missing keys yield null strings, false and 0. Any exception is rethrown in debug mode
        // and swallowed otherwise, which leaves the fields read before it set and the rest at
        // their defaults.
        try {
            userId = bundle.getString(KEY_USER_ID);
            fallPageType = bundle.getBoolean(KEY_FALL_PAGE_TYPE);

            channel = bundle.getString("com.tencent_news_detail_chlid");
            pageId = bundle.getString("guest_base_tab_id");

            headMaxScroll = bundle.getInt("head_max_scroll");

            setPageId(pageId);
        } catch (Throwable e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // MVP
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void showLoading() {
        contentLayout.showState(3);
    }

    @Override
    public void showError() {
        if (contentLayout != null) {
            contentLayout.showState(2);
        }
    }

    @Override
    public void showEmpty() {
        contentLayout.showState(1);
        // Two state changes in a row: state 1, then state 4 with the empty-page text, icon and the
        // current page id.
        contentLayout.showState(4, R.string.direct_more_nothing, R.drawable.album_place_icon, "", "", getPageId());
    }

    @Override
    public void setAdapterData(List<Item> itemList) {
        // Replaces all adapter items; the presenter uses it for the first page.
        adapter.setItems(itemList).refreshCells(-1);
    }

    @Override
    public void addAdapterData(List<Item> itemList) {
        // Appends a later page after the existing items.
        adapter.addItems(itemList).refreshCells(-1);
    }

    @Override
    public void setFooterNoMore() {
        listView.setFootViewAddMore(false, false, false);
    }

    @Override
    public void setFooterHaveMore() {
        listView.setFootViewAddMore(true, true, false);
    }

    @Override
    public void showManualMessage() {
        // Auto loading is turned off, so the next page is requested only when the footer is tapped
        // and reaches the foot view listener.
        listView.setAutoLoading(false);

        listView.setFootViewAddMore(false, true, true);
    }

    @Override
    public void showFooter() {
        if (listView.getFootView() != null) {
            listView.getFootView().setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showList() {
        contentLayout.showState(0);

        // After the list becomes visible, the player area is fitted to the list and playback
        // resumes where allowed.
        if (null != videoController) {
            PlayerLayoutHelper.adjustListPlayerArea(videoController);
            videoController.resumePlayIfAllowed();

            PlayerViewProxy playerViewProxy = videoController.getPlayerViewProxy();
            // Only a ScrollAutoPlayStrategy proxy that follows the channel gets a preferred
            // target.
            if (playerViewProxy instanceof ScrollAutoPlayStrategy) {
                AutoPlayStrategy autoPlayStrategy = (ScrollAutoPlayStrategy) playerViewProxy;
                if (autoPlayStrategy.isFollowChannel()) {
                    autoPlayStrategy.setPreferredTarget(800, "");
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Init
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initListener() {
        contentLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the last request with the same page id and user id. The fetcher advances
                // its page only on success, so this refetches the page that failed.
                presenter.loadPage(pageId, userId);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        listView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int pullRefreshState) {
                // States 10 and 11 request the next page and mark the tap as handled. State 12
                // returns false, and any other state is consumed without action.
                switch (pullRefreshState) {
                    case 10:
                    case 11: {
                        presenter.loadPage(pageId, userId);
                        return true;
                    }
                    case 12: {
                        return false;
                    }
                    default: {
                        return true;
                    }
                }
            }
        });

        // Subscribes only when a context is present and casts it to BaseActivity. The subscription
        // is delivered on the main thread and ends when that activity is destroyed.
        if (mContext != null) {
            StickyEventBus.getInstance().observe(ActionParams.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((BaseActivity) mContext).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Action1<ActionParams>() {
                        @Override
                        public void call(ActionParams o) {
                            // Acts only when the event has article ids, the page id is "album" and
                            // the adapter holds items.
                            if (o != null && !StringUtils.isEmpty(o.articleIds) && "album".equals(AlbumListFragment.this
                                    .getPageId()) && adapter != null &&
                                    !CollectionUtils2.isEmpty(adapter.copyItems())) {
                                List<Item> items = adapter.copyItems();
                                for (int i = 0; i < items.size(); i++) {
                                    Item item = items.get(i);
                                    if (item != null && !CollectionUtils2.isEmpty(item.getModuleItemList())) {
                                        // Removes at most one child per item, and only one whose
                                        // id equals the whole articleIds string. For example, with
                                        // items A[x, y] and B[z] and articleIds "z", B's module
                                        // list becomes empty.
                                        removeItemById(item.getModuleItemList(), o.articleIds);

                                    }
                                }
                                // Removes only the first item whose module list is empty, so in
                                // the example B is dropped and A stays.
                                removeFirstEmptyItem(items);
                                if (CollectionUtils2.isEmpty(items)) {
                                    // If the last item was removed, the page switches to the empty
                                    // state instead of refreshing the adapter.
                                    showEmpty();
                                } else {
                                    adapter.setItems(items).refreshCells(0);
                                }
                            }
                        }
                    });
        }
    }

    private void initAdapter() {
        // The adapter is bound to the list view and tagged with the channel read from the intent.
        adapter = new ChannelListAdapter(mContext, listView, null);
        adapter.setChannel(channel);
        listView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new AlbumListPresenter(this, fallPageType);
        // Shares the adapter, host, video controller and content layout with the article-operation
        // presenter, so those must be built first.
        dataPresenter = new ArticleOperationPresenter(adapter, videoHost, videoController, contentLayout);
    }

    private void loadData() {
        if (presenter != null) {
            // The loading state is shown before the request starts; the presenter's callback then
            // replaces it with the list, empty or error state.
            showLoading();

            presenter.loadPage(pageId, userId);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Render Interface
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ViewGroup getBindListView() {
        return listView;
    }

    @Override
    public ViewGroup getRoot() {
        // The player is attached to the host's video root, or to nothing when no host was
        // attached.
        if (null != videoHost) {
            return videoHost.getVideoRoot();
        }
        return null;
    }

    @Override
    public void videoInnerScreen() {
        // do nothing
    }

    @Override
    public String getChannel() {
        // The page id is reported as the channel, not the channel field read from the intent.
        return getPageId();
    }

    @Override
    public void bindPlayer() {
        // do nothing
    }

    @Override
    public void unBindPlayer() {
        // do nothing
    }

    @Override
    public int getTopHeaderHeight() {
        if (null != videoHost) {
            return videoHost.getTopHeaderHeight();
        }
        return 0;
    }

    @Override
    public int getCurrentChannelIndex() {
        // The page index from the base page serves as the channel index for the player.
        return getPageIndex();
    }

    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public void onShow() {
        super.onShow();

        // Without a host or controller there is no player to switch, so only the base onShow runs.
        if (null == videoHost || null == videoController) {
            return;
        }

        // 切换Player
        VideoPlayerViewContainer container = videoHost.getVideoPlayerViewContainer();
        // The container's current page logic is switched over to this fragment's controller before
        // the area is fitted and playback resumes.
        VideoPlaySwitcher.switchPlayLogic(container.getVideoPageLogic(), videoController);
        PlayerLayoutHelper.adjustListPlayerArea(videoController);
        videoController.resumePlayIfAllowed();
    }

    @Override
    public void refreshTopHeaderHeight() {
        // Refits the player area after the host's header height changes.
        PlayerLayoutHelper.adjustListPlayerArea(videoController);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Utility
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 适配空白页提示文字的底部边距
     */
    public void adjustEmptyTextMargin() {
        View view = contentLayout.getEmptyLayout();
        if (view != null) {
            TextView description = (TextView) view.findViewById(R.id.empty_text_notice);
            if (description != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) description.getLayoutParams();
                // Only the bottom margin comes from headMaxScroll; for example, 120 gives margins
                // (0, 0, 0, 120).
                params.setMargins(0, 0, 0, headMaxScroll);
            }
        }
    }

    public void initVideoController() {
        // This yields null when no host was attached in onAttach, and then no controller is
        // created.
        VideoPlayerViewContainer container = videoHost instanceof VideoDetailHost ? videoHost.getVideoPlayerViewContainer() : null;
        if (videoController == null && container != null) {
            // A later call does not replace a controller that already exists.
            videoController = PlayLogicFactory.createPlayLogic(7, this, container);
        }
    }

    /**
     * Null items are skipped, and the loop stops after the first removal.
     */
    private void removeFirstEmptyItem(List<Item> items) {
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            if (item != null && CollectionUtils2.isEmpty(item.getModuleItemList())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Compares each item id with the given id and removes only the first match.
     */
    private void removeItemById(List<Item> items, String id) {
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            if (item != null && StringUtils.isEqual(item.getId(), id)) {
                iterator.remove();
                break;
            }
        }
    }

}
