/*
 * Shows a horizontal row of recommended users and topics, with an optional footer card, built from
 * a module item inside a news list. bindItem turns the module's items into RecommendItem entries,
 * attaches report info, feeds the adapter and reports exposure once per item id and forward
 * channel. While the list is showing, it also starts auto scroll and syncs the pull footer. List
 * show, hide, header-height and detach callbacks start or cancel auto scroll. A scroll listener
 * and the pull layout's monitor toggle the footer when the row reaches its right end, and the pull
 * layout's delay callback opens the focus page. shownKeys is static, so exposure de-duplication is
 * shared by every instance.
 */
package app.list.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.model.pojo.RecommendItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.read24hours.view.AnimationView;
import com.tencent.news.ui.read24hours.view.HorizontalPullLayout;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;

import app.log.upload.UploadLog;
import app.channel.list.ChannelBaseAdapter;
import app.channel.list.CpItemAdapter;
import g.p.e0.t2.spacing.SpaceItemDecoration;
import app.valtalio.CommonParams;
import app.report2.ModuleReport;
import app.topic.report2.TopicNavigator;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐关注 CP 列表项
 *
 */
public class RecommendCpHolder extends AbstractListItemView {

    /**
     * 记录曝光item
     */
    public static final Set<String> shownKeys = new HashSet<>();
    public static final String TAG = "NewsListItemTLRecommendCp";
    /**
     * openFocusPage acts only on this footer jump scheme; any other non-empty scheme makes it
     * return false without opening anything.
     */
    public static final String FOCUS_SCHEME = "myfocus";

    /**
     * 转发频道
     */
    public String forwardChannel;

    /**
     * 根视图
     */
    public View rootView;
    /**
     * 横滑刷新
     */
    @androidx.annotation.Nullable
    public HorizontalPullLayout pullLayout;
    /**
     * rec recyclerView 视图
     */
    @androidx.annotation.Nullable
    public BaseHorizontalRecyclerView recyclerView;
    /**
     * Created in init as a horizontal manager; bindVisibleItems reads the visible range from this
     * field directly.
     */
    public LinearLayoutManager layoutManager;
    /**
     * rec adapter
     */
    public ChannelBaseAdapter adapter;
    /**
     * 列表宿主
     */
    public ItemActionCallback listHost;

    public RecommendCpHolder(Context context) {
        super(context);
    }

    @Override
    public boolean canShow(Item item) {
        return false;
    }

    /**
     * 最后可见位置变化时回调
     * @param visible 当前最后可见位置
     * @param lastVisible 上次最后可见位置
     */
    public void onVisibleChanged(int visible, int lastVisible) {

    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_tl_recommend_cp;
    }

    @Override
    public void init(Context context) {
        // Inflated with no parent, so rootView is built standalone and the caller that places it
        // supplies its layout params.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        // recyclerView is used without a null check for the rest of init, so the layout must
        // contain this id; pullLayout may be absent and is checked before every use.
        recyclerView = (BaseHorizontalRecyclerView) rootView.findViewById(com.tencent.news.R.id.channel_choice_list);
        pullLayout = (HorizontalPullLayout) rootView.findViewById(com.tencent.news.R.id.pull_layout);
        // Setting any listener makes rootView clickable, so taps on the gaps between cards end
        // here.
        rootView.setOnClickListener(new View.OnClickListener() {
            // 拦截点击，不做处理
            @Override
            public void onClick(View v) {

            }
        });

        // Not reversed, so position 0 is at the left and canScrollHorizontally(1) means more cards
        // lie to the right.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // createAdapter can be overridden; whatever adapter it returns gets this handler, which
        // forwards only the clicked RecommendItem to onItemClick.
        adapter = createAdapter();
        adapter.setClickHandler(new app.callback.ItemClickListener2<RecommendItem, View, Integer, Integer>() {
            @Override
            public void onItemClick(RecommendItem item, View view, Integer position,
                                    Integer subPosition) {
                RecommendCpHolder.this.onItemClick(item);
            }
        });
        recyclerView.setForceAllowInterceptTouchEvent(true);
        recyclerView.setNeedInterceptHorizontally(true);
        // The spacing comes from getItemSpacing, 5dp here, which subclasses may change.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getItemSpacing()));
        recyclerView.setAdapter(adapter);
        // The listener is an inner class, so each callback reads the holder's currently bound
        // item, pullLayout and exposureKeyPrefix.
        recyclerView.addOnScrollListener(new CpScrollListener());
        // Runs when auto scrolling finishes: it shows the footer if pulling is allowed and the row is at its right end,
        // then marks this item and channel as looped.
        recyclerView.setItemWidth(getItemWidth()).setScrollFinishedCallback(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (pullLayout != null && !recyclerView.canScrollHorizontally(1)
                        && NewsModuleConfig.canPull(item)) {
                    pullLayout.showFooter();
                }

                // The debug toast appears only when debug mode and list-log printing are both on.
                if (MobileUtil.isDebugMode() && ListItemHelper.isLogPrintEnabled()) {
                    TipsToast2.getInstance().showGatedTips("停止自动轮播");
                }

                // updateAutoScroll consults AutoLoopController.isLooped with this same item and
                // prefix pair before it enables auto scroll.
                AutoLoopController.markLooped(RecommendCpHolder.this.item,
                        RecommendCpHolder.this.exposureKeyPrefix);
            }
        });

        if (pullLayout != null) {
            pullLayout.setSlideChildView(recyclerView);
            // Worked case: with pulling allowed and the row already at its right end, direction 1
            // gives canScrollHorizontally(1) false, so this returns false. With pulling not
            // allowed it returns true for every direction.
            pullLayout.setCanScrollMonitor(new HorizontalPullLayout.CanScrollMonitor() {
                @Override
                public boolean canScroll(int direction) {
                    // 不支持拉动，或列表在该方向仍可滑动时返回 true
                    boolean canScroll = !NewsModuleConfig.canPull(item)
                            || (recyclerView != null && recyclerView.canScrollHorizontally(direction));
                    return canScroll;
                }
            });
            pullLayout.setOnRightAnimaCompListener(new HorizontalPullLayout.RightAnimaCompleteListener() {
                @Override
                public void onAnimationComplete() {
                    // 动画完成更新状态
                    updatePullLayout();
                }

                // Each call both opens the footer target and reports a jump with action "scroll".
                // The returned delay is 200 ms only when openFocusPage started an activity, and 0
                // otherwise.
                @Override
                public int getDelayMillis() {
                    if (item == null) {
                        return 0;
                    }

                    // 跳转目标页
                    int delay = openFocusPage() ? 200 : 0;

                    // 上报跳转事件
                    ModuleReport.reportJumpAction(item, exposureKeyPrefix, "scroll");

                    return delay;
                }
            });
        }
    }

    @androidx.annotation.NonNull
    public ChannelBaseAdapter createAdapter() {
        // The default adapter is the CP card adapter; subclasses return their own.
        return new CpItemAdapter(getContext());
    }

    @Override
    public View getView2() {
        return rootView;
    }

    @Override
    public void bindItem(Item item, String channelKey, int position) {
        // The item is replaced before the emptiness check, so an empty module still becomes the
        // bound item while the adapter keeps its previous data and forwardChannel keeps its old
        // value.
        this.item = item;

        NewsModule newsModule = this.item.getNewsModule();
        final boolean empty = newsModule == null || CollectionUtils2.isEmpty(newsModule.getNewslist());
        // 加上数据为空的判断
        if (newsModule == null || empty) {
            UploadLog.logInfoAlt(TAG, "module is "  + newsModule + " " + " or module child news list is " + (newsModule != null ? newsModule.getNewslist() : null));
            return;
        }

        // This must be set before buildRecommendItems and refreshData, because fillReportInfo
        // derives the channel title from it and the adapter receives it as its channel.
        exposureKeyPrefix = channelKey;
        forwardChannel = newsModule.forwardChlid;
        List<RecommendItem> recommends = buildRecommendItems(this.item);
        refreshData(recommends);

        // 同一条目与转发频道只上报一次
        String key = Item.safeGetId(item) + "_" + forwardChannel;
        // For an item id "123" and forward channel "news", the key is "123_news"; a null forward
        // channel yields "123_null". Because the set is static, a repeated bind of the same pair
        // sends no second report.
        if (!shownKeys.contains(key)) {
            shownKeys.add(key);
            reportAttentionShow(this.item, forwardChannel);
        }

        // When the list is not showing, auto scroll and footer state wait for onListShow.
        if (isListShowing()) {
            updateAutoScroll(false);
            updatePullLayout();
        }
    }

    /**
     * Builds the event's properties from the item's common params plus the channel, then sends
     * them through the forced report path under a fixed event name.
     */
    public static void reportAttentionShow(Item item, String channel) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.putItemParams(properties, item);
        properties.put("channel", channel);
        CommonParams.reportEventForced(Application.getInstance(), "boss_attention_top_horizontal_bar", properties);
    }

    @Override
    public void setListContext(ItemActionCallback host) {
        // isListShowing depends on this host; until it is set, the holder treats the list as not
        // showing.
        listHost = host;
    }

    @Override
    public void applyTheme() {
        ThemeManager.getInstance().setViewBackgroundColor(getContext(), rootView, R.color.color_f5f6f7);
        // Visible cards are rebound directly through the adapter only while the list is not
        // showing; the full notify below runs in either case.
        if (!isListShowing()) {
            bindVisibleItems();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (pullLayout != null) {
            pullLayout.resetFooter();
        }
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public void onListShow(RecyclerView recyclerView, String channel) {
        super.onListShow(recyclerView, channel);

        // Becoming visible restarts auto scroll without the 1000 ms delay and resyncs the footer.
        updateAutoScroll(false);
        updatePullLayout();
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channel) {
        super.onListHide(recyclerView, channel);

        // this.recyclerView is the inner card row; the recyclerView parameter is the outer list.
        if (this.recyclerView != null) {
            this.recyclerView.cancelAutoScroll();
        }
    }

    @Override
    public void onListHeaderHeightChange(RecyclerView recyclerView, String channel, int headerHeight) {
        super.onListHeaderHeightChange(recyclerView, channel, headerHeight);

        // A positive header height pauses auto scroll. Returning to 0 restarts it after a 1000 ms
        // delay, but only while the list is showing.
        if (headerHeight > 0) {
            if (this.recyclerView != null) {
                this.recyclerView.cancelAutoScroll();
            }
        } else {
            if (isListShowing()) {
                updateAutoScroll(true);
            }
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);

        // Pending auto scroll is stopped when the card leaves the window; bindItem, onListShow or
        // a zero header height can start it again.
        if (recyclerView != null) {
            recyclerView.cancelAutoScroll();
        }
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
    }

    /**
     * 分隔宽度
     */
    public int getItemSpacing() {
        return MobileUtil.dpToPx(5);
    }

    /**
     * 单个宽度
     */
    public int getItemWidth() {
        // Read once in init and handed to recyclerView.setItemWidth.
        return MobileUtil.getDimensionPixelSize2(com.tencent.news.R.dimen.news_list_recommend_cp_width);
    }

    public CharSequence getTitle(Item item) {
        return NewsModuleConfig.getModuleTitle(item);
    }

    public String getChannelTitle() {
        // The result depends on exposureKeyPrefix, which bindItem sets from the channel key.
        return StringUtils.getChannelName(exposureKeyPrefix);
    }

    /**
     * 获取可滑动 view
     */
    @Override
    @androidx.annotation.Nullable
    public BaseHorizontalRecyclerView getRecyclerView() {
        // getRecyclerView, getNestedRecyclerView and findRecyclerView all return this same inner
        // row.
        return recyclerView;
    }

    /**
     * 返回内部横向列表
     */
    @Override
    public RecyclerView getNestedRecyclerView() {
        return recyclerView;
    }

    @Override
    public RecyclerView findRecyclerView() {
        return getNestedRecyclerView();
    }

    /**
     * 更新自动滚动的状态
     */
    private void updateAutoScroll(boolean useDelay) {
        if (recyclerView == null) {
            return;
        }

        // 判断是否开启自动轮播
        boolean isAutoScroll = NewsModuleConfig.canAutoScroll(item)
                && !AutoLoopController.isLooped(item, exposureKeyPrefix);

        // Worked case: when the config allows auto scroll and the pair is not marked looped, the
        // row is enabled with the config's stay and scroll durations. Any pending scroll is
        // cancelled and a new one is posted.
        if (isAutoScroll) {
            recyclerView.setAutoScrollEnabled(true)
                    .setDelay(NewsModuleConfig.getAnimStayDuration(item))
                    .setDuration2(NewsModuleConfig.getAnimScrollDuration(item));

            // useDelay is true only from the header-height path, which waits 1000 ms before the
            // first scroll.
            if (useDelay) {
                recyclerView.cancelAutoScroll().postAutoScrollDelayed(1000L);
            } else {
                recyclerView.cancelAutoScroll().postAutoScroll();
            }
        } else {
            // Otherwise auto scroll is disabled and anything pending is cancelled, so a looped or
            // non-scrolling module stays still.
            recyclerView.setAutoScrollEnabled(false)
                    .cancelAutoScroll();
        }
    }

    /**
     * 获取最后可见位置
     */
    private int getLastVisiblePosition() {
        // This returns -1 when the manager is not a LinearLayoutManager. CpScrollListener compares
        // the result with its lastPosition, which also starts at -1.
        return recyclerView.getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() : -1;
    }

    /**
     * 更新横拉布局的尾部状态
     */
    private void updatePullLayout() {
        if (pullLayout == null) {
            return;
        }

        // The footer ends up shown only when pulling is allowed and the row cannot scroll further
        // right; show and hide are called only when the state actually changes.
        boolean isPullShow = pullLayout.isFooterEnabled();

        if (!NewsModuleConfig.canPull(item)) {
            // 不支持拉动时隐藏
            if (isPullShow) {
                pullLayout.hideFooter();
            }
        } else if (recyclerView.canScrollHorizontally(1)) {
            if (isPullShow) {
                pullLayout.hideFooter();
            }
        } else {
            // 已滑到末尾，未显示时显示
            if (!isPullShow) {
                pullLayout.showFooter();
            }
        }
    }

    /**
     * 重新绑定可见项
     */
    private void bindVisibleItems() {
        // Any Throwable from this manual rebinding is swallowed, so a failed rebind leaves the
        // cards as they were.
        try {
            if (adapter == null || recyclerView == null || layoutManager == null) {
                return;
            }

            // With first 2 and last 4, children 0 to 2 are bound to positions 2 to 4, which
            // assumes children are ordered from the first visible one. With no visible items both
            // values are -1 and child 0 is null, so nothing is bound.
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();

            for (int index = start; index <= end; index++) {
                View child = recyclerView.getChildAt(index - start);

                if (child != null) {
                    adapter.onBindViewHolder(recyclerView.getChildViewHolder(child), index);
                }
            }

        } catch (Throwable ignored) {
        }
    }

    public boolean isListShowing() {
        return listHost != null && listHost.isListShowing();
    }

    /**
     * 刷新数据
     */
    private void refreshData(List<RecommendItem> recommends) {
        if (adapter == null) {
            return;
        }

        // The inherited scroll state is restored before the new data is set.
        restoreScrollState();

        // Report info is attached to the user and topic objects before the adapter receives them.
        fillReportInfo(recommends);

        adapter.setChannel(exposureKeyPrefix);
        adapter.setData(recommends);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only "user" and "topic" entries get a FocusReportExtraInfo, built from the outer item's page
     * type and the current channel title; footer and null entries are left as they are.
     */
    private void fillReportInfo(List<RecommendItem> recommends) {
        if (recommends == null || recommends.isEmpty()) {
            return;
        }

        for (RecommendItem item : recommends) {
            if (item == null) {
                continue;
            }

            if ("user".equals(item.getType())) {
                GuestInfo guestInfo = item.getUser();
                if (guestInfo != null) {
                    // this.item is the holder's bound module item; the loop variable item is the
                    // RecommendItem.
                    guestInfo.reportExtraInfo = new FocusReportExtraInfo(this.item.getPageType(), getChannelTitle(),
                            "item_cp_recommend", "");
                }
            } else if ("topic".equals(item.getType())) {
                TopicItem topicItem = item.getTopic();
                if (topicItem != null) {
                    topicItem.reportExtraInfo = new FocusReportExtraInfo(this.item.getPageType(), getChannelTitle(),
                            "item_cp_recommend", "");
                }
            }
        }
    }

    /**
     * Dispatches on the entry's type. A user opens a guest page with the channel in a bundle, a
     * topic opens the topic page, and a footer tries the focus page. Unknown types, or a user or
     * topic entry with no payload, do nothing.
     */
    public void onItemClick(RecommendItem item) {
        if (item == null) {
            return;
        }

        final String type = item.getType();
        // 处理点击事件
        if ("user".equals(type) && item.getUser() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("com.tencent_news_detail_chlid", exposureKeyPrefix);
            MediaDataHelper.openGuestPage(context, item.getUser(), exposureKeyPrefix,
                    "attention", bundle);
        } else if ("topic".equals(type) && item.getTopic() != null) {
            // 进入话题内容页
            TopicNavigator.openTopic(item.getTopic(), context, exposureKeyPrefix, "home_attention_cover");
        } else if ("footer".equals(type)) {
            openFocusPage();
        }
    }

    /**
     * This returns true only when the footer scheme equals FOCUS_SCHEME and user info exists with
     * isMainAvailable true. In that case it starts HobbyFocusActivity with extras for the
     * start-channel flag, the article type and the channel.
     */
    public boolean openFocusPage() {
        if (item == null) {
            return false;
        }

        if (item.getNewsModule() == null || item.getNewsModule().getModuleConfig() == null) {
            return false;
        }

        String scheme = item.getNewsModule().getModuleConfig().getFooterJumpScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        if (FOCUS_SCHEME.equals(scheme) && UserInfoManager.getUserInfo() != null
                && UserInfoManager.getUserInfo().isMainAvailable()) {
            Intent intent = new Intent(context, HobbyFocusActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isStartChannel", true);
            bundle.putString("articleType", item.getArticletype());
            bundle.putString("com.tencent_news_detail_chlid", exposureKeyPrefix);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * 构建列表数据
     *
     * @return recommends
     */
    private List<RecommendItem> buildRecommendItems(Item item) {
        // Each module item maps, in order, to a user entry from card, else a user entry from
        // userInfo, else a topic entry. Null items and items with none of the three are dropped.
        List<RecommendItem> recommends = new ArrayList<>();

        // 构建 RecommendItem 数据
        if (item != null) {
            // 将模块内的条目转换为推荐项
            List<Item> items = item.getModuleItemList();
            if (items != null) {
                for (Item newsItem : items) {
                    if (newsItem == null) {
                        continue;
                    }

                    if (newsItem.card != null) {
                        // 这里要做数据转换
                        GuestInfo info = GuestUtils.cpInfoToGuest(newsItem.card);
                        RecommendItem recommendItem = new RecommendItem("user", info);
                        recommends.add(recommendItem);
                    } else if (newsItem.userInfo != null) {
                        // 这里要做数据转换
                        GuestInfo info = GuestUtils.weiboUserToGuest(newsItem.userInfo);
                        RecommendItem recommendItem = new RecommendItem("user", info);
                        recommends.add(recommendItem);
                    } else if (newsItem.topicItem != null) {
                        // 支持话题
                        RecommendItem recommendItem = new RecommendItem("topic",
                                newsItem.topicItem);
                        recommends.add(recommendItem);
                    }
                }
            }
        }

        // 读取模块配置
        final NewsModuleConfig config = item.getNewsModule() != null ? item.getNewsModule().getModuleConfig() : null;
        // 输出一份模块日志
        UploadLog.logInfoAlt(TAG, "module config is  " + NewsModuleConfig.getModuleConfigMap(config).toString() + " data size is " + recommends.size());

        // Worked case: three module items where one has no card, userInfo or topicItem give two
        // entries. A config that shows the footer and has a non-empty jump scheme then appends the
        // footer as the last entry, for three in total.
        if (config != null && config.isShowFooter() && !TextUtils.isEmpty(config.getFooterJumpScheme())) {
            RecommendItem.RecommendFooter footer = new RecommendItem.RecommendFooter(
                    config.isShowFooter(),
                    config.getFooterIcon(),
                    config.getFooterTitle(),
                    config.getFooterJumpScheme());
            RecommendItem recommendItem = new RecommendItem("footer", footer);
            recommends.add(recommendItem);
        }

        return recommends;
    }

    /**
     * Keeps the footer in step with the scroll position and reports scroll positions. lastPosition
     * tracks the last visible index between onScrolled calls.
     */
    public class CpScrollListener extends RecyclerView.OnScrollListener {

        public int startMargin;
        public int lastPosition;

        public CpScrollListener() {
            // The screen width serves as the right edge when measuring how far the last card's
            // right side is from it.
            startMargin = MobileUtil.getScreenWidth();
            // Starting at -1 means the first onScrolled that sees any visible item triggers
            // onVisibleChanged.
            lastPosition = -1;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Once scrolling stops, the footer is shown if the row is at its right end and pulling
            // is allowed. The last visible position is then reported, or 0 when the manager is not
            // linear.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 刷新状态
                if (recyclerView != null && !recyclerView.canScrollHorizontally(1)
                        && NewsModuleConfig.canPull(item) && pullLayout != null) {
                    pullLayout.showFooter();
                }

                // 上报滑动事件
                int position = 0;
                if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                }
                ModuleReport.reportScrollAction(item, exposureKeyPrefix, position);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 无下页刷新控件，不用处理状态变化
            if (pullLayout == null) {
                return;
            }

            // 找到最后一个view
            View lastChild = findLastChildView(recyclerView);

            // 隐藏刷新入口
            if (!NewsModuleConfig.canPull(item)) {
                pullLayout.hideFooter();
            } else if (recyclerView.getAdapter().getItemCount() == 1) {
                // 只有一项显示刷新
                pullLayout.showFooter();
            } else {
                // 刷新入口
                if (!pullLayout.isFooterEnabled()) {
                    pullLayout.showFooter();
                }

                // 如果最后一个view不为空 且 未全部显示，则显示刷新
                if (lastChild != null && (startMargin - lastChild.getRight())
                        > AnimationView.MIN_PULL_WIDTH) {
                    pullLayout.showFooter();
                } else {
                    pullLayout.hideFooter();
                }
            }

            // onVisibleChanged receives the new and previous last visible positions, and
            // lastPosition is updated only after that call.
            int visible = getLastVisiblePosition();
            int lastVisible = lastPosition;
            if (visible != lastVisible) {
                onVisibleChanged(visible, lastVisible);
                lastPosition = visible;
            }
        }

        /**
         * This returns the view of the adapter's final position, or null when that position is not
         * laid out, in which case onScrolled hides the footer.
         */
        private View findLastChildView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findViewByPosition(recyclerView.getAdapter().getItemCount() - 1);
            }

            return null;
        }
    }

    /**
     * The card's view (getView2).
     */
    public View getCardView() {
        return getView2();
    }
}
