/*
 * Abstract base for a list fragment whose cells show items, optionally inside a host that also
 * carries a video player. onCreate reads the fragment arguments, and the first onCreateView
 * inflates the layout and runs the subclass hooks in a fixed order: initView, initPresenter,
 * initAdapter, initListener, registerReceivers, initSubViews. Later calls reuse the same root
 * view. Event-bus subscriptions, broadcast receivers and the lazily built click and like listeners
 * keep the adapter in step with likes, read state, text size and publishing. Bound cells are
 * queued while the page is not ready, and flushPending later replays all pending lists through the
 * abstract addCell, onItemUpdated and onItemRemoved hooks.
 */
package news.list.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import app.comment.image.ThumbUpHelper;
import focus.tab.report.SnapshotHelperImpl;
import g.p.e0.z1.itemupdate.ItemUpdater;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.weibo.model.PublishState;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.dislike.SnapshotProvider;
import app.device.BroadcastUtil;
import app.textsize.TextResizeBroadcastManager;
import app.guest.focus.LoginReporter;
import app.ui.base.BaseBoutiqueFragment;
import app.list.item.CommentRowUtils;
import app.list.item.ItemClickListener;
import app.topic.refresh.CodedLabel;
import app.topic.refresh.LabelInfo;
import app.news.list.item.NewTopicItemView;
import app.topic.focus.ItemListDataSource;
import app.video.host.VideoDetailHost;
import news.list.topic.adapter.TopicAdapter;
import news.list.topic.model.TopicTimelineModel;
import app.topic.report2.TopicBossReporter;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.platform.base.util.CollectionUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.e0.videopage.LikeHelper;
import app.player.detail.anim.PlayerLayoutHelper;
import app.video.playlogic.VideoPlayLogic;
import app.shortvideo.vertical.ProviderRegistry;
import app.weibo.util.WeiboUtils;
import report.api.exposure.PageExposureReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表fragment基类
 */
public abstract class BaseNewsListFragment extends BaseBoutiqueFragment implements RefreshCommentNumBroadcastReceiver.CommentCountListener {
    /**
     * Kept after the first inflate so onCreateView can return the same view instead of inflating
     * again.
     */
    public View rootView;
    public PullRefreshRecyclerFrameLayout pullRefreshLayout;
    public NewsHadReadReceiver newsHadReadReceiver;
    public TextResizeReceiver textResizeReceiver;
    public RefreshCommentNumBroadcastReceiver refreshCommentReceiver;
    /**
     * Read from the arguments and passed into every TopicBossReporter call made by the listeners.
     */
    public String topicId;
    public TopicAdapter adapter;
    public TopicItem topicItem;
    public String fromSearchDailyHotWord = "";
    public String dailyHotWordNewsId = "";
    public String detailChannel;
    public Item pageItem;
    /**
     * Index of this page inside the host; compared with videoHost.getSelectPosition() in onResume
     * and shouldCacheItem.
     */
    public int position;
    /**
     * Set only when the attaching context implements VideoDetailHost; while it is null,
     * shouldCacheItem always returns true.
     */
    public VideoDetailHost videoHost;
    public VideoPlayLogic headerPresenter;
    public SnapshotHelperImpl actionHelper;
    public ItemClickListener itemClickListener;
    public ItemListDataSource listPresenter;
    /**
     * Set in onCreate to the base class's simple name, not the subclass's, so every subclass uses
     * the same had-read broadcast action.
     */
    public String logTag;
    /**
     * Becomes true on the first onCreateView and is never reset, so the init hooks run at most
     * once per fragment instance.
     */
    public boolean viewCreated;
    public PullRefreshRecyclerView recyclerView;
    public NewTopicItemView.TopicActionListener itemActionListener;
    /**
     * Items queued for onItemRemoved; flushPending replays them and then empties the list.
     */
    public List<Item> pendingItems = new ArrayList<>();
    /**
     * Items queued for onItemUpdated; replayed by flushPending.
     */
    public List<Item> pendingUpdates = new ArrayList<>();
    /**
     * Cells queued by cellListener while shouldCacheItem is true; replayed through addCell by
     * flushPending.
     */
    public List<CellDataHolder> pendingCells = new ArrayList<>();
    public int loadingPaddingBottom;
    public boolean shouldPaddingBottom;
    public SnapshotProvider snapshotListener;

    /**
     * Copies the fragment arguments into fields. With no arguments, every field keeps its default.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // Any failure while reading is rethrown only in debug builds; otherwise it is swallowed
        // and the fields read before it keep their values.
        try {
            this.topicId = arguments.getString("topicId");
            this.topicItem = arguments.getParcelable("topicItem");
            this.pageItem = arguments.getParcelable(BundleKeys.pageItemKey);
            this.position = arguments.getInt("position");
            this.loadingPaddingBottom = arguments.getInt("loadingPaddingBottom", 0);
            this.shouldPaddingBottom = arguments.getBoolean("shouldPaddingBottom", false);
            // An absent key yields null here, replacing the "" default; getItemClickListener
            // checks it with TextUtils.isEmpty, so null behaves like empty.
            this.fromSearchDailyHotWord = arguments.getString("mFromSearchDailyHotWord");
            this.detailChannel = arguments.getString("com.tencent_news_detail_chlid");
        } catch (Throwable e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            }
        }
    }

    public abstract void initPresenter();

    public abstract void initAdapter();

    public abstract void initView(View rootView);

    public abstract String getContextType();

    public abstract void initSubViews();

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The receiver is built once and captures the adapter at that moment, so this must run after
     * initAdapter. The action is suffixed with logTag to match sendHadReadBroadcast.
     */
    private void registerHadReadReceiver() {
        if (newsHadReadReceiver == null) {
            newsHadReadReceiver = new NewsHadReadReceiver(logTag, adapter);
        }
        IntentFilter topicRelateFilter = new IntentFilter("news_had_read_broadcast" + logTag);
        getActivity().registerReceiver(newsHadReadReceiver, topicRelateFilter);
    }

    /**
     * Removes the provider registered under getChannel() from ProviderRegistry, but only once
     * listPresenter exists.
     */
    public void reportChannelShow() {
        if (listPresenter != null) {
            ProviderRegistry.getInstance().removeProvider(getChannel());
        }
    }

    /**
     * Built once with this fragment as the comment-count listener and registered on the activity
     * for the comment refresh action.
     */
    private void registerCommentReceiver() {
        if (refreshCommentReceiver == null) {
            refreshCommentReceiver = new RefreshCommentNumBroadcastReceiver(this);
        }
        IntentFilter newsCommentFilter = new IntentFilter("refresh.comment.number.action");
        getActivity().registerReceiver(refreshCommentReceiver, newsCommentFilter);
    }

    /**
     * Unlike the other two receivers, a new instance is created on every call and registered
     * through TextResizeBroadcastManager rather than the activity.
     */
    private void registerTextResizeReceiver() {

        textResizeReceiver = new TextResizeReceiver(adapter);
        TextResizeBroadcastManager.registerReceiver(textResizeReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VideoDetailHost) {
            videoHost = (VideoDetailHost) context;
        }
    }

    /**
     * The pending lists are emptied before the arguments are read, so nothing queued earlier
     * survives a new creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = BaseNewsListFragment.class.getSimpleName();
        pendingCells.clear();
        pendingUpdates.clear();
        pendingItems.clear();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pending queues are dropped on every view creation, including when the existing view
        // is reused.
        pendingCells.clear();
        pendingUpdates.clear();
        pendingItems.clear();
        View rootView;
        // When the view already exists, the hooks are skipped and only a full adapter refresh is
        // issued.
        if (viewCreated) {
            rootView = this.rootView;
            notifyAdapterChanged();
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            this.rootView = rootView;
            viewCreated = true;
            initView(rootView);
            initPresenter();
            initAdapter();
            initListener();
            // Runs after initAdapter because the had-read and text-resize receivers capture the
            // adapter when they are built.
            registerReceivers();
            initSubViews();
        }
        // Page exposure is reported on both paths, so it happens on each view creation.
        PageExposureReporter.reportPageExposure(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Receivers are released in onDestroy, matching their single registration per fragment
        // instance.
        super.onDestroy();
        unregisterHadReadReceiver();
        unregisterTextResizeReceiver();
        unregisterCommentReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the host currently shows reacts; after a 200 ms delay it recomputes the
        // header offset and forces the list's scroll callback.
        if (videoHost != null && videoHost.getSelectPosition() == position) {
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    refreshTopHeaderHeight();
                    if (recyclerView != null) {
                        recyclerView.doScrolled();
                    }
                }
            }, 200);
        }
    }

    public void refreshTopHeaderHeight() {
        PlayerLayoutHelper.getAlbumOffset(headerPresenter);
    }

    /**
     * Stamps context and page type onto the cells, replaces the adapter data and refreshes it
     * fully, then posts the header playback resume to the UI thread. Assumes adapter is non-null.
     */
    public void setAdapterData(List<CellDataHolder> list) {
        applyContextType(list);
        adapter.initData(list);
        adapter.notifyDataSetChanged();
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (headerPresenter != null) {
                    headerPresenter.resumePlayIfAllowed();
                }
            }
        });
    }

    /**
     * Sets up three sticky-bus subscriptions, each bound to end at FragmentEvent.DESTROY.
     */
    public void initListener() {
        //加上监听发布后停止播放的监听
        StickyEventBus.getInstance()
                .observe(PublishState.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<PublishState>() {
                    @Override
                    public void call(PublishState eventTimeLine) {
                        if (eventTimeLine == null) {
                            return;
                        }
                        if (adapter != null) {
                            // Runs for every publish event while an adapter exists, whether or not
                            // a video is currently playing.
                            onVideoFinished(eventTimeLine.content);
                            if (videoHost != null) {
                                VideoPlayerViewContainer videoPlayerViewContainer = videoHost.getVideoPlayerViewContainer();
                                if (videoPlayerViewContainer != null) {
                                    Item item = videoPlayerViewContainer.getVideoPageLogic().getPlayingItem();
                                    // Playback is stopped only when the playing item's id equals
                                    // the published content id; a null playing item or id leaves
                                    // it running.
                                    if (item != null && item.getId() != null && item.getId().equals(eventTimeLine.content)) {
                                        videoPlayerViewContainer.getVideoPageLogic().stopPlayback();
                                    }
                                }
                            }
                        }
                    }
                });

        // No observeOn here, so this callback runs on whatever thread the bus emits on.
        StickyEventBus.getInstance().observe(LabelInfo.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<LabelInfo>() {
            @Override
            public void call(LabelInfo labelInfo) {
                // Only limit values 0 and 10001 lead to an update; any other limit is ignored.
                if (labelInfo.getLimit() == 0 || labelInfo.getLimit() == 10001) {
                    if (adapter == null) {
                        return;
                    }
                    // Works on a clone so the adapter changes only through setAdapterData; a
                    // result of -1 means no cell matched and nothing is refreshed.
                    List<CellDataHolder> list = adapter.cloneListData();
                    int findPos = ItemUpdater.updateLikeInfoInWrappers(list, labelInfo.getLabel(), labelInfo.getCount());
                    if (findPos != -1) {
                        setAdapterData(list);
                    }
                }
            }
        });

        // Same clone-update-replace flow as the LabelInfo handler, keyed by text and code, with no
        // limit check.
        StickyEventBus.getInstance().observe(CodedLabel.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<CodedLabel>() {
            @Override
            public void call(CodedLabel codedLabel) {
                if (adapter == null) {
                    return;
                }
                List<CellDataHolder> list = adapter.cloneListData();
                int findPos = ItemUpdater.updateLikeInfoInWrappers(list, codedLabel.getText(), codedLabel.getCode());
                if (findPos != -1) {
                    setAdapterData(list);
                }
            }
        });
    }

    public void setFooterHaveMore() {
        recyclerView.setFootViewAddMore(true, true, false);
    }

    public void setFooterNoMore() {
        recyclerView.setFootViewAddMore(false, false, false);
    }

    public void showFooter() {
        if (recyclerView.getFootView() != null) {
            recyclerView.getFootView().setVisibility(View.VISIBLE);
        }
    }

    public void showList() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.showState(0);
        }
    }

    public void showLoading() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.showState(3);
        }
    }

    /**
     * Turns auto loading off before setting the footer flags, which the other footer setters do
     * not do.
     */
    public void showManualMessage() {
        recyclerView.setAutoLoading(false);
        recyclerView.setFootViewAddMore(false, true, true);
    }


    /**
     * Safe to call before the view exists; it does nothing while recyclerView is null.
     */
    public void finishRefresh(boolean hasMore) {
        if (recyclerView != null) {
            recyclerView.onRefreshComplete(hasMore);
        }
    }

    public void refreshHeaderPresenter() {
        if (headerPresenter != null) {
            headerPresenter.resumePlayIfAllowed();
        }
    }

    /**
     * Skipped when the receiver was never built; BroadcastUtil does the unregistering.
     */
    public void unregisterHadReadReceiver() {
        if (newsHadReadReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), newsHadReadReceiver);
        }
    }

    public void unregisterCommentReceiver() {
        if (refreshCommentReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), refreshCommentReceiver);
        }
    }

    public void unregisterTextResizeReceiver() {
        TextResizeBroadcastManager.unregisterReceiver(textResizeReceiver);
    }

    /**
     * Built once from the video items in the adapter at that moment; later data changes do not
     * rebuild it.
     */
    public void ensureListPresenter() {
        if (listPresenter == null) {
            listPresenter = new ItemListDataSource(getVideoItems());
        }
    }

    /**
     * Only ItemCell entries are stamped, always with page type "second_timeline"; a null or empty
     * list is a no-op.
     */
    public void applyContextType(List<CellDataHolder> cellDataList) {
        if ((cellDataList != null) && (cellDataList.size() > 0)) {
            for (CellDataHolder holder : cellDataList) {
                if (holder instanceof ItemCell) {
                    ItemCell cell = (ItemCell) holder;
                    cell.getItem().setContextType(getContextType());
                    cell.getItem().setPageType("second_timeline");
                }
            }
        }
    }

    /**
     * Unlike setAdapterData, this calls no notify itself and does not resume header playback.
     */
    public void addAdapterData(List<CellDataHolder> cellDataList) {
        applyContextType(cellDataList);
        adapter.addData(cellDataList);
    }

    public abstract String getTabId();

    public abstract int getLayoutId();

    /**
     * Empty hook called by onItemAction before a like is handled; subclasses may override it.
     */
    public void onItemVisible(Item item) {
    }

    /**
     * Uses detailChannel when non-empty, else the subclass tab id; e.g. a null detailChannel
     * returns getTabId().
     */
    public String getChannel() {
        return StringUtils.isEmpty(detailChannel) ? getTabId() : detailChannel;
    }

    /**
     * Created once and cached, so all callers share one listener instance.
     */
    public ItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, Item item, int position) {
                    TopicBossReporter.reportChoiceCommentClick(topicId, item);
                    Intent intent = buildItemIntent(getActivity(), item, getChannel(), position);
                    // Intent.getExtras returns a copy, so the extra keys are written to that copy
                    // and put back with putExtras.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        bundle.putInt("is_comment", 1);
                        bundle.putInt("page_style", 2);
                        bundle.putString("activity_open_from", logTag);
                        bundle.putBoolean("isFromRssRecommend", false);
                        // True only when the header presenter exists and reports the clicked item
                        // as the same video.
                        bundle.putBoolean("is_video_playing",
                                headerPresenter != null && headerPresenter.isSameVideo(item));
                        // The hot-word extras are added only when the page came from a search hot
                        // word.
                        if (!TextUtils.isEmpty(fromSearchDailyHotWord)) {
                            bundle.putString("from_search_daily_hot_word", fromSearchDailyHotWord);
                            bundle.putString("daily_hot_word_direct_into_newsid", "" + dailyHotWordNewsId);
                        }
                        intent.putExtras(bundle);
                    }
                    ListItemHelper.startActivitySafely(getContext(), intent);
                }

                @Override
                public boolean onItemAction(View view, final Item item, int position, final Runnable runnable) {
                    if (CommentRowUtils.isErrorComment(item)) {
                        return true;
                    }
                    onItemVisible(item);
                    final UserInfo info = UserInfoManager.getUserInfo();
                    // Login means both a non-null user info and isMainAvailable().
                    boolean isLogin = info != null && info.isMainAvailable();
                    if (isLogin) {
                        // With no network, a logged-in user gets no like and falls through to
                        // return false.
                        if (WeiboUtils.checkNetwork()) {
                            if (!ListItemHelper.isCustomLayoutItem(item)) {
                                LikeHelper.toggleLike(item, "news_recommend_main");
                                return true;
                            } else {
                                LikeHelper.toggleLike(item, "news_recommend_main");
                                if (runnable != null) {
                                    runnable.run();
                                }
                                return false;
                            }
                        }
                    } else {
                        // Not logged in: opens login with the tips flag off and an empty
                        // return-params bundle; the like waits for onLoginSuccess.
                        final Bundle loginBundle = new Bundle();
                        loginBundle.putBoolean("com.tencent.news.login_is_show_tips", false);
                        Bundle bundle = new Bundle();
                        loginBundle.putBundle("return_params", bundle);
                        LoginDispatcher.launchLogin(new LoginDispatcher
                                .LoginRequest(new AbsLoginSubscriber() {
                            @Override
                            public void onLoginSuccess(String willJump) {
                                // After login, only non-custom items are liked, reported and
                                // counted, here under getChannel() instead of
                                // "news_recommend_main"; the adapter refresh runs in either case.
                                if (!ListItemHelper.isCustomLayoutItem(item)) {
                                    LikeHelper.toggleLike(item, getChannel());
                                    TopicBossReporter.reportChoiceFocusVoteClick(topicId, item);
                                    ThumbUpHelper.incrementLikeCount(item);
                                }
                                if (adapter != null){
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
                                .setContext(getContext())
                                .putExtras(loginBundle)
                                .setBossFrom(LoginReporter.getPraiseType(item)));
                    }
                    return false;
                }
            };
        }
        return itemClickListener;
    }

    /**
     * Lazily built and cached. It casts the context to BaseActivity, so the host activity must be
     * one.
     */
    public SnapshotHelperImpl getActionHelper() {
        if (actionHelper == null) {
            actionHelper = new SnapshotHelperImpl((BaseActivity) getContext(), getContextType());
            if (snapshotListener == null) {
                // The provider is created once and forwards snapshot requests to the header's
                // playback controller, doing nothing while either is null.
                snapshotListener = new SnapshotProvider() {
                    @Override
                    public void getSnapshot() {
                        if (headerPresenter != null && headerPresenter.getPlaybackController() != null) {
                            headerPresenter.getPlaybackController().getSnapshot();
                        }
                    }
                };
            }
            actionHelper.setSnapshotProvider(snapshotListener);
        }
        return actionHelper;
    }

    /**
     * Cached like the click listener; onFocusChanged delegates to onTopicFocusChanged, so both
     * report the same focus click.
     */
    public NewTopicItemView.TopicActionListener getItemActionListener() {
        if (itemActionListener == null) {
            itemActionListener = new NewTopicItemView.TopicActionListener() {
                @Override
                public void onTopicClick(View view, Item item) {
                    TopicBossReporter.reportRelatedTopicCellClick(item, topicId);
                }

                @Override
                public void onFocusChanged(boolean isFocus, Item item) {
                    onTopicFocusChanged(isFocus, item);
                }

                @Override
                public void onTopicFocusChanged(boolean isFocus, Item item) {
                    TopicBossReporter.reportRelatedTopicFocusClick(item, topicId);
                }
            };
        }
        return itemActionListener;
    }

    /**
     * Collects items from ItemCell and TopicTimelineModel cells that are video weibo, skipping
     * null cells. It returns an empty list when there is no adapter or no data.
     */
    public List<Item> getVideoItems() {
        List<Item> videos = new ArrayList<>();
        if (adapter != null) {
            List<CellDataHolder> list = adapter.cloneListData();
            if(!CollectionUtils.isEmpty(list)) {
                for (CellDataHolder cell : list) {
                    if (cell == null) {
                        continue;
                    }
                    Item item = null;
                    if (cell instanceof ItemCell) {
                        item = ((ItemCell) cell).getItem();
                    } else if (cell instanceof TopicTimelineModel) {
                        item = ((TopicTimelineModel) cell).getItem();
                    }
                    if (item != null && item.isVideoWeiBo()) {
                        videos.add(item);
                    }
                }
            }
        }
        return videos;
    }

    public abstract void onItemUpdated(Item item);

    public abstract void onItemRemoved(Item removedItem);

    /**
     * Sends the item under "news_id" and the position as a string, using the same logTag-suffixed
     * action that registerHadReadReceiver listens for.
     */
    public void sendHadReadBroadcast(Item itemData, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", itemData);
        bundle.putString("com.tencent_news_list_item", String.valueOf(position));
        intent.putExtras(bundle);
        intent.setAction("news_had_read_broadcast" + logTag);
        BroadcastUtil.sendPermissionBroadcast(getActivity(), intent);
    }

    public VideoPlayerViewContainer getVideoPlayerViewContainerOrNull() {
        if (videoHost != null) {
            return videoHost.getVideoPlayerViewContainer();
        }
        return null;
    }

    public abstract void onVideoFinished(String playingVid);

    /**
     * 没有宿主、头部加载中或当前页未被选中时，先缓存数据
     */
    public boolean shouldCacheItem() {
        if (videoHost == null){
            return true;
        }
        if (videoHost.isHeaderLoading()) {
            return true;
        }
        // e.g. position 2 while the host shows 1 returns true, so cells are queued; position 1
        // returns false and they are added directly.
        return position != videoHost.getSelectPosition();
    }

    public abstract void addCell(CellDataHolder cell);

    /**
     * 将缓存的数据刷新出来
     */
    public void flushPending() {
        // Replays in a fixed order: added cells first, then updates, then removals.
        if (!CollectionUtils.isEmpty(pendingCells)) {
            for (CellDataHolder cell : pendingCells) {
                addCell(cell);
            }
        }

        if (!CollectionUtils.isEmpty(pendingUpdates)) {
            for (Item item : pendingUpdates) {
                onItemUpdated(item);
            }
        }

        if (!CollectionUtils.isEmpty(pendingItems)) {
            for (Item item : pendingItems) {
                onItemRemoved(item);
            }
        }
        // All three lists are cleared after replay, so each queued entry is applied once.
        pendingCells.clear();
        pendingUpdates.clear();
        pendingItems.clear();
    }

    /**
     * Ignores a null holder or cell; otherwise queues the cell or adds it at once depending on
     * shouldCacheItem. Each bind call adds the cell again, with no duplicate check here.
     */
    public TopicAdapter.ViewBindListener cellListener = new TopicAdapter.ViewBindListener() {
        @Override
        public void onBind(RecyclerViewHolderEx holder, CellDataHolder cell, int position) {
            if (holder != null && cell != null) {
                if (shouldCacheItem()) {
                    pendingCells.add(cell);
                } else {
                    addCell(cell);
                }
            }
        }
    };

    /**
     * Registers in a fixed order: had-read, text-resize, then comment receivers.
     */
    public void registerReceivers() {
        registerHadReadReceiver();
        registerTextResizeReceiver();
        registerCommentReceiver();
    }

    /**
     * A null or forbidden item returns false. When the remote default switch is on, only normal
     * news or multi-image items are allowed; otherwise any other item is allowed.
     */
    public static boolean isOriginalLinkAllowed(Item item) {
        if (item == null) {
            return false;
        }
        if (Item.forbidOriginalLink(item)) {
            return false;
        }
        if (RemoteValuesHelper.enableDefaultOriginalLink()) {
            return item.isNormalNewsItem() || item.isMultiImgMode();
        }
        return true;
    }

    /**
     * Delegates to ListItemHelper, adding the app name from DeviceConfig.
     */
    public static Intent buildItemIntent(Context context, @NonNull Item item, String tabId, int idx) {
        return ListItemHelper.createDetailIntent(context, item, tabId, DeviceConfig.getAppName(), idx);
    }
}
