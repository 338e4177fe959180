/*
 * Test-helper activity that wraps each touch dispatch with ClickReporter calls: one before the
 * event reaches the views, and one after with the dispatch result. It forwards configuration
 * changes to ClickReporter after the default handling.
 */
package com.tencent.news.ui.debug;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;

import report.api.click.ClickReporter;

/**
 *
 * 针对测试同学进行测试内容辅助的实现类；
 *
 */
public class DebugActivity extends Activity {
    public static final String PAGE_TYPE_HORIZONTAL = "horizontal";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The last argument marks this as the pre-dispatch call, made before any handling result
        // is known.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        // Post-dispatch call, carrying whether the activity consumed the event.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }
}
