/*
 * Abstract page fragment that runs one channel's news list and passes the list work to four helper
 * controllers: list, cell, cache (sub-channel) and sub-tag. getIntentData reads the launching
 * intent, may swap the loaded channel for a chosen sub-channel (such as a city), and then creates
 * and configures the controllers. Lifecycle calls (page create, show, hide, destroy) fan out to
 * those controllers and start or stop stay-time tracing, exposure reports and event-bus
 * subscriptions. Cache query results come back through onQueryCompleted, onQueryResult and
 * onQueryError, go to the list controller, and the hosting tab fragment is told when a refresh
 * starts or ends. Two ids are kept apart throughout: channelId is what the list loads, and
 * pageChannel is the page's own channel.
 */
package app.channel.content;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.model.pojo.subchannel.SubChannelList;
import com.tencent.news.model.pojo.trace.NewsListItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.FocusAnimLayerView;
import com.tencent.news.ui.listitem.common.ListItemCollapseView;
import com.tencent.news.ui.listitem.common.ListItemDislikeBtnView;
import com.tencent.news.ui.listitem.common.ListItemDislikeReasonView;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.ui.mainchannel.MainChannelCellController;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

import app.cache.item.ChannelSnapshot;
import app.cache.item.TempDataStore;
import app.list.item.CollapseBinder;
import app.list.item.CommentRowUtils;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.ItemMatcher;
import app.list.item.SearchCardListener;
import app.news.list.item.BigVideoListItem2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.report2.ItemExposeReporter;
import app.report2.BossReporter;
import app.report2.BossReport;
import app.report2.ListItemReport;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.ChannelTabFragment;
import g.p.e0.n2.j0.recommendtip.RecommendTipController;
import focus.tab.report.SnapshotHelperImpl;
import app.media.player.HomeChannelContentView;
import app.guest.focus.LoginReporter;
import app.valtalio.CommonParams;
import app.channel.data.ChannelDataManager;
import app.startchannel.StartChannelHelper;
import app.rx.StickyEventBus;
import app.article.meta.RemoteConfigHelper.ConfigEvent;
import g.p.e0.reply.base.ReplyBaseView;
import app.prefs.AppPreferences;
import app.prefs.SubChannelStore;
import app.prefs.DislikeHandler;
import app.valtalio.stay.ChannelStayTimeReporter;
import app.report.boss.position.PositionExposureReportUtil;
import app.manager.TraceNewsManager;
import app.elravel.ElraVelUtil;
import app.list.cell.ListScrollListener;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.video.playlogic.BasePlayerController;
import app.video.playlogic.DetailVideoController;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.VideoPlayLogic;
import g.p.e0.videopage.LikeHelper;
import app.log.upload.UploadLog;
import app.comment.image.ThumbUpHelper;
import app.list.adapter.ChannelListAdapter;
import app.weibo.util.WeiboUtils;
import app.weibo.listitem.bigvideo.WeiboLookup;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.ItemLayoutInfo;
import app.exclusive.data.SubChannelTag;
import app.exclusive.data.EmptyHolder;
import app.exclusive.data.ItemEntry;
import boutique.item.view.ExclusiveSelectedViewHolder;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.channel3.ChannelModel;
import app.search.slide.SlideSearchPageHelper;
import app.device.BroadcastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Base page for channel lists; several hooks of the implemented interfaces (matches, isExpanded,
 * isInteractive, the empty item callbacks) hold fixed defaults here that subclasses may override.
 */
public abstract class AbsChannelContentView extends BasePageFragment implements ItemMatcher,
    ItemActionCallback, CollapseBinder, SubChannelCallback {
    /**
     * Refresh type codes passed to onPullRefresh, which sorts them for the tab fragment: 1, 2, 4
     * and 11 count as a pull refresh, 3, 5 and 6 as a bottom refresh, and 7, 9 and 10 send no tab
     * callback. Type 4 with needReloadOnEmpty set resets the sub-channel instead of refreshing.
     */
    public static final int REFRESH_TYPE_NINE = 9;
    public static final int REFRESH_TYPE_ELEVEN = 11;
    public static final int REFRESH_TYPE_OTHER = 4;
    public static final int REFRESH_TYPE_PULL = 1;
    public static final int REFRESH_TYPE_SEVEN = 7;
    public static final int REFRESH_TYPE_SIX = 6;
    public static final int REFRESH_TYPE_TEN = 10;
    public static final int REFRESH_TYPE_BOTTOM = 3;
    public static final int REFRESH_TYPE_TAB = 5;
    public static final int REFRESH_TYPE_AUTO = 2;
    public static final String TAG = "AbsChannelContentView";

    /**
     * Channel whose data the list loads. initSubChannel and switchSubChannel may replace it with a
     * sub-channel's chlid, while pageChannel keeps the page's own id, so the two differ exactly
     * when a sub-channel is shown.
     */
    public String channelId;
    public ItemEntry videoLogicHolder = null;
    /**
     * Created once by getTitleObservable; the supplier returns getChannelIdFinal at each call.
     */
    public Func0<String> channelNameSupplier;
    /**
     * Fallback values read by getChannelModel only while channelInfo is null; readIntentExtras and
     * setChannelInfo overwrite them.
     */
    public int refreshType = REFRESH_TYPE_PULL;
    public int recycleTimes = 1;
    public String channelName;
    public String channelType;
    public boolean isFromViewPager;
    /**
     * Hosting tab fragment. Refresh start and finish callbacks reach it only while its current
     * content sub view is this page (isCurrentContentSubView).
     */
    public ChannelTabFragment contentSubView;
    /**
     * Set by onQueryCompleted when a sub-channel query comes back empty with no remote data left.
     * The next type-4 onPullRefresh then calls resetSubChannelToDefault, which clears the flag so
     * the reset happens once.
     */
    public boolean needReloadOnEmpty = false;
    public ItemClickListener itemActionListener;
    /**
     * Event-bus subscriptions. Each is created only when its field is null, so repeated
     * registration subscribes once; unregisterReceivers and unsubscribeLogin unsubscribe them and
     * null the fields so they can be created again.
     */
    public Subscription refreshSubscription;
    public Subscription subChannelSubscription;
    public Subscription loginSubscription;
    /**
     * Created on first show by initChannelReportHelper, rebound and shown on every show, and
     * hidden again when the page view is created.
     */
    public RecommendTipController channelReportHelper;
    public SnapshotHelperImpl channelCellHelper;
    /**
     * Wall-clock and boot-elapsed start times of the current visit; endTraceChannel falls back to
     * them only when the timer pool has no running "channel" timing.
     */
    public long beginTime, beginElapsedTime;
    @Nullable
    public MainChannelListController mainChannelListController;
    public MainChannelSubTagController contentController;

    /**
     * Set only for pages not launched as a child channel (see readIntentExtras); it supplies the
     * page id and name and, through getChannelIdForReport, the reported channel id.
     */
    public ChannelInfo channelInfoIntent;
    public ChannelInfo channelInfo;

    public ListItemCollapseView collapseView;
    public ListItemDislikeReasonView dislikeReasonView;
    public ListItemDislikeBtnView dislikeBtnView;
    /**
     * Receiver for the enter-foreground broadcast, registered in registerReceivers and
     * unregistered in unregisterReceivers; null whenever it is not registered.
     */
    public ForegroundReceiver foregroundReceiver;

    /**
     * Built by initStatHelper with the channelId current at that moment; onItemAction records
     * dislikes through it, so getIntentData must have run first.
     */
    public DislikeHandler listStatHelper;

    public MainChannelCellController mainChannelCellController;

    public ItemActionListener videoItemListener;
    public String channelFocus;
    public boolean hasPendingHobbyGuide = false;
    public SubChannelList subChannelList;
    public SubChannelInfo subChannelInfo;
    /**
     * Cache controller that runs the channel queries; created by initContentView through
     * ensureControllers or injected by setSubChannelController.
     */
    public MainChannelCacheController subChannelController;

    public String pageChannel;
    /**
     * Equals pageChannel while the page is shown and is cleared to empty once it is hidden.
     */
    public String pageState;

    /**
     * Four static accessors that all return the same mContext; the anonymous listeners in
     * getItemActionListener read the context through them at call time.
     */
    public static Context getContextOfPage(AbsChannelContentView view) {
        return view.mContext;
    }

    public static Context getContextOfLoader(AbsChannelContentView view) {
        return view.mContext;
    }

    public static Context getContextOfReceiver(AbsChannelContentView view) {
        return view.mContext;
    }

    public static Context getContextOfSubscriber(AbsChannelContentView view) {
        return view.mContext;
    }

    /**
     * Static bridge to the private onViewState, called from the collapse animation listener in
     * bindView.
     */
    public static void updateViewState(AbsChannelContentView view, boolean expanded) {
        view.onViewState(expanded);
    }

    /**
     * Returns the value just assigned, so the result always equals isPending.
     */
    public static boolean setPendingHobbyGuide(AbsChannelContentView view, boolean isPending) {
        return view.hasPendingHobbyGuide = isPending;
    }

    public static RecommendTipController getRecommendTipController(AbsChannelContentView view) {
        return view.channelReportHelper;
    }

    /**
     * Consumes the pending hobby guide flag: every call clears it, and the video guide is shown
     * only for the hobby_recommend channel, only while the guide-shown preference is still false,
     * and only when the tab fragment is a HomeChannelContentView. The flag is raised by the
     * ReplyBaseView subscription in registerReceivers.
     */
    private void checkHobbyGuide() {
        if ("hobby_recommend".equals(channelId) && hasPendingHobbyGuide
                && !AppPreferences.getBooleanPreference("had_shown_video_top_guide", false)) {
            hasPendingHobbyGuide = false;
            if (contentSubView instanceof HomeChannelContentView) {
                HomeChannelContentView feedsContentView = (HomeChannelContentView) contentSubView;
                feedsContentView.showVideoGuide();
            }
        } else {
            hasPendingHobbyGuide = false;
        }
    }

    private void initContentController() {
        contentController = new MainChannelSubTagController(this);
    }

    /**
     * Prefers the intent's channel info id when it is non-empty; otherwise falls back to
     * channelId, which may already be a sub-channel id.
     */
    private String getChannelIdForReport() {
        final ChannelInfo channelInfoForDetail = channelInfoIntent;
        return channelInfoForDetail != null && !TextUtils.isEmpty(channelInfoForDetail.getChannelId()) ? channelInfoForDetail.getChannelId() : channelId;
    }

    /**
     * Reuses one controller instance but binds it again on each call, so it always points at the
     * current root view, channel id and name.
     */
    private void initChannelReportHelper() {
        if (channelReportHelper == null) {
            channelReportHelper = new RecommendTipController();
        }
        channelReportHelper.bind(getContext(), mRoot, channelId, channelName);
        channelReportHelper.show();
    }

    /**
     * Shared hide path for onHide and onHideAlias. Exposure of the visible rows is reported as
     * hidden and the page info set to -1 before the stay-time and list traces end, so the last
     * report still describes this channel.
     */
    private void hideChannel() {
        pageState = "";
        super.onHide();
        if (mainChannelCellController != null) {
            mainChannelCellController.onDisappear();
        }
        if (mainChannelListController != null) {
            mainChannelListController.onHide();
        }
        PositionExposureReportUtil.reportRecyclerExposure(getPullRefreshView(), false, 0, channelId);
        PositionExposureReportUtil.setPageInfo(-1);
        endTraceChannel();
        endTraceReport();
    }

    /**
     * Shared by onPageCreateView and onPageCreateViewAlias so both run the base page creation
     * before this class's own setup.
     */
    private void createView() {
        super.onPageCreateView();
        onPageCreateViewInternal();
    }

    /**
     * Unregisters receivers and subscriptions first, so no broadcast or bus event reaches
     * controllers while they are torn down; then any video playing under this channelId is
     * stopped.
     */
    private void destroyChannelView() {
        MainChannelUtils.logDebug(getChannelIdFinal(), "channel content onDestroyView");
        unregisterReceivers();
        if (mainChannelListController != null) {
            mainChannelListController.onDestroyView();
        }
        if (mainChannelCellController != null) {
            mainChannelCellController.destroy();
        }
        if (subChannelController != null) {
            subChannelController.release();
        }
        ExclusiveSelectedViewHolder.stopVideoByKey(channelId);
    }

    /**
     * Shared show path. The cache controller first decides whether the channel must be reset;
     * exposure and refresh-PV reports, the scroll listener, the cell controller and tracing
     * follow. beginTraceReport is skipped while the slide-in search page is open, and
     * onSearchHidden reports exposure later instead.
     */
    private void showChannel() {
        super.onShow();
        pageState = pageChannel;
        MainChannelUtils.logDebug(getChannelIdFinal(), " pagedebug, fragment, channel content onShow");
        initChannelReportHelper();
        boolean channelChange = false;
        if (subChannelController != null) {
            // channelChange starts as a comparison of channelId with the channel the expose
            // reporter last switched to, and the cache controller may then turn it on or off after
            // checking whether a reset refresh is due.
            channelChange = MainChannelCacheController.isChannelChanged(channelId, ItemExposeReporter.currentChannel);
            NewsChannelLog.logInfo(channelId, TAG, "页卡 onShow ，开始检查reset刷新");
            channelChange = subChannelController.checkResetWhenContentViewShow(channelChange);
        }
        // A reset only tells the tab fragment that a pull refresh began when this page is its
        // current sub view.
        if (contentSubView != null && isCurrentContentSubView() && channelChange) {
            contentSubView.onSubFragmentPullRefresh(getChannelIdFinal());
        }
        StartChannelHelper.onChannelExposed(getChannelIdFinal());
        // The expose reporter is switched to the page channel here, which is what the next
        // showChannel compares channelId with at the reset check.
        ItemExposeReporter.getInstance().reportChannelExpose(getChannelIdFinal(), getPageIndex())
            .switchChannel(getChannelIdFinal());
        RefreshPvReporter.reportRefresh(getChannelIdFinal());
        PositionExposureReportUtil.setPageInfo(0);
        PositionExposureReportUtil.reportChannelChange(getChannelIdFinal(), null);
        PositionExposureReportUtil.reportRecyclerExposure(getPullRefreshView(), true, 0, channelId);
        if (mainChannelListController != null) {
            mainChannelListController.registerScrollListener();
        }
        if (mainChannelCellController != null) {
            mainChannelCellController.onAppear();
        }
        beginTraceChannel();
        if (!SlideSearchPageHelper.isSlideOpened()) {
            beginTraceReport();
        }
    }

    /**
     * Subscribes once to ConfigEvent on the main thread; each event shows the recommend tip again,
     * but only if it is already on screen. The subscription lives in loginSubscription and ends in
     * unsubscribeLogin.
     */
    private void subscribeVideoItemEvent() {
        if (loginSubscription == null) {
            loginSubscription = StickyEventBus.getInstance().observe(ConfigEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ConfigEvent>() {
                @Override
                public void call(ConfigEvent loginEvent) {
                    if (getRecommendTipController(AbsChannelContentView.this) != null && getRecommendTipController(AbsChannelContentView.this).isShown()) {
                        getRecommendTipController(AbsChannelContentView.this).show();
                    }
                }
            });
        }
    }

    private void releaseChannelReportHelper() {
        if (channelReportHelper != null) {
            channelReportHelper.hide();
        }
    }

    private void emptyHook() {
    }

    private void unsubscribeLogin() {
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
    }

    private void reportBossEntry(Item item) {
        if (item != null && item.is24HoursItem()) {
            CommonParams.reportEvent(Application.getInstance(), "boss_24hour_entry_click");
        }
    }

    private void reportLiveItem(Item item) {
        if (item != null && item.isLiveSpecific()) {
            ListItemReport.reportListItemEvent(channelId, "list_item_live_specific", item);
        }
    }

    /**
     * Falls back to the getDefaultTitle chain, which ends at channelName: an item with an empty
     * title in a channel named "Sports" yields "Sports".
     */
    private String titleOf(Item item) {
        if (item != null && !StringUtils.isEmpty(item.getTitle())) {
            return item.getTitle();
        }
        return getDefaultTitle();
    }

    @Override
    public void applyTheme() {
        if (mainChannelListController != null) {
            mainChannelListController.applyTheme();
        }
        if (mainChannelCellController != null) {
            mainChannelCellController.pause();
        }
    }

    /**
     * Opens a pending retention event keyed by channelId with its begin time, and starts the pool
     * timing named "channel" with the stay-time reporter's extra parameters. endTraceChannel
     * closes both and must be paired with this call.
     */
    public void beginTraceChannel() {
        beginTime = System.currentTimeMillis();
        beginElapsedTime = SystemClock.elapsedRealtime();
        HashMap<String, String> params = new HashMap<>();
        params.put("begin_time", String.valueOf(beginTime));
        BossReporter.beginPendingEvent("qqnews_channel_retention", channelId, params);

        TimerPool.log("channel %s begin", getChannelIdFinal());
        ChannelStayTimeReporter reporter = new ChannelStayTimeReporter(getChannelIdFinal(), getPageIndex());
        TimerPool.getInstance().startTiming("channel", (HashMap) reporter.getExtraParams());
    }

    /**
     * Does nothing until the list controller, its adapter and its recycler view all exist; the
     * header is expanded first, then a type-10 refresh starts through refreshChannelList.
     */
    @Override
    public synchronized void doRefresh() {
        if ((mainChannelListController != null) && (mainChannelListController.channelAdapter != null) && (mainChannelListController.pullRefreshRecyclerView != null)) {
            mainChannelListController.pullRefreshRecyclerView.expandImmediate();
            refreshChannelList();
        }
    }

    /**
     * The retention event is finished with the end time. When the timer pool returns the running
     * "channel" timing, all of its begin and duration values are reported; otherwise only the
     * start times saved by beginTraceChannel are.
     */
    public void endTraceChannel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("end_time", String.valueOf(System.currentTimeMillis()));
        BossReporter.finishPendingEvent("qqnews_channel_retention", channelId, params);

        TimerPool.TimeHolder dur = TimerPool.getInstance().stopAndGet("channel");
        if (dur != null) {
            new ChannelStayTimeReporter(getChannelIdFinal(), getPageIndex())
                .setAllTimes(dur.begin, dur.beginBoot, dur.duration, dur.durationBoot);
        } else {
            new ChannelStayTimeReporter(getChannelIdFinal(), getPageIndex()).setStartTimes(beginTime, beginElapsedTime);
        }
    }

    /**
     * Never null: a null channelId gives an empty string.
     */
    public String getChannel() {
        return StringUtils.nullToEmpty(channelId);
    }

    /**
     * Built once and cached in mChannelModel. Each getter reads channelInfo at call time, so a
     * later setChannelInfo is visible without rebuilding; while channelInfo is null the page's own
     * fields are returned. getUrl is always empty.
     */
    @Override
    public ChannelModel getChannelModel() {
        if (mChannelModel == null) {
            mChannelModel = new ChannelModel() {
                @Override
                public String getChannel() {
                    if (channelInfo != null) {
                        return channelInfo.getChannelId();
                    }
                    return channelId;
                }

                @Override
                public String getChannelName() {
                    if (channelInfo != null) {
                        return channelInfo.getChannelName();
                    }
                    return channelName;
                }

                @Override
                public int getChannelShowType() {
                    if (channelInfo != null) {
                        return channelInfo.getChannelShowType();
                    }
                    return AbsChannelContentView.this.getChannelShowType();
                }

                @Override
                public int getRecycleTimes() {
                    if (channelInfo != null && channelInfo.getAbstractChannel() != null) {
                        return channelInfo.getAbstractChannel().getRecycleTimes();
                    }
                    return recycleTimes;
                }

                @Override
                public int getRefreshType() {
                    if (channelInfo != null) {
                        return channelInfo.getRefresh();
                    }
                    return refreshType;
                }

                @Override
                public String getUrl() {
                    return "";
                }
            };
        }
        return mChannelModel;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取当前view需要刷新/更新数据的状态
     */
    @Override
    public boolean getDirty() {
        return mIsDirty;
    }

    /**
     * 从intent获取参数
     */
    @Override
    public void getIntentData(Intent intent) {
        readIntentExtras(intent);
        initSubChannel();
        ensureControllers();
        initSubChannelController();
        updateChannelInfo();
        initStatHelper();
    }

    @Override
    public String getOperationChannelId() {
        return getChannelIdFinal();
    }

    //初始化View
    @Override
    public void initView() {
        isChannelList = true;
        if (mainChannelListController != null) {
            mainChannelListController.initViews(mRoot);
        }
        if (mainChannelCellController != null) {
            mainChannelCellController.onCellViewAttached(mRoot);
        }
        if (contentController != null) {
            contentController.setParentView(mRoot);
        }
        super.initView();
        MainChannelUtils.logDebug(getChannelIdFinal(), "channel content initView");
    }

    /**
     * Hidden behind the slide search page counts as not showing even while the page itself is
     * shown.
     */
    @Override
    public boolean isListShowing() {
        return isShowing() && !SlideSearchPageHelper.isSlideOpened();
    }

    /**
     * 标记当前view需要刷新/更新数据
     */
    @Override
    public void markDirty() {
        mIsDirty = true;
    }

    @Override
    public void onClickBottomTab() {
        doRefresh();
    }

    /**
     * Runs a type-11 refresh, which the tab fragment sees as a pull refresh; isEmpty is true when
     * the adapter holds no data. Unlike doRefresh, the header is expanded after the refresh has
     * started.
     */
    @Override
    public void onClickChannelBar() {
        if (mainChannelListController == null
            || mainChannelListController.channelAdapter == null
            || (mainChannelListController.pullRefreshRecyclerView == null)) {
            return;
        }

        onPullRefresh(REFRESH_TYPE_ELEVEN, mainChannelListController.channelAdapter.getDataCount() == 0);
        mainChannelListController.pullRefreshRecyclerView.expandImmediate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only in multi-window mode is the channel name re-applied to the list's fixed items.
        if (MobileUtil.isInMultiWindow(getActivity())) {
            if (mainChannelListController != null && mainChannelListController.getFixedItems() != null) {
                mainChannelListController.getFixedItems().setChannelName(getChannelNameForReport());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyChannelView();
    }

    /**
     * Unlike onHideAlias, this also releases the sub-tag controller, which onShow gets going again
     * through onChannelShow.
     */
    @Override
    public void onHide() {
        hideChannel();
        if (contentController != null) {
            contentController.release();
        }
    }

    @Override
    public void onPageCreateView() {
        createView();
    }

    @Override
    public void onPageDestroyView() {
        super.onPageDestroyView();
        // Reports the list's destroy with channelId, so a sub-channel page reports the sub-channel
        // id.
        ListScrollListener.ChannelReporter.reportDestroy(getRecyclerView(), channelId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainChannelListController != null) {
            mainChannelListController.onResume();
        }
    }

    /**
     * The sub-tag controller gets the intent's channel info first, and the pending hobby guide is
     * checked before the shared show path runs.
     */
    @Override
    public void onShow() {
        if (contentController != null) {
            contentController.onChannelShow(channelInfoIntent);
        }
        checkHobbyGuide();
        showChannel();
    }

    @Override
    public void recycleAllImage() {
        MainChannelUtils.logDebug(getChannelIdFinal(), "channel content recycleAllImage");
        if (mainChannelListController != null) {
            mainChannelListController.recycleAllImages();
        }
    }

    /**
     * Despite its name, creates the cache controller with this page as its owner.
     */
    public void initContentView() {
        subChannelController = new MainChannelCacheController(this);
    }

    /**
     * Created once and reused. A click first offers the item to the comment-reply opener and
     * otherwise opens a detail page marked "is_comment" = 1. An action returns true for an error
     * comment, and for a like toggled at once by a logged-in main account on a non-custom item
     * with network available. Every other case returns false, including the logged-out case, which
     * launches the login flow and only toggles the like later in onLoginSuccess.
     */
    public ItemClickListener getItemActionListener() {
        if (itemActionListener == null) {
            itemActionListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, Item item, int position) {
                    if (CommentRowUtils.openCommentReply(getContextOfPage(AbsChannelContentView.this), item)) {
                        return;
                    }
                    Intent intent = ListItemHelper.createDetailIntent(getContextOfLoader(AbsChannelContentView.this), item,
                            "news_recommend_main", MobileUtil.getAppName(), position);
                    intent.putExtra("is_comment", 1);
                    ListItemHelper.startActivitySafely( getContextOfReceiver(AbsChannelContentView.this), intent);
                }

                @Override
                public boolean onItemAction(View view, final Item item, int actionID, Runnable cleanUp) {
                    // An error comment is consumed at once, with no like and no login prompt.
                    if (CommentRowUtils.isErrorComment(item)) {
                        return true;
                    }
                    boolean isOnline = false;
                    UserInfo info = UserInfoManager.getUserInfo();
                    isOnline = info != null && info.isMainAvailable();
                    if (isOnline) {
                        if (!ListItemHelper.isCustomLayoutItem(item) && WeiboUtils.checkNetwork()) {
                            LikeHelper.toggleLike(item, getChannel());
                            return true;
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
                        bundle.putBundle("return_params", new Bundle());

                        LoginDispatcher.launch(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                            @Override
                            public void onLoginSuccess(String from) {
                                if (!ListItemHelper.isCustomLayoutItem(item)) {
                                    LikeHelper.toggleLike(item, getChannel());
                                    ThumbUpHelper.incrementLikeCount(item);
                                }
                                if (mainChannelListController != null) {
                                    RecyclerView.Adapter channelAdapter = mainChannelListController.channelAdapter;
                                    if (channelAdapter != null) {
                                        // After a successful login the whole list rebinds so the
                                        // new like state and count show.
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }).setContext(getContextOfSubscriber(AbsChannelContentView.this))
                            .putExtras(bundle)
                            .setBossFrom(LoginReporter.getPraiseType(item)));
                    }
                    return false;
                }
            };
        }

        return itemActionListener;
    }

    public void createChannelListController() {
        mainChannelListController = new MainChannelListController(this);
    }

    /**
     * Creates only the missing controllers, so calling getIntentData again keeps the existing
     * instances.
     */
    public void ensureControllers() {
        if (subChannelController == null) {
            initContentView();
        }
        if (mainChannelListController == null) {
            createChannelListController();
        }
        if (contentController == null) {
            initContentController();
        }
    }

    public void initStatHelper() {
        listStatHelper = new DislikeHandler(channelId);
    }

    /**
     * Created once and casts mContext to BaseActivity, so the page's context must be one.
     */
    public SnapshotHelperImpl getChannelLogHelper() {
        if (channelCellHelper == null) {
            channelCellHelper = new SnapshotHelperImpl((BaseActivity) mContext, "channel_page");
        }
        return channelCellHelper;
    }

    /**
     * Registers receivers and subscriptions, starts the list and cell controllers and loads the
     * default cache data. The recommend tip is hidden here and shown again in showChannel.
     */
    public void onPageCreateViewInternal() {
        MainChannelUtils.logDebug(getChannelIdFinal(), "channel content onPageCreateView");
        registerReceivers();
        if (mainChannelListController != null) {
            mainChannelListController.onPageCreateView();
        }
        if (mainChannelCellController != null) {
            mainChannelCellController.onStart();
        }
        if (subChannelController != null) {
            subChannelController.refreshDefault();
        }
        releaseChannelReportHelper();
    }

    /**
     * Asks the adapter to filter personalized items; nothing happens before the list controller
     * and its adapter exist.
     */
    public void notifyListDataChanged() {
        if (mainChannelListController != null) {
            ChannelListAdapter channelListAdapter = mainChannelListController.channelAdapter;
            if (channelListAdapter != null) {
                channelListAdapter.filterPersonalizedItem();
            }
        }
    }

    /**
     * -1 means there is no cache controller; otherwise the value is the cache controller's query
     * type.
     */
    public int getSubChannelState() {
        if (subChannelController != null) {
            return subChannelController.getQueryType();
        }
        return -1;
    }

    public final String getChannelNameForReport() {
        return StringUtils.nullToEmpty(channelName);
    }

    public final SubChannelInfo getSubChannelInfo() {
        return subChannelInfo;
    }

    /**
     * Offline, a tip is shown but the refresh still starts. Type 10 sends no refresh callback to
     * the tab fragment.
     */
    public void refreshChannelList() {
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(com.tencent.R.string.string_net_tips_text));
        }
        if (mainChannelListController != null) {
            RecyclerViewAdapterEx channelAdapter = mainChannelListController.channelAdapter;
            if (channelAdapter != null) {
                onPullRefresh(REFRESH_TYPE_TEN, channelAdapter.getDataCount() == 0);
            }
        }
    }

    public boolean isChannelList() {
        return isChannelList;
    }

    @Deprecated
    public PullRefreshRecyclerView getPullRefreshView() {
        return mainChannelListController != null ? mainChannelListController.getReverseItemIterator() : null;
    }

    public MainChannelCacheController getSubChannelController() {
        return subChannelController;
    }

    @Nullable
    public MainChannelListController getMainChannelListController() {
        return mainChannelListController;
    }

    /**
     * 0 when there is no cache controller; otherwise the cache controller's item count.
     */
    public int getSubChannelState2() {
        return subChannelController != null ? subChannelController.getItemCount() : 0;
    }

    public ChannelTabFragment getContentSubView() {
        return contentSubView;
    }

    /**
     * The page's own channel id, never null; it stays empty until readIntentExtras or
     * setChannelInfo sets pageChannel.
     */
    public final String getChannelIdFinal() {
        return StringUtils.nullToEmpty(pageChannel);
    }

    public void openChannelEditor() {
        MainChannelUtils.openCityChannelDetail(mContext, ChannelDataManager.getInstance().getAllChannelInfos(), 1, getChannelIdFinal());
    }

    /**
     * Opens the sub-channel chooser for the page channel and reports the change with the page id
     * and the loaded channelId. A SubChannelTag event whose tag equals the page id reaches
     * resetChannel through registerReceivers.
     */
    public void changeSubChannel() {
        MainChannelUtils.openSubChannelChooser(mContext, getChannelIdFinal(), subChannelInfo);
        PropertiesSafeWrapper pps = new PropertiesSafeWrapper();
        pps.put("stick_channel", getChannelIdFinal());
        pps.put("current_channel", channelId);
        CommonParams.reportEventWithProps(Application.getInstance(), "boss_subchannel_change", pps);
    }

    /**
     * Passes both the page id and the possibly swapped channelId, plus the report id from
     * getChannelIdForReport; subChannelController must already exist, which ensureControllers
     * guarantees inside getIntentData.
     */
    public void initSubChannelController() {
        subChannelController.initCache(getChannelModel(), getChannelIdFinal(), channelId, channelType, channelName, getChannelIdForReport(), this);
    }

    public void updateChannelInfo() {
        if (mainChannelListController != null) {
            mainChannelListController.updateChannelInfo(channelInfoIntent, channelInfo, channelId, channelType, channelName, isFromViewPager);
        }
    }

    /**
     * The sub-channel is chosen from the stored selection, then from the list's defaultCity.
     * channelId is swapped only when the choice has a non-empty chlid and the page channel
     * supports sub-channels. This object is passed as callback, so results may also arrive through
     * onSubChannelListLoaded.
     */
    public void initSubChannel() {
        subChannelList = SubChannelManager.getInstance().getSubChannelList(getChannelIdFinal(), this);
        if (subChannelList != null && !subChannelList.isEmpty()) {
            subChannelInfo = SubChannelStore.getChoosedSubChannel(getChannelIdFinal());
            if (subChannelInfo == null) {
                subChannelInfo = subChannelList.defaultCity;
            }
            if (subChannelInfo != null && !StringUtils.isEmpty(subChannelInfo.chlid)) {
                if (SubChannelManager.getInstance().isSupportSubChannel(getChannelIdFinal())) {
                    // For example, a page channel "city" with a stored choice whose chlid is
                    // "city_b" loads "city_b", while pageChannel stays "city".
                    channelId = subChannelInfo.chlid;
                }
            }
        }
        MainChannelUtils.logDebugObjects(getChannelIdFinal(), "initSubChannel: mSubChannelList is null or empty? " + (subChannelList == null || subChannelList.isEmpty()), subChannelInfo);
    }

    public boolean isCurrentContentSubView() {
        // Identity comparison: true only when the tab fragment's current sub view is this very
        // instance.
        return contentSubView != null && contentSubView.getCurrentContentSubView() == this;
    }

    public void endTraceReport() {
        ListScrollListener.ChannelReporter.reportHide(getRecyclerView(), channelId);
    }

    public void beginTraceReport() {
        ListScrollListener.ChannelReporter.reportShow(getRecyclerView(), channelId);
    }

    public void onSubChannelRefresh() {
        if (mainChannelListController != null) {
            mainChannelListController.resetListState();
        }
    }

    /**
     * Alias entry points. onPageDestroyAlias runs onPageDestroyView and then the teardown that
     * onDestroyView performs, but without the base onDestroyView; onHideAlias skips releasing the
     * sub-tag controller.
     */
    public void onPageCreateViewAlias() {
        createView();
    }

    public void onPageDestroyAlias() {
        this.onPageDestroyView();
        destroyChannelView();
    }

    public void onHideAlias() {
        hideChannel();
    }

    public void onShowAlias() {
        showChannel();
    }

    /**
     * Each receiver and subscription is guarded by its null field, so a second call adds none of
     * them again. The hobby guide subscription is not stored; instead it is bound to the
     * fragment's DESTROY event.
     */
    public void registerReceivers() {
        if (foregroundReceiver == null) {
            IntentFilter localIntentFilter = new IntentFilter("com.tencent.news.enter.forground");
            foregroundReceiver = new ForegroundReceiver();
            mContext.registerReceiver(foregroundReceiver, localIntentFilter);
        }

        if (refreshSubscription == null) {
            refreshSubscription = StickyEventBus.getInstance().observe(SubChannelTag.class)
                .subscribe(new Action1<SubChannelTag>() {
                    @Override
                    public void call(SubChannelTag ca) {
                        // Events tagged for another page are ignored; the tag must equal the page
                        // channel exactly, case included, and a match resets the channel with a
                        // forced refresh.
                        if (ca.tag.equals(getChannelIdFinal())) {
                            resetChannel(ca.subChannel, true);
                        }
                    }
                });
        }

        if (subChannelSubscription == null) {
            subChannelSubscription = StickyEventBus.getInstance().observe(EmptyHolder.class)
                .subscribe(new Action1<EmptyHolder>() {
                    @Override
                    public void call(EmptyHolder ca) {
                        // Handles a change of sub-channel config. If switching is no longer
                        // allowed but the list still loads a sub-channel (ids differ, case
                        // ignored), it returns to the page channel without forcing a refresh;
                        // otherwise the list view just updates. If the entry should show but no
                        // list is cached, the list is fetched again with this page as callback.
                        boolean showEntrace = SubChannelManager.getInstance().isAnySubChannelSupported(getChannelIdFinal());
                        boolean canChangeSub = SubChannelManager.getInstance().isSupportSubChannel(getChannelIdFinal());
                        boolean canShowEntrace = SubChannelManager.getInstance().hasCachedSubChannelList(getChannelIdFinal());
                        MainChannelUtils.logDebug(getChannelIdFinal(), "ACTION_SUBCHANNEL_CONFIGCHANGE: showEntrace= " + showEntrace + " | canChangeSub= " + canChangeSub + " | canShowEntrace= " + canShowEntrace);
                        if (!canChangeSub && !getChannelIdFinal().equalsIgnoreCase(channelId)) {
                            MainChannelUtils.logMainChannel(getChannelIdFinal(), "get close subchange config, we need change: mChannel= " + channelId + " | showEntrace= " + showEntrace + " | canChangeSub= " + canChangeSub + " | canShowEntrace= " + canShowEntrace, null);
                            resetChannel((SubChannelInfo) null, false);
                        } else if (mainChannelListController != null) {
                            mainChannelListController.update();
                        }
                        if (showEntrace && !canShowEntrace) {
                            MainChannelUtils.logMainChannel(getChannelIdFinal(), "needShowEntrace but !canShowEntrace so reload subchannellist: mChannel= " + channelId + " | showEntrace= " + showEntrace + " | canChangeSub= " + canChangeSub + " | canShowEntrace= " + canShowEntrace, null);
                            SubChannelManager.getInstance().getSubChannelList(getChannelIdFinal(), AbsChannelContentView.this);
                        }
                    }
                });
        }

        // Only the hobby_recommend channel, and only before the guide has been shown, listens for
        // ReplyBaseView events; each event marks the guide pending for the next checkHobbyGuide.
        if ("hobby_recommend".equals(channelId)
            && !AppPreferences.getBooleanPreference("had_shown_video_top_guide", false)) {
            StickyEventBus.getInstance().observe(ReplyBaseView.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(
                new Action1<ReplyBaseView>() {
                    @Override
                    public void call(ReplyBaseView item) {
                        hasPendingHobbyGuide = true;
                    }
                });
        }
        subscribeVideoItemEvent();
    }

    /**
     * Refuses while the player is a detail controller or in full screen, returning false without
     * marking dirty. Otherwise the page is marked dirty first, and true is returned only when a
     * HomeChannelContentView tab fragment took the reload.
     */
    public boolean reloadChannel() {
        BasePlayerController logic = getVideoLogic();
        if (logic != null) {
            boolean isFullScreen = logic instanceof DetailVideoController || logic.isFullScreen();
            if (isFullScreen) {
                UploadLog.logDebug("reloadChannel", "in dark detail");
                return false;
            }
        }
        MainChannelUtils.logDebug(getChannelIdFinal(), "channel content reloadChannel");
        markDirty();
        if (contentSubView != null && contentSubView instanceof HomeChannelContentView) {
            HomeChannelContentView feedsContentView = (HomeChannelContentView) contentSubView;
            feedsContentView.reloadChannel(getChannelIdFinal());
            return true;
        }
        return false;
    }

    /**
     * Reports the reset, clears needReloadOnEmpty so it runs once, forces the list back to the
     * page channel and asks for the sub-channel list again with this page as callback.
     */
    public void resetSubChannelToDefault() {
        PropertiesSafeWrapper pps = new PropertiesSafeWrapper();
        pps.put("stick_channel", getChannelIdFinal());
        pps.put("current_channel", channelId);
        CommonParams.reportEventWithProps(Application.getInstance(), "boss_subchannel_empty_resettodefault", pps);

        needReloadOnEmpty = false;
        this.resetChannel((SubChannelInfo) null, true);
        SubChannelManager.getInstance().getSubChannelList(getChannelIdFinal(), this);
    }

    public void triggerListScroll() {
        if (mainChannelListController != null) {
            AbsPullRefreshRecyclerView arv = mainChannelListController.pullRefreshRecyclerView;
            if (arv != null) {
                arv.triggerScroll();
            }
        }
    }

    public void unregisterReceivers() {
        if (foregroundReceiver != null) {
            BroadcastUtil.unregisterSafely(mContext, foregroundReceiver);
            foregroundReceiver = null;
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        if (subChannelSubscription != null) {
            subChannelSubscription.unsubscribe();
            subChannelSubscription = null;
        }
        unsubscribeLogin();
    }

    /**
     * Title chain: getDefaultTitle → getTitle → getPageTitle → getFragmentTitle → getChannelTitle
     * → channelName, so overriding one link changes every method above it.
     */
    public String getDefaultTitle() {
        return getTitle();
    }

    /**
     * Title of the page, the channel name unless a subclass names it otherwise (page variants
     * name it getPageTitle or getFragmentTitle).
     */
    public String getTitle() {
        return getPageTitle();
    }

    public String getPageTitle() {
        return getFragmentTitle();
    }

    public String getFragmentTitle() {
        return getChannelTitle();
    }

    public String getChannelTitle() {
        return channelName;
    }

    @Override
    public SearchCardListener getPresenter() {
        return getChannelLogHelper();
    }

    /**
     * Null items are ignored. Each special report fires independently when its condition holds,
     * and every non-null item then gets the generic cell-click event with isPreview "1" only when
     * this page is a PreviewNewsChannelFragment.
     */
    public void onCellClick(Item item) {
        if (item == null) {
            return;
        }
        reportBossEntry(item);
        reportLiveItem(item);
        if (item.isModuleItemBody()) {
            BossReport.reportModuleItemBodyClick(channelId, item);
        }
        if (BigVideoListItem2.isSupported(item)) {
            BossReport.reportBigVideoItemClick(channelId, null, item);
        }
        if (item.containPushLabel()) {
            BossReport.reportPushNormalItemClick(channelId, item);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isPreview", (this instanceof PreviewNewsChannelFragment) ? "1" : "0");
        BossReporter.reportItemEvent("qqnews_cell_click", channelId, item, map, null);
    }

    @Override
    public void onItemDislike(Item item) {

    }

    @Override
    public void onItemRemove(Item item) {

    }

    @Override
    public void onItemRefresh(Item item) {

    }

    public void onItemSelected(Item item) {
        if (subChannelController != null) {
            subChannelController.updateItem(item);
        }
    }

    @Override
    public void onItemLongClick(Item item, final View itemView) {
        if (item == null) {
            return;
        }
        NewsChannelLog.logInfo(getChannel(), TAG, "移除文章：" + Item.getDebugStr(item));
        if (mainChannelListController != null) {
            mainChannelListController.removeItem(item, itemView);
        }
        subChannelController.removeItem(item);
    }

    @Override
    public void onItemExposed(Item item, View v, String channel) {

    }

    @Override
    public void onChildClick(View view, Item item, int position) {

    }

    /**
     * No item matches by default, so isItemHidden returns true for every item unless a subclass
     * overrides this.
     */
    @Override
    public boolean matches(Item item) {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public String getOperationTabId() {
        return "hobby_square";
    }

    /**
     * The three item views below are each created once on demand with mContext and shared by all
     * cells of this page.
     */
    @Override
    public ListItemCollapseView getCollapseView() {
        if (collapseView == null) {
            collapseView = new ListItemCollapseView(mContext);
        }
        return collapseView;
    }

    @Override
    public ListItemDislikeReasonView getDislikeReasonView() {
        if (dislikeReasonView == null) {
            dislikeReasonView = new ListItemDislikeReasonView(mContext);
        }
        return dislikeReasonView;
    }

    @Override
    public ListItemDislikeBtnView getDislikeButton() {
        if (dislikeBtnView == null) {
            dislikeBtnView = new ListItemDislikeBtnView(mContext);
        }
        return dislikeBtnView;
    }

    @Override
    public FocusAnimLayerView getModuleCallback() {
        return null;
    }

    @Override
    public WeiboLookup getFeedbackController() {
        return null;
    }

    /**
     * Created once; the listener casts each ItemLayoutInfo to DetailPageView before handing it to
     * the video presenter, so callers must pass that type, and it does nothing while the list
     * controller is null.
     */
    @Override
    public ItemActionListener getFloatingController() {
        if (videoItemListener == null) {
            videoItemListener = new ItemActionListener() {
                @Override
                public void onItemAction(ItemLayoutInfo itemLayoutInfo, Item item, int position, boolean isFloatingPlayer, boolean velocityFast) {
                    if (mainChannelListController != null) {
                        mainChannelListController.getVideoPresenter()
                            .onVideoItemAction((DetailPageView) itemLayoutInfo, item, position, isFloatingPlayer, null, velocityFast, false);
                    }
                }
            };
        }
        return videoItemListener;
    }

    @Override
    public Func0<String> getTitleObservable() {
        if (channelNameSupplier == null) {
            channelNameSupplier = new Func0<String>() {
                @Override
                public String call() {
                    return getChannelIdFinal();
                }
            };
        }
        return channelNameSupplier;
    }

    @Override
    public PullRefreshRecyclerView getRecyclerView() {
        return mainChannelListController != null ? mainChannelListController.pullRefreshRecyclerView : null;
    }

    @Override
    public ItemClickListener getDataPresenter() {
        return getItemActionListener();
    }

    /**
     * Null counts as special. Otherwise an item is special when its article type is one of three
     * fixed codes or it is a vertical web cell.
     */
    public boolean isSpecialItem(Item item) {
        if (item == null) {
            return true;
        }
        return "1999".equals(item.getArticletype())
            || Item.isVerticalWebCell(item)
            || "3999".equals(item.getArticletype())
            || "531".equals(item.getArticletype());
    }

    @Override
    public NewsListPlayLogic getVideoLogic() {
        return mainChannelListController != null ? mainChannelListController.buildCellItems() : null;
    }

    /**
     * Scroll events after the view is destroyed, or before a list controller exists, are dropped.
     */
    public void onListScroll(int i, int i2) {
        if (mainChannelListController != null && !isViewDestroyed()) {
            mainChannelListController.handleScroll(i, i2, channelId);
        }
    }

    /**
     * The list controller gets the position and a scroll-changed notice and the cell controller
     * gets the position, both keyed by channelId; nothing happens after destroy.
     */
    public void onViewScroll(int firstVisibleItem, int visibleItemCount) {
        if (!isViewDestroyed()) {
            if (mainChannelListController != null) {
                mainChannelListController.onScrollPosition(firstVisibleItem, visibleItemCount, channelId);
                mainChannelListController.notifyScrollChanged();
            }
            if (mainChannelCellController != null) {
                mainChannelCellController.onScrollPosition(firstVisibleItem, visibleItemCount, channelId);
            }
        }
    }

    public void setFocusText(String text) {
        if (subChannelController != null) {
            subChannelController.clearChannel(text);
        }
    }

    /**
     * A null or empty text restores the default expand label from resources.
     */
    public void setExpandText(String text) {
        MainChannelListController controller = mainChannelListController;
        if (controller == null) {
            return;
        }
        TextView expandText = controller.getExpandTextView();
        if (expandText != null) {
            expandText.setText(TextUtils.isEmpty(text) ? mContext.getString(com.tencent.news.R.string.expand) : text);
        }
    }

    /**
     * The visibility is set only when it differs, but refreshExpandSwitch runs on every call while
     * the list controller exists.
     */
    public void setExpandSwitchVisibility(int visibility) {
        if (mainChannelListController == null) {
            return;
        }
        UploadLog.logDebug("MainChannelCellController", "setExpandSwitchVisiblity: " + visibility + " channel: " + getChannelIdFinal());
        View expandSwitch = mainChannelListController.getDisplayedCount();
        if (expandSwitch != null && expandSwitch.getVisibility() != visibility) {
            expandSwitch.setVisibility(visibility);
        }
        mainChannelListController.refreshExpandSwitch();
    }

    /**
     * A null info is ignored. Otherwise every channel field is overwritten and pageChannel is set
     * to the same id as channelId, so any sub-channel swap has to come afterwards, as
     * initSubChannel does in getIntentData. recycleTimes becomes 1 when the info has no abstract
     * channel.
     */
    private void setChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            this.channelInfo = channelInfo;
            channelId = this.channelInfo.getChannelId();
            refreshType = this.channelInfo.getRefresh();
            AbstractChannel abstractChannel = this.channelInfo.getAbstractChannel();
            recycleTimes = (abstractChannel != null ? abstractChannel.getRecycleTimes() : 1);
            channelName = this.channelInfo.getChannelName();
            channelType = this.channelInfo.getSubType();
            channelFocus = this.channelInfo.getFocusMode();
            setChannelShowType(this.channelInfo.getChannelShowType());
            pageChannel = channelId;
        }
    }

    public void setSubChannelController(MainChannelCacheController caches) {
        this.subChannelController = caches;
    }

    /**
     * A null intent leaves every field as it was. Missing extras give defaults: recycleTimes 1,
     * refreshType pull and show type -1.
     */
    public void readIntentExtras(final Intent intent) {
        if (intent == null) {
            return;
        }
        channelInfo = (ChannelInfo) intent.getSerializableExtra("channel_model_parcel_key");
        channelId = intent.getStringExtra("news_chlid_channel");
        recycleTimes = intent.getIntExtra("news_recycle_times", 1);
        refreshType = intent.getIntExtra("news_refresh_type", REFRESH_TYPE_PULL);
        channelName = intent.getStringExtra("news_channel_name");
        channelType = intent.getStringExtra("news_channel_type");
        setChannelShowType(intent.getIntExtra("news_channel_show_type", -1));
        isFromViewPager = intent.getBooleanExtra("is_from_viewpager", false);
        channelFocus = intent.getStringExtra("news_channel_focus");
        pageChannel = channelId;
        // Child-channel pages skip this block, so channelInfoIntent, the page id and name, and the
        // cached channel config are left untouched for them.
        if (!intent.getBooleanExtra("is_news_child_channel", false)) {
            channelInfoIntent = channelInfo;
            String pageId = channelInfoIntent != null ? channelInfoIntent.getChannelId() : channelId;
            // An empty id in the info falls back to the intent's channel id; for example info id
            // "" with extra "news" gives page id "news". The page name follows the same rule.
            setPageId(TextUtils.isEmpty(pageId) ? channelId : pageId);
            String pageName = channelInfoIntent != null ? channelInfoIntent.getChannelName() : channelName;
            setPageName(TextUtils.isEmpty(pageName) ? channelName : pageName);
            setChannelShowType(channelInfoIntent != null ? channelInfoIntent.getChannelShowType() : getChannelShowType());
            applyChannelInfo(channelInfoIntent);
        }
    }

    // Prefers a cached channel configuration and drops it when it can no longer be parsed
    private void applyChannelInfo(ChannelInfo info) {
        if (info == null) {
            return;
        }
        // The store is looked up by the info's channel id; a missing, empty or unparsable entry
        // leads to getDefaultChannelInfo(info), not to info itself.
        String cached = (String) TempDataStore.getInstance().get(8, info.getChannelId());
        if (!TextUtils.isEmpty(cached)) {
            ChannelInfo parsed = MainChannelSubTagController.parseChannelInfo(cached, info);
            if (parsed != null) {
                setChannelInfo(parsed);
                return;
            }
            TempDataStore.getInstance().remove(8, info.getChannelId());
        }
        setChannelInfo(MainChannelSubTagController.getDefaultChannelInfo(info));
    }

    /**
     * The title comes from titleOf, so an untitled item carries the channel name. is_video_playing
     * is added only when the list's player is playing this very item.
     */
    public Intent buildItemIntent(Item item, int position) {
        Intent intent = ListItemHelper.createDetailIntent(mContext, item, channelId, titleOf(item), position);
        intent.putExtra("report_enter_from", "1");
        VideoPlayLogic videoLogic = getVideoLogic();
        if (videoLogic != null && videoLogic.isPlayingItem(item)) {
            intent.putExtra("is_video_playing", true);
        }
        return intent;
    }

    /**
     * The list controller hears the result only while the view is alive, but the tab fragment is
     * told the refresh finished whenever this page is its current sub view.
     */
    public void onRefreshDone(int queryType, int count) {
        if (mainChannelListController != null && !isViewDestroyed()) {
            mainChannelListController.onQueryFinished(queryType, count);
        }
        if (isCurrentContentSubView()) {
            contentSubView.onSubFragmentRefreshFinished(getChannelIdFinal());
        }
    }

    public void showHeaderView(View view) {
        if (mainChannelListController != null) {
            mainChannelListController.addExtraView(9, view);
        }
    }

    public void onItemCollapse(View view, Item item) {
        if (mainChannelListController != null) {
            mainChannelListController.collapseItem(item);
        }
    }

    /**
     * Calls with a null item or view are ignored. The dislike is recorded, a playing list video is
     * stopped, and the list controller shows the dislike before onItemLongClick removes the item
     * from the list and from the cache.
     */
    @Override
    public void onItemAction(Item item, View view, String reason) {
        if (item != null && view != null) {
            listStatHelper.addDislike(item);
            MainChannelListController controller = mainChannelListController;
            if (controller != null) {
                try {
                    if (controller.buildCellItems().isVideoPlaying()) {
                        mainChannelListController.buildCellItems().stopPlay();
                    }
                } catch (Exception e) {
                    // stopping the playing video is best effort
                }
                mainChannelListController.onDislike(item, view, reason);
            }
            onItemLongClick(item, view);
        }
    }

    @Override
    public void onItemClick3(View view, Item item, int position) {
        startItemIntent(item, buildItemIntent(item, position));
    }

    // Shows the expand switch; when not expanded a temporary switch is added and hidden again after a delay
    private void onViewState(final boolean expanded) {
        MainChannelListController controller = mainChannelListController;
        if (controller != null && controller.contentFrame != null) {
            View view;
            if (expanded) {
                view = controller.getDisplayedCount();
            } else {
                view = View.inflate(Application.getInstance(), com.tencent.news.R.layout.expand_switch_layout, null);
                TextView expandText = (TextView) view.findViewById(com.tencent.news.R.id.expand_tv);
                ThemeManager.getInstance().setBackground(Application.getInstance(), expandText, com.tencent.news.R.drawable.list_search_box_background);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                params.gravity = 53;
                params.rightMargin = getResources()
                        .getDimensionPixelSize(com.tencent.news.R.dimen.news_list_item_cell_switch_padding_right);
                mainChannelListController.contentFrame.addView(view, params);
                view.setVisibility(View.VISIBLE);
            }
            if (view == null) {
                return;
            }
            // Height measured before any frame, so the animations scale a fixed value: for a 60 px
            // switch, at value 0.5 the collapsed case sets height 30 px and the expanded case
            // shifts it down 30 px.
            final int switchHeight = ViewUtils.measureViewHeight(view);
            ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            showAnimator.setDuration(330L);
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            final View switchView = view;
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float floatValue = (Float) animation.getAnimatedValue();
                    if (expanded) {
                        switchView.setAlpha(floatValue);
                        switchView.setTranslationY((1.0F - floatValue) * switchHeight);
                    } else {
                        switchView.setAlpha(floatValue);
                        switchView.getLayoutParams().height = (int) (floatValue * switchHeight);
                        switchView.requestLayout();
                    }
                }
            });
            ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            hideAnimator.setDuration(330L);
            hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float floatValue = (Float) animation.getAnimatedValue();
                    switchView.setAlpha(floatValue);
                    switchView.setTranslationY(-(1.0F - floatValue) * switchHeight);
                }
            });
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    switchView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {}
            });
            AnimatorSet set = new AnimatorSet();
            // Expanded only plays the 330 ms reveal. Otherwise the reveal is followed, after a
            // 1000 ms delay, by a 330 ms fade that moves the switch upward and then sets it GONE.
            if (expanded) {
                set.play(showAnimator);
            } else {
                hideAnimator.setStartDelay(1000L);
                set.playSequentially(showAnimator, hideAnimator);
            }
            set.start();
        }
    }

    public void setChannelListListener(ChannelListListener listener) {
        if (mainChannelListController != null) {
            mainChannelListController.setChannelListListener(listener);
        }
    }

    /**
     * Example: type 4 with needReloadOnEmpty set only resets the sub-channel and no controller
     * refreshes. Type 10 refreshes all three controllers with no tab callback, and type 3
     * refreshes them and then reports a bottom refresh to the tab fragment.
     */
    public void onPullRefresh(int type, boolean isEmpty) {
        if (type == REFRESH_TYPE_OTHER && needReloadOnEmpty) {
            resetSubChannelToDefault();
        } else {
            if (mainChannelListController != null) {
                mainChannelListController.onPullRefresh(type, isEmpty);
            }
            if (mainChannelCellController != null) {
                mainChannelCellController.onPullRefresh(type, isEmpty);
            }
            if (subChannelController != null) {
                subChannelController.onPullRefresh(type, isEmpty);
            }
            if (isCurrentContentSubView()) {
                if (type != REFRESH_TYPE_OTHER && type != REFRESH_TYPE_AUTO && type != REFRESH_TYPE_PULL && type != REFRESH_TYPE_ELEVEN) {
                    if (type == REFRESH_TYPE_SIX || type == REFRESH_TYPE_BOTTOM || type == REFRESH_TYPE_TAB) {
                        contentSubView.onSubFragmentBottomRefresh(getChannelIdFinal());
                    }
                } else {
                    contentSubView.onSubFragmentPullRefresh(getChannelIdFinal());
                }
            }
        }
    }

    /**
     * False once the view is destroyed. Otherwise the result is the AND of both controllers'
     * answers, with a missing controller counting as true; the non-short-circuit & asks both
     * controllers even after the first says false.
     */
    public boolean handleListEvent(int state, int position) {
        if (isViewDestroyed()) {
            return false;
        }
        boolean result = true;
        if (mainChannelCellController != null) {
            result = true & mainChannelCellController.onListScrollState(state, position);
        }
        return mainChannelListController != null ? result & mainChannelListController.onListScrollState(state, position) : result;
    }

    /**
     * Id of the channel the list shows now: the chosen sub-channel, or the page's own channel.
     */
    public String getChannelId() {
        return channelId;
    }

    public boolean isEnabled() {
        return !isViewDestroyed();
    }

    /**
     * Sub type of the channel, from the intent ("news_channel_type") or the channel info.
     */
    public String getChannelType() {
        return channelType;
    }

    /**
     * Items this page does not take (see matches) stay hidden in its list.
     */
    public boolean isItemHidden(Item item) {
        return !matches(item);
    }

    public void onItemUpdated(Item item) {
        if (subChannelController != null) {
            subChannelController.updateItem(item);
        }
    }

    public void requestData(int type, boolean isEmpty) {
        onPullRefresh(type, isEmpty);
    }

    public void setCellVisibility(int visibility) {
        setExpandSwitchVisibility(visibility);
    }

    /**
     * A city channel's sub channels are its cities, so switching the city opens the sub-channel
     * choice.
     */
    public void switchCity() {
        changeSubChannel();
    }

    public void startItemActivity(Item item, int position) {
        openItemDetail(item, position);
    }

    /**
     * The gallery video cells of this page's list play through the listener.
     */
    public void setListener(GalleryVideoListener listener) {
        if (mainChannelListController != null && mainChannelListController.channelAdapter != null) {
            mainChannelListController.channelAdapter.setVideoCallback(listener);
        }
    }

    public void setCacheController(MainChannelCacheController controller) {
        setSubChannelController(controller);
    }

    public void openItemDetail(Item item, int position) {
        startItemIntent(item, buildItemIntent(item, position));
    }

    /**
     * A null intent or destroyed view ignores the click. A NewsListItem turns tracing on before
     * any interception. The jump helper, then the cell controller, then the list controller may
     * each take the click; only when none does is the activity started.
     */
    public void startItemIntent(Item item, Intent intent) {
        if (intent != null && !isViewDestroyed()) {
            if (item != null && item instanceof NewsListItem) {
                TraceNewsManager.getInstance().setNeedTrace(true);
            }
            if (ElraVelUtil.tryJump(item)) {
                return;
            }
            if (mainChannelCellController != null && mainChannelCellController.interceptItemClick(item, intent)) {
                return;
            }
            if (mainChannelListController != null && mainChannelListController.interceptItemClick(item, intent)) {
                return;
            }
            startActivity(intent);
        }
    }

    private void switchSubChannel(SubChannelInfo info, boolean forceRefresh) {
        // && binds tighter than ||: return when the requested sub-channel is already loaded, or
        // when no sub-channel is requested and the page channel is already loaded. channelId must
        // be non-null here.
        if (info != null && channelId.equalsIgnoreCase(info.chlid) || info == null && channelId.equalsIgnoreCase(getChannelIdFinal())) {
            return;
        }
        // Without sub-channel support the page channel is restored and the choice dropped. With
        // support, subChannelInfo, which resetChannel has just set, decides; for example loading
        // "city_a" with chlid "city_b" switches to "city_b".
        if (!SubChannelManager.getInstance().isSupportSubChannel(getChannelIdFinal())) {
            if (channelId.equalsIgnoreCase(getChannelIdFinal())) {
                return;
            }
            channelId = getChannelIdFinal();
            subChannelInfo = null;
        } else {
            if (subChannelInfo != null && !StringUtils.isEmpty(subChannelInfo.chlid)) {
                channelId = subChannelInfo.chlid;
            } else {
                channelId = getChannelIdFinal();
            }
        }
        if (mainChannelListController != null) {
            mainChannelListController.switchChannel(channelId, forceRefresh);
        }
        if (subChannelController != null) {
            // The cache is reinitialised for the new channelId and refreshed with 9, the
            // REFRESH_TYPE_NINE value, marked empty.
            subChannelController.initCache(getChannelModel(), getChannelIdFinal(), channelId, channelType, channelName, getChannelIdForReport(), this);
            subChannelController.onPullRefresh(9, true);
        }
    }

    /**
     * Called from the foreground receiver; nothing happens after destroy, and both the cache and
     * cell controllers get the same needRefresh.
     */
    public void animateExpand(boolean needRefresh) {
        if (!isViewDestroyed()) {
            if (subChannelController != null) {
                subChannelController.onEnterForeground(needRefresh);
            }
            if (mainChannelCellController != null) {
                mainChannelCellController.onEnterForeground(needRefresh);
            }
        }
    }

    /**
     * As in onRefreshDone, the tab fragment is told the refresh finished even after destroy.
     */
    public void onQueryError(int queryType, int errorCode, String msg) {
        if (mainChannelListController != null && !isViewDestroyed()) {
            mainChannelListController.onQueryError(queryType, errorCode, channelId, msg);
        }
        if (isCurrentContentSubView()) {
            contentSubView.onSubFragmentRefreshFinished(getChannelIdFinal());
        }
    }

    /**
     * Dropped after destroy; the cell controller gets the result before the list controller, and
     * only the list controller gets msg.
     */
    public void onQueryResult(int type, List list, int count, List extraList, ChannelSnapshot snapshot, int cacheType, String msg) {
        if (!isViewDestroyed()) {
            if (mainChannelCellController != null) {
                mainChannelCellController.onCacheQueryCompleted(type, list, count, extraList, snapshot, cacheType);
            }
            if (mainChannelListController != null) {
                mainChannelListController.onCacheQueryCompleted(type, list, count, extraList, snapshot, cacheType, msg);
            }
        }
    }

    @Override
    public void onSubChannelLoadFailed(String msg) {
        MainChannelUtils.logDebug(getChannelIdFinal(), "onSubChannelLoadFailed: msg= " + msg);
    }

    public void onQueryCompleted(int type, List list, int count, int newCount, List idList, ChannelSnapshot snapshot, int cacheType,
            boolean hasMoreRemote, boolean hasMoreLocal, boolean isPartial, boolean fromCache, long queryTime) {
        if (mainChannelListController != null && !isViewDestroyed()) {
            mainChannelListController.onQueryCompleted(type, list, count, newCount, idList, snapshot, cacheType, hasMoreRemote,
                    hasMoreLocal, isPartial, fromCache, queryTime);
            if (list == null || list.isEmpty()) {
                MainChannelUtils.logMainChannel(getChannelIdFinal(),
                        "onQueryCompleted and list empty: msg= " + snapshot + " | cacheType= " + cacheType + " | hasMoreRemote= "
                        + hasMoreRemote + " | hasMoreLocal= " + hasMoreLocal, null);
                // Example: page "city" loading "city_b" gets an empty list with no more remote
                // data, so the flag is set and the next type-4 refresh returns to "city". An empty
                // page-channel result sets nothing.
                if (!hasMoreRemote && !getChannelIdFinal().equals(channelId)) {
                    needReloadOnEmpty = true;
                }
            }
        } else {
            NewsChannelLog.logInfo(channelId, TAG, "页卡已销毁，无法执行onQueryComplete");
        }
        // Partial results do not end the refresh for the tab fragment; this runs even after
        // destroy.
        if (isCurrentContentSubView() && !isPartial) {
            contentSubView.onSubFragmentRefreshFinished(getChannelIdFinal());
        }
    }

    public void setContentSubView(ChannelTabFragment subView) {
        contentSubView = subView;
    }

    /**
     * 8 is View.GONE, so expanding a cell hides the expand switch.
     */
    public void onItemExpand(View view, Item item) {
        if (mainChannelListController != null) {
            mainChannelListController.expandItem(item);
        }
        setExpandSwitchVisibility(8);
    }

    /**
     * Collapses the cell in 300 ms by scaling its height from the measured value to 0: a 200 px
     * cell is 50 px at value 0.25. Each frame relays out and triggers a list scroll so the rows
     * below follow.
     */
    @Override
    public void bindView(final View itemView) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Measured when the listener is built, before the animation starts, so every frame
            // scales the original height.
            public final int initialHeight = itemView.getMeasuredHeight();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (Float) animation.getAnimatedValue();
                int height = (int) (initialHeight * floatValue);
                itemView.getLayoutParams().height = height;
                itemView.requestLayout();
                triggerListScroll();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // -2 is WRAP_CONTENT, so the recycled row view gets its natural height back; 8
                // hides the collapse icon area of underline cells.
                itemView.getLayoutParams().height = -2;
                View view = itemView;
                if (view instanceof ListItemUnderline) {
                    ((ListItemUnderline) view).resetView();
                    ((ListItemUnderline) itemView).setCollapseIconAreaStatus(8);
                }
                if (mainChannelCellController != null) {
                    mainChannelCellController.onCollapseFinished();
                }
                setExpandSwitchVisibility(0);
                triggerListScroll();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                MainChannelListController controller = mainChannelListController;
                if (controller != null) {
                    RecyclerViewEx recyclerView = controller.pullRefreshRecyclerView;
                    if (recyclerView != null) {
                        int firstVisiblePosition = recyclerView.getFirstVisiblePosition();
                        // The switch gets the expanded treatment only when the list's first
                        // visible position is 0.
                        updateViewState(AbsChannelContentView.this, firstVisiblePosition == 0);
                    }
                }
                setExpandSwitchVisibility(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
        // Reported as soon as the animation starts, not when it ends.
        BossReport.reportChannelEvent(getChannelIdFinal(), "cell_collapse");
    }

    /**
     * The choice is stored under the page channel before switching, and the list view updates even
     * when switchSubChannel returns early.
     */
    public void resetChannel(SubChannelInfo info, boolean forceRefresh) {
        MainChannelUtils.logDebugObjects(getChannelIdFinal(), "resetChannel: mChannel= " + channelId, info);
        subChannelInfo = info;
        SubChannelStore.setChoosedSubChannel(getChannelIdFinal(), subChannelInfo);
        switchSubChannel(info, forceRefresh);
        if (mainChannelListController != null) {
            mainChannelListController.update();
        }
    }

    /**
     * Only when nothing is stored for the page does defaultCity become subChannelInfo; channelId
     * is not switched here. The list view updates for every result, null included.
     */
    @Override
    public void onSubChannelListLoaded(SubChannelList list) {
        subChannelList = list;
        if (subChannelList != null && !subChannelList.isEmpty()) {
            SubChannelInfo info = SubChannelStore.getChoosedSubChannel(getChannelIdFinal());
            if (info == null) {
                subChannelInfo = subChannelList.defaultCity;
            }
            MainChannelUtils.logDebugObjects(getChannelIdFinal(), "onSubChannelLoadSuccess setCurrentSubChannel: ", subChannelList.defaultCity, info);
        }
        if (mainChannelListController != null) {
            mainChannelListController.update();
        }
        MainChannelUtils.logDebug(getChannelIdFinal(), "onSubChannelLoadSuccess: channelList is null or empty? " + (list == null || list.isEmpty()));
    }

    public void setScrollListener(IListScrollListener listener) {
        if (mainChannelListController != null) {
            mainChannelListController.setListScrollListener(listener);
        }
    }

    /**
     * The same one-item list replaces oldItem in both the list and the cache, so both controllers
     * must exist.
     */
    public void replaceItem(@NonNull Item oldItem, @NonNull Item newItem) {
        List list = Collections.singletonList(newItem);
        mainChannelListController.replaceItems(list, oldItem);
        subChannelController.replaceItems(list, oldItem);
    }

    /**
     * The action is checked again before acting. needRefresh is true when there is no list
     * controller or its getItemIterator returns 0.
     */
    public class ForegroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.tencent.news.enter.forground".equals(intent.getAction()))
                animateExpand(mainChannelListController == null || mainChannelListController.getItemIterator() == 0);
        }
    }

    /**
     * The home page slid its search page over this channel: the list's video stops.
     */
    public void onSearchShown() {
        if (mainChannelListController != null) {
            mainChannelListController.pauseVideoIfNeeded();
        }
    }

    /**
     * The search page slid away and the list shows again: what is on screen is reported as seen.
     */
    public void onSearchHidden() {
        if (mainChannelListController != null) {
            mainChannelListController.reportExposure();
        }
    }

    /**
     * A page opened from this channel came back with a result: the cells are bound again.
     */
    public void refreshAfterResult() {
        if (mainChannelListController != null) {
            mainChannelListController.refreshAllCells();
        }
    }

    /**
     * The id of the item the video detail page played last, so the list can go back to it.
     */
    public String lastPlayedItemId;

    public void setItemId(String itemId) {
        this.lastPlayedItemId = itemId;
    }

    /**
     * The cell's web page could not get its data: the cell item leaves the list.
     */
    public void onCellError(View view, Item item) {
        if (mainChannelListController != null) {
            mainChannelListController.removeItem(item, view);
        }
    }

    /**
     * Every home channel list may show the flower egg; the list's egg listener decides per channel
     * whether there is a picture to show.
     */
    public boolean isChannelSupportFlower() {
        return true;
    }

    /**
     * The recommended video goes right after the item it was fetched for.
     */
    public void insertRecommendItem(Item item, Item recommendItem) {
        if (mainChannelListController != null && mainChannelListController.channelAdapter != null) {
            mainChannelListController.channelAdapter.insertItemAfter(Collections.singletonList(recommendItem), item);
        }
    }

    public void setTabFragment(ChannelTabFragment subView) {
        setContentSubView(subView);
    }

    public void setChannelTabFragment(ChannelTabFragment subView) {
        setContentSubView(subView);
    }

    /**
     * Reads the extras only; unlike getIntentData it runs no sub-channel, controller or
     * stat-helper setup.
     */
    public void parseChannelIntent(final Intent intent) {
        readIntentExtras(intent);
    }

    /**
     * Opens the item's detail page from the list.
     */
    public void onItemClick3(Item item, int position) {
        startItemIntent(item, buildItemIntent(item, position));
    }

    /**
     * The channel's cell view goes above the list.
     */
    public void onViewAttached(View view) {
        showHeaderView(view);
    }

    /**
     * The item is not used; the view is shown as a header exactly as onViewAttached does.
     */
    public void onViewItem(View view, Item item) {
        showHeaderView(view);
    }

    /**
     * The cache finished its query of this channel: the list ends its refresh (see onQueryError).
     */
    public void handleRefreshWithTag(int finishType, int queryType, String channelKey) {
        onQueryError(finishType, queryType, channelKey);
    }
}
