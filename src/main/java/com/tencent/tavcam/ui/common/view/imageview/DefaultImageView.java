/*
 * Fallback IImageView that shows only local images: each updateImg overload ignores the uri and
 * displays the placeholder, and getView returns this view itself so a host can add it directly.
 */
package com.tencent.tavcam.ui.common.view.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

public class DefaultImageView extends AppCompatImageView implements IImageView {
    public DefaultImageView(Context context) {
        super(context);
    }
    public DefaultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DefaultImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateImg(String uri, int resId) {
        // resId must name a real drawable, because ContextCompat.getDrawable throws
        // Resources.NotFoundException otherwise.
        setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void updateImg(String uri, Drawable defaultDrawable) {
        setImageDrawable(defaultDrawable);
    }

    @Override
    public View getView() {
        return this;
    }
}
