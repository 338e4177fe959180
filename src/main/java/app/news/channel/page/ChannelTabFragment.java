/*
 * Builds on the channel page base for the main tabs. It adds a pop-up menu whose entries depend on
 * debug mode, with dialogs for exit and cache clearing. onShow and onHide bracket a stay-time
 * measurement: beginTraceChannel opens a pending retention event and a "tab_channel" timer, and
 * endTraceChannel closes both. onShow also updates the immersive status bar, the current exposure
 * tab and the red packet manager. Refresh events from sub-fragments are passed on to an optional
 * TabReportListener.
 */
package app.news.channel.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.tencent.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.Share;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.debug.DebugActivity;
import com.tencent.news.ui.view.InterceptionViewSlideWrapper;
import com.tencent.news.ui.view.PopUpDialog;

import app.prefs.SettingStore;
import app.list.adapter.ShareListAdapter;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.report2.ItemExposeReporter;
import app.report2.BossReporter;
import app.cleanup.util.AdSdkInit;
import app.redpacket.corner.RedPacketManager;
import app.search.slide.SlideSearchPageHelper;
import app.tab.item.TabReportListener;
import app.setting.cache.SettingManager;
import app.device.ThemeSwitcher;
import app.valtalio.CommonParams;
import app.valtalio.stay.PageCardStayTimeReporter;
import app.params.ParamsBuilder;
import app.report.PageReporter;
import channel.bar.skin.ChannelBarSkinPicMgr;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 主页面对应的tab基类
 */

public abstract class ChannelTabFragment extends BasePageFragment {

    /**
     * Adapter, grid and entry list for the menu; they are created once, in initMenuView and
     * initMenuDate.
     */
    public ShareListAdapter groupAdapter;
    public GridView shareGridView;
    public ArrayList<Share> groupList;

    /**
     * Start times saved by beginTraceChannel; endTraceChannel falls back to them when the timer
     * pool has no "tab_channel" record.
     */
    public long mTimeFromBoot;
    public long mStayStartTime;

    /**
     * Built lazily by initExitDialog and reused on later menu clicks.
     */
    public AlertDialog mExitDialog;
    public AlertDialog clearCacheDialog;
    public TabReportListener observer;

    /**
     * The menu pop-up, created once in initMenuView; its grid becomes shareGridView.
     */
    public PopUpDialog dlg;

    /**
     * This id keys the retention event, the stay-time reporter, the exposure tab, the red packet
     * page and the "pg_tab" report.
     */
    public abstract String getTabId();

    /**
     * Entry ids matched in the menu click switch; initMenuDate adds no THEME entry.
     */
    public static final int THEME = 0;
    public static final int MODEL = 1;
    public static final int EXIT = 2;
    public static final int CLRCACHE = 3;
    public static final int DEVSETUP = 4;

    /**
     * The cancel label goes on the positive button and the confirm label on the negative one;
     * confirming calls mActivityListener.refreshTab, so setStartActivityListener must have been
     * called by then.
     */
    private Dialog initExitDialog() {
        if (mExitDialog == null) {
            mExitDialog = DialogUtils.createDefaultDialogBuilder(mContext)
                    .setMessage(mContext.getResources().getString(com.tencent.news.R.string.menu_sure_exit_alert_message))
                    .setPositiveButton(mContext.getResources().getString(R.string.dialog_cancel), null)
                    .setNegativeButton(mContext.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivityListener.refreshTab();
                        }
                    }).create();
        }
        return mExitDialog;

    }

    /**
     * Returns null without building anything while mContext is unset; confirming clears the ad SDK
     * cache and then shows a short toast.
     */
    private Dialog initClearCacheDialog() {
        if (clearCacheDialog == null) {
            if (mContext == null) {
                return null;
            }
            clearCacheDialog = DialogUtils
                    .createDefaultDialogBuilder(mContext)
                    .setTitle(mContext.getResources().getString(com.tencent.news.R.string.dialog_title))
                    .setMessage(mContext.getResources().getString(com.tencent.news.R.string.dialog_clean_info))
                    .setPositiveButton(mContext.getResources().getString(R.string.dialog_cancel), null)
                    .setNegativeButton(mContext.getResources().getString(R.string.dialog_clean_start),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AdSdkInit.clearCache();
                                    String dialogCleanFinish = ChannelTabFragment.this.getResources().getString(
                                            com.tencent.news.R.string.dialog_clean_finish);
                                    if (dialogCleanFinish != null) {
                                        Toast.makeText(mContext, dialogCleanFinish, Toast.LENGTH_SHORT).show();

                                    }

                                }

                            }).create();
        }
        return clearCacheDialog;
    }

    /**
     * Release builds get the text-mode and exit entries; debug builds get the clear-cache and
     * developer-options entries instead, two entries in each case.
     */
    private void initMenuDate() {
        groupList = new ArrayList<>();
        if (!DeviceConfig.isDebugMode()) {
            groupList.add(new Share(MODEL, com.tencent.news.R.drawable.menu_btn_word_mode, "文字模式"));
            groupList.add(new Share(EXIT, com.tencent.news.R.drawable.btn_menu_exit, "退出"));
        } else {
            groupList.add(new Share(CLRCACHE, com.tencent.news.R.drawable.menu_btn_setting, "清除缓存"));
            groupList.add(new Share(DEVSETUP, com.tencent.news.R.drawable.btn_menu_user_center_icon, "开发选项"));
        }
        groupAdapter = new ShareListAdapter();
        groupAdapter.setShares(groupList);
        shareGridView.setAdapter(groupAdapter);


    }

    public void setObserver(TabReportListener l) {
        observer = l;
    }

    public void onSubFragmentPullRefresh(String tab) {
        if (observer != null) {
            observer.onReportClick(tab);
        }
    }

    public void onSubFragmentBottomRefresh(String tab) {
        if (observer != null) {
            observer.onReportShow(tab);
        }
    }

    public void onSubFragmentRefreshFinished(String tab) {
        if (observer != null) {
            observer.onReportExpose(tab);
        }
    }

    /**
     * The clicked position is mapped to the entry's id, not used directly. Whatever the entry, the
     * pop-up is dismissed and the click is reported afterwards.
     */
    private void initMenuListener() {
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = groupList.get(position).getId();


                switch (pos) {

                    case THEME:

                        SettingInfo settings = SettingManager.getInstance().getModel();
                        // Mode 1 switches to mode 0; otherwise, including when no settings model
                        // exists, it switches to mode 1.
                        if (settings != null && themeSettingsHelper.getMode() == 1) {
                            ThemeSwitcher.switchTheme(themeSettingsHelper, 0);
                        } else {
                            ThemeSwitcher.switchTheme(themeSettingsHelper, 1);
                        }
                        Properties properties4 = new PropertiesSafeWrapper();
                        properties4.put("is_night_theme", themeSettingsHelper.usesAlternateTheme() ? "1" : "0");
                        CommonParams.reportEventForced(Application.getInstance(), "boss_setting_nightmode", properties4);
                        break;
                    case CLRCACHE:
                        initClearCacheDialog();
                        showClearCacheDialog();
                        break;
                    case DEVSETUP:
                        Intent intent = new Intent();
                        intent.setClass(mContext, DebugActivity.class);
                        startActivity(intent);
                        break;
                    // Flips text mode, stores the model in SettingManager and SettingStore,
                    // relabels the menu and reports the new value; with no model nothing happens.
                    case MODEL:

                        SettingInfo model = SettingManager.getInstance().getModel();
                        if (model != null) {
                            if (model.isIfTextMode()) {
                                model.setIfTextMode(false);
                            } else {
                                model.setIfTextMode(true);
                            }
                            SettingManager.getInstance().setModel(model);
                            SettingStore.saveSettings(model);
                            setMode();

                            Properties properties5 = new PropertiesSafeWrapper();
                            properties5.put("if_text_mode", model.isIfTextMode() ? "1" : "0");
                            CommonParams.reportEventForced(Application.getInstance(), "boss_setting_textmode", properties5);
                        }

                        break;
                    case EXIT:
                        initExitDialog();
                        showExitDialog();

                        break;
                }
                dlg.dismiss();
                ClickReporter.getInstance().reportItemClick(parent, view, position, id);
            }
        });

    }

    /**
     * The pop-up and its listeners are built only on the first call; each call reapplies the theme
     * and refreshes the adapter so that changed labels appear.
     */
    private void initMenuView() {
        if (dlg == null) {
            dlg = new PopUpDialog(mContext, com.tencent.news.R.style.MMTheme_DataSheet, 0);
            dlg.setChannelHeaderVisible(false);
            dlg.setContainer1Visibility(View.GONE);
            shareGridView = dlg.getGridView();
            shareGridView.setVisibility(View.VISIBLE);
            initMenuDate();
            initMenuListener();
        }


        // setMode runs only in release builds, when the text-mode and exit entries are in the
        // list.
        if (!DeviceConfig.isDebugMode()) {
            setMode();
        }
        dlg.applyTheme();
        groupAdapter.notifyDataSetChanged();

    }

    /**
     * Sets the logo and name of the entry at index 1 from the current text-mode setting.
     */
    private void setMode() {
        Share share = groupList.get(1);
        SettingInfo model = SettingManager.getInstance().getModel();
        if (model != null && model.isIfTextMode()) {
            share.setLogo(com.tencent.news.R.drawable.menu_btn_pic_mode);
            share.setShareName("图片模式");
        } else {
            share.setLogo(com.tencent.news.R.drawable.menu_btn_word_mode);
            share.setShareName("文字模式");
        }
    }

    /**
     * Does nothing until initExitDialog has built the dialog; a dialog already open is dismissed
     * and then shown again.
     */
    public void showExitDialog() {
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog.show();
        }
    }

    public void showClearCacheDialog() {
        if (clearCacheDialog != null) {
            if (clearCacheDialog.isShowing()) {
                clearCacheDialog.dismiss();
            }
            clearCacheDialog.show();
        }
    }

    /**
     * Builds or refreshes the menu before showing it, so the dialog and grid exist on every call.
     */
    public void onMenuClick() {
        initMenuView();
        dlg.show();
    }

    /**
     * Defaults for a tab without sub-pages: index 0, an empty id, and a setter that ignores its
     * argument.
     */
    public int getActivePageIndex() {
        return 0;
    }

    public String getActivePageId() {
        return "";
    }

    public void setActivePageIndex(int pageIndex) {
    }

    /**
     * Records both wall-clock and boot-based start times, opens the pending retention event for
     * this tab and starts the "tab_channel" timer with the reporter's extra params.
     */
    public void beginTraceChannel() {
        mStayStartTime = System.currentTimeMillis();
        mTimeFromBoot = SystemClock.elapsedRealtime();
        HashMap<String, String> params = new HashMap<>();
        params.put("begin_time", String.valueOf(mStayStartTime));
        BossReporter.beginPendingEvent("qqnews_channel_retention", getTabId(), params);

        PageCardStayTimeReporter reporter = new PageCardStayTimeReporter(this.getTabId());

        TimerPool.getInstance().startTiming("tab_channel", (HashMap<String, String>) reporter.getExtraParams());
    }

    /**
     * Closes the retention event with an end time. It prefers the timer pool's begin times and
     * durations and otherwise reports only the start times saved in beginTraceChannel.
     */
    public void endTraceChannel() {

        HashMap<String, String> params = new HashMap<>();
        params.put("end_time", String.valueOf(System.currentTimeMillis()));
        BossReporter.finishPendingEvent("qqnews_channel_retention", getTabId(), params);

        TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet("tab_channel");
        if (holder != null) {
            new PageCardStayTimeReporter(this.getTabId())
                    .setAllTimes(holder.begin, holder.beginBoot, holder.duration, holder.durationBoot);
        } else {
            new PageCardStayTimeReporter(this.getTabId()).setStartTimes(mStayStartTime, mTimeFromBoot);
        }

        int stay = (int) (System.currentTimeMillis() - mStayStartTime) / 1000;

    }


    @Override
    public void onShow() {
        // super.onShow clears mHide first. BasePageFragment calls onShow from onResume only while
        // the tab is user-visible, and each onShow opens a trace that the matching onHide closes.
        super.onShow();
        beginTraceChannel();
        handleImmersiveStatusBar();
        UserOperationRecorder.DefaultOperationInfo info = new UserOperationRecorder.DefaultOperationInfo();
        // A showSearch operation is recorded only for the "hobby_square" tab with the slide search
        // open, or for "news_recommend_main" with the search input focused.
        if ("hobby_square".equals(getTabId()) && SlideSearchPageHelper.isSlideOpened()) {
            UserOperationRecorder.recordOperation(info, UserOperationRecorder.ActionType.showSearch);
        } else if ("news_recommend_main".equals(getTabId()) && SlideSearchPageHelper.isInputFocused()) {
            UserOperationRecorder.recordOperation(info, UserOperationRecorder.ActionType.showSearch);
        }
        ItemExposeReporter.getInstance().setTab(getTabId());

        RedPacketManager.getInstance().onPageStart(this.getTabId(), getActivity());
    }

    @Override
    public void onHide() {
        // The red packet manager is marked not resumed before the stay time is closed.
        super.onHide();
        RedPacketManager.getInstance().setResumed(false);
        endTraceChannel();
    }

    public void handleImmersiveStatusBar() {

        // Only a SplashActivity with immersive mode enabled is changed; any other host leaves the
        // status bar alone.
        if (getActivity() == null || !(getActivity() instanceof SplashActivity)) {
            return;
        }
        BaseActivity activity = (SplashActivity) getActivity();
        if (!activity.isImmersiveEnabled() ) {
            return;
        }

        boolean isSplashAdShown = InterceptionViewSlideWrapper.isSplashWrapperOpen(activity);
        // Light mode follows the skin style only when the bar skin is shown and the splash wrapper
        // is closed; otherwise it is forced to true. setStatusBarLightMode then runs before
        // immersive mode is applied.
        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown() && !isSplashAdShown) {
            activity.mIsStatusBarLightMode = ChannelBarSkinPicMgr.getInstance().isSkinStyleEnabled();
        } else {
            activity.mIsStatusBarLightMode = true;
        }
        setStatusBarLightMode();
        ImmersiveHelper.enableImmersiveMode(activity);
    }

    public void setStatusBarLightMode() {
    }

    /**
     * Unlike the base version, it reports the "pg_tab" page with its tab id on mRoot and does not
     * need a channel model.
     */
    @Override
    public void setReportPageInfo() {
        new PageReporter.Builder()
            .withPage(this.mRoot, "pg_tab")
            .withParamSource(
                new ParamsBuilder().put("tab_id", (Object) this.getTabId()))
            .report();
    }

}
