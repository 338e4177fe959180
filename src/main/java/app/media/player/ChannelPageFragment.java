/*
 * Hosts the home screen's channel pager, a view pager with one page per channel that is kept in
 * step with a channel bar. On page creation it takes the channel list from the bar, picks the
 * start channel from the launch intent, builds the pager adapter, jumps to that channel, and wires
 * up bar clicks, bar refreshes and event-bus subscriptions. A page selection flows from the pager
 * listener and the adapter callback into activeIndex, channel reporting, the audio mode and a
 * delayed stable notice to the selected page. Network state drives the bar's visibility, a one-off
 * delayed WAP recheck and a login prompt shown at most once per 48 hours. Handlers, receivers and
 * subscriptions are released in onDestroy.
 */
package app.media.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.article.meta.ChannelRedDotManager;
import app.article.meta.RedDotManager;
import app.audio.player.AudioPlayManager;
import app.channel.config.model.ChannelInfoHolder;
import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelUtils;
import app.channel.data.ChannelDataManager;
import app.flower.egg.FlowerEggManager;
import app.valtalio.CommonParams;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.news.channel.page.ChannelPageHost;
import app.news.channel.page.MainChannelPagerAdapter;
import app.player.detail.anim.VideoPageLogic;
import app.prefs.AppPreferences;
import app.proxy.NetStatusTipsHandler;
import app.report2.PageNames;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.startchannel.StartChannelHelper;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import app.video.report2.VideoPageState;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.system.Application;
import com.tencent.news.system.ChannelbarReceiver;
import com.tencent.news.system.ClearCacheReceiver;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.ChannelBarNew;
import com.tencent.news.ui.view.HomeContentViewPager;
import com.tencent.news.ui.view.HomeSearchViewSlideWrapper;
import com.tencent.news.ui.view.LoginTipsBar;

import androidx.annotation.Nullable;

import g.p.l0.a.netstatus.NetStatusUtils;
import app.netutil.NetworkUtils2;

import java.util.List;

import rx.Subscription;

/**
 * Subclasses supply the content view, the tip visibility and the refreshing prompt through the
 * abstract methods. The pager adapter reports page changes back through onPageSelected(Object,
 * int).
 */
public abstract class ChannelPageFragment extends ChannelPageHost
        implements CachedFragmentPagerAdapter.PageSelectListener {

    /**
     * minimum interval between login tips (in milliseconds)
     */
    public static long cacheMaxAge = 48 * 60 * 60 * 1000;

    /**
     * channel list
     */
    public List<ChannelInfo> channels;

    /**
     * the count of channels
     */
    public int channelCount;

    /**
     * Must be assigned before onPageCreateView reaches setupPager, which dereferences it without a
     * null check.
     */
    public HomeContentViewPager contentPager;

    public HomeSearchViewSlideWrapper searchWrapper;

    /**
     * Holds the pending onStable call for the selected page, so that a newer selection can cancel
     * it.
     */
    public Runnable stableRunnable;

    /**
     * With one channel or fewer and this flag true, updateChannelBar hides the bar.
     */
    public Boolean autoHideChannelBar = true;

    /**
     * Stays null until setupPager runs with a non-null channel list, and getCurrentContentSubView
     * returns null until then.
     */
    public MainChannelPagerAdapter pagerAdapter;

    // 频道栏
    public ChannelBarNew channelBar = null;
    // 登录提示栏
    public LoginTipsBar loginTipsBar = null;
    // 加载网络不可用的提醒 handler
    public ChannelHandler uiHandler = null;
    /**
     * A message with what == 0 refreshes the channel bar; getIntentData recreates this handler on
     * each intent.
     */
    public Handler messageHandler = null;

    // 记录选择当前频道的位置
    public int activeIndex = 0;

    // 为 true 时不主动显示频道栏
    public boolean keepChannelBar = false;
    // 不可见时延后到 onShow 处理的频道刷新
    public boolean pendingShowSelect = false;
    /**
     * Meaningful only while pendingShowSelect is true; onShow passes it to updateChannelsAt.
     */
    public int pendingIndex = -1;
    /**
     * True during the 10-second WAP recheck window; while it is set, updateChannelBar skips
     * checkLoginTips.
     */
    public boolean loginTipsPending = false;

    /**
     * Set by the delayed WAP recheck; once true, later updateChannelBar calls skip that recheck.
     */
    public boolean loginTipsShown = false;
    public ClearCacheReceiver clearCacheReceiver;
    public ChannelbarReceiver channelbarReceiver;
    /**
     * Built from the uiHandler that exists when onPageCreateView runs, and unregistered in
     * onDestroy.
     */
    public NetStatusTipsHandler channelCacheHelper;
    public BasePageFragment currentSubView; // 当前的页面对应的fragment
    /**
     * Both subscriptions are replaced on every initListener call and cancelled in onDestroy.
     */
    private Subscription accountSubscription;
    private Subscription channelInfoSubscription;

    /**
     * Runs at the start of initListener, so calling it again does not leave duplicate bus
     * observers behind.
     */
    private void unsubscribeEvents() {
        if (accountSubscription != null) {
            accountSubscription.unsubscribe();
            accountSubscription = null;
        }
        if (channelInfoSubscription != null) {
            channelInfoSubscription.unsubscribe();
            channelInfoSubscription = null;
        }
    }

    public ChannelPageFragment() {
        super();
    }

    /**
     * Returns null when there is no adapter yet or the current page is not an
     * AbsChannelContentView.
     */
    private NewsListPlayLogic getVideoLogic2() {
        final BasePageFragment baseFragment = getCurrentContentSubView();
        if (baseFragment instanceof AbsChannelContentView) {
            return ((AbsChannelContentView) baseFragment).getVideoLogic();
        }
        return null;
    }

    /**
     * With a null channel list this returns early and leaves pagerAdapter null. The adapter is
     * attached before restoreActiveChannel so that setCurrentItem has pages to jump to. The change
     * listener is attached afterwards, so the initial jump does not pass through
     * PageChangeListener.
     */
    private void setupPager() {
        if (channels == null) {
            return;
        }

        channelCount = channels.size();
        // init pager
        pagerAdapter = new MainChannelPagerAdapter(mContext, getChildFragmentManager(), this);

        pagerAdapter.setData(channels);
        pagerAdapter.setPageHost(this);
        contentPager.setAdapter(pagerAdapter);

        restoreActiveChannel();

        // set pager change listener
        contentPager.setOnPageChangeListener(new PageChangeListener());
        // A 2-pixel gap between pages, painted with the drawable that applyTheme sets.
        contentPager.setPageMargin(2);
    }

    /**
     * 更新频道列表
     */
    private void refreshChannels() {
        if (channelBar != null) {
            channelBar.refreshChannels();
            channels = channelBar.getItems();
        }
    }

    /**
     * Gets the uiHandler that getIntentData created, so it must run after that method.
     */
    private void initChannelCacheHelper() {
        channelCacheHelper = new NetStatusTipsHandler(uiHandler);
    }

    private void setActiveIndex(final int index) {
        activeIndex = index;
    }

    /**
     * The id match ignores case, and only this single id triggers the forced report.
     */
    private void reportChannelActive(String chlid) {
        if ("news_news_mb".equalsIgnoreCase(chlid)) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(),
                    "boss_weibo_channel_active");
        }
    }

    /**
     * Forwards scroll state and offsets to the current page's video logic and moves the channel
     * bar indicator with the drag.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            final NewsListPlayLogic playLogic = getVideoLogic2();
            if (playLogic != null) {
                playLogic.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final NewsListPlayLogic playLogic = getVideoLogic2();
            if (playLogic != null) {
                playLogic.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            channelBar.onIndicatorScroll(position, positionOffset);
        }

        @Override
        public void onPageSelected(final int index) {
            // Any selection drops the offscreen page limit back to 1, the same limit onLowMemory
            // enforces.
            if (contentPager.getOffscreenPageLimit() != 1) {
                contentPager.setOffscreenPageLimit(1);
            }

            if (channels != null && channels.size() > 0) {
                if (channels.get(index) != null) {
                    // 记录当前的频道id
                    VideoPageState.setChannel(channels.get(index).getChannelId());
                }
            }

            // FlowerEggManager.closeEgg is called on every page switch made through the pager.
            setActiveIndex(index);
            FlowerEggManager.closeEgg();
        }
    }

    /**
     * Both handlers are rebuilt for each intent. Clearing the old ones first discards tip rechecks
     * and refresh messages queued for the previous intent.
     */
    @Override
    public void getIntentData(Intent intent) {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacks(null);
            uiHandler = null;
        }
        uiHandler = new ChannelHandler(this);

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.removeCallbacks(null);
            messageHandler = null;
        }
        // A Handler built with no Looper argument binds to the looper of the thread that runs
        // getIntentData.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && channelBar != null) {
                    channelBar.refreshChannels();
                }
            }
        };
    }

    /**
     * Static, so it holds the fragment only through the explicit field. A single message can carry
     * both a network flag in obj and the refresh code in what, and both are then handled.
     */
    public static class ChannelHandler extends Handler {
        public ChannelPageFragment fragment; // 创建这个handler的fragment

        public ChannelHandler(final ChannelPageFragment activity) {
            super();
            this.fragment = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null || msg == null) {
                return;
            }

            if (msg.obj != null) {
                // When obj is present, it must be a Boolean network flag, because it is cast
                // directly.
                boolean hasNetwork = (Boolean) msg.obj;
                fragment.updateChannelBar(hasNetwork);
            }

            // 1001 triggers a channel bar refresh; the fragment's channelBar is not null-checked
            // here.
            if (msg.what == 1001) {
                // 刷新新闻频道
                fragment.channelBar.refreshChannels();
            }
        }
    }

    /**
     * Re-themes the adapter's pages, reselects the active bar item so it is redrawn, sets the
     * page-gap drawable and refreshes the login tips bar, with a null check for each.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        // 让adapter刷新theme
        if (pagerAdapter != null) {
            pagerAdapter.applyTheme2();
        }
        // 刷新频道 bar
        if (channelBar != null) {
            channelBar.setActive(activeIndex);
        }

        // 刷新布局分割线
        if (themeSettingsHelper.isNightMode()) {
            if (contentPager != null) {
                contentPager.setPageMarginDrawable(R.drawable.viewpager_margin_color);
            }
        } else {
            if (contentPager != null) {
                contentPager.setPageMarginDrawable(R.drawable.viewpager_margin_color);
            }
        }

        mContext.getResources();

        // 更新登录提示栏
        if (loginTipsBar != null) {
            loginTipsBar.refreshTheme();
        }
    }

    /**
     * Does nothing unless the fragment is visible to the user and the view is an
     * AbsChannelContentView with video logic. When the controller has a list page, logic modes
     * 100, 113 and 101 and the channel named news_recommend_main keep the current player.
     * Otherwise the player is switched only if the play context has a bound list view.
     */
    @Override
    public void bindGlobalVideoPlayer(Object view) {
        if (!getUserVisibleHint()) {
            return;
        }

        // 绑定播放器到当前view
        if (view == null || !(view instanceof AbsChannelContentView)) {
            return;
        }
        AbsChannelContentView videoSubView = (AbsChannelContentView) view;
        final NewsListPlayLogic videoLogic = videoSubView.getVideoLogic();
        if (videoLogic == null) {
            return;
        }

        final VideoPageLogic nextController = videoLogic.getPlaybackController();
        if (nextController.getListPage() != null) {
            int logicMode = nextController.getLogicMode();
            if (logicMode == 100 ||
                    logicMode == 113 ||
                    logicMode == 101 ||
                    "news_recommend_main".equals(nextController.getChannelName())) {
                // 这些播放模式下不切换播放器
                return;
            }
        }

        if (videoLogic.getPlayContext().getBindListView() != null) {
            VideoPlaySwitcher.switchPlayLogic(videoLogic.getPlaybackController(), videoLogic);
        }
    }

    /**
     * The audio channel news_news_audio sets paused-by-user to true; every other channel sets it
     * to false.
     */
    private void updatePlayerMode(final String channelId) {
        final boolean isAudioChan = "news_news_audio".equals(channelId);

        if (!isAudioChan) {
            AudioPlayManager.getInstance().getCurrentItem();
        }
        AudioPlayManager.getInstance().setPausedByUser(isAudioChan);
    }

    /**
     * 400ms 后通知当前页面已稳定，之前未执行的通知会被取消
     */
    private void scheduleStableCallback(final AbsChannelContentView videoSubView) {
        // Each call cancels the previous runnable. For example, selecting at 0 ms schedules
        // onStable for 400 ms; selecting again at 100 ms cancels that and schedules 500 ms, so
        // only the second page is told.
        if (stableRunnable != null) {
            Application.getInstance().cancelRunnableOnUIThread(stableRunnable);
            stableRunnable = null;
        }
        videoSubView.getChannel();
        stableRunnable = new Runnable() {
            @Override
            public void run() {
                videoSubView.onStable();
            }
        };
        Application.getInstance().runOnUIThreadDelay(stableRunnable, 400L);
    }

    @Override
    public final BasePageFragment getCurrentContentSubView() {
        return pagerAdapter == null ? null : pagerAdapter.getCurrentFragment();
    }

    /**
     * Adapter callback for a settled page. activeIndex is clamped to the upper bound first and
     * then to zero, so with 5 channels an index of 7 becomes 4. channels must be non-null here.
     * The clamped channel id becomes PageNames.pageFirst, is reported, sets the audio mode and is
     * passed to the observer. The selected page also gets a stable notice and the host's scroll
     * listener.
     */
    @Override
    public void onPageSelected(Object page, int index) {
        setActiveIndex(index);
        currentSubView = (BasePageFragment) page;
        int size = channels.size();
        if (size <= activeIndex) {
            activeIndex = size - 1;
        }
        if (0 > activeIndex) {
            activeIndex = 0;
        }
        final String channelIdFinal = channels.get(activeIndex).getChannelId();
        PageNames.pageFirst = channelIdFinal;
        reportChannelActive(channelIdFinal);

        AbsChannelContentView videoSubView = getCurrentVideoSubView();
        if (videoSubView != null) {
            scheduleStableCallback(videoSubView);
            videoSubView.setScrollListener(getScrollListener());
        }

        updatePlayerMode(channelIdFinal);

        // With tracing enabled, the bar shows the pager child count, the adapter's debug text, the
        // channel refresh type and the sub-channel state; otherwise its debug info is reset.
        if (MainChannelUtils.isTraceEnabled()) {
            // trace msg初始化
            StringBuilder adapterMsg = new StringBuilder();
            StringBuilder traceMsg = new StringBuilder();
            // 显示主视图中的child count
            adapterMsg.append("attach: ").append(contentPager.getChildCount()).append(" | ");
            // 显示当前频道的类型以及子频道状态
            traceMsg.append("type: ").append(channels.get(activeIndex).getRefresh());
            traceMsg.append("-").append(videoSubView != null ? videoSubView.getSubChannelState() : "");
            channelBar.setDebugInfo(adapterMsg.toString() + pagerAdapter.getDebugInfo() + " | " + traceMsg.toString());
        } else {
            channelBar.initDebugInfo();
        }

        if (observer != null) {
            observer.onReportRefresh(channelIdFinal);
        }
    }

    /**
     * Returns an empty string when the current page is not an AbsChannelContentView.
     */
    public String getCurrentSubViewId() {
        AbsChannelContentView videoSubView = getCurrentVideoSubView();
        return videoSubView != null ? videoSubView.getChannelIdFinal() : "";
    }

    @Nullable
    public AbsChannelContentView getCurrentVideoSubView() {
        final BasePageFragment currentView = getCurrentContentSubView();
        if (currentView instanceof AbsChannelContentView) {
            return (AbsChannelContentView) currentView;
        }
        return null;
    }

    /**
     * Assumes the host activity is a SplashActivity, because it casts without checking.
     */
    public VideoPlayerViewContainer getVideoContainer() {
        if (getActivity() != null) {
            return ((SplashActivity) getActivity()).getMainHomeMgr().getVideoContainer();
        }
        return null;
    }

    /**
     * Order matters. The start channel sets activeIndex before setupPager so that
     * restoreActiveChannel jumps to it. updateLoginTips then reads the channelCount that
     * setupPager computed. The cache helper takes the existing uiHandler, and initContentView runs
     * last.
     */
    @Override
    public void onPageCreateView() {
        super.onPageCreateView();
        initChannelsFromIntent();
        setupPager();
        updateLoginTips();
        initListener();
        initChannelCacheHelper();
        initContentView();
    }

    public abstract void initContentView();

    /**
     * 从Intent 中解出特殊的 Channel
     */
    public void initChannelsFromIntent() {
        // channelBar must already be set, because it is dereferenced without a check.
        channels = channelBar.getItems();
        // Without a start intent, activeIndex keeps its current value. An id that matches no
        // channel also leaves it unchanged.
        if (startIntent != null) {
            String channelId = startIntent.getStringExtra("weixin_channel");
            if (!StringUtils.isEmpty(channelId)) {
                // 选中
                selectChannelById(channelId);
            } else {
                // 选中用户的推荐频道
                String recommendChannelId = "hobby_recommend";
                // Fallback chain: the recommend channel's id if there is one; if that id is empty,
                // the literal hobby_recommend.
                final ChannelInfo channel = ChannelDataManager.getInstance()
                        .getRecommendChannelInfo();
                if (channel != null) {
                    recommendChannelId = channel.getChannelId();
                }
                if (!StringUtils.isEmpty(recommendChannelId)) {
                    selectChannelById(recommendChannelId);
                } else {
                    selectChannelById("hobby_recommend");
                }
            }
        }
    }

    /**
     * 恢复之前选中的频道
     */
    public void restoreActiveChannel() {
        // An empty list or an out-of-range activeIndex skips the report, the bar selection and the
        // jump altogether.
        if (!CollectionUtils2.isEmpty(channels) && activeIndex >= 0 && activeIndex < channels.size()) {
            reportChannelActive(channels.get(activeIndex).getChannelId());
            channelBar.setActive(activeIndex);
            contentPager.setCurrentItem(activeIndex, false);
        }
    }

    /**
     * 加载网络不可用的提醒
     */
    public void updateLoginTips() {
        // Passes the current connectivity state straight to updateChannelBar.
        if (!NetStatusUtils.isConnected()) {
            updateChannelBar(false);
        } else {
            updateChannelBar(true);
        }
    }

    /**
     * Example on a WAP connection the first time: the tip is shown, the pending flag is set and
     * checkLoginTips gets false and returns. After 10 s the runnable marks the tip as shown and
     * calls this method again with fresh connectivity. That call takes the plain branch, hides the
     * tip and may show the login prompt.
     */
    public void updateChannelBar(boolean hasNetwork) {
        // With one channel or fewer the bar is hidden, and the tip visibility is set to
        // !hasNetwork before the network branch below sets it again.
        if (channelCount <= 1 && autoHideChannelBar) {
            // 频道数不超过一个时隐藏频道栏
            channelBar.setVisibility(View.GONE);
            if (hasNetwork) {
                onVisibilityChanged(false);
            } else {
                onVisibilityChanged(true);
            }
        } else if (!keepChannelBar) {
            channelBar.setVisibility(View.VISIBLE);
        }

        if (hasNetwork) {
            if (NetworkUtils2.isWapNetwork(mContext) && !loginTipsShown && uiHandler != null) {
                onVisibilityChanged(true);
                loginTipsPending = true;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginTipsShown = true;
                        loginTipsPending = false;
                        boolean isOk = NetworkUtils2.isNetworkConnected(mContext);
                        updateChannelBar(isOk);
                    }
                }, 10000); // 10秒后重新检查网络
            } else {
                onVisibilityChanged(false);
            }
        } else {
            onVisibilityChanged(true);
        }


        checkLoginTips(hasNetwork && !loginTipsPending);
    }

    /**
     * Receives true when there is no network or a WAP recheck is pending, and false otherwise.
     */
    public abstract void onVisibilityChanged(boolean isShow);

    /**
     * Returns null by default; the result is passed to each selected page in onPageSelected.
     */
    public IListScrollListener getScrollListener() {
        return null;
    }

    /**
     * Shows nothing without network. The prompt is skipped when the main account is available or
     * the last showing is within cacheMaxAge (48 h = 172,800,000 ms); a stored time of 0 means it
     * was never shown. For example, a last showing 50 h ago exceeds 48 h, so the prompt shows
     * after 100 ms and the current time is saved.
     */
    private void checkLoginTips(Boolean hasNetwork) {
        if (!hasNetwork) {
            return;
        }
        UserInfo userInfo = UserInfoManager.getUserInfo();
        long lastTime = AppPreferences.getLoginTipsLastShowTime();
        if (userInfo.isMainAvailable() || (lastTime != 0
                && (System.currentTimeMillis() - lastTime) <= cacheMaxAge)) {
            setRefreshing(false);
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                }
            }, 100);
            AppPreferences.setLoginTipsLastShowTime(System.currentTimeMillis());
        }
    }

    public abstract void setRefreshing(boolean isShow);

    /**
     * Returns true only for a removable channel that is not in the list; it then reloads the list
     * from the bar rather than adding the channel itself. The scan continues after a match, so
     * duplicate ids give the same result.
     */
    public boolean tryAddChannel(String channelId) {
        boolean isRemovable = ChannelDataManager.getInstance().isChannelRemovable(channelId);
        boolean isChannelAdded = false;

        if (channels != null) {
            for (ChannelInfo info : channels) {
                if (info != null && channelId != null && channelId.equals(info.getChannelId())) {
                    isChannelAdded = true;
                }
            }
        }

        // 如果频道允许添加，并且频道没有被添加进来，就添加频道
        if (isRemovable && !isChannelAdded) {
            refreshChannels(); // 重新刷新频道
            return true;
        }
        return false;
    }

    /**
     * Only the first matching id sets activeIndex; the pager and the bar are not moved here.
     */
    public void selectChannelById(String channelId) {
        if (StringUtils.isEmpty(channelId) || channels == null) {
            return;
        }
        for (int index = 0; index < channels.size(); index++) {
            if (channelId.equals(channels.get(index).getChannelId())) {
                activeIndex = index;
                return;
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (pendingShowSelect) {
            pendingShowSelect = false;
            updateChannelsAt(pendingIndex);
        }
    }

    /**
     * Builds "|"-joined id strings for the old and new lists, so a and b give "a|b|". If they
     * match, it returns without changing activeIndex or the pager, even for a different index.
     * Otherwise the adapter gets the new list and the pager jumps to index without animation. An
     * empty new list replaces channels and does nothing else.
     */
    private void updateChannelsAt(int index) {
        int size = CollectionUtils2.sizeOf(channels);
        String oldChannelIds = "";
        if (channels != null && channels.size() > 0) {
            for (int i = 0; i < size; i++) {
                // 以|分隔的频道列表
                oldChannelIds += channels.get(i).getChannelId() + "|";
            }
        }

        channels = channelBar.getItems();
        String ids = ""; // 以|分隔的频道列表字符串
        if (channels != null && channels.size() > 0) {
            for (int i = 0, s = channels.size(); i < s; i++) {
                // 以|分隔的频道列表
                ids += channels.get(i).getChannelId() + "|";
            }

            if (ids != null && ids.length() > 0 && ids.equals(oldChannelIds)) {
                // 频道列表中的频道cid与排序都没有改变，直接返回
                return;
            }

            pagerAdapter.setData(channels);
            pagerAdapter.setPageHost(this);
            activeIndex = index;
            reportChannelActive(channels.get(activeIndex).getChannelId());
            contentPager.setCurrentItem(index, false);
            if (getVideoLogic2() != null) {
                getVideoLogic2().updateChannelList(channels, index);
            }
        }
    }

    /**
     * Passes the result on to the current page after the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        BasePageFragment currentSubViewTemp = getCurrentContentSubView();
        if (currentSubViewTemp != null) {
            currentSubViewTemp.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchWrapper != null) {
            searchWrapper.resumeSearch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchWrapper != null) {
            searchWrapper.pauseSearch();
        }
    }

    /**
     * Acts only when the offscreen limit is not already 1: it trims the limit and flushes the
     * adapter's cached pages.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (contentPager != null && contentPager.getOffscreenPageLimit() != 1) {
            contentPager.setOffscreenPageLimit(1);
            pagerAdapter.flushPageCache();
        }
    }

    /**
     * Releases the adapter, the cache helper, both receivers through mContext, both handlers'
     * queues, the search wrapper and the bus subscriptions. The base onDestroy is called last.
     */
    @Override
    public void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
        }
        if (channelCacheHelper != null) {
            channelCacheHelper.unregisterListener();
            channelCacheHelper = null;
        }
        if (clearCacheReceiver != null) {
            mContext.unregisterReceiver(clearCacheReceiver);
            clearCacheReceiver = null;
        }
        if (channelbarReceiver != null) {
            mContext.unregisterReceiver(channelbarReceiver);
            channelbarReceiver = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacks(null);
            uiHandler = null;
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.removeCallbacks(null);
            messageHandler = null;
        }

        if (searchWrapper != null) {
            searchWrapper.destroySearch();
        }
        unsubscribeEvents();
        super.onDestroy();
    }

    @Override
    public int getActivePageIndex() {
        return activeIndex;
    }

    /**
     * activeIndex is stored in any case; the bar and the pager move only when the pager exists.
     */
    @Override
    public void setActivePageIndex(int index) {
        activeIndex = index;
        if (contentPager != null) {
            channelBar.setActive(index);
            contentPager.setCurrentItem(index, false);
        }
    }

    @Override
    @Nullable
    public CachedFragmentPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public String getActivePageId() {
        String ret = "";
        if (channels != null && activeIndex >= 0 && activeIndex < channels.size()) {
            ret = channels.get(activeIndex).getChannelId();
        }
        return ret;
    }

    public void initListener() {
        // 点击频道按钮刷新或者切换频道
        channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {

            @Override
            public void onSelected(int position) {
                // Tapping the channel that is already active calls onClickChannelBar before the
                // jump; the pager is moved without animation either way.
                if (activeIndex == position) {
                    onClickChannelBar();
                }
                activeIndex = position;
                contentPager.setCurrentItem(position, false);
            }
        });
        // 频道栏刷新时更新频道列表，不可见时延后到 onShow
        channelBar.setOnChannelBarRefreshListener(new ChannelBarBase.OnChannelRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // When the fragment is hidden, only the latest index is kept, so earlier refreshes
                // are overwritten until onShow.
                if (!getUserVisibleHint()) {
                    pendingShowSelect = true;
                    pendingIndex = index;
                } else {
                    updateChannelsAt(index);
                }
            }
        });

        StartChannelHelper.subscribeTabChange();
        unsubscribeEvents();
        accountSubscription = StickyEventBus.getInstance().observe(AccountEvent.class)
                .subscribe(new rx.functions.Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        // Event type 4 resets the RedDotManager counter to 0 and posts a red-dot
                        // refresh event.
                        if (event.eventType == 4) {
                            // 登录状态变化后清空计数并刷新红点
                            RedDotManager.RESERVED_INT_12 = 0;
                            StickyEventBus.getInstance().post(new ChannelRedDotManager.RefreshEvent2());
                        }
                    }
                });

        // ChannelInfoHolder events are delivered on the Android main thread and refresh the bar if
        // it still exists.
        channelInfoSubscription = StickyEventBus.getInstance().observe(ChannelInfoHolder.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ChannelInfoHolder>() {
                    @Override
                    public void call(ChannelInfoHolder o) {
                        if (channelBar != null) {
                            channelBar.refreshChannels();
                        }
                    }
                });
    }

    /**
     * The refreshing prompt shows or hides (setRefreshing); pages that mark it override this.
     */
    public void onShowStateChanged(boolean shown) {
    }
}
