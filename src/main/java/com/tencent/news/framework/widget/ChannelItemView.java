/*
 * A plain TextView channel item that meets TextViewProxy with fixed answers: its UI type and
 * red-dot width are always 0, and setChannelUiType ignores every argument. As a result it always
 * renders as text, with no image or red dot, whatever type is requested.
 */
package com.tencent.news.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.TextView;

import ui.view.TextViewProxy;

public class ChannelItemView extends TextView implements TextViewProxy {

    public ChannelItemView(Context context) {
        super(context);
    }

    public ChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getChannelUiType() {
        return 0;
    }

    @Override
    public int getRedDotWidth() {
        return 0;
    }

    @Override
    public void setChannelUiType(int uiType, Bitmap bitmap, int bitmapWidth, int bitmapHeight) {

    }
}
