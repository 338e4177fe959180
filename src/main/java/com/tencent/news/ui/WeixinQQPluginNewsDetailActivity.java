/*
 * Behaves as NewsDetailActivity unchanged apart from ClickReporter hooks. Each touch event is
 * reported before dispatch and again afterwards with its result. Configuration changes are
 * reported after the base class has handled them.
 */
package com.tencent.news.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import report.api.click.ClickReporter;

public class WeixinQQPluginNewsDetailActivity extends NewsDetailActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
