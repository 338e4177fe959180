/*
 * Abstract main-content view that offers a pop-up menu of actions laid out in a grid and handles
 * clicks on it. showPopUp calls preparePopUp. On first use, preparePopUp builds the dialog, takes
 * its grid, fills a list of Share entries chosen by debug mode and attaches a click listener. On
 * every call it refreshes the text-mode entry and the theme. A click dispatches on the entry's id:
 * it toggles and saves text mode, opens the cache-clearing or exit confirmation, or starts
 * DebugActivity, then closes the menu and reports the click. Dialogs and list live in public
 * fields created lazily, so they stay null until first needed.
 */
package com.tencent.news.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.Share;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.debug.DebugActivity;

import app.cleanup.util.AdSdkInit;
import app.prefs.SettingStore;
import app.setting.cache.SettingManager;
import app.list.adapter.ShareListAdapter;
import app.util.DialogUtils;
import app.core.lib.util.DeviceConfig;
import app.device.ThemeSwitcher;
import app.valtalio.CommonParams;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 主内容的模板
 */
public abstract class MainContentView extends MainContentSubView {
    /**
     * Ids carried by each Share entry and matched in the grid's item-click switch; they must stay
     * distinct because a click is dispatched by id, not by grid position.
     */
    public static final int MENU_NIGHT_MODE = 0;
    public static final int MENU_TEXT_MODE = 1;
    public static final int MENU_EXIT = 2;
    public static final int MENU_CLEAR_CACHE = 3;
    public static final int MENU_DEV_OPTIONS = 4;

    /**
     * Both confirmation dialogs are built on first use and then reused; the matching show method
     * does nothing while its field is still null.
     */
    public AlertDialog exitDialog;
    public AlertDialog cleanCacheDialog;
    /**
     * Created once by preparePopUp; gridView, shares and shareAdapter are filled in during that
     * same first call, so all four are null until showPopUp has run.
     */
    public PopUpDialog popUpDialog;
    public ArrayList<Share> shares;
    public ShareListAdapter shareAdapter;
    public GridView gridView;

    public MainContentView(Context context, Intent intent) {
        super(context, intent);
    }

    public MainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainContentView(Context context) {
        super(context);
    }

    /**
     * 对话框
     */
    private Dialog createCleanCacheDialog() {
        // Returns the cached dialog when present; with no context it returns null and leaves the
        // field null, so the showCleanCacheDialog call that follows shows nothing.
        if (cleanCacheDialog == null) {
            if (context == null)
                return null;
            // The cancel label sits on the positive button with a null listener, which only closes
            // the dialog, while the negative button starts the clean.
            cleanCacheDialog = DialogUtils.createDefaultDialogBuilder(context)
                    .setTitle(context.getResources().getString(R.string.dialog_title))
                    .setMessage(context.getResources().getString(R.string.dialog_clean_info))
                    .setPositiveButton(context.getResources().getString(R.string.dialog_cancel), null)
                    .setNegativeButton(context.getResources().getString(R.string.dialog_clean_start),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears the cache, then shows a short toast with the finish
                                    // text read from this view's resources, skipped if that string
                                    // comes back null.
                                    AdSdkInit.clearCache();
                                    String title = getResources().getString(R.string.dialog_clean_finish);
                                    if (title != null) {
                                        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).create();
        }
        return cleanCacheDialog;
    }

    private void initShareList() {
        // A fresh list replaces any earlier one. Outside debug mode text mode is first and exit
        // second; in debug mode only clear cache and developer options appear, so index 0 means
        // different entries in the two cases.
        shares = new ArrayList<Share>();
        // 非debug模式下没有dev option选项
        if (!DeviceConfig.isDebugMode()) {
            shares.add(new Share(MENU_TEXT_MODE, R.drawable.menu_btn_word_mode, "文字模式"));
            shares.add(new Share(MENU_EXIT, R.drawable.btn_menu_exit, "退出"));
        } else {
            shares.add(new Share(MENU_CLEAR_CACHE, R.drawable.menu_btn_setting, "清除缓存"));
            shares.add(new Share(MENU_DEV_OPTIONS, R.drawable.btn_menu_user_center_icon, "开发选项"));
        }
        // gridView must already be taken from popUpDialog, as preparePopUp does before calling
        // this, or setAdapter is called on null.
        shareAdapter = new ShareListAdapter();
        shareAdapter.setShares(shares);
        gridView.setAdapter(shareAdapter);
    }

    private Dialog createExitDialog() {
        if (exitDialog == null) {
            // The negative button, labelled OK, finishes the activity through activityStarter; the
            // positive cancel button has no listener and only closes the dialog.
            exitDialog = DialogUtils
                    .createDefaultDialogBuilder(context)
                    .setMessage(context.getResources().getString(R.string.menu_sure_exit_alert_message))
                    .setPositiveButton(context.getResources().getString(R.string.dialog_cancel), null)
                    .setNegativeButton(context.getResources().getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activityStarter.finishActivity();
                                }
                            }).create();
        }
        return exitDialog;
    }

    private void preparePopUp() {
        // The first call builds the dialog with its channel header and first container hidden,
        // takes its grid, fills it and attaches the click listener; later calls reuse all of
        // these.
        if (popUpDialog == null) {
            popUpDialog = new PopUpDialog(context, R.style.MMTheme_DataSheet, 0);
            popUpDialog.setChannelHeaderVisible(false);
            popUpDialog.setContainer1Visibility(View.GONE);
            gridView = popUpDialog.getGridView();
            gridView.setVisibility(View.VISIBLE);
            initShareList();
            setItemClickListener();
        }
        // These steps run on every show so the entries and theme follow settings changed since the
        // menu was last opened.
        applyNightMode();
        // Only outside debug mode is the text-mode entry at index 0, so relabelling it is limited
        // to that case.
        if (!DeviceConfig.isDebugMode()) {
            applyTextModeShare();
        }
        popUpDialog.applyTheme();
        // Redraws the grid so a relabelled entry shows its new icon and name.
        shareAdapter.notifyDataSetChanged();
    }

    private void applyNightMode() {
        // 夜间模式选项无需刷新
    }

    private void applyTextModeShare() {
        // 文字模式选项位于列表第一位
        Share share = shares.get(0);
        // The entry offers the mode it would switch to: while text mode is on it shows the
        // picture-mode icon and name, otherwise, or with no settings model, the text-mode ones.
        SettingInfo info = SettingManager.getInstance().getModel();
        if (info != null && info.isIfTextMode()) {
            share.setLogo(R.drawable.menu_btn_pic_mode);
            share.setShareName("图片模式");
        } else {
            share.setLogo(R.drawable.menu_btn_word_mode);
            share.setShareName("文字模式");
        }
    }

    private void setItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
                // Dispatch is by the entry's id, so grid order can change without touching this
                // switch.
                switch (shares.get(pos).getId()) {
                    case MENU_NIGHT_MODE:
                        // 在两种主题模式之间切换
                        if (SettingManager.getInstance().getModel() != null) {
                            // Theme mode 1 switches to 0 and any other mode to 1; with no settings
                            // model the theme is set to 1 outright. The resulting night state is
                            // then reported as "1" or "0".
                            if (themeManager.getThemeMode() == 1) {
                                ThemeSwitcher.switchTheme(themeManager, 0);
                            } else {
                                ThemeSwitcher.switchTheme(themeManager, 1);
                            }
                        } else {
                            ThemeSwitcher.switchTheme(themeManager, 1);
                        }
                        applyNightMode();
                        Properties night_props = new PropertiesSafeWrapper();
                        night_props.put("is_nightmode", themeManager.isNightMode() ? "1" : "0");
                        CommonParams.reportEventForced(Application.getInstance(), "boss_setting_nightmode", night_props);
                        break;

                    case MENU_TEXT_MODE:
                        // With a settings model the flag is flipped, stored back in the manager,
                        // saved, the menu entry relabelled and the new value reported as "1" or
                        // "0"; with no model the click does nothing but close the menu.
                        SettingInfo textModeInfo = SettingManager.getInstance().getModel();
                        if (textModeInfo != null) {
                            if (textModeInfo.isIfTextMode()) {
                                textModeInfo.setIfTextMode(false);
                            } else {
                                textModeInfo.setIfTextMode(true);
                            }
                            SettingManager.getInstance().setModel(textModeInfo);
                            SettingStore.saveSettings(textModeInfo);
                            applyTextModeShare();

                            Properties textProps = new PropertiesSafeWrapper();
                            textProps.put("if_text_mode", textModeInfo.isIfTextMode() ? "1" : "0");
                            CommonParams.reportEventForced(Application.getInstance(), "boss_setting_textmode",
                                    textProps);
                        }
                        break;

                    case MENU_CLEAR_CACHE:
                        // Builds the dialog if needed before showing it, since the show method
                        // ignores a null field.
                        createCleanCacheDialog();
                        showCleanCacheDialog();
                        break;

                    case MENU_DEV_OPTIONS:
                        Intent i = new Intent();
                        i.setClass(context, DebugActivity.class);
                        startSubActivity(i);
                        break;

                    case MENU_EXIT:
                        createExitDialog();
                        showExitDialog();
                        break;

                    default:
                        break;
                }
                // Every click, including an unknown id, closes the menu before the click is
                // reported.
                popUpDialog.dismiss();
                ClickReporter.getInstance().report(adapterView, view, pos, arg3);
            }
        });
    }

    public void showCleanCacheDialog() {
        // A dialog already on screen is dismissed first and then shown again.
        if (cleanCacheDialog != null) {
            if (cleanCacheDialog.isShowing()) {
                cleanCacheDialog.dismiss();
            }
            cleanCacheDialog.show();
        }
    }

    public void showExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog.show();
        }
    }

    /**
     * 弹出菜单
     */
    public void showPopUp() {
        // preparePopUp must run first: it creates popUpDialog on the first call and refreshes the
        // entries on each call.
        preparePopUp();
        popUpDialog.show();
    }

    /**
     * Always reports page 0; the setter below stores nothing, so the two are not linked here.
     */
    public int getActivePageIndex() {
        return 0;
    }

    @Override
    public void onIntentUpdated() {
    }

    public void setActivePageIndex(int index) {
    }

    public void setUIVisibility(boolean visible) {
    }
}
