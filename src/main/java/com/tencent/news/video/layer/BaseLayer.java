/*
 * Base for the player's overlay layers: a FrameLayout whose subclasses report a view type and a
 * page type. When the layer is detached from the window, it hands itself back to the layer manager
 * under that page type.
 */
package com.tencent.news.video.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.module.comment.viewpool.ViewType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.comment.viewpool.ViewTypeProvider;
import app.video.layer.LayerManager;

public abstract class BaseLayer extends FrameLayout implements ViewTypeProvider {

    public BaseLayer(@NonNull Context context) {
        super(context);
    }

    public BaseLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewType getViewType();

    public abstract PageType getPageType();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so the manager receives a layer that is already off
        // the window, keyed by whatever page type the subclass reports at that moment.
        LayerManager.getInstance().bindLayer(this, getPageType());
    }
}
