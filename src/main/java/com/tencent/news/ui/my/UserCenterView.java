/*
 * Builds the user center page: a MainContentView that turns the remote UserCenterConfig into a
 * header image, a grid of collection cells, banners and grouped dynamic setting rows. It shows
 * either the signed-in profile (avatar, nickname, coins, ranking, message senders) or quick-login
 * buttons. The page lifecycle drives it: onPageCreateView wires listeners and loads config,
 * onPageShow re-runs refreshUI2 and fetches guest info, and onPageDestroy undoes the
 * registrations. An action that needs an account first stores a code in the shared pendingAction
 * field and then launches login. PendingLoginAction reads that field on success and replays the
 * matching action. Login broadcasts, event-bus subscriptions, and theme and text-size listeners
 * all lead back to refreshUI2 or applyConfig.
 */
package com.tencent.news.ui.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RankInfo;
import com.tencent.news.model.pojo.myhome.Place;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.model.pojo.myhome.Star;
import com.tencent.news.model.pojo.reddot.NewMsgUserInfo;
import com.tencent.news.model.pojo.reddot.RedDotDataSignTips;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.news.ui.SupportActivity;
import com.tencent.news.ui.flex.FlexEntryView;
import com.tencent.news.ui.listitem.common.focus.UserRankingView;
import com.tencent.news.ui.my.adapter.MyGridViewAdapter;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.model.UserCenterEntrys;
import com.tencent.news.ui.my.msg.MyMsgActivity;
import com.tencent.news.ui.my.utils.UserDataClickReporter;
import com.tencent.news.ui.my.view.MyGridView;
import com.tencent.news.ui.view.MainContentView;
import com.tencent.news.ui.view.settingitem.SettingItemView2;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import rx.Subscription;
import rx.functions.Action1;

import app.cache.MyHomeCache;
import app.player.tips.SubscriptionHolder;
import app.cache.UserFocusCache;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.util.ImageUtils2;
import app.flags.PriorityLevels;
import app.prefs.RedPacketPrefs;
import app.prefs.RedDotMsgPrefs;
import app.prefs.AppPreferences;
import app.article.meta.RedDotManager;
import app.article.meta.RemoteConfigHelper;
import app.article.meta.OemConfig;
import app.manager.RedDotDataFetcher;
import app.elravel.ElraVelUtil;
import app.list.item.VipIconBinder;
import app.list.item.MediaDataHelper;
import app.usercenter.nav.UserCenterEntryUtils;
import app.usercenter.nav.UserCenterHomeInfoFetcher;
import app.usercenter.nav.UserCenterConfigHelper;
import app.usercenter.nav.SettingItemLayoutHelper;
import app.usercenter.nav.UserCenterNavigator;
import app.usercenter.nav.ProfileEntryReporter;
import g.p.e0.n2.m0.usercenter.UserCenterBannerPresenter;
import g.p.e0.n2.m0.usercenter.UserCenterCellPresenter;
import app.focus.cache2.MyFocusCache;
import g.p.e0.n2.m0.reddot.RedDotStorage;
import app.mymsg.stub.MyMsgStub;
import app.guest.focus.ActivityLauncher;
import app.redpacket.RedPacketReport;
import app.redpacket.helper.RedPacketHelper;
import app.sign.SignHelper;
import integral.task.coin.CoinCountManager;
import topic.cache.TopicCache;
import app.util.CollectionUtils2;
import app.util.ClickUtils;
import app.util.DialogUtils;
import app.net.request.HttpRequest;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.TouchAreas;
import app.util.ViewUtils;
import app.util.MobileUtil;
import tips.toast.TipsToast2;
import app.device.BroadcastUtil;
import app.user.session.UserInfoManager;
import app.user.session.MainAccountHelper;
import app.user.session.LogoutHelper;
import app.user.session.GuestInfoFetcher;
import app.user.session.LoginDispatcher;
import app.user.session.AccountSyncHelper;
import login.presenter.LoginPresenter;
import login.core.LoginContract;
import app.login.weixin.LoginErrorFilter;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.jalmerex.JalmeRexManager;
import app.jalmerex.FlagHolder;
import app.report2.BossReport;
import app.thread.TaskDispatcher;
import app.thread.NamedTask;
import app.textsize.TextResizeBroadcastManager;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.likelist.report.LikeReport;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ImageLoadListener so avatar downloads report back through onResponse and onError.
 * ILifeCycleCallbackEntry lets helpers register callbacks that are destroyed on detach.
 * OnClickListener makes this view the one click dispatcher for its fixed controls and dynamic
 * rows, and ChannelChangeListener lets focus-cache changes refresh the follow count.
 */
public class UserCenterView extends MainContentView implements ImageLoadListener, ILifeCycleCallbackEntry,
        View.OnClickListener, AbsTopicTagCpCache.ChannelChangeListener {

    public static final String MYHOME_CACHE_KEY = "myhomecache";

    /**
     * 丰富个人资料
     */
    public static final String PROFILE_PROMPT_TEXT = "丰富个人资料 >";
    public static final String TAG = "UserCenterView";
    /**
     * Assigned to this view in onPageCreateView; because it is a WeakReference, the static field
     * does not by itself keep a destroyed page reachable.
     */
    public static WeakReference<UserCenterView> INSTANCE_REF;
    //登录view
    public View unloginWrapper;
    public TextView loginTipsView;
    public ImageView qqQuickLoginView;
    public ImageView wxQuickLoginView;
    public ImageView oemLoginView;
    public LoginPresenter loginHelper;
    /**
     * Code of the action to resume after login, with -1 meaning none. Each guarded entry point
     * writes its own code (6, 12, 18, 24, 40, 44, 62, 80, 83) before it launches login.
     * PendingLoginAction.onLoginSuccess switches on the value present at that moment, so the most
     * recent write wins, and resetPendingAction restores -1.
     */
    public int pendingAction = -1;
    /**
     * Created in initLoginViews, shown and hidden by LoginUiCallback around a quick login, and
     * dismissed in onPageDestroy if still showing.
     */
    public ProgressDialog loadingDialog;

    public BroadcastReceiver loginReceiver;
    /**
     * Guest profile stored by the requestGuestInfo callback. The coin-text click handlers read it
     * at click time to get the gold H5 URL, and onCommentClick passes it to buildGuestIntent, so
     * it is null until the first fetch succeeds.
     */
    public GuestInfo gInfo;//guestinfo

    /**
     * Primary avatar URL copied from UserInfoManager in refreshUserInfoUI. onError compares failed
     * loads against it, and loadHeadImage skips a reload of this URL once it has drawn.
     */
    public String headImageUrl = null;

    /**
     * Fallback avatar URL. refreshHeadImage uses it when the primary URL is empty, and onError
     * loads it when the primary URL fails.
     */
    public String defaultHeadImageUrl = null;
    public String userNickname = null;

    public MyGridView h5EnterGrid;

    public TextView codeTipsView;
    public LinearLayout inviteLayout;
    public ViewGroup itemsLayout;
    public UserCenterBannerPresenter bannerPresenter = new UserCenterBannerPresenter();
    /**
     * 文字大小改变时候的广播
     */
    public BroadcastReceiver textSizeReceiver;
    public HttpRequest requestTask;
    /**
     * True only after a real bitmap has been drawn into headIcon, and reset to false when no
     * account is active. While it is true, loadHeadImage returns early for the same primary URL.
     */
    public boolean headImageLoaded = false;
    /**
     * The two fixed rows (settings and suggest) collected by initSettingList. Theme and text-size
     * updates walk this list separately from the dynamic rows in settingItemViewList.
     */
    public ArrayList<SettingItemView2> settingItemViews;

    /**
     * Set through setActivity. LoginUiCallback reads it to supply the login host activity and to
     * avoid showing the loading dialog over a finishing activity.
     */
    public WeakReference<Activity> activityRef;
    public View rootView;
    public ViewGroup userInfoArea;
    public TextView cityView;
    public TextView starView;
    public TextView pointView;
    public View pointLineView;
    public ViewGroup focusLayout;
    public ViewGroup focusPublishCountLayout;
    public TextView focusTitleView;
    public TextView focusCountView;
    public ViewGroup publishLayout;
    public TextView publishTitleView;
    public TextView publishCountView;
    public SettingItemView2 settingItem;
    public SettingItemView2 suggestItem;
    public View afterUserNameLayout;
    public LinearLayout itemContainer;
    public LinearLayout containerTop;
    public ViewGroup contentRoot;
    public LinearLayout cardLayout;
    public AsyncImageView accountImage;
    public AsyncImageView authorTipImage;
    public LottieAnimationView honorView;
    public AsyncImageBroderView headIcon;
    public IconFontView backButton;
    public UserCenterCellPresenter msgUserPresenter = new UserCenterCellPresenter();
    public TextView headNameView;
    public View vipInfoLayout;
    public TextView vipDescView;
    public Response4GetHomeStarInfo starInfo;
    public UserRankingView rankView;
    public MyGridViewAdapter gridAdapter;
    /**
     * Entry whose H5 page needed login, parked by openH5Entry; pendingAction 62 reopens it after a
     * successful login.
     */
    public UserCenterEntry h5Entry;
    public String lastUrl = "";
    /**
     * Collection-cell entries currently bound to the grid. Grid clicks index into this list by
     * position, so it is replaced at the same time the adapter gets its new entries.
     */
    public List<UserCenterEntry> bannerEntries = new ArrayList<UserCenterEntry>();
    public List<UserCenterEntry> secondaryEntries = new ArrayList<>();

    public FlexEntryView flexInfo;
    /**
     * Callbacks added through registerLifeCycleCallback; destroyCallbacks empties the list and
     * calls onDestroy on each one when the view detaches.
     */
    public List<ILifeCycleCallback> lifeCycleCallbacks = new ArrayList<ILifeCycleCallback>();
    /**
     * Dynamic rows built by renderSettingEntries, rebuilt on every config apply. Lookups by config
     * key (for example the "dwk" row) go through this list, so they find the current instances.
     */
    public List<SettingItemView2> settingItemViewList = new ArrayList<SettingItemView2>();
    /**
     * Monitor held while renderSettingEntries clears or appends to settingItemViewList.
     */
    public Object listLock = new Object();
    /**
     * Each subscription is kept so unregisterListeners can pass it to
     * SubscriptionHolder.unsubscribe when the page is destroyed.
     */
    private Subscription accountEventSubscription;
    private Subscription flagHolderSubscription;
    private Subscription myMsgStubSubscription;

    public UserCenterView(Context context) {
        super(context);
    }

    public UserCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_user_center;
    }

    @Override
    public void bindIntent(Intent intent) {
    }

    private void initListener() {

        // All fixed controls share one listener that ClickUtils.singleTriggerProxy builds from
        // this view, the method name "onClick" and 1000, so every click lands in the same onClick
        // dispatcher below.
        View.OnClickListener onSingleClickListener = ClickUtils.singleTriggerProxy(this, "onClick", null, 1000);

        headIcon.setOnClickListener(onSingleClickListener);
        focusLayout.setOnClickListener(onSingleClickListener);
        publishLayout.setOnClickListener(onSingleClickListener);
        suggestItem.setOnClickListener(onSingleClickListener);
        headNameView.setOnClickListener(onSingleClickListener);
        flexInfo.setOnClickListener(onSingleClickListener);
        settingItem.setOnClickListener(onSingleClickListener);
        // The quick-login buttons only get the proxy while signed out. Later, updateLoginViews
        // assigns this view directly as the listener of the QQ-type button, and of the other
        // quick-login button when it is shown.
        if (!isLoginOrOem()) {
            wxQuickLoginView.setOnClickListener(onSingleClickListener);
            qqQuickLoginView.setOnClickListener(onSingleClickListener);
            oemLoginView.setOnClickListener(onSingleClickListener);
        }

        // Registering this view with both caches is what lets them call onChannelChange, which
        // recounts the followed items.
        UserFocusCache.getInstance().addListener(this);
        TopicCache.getInstance().addListener(this);

    }

    /**
     * Binds every view field from home_user_center and attaches the presenters to their
     * containers. initListener, registerListeners and the refresh methods dereference these fields
     * without null checks, so this binding has to happen first. It ends by setting the initial
     * sign-entry, login-button and follow-count state.
     */
    @Override
    public void initView() {
        rootView = findViewById(R.id.user_center_root);
        contentRoot = (ViewGroup) findViewById(R.id.content_root);
        userInfoArea = (ViewGroup) findViewById(R.id.user_info_area);
        //背景图
        accountImage = (AsyncImageView) findViewById(R.id.user_account_field);
        //用户头像
        headIcon = (AsyncImageBroderView) findViewById(R.id.user_head_icon);
        headNameView = (TextView) findViewById(R.id.user_head_name);
        headIcon.setBatchResponse(true);

        itemsLayout = (ViewGroup) findViewById(R.id.layoutItems);
        authorTipImage = (AsyncImageView) findViewById(R.id.user_zuozhe_tip);

        honorView = (LottieAnimationView) findViewById(R.id.user_honor_view);
        containerTop = (LinearLayout) findViewById(R.id.container_top);
        msgUserPresenter.bind(containerTop, this);
        bannerPresenter.bind((FrameLayout) findViewById(R.id.banner_container_layout), this, context);
        cardLayout = (LinearLayout) findViewById(R.id.card);
        // The collection card stays hidden until updateCollectionCells sees changed entries.
        cardLayout.setVisibility(GONE);
        h5EnterGrid = (MyGridView) findViewById(R.id.gv_h5_enter);
        gridAdapter = new MyGridViewAdapter(context);
        h5EnterGrid.setAdapter(gridAdapter);
        codeTipsView = (TextView) findViewById(R.id.tv_code_tips);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        pointView = (TextView) findViewById(R.id.tv_point); //金币余额
        pointLineView = findViewById(R.id.view_line_point); //分割线

        focusLayout = (ViewGroup) this.findViewById(R.id.vgFocus);
        focusTitleView = (TextView) this.findViewById(R.id.tvFocus);
        // getDimensionPixelSize already returns pixels, so the size is passed with
        // COMPLEX_UNIT_PX; the default scaled unit would scale the value a second time.
        focusTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.pub_title_size));
        focusCountView = (TextView) this.findViewById(R.id.tvFocusCount);
        focusCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.pub_count_size));
        publishLayout = (ViewGroup) this.findViewById(R.id.vgPublish);
        publishTitleView = (TextView) this.findViewById(R.id.tvPublish);
        publishTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.pub_title_size));
        publishCountView = (TextView) this.findViewById(R.id.tvPublishCount);
        publishCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.pub_count_size));
        suggestItem = (SettingItemView2) this.findViewById(R.id.setting_suggest);
        settingItem = (SettingItemView2) this.findViewById(R.id.setting);
        afterUserNameLayout = this.findViewById(R.id.layoutAfterUserName);
        vipInfoLayout = this.findViewById(R.id.layoutAfterUserName_VipInfo);
        vipDescView = (TextView) this.findViewById(R.id.vip_desc);
        cityView = (TextView) this.findViewById(R.id.user_city);
        starView = (TextView) this.findViewById(R.id.user_star);
        flexInfo = (FlexEntryView) findViewById(R.id.flexEntry);


        focusPublishCountLayout = (ViewGroup) this.findViewById(R.id.vgFocusPublishCount);
        itemContainer = (LinearLayout) this.findViewById(R.id.container);

        backButton = (IconFontView) this.findViewById(R.id.backBtn);

        rankView = (UserRankingView) this.findViewById(R.id.rank_info); //酷讯榜
        // Pushes the sign-entry view below the status bar. topMargin is the status bar height plus
        // 1dp: for example, a 72px status bar at density 3 gives 75px. This only applies when the
        // parent hands it RelativeLayout params.
        RelativeLayout flexLayout = flexInfo;
        if (flexLayout != null) {
            ViewGroup.LayoutParams layoutParams = flexLayout.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                int dpToPx = MobileUtil.dpToPx(1);
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = MobileUtil.getStatusBarHeight(context) + dpToPx;
            }
        }

        // Hands this view to SignHelper before updateFlexEntryVisibility reads the sign switch
        // state.
        SignHelper.bindUserCenterView(this); //签到

        updateFlexEntryVisibility();

        initLoginViews(); //一键登录相关view

        refreshFocusCount();

        // Only AccountEvent type 4 has an effect. It refreshes red-dot slots 31 to 35 in order and
        // zeroes RedDotManager's three reserved counters between those refreshes. The subscription
        // is kept so unregisterListeners can end it.
        accountEventSubscription = StickyEventBus.getInstance().observe(AccountEvent.class)
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        if (event.eventType == 4) { //将所有的tips清除掉
                            RedDotManager.getInstance().refreshSlot(31);
                            RedDotManager.RESERVED_INT_2 = 0;
                            RedDotManager.getInstance().refreshSlot(32);
                            RedDotManager.RESERVED_INT_3 = 0;
                            RedDotManager.getInstance().refreshSlot(33);
                            RedDotManager.getInstance().refreshSlot(34);
                            RedDotManager.RESERVED_INT_1 = 0;
                            RedDotManager.getInstance().refreshSlot(35);
                        }
                    }
                });
    }


    /**
     * 通知频道关注Peoid更新
     */
    @Override
    public void onChannelChange() {
        refreshFocusCount();
    }

    /**
     * Dispatches in two stages. SettingItemView2 rows are handled first by their config key, then
     * the remaining controls by view id. Rows handled in the first stage report their click and
     * return early. Every other view falls through to the switch and is reported once at the end.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof SettingItemView2) {
            SettingItemView2 settingItemView = (SettingItemView2) v;
            UserCenterEntry entry = settingItemView.getEntry();
            // Writing the entry's upVer into RedDotStorage marks that version as seen.
            // applyEntryState then hides the dot until the config raises upVer again, for example
            // from 3 to 4.
            if (!StringUtils.isEmpty(settingItemView.getConfigKey()) && entry != null && entry.upVer > 0) {
                RedDotStorage.setRedDot(settingItemView.getConfigKey(), entry.upVer);
                settingItemView.hideTipsImage();
            }
            // Config keys are compared case-insensitively, so "RedPacket" also opens the red
            // packet page instead of an H5 page.
            if ("redPacket".equalsIgnoreCase(settingItemView.getConfigKey())) {
                onRedPacketMenuClick();
                ClickReporter.getInstance().reportClick(v);
                return;
            }
            // “新游”和“同步助手”走的逻辑和其他入口不一样,要单独拎出来处理
            if ("newGame".equalsIgnoreCase(settingItemView.getConfigKey())) {
                settingItemView.hideTipsImage();//点击即消红点
                openH5Entry(settingItemView.getEntry());
                ClickReporter.getInstance().reportClick(v);
                return;
            }
            // Setting the clicked flag changes how applyEntryState treats red-dot slot 20 on later
            // renders. The slot is then refreshed right away, before the H5 page opens.
            if ("syncAssistant".equalsIgnoreCase(settingItemView.getConfigKey())) {
                settingItemView.hideTipsImage();
                AppPreferences.setSyncAssistantClicked(true);
                RedDotManager.getInstance().refreshSlot(20);
                openH5Entry(settingItemView.getEntry());
                ClickReporter.getInstance().reportClick(v);
                return;
            }
            // Any other row with a non-empty h5Url opens it. A row without one, such as a fixed
            // settings or suggest row whose entry has no URL, goes on to the id switch below.
            if (settingItemView.getEntry() != null && !StringUtils.isEmpty(settingItemView.getEntry().h5Url)) {
                settingItemView.hideTipsImage();
                openH5Entry(settingItemView.getEntry());
                ClickReporter.getInstance().reportClick(v);
                return;
            }
        }
        // The nickname, the avatar and the publish block all lead to onCommentClick. The focus
        // block goes to onFollowClick, and the two quick-login buttons pass login types 1 and 0 to
        // onLoginTypeClick.
        switch (v.getId()) {
            case R.id.user_head_name:
                //点击昵称
                onCommentClick();
                break;
            case R.id.tvFocus://关注
            case R.id.vgFocus:
            case R.id.tvFocusCount:
                onFollowClick();
                UserDataClickReporter.reportButtonClick("concern", UserDataClickReporter.PageName.MY);
                break;
            case R.id.tvPublish://评论数
            case R.id.vgPublish:
            case R.id.tvPublishCount:
                onCommentClick();
                UserDataClickReporter.reportButtonClick("publish", UserDataClickReporter.PageName.MY);
                break;
            case R.id.vgFans://粉丝
                onFansClick();
                UserDataClickReporter.reportButtonClick("fans", UserDataClickReporter.PageName.MY);
                break;
            case R.id.user_head_icon://点击头像
                //点击头像进入我的热议
                onCommentClick();
                break;
            case R.id.setting://设置
                UserCenterNavigator.openSettings(context);
                break;
            case R.id.setting_suggest://意见反馈
                onSuggestClick();
                break;
            case R.id.wxquick: //一键微信登录
                onLoginTypeClick(1);
                break;
            case R.id.qquick://一键QQ登录
                onLoginTypeClick(0);
                break;
            // The sign-entry view goes through confirmLogoutOem. That method opens the sign page
            // when a login is usable, offers logout and re-login when it is not, and starts login
            // when no account is active.
            case R.id.flexEntry: //退出Oem登录
                confirmLogoutOem("fromRightTopCorner");
                break;
            case R.id.backBtn:
                if (context instanceof UserCenterActivity) {
                    ((UserCenterActivity) context).quitActivity();
                }
                break;
        }
        ClickReporter.getInstance().reportClick(v);
    }

    /**
     * Entries with h5NeedLogin equal to 1 need an account. Without one, the entry is parked in
     * h5Entry with pendingAction 62, and PendingLoginAction reopens it after login. Otherwise the
     * URL opens with sharing enabled when h5SupportShare is 1. A forced report event then records
     * the id, URL, title and upVer, even if openH5Url returned early on an empty URL.
     */
    public void openH5Entry(UserCenterEntry entry) {
        if (entry == null) {
            return;
        }
        // 先登录，后打开H5
        if (entry.h5NeedLogin == 1 && !isLoggedIn()) {
            h5Entry = entry;
            pendingAction = 62;
            LoginDispatcher.launchLoginWithType(62, new PendingLoginAction());
            return;
        }

        // The entry id and upVer are passed along so openH5Url can mark this red-dot version as
        // seen once the page starts.
        openH5Url(entry.h5Url, entry.h5SupportShare == 1, entry.id, entry.upVer);

        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("id", entry.id);
        prop.put("h5Url", entry.h5Url);
        prop.put("switchTitle", entry.switchTitle);
        prop.put("upVer", entry.upVer);
        CommonParams.reportEventForced(Application.getInstance(), "user_center_view_h5_entry_click", prop);
    }

    private void openH5Url(String url, final boolean shareSupport, final String id, final int upVer) {
        if (TextUtils.isEmpty(url)) {
            if (MobileUtil.isDebugMode()) {
                TipsToast2.getInstance().showTips("(@debug)h5 url is null");
            }
            return;
        }
        //如果是跳转lite到lite的内部跳转
        if (url.startsWith("qqnewslite:")) {
            ElraVelUtil.startInternalJump(Application.getInstance(), url);
            return;
        }

        //如果是Lite到普通版的跳转scheme
        if (url.startsWith("qqnews:")) {
            ElraVelUtil.startInternalJump(Application.getInstance(), url);
            return;
        }
        // Checking for "?" decides whether isnight starts the query string or extends it.
        String h5Url;
        if (url.contains("?")) {
            h5Url = url + "&isnight=" + (!themeManager.usesAlternateTheme() ? "0" : "1");
        } else {
            h5Url = url + "?isnight=" + (!themeManager.usesAlternateTheme() ? "0" : "1");
        }
        Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);
        Bundle bundle = new Bundle();
        Item item = new Item();
        item.setUrl(h5Url);
        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putBoolean("if_from_user_center", true);
        bundle.putBoolean("is_share_support", shareSupport);

        intent.putExtras(bundle);
        // Only the entry with id "gongyiElement" gets the extra page-type value in the intent.
        if ("gongyiElement".equals(id)) {
            intent.putExtra("ActivityPageTypeKey", "gongyi");
        }
        startSubActivity(intent);
        // Rank links call this method with a null id, so they skip the red-dot write. Config
        // entries store their upVer here.
        if (null != id) {
            RedDotStorage.setRedDot(id, upVer);
        }
    }

    /**
     * 用主题处理后的地址打开网页
     */
    private void openThemedUrl(String url) {
        // Unlike openH5Url, this method leaves the theme parameter to
        // ThemeManager.appendThemeParam and turns sharing off. It starts the activity through
        // context.startActivity, and a null or whitespace-only result opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);
        Bundle bundle = new Bundle();
        Item item = new Item();
        String themedUrl = ThemeManager.getInstance().appendThemeParam(url);
        if (themedUrl != null && themedUrl.trim().length() > 0) {
            item.setUrl(themedUrl);
            bundle.putParcelable("com.tencent.news.detail", item);
            bundle.putBoolean("if_from_user_center", true);
            bundle.putBoolean("is_share_support", false);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 设置item的图标
     *
     * @param iv
     * @param defaultIconDay
     * @param defaultIconNight
     * @param url
     */
    private void setItemIcon(SettingItemView2 iv, int defaultIconDay, int defaultIconNight, String url) {
        // A null row is ignored. The call passes the current night-mode flag along with the night
        // default before the day default, which is the order setLeftIcon takes its arguments in.
        if (iv != null) {
            iv.setLeftIcon(url, themeManager.isNightMode(), defaultIconNight, defaultIconDay);
        }
    }

    /**
     * Re-applies the config first, so the rows and icons it rebuilds are themed afterwards. The
     * root turns #F4F6F8 in night mode and #000000 otherwise, and the items layout turns #f4f6f8
     * or #191B1F. Fixed rows get applyTheme, while dynamic rows only get applyTextSize.
     */
    @Override
    public void applyTheme() {
        noopHookB_A("->applyTheme()");
        UserCenterConfig config = UserCenterConfigHelper.getInstance().getOrCreateConfig();
        applyConfig(config);
        final String color = themeManager.isNightMode() ? "#F4F6F8" : "#000000";

        //背景色
        rootView.setBackgroundColor(Color.parseColor(color));

        if (settingItemViews != null) {
            for (SettingItemView2 iv : settingItemViews) {
                if (iv != null) {
                    iv.applyTheme();
                }
            }
        }

        if (settingItemViewList != null) {
            for (SettingItemView2 item : settingItemViewList) {
                if (item != null) {
                    item.applyTextSize();
                }
            }
        }

        if (itemsLayout != null) {
            int itemColor = Color.parseColor(themeManager.isNightMode() ? "#f4f6f8" : "#191B1F");
            itemsLayout.setBackgroundColor(itemColor);
        }

        // The fixed-row icons are overridden only when the config carries a localcell URL block;
        // in that case the same drawable serves as the default for day and night.
        if (config != null && config.entry != null && config.entry.usercenter_localcell_url != null) {
            setItemIcon(suggestItem, R.drawable.icon_suggest,
                    R.drawable.icon_suggest, config.entry.usercenter_localcell_url.help_icon_url);
            setItemIcon(settingItem, R.drawable.icon_setting,
                    R.drawable.icon_setting, config.entry.usercenter_localcell_url.setting_icon_url);
        }

        // When no account is active, updateHeadBitmap hides the avatar and clears headImageLoaded.
        if (!isLoginOrOem()) {
            updateHeadBitmap((Bitmap) null, true);
        }
        if (flexInfo != null) {
            flexInfo.applyBackground();
        }

        // Runs on every theme change and sets the login tip to white and the quick-login drawables
        // to their defaults, whatever the current theme is.
        resetLoginButtons();

    }

    private void resetLoginButtons(){
        loginTipsView.setTextColor(Color.WHITE);
        wxQuickLoginView.setImageDrawable(getResources().getDrawable(R.drawable.login_weixin));
        qqQuickLoginView.setImageDrawable(getResources().getDrawable(R.drawable.login_qq));
        ViewUtils.setCompoundDrawable(loginTipsView, null, 16, 0);

    }

    /**
     * Called once from onPageCreateView, and unregisterListeners undoes everything registered
     * here. Red-dot slot 9 is bound to the settings row's tip image, so settingItem must already
     * be bound.
     */
    private void registerListeners() {
        ThemeManager.getInstance().addThemeListener(this);
        RedDotManager.getInstance().bindView(9, settingItem.getTipsImage());

        // Flag events update the "dwk" row. When the flag is enabled, the row shows 已开通. Otherwise
        // it shows the entry's switchDesc from the current config, or empty text when that is
        // blank. The row is looked up on each event because renderSettingEntries replaces the row
        // instances.
        flagHolderSubscription = StickyEventBus.getInstance().observe(FlagHolder.class).subscribe(new Action1<FlagHolder>() {
            @Override
            public void call(FlagHolder flagHolder) {
                SettingItemView2 settingItemView = UserCenterEntryUtils.findViewByConfigKey(settingItemViewList, "dwk");
                if (settingItemView != null) {
                    if (flagHolder.getEnabled()) {
                        settingItemView.setRightDesc("已开通");
                    } else {
                        UserCenterEntry entry = UserCenterEntryUtils.findEntryInAll("dwk",
                                UserCenterConfigHelper.getInstance().getOrCreateConfig().entry);
                        if (entry != null && !StringUtils.isBlank(entry.switchDesc)) {
                            settingItemView.setRightDesc(entry.switchDesc);
                        } else {
                            settingItemView.setRightDesc("");
                        }
                    }
                }
            }
        });

        // 登录态改变时刷新UI。
        LoginDispatcher.subscribeLoginEventFiltered(new AbsLoginSubscriber() {
            // The subscriber asks not to be unsubscribed at once. It is passed together with a
            // stream of only the first MainExitEvent (take(1)), and each login success in between
            // refreshes the whole page through refreshUI2.
            @Override
            public boolean isUnsubscribeAtOnce() {
                return false;
            }

            @Override
            public void onLoginSuccess(String s) {
                refreshUI2();
            }
        }, StickyEventBus.getInstance().observe(MainHomeMgr.MainExitEvent.class).take(1));

        // Each MyMsgStub event clears the unread message-sender state through scheduleClearUnread.
        myMsgStubSubscription = StickyEventBus.getInstance().observe(MyMsgStub.class).subscribe(new Action1<MyMsgStub>() {
            @Override
            public void call(MyMsgStub stub) {
                scheduleClearUnread();
            }
        });

        // Created once and reused across registrations. A login success or either of the two
        // logout actions reloads config, and that also runs refreshUI2.
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadConfig();
                }
            };
        }
        // The receiver is registered on the host context, so unregisterListeners has to remove it
        // from that same context.
        IntentFilter filter = new IntentFilter();
        filter.addAction("tecent.news.login.success.action");
        filter.addAction("weixin_user_logout");
        filter.addAction("user_logout");
        context.registerReceiver(loginReceiver, filter);


        // Ignores intents that are null or carry any other action. On a text-size change it
        // reapplies sizes to the fixed and dynamic rows, then calls msgUserPresenter.onResume.
        if (textSizeReceiver == null) {
            textSizeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent arg1) {
                    if (arg1 == null || !"com.tencent.news.textsizechange".equals(arg1.getAction())) {
                        return;
                    }

                    if (settingItemViews != null) {
                        for (SettingItemView2 iv : settingItemViews) {
                            if (iv != null) {
                                iv.applyTextSize();
                            }
                        }
                    }

                    if (settingItemViewList != null) {
                        for (SettingItemView2 item : settingItemViewList) {
                            if (item != null) {
                                item.applyTextSize();
                            }
                        }
                    }
                    msgUserPresenter.onResume();
                }
            };
        }
        TextResizeBroadcastManager.registerReceiver(textSizeReceiver);
    }

    /**
     * Unbinds red-dot slots 6, 9 and 19, the login receiver and all three subscriptions.
     * textSizeReceiver is set to null so a later registration builds a new one, while
     * loginReceiver is kept and reused.
     */
    private void unregisterListeners() {
        ThemeManager.getInstance().removeThemeListener(this);
        RedDotManager.getInstance().unbindView(6);
        RedDotManager.getInstance().unbindView(9);
        RedDotManager.getInstance().unbindView(19);
        BroadcastUtil.unregisterReceiver(context, loginReceiver);
        SubscriptionHolder.unsubscribe(accountEventSubscription);
        SubscriptionHolder.unsubscribe(flagHolderSubscription);
        SubscriptionHolder.unsubscribe(myMsgStubSubscription);
        BroadcastReceiver receiver = textSizeReceiver;
        if (receiver != null) {
            TextResizeBroadcastManager.unregisterReceiver(receiver);
            textSizeReceiver = null;
        }
    }

    /**
     * The config request is not awaited. refreshUI2 and applyConfig run straight away on whatever
     * getOrCreateConfig returns now, and onConfigUpdated applies the config again whenever it is
     * called.
     */
    private void loadConfig() {
        noopHookB_A("->requestUserCenterConfig()");
        UserCenterConfigHelper.getInstance().requestUserCenterConfig();
        refreshUI2();
        applyConfig(UserCenterConfigHelper.getInstance().getOrCreateConfig());
    }

    /**
     * Has three outcomes. If the user is logged in and the login is usable, the sign page opens
     * with the given source. If the user is logged in but the login is not usable, a dialog offers
     * logout and re-login. If the user is not logged in, login starts with type 17 and source
     * "jiFen". Code 18 falls into PendingLoginAction's default branch, so a later success calls
     * onLoginStateChanged(false), which can open the sign page.
     */
    public void confirmLogoutOem(final String from) {
        if (isLoggedIn()) {
            if (UserInfoManager.isLoginAvailable()) {
                reportEntrance(from);
            } else {
                String msg = context.getString(R.string.my_wallet_logout_oem);
                DialogUtils.createDefaultDialogBuilder(context)
                        .setTitle(context.getResources().getString(R.string.account_management))
                        .setMessage(msg)
                        .setNegativeButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button carries the OK label and performs the logout
                                // followed by a new login. The positive button carries the cancel
                                // label and only closes the dialog.
                                LogoutHelper.logoutCurrent();
                                pendingAction = 18;
                                LoginDispatcher.launchLoginWithTypeAndSource(17, "jiFen", new PendingLoginAction());
                            }
                        })
                        .setPositiveButton(context.getResources().getString(R.string.dialog_cancel), null)
                        .create()
                        .show();
            }
        } else {
            pendingAction = 18;
            LoginDispatcher.launchLoginWithTypeAndSource(17, "jiFen", new PendingLoginAction());
        }

    }

    /**
     * Coin and rank views are only touched when an account is active and cached guest info exists.
     * The info-area height is D214, plus 10dp when signed in, minus 10dp in every case. So signed
     * in it is exactly D214, and signed out it is 10dp less: for example 642px against 612px at
     * density 3.
     */
    private void refreshVipInfo() {
        if (isLoginOrOem()) {
            GuestInfo guestInfo = UserInfoManager.getGuestInfo();
            if (guestInfo != null) {
                //金币
                if (!StringUtils.isEmpty(guestInfo.point_new)) {
                    vipInfoLayout.setVisibility(View.VISIBLE);
                    pointView.setVisibility(View.VISIBLE);
                    pointView.setText(Html.fromHtml(guestInfo.point_new));
                    TouchAreas.expandTouchAreaUniform(pointView, 5);
                    // The handler reads the gInfo field at click time, not the guestInfo local. It
                    // only reports the click when no gold URL is present. The synthetic entry has
                    // h5NeedLogin set to 1, so openH5Entry may send the user to login first.
                    pointView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gInfo != null && gInfo.userCenterH5Entry != null
                                    && !StringUtils.isEmpty(gInfo.userCenterH5Entry.goldH5Url)) {
                                UserCenterEntry entry = new UserCenterEntry();
                                entry.h5NeedLogin = 1;
                                entry.h5Url = gInfo.userCenterH5Entry.goldH5Url;
                                openH5Entry(entry);
                            }
                            ClickReporter.getInstance().reportClick(v);
                        }
                    });
                } else {
                    pointView.setVisibility(View.GONE);
                    pointLineView.setVisibility(View.GONE);
                }

                //Vip等级
                updateRankInfo(guestInfo);
            }
        }
        // Changing the height in place on the existing LayoutParams does not by itself request a
        // new layout pass.
        if (userInfoArea != null) {
            int basicHeight = getResources().getDimensionPixelSize(R.dimen.D214);
            if (isLoginOrOem()) {
                basicHeight += MobileUtil.dpToPx(10);
            }
            basicHeight -= MobileUtil.dpToPx(10);
            userInfoArea.getLayoutParams().height = basicHeight;
        }
    }

    /**
     * 拉取访客资料并刷新金币和榜单信息
     */
    private void requestGuestInfo() {
        // Does nothing when no account is active. The fetch is posted to rootView, so it runs
        // later from the UI thread's message queue instead of inside the caller.
        if (!isLoginOrOem()) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                GuestInfoFetcher.getInstance().fetchGuestInfo(new GuestInfoFetcher.Callback() {
                    @Override
                    public void onSuccess(GuestUserInfo info) {
                        UploadLog.logInfo("UserCenterView", "userinfo receive ok");
                        gInfo = info.getUserinfo();
                        if (gInfo == null) {
                            return;
                        }
                        // Only non-negative point values are copied into CoinCountManager, so a
                        // negative value leaves the stored coin count as it was.
                        if (gInfo.point >= 0) {
                            CoinCountManager.getInstance().setCoinCount(gInfo.point);
                        }
                        updateRankInfo(gInfo);
                        if (!StringUtils.isEmpty(gInfo.point_new)) {
                            vipInfoLayout.setVisibility(View.VISIBLE);
                            pointView.setVisibility(View.VISIBLE);
                            pointView.setText(Html.fromHtml(gInfo.point_new));
                            TouchAreas.expandTouchAreaUniform(pointView, 5);
                            pointView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (gInfo != null && gInfo.userCenterH5Entry != null
                                            && !StringUtils.isEmpty(gInfo.userCenterH5Entry.goldH5Url)) {
                                        UserCenterEntry entry = new UserCenterEntry();
                                        entry.h5NeedLogin = 1;
                                        entry.h5Url = gInfo.userCenterH5Entry.goldH5Url;
                                        openH5Entry(entry);
                                    }
                                    ClickReporter.getInstance().reportClick(v);
                                }
                            });
                        } else {
                            pointView.setVisibility(View.GONE);
                            pointLineView.setVisibility(View.GONE);
                        }
                        vipDescView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String s) {
                        s.equals("2");
                    }
                }, false);
            }
        });
    }

    /**
     * Debug builds with the red packet debug flag return a fixed sample string. Otherwise the
     * guest's vip_desc is passed through StringUtils.ellipsize with 17, and an empty string comes
     * back when there is no guest info or the description is blank.
     */
    private String buildVipDesc() {
        if (MobileUtil.isDebugMode() && RedPacketPrefs.isDebug()) {
            return "示例认证:SuperStar!";
        }
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        if (guestInfo != null && !StringUtils.isBlank(guestInfo.vip_desc)) {
            return StringUtils.ellipsize(guestInfo.vip_desc, 17);
        }
        return "";
    }

    /**
     * Returns vip_icon_night under the alternate theme and vip_icon otherwise, or an empty string
     * when no guest info is cached.
     */
    private String getVipIconUrl() {
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        if (guestInfo != null) {
            return themeManager.usesAlternateTheme() ? guestInfo.vip_icon_night : guestInfo.vip_icon;
        }
        return "";
    }

    /**
     * 重置待执行的登录后操作
     */
    private void resetPendingAction() {
        pendingAction = -1;
    }

    /**
     * This method only ever sets 已开通. The text for the disabled state comes from applyEntryState
     * and the FlagHolder subscription.
     */
    private void refreshDwkState() {
        SettingItemView2 settingItemView = UserCenterEntryUtils.findViewByConfigKey(settingItemViewList, "dwk");
        if (settingItemView != null) {
            if (JalmeRexManager.getInstance().isJalmeRex()) {
                settingItemView.setRightDesc("已开通");
            }
        }
    }

    /**
     * The count comes from MyFocusCache's built data and is formatted by StringUtils.formatNumber.
     * The method is skipped until initView has bound the count view.
     */
    private void refreshFocusCount() {
        if (focusCountView != null) {
            MyFocusData focusData = MyFocusCache.getInstance().buildFocusData();
            focusCountView.setText(StringUtils.formatNumber("" + focusData.getTotalCount()));
        }
    }

    /**
     * When no account is active, this hides the star and VIP layouts and refreshes red-dot slot
     * 14. When signed in, it uses the cached star info if there is any. Otherwise it starts a
     * fetch whose handle is kept in requestTask so onPageDestroy can cancel it.
     */
    private void refreshStarInfo() {
        if (!isLoginOrOem()) {
            //如果没有登录则隐藏"爱豆信息"
            vipInfoLayout.setVisibility(View.GONE);
            afterUserNameLayout.setVisibility(View.GONE);
            RedDotManager.getInstance().refreshSlot(14);
        } else {
            Response4GetHomeStarInfo info = MyHomeCache.getInstance().getCachedInfo();
            if (info != null) {
                updateStarInfo(info);
            } else {
                // The fetcher gets this view; updateStarInfo is the public entry point for
                // delivering the result.
                requestTask = new UserCenterHomeInfoFetcher(this).fetch();
            }
        }
    }


    /**
     * When the suggest row is visible, it takes the top position and the settings row takes the
     * matching bottom position. When it is hidden, the settings row stands alone at full width.
     */
    private void refreshSuggestSetting() {
        if (suggestItem.getVisibility() == View.VISIBLE) {
            SettingItemLayoutHelper.setTopLayoutParams(suggestItem, true);
            SettingItemLayoutHelper.setMatcherLayoutParams(settingItem);
        } else {
            SettingItemLayoutHelper.setFullWidthLayoutParams(settingItem, true);
        }
    }

    /**
     * The stored sender list for the current uin is cleared right away. The presenter check and
     * pause run 50ms later. Because the store is already empty, a later refreshMsgUsers also
     * pauses the presenter.
     */
    private void scheduleClearUnread() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(msgUserPresenter.isUnreadVisible()) {
                    onNewMsgLogoClick();
                }
                msgUserPresenter.onPause();
            }
        }, 50);
        RedDotMsgPrefs.clearMsgList(UserInfoManager.getEncodedUin());
        RedDotDataFetcher.logMyMsgInfo("[clearMyMsgUnredUserInfo]");
    }

    /**
     * Takes entries off the front until the list is empty. A callback registered from inside an
     * onDestroy is drained in the same loop, and null entries are skipped.
     */
    private void destroyCallbacks() {
        while (lifeCycleCallbacks.size() > 0) {
            ILifeCycleCallback l = lifeCycleCallbacks.remove(0);
            if (l != null) {
                l.onDestroy();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyCallbacks();
    }

    //监听覆盖安装情况下的头像更新
    @Override
    public void onReceiving(ImageManager.ImageContainer arg0, int increment, int amount) {
        super.onReceiving(arg0, increment, amount);
    }

    /**
     * Reacts only to failures of the current primary avatar URL, and only when that URL differs
     * from the default one, so a failing default is not retried over and over. The fallback load
     * passes retry false, so a failure of the default keeps the current image. When the network is
     * connected, account info is also fetched again.
     */
    @Override
    public void onError(ImageManager.ImageContainer container) {
        if (container != null && container.getUrl() != null && container.getUrl().equals(headImageUrl)) {
            if (!container.getUrl().equals(defaultHeadImageUrl)) {
                loadHeadImage(defaultHeadImageUrl, false);
                if (NetStatusUtils.isConnected()) {
                    AccountSyncHelper.fetchWeixinUserInfo();
                }
            }
        }
    }

    /**
     * Any completed load with a live bitmap is drawn. The URL is not compared with headImageUrl
     * here, unlike in onError.
     */
    @Override
    public void onResponse(ImageManager.ImageContainer arg0) {
        if (arg0 != null && (arg0.getUrl() != null) && (arg0.getBitmap() != null) && !arg0.getBitmap().isRecycled()) {
            String mUrl = arg0.getUrl();
            Bitmap bmp = arg0.getBitmap();
            setHeaderImage(bmp, false, mUrl);
        }
    }

    /**
     * Holds the activity only weakly, so this view does not keep a finished activity reachable.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private void onFansClick() {
        Intent intent = new Intent(context, MyFansActivity.class);
        startSubActivity(intent);
    }

    /**
     * When logged in, opens HobbyFocusActivity through activityStarter with request code 0.
     * Otherwise it logs in with code 24, which leads to UserCenterNavigator.openHobbyFocus. The
     * report event is sent in every case, even when activityStarter is null and nothing opens.
     */
    public void onFollowClick() {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, HobbyFocusActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isStartChannel", true);
            bundle.putString("articleType", "208");
            bundle.putString("com.tencent_news_detail_chlid", "hobby_user_center");

            intent.putExtras(bundle);
            if (activityStarter != null) {
                activityStarter.startActivityForResult2(intent, 0);
            }
        } else {
            pendingAction = 24;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingLoginAction());
        }
        CommonParams.reportEventNoProps(Application.getInstance(), "boss_my_follow_click_menu");
    }


    /**
     * Logged-in users go straight to the liked list. Otherwise code 80 makes PendingLoginAction
     * open the same list after login.
     */
    public void onPublishClick() {
        if (isLoggedIn()) {
            UserCenterNavigator.openMyLikeList(context);
        } else {
            pendingAction = 80;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingLoginAction());
        }
        LikeReport.reportMyLikeBtnClick();
    }

    /**
     * Unread senders are cleared only when the message activity actually starts; the login path
     * with code 6 opens messages through UserCenterNavigator instead.
     */
    public void onMsgClick() {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, MyMsgActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isStartChannel", true);
            intent.putExtras(bundle);
            if (activityStarter != null) {
                activityStarter.startActivityForResult2(intent, -1);
                scheduleClearUnread();
            }
        } else {
            pendingAction = 6;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingLoginAction());
        }
        CommonParams.reportEventNoProps(Application.getInstance(), "boss_my_msg_click_menu");
    }


    /**
     * gInfo may still be null if requestGuestInfo has not succeeded yet; it is passed to
     * buildGuestIntent as it is. Code 12 re-runs this method after login.
     */
    public void onCommentClick() {
        if (isLoggedIn()) {
            Intent intent = MediaDataHelper.buildGuestIntent(context, gInfo, "hobby_user_center", "",null);
            intent.putExtra("guest_is_user_center", true);
            if (activityStarter != null) {
                activityStarter.startActivityForResult2(intent, -1);
            }
        } else {
            pendingAction = 12;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingLoginAction());
        }
        CommonParams.reportEventNoProps(Application.getInstance(), "boss_my_comment_click_menu");
    }

    /**
     * Code 44 has no case of its own in PendingLoginAction, so after login only
     * onLoginStateChanged(false) runs.
     */
    private void onAccountMenuClick() {
        if (isLoggedIn()) {
            onCommentEntryClick();
            ProfileEntryReporter.reportIconEntryClick();
        } else {
            pendingAction = 44;
            LoginDispatcher.launchLoginWithType(44, new PendingLoginAction());
        }
        CommonParams.reportEventNoProps(Application.getInstance(), "boss_my_account_click_menu");
    }

    /**
     * Acts only while no account is active, which makes the account menu a login prompt and
     * nothing else.
     */
    private void onAccountClickIfGuest() {
        if (!isLoginOrOem()) {
            onAccountMenuClick();
        }
    }

    private void onCommentEntryClick() {
        onCommentClick();
    }

    /**
     * Checks UserInfoManager.isLoginAvailable rather than isLoggedIn. The replay through code 40
     * calls this method again, so the check runs a second time after login.
     */
    private void onSuggestClick() {
        if (UserInfoManager.isLoginAvailable()) {
            Intent intent = new Intent();
            intent.setClass(context, SupportActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startSubActivity(intent);
            CommonParams.reportEventNoProps(Application.getInstance(), "boss_user_center_my_suggest");
        } else {
            pendingAction = 40;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingLoginAction());
        }
    }

    /**
     * 点击新消息昵称
     */
    private void onNewMsgLogoClick() {
        CommonParams.reportEventNoProps(Application.getInstance(), "boss_new_msg_user_logo_click");
    }

    /**
     * 曝光新消息昵称
     */
    private void exposeNewMsgLogo() {
        CommonParams.reportEventNoProps(Application.getInstance(), "boss_new_msg_user_logo_expose");
    }

    /**
     * 初始化新增设置项
     */
    private void initSettingList() {
        // Builds the list from settingItem and suggestItem, so initView must have bound both
        // first.
        settingItemViews = new ArrayList<>();
        settingItemViews.add(settingItem);
        settingItemViews.add(suggestItem);
    }

    /**
     * Binds the login widgets and builds the cancelable, indeterminate progress dialog ahead of
     * time, so LoginUiCallback only has to change its message and show it.
     */
    private void initLoginViews() {
        unloginWrapper = findViewById(R.id.unlogin_wrapper);
        loginTipsView = (TextView) findViewById(R.id.un_login_tips);
        loginTipsView.setVisibility(View.GONE);
        wxQuickLoginView = (ImageView) findViewById(R.id.wxquick);
        qqQuickLoginView = (ImageView) findViewById(R.id.qquick);
        oemLoginView = (ImageView) findViewById(R.id.oemoauth);
        loginHelper = new LoginPresenter(new LoginUiCallback());

        Context c = getContext();
        // Uses getContext() and the ProgressBarDialog style. Its default message is replaced in
        // showLoadingDialog depending on the login mode.
        loadingDialog = new ReportProgressDialog(c, R.style.ProgressBarDialog);
        loadingDialog.setMessage(getResources().getString(R.string.login_tips));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        updateLoginViews();
    }

    /**
     * 检查红包开关状态
     */
    public void checkRedPacketEntry() {
        UserCenterConfig cnf = UserCenterConfigHelper.getInstance().getOrCreateConfig();
        if (cnf != null) {
            String redPacketSwitch = cnf.redPacketSwitch;
            UserCenterEntry redPacketEntry = cnf.getEntry("redPacket");
            if (redPacketEntry != null) {
                String switchTitle = redPacketEntry.switchTitle;
            }
        } else {
            RedPacketPrefs.isUserCenterSwitch();
        }

        if (MobileUtil.isDebugMode()) {
            RedPacketPrefs.isDebug();
        }
    }

    public void onRedPacketMenuClick() {
        CommonParams.reportEventNoProps(Application.getInstance(), "boss_my_redpacket_click_menu");
        onRedPacketClick();
    }

    /**
     * Opens the red packet page, refreshes red-dot slot 19 (the slot applyEntryState binds to the
     * red packet row) and reports the H5 click.
     */
    private void onRedPacketClick() {
        RedPacketHelper.openRedPacketPage(context);
        RedDotManager.getInstance().refreshSlot(19);
        RedPacketReport.reportH5Click();
    }


    /**
     * True only for a main account; most navigation methods use this check to decide whether to
     * log in first.
     */
    public boolean isLoggedIn() {
        return UserInfoManager.getUserInfo().isMainAvailable();
    }

    /**
     * 登录类型(0,1)和Oem(2)
     *
     * @return
     */
    public boolean isLoginOrOem() {
        // A broader check that also accepts the main account flag from MainAccountHelper. Display
        // decisions (avatar, nickname, coins, login buttons) use this check rather than
        // isLoggedIn.
        return isLoggedIn() || MainAccountHelper.isWxMainAvailable();
    }



    /**
     * 刷新界面的所有控件
     */
    public void refreshUI2() {
        // Refreshes red-dot slot 11 and then each section in turn. refreshUserInfoUI goes first so
        // the URL and nickname fields are current before the avatar and VIP views read the login
        // state.
        noopHookB_A("->refreshUI()");
        RedDotManager.getInstance().refreshSlot(11);

        refreshUserInfoUI();
        refreshStarInfo();
        updateFlexEntryVisibility();
        refreshDwkState();
        refreshVipInfo();
        refreshMsgUsers();
        updateAfterUserNameClick();
        updateLoginViews();
    }

    /**
     * Only asks RedDotDataFetcher for new data; it skips the request until flexInfo is bound.
     */
    public void refreshFlexEntry(){
        if (flexInfo != null) {
            RedDotDataFetcher.getInstance().fetchRedDotData();
        }
    }

    /**
     * Re-applies whatever config getOrCreateConfig holds now, rebuilding the banner, grid and
     * dynamic rows.
     */
    public void onConfigUpdated() {
        noopHookB_A("->whenUserCenterConfigUpdated()");
        applyConfig(UserCenterConfigHelper.getInstance().getOrCreateConfig());
    }

    /**
     * 根据签到开关和登录态显示或隐藏签到入口
     */
    public void updateFlexEntryVisibility() {
        // The sign entry is shown only when the sign switch is on and an account is active, and
        // show() is called only if it is not already visible. The gold animation plays when an
        // account is active but UserInfoManager.isLoginAvailable is false.
        boolean showFlex = SignHelper.isSignSwitchOn()
                && isLoginOrOem();
        if (showFlex) {
            if (flexInfo.getVisibility() != VISIBLE) { //显示
                flexInfo.show();
            }
            //显示金币动画
            boolean enabled = UserInfoManager.isLoginAvailable();
            if (isLoginOrOem() && !enabled) {
                flexInfo.playGoldAnimation();
            }
        } else {
            flexInfo.hide();
        }
    }

    /**
     * This view becomes the area's listener only while signed in. Its id has no case in onClick,
     * so that click is only reported.
     */
    private void updateAfterUserNameClick() {
        if (isLoginOrOem()) {
            afterUserNameLayout.setOnClickListener(this);
        } else {
            afterUserNameLayout.setOnClickListener(null);
        }
    }

    /**
     * Signed in, the whole unlogged wrapper is hidden. Signed out, the wrapper shows, the rank
     * view is hidden, and the QQ-type button is always visible while the other quick-login button
     * depends on the switch below.
     */
    private void updateLoginViews() {
        if (isLoginOrOem()) {
            unloginWrapper.setVisibility(View.GONE);
        } else { //待登录状态
            unloginWrapper.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.GONE);
            loginTipsView.setText("一键登录，领取积分大奖");
            loginTipsView.setOnClickListener(null);
            ViewUtils.setCompoundDrawable(loginTipsView, null, 16, 0);

            qqQuickLoginView.setVisibility(VISIBLE);
            qqQuickLoginView.setOnClickListener(this);
            oemLoginView.setVisibility(GONE);
            // The other quick-login button appears only when bit 2 of openSso is set and the
            // LoginErrorFilter check passes. For example, openSso 3 gives 3 & 2 = 2, so it shows
            // and the QQ-type button gets a 43dp left margin. openSso 1 gives 0, so it is hidden
            // and the margin drops to 0.
            int signSwitchMode = RemoteConfigHelper.getInstance().getConfig().getOpenSso();
            boolean wxSupport = (signSwitchMode & 2) == 2
                    && LoginErrorFilter.shouldHandleTokenExpired(44, false);
            if (wxSupport) { // 服务端开关控制
                wxQuickLoginView.setVisibility(VISIBLE);
                wxQuickLoginView.setOnClickListener(this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qqQuickLoginView.getLayoutParams();
                params.leftMargin = MobileUtil.dpToPx(43);
                qqQuickLoginView.setLayoutParams(params);
            } else {
                wxQuickLoginView.setVisibility(GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qqQuickLoginView.getLayoutParams();
                params.leftMargin = 0;
                qqQuickLoginView.setLayoutParams(params);
            }
        }
    }

    /**
     * Copies the URLs and nickname from UserInfoManager before loading the avatar, because
     * refreshHeadImage and onError read these fields. Signed out, the nickname uses D17 text and
     * is made INVISIBLE, so it still takes up its layout space.
     */
    private void refreshUserInfoUI() {
        UserInfoManager.UserCenterInfo userCenterInfo = UserInfoManager.buildUserCenterInfo();
        this.headImageUrl = userCenterInfo.headUrl;
        this.defaultHeadImageUrl = userCenterInfo.headImgUrl;
        this.userNickname = userCenterInfo.nickName;
        if (isLoginOrOem()) {
            headNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.D15));
            headNameView.setVisibility(View.VISIBLE);
        } else {
            headNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.D17));
            headNameView.setVisibility(View.INVISIBLE);
            honorView.setVisibility(GONE);
        }
        headNameView.setText(this.userNickname == null ? "" : this.userNickname);
        refreshVipPlace();
        refreshHeadImage();
    }

    /**
     * 使用URL加载头像
     *
     * @param url   图片路径
     * @param retry 未能取得头像时是否显示默认头像
     */
    private void loadHeadImage(String url, boolean retry) {
        // An empty URL skips loading altogether. A URL equal to the primary one that has already
        // drawn returns without touching the view.
        if (!TextUtils.isEmpty(url)) {
            if (url.equals(this.headImageUrl) && headImageLoaded) {
                return;
            }
            // This view is passed as the listener, so a load that misses the cache finishes later
            // through onResponse or onError.
            ImageManager.ImageContainer imgResp = ImageManager.getInstance().loadImage(url, "head", null,
                    ImageType.SMALL_IMAGE, PriorityLevels.MEDIUM, false, true, false,
                    false, 0, this, null, true,
                    this, "", true, false);
            if (imgResp != null && imgResp.getBitmap() != null && !imgResp.getBitmap().isRecycled()) {
                setHeaderImage(imgResp.getBitmap(), false, url);
                return;
            }
        }
        // With retry set, the placeholder shows while an asynchronous load is still pending, and
        // also for an empty URL; a later onResponse replaces it.
        if (retry) {
            setHeaderImage(null, true, null);
        }
    }


    /**
     * Ignores null and stores the info in starInfo. It updates the place text, then hides
     * afterUserNameLayout and shows vipInfoLayout.
     */
    public void updateStarInfo(Response4GetHomeStarInfo info) {
        if (info == null) {
            return;
        }
        starInfo = info;
        Place place = info.getCurrentPlace();
        String star = updatePlaceView(place);

        if (!StringUtils.isBlank("")) {
            clearTextViewHook(starView);
        } else if (!StringUtils.isBlank(star)) {
            clearTextViewHook(cityView);
        }
        UserCenterEntryUtils.getVipDesc();
        afterUserNameLayout.setVisibility(View.GONE);
        vipInfoLayout.setVisibility(View.VISIBLE);
    }

    private void clearTextViewHook(TextView view) {
    }

    private void noopHookB_A(String second) {
    }

    private void noopHookA() {
    }

    /**
     * Joins province and city with a space. For example, "A" and null give "A ", which is
     * non-empty once trimmed, so it is shown with a white-tinted pin icon. Null and null give " ",
     * which trims to empty, so the text and icon are cleared. The untrimmed string is returned.
     */
    private String updatePlaceView(Place place) {
        if (place == null) {
            return "";
        }
        String city = place.getProvinceName() == null ? "" : place.getProvinceName();
        // The separator is added even when one side is missing, which is why the emptiness check
        // below trims before testing.
        city += "\u0020" + (place.getCityName() == null ? "" : place.getCityName());
        if (cityView != null) {
            if (city.trim().length() > 0) {
                Drawable dra = context.getResources().getDrawable(R.drawable.user_center_coordinate);
                dra.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                cityView.setText(city);
                cityView.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
                cityView.setCompoundDrawablePadding((int) (getResources().getDimension(R.dimen.user_center_icon_padding_left)));
            } else {
                cityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                cityView.setText("");
            }
        }
        return city;
    }

    /**
     * Shows the trimmed Chinese name only when it is non-empty, and leaves the view as it was
     * otherwise. Returns "" for a null star, but null when the star's name is null.
     */
    private String updateStarView(Star star) {
        if (star == null)
            return "";
        String starName = star.getName_china();
        if (starName != null && starView != null) {
            starName = starName.trim();
            if (!TextUtils.isEmpty(starName)) {
                starView.setVisibility(View.VISIBLE);
                starView.setText(starName);
            }
        }
        return starName;
    }

    /**
     * The author tip is hidden first. It is loaded again only when an account is active, guest
     * info is cached, and VipIconBinder places the VIP icon on the left.
     */
    private void refreshVipPlace() {
        authorTipImage.setVisibility(View.GONE);
        if (!isLoginOrOem()) {
            return;
        }

        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        if (guestInfo == null) {
            return;
        }

        if (VipIconBinder.isLeftPlace(guestInfo.vip_place)) {
            VipIconBinder.loadVipIconIfLeft(guestInfo.vip_icon, guestInfo.vip_icon_night, authorTipImage, guestInfo.vip_place);
        }
    }


    /**
     * Sets the header image.
     *
     * @param bmp        the new header image
     * @param hideBorder
     */
    private void setHeaderImage(final Bitmap bmp, final boolean hideBorder, String key) {
        // A real bitmap is handed to the network pool, which posts the draw back to the UI thread;
        // the catch blocks cover failures while scheduling that post. A null bitmap, or hideBorder
        // set, draws the placeholder straight away on the calling thread.
        if (bmp != null && !hideBorder) {
            final boolean useDefault = hideBorder;
            TaskDispatcher.runOnNetworkPool(new NamedTask("UserCenterView#setHeaderImage") {
                @Override
                public void run() {
                    try {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                updateHeadBitmap(bmp, useDefault);
                            }
                        });
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // The same placeholder path that applyTheme uses when no account is active.
            updateHeadBitmap((Bitmap) null, true);
        }
    }

    /**
     * When no account is active, the avatar is hidden and headImageLoaded is cleared, so the next
     * login reloads it.
     */
    private void updateHeadBitmap(Bitmap bmp, boolean hideBorder) {
        if (!isLoginOrOem()) {
            headImageLoaded = false;
            headIcon.setVisibility(View.GONE);
            return;
        }
        headIcon.setVisibility(View.VISIBLE);
        headIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        headIcon.setBackgroundResource(0);
        // A null bitmap or hideBorder gives the placeholder drawable and leaves headImageLoaded
        // unchanged.
        if (hideBorder || bmp == null) {
            if (isLoginOrOem()) {
                headIcon.setImageResource(R.drawable.user_center_head_icon);
            } else {
                themeManager.setImageDrawable(context, headIcon, R.drawable.user_center_head_icon);
            }
        } else {
            // The bitmap is cropped to a circle first, and only a drawn bitmap sets
            // headImageLoaded to true.
            Bitmap resizeBmp = ImageUtils2.toCircleBitmap(bmp);
            headIcon.setImageBitmap(resizeBmp);
            headImageLoaded = true;
        }
    }

    /**
     * 刷新头像
     * 优先使用头像地址，否则使用默认头像地址
     */
    private void refreshHeadImage() {
        // The primary URL takes priority; the default URL is used only when the primary is empty,
        // and both calls show the placeholder on a miss.
        if (!TextUtils.isEmpty(headImageUrl)) {
            loadHeadImage(headImageUrl, true);
        } else {
            loadHeadImage(defaultHeadImageUrl, true);
        }
    }



    /**
     * Clears pendingAction before refreshing, so a stale code cannot replay on a later login.
     */
    private void onLoginStateChanged(boolean isNoNeedUpdateSignStatus) {
        resetPendingAction();
        refreshUI2(); //刷新各个View
        boolean isLoginAvailable = UserInfoManager.isLoginAvailable();
        // The sign page opens only when the flag is false, a login is usable and the sign switch
        // is on. That covers quick logins and login codes without their own case.
        if (!isNoNeedUpdateSignStatus && isLoginAvailable && SignHelper.isSignSwitchOn()) {
            reportEntrance("fromLoginSuccess");
        }
    }

    /**
     * @param type 0:qq登录, 1 :微信登录
     */
    private void onLoginTypeClick(int type) {
        //发起登录
        if (loginHelper != null) {
            // Login type 0 and 1 select the two quick-login methods. Progress and results come
            // back through LoginUiCallback.
            loginHelper.startLogin(type, null);
        }
        BossReport.reportUpperLoginClick(type);
    }

    /**
     * Null tips are ignored. The sign entry takes the tips when either login type is available or
     * any account is active.
     */
    public void updateRedDot(RedDotDataSignTips tips) {
        if(tips == null){
            return;
        }
        boolean showEntry = UserInfoManager.isLoginTypeAvailable(0)
                || UserInfoManager.isLoginTypeAvailable(1)
                || isLoginOrOem();
        if (showEntry && flexInfo != null) {
            flexInfo.applySignTips(tips);
        }
    }

    /**
     * 更新消息用户数据
     */
    public void refreshMsgUsers() {
        //验证登录态
        if (!isLoginOrOem()) {
            msgUserPresenter.onPause();
            return;
        }
        // The sender list is stored per encoded uin, so switching accounts shows each account's
        // own unread senders.
        final String curUin = UserInfoManager.getEncodedUin();
        List<NewMsgUserInfo> infoList = RedDotMsgPrefs.getMsgList(curUin);

        if (infoList != null && infoList.size() > 0) {
            msgUserPresenter.onMsgUpdate(infoList);
            RedDotDataFetcher.logMyMsgInfo("[checkMyMsgUnredUserInfo] sp have data, size:" + infoList.size());
            //曝光点
            exposeNewMsgLogo();
        } else {
            msgUserPresenter.onPause();
        }
    }

    /**
     * An empty or null list, or no active account, pauses the presenter. Otherwise the presenter
     * gets the list and an exposure event is reported.
     */
    public void onNewMsgUsers(List<NewMsgUserInfo> infoList) {
        if (infoList == null || infoList.size() == 0 || !isLoginOrOem()) {
            msgUserPresenter.onPause();
            return;
        }
        RedDotDataFetcher.logMyMsgInfo("->whenGetNewMsgUserInfo, size:" + infoList.size());
        msgUserPresenter.onMsgUpdate(infoList);
        //曝光点
        exposeNewMsgLogo();
    }


    /**
     * Despite its name, this method opens favorites when logged in. Otherwise it logs in with code
     * 83, which opens favorites after success.
     */
    public void openEditProfile() {
        if (isLoggedIn()) {
            UserCenterNavigator.openFavorites(context);
        } else {
            pendingAction = 83;
            LoginDispatcher.launchLoginWithType(pendingAction, new PendingLoginAction());
        }
    }
    /**
     * 更新酷讯榜Views
     *
     * @param : [guestInfo]
     */

    private void updateRankInfo(GuestInfo guestInfo) {
        // A null guest hides the rank view. A non-empty rank list shows the invite and VIP layouts
        // and binds the list. Rank link clicks go through openH5Url with a null id, so no red-dot
        // version is written.
        if (guestInfo == null) {
            rankView.setVisibility(GONE);
            return;
        }
        List<RankInfo> rankInfoList = guestInfo.rank_info;
        if (rankInfoList != null && rankInfoList.size() >= 1) {
            inviteLayout.setVisibility(VISIBLE);
            vipInfoLayout.setVisibility(VISIBLE);
            if (rankView != null) {
                rankView.setRankInfo(guestInfo, new UserRankingView.UrlClickListener() {
                    @Override
                    public void onUrlClick(String url) {
                        openH5Url(url, false, null, 1);
                    }
                });
            }
        } else {
            rankView.setVisibility(GONE);
        }
    }



    /**
     * Keeps only entries with switchType 1, without the time-window check that collectEntries
     * applies. If updateBannerData reports no change, the grid keeps its adapter, columns and
     * listener. Otherwise the number of columns equals the entry count: four entries give four
     * columns.
     */
    public void updateCollectionCells(UserCenterConfig userCenterConfig) {
        List<UserCenterEntry> entrys = new ArrayList<UserCenterEntry>();

        if (userCenterConfig != null && userCenterConfig.entry != null && userCenterConfig.entry.collectionCellEntry != null) {
            for (UserCenterEntry entry : userCenterConfig.entry.collectionCellEntry) {
                if (entry != null && 1 == entry.switchType) {
                    entrys.add(entry);
                }
            }
        }
        boolean isDataChanged = updateBannerData(entrys);
        if (!isDataChanged) {
            return;
        }

        cardLayout.setVisibility(View.VISIBLE);
        h5EnterGrid.setNumColumns(entrys.size());
        gridAdapter.setEntries(entrys);

        h5EnterGrid.setOnItemClickListener(ClickUtils.singleTriggerProxy(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes into bannerEntries, which updateBannerData swapped to the same list the
                // adapter received. The "mtree" and "youleyuan" ids refresh slots 31 and 32 and
                // zero their reserved counters.
                UserCenterEntry entry = bannerEntries.get(position);
                openH5Entry(entry);

                if (entry != null && !TextUtils.isEmpty(entry.id)) {
                    if ("mtree".equals(entry.id)) {
                        RedDotManager.getInstance().refreshSlot(31);
                        RedDotManager.RESERVED_INT_2 = 0;
                    } else if ("youleyuan".equals(entry.id)) {
                        RedDotManager.getInstance().refreshSlot(32);
                        RedDotManager.RESERVED_INT_3 = 0;
                    }
                }
                ClickReporter.getInstance().reportClick(parent, view, position, id);
            }
        }, "onItemClick", null, 1000));
    }

    /**
     * 更新bannerconfig
     *
     * @param entrys
     */
    private boolean updateBannerData(List<UserCenterEntry> entrys) {
        // Uses CollectionUtils2.equalsLists on the new list against the current one. Only a change
        // replaces the stored reference, and the result is logged either way.
        boolean isDataChanged = !CollectionUtils2.equalsLists(entrys, bannerEntries);
        if (isDataChanged) {
            bannerEntries = entrys;
        }
        UploadLog.logInfoAlt("banner_data", "collection data isDataChanged=" + isDataChanged);
        return isDataChanged;
    }

    /**
     * The banner presenter gets the config before the other sections render, which is the first
     * step in applyConfig's fixed order.
     */
    private void updateBannerConfig(UserCenterConfig config) {
        bannerPresenter.setConfig(config);
    }

    /**
     * 将所有switch都显示的加到指定的group中呈现
     *
     * @param group
     * @param entries 所有需要判断是否布局呈现的选项
     */
    private void collectEntries(List<UserCenterEntry> group, List<UserCenterEntry> entries) {
        // Adds entries with switchType 1 whose start and end window covers now. A null group, or
        // an empty or null source, leaves the group unchanged.
        if (!CollectionUtils2.isEmpty(entries) && group != null) {
            for (UserCenterEntry entry : entries) {
                if (entry != null && entry.switchType == 1) { //显示动态选项
                    if (SettingItemLayoutHelper.isDuringValidTime(entry.start, entry.end)) {
                        group.add(entry);
                    }
                }
            }
        }
    }

    /**
     * refreshSuggestSetting runs last because it reads the suggest row's visibility, which
     * renderSettingItems may have just set to GONE.
     */
    private void applyConfig(UserCenterConfig config) {
        // 顺序不能乱
        updateBannerConfig(config);
        renderHeaderImage(config);
        updateCollectionCells(config);
        renderBanner(config);

        // 按钮
        renderSettingItems(config);

        // 动态部分
        renderSettingEntries(config);

        refreshSuggestSetting();
    }

    //顶部master
    private void renderHeaderImage(UserCenterConfig config) {
        // The header image changes only when the config has a non-empty URL, and
        // usercenter_default_bg is its default image; without a URL the current background stays.
        if (config != null && config.entry != null && config.entry.userCenterH5Entry != null) {
            String bkgrdurl = config.entry.userCenterH5Entry.headerImageUrl;
            if (!StringUtils.isEmpty(bkgrdurl)) {
                accountImage.setBackgroundResource(0);
                accountImage.setUrl(bkgrdurl, ImageType.SMALL_IMAGE, R.drawable.usercenter_default_bg);
            }
        }
    }

    //个人信息板块
    private void renderBanner(UserCenterConfig config) {
        msgUserPresenter.setConfig(config);
    }

    //反馈和设置按钮
    private void renderSettingItems(UserCenterConfig config) {
        // The suggest row is hidden when OEM config asks for it or offline access is allowed.
        // Otherwise it binds the config, and the settings row binds in every case.
        if (OemConfig.getInstance().isHideUserCenterSuggest() || MainAccountHelper.isOfflineAllowed()) {
            suggestItem.setVisibility(GONE);
        } else {
            suggestItem.bindConfig(config, true);
        }
        settingItem.bindConfig(config, true);
    }


    /**
     * Rebuilds every dynamic row from scratch on each call. It uses the config's groups, or the
     * empty default groups when the config or that field is missing. Null groups, empty groups and
     * null entries are skipped. Only entries with switchType 1 inside their time window get a
     * view.
     */
    private void  renderSettingEntries(final UserCenterConfig config) {
        List<List<UserCenterEntry>> groupList = null;
        //获取分组信息
        if (config != null && config.entry != null && config.entry.getDynamicEntry() != null) {
            groupList = config.entry.getDynamicEntry();
        } else { //若远程config不存在或者缺失对应字段，则使用默认配置
            groupList = UserCenterEntryUtils.createEmptyEntryGroups();
        }

        if (groupList == null) {
            return;
        }

        if (itemContainer != null) {
            // Clearing the container and the list together keeps settingItemViewList in step with
            // the rows actually on screen.
            itemContainer.removeAllViews();
            synchronized (listLock) {
                if (settingItemViewList != null) {
                    settingItemViewList.clear();
                } else {
                    settingItemViewList = new ArrayList<SettingItemView2>();
                }
            }
            for (List<UserCenterEntry> group : groupList) {
                //跳过空组
                if (group == null || group.size() == 0) {
                    continue;
                }

                int groupSize = group.size();
                for (int i = 0; i < groupSize; ++i) {
                    UserCenterEntry entry = group.get(i);
                    //跳过空项
                    if (entry == null) {
                        continue;
                    }
                    // Position is decided from the whole group by UserCenterEntryUtils; the
                    // if-chain below checks the single case first, then first, then last.
                    boolean isFirst = UserCenterEntryUtils.isSwitchEntryFirst(group, entry.id);
                    boolean isLast = UserCenterEntryUtils.isSwitchEntryLast(group, entry.id);
                    boolean isSingle = UserCenterEntryUtils.hasSingleSwitchEntry(group);

                    // 过滤于指定有效时间
                    if (entry.switchType == 1 && SettingItemLayoutHelper.isDuringValidTime(entry.start, entry.end)) {
                        applyEntryDefaults(entry);
                        SettingItemView2 settingItemView = UserCenterEntryUtils.createEntryView(context, entry);
                        if (settingItemView != null) { //创建新的SettingItem成功
                            settingItemView.setIsDynamic(true);
                            if (isSingle) {
                                SettingItemLayoutHelper.setFullWidthLayoutParams(settingItemView, true);
                            } else if (isFirst) {
                                SettingItemLayoutHelper.setTopLayoutParams(settingItemView, true);
                            } else if (isLast) {
                                SettingItemLayoutHelper.setMatcherLayoutParams(settingItemView);
                            } else {
                                SettingItemLayoutHelper.setWrapLayoutParams(settingItemView);
                            }
                            itemContainer.addView(settingItemView);
                            settingItemView.setOnClickListener(this);

                            applyEntryState(entry.id, settingItemView, entry);

                            synchronized (listLock) {
                                if (settingItemViewList != null) {
                                    settingItemViewList.add(settingItemView);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Nothing happens without an id, entry and view. The tip dot shows only when upVer is positive
     * and greater than the stored version: for example, upVer 3 with 2 stored shows it, and after
     * onClick stores 3 it is hidden. Some ids also bind red-dot slots or refresh related state.
     */
    private void applyEntryState(String id, final SettingItemView2 setIv,final UserCenterEntry entry) {
        if (StringUtils.isEmpty(id) || entry == null || setIv == null) {
            return;
        }

        // RedDotStorage is read here, while onClick and openH5Url write the version that hides
        // this dot.
        if (entry.upVer > 0 && RedDotStorage.getRedDot(entry.id) < entry.upVer) {
            setIv.showTipsImage();
        } else {
            setIv.hideTipsImage();
        }

        if (id.equalsIgnoreCase("redPacket")) { // 红包内容更新显示
            RedDotManager.getInstance().bindView(19, setIv.getTipsImage());
        }

        if (id.equalsIgnoreCase("dwk")) {
            if (JalmeRexManager.getInstance().isJalmeRex()) {
                setIv.setRightDesc("已开通");
            } else if (!StringUtils.isBlank(entry.switchDesc)) {
                setIv.setRightDesc(entry.switchDesc);
            }
        }
        // The sync assistant row is bound to slot 20. Its count is zeroed only while the clicked
        // flag that onClick sets is still false.
        if(id.equalsIgnoreCase("syncAssistant")){
            RedDotManager.getInstance().bindView(20, setIv.getTipsImage());
            if(!AppPreferences.isSyncAssistantClicked()){
                RedDotManager.getInstance().zeroCount(20);
            }
        }

        if (id.equalsIgnoreCase("gongyiElement")) {
            refreshVipInfo();
        }
        if(id.equalsIgnoreCase("newGame")){
            setIv.reset();
        }
    }

    /**
     * 为动态Item （设置和汇聚入口）配置默认数据
     * @param entry 要配置的对象
     */
    private void applyEntryDefaults(UserCenterEntry entry) {
        // Fills in a title and description only when they are empty, and sets defaultIconDay for
        // each known id. The entry objects come from the config groups and are modified in place,
        // so the defaults stay on them for later renders.
        if (entry == null || StringUtils.isEmpty(entry.id)) {
            return;
        }

        if (entry.id.equalsIgnoreCase("syncAssistant")) {
            if (StringUtils.isEmpty(entry.switchTitle)) {
                entry.switchTitle = getResources().getString(R.string.sync_assistant_title);
            }
            if (StringUtils.isEmpty(entry.switchDesc)) {
                entry.switchDesc = getResources().getString(R.string.sync_assistants_desc);
            }
            entry.defaultIconDay = R.drawable.icon_personal_backups;
        }
        if (entry.id.equalsIgnoreCase("redPacket")) {
            if (StringUtils.isEmpty(entry.switchTitle)) {
                entry.switchTitle = getResources().getString(R.string.user_center_red_packet);
            }
            if (StringUtils.isEmpty(entry.switchDesc)) {
                entry.switchDesc = RedPacketHelper.getRedPacketWording();
            }
            entry.defaultIconDay = R.drawable.user_center_red;
        }
        if (entry.id.equalsIgnoreCase("wiseHonour")) {
            entry.defaultIconDay = R.drawable.user_center_wise;
        }
        if (entry.id.equalsIgnoreCase("gongyiElement")) {
            entry.defaultIconDay = R.drawable.user_center_gongyi;
        }
        if (entry.id.equalsIgnoreCase("newGame")) {
            entry.defaultIconDay = R.drawable.icon_personal_game;
        }
        if (entry.id.equalsIgnoreCase("dwk")) {
            entry.defaultIconDay = R.drawable.icon_personal_10010;
        }
    }

    /**
     * Despite its name, this method opens the sign page with the given source string.
     */
    private void reportEntrance(final String from) {
        SignHelper.openSignPage(context, from);
    }

    /**
     * Null callbacks are dropped, so destroyCallbacks only sees real entries apart from its own
     * null check.
     */
    @Override
    public void registerLifeCycleCallback(ILifeCycleCallback callback) {
        if (callback != null) {
            lifeCycleCallbacks.add(callback);
        }
    }

    /**
     * Pauses the sign entry, the message presenter and banner rotation. onPageShow restarts all
     * three.
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        if (flexInfo != null) {
            flexInfo.onHide();
        }
        msgUserPresenter.onHide();
        bannerPresenter.stop();
    }

    /**
     * The order matters: the fixed-row list exists before anything themes it, click and cache
     * listeners are attached before registerListeners binds red dots, and loadConfig runs last so
     * its refresh finds every listener in place.
     */
    @Override
    public void onPageCreateView() {
        noopHookB_A("->onPageCreateView()");
        super.onPageCreateView();
        // Points the static weak reference at this view.
        INSTANCE_REF = new WeakReference<>(this);
        initSettingList();
        initListener();
        registerListeners();
        loadConfig();
    }

    /**
     * Re-runs the full refresh and the guest fetch each time the page shows. It also applies the
     * last sign tips RedDotDataFetcher kept, and restarts the presenters that onPageHide paused.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        if (flexInfo != null) {
            flexInfo.onShow();
        }
        refreshUI2();
        requestGuestInfo();
        RedDotDataSignTips tips = RedDotDataFetcher.lastSignTips;
        if (tips != null) {
            updateRedDot(tips);
        }
        refreshFocusCount();
        noopHookA();
        msgUserPresenter.onShow();
        bannerPresenter.start();
    }

    /**
     * Unregisters listeners and cancels any pending star fetch. It then dismisses a showing dialog
     * and releases the grid adapter and banner before the superclass teardown.
     */
    @Override
    public void onPageDestroy() {
        unregisterListeners();
        RedDotManager.getInstance().unbindView(9);
        // requestTask is only set when refreshStarInfo started a fetch, so it is null if the cache
        // was used.
        if (requestTask != null) {
            TaskDispatcher.cancelTask(requestTask);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (gridAdapter != null) {
            gridAdapter.release();
        }
        if (bannerPresenter != null) {
            bannerPresenter.stop();
        }
        super.onPageDestroy();
    }

    /**
     * 登录成功后根据 pendingAction 继续之前的操作
     */
    public class PendingLoginAction extends AbsLoginSubscriber {
        /**
         * Every guarded entry point passes a new instance, but all of them read the shared
         * pendingAction when login succeeds. Listed codes replay their action and then skip the
         * sign-page check. Any other code, such as 18, 44 or -1, runs onLoginStateChanged(false),
         * which may open the sign page.
         */
        @Override
        public void onLoginSuccess(String t) {
            // 这里要区分是带 Action 的登录, 还是 一键登录
            boolean isNoNeedUpdateSignStatus = true;
            // Code 84 is listed with an empty body, so it only skips the sign-page check.
            switch (pendingAction) {
                case 6:
                    // 去消息
                    UserCenterNavigator.openMyMessages(context);
                    break;
                case 12:
                    // 去热议
                    onCommentClick();
                    break;
                case 24:
                    UserCenterNavigator.openHobbyFocus(context);
                    break;
                case 40:
                    onSuggestClick();
                    break;
                case 50:
                    onRedPacketClick();
                    break;
                case 62:
                    if (h5Entry != null) {
                        openH5Entry(h5Entry);
                    }
                    break;
                case 80:
                    // 去我赞过的页面
                    UserCenterNavigator.openMyLikeList(context);
                    break;
                case 83:
                    UserCenterNavigator.openFavorites(context);
                    break;
                case 84:
                    break;
                // A code with no case of its own leaves the flag false, which lets
                // onLoginStateChanged open the sign page after a login.
                default:
                    isNoNeedUpdateSignStatus = false;
                    break;
            }
            onLoginStateChanged(isNoNeedUpdateSignStatus); //刷新各个View
        }

        /**
         * Cancelling only clears pendingAction, so the action is dropped and no refresh runs.
         */
        @Override
        public void onLoginCancel() {
            resetPendingAction();
        }
    }

    /**
     * Bridges LoginPresenter to this view. It supplies the host activity from activityRef and
     * drives the loading dialog. On success it shows a toast, broadcasts the result and refreshes
     * the page, and on errors it shows the error text.
     */
    public class LoginUiCallback implements LoginContract.LoginView {
        @Override
        public Activity getLoginActivity() {
            if (activityRef != null && activityRef.get() != null) {
                return activityRef.get();
            }
            return null;
        }

        /**
         * Refreshes through onLoginStateChanged(false), so a usable login with the sign switch on
         * also opens the sign page. The remote config is then refreshed.
         */
        @Override
        public void onLoginSuccess(int loginMode) {
            hideLoadingDialog();
            TipsToast2.getInstance().showTips("登录成功");
            LoginActivity.broadCastQQLoginSuccess(context);
            onLoginStateChanged(false);
            // 强制刷新配置
            RemoteConfigHelper.getInstance().refreshConfig();
        }

        /**
         * Shown only over an activity that exists and is not finishing. Login mode 2 shows the
         * jump message, and every other mode the normal login message.
         */
        @Override
        public void showLoadingDialog(int loginMode) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }

            if (activity != null && !activity.isFinishing()) {
                if (loadingDialog != null) {
                    if (loginMode != 2) {
                        loadingDialog.setMessage(getResources().getString(R.string.login_tips));
                    } else {
                        loadingDialog.setMessage(getResources().getString(R.string.login_jump_tips));
                    }
                    if (!activity.isFinishing()) { //防止显示BadTokenException
                        loadingDialog.show();
                    }
                }
            }
        }

        /**
         * Safe to call when the dialog was never shown, because it only dismisses a showing
         * dialog.
         */
        @Override
        public void hideLoadingDialog() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }

        /**
         * The dialog is hidden even when the tips are null. Non-null tips are posted to the UI
         * thread before they are shown.
         */
        @Override
        public void showErrorTips(final String errorTips) {
            hideLoadingDialog();
            if (errorTips == null) {
                return;
            }
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showGatedDefaultTips(errorTips);
                }
            });
        }
    }


}
