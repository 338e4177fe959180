/*
 * Shows a profile tab's short videos as a three-column grid, loading pages through
 * ShortVideoDataController and opening a tapped video in the vertical video page. That page reads
 * the same list through ShortVideoListProvider, which is registered in ProviderRegistry under a
 * key built from type. onCreateView runs setup once, in a fixed order: arguments, views, adapter,
 * listeners, then the first load. Each loader callback switches the screen between list, empty and
 * error states, then pushes the adapter's items to the provider so the vertical page sees every
 * new page. Sticky bus events insert a newly published item at the top or remove a deleted one.
 */
package app.shortvideo.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;
import com.tencent.news.ui.shortvideotab.ShortVideoResponse4GuestTab;
import com.trello.rxlifecycle.android.FragmentEvent;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.list.framework.cell.video.VideoItemDataHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.BaseViewHolder;
import app.elravel.ElraVelUtil;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import app.weibo.listitem.bigvideo.WeiboLookup;
import news.listitem.image.callback.GifImageCallback;
import app.alvelia.cache.AlveLiaDataCache;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import app.weibo.model.PublishState;
import app.report2.ItemExposeReporter;
import app.ui.base.list.BaseListFragment;
import app.channel.store.ChannelRegistry;
import app.video.host.VideoDetailHost;
import app.ui.guest.list.convert.DataHolderConverter;
import app.guest.profile2.ShortVideoDataController;
import app.core.lib.util.DeviceConfig;
import app.core.news.utils.CollectionUtil;
import app.player.detail.anim.ItemTypeUtils;
import app.shortvideo.vertical.ItemDividerDecoration;
import app.shortvideo.vertical.ProviderRegistry;
import app.shortvideo.vertical.VideoDataProvider2;
import app.likelist.report.LikeListHelper;

import com.tencent.hobby.publisher.http.NetStatus;

import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action2;
import rx.functions.Action3;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

public class ShortVideoTabFragment extends BaseListFragment implements RecyclerViewAdapterEx.OnBindDataListener<CellDataHolder> {
    public static final String TAG = "ShortVideoTabFragment";
    public static final String GET_USER_VIDEO_LIST = "getUserVideoList";
    public static final int SPAN_COUNT = 3;
    public static final String TYPE_OM = "om";
    public static final String TYPE_GUEST = "guest";
    public static final String TYPE_MASTER = "master";
    /**
     * Filled from fragment arguments in parseArguments, or from intent extras in getIntentData,
     * and handed to the data loader when it is built.
     */
    public String coralUin;
    public String coralUid;
    /**
     * Expected to be "master", "guest" or "om". It forms the provider key and the context type
     * stamped on items, and only "master" can show the empty-state button.
     */
    public String type;
    public String chlid;
    public String detailChannel;
    public ShortVideoTabAdapter adapter;
    public View rootView;
    public ViewGroup emptyLayout;
    public ViewGroup emptyBox;
    public AsyncImageView emptyImage;
    public TextView emptyButton;
    /**
     * Copied from each successful response. A value of 1 makes the empty button jump to a channel,
     * and in master type it also hides that button when the "news_vision" channel is not
     * registered.
     */
    public int jumpTo;
    /**
     * Created lazily, and only once, by initDataLoader. It also serves as the feedback controller
     * returned to the adapter's operator handler.
     */
    public ShortVideoDataController dataLoader;
    /**
     * Bottom padding applied to the error layout, and only when shouldPaddingBottom is true.
     */
    public int loadingPaddingBottom;
    public boolean shouldPaddingBottom;
    /**
     * Set only when the host activity implements VideoDetailHost; isSelected reads the selected
     * page from it.
     */
    public VideoDetailHost pageSelectHost;
    public String pageTag = "";
    public ShortVideoListProvider videoListProvider = new ShortVideoListProvider();

    /**
     * Supplies this tab's items to the vertical video page.
     */
    public class ShortVideoListProvider implements VideoDataProvider2 {
        /**
         * A PublishSubject, so a subscriber sees only the lists emitted after it subscribes. Every
         * loader callback emits the full current item list here, not only the newest page.
         */
        public PublishSubject<List<Item>> refreshSubject = PublishSubject.create();
        /**
         * A BehaviorSubject, so a subscriber that arrives late still receives the last position
         * passed to prefetch.
         */
        public rx.subjects.BehaviorSubject<Integer> positionSubject = rx.subjects.BehaviorSubject.create();

        public ShortVideoListProvider() {
        }

        @Override
        public Item getItem(int index) {
            // The index counts only video items, because getItemList skips other holders and null
            // items. An index outside that filtered list throws IndexOutOfBoundsException. Each
            // call rebuilds the list from the adapter.
            return (Item) ShortVideoTabFragment.this.getItemList().get(index);
        }

        @Override
        public Observable<List<Item>> refresh() {
            return this.refreshSubject;
        }

        @Override
        public List<Item> getItems() {
            return ShortVideoTabFragment.this.getItemList();
        }

        @Override
        public Observable<List<Item>> loadMore() {
            // Deferring means the page request fires only on subscription, and each new
            // subscription starts another request. The result arrives through refreshSubject as
            // the whole list after the loader callback runs.
            return Observable.defer(new Func0<Observable<List<Item>>>() {
                @Override
                public Observable<List<Item>> call() {
                    ShortVideoTabFragment.this.loadMore();
                    return ShortVideoListProvider.this.refreshSubject;
                }
            });
        }

        @Override
        public int getCount() {
            return ShortVideoTabFragment.this.getItemList().size();
        }

        @Override
        public Observable<Integer> observePosition() {
            return this.positionSubject;
        }

        @Override
        public void prefetch(int position) {
            // Only records the position for observers; nothing is fetched here.
            this.positionSubject.onNext(position);
        }

        public void onRefreshed(List<Item> list) {
            PublishSubject<List<Item>> publishSubject = this.refreshSubject;
            if (publishSubject != null) {
                publishSubject.onNext(list);
            }
        }

        /**
         * Removes whatever provider is registered under this tab's key. The item click and
         * loadData both register it again.
         */
        public void unregister() {
            ProviderRegistry.getInstance().unregister(ShortVideoTabFragment.this.getProviderKey());
        }

        /**
         * Returns null instead of an Observable, and loadFirst does the same, so callers get no
         * stream from either. setActive ignores its argument.
         */
        @Override
        public Observable<List<Item>> loadPrevious() {
            return null;
        }

        @Override
        public void setActive(int position) {
        }

        @Override
        public Observable<List<Item>> loadFirst() {
            return null;
        }
    }

    /**
     * Must run after initView, which sets up recyclerView, and before initListener and
     * initDataLoader, which both use adapter.
     */
    private void initAdapter() {
        this.adapter = new ShortVideoTabAdapter(this.detailChannel);
        this.adapter.setOnBindDataListener(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initListener() {
        this.recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int i2) {
                // Footer codes 10 and 11 request the next page and report the click as handled.
                // Code 12 returns false, and any other code returns true without loading.
                if (i2 != 10 && i2 != 11) {
                    return i2 != 12;
                }
                ShortVideoTabFragment.this.loadMore();
                return true;
            }
        });
        // Attached only when the base class supplies a scroll listener.
        RecyclerView.OnScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            this.recyclerView.addOnScrollListener(scrollListener);
        }
        // Retry runs the full loadData path again: it re-registers the provider, shows the loading
        // state and checks the network.
        this.refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortVideoTabFragment.this.loadData();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        // Registration happens on every tap so the key in the intent resolves to this provider
        // even after onDestroyView has unregistered it. The position is recorded before the null
        // and intercept checks, so it is stored even when no page opens.
        this.adapter.onItemClick(new Action2<BaseViewHolder, CellDataHolder>() {
            @Override
            public void call(BaseViewHolder viewHolder, CellDataHolder dataHolder) {
                if (dataHolder instanceof VideoItemDataHolder) {
                    Item item = ((VideoItemDataHolder) dataHolder).getItem();
                    ProviderRegistry.getInstance().register(ShortVideoTabFragment.this.getProviderKey(), ShortVideoTabFragment.this.videoListProvider);
                    ShortVideoTabFragment.this.videoListProvider.prefetch(dataHolder.getPosition());
                    if (item == null || ElraVelUtil.intercept(item)) {
                        return;
                    }
                    Intent intent = new Intent(ShortVideoTabFragment.this.getContext(), VerticalVideoVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("com.tencent.news.detail", item);
                    bundle.putString("url", ItemTypeUtils.getItemTag(item));
                    bundle.putBoolean("key_from_list", true);
                    // The provider key travels under the detail-channel extra, and the vertical
                    // page uses it to find this provider in ProviderRegistry.
                    bundle.putString("com.tencent_news_detail_chlid", ShortVideoTabFragment.this.getProviderKey());
                    intent.putExtras(bundle);
                    ShortVideoTabFragment.this.getContext().startActivity(intent);
                    ShortVideoTabReport.reportItemClick(ShortVideoTabFragment.this.type, item, ShortVideoTabFragment.this.detailChannel);
                }
            }
        });
        // The subscription ends with the fragment, like the delete subscription below.
        StickyEventBus.getInstance().toObservable(AlveLiaProgressEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(this.<AlveLiaProgressEvent>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<AlveLiaProgressEvent>() {
            @Override
            public void call(AlveLiaProgressEvent alveLiaProgressEvent) {
                // Events that arrive before the adapter exists are dropped, because setup builds
                // the adapter before subscribing.
                if (alveLiaProgressEvent == null || ShortVideoTabFragment.this.adapter == null) {
                    return;
                }
                // Only action 0 inserts an item: it looks up the cached item by id and adds it at
                // position 0 unless the id is already listed. showList comes first so a tab that
                // showed the empty state becomes visible. Every other action just triggers the
                // redraw below.
                if (alveLiaProgressEvent.mAction == 0) {
                    String id = alveLiaProgressEvent.getId();
                    if (!ListItemHelper.containsItem(ShortVideoTabFragment.this.getItemList(), id)) {
                        ShortVideoTabFragment.this.showList();
                        ShortVideoTabFragment.this.adapter.addItem(DataHolderConverter.convert(AlveLiaDataCache.getInstance().getItem(id)), 0, true);
                    }
                }
                if (ShortVideoTabFragment.this.adapter != null) {
                    ShortVideoTabFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
        StickyEventBus.getInstance().toObservable(PublishState.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(this.<PublishState>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<PublishState>() {
            @Override
            public void call(PublishState deleteItemEvent) {
                if (deleteItemEvent == null || ShortVideoTabFragment.this.adapter == null) {
                    return;
                }
                // The index comes from matching the event content against the current video items.
                // removeItem runs without a prior check on that index.
                int index = ListItemHelper.indexOfItem(ShortVideoTabFragment.this.getItemList(), deleteItemEvent.content);
                ShortVideoTabFragment.this.adapter.removeItem(index, false);
                ShortVideoTabFragment.this.adapter.notifyDataSetChanged();
                // After the last item is removed, the empty state replaces the list. It is posted
                // to the UI thread rather than run inline.
                if (ShortVideoTabFragment.this.adapter.cloneListData() == null || ShortVideoTabFragment.this.adapter.cloneListData().size() == 0) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ShortVideoTabFragment.this.showEmpty();
                        }
                    });
                }
            }
        });
    }

    /**
     * The loader is created before registering the provider and showing loading. When the network
     * is down it shows the error after 100 ms and sends no request. showError returns early if the
     * list already has items, so cached content stays on screen.
     */
    private void loadData() {
        initDataLoader();
        ProviderRegistry.getInstance().register(getProviderKey(), this.videoListProvider);
        showLoading();
        if (!NetStatus.isAvailable(true)) {
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    ShortVideoTabFragment.this.showError();
                }
            }, 100L);
            return;
        }
        showFooter();
        this.dataLoader.loadFirstPage();
    }

    /**
     * Concatenates the type, so "guest" gives "short_video_tab_guest", and a null type gives
     * "short_video_tab_null". The key is shared by registration, unregistration and the intent
     * extra.
     */
    private String getProviderKey() {
        return "short_video_tab_" + this.type;
    }

    /**
     * Maps master to "my_short_video", guest to "guest_short_video" and om to "cp_short_video".
     * Any other or null type gives an empty string.
     */
    private String getContextType() {
        if ("master".equals(this.type)) {
            return "my_short_video";
        }
        if ("guest".equals(this.type)) {
            return "guest_short_video";
        }
        if ("om".equals(this.type)) {
            return "cp_short_video";
        }
        return "";
    }

    /**
     * Optional keys overwrite fields only when present. detailChannel and pagePosition are always
     * read, so missing keys leave them null and 0 by Bundle defaults.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("coral_uin")) {
                this.coralUin = arguments.getString("coral_uin");
            }
            if (arguments.containsKey("coral_uid")) {
                this.coralUid = arguments.getString("coral_uid");
            }
            if (arguments.containsKey("chlid")) {
                this.chlid = arguments.getString("chlid");
            }
            if (arguments.containsKey("type")) {
                this.type = arguments.getString("type");
            }
            if (arguments.containsKey("loadingPaddingBottom")) {
                this.loadingPaddingBottom = arguments.getInt("loadingPaddingBottom");
            }
            if (arguments.containsKey("shouldPaddingBottom")) {
                this.shouldPaddingBottom = arguments.getBoolean("shouldPaddingBottom");
            }
            if (arguments.containsKey("head_max_scroll")) {
                this.headMaxScroll = arguments.getInt("head_max_scroll");
            }
            this.detailChannel = arguments.getString("com.tencent_news_detail_chlid");
            this.pagePosition = arguments.getInt("position");
        }
    }

    /**
     * Does nothing unless the last response set jumpTo to 1.
     */
    private void onEmptyButtonClick() {
        if (this.jumpTo == 1) {
            ElraVelUtil.jumpToChannel(getContext(), "news_news_worldcup", true);
        }
    }

    /**
     * A second call returns early, so retries reuse the same loader and handler. In the callback,
     * the second flag chooses between replacing the list and appending to it. The first flag,
     * together with a non-null response, marks success.
     */
    private void initDataLoader() {
        if (this.dataLoader != null) {
            return;
        }
        this.dataLoader = new ShortVideoDataController(new Action3<Boolean, Boolean, ShortVideoResponse4GuestTab>() {
            @Override
            public void call(Boolean bool, Boolean bool2, ShortVideoResponse4GuestTab shortVideoResponse4GuestTab) {
                // Replace branch. Success with no items shows the empty state, success with items
                // replaces the list and sets the footer from hasMore, and failure shows the error.
                if (bool2.booleanValue()) {
                    if (bool.booleanValue() && shortVideoResponse4GuestTab != null) {
                        ShortVideoTabFragment.this.jumpTo = shortVideoResponse4GuestTab.jump_to;
                        if (CollectionUtil.isEmpty((Collection) shortVideoResponse4GuestTab.newslist)) {
                            ShortVideoTabFragment.this.showEmpty();
                        } else {
                            ShortVideoTabFragment.this.setAdapterData(shortVideoResponse4GuestTab.newslist);
                            ShortVideoTabFragment.this.showList();
                            if (shortVideoResponse4GuestTab.hasMore()) {
                                ShortVideoTabFragment.this.setFooterHaveMore();
                            } else {
                                ShortVideoTabFragment.this.setFooterNoMore();
                            }
                        }
                    } else {
                        ShortVideoTabFragment.this.showError();
                    }
                } else if (bool.booleanValue() && shortVideoResponse4GuestTab != null) {
                    ShortVideoTabFragment.this.jumpTo = shortVideoResponse4GuestTab.jump_to;
                    if (CollectionUtil.isEmpty((Collection) shortVideoResponse4GuestTab.newslist)) {
                        ShortVideoTabFragment.this.setFooterNoMore();
                    } else {
                        ShortVideoTabFragment.this.addAdapterData(shortVideoResponse4GuestTab.newslist);
                        if (shortVideoResponse4GuestTab.hasMore()) {
                            ShortVideoTabFragment.this.setFooterHaveMore();
                        } else {
                            ShortVideoTabFragment.this.setFooterNoMore();
                        }
                    }
                } else {
                    ShortVideoTabFragment.this.showManualMessage();
                }
                // Runs after every outcome, including failures, so a vertical page waiting on
                // refresh or loadMore always receives an emission.
                ShortVideoTabFragment.this.videoListProvider.onRefreshed(ShortVideoTabFragment.this.adapter.getItems());
            }
        }, this.chlid, this.type, this.coralUin, this.coralUid);
        // Installed together with the loader. Every callback is a no-op or returns null or false,
        // except getFeedbackController, which returns the data loader.
        this.adapter.setOperatorHandler(new ItemActionCallback() {
            @Override
            public void onChildClick(View view, Item item, int position) {
            }

            @Override
            public void onItemDislike(Item item) {
            }

            @Override
            public void onItemLongClick(Item item, View view) {
            }

            @Override
            public void onItemAction(Item item, View view, String str) {
            }

            @Override
            public void onItemClick3(View view, Item item, int position) {
            }

            @Override
            public void onItemRemove(Item item) {
            }

            @Override
            public void onItemExposed(Item item, View view, String str) {
            }

            @Override
            public void onItemRefresh(Item item) {
            }

            @Override
            public boolean isListShowing() {
                return false;
            }

            @Override
            @Nullable
            public WeiboLookup getFeedbackController() {
                return ShortVideoTabFragment.this.dataLoader;
            }

            @Override
            public ListItemDislikeBtnView getDislikeButton() {
                return null;
            }

            @Override
            public boolean isExpanded() {
                return false;
            }

            @Override
            @Nullable
            public ItemClickListener getDataPresenter() {
                return null;
            }

            @Override
            @Nullable
            public GifImageCallback getModuleCallback() {
                return null;
            }

            @Override
            public Func0<String> getTitleObservable() {
                return null;
            }

            @Override
            @Nullable
            public ItemActionListener getFloatingController() {
                return null;
            }

            @Override
            @Nullable
            public AbsPullRefreshRecyclerView getRecyclerView() {
                return null;
            }

            @Override
            @Nullable
            public SearchCardListener getPresenter() {
                return null;
            }

            @Override
            public ListItemDislikeReasonView getDislikeReasonView() {
                return null;
            }

            @Override
            public boolean isInteractive() {
                return false;
            }
        });
    }

    /**
     * Compares this page's position from the arguments with the host's selected page, so exposure
     * is reported only for the visible tab.
     */
    private boolean isSelected() {
        return this.pagePosition == this.pageSelectHost.getSelectPosition();
    }

    /**
     * Requires initDataLoader to have run first; loadData guarantees that before any footer click
     * or provider subscription.
     */
    private void loadMore() {
        this.dataLoader.loadMore();
    }

    private void loadEmptyImage() {
        LikeListHelper.load(getContext(), this.emptyImage);
    }

    /**
     * Reports the items on screen each time the page shows, once the views and adapter exist.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        if (this.recyclerView != null && this.adapter != null) {
            ItemExposeReporter.getInstance().reportVisibleItems(this.recyclerView, this.detailChannel);
        }
    }

    /**
     * Reloads only when the refresh layout's show state is 2. Otherwise the current content stays.
     */
    public void reloadIfNeeded() {
        if (this.refreshLayout.getShowState() == 2) {
            loadData();
        }
    }

    /**
     * Returns a new list on every call and is empty when the adapter is null. Null holders,
     * non-video holders and holders with a null item are skipped.
     */
    public List<Item> getItemList() {
        List<Item> list = new ArrayList<>();
        RecyclerViewAdapterEx adapterEx = this.adapter;
        if (adapterEx != null) {
            List dataList = adapterEx.cloneListData();
            if (!CollectionUtil.isEmpty((Collection) dataList)) {
                for (CellDataHolder dataHolder : (List<CellDataHolder>) dataList) {
                    if (dataHolder == null) {
                        continue;
                    }
                    Item item = null;
                    if (dataHolder instanceof VideoItemDataHolder) {
                        item = ((VideoItemDataHolder) dataHolder).getItem();
                    }
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Tags the items, then appends them after the existing rows; setAdapterData replaces them
     * instead.
     */
    public void addAdapterData(List<Item> list) {
        prepareItems(list);
        this.adapter.addData(toDataHolders(list));
    }

    /**
     * Reads the same keys as parseArguments. Any Throwable is rethrown in debug builds and
     * swallowed in release builds, keeping whatever fields were already set.
     */
    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                if (extras.containsKey("coral_uin")) {
                    this.coralUin = extras.getString("coral_uin");
                }
                if (extras.containsKey("coral_uid")) {
                    this.coralUid = extras.getString("coral_uid");
                }
                if (extras.containsKey("chlid")) {
                    this.chlid = extras.getString("chlid");
                }
                if (extras.containsKey("type")) {
                    this.type = extras.getString("type");
                }
                if (extras.containsKey("loadingPaddingBottom")) {
                    this.loadingPaddingBottom = extras.getInt("loadingPaddingBottom");
                }
                if (extras.containsKey("shouldPaddingBottom")) {
                    this.shouldPaddingBottom = extras.getBoolean("shouldPaddingBottom");
                }
                if (extras.containsKey("head_max_scroll")) {
                    this.headMaxScroll = extras.getInt("head_max_scroll");
                }
                this.detailChannel = extras.getString("com.tencent_news_detail_chlid");
                this.pagePosition = extras.getInt("position");
            } catch (Throwable e) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Each cell takes one of three columns. Example: with 1 header, 1 footer and itemCount 8,
        // positions 0 and 7 span 3, and positions 1 to 6 form two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // headers and footers take the whole row
                if (ShortVideoTabFragment.this.adapter != null) {
                    int headerViewsCount = ShortVideoTabFragment.this.adapter.getHeaderViewsCount();
                    int footerViewsCount = ShortVideoTabFragment.this.adapter.getFooterViewsCount();
                    int itemCount = ShortVideoTabFragment.this.adapter.getItemCount();
                    if (position < headerViewsCount || position >= itemCount - footerViewsCount) {
                        return 3;
                    }
                }
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The divider decoration is given the same column count as the grid.
        this.recyclerView.addItemDecoration(new ItemDividerDecoration(3));
        this.recyclerView.setEnableFootUp(false);
        this.emptyLayout = (ViewGroup) view.findViewById(R.id.vgEmpty);
        this.emptyBox = (ViewGroup) view.findViewById(R.id.vgEmptyBox);
        this.emptyImage = (AsyncImageView) view.findViewById(R.id.emptyImage);
        this.emptyButton = (TextView) view.findViewById(R.id.empty_button);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement VideoDetailHost leave pageSelectHost null.
        if (context instanceof VideoDetailHost) {
            this.pageSelectHost = (VideoDetailHost) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The root view is cached, so parsing, setup and the first load run only once even when
        // the view is recreated. Later calls return the same view and only repeat the page
        // exposure hook.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.short_video_tab_fragment, viewGroup, false);
            parseArguments();
            initView(this.rootView);
            initAdapter();
            initListener();
            loadData();
        }
        PageExposureReporter.onFragmentViewCreated(this, this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the provider each time the view is torn down, so the registry stops handing
        // out this tab's list.
        super.onDestroyView();
        ShortVideoListProvider provider = this.videoListProvider;
        if (provider != null) {
            provider.unregister();
        }
    }

    @Override
    public void onDataBind(RecyclerViewHolderEx recyclerViewHolderEx, CellDataHolder dataHolder, int position) {
        // Exposure is reported on every bind of a video cell while this tab is the selected page,
        // so scrolling back reports an item again.
        if (isSelected() && (dataHolder instanceof VideoItemDataHolder)) {
            ItemExposeReporter.getInstance().createItemExposure(((VideoItemDataHolder) dataHolder).getItem(), this.detailChannel, position).report();
        }
    }

    @Override
    public String getPageId() {
        return "om_smallvideo";
    }

    /**
     * Tags the items and replaces the whole adapter content; the loader uses it for the first
     * page.
     */
    public void setAdapterData(List<Item> list) {
        prepareItems(list);
        this.adapter.initData(toDataHolders(list));
    }

    @Override
    public void showEmpty() {
        // The button starts hidden and is shown only for master type when publishing is allowed. A
        // jumpTo of 1 with no "news_vision" channel hides it again. The bottom padding equals the
        // header's maximum scroll.
        ViewGroup viewGroup = this.emptyLayout;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
            loadEmptyImage();
            this.emptyButton.setVisibility(View.GONE);
            if ("master".equalsIgnoreCase(this.type)) {
                if (RemoteValuesHelper.canPublishVideo()) {
                    this.emptyButton.setVisibility(View.VISIBLE);
                }
                if (this.jumpTo == 1 && ChannelRegistry.getInstance().findChannel("news_vision") == null) {
                    this.emptyButton.setVisibility(View.GONE);
                }
            }
            this.emptyBox.setPadding(0, 0, 0, this.headMaxScroll);
        }
        // The refresh layout is hidden even when the empty layout is missing, and the click
        // listener is set again on each call.
        this.refreshLayout.setVisibility(View.GONE);
        TextView textView = this.emptyButton;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShortVideoTabFragment.this.onEmptyButtonClick();
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        }
        onShowEmpty();
    }

    @Override
    public void showError() {
        // A failed load that leaves items in the adapter keeps the list instead of showing the
        // error screen.
        RecyclerViewAdapterEx adapterEx = this.adapter;
        if (adapterEx != null && !CollectionUtil.isEmpty((Collection) adapterEx.cloneListData())) {
            return;
        }
        super.showError();
        ViewGroup viewGroup = this.emptyLayout;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        // Extra bottom padding is applied only when the arguments asked for it.
        if (this.shouldPaddingBottom) {
            ViewGroup errorLayout = this.refreshLayout.getErrorLayout();
            errorLayout.setPadding(0, 0, 0, this.loadingPaddingBottom);
            errorLayout.requestLayout();
        }
    }

    @Override
    public void showList() {
        // Hides the empty layout and restores the refresh layout that showEmpty hid.
        super.showList();
        ViewGroup viewGroup = this.emptyLayout;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        this.refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty input gives an empty list, and null items are dropped before conversion.
     */
    public List<CellDataHolder> toDataHolders(List<Item> list) {
        List<CellDataHolder> dataHolders = new ArrayList<>();
        if (CollectionUtil.isEmpty((Collection) list)) {
            return dataHolders;
        }
        for (Item item : list) {
            if (item != null) {
                dataHolders.add(DataHolderConverter.convert(item));
            }
        }
        return dataHolders;
    }

    /**
     * Stamps each item with this tab's context type and the "second_timeline" page type before
     * conversion. A null or empty list is left untouched.
     */
    public void prepareItems(List<Item> list) {
        if (list != null && list.size() > 0) {
            for (Item item : list) {
                item.setContextType(getContextType());
                item.setPageType("second_timeline");
            }
        }
    }
}
