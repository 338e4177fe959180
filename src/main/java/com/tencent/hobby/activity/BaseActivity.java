/*
 * Base activity that enables immersive mode in onCreate and answers the ImmersiveHelper callback
 * with fixed settings: full screen, light status bar, a colour of 0 and title-bar immersion, with
 * only the blacklist check delegated. It also passes every touch dispatch and configuration change
 * to ClickReporter. setPageInfo is an empty hook that subclasses such as ContentDetailActivity
 * override.
 */
package com.tencent.hobby.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.device.ImmersiveBlackListUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

public class BaseActivity extends AppCompatActivity implements ImmersiveHelper.ImmersiveCallback {
    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    public boolean isInImmersiveBlackList() {
        return ImmersiveBlackListUtils.isInImmersiveBlackList();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public boolean isSupportTitleBarImmersive() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate so the window already exists when immersive mode is applied.
        ImmersiveHelper.enableImmersiveMode(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The reporter is notified before and after the normal dispatch; the second call carries
        // the result from super, and that result is returned unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }

    public void setPageInfo() {
    }
}
