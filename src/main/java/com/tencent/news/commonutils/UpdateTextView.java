/*
 * A TextView that notifies a one-shot listener once its draw pass has run.
 */
package com.tencent.news.commonutils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.questions.view.NineGridLayout;

import androidx.annotation.Nullable;

public class UpdateTextView extends TextView {

    public UpdateTextView(Context context) {
        super(context);
    }

    public UpdateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NineGridLayout.OnDispatchDrawListener dispatchDrawListener;

    public void setOnDispatchDrawListener(NineGridLayout.OnDispatchDrawListener listener) {
        dispatchDrawListener = listener;
    }

    /**
     * The listener is called after super, so the drawing is done by then. It is cleared right
     * after it fires, so it runs at most once per setOnDispatchDrawListener call and must be set
     * again to hear about a later draw.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dispatchDrawListener != null) {
            dispatchDrawListener.onDraw();
            dispatchDrawListener = null;
        }
    }

}
