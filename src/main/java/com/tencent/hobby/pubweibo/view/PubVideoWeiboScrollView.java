/*
 * A ScrollView that ignores touch scrolling and instead scrolls itself when it gets shorter,
 * bringing the view with id input back into sight.
 */
package com.tencent.hobby.pubweibo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.hobby.publisher.R;

public class PubVideoWeiboScrollView extends ScrollView {
    public static final String TAG = "PubVideoWeiboScrollView";

    /**
     * 禁止scrollview滚动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public PubVideoWeiboScrollView(Context context) {
        super(context);
    }

    public PubVideoWeiboScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PubVideoWeiboScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // r.top + r.height() is the input's bottom in this view's coordinates. For a bottom at
        // 1500 and a new height of 1000, it scrolls down by 500. A descendant with id input must
        // exist.
        if (oldh > h) {
            View view = findViewById(R.id.input);
            Rect r = new Rect();
            view.getDrawingRect(r);
            offsetDescendantRectToMyCoords(view, r);
            int toScroll = (r.top - h) + r.height();
            smoothScrollBy(0, toScroll);
        }
    }
}
