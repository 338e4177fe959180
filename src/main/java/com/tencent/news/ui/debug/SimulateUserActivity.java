/*
 * Activity that reports every touch dispatch to ClickReporter before and after normal handling,
 * passing the result afterwards. It also forwards configuration changes after super.
 */
package com.tencent.news.ui.debug;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;

import report.api.click.ClickReporter;

public class SimulateUserActivity extends Activity{
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
