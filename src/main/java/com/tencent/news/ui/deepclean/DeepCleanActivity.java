/*
 * Shows a cache-clearing screen and starts a clean as soon as it opens, reporting a page event
 * once the clean is under way. runCleanTask shows the progress bar and an in-progress hint,
 * registers a CleanCallback, then asks AdSdkInit to start cleaning. The callback's success and
 * failure results are posted to the UI thread, where they replace the hint and hide the progress
 * bar. Tapping the clean button runs the same task again. Touch dispatch and configuration changes
 * are also passed to ClickReporter.
 */
package com.tencent.news.ui.deepclean;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.report2.BossReport;
import app.autodownload.DownloadManager;
import app.cleanup.util.AdSdkInit;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

public class DeepCleanActivity extends BaseActivity {

    public TitleBarType1 titleBar;
    public View cleanCacheButton;
    public String TAG = "DeepCleanActivity";
    public TextView cleanCacheText;
    public View progressBar;
    public CleanCallback cleanCallback;
    public final int requestCode = 0x42F;
    public TextView cleanCacheHint;
    public View rootView;
    public View divider1;
    public View divider2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_clean);
        // initView must run before initListener and runCleanTask, because both read view fields
        // that it assigns and would otherwise hit null.
        initView();
        initListener();
        runCleanTask();
        BossReport.reportEvent("boss_deepclean_page_click");
    }

    private void initListener() {
        // Only the clean button is given the shared listener here.
        cleanCacheButton.setOnClickListener(clickListener);
    }

    private void initView() {
        rootView = findViewById(R.id.deep_clean_root);
        titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        cleanCacheButton = findViewById(R.id.clean_cache);
        titleBar.setTitleText("清除缓存");
        progressBar = findViewById(R.id.pb);
        cleanCacheText = (TextView) findViewById(R.id.clean_cache_text);
        cleanCacheHint = (TextView) findViewById(R.id.clean_cache_hint);
        divider1 = findViewById(R.id.divider_1);
        divider2 = findViewById(R.id.divider_2);

        // The label is the app name followed by a fixed suffix.
        cleanCacheText.setText(DeviceConfig.getAppName() + "缓存清除");
    }

    /**
     * Picks the action by the clicked view's id, then reports every click to ClickReporter, even
     * when the id matches no case.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.clean_cache:
                    startCleaning(DeepCleanActivity.this);
                    break;
                case R.id.title_bar:
                    quitActivity();
                    break;
            }
            ClickReporter.getInstance().onClick(v);
        }
    };

    @Override
    public void applyTheme() {
        titleBar.applyStyle();
        // The text, root and divider colours are set only for the default theme, but the button
        // background below is applied under every theme.
        if (themeSettingsHelper.isDefaultTheme()) {
            cleanCacheText.setTextColor(getResources().getColor(R.color.menusetting_title_text_color));
            cleanCacheHint.setTextColor(getResources().getColor(R.color.menusetting_title_text_color));

            rootView.setBackgroundColor(getResources().getColor(R.color.titlebar_background));

            divider1.setBackgroundColor(getResources().getColor(R.color.titlebar_bottom_divider));
            divider2.setBackgroundColor(getResources().getColor(R.color.titlebar_bottom_divider));
        }
        themeSettingsHelper.setViewBackground(this, cleanCacheButton, R.drawable.setting_bottom_block_selector);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    private void runCleanTask() {
        // The callback is created once and reused, so later runs register the same instance.
        if (cleanCallback == null) {
            cleanCallback = new CleanCallback();
        }
        // The hint and progress bar are reset before each start, so a repeated tap shows the
        // in-progress state again.
        cleanCacheHint.setText("清除中");
        progressBar.setVisibility(View.VISIBLE);
        // The listener is registered before the clean starts, so it is already in place when a
        // result arrives.
        AdSdkInit.registerCleanListener(cleanCallback);
        AdSdkInit.startClean();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener("13185818");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first report, with its last argument true, comes before normal dispatch. The second
        // passes the real handled result, which is returned unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean handleByChild = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, handleByChild, false);
        return handleByChild;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * These static helpers take the activity explicitly; the callback uses the two getters to
     * reach the hint and progress bar.
     */
    public static void startCleaning(DeepCleanActivity context) {
        context.runCleanTask();
    }

    public static TextView getCleanCacheHint(DeepCleanActivity context) {
        return context.cleanCacheHint;
    }

    public static View getProgressBar(DeepCleanActivity context) {
        return context.progressBar;
    }


    /**
     * As an inner class it holds the enclosing activity. Both results go through runOnUIThread
     * before touching views.
     */
    public class CleanCallback implements AdSdkInit.CleanListener {
        @Override
        public void onSuccess() {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getCleanCacheHint(DeepCleanActivity.this).setText("已清除");
                    getProgressBar(DeepCleanActivity.this).setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onFailure() {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getCleanCacheHint(DeepCleanActivity.this).setText("清除失败");
                    getProgressBar(DeepCleanActivity.this).setVisibility(View.GONE);
                }
            });
        }
    }

}
