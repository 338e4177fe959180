/*
 * Adds red-dot control to the picture-and-text channel item through the RedDotView2 interface.
 * Only the radius and the visibility act on the inherited dot view; setRedDotColor and
 * setRedDotMargin do nothing.
 */
package com.tencent.news.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;

import ui.view.RedDotView2;

public class PicAndTextRedDotChannelItemView extends PicAndTextChannelItemView implements RedDotView2 {

    public PicAndTextRedDotChannelItemView(Context context) {
        this(context, null);
    }

    public PicAndTextRedDotChannelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicAndTextRedDotChannelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tracks the last visibility that was requested, starting at false; it is not read back from
     * the dot view.
     */
    public boolean redDotShown;

    @Override
    public void setRedDotColor(@ColorInt int dotColor, @ColorInt int strokeColor) {

    }

    @Override
    public void setRedDotRadius(int radius) {
        if (null != redDot) {
            redDot.setRadius(radius);
        }
    }

    @Override
    public void setRedDotMargin(int end, int bottom) {

    }

    @Override
    public boolean setRedDotVisible(boolean isShown) {
        // Returns true only when the requested visibility differs from the last one. A hidden dot
        // becomes INVISIBLE, keeping its space, and the flag is updated even when the dot view is
        // null. Because the flag starts false, a first call with false returns false and leaves
        // the dot as the layout set it.
        if (redDotShown != isShown) {
            if (null != redDot) {
                redDot.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
                if (isShown) {
                    redDot.updatePaint();
                    redDot.invalidate();
                }
            }
            redDotShown = isShown;
            return true;
        }
        return false;
    }
}
