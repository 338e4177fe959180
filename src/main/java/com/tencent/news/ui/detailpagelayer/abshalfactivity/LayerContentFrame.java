/*
 * A FrameLayout carrying a public intercept flag set through setIntercept; its own touch handling
 * is that of FrameLayout.
 */
package com.tencent.news.ui.detailpagelayer.abshalfactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LayerContentFrame extends FrameLayout {
    public boolean intercept = false;

    public LayerContentFrame(Context context) {
        super(context);
    }

    public LayerContentFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerContentFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

}
