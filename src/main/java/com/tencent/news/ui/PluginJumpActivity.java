/*
 * Flags the launching intent as a plugin page when its detail Item is a valid plugin item, then
 * runs the inherited internal-jump setup and paints the root view white. Touch and configuration
 * events are reported to ClickReporter around the normal handling.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import report.api.click.ClickReporter;

public class PluginJumpActivity extends NewsInternalJumpActivity {
    private void initView() {
        // Runs after super.onCreate; if the layout has no R.id.root view, the background is left
        // unchanged.
        View rootView = findViewById(R.id.root);
        if (rootView != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public String getOperationPageType() {
        return "PluginNavigate";
    }

    // 详情数据是有效的插件条目时，在intent中标记isPlugin
    private void checkPluginItem() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // A null extras bundle or a detail value that is not an Item throws here, and the catch
        // leaves the intent unmarked.
        try {
            if (extras.containsKey("com.tencent.news.detail")) {
                Item mCurrentItem = (Item)extras.getParcelable("com.tencent.news.detail");
                if (mCurrentItem.isValidPluginItem()) {
                    intent.putExtra("isPlugin", true);
                }
                intent.getExtras().getBoolean("isPlugin");
            }
        } catch (Throwable e) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the isPlugin flag is already in the intent while the
        // inherited creation runs.
        checkPluginItem();
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter is called once before dispatch and once after with its result, which is
        // returned unchanged.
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
