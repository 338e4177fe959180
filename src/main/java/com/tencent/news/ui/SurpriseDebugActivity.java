/*
 * Builds a debug settings screen whose rows toggle network, logging and video diagnostics, show
 * build and plugin details, and open a network-check web page. onCreate inflates the layout,
 * initViews binds the rows and seeds the check icons from the current NetLogFlags state, and
 * bindClickListeners routes the clickable rows to onClick. onClick ignores every tap until
 * isInitialState clears, which a Timer does one second after creation; onPause cancels that Timer
 * and onResume schedules a new one if the delay had not yet finished. Logcat capture runs on a
 * worker pool, and a task posted to the UI thread five minutes later stops it.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.settingitem.SettingItemView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import app.log.upload.UploadLog;
import app.log.upload.VideoLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.plugin2.PluginConfigDumper;
import report.api.click.ClickReporter;
import app.storage.StoragePaths;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import app.device.AppVersionUtil;
import app.common.utils.CommonUtils2;
import app.netutil.DuplicateParamReporter;
import app.netutil.NetLogFlags;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 调试选项 Activity
 */
public class SurpriseDebugActivity extends BaseActivity implements View.OnClickListener {

    public TitleBarType1 titleBar;

    public SettingItemView dnsItem;
    public SettingItemView sendQqItem;
    public SettingItemView checkNetInfoItem;
    public SettingItemView writeLogItem;
    public SettingItemView writeLogcatItem;
    public SettingItemView writeVideoLogItem;
    public SettingItemView writeVideoCoreLogItem;
    public SettingItemView svnInfoItem;
    public SettingItemView pluginInfoItem;
    public SettingItemView hotpatchDebugItem;
    public SettingItemView nowPluginInfoItem;
    public SettingItemView buildInfoItem;
    public SettingItemView targetApiItem;
    public SettingItemView versionInfoItem;

    public ScrollView scrollView;

    public TextView svnText;
    public TextView pluginListText;
    public TextView nowPluginListText;
    public ImageView dnsCheckImage;

    public final String emptyText = "";
    public float touchDownX;
    public float touchDownY;
    public float touchUpX;
    public float touchUpY;
    /**
     * Hold the drawable currently shown on the DNS and write-log rows; onClick updates them before
     * passing them to setCheckIcon.
     */
    public int dnsCheckIconRes, writeLogIconRes;
    /**
     * Static, so it is shared by every instance; it is set to true only by the video-log row, and
     * nothing in this class resets it.
     */
    public static boolean isVideoLogEnable = false;
    /**
     * Stays true until timerTask runs one second after onCreate, or, if the screen pauses before
     * then, one second after the next onResume. onClick ignores every item while it is true.
     */
    public boolean isInitialState = true;
    /**
     * Set to null in onPause and recreated in onResume only while isInitialState is still true, so
     * a null timer with isInitialState false means the one-second delay has already passed.
     */
    public Timer timer = new Timer();//定时器
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run () {
            // Runs on the Timer's own background thread, not on the UI thread that reads the flag
            // in onClick.
            isInitialState = false;
        }
    };

    /**
     * Must run after setContentView, because each lookup searches the inflated layout and the
     * results are used without null checks.
     */
    private void initViews() {
        titleBar = (TitleBarType1) findViewById(R.id.debug_title);
        scrollView = (ScrollView) findViewById(R.id.debug_scroll);

        sendQqItem = (SettingItemView) findViewById(R.id.send_qq);
        dnsItem = (SettingItemView) findViewById(R.id.setting_dns);
        checkNetInfoItem = (SettingItemView) findViewById(R.id.check_net_info);
        writeLogItem = (SettingItemView) findViewById(R.id.setting_write_log);
        writeLogcatItem = (SettingItemView) findViewById(R.id.setting_write_logcat);
        writeVideoLogItem = (SettingItemView) findViewById(R.id.setting_write_video_log);
        writeVideoCoreLogItem = (SettingItemView) findViewById(R.id.setting_write_video_core_log);
        svnInfoItem = (SettingItemView) findViewById(R.id.get_svn_info);
        buildInfoItem = (SettingItemView) findViewById(R.id.get_build_info);
        // The value from DeviceConfig.getBootTime is formatted with the device locale as
        // year-month-day and 24-hour time.
        buildInfoItem.setLeftDesc("Build:" + formatDate("yyyy-MM-dd HH:mm:ss", DeviceConfig.getBootTime()));
        targetApiItem = (SettingItemView) findViewById(R.id.target_api_info);
        targetApiItem.setLeftDesc("TargetApi:" + DeviceConfig.getTargetSdkVersion());
        versionInfoItem = (SettingItemView) findViewById(R.id.version_info);
        // A fixed label followed by whatever suffix StringUtils.formatVersionSuffix returns for
        // "release".
        versionInfoItem.setLeftDesc("VersionInfo:XIAOMI_1006" + StringUtils.formatVersionSuffix("release"));

        pluginInfoItem = (SettingItemView) findViewById(R.id.get_plugin_info);
        hotpatchDebugItem = (SettingItemView) findViewById(R.id.hotpatch_debug);
        nowPluginInfoItem = (SettingItemView) findViewById(R.id.now_plugin_info);
        svnText = (TextView) findViewById(R.id.setting_svn);
        svnText.setText(emptyText);
        pluginListText = (TextView) findViewById(R.id.plugin_list);
        nowPluginListText = (TextView) findViewById(R.id.now_plugin_list);
        // The plugin text is filled once here; the plugin row later only toggles its visibility,
        // so it shows the configuration as dumped when the screen was created.
        loadPluginList();
        titleBar.showTitle("调试选项");

        dnsCheckImage = dnsItem.getRightIcon();
        // Seeds both check icons from the persisted flags, so the screen reflects options turned
        // on during earlier visits.
        if (NetLogFlags.isDnsDebugEnabled()) {
            dnsCheckIconRes = R.drawable.global_btn_single_box_selected;
        } else {
            dnsCheckIconRes = R.drawable.global_btn_single_box;
        }
        if (NetLogFlags.isLogWriteEnabled()) {
            writeLogIconRes = R.drawable.global_btn_single_box_selected;
        } else {
            writeLogIconRes = R.drawable.global_btn_single_box;
        }
        themeSettingsHelper.setCheckIcon(this, writeLogItem.getRightIcon(), writeLogIconRes);
        themeSettingsHelper.setCheckIcon(this, dnsCheckImage, dnsCheckIconRes);
    }

    /**
     * The build, target API and version rows are display-only and get no listener, so taps on them
     * never reach onClick.
     */
    private void bindClickListeners() {
        dnsItem.setOnClickListener(this);
        sendQqItem.setOnClickListener(this);
        checkNetInfoItem.setOnClickListener(this);
        writeLogItem.setOnClickListener(this);
        writeLogcatItem.setOnClickListener(this);
        writeVideoLogItem.setOnClickListener(this);
        writeVideoCoreLogItem.setOnClickListener(this);
        svnInfoItem.setOnClickListener(this);
        pluginInfoItem.setOnClickListener(this);
        hotpatchDebugItem.setOnClickListener(this);
        nowPluginInfoItem.setOnClickListener(this);
    }

    /**
     * Writes the text from PluginConfigDumper.dumpConfig into the plugin list view; it is called
     * only from initViews.
     */
    private void loadPluginList() {
        pluginListText.setText(PluginConfigDumper.dumpConfig());
    }

    /**
     * Re-applies theming to every row, including the display-only ones, then sets backgrounds: a
     * top-block selector on the DNS row, bottom-block selectors on the git, plugin, hotpatch and
     * plugin-list rows, and mid-block selectors on the rest.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyStyle();
        sendQqItem.initOnAttach(this);
        dnsItem.initOnAttach(this);
        checkNetInfoItem.initOnAttach(this);
        writeLogItem.initOnAttach(this);
        writeLogcatItem.initOnAttach(this);
        writeVideoLogItem.initOnAttach(this);
        writeVideoCoreLogItem.initOnAttach(this);
        svnInfoItem.initOnAttach(this);
        buildInfoItem.initOnAttach(this);
        targetApiItem.initOnAttach(this);
        versionInfoItem.initOnAttach(this);
        pluginInfoItem.initOnAttach(this);
        hotpatchDebugItem.initOnAttach(this);
        nowPluginInfoItem.initOnAttach(this);
        themeSettingsHelper.setBgColor(this, scrollView, R.color.setting_scroll_view_bg_color);
        themeSettingsHelper.setBlockBackground(this, dnsItem, R.drawable.setting_top_block_selector);
        themeSettingsHelper.setBlockBackground(this, sendQqItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, checkNetInfoItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, svnInfoItem, R.drawable.setting_bottom_block_selector);
        themeSettingsHelper.setBlockBackground(this, pluginInfoItem, R.drawable.setting_bottom_block_selector);
        themeSettingsHelper.setBlockBackground(this, hotpatchDebugItem, R.drawable.setting_bottom_block_selector);
        themeSettingsHelper.setBlockBackground(this, nowPluginInfoItem, R.drawable.setting_bottom_block_selector);
        themeSettingsHelper.setBlockBackground(this, buildInfoItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, targetApiItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, versionInfoItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, writeLogItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, writeLogcatItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, writeVideoLogItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setBlockBackground(this, writeVideoCoreLogItem, R.drawable.setting_mid_block_selector);
        themeSettingsHelper.setTextBackground(this, svnText, R.drawable.setting_bottom_block_selector);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * A new SimpleDateFormat is built per call; the long is boxed and treated by DateFormat as
     * milliseconds since the epoch.
     */
    private String formatDate(String format, long date) {
        SimpleDateFormat formatDate = new SimpleDateFormat(format, Locale.getDefault());
        return formatDate.format(date);
    }

    /**
     * 读取git.ini的内容并切换其显示状态
     * isPatchBuild:是否是tinker打的补丁版本
     */
    private void toggleSvnInfo() {
        // 读取本地的git.ini文件
        String svn = FileUtils2.readFileText("git.ini");
        // Removes every occurrence of a fixed URL prefix, so only the remainder of each line is
        // shown.
        svn = svn.replace("http://scm.example", "");
        boolean isPatchBuild = AppVersionUtil.isPatchBuild();
        svn += "IS PATCH VERSION:" + isPatchBuild + " useTinker : \n";
        // Extra version information is appended only for patch builds.
        if (isPatchBuild) {
            svn += AppVersionUtil.getExtraInfo();
        }
        boolean isPerformanceTestVersion = CommonUtils2.isPerformanceTest();
        svn += "\n isPerformanceTestVersion:" + isPerformanceTestVersion;
        // The text is rebuilt and set on every tap, even the tap that hides the view.
        svnText.setText(svn);
        if (svnText.getVisibility() == View.VISIBLE) {
            svnText.setVisibility(View.GONE);
        } else {
            svnText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stop is delayed 5 × 60 × 1000 = 300000 ms; each tap starts another capture and schedules
     * another stop.
     */
    private void recordLogcat() {
        TaskDispatcher.runOnCpuPool(new StartLogcatTask());
        Application.getInstance().runOnUIThreadDelay(new StopLogcatTask(), 5 * 60 * 1000);//5分钟结束采集
    }

    /**
     * Every switch case runs only when the one-second startup delay has passed and the tap is
     * outside the debounce window.
     */
    @Override
    public void onClick(View v) {
         // 防抖动点击
        if(!isInitialState) {
            // Skips the tap when DeviceConfig reports it falls within its debounce window.
            if (!DeviceConfig.isWithinDebounce()) {
                switch (v.getId()) {
                    // Reads the current flag, flips it and picks the matching icon before showing
                    // it.
                    case R.id.setting_dns: {
                        if (!NetLogFlags.isDnsDebugEnabled()) {
                            dnsCheckIconRes = R.drawable.global_btn_single_box_selected;
                            NetLogFlags.setDnsDebugEnabled(true);
                        } else {
                            dnsCheckIconRes = R.drawable.global_btn_single_box;
                            NetLogFlags.setDnsDebugEnabled(false);
                        }

                        themeSettingsHelper.setCheckIcon(this, dnsCheckImage, dnsCheckIconRes);
                        DuplicateParamReporter.enabled = !DuplicateParamReporter.enabled;
                        NetLogFlags.setDnsDebugEnabled(DuplicateParamReporter.enabled);
                        break;
                    }
                    case R.id.get_svn_info:
                        toggleSvnInfo();
                        break;
                    // Toggles the dump that initViews wrote; the text itself is not reloaded here.
                    case R.id.get_plugin_info: {
                        if (pluginListText.getVisibility() == View.VISIBLE) {
                            pluginListText.setVisibility(View.GONE);
                        } else {
                            pluginListText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case R.id.check_net_info:
                        // Opens the network-check page in the in-app browser, with refresh and
                        // sharing disabled and a fixed title.
                        String url = "http://netcheck.example/ht.php?uin=YOUR_APP_ID";
                        Intent intent = new WebBrowserIntent.Builder(this)
                                .url(url).schemeFrom("debug_activity").titleBarTitle("网络状况检查").needRefresh(false)
                                .shareSupported(false).build();
                        startActivity(intent);
                        break;
                    case R.id.now_plugin_info:
                        if (nowPluginListText.getVisibility() == View.VISIBLE) {
                            nowPluginListText.setVisibility(View.GONE);
                        } else {
                            nowPluginListText.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Enabling passes StoragePaths.logDir as the output directory; disabling
                    // passes null.
                    case R.id.setting_write_log: {
                        if (NetLogFlags.isLogWriteEnabled()) {
                            NetLogFlags.setLogWriteEnabled(false, null);
                            writeLogIconRes = R.drawable.global_btn_single_box;
                        } else {
                            NetLogFlags.setLogWriteEnabled(true, StoragePaths.logDir);
                            writeLogIconRes = R.drawable.global_btn_single_box_selected;
                        }

                        themeSettingsHelper.setCheckIcon(this, writeLogItem.getRightIcon(), writeLogIconRes);
                        break;
                    }
                    // The icon is only ever set to selected here; repeated taps leave it selected
                    // and start another capture through recordLogcat.
                    case R.id.setting_write_logcat: {
                        themeSettingsHelper
                                .setCheckIcon(this, writeLogcatItem.getRightIcon(),
                                        R.drawable.global_btn_single_box_selected);
                        recordLogcat();
                        break;
                    }
                    case R.id.setting_write_video_core_log: {
                        themeSettingsHelper.setCheckIcon(this, writeVideoCoreLogItem.getRightIcon(),
                                R.drawable.global_btn_single_box_selected);

                        // 开启视频内核的debug能力
                        VideoLog.setUploadLogOverride(true);
                        VideoLog.setVideoLogOverride(true);

                        break;
                    }
                    case R.id.setting_write_video_log: {
                        themeSettingsHelper.setCheckIcon(this, writeVideoLogItem.getRightIcon(),
                                R.drawable.global_btn_single_box_selected);

                        // Sets the shared static flag and enables TVKSDKMgr debugging for the
                        // player.
                        isVideoLogEnable = true;
                        // 开启视频播放器的debug能力
                        TVKSDKMgr.setDebugEnable(true);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // Reported for every click, including taps dropped by the startup delay or the debounce
        // check.
        ClickReporter.getInstance().reportClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks rows up, and listeners are bound only
        // after the fields are set; the timer is scheduled last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suprise_debug);
        initViews();
        bindClickListeners();
        // After 1000 ms, timerTask clears isInitialState and taps start taking effect.
        timer.schedule(timerTask,1000);//一秒后将isInitialState的值改为false
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to quitActivity instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The check is needed because the timer stays null after the first pause once the delay
        // has passed, so a later onPause finds nothing to cancel.
        if(timer != null){
            // Once cancelled, this Timer cannot schedule again. If the screen pauses within the
            // first second, onResume schedules a fresh task on a new Timer.
            timer.cancel();//暂停时取消定时器
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is needed only if the old one was cancelled before the delay ran out; once
        // isInitialState is false nothing is rescheduled.
        if (timer == null && isInitialState) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run () {
                    isInitialState = false;
                }
            };
            timer.schedule(timerTask, 1000);
        }
    }

    /**
     * Adds nothing to the inherited behaviour.
     */
    @Override
    public void quitActivity() {
        super.quitActivity();
    }



    /**
     * The reporter sees each event twice: before dispatch with flags (false, true), and after with
     * the real handled result; the superclass result is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean b = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, b, false);
        return b;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes to the click reporter after the default handling.
        ClickReporter.getInstance().onConfigChanged(this, newConfig);
    }

    /**
     * Being a static nested class, neither task holds a reference to the activity, so the
     * five-minute delayed stop does not keep the screen alive.
     */
    public static class StartLogcatTask extends NamedTask {

        public StartLogcatTask() {
            setThreadName("startRecordLogcat");
        }

        @Override
        public void run() {
            // Starts the capture with the largest int value as its argument; only StopLogcatTask
            // ends it here.
            UploadLog.captureLogcat(Integer.MAX_VALUE);
        }
    }

    public static class StopLogcatTask extends NamedTask {

        public StopLogcatTask() {
            setThreadName("stopRecordLogcat");
        }

        @Override
        public void run() {
            // Posted from recordLogcat to the UI thread with a five-minute delay.
            UploadLog.stopLogcat();
        }
    }
}
