/*
 * A ListView that, after each over-scroll the framework reports, calls an optional listener so a
 * caller can react to scrolling past the list's edge. The listener is set through
 * setOverScrolledListener and may be null.
 */
package com.tencent.news.ui.imagedetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewEx extends ListView {

    public OverScrollListener overScrollListener;

    public ListViewEx(Context context) {
        super(context);
    }

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The framework handles the over-scroll first; the listener is then told, without any position
     * data.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if( this.overScrollListener != null ) {
            overScrollListener.onOverScrolled2();
        }
    }

    public void setOverScrolledListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    public interface OverScrollListener {
        void onOverScrolled2();
    }
}
