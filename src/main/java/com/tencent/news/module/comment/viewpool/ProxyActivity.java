package com.tencent.news.module.comment.viewpool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;

import java.lang.reflect.Method;

import androidx.annotation.NonNull;

import app.dislike.ShareDialog;
import app.base.core.inflate.ViewInflateFactory;
import app.base.core.util.activity.ComponentNameHelper;
import app.base.core.permission.result.PermissionResultHandler;
import comment.callback.CommentTitleBarView;
import report.api.click.ClickReporter;

public class ProxyActivity extends Activity implements CommentTitleBarView {

    /**
     * The real activity behind the proxy; it is null before bindActivity and after unbindActivity,
     * and each forwarding method checks it before delegating.
     */
    public Activity wrappedActivity;

    /**
     * attachBaseContext gives the proxy working Context methods without a system launch; if
     * reading the application theme fails, the error is printed and the proxy keeps its default
     * theme.
     */
    public ProxyActivity(Context context){
        attachBaseContext(context);
        try {
            setTheme(Application.getInstance().getApplicationInfo().theme);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebinding simply replaces the previous activity; this proxy is also registered with
     * ComponentNameHelper under the new activity's component name.
     */
    public void bindActivity(Activity activity){
        wrappedActivity = activity;
        ComponentNameHelper.attach(this, activity.getComponentName());
    }

    /**
     * Only the reference is cleared; nothing registered with ComponentNameHelper in bindActivity
     * is undone here.
     */
    public void unbindActivity(){
        wrappedActivity = null;
    }

    @Override
    public ComponentName getComponentName() {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getComponentName();
    }

    @NonNull
    @Override
    public String getLocalClassName() {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getLocalClassName();
    }

    @Override
    public Window getWindow() {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getWindowManager();
    }

    @Override
    public MenuInflater getMenuInflater() {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getMenuInflater();
    }


    @Override
    public void finish() {
        if(wrappedActivity == null) return;
        wrappedActivity.finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if(wrappedActivity == null) return;
        wrappedActivity.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public int getRequestedOrientation() {
        // -1 is returned while unbound, the same value as
        // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
        if(wrappedActivity == null) return -1;
        return wrappedActivity.getRequestedOrientation();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // The Application's inflater is cloned with this proxy as its context, so inflated views
        // see the proxy; unlike the getSystemService path, no ViewInflateFactory is installed on
        // this clone.
        return LayoutInflater.from(Application.getInstance()).cloneInContext(this);
    }

    /**
     * A new inflater clone is made on every request, and these three services are answered even
     * while no activity is bound; any other service name goes to the bound activity or yields
     * null.
     */
    @Override
    public Object getSystemService(String name) {
        // inflater 绑定到本代理；音频与电源服务取自 Application
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            LayoutInflater inflater = LayoutInflater.from(Application.getInstance()).cloneInContext(this);
            if (inflater != null) {
                // The factory is built around the same cloned inflater it is installed on.
                inflater.setFactory(new ViewInflateFactory(inflater));
            }
            return inflater;
        } else if (Context.AUDIO_SERVICE.equals(name)) {
            return Application.getInstance().getSystemService(name);
        } else if (Context.POWER_SERVICE.equals(name)) {
            return Application.getInstance().getSystemService(name);
        }
        if(wrappedActivity == null) return null;
        return wrappedActivity.getSystemService(name);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getSharedPreferences(name, mode);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if(wrappedActivity == null) return;
        wrappedActivity.sendBroadcast(intent);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if(wrappedActivity == null) return null;
        return wrappedActivity.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if(wrappedActivity == null) return;
        wrappedActivity.unregisterReceiver(receiver);
    }

    @Override
    public void startActivity(Intent intent) {
        if(wrappedActivity == null) return;
        wrappedActivity.startActivity(intent);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestResult, Bundle options) {
        if(wrappedActivity == null) return;
        wrappedActivity.startActivityForResult(intent, requestResult, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestResult) {
        if(wrappedActivity == null) return;
        wrappedActivity.startActivityForResult(intent, requestResult);
    }

    /**
     * The four-argument overload taking a "who" string is not reachable through a normal call on
     * another Activity, so it is looked up on android.app.Activity by reflection and invoked on
     * the bound activity. On any exception the call falls back to the two-argument form, which
     * drops both "who" and the options bundle.
     */
    @Override
    public void startActivityForResult(String who, Intent intent, int requestResult, Bundle options) {
        if(wrappedActivity == null) return;
        try{
            Method method = Class.forName("android.app.Activity").getDeclaredMethod("startActivityForResult", String.class, Intent.class, int.class, Bundle.class);
            method.invoke(wrappedActivity, who, intent, requestResult, options);
        }catch (Exception e){
            e.printStackTrace();
            startActivityForResult(intent, requestResult);
        }
    }

    @Override
    public void setContentView(View view) {
        if(wrappedActivity == null) return;
        wrappedActivity.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if(wrappedActivity == null) return;
        wrappedActivity.setContentView(view, layoutParams);
    }

    @Override
    public void setContentView(int resourceId) {
        if(wrappedActivity == null) return;
        wrappedActivity.setContentView(resourceId);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if(wrappedActivity == null) return;
        wrappedActivity.addContentView(view, layoutParams);
    }

    @Override
    public View findViewById(int resourceId) {
        if(wrappedActivity == null) return null;
        return wrappedActivity.findViewById(resourceId);
    }

    @Override
    public FragmentManager getFragmentManager() {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getFragmentManager();
    }

    @Override
    public Intent getIntent() {
        if(wrappedActivity == null) return null;
        return wrappedActivity.getIntent();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handler receives the bound activity, which is null if a result arrives after
        // unbindActivity.
        PermissionResultHandler.handleRequestResult(wrappedActivity, requestCode, permissions, grantResults);
    }


    /**
     * Only a BaseActivity supplies a share dialog; any other activity, or none, yields null.
     */
    public ShareDialog getShareDialog() {
        if(wrappedActivity == null || !(wrappedActivity instanceof BaseActivity)) return null;
        return ((BaseActivity)wrappedActivity).getShareDialog();
    }

    @Override
    public void resumeTitleBar() {
        // Title-bar calls are forwarded only when the wrapped activity is itself a CommentTitleBarView;
        // otherwise they are silently ignored.
        if(wrappedActivity == null || !(wrappedActivity instanceof CommentTitleBarView)) return;
        ((CommentTitleBarView)wrappedActivity).resumeTitleBar();
    }

    @Override
    public void showCommentTitleBarUnderline(int alpha) {
        if(wrappedActivity == null || !(wrappedActivity instanceof CommentTitleBarView)) return;
        ((CommentTitleBarView)wrappedActivity).showCommentTitleBarUnderline(alpha);
    }

    @Override
    public void changeTitle(String upTitle, String upIcon, String downTitle, int type) {
        if(wrappedActivity == null || !(wrappedActivity instanceof CommentTitleBarView)) return;
        ((CommentTitleBarView)wrappedActivity).changeTitle(upTitle, upIcon, downTitle, type);
    }

    /**
     * Gives callers the bound activity itself, or null while unbound.
     */
    public Activity getRealActivity() {
        return wrappedActivity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The click reporter is notified twice around each event: before dispatch with fixed
        // flags, and after with the real dispatch result. super.dispatchTouchEvent reaches the
        // window through getWindow(), so the event is delivered into the bound activity's window.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean ret = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base handling runs first, and only then is the reporter told about the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
