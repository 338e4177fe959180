/*
 * Renders the user-center header: login prompts or the user's nickname and avatar, a points,
 * follow and fans stats row, rank info, a header background image and a grid of collection
 * entries. Construction inflates the layout, binds the views and applies the current login state.
 * The host then drives it by calling refresh or onResume, updateGuestInfo with profile data and
 * setConfigData with remote configuration. Taps on the child views all arrive at onClick, which
 * opens pages, starts a login through the LoginPresenter, or forwards entries to the
 * H5ClickListener. The fields hold the last guest info, avatar URL and entry list, so a repeat
 * call that brings the same data can skip reloading.
 */
package com.tencent.news.ui.my.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.MediaModelConverter;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.common.focus.UserRankingView;
import com.tencent.news.ui.my.UserCenterView2;
import com.tencent.news.ui.my.adapter.MyGridViewAdapter;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.valtalio.CommonParams;
import app.dislike.ShareDialog;
import app.article.meta.RedDotManager;
import app.article.meta.RemoteConfigHelper;
import app.usercenter.nav.UserCenterNavigator;
import app.util.CollectionUtils2;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.TouchAreas;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.user.session.MainAccountHelper;
import app.user.session.UserInfoManager;
import login.presenter.LoginPresenter;
import app.login.weixin.LoginErrorFilter;
import app.log.upload.UploadLog;
import app.focus.cache2.MyFocusCache;
import integral.task.coin.CoinCountManager;
import app.report2.BossReport;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class MyInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Host callbacks. onEntryClick receives grid entries and an entry built for the points page.
     * onH5Click receives rank-view URLs with needLogin false, a null configWeibo and switchVideo
     * 1.
     */
    public interface H5ClickListener {
        void onEntryClick(UserCenterEntry entry);
        void onH5Click(String url, boolean needLogin, String configWeibo, int switchVideo);
    }

    public UserRankingView rankView;
    public MyGridViewAdapter h5EnterAdapter;

    public LoginPresenter loginCallback;
    public ProgressDialog loginProgressDialog;
    public GuestInfo guestInfo;
    public Context context;
    public View rootView;
    public ViewGroup userInfoArea;
    /**
     * Set to true once a non-default avatar URL has been passed to userHeadIcon, and reset when no
     * user is available; together with headUrl it lets loadHeadIcon skip reloading the same image.
     */
    public boolean headLoaded;
    public ShareDialog shareDialog;
    public String headUrl;
    /**
     * The last list accepted by updateEntryList, which is the same list given to the adapter, so
     * the grid click handler can index it by position.
     */
    public List<UserCenterEntry> entries = new ArrayList<>();
    public LinearLayout cardLayout;
    public MyGridView h5EnterGrid;

    public AsyncImageView userHeaderBg;          // 用户头部背景
    public AsyncImageView userZuozheTip;         // 作者标识
    public RoundedAsyncImageView userHeadIcon;   // 用户头像
    public TextView userHeadName;                // 用户昵称
    public ViewGroup vipInfoLayout;              // 用户Vip信息布局
    public TextView unLoginTips;                 // 未登录 tip
    public ImageView wxQuickLogin;
    public ImageView qqQuickLogin;
    public ImageView settingButton;              // "设置"按钮

    public ImageView oemOauth;               // OEM oauth
    public View unloginWrapper;
    public H5ClickListener h5ClickListener;
    /**
     * Not assigned by this class, so every use of this field and of fansLayout and focusLayout
     * checks it for null first.
     */
    public LinearLayout pointLayout;             // 积分布局
    public TextView pointLabel;                  // 积分 label
    public TextView pointNum;                    // 积分数字
    public View pointLine;

    public TextView fansLabel;                   // 粉丝 label
    public TextView fansNum;                     // 粉丝数字
    public TextView focusLabel;                  // 关注 label
    public TextView focusNum;                    // 关注数字
    public View pointLineTwo;                    // 分割线
    public LinearLayout fansLayout;              // 粉丝布局
    public LinearLayout focusLayout;             // 关注布局

    public MyInfoView(@NonNull Context context) {
        this(context, null);
    }

    public MyInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain into this one, so inflation and binding always finish
     * during construction.
     */
    public MyInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here. context must be stored before initH5Grid builds the adapter with it. The
     * base views are bound before afterInflate so the hook can see them. initViews runs last
     * because refreshLoginView uses rankView and vipInfoLayout, which must already be bound.
     */
    public void init(Context context) {
        this.context = context;
        // Inflating with attachToRoot true returns this view itself, so rootView.findViewById and
        // findViewById search the same tree.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        userInfoArea = (ViewGroup) rootView.findViewById(R.id.user_info_area);
        userHeaderBg = (AsyncImageView) rootView.findViewById(R.id.user_account_field);
        userHeadIcon = (RoundedAsyncImageView) findViewById(R.id.user_head_icon);
        userHeadName = (TextView) findViewById(R.id.user_head_name);
        userHeadIcon.setBatchResponse(true);
        userZuozheTip = (AsyncImageView) findViewById(R.id.user_zuozhe_tip);
        vipInfoLayout = (ViewGroup) findViewById(R.id.layoutAfterUserName_VipInfo);

        initH5Grid();
        pointLabel = (TextView) findViewById(R.id.tv_point);
        pointNum = (TextView) findViewById(R.id.tv_point_num);

        settingButton = (ImageView) findViewById(R.id.setting);
        settingButton.setOnClickListener(this);
        rankView = (UserRankingView) findViewById(R.id.rank_info);

        focusLabel = (TextView) findViewById(R.id.tv_focus);
        focusLabel.setOnClickListener(this);
        focusNum = (TextView) findViewById(R.id.tv_focus_num);
        focusNum.setOnClickListener(this);
        fansLabel = (TextView) findViewById(R.id.tv_fans);
        fansLabel.setOnClickListener(this);
        fansNum = (TextView) findViewById(R.id.tv_fans_num);
        fansNum.setOnClickListener(this);

        pointLineTwo = findViewById(R.id.view_line_point_two);
        pointLine = findViewById(R.id.view_line_point);

        // Empty hook that runs after the base views are bound and before the login state is
        // applied; an overriding subclass can bind extra views here.
        afterInflate();

        initViews();
    }

    public void afterInflate() {
    }

    /**
     * Overridable layout resource. It is called from the superclass constructor, so an override
     * must not depend on the subclass's own field initializers.
     */
    public int getLayoutId() {
        return R.layout.layout_my_info_new_user_center;
    }

    private void initViews() {
        unloginWrapper = findViewById(R.id.unlogin_wrapper);
        unLoginTips = (TextView) findViewById(R.id.un_login_tips);
        unLoginTips.setVisibility(View.GONE);

        wxQuickLogin = (ImageView) findViewById(R.id.wxquick);
        qqQuickLogin = (ImageView) findViewById(R.id.qquick);

        oemOauth = (ImageView) findViewById(R.id.oemoauth);

        Context context = getContext();
        // Created once here and reused. It is indeterminate and cancelable, exposed through
        // getLoginProgressDialog and closed by dismissLoginDialog.
        loginProgressDialog = new ReportProgressDialog(context, R.style.ProgressBarDialog);
        loginProgressDialog.setMessage(getResources().getString(R.string.login_tips));
        loginProgressDialog.setIndeterminate(true);
        loginProgressDialog.setCancelable(true);

        refreshLoginView();
    }

    /**
     * Recolors the login tip and swaps the quick-login icons; -1 is the ARGB int for opaque white.
     */
    public void applyLoginStyle() {
        unLoginTips.setTextColor(-1);

        wxQuickLogin.setImageDrawable(getResources().getDrawable(R.drawable.login_weixin));
        qqQuickLogin.setImageDrawable(getResources().getDrawable(R.drawable.login_qq));

        ViewUtils.setCompoundDrawable(unLoginTips, null, 16, 0);
    }

    /**
     * Rebuilds the view from stored user state. It refreshes red-dot slot 11, the login views and
     * the nickname, then the avatar; passing a null URL makes loadHeadIcon read the stored profile
     * URL. When a user is available, the cached guest info is also applied, which updates the
     * nickname and avatar a second time using the guest's head_url.
     */
    public void refresh() {
        RedDotManager.getInstance().refreshSlot(11);
        refreshLoginView();
        refreshNickname();
        loadHeadIcon(null, false);
        if (isUserAvailable()) {
            // 头像等用户信息
            updateGuestInfo(UserInfoManager.getGuestInfo());
        }
    }

    public void onResume() {
        refresh();
    }

    private void reserved() {
    }

    public ProgressDialog getLoginProgressDialog() {
        return loginProgressDialog;
    }

    /**
     * Checks for null and for a dialog that is not showing, so repeated calls do nothing.
     */
    public void dismissLoginDialog() {
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
    }

    /**
     * Requires the main account; isUserAvailable also accepts a WeChat main account. The focus and
     * fans pages check only this narrower test.
     */
    public boolean isLoggedIn() {
        return UserInfoManager.getUserInfo().isMainAvailable();
    }

    public boolean isUserAvailable() {
        return isLoggedIn() || MainAccountHelper.isWxMainAvailable();
    }

    /**
     * For an available user this only hides the login wrapper. The rank and VIP views it hides for
     * logged-out users are shown again later by updateGuestInfo, through refreshRankInfo and
     * showPoint.
     */
    private void refreshLoginView() {
        boolean isLogin = isUserAvailable();
        if (isLogin) {
            unloginWrapper.setVisibility(View.GONE);
        } else {
            unloginWrapper.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.GONE);
            vipInfoLayout.setVisibility(View.GONE);

            unLoginTips.setText("一键登录，领取积分大奖");
            // Clears any click listener, so the tip text itself does nothing when tapped.
            unLoginTips.setOnClickListener(null);
            ViewUtils.setCompoundDrawable(unLoginTips, null, 16, 0);

            qqQuickLogin.setVisibility(View.VISIBLE);
            qqQuickLogin.setOnClickListener(this);
            oemOauth.setVisibility(View.GONE);

            // APP总开关中的微信登录位
            boolean switchOn = (2 & RemoteConfigHelper.getInstance().getConfig().getOpenSso()) == 2;
            // switchOn tests the bit with value 2 in the open-SSO config; for example getOpenSso 3
            // gives 3 & 2 = 2 (on), and 1 gives 0 (off). canHandle already includes switchOn, so
            // the branch below depends only on canHandle.
            boolean canHandle = switchOn && LoginErrorFilter.shouldHandleTokenExpired(44, false);

            if (switchOn && canHandle) {
                // 显示微信icon
                wxQuickLogin.setVisibility(View.VISIBLE);
                wxQuickLogin.setOnClickListener(this);

                // 进行布局margin调整
                LinearLayout.LayoutParams qqParams = (LinearLayout.LayoutParams) qqQuickLogin.getLayoutParams();
                // The QQ icon gets a 43dp left margin to sit apart from the visible WeChat icon.
                // The else branch sets it back to 0, because the same params object persists
                // across refreshes and would otherwise keep the old margin.
                qqParams.leftMargin = DeviceConfig.dpToPx(43);
                qqQuickLogin.setLayoutParams(qqParams);

            } else {
                // 隐藏微信icon，同时调整QQicon margin
                wxQuickLogin.setVisibility(View.GONE);

                // 进行布局margin调整
                LinearLayout.LayoutParams qqParams = (LinearLayout.LayoutParams) qqQuickLogin.getLayoutParams();
                qqParams.leftMargin = 0;
                qqQuickLogin.setLayoutParams(qqParams);
            }
        }
    }

    /**
     * Both branches use the same text size and differ only in visibility; INVISIBLE still reserves
     * the name's space in the row.
     */
    private void refreshNickname() {
        // 用户昵称
        String nickName = UserInfoManager.buildUserCenterInfo().nickName;
        if (isUserAvailable()) {
            // 昵称显示
            userHeadName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.D20));
            userHeadName.setVisibility(View.VISIBLE);
        } else {
            userHeadName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.D20));
            userHeadName.setVisibility(View.INVISIBLE);
        }
        // New params on every call: width 0 with weight 1, so the name takes the remaining width
        // of its LinearLayout parent, aligned to the bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.BOTTOM;
        userHeadName.setLayoutParams(layoutParams);
        userHeadName.setText(nickName == null ? "" : nickName);
    }

    /**
     * A logged-in user opens the hobby focus page; anyone else starts quick login with mode 24.
     * The menu click event is reported in both cases.
     */
    public void openFocusPage() {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, HobbyFocusActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isStartChannel", true);
            bundle.putString("articleType", "208");
            bundle.putString("com.tencent_news_detail_chlid", "hobby_user_center");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            onQuickLogin(24);
        }
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_follow_click_menu");
    }

    /**
     * Same pattern as openFocusPage, with quick-login mode 88 and the fans-menu event.
     */
    private void openFansPage() {
        if (isLoggedIn()) {
            // 跳到我的粉丝页
            Intent intent = new Intent(context, MyFansActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("com.tencent_news_detail_chlid", "hobby_user_center");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            onQuickLogin(88);
        }
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_fans_click_menu");
    }


    /**
     * Also makes vipInfoLayout visible, undoing the hide done by refreshLoginView. The point
     * labels get their click listeners only here, and this runs only after updateGuestInfo has
     * stored guestInfo, so onClick can read it for the points case.
     */
    private void showPoint(int point) {
        if (pointLayout != null) {
            pointLayout.setVisibility(View.VISIBLE);
        }
        vipInfoLayout.setVisibility(View.VISIBLE);
        pointLine.setVisibility(View.VISIBLE);

        pointLabel.setVisibility(View.VISIBLE);
        pointNum.setVisibility(View.VISIBLE);
        pointNum.setText(StringUtils.formatNumber(String.valueOf(point)));
        // Enlarges the label's touch area by 5, because the text is a small tap target.
        TouchAreas.expandTouchAreaUniform(pointLabel, 5);

        pointNum.setOnClickListener(this);
        pointLabel.setOnClickListener(this);
    }

    /**
     * Also hides pointLine, the divider before the stats, so the row collapses completely.
     */
    private void hideStatsRow() {
        pointLine.setVisibility(GONE);

        hideFansStats();
        hideFocusStats();
    }

    /**
     * pointLineTwo sits between the fans and focus stats, so hiding either one removes it.
     * refreshFollowFans shows it again only when both counts are shown.
     */
    private void hideFansStats() {
        if (fansLayout != null) {
            fansLayout.setVisibility(GONE);
        }
        fansNum.setVisibility(GONE);
        fansLabel.setVisibility(GONE);
        pointLineTwo.setVisibility(GONE);
    }

    private void hideFocusStats() {
        if (focusLayout != null) {
            focusLayout.setVisibility(GONE);
        }
        focusNum.setVisibility(GONE);
        focusLabel.setVisibility(GONE);
        pointLineTwo.setVisibility(GONE);
    }

    /**
     * A null profile hides the whole row. Otherwise follownum is the larger of the server count
     * and the cached focus total; for example, server 3 and cache 5 give 5. A negative count hides
     * its own stat. If follow is 5 and fans is -1, focus shows while fans and the divider stay
     * hidden. If both are negative, hideStatsRow also hides pointLine, which overrides the
     * showPoint call that ran just before.
     */
    private void refreshFollowFans(GuestInfo userCenterInfo) {
        if (userCenterInfo == null) {
            hideStatsRow();
            return;
        }

        int follownum = userCenterInfo.follownum;
        MyFocusData focusData = MyFocusCache.getInstance().buildFocusData();
        // 关注取 内存缓存和服务器接口最大值
        follownum = Math.max(follownum, focusData.getTotalCount());

        UploadLog.logWarning("sizon-guest", "focus : " + follownum);
        if (follownum >= 0) {
            if (focusLayout != null) {
                focusLayout.setVisibility(VISIBLE);
            }
            focusNum.setVisibility(VISIBLE);
            focusLabel.setVisibility(VISIBLE);
            focusNum.setText(StringUtils.formatCount(follownum + ""));
        } else {
            hideFocusStats();
        }

        int fansnum = userCenterInfo.fansnum;
        UploadLog.logWarning("sizon-guest", "fans : " + fansnum);
        if (fansnum >= 0) {
            if (fansLayout != null) {
                fansLayout.setVisibility(VISIBLE);
            }
            fansNum.setVisibility(VISIBLE);
            fansLabel.setVisibility(VISIBLE);
            fansNum.setText(StringUtils.formatCount(fansnum + ""));
        } else {
            hideFansStats();
        }

        if (follownum < 0 && fansnum < 0) {
            hideStatsRow();
        } else if (follownum >= 0 && fansnum >= 0) {
            pointLineTwo.setVisibility(VISIBLE);
        }
    }

    /**
     * Applies remote config: first the header background, then the collection grid.
     */
    private void refreshConfig(UserCenterConfig userCenterConfig) {
        loadHeaderImage(userCenterConfig);
        refreshCollectionEntries(userCenterConfig);
    }

    /**
     * Keeps only non-null entries whose switchType is 1. A missing config yields an empty list. If
     * the filtered list equals the current one, nothing is touched, so the card keeps the GONE
     * state set by initH5Grid until data arrives. Otherwise the grid gets one column per entry, so
     * 3 entries form a single row of 3, and an empty list hides the card.
     */
    public void refreshCollectionEntries(UserCenterConfig userCenterConfig) {
        List<UserCenterEntry> collectionCellEntry = new ArrayList<>();
        if (userCenterConfig != null
                && userCenterConfig.entry != null
                && userCenterConfig.entry.collectionCellEntry != null) {
            for (UserCenterEntry entry : userCenterConfig.entry.collectionCellEntry) {
                if (entry != null && 1 == entry.switchType) {
                    collectionCellEntry.add(entry);
                }
            }
        }
        if (!updateEntryList(collectionCellEntry)) {
            return;
        }
        cardLayout.setVisibility(collectionCellEntry.isEmpty() ? View.GONE : View.VISIBLE);
        h5EnterGrid.setNumColumns(collectionCellEntry.size());
        h5EnterAdapter.setEntries(collectionCellEntry);
        // The click handler is replaced on every accepted change and wrapped by
        // ClickUtils.singleTriggerProxy before being set on the grid.
        h5EnterGrid.setOnItemClickListener(ClickUtils.singleTriggerProxy(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击合集----> 特殊处理红点
                UserCenterEntry entry = entries.get(position);
                // The entry is forwarded to the host before any red-dot handling, even if it is
                // null.
                if (h5ClickListener != null) {
                    h5ClickListener.onEntryClick(entry);
                }

                if (entry != null && !TextUtils.isEmpty(entry.id)) {
                    // The mtree and youleyuan entries clear their static red-dot counters and
                    // refresh slots 31 and 32.
                    if ("mtree".equals(entry.id)) {
                        RedDotManager.getInstance().refreshSlot(31);
                        RedDotManager.mtreeRedDotCount = 0;
                    } else if ("youleyuan".equals(entry.id)) {
                        RedDotManager.getInstance().refreshSlot(32);
                        RedDotManager.youleyuanRedDotCount = 0;
                    }
                }
                // Reported for every tapped position, whatever the entry is.
                ClickReporter.getInstance().reportItemClick(parent, view, position, id);
            }
        }, "onItemClick", null, 1000));
    }

    /**
     * The card starts hidden and is shown only when refreshCollectionEntries has a non-empty list.
     */
    public void initH5Grid() {
        // 集合布局
        cardLayout = (LinearLayout) findViewById(R.id.card);
        cardLayout.setVisibility(GONE);
        h5EnterGrid = (MyGridView) findViewById(R.id.gv_h5_enter);
        h5EnterAdapter = new MyGridViewAdapter(context);
        h5EnterGrid.setAdapter(h5EnterAdapter);
    }

    /**
     * Compares the new list with the current one using CollectionUtils2.equalsLists and takes the
     * new reference only when they differ. The boolean result lets the caller skip rebinding when
     * the config is unchanged.
     */
    private boolean updateEntryList(List<UserCenterEntry> gridSettingItems) {
        boolean isDataChanged = !CollectionUtils2.equalsLists(gridSettingItems, entries);
        if (isDataChanged) {
            entries = gridSettingItems;
        }
        UploadLog.logInfoAlt("banner_data", "collection data isDataChanged=" + isDataChanged);
        return isDataChanged;
    }

    /**
     * Modes used in this class are 1 for WeChat, 0 for QQ, 24 for focus and 88 for fans. Without a
     * loginCallback no login starts, but the click is still reported.
     */
    private void onQuickLogin(int mode) {
        if (loginCallback != null) {
            loginCallback.startLogin(mode, null);
        }
        BossReport.reportUpperLoginClick(mode);
    }

    /**
     * Acts only when the config has a non-empty header URL. It clears the background resource and
     * loads the URL with the default drawable; an empty URL leaves the current image in place.
     */
    public void loadHeaderImage(UserCenterConfig userCenterConfig) {
        if (userCenterConfig != null
                && userCenterConfig.entry != null
                && userCenterConfig.entry.userCenterH5Entry != null) {
            String headerImageUrl = userCenterConfig.entry.userCenterH5Entry.headerImageUrl;
            if (!StringUtils.isEmpty(headerImageUrl)) {
                userHeaderBg.setBackgroundResource(0);
                userHeaderBg.setUrl(headerImageUrl, ImageType.SMALL_IMAGE, R.drawable.usercenter_default_bg);
            }
        }
    }

    /**
     * With no user, it hides the icon and resets headLoaded. An empty URL falls back to the stored
     * profile URL, and if that is also empty the default head is used. Example: refresh passes
     * null, stored URL A loads and headLoaded becomes true; updateGuestInfo then passes A and
     * returns early, while a different URL B loads B.
     */
    private void loadHeadIcon(String headUrl, boolean defaultHead) {
        if (!isUserAvailable()) {
            headLoaded = false;
            userHeadIcon.setVisibility(View.GONE);
            return;
        } else {
            userHeadIcon.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(headUrl)) {
            headUrl = UserInfoManager.buildUserCenterInfo().headUrl;
        }
        if (StringUtils.isEmpty(headUrl)) {
            defaultHead = true;
        }
        if (!TextUtils.isEmpty(headUrl) && !defaultHead) {
            if (headUrl.equals(this.headUrl) && headLoaded) {
                // 已经加载成功不再加载
                return;
            }
            this.headUrl = headUrl;
            headLoaded = true;
            userHeadIcon.setUrl(headUrl, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
        }
        if (defaultHead) {
            userHeadIcon.setBackgroundResource(R.drawable.user_center_head_icon);
        }
    }

    /**
     * The dialog is created once and reused, but its share item is rebuilt from the current
     * guestInfo on every call, so the latest profile is shared.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }
        final Item item = MediaModelConverter.guestItem(guestInfo);
        shareDialog.setParams("", null, item, "", "hobby_user_center", null);
        shareDialog.showShareList(context, 102, null);
    }

    /**
     * A null profile is ignored and earlier state is kept. A point value of 0 or more is synced to
     * CoinCountManager and shown. Exactly -1 shows 0 without syncing. Any other negative, such as
     * -2, hides all point views. After that it refreshes the stats row, nickname and avatar, in
     * that order.
     */
    public void updateGuestInfo(GuestInfo guestInfo) {
        if (guestInfo == null) {
            return;
        }
        this.guestInfo = guestInfo;

        // 同步积分数
        if (guestInfo.point >= 0) {
            CoinCountManager.getInstance().onCoinCountChanged(guestInfo.point);

        }
        refreshRankInfo(guestInfo);

        UploadLog.logWarning("sizon-guest", "point : " + guestInfo.point);
        int point = guestInfo.point;
        if (point >= 0) {
            showPoint(point);
        } else if (point == -1) {
            showPoint(0);
        } else {
            if (pointLayout != null) {
                pointLayout.setVisibility(View.GONE);
            }
            pointNum.setVisibility(View.GONE);
            pointLabel.setVisibility(View.GONE);
            pointLine.setVisibility(View.GONE);
        }

        refreshFollowFans(guestInfo);
        refreshNickname();
        loadHeadIcon(guestInfo.head_url, false);
    }

    /**
     * Hides the rank view when there is no profile or the rank list is empty; otherwise binds it
     * with a listener that forwards tapped URLs to the host.
     */
    private void refreshRankInfo(GuestInfo info){
        if (info == null) {
            rankView.setVisibility(View.GONE);
            return;
        }

        // 新版段位信息
        if (info.rank_info == null || info.rank_info.size() < 1) {
            rankView.setVisibility(View.GONE);
        } else if (rankView != null) {
            rankView.setRankInfo(info, new UserRankingView.UrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    if (h5ClickListener != null) {
                        h5ClickListener.onH5Click(url, false, null, 1);
                    }
                }
            });
        }
    }

    /**
     * Dispatches by view id. The click is reported afterwards for every view, including ids with
     * no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wxquick:
                onQuickLogin(1);
                break;
            case R.id.qquick:
                onQuickLogin(0);
                break;
            case R.id.setting:
                UserCenterNavigator.openSettings(context);
                break;
            case R.id.tv_focus:
            case R.id.tv_focus_num:
                openFocusPage();
                break;
            case R.id.tv_fans:
            case R.id.tv_fans_num:
                openFansPage();
                break;
            case R.id.btn_more:
                showShareDialog();
                break;
            case R.id.tv_point:
            case R.id.tv_point_num:
                // Builds an entry that requires login and points at the gold H5 URL, then forwards
                // it to the host; an empty URL does nothing.
                if (!StringUtils.isEmpty(guestInfo.userCenterH5Entry.goldH5Url)) {
                    UserCenterEntry mineEntryInfo = new UserCenterEntry();
                    mineEntryInfo.h5NeedLogin = 1;
                    mineEntryInfo.h5Url = guestInfo.userCenterH5Entry.goldH5Url;
                    if (h5ClickListener != null) {
                        h5ClickListener.onEntryClick(mineEntryInfo);
                    }
                }
                break;
        }
        ClickReporter.getInstance().reportClick(v);
    }

    /**
     * Public entry point for remote config; it updates the header image and the collection grid.
     */
    public void setConfigData(UserCenterConfig configData) {
        refreshConfig(configData);
    }

    /**
     * Only triggers the adapter's exposure report; it does not reload the entries.
     */
    public void refreshH5Entries() {
        if (h5EnterAdapter != null) {
            h5EnterAdapter.reportExposure();
        }
    }

    /**
     * Each call wraps the handler in a new LoginPresenter that replaces the previous one; until
     * this is called, quick-login taps are only reported.
     */
    public void setLoginCallBack(UserCenterView2.LoginDialogHandler callBack) {
        loginCallback = new LoginPresenter(callBack);
    }

    public void setOnH5ClickListener(H5ClickListener listener) {
        h5ClickListener = listener;
    }

}
