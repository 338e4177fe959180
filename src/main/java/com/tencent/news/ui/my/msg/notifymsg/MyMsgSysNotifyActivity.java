/*
 * Screen listing system notifications. onCreate sets the layout, reads the read time into the
 * static mLatestReadTime, and builds a SysNotifyAdapter and a SysNotifyPresenter around a
 * MyMsgView on view_root. It then asks that presenter to refresh. Theme changes go to the
 * presenter, and each dispatched touch and each configuration change is also reported to
 * ClickReporter.
 */
package com.tencent.news.ui.my.msg.notifymsg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import app.mymsg.sysnotify.SysNotifyAdapter;
import app.mymsg.sysnotify.SysNotifyContract;
import app.mymsg.sysnotify.SysNotifyPresenter;
import app.mymsg.sysnotify.loader.SysNotifyReadState;
import my.msg.sysnotify.MyMsgView;
import report.api.click.ClickReporter;

public class MyMsgSysNotifyActivity extends BaseActivity {

    /**
     * Key passed to SysNotifyReadState.normalizeTime when loading the last read time.
     */
    private static final String KEY_READ_TIME_SYS_NOTIFY = "LastReadMsg_SystemNotify";

    public SysNotifyPresenter presenter;
    public SysNotifyAdapter model;

    /**
     * Static, so one value is shared by every instance and any reader, and each onCreate
     * overwrites it.
     */
    public static String mLatestReadTime;

    public static void startSelf(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MyMsgSysNotifyActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Only calls refresh on the presenter, and does nothing while initPresenter has not yet built
     * one.
     */
    private void destroyPresenter() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // The presenter is null until initPresenter runs, hence the check.
        if (presenter != null) {
            presenter.onThemeChanged();
        }
    }

    public void getIntentData() {
        getIntent();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initPresenter, which looks up R.id.view_root with findViewById. Before
        // setContentView that lookup finds no view.
        setContentView(R.layout.my_msg_sys_notify);
        loadLatestReadTime();
        initPresenter();
        destroyPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: it quits and consumes the event. Other keys return false
        // without reaching super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            quitActivity();
            return true;
        } else {
            return false;
        }
    }

    public SysNotifyPresenter createPresenter(SysNotifyContract.SysNotifyView view, SysNotifyAdapter model) {
        return new SysNotifyPresenter(view, model);
    }

    public void loadLatestReadTime() {
        mLatestReadTime = SysNotifyReadState.normalizeTime(KEY_READ_TIME_SYS_NOTIFY);
    }

    public void initPresenter() {
        // The same adapter instance goes to both MyMsgView and the presenter, so it has to exist
        // before either is built.
        model = new SysNotifyAdapter(this);
        presenter = createPresenter(new MyMsgView(this, findViewById(R.id.view_root), model), model);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reported on both sides of dispatch: first with result false and the last flag true, then
        // with the real result and the flag false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        final boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
