/*
 * Wraps an IImageView in a FrameLayout. At construction it takes one from the factory registered
 * in UIConfig, or a DefaultImageView that cannot load URLs when none is registered. It adds that
 * view to fill the frame and forwards each updateImg call to it.
 */
package com.tencent.tavcam.ui.common.view.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.config.UIConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LightImageView extends FrameLayout {

    public static final String TAG = "LightImageView";

    @NonNull
    public IImageView mImageView;

    public LightImageView(@NonNull Context context) {
        this(context, null);
    }

    public LightImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The factory is read once per construction, so registering one later does not change
        // views already built.
        IImageViewFactory factory = UIConfig.getImageViewFactory();
        if(factory == null){
            Logger.e(TAG,"not set IImageViewFactory, not support load image url");
            mImageView = new DefaultImageView(getContext());
        }else {
            // The factory must not return null, since mImageView is dereferenced right below and
            // in every update.
            mImageView = factory.create();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mImageView.getView(), layoutParams);
    }


    public void updateImg(String uri, int resId) {
        mImageView.updateImg(uri, resId);
    }

    public void updateImg(String uri, Drawable defaultDrawable) {
        mImageView.updateImg(uri, defaultDrawable);
    }

}
