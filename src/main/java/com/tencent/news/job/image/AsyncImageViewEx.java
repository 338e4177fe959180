/*
 * Sizes an image view from its image's aspect ratio. One side is fixed with setFixedWidth or
 * setFixedHeight, the other is computed from the image's dimensions, and both are written into the
 * layout params. adjustSize runs from the Fresco controller listener when a still image is set and
 * caps the height at maxHeight; adjustSizeToBitmap does the same from a Bitmap without the cap. On
 * failure, views tagged with ad_order_asyncIimg fall back to full screen width at a 640:288 ratio.
 */
package com.tencent.news.job.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.R;
import com.tencent.fresco.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.tencent.fresco.drawee.controller.BaseControllerListener;
import com.tencent.fresco.imagepipeline.image.ImageInfo;

import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;

/**
 * 基于AsyncImageView，扩展了对于一些支持需要锁定长宽比的处理，
 *
 * 调用setFixedWidth设定宽度，适配出高度
 */
public class AsyncImageViewEx extends AsyncImageView {
    public boolean hasFixedWidth;
    public boolean hasFixedHeight;
    /**
     * Shared by both modes: it holds the fixed width or the fixed height, whichever setter ran
     * last.
     */
    public int fixedSize;
    public int maxHeight;

    public AsyncImageViewEx(Context context) {
        super(context);
    }

    public AsyncImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxHeight(int maxH) {
        // Overrides ImageView's setMaxHeight without calling super, so the value only caps the
        // height computed in adjustSize.
        this.maxHeight = maxH;
    }

    public void setNormalImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setFixedHeight(int height){
        this.hasFixedWidth = false;
        this.hasFixedHeight = true;
        this.fixedSize = height;
    }

    public void setFixedWidth(int width){
        this.hasFixedWidth = true;
        this.hasFixedHeight = false;
        this.fixedSize = width;
    }

    /**
     * 按固定的边长和图片宽高比调整布局尺寸
     */
    public void adjustSizeToBitmap(Bitmap bitmap){
        if(bitmap == null ){
            return;
        }
        int realWidth = 0;
        int realHeight = 0;
        if(hasFixedWidth){
            realWidth = fixedSize;
            // Integer arithmetic truncates: fixed width 300 and a 600x400 bitmap give 400*300/600
            // = 200. When neither mode was set, the else branch runs with fixedSize 0 and both
            // sides become 0.
            realHeight = bitmap.getHeight() * realWidth  / bitmap.getWidth();
        } else {
            realHeight = fixedSize;
            realWidth = bitmap.getWidth() * realHeight  / bitmap.getHeight();
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        setLayoutParams(layoutParams);
    }

    public void adjustSize(int width, int height) {
        // Returns only when both sides are non-positive. A fixedSize of 0 means no mode has been
        // set, so the layout is left alone.
        if (width <= 0 && height <= 0){
            return;
        }
        if(fixedSize == 0){
            return;
        }
        int realWidth = 0 ;
        int realHeight = 0;
        if(hasFixedWidth){
            realWidth = fixedSize;
            realHeight = height * realWidth  / width;
        } else {
            realHeight = fixedSize;
            realWidth = width * realHeight  / height;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = realWidth;
        // Only the height is capped, so the ratio is not kept: fixed width 720, a 1000x2000 image
        // and maxHeight 1000 give 720x1000 instead of 720x1440.
        layoutParams.height = maxHeight <= 0 || realHeight <= maxHeight ? realHeight : maxHeight;
        setLayoutParams(layoutParams);
    }


    @Override
    public void bindControllerListener(PipelineDraweeControllerBuilder builder, final String url) {
        if (builder != null) {
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // A screen width of 1080 gives 1080*288/640 = 486. The view also stays in
                    // fixed-width mode for later calls.
                    if (AsyncImageViewEx.this.getTag(R.id.ad_order_asyncIimg) != null) {
                        int width = DeviceConfig.getScreenWidth();
                        int height = width * 288 / 640;
                        setFixedWidth(width);
                        adjustSize(width, height);
                    }
                    if(throwable != null && requestListener != null){
                        requestListener.onImageError(AsyncImageViewEx.this,throwable.getMessage());
                    }
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // A null animatable means a still image; animated images keep their current
                    // size.
                    if(animatable == null && imageInfo != null) {
                        int realWidth = imageInfo.getWidth();
                        int realHeight = imageInfo.getHeight();
                        if(realWidth > 0 && realHeight > 0){
                            adjustSize(realWidth, realHeight);
                        }
                    }
                    if(imageCallback != null){
                        imageCallback.onFinalImage(url, imageInfo, animatable);
                    }
                    if(requestListener != null){
                        requestListener.onImageSetSuccess(AsyncImageViewEx.this);
                    }
                }
            });
        }
    }
}
