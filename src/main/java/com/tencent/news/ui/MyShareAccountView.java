/*
 * Shows a settings panel with WeChat and Qzone account rows, each labelled with a binding
 * description, and starts the matching login flow when a row is tapped. initView looks up the two
 * rows, styles them, fills their descriptions from the current QQ account, wires clicks and
 * registers broadcast receivers for WeChat auth and Sina login. A click either opens a dialog on
 * the host activity (when that account type is already logged in) or starts a login screen. Login
 * results come back through onSubResult, which refreshes the rows. setActivity must be called
 * first, since every dialog and launch goes through the weakly held host activity.
 */
package com.tencent.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.hobby.wxapi.WXEntryActivity;
import com.tencent.news.R;
import com.tencent.news.model.pojo.AccountBindingItemData;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.news.system.Application;
import com.tencent.news.system.SinaWeiBoReceiver;
import com.tencent.news.system.WeiXinAuthBroadcastReceiver;
import com.tencent.news.ui.view.MainContentView;
import com.tencent.news.ui.view.settingitem.SettingItemView;

import app.cache.AccountManager;
import app.launch.source.PendingSource;
import app.guest.focus.LoginReporter;
import app.valtalio.CommonParams;
import app.prefs.WeixinSp;
import app.user.session.AccountBindingHelper;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener, account-binding listener and receiver callback, so every refresh
 * path ends in the same row-updating methods.
 */
public class MyShareAccountView extends MainContentView implements View.OnClickListener, AccountBindingHelper.AccountActionListener, WeiXinAuthBroadcastReceiver.WeiXinAuthListener, SinaWeiBoReceiver.SinaLoginListener {
    public static final String TAG = "MyShareAccountView";
    /**
     * Null until initView runs; setItemBackgrounds dereferences it, so it must be assigned before
     * the rows are styled.
     */
    public ThemeManager blockHelper;
    public Context context;
    public SettingItemView qqZoneItem;
    public SinaWeiBoReceiver sinaWeiBoReceiver;
    /**
     * Held weakly so this view does not keep a finished activity alive; when it is unset or
     * cleared, clicks, logins and logout forwarding silently do nothing.
     */
    public WeakReference<Activity> sourceActivity;
    /**
     * Last user returned by LoginActivity in onSubResult.
     */
    public UserInfo userInfo;
    public SettingItemView weixinItem;
    public WeiXinAuthBroadcastReceiver weiXinAuthReceiver;

    /**
     * Each constructor keeps the context for resource lookups, intents and receiver registration.
     */
    public MyShareAccountView(Context context) {
        super(context);
        this.blockHelper = null;
        this.sinaWeiBoReceiver = null;
        this.context = context;
    }

    public MyShareAccountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.blockHelper = null;
        this.sinaWeiBoReceiver = null;
        this.context = context;
    }

    public MyShareAccountView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.blockHelper = null;
        this.sinaWeiBoReceiver = null;
        this.context = context;
    }

    private void initListener() {
        this.weixinItem.setOnClickListener(this);
        this.qqZoneItem.setOnClickListener(this);
    }

    private void setItemDesc(SettingItemView settingItemView, String desc) {
        if (settingItemView == null) {
            return;
        }
        // A row whose text equals the "not bind" string gets a chevron icon, for example an
        // unbound Qzone row. Any other text, including empty or null, clears the icon by passing
        // -1.
        if (!TextUtils.isEmpty(desc) && desc.equals(getResources().getString(R.string.not_bind))) {
            settingItemView.setRightIcon(R.drawable.list_icon_more_normal);
        } else {
            settingItemView.setRightIconWithoutSpace(-1);
        }
        settingItemView.setRightDesc(desc);
    }

    /**
     * The WeChat receiver is built with both the context and this listener, the Sina one with only
     * the listener; the callbacks they reach, onAuthSuccess and onLoginSuccess, have empty bodies
     * here. Both are unregistered in onDestroy.
     */
    private void registerReceivers() {
        this.weiXinAuthReceiver = new WeiXinAuthBroadcastReceiver(this.context, this);
        this.context.registerReceiver(this.weiXinAuthReceiver, new IntentFilter("wx_auth_success_action"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sina_login_success_action");
        this.sinaWeiBoReceiver = new SinaWeiBoReceiver(this);
        this.context.registerReceiver(this.sinaWeiBoReceiver, intentFilter);
    }

    private void handleQqLogin(int dialogId) {
        // When the login for this type is still valid, the host shows the management dialog with
        // the given id; otherwise the login screen opens and a quick-login event is reported.
        if (UserInfoManager.isLoginValidForType(4)) {
            Activity activity = null;
            WeakReference<Activity> weakReference = this.sourceActivity;
            if (weakReference != null) {
                activity = weakReference.get();
            }
            if (activity != null) {
                activity.showDialog(dialogId);
                return;
            }
            return;
        }
        startLoginActivity(dialogId);
        LoginReporter.reportQuickAction("setting", "qq");
    }

    private void handleWeixinLogin(int dialogId) {
        // A stored, available WeChat user means it is already linked, so only the dialog is shown.
        // Otherwise WXEntryActivity is launched with a request extra, and the login is reported
        // only once the host activity is actually present.
        if (WeixinSp.getUserInfo().isAvailable()) {
            Activity activity = null;
            WeakReference<Activity> weakReference = this.sourceActivity;
            if (weakReference != null) {
                activity = weakReference.get();
            }
            if (activity != null) {
                activity.showDialog(dialogId);
                return;
            }
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.context, WXEntryActivity.class);
        intent.putExtra("tencent_news_do_something_with_weixin", 32);
        // Marks the pending launch source as login before the WeChat activity starts.
        PendingSource.setSource("login");
        WeakReference<Activity> sourceRef = this.sourceActivity;
        if (sourceRef != null) {
            Activity hostActivity = sourceRef.get();
            if (hostActivity != null) {
                hostActivity.startActivity(intent);
                LoginReporter.reportQuickAction("setting", "weixin");
            }
        }
    }

    /**
     * The rows must be found before setItemBackgrounds, which calls methods on both.
     * onWeixinLogout then fills in their initial descriptions.
     */
    private void findItemViews() {
        this.weixinItem = (SettingItemView) findViewById(R.id.tx_weixin);
        this.qqZoneItem = (SettingItemView) findViewById(R.id.qq_zone);
        setItemBackgrounds();
        onWeixinLogout();
    }

    private void resetAccountViews() {
        // Passing null makes the helper build the binding items for no logged-in user.
        onQqBindingChanged((UserInfo) null);
        onWeiboBindingChanged((UserInfo) null);
    }

    /**
     * Order matters: blockHelper is needed by findItemViews, and the rows must exist before
     * listeners are attached.
     */
    @Override
    public void initView() {
        super.initView();
        this.blockHelper = ThemeManager.getInstance();
        findItemViews();
        initListener();
        registerReceivers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_account_view_layout;
    }

    @Override
    public void bindIntent(Intent intent) {
    }

    @Override
    public void onClick(View view) {
        // Taps inside the debounce window are dropped, but every tap is still sent to the click
        // reporter.
        if (!DeviceConfig.isWithinDebounce()) {
            int id = view.getId();
            if (id == R.id.qq_zone) {
                // 1031 is both the dialog id and the marker startLoginActivity checks to pick
                // login source 15.
                handleQqLogin(1031);
            } else if (id == R.id.tx_weixin) {
                handleWeixinLogin(1034);
            }
        }
        ClickReporter.getInstance().reportClick(view);
    }

    /**
     * Wraps the host in a new weak reference each call, replacing any earlier one.
     */
    public void setActivity(Activity activity) {
        this.sourceActivity = new WeakReference<>(activity);
    }

    @Override
    public void onQqBindingChanged(UserInfo userInfo) {
        // This view has no Tencent Weibo item, so the result is not shown
        if (AccountBindingHelper.getTencentWeiboBindingItem(this.context, userInfo) == null) {
        }
    }

    @Override
    public void onWeiboBindingChanged(UserInfo userInfo) {
        // Only the Qzone row is updated here; a null binding item leaves its text unchanged.
        AccountBindingItemData qzoneBindingItem = AccountBindingHelper.getQzoneBindingItem(this.context, userInfo);
        if (qzoneBindingItem == null) {
            return;
        }
        setItemDesc(this.qqZoneItem, qzoneBindingItem.getRightName());
    }

    @Override
    public void onWeixinBound() {
        // The WeChat binding item is derived without a user argument, unlike the Qzone one.
        AccountBindingItemData weixinBindingItem = AccountBindingHelper.getWeixinBindingItem(this.context);
        if (weixinBindingItem == null) {
            return;
        }
        setItemDesc(this.weixinItem, weixinBindingItem.getRightName());
    }

    @Override
    public void onWeixinUnbound() {
        Activity activity = null;
        WeakReference<Activity> weakReference = this.sourceActivity;
        if (weakReference != null) {
            activity = weakReference.get();
        }
        // Logout is forwarded only when the host is a SettingActivity; any other host ignores it.
        if (activity instanceof SettingActivity) {
            ((SettingActivity) activity).onLogout();
        }
    }

    @Override
    public void onTencentNewsLogout() {
        Activity activity = null;
        WeakReference<Activity> weakReference = this.sourceActivity;
        if (weakReference != null) {
            activity = weakReference.get();
        }
        if (activity instanceof SettingActivity) {
            ((SettingActivity) activity).onLogout();
        }
    }

    @Override
    public void onWeixinLogout() {
        // Refreshes every row from the QQ user held by AccountManager, so it also serves as the
        // initial fill from findItemViews.
        QQUserInfoImpl qqUserInfo = AccountManager.getInstance().getQqUserInfo();
        onWeixinBound();
        onQqBindingChanged(qqUserInfo);
        onWeiboBindingChanged(qqUserInfo);
    }

    @Override
    public void onQzoneUnbound() {
        // Only the WeChat row is refreshed after a Qzone unbind.
        onWeixinBound();
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onLoginSuccess() {
    }

    public void setItemBackgrounds() {
        this.blockHelper.setViewBackgroundResource(this.context, this.weixinItem, R.drawable.setting_top_block_selector);
        this.blockHelper.setViewBackgroundResource(this.context, this.qqZoneItem, R.drawable.setting_mid_block_selector);
        this.weixinItem.initOnAttach(this.context);
        this.qqZoneItem.initOnAttach(this.context);
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered only if it was created, and any exception from
        // unregistering (such as an already unregistered receiver) is swallowed so teardown still
        // reaches super.onDestroy.
        WeiXinAuthBroadcastReceiver weiXinAuthBroadcastReceiver = this.weiXinAuthReceiver;
        if (weiXinAuthBroadcastReceiver != null) {
            try {
                this.context.unregisterReceiver(weiXinAuthBroadcastReceiver);
            } catch (Exception unused) {
            }
        }
        SinaWeiBoReceiver sinaWeiBoReceiver = this.sinaWeiBoReceiver;
        if (sinaWeiBoReceiver != null) {
            try {
                this.context.unregisterReceiver(sinaWeiBoReceiver);
            } catch (Exception unused2) {
            }
        }
        super.onDestroy();
    }

    private void startLoginActivity(int itemId) {
        Activity activity;
        Intent intent = new Intent();
        intent.setClass(this.context, LoginActivity.class);
        // Dialog id 1031 (the Qzone tap) is sent as login source 15; any other id is sent as 0.
        if (itemId == 1031) {
            intent.putExtra("com.tencent.news.login_from", 15);
        } else {
            intent.putExtra("com.tencent.news.login_from", 0);
        }
        WeakReference<Activity> weakReference = this.sourceActivity;
        if (weakReference != null && (activity = weakReference.get()) != null) {
            // Request code 101 is the one onSubResult waits for.
            activity.startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onSubResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; cancelled or unrelated results leave the rows as they are.
        if (resultCode == -1 && requestCode == 101) {
            if (intent != null && intent.hasExtra("login_success_back_user_key")) {
                this.userInfo = (UserInfo) intent.getSerializableExtra("login_success_back_user_key");
                // A returned user with a QQ id refreshes the rows and fires the forced "login from
                // my account" event; a user without one resets the rows as if no one were logged
                // in.
                if (UserInfoManager.hasQqUserId(this.userInfo)) {
                    onQqBindingChanged(this.userInfo);
                    onWeiboBindingChanged(this.userInfo);
                    CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_setting_loginfrom_myacc_qqnews");
                    return;
                }
                resetAccountViews();
            } else if (intent != null && intent.hasExtra("login_success_back_weixin_key")) {
                // A WeChat login returns no user in the intent, so the current user is read from
                // UserInfoManager instead.
                UserInfo userInfo = UserInfoManager.getUserInfo();
                onQqBindingChanged(userInfo);
                onWeiboBindingChanged(userInfo);
            } else {
                // A successful result carrying neither extra also resets the rows.
                resetAccountViews();
            }
        }
    }
}
