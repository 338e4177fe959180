/*
 * A frame view that inflates an image and a red dot from a layout and shows the dot in answer to
 * state callbacks. Both shorter constructors chain to the three-argument one, which inflates the
 * layout into this view and starts with the dot hidden. setPic loads an image URL as a small
 * image, and onStateChanged decides whether the dot is shown.
 */
package com.tencent.news.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.article.meta.RedDotManager;
import app.guest.callback.StateCallback;

/**
 * 带未读小红点的自定义View
 */
public class PicAndRedDotView extends FrameLayout  implements StateCallback {
    public AsyncImageView pic;
    public RedDotView redDot;
    public View rootView;
    public Context context;

    public PicAndRedDotView(@NonNull Context context) {
        this(context, null);
    }

    public PicAndRedDotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicAndRedDotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Because the layout is attached to this view, inflate returns this frame, so rootView is
        // the frame itself, not the layout's own root.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        pic = findViewById(R.id.pic);
        redDot = findViewById(R.id.rtv_red_dot);
        // The dot gets a stroke and a radius from the D5 dimension, and stays hidden until
        // onStateChanged shows it.
        redDot.setNeedStroke(true);
        redDot.setRadius(context.getResources().getDimensionPixelSize(com.tencent.news.framework.R.dimen.D5));
        redDot.setVisibility(View.GONE);
    }

    @LayoutRes
    private int getLayoutId() {
        return R.layout.pic_and_red_dot_view;
    }

    public void setPic(String normal, int defaultDrawableId) {
        // The null check guards against a layout that lacks the image view.
        if (pic != null) {
            pic.setUrl(normal, ImageType.SMALL_IMAGE, defaultDrawableId);
        }
    }

    @Override
    public void onStateChanged(boolean isMuted, int readCountInt, boolean hadRead, RedDotManager.RedDotNode redDotNode) {
        // The dot shows only when the state is muted with a positive count; for example, muted
        // with a count of 3 shows it, while not muted or a count of 0 hides it. hadRead and
        // redDotNode are not read.
        if(isMuted && readCountInt>0) {
            redDot.setVisibility(View.VISIBLE);
            redDot.updatePaint();
            redDot.invalidate();
        } else {
            redDot.setVisibility(View.GONE);
        }
    }
}
