/*
 * Shows an AtMeMsgFragment under a title bar that reads "消息". The fragment gets the boolean
 * argument key_is_show_reply_list set to true. Touch events and configuration changes are passed
 * to ClickReporter around the normal handling.
 */
package com.tencent.news.ui.my.msg;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.msg.mine.reply.AtMeMsgFragment;
import report.api.click.ClickReporter;

public class MyMsgReplyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_reply);

        TitleBarType1 titleBarType1 = (TitleBarType1) findViewById(R.id.titleBar);
        titleBarType1.setTitleText("消息");

        Fragment fragment = AtMeMsgFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_show_reply_list", true);
        // Arguments are attached before the transaction commits, so the fragment has them when it
        // is created.
        fragment.setArguments(bundle);
        // The fragment is added into ll_content on each onCreate call.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, fragment).commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean b = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, b, false);
        return b;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
