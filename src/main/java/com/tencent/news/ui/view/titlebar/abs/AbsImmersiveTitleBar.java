/*
 * Base layout for title bars. It inflates the shared title bar layout into itself and, when the
 * host context asks for it, adds top padding for an immersive status bar. The constructor fixes
 * the order: inflateLayout first, then applyStyle. Subclass overrides therefore run before their
 * own field initializers, and inflateLayout overrides must call super.
 */
package com.tencent.news.ui.view.titlebar.abs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.news.R;

import androidx.annotation.CallSuper;

import g.p.e0.o2.immersive.ImmersiveHelper;

public abstract class AbsImmersiveTitleBar extends RelativeLayout {
    public static final String TAG = "AbsImmersiveTitleBar";
    /**
     * 上下文
     */
    public Context context;

    public AbsImmersiveTitleBar(Context context) {
        this(context, null);
    }

    public AbsImmersiveTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsImmersiveTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // These are virtual calls made from the constructor. Any subclass field set inside them
        // must have no initializer, or the initializer would reset it afterwards.
        inflateLayout();
        applyStyle();
    }

    @CallSuper
    public void inflateLayout() {
        inflate(getContext(), R.layout.immersive_titlebar_layout, this);
        applyImmersive();
    }


    /**
     * 是否使用沉浸式
     */
    public boolean shouldUseImmersive() {
        // Returns true only when the context implements the callback and all three flags are true.
        // Any other context gets false.
        if (context instanceof ImmersiveHelper.ImmersiveCallback) {
            ImmersiveHelper.ImmersiveCallback immersiveCallback = (ImmersiveHelper.ImmersiveCallback) context;
            if (immersiveCallback.isImmersiveEnabled() && immersiveCallback.isSupportTitleBarImmersive() && immersiveCallback.isFullScreenMode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给头部增加沉浸式样式
     */
    public void applyImmersive() {
        // The padding goes on this view itself, which is why AbsTitleBar.applyBgColor colours the
        // whole view when immersive.
        if (shouldUseImmersive()) {
            ImmersiveHelper.addImmersivePadding(this, context, 2);
        }
    }

    /**
     * 在inflateLayout之后调用
     */
    public abstract void applyStyle();

}
