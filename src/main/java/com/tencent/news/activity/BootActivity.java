/*
 * Sends a launch on to the next screen each time it resumes. If CheckStatePrefs reports no check
 * state, it opens the guide screen. Otherwise it passes the launching intent's action and extras
 * on to SplashActivity and closes itself. The intent it routes is the one from onCreate, replaced
 * by any later onNewIntent. Theme listening lasts from onCreate to onDestroy, and touch and
 * configuration events are reported to ClickReporter.
 */
package com.tencent.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.ui.GuideActivity;

import app.core.base.prefs.CheckStatePrefs;
import com.app.news.util.ThemeSettingsHelper;
import report.api.click.ClickReporter;

public class BootActivity extends Activity implements ThemeSettingsHelper.ThemeListener {

    public static final String TAG = "BootActivity";

    /**
     * Set in onCreate and overwritten in onNewIntent; onResume reads it, so a re-delivered intent
     * is routed by its own action and extras.
     */
    public Intent launchIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the helper holds this activity only while it
        // is alive.
        ThemeSettingsHelper.getInstance().register(this);
        launchIntent = getIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeSettingsHelper.getInstance().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        launchIntent = intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        navigateToSplash(launchIntent);
    }

    private void navigateToSplash(final Intent intent) {
        // The guide branch does not call finish, so this activity stays and routes again on its
        // next onResume.
        if (!CheckStatePrefs.getCheckState()) {
            navigateToGuide();
        } else {
            // A null intent gives an empty bundle; getExtras can itself return null, in which case
            // no extras are copied below.
            Bundle bundle = intent != null ? intent.getExtras() : new Bundle();
            Intent splashIntent = new Intent();
            splashIntent.setClass(BootActivity.this, SplashActivity.class);
            // SplashActivity tells a launcher start by the MAIN action.
            if (intent != null) {
                splashIntent.setAction(intent.getAction());
            }
            if (bundle != null) {
                splashIntent.putExtras(bundle);
            }
            startActivity(splashIntent);
            // Finishing right after the start keeps this activity out of the back stack.
            finish();
        }
    }

    private void navigateToGuide() {
        Intent guideIntent = new Intent();
        guideIntent.setClass(BootActivity.this, GuideActivity.class);
        guideIntent.putExtra("guideFrom", "SplashActivity");
        startActivity(guideIntent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reported twice, once before dispatch with false and true, then after it with the real
        // result and false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean ret = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }

    @Override
    public void applyTheme() {

    }
}
