package com.tencent.tavcam.ui.common.view.imageview;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
    void updateImg(@Nullable String uri, @Nullable int resId);

    /**
     * set image uri
     * @param uri image path
     * @param defaultDrawable placeholder drawable
     * */
    void updateImg(@Nullable String uri, @Nullable Drawable defaultDrawable);

    /**
     * get view
     * @return View
     * */
    @NonNull
    View getView();
}
