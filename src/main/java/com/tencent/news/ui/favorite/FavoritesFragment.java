/*
 * Shows the user's favorites as a pull-to-refresh list, paging them out of a local favorites cache
 * and filling gaps from the network. onCreateView wires views, listeners and receivers, then
 * loadCacheData reads the cached index on a network-pool thread. Background tasks and HTTP
 * callbacks post integer codes to MessageHandler, which updates the adapter, footer and title bar.
 * The cached index favorLogs, the paging window pageStart..pageEnd and the loading flag are shared
 * between threads and mostly guarded by the fragment's monitor. Broadcasts add or remove single
 * entries, and edit mode lets the user check rows and delete them.
 */
package com.tencent.news.ui.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.CachePageResult;
import com.tencent.news.model.pojo.FavorItemsByLoadMore;
import com.tencent.news.model.pojo.FavorItemsByRefresh;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.system.NewsHadReadReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.textsize.TextResizeReceiver;
import com.tencent.news.ui.favorite.favor.FavorActivity;
import com.tencent.news.ui.view.FavoritesPullRefreshListView;
import com.tencent.news.ui.view.FavoritesPullRefreshView;
import com.tencent.news.ui.view.FavoritesPullToRefreshFrameLayout;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.Nullable;

import favor.cache.FavorLog;
import favor.cache.FavorItemCache;
import favor.cache.FavorSyncHelper;
import favor.cache.FavorSyncDb;
import app.article.meta.ActivityRouter;
import app.ui.base.BaseBoutiqueFragment;
import app.list.item.ItemStateCallback;
import app.list.adapter.FavoritesListAdapter;
import app.news.request.NewsRequestFactory;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.guest.focus.favor.FavorListener;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.textsize.TextResizeBroadcastManager;
import app.device.BroadcastUtil;
import app.user.session.AccountSyncHelper;
import app.login.weixin.LoginBossReport;
import tips.toast.TipsToast2;
import app.report2.BossReporter;
import app.valtalio.CommonParams;
import app.detail.simple.cache.DetailPrefetcher;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;
import app.net.request.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Implements CommentCountListener so comment-count broadcasts can update rows, and FavorListener
 * so FavorActivity can drive edit mode, selection and the bottom bar.
 */
public class FavoritesFragment extends BaseBoutiqueFragment implements RefreshCommentNumBroadcastReceiver.CommentCountListener, FavorListener {
    // Handler message codes and paging sizes
    public static final int MSG_NO_MORE_DATA = 32;
    /**
     * Each message code is a distinct power of two. MessageHandler switches on the literal values
     * 4 through 1024, and the sendEmptyMessage calls also pass literals, so renumbering a constant
     * means changing those literals too.
     */
    public static final int MSG_LOADING_BUSY = 16;
    public static final int MSG_REFRESH_COMPLETE = 8;
    public static final int MSG_SHOW_EMPTY = 4;
    /**
     * Count sent as the first argument of fetchFavorList; refreshFromNet and loadNextPageFromEntry
     * pass the literal 200, which equals this value.
     */
    public static final int FAVOR_REQUEST_COUNT = 200;
    /**
     * The first page is read as the window 0..15. The code writes the literal 15 rather than this
     * constant, including in the broadcast receiver's window shifts.
     */
    public static final int FIRST_PAGE_SIZE = 15;
    /**
     * After rows are appended, the window is advanced by this many entries; for example, pageStart
     * 15 gives pageEnd 25.
     */
    public static final int LOAD_MORE_PAGE_SIZE = 10;
    /**
     * Used as the channel name for pull-time tags and the read-broadcast action, and written
     * literally as the channel id in detail extras.
     */
    public static final String CHANNEL_ID = "mine_favourite";
    public static final String TAG = "FavoritesFragment";
    public static final int MSG_REFRESH_FROM_NET = 1024;
    public static final int MSG_SHOW_FIRST_PAGE = 512;
    public static final int MSG_APPEND_ITEMS = 128;
    public static final int MSG_LOAD_NEXT_PAGE = 64;

    public RelativeLayout rootLayout;

    public FavoritesPullToRefreshFrameLayout frameLayout;

    public FavoritesPullRefreshListView listView;
    /**
     * Pull view shown when the list is empty. It has its own refresh listener, its own pull-time
     * tag and the login button.
     */
    public FavoritesPullRefreshView adapterNoMore;

    public FavoritesListAdapter adapter;

    public LoginCallback loginCallback;

    public RelativeLayout bottomBar;
    public View deleteCountButton;

    public Button deleteCountText;

    public Button selectAllButton;

    public FavoritesReceiver favoritesReceiver;

    public MessageHandler handler;

    /**
     * Cached favorites index in list order. Rows shown by the adapter are removed from it at the
     * same position, so its head is expected to line up with adapter rows.
     */
    public List<FavorLog> favorLogs;

    public FavorItemCache cacheManager;

    public FavorSyncDb favorDb;
    public UserInfo userInfo;

    /**
     * Result of the last cache page read: the items found in the cache plus the ids that still
     * have to be fetched from the network.
     */
    public CachePageResult<Item> cachePageResult;
    /**
     * Taken from the adapter in initAdapter and indexed by adapter position; it is kept in step
     * when rows are added or removed by broadcast.
     */
    public List<Boolean> checkedStates;

    public List<Item> firstPageItems;

    public List<Item> loadedItems;
    /**
     * Last entry of favorLogs; its userId, timestamp and operation are the cursor that
     * loadNextPageFromEntry sends to get the next server page.
     */
    public FavorLog lastFavorLog;
    public FavorItemsByRefresh refreshResult;
    public FavorItemsByLoadMore loadMoreResult;

    public NewsHadReadReceiver newsReadReceiver;

    public RoseLiveListFlagChangedReceiver roseLiveReceiver;

    public TextResizeReceiver textResizeReceiver;

    public RefreshCommentNumBroadcastReceiver commentNumReceiver;
    public View rootView;
    public boolean editMode = false;
    /**
     * Set while an index or items request or a cache page read is in progress. refreshFromNet and
     * loadCachedPage refuse to start another load while it is true.
     */
    public boolean loading = false;
    /**
     * Marks that the pending items request was issued for the first page. onHttpRecvOK then routes
     * the response to handleLoadMoreResult instead of the append path.
     */
    public boolean loadingFirstPage = false;
    /**
     * Marks that the pending index request continues from lastFavorLog. onHttpRecvOK then routes
     * it to handleRefreshResult, which appends instead of replacing.
     */
    public boolean loadingNextPage = false;
    /**
     * Set once the end of the list is reached. The delete paths show the empty view only when this
     * is true and no rows remain.
     */
    public boolean noMoreData = false;
    /**
     * Chooses which pull view completeRefresh stops: the empty view when true, the list otherwise.
     */
    public boolean refreshFromEmptyView = false;
    /**
     * Start of the next window to read from the cache; after a page is shown it equals the number
     * of rows already appended.
     */
    public int pageStart = 0;
    public int pageEnd = 0;
    /**
     * 0 means normal, 1 means edit mode and 2 means empty; FavorActivity receives this value
     * through setTitleBarStatus.
     */
    public int titleBarStatus = 0;
    /**
     * Last mode passed to setBottomBarMode (0 to 4). The receiver re-applies it so the delete
     * label follows row changes.
     */
    public int bottomBarMode = 0;
    /**
     * Tracks the select-all toggle. Tapping one row clears it, so the next select-all tap checks
     * everything again.
     */
    public boolean allChecked = false;
    // Earliest time at which the next item click may open a detail page
    public long nextClickTime = System.currentTimeMillis();

    /**
     * Reads the cached index on a network-pool thread and shows its first 15 entries. When logged
     * out, it fetches the items the cache lacks. When logged in, it ends with a full network
     * refresh through code 1024.
     */
    private synchronized void loadCacheData() {
        TaskDispatcher.runOnNetworkPool(new NamedTask("FavoritesFragment#getNewDataFromCache") {
            @Override
            public void run() {
                // The outer synchronized only covers posting the task. The body locks again
                // because it runs later on a worker thread and writes the shared index and window.
                synchronized (FavoritesFragment.this) {
                    FavoritesFragment.this.favorLogs = FavoritesFragment.this.cacheManager.queryItems();
                    if (FavoritesFragment.this.favorLogs != null) {
                        FavoritesFragment.this.lastFavorLog = FavoritesFragment.this.favorLogs.get(FavoritesFragment.this.favorLogs.size() - 1);
                        FavoritesFragment.this.pageStart = 0;
                        FavoritesFragment.this.pageEnd = 15;
                        FavoritesFragment.this.cachePageResult = FavoritesFragment.this.cacheManager.getPage(FavoritesFragment.this.pageStart, FavoritesFragment.this.pageEnd);
                        FavoritesFragment.this.firstPageItems = FavoritesFragment.this.cachePageResult.getCachePageData();
                        if (FavoritesFragment.this.firstPageItems != null && FavoritesFragment.this.firstPageItems.size() > 0) {
                            // 512 makes onCacheItemsLoaded show firstPageItems on the handler's
                            // thread, before any network data arrives.
                            FavoritesFragment.this.handler.sendEmptyMessage(512);
                        }
                        // Missing items are fetched here only when logged out; when logged in, the
                        // 1024 refresh below rebuilds the first page from the server anyway.
                        if (!FavoritesFragment.this.userInfo.isMainAvailable() && FavoritesFragment.this.cachePageResult.getNeedLoadIds() != null && FavoritesFragment.this.cachePageResult.getNeedLoadIds().length() > 0) {
                            synchronized (FavoritesFragment.this) {
                                FavoritesFragment.this.loading = true;
                            }
                            // Routes the items response to handleLoadMoreResult, which rebuilds
                            // the first page rather than appending.
                            FavoritesFragment.this.loadingFirstPage = true;
                            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildFavorListItemsRequest(FavoritesFragment.this.cachePageResult.getNeedLoadIds()), FavoritesFragment.this);
                        }
                    } else if (!FavoritesFragment.this.userInfo.isMainAvailable()) {
                        // No cached index and not logged in means there is nothing to fetch, so
                        // the empty state is shown at once.
                        FavoritesFragment.this.handler.sendEmptyMessage(4);
                    }
                    if (FavoritesFragment.this.userInfo.isMainAvailable()) {
                        FavoritesFragment.this.handler.sendEmptyMessage(1024);
                    }
                }
            }
        });
    }

    /**
     * Caches the current user, switches the frame between its logged-in and logged-out views, and
     * asks the sync helper to sync when logged in.
     */
    private void refreshLoginState() {
        this.userInfo = UserInfoManager.getUserInfo();
        this.updateLoginView(this.userInfo.isMainAvailable());
        if (this.userInfo.isMainAvailable()) {
            FavorSyncHelper.getInstance().requestSync();
        }
    }

    /**
     * Must run after rootView is inflated and before initAdapter and initListener, which use
     * listView, adapterNoMore and the bottom-bar buttons found here.
     */
    private void bindViews() {
        this.rootLayout = (RelativeLayout) this.rootView.findViewById(R.id.favorites_layout);
        this.frameLayout = (FavoritesPullToRefreshFrameLayout) this.rootView.findViewById(R.id.favorites_list_content);
        this.listView = this.frameLayout.getPullToRefreshListView();
        this.listView.setFooterPercent(0.9f);
        this.adapterNoMore = this.frameLayout.getEmptyPullRefreshView();
        this.bottomBar = (RelativeLayout) this.rootView.findViewById(R.id.bottom_bar);
        this.deleteCountButton = this.rootView.findViewById(R.id.del_part);
        this.deleteCountText = (Button) this.rootView.findViewById(R.id.del_count_text);
        this.selectAllButton = (Button) this.rootView.findViewById(R.id.select_all);
        // Mode 0 hides the bottom bar until edit mode shows it.
        setBottomBarMode(0);
        this.listView.setAutoLoading(true);
    }

    /**
     * The adapter is only created while attached to an activity. checkedStates is taken from it so
     * that check marks are indexed by the same positions as rows.
     */
    private void initAdapter() {
        if (getActivity() != null) {
            this.adapter = new FavoritesListAdapter(getActivity());
            this.listView.setAdapter(this.adapter);
            this.checkedStates = this.adapter.getCheckedStates();
        }
    }

    private void initListener() {
        // A pull on the list marks the list as the view to complete. It refreshes from the network
        // on a worker only when not editing and logged in.
        this.listView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FavoritesFragment.this.refreshFromEmptyView = false;
                if (!FavoritesFragment.this.editMode && FavoritesFragment.this.userInfo.isMainAvailable()) {
                    TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#mListView#onRefresh") {
                        @Override
                        public void run() {
                            FavoritesFragment.this.refreshFromNet();
                        }
                    });
                }
            }
        });
        // A footer tap reads the next cache window on a worker; loadCachedPage itself rejects the
        // tap if a load is already running.
        this.listView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int i) {
                TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#mListView#onClickFootView") {
                    @Override
                    public void run() {
                        FavoritesFragment.this.loadCachedPage();
                    }
                });
                return true;
            }
        });
        this.listView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Positions outside 0..getDataCount()-1 are ignored. In edit mode a tap toggles
                // the row's check; otherwise it opens the detail page.
                if (i >= 0 && i < FavoritesFragment.this.adapter.getDataCount()) {
                    if (FavoritesFragment.this.editMode) {
                        FavoritesFragment.this.toggleItemChecked(view, i);
                    } else {
                        FavoritesFragment.this.openNewsDetail(i);
                    }
                }
            }
        });
        // Same as the list's pull, but marks the empty view so completeRefresh stops that view's
        // indicator.
        this.adapterNoMore.setOnRefreshListener(new AbsPullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FavoritesFragment.this.refreshFromEmptyView = true;
                if (!FavoritesFragment.this.editMode && FavoritesFragment.this.userInfo.isMainAvailable()) {
                    TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#mEmptyView#onRefresh") {
                        @Override
                        public void run() {
                            FavoritesFragment.this.refreshFromNet();
                        }
                    });
                }
            }
        });
        this.frameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.this.onRetry();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        this.adapterNoMore.setLoginButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.this.requestLogin();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        // setAllChecked receives the new state before the flag flips. For example, allChecked
        // false checks every row and sets mode 3, then allChecked becomes true.
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.this.setAllChecked(!FavoritesFragment.this.allChecked);
                FavoritesFragment.this.allChecked = !FavoritesFragment.this.allChecked;
                ClickReporter.getInstance().reportClick(view);
            }
        });
        this.deleteCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.this.deleteCheckedItems();
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    /**
     * Re-renders rows and re-applies background colors. The null checks let it run before the
     * views and adapter exist.
     */
    @Override
    public void applyTheme() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.rootLayout != null) {
            this.themeHelper.setBackgroundColor(Application.getInstance(), this.rootLayout, R.color.timeline_home_bg_color);
        }
        if (this.frameLayout != null) {
            this.frameLayout.applyTheme();
        }
        this.themeHelper.setBackgroundColor(Application.getInstance(), this.listView, R.color.timeline_home_bg_color);
    }

    /**
     * Receivers and the login subscriber are released in onDestroy, after the superclass call, not
     * when the view is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    /**
     * Clears loading first so a later refresh or footer tap can start. A cancelled index refresh
     * stops the pull indicator and shows the list if it has rows; a cancelled items request resets
     * the footer. Both routing flags are cleared at the end.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        setLoading(false);
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_FAVOR_LIST) && !this.loadingNextPage) {
            completeRefresh(false);
            if (this.adapter.getDataCount() > 0) {
                this.frameLayout.showState(0);
            }
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_FAVOR_LIST_ITEMS)) {
            if (this.listView != null) {
                this.listView.setFootViewAddMore(true, true, true);
            }
        }
        this.loadingFirstPage = false;
        this.loadingNextPage = false;
    }

    /**
     * For an index refresh that is not a next-page load, existing rows stay visible with the
     * footer reset, while no rows shows frame state 2. Other failures only reset the footer. A
     * no-network toast is shown in every case.
     */
    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
        setLoading(false);
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_FAVOR_LIST) && !this.loadingNextPage) {
            completeRefresh(false);
            if (this.adapter.getDataCount() > 0) {
                this.frameLayout.showState(0);
                this.listView.setFootViewAddMore(false, true, true);
            } else {
                this.frameLayout.showState(2);
            }
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_FAVOR_LIST_ITEMS) || this.loadingNextPage) {
            this.listView.setFootViewAddMore(false, true, true);
        }
        this.loadingFirstPage = false;
        this.loadingNextPage = false;
        TipsToast2.getInstance().showLegacyTipsAlt(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
    }

    /**
     * Dispatches by request tag and routing flag. Index responses go to handleRefreshResult when
     * continuing from the cursor, otherwise to handlePullRefreshResult. Items responses go to
     * handleLoadMoreResult for the first page, otherwise to handleLoadMoreResponse.
     */
    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_FAVOR_LIST)) {
            this.refreshResult = null;
            this.refreshResult = (FavorItemsByRefresh) result;
            if (this.loadingNextPage) {
                handleRefreshResult();
            } else {
                handlePullRefreshResult();
            }
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_FAVOR_LIST_ITEMS)) {
            this.loadMoreResult = (FavorItemsByLoadMore) result;
            if (this.loadingFirstPage) {
                handleLoadMoreResult();
            } else {
                handleLoadMoreResponse();
            }
        }
        // The handler has already been chosen, and its worker tasks do not read these flags, so
        // both can be reset here.
        this.loadingFirstPage = false;
        this.loadingNextPage = false;
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep a destroyed
     * fragment reachable. It is built with Handler's no-argument constructor, so it runs on the
     * looper of the thread that calls onCreateView.
     */
    public static class MessageHandler extends Handler {

        public WeakReference<FavoritesFragment> fragmentRef;

        public MessageHandler(FavoritesFragment favoritesFragment) {
            this.fragmentRef = new WeakReference<>(favoritesFragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FavoritesFragment favoritesFragment = this.fragmentRef.get();
            // The fragment has been collected, so the message is dropped.
            if (favoritesFragment == null) {
                return;
            }
            switch (message.what) {
                case 4:
                    favoritesFragment.showEmptyView();
                    break;
                case 8:
                    favoritesFragment.completeRefresh(true);
                    break;
                case 16:
                    favoritesFragment.listView.setFootViewAddMore(false, true, true);
                    break;
                case 32:
                    // With rows, the footer switches to its end state; with an adapter but no
                    // rows, the empty view is shown.
                    favoritesFragment.noMoreData = true;
                    if (favoritesFragment.adapter != null && favoritesFragment.adapter.getDataCount() > 0) {
                        favoritesFragment.listView.setFootViewAddMore(true, false, false);
                    } else if (favoritesFragment.adapter != null) {
                        favoritesFragment.showEmptyView();
                    }
                    break;
                case 64:
                    favoritesFragment.loadNextPageFromEntry();
                    break;
                case 128:
                    favoritesFragment.appendLoadedItems();
                    break;
                case 512:
                    favoritesFragment.onCacheItemsLoaded();
                    break;
                case 1024:
                    favoritesFragment.refreshFromNet();
                    break;
                default:
                    break;
            }
            // After every message, the title bar follows the row count. With rows it goes to 0
            // unless in edit mode (status 1), and with no rows it goes to 2.
            if (favoritesFragment.adapter != null && favoritesFragment.adapter.getDataCount() > 0) {
                if (favoritesFragment.titleBarStatus != 1 && favoritesFragment.getActivity() instanceof FavorActivity) {
                    favoritesFragment.titleBarStatus = 0;
                    ((FavorActivity) favoritesFragment.getActivity()).setTitleBarStatus(0, favoritesFragment.titleBarStatus);
                }
            } else if (favoritesFragment.getActivity() instanceof FavorActivity) {
                favoritesFragment.titleBarStatus = 2;
                ((FavorActivity) favoritesFragment.getActivity()).setTitleBarStatus(0, favoritesFragment.titleBarStatus);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.favorites_layout, viewGroup, false);
        bindViews();
        initAdapter();
        initListener();
        initPullTime();
        refreshLoginState();
        // The handler must exist before loadCacheData, whose worker posts to it, and cacheManager
        // and favorDb must be set before that call too.
        this.handler = new MessageHandler(this);
        this.cacheManager = FavorItemCache.getInstance();
        this.favorDb = this.cacheManager.getDao();
        loadCacheData();
        registerReceivers();
        registerLoginCallback();
        View view = this.rootView;
        PageExposureReporter.attach(this, view);
        return view;
    }

    /**
     * Registers the receivers on the activity; it needs the adapter, which two of them are given.
     * Three receivers are only created when their field is null.
     */
    private void registerReceivers() {
        if (getActivity() != null) {
            this.favoritesReceiver = new FavoritesReceiver();
            registerAppReceiver(this.favoritesReceiver, new IntentFilter("favor_list_refresh_action"));
            this.textResizeReceiver = new TextResizeReceiver(this.adapter);
            TextResizeBroadcastManager.registerReceiver(this.textResizeReceiver);
            if (this.commentNumReceiver == null) {
                this.commentNumReceiver = new RefreshCommentNumBroadcastReceiver(this);
                registerAppReceiver(this.commentNumReceiver, new IntentFilter("refresh.comment.number.action"));
            }
            if (this.newsReadReceiver == null) {
                this.newsReadReceiver = new NewsHadReadReceiver(getChannelName(), this.adapter);
            }
            // The action carries the channel-name suffix, matching the action that
            // sendReadBroadcast sends.
            registerAppReceiver(this.newsReadReceiver, new IntentFilter("news_had_read_broadcast" + getChannelName()));
            if (this.roseLiveReceiver == null) {
                IntentFilter intentFilter = new IntentFilter("rose_live_list_flag_change");
                this.roseLiveReceiver = new RoseLiveListFlagChangedReceiver();
                registerAppReceiver(this.roseLiveReceiver, intentFilter);
            }
        }
    }

    /**
     * On API 33 and later, the overload that takes flags marks the receivers as not exported, so
     * broadcasts from other apps are not delivered to them.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Subscribes for login events; on success, LoginCallback reloads the list through
     * refreshAfterLogin.
     */
    private void registerLoginCallback() {
        this.loginCallback = new LoginCallback();
        LoginDispatcher.subscribeLoginEvent(this.loginCallback);
    }

    /**
     * The list and the empty view keep separate pull-time tags. Frame state 3 is shown until data
     * arrives; onRetry and refreshAfterLogin set the same state before reloading.
     */
    private void initPullTime() {
        this.listView.setPullTimeTag(getChannelName());
        this.adapterNoMore.setPullTimeTag(getChannelName() + "EMPTY");
        this.frameLayout.showState(3);
    }

    /**
     * Each field is nulled after unregistering, so a second call skips receivers that are already
     * gone.
     */
    private void unregisterReceivers() {
        if (this.newsReadReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), this.newsReadReceiver);
            this.newsReadReceiver = null;
        }
        if (this.roseLiveReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), this.roseLiveReceiver);
            this.roseLiveReceiver = null;
        }
        if (this.textResizeReceiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(this.textResizeReceiver);
            this.textResizeReceiver = null;
        }
        if (this.commentNumReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), this.commentNumReceiver);
            this.commentNumReceiver = null;
        }
        if (this.favoritesReceiver != null) {
            BroadcastUtil.unregisterSafely(getActivity(), this.favoritesReceiver);
            this.favoritesReceiver = null;
        }
        if (this.loginCallback != null) {
            this.loginCallback.destroy();
        }
    }

    /**
     * The adapter update is deferred until the calling thread's message queue is idle. Returning
     * false removes the idle handler after a single run, and a null adapter just skips the update.
     */
    @Override
    public void refreshCommentCount(final String str, String str2, final long j) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (FavoritesFragment.this.getAdapter() == null) {
                    return false;
                }
                FavoritesFragment.this.getAdapter().updateCommentNum(str, j);
                return false;
            }
        });
    }

    /**
     * Sets loading without taking the lock because both callers are synchronized. The request
     * carries count, id cursor, timestamp and operation: refreshFromNet sends an empty cursor and
     * zeros, while loadNextPageFromEntry sends lastFavorLog's values.
     */
    private void fetchFavorList(final int i, final String str, final long j, final int i2) {
        this.loading = true;
        TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#getFavoritesIndexAndItems") {
            @Override
            public void run() {
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildFavorList(i, str, j, i2), FavoritesFragment.this);
            }
        });
    }

    /**
     * Handles an index response that continues from the cursor. Return codes "0" and "-2" with
     * entries are merged on a worker; an empty index, "1" or an unknown code ends paging with code
     * 32. On the merge path, loading stays true until appendNextPageIndex clears it.
     */
    private void handleRefreshResult() {
        if (this.refreshResult != null) {
            if (this.refreshResult.getRet().equals("0") || this.refreshResult.getRet().equals("-2")) {
                if (this.refreshResult.getIndex() == null || this.refreshResult.getIndex().length <= 0) {
                    this.handler.sendEmptyMessage(32);
                    setLoading(false);
                    return;
                }
                TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#loadMoreIdAndItemsBack") {
                    @Override
                    public void run() {
                        FavoritesFragment.this.appendNextPageIndex(FavoritesFragment.this.refreshResult);
                    }
                });
            } else if (this.refreshResult.getRet().equals("1")) {
                this.handler.sendEmptyMessage(32);
                setLoading(false);
            } else if (this.refreshResult.getRet().equals("-1")) {
                // "-1" means the login was lost: the empty view is shown, the account is logged
                // out, login is requested and the loss is reported with source 20.
                this.handler.sendEmptyMessage(4);
                AccountSyncHelper.logoutCurrentAccount();
                requestLogin();
                LoginBossReport.reportLoginStatusLost(20);
                setLoading(false);
            } else {
                this.handler.sendEmptyMessage(32);
                setLoading(false);
            }
        } else {
            this.listView.setFootViewAddMore(true, true, false);
            setLoading(false);
        }
    }

    /**
     * Reads the next cache window. If a load is already running, it only resets the footer (code
     * 16). Cached rows are posted at once while loading stays true for the request of missing ids.
     * With nothing cached or missing, a logged-in user continues from the server (64); otherwise
     * paging ends (32).
     */
    private synchronized void loadCachedPage() {
        if (this.loading) {
            this.handler.sendEmptyMessage(16);
            return;
        }
        this.loading = true;
        this.cachePageResult = this.cacheManager.getPage(this.pageStart, this.pageEnd);
        this.loadedItems = this.cachePageResult.getCachePageData();
        if (this.cachePageResult.getNeedLoadIds() != null && this.cachePageResult.getNeedLoadIds().length() > 0) {
            if (this.loadedItems.size() > 0) {
                this.handler.sendEmptyMessage(128);
            }
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildFavorListItemsRequest(this.cachePageResult.getNeedLoadIds()), this);
        } else if (this.loadedItems.size() > 0) {
            this.loading = false;
            this.handler.sendEmptyMessage(128);
        } else if (this.userInfo.isMainAvailable()) {
            this.handler.sendEmptyMessage(64);
        } else {
            this.handler.sendEmptyMessage(32);
            this.loading = false;
        }
    }

    /**
     * Advances the window past the appended rows; for example, pageStart 15 with 10 loaded items
     * becomes 25, and pageEnd becomes 35. It locks because worker tasks read the window.
     */
    private synchronized void appendLoadedItems() {
        this.pageStart += this.loadedItems.size();
        this.pageEnd = this.pageStart + 10;
        this.adapter.appendData(this.loadedItems);
        this.frameLayout.showState(0);
        this.listView.setFootViewAddMore(true, true, false);
    }

    /**
     * Handles an items response for a later page. Return codes "0" and "1" succeed: lost ids are
     * dropped first, then the items are merged on a worker through appendItems, which clears
     * loading. Any other code, or a null result, resets the footer and clears loading.
     */
    private void handleLoadMoreResponse() {
        if (this.loadMoreResult != null && (this.loadMoreResult.getRet().equals("0") || this.loadMoreResult.getRet().equals("1"))) {
            if (this.loadMoreResult.getListitems_lost() != null && this.loadMoreResult.getListitems_lost().length > 0) {
                removeLostIds(this.loadMoreResult.getListitems_lost());
            }
            if (this.loadMoreResult.getListitems() == null || this.loadMoreResult.getListitems().length <= 0) {
                // No items came back, so the window skips one page; for example, 15..25 becomes
                // 25..35, and the next footer tap reads further on.
                this.pageStart = this.pageEnd;
                this.pageEnd = this.pageStart + 10;
                this.listView.setFootViewAddMore(true, true, false);
                setLoading(false);
                return;
            }
            final Item[] listitems = this.loadMoreResult.getListitems();
            TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#loadMoreItemsBack") {
                @Override
                public void run() {
                    FavoritesFragment.this.appendItems(listitems);
                }
            });
            return;
        }
        this.listView.setFootViewAddMore(false, true, true);
        setLoading(false);
    }

    /**
     * Handles the items response for the first page, sent only from the logged-out path of
     * loadCacheData. "0" with items rebuilds the first 15 rows with the fetched items and posts
     * 512. "2" shows a relogin tip and starts login on the UI thread. Every other path falls
     * through to clear loading.
     */
    private void handleLoadMoreResult() {
        if (this.loadMoreResult != null) {
            if ("0".equals(this.loadMoreResult.getRet())) {
                if (this.loadMoreResult.getListitems_lost() != null && this.loadMoreResult.getListitems_lost().length > 0) {
                    removeLostIds(this.loadMoreResult.getListitems_lost());
                }
                if (this.loadMoreResult.getListitems() != null && this.loadMoreResult.getListitems().length > 0) {
                    final Item[] listitems = this.loadMoreResult.getListitems();
                    TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#loadFirstPageItemsBack") {
                        @Override
                        public void run() {
                            FavoritesFragment.this.pageStart = 0;
                            FavoritesFragment.this.pageEnd = 15;
                            FavoritesFragment.this.firstPageItems = FavoritesFragment.this.cacheManager.getPageWithData(FavoritesFragment.this.pageStart, FavoritesFragment.this.pageEnd, listitems, true);
                            synchronized (FavoritesFragment.this) {
                                FavoritesFragment.this.loading = false;
                            }
                            FavoritesFragment.this.handler.sendEmptyMessage(512);
                        }
                    });
                    return;
                }
            } else if ("2".equals(this.loadMoreResult.getRet())) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(R.string.oauth_need_relogin));
                        FavoritesFragment.this.relogin();
                    }
                });
            }
        }
        setLoading(false);
    }

    /**
     * Handles an index response for a full refresh. While editing, the result is dropped and only
     * loading is cleared. Otherwise the pull indicator stops, and "0", "-2" or "1" rebuild the
     * list from the index on a worker; an empty index shows the empty view and a null result shows
     * frame state 2.
     */
    private void handlePullRefreshResult() {
        if (this.editMode) {
            setLoading(false);
            return;
        }
        completeRefresh(true);
        if (this.refreshResult != null) {
            if (this.refreshResult.getRet().equals("0") || this.refreshResult.getRet().equals("-2")) {
                if (this.refreshResult.getIndex() == null || this.refreshResult.getIndex().length <= 0) {
                    this.handler.sendEmptyMessage(4);
                    setLoading(false);
                    return;
                }
                // A new index may have more pages, so the end-of-list mark is cleared before
                // rebuilding.
                this.noMoreData = false;
                TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#pullRefreshBack#mIdAndItemsList=0|2") {
                    @Override
                    public void run() {
                        FavoritesFragment.this.applyRefreshIndex(FavoritesFragment.this.refreshResult);
                    }
                });
            } else if (this.refreshResult.getRet().equals("1")) {
                TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#pullRefreshBack#mIdAndItemsList=1") {
                    @Override
                    public void run() {
                        FavoritesFragment.this.applyRefreshIndex(FavoritesFragment.this.refreshResult);
                    }
                });
            } else {
                // Lost login is handled as in handleRefreshResult but reported with source 21;
                // other codes only clear loading.
                if (this.refreshResult.getRet().equals("-1")) {
                    this.handler.sendEmptyMessage(4);
                    AccountSyncHelper.logoutCurrentAccount();
                    requestLogin();
                    LoginBossReport.reportLoginStatusLost(21);
                }
                setLoading(false);
            }
        } else {
            this.frameLayout.showState(2);
            setLoading(false);
        }
    }

    /**
     * The position sent is shifted by the adapter's header count; for example, with one header,
     * row 3 is sent as "4". The action suffix matches newsReadReceiver's filter, so this
     * fragment's own receiver also gets it.
     */
    private void sendReadBroadcast(Item item, int i) {
        if (getActivity() != null) {
            int headerViewsCount = i + this.adapter.getHeaderViewsCount();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("news_id", item);
            bundle.putString("com.tencent_news_list_item", String.valueOf(headerViewsCount));
            intent.putExtras(bundle);
            intent.setAction("news_had_read_broadcast" + getChannelName());
            BroadcastUtil.sendPermissionBroadcast(getActivity(), intent);
        }
    }

    /**
     * Outlives single events: isUnsubscribeAtOnce returns false, and destroy() in
     * unregisterReceivers ends the subscription.
     */
    public class LoginCallback extends AbsLoginSubscriber {
        public LoginCallback() {
        }

        @Override
        public void onLoginSuccess(String str) {
            FavoritesFragment.this.refreshAfterLogin();
        }

        @Override
        public boolean isUnsubscribeAtOnce() {
            return false;
        }
    }

    /**
     * Applies a single add or remove of a favorite sent by broadcast, keeping adapter rows,
     * checkedStates, favorLogs and the window in step. It locks the fragment because workers write
     * the same index and window. Any exception ends the update silently.
     */
    public class FavoritesReceiver extends BroadcastReceiver {

        public String refreshId;

        public boolean isAddOperation;

        public Item newItem;

        public FavorLog newEntry;

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (FavoritesFragment.this) {
                if (intent != null && "favor_list_refresh_action".equals(intent.getAction())) {
                    try {
                        this.refreshId = intent.getStringExtra("favor_list_refresh_id");
                        boolean deleted = false;
                        this.isAddOperation = intent.getBooleanExtra("favor_list_op_type", false);
                        if (this.refreshId != null && !"".equals(this.refreshId)) {
                            if (!this.isAddOperation) {
                                // Rows are scanned from the end for the id. A match removes the
                                // row, its check state and the favorLogs entry at the same
                                // position, then moves the window back by one.
                                int size = FavoritesFragment.this.adapter.getDataCount() - 1;
                                while (size >= 0) {
                                    Item item = FavoritesFragment.this.adapter.getItem(size);
                                    if (item == null || !item.getId().equals(this.refreshId)) {
                                        size--;
                                    } else {
                                        FavoritesFragment.this.adapter.removeItem(size);
                                        FavoritesFragment.this.checkedStates.remove(size);
                                        FavoritesFragment.this.favorLogs.remove(size);
                                        FavoritesFragment.this.pageStart = FavoritesFragment.this.pageStart - 1;
                                        FavoritesFragment.this.pageEnd = FavoritesFragment.this.pageStart + 15;
                                        deleted = true;
                                        break;
                                    }
                                }
                                // The id is not among the shown rows, so only the unshown tail of
                                // favorLogs (positions from getDataCount() up) is searched, and
                                // the first match from the end is removed.
                                if (!deleted) {
                                    int index = FavoritesFragment.this.favorLogs.size() - 1;
                                    while (index >= FavoritesFragment.this.adapter.getDataCount()) {
                                        if (FavoritesFragment.this.favorLogs.get(index).userId.equals(this.refreshId)) {
                                            FavoritesFragment.this.favorLogs.remove(index);
                                            break;
                                        } else {
                                            index--;
                                        }
                                    }
                                }
                                // Nothing shown and no more pages means the empty view; otherwise
                                // the bar mode is re-applied so the delete count follows the
                                // change.
                                if (FavoritesFragment.this.adapter.getDataCount() == 0 && FavoritesFragment.this.noMoreData) {
                                    FavoritesFragment.this.showEmptyView();
                                } else {
                                    FavoritesFragment.this.setBottomBarMode(FavoritesFragment.this.bottomBarMode);
                                }
                            } else {
                                // The new entry is read from the local database under the
                                // logged-in user's id, or the helper's default id when logged out;
                                // without a database entry nothing is added.
                                this.newEntry = FavoritesFragment.this.favorDb.getLog(this.refreshId, FavoritesFragment.this.userInfo.isMainAvailable() ? FavoritesFragment.this.userInfo.getUserId() : FavorSyncHelper.getInstance().getDefaultUserId());
                                if (this.newEntry != null) {
                                    FavoritesFragment.this.favorLogs.add(0, this.newEntry);
                                    // The new entry sits at the head, so the window moves forward
                                    // by one to keep the next read from returning an entry already
                                    // shown.
                                    FavoritesFragment.this.pageStart = FavoritesFragment.this.pageStart + 1;
                                    FavoritesFragment.this.pageEnd = FavoritesFragment.this.pageStart + 15;
                                    this.newItem = (Item) intent.getParcelableExtra("favor_list_item");
                                    if (this.newItem != null) {
                                        // The id is normalized by the sync helper before the item
                                        // becomes row 0 with an unchecked state.
                                        this.newItem.setId(FavorSyncHelper.getInstance().normalizeId(this.newItem.getId()));
                                        FavoritesFragment.this.adapter.addItem(this.newItem, 0);
                                        FavoritesFragment.this.checkedStates.add(0, Boolean.valueOf(false));
                                        if (FavoritesFragment.this.frameLayout.getCurrentState() != 0) {
                                            FavoritesFragment.this.frameLayout.showState(0);
                                        }
                                        // A list that was empty (status 2) now has a row, so the
                                        // title bar returns to normal.
                                        if (FavoritesFragment.this.getActivity() instanceof FavorActivity && FavoritesFragment.this.titleBarStatus == 2) {
                                            FavoritesFragment.this.titleBarStatus = 0;
                                            ((FavorActivity) FavoritesFragment.this.getActivity()).setTitleBarStatus(0, FavoritesFragment.this.titleBarStatus);
                                        }
                                        FavoritesFragment.this.setBottomBarMode(FavoritesFragment.this.bottomBarMode);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Updates the live-status flag of the first row whose id matches. It skips the flag "-1" and
     * an empty id, refreshes that row, and writes the item to the cache on a worker.
     */
    public class RoseLiveListFlagChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("rose_live_list_flag_change".equals(intent.getAction())) {
                String flag = intent.getStringExtra("rose_live_flag");
                String itemId = intent.getStringExtra("rose_live_item_id");
                if (flag != null && itemId != null && !"-1".equals(flag) && !"".equals(itemId)) {
                    int dataCount = FavoritesFragment.this.adapter.getDataCount();
                    for (int i = 0; i < dataCount; i++) {
                        final Item item = FavoritesFragment.this.adapter.getItem(i);
                        if (item != null && itemId.equals(item.getId())) {
                            item.setRoseLiveStatus(flag);
                            if (FavoritesFragment.this.adapter != null) {
                                FavoritesFragment.this.adapter.changeItem(item, i);
                                TaskDispatcher.runOnNetworkPool(new NamedTask("RoseLiveListFlagChangedReceiver#onReceive") {
                                    @Override
                                    public void run() {
                                        FavoritesFragment.this.cacheManager.updateItem(item.getId(), item);
                                    }
                                });
                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    private String getChannelName() {
        return CHANNEL_ID;
    }

    private void updateLoginView(boolean isLogin) {
        this.frameLayout.setLogin(isLogin);
    }

    /**
     * Checking all selects mode 3 (unselect-all label, delete enabled with count); unchecking all
     * selects mode 4 (delete disabled).
     */
    private void setAllChecked(boolean checked) {
        if (checked) {
            this.adapter.checkAll();
            setBottomBarMode(3);
        } else {
            this.adapter.uncheckAllAndNotify();
            setBottomBarMode(4);
        }
    }

    private String getNewsChannelName() {
        return "示例资讯";
    }

    /**
     * Opens login with type 17 and source "collection". The success callback does nothing because
     * loginCallback, subscribed in onCreateView, reloads the list.
     */
    private void requestLogin() {
        LoginDispatcher.launchLoginWithTypeAndSource(17, "collection", new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String str) {
            }
        });
    }

    /**
     * Drops entries the server reports as lost and marks their ids in the database with operation
     * 2, the same code used for user deletes, under the user's id or the default id. A sync is
     * requested only when logged in. Exceptions are swallowed.
     */
    private synchronized void removeLostIds(String[] lostIds) {
        try {
            if (!(lostIds == null || this.favorLogs == null || this.favorLogs.size() <= 0)) {
                List<String> lostIdList = new ArrayList<>();
                // For each lost id, taken from the last, positions from a start index down to
                // pageStart are scanned. The start begins at min(size, pageEnd)-1 and drops by one
                // per id; for example, size 40, pageEnd 25 and three ids give starts 24, 23 and
                // 22.
                int i = Math.min(this.favorLogs.size(), this.pageEnd) - 1;
                int length = lostIds.length - 1;
                while (length >= 0) {
                    lostIdList.add(lostIds[length]);
                    int i2 = i;
                    for (int i3 = i2; i3 >= this.pageStart; i3--) {
                        if (this.favorLogs.get(i3).userId.equals(lostIds[length])) {
                            this.favorLogs.remove(i3);
                        }
                    }
                    length--;
                    i = i2 - 1;
                }
                if (this.userInfo.isMainAvailable()) {
                    this.favorDb.updateOperation(lostIdList, 2, this.userInfo.getUserId());
                    FavorSyncHelper.getInstance().requestSync();
                } else {
                    this.favorDb.updateOperation(lostIdList, 2, FavorSyncHelper.getInstance().getDefaultUserId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Continues from the server after the cached index is exhausted. loadingNextPage makes
     * onHttpRecvOK append the response through handleRefreshResult. Without a cursor, no request
     * is sent.
     */
    private synchronized void loadNextPageFromEntry() {
        if (this.lastFavorLog != null) {
            this.loadingNextPage = true;
            fetchFavorList(200, this.lastFavorLog.userId, this.lastFavorLog.timestamp, this.lastFavorLog.operation);
        }
    }

    /**
     * Only acts on a row whose view tag is an ItemStateCallback. It flips that row's check,
     * rebinds only that row, and clears allChecked. Mode 1 enables delete when anything is
     * checked; mode 2 disables it.
     */
    private void toggleItemChecked(View view, int i) {
        if (view != null && view.getTag() != null && (view.getTag() instanceof ItemStateCallback)) {
            ItemStateCallback favoritesViewHolder = (ItemStateCallback) view.getTag();
            if (this.checkedStates.get(i).booleanValue()) {
                this.checkedStates.set(i, false);
            } else {
                this.checkedStates.set(i, true);
            }
            this.adapter.bindCheckedState(favoritesViewHolder, i);
            this.allChecked = false;
            if (getCheckedCount() > 0) {
                setBottomBarMode(1);
            } else {
                setBottomBarMode(2);
            }
        }
    }

    /**
     * Runs on a worker after an items response. It merges the fetched items into the current
     * window, clears loading and posts 128 so appendLoadedItems shows them.
     */
    private synchronized void appendItems(Item[] itemArr) {
        this.loadedItems = this.cacheManager.getPageWithData(this.pageStart, this.pageEnd, itemArr, true);
        this.loading = false;
        this.handler.sendEmptyMessage(128);
    }

    /**
     * Reports the checked count, then walks rows from the end so each removal does not shift
     * positions still to be visited. Each checked row loses its cached detail, its row and its
     * favorLogs entry at the same position. The ids are marked with operation 2 and synced when
     * logged in.
     */
    private synchronized void deleteCheckedItems() {
        if (getCheckedCount() > 0) {
            Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("checked_count", Integer.valueOf(getCheckedCount()));
            CommonParams.reportEventForced(Application.getInstance(), "boss_favorites_list_click_del_btn", propertiesSafeWrapper);
            if (this.checkedStates.size() > 0) {
                List<String> checkedIds = new ArrayList<>();
                for (int size = this.checkedStates.size() - 1; size >= 0; size--) {
                    Item item = this.adapter.getItem(size);
                    if (item != null && this.checkedStates.get(size).booleanValue()) {
                        checkedIds.add(item.getId());
                        this.cacheManager.clearDetail(item.getId());
                        this.adapter.removeItem(size);
                        if (!(this.favorLogs == null || size >= this.favorLogs.size())) {
                            this.favorLogs.remove(size);
                        }
                    }
                }
                this.allChecked = false;
                if (this.userInfo.isMainAvailable()) {
                    this.favorDb.updateOperation(checkedIds, 2, this.userInfo.getUserId());
                    FavorSyncHelper.getInstance().requestSync();
                } else {
                    this.favorDb.updateOperation(checkedIds, 2, FavorSyncHelper.getInstance().getDefaultUserId());
                }
                this.pageStart -= getCheckedCount();
                this.pageEnd = this.pageStart + 15;
            }
            // The empty view is shown only when this condition holds and no pages remain;
            // otherwise edit mode is re-entered, which resets every check.
            if (getCheckedCount() == this.checkedStates.size() && this.noMoreData) {
                showEmptyView();
            } else {
                enterEditMode();
            }
        }
    }

    /**
     * Replaces all rows with the first page, and the window continues after it; for example, 15
     * items give 15..25. When the footer is already visible at the last visible position, paging
     * is marked finished and the footer shows its end state.
     */
    private void onCacheItemsLoaded() {
        this.pageStart = this.firstPageItems.size();
        this.pageEnd = this.pageStart + 10;
        this.adapter.resetData(this.firstPageItems);
        this.frameLayout.showState(0);
        boolean hasMore = !this.adapter.isFooterVisible(this.listView.getLastVisiblePosition());
        if (!hasMore) {
            this.noMoreData = true;
        }
        this.listView.setFootViewAddMore(true, hasMore, false);
    }

    /**
     * Shows the loading state, then refreshes on a worker; refreshFromNet rejects the call if a
     * load is running.
     */
    private void onRetry() {
        this.frameLayout.showState(3);
        TaskDispatcher.runOnNetworkPool(new NamedTask("FavorActivity#onRetryData") {
            @Override
            public void run() {
                FavoritesFragment.this.refreshFromNet();
            }
        });
    }

    /**
     * Re-reads the user, now logged in, and reloads through loadCacheData, which then requests a
     * full network refresh with code 1024.
     */
    private void refreshAfterLogin() {
        this.userInfo = UserInfoManager.getUserInfo();
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_setting_loginfrom_favorites");
        updateLoginView(this.userInfo.isMainAvailable());
        this.frameLayout.showState(3);
        loadCacheData();
    }

    /**
     * Counts the true entries on each call; setBottomBarMode calls it twice for modes 1 and 3.
     */
    private int getCheckedCount() {
        int size = this.adapter.getCheckedStates().size();
        int i = 0;
        for (int index = 0; index < size; index++) {
            if (((Boolean) this.adapter.getCheckedStates().get(index)).booleanValue()) {
                i++;
            }
        }
        return i;
    }

    /**
     * Starts a plain login request; its success callback does nothing because loginCallback
     * handles reloading.
     */
    private void relogin() {
        LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String str) {
            }
        }));
    }

    /**
     * If a load is running, the pull indicator is only stopped (code 8) instead of sending a
     * second request. Otherwise the first index page is requested with an empty cursor.
     */
    private synchronized void refreshFromNet() {
        if (this.loading) {
            this.handler.sendEmptyMessage(8);
            return;
        }
        fetchFavorList(200, "", 0L, 0);
    }

    /**
     * Writes under the monitor so the value is visible to the synchronized readers on other
     * threads.
     */
    private synchronized void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    private void completeRefresh(boolean z) {
        if (this.refreshFromEmptyView) {
            this.adapterNoMore.onRefreshComplete(z);
        } else {
            this.listView.onRefreshComplete(z);
        }
    }

    /**
     * Only items for which ActivityRouter returns a detail class are opened. The list position
     * sent is one-based, so position 0 becomes "1".
     */
    private void openNewsDetail(int position) {
        // Ignore repeated clicks within one second
        if (System.currentTimeMillis() >= this.nextClickTime) {
            // A click at time t sets the next allowed click to t + 1000 ms, even when the item
            // cannot be opened.
            this.nextClickTime = System.currentTimeMillis() + 1000L;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (this.adapter != null && position >= 0) {
                Item item = this.adapter.getItem(position);
                if (item != null && ActivityRouter.getDetailActivityClass(item) != null) {
                    PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                    wrapper.setProperty("key_favourite_news_id", item.getId());
                    CommonParams.reportEventForced(Application.getInstance(), "boss_favorites_read_news", wrapper);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("com.tencent.news.detail", item);
                    bundle.putString("com.tencent_news_detail_chlid", "mine_favourite");
                    bundle.putString("com.tencent.news.newsdetail", getNewsChannelName());
                    int listPosition = position + 1;
                    bundle.putString("com.tencent_news_list_item", "" + listPosition);
                    intent.putExtras(bundle);
                    Class<?> detailClass = ActivityRouter.getDetailActivityClass(item);
                    // Prefetching starts before the activity is launched; the read broadcast is
                    // sent only after a successful start, while the click event is reported even
                    // with no activity.
                    DetailPrefetcher.getInstance().prefetch(item, "mine_favourite", getNewsChannelName(), "" + listPosition, false, false, false);
                    if (getActivity() != null) {
                        intent.setClass(getActivity(), detailClass);
                        startActivity(intent);
                        sendReadBroadcast(item, position);
                    }
                    BossReporter.reportItemEvent("qqnews_cell_click", "mine_favourite", item);
                }
            }
        }
    }

    /**
     * Replaces the whole index with the merged server index, drops lost ids, and rebuilds the
     * first 15 rows from the response items. It posts 512 to show them or 4 when nothing is left,
     * and finally clears loading.
     */
    private synchronized void applyRefreshIndex(FavorItemsByRefresh refresh) {
        this.favorLogs = this.cacheManager.mergeIndex(refresh.getIndex(), false);
        if (refresh.getListitems_lost() != null && refresh.getListitems_lost().length > 0) {
            removeLostIds(refresh.getListitems_lost());
        }
        if (this.favorLogs != null && this.favorLogs.size() > 0) {
            this.lastFavorLog = this.favorLogs.get(this.favorLogs.size() - 1);
            Item[] listitems = refresh.getListitems();
            this.pageStart = 0;
            this.pageEnd = this.pageStart + 15;
            this.firstPageItems = this.cacheManager.getPageWithData(this.pageStart, this.pageEnd, listitems, false);
            if (this.firstPageItems != null && this.firstPageItems.size() > 0) {
                this.handler.sendEmptyMessage(512);
            } else {
                this.handler.sendEmptyMessage(4);
            }
        } else {
            this.handler.sendEmptyMessage(4);
        }
        this.loading = false;
    }

    /**
     * Appends the merged server page to favorLogs, creating the list if needed. It drops lost ids,
     * moves the cursor to the new last entry and builds the current window from the response
     * items. It posts 128 to append them, or 32 when nothing came back, and finally clears
     * loading.
     */
    private synchronized void appendNextPageIndex(FavorItemsByRefresh refresh) {
        List<FavorLog> list = this.cacheManager.mergeIndex(refresh.getIndex(), true);
        if (this.favorLogs == null) {
            this.favorLogs = new ArrayList<>();
        }
        this.favorLogs.addAll(list);
        if (refresh.getListitems_lost() != null && refresh.getListitems_lost().length > 0) {
            removeLostIds(refresh.getListitems_lost());
        }
        if (this.favorLogs != null && this.favorLogs.size() > 0) {
            this.lastFavorLog = this.favorLogs.get(this.favorLogs.size() - 1);
            Item[] listitems = refresh.getListitems();
            this.loadedItems = this.cacheManager.getPageWithData(this.pageStart, this.pageEnd, listitems, false);
            if (this.loadedItems != null && this.loadedItems.size() > 0) {
                this.handler.sendEmptyMessage(128);
            } else {
                this.handler.sendEmptyMessage(32);
            }
        } else {
            this.handler.sendEmptyMessage(32);
        }
        this.loading = false;
    }

    /**
     * Hides the list header and sets title status 1. It also sets bar mode 2 with delete disabled
     * and clears every check before rows redraw with check boxes.
     */
    @Override
    public void enterEditMode() {
        if (this.listView == null) {
            return;
        }
        this.editMode = true;
        this.listView.setHasHeader(false);
        if (getActivity() instanceof FavorActivity) {
            this.titleBarStatus = 1;
            ((FavorActivity) getActivity()).setTitleBarStatus(0, this.titleBarStatus);
        }
        setBottomBarMode(2);
        this.adapter.resetCheckedStates();
        this.adapter.setEditMode(true);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Restores the header, hides the bottom bar and sets the title bar back to normal; checks are
     * not cleared here but on the next entry into edit mode.
     */
    @Override
    public void exitEditMode() {
        this.editMode = false;
        this.listView.setHasHeader(true);
        setBottomBarMode(0);
        if (getActivity() instanceof FavorActivity) {
            this.titleBarStatus = 0;
            ((FavorActivity) getActivity()).setTitleBarStatus(0, this.titleBarStatus);
        }
        this.adapter.setEditMode(false);
        this.adapter.notifyDataSetChanged();
    }

    public void toggleEditMode() {
        if (this.editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    public FavoritesListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Also leaves edit mode. The empty view shows its header only when logged in, and frame state
     * 1 is the empty state.
     */
    @Override
    public void showEmptyView() {
        this.editMode = false;
        setBottomBarMode(0);
        if (getActivity() instanceof FavorActivity) {
            this.titleBarStatus = 2;
            ((FavorActivity) getActivity()).setTitleBarStatus(0, this.titleBarStatus);
        }
        this.adapterNoMore.setHasHeader(this.userInfo.isMainAvailable());
        this.frameLayout.showState(1);
        this.adapter.setEditMode(false);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleBarStatus() {
        return this.titleBarStatus;
    }

    /**
     * Mode 0 hides the bar. 1 means some rows are checked, 2 none checked, 3 all checked with the
     * unselect-all label, and 4 all unchecked. In modes 1 and 3 the delete label gets the count,
     * so 3 checked rows show the label followed by "(3)". Unknown modes hide the bar.
     */
    @Override
    public void setBottomBarMode(int mode) {
        this.bottomBarMode = mode;
        switch (mode) {
            case 0:
                this.deleteCountText.setText("删除");
                this.bottomBar.setVisibility(View.GONE);
                break;
            case 1:
                this.bottomBar.setVisibility(View.VISIBLE);
                this.selectAllButton.setText(R.string.bottom_select_all);
                this.deleteCountButton.setEnabled(true);
                if (getCheckedCount() > 0) {
                    this.deleteCountText.setText("删除(" + getCheckedCount() + ")");
                } else {
                    this.deleteCountText.setText("删除");
                }
                break;
            case 2:
                this.bottomBar.setVisibility(View.VISIBLE);
                this.selectAllButton.setText(R.string.bottom_select_all);
                this.deleteCountButton.setEnabled(false);
                this.deleteCountText.setText("删除");
                break;
            case 3:
                this.bottomBar.setVisibility(View.VISIBLE);
                this.selectAllButton.setText(R.string.bottom_unselect_all);
                this.deleteCountButton.setEnabled(true);
                if (getCheckedCount() > 0) {
                    this.deleteCountText.setText("删除(" + getCheckedCount() + ")");
                } else {
                    this.deleteCountText.setText("删除");
                }
                break;
            case 4:
                this.bottomBar.setVisibility(View.VISIBLE);
                this.selectAllButton.setText(R.string.bottom_select_all);
                this.deleteCountButton.setEnabled(false);
                this.deleteCountText.setText("删除");
                break;
            default:
                this.bottomBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setSelection(int i) {
        if (this.listView != null) {
            this.listView.setSelection(i);
        }
    }

    // FavorActivity reaches the list through FavorListener's names.

    @Override
    public int getCount() {
        // Returns the title-bar status (0, 1 or 2), not a row count.
        return getTitleBarStatus();
    }

    @Override
    public void onLoadMore() {
        // The activity's load-more request enters edit mode, and onRefresh2 only redraws rows.
        enterEditMode();
    }

    @Override
    public void onRefresh2() {
        notifyDataChanged();
    }

    @Override
    public void setPosition(int position) {
        setSelection(position);
    }

    @Override
    public void setSelected(int selected) {
        // The value is used directly as a bottom-bar mode, so it should be 0 to 4.
        setBottomBarMode(selected);
    }

    @Override
    public boolean canScroll() {
        // True only while in edit mode.
        return isEditMode();
    }

    @Override
    public void onScrollStart() {
        // Scroll start shows the empty view and scroll stop leaves edit mode; both also leave edit
        // mode on the adapter.
        showEmptyView();
    }

    @Override
    public void onScrollStop() {
        exitEditMode();
    }
}
