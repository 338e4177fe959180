/*
 * A rich text view that is never focusable. It holds an arbitrary payload and a position for click
 * handlers to read back, for example to find which row was tapped.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.hobby.view.RichTextView;

public class ClickableTextLayoutView extends RichTextView {
    public Object forOnClickData;
    public int position;

    public ClickableTextLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor clears focusability, so this view does not take focus itself.
        setFocusable(false);
    }

    public ClickableTextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public ClickableTextLayoutView(Context context) {
        super(context);
        setFocusable(false);
    }

    public void setForOnClickData(Object forOnClickData) {
        this.forOnClickData = forOnClickData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getForOnClickData() {
        return this.forOnClickData;
    }

    public int getPosition() {
        return this.position;
    }
}
