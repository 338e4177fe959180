/*
 * Shows the login screen and runs QQ and WeChat login through a LoginPresenter, which reports back
 * through the LoginContract.LoginView callbacks implemented here. onCreate reads the launching
 * intent into fields and builds the presenter. It then finds the views and decides which login
 * buttons to show from remote config, caller flags and the stored main account; this step can
 * start a WeChat login at once. Every login click goes through doLogin, which stops unless the
 * stored privacy state is accepted. On success the matching handler fills a result intent, sets
 * RESULT_OK and calls onLoginDone, which refreshes app state and quits; loginFrom also changes
 * back-key handling and where quitting leads.
 */
package com.tencent.news.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.oauth.qq.QQUserInfoImpl;
import com.tencent.news.system.Application;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import app.core.base.prefs.CheckStatePrefs;
import app.prefs.MainAccountStore;
import app.valtalio.CommonParams;
import app.cache.AccountManager;
import app.rx.StickyEventBus;
import app.article.meta.Placeholder;
import app.article.meta.RemoteConfigHelper;
import app.proxy.ApplicationProxy;
import app.proxy.PushAccountManager;
import app.guest.focus.LoginReporter;
import app.usercenter.nav.UserCenterNavigator;
import app.util.ClickUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.device.BroadcastUtil;
import app.user.session.AccountBindingHelper;
import app.user.session.LoginDispatcher;
import app.user.session.MainAccountHelper;
import app.user.session.UserInfoManager;
import app.login.weixin.LoginBossReport;
import app.login.weixin.LoginErrorFilter;
import app.log.upload.UploadLog;
import app.report.ElementReporter;
import app.report.PageReporter;
import login.core.LoginContract;
import login.presenter.LoginPresenter;
import login.cookie.QQLoginHelper;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import java.io.Serializable;

public class LoginActivity extends NavActivity implements LoginContract.LoginView {

    public static final String LOGIN_TAG = "LOGIN";
    public static final String RETURN_PARAMS_AFTER_LOGIN = "return_params";

    public TextView privacyAgreementView;

    public ProgressDialog loadingDialog;
    /**
     * Read from the intent and passed with loginFrom to LoginErrorFilter to get the starting
     * WeChat availability.
     */
    public boolean forbidState = false;
    /**
     * Defaults to true when the intent lacks the extra; only when true does onLoginDone show the
     * success tip.
     */
    public boolean showTips = true;
    public int loginFrom;
    /**
     * Zero means the caller sets no override; otherwise bits 0x1, 0x10 and 0x100 replace
     * qqAvailable, weixinAvailable and isLoginTypeEnabled in refreshLoginOptions.
     */
    public int loginSupportType = 0;
    public String bossLoginFrom;
    public SimpleNewsDetail shareContent;
    public Item shareItem;
    public int shareType;
    /**
     * Loading dialog messages, filled by initData before initView builds the dialog; loginJumpTips
     * is used only for loading type 2.
     */
    public String loginTips;
    public String loginJumpTips;
    /**
     * Starts true and can only be narrowed by the remote switch, unless a non-zero
     * loginSupportType replaces it outright.
     */
    public boolean qqAvailable = true;
    public boolean weixinAvailable;
    public boolean isLoginTypeEnabled;
    public View closeBtn;

    public CheckBox checkBox;
    public View wxLoginView;
    public View qqLoginView;
    public View oemLoginView;

    public LoginPresenter presenter;

    @Override
    public Activity getLoginActivity() {
        return this;
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableSlidingLayout(true);

        setContentView(R.layout.activity_login);
        LoginDispatcher.resumePendingLogin();
        initLoginManager();

        // Order matters here. The intent fields must be read before initView, whose
        // refreshLoginOptions reads loginFrom, forbidState and loginSupportType. The presenter
        // must exist before initView, because refreshLoginOptions may call doLogin. initData must
        // fill loginTips before the dialog is built.
        getIntentData();
        initPresenter();
        initData();
        initView();
        initListener();
        // Exposure is reported twice, once with the numeric source and once with the string
        // source; close and button clicks use the same pairing.
        LoginReporter.reportPageExposure(loginFrom);
        LoginReporter.reportPageExposure(bossLoginFrom);
        // Needs closeBtn, which only initView assigns, so this must come after it.
        ImmersiveHelper.addImmersivePadding(closeBtn, this, 1);

        // Element reporting needs the login views found in initView.
        setPageInfo();
        setElementInfo();
    }

    @Override
    public void setPageInfo() {
        new PageReporter.Builder().withPage(this, "pg_login").report();
    }

    private void setElementInfo() {
        new ElementReporter.ElementReporterBuilder()
                .setElement(wxLoginView, "em_login_wx")
                .report();
        new ElementReporter.ElementReporterBuilder()
                .setElement(qqLoginView, "em_login_qq")
                .report();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the presenter is released and the activity is torn down,
        // so no showing dialog outlives its window.
        hideLoadingDialog();
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground also closes the loading dialog, so it is not still showing when
        // the user comes back.
        hideLoadingDialog();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Each extra is read only when present, so absent extras leave the field initializers in
        // place, e.g. showTips stays true.
        if (null != intent) {
            if (intent.hasExtra("com.tencent.news.login_from")) {
                loginFrom = intent.getIntExtra("com.tencent.news.login_from", 0);

                // Source 13 also forces an extra event report on top of the usual exposure
                // reports.
                if (loginFrom == 13) {
                    CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_login_from_favor");
                }
            }
            if (intent.hasExtra("news_share_content")) {
                shareContent = (SimpleNewsDetail) intent.getSerializableExtra("news_share_content");
            }
            if (intent.hasExtra("news_share_item")) {
                shareItem = (Item) intent.getParcelableExtra("news_share_item");
            }
            if (intent.hasExtra("news_share_type")) {
                shareType = intent.getIntExtra("news_share_type", 0);
            }
            if (intent.hasExtra("com.tencent.news.login_with_forbid_state")) {
                forbidState = intent.getBooleanExtra("com.tencent.news.login_with_forbid_state", false);
            }
            if (intent.hasExtra("com.tencent.news.login_is_show_tips")) {
                showTips = intent.getBooleanExtra("com.tencent.news.login_is_show_tips", true);
            }
            if (intent.hasExtra("login_support_type")) {
                loginSupportType = intent.getIntExtra("login_support_type", 0);
            }
            if (intent.hasExtra("login_boss_from")) {
                bossLoginFrom = intent.getStringExtra("login_boss_from");
            }
        }
    }

    private void initData() {
        loginTips = getResources().getString(R.string.login_tips);
        loginJumpTips = getResources().getString(R.string.login_jump_tips);
    }

    private void initListener() {
        qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ passes type 0 and WeChat type 1; onLoginSuccess handles the same values as
                // oauth ids 0 and 1.
                startLoginByType(LoginActivity.this, 0);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        wxLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginByType(LoginActivity.this, 1);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        oemLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This entry is wired only in debug mode and only when the layout contains the view.
        if (DeviceConfig.isDebugMode() && findViewById(R.id.login_hobby_layout) != null) {
            findViewById(R.id.login_hobby_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Settings open only when ClickUtils.isFastClick returns true, and debug mode
                    // is checked again at click time.
                    if (ClickUtils.isFastClick()) {
                        if (DeviceConfig.isDebugMode()){
                            UserCenterNavigator.openSettings(LoginActivity.this);
                        }
                    }
                    ClickReporter.getInstance().reportClick(v);

                }
            });
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is hidden before quitting; the reports are sent after the quit call.
                hideLoadingDialog();
                quitActivity();
                LoginReporter.reportCloseClick(loginFrom);
                LoginReporter.reportCloseClick(bossLoginFrom);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // doLogin reads the preference, not the check box, so this write is what unlocks
                // or blocks login.
                CheckStatePrefs.setCheckState(isChecked);
                ClickReporter.getInstance().reportCheckChanged(buttonView, isChecked);
            }
        });

    }

    private void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    private void initView() {
        closeBtn = findViewById(R.id.close_btn);
        // The close button starts hidden.
        closeBtn.setVisibility(View.GONE);

        privacyAgreementView = (TextView) findViewById(R.id.privacy_agreement);
        initPrivacyText();

        checkBox = (CheckBox) findViewById(R.id.check_box);
        // The box is restored from the stored preference, so acceptance carries over between
        // visits.
        checkBox.setChecked(CheckStatePrefs.getCheckState());

        wxLoginView = findViewById(R.id.wxquick);
        qqLoginView = findViewById(R.id.qquick);
        oemLoginView = (ImageView) findViewById(R.id.oemoauth);

        // Must run after the three login views are found, since it toggles their visibility and
        // may start a login.
        refreshLoginOptions();

        // The dialog is only built here and is shown later by showLoadingDialog; being cancelable,
        // the user can dismiss it.
        loadingDialog = new ReportProgressDialog(this, R.style.ProgressBarDialog);
        loadingDialog.setMessage(loginTips);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
    }

    /**
     * Static entry used by the click listeners; loginType is 0 for QQ and 1 for WeChat.
     */
    public static void startLoginByType(LoginActivity activity, int loginType) {
        activity.doLogin(loginType);
    }

    private void doLogin(int loginType) {
        // login is only allowed once the privacy agreement is accepted
        if (!CheckStatePrefs.getCheckState()) {
            TipsToast2.getInstance().showToast(getResources().getString(R.string.privacy_agreement_check_tips), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = getIntent();
        // The bundle is null when the caller sent no return params, and it is handed to the
        // presenter unchanged.
        Bundle params = intent.getBundleExtra(RETURN_PARAMS_AFTER_LOGIN);
        presenter.startLogin(loginType, params);

        LoginReporter.reportButtonClick(bossLoginFrom, loginType);
        LoginReporter.reportButtonClick(loginFrom, loginType);
    }

    /**
     * Synchronized, so overlapping success callbacks run these steps one at a time. The result
     * intent has already been set by each caller, so quitActivity at the end finishes with it in
     * place.
     */
    private synchronized void onLoginDone() {
        hideLoadingDialog();
        if (this.showTips) {
            TipsToast2.getInstance().showTips("登录成功");
        }
        ApplicationProxy.getInstance().initApp();
        // The remote config refresh is forced with true after a login.
        RemoteConfigHelper.getInstance().refresh(true);
        StickyEventBus.getInstance().postSticky(new Placeholder());
        quitActivity();
    }

    private void initLoginManager() {
        // Runs before the intent is read, passing the current login platform code and a null
        // second argument.
        AccountBindingHelper.handleLogoutResult(UserInfoManager.getLoginPlatformCode(), null);
    }

    private void refreshLoginOptions() {

        // The starting WeChat availability; the remote switch and the support type below can only
        // change it.
        weixinAvailable = LoginErrorFilter.shouldHandleTokenExpired(loginFrom, forbidState);

        // remote switch: bit 0x1 enables QQ, bit 0x2 enables WeChat
        if (RemoteConfigHelper.getInstance().getConfig() != null) {
            // Example: openSso 3 keeps both options, while openSso 2 turns QQ off, since 2 & 0x1
            // is 0, and leaves WeChat as it was.
            int openSso = RemoteConfigHelper.getInstance().getConfig().getOpenSso();
            qqAvailable = qqAvailable && (openSso & 0x1) == 0x1;
            weixinAvailable = weixinAvailable && (openSso & 0x2) == 0x2;
        }

        // a non-zero support type from the caller overrides the defaults
        qqAvailable = loginSupportType == 0 ? qqAvailable : (1 == (loginSupportType & 0x1));
        // Example: loginSupportType 0x11 (17) gives QQ true (17 & 0x1 is 1), WeChat true (17 &
        // 0x10 is 16) and isLoginTypeEnabled false (17 & 0x100 is 0).
        weixinAvailable = loginSupportType == 0 ? weixinAvailable : (16 == (loginSupportType & 0x10));
        isLoginTypeEnabled = loginSupportType == 0 ? isLoginTypeEnabled : (256 == (loginSupportType & 0x100));

        // QQ is hidden for source 38 or when unavailable. Otherwise, when a main account exists,
        // QQ shows only if the stored main account equals "QQ" ignoring case; with no main account
        // it always shows.
        if (38 == loginFrom || !qqAvailable) {
            ViewUtils.setVisibility(qqLoginView, View.GONE);
        } else {
            if (UserInfoManager.getUserInfo().isMainAvailable()) {
                String mainAccount = MainAccountStore.getMainAccount();
                ViewUtils.setVisibleOrGone(qqLoginView, mainAccount.equalsIgnoreCase("QQ"));
            } else {
                ViewUtils.setVisibility(qqLoginView, View.VISIBLE);
            }
        }

        // WeChat follows the same main-account rule with "WX", but is hidden for sources 17, 4, 53
        // and 27 or when unavailable.
        if (17 != loginFrom && 4 != loginFrom && 53 != loginFrom && 27 != loginFrom && weixinAvailable) {
            if (UserInfoManager.getUserInfo().isMainAvailable()) {
                String mainAccount = MainAccountStore.getMainAccount();
                ViewUtils.setVisibleOrGone(wxLoginView, mainAccount.equalsIgnoreCase("WX"));
            } else {
                ViewUtils.setVisibility(wxLoginView, View.VISIBLE);
            }
        } else {
            ViewUtils.setVisibility(wxLoginView, View.GONE);
        }

        // For source 38 QQ is already hidden, so without WeChat no option remains; the screen
        // shows a tip, quits and returns before the later steps.
        if (38 == loginFrom) {
            if (!weixinAvailable) {
                TipsToast2.getInstance().showTips("请安装微信客户端");
                quitActivity();
                return;
            }
        }

        oemLoginView.setVisibility(View.GONE);
        // If WeChat is the main account or a bound secondary one, a WeChat login starts at once.
        // doLogin still refuses without accepted privacy and only shows the check tip. Both
        // reports fire when both flags are true.
        if (weixinAvailable) {
            boolean mainAvailable = MainAccountHelper.isWxMainAvailable();
            boolean secondaryBound = MainAccountHelper.isWxSecondaryBound();
            if (mainAvailable || secondaryBound) {
                UploadLog.logWarning("WeixinManager", "RefreshTokenExpired quit LoginActivity, do login.");
                doLogin(1);
                if (mainAvailable) {
                    LoginBossReport.reportTokenExpired();
                }
                if (secondaryBound) {
                    LoginBossReport.reportOtherTokenError();
                }
            }
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * Used for oauth ids 3 and 4. It returns loginFrom under the login_back key and copies the
     * caller's return params when present, then sets RESULT_OK before onLoginDone quits.
     */
    private void returnLoginResult() {

        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.tencent.news.login_back", loginFrom);
        Serializable serParam = getIntent().getSerializableExtra(RETURN_PARAMS_AFTER_LOGIN);
        if (serParam != null) {
            resultIntent.putExtra(RETURN_PARAMS_AFTER_LOGIN, serParam);
        }
        this.setResult(Activity.RESULT_OK, resultIntent);
        onLoginDone();
    }

    private void onQqLoginSuccess() {
        // The broadcasts go out first. The result then carries the current QQ user info, the
        // source and the caller's return bundle, and the push account is bound before the result
        // is set.
        broadCastQQLoginSuccess(LoginActivity.this);
        QQUserInfoImpl qqUserInfoImpl = AccountManager.getInstance().getUserInfo();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("login_success_back_user_key", qqUserInfoImpl);
        resultIntent.putExtra("com.tencent.news.login_back", loginFrom);
        Bundle bundleParam = getIntent().getBundleExtra(RETURN_PARAMS_AFTER_LOGIN);
        if (bundleParam != null) {
            resultIntent.putExtra(RETURN_PARAMS_AFTER_LOGIN, bundleParam);
        }
        PushAccountManager.bindAccount(this);
        this.setResult(Activity.RESULT_OK, resultIntent);
        onLoginDone();
    }

    /**
     * Static, so any context can send the same three login broadcasts; each goes through
     * BroadcastUtil.sendPermissionBroadcast.
     */
    public static void broadCastQQLoginSuccess(Context context) {
        Intent broadCastQQLoginSuccess = new Intent("focus_tag_refresh_in_special");
        broadCastQQLoginSuccess.putExtra("isAdd", 2);
        BroadcastUtil.sendPermissionBroadcast(context, broadCastQQLoginSuccess);
        BroadcastUtil.sendPermissionBroadcast(context, new Intent("focus_channel_refresh"));
        BroadcastUtil.sendPermissionBroadcast(context, new Intent("tecent.news.login.success.action"));
    }

    private void onWxLoginSuccess() {
        Intent resultIntent = new Intent();
        // WeChat success is marked with a fixed string under its own key, alongside the source and
        // any return params.
        resultIntent.putExtra("login_success_back_weixin_key", "weixinsuccess");
        resultIntent.putExtra("com.tencent.news.login_back", loginFrom);
        Serializable serParam = getIntent().getSerializableExtra(RETURN_PARAMS_AFTER_LOGIN);
        if (serParam != null) {
            resultIntent.putExtra(RETURN_PARAMS_AFTER_LOGIN, serParam);
        }
        PushAccountManager.bindAccount(this);
        this.setResult(Activity.RESULT_OK, resultIntent);
        UploadLog.logInfoAlt("login", "wx login success");
        onLoginDone();
    }

    @Override
    public void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.push_down_out);
    }

    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.push_down_in, R.anim.none);
    }

    // back events are consumed when opened from source 88, where a double back press exits the app;
    // all other key events go to the parent
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a first, non-repeated back event from source 88 is taken over; both its down and up
        // events are consumed by returning true.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && 88 == this.loginFrom) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: the first press finds no toast, so it creates and shows one. A second
                // press 1500 ms later is within the 2000 ms window, so it cancels the toast and
                // finishes all activities. At 2500 ms the toast only shows again.
                if (exitToast == null) {
                    exitToast = Toast.makeText(this, getResources().getString(R.string.keycode_back_alert_message), Toast.LENGTH_SHORT);
                    exitToast.show();
                } else {
                    if (backPressInterval < System.currentTimeMillis() - lastBackPressTime) {
                        exitToast.show();
                    } else {
                        exitToast.cancel();
                        exitToast = null;
                        ThemeManager.getInstance().finishAllActivities();
                    }
                }
                // The time is updated on every down event, so the window is measured from the
                // latest press.
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public Toast exitToast = null;
    /**
     * Not read on the first press, which goes through the null-toast branch and sets the time.
     */
    public long lastBackPressTime = Integer.MIN_VALUE;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    public int backPressInterval = 2000;

    @Override
    public void hideLoadingDialog() {
        // Does nothing when the dialog was never built or is not showing, so callers may invoke it
        // freely.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void quitActivity() {
        // For sources 88 and 90, quitting also brings SplashActivity forward with
        // FLAG_ACTIVITY_CLEAR_TOP before the normal quit.
        if (88 == this.loginFrom || 90 == this.loginFrom) {
            Intent gotoIntent = new Intent();
            gotoIntent.setClass(LoginActivity.this, SplashActivity.class);
            this.themeSettingsHelper.prepareForTransition(this);
            gotoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LoginActivity.this.startActivity(gotoIntent);
        }
        super.quitActivity();
    }

    private void initPrivacyText() {
        // The text is built from four string parts, and only parts 2 and 4 are clickable. Each
        // span range is taken from the builder's length before and after its append, e.g. a
        // 10-character part 1 and a 5-character part 2 give the span [10, 15).
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(getResources().getText(R.string.privacy_agreement_1));
        int privacyStart = spanStr.length();
        spanStr.append(getResources().getText(R.string.privacy_agreement_2));
        int privacyEnd = spanStr.length();
        spanStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // Taps inside the debounce window are ignored, so repeated taps do not open the
                // page several times.
                if (DeviceConfig.isWithinDebounce()) {
                    return;
                }
                UserCenterNavigator.openLicenseAgreement(LoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both links use color t_1 without an underline.
                ds.setColor(getResources().getColor(R.color.t_1));
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyEnd, 0);

        spanStr.append(getResources().getText(R.string.privacy_agreement_3));
        int earlyChildStart = spanStr.length();
        spanStr.append(getResources().getText(R.string.privacy_agreement_4));
        int earlyChildEnd = spanStr.length();
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (DeviceConfig.isWithinDebounce()) {
                    return;
                }
                UserCenterNavigator.openHelpPage(LoginActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.t_1));
                ds.setUnderlineText(false);
            }
        }, earlyChildStart, earlyChildEnd, 0);
        privacyAgreementView.setText(spanStr);
        // A TextView delivers clicks to ClickableSpan only with LinkMovementMethod set.
        privacyAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11101 is forwarded to QQLoginHelper; super always runs for every code.
        if (requestCode == 11101) {
            QQLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess(int oauthId) {
        // oauth ids 0 and 1 match the loginType values passed from the buttons; any other id does
        // nothing, so the screen stays open.
        switch (oauthId) {
            case 0:
                onQqLoginSuccess();
                break;
            case 1:
                onWxLoginSuccess();
                break;
            case 3:
            case 4:
                returnLoginResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorTips(String errorTips) {
        // Null tips are dropped; runOnUiThread lets the presenter report errors from any thread.
        if (errorTips != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showWarningTips(errorTips);
                }
            });
        }
    }

    @Override
    public void showLoadingDialog(int type) {
        // Type 2 selects the jump message and any other type the login message. The finishing
        // check is repeated just before show.
        if (!isFinishing()) {
            ProgressDialog dialog = loadingDialog;
            if (dialog != null) {
                if (type != 2) {
                    dialog.setMessage(loginTips);
                } else {
                    dialog.setMessage(loginJumpTips);
                }
                if (!isFinishing()) {
                    try {
                        loadingDialog.show();
                    } catch (Throwable e) {
                        // the window may already be gone; the dialog is then simply not shown
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The reporter sees each touch twice: before dispatch with handled false, and after
        // dispatch with the real result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean handled = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handled, false);
        return handled;
    }

    @Override
    public String getOperationPageType() {
        return "LoginPage";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are reported after the superclass has handled them.
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }

}
