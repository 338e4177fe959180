/*
 * Wraps a click listener and drops clicks that arrive sooner than mIntervalTime after the last
 * accepted one, which is 500 ms by default. Both onClick overloads share mLastClickTime, so a
 * click through either one throttles the other.
 */
package com.tencent.tavcam.picker.protocal;

import android.view.View;

import com.tencent.tavcam.base.common.log.Logger;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class ClickFilter implements View.OnClickListener {

    public static final String TAG = "ClickFilter";

    public static final long REQUEST_INTERVAL = 1500;
    public static final long ACTIVITY_INTERVAL = 1500;
    public static final long DEFAULT_INTERVAL = 500;
    public View.OnClickListener mListener;
    public long mLastClickTime;
    public Object mData;
    public long mIntervalTime;

    public Object getData() {
        return mData;
    }

    public ClickFilter(View.OnClickListener listener) {
        this(listener, DEFAULT_INTERVAL);
    }

    @Override
    public void onClick(View v) {
        // mLastClickTime starts at 0, so the first click always passes. With 500 ms, clicks at
        // 1000, 1300 and 1600 ms are accepted, dropped (300 < 500) and accepted (600).
        if (System.currentTimeMillis() - mLastClickTime < mIntervalTime) {
            Logger.i(TAG, "click too fast,please wait! ");
        } else {
            mLastClickTime = System.currentTimeMillis();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
        // Reported to EventCollector for every click, whether throttled or not.
        EventCollector.getInstance().onViewClicked(v);
    }

    public void setClickMinInterval(long minInterval) {
        mIntervalTime = minInterval;
    }

    public ClickFilter(View.OnClickListener listener, long intervalTime) {
        mListener = listener;
        mIntervalTime = intervalTime;
    }

    public void onClick(View v, Object data) {
        if (System.currentTimeMillis() - mLastClickTime < mIntervalTime) {
            Logger.i(TAG, "click too fast,please wait! ");
        } else {
            // Set before forwarding so the listener can read it through getData. A dropped click
            // keeps the earlier value, and this overload does not report to EventCollector.
            mData = data;
            mLastClickTime = System.currentTimeMillis();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
