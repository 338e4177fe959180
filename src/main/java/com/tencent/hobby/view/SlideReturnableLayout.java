/*
 * Implements swipe-right-to-go-back. The layout intercepts touch streams that move mostly
 * rightward, then calls onBackPressed on the bound activity when the finger lifts far enough to
 * the right. bindActivity must be called before a qualifying swipe ends. mLastInterceptX and
 * mLastInterceptY carry the last intercepted position from onInterceptTouchEvent to onTouchEvent.
 */
package com.tencent.hobby.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.log.upload.UploadLog;

/**
 * 侧滑关闭页面容器
 */

public class SlideReturnableLayout extends RelativeLayout {
    public static final String TAG = "SlideReturnableLayout";
    public int mLastInterceptX;
    public int mLastInterceptY;
    public Activity mActivity;

    public SlideReturnableLayout(Context context) {
        this(context, null);
    }

    public SlideReturnableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideReturnableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastInterceptX = x;
                mLastInterceptY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are measured from the previous event, not from the down point. A move is
                // intercepted when it is more horizontal than vertical and rightward: dx 12 with
                // dy 5 intercepts, while dx -12 does not.
                int deltaX = x - mLastInterceptX;
                int deltaY = y - mLastInterceptY;

                //左右滑动
                if (Math.abs(deltaX) > Math.abs(deltaY) && deltaX > 0) {
                    intercept = true;
                    UploadLog.logInfoAlt(TAG, "onInterceptTouchEvent---ACTION_MOVE  intercept: " + intercept);
                }

                mLastInterceptX = x;
                mLastInterceptY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Reset when the finger lifts, so a stale position does not carry into the next
                // gesture.
                mLastInterceptX = mLastInterceptY = 0;
                break;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // After interception this layout no longer sees intercept calls, so the stored X
                // is where the intercepting move happened. On a 1080-pixel-wide layout, lifting at
                // 600 after intercepting at 300 exits, since 300 exceeds 216.
                if ((int) event.getX() - mLastInterceptX > getWidth() / 5) {
                    mActivity.onBackPressed();
                    UploadLog.logInfoAlt(TAG, "onTouchEvent---ACTION_UP  activity exit! ");
                    break;
                }
            }
        }
        // Returning true consumes every event that reaches this layout, including down events that
        // no child takes.
        return true;
    }
}
