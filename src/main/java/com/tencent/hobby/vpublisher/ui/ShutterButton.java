/*
 * Image button that turns touch events on the shutter into listener callbacks for pressed-state
 * changes, down, up and move, and clicks told apart from long presses by timing.
 * dispatchTouchEvent records the touch-down time that performClick later compares against
 * mLongPressTimeout, and every callback is skipped when no listener is set.
 */
package com.tencent.hobby.vpublisher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.tavcam.base.common.log.Logger;

/**
 * A button designed to be used for the on-screen shutter button.
 */
public class ShutterButton extends AppCompatImageView {
    public static final String TAG = "ShutterButton";
    /**
     * Read once when the class loads, from the platform's long-press delay.
     */
    public static final int CAMERA_LONGPRESS_TIMEOUT_DEFAULT = ViewConfiguration.getLongPressTimeout();

    /**
     * Callbacks for shutter button events.
     */
    public interface OnShutterButtonListener {
        /**
         * Called when a ShutterButton's pressed state changes.
         */
        void onShutterButtonFocus(boolean pressed);

        void onShutterButtonTouch();

        void onShutterButtonRepeat();

        void onShutterButtonUp();

        void onShutterButtonMoveYZoom(float mFocusY);

        void onShutterButtonClick();

        void onShutterButtonLongClick();
    }

    public OnShutterButtonListener mListener;
    /**
     * Last pressed state reported, so focus callbacks fire only on a change.
     */
    public boolean mOldPressed;
    public long lastTouchTime;
    public int mLongPressTimeout = CAMERA_LONGPRESS_TIMEOUT_DEFAULT;
    public boolean mTouchEnabled = true;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        final boolean pressed = isPressed();
        if (pressed != mOldPressed) {
            // On release, don't call this immediately, because we're in the
            // middle of a touch event here.
            if(!pressed) {
                // The release callback is posted to run after the current touch event finishes,
                // while a press is reported right away.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callShutterButtonFocus(pressed);
                    }
                });
            } else {
                callShutterButtonFocus(pressed);
            }
            mOldPressed = pressed;
        }
    }

    private void callShutterButtonFocus(boolean pressed) {
        if(mListener != null) {
            mListener.onShutterButtonFocus(pressed);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        // While touch is disabled, every event is swallowed without reaching the normal click and
        // long-press handling.
        if (!mTouchEnabled) {

            return false;
        }
        Logger.d(TAG, "[dispatchTouchEvent] m = " + m);
        if (m.getAction() == MotionEvent.ACTION_DOWN) {
            // A down on a disabled button reports onShutterButtonRepeat instead of
            // onShutterButtonTouch; only a visible button with a listener gets either or records
            // lastTouchTime.
            if (!isEnabled()) {
                if (mListener != null && getVisibility() == View.VISIBLE) {
                    mListener.onShutterButtonRepeat();
                }
            } else {
                if (mListener != null && getVisibility() == View.VISIBLE) {
                    mListener.onShutterButtonTouch();
                    lastTouchTime = System.currentTimeMillis();
                }
            }
        } else if(m.getAction() == MotionEvent.ACTION_UP) {
            if (isEnabled() && mListener != null) {
                mListener.onShutterButtonUp();
            }
        }else if(m.getAction() == MotionEvent.ACTION_MOVE){
            if(isEnabled() && mListener != null){
                // Y is in this view's own coordinates, as MotionEvent.getY gives.
                mListener.onShutterButtonMoveYZoom(m.getY());
            }
        }
        // super still runs so the platform's click and long-press detection sees the event.
        return super.dispatchTouchEvent(m);
    }

    @Override
    public boolean performClick(){
        Logger.d(TAG, "performClick");
        boolean result = super.performClick();
        // Click is reported only if it comes within the long-press timeout of the last recorded
        // touch-down. Example: with a 400 ms timeout, a click at 300 ms is reported and one at 450
        // ms is not.
        if(System.currentTimeMillis() - lastTouchTime < mLongPressTimeout) {
            if (mListener != null && getVisibility() == View.VISIBLE) {
                mListener.onShutterButtonClick();
            }
        }
        return result;
    }

    public void enableTouch(boolean enable){
    }
    @Override
    public boolean performLongClick() {
        Logger.d(TAG, "performLongClick");
        boolean result = super.performLongClick();
        if (mListener != null && getVisibility() == View.VISIBLE) {
            mListener.onShutterButtonLongClick();
        }
        return result;
    }

    public long getLastTouchTime(){
        return lastTouchTime;
    }

    /**
     * Stamps the current time so performClick measures from here instead of from the last
     * touch-down.
     */
    public void setLastTouchTime(){
        this.lastTouchTime = System.currentTimeMillis();
    }

    // Sets the listener for shutter button events.
    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        mListener = listener;
    }
}
