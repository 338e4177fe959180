// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.hobby.pubweibo.gallery.app.OrientationManager;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A plain view in place of the GL surface: it lays its content pane out over its own size and
 * passes touches to it under the render lock.
 */
public class GLRootView extends View implements GLRoot {
    public final ReentrantLock mRenderLock = new ReentrantLock();
    public GLView mContentView;
    public OrientationManager mOrientationSource;
    public boolean mFreeze;
    public boolean mInDownState = false;

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView content) {
        if (mContentView == content) {
            return;
        }
        if (mContentView != null) {
            if (mInDownState) {
                long now = SystemClock.uptimeMillis();
                MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                mContentView.dispatchTouchEvent(cancel);
                cancel.recycle();
                mInDownState = false;
            }
            mContentView.detachFromRoot();
        }
        mContentView = content;
        if (content != null) {
            content.attachToRoot(this);
            requestLayoutContentPane();
        }
    }

    public void requestRender() {
        invalidate();
    }

    public void requestLayoutContentPane() {
        if (mContentView != null && getWidth() > 0) {
            mContentView.layout(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        requestLayoutContentPane();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mInDownState = false;
        } else if (!mInDownState && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        mRenderLock.lock();
        try {
            boolean handled = mContentView != null && mContentView.dispatchTouchEvent(event);
            if (action == MotionEvent.ACTION_DOWN && handled) {
                mInDownState = true;
            }
            return handled;
        } finally {
            mRenderLock.unlock();
        }
    }

    public void lockRenderThread() {
        mRenderLock.lock();
    }

    public void unlockRenderThread() {
        mRenderLock.unlock();
    }

    public void setLightsOutMode(boolean enabled) {
        setSystemUiVisibility(enabled ? View.SYSTEM_UI_FLAG_LOW_PROFILE : 0);
    }

    public void setOrientationSource(OrientationManager source) {
        mOrientationSource = source;
    }

    public void freeze() {
        mFreeze = true;
    }

    public void unfreeze() {
        mFreeze = false;
    }

    /**
     * There is no render thread to pause or resume.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
