/*
 * Drives a news channel list screen and bridges list view callbacks, the channel content host and
 * an optional inline video player. init must run first: it stores the root view, list view and
 * host, builds the adapter, creates the tip banner bridge and the video play logic, then registers
 * click, exposure, refresh, scroll and retry callbacks that mostly call back into the host's
 * onPullRefresh with a query type. Query outcomes come back through onStartQuery, refreshList,
 * onQueryError and onQueryCancelled, which update the list's loading, top and bottom status and
 * pick a refresh tip. The dataLoaded flag and the cached text size are shared across these calls.
 */
package app.exclusive.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.system.Application;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.ChannelPreviewActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import com.tencent.news.ui.view.RssGirlView;

import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.PlayerLayoutHelper;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlaySwitcher;
import app.video.channel.list.DetailPageView;
import app.channel.refreshtips.RssGirlBridge;
import app.channel.content.AbsChannelContentView;
import app.channel.content.GalleryVideoListener;
import app.channel.content.NewsChannelLog;
import app.media.player.PermissionPromptDialog;
import app.setting.listener.SettingListener;
import app.setting.cache.SettingManager;
import app.rx.StickyEventBus;
import app.rx.event.BooleanEvent;
import news.listitem.image.callback.EmptyHolder;
import search.dailyhot.SearchHotEvent;
import app.netutil.StringUtils;
import app.util.CollectionUtils2;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import app.tabbar.factory.TabConfigFormatter;
import app.prefs.AppPreferences;
import app.article.meta.RemoteConfigHelper;
import app.cache.item.NewsItemCacheManager;
import app.elravel.ElraVelUtil;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import news.list.item.DividerItem;
import preview.exclusive.card.ExclusiveBoutiqueItem;
import app.report2.ItemExposeReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Action4;
import rx.functions.Func1;

import java.util.List;

/**
 * Acts as the list presenter and as a settings listener; init registers it with SettingManager so
 * updateSetting is called on setting changes.
 */
public class ExclusiveChannelPresenter implements ExclusiveContract.Presenter, SettingListener, RefreshCommentNumBroadcastReceiver.CommentCountListener {
    public static final String TAG = "ExclusiveChannelPresenter";
    /**
     * Supplies the Context for video setup and holds the tip banner view looked up in initRssGirl.
     */
    public View rootView;
    /**
     * Host that performs refreshes, item navigation and visibility changes; getChannelId and
     * getChannelTitle fall back to empty strings when it is null.
     */
    public AbsChannelContentView channelData;

    /**
     * View层
     */
    public ExclusiveContract.View2 listView;

    /**
     * 滚动事件监听器
     */
    public IListScrollListener scrollListener;

    /**
     * RecyclerView的数据适配器
     */
    public ExclusiveChannelAdapter adapter;

    /**
     * Created in init; handleResult and showNoUpdateTips use it without a null check, so they rely
     * on init having run.
     */
    public RssGirlBridge rssGirlController;

    /**
     * Only created at the end of initVideoLogic, so it stays null whenever there is no video
     * container or no play logic, and autoPlay then does nothing.
     */
    @Nullable
    public GalleryVideoListener autoPlayHelper;
    /**
     * Null when no video container exists or the factory returns null; onShow and the exit
     * listener check for this.
     */
    @Nullable
    public NewsListPlayLogic videoLogic;
    @Nullable
    public VideoPlayerViewContainer videoContainer;

    /**
     * Last text size seen; updateSetting compares against it so the list is redrawn only when the
     * size really changes.
     */
    public int settingValue;

    /**
     * Set by onStartQuery when the adapter exists and cleared by a non-empty result, an error or a
     * cancel.
     */
    public boolean dataLoaded;
    public RefreshCommentNumBroadcastReceiver commentNumReceiver;
    /**
     * Created lazily by getOrCreateKkVideos and reused across autoPlay calls.
     */
    public KkVideosEntity kkVideos;

    /**
     * Fields are assigned before the helpers run because initRssGirl uses rootView and listView,
     * and initVideoLogic reads the Context from rootView.
     */
    @Override
    public void init(@NonNull View view, @NonNull ExclusiveContract.View2 view2, @NonNull AbsChannelContentView channelContentView) {
        this.rootView = view;
        this.listView = view2;
        this.channelData = channelContentView;
        adapter = new ExclusiveChannelAdapter();
        listView.setAdapter(adapter);
        initRssGirl();
        initVideoLogic();
        // The adapter is attached to the list before its click and bind callbacks are registered.
        adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder baseViewHolder, CellDataHolder data) {
                // Tapping a divider cell asks for a refresh with query type 2, passing whether the
                // adapter is currently empty.
                if ((data instanceof DividerItem)) {
                    channelData.onPullRefresh(2, isReady());
                } else if (data instanceof ItemCell) {
                    Item item = ((ItemCell) data).getItem();
                    // Clicks inside the debounce window are dropped before any navigation, and
                    // boutique cells are never opened from here.
                    if (DeviceConfig.isWithinDebounce()) {
                        return;
                    }
                    if (data instanceof ExclusiveBoutiqueItem) {
                        return;
                    }
                    // Opens the item's page first, then notifies the host of the click and sends
                    // the click report.
                    channelData.startItemActivity(item, data.getPosition());
                    channelData.onCellClick(item);
                    ExclusiveReporter.reportNewsClick(item);
                }
            }
        })
        .onItemDataBind(new Action1<CellDataHolder>() {
            @Override
            public void call(CellDataHolder dataHolder) {
                // Each bound item cell sends an exposure report with this channel's id and the
                // cell's position.
                if (dataHolder instanceof ItemCell) {
                    Item item = ((ItemCell) dataHolder).getItem();
                    ItemExposeReporter.getInstance().newExposeRequest(item, getChannelId(), dataHolder.getPosition()).report();
                }
            }
        });


        listView.initListView(channelData.isChannelList(), true)
        .onTopRefresh(new Action1<BaseContract.TopRefresh>() {
            @Override
            public void call(BaseContract.TopRefresh topRefresh) {
                // Only UPDATE is handled; when offline a toast is shown but the refresh still
                // starts, with query type 1 and the adapter's emptiness.
                switch (topRefresh) {
                    case UPDATE:
                        if (!NetStatusUtils.isConnected()) {
                            TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(com.tencent.R.string.string_net_tips_text));
                        }
                        channelData.onPullRefresh(1, adapter.isEmpty());
                        listView.onRefreshStarted();
                        break;
                }
            }
        }).onRefreshRequest(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer tab) {
                // Maps external triggers to query types, e.g. 9 becomes 3, and refreshes only when
                // the adapter already has items; 9 with a filled list calls onPullRefresh(3,
                // false) and returns true. With an empty list it returns false and does nothing.
                boolean refresh = false;
                // external triggers are mapped to query types before refreshing
                switch (tab) {
                    case 9:
                        tab = 3;
                        break;
                    case 10:
                        tab = 5;
                        break;
                    case 11:
                        tab = 6;
                        break;
                    case 12:
                        // Trigger 12 navigates to the recommend page instead and reports that no
                        // refresh happened.
                        ElraVelUtil.jumpToRecommend(channelData.getContext(), true);
                        return refresh;
                    default:
                        break;
                }
                if (!adapter.isEmpty()) {
                    refresh = true;
                    channelData.onPullRefresh(tab, false);
                }
                return refresh;
            }
        }).onScroll(new Action4<ViewGroup, Integer, Integer, Integer>() {
            @Override
            public void call(ViewGroup s, Integer i1, Integer i2, Integer i3) {
                // The three scroll callbacks are forwarded only once setScrollListener has
                // supplied a listener.
                if (scrollListener != null)
                    scrollListener.onScroll(s, i1, i2, i3);
            }
            }).onScrolled(new Action3<ViewGroup, Integer, Integer>() {
            @Override
            public void call(ViewGroup b, Integer i1, Integer i2) {
                if (scrollListener != null)
                    scrollListener.onScrolled(b, i1, i2);
            }
        }).onScrollStateChanged(new Action2<ViewGroup, Integer>() {
            @Override
            public void call(ViewGroup s, Integer i) {
                if (scrollListener != null)
                    scrollListener.onScrollStateChanged(s, i);
            }
        }).onRetry(new Action0() {
            @Override
            public void call() {
                // Retry shows status 3 and then requests query type 4, passing true.
                listView.setShowingStatus(3);
                channelData.onPullRefresh(4, true);
            }
        });
        SettingManager.getInstance().addListener(this);
        // Caches the current text size so the first updateSetting call can compare against it.
        settingValue = SettingManager.getInstance().getModel().getTextSize();
    }

    /**
     * Without a video container no play logic is built and all video fields stay null.
     */
    private void initVideoLogic() {
        videoContainer = MainChannelListController.getVideoContainer(getContext());
        if (videoContainer == null) {
            return;
        }
        // Asks the factory for play logic type 2 and casts it; the provider exposes the root view,
        // bound list, channel id, page index and top margin the player uses for positioning.
        videoLogic = (NewsListPlayLogic) PlayLogicFactory.createPlayLogic(
                2,
                new ChannelIndexProvider() {

                    @Override
                    public ViewGroup getRoot() {
                        return PlayerLayoutHelper.getRootView(channelData.getActivity());
                    }

                    @Override
                    public ViewGroup getBindListView() {
                        return listView.getListView();
                    }

                    @Override
                    public String getChannel() {
                        return getChannelId();
                    }

                    @Override
                    public int getCurrentChannelIndex() {
                        return channelData.getPageIndex();
                    }

                    @Override
                    public int getAbsoluteTopMarin() {
                        return DeviceConfig.getDimensionPixelSize2(com.tencent.news.R.dimen.channel_bar_layout_height);
                    }

                    @Override
                    public void bindPlayer() {

                    }

                    @Override
                    public void videoInnerScreen() {

                    }

                    @Override
                    public void unBindPlayer() {

                    }

                    @Override
                    public int getTopHeaderHeight() {
                        // Inside the preview activity there is no top header, so its height is 0;
                        // elsewhere the shared PermissionPromptDialog.sFirst value is used.
                        return channelData.getContext() instanceof ChannelPreviewActivity ? 0 : PermissionPromptDialog.sFirst;
                    }

                    @Override
                    public void refreshTopHeaderHeight() {

                    }

                },
                videoContainer
                );
        // Listeners and the auto-play helper are only set up when the factory returned a logic
        // object.
        if (videoLogic == null) {
            return;
        }

        videoLogic.setExitListener(new DarkDetailPageListeners.ExitAnimListener() {
            @Override
            public void onExitDarkDetailPageAnimStart() {

            }

            @Override
            public void onExitDarkDetailPageAnimStop(boolean isBottom) {
                // When the dark detail page exits after the host has been detached, the player is
                // released; otherwise the host is marked visible again and shown.
                if (channelData.isDetached()) {
                    if (videoLogic != null)
                        videoLogic.getVideoPlayer().release();
                } else {
                    channelData.setUserVisibleHint(true);
                    channelData.onShow();
                }
            }
        });

        videoLogic.setAnimStateListener(new DarkDetailPageListeners.AnimStateListener() {
            @Override
            public void onAnimChanged(boolean isShown) {
                // Hiding the detail page animation marks the host invisible and calls its onHide.
                if (!isShown) {
                    channelData.setUserVisibleHint(false);
                    channelData.onHide();
                }
            }

            @Override
            public void onAnimEnd() {

            }
        });
        autoPlayHelper = new GalleryVideoListener(channelData, videoLogic);
    }

    private void updateBottomText() {
        // Appends a fixed suffix with a %s placeholder to the channel title and passes it to the
        // formatter with the recommend tab key.
        String text = TabConfigFormatter.formatWithTabName(getChannelTitle() + "看完了，去看看%s吧 >", "news_recommend_main");
        listView.setBottomCompleteText(text);
    }

    @Override
    public NewsListPlayLogic getVideoLogic() {
        return videoLogic;
    }

    /**
     * Sets the bottom text and loading status 3, and resets the tip banner to the channel title
     * when the bridge exists.
     */
    @Override
    public void onPageCreate() {
        updateBottomText();
        listView.setShowingStatus(3);
        if (rssGirlController != null) {
            rssGirlController.resetToNormal(getChannelTitle());
        }
    }


    private void stopVideo() {
        if (videoContainer != null) {
            videoContainer.isFragmentShowing();
        }
    }

    /**
     * Requires both container and play logic; the title bar is hidden only when the player is
     * neither full screen nor showing a fragment.
     */
    @Override
    public void onShow() {
        if (videoContainer != null && videoLogic != null) {
            if (!videoContainer.getVideoPageLogic().isFullScreen() && !videoContainer.isFragmentShowing())
                videoContainer.setTitleBarVisible(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            if (!videoContainer.isFragmentShowing()) {
                // Switches the shared container to this list's play logic only when no fragment is
                // showing.
                VideoPlaySwitcher.switchPlayLogic(videoContainer.getVideoPageLogic(), videoLogic);
            }
        }
    }

    @Override
    public void applyTheme() {
        // The list view is themed first and then every cell is rebound so the cells pick up the
        // new theme.
        listView.applyTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshCommentCount(String id, String commentId, long count) {
        if (adapter != null) {
            // Passes the item id and new count on; the adapter applies the update when the list is
            // idle.
            adapter.updateCommentNumWhenIdle(id, count);
        }
    }


    /**
     * Redraws only on a real change: 2 then 3 redraws once, and a second 3 does nothing. With no
     * adapter the cached value is not updated.
     */
    @Override
    public void updateSetting(SettingInfo model) {
        if (adapter != null) {
            int textSize = model.getTextSize();
            if (settingValue != textSize) {
                settingValue = textSize;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStartQuery(int tab, int state) {
        if (adapter != null) {
            // An empty list shows status 3 while loading; dataLoaded is set whether or not the
            // list had items.
            if (adapter.isEmpty()) {
                listView.setShowingStatus(3);
            }
            dataLoaded = true;
        }
        // Query types 0 and 2 also show the top refresh status.
        if (tab == 0 || tab == 2) {
            listView.setTopStatus(true, true);
        }
    }

    @Override
    public void onBeforeQueryCache(int tab, int state) {
        // For query types 0 and 2 the list is scrolled back to the top before cached data is read.
        if (tab == 0 || tab == 2) {
            listView.setSelectionFromTop(0, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
    }

    private Context getContext() {
        return rootView.getContext();
    }

    private String getChannelId() {
        return channelData != null ? channelData.getChannelIdFinal() : "";
    }

    private String getChannelTitle() {
        return channelData != null ? channelData.getChannelNameForReport() : "";
    }

    private KkVideosEntity getOrCreateKkVideos() {
        if (kkVideos == null) {
            kkVideos = new KkVideosEntity();
        }
        return kkVideos;
    }

    private void holdTopStatus() {
        // Posted to the UI thread so it can be called from any thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                listView.setTopStatusHold(getChannelTitle());
            }
        });
    }

    /**
     * Gated by the remote auto-play switch first, then by the helper existing; passes the shared
     * videos entity along.
     */
    private void autoPlay(DetailPageView view, Item item, int i, boolean isTypeChanged, boolean scrollToCurrentVideo, boolean scrolling) {
        if (!isAutoPlayEnabled()) {
            return;
        }
        if (autoPlayHelper != null) {
            autoPlayHelper.autoPlay(view, item, i, isTypeChanged, getOrCreateKkVideos(), scrollToCurrentVideo, scrolling);
        }
    }

    @Override
    public void setScrollListener(IListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setTab(int tab) {
        // Types 2, 10 and 11 show an offline toast when disconnected and then show the top refresh
        // status either way.
        if (tab == 2 || tab == 10 || tab == 11) {
            if (!NetStatusUtils.isConnected()) {
                TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(com.tencent.R.string.string_net_tips_text));
            }
            listView.setTopStatus(true, true);
        }
    }

    private void handleData(boolean isEmpty, int queryState, int tag, String tips, boolean hasRecommend, int newNumber, int reset, long time) {
        // Calls handleResult when the data is non-empty or no query is marked as loaded;
        // handleResult itself ignores empty data, so empty results never change the tip.
        if (!isEmpty || !dataLoaded) {
            handleResult(isEmpty, queryState, tag, tips, hasRecommend, newNumber, reset);
        }
    }

    /**
     * Picks one tip and then either holds the top status or closes it. Results in the same group
     * as state 10 with tag 0 or 2 show the remote mark message; otherwise a non-empty tips string
     * drives the choice.
     */
    private void handleResult(boolean isEmpty, int queryState, int tag, String tips, boolean hasRecommend, int newNumber, int reset) {
        if (isEmpty) {
            return;
        }
        boolean hold = false;
        if (NewsItemCacheManager.isSameGroup(queryState, 10)) {
            if (tag == 0 || tag == 2) {
                int delay = 0;
                if (tag == 2) {
                    // Tag 2 delays the banner reset by the shared reset delay; tag 0 uses no
                    // delay.
                    delay = MainChannelListController.REFRESH_TIPS_RESET_DELAY;
                }
                String tip = RemoteConfigHelper.getInstance().getConfig().getNewsMarkMsg();
                // An empty remote message falls back to the default refresh tip.
                if (tip.length() == 0) {
                    tip = MainChannelListController.DEFAULT_REFRESH_TIPS;
                }
                rssGirlController.showTipsWithDuration(getChannelTitle(), tip, null, true, delay);
                hold = true;
            }
        } else if (!TextUtils.isEmpty(tips)) {
            // Text decides on the default tip when tag is 2 and reset is 0, on a no-update tip
            // when nothing is new, and on the default tip with a shortage notice below the slop.
            boolean hasNewCount = tips.contains("#n#");
            if (hasRecommend) {
                String finalTips;
                if (tag == 2 && reset == 0) {
                    finalTips = MainChannelListController.DEFAULT_REFRESH_TIPS;
                } else if (newNumber <= 0) {
                    NewsChannelLog.logInfo(getChannelId(), TAG, "下拉数据全被排重");
                    if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
                        TipsToast2.getInstance().showGatedTips("Debug：下拉数据全被排重");
                    }
                    // Returns straight after holding, so the final top status block is skipped.
                    showNoUpdateTips(true);
                    holdTopStatus();
                    return;
                } else if (newNumber < CommonValuesHelper.getNewsNotEnoughSlop()) {
                    finalTips = MainChannelListController.DEFAULT_REFRESH_TIPS;
                    MainChannelListController.onNewsNotEnough(getChannelId());
                } else if (hasNewCount) {
                    // Replaces each #n# marker with the count, e.g. newNumber 8 turns "#n# new"
                    // into "8 new"; the marker has no regex meaning.
                    finalTips = tips.replaceAll("#n#", newNumber + "");
                } else {
                    finalTips = tips;
                }

                int delay = 0;
                if (tag == 2) {
                    delay = MainChannelListController.REFRESH_TIPS_RESET_DELAY;
                }
                rssGirlController.showTipsWithDuration(getChannelTitle(), finalTips,
                        null, true, delay);
                hold = true;
            } else if (!hasNewCount) {
                // With no recommendation and no count marker the no-update tip is shown; with a
                // marker and no recommendation nothing is shown and hold stays false.
                showNoUpdateTips(false);
                hold = true;
            }
        }
        // Any tip shown keeps the top status held on the channel title; otherwise the top status
        // is closed.
        if (hold) {
            holdTopStatus();
        } else {
            listView.setTopStatus(false, true);
        }
    }

    private void showNoUpdateTips(final boolean hasRecommend) {
        // Shows the no-update tip for 5000; tapping it resets the banner, notifies the controller
        // and reports the click.
        rssGirlController.showTipsWithDuration(getChannelTitle(), "暂无更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rssGirlController.resetToNormal(getChannelTitle());
                MainChannelListController.onNoUpdateTipsClick(getChannelId(), hasRecommend);
                ClickReporter.getInstance().onViewClicked(v);
            }
        }, true, 5000);
        // The show event is logged right away, separately from any later click.
        MainChannelListController.onNoUpdateTipsShow(getChannelId(), hasRecommend);
    }

    private boolean isAutoPlayEnabled() {
        // Reads the remote switch each time, so a changed value applies on the next auto-play
        // call.
        return RemoteValuesHelper.getEnableExclusiveVideoAutoPlay();
    }

    @Override
    public void refreshList(ExclusiveContract.ResultBuilder resultBuilder) {
        List<Item> newsList = resultBuilder.items;
        int pageSize = resultBuilder.pageSize;
        int queryState = resultBuilder.queryType;
        boolean hasRecommend = resultBuilder.hasMoreRemote;
        boolean isEmpty = resultBuilder.listEmpty;
        int newNumber = resultBuilder.newSize;
        int reset = resultBuilder.resetSize;
        String tips = resultBuilder.channelId;
        long time = resultBuilder.time;
        // A non-empty result clears dataLoaded, which lets later empty results reach handleResult.
        if (!isEmpty) {
            dataLoaded = false;
        }
        // Query types other than 1 and 3 go through tip handling, and sticky events are posted
        // only when the exposure reporter's current channel is this one.
        if (queryState != 1 && queryState != 3) {
            handleData(isEmpty, pageSize, queryState, tips, hasRecommend, newNumber, reset, time);
            if (StringUtils.isEqual(ItemExposeReporter.currentChannel, getChannelId())) {
                StickyEventBus.getInstance().post(new EmptyHolder());
                StickyEventBus.getInstance().post(new BooleanEvent(true));
                if (!isEmpty) {
                    // The search-hot event is posted only for non-empty results.
                    StickyEventBus.getInstance().post(new SearchHotEvent(false));
                }
            }
        } else {
            // Types 1 and 3 preprocess the list for this channel; type 1 also calls stopVideo.
            ListItemHelper.preProcessList(newsList, getChannelId());
            if (queryState == 1) {
                stopVideo();
            }
        }

        // Covers are adjusted before the items reach the adapter, then the list is rebuilt and
        // status 0 is shown.
        fixItemCovers(newsList);
        adapter.setItems(newsList).buildDataList(false);
        listView.setShowingStatus(0);
        if (queryState == 1) {
            // For type 1 the bottom shows more only when new items arrived; newNumber 0 with
            // hasRecommend true is logged and, in debug, toasted.
            listView.setBottomStatus(newNumber > 0, hasRecommend, false);
            if (newNumber == 0 && hasRecommend) {
                NewsChannelLog.logInfo(getChannelId(), TAG, "上拉加载，重试后，数据仍为0（数据异常或排重问题？）");
                if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
                    TipsToast2.getInstance().showGatedTips("上拉加载，重试后，数据仍为0（数据异常或排重问题？）");
                }
            }
        } else {
            // Other query types always report the bottom as able to load more.
            listView.setBottomStatus(true, hasRecommend, false);
        }
    }

    private void fixItemCovers(List<Item> newsList) {
        // Null or empty lists are left untouched.
        if (CollectionUtils2.isEmpty(newsList)) {
            return;
        }
        for (Item item : newsList) {
            // Every item with media flag 0 is set to 1; in debug mode with forced full-screen
            // detail it is also marked as a cover.
            if (item.getHasMediaContent() == 0) {
                item.setHasMediaContent(1);
                if (DeviceConfig.isDebugMode() && AppPreferences.isExclusiveDetailForceFullScreen()) {
                    item.setIsCover(1);
                    if (StringUtils.isEmpty(item.getCoverPic())) {
                        String[] imgs = item.getThumbnails();
                        if (imgs != null && imgs.length > 0) {
                            // A missing cover picture takes the last thumbnail, e.g. thumbnails a,
                            // b, c give c.
                            String coverPic = imgs[imgs.length - 1];
                            item.setCoverPic(coverPic);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onQueryError(int tag, int state, String errorMsg) {
        // An empty list shows status 2; a filled list keeps its content at status 0 and closes the
        // top status.
        dataLoaded = false;
        if (!isReady()) {
            listView.setShowingStatus(0);
            listView.setTopStatus(false, false);
        } else {
            listView.setShowingStatus(2);
        }
        // The bottom shows the failed state so the user can retry loading.
        listView.setBottomStatus(false, true, true);
    }

    @Override
    public void onQueryCancelled(int tag, int state) {
        // Cancelling clears the loading mark and closes the top status without touching the list
        // contents.
        dataLoaded = false;
        listView.setTopStatus(false, false);
    }

    @Override
    public boolean isReady() {
        // Returns whether the adapter is empty; the adapter is built in init, so calling this
        // before init fails.
        return adapter.isEmpty();
    }

    private void initRssGirl() {
        // Looks the banner view up under rootView, builds the bridge with the channel title, then
        // hides the view until a tip is shown.
        RssGirlView rssGirlView = (RssGirlView) rootView.findViewById(com.tencent.news.R.id.rss_girl_view);
        rssGirlController = listView.createRssGirlBridge(rssGirlView, getChannelTitle());
        ViewUtils.setVisibility(rssGirlView, View.GONE);
    }

}
