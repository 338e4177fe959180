/*
 * Variant of the jump activity for jumps started inside the app: it runs the parent's whole
 * onCreate, including the splash, then switches to the internal layout and stores false for the
 * external-jump preference.
 */
package com.tencent.news.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.R;

import app.prefs.AppPreferences;
import report.api.click.ClickReporter;

public class NewsInternalJumpActivity extends ElraVelActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public String getOperationPageType() {
        return "InternalJump";
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        ClickReporter.getInstance().reportConfigChanged(this, config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_jump_internal_layout);
        // Overwrites the true that super.onCreate wrote, so the stored value ends up false for
        // internal jumps.
        AppPreferences.setBooleanPreference("sp_from_jump_other_app", false);
    }
}
