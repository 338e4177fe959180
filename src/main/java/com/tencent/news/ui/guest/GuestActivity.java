/*
 * Runs a user's profile page. The page has a header with profile data and two follow buttons, a
 * tabbed pager of per-tab fragments under a collapsible header, a video player layer, and lazily
 * inflated loading, error and empty overlays. onCreate parses the launch intent into guestInfo,
 * creating a placeholder when none was passed. It then wires views and listeners and asks the
 * presenter to load the user. The presenter reports back through showLoading, showError and
 * updateHeaderInfo, and only the call with needInitUI true builds the tabs and enables scrolling.
 * Scroll callbacks from the header container store scrollOffset and fade the title. A weakly held
 * FollowCallback registered with GuestInfoFetcher reacts to account events.
 */
package com.tencent.news.ui.guest;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;
import com.tencent.news.ui.cp.view.CpContentTypeScrollBar;
import com.tencent.news.ui.guest.view.GuestChannelBars;
import com.tencent.news.ui.guest.view.GuestHeaderView;
import com.tencent.news.ui.guest.view.GuestTitleBar;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.LoadingAnimView;
import com.tencent.news.ui.view.ViewPagerEx;

import app.video.playlogic.VideoPlaySwitcher;
import app.video.channel.list.DetailPageView;
import app.guest.profile.GuestContract.GuestView;
import app.guest.profile.GuestContract.GuestPresenter;
import app.guest.profile.GuestPresenterImpl;
import app.guest.focus.GuestFocusPresenter;
import app.list.item.GuestUtils;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import app.user.session.GuestInfoFetcher;
import app.user.session.AccountSyncHelper;
import app.report2.ItemExposeReporter;
import app.log.upload.UploadLog;
import report.api.click.ClickReporter;
import app.valtalio.BossReportBuilder;
import app.dislike.ShareDialog;
import app.guest.intent.GuestTabAdapter;
import app.guest.tab.PageTabWrappers;
import app.nortania.GuestWaterfallFragment;
import app.news.channel.page.BasePageFragment;
import app.focus.cache2.MyFocusCache;
import app.video.host.VideoDetailHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the header pager's scroll callback, as host for inline video,
 * and as a listener for follow-count changes from MyFocusCache.
 */
public class GuestActivity extends NavActivity implements GuestView, CpContentTypeScrollBar.OnTitleItemClickListener, ScrollHeaderViewPager.ScrollCallback, VideoDetailHost, MyFocusCache.SubCountListener {
    public static final String GUEST_INFO = "guest_info";
    public static final String GUEST_IS_USER_CENTER = "guest_is_user_center";
    public static final String GUEST_USER_ID = "guest_user_id";
    public static final String SELECTED_TAB = "selected_tab";
    public static final int REQUEST_CODE_BLACK_LIST = 101;
    /**
     * Full-screen and except-header error types: with the except-header type, the loading and
     * empty overlays get a top margin so the header above them stays visible. These are non-final
     * statics, unlike the other constants.
     */
    public static int TYPE_LOADING_ERROR_EXCEPT_HEADER = 2;
    public static int TYPE_LOADING_ERROR_FULL_SCREEN = 1;
    public static final String COMMENT_TAB_NAME = "评论";
    /**
     * 问答Tab
     */
    public static final String QA_TAB_NAME = "问答";
    public static final String DYNAMIC_TAB_NAME = "动态";
    public static final String SHORT_VIDEO_TAB_NAME = "小视频";
    public static final String WORTh_watch_TAB_NAME = "值得看";


    /**
     * Built in initRetryListener and handed to the loading view's error state, where it reloads
     * the user by the current guestInfo id.
     */
    public View.OnClickListener retryClickListener;
    public GuestTabAdapter pagerAdapter;
    public ShareDialog shareDialog;
    public GuestInfo guestInfo;
    public FocusReportExtraInfo focusReportInfo;
    public String channelId;
    public String selectedTab;

    /**
     * Stays false until updateHeaderInfo(..., true) has run, and is reported to the scroll
     * container through isCanScroll.
     */
    public boolean canScroll;
    /**
     * Last target passed to scrollToPosition; getTopHeaderHeight subtracts it from the header
     * height.
     */
    public int scrollOffset;
    public VideoPlayerViewContainer videoPlayerContainer;
    public DetailPageView videoFakeView;
    public RelativeLayout videoRoot;
    public RelativeLayout emptyLayout;
    public TextView emptyTextView;
    public TextView emptyButton;
    public AsyncImageView emptyImage;
    public GuestChannelBars channelBars;
    public GuestTitleBar titleBar;
    public GuestHeaderView headerView;
    public LoadingAnimView loadingView;
    public ScrollHeaderViewPager scrollHeader;
    public ViewPagerEx viewPager;
    public View rootView;
    /**
     * Written by bar clicks, bar refreshes and onPageSelected, and read when the pager goes idle
     * to resync the channel bar highlight.
     */
    public int currentTabIndex;
    /**
     * Channel of the selected tab, taken from tabWrappers at the selected index.
     */
    public String currentChannel;
    public boolean isUserCenter = false;//用于判断是否是从 我-个人中心 那边跳入的guest页
    /**
     * These position fields are compared only against the selected page index in reportTabClick.
     * They are fixed numbers, not read from the tab config, and are checked in the order comment,
     * answer, weibo, short video, worth-read, so the first match picks the report event.
     */
    public int weiboTabPosition = 0;
    public GuestFocusPresenter titleFollowHelper;
    public GuestFocusPresenter headerFollowHelper;
    public int COMMENT_FRAGMENT_POSITION = 1;
    public int SHORT_VIDEO_POSITION = 2;
    public int ANSWER_FRAGMENT_POSITION = 3;
    public int worthreadTabPosition = 4;
    /**
     * Starts as full-screen and is recomputed from the nickname in updateLoadingErrorType.
     */
    public int loadingErrorType = TYPE_LOADING_ERROR_FULL_SCREEN;
    /**
     * True when getIsMyBlack is anything other than "0". The black-list screen's result can
     * overwrite it, and FollowCallback.onGuestExpired flips it back.
     */
    public boolean blackListed = false;

    public GuestInfoFetcher.AccountEventListener followCallback;
    public GuestPresenter presenter;

    /**
     * Parallel to the tab config's list: page index i maps to tabWrappers.get(i). reportTabClick
     * and setupTabs index it directly, so it must hold one entry per pager page.
     */
    public List<PageTabItemWrapper> tabWrappers = new ArrayList<>();

    /**
     * Visible header height below the status bar after scrolling. For example, with a header of
     * 800, scrollOffset 300 and a status bar of 60, it returns 440.
     */
    @Override
    public int getTopHeaderHeight() {
        return this.getHeaderViewHeight() - this.scrollOffset - ImmersiveHelper.statusBarHeight;
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return this.videoPlayerContainer;
    }

    @Override
    public ViewGroup getVideoRoot() {
        return this.videoRoot;
    }

    /**
     * Intentionally does nothing here; the host interface requires the method.
     */
    @Override
    public void flowUpDown(boolean up, float pixel) {
    }

    @Override
    public boolean isCanScroll() {
        return this.canScroll;
    }

    /**
     * Falls back to 0 before the pager is bound.
     */
    @Override
    public int getSelectPosition() {
        return this.viewPager != null ? this.viewPager.getCurrentItem() : 0;
    }

    /**
     * 获取页面类型
     */
    @Override
    public String getOperationPageType() {
        return "GuestDetail";

    }

    @Override
    public boolean isHeaderLoading() {
        return false;
    }

    /**
     * Uses the same limit as the header scroll, so the identify range matches how far the header
     * can collapse.
     */
    @Override
    public float getMaxIdentifyY() {
        return getMaxScroll();
    }

    @Override
    public String getOperationChannelId() {
        return channelId;
    }

    @Override
    public void setVideoFakeViewCommunicator(DetailPageView communicator) {
        this.videoFakeView = communicator;
    }

    @Override
    public void exitVideoDetailPageEndNotifySubActivity() {
    }

    /**
     * The reporter is told once before and once after dispatch, so it sees the raw event and then
     * whether the view tree consumed it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    /**
     * Runs on each theme application. Child theming is skipped for views not yet found, and the
     * title bar's signature and setting buttons are forced to GONE after its own theme pass.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        themeSettingsHelper.setViewBackgroundColor(this, rootView, R.color.cp_main_bg);
        if (channelBars != null) {
            channelBars.refreshTheme(this);
        }
        if (headerView != null) {
            headerView.bindChannelBars();
        }
        if (titleBar != null) {
            titleBar.applyTheme();
            ViewUtils.setVisibility(titleBar.getSignatureView(), View.GONE);
            ViewUtils.setVisibility(titleBar.getSettingButton(), View.GONE);
        }

    }

    /**
     * Uses the laid-out height when available. Before layout, it measures the bar at exact screen
     * width and at most the display height, then adds the status bar height, so the two paths
     * differ by the status bar. Returns 0 without a title bar.
     */
    private float getTitleBarHeight() {
        if (titleBar != null) {
            int height;
            if (titleBar.getHeight() > 0) {
                height = titleBar.getHeight();
            } else {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getDisplayHeight(), View.MeasureSpec.AT_MOST);
                titleBar.measure(widthSpec, heightSpec);
                height = titleBar.getMeasuredHeight() + ImmersiveHelper.statusBarHeight;
            }
            return height;
        }
        return 0;
    }

    /**
     * Distance the header can collapse: the full header minus the channel bars and the title bar
     * that stay pinned. For example, 900 − 120 − 180 = 600. headerView must already be set.
     */
    @Override
    public float getMaxScroll() {
        return getHeaderViewHeight() - headerView.getChannelBarsHeight() - getTitleBarHeight();
    }

    /**
     * Same strategy as getTitleBarHeight: use the laid-out height, otherwise measure offscreen and
     * add the status bar. Returns 0 when there is no headerView.
     */
    private int getHeaderViewHeight() {
        int headerHeight = 0;
        if (headerView != null) {
            if (headerView.getHeight() > 0) {
                headerHeight = headerView.getHeight();
            } else {
                int height = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth(), View.MeasureSpec.EXACTLY);
                int maxHeight = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getDisplayHeight(), View.MeasureSpec.AT_MOST);
                headerView.measure(height, maxHeight);
                headerHeight = headerView.getMeasuredHeight() + ImmersiveHelper.statusBarHeight;
            }
        }
        return headerHeight;
    }

    /**
     * Top margin that leaves the header visible but lets an overlay cover the channel-bar area.
     * headerView must be non-null.
     */
    private int getHeaderViewHeightExceptTypeBar() {
        return getHeaderViewHeight() - headerView.getChannelBarsHeight();
    }

    /**
     * Inflates the empty stub on first use only; later calls just make the layout visible again.
     * When the stub is no longer in the hierarchy, it looks the layout up directly instead.
     * emptyImage is assigned only when that view really is an AsyncImageView.
     */
    public void inflateOrDisplayEmptyLayout() {
        if (emptyLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStubEmptyLayout);
            if (viewStub != null) {
                View inflateView = viewStub.inflate();
                if (inflateView != null) {
                    emptyLayout = (RelativeLayout) inflateView.findViewById(R.id.empty_layout);
                    emptyTextView = (TextView) inflateView.findViewById(R.id.empty_text_notice);
                    emptyButton = (TextView) inflateView.findViewById(R.id.empty_btn);
                    if (inflateView.findViewById(R.id.empty_img) instanceof AsyncImageView) {
                        emptyImage = (AsyncImageView) inflateView.findViewById(R.id.empty_img);
                    }
                }
            } else {
                emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
            }
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        applyEmptyLayoutTheme();
    }

    /**
     * Re-applied every time the empty layout is shown, so a theme change made while it was hidden
     * still takes effect.
     */
    public void applyEmptyLayoutTheme() {
        themeSettingsHelper.setViewBackgroundColor(this, emptyLayout, R.color.cp_main_bg);
        themeSettingsHelper.setViewBackgroundResource((Context) this, (View) emptyButton, R.drawable.list_empty_btn_bg);
        themeSettingsHelper.setTextColor(this, emptyButton, R.color.white);
    }

    /**
     * inflate ViewStub：viewStubLoadingAnimView
     */
    public void inflateOrDisplayLoadingLayout() {
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStubLoadingAnimView);
            View inflateView = viewStub.inflate();
            loadingView = (LoadingAnimView) inflateView.findViewById(R.id.loading_anim_view);
            loadingView.setLoadingViewStyle(4);
        }
        loadingView.showLoading();
        loadingView.applyTheme();
    }


    /**
     * parseIntent must run before init, because initView and startLoadData read guestInfo
     * directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);
        parseIntent();
        init();
    }

    /**
     * Player event subscriptions are tied to the foreground period; onPause releases the player.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayerContainer != null) {
            videoPlayerContainer.subscribeEvents();
        }
    }

    /**
     * The player container is called on stop as well, alongside its release in onPause and its
     * stop in onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayerContainer != null) {
            videoPlayerContainer.resumePlayback();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }


    /**
     * Only the black-list request is handled, and blackListed changes only when the result carries
     * the isMyBlack extra; otherwise the current value is kept.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BLACK_LIST && data != null) {
            if (data.hasExtra("isMyBlack")) {
                blackListed = data.getBooleanExtra("isMyBlack", false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        if (videoPlayerContainer != null) {
            videoPlayerContainer.release();
        }
        super.onPause();
    }

    /**
     * Unregisters the follow callback from the shared fetcher before the player is stopped.
     */
    @Override
    public void onDestroy() {
        GuestInfoFetcher.getInstance().removeLoginListener(followCallback);
        if (videoPlayerContainer != null) {
            videoPlayerContainer.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * Back is handled on key-up and consumed, so it always goes through quitActivity rather than
     * the default finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (videoPlayerContainer != null) {
            videoPlayerContainer.handleMultiWindowChange(isInMultiWindowMode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    /**
     * The order matters. The presenter exists before startLoadData uses it. Views are found before
     * listeners attach to titleBar, channelBars, viewPager and headerView. followCallback is
     * created before startLoadData registers it.
     */
    private void init() {
        initPresenter();
        initView();
        initListener();
        initFollowListener();
        startLoadData();
    }

    private void initListener() {
        initTitleBarListeners();
        initTabListeners();
        initRetryListener();
        initFollowButtons();
        MyFocusCache.getInstance().addSubCountListener(this);
    }

    private void initPresenter() {
        presenter = new GuestPresenterImpl(this);
    }

    /**
     * The player container fills the player root. The title starts fully transparent and in hidden
     * mode until scroll callbacks change it. updateHeaderInfo with false fills the header without
     * building tabs.
     */
    private void initView() {
        rootView = findViewById(R.id.root);
        videoRoot = findViewById(R.id.player_root);
        videoPlayerContainer = new VideoPlayerViewContainer(this);
        getVideoRoot().addView(videoPlayerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = findViewById(R.id.title_bar);
        titleBar.setIsUserCenter(isUserCenter);
        titleBar.setTVCenter(guestInfo.getNickName());
        titleBar.setTitleAlpha(0);
        headerView = findViewById(R.id.header_view);
        updateHeaderInfo(guestInfo, false);
        changeTitleBarMode(false);
        scrollHeader = findViewById(R.id.guest_scroll_content);
        viewPager = findViewById(R.id.content_viewPager);
        scrollHeader.setData(viewPager, this);
        channelBars = findViewById(R.id.content_type_bar);
        updateLoadingErrorType();
    }

    /**
     * Loading is asynchronous; the presenter answers through the view callbacks in this class.
     */
    private void startLoadData() {
        presenter.loadUser(guestInfo.getUserId());
        GuestInfoFetcher.getInstance().setLoginListener(followCallback);
    }

    /**
     * A real nickname means the header can already show something, so overlays go below it;
     * otherwise they cover the whole screen.
     */
    private void updateLoadingErrorType() {
        boolean isNeedFullScreenErrorHandle = guestInfo == null || StringUtils.isEmpty(guestInfo.getRealNick());
        if (isNeedFullScreenErrorHandle) {
            loadingErrorType = TYPE_LOADING_ERROR_FULL_SCREEN;
        } else {
            loadingErrorType = TYPE_LOADING_ERROR_EXCEPT_HEADER;
        }
    }

    /**
     * CLEAR_TOP makes an existing login screen in the task come forward with the activities above
     * it finished, instead of stacking a new one.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The channel falls back to the currently exposed channel when the intent has none. A report
     * item is attached, and its extra info is kept in focusReportInfo so updateHeaderInfo can copy
     * it onto later guestInfo objects. Without a GuestInfo extra, a placeholder is built from nick
     * and headUrl, with nulls turned into empty strings. Any exception is printed and swallowed,
     * leaving later fields at their defaults.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            String nick = intent.getStringExtra("nick");
            String headerUrl = intent.getStringExtra("headUrl");
            mSchemeFrom=intent.getStringExtra("scheme_from");
            channelId = intent.getStringExtra("com.tencent_news_detail_chlid");
            if (StringUtils.isEmpty(channelId)) {
                channelId = ItemExposeReporter.currentChannel;
            }
            guestInfo = (GuestInfo) intent.getSerializableExtra(GUEST_INFO);

            if (guestInfo != null) {
                Item vItem = new Item();
                vItem.setArticletype("207");
                vItem.setPageType("second_timeline");
                guestInfo.updateReportInfo(vItem, channelId, "");
                focusReportInfo = guestInfo.reportExtraInfo;
            }
            selectedTab = intent.getStringExtra(SELECTED_TAB);
            isUserCenter = intent.getBooleanExtra(GUEST_IS_USER_CENTER, false);
            if (guestInfo == null) {
                UploadLog.logDebug("guestLog", "Attention : GuestInfo in null!");
                guestInfo = new GuestInfo();
                guestInfo.nick = StringUtils.nullToEmpty(nick);
                guestInfo.head_url = StringUtils.nullToEmpty(headerUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initFollowListener() {
        followCallback = new FollowCallback(this);
    }

    /**
     * Each follow button gets its own GuestFocusPresenter. A click stamps a context type naming
     * which button was used and rebinds to the current guestInfo, since that object may have been
     * replaced since setup. Only then is the click forwarded. Only the title-bar button is
     * throttled, at 2000 ms. This method also runs on every updateHeaderInfo call, replacing both
     * presenters.
     */
    private void initFollowButtons() {
        headerFollowHelper = new GuestFocusPresenter(this, guestInfo, headerView.getFocusButton());
        headerFollowHelper.onSizeChange(R.drawable.blue_corner_bg, R.drawable.cp_header_focused_btn_bg);
        headerView.getFocusButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestInfo != null) {
                    guestInfo.updateContextType("page_content");
                }
                headerFollowHelper.rebind(guestInfo);
                headerFollowHelper.onClick(view);
                ClickReporter.getInstance().report(view);
            }
        });
        titleFollowHelper = new GuestFocusPresenter(this, guestInfo, titleBar.getFocusButton());
        titleFollowHelper.onSizeChange(R.drawable.blue_corner_bg, R.drawable.cp_header_focused_btn_bg);

        ViewUtils.setThrottledClickListener(titleBar.getFocusButton(), 2000, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestInfo != null) {
                    guestInfo.updateContextType("title_bar");
                }
                titleFollowHelper.rebind(guestInfo);
                titleFollowHelper.onClick(view);
                ClickReporter.getInstance().report(view);
            }
        });
    }

    /**
     * Retry reloads by the id of whatever guestInfo is current at click time.
     */
    private void initRetryListener() {
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadUser(guestInfo.getUserId());
                ClickReporter.getInstance().report(v);
            }
        };
    }

    /**
     * Back and share are throttled to one click per 1000 ms.
     */
    private void initTitleBarListeners() {
        if (titleBar == null) return;
        ViewUtils.setThrottledClickListener(titleBar.getLeftButton(), 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().report(v);
            }
        });
        ViewUtils.setThrottledClickListener(titleBar.getShareButton(), 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused. Its share item is rebuilt on each click
                // so it reflects the latest guestInfo.
                if (shareDialog == null) {
                    shareDialog = getShareDialog();
                }

                Item item = MediaModelConverter.guestItem(guestInfo);
                shareDialog.setParams("", null, item, "", channelId, null);
                shareDialog.showShareList(GuestActivity.this, 102, null);
                BossReportBuilder builder = new BossReportBuilder("boss_guest_action_click");
                builder.send();
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * Channel-bar taps and refreshes move the pager without animation. The pager listener then
     * keeps the bar's indicator, highlight and scroll state in step.
     */
    private void initTabListeners() {
        channelBars.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {

            @Override
            public void onSelected(int index) {
                currentTabIndex = index;
                viewPager.setCurrentItem(index, false);
            }
        });
        channelBars.setOnChannelBarRefreshListener(new ChannelBarBase.OnChannelRefreshListener() {

            @Override
            public void onRefresh(int index) {
                currentTabIndex = index;
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTabIndex, false);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Highlight and scroll state are resynced only once paging settles, using the
                // index recorded by onPageSelected or a bar tap.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    channelBars.setFocusByImageViewBg(currentTabIndex);
                    channelBars.setSelectedState(currentTabIndex);
                    channelBars.resetScrollState();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                channelBars.onIndicatorScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Entering the dynamic tab switches the player to that tab's play logic. setupTabs
                // treats a negative index from indexOfTabId as not found, and no page position is
                // negative, so the switch is skipped when the config has no such tab.
                if (position == PageTabWrappers.indexOfTabId(guestInfo.getTabConfig().tabList, "dynamic")) {
                    VideoPlaySwitcher.switchPlayLogic(videoPlayerContainer.getVideoPageLogic(), null);
                }
                currentTabIndex = position;
                reportTabClick(position);

            }

            // Sends at most one tab event per selection, picked by the fixed position fields, then
            // records the channel of the selected tab.
            private void reportTabClick(int position) {
                if (position == COMMENT_FRAGMENT_POSITION) {
                    new BossReportBuilder("boss_comment_tab_click").log("type", "boss_tab_click_in_guest").send();
                } else if (position == ANSWER_FRAGMENT_POSITION) {
                    new BossReportBuilder("boss_qa_tab_click").log("type", "boss_tab_click_in_guest").send();
                } else if (position == weiboTabPosition) {
                    new BossReportBuilder("boss_weibo_tab_click").log("type", "boss_tab_click_in_guest").send();
                } else if (position == SHORT_VIDEO_POSITION) {
                    new BossReportBuilder("boss_xiaoshipin_tab_click").log("type", "boss_tab_click_in_guest").send();
                } else if (position == worthreadTabPosition) {
                    new BossReportBuilder("boss_worthread_tab_click").log("type", "boss_tab_click_in_guest").send();
                }
                if (!tabWrappers.get(position).getChannel().equals(currentChannel)) {
                    currentChannel = tabWrappers.get(position).getChannel();
                }
            }
        });
    }

    /**
     * The margin can only be adjusted after inflateOrDisplayLoadingLayout has created loadingView.
     */
    @Override
    public void showLoading() {
        showLoadingView();
        if (loadingErrorType == TYPE_LOADING_ERROR_EXCEPT_HEADER) {
            adjustLoadingLayoutMargin();
        }

    }

    public void showEmpty() {
        inflateOrDisplayEmptyLayout();
        if (loadingErrorType == TYPE_LOADING_ERROR_EXCEPT_HEADER) {
            adjustEmptyLayoutMargin();
        }

    }

    /**
     * Pushes the empty layout below the header, excluding the channel bars. For example, a header
     * of 900 with bars of 120 gives a top margin of 780. Its parent must use RelativeLayout
     * params.
     */
    public void adjustEmptyLayoutMargin() {
        if (emptyLayout != null && headerView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
            layoutParams.setMargins(0, getHeaderViewHeightExceptTypeBar(), 0, 0);
        }
    }

    /**
     * Same margin for the loading view, whose parent must use FrameLayout params for this cast.
     */
    public void adjustLoadingLayoutMargin() {
        if (loadingView != null && headerView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
            layoutParams.setMargins(0, getHeaderViewHeightExceptTypeBar(), 0, 0);
        }
    }

    @Override
    public void showError() {
        showLoadingErrorView();
    }

    public void showLoadingView() {
        inflateOrDisplayLoadingLayout();
    }

    /**
     * Does nothing if the loading view was never inflated.
     */
    public void showLoadingErrorView() {
        if (loadingView != null) {
            loadingView.showError(retryClickListener);
        }
    }

    /**
     * Replaces guestInfo and copies the report info parsed from the intent onto the new object,
     * then refreshes the follow presenters and header. With needInitUI, it also builds the tabs
     * and hides the loading view, which must already have been inflated by showLoading.
     */
    @Override
    public void updateHeaderInfo(GuestInfo guestInfo, boolean needInitUI) {
        if (guestInfo == null) {
            return;
        }
        this.guestInfo = guestInfo;
        this.guestInfo.reportExtraInfo = focusReportInfo;
        if (headerFollowHelper != null) {
            headerFollowHelper.rebind(guestInfo);
        }
        if (titleFollowHelper != null) {
            titleFollowHelper.rebind(guestInfo);
        }
        headerView.setData(guestInfo, needInitUI);

        initFollowButtons();


        this.guestInfo = guestInfo;
        // For example, "0" gives false, while "1" or a null value gives true.
        blackListed = !"0".equals(this.guestInfo.getIsMyBlack());
        updateTitleBarNickname();
        if (needInitUI) {
            setupTabs(guestInfo);
            loadingView.setVisibility(View.GONE);
            canScroll = true;

        }
    }

    /**
     * Star data goes only to the header; tabs and follow state are untouched.
     */
    @Override
    public void updateHeaderInfo(Response4GetHomeStarInfo rspHomeStarInfo) {
        if (rspHomeStarInfo == null) {
            return;
        }
        headerView.setStarData(rspHomeStarInfo);
    }

    /**
     * Returns null for a null or empty list; otherwise names come in tab order, matching the pager
     * pages.
     */
    private List<String> getTabNames(List<PageTabItem> tabList) {
        if (tabList != null && tabList.size() != 0) {
            List<String> names = new ArrayList<>(tabList.size());
            for (int i = 0; i < tabList.size(); i++) {
                names.add(tabList.get(i).tabName);
            }
            return names;
        }
        return null;
    }

    /**
     * Clears old wrappers and shows the empty layout when there are no tabs. The channel bar is
     * hidden for exactly one tab. The offscreen limit of size − 1 keeps every page alive; for
     * example, 5 tabs give a limit of 4, and ViewPager raises anything below 1 to 1.
     */
    private void setupTabs(GuestInfo info) {
        tabWrappers.clear();
        if (info.hasNoTab()) {
            showEmpty();
            return;
        }
        canScroll = true;
        ViewUtils.setVisibility(channelBars, CollectionUtils2.size(info.getTabConfig().tabList) == 1 ? View.GONE : View.VISIBLE);
        tabWrappers = PageTabWrappers.wrap(info.getTabConfig().tabList);
        pagerAdapter = new GuestTabAdapter(this, getSupportFragmentManager(), info, channelId, (int) getMaxScroll(), isUserCenter);
        pagerAdapter.setData(tabWrappers);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(CollectionUtils2.size(info.getTabConfig().tabList) - 1);
        channelBars.setChannelInfos(getTabNames(info.getTabConfig().tabList));
        int index = -1;
        // 外部指定的tab优先于默认tab
        String tabId = info.getTabConfig().getDefaultTabId();
        if (!StringUtils.isEmpty(selectedTab)) {
            tabId = selectedTab;
        }
        if (!StringUtils.isEmpty(tabId)) {
            index = PageTabWrappers.indexOfTabId(info.getTabConfig().tabList, tabId);
            if (index >= 0) {
                channelBars.setActive(index);
                viewPager.setCurrentItem(index, false);
            }
        }
        currentChannel = tabWrappers.get(Math.max(0, index)).getChannel();
        currentTabIndex = Math.max(0, index);
    }

    /**
     * Only entries of type 4 whose id equals the page's focus id and whose count is non-empty
     * update the counts, the header and the follow presenters. sub.getId() must be non-null. Any
     * non-empty list also refreshes the current fragment when it is a waterfall fragment.
     */
    @Override
    public void syncSubCount(List<SubSimpleItem> subList) {
        if (!CollectionUtils2.isEmpty(subList)) {
            for (SubSimpleItem sub : subList) {
                if (guestInfo != null && sub != null && sub.getType() == 4) {
                    if (sub.getId().equals(guestInfo.getFocusId())) {
                        if (!StringUtils.isEmpty(sub.getSubCount())) {
                            GuestUtils.setInteractCount(guestInfo, sub.getSubCount());
                            updateHeaderInfo(guestInfo, false);
                            if (headerFollowHelper != null) {
                                headerFollowHelper.rebind(guestInfo);
                            }
                            if (titleFollowHelper != null) {
                                titleFollowHelper.rebind(guestInfo);
                            }
                        }
                    }
                }
            }
            if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
                BasePageFragment currentFragment = pagerAdapter.getCurrentFragment();
                if (currentFragment instanceof GuestWaterfallFragment) {
                    ((GuestWaterfallFragment) currentFragment).refreshWithData(guestInfo);
                }
            }
        }
    }

    /**
     * Unlike the channel-bar path, title item clicks animate the page change.
     */
    @Override
    public void onTitleItemClick(int position) {
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Uses getNickName, as initView does, and blanks the title when guestInfo is null.
     */
    private void updateTitleBarNickname() {
        if (titleBar != null && guestInfo != null) {
            String nick = guestInfo.getNickName();
            titleBar.setTitle(nick);
        } else if (titleBar != null) {
            titleBar.setTitle("");
        }
    }

    /**
     * Shows or hides the title bar. In night mode, it reapplies immersive mode only when the
     * light-status-bar flag actually changes, so repeated calls with the same mode cost nothing.
     */
    @Override
    public void changeTitleBarMode(boolean isImmerseMode) {
        if (titleBar != null) {
            if (isImmerseMode) {
                titleBar.showTitleBar();
            } else {
                titleBar.hideTitleBar();
            }
        }

        if (ThemeManager.getInstance().isNightMode() && mIsStatusBarLightMode != isImmerseMode) {
            mIsStatusBarLightMode = isImmerseMode;
            ImmersiveHelper.enableImmersiveMode(this);
        }
    }

    /**
     * Stores the offset for getTopHeaderHeight. If the adapter's newPageFactory returns a
     * waterfall fragment, that fragment is asked to recompute its top header height.
     */
    @Override
    public void scrollToPosition(int duration, int to) {
        scrollOffset = to;
        if (pagerAdapter != null) {
            BasePageFragment currentFragment = (BasePageFragment) pagerAdapter.newPageFactory();
            if (currentFragment != null) {
                if (currentFragment instanceof GuestWaterfallFragment) {
                    ((GuestWaterfallFragment) currentFragment).refreshTopHeaderHeight();
                }
            }
        }

    }

    /**
     * Fades the title in as the header collapses; it starts at alpha 0 from initView.
     */
    @Override
    public void scrollRate(float rate) {
        titleBar.setTitleAlpha(rate);
    }


    @Override
    public void onScrollEnd() {
    }

    /**
     * 将监听类写成静态类，以弱引用持有GuestActivity
     */
    public static class FollowCallback implements GuestInfoFetcher.AccountEventListener {
        public WeakReference<GuestActivity> activityRef;

        public FollowCallback(GuestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private GuestActivity getActivity() {
            // Null once the activity has been collected; each handler that needs it returns early
            // in that case.
            return (activityRef != null && activityRef.get() != null) ? activityRef.get() : null;
        }

        @Override
        public void onWeiboSet() {

        }

        /**
         * Logs the current account out, then opens the login screen with CLEAR_TOP.
         */
        @Override
        public void onQqSet() {
            GuestActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            AccountSyncHelper.logoutCurrentAccount();
            //跳入单独的登录界面
            activity.startLoginActivity();
        }

        /**
         * The WeChat, mobile, login-success, account-cleared and unbound handlers all clear the
         * fetcher's listener. The last two also show a failure toast.
         */
        @Override
        public void onWxSet() {
            GuestInfoFetcher.getInstance().setLoginListener(null);
        }

        @Override
        public void onMobileSet() {
            GuestInfoFetcher.getInstance().setLoginListener(null);
        }

        @Override
        public void onLoginSucceeded() {
            GuestInfoFetcher.getInstance().setLoginListener(null);
        }

        @Override
        public void onAccountCleared() {
            GuestInfoFetcher.getInstance().setLoginListener(null);
            TipsToast2.getInstance().showGatedDefaultTips("关注用户失败，请稍后再试");
        }

        @Override
        public void onUnbound() {
            GuestInfoFetcher.getInstance().setLoginListener(null);
            TipsToast2.getInstance().showGatedDefaultTips("取消关注失败，请稍后再试");
        }


        @Override
        public void onBindSucceeded() {

        }

        /**
         * Shows the first message when blackListed is true and the second otherwise, then inverts
         * the flag. For example, true shows the first message and leaves the flag false.
         */
        @Override
        public void onGuestExpired() {
            GuestActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            GuestInfoFetcher.getInstance().setLoginListener(null);
            if (activity.blackListed) {
                TipsToast2.getInstance().showGatedDefaultTips("添加黑名单失败\n请稍后再试");
            } else {
                TipsToast2.getInstance().showGatedDefaultTips("取消黑名单失败\n请稍后再试");
            }
            activity.blackListed = !activity.blackListed;
        }

        @Override
        public void onHomeStarReceived(Response4GetHomeStarInfo response4GetHomeStarInfo) {

        }


        @Override
        public void onLoginFailed() {

        }

        @Override
        public void onAccountRefreshed() {

        }

        @Override
        public void onLogoutRequested() {

        }

        @Override
        public void onGuestReceived(GuestUserInfo info) {

        }

    }

}
