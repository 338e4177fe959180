/*
 * A LinearSmoothScroller that ignores snap preference and always moves the target's start to the
 * box start plus offset, and that uses a fixed deceleration time when duration is positive.
 */
package com.tencent.news.pullrefreshrecyclerview.layout;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearSmoothScrollerEx extends LinearSmoothScroller {
    public int offset;
    public int duration;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    @Override
    public int calculateDtToFit(int viewStart, int viewEnd,
                                   int boxStart, int boxEnd, int snapPreference) {
        // Example: viewStart 300, boxStart 0, offset 20 gives -280, which leaves the view's start
        // 20 px from the top.
        return boxStart - viewStart + offset;
    }

    @Override
    public int calculateTimeForDeceleration(int dx) {
        if (duration <= 0) {
            return (int) Math.ceil(calculateTimeForScrolling(dx) / 0.3356);
        }
        return duration;
    }

    public LinearSmoothScrollerEx(Context context) {
        super(context);
    }
}
