/*
 * Shows the "my" user-center page: a profile header (MyInfoView2, MyHeaderView), a title bar that
 * fades in as the header scrolls, and a ViewPager of tab fragments built from the signed-in user's
 * GuestInfo. initView must run before loadData, which registers cache listeners, the login
 * broadcast receiver and event-bus subscriptions, then pulls fresh user data; onDestroy undoes
 * those registrations. Any change in login or user data goes through updateMyInfoView into
 * applyGuestInfo, which either shows the empty "log in" layout, refreshes the existing tabs, or
 * rebuilds the tabs and adapter. Actions that need a login store a code in pendingAction, and
 * PendingActionLogin replays that action when the login succeeds.
 */
package com.tencent.news.ui.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.cp.model.PageTabItemWrapper;
import com.tencent.news.ui.guest.view.GuestChannelBars;
import com.tencent.news.ui.guest.view.GuestTitleBar;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.utils.UserDataClickReporter;
import com.tencent.news.ui.my.view.MyInfoView;
import com.tencent.news.ui.my.view.MyInfoView2;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.MainContentView;
import com.tencent.news.ui.view.ViewPagerEx;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import app.article.meta.RedDotManager;
import app.article.meta.RemoteConfigHelper;
import app.cache.UserFocusCache;
import app.device.BroadcastUtil;
import app.nortania.GuestWaterfallFragment;
import app.nortania.StaggeredNewsFragment;
import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import app.valtalio.CommonParams;
import app.elravel.ElraVelUtil;
import g.p.e0.z1.publish.PublishEntryPanel;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.dislike.ShareDialog;
import app.guest.focus.ActivityLauncher;
import app.guest.intent.GuestTabAdapter;
import app.guest.tab.PageTabWrappers;
import app.mine.cell.SignatureCell;
import app.usercenter.nav.ProfileEntryReporter;
import app.usercenter.nav.UserCenterConfigHelper;
import app.usercenter.nav.UserCenterNavigator;
import g.p.e0.n2.m0.reddot.RedDotStorage;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.CachedFragmentPagerAdapter;
import app.list.item.GuestUtils;
import topic.cache.TopicCache;
import app.video.host.VideoDetailHost;
import app.user.session.GuestInfoFetcher;
import app.user.session.LoginDispatcher;
import app.user.session.MainAccountHelper;
import app.user.session.UserInfoManager;
import login.core.LoginContract;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import app.video.channel.list.DetailPageView;
import report.api.click.ClickReporter;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 我的－个人中心页面
 */
public class UserCenterView2 extends MainContentView implements ILifeCycleCallbackEntry, View.OnClickListener, AbsTopicTagCpCache.ChannelChangeListener, ScrollHeaderViewPager.ScrollCallback, VideoDetailHost {

    public static final String TAG = "UserCenterView";
    public static final int EMPTY_LOGIN_REQUEST_CODE = 1001;
    /**
     * Weak reference to the most recently loaded instance, set in loadData, so that holding it
     * never keeps the view alive.
     */
    public static WeakReference<UserCenterView2> sInstance = null;
    /**
     * Weak reference set by setActivity; LoginDialogHandler reads it to find the activity that
     * hosts the login dialog.
     */
    public WeakReference<Activity> activityRef;

    /**
     * 用户个人信息
     */
    public MyInfoView2 myInfoView;
    /**
     * 点击login页面时记录，登录成功回调时使用
     */
    public int pendingAction = -1;
    /**
     * Empty layout, shown by applyGuestInfo whenever no account is available or the user has no
     * tabs; tapping it starts a login.
     */
    public RelativeLayout emptyLayout;
    public TextView emptyTextView;
    public TextView emptyButton;
    public View rootView;
    /**
     * Objects registered through registerLifeCycleCallback; all of them are destroyed, and the
     * list is emptied, when the view is detached from its window.
     */
    public List<ILifeCycleCallback> lifeCycleCallbacks = new ArrayList<>();

    public GuestInfo guestInfo;
    public ScrollHeaderViewPager scrollViewPager;
    public MyHeaderView headerView;
    public ViewPagerEx contentViewPager;
    public GuestChannelBars channelBars;
    public RelativeLayout playerRoot;
    public BroadcastReceiver loginReceiver;
    /**
     * Kept so that onDestroy can unsubscribe from AccountEvent.
     */
    private Subscription accountEventSubscription;
    /**
     * Kept so that unregisterReceivers can unsubscribe from publish progress events.
     */
    private Subscription publishProgressSubscription;
    public GuestTitleBar titleBar;
    public ShareDialog shareDialog;
    /**
     * One wrapper per tab, in the same order as guestInfo's tabList, so that a pager position
     * indexes both lists.
     */
    public List<PageTabItemWrapper> tabItems = new ArrayList<>();
    public String channelId;
    /**
     * Index of the tab the channel bar and pager treat as current; updated on tab taps, refreshes
     * and page selection.
     */
    public int selectPosition;
    /**
     * Read by isCanScroll; set to true once tabs are built and cleared by the logout broadcast.
     */
    public boolean canScroll;
    /**
     * Header scroll height last passed to scrollToPosition; getTopHeaderHeight subtracts it.
     */
    public int topHeaderHeight;
    /**
     * True once applyGuestInfo has built tabs; while it is false the next applyGuestInfo always
     * rebuilds, and the logout broadcast clears it for that reason.
     */
    public boolean tabsReady;
    public boolean statusFlag;

    //publish guide popup
    public ImageView publishGuideIcon;
    public PublishEntryPanel publishGuidePopup;
    /**
     * Stays false unless set from outside, and while it is false TabSelectListener always hides
     * the publish guide icon.
     */
    public boolean guideEnabled = false;
    /**
     * Entry saved by openEntry when that entry requires login; PendingActionLogin reopens it under
     * code 62.
     */
    public UserCenterEntry pendingEntry;
    /**
     * Created by initTitleBar only when the title bar has a signature view, so every use checks it
     * for null.
     */
    public SignatureCell h5EntryHelper;

    public UserCenterView2(Context context) {
        super(context);
    }

    public UserCenterView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindIntent(Intent intent) {

    }

    /**
     * Registers this view with both caches and binds the channel bar and pager listeners; it
     * dereferences channelBars and contentViewPager, so initView must have run first.
     */
    private void initListener() {
        UserFocusCache.getInstance().addListener(this);
        TopicCache.getInstance().addListener(this);
        bindChannelListeners();
    }

    private void destroyLifeCycleCallbacks() {
        // Removes callbacks from the head of the list until the list is empty, so each callback
        // gets onDestroy exactly once and none stays referenced afterwards.
        while (lifeCycleCallbacks.size() > 0) {
            ILifeCycleCallback callback = lifeCycleCallbacks.remove(0);
            if (callback != null) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Handles clicks for settings, back, the publish guide, focus and fans; every click, whether
     * or not its id is matched, is reported through ClickReporter after the switch.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.setting:
                UserCenterNavigator.openSettings(context);
                break;
            case R.id.backBtn:
                if (context instanceof UserCenterActivity) {
                    ((UserCenterActivity) context).quitActivity();
                }
                break;
            case R.id.iv_publish_guide:
                // The panel is built lazily on the first tap and reused; its source is set again
                // on every tap before it opens.
                if (null == publishGuidePopup) {
                    publishGuidePopup = new PublishEntryPanel(context, "");
                }
                publishGuidePopup.setSource("hobby_user_center");
                publishGuidePopup.openPanel();
                // Cancels any animation still running on the guide icon before hiding it, so the
                // animation cannot keep drawing the icon.
                if (publishGuideIcon.getAnimation() != null) {
                    publishGuideIcon.getAnimation().cancel();
                }
                publishGuideIcon.setVisibility(GONE);
                break;
            // Both the focus label and the focus count open the same page.
            case R.id.tvFocus:
            case R.id.tvFocusCount:
                openFocusPage();
                UserDataClickReporter.reportButtonClick("concern", UserDataClickReporter.PageName.MY);
                break;
            case R.id.vgFans:
                openFansPage();
                UserDataClickReporter.reportButtonClick("fans", UserDataClickReporter.PageName.MY);
                break;
        }
        ClickReporter.getInstance().report(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Callback cleanup is tied to window detach, not to onDestroy, so it also runs if the view
        // is detached without being destroyed.
        destroyLifeCycleCallbacks();
    }

    @Override
    public void registerLifeCycleCallback(ILifeCycleCallback callback) {
        // Null callbacks are skipped here, so the list holds only non-null entries.
        if (callback != null) {
            lifeCycleCallbacks.add(callback);
        }
    }

    public void onEmptyClick(View view) {
    }

    private void resetPendingAction() {
        pendingAction = -1;
    }

    @Override
    public void initView() {
        // Looks up every child view; later methods such as applyGuestInfo, scrollRate and
        // bindChannelListeners dereference these fields without null checks.
        rootView = findViewById(R.id.user_center_root);
        myInfoView = (MyInfoView2) findViewById(R.id.user_info);
        // Login progress and results from the info view are shown through LoginDialogHandler,
        // which relies on activityRef from setActivity.
        myInfoView.setLoginCallBack(new LoginDialogHandler());
        myInfoView.setOnH5ClickListener(new MyInfoView.H5ClickListener() {
            @Override
            public void onH5Click(String url, boolean supportShare, String id, int upVer) {
                UserCenterView2.this.openH5Page(url, supportShare, id, upVer);
            }

            @Override
            public void onEntryClick(UserCenterEntry entry) {
                openEntry(entry);
            }
        });
        initEmptyLayout();

        playerRoot = (RelativeLayout) findViewById(R.id.player_root);
        scrollViewPager = (ScrollHeaderViewPager) findViewById(R.id.guest_scroll_content);

        headerView = (MyHeaderView) findViewById(R.id.my_header);
        channelBars = (GuestChannelBars) findViewById(R.id.content_type_bar);
        contentViewPager = (ViewPagerEx) findViewById(R.id.content_viewPager);
        publishGuideIcon = (ImageView) findViewById(R.id.iv_publish_guide);
        publishGuideIcon.setOnClickListener(this);

        scrollViewPager.setData(contentViewPager, this);
        initTitleBar();
        // The title bar starts hidden; scrollRate makes it visible once the header has scrolled
        // far enough.
        titleBar.setVisibility(GONE);
        ImmersiveHelper.addImmersivePadding(titleBar.getRootLayout(), context, 3);

        // Listens for account events on the sticky bus; only event type 4 is handled, which
        // refreshes red-dot slots 31 to 34 and zeroes the two reserved counters between those
        // refreshes.
        accountEventSubscription = StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent event) {
                final int type = event.eventType;

                if (type == 4) {//清除
                    RedDotManager.getInstance().refreshSlot(31);
                    RedDotManager.RESERVED_INT_2 = 0;
                    RedDotManager.getInstance().refreshSlot(32);
                    RedDotManager.RESERVED_INT_3 = 0;
                    RedDotManager.getInstance().refreshSlot(33);
                    RedDotManager.getInstance().refreshSlot(34);
                }
            }
        });
    }

    /**
     * Passes the user-center config to the info view (if present) and then to the title-bar
     * signature entry.
     */
    private void applyConfig(UserCenterConfig config) {
        if (myInfoView != null) {
            myInfoView.setConfigData(config);
        }
        applyConfigToH5(config);
    }

    private void applyConfigToH5(UserCenterConfig config) {
        // With no signature helper this does nothing; otherwise a config missing its entry or H5
        // entry yields an empty sign URL instead of an exception.
        if (null != h5EntryHelper) {
            String signWebviewUrl = "";
            if (config != null && config.entry != null && config.entry.userCenterH5Entry != null) {
                signWebviewUrl = config.entry.userCenterH5Entry.signH5Url;
            }
            h5EntryHelper.setSignature(signWebviewUrl);

            // Clicks from the signature entry open the H5 page; entry clicks coming from it are
            // ignored.
            h5EntryHelper.setListener(new MyInfoView.H5ClickListener() {
                @Override
                public void onH5Click(String url, boolean supportShare, String id, int upVer) {
                    openH5Page(url, supportShare, id, upVer);
                }

                @Override
                public void onEntryClick(UserCenterEntry entry) {
                }
            });
        }
    }

    public void initEmptyLayout() {
        // The views are looked up only on the first call; later calls reuse them but still rebind
        // the click listener and reapply the theme.
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
            emptyTextView = (TextView) findViewById(R.id.empty_text_notice);
            emptyTextView.setText("登陆后才可查看个人数据");
            emptyButton = (TextView) findViewById(R.id.empty_btn);
        }
        if (emptyLayout != null) {
            // Tapping anywhere on the empty layout stores EMPTY_LOGIN_REQUEST_CODE and starts a
            // login, so PendingActionLogin reloads the user info once login succeeds.
            emptyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingAction = EMPTY_LOGIN_REQUEST_CODE;
                    LoginDispatcher.launchLoginWithType(pendingAction, new PendingActionLogin());
                    ClickReporter.getInstance().report(v);
                }
            });
            // The layout starts hidden; applyGuestInfo decides when it becomes visible.
            hideEmptyLayout();
        }
        applyEmptyLayoutTheme();
    }

    /**
     * 是否登陆
     */
    public boolean isLoggedIn() {
        // Checks only the main login; focus, fans, account and login-gated entries use this
        // stricter test.
        return UserInfoManager.getUserInfo().isMainAvailable();
    }

    /**
     * 是否是可用的账户
     */
    public boolean canAccessAccount() {
        // Looser than isLoggedIn: it also accepts MainAccountHelper.isWxMainAvailable(), and it
        // decides whether tabs are shown and user info is fetched.
        return isLoggedIn() || MainAccountHelper.isWxMainAvailable();
    }

    public void showEmptyLayout() {
        // Assumes initEmptyLayout has already set emptyLayout; the top margin is recalculated each
        // time it is shown.
        emptyLayout.setVisibility(VISIBLE);
        updateEmptyLayoutMargin();
    }

    /**
     * Sets the empty layout's top margin to getScrollRange, e.g. a 600 px header with a 120 px
     * content bar gives a 480 px margin; layout params of any type other than RelativeLayout or
     * FrameLayout are left as they are.
     */
    public void updateEmptyLayoutMargin() {
        if (emptyLayout != null && headerView != null) {
            if (emptyLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) emptyLayout.getLayoutParams()).setMargins(0, getScrollRange(), 0, 0);
            } else if (emptyLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) emptyLayout.getLayoutParams()).setMargins(0, getScrollRange(), 0, 0);
            }
        }
    }

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
        }
    }

    /**
     * Uses the laid-out height when there is one; before layout it measures the header at full
     * screen width, with display height as the limit, and adds the immersive status-bar offset.
     * Returns 0 when there is no header view.
     */
    private int getHeaderHeight() {

        int height = 0;
        if (headerView != null) {
            if (headerView.getHeight() > 0) {
                height = headerView.getHeight();
            } else {
                int widthSpec = MeasureSpec.makeMeasureSpec(MobileUtil.getScreenWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(MobileUtil.getDisplayHeight(), MeasureSpec.AT_MOST);
                headerView.measure(widthSpec, heightSpec);
                height = headerView.getMeasuredHeight() + ImmersiveHelper.immersiveOffset;
            }
        }
        return height;
    }

    private int getScrollRange() {
        // Height of the header's scrollable part, e.g. 600 - 120 = 480; it needs headerView to be
        // non-null.
        return getHeaderHeight() - headerView.getContentBarHeight();
    }

    /**
     * Same pattern as getHeaderHeight, applied to the title bar: the real height after layout,
     * otherwise the measured height plus the immersive offset, and 0 with no title bar.
     */
    private float getTitleBarHeight() {
        float height = 0f;
        if (titleBar != null) {
            if (titleBar.getHeight() > 0) {
                height = titleBar.getHeight();
            } else {
                int widthSpec = MeasureSpec.makeMeasureSpec(MobileUtil.getScreenWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(MobileUtil.getDisplayHeight(), MeasureSpec.AT_MOST);
                titleBar.measure(widthSpec, heightSpec);
                height = titleBar.getMeasuredHeight() + ImmersiveHelper.immersiveOffset;
            }
        }
        return height;
    }

    /**
     * Reapplies the config returned by getOrCreateConfig whenever it changes.
     */
    public void onUserCenterConfigUpdated() {
        logTrace("->whenUserCenterConfigUpdated()");
        applyConfig(UserCenterConfigHelper.getInstance().getOrCreateConfig());
    }

    private void refreshUserInfo() {
        // Does nothing when no account is available; otherwise the fetch is posted on rootView, so
        // it starts only after the current UI message has finished.
        if (canAccessAccount()) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    GuestInfoFetcher.getInstance().refreshMyInfo(new GuestInfoFetcher.GuestInfoCallback() {
                        @Override
                        public void onSuccess(GuestUserInfo guestUserInfo) {
                            UploadLog.logDebug(TAG, "userinfo receive ok");
                            if (myInfoView != null) {
                                // On success the fetched user info goes both to the header view
                                // and into applyGuestInfo, which may rebuild or refresh the tabs.
                                myInfoView.updateGuestInfo(guestUserInfo.getUserinfo());
                            }

                            //将数据回传给GuestInfo
                            applyGuestInfo(guestUserInfo.getUserinfo());
                        }

                        @Override
                        public void onFailure(String error) {
                            error.equals("2");
                        }
                    }, false);
                }
            });

        }
    }

    /**
     * Records the header scroll height for getTopHeaderHeight, then asks the adapter's
     * newPageFactory() fragment to refresh its top header height when that fragment is a
     * GuestWaterfallFragment.
     */
    @Override
    public void scrollToPosition(int position, int headerScrollHeight) {
        topHeaderHeight = headerScrollHeight;
        GuestTabAdapter tabAdapter = pagerAdapter;
        if (tabAdapter != null) {
            BasePageFragment curFragment = (BasePageFragment) tabAdapter.newPageFactory();
            if (curFragment != null && curFragment instanceof GuestWaterfallFragment) {
                ((GuestWaterfallFragment) curFragment).refreshTopHeaderHeight();
            }
        }
    }

    /**
     * 是否可以滑动
     */
    @Override
    public boolean isCanScroll() {
        // Scrolling is allowed only after applyGuestInfo has built tabs and before a logout
        // broadcast clears the flag.
        if (!canScroll) {
            return false;
        }
        return true;
    }

    /**
     * Header height minus the recorded scroll height and the immersive offset, e.g. 700 - 200 - 60
     * = 440.
     */
    @Override
    public int getTopHeaderHeight() {
        return getHeaderHeight() - topHeaderHeight - ImmersiveHelper.immersiveOffset;
    }

    /**
     * @return head最大的拖动量
     */
    @Override
    public float getMaxScroll() {
        // The header may scroll until only the content bar and title bar remain, e.g. 600 - 120 -
        // 150 = 330 px; applyGuestInfo also passes this value to GuestTabAdapter.
        return getHeaderHeight() - headerView.getContentBarHeight() - getTitleBarHeight();
    }

    /**
     * @return 监控y值超过这个值才计算滑动
     */
    @Override
    public float getMaxIdentifyY() {
        return getMaxScroll();
    }

    @Override
    public boolean isHeaderLoading() {
        return false;
    }

    /**
     * @param heightOffset 标题栏和头部遮罩的透明度
     */
    @Override
    public void scrollRate(float heightOffset) {
        // The header mask and title bar share the same alpha; below 0.3 the title bar is hidden,
        // and at 0.5, for example, it is shown at half opacity with its left title visible.
        headerView.getMaskTop().setAlpha(heightOffset);
        titleBar.setAlpha(heightOffset);
        if (heightOffset < 0.3) {
            titleBar.setVisibility(GONE);
        } else {
            titleBar.getLeftTitleText().setVisibility(VISIBLE);
            titleBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void flowUpDown(boolean flowDown, float headerScrollY) {

    }

    @Override
    public ViewGroup getVideoRoot() {
        return playerRoot;
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return null;
    }

    @Override
    public void setVideoFakeViewCommunicator(DetailPageView communicator) {
    }

    @Override
    public void exitVideoDetailPageEndNotifySubActivity() {
    }

    @Override
    public void changeTitleBarMode(boolean autoFadeInOrOut) {
    }

    @Override
    public void onChannelChange() {
    }

    @Override
    public int getSelectPosition() {
        // Falls back to 0 while the pager does not exist yet.
        if (contentViewPager != null) {
            return contentViewPager.getCurrentItem();
        }
        return 0;
    }


    /**
     * Holds the activity only weakly, so the view does not keep a finished activity in memory.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public int getLayoutId() {
        return R.layout.home_user_center2;
    }

    @Override
    public void applyTheme() {
        logTrace("->applyTheme()");
        // Reapplies the config on every theme change, then picks a light or black page background
        // from the day-mode flag.
        applyConfig(UserCenterConfigHelper.getInstance().getOrCreateConfig());
        rootView.setBackgroundColor(Color.parseColor(themeManager.isDayMode() ? "#F4F6F8" : "#000000"));

        canAccessAccount();

        if (myInfoView != null) {
            myInfoView.applyLoginStyle();
        }
    }

    /**
     * Theme colours and drawables for the empty layout and its button; initEmptyLayout calls this
     * after the lookup.
     */
    public void applyEmptyLayoutTheme() {
        themeManager.applyColorRes(context, emptyLayout, R.color.cp_main_bg);
        themeManager.applyDrawableRes(context, (View) emptyButton, R.drawable.list_empty_btn_bg);
        themeManager.applyColorRes(context, emptyButton, R.color.white);
    }

    /**
     * 查看我关注的
     */
    public void openFocusPage() {
        // Logged in: opens the focus activity with its channel extras through activityStarter, and
        // nothing opens if there is no starter. Logged out: stores code 24 and starts a login. The
        // menu click is reported in both cases.
        if (isLoggedIn()) {
            Intent intent = new Intent(context, HobbyFocusActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isStartChannel", true);
            bundle.putString("articleType", "208");
            bundle.putString("com.tencent_news_detail_chlid", "hobby_user_center");
            intent.putExtras(bundle);
            ActivityLauncher launcher = activityStarter;
            if (launcher != null) {
                launcher.startActivityForResult2(intent, 0);
            }
        } else {
            pendingAction = 24;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingActionLogin());
        }
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_follow_click_menu");
    }

    /**
     * 查看我的粉丝
     */
    private void openFansPage() {
        // Same flow as openFocusPage with code 88; after login PendingActionLogin calls this
        // method again, so the click event is reported once before and once after the login.
        if (isLoggedIn()) {
            Intent intent = new Intent(context, MyFansActivity.class);
            ActivityLauncher launcher = activityStarter;
            if (launcher != null) {
                launcher.startActivityForResult2(intent, 0);
            }
        } else {
            pendingAction = 88;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingActionLogin());
        }
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_fans_click_menu");
    }

    private void openAccountPage() {
        // Logged in: only reports the icon click. Logged out: stores code 44, which
        // PendingActionLogin handles in its default branch by resetting and refreshing.
        if (isLoggedIn()) {
            ProfileEntryReporter.reportIconEntryClick();
        } else {
            pendingAction = 44;
            LoginDispatcher.launchLoginWithType(44, new PendingActionLogin());
        }
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_account_click_menu");
    }

    private void handleAccountClick() {
        // Starts the account flow only when neither login type is available.
        if (!canAccessAccount()) {
            openAccountPage();
        }
    }

    /**
     * The field is assigned after applyGuestInfo runs, so the latest tab list is compared with the
     * tabs already built. When the tab names match, this path only refreshes fragments when
     * needRefresh is set.
     */
    private void updateMyInfoView() {
        if (myInfoView != null) {
            myInfoView.refresh();
        }
        // Reads the latest guest info from UserInfoManager, and sets the title bar's nickname only
        // when an account is available and the info exists.
        GuestInfo latestGuestInfo = UserInfoManager.getGuestInfo();
        if (canAccessAccount()) {
            if (latestGuestInfo != null) {
                titleBar.getLeftTitleText().setText(latestGuestInfo.nick);
            }
        }
        applyGuestInfo(latestGuestInfo);
        guestInfo = latestGuestInfo;
    }

    /**
     * Subscribes to login events, registers the login/logout broadcast receiver and listens for
     * publish progress; unregisterReceivers reverses the receiver and progress registrations.
     */
    private void registerReceivers() {

        // The second argument emits at most once, on the first MainExitEvent, because of take(1);
        // every login success in between refreshes the views.
        LoginDispatcher.subscribeLoginEventFiltered(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String type) {
                updateMyInfoView();
            }

            @Override
            public boolean isUnsubscribeAtOnce() {
                return false;
            }
        }, StickyEventBus.getInstance().observe(MainHomeMgr.MainExitEvent.class).take(1));

        // The receiver is created only once and reused, so repeated calls register the same
        // instance.
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each of the three filtered actions reloads the view data; only "user_logout"
                    // also clears tabsReady, scrolls the header back to the top and disables
                    // scrolling, which makes the next applyGuestInfo rebuild the tabs.
                    requestUserCenterConfig2();
                    if (intent != null) {
                        if (!StringUtils.isEmpty((CharSequence) intent.getAction())) {
                            if (intent.getAction().equals("user_logout")) {
                                tabsReady = false;
                                scrollViewPager.scrollTo(0, 0);
                                canScroll = false;
                            }
                        }
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("tecent.news.login.success.action");
        filter.addAction("weixin_user_logout");
        filter.addAction("user_logout");
        context.registerReceiver(loginReceiver, filter);

        // Events are delivered on the main thread because the handler changes the pager.
        publishProgressSubscription = StickyEventBus.getInstance().observe(AlveLiaProgressEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AlveLiaProgressEvent>() {
            @Override
            public void call(AlveLiaProgressEvent event) {
                if (event == null) {
                    return;
                }
                // When mAction is 0 and tabs exist, the pager switches to the "guest_enjoyshow"
                // tab unless the last publish type is one of 6 to 11.
                if (event.mAction == 0 && guestInfo != null && contentViewPager != null) {
                    int publishType = PublishEntryPanel.publishType;
                    if (publishType != 6
                            && publishType != 7
                            && publishType != 8
                            && publishType != 9
                            && publishType != 10
                            && publishType != 11) {
                        //发布成功后跳转到 guest_enjoyshow Tab
                        contentViewPager.setCurrentItem(PageTabWrappers.indexOfTabId(guestInfo.getTabConfig().tabList, "guest_enjoyshow"));
                    }
                }
            }
        });
    }


    /**
     * Refreshes the views from cached guest info and then calls the config helper's onPause; both
     * loadData and the login receiver run this.
     */
    private void requestUserCenterConfig2() {
        logTrace("->requestUserCenterConfig()");
        updateMyInfoView();
        UserCenterConfigHelper.getInstance().onPause();
    }

    /**
     * Login view that the info view calls back into; it shows progress and errors and finishes the
     * login.
     */
    public class LoginDialogHandler implements LoginContract.LoginView {

        @Override
        public void showLoadingDialog(final int from) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null && !activity.isFinishing() && myInfoView.getLoginProgressDialog() != null) {
                if (from != 2) {
                    myInfoView.getLoginProgressDialog().setMessage(getResources().getString(R.string.login_tips));
                } else {
                    myInfoView.getLoginProgressDialog().setMessage(getResources().getString(R.string.login_jump_tips));
                }
                if (!activity.isFinishing()) {
                    myInfoView.getLoginProgressDialog().show();
                }
            }
        }

        @Override
        public void hideLoadingDialog() {
            // Dismisses only a dialog that exists and is showing, so calling this twice is
            // harmless.
            if (myInfoView.getLoginProgressDialog() != null && myInfoView.getLoginProgressDialog().isShowing()) {
                myInfoView.getLoginProgressDialog().dismiss();
            }
        }

        @Override
        public void showErrorTips(final String tips) {
            // The loading dialog is always dismissed; the tip is posted to the UI thread only when
            // it is non-null.
            hideLoadingDialog();
            if (tips != null) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToast2.getInstance().showGatedDefaultTips(tips);
                    }
                });
            }

        }

        @Override
        public Activity getLoginActivity() {
            // Returns null once the activity has been collected or setActivity was never called.
            if (activityRef != null && activityRef.get() != null) {
                return activityRef.get();
            } else {
                return null;
            }
        }

        /*登陆成功 授权成功回调*/
        @Override
        public void onLoginSuccess(int from) {
            // Closes the dialog, shows a toast, broadcasts the QQ login success, clears
            // pendingAction and refreshes the views, then refreshes the remote config.
            hideLoadingDialog();
            TipsToast2.getInstance().showTips("登录成功");
            LoginActivity.broadCastQQLoginSuccess(context);
            resetAndRefresh(false);

            RemoteConfigHelper.getInstance().refreshConfig();
        }
    }

    /**
     * Replays the action recorded in pendingAction after a login succeeds. pendingAction is a
     * single shared field, so each new launch overwrites the code of any earlier one.
     */
    public class PendingActionLogin extends AbsLoginSubscriber {

        public PendingActionLogin() {
        }

        @Override
        public void onLoginSuccess(String loginSource) {
            // Code 24 opens hobby focus through the navigator, 62 reopens pendingEntry (which now
            // passes the login check), 88 reopens the fans page, and the empty-layout code just
            // reloads user info; any other code, such as 44, only resets and refreshes.
            boolean shouldRefreshMineData = true;
            switch (pendingAction) {
                case 24:
                    UserCenterNavigator.openHobbyFocus(context);
                    break;
                case 62:
                    openEntry(pendingEntry);
                    break;
                case 88:
                    openFansPage();
                    break;
                case EMPTY_LOGIN_REQUEST_CODE:
                    updateMyInfoView();
                    shouldRefreshMineData = false;
                    break;
                default:
                    shouldRefreshMineData = false;
            }
            resetAndRefresh(shouldRefreshMineData);
        }

        @Override
        public void onLoginCancel() {
            // A cancelled login drops the pending code so that a later login does not replay it.
            resetPendingAction();
        }

    }

    private void resetAndRefresh(boolean shouldRefreshData) {
        // Clears the pending code before refreshing, so any login callback that arrives afterwards
        // does nothing; the flag argument is not read here.
        resetPendingAction();
        updateMyInfoView();
    }

    /**
     * 初始化导航栏
     */
    private void initTitleBar(){
        // Makes the title bar fully transparent at first, hides its left, focus and centre-title
        // views, and wires settings and share to throttled listeners, with taps within 1000 ms
        // ignored.
        titleBar = (GuestTitleBar) findViewById(R.id.title_bar);
        titleBar.setIsUserCenter(true);
        ImmersiveHelper.addImmersivePadding(titleBar.getRootLayout(),context,3);
        titleBar.setTitleAlpha(0f);
        titleBar.setAlpha(0f);

        //隐藏无用控件
        ViewUtils.setVisibility(titleBar.getLeftButton(), GONE);
        ViewUtils.setVisibility(titleBar.getFocusButton(), GONE);
        ViewUtils.setVisibility(titleBar.getCenterTitleText(), GONE);

        titleBar.setIsUserCenter(false);
        ViewUtils.setBackgroundResourceOrClear(titleBar.getSettingButton(), R.drawable.setting_icon_user_center_black);
        ViewUtils.setThrottledClickListener(titleBar.getSettingButton(), 1000, new OnClickListener () {
            @Override
            public void onClick(View v) {
                UserCenterNavigator.openSettings(UserCenterView2.this.context);
                ClickReporter.getInstance().report(v);
            }
        });

        ViewUtils.setBackgroundResourceOrClear(titleBar.getShareButton(), R.drawable.titlebar_btn_more);
        ViewUtils.setThrottledClickListener(titleBar.getShareButton(), 1000, new OnClickListener () {
            @Override
            public void onClick(View v) {
                // The share dialog is created once and reused; each tap rebuilds its item from the
                // current guestInfo and uses share type 102 for the current user and 101
                // otherwise.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(context);
                }
                Item item = MediaModelConverter.guestItem(guestInfo);
                shareDialog.setParams("", null, item, "", "hobby_user_center", null);
                int shareType = GuestUtils.isCurrentUser(guestInfo) ? 102 : 101;
                shareDialog.showShareList(context, shareType, null);
                ClickReporter.getInstance().report(v);
            }
        });

        // h5EntryHelper is created only when the title bar provides a signature view.
        if (titleBar.getSignatureView() != null) {
            h5EntryHelper = new SignatureCell(context, titleBar.getSignatureView(), 34);
        }
    }

    /**
     * 绑定频道列表点击事件
     */
    private void bindChannelListeners() {
        // Keeps the channel bar, the pager and selectPosition in step in both directions.
        channelBars.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {

            @Override
            public void onSelected(int index) {
                //点击当前频道时直接刷新
                if (selectPosition == index) {
                    Object fragment = pagerAdapter.newPageFactory();
                    if (fragment instanceof BasePageFragment) {
                        ((BasePageFragment) fragment).doRefresh();
                    }
                }
                selectPosition = index;
                contentViewPager.setCurrentItem(index, false);
            }
        });

        channelBars.setOnChannelBarRefreshListener(new ChannelBarBase.OnChannelRefreshListener() {
            @Override
            public void onRefresh(int channelIndex) {
                // Moves the pager to the refreshed channel index without animation.
                selectPosition = channelIndex;
                // 当频道有变化时，reset一下
                if (contentViewPager != null) {
                    contentViewPager.setCurrentItem(selectPosition, false);
                }
            }
        });

        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private void onTabChanged(int index) {
                // Indexes guestInfo's tabList and tabItems with the same position, which relies on
                // applyGuestInfo building both from the same list; it reports the tab name and
                // stores that tab's channel.
                String valuePosition = guestInfo.getTabConfig().tabList.get(index).tabName;
                new BossReportBuilder("boss_comment_tab_click_in_uc")
                        .put2("type", "boss_tab_click_in_uc")
                        .put2("position", valuePosition)
                        .send();
                String channelId = tabItems.get(index).getChannel();
                if (!channelId.equals(UserCenterView2.this.channelId)) {
                    UserCenterView2.this.channelId = tabItems.get(index).getChannel();
                }
            }

            //each page scroll, channel bar change.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                channelBars.onIndicatorScroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE: once scrolling stops, the channel bar's
                // focus and selection snap to selectPosition.
                if (state == 0) {
                    channelBars.setFocusByImageViewBg(selectPosition);
                    channelBars.setSelectedState(selectPosition);
                    channelBars.onScrollIdle();
                }
            }

            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
                selectPosition = position;
            }
        });

    }


    /**
     * Set by markPaused when more time than the threshold has passed since the last markStopped;
     * applyGuestInfo then refreshes the unchanged tabs.
     */
    public boolean needRefresh = false;
    //上次 markStopped 的时间，默认为-1
    public long lastResumeTime = -1;

    private void logTrace(String msg) {
    }

    @Override
    public void loadData() {
        logTrace("->onPageCreateView()");
        super.loadData();
        sInstance = new WeakReference<>(this);
        initListener();
        registerReceivers();
        requestUserCenterConfig2();
    }

    @Override
    public void markStopped() {
        // Records the stop time that markPaused compares against.
        lastResumeTime = System.currentTimeMillis();
        super.markStopped();
    }

    @Override
    public void markPaused() {
        super.markPaused();
        // Refresh threshold in ms, read from remote values with a default of 3 * 60 * 1000 =
        // 180000; for example, a stop at time 0 followed by this call at 200000 sets needRefresh,
        // while a call at 100000 does not.
        long THRESHOLD = RemoteValuesHelper.get("threshold_for_time_uc_refresh", 3 * 60 * 1000);
        long currentTime = System.currentTimeMillis();
        if (lastResumeTime == -1) {
            needRefresh = false;
        } else {
            needRefresh = currentTime - lastResumeTime > THRESHOLD;
        }
        // needRefresh is set before this call so that applyGuestInfo sees it; the async user info
        // fetch and the current fragment's onShow follow.
        updateMyInfoView();
        refreshUserInfo();

        if (pagerAdapter != null) {
            Object fragment = pagerAdapter.newPageFactory();
            if (fragment instanceof BasePageFragment) {
                ((BasePageFragment) fragment).onShow();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receivers and subscriptions and clears the red-dot views and entries
        // before the superclass teardown runs.
        unregisterReceivers();
        RedDotManager.getInstance().clearView(9);

        if (myInfoView != null) {
            myInfoView.refreshH5Entries();
        }
        if (h5EntryHelper != null) {
            h5EntryHelper.clearRedDot();
        }
        if (accountEventSubscription != null) {
            accountEventSubscription.unsubscribe();
            accountEventSubscription = null;
        }
        super.onDestroy();
    }

    private void unregisterReceivers() {
        // Clears the red-dot views, unregisters the broadcast receiver through the helper, calls
        // takeSticky for the progress event and drops the progress subscription.
        RedDotManager.getInstance().clearView(6);
        RedDotManager.getInstance().clearView(9);
        BroadcastUtil.unregisterSafely(context, loginReceiver);
        StickyEventBus.getInstance().takeSticky(AlveLiaProgressEvent.class);
        if (publishProgressSubscription != null) {
            publishProgressSubscription.unsubscribe();
            publishProgressSubscription = null;
        }
    }

    /**
     * 处理用户中心的入口事件
     *
     * @param entry 点击的入口
     */
    public void openEntry(UserCenterEntry entry) {
        // Null entries are ignored. An entry with h5NeedLogin equal to 1 is saved together with
        // code 62 while the user is logged out, and PendingActionLogin reopens it after login;
        // otherwise the page opens and the click is reported with the entry's fields.
        if (null == entry) {
            return;
        }
        if (entry.h5NeedLogin == 1 && !isLoggedIn()) {
            pendingEntry = entry;
            pendingAction = 62;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingActionLogin());
            return;
        }
        openH5Page(entry.h5Url, entry.h5SupportShare == 1, entry.id, entry.upVer);

        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.put("id", entry.id);
        params.put("h5Url", entry.h5Url);
        params.put("switchTitle", entry.switchTitle);
        params.put("upVer", entry.upVer);
        CommonParams.reportEventForced(Application.getInstance(), "user_center_view_h5_entry_click", params);
        //上面是上报
    }

    /**
     * 打开H5页面
     *
     * @param url
     * @param supportShare
     * @param id
     * @param upVer
     */
    private void openH5Page(String url, boolean supportShare, String id, int upVer) {
        // An empty URL opens nothing and shows a tip only in debug mode. URLs with the
        // "qqnewslite:" or "qqnews:" prefix go unchanged to the internal jump; all others open in
        // the web activity.
        if (!TextUtils.isEmpty(url)) {
            // 外部地址跳过去，先要留意是否是qq新闻短地址
            if (url.startsWith("qqnewslite:")) {
                ElraVelUtil.startInternalJump(Application.getInstance(), url);
                return;
            } else if (url.startsWith("qqnews:")) {
                ElraVelUtil.startInternalJump(Application.getInstance(), url);
                return;
            }
            // Appends the night-mode flag with "&" when the URL already has a query and with "?"
            // otherwise, so a URL ending in "page" becomes "page?isnight=0" in day mode.
            if (url.contains("?")) {
                url += ("&isnight=" + (themeManager.isNightMode() ? "1" : "0"));
            } else {
                url += ("?isnight=" + (themeManager.isNightMode() ? "1" : "0"));
            }
            Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);
            Bundle bundle = new Bundle();
            Item item = new Item();
            item.setUrl(url);
            bundle.putParcelable("com.tencent.news.detail", item);
            bundle.putBoolean("if_from_user_center", true);
            bundle.putBoolean("is_share_support", supportShare);
            intent.putExtras(bundle);
            // Only the "gongyiElement" id adds the "gongyi" page type extra.
            if ("gongyiElement".equals(id)) {
                intent.putExtra("ActivityPageTypeKey", "gongyi");
            }
            startSubActivity(intent);
            // Stores the entry's version in the red-dot storage after launch so that its red dot
            // can be cleared; a null id skips this.
            if (id != null) {
                RedDotStorage.setRedDot(id, upVer);
            }
        } else if (MobileUtil.isDebugMode()) {
            TipsToast2.getInstance().showTips("(@debug)h5 url is null");
        }
    }

    /**
     * Created once, by the first applyGuestInfo that builds tabs on a FragmentActivity context,
     * and reused afterwards; it stays null until then, so callers check for that.
     */
    public GuestTabAdapter pagerAdapter;
    /**
     * Decides between three outcomes: show the empty layout, refresh or keep the existing tabs, or
     * rebuild the tabs, channel bar and adapter from the new info.
     */
    private void applyGuestInfo(GuestInfo newGuestInfo) {
        if (!canAccessAccount() || newGuestInfo == null || newGuestInfo.hasNoTab()) {

            showEmptyLayout();
            return;
        }

        hideEmptyLayout();
        // When tabs are already built, only the tab names are compared in order; if they match,
        // the tabs are kept and their fragments are refreshed only when needRefresh is set.
        if (guestInfo != null && tabsReady) {
            List<String> newTitles = toTabNames(newGuestInfo.getTabConfig().tabList);
            List<String> oldTitles = toTabNames(guestInfo.getTabConfig().tabList);
            boolean isTabsChange = !CollectionUtils2.equalsLists(newTitles, oldTitles);
            //如果新的config跟老的一致,只刷新
            if (!isTabsChange) {
                if (needRefresh) {
                    refreshTabFragments();
                }
                return;
            }
        }

        //如果要刷数据了,先把之前的清空
        guestInfo = newGuestInfo;
        tabItems.clear();
        canScroll = true;
        tabsReady = true;
        int tabCount = CollectionUtils2.sizeOf((Collection) guestInfo.getTabConfig().tabList);
        // The channel bar is hidden when there is exactly one tab, since there is nothing to
        // switch between.
        ViewUtils.setVisibility(channelBars, tabCount == 1 ? GONE : VISIBLE);

        tabItems = PageTabWrappers.wrapItems(guestInfo.getTabConfig().tabList);

        Context context = this.context;
        if ((context instanceof FragmentActivity)) {
            if (pagerAdapter == null) {
                pagerAdapter = new GuestTabAdapter(context, ((FragmentActivity)context).getSupportFragmentManager(), guestInfo, "hobby_user_center", (int) getMaxScroll(), true);
                pagerAdapter.setData(tabItems);
                contentViewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.setData(tabItems);
                pagerAdapter.notifyDataSetChanged();
            }
            pagerAdapter.setPageShowListener(new TabSelectListener());
            // The offscreen limit is the tab count minus one so that every page stays alive, e.g.
            // 4 tabs give a limit of 3.
            contentViewPager.setOffscreenPageLimit(CollectionUtils2.sizeOf((Collection) newGuestInfo.getTabConfig().tabList) - 1);
            channelBars.setChannelInfos(toTabNames(newGuestInfo.getTabConfig().tabList));
            int currentChannelIndex = -1;
            //设置默认tab
            String defaultTab = newGuestInfo.getTabConfig().getDefaultTab();
            // A default tab that is missing or not found leaves the index at -1, and the Math.max
            // calls below then fall back to tab 0 for channelId and selectPosition.
            if (!StringUtils.isEmpty((CharSequence) defaultTab)) {
                currentChannelIndex = PageTabWrappers.indexOfTabId(newGuestInfo.getTabConfig().tabList, defaultTab);
                if(currentChannelIndex >= 0) {
                    channelBars.setActive(currentChannelIndex);
                    contentViewPager.setCurrentItem(currentChannelIndex, false);
                }
            }
            channelId = tabItems.get(Math.max(0, currentChannelIndex)).getChannel();
            selectPosition = Math.max(0, currentChannelIndex);
        } else {
            // Without a FragmentActivity no fragment manager is available, so no adapter is built;
            // the toast appears only in debug mode.
            if (MobileUtil.isDebugMode()) {
                TipsToast2.getInstance().showToast("非FragmentActivity无法创建manager", Toast.LENGTH_SHORT);
            }
        }
    }


    private void refreshTabFragments() {
        // Calls doRefresh on every cached fragment that is a BasePageFragment and is still
        // attached; a null list refreshes nothing.
        List<Fragment> fragments = pagerAdapter.getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BasePageFragment && !fragment.isDetached()) {
                    ((BasePageFragment)fragment).doRefresh();
                }
            }
        }
    }
    /**
     * Shows or hides the publish guide icon each time a page becomes visible.
     */
    public class TabSelectListener implements CachedFragmentPagerAdapter.PageShowListener{

        @Override
        public void onPageShow(int position, BasePageFragment fragment) {
            //如果有引导发布按钮逻辑，那么有发布则不显示，没则显示
            if (guideEnabled && fragment instanceof StaggeredNewsFragment && ((StaggeredNewsFragment) fragment).getAdapterData().size() == 0) {
                if (publishGuideIcon.getAnimation() != null) {
                    publishGuideIcon.getAnimation().cancel();
                }
                publishGuideIcon.setVisibility(View.VISIBLE);
                onEmptyClick(publishGuideIcon);
            } else {
                if (publishGuideIcon.getAnimation() != null) {
                    publishGuideIcon.getAnimation().cancel();
                }
                publishGuideIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the tab names in order, e.g. tabs named A and B give ["A", "B"]; a null or empty
     * list returns null rather than an empty list.
     */
    private List<String> toTabNames(List<PageTabItem> channelItems) {
        if(channelItems == null || channelItems.size() == 0) {
            return null;
        }
        List<String> temp = new ArrayList<>(channelItems.size());
        for (int i = 0; i < channelItems.size(); i++) {
            temp.add(channelItems.get(i).tabName);
        }
        return temp;
    }
}
