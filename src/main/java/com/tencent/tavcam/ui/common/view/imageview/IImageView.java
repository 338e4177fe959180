package com.tencent.tavcam.ui.common.view.imageview;

import android.graphics.drawable.Drawable;
import android.view.View;

import e.b.g0;
import e.b.h0;

/**
 * The view returned by getView is added by LightImageView as a full-size child, so it must not
 * already have a parent.
 */
public interface IImageView {

    /**
     * set image res
     * @param uri image path
     * @param resId placeholder image res
     * */
    void updateImg(@h0 String uri, @h0 int resId);

    /**
     * set image uri
     * @param uri image path
     * @param defaultDrawable placeholder drawable
     * */
    void updateImg(@h0 String uri, @h0 Drawable defaultDrawable);

    /**
     * get view
     * @return View
     * */
    @g0
    View getView();
}
