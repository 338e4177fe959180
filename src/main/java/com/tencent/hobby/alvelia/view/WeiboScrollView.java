/*
 * A ScrollView that refuses touch scrolling and scrolls itself only when its height shrinks, as
 * when a soft keyboard appears. onTouchEvent returns false, so drags are never consumed here.
 * onSizeChanged finds the descendant with id input and smooth-scrolls so that view's bottom lines
 * up with the new bottom edge.
 */
package com.tencent.hobby.alvelia.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.hobby.publisher.R;

import app.util.AppLog;

public class WeiboScrollView extends ScrollView {

    public WeiboScrollView(Context context) {
        super(context);
    }

    public WeiboScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiboScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch unhandled by this view, so dragging never scrolls it.
        return false;
    }

    /**
     * int w, int h为新的宽和高，oldw, oldh为变化前的宽和高。
     * 当软键盘弹出的时候: w=oldw, h<oldh
     * 当软件盘收回的时候: oldh<h, w=oldw
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        AppLog.info("weibo", "onSizeChanged: oldH: " + oldh + " h: " + h);
        if (oldh > h) {
            //弹起的情况
            View view = findViewById(R.id.input);
            Rect r = new Rect();
            view.getDrawingRect(r);
            //因为view可能在layout中 所以我们要将Rect的top，left，bottom，right坐标转为相对于view的X,Y坐标系
            this.offsetDescendantRectToMyCoords(view, r);

            // Since r.top + r.height() is r.bottom, this is r.bottom - h; e.g. bottom 900 and new
            // height 600 scroll down by 300, and a negative value scrolls up.
            int offsetY = r.top - h + r.height();

            //让scrollerView滚动到我们想要的位置
            this.smoothScrollBy(0, offsetY);
        }
    }

}
