/*
 * Base activity for gallery screens: it turns on immersive mode at creation and forwards every
 * touch event and configuration change to the click reporter.
 */
package com.tencent.hobby.pubweibo.gallery;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.hobby.alvelia.BaseActivity;

import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

public class GalleryBaseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveHelper.enableImmersiveMode(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called once before and once after the normal dispatch. This lets it see
        // both the raw event and whether a view consumed it, and the last flag is true only on the
        // call before dispatch.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
