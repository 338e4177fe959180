/*
 * Shows one creator's published items as a pull-to-refresh list, with optional inline video
 * playback through the hosting activity. onAttach stores the host, onCreate reads the fragment
 * arguments, and onCreateView builds the views once, wires adapter, presenter, loader and
 * listeners, then requests the first page. The presenter calls back into the view methods:
 * setAdapterData or addAdapterData to fill the list, showLoading, showList, showEmpty or showError
 * to switch the refresh layout's state, and the footer setters for paging. The hasError, isEmpty
 * and listShown flags record the last outcome, and reloadIfNeeded reads hasError.
 */
package app.nortania;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.activity.hierarchy.ActivityHierarchyManager;
import app.feed.holder.ItemAdapter;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import rss.list.RssItemsLoader;
import rss.list.RssListContract;
import app.newsdetail.cp.CpGuestListPresenter;
import app.user.session.LoginDispatcher;
import g.p.e0.z1.publish.PublishEntryPanel;
import app.alvelia.cache.AlveLiaDataCache;
import app.list.adapter.ChannelListAdapter;
import news.home.attention.list.ChannelDividerDecoration;
import app.video.host.VideoDetailHost;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import news.listitem.image.callback.GifImageCallback;
import app.news.list.item.WeiboImageFocusView;
import app.mine.delete.contract.EmptyStateContract;
import app.news.channel.page.BasePageFragment;
import app.core.lib.util.DeviceConfig;
import app.util.ShapeUtils;
import app.util.ThemeManager;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.player.detail.anim.ChannelAutoPlay;
import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.ItemLayoutInfo;
import app.video.playlogic.FullScreenController;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import app.weibo.listitem.bigvideo.WeiboLookup;
import app.weibo.detail.WeiboDetailHelper;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func0;

/**
 * 创作者个人空间瀑布流
 */
public class GuestWaterfallFragment extends BasePageFragment
        implements RssListContract.RefreshListView, RecyclerViewAdapterEx.OnBindDataListener<Item>,
        ItemActionCallback, ChannelIndexProvider, EmptyStateContract.EmptyListener {

    /**
     * Extra key for the creator uin; getIntentData and initData both read it and pass it to each
     * page request.
     */
    public static final String WATER_FALL_UIN_KEY = "water_fall_uin";

    /**
     * Extra key for the share-mode flag; when true, getIntentData forces needCache off and the
     * empty view shows a publish button.
     */
    public static final String WATER_FALL_PAGE_TYPE_KEY = "water_fall_page_type";

    /**
     * Extra key for the cache flag; only getIntentData reads it, so arguments alone leave
     * needCache at false.
     */
    public static final String WATER_FALL_NEED_CACHE_KEY = "water_fall_need_cache";

    public List<Item> items;

    /**
     * Taken from refreshLayout in onCreateView; most view callbacks use it without a null check,
     * so they must not run before the view exists.
     */
    public PullRefreshRecyclerView recyclerView;

    public ChannelListAdapter listAdapter;

    /**
     * Created in initPresenter; addAdapterData, setAdapterData, reloadIfNeeded and the listeners
     * use it unchecked, while loadData and doRefresh check it for null.
     */
    public CpGuestListPresenter presenter;

    /**
     * Loader built from the presenter with the cache and share flags, then handed back to the
     * presenter as its header callback.
     */
    public RssItemsLoader dataSource;

    public String channel;

    public PullRefreshRecyclerFrameLayout refreshLayout;

    public String omChannelId;
    public boolean isShareMode;
    /**
     * Bottom offset applied as padding to the error content and as margin to the empty view.
     */
    public int headMaxScroll;
    public int position;
    public String tabId;
    public String uin;
    public boolean needCache = false;
    /**
     * Set by showError and cleared by markListShown, which showList and showEmpty call;
     * reloadIfNeeded retries only while it is true.
     */
    public boolean hasError;
    /**
     * Found or inflated on the first showError and reused; showList, showLoading and showEmpty
     * hide it when it exists.
     */
    public View errorView;
    public LinearLayout errorContent;
    public boolean listShown;
    /**
     * Stays null unless the activity implements VideoDetailHost; then no video logic is created
     * and getRoot returns null.
     */
    public VideoDetailHost videoHost;
    public VideoPlayLogic videoPresenter;
    public ItemActionListener videoListener;

    /**
     * Kept across view recreation so inflation, wiring and the first load happen once per fragment
     * instance.
     */
    public View rootView;

    /**
     * When true, initVideoPresenter is skipped and playback calls in onShow and showList are
     * bypassed.
     */
    public boolean disableVideo = false;
    /**
     * Passed to presenter.onResult with every batch of data; only getIntentData sets it.
     */
    public Serializable guestInfo;

    @Nullable
    @Override
    public AbsPullRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_hot_test_layout;
    }

    /**
     * Reads the page parameters from an intent's extras, returning early when the intent or its
     * extras are null.
     */
    @Override
    public void getIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        try {
            omChannelId = bundle.getString("omChannelId");
            uin = bundle.getString(WATER_FALL_UIN_KEY);
            tabId = bundle.getString("guest_base_tab_id");
            isShareMode = bundle.getBoolean(WATER_FALL_PAGE_TYPE_KEY);
            channel = bundle.getString("com.tencent_news_detail_chlid");
            position = bundle.getInt("position");
            headMaxScroll = bundle.getInt("head_max_scroll");
            needCache = bundle.getBoolean(WATER_FALL_NEED_CACHE_KEY);
            guestInfo = bundle.getSerializable("guest_info");

            // Share mode overrides any requested caching, so needCache ends false whatever the
            // extra says.
            if (isShareMode) {
                needCache = false;
            }
            // An absent or empty tab id falls back to the same literal that getPageId returns.
            if (TextUtils.isEmpty(tabId)) {
                tabId = "guest_enjoyshow";
            }
        } catch (Throwable e) {
            // In debug builds a read failure is rethrown wrapped; otherwise it is swallowed and
            // the fields read before the failure keep their values.
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Same parameters as getIntentData but from fragment arguments; it skips needCache and
     * guestInfo and does not apply the share-mode override.
     */
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        try {
            omChannelId = bundle.getString("omChannelId");
            uin = bundle.getString(WATER_FALL_UIN_KEY);
            tabId = bundle.getString("guest_base_tab_id");
            isShareMode = bundle.getBoolean(WATER_FALL_PAGE_TYPE_KEY);
            channel = bundle.getString("com.tencent_news_detail_chlid");
            position = bundle.getInt("position");
            headMaxScroll = bundle.getInt("head_max_scroll");
            if (TextUtils.isEmpty(tabId)) {
                tabId = "guest_enjoyshow";
            }
        } catch (Throwable e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Without a VideoDetailHost, getTopHeaderHeight returns 0 and getRoot returns null.
        if (context instanceof VideoDetailHost) {
            videoHost = (VideoDetailHost) context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtains the cache singleton before any data is loaded; the returned instance is not
        // stored.
        AlveLiaDataCache.getInstance();
        // Fills omChannelId, isShareMode and channel here, before onCreateView uses them to build
        // the presenter.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On later calls the saved root is returned as is, so nothing is rewired or reloaded.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(getLayoutResID(), container, false);
            refreshLayout = (PullRefreshRecyclerFrameLayout) rootView.findViewById(R.id.important_list_content);
            refreshLayout.setBackgroundColor(getResources().getColor(com.tencent.R.color.white));
            recyclerView = (PullRefreshRecyclerView) refreshLayout.getPullRefreshRecyclerView();
            recyclerView.setHasHeader(false);
            recyclerView.setBackgroundColor(getResources().getColor(com.tencent.R.color.white));
            initDecoration();
            listAdapter = new ChannelListAdapter(mContext, recyclerView, null);
            listAdapter.setOperatorHandler(this);
            // The video logic is created before binding so the adapter's cells can reach it
            // through getFloatingController.
            if (!disableVideo) {
                initVideoPresenter();
            }
            // Order matters: the presenter needs the fields from initData, the loader needs the
            // presenter, the listeners call the presenter, and loadData does nothing without one.
            bindAdapter();
            initPresenter();
            initDataSource();
            initListener();
            loadData();
        }
        // Exposure is reported on every call, including when the saved root is reused.
        PageExposureReporter.report(this, rootView);
        return rootView;
    }

    @Override
    public void onShow() {
        // videoPresenter is only ever created when videoHost had a player container, so the host
        // is non-null here; the host's player is switched from its page logic to this list's logic
        // and then resumed.
        super.onShow();
        if (!disableVideo && videoPresenter != null) {
            VideoPlaySwitcher.switchPlayLogic(videoHost.getVideoPlayerViewContainer().getVideoPageLogic(), videoPresenter);
            PlayerLayoutHelper.adjustListPlayerArea(videoPresenter);
            videoPresenter.resumePlayIfAllowed();
        }
    }

    /**
     * Returns the video logic as a full-screen controller only when it implements that interface;
     * otherwise returns null, as it also does when video is disabled.
     */
    public FullScreenController getPlayerCallback() {
        if (!disableVideo && videoPresenter != null && videoPresenter instanceof FullScreenController) {
            return (FullScreenController) videoPresenter;
        } else {
            return null;
        }
    }

    @Override
    public void refreshTopHeaderHeight() {
        if (!disableVideo) {
            PlayerLayoutHelper.adjustListPlayerArea(videoPresenter);
        }
        // Visible rows are counted from positions: first 3 and last 7 give 5 children, read as
        // child indexes 0 to 4.
        int index = recyclerView.getFirstVisiblePosition();
        int lastIndex = recyclerView.getLastVisiblePosition();
        int count = lastIndex - index + 1;

        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            Object tag = view.getTag();
            // Only the first tagged focus view that has a focus helper is refreshed; the loop
            // stops there.
            if (tag != null && tag instanceof WeiboImageFocusView) {
                WeiboImageFocusView focusView = (WeiboImageFocusView) tag;
                if (focusView.getFocusHelper() != null) {
                    focusView.getFocusHelper().refresh();
                    break;
                }
            }
        }
    }

    /**
     * Left empty; row taps reach onListItemClick through the listener set in initListener.
     */
    @Override
    public void onChildClick(View view, Item item, int position) {

    }

    @Override
    public void onDataBind(RecyclerViewHolderEx vh, Item item, int position) {

    }

    @Override
    public void onItemAction(Item item, View view, String key) {

    }

    @Override
    public void onItemViewClick(View view, Item item, int position) {

    }

    @Override
    public void onItemDislike(Item item) {

    }

    @Override
    public void onItemLongClick(Item item, View longClickView) {

    }

    @Override
    public void onItemRemove(Item item) {

    }

    @Override
    public void onItemRefresh(Item item) {

    }

    @Override
    public void onItemExposed(Item item, View view, String reportKey) {

    }

    @Override
    public void bindPlayer() {

    }

    @Override
    public void unBindPlayer() {

    }

    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public void videoInnerScreen() {
    }

    @Override
    public String getChannel() {
        // A fixed channel, separate from the channel field read from the extras; showList also
        // passes it as the autoplay target.
        return "om_enjoyshow";
    }

    @Override
    public int getCurrentChannelIndex() {
        return getPageIndex();
    }

    @Override
    public String getPageId() {
        // Matches the default tabId used when none is supplied.
        return "guest_enjoyshow";
    }

    private void bindAdapter() {
        listAdapter.setChannel(channel);
        // The same channel is set on the adapter and given to the recycler along with it.
        recyclerView.setAdapter(listAdapter, channel);
    }

    /**
     * Shows the loading state, then asks for the first page; the first argument is null on every
     * first-page request.
     */
    private void loadData() {
        if (presenter != null) {
            showLoading();
            presenter.loadChannelPage(null, uin, tabId);
        }
    }

    private void initPresenter() {
        presenter = createPresenter();
    }

    private void initListener() {
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int type) {
                // Footer types 10 and 11 request the next page and report the tap handled; 12
                // reports it unhandled; any other type is reported handled without loading.
                switch (type) {
                    case 10:
                    case 11:
                        presenter.loadChannel(uin, tabId);
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });

        recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                onListItemClick(position);
            }
        });

        //点击重试
        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Reloads the first page without calling showLoading, then reports the click.
                presenter.loadChannelPage(null, uin, tabId);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    @Override
    public void addAdapterData(List<Item> data) {
        // Results that arrive after the fragment detaches are dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The presenter sees each batch together with guestInfo before the items are tagged and
        // appended.
        presenter.onResult(guestInfo, data);

        setPageTypeForItems(data);

        listAdapter.addItems(data);
        // The whole adapter is reloaded after appending, not only the new range.
        listAdapter.reload();
    }

    @Override
    public List<Item> getAdapterData() {
        // The returned list is new, so changing it leaves the adapter's list alone, but the Item
        // objects are shared; it is empty when no adapter exists.
        final List<Item> dataList = new ArrayList<Item>();

        if (listAdapter != null) {
            dataList.addAll(listAdapter.getDataList());
        }

        return dataList;
    }

    public void setPageTypeForItems(final List<Item> items) {
        // A null or empty list is a no-op; otherwise each item gets the context type from
        // getContextType and a fixed page type.
        if (items == null || items.size() <= 0) {
            return;
        }
        for (Item item : items) {
            item.setContextType(getContextType());
            item.setPageType("second_timeline");
        }
    }

    /**
     * 提示重新登录，登录成功后重新加载列表
     */
    @Override
    public void onNeedRelogin() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The warning and the login start are posted to the UI thread, since a presenter callback
        // may arrive on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.getInstance().showWarning(Application.getInstance().getString(R.string.oauth_need_relogin));
                Bundle bundle = new Bundle();
                // The same relogin message is the toast and the login guide word passed in the
                // extras.
                bundle.putString("login_guide_word", Application.getInstance().getString(R.string.oauth_need_relogin));
                // 67108864 即 Intent.FLAG_ACTIVITY_CLEAR_TOP
                LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                    @Override
                    public void onLoginSuccess(String s) {
                        // After a successful login the first page is reloaded 300 ms later through
                        // loadData, which shows the loading state again.
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        }, 300L);
                    }
                }).setContext(ActivityHierarchyManager.getTopActivity()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setLoginFrom(45).setBossFrom("myPublish").setExtras(bundle));
            }
        });
    }

    @Override
    public void doRefresh() {
        // Same as loadData, which also checks the presenter.
        if (presenter != null) {
            loadData();
        }
    }

    @Override
    public void setAdapterData(List<Item> data) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        presenter.onResult(guestInfo, data);
        setPageTypeForItems(data);
        // Replaces the list instead of appending; refreshCells(-1) then redraws the cells instead
        // of the full reload used by addAdapterData.
        listAdapter.setItems(data);
        listAdapter.refreshCells(-1);
    }

    @Override
    public void showState(int whichTipsView, int icon, int stringId, @Nullable String msg, @Nullable String click, @Nullable String pop) {

    }

    @Override
    public ViewGroup getBindListView() {
        return recyclerView;
    }

    @Override
    public void setFooterHaveMore() {
        // Ignored after detach; passes (true, true, false), while setFooterNoMore passes (false,
        // false, false).
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        recyclerView.setFootViewAddMore(true, true, false);
    }

    @Override
    public void setFooterNoMore() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        recyclerView.setFootViewAddMore(false, false, false);
    }

    @Override
    public void showManualMessage() {
        // Auto loading is turned off before the footer flags are set to (false, true, true).
        recyclerView.setAutoLoading(false);
        recyclerView.setFootViewAddMore(false, true, true);
    }

    @Override
    public void showFooter() {
        if (recyclerView.getFootView() != null) {
            recyclerView.getFootView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshComplete() {
    }

    @Override
    public void showList() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        isEmpty = false;
        refreshLayout.showState(0);

        markListShown();

        if (!disableVideo && videoPresenter != null) {
            PlayerLayoutHelper.adjustListPlayerArea(videoPresenter);
            videoPresenter.resumePlayIfAllowed();
            PlayerViewProxy viewProxy = videoPresenter.getViewProxy();
            // Only an autoplay proxy that follows the channel gets a preferred target, using this
            // page's fixed channel.
            if (viewProxy instanceof ChannelAutoPlay) {
                ChannelAutoPlay autoPlay = (ChannelAutoPlay) viewProxy;
                if (autoPlay.isFollowChannel()) {
                    autoPlay.setPreferredTarget(800, getChannel());
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        refreshLayout.showState(3);
        isEmpty = false;
    }

    /**
     * 加载数据失败
     */
    @Override
    public void showError() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Setting hasError lets reloadIfNeeded retry until a later showList or showEmpty clears
        // it.
        hasError = true;
        refreshLayout.showState(2);
        isEmpty = false;
        if (errorView == null) {
            // The first success inflates the stub, which removes it from the layout; if it is
            // already gone, the error layout is looked up directly.
            ViewStub errorViewStub = (ViewStub) refreshLayout.findViewById(R.id.viewStubErrorLayout);
            if (errorViewStub != null) {
                View inflate = errorViewStub.inflate();
                if (inflate != null) {
                    errorView = (RelativeLayout) inflate.findViewById(R.id.error_layout);
                    errorContent = (LinearLayout) errorView.findViewById(R.id.error_content);
                }
            } else {
                errorView = (RelativeLayout) refreshLayout.findViewById(R.id.error_layout);
                if (errorView != null) {
                    errorContent = (LinearLayout) errorView.findViewById(R.id.error_content);
                }
            }
        }
        if (errorView != null) {
            // The content is padded by headMaxScroll and relaid out before it is shown.
            errorContent.setPadding(0, 0, 0, headMaxScroll);
            errorContent.requestLayout();
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据为空
     */
    @Override
    public void showEmpty() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        isEmpty = true;
        refreshLayout.showState(1);

        updateEmptyView();

        markListShown();
    }

    /**
     * Hooks read by updateEmptyView for the empty icon and text.
     */
    public int getEmptyIconRes() {
        return com.tencent.R.drawable.empty_view;
    }

    public String getEmptyText() {
        return "空空的窝";
    }

    /**
     * Publish panel created on the first tap of the empty view's button and reused.
     */
    public PublishEntryPanel hobbyHelper;

    /**
     * Each empty-view part is optional and set only when found; the button shows only in share
     * mode, and the view's bottom margin becomes getHeadMaxScroll.
     */
    public void updateEmptyView() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View emptyView = refreshLayout.getEmptyLayout();
        if (emptyView != null) {
            View topIconView = emptyView.findViewById(R.id.empty_img);
            TextView explainView = (TextView) emptyView.findViewById(R.id.empty_text_notice);
            TextView bottomBtn = (TextView) emptyView.findViewById(R.id.empty_btn);

            if (topIconView != null) {
                // The theme helper is fetched once on first use.
                if (themeSettingsHelper == null) {
                    themeSettingsHelper = ThemeManager.getInstance();
                }
                themeSettingsHelper.setViewBackgroundResource(activity, topIconView, getEmptyIconRes());
                topIconView.setVisibility(View.VISIBLE);
            }

            if (explainView != null) {
                explainView.setText(getEmptyText());
                explainView.setVisibility(View.VISIBLE);
            }

            if (bottomBtn != null) {
                if (isShareMode) {
                    bottomBtn.setVisibility(View.VISIBLE);
                    bottomBtn.setText("发点什么分享一下吧");
                    ShapeUtils.applyColor(bottomBtn, getResources().getColor(com.tencent.R.color.common_green));
                    bottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (hobbyHelper == null) {
                                // Built once with an empty second argument; the source is set
                                // again before every open.
                                hobbyHelper = new PublishEntryPanel(mContext, "");
                            }
                            hobbyHelper.setSource("hobby_user_center");
                            hobbyHelper.openPanel();
                            ClickReporter.getInstance().reportClick(v);
                        }
                    });
                } else {
                    bottomBtn.setVisibility(View.GONE);
                }
            }

            // Casts to FrameLayout params, so the empty view must sit in a FrameLayout parent.
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParam.setMargins(0, 0, 0, getHeadMaxScroll());
        }
    }

    public int getHeadMaxScroll() {
        return headMaxScroll;
    }

    /**
     * Each call adds a new divider decoration; onCreateView calls it once, and addDecoration adds
     * another.
     */
    public void initDecoration() {
        recyclerView.addItemDecoration(new ChannelDividerDecoration(mContext, ""));
    }

    /**
     * The presenter-facing setters are left empty, since onCreateView wires the adapter,
     * decoration and listeners itself.
     */
    @Override
    public void setTextForState(String string, int resId) {
    }

    @Override
    public void addDecoration(String key, RecyclerView.ItemDecoration decoration) {
    }

    @Override
    public void setItemClickListener(RecyclerViewEx.OnItemClickListener listener) {
    }

    @Override
    public void setAdapter(ItemAdapter adapter) {
    }

    @Override
    public void setFootClickListener(AbsPullRefreshRecyclerView.OnClickFootViewListener clickFootViewListener) {
    }

    @Override
    public void setRefreshListener(AbsPullRefreshRecyclerView.OnRefreshListener listener) {
    }

    @Override
    public void setEmptyClickListener(View.OnClickListener listener) {

    }

    /**
     * Retries only after a showError that no showList or showEmpty has cleared; no loading state
     * is shown first.
     */
    public void reloadIfNeeded() {
        if (isLoadFailed()) {
            presenter.loadChannelPage(null, uin, tabId);
        }
    }

    public RssItemsLoader createDataSource() {
        // Needs the presenter, so it runs only after initPresenter.
        return new RssItemsLoader(presenter).withFlags(needCache, isShareMode);
    }

    public int getDefaultMargin() {
        return getResources().getDimensionPixelOffset(com.tencent.R.dimen.D15);
    }

    public String getContextType() {
        return "my_publish";
    }

    public CpGuestListPresenter createPresenter() {
        // Reads omChannelId, isShareMode and channel, so initData must already have filled them.
        return new CpGuestListPresenter(this, omChannelId, isShareMode, channel);
    }

    /**
     * Built once and reused; both callbacks play the item, setting the host's fake view first when
     * a host exists.
     */
    public ItemActionListener getVideoListenerInternal() {
        if (videoListener == null) {
            videoListener = new ItemActionListener() {
                @Override
                public void onVideoItemAction(ItemLayoutInfo layoutInfo, Item item, int action, boolean manual, boolean shouldReport) {
                    if (videoHost != null) {
                        // The layout info is cast to DetailPageView, so video cells must pass that
                        // type.
                        videoHost.setVideoFakeViewCommunicator((DetailPageView) layoutInfo);
                    }
                    if (videoPresenter != null) {
                        videoPresenter.playItem((DetailPageView) layoutInfo, item, action, shouldReport);
                    }
                }

                @Override
                public void onItemAction(ItemLayoutInfo layoutInfo, Item item, int action, boolean manual, boolean shouldReport) {
                    onVideoItemAction(layoutInfo, item, action, manual, shouldReport);
                }
            };
        }
        return videoListener;
    }

    public void initDataSource() {
        dataSource = createDataSource();
        // Ties the loader to the presenter in both directions: built from it, then registered on
        // it.
        presenter.setHeaderCallback(dataSource);
    }

    public void initVideoPresenter() {
        VideoPlayerViewContainer videoPlayerViewContainer = null;
        if (videoHost != null) {
            videoPlayerViewContainer = videoHost.getVideoPlayerViewContainer();
        }
        // An existing video logic is kept; a new one of kind 7 is created only when the host
        // supplies a player container.
        if (videoPresenter == null && videoPlayerViewContainer != null) {
            videoPresenter = PlayLogicFactory.createPlayLogic(7, GuestWaterfallFragment.this, videoPlayerViewContainer);
        }
    }

    public boolean isLoadFailed() {
        return hasError;
    }

    public void markListShown() {
        listShown = true;
        hasError = false;
    }

    /**
     * These list hooks are not supplied here and return null.
     */
    @Nullable
    @Override
    public SearchCardListener getPresenter() {
        return null;
    }

    @Nullable
    @Override
    public WeiboLookup getFeedbackController() {
        return null;
    }

    @Nullable
    @Override
    public ItemClickListener getDataPresenter() {
        return null;
    }

    @Nullable
    @Override
    public GifImageCallback getModuleCallback() {
        return null;
    }

    @Override
    public Func0<String> getTitleObservable() {
        return null;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public int getTopHeaderHeight() {
        // 0 without a host, so player layout uses no top offset.
        if (videoHost != null) {
            return videoHost.getTopHeaderHeight();
        }
        return 0;
    }

    @Override
    public ViewGroup getRoot() {
        if (videoHost != null) {
            return videoHost.getVideoRoot();
        }
        return null;
    }

    @Override
    public boolean isListShowing() {
        // Reports the list as showing whatever state the refresh layout is in.
        return true;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Nullable
    @Override
    public ItemActionListener getFloatingController() {
        // Cells reach video playback through this shared listener.
        return getVideoListenerInternal();
    }

    @Override
    public ListItemDislikeBtnView getDislikeButton() {
        return null;
    }

    @Override
    public ListItemDislikeReasonView getDislikeReasonView() {
        return null;
    }


    public void onListItemClick(int position) {
        // The held position is resolved again when tapped, so it must still be valid in the
        // adapter.
        CellDataHolder cellDataHolder = listAdapter.getItem(position);

        // 非 ItemCell 时按位置从适配器取数据
        Item item;
        if (cellDataHolder instanceof ItemCell) {
            item = ((ItemCell) cellDataHolder).getItem();
        } else {
            item = listAdapter.getItemForPosition(position);
        }

        // Hidden items ignore taps; items that fail the publish check show an under-review toast
        // and open nothing.
        if (WeiboDetailHelper.shouldHide(item)) {
            return;
        }

        if (!item.checkPublishAvailable()) {
            TipsToast.getInstance().showToast("审核中，暂不支持预览", 0);
            return;
        }

        Intent intent = null;

        if (mContext != null) {
            // The detail intent uses the channel field from the extras, not getChannel, and is
            // started only when both a context and an intent exist.
            intent = ListItemHelper.createDetailIntent(mContext, item, channel, "", position);
        }

        if (intent != null) {
            if (getContext() != null) {
                getContext().startActivity(intent);
            }
        }
    }


    /**
     * Runs only while shown and after the presenter and adapter exist; it passes a copy of the
     * current items to the presenter and redraws without replacing them.
     */
    public void refreshWithData(Object object) {
        if (!isShowing()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        if (listAdapter == null) {
            return;
        }
        presenter.onResult(object, getAdapterData());
        listAdapter.refreshCells(-1);
    }

    /**
     * Adds the list's item decoration; the guest pages override this name.
     */
    public void addDecoration() {
        initDecoration();
    }

    /**
     * Same as refreshWithData.
     */
    public void loadDataOf(Object object) {
        refreshWithData(object);
    }

    @Override
    public void onItemClick3(View view, Item item, int position) {
        // Forwards to onItemViewClick, which is empty, so this tap does nothing here.
        onItemViewClick(view, item, position);
    }

    /**
     * The list's request was rejected (the presenter asks scrollToTop): sign in again.
     */
    @Override
    public void scrollToTop() {
        // The relogin flow also reloads the first page once login succeeds.
        onNeedRelogin();
    }
}
