package com.tencent.news.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.system.Application;
import com.tencent.news.ui.deepclean.DeepCleanActivity;
import com.tencent.news.ui.privacy_setting.PrivacySettingActivity;
import com.tencent.news.ui.view.switchbutton.SwitchButton;

import app.article.meta.NewsConstants;
import app.autodownload.DownloadManager;
import app.autodownload.DownloadNotifier;
import app.device.ThemeSwitcher;
import app.manager.UpgradeStateManager;
import app.prefs.SettingStore;
import app.setting.cache.SettingManager;
import app.user.session.LogoutHelper;
import app.user.session.UserInfoManager;
import app.util.MobileUtil;
import app.util.ThemeManager;
import download.listener.DownloadStateListener;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

/**
 * The settings screen: night mode, push, video autoplay and text-only switches, and the entries to
 * privacy, cache cleaning and about (version check), plus logout. Extras: "check_update" 1 starts
 * the download of the new version the app keeps (Application.getVersion), 2 (a tap on that
 * download's notification) shows its state; "setting_show_video_auto_play_dialog" asks about
 * autoplay at once, "id" names the entry the screen was opened for.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SettingActivity";
    public static final String KEY_CHECK_UPDATE = "check_update";
    public static final String KEY_SHOW_AUTO_PLAY_DIALOG = "setting_show_video_auto_play_dialog";
    public static final String KEY_ID = "id";

    public SwitchButton nightModeSwitch;
    public SwitchButton pushSwitch;
    public SwitchButton autoPlaySwitch;
    public SwitchButton textModeSwitch;
    public TextView logoutButton;
    public String fromId;

    /**
     * Keeps the state of the update download started here in UpgradeStateManager, where the
     * notification's tap reads it.
     */
    private static final DownloadStateListener UPDATE_STATE_LISTENER = new DownloadStateListener() {
        @Override
        public void downloadStateChanged(String url, int newState, long downloadedSize, long totalSize) {
            UpgradeStateManager.getInstance().setDownloadState(newState);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitches();
        refreshLogoutButton();
    }

    private void initViews() {
        findViewById(R.id.setting_back).setOnClickListener(this);
        nightModeSwitch = (SwitchButton) findViewById(R.id.setting_night_mode_switch);
        pushSwitch = (SwitchButton) findViewById(R.id.setting_push_switch);
        autoPlaySwitch = (SwitchButton) findViewById(R.id.setting_auto_play_switch);
        textModeSwitch = (SwitchButton) findViewById(R.id.setting_text_mode_switch);
        logoutButton = (TextView) findViewById(R.id.setting_logout);
        findViewById(R.id.setting_privacy).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        refreshSwitches();

        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemeManager themeManager = ThemeManager.getInstance();
                if ((themeManager.getMode() == ThemeManager.MODE_NIGHT) != isChecked) {
                    ThemeSwitcher.switchTheme(themeManager, isChecked ? 1 : 0);
                }
            }
        });
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingInfo settings = SettingManager.getInstance().getModel();
                settings.setIfPush(isChecked);
                saveSettings(settings);
            }
        });
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAutoPlay(isChecked);
            }
        });
        textModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingInfo settings = SettingManager.getInstance().getModel();
                settings.setIfTextMode(isChecked);
                saveSettings(settings);
            }
        });
    }

    private void saveSettings(SettingInfo settings) {
        SettingManager.getInstance().setModel(settings);
        SettingStore.saveSettings(settings);
    }

    private void setAutoPlay(boolean autoPlay) {
        SettingInfo settings = SettingManager.getInstance().getModel();
        settings.setIfAutoPlayVideo(autoPlay);
        saveSettings(settings);
        if (autoPlaySwitch.isChecked() != autoPlay) {
            autoPlaySwitch.setChecked(autoPlay);
        }
    }

    private void refreshSwitches() {
        SettingInfo settings = SettingManager.getInstance().getModel();
        nightModeSwitch.setChecked(ThemeManager.getInstance().getMode() == ThemeManager.MODE_NIGHT);
        pushSwitch.setChecked(settings.isIfPush());
        autoPlaySwitch.setChecked(settings.isIfAutoPlayVideo());
        textModeSwitch.setChecked(settings.isIfTextMode());
    }

    private void refreshLogoutButton() {
        logoutButton.setVisibility(UserInfoManager.isLoginAvailable() ? View.VISIBLE : View.GONE);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        fromId = intent.getStringExtra(KEY_ID);
        int checkUpdate = intent.getIntExtra(KEY_CHECK_UPDATE, 0);
        if (checkUpdate == 1) {
            startUpdateDownload();
        } else if (checkUpdate == 2) {
            showUpdateState();
        }
        if (intent.getBooleanExtra(KEY_SHOW_AUTO_PLAY_DIALOG, false)) {
            showAutoPlayDialog();
        }
    }

    private void showAutoPlayDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_auto_play)
                .setMessage(R.string.setting_auto_play_dialog_message)
                .setPositiveButton(R.string.setting_auto_play_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setAutoPlay(true);
                    }
                })
                .setNegativeButton(R.string.setting_auto_play_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setAutoPlay(false);
                    }
                })
                .show();
    }

    /**
     * Downloads the new version as the foreground update (type 514, with its notification) under
     * the task id MainHomeMgr gives the update download.
     */
    private void startUpdateDownload() {
        NewsVersion version = Application.getInstance().getVersion();
        if (version == null) {
            return;
        }
        DownloadManager.getInstance().startDownloadTask(NewsConstants.CODE_13185416, version.getUrl(), version.getMd5(),
                MobileUtil.getPackageName2(), NewsConstants.SPECIAL_CHAR, version.getVersion(),
                DownloadNotifier.TYPE_LATEST_VERSION, UPDATE_STATE_LISTENER);
    }

    private void showUpdateState() {
        int textId;
        switch (UpgradeStateManager.getInstance().getDownloadState()) {
            case 774:
            case 775:
            case 777:
                textId = R.string.setting_update_downloading;
                break;
            case 772:
                textId = R.string.setting_update_done;
                break;
            case 776:
                textId = R.string.setting_update_error;
                break;
            case 770:
                textId = R.string.setting_update_paused;
                break;
            default:
                return;
        }
        TipsToast2.getInstance().showTips(getString(textId));
    }

    private void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * Told by the account views once the user has logged out.
     */
    public void onLogout() {
        refreshLogoutButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_back) {
            quitActivity();
        } else if (id == R.id.setting_privacy) {
            startActivity(new Intent(this, PrivacySettingActivity.class));
        } else if (id == R.id.setting_clear_cache) {
            startActivity(new Intent(this, DeepCleanActivity.class));
        } else if (id == R.id.setting_about) {
            openAbout();
        } else if (id == R.id.setting_logout) {
            LogoutHelper.logoutCurrent();
            onLogout();
        }
        ClickReporter.getInstance().onViewClicked(v);
    }
}
