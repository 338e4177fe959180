/*
 * Shows the user-center screen by placing a HomeUserTabFragment into the container of its layout,
 * and can be opened from anywhere through the static jump helper. Results for request code 11101
 * go to QQLoginHelper, and configuration changes and every touch event are reported to
 * ClickReporter.
 */
package com.tencent.news.ui.my;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;

import login.cookie.QQLoginHelper;
import app.guest.focus.HomeUserTabFragment;
import report.api.click.ClickReporter;

public class UserCenterActivity extends BaseActivity {

    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android rejects such a start without it.
     */
    public static void jump(){
        Intent intent = new Intent(Application.getInstance(),UserCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Application.getInstance().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code reaches QQLoginHelper; results for any other code are dropped
        // here.
        if (requestCode == 11101) {
            QQLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.tencent.news.R.layout.user_center_activity_layout);
        // commitAllowingStateLoss lets the swap go through even after state was saved, at the cost
        // of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(com.tencent.news.R.id.container,new HomeUserTabFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false ;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter hears of each event twice: before dispatch with false and true, then after
        // dispatch with the real handled result and false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }
}
