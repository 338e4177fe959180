/*
 * Shows the privacy settings screen: permission rows with their current status, links to rules
 * pages, an account-cancellation entry, a privacy-policy entry and a recommendation row. onCreate
 * inflates the layout, then initView binds the view fields and initListener attaches click
 * handlers. initData runs in onResume, so it always finds the fields already bound. Status text,
 * left descriptions and links are rebuilt on every resume. Permission rows send the user to the
 * system app settings. Touch and configuration events are forwarded to ClickReporter around the
 * superclass handling.
 */
package com.tencent.news.ui.privacy_setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.settingitem.SettingItemView2;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.article.meta.RemoteConfigHelper;
import g.p.e0.n2.j0.recommendtip.RecommendDismissListener;
import g.p.e0.n2.j0.recommendtip.RecommendPrefs;
import g.p.e0.n2.j0.recommendtip.RecommendTipDialogFragment;
import app.usercenter.nav.UserCenterNavigator;
import news.account.cancel.AccountCancelReporter;
import app.media.player.ClickableLinkMovementMethod;
import app.media.player.ClickableLinkSpan;
import report.api.click.ClickReporter;
import app.crashreport.AppStartup;
import app.util.ClickUtils;
import app.util.ViewUtils;
import app.permission.PermissionUtil;
import app.common.utils.CommonUtils2;
import app.user.session.UserInfoManager;

public class PrivacySettingActivity extends BaseActivity {
    /**
     * These view fields stay null until initView runs in onCreate; initListener and initData
     * dereference them without checks, so both must run after it.
     */
    public SettingItemView2 cancellationAccountItem;
    public LinearLayout permissionRoot;
    public SettingItemView2 phonePermissionItem;
    public SettingItemView2 storagePermissionItem;
    public SettingItemView2 locationPermissionItem;
    public SettingItemView2 cameraPermissionItem;
    public SettingItemView2 microphonePermissionItem;

    public TextView readPhonePermissionText;
    public TextView readStoragePermissionText;
    public TextView readLocationPermissionText;
    public TextView readCameraPermissionText;
    public TextView readMicrophonePermissionText;
    public SettingItemView2 privacyItem;
    public SettingItemView2 recommendSwitchItem;

    /**
     * This is static so any Context can open the cancellation screen. The start goes through
     * ListItemHelper.startActivitySafely rather than a direct startActivity call.
     */
    public static void gotoCancellation(Context context) {
        Intent intent = new Intent(context, CancellationAccountActivity.class);
        ListItemHelper.startActivitySafely(context, intent);
    }

    /**
     * This runs on every resume. A permission granted or revoked in system settings while the
     * screen was in the background therefore shows up when the user comes back. The storage and
     * location rows each pass two permissions to one combined check.
     */
    private void initData() {
        setPermissionStatus(phonePermissionItem,
                Manifest.permission.READ_PHONE_STATE);
        setPermissionStatus(storagePermissionItem,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setPermissionStatus(locationPermissionItem,
                Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.ACCESS_FINE_LOCATION");
        setPermissionStatus(cameraPermissionItem, Manifest.permission.CAMERA);
        setPermissionStatus(microphonePermissionItem, Manifest.permission.RECORD_AUDIO);
        refreshRecommendDesc();

        // The remote setting is read once here and passed to the static item getters.
        // getItemContentOrDefault below chooses between the configured item and the string
        // resource supplied as the default.
        final NewsPermissionPrivacySetting newsPermissionPrivacySetting =
                RemoteConfigHelper.getInstance().getConfig().newsPermissionPrivacySetting;
        // Each link text pairs a fixed page address with a title. The same title is both the
        // clickable text and the title bar of the web page it opens.
        bindPermissionLink(readPhonePermissionText,
                         "https://privacy.example/static/phone.html",
                "\u7535\u8bdd\u6743\u9650\u4f7f\u7528\u89c4\u5219");
        bindPermissionLink(readStoragePermissionText,
                        "https://privacy.example/static/album.html",
                "\u8bbf\u95ee\u76f8\u518c\u6743\u9650\u4f7f\u7528\u89c4\u5219");
        bindPermissionLink(readCameraPermissionText,
                "https://privacy.example/static/camera.html",
                "\u76f8\u673a\u529f\u80fd\u4f7f\u7528\u89c4\u5219");
        bindPermissionLink(readLocationPermissionText,
                "https://privacy.example/static/postion.html",
                "\u4f4d\u7f6e\u4fe1\u606f\u4f7f\u7528\u89c4\u5219");
        bindPermissionLink(readMicrophonePermissionText,
                "https://privacy.example/static/microphone.html",
                "\u9ea6\u514b\u98ce\u6743\u9650\u4f7f\u7528\u89c4\u5219");

        setPermissionLeftDesc(phonePermissionItem,
                NewsPermissionPrivacySetting.getPhoneItem(newsPermissionPrivacySetting),
                getString(R.string.phone_permission_privacy));
        setPermissionLeftDesc(storagePermissionItem,
                NewsPermissionPrivacySetting.getStorageItem(newsPermissionPrivacySetting),
                getString(R.string.storage_permission_privacy));
        setPermissionLeftDesc(locationPermissionItem,
                NewsPermissionPrivacySetting.getLocationItem(newsPermissionPrivacySetting),
                getString(R.string.location_permission_privacy));
        setPermissionLeftDesc(cameraPermissionItem,
                NewsPermissionPrivacySetting.getCameraItem(newsPermissionPrivacySetting),
                getString(R.string.camera_permission_privacy));
        setPermissionLeftDesc(microphonePermissionItem,
                NewsPermissionPrivacySetting.getMicrophoneItem(newsPermissionPrivacySetting),
                getString(R.string.microphone_permission_privacy));
        // The whole permission section is hidden when remote config carries no privacy setting,
        // although the rows above were still filled in.
        ViewUtils.setVisibleOrGone(permissionRoot,
                RemoteConfigHelper.getInstance().getConfig().newsPermissionPrivacySetting != null);
    }

    private void initListener() {
        // Opening the help page and reporting the click happen together on each tap.
        ViewUtils.setClickListener(privacyItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterNavigator.openHelpPage(PrivacySettingActivity.this);
                AccountCancelReporter.reportCancelAction("privacy_policy_click");
		ClickReporter.getInstance().reportClick(v);
            }
        });
        // This handler is only reachable when initView left the cancellation row visible.
        ViewUtils.setClickListener(cancellationAccountItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCancellation(PrivacySettingActivity.this);
                AccountCancelReporter.reportCancelAction("cancel_entrance_click");
		ClickReporter.getInstance().reportClick(v);
            }
        });
        // Each permission row gets its own listener instance, and every one opens the same app
        // settings page. Coming back runs onResume and initData, which refreshes the status text.
        ViewUtils.setClickListener(phonePermissionItem, new PermissionRowClickListener());
        ViewUtils.setClickListener(storagePermissionItem, new PermissionRowClickListener());
        ViewUtils.setClickListener(locationPermissionItem, new PermissionRowClickListener());
        ViewUtils.setClickListener(cameraPermissionItem, new PermissionRowClickListener());
        ViewUtils.setClickListener(microphonePermissionItem, new PermissionRowClickListener());
        // The dialog may change the stored recommendation state, so its dismiss callback re-reads
        // that state into the row. The row itself was set to GONE in initView.
        ViewUtils.setClickListener(recommendSwitchItem, new ClickUtils.SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                RecommendTipDialogFragment recommendTipDialogFragment = new RecommendTipDialogFragment();
                recommendTipDialogFragment.setDismissListener(new RecommendDismissListener() {
                    @Override
                    public void onDismiss() {
                        refreshRecommendDesc();
                    }
                });
                recommendTipDialogFragment.show(PrivacySettingActivity.this);
            }
        });
    }

    private void initView() {
        // These lookups must match the ids in activity_privacy_setting, which onCreate sets as the
        // content view just before this runs.
        privacyItem = findViewById(R.id.setting_privacy);
        cancellationAccountItem = findViewById(R.id.cancellation_account);
        permissionRoot = findViewById(R.id.permission_root);
        phonePermissionItem = findViewById(R.id.phone_permission);
        storagePermissionItem = findViewById(R.id.storage_permission);
        locationPermissionItem = findViewById(R.id.location_permission);
        cameraPermissionItem = findViewById(R.id.camera_permission);
        microphonePermissionItem = findViewById(R.id.microphone_permission);
        readPhonePermissionText = findViewById(R.id.read_phone_permission);
        readStoragePermissionText = findViewById(R.id.read_storage_permission);
        readLocationPermissionText = findViewById(R.id.read_location_permission);
        readCameraPermissionText = findViewById(R.id.read_camera_permission);
        readMicrophonePermissionText = findViewById(R.id.read_microphone_permission);
        recommendSwitchItem = findViewById(R.id.recommend_switch);
        // The recommendation row is hidden unconditionally. refreshRecommendDesc still writes its
        // text, so the row stays consistent if it is made visible.
        recommendSwitchItem.setVisibility(View.GONE);
        // The row is shown only with a valid login and when the common value enableCancellation
        // equals 1. The default of 1 means an absent value counts as enabled.
        ViewUtils.setVisibleOrGone(cancellationAccountItem,
                UserInfoManager.hasValidLogin() &&
                CommonValuesHelper.get("enableCancellation", 1) == 1);
        TitleBarType1 titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText("\u9690\u79c1\u8bbe\u7f6e");
    }

    /**
     * A static entry point that lets code holding the activity refresh the recommendation text
     * without calling the private method.
     */
    public static void refreshFromActivity(PrivacySettingActivity privacySettingActivity) {
        privacySettingActivity.refreshRecommendDesc();
    }

    /**
     * There are three outcomes: stored state "open", stored state "close", and anything else,
     * including null, because "open".equals(null) is false. The last case falls to the third text,
     * which prompts the user to set it up.
     */
    private void refreshRecommendDesc() {
        String desc;
        if ("open".equals(RecommendPrefs.loadRecommendState())) {
            desc = "\u5df2\u5f00\u542f";
        } else if ("close".equals(RecommendPrefs.loadRecommendState())) {
            desc = "\u5df2\u5173\u95ed";
        } else {
            desc = "\u53bb\u8bbe\u7f6e";
        }
        recommendSwitchItem.setRightDesc(desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is loaded here rather than in onCreate so it is re-read on each return to the
        // screen.
        initData();
    }

    /**
     * There are only two outcomes: the first text when the combined check passes, otherwise the
     * prompt text. The texts are the same as the "open" and fallback texts in
     * refreshRecommendDesc.
     */
    private void setPermissionStatus(SettingItemView2 itemView, String... permissions) {
        String statusDesc;
        if (arePermissionsGranted(permissions)) {
            statusDesc = "\u5df2\u5f00\u542f";
        } else {
            statusDesc = "\u53bb\u8bbe\u7f6e";
        }
        itemView.setRightDesc(statusDesc);
    }

    private void setPermissionLeftDesc(SettingItemView2 itemView, NewsPermissionPrivacySetting.PrivacySettingItem privacySettingItem,
                                       String defaultValue) {
        itemView.setLeftDesc(NewsPermissionPrivacySetting.getItemContentOrDefault(privacySettingItem, defaultValue));
    }

    /**
     * This builds a fixed prefix followed by the title as a clickable span. The custom movement
     * method is what lets the TextView deliver taps to ClickableLinkSpan.
     */
    private void bindPermissionLink(TextView tv, final String url,
                                    final String urlTitle) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("\u67e5\u770b\u8be6\u7ec6");
        SpannableString urlTitleSpan = new SpannableString(urlTitle);
        tv.setMovementMethod(new ClickableLinkMovementMethod());
        // The span covers offsets 0 to the title length within urlTitleSpan. For an 8-character
        // title that is 0 to 8, which after appending sits right after the prefix.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        urlTitleSpan.setSpan(new ClickableLinkSpan(
                        CommonUtils2.getApplication().getResources().getColor(R.color.t_link),
                        urlTitle, new ClickableLinkSpan.LinkClickListener() {
                    @Override
                    public void onLinkClick(String source, View view) {
                        // The page opens with gesture quit disabled and no refresh, sharing or
                        // back text. The title bar repeats the link title.
                        Intent webBrowserIntent = new WebBrowserIntent.Builder(PrivacySettingActivity.this)
                                .url(url)
                                .disableGestureQuit(true)
                                .needRefresh(false)
                                .shareSupported(false)
                                .showBackText(false)
                                .titleBarTitle(urlTitle)
                                .build();
                        startActivity(webBrowserIntent);
                    }
                }),
                0,
                urlTitleSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(urlTitleSpan);
        ViewUtils.setText(tv, sb);
    }

    private boolean arePermissionsGranted(String... permissions) {
        // The application context is used for the check, so the result does not depend on this
        // activity instance.
        return PermissionUtil.hasPermissions(CommonUtils2.getApplication(), permissions);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	// The reporter is called twice. First it is called before dispatch with the final flag true.
	// Then it is called after dispatch with the handled result and the flag false. The superclass
	// result is returned unchanged.
	ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
	boolean ret = super.dispatchTouchEvent(event);
	ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, ret, false);
	return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// The reporter is notified only after the superclass has applied the new configuration.
	ClickReporter.getInstance().onConfigChanged(this, newConfig);
    }

    /**
     * This is an inner class so it can use the enclosing activity as the Context for
     * openAppSettings. It does not tell rows apart, so every permission row leads to the same
     * settings page.
     */
    public class PermissionRowClickListener implements View.OnClickListener {
        public PermissionRowClickListener() {
        }

        @Override
        public void onClick(View v) {
            AppStartup.openAppSettings(PrivacySettingActivity.this);
	    ClickReporter.getInstance().reportClick(v);
        }
    }
}
