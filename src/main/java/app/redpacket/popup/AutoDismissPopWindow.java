/*
 * A PopupWindow that drops down below an anchor view and hides itself after durationMs through a
 * CountDownTimer. Each constructor calls initPopup and then afterInit, so subclasses customise it
 * by overriding those hooks. initPopup runs inside the constructor, so subclass field initialisers
 * have not run yet when it is called. The window shows only while the anchor is attached and has a
 * non-zero size; an attach-state listener keeps that status current.
 */
package app.redpacket.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.news.ui.BaseActivity;

/**
 * 自动消失 popupWindow.
 */
public class AutoDismissPopWindow extends PopupWindow {

    //消失时长
    public int durationMs = 3 * 1000;

    public Context activity;

    //anchor
    public View anchorView;
    /**
     * Starts as true because the listener only reports changes that happen after it is registered.
     */
    public boolean anchorAttached = true;

    public View contentView;
    //定时消失任务
    public CountDownTimer dismissTimer;

    public AutoDismissPopWindow(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        // Set before initPopup so the attach listener is registered on it. The attrs constructors
        // leave anchorView null, so showPopup does nothing for them unless a subclass assigns an
        // anchor.
        this.anchorView = anchor;
        initPopup();
        afterInit();
    }
    public AutoDismissPopWindow(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initPopup();
        afterInit();
    }
    public AutoDismissPopWindow(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        initPopup();
        afterInit();
    }


    /** overwrite this */
    public void afterInit(){}

    public void initPopup() {
        setBackgroundDrawable(new ColorDrawable());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(android.R.style.Animation_Dialog);

        if (anchorView != null) {
            anchorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    anchorAttached = true;
                }
                @Override
                public void onViewDetachedFromWindow(View view) {
                    anchorAttached = false;
                }
            });
        }
    }

    /**anchor 和 anchorView 等判断，空检测和尺寸检测*/
    public final boolean isAnchorLaidOut() {
        // Either dimension being positive is enough; a 0x0 anchor counts as not laid out yet.
        return anchorAttached && anchorView != null && (anchorView.getHeight()>0 || anchorView.getWidth()>0);
    }

    public void showPopup() {
        // A zero or negative duration turns showing off entirely in this base version.
        if (durationMs <= 0) {
            return;
        }

        //显示
        if (anchorView != null && !isShowing() && !((BaseActivity) activity).isFinishing() && isAnchorLaidOut()) {
            showAsDropDown(anchorView);
            startDismissTimer(durationMs);
        }

    }

    @Override
    public void dismiss() {
        // The timer is cancelled first, so a pending auto-dismiss cannot fire after a manual
        // dismiss.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        // Any exception thrown while removing the window is swallowed, so dismiss can be called
        // repeatedly or late.
        try {
            if (isShowing()) {
                super.dismiss();
            }

        } catch (Throwable ignore) {
        }
    }

    private void startDismissTimer(int durationMs) {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        // The tick interval equals the total duration, so onTick does no useful work and the only
        // effect is a single onFinish after durationMs. Any earlier timer is cancelled first, so a
        // restart resets the countdown instead of stacking timers.
        dismissTimer = new CountDownTimer(durationMs, durationMs) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                // Dismissal is skipped while the activity is finishing.
                if (activity != null && !((BaseActivity) activity).isFinishing()) {
                    dismiss();
                }
            }
        };
        dismissTimer.start();
    }

    public void setDurationMs(int durationMs) {
        // Takes effect on the next showPopup or restartDismissTimer; a timer that is already
        // running keeps its old length.
        this.durationMs = durationMs;
    }

    public void restartDismissTimer(){
        startDismissTimer(durationMs);
    }
}
