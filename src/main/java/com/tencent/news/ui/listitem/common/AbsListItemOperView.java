/*
 * Base for a small action panel that slides in from the right edge over a list and slides away on
 * any touch outside it. show adds the panel to a parent and animates it in. When the host is
 * SplashActivity, show then registers the panel as the home manager's touch handler so
 * dispatchTouch sees touches. dismiss clears that handler at once, slides out, then detaches.
 * Subclasses supply the layout, view ids and icon resource through the abstract getters.
 */
package com.tencent.news.ui.listitem.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.MainHomeMgr;

import app.guest.focus.TouchDispatcher;
import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * Description:列表 操作浮层基类视图
 */
public abstract  class AbsListItemOperView extends RelativeLayout implements TouchDispatcher {

    public TextView titleView;
    public ImageView iconView;
    public View contentView;
    public ThemeManager themeHelper;

    /**
     * Non-null only while the panel is attached through show; the end callback in dismiss uses it
     * to detach and then clears it.
     */
    public ViewGroup parentGroup;
    public Rect hitRect;
    public Context context;

    /**
     * Runs from the constructor, so subclass getters are called before the subclass's own fields
     * are initialised and should return constants.
     */
    private void initViews(Context context) {
        this.context = context;
        themeHelper = ThemeManager.getInstance();
        inflate(getContext(), getLayoutId(), this);
        contentView = findViewById(getContentViewId());
        iconView = findViewById(getIconViewId());
        titleView = findViewById(getTitleViewId());
    }

    public void setOnRemoveListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void dismiss() {
        // Disabled first so a second tap during the slide-out cannot fire the remove listener
        // again.
        contentView.setClickable(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Captured when dismiss is called; translation runs from 0 to the full panel width,
            // moving the content off to the right.
            int width = contentView.getMeasuredWidth();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ViewUtils.setTranslationX(contentView, width * value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check makes a repeated dismiss harmless: only the first finished
                // animation removes the view.
                if (parentGroup != null) {
                    parentGroup.removeView(AbsListItemOperView.this);
                    parentGroup = null;
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The touch handler is cleared before animating, so outside touches stop reaching
        // dispatchTouch during the slide-out.
        if (context instanceof SplashActivity) {
            SplashActivity activity = (SplashActivity) context;
            MainHomeMgr homeMgr = activity.getMainHomeMgr();
            if (null != homeMgr) {
                homeMgr.setTouchHandler((TouchDispatcher) null);
            }
        }

        animator.start();
    }

    public void show(ViewGroup parent, ViewGroup.LayoutParams lp) {
        if (parent == null) {
            return;
        }
        // A view can have only one parent, and addView throws if it already has one, so the panel
        // is detached from the previous parent first.
        if (parentGroup != null) {
            parentGroup.removeView(this);
        }
        contentView.setClickable(true);
        parentGroup = parent;
        // Default placement is wrap content aligned to the parent's right, which assumes a
        // RelativeLayout parent.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(ALIGN_PARENT_RIGHT);
        }
        parent.addView(this, lp);

        setVisibility(View.VISIBLE);
        refreshTheme();

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // The panel was just added and may not be measured yet; a zero width is measured again
            // on the first frame, otherwise the slide would cover no distance.
            int width = contentView.getMeasuredWidth();
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (0 == width) {
                    width = ViewUtils.getMeasuredWidth(contentView);
                }
                float value = (Float) animation.getAnimatedValue();
                ViewUtils.setTranslationX(contentView, width * value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The handler is installed only after the slide-in finishes, so touches during the
                // animation do not dismiss the panel.
                if (context instanceof SplashActivity) {
                    SplashActivity activity = (SplashActivity) context;
                    if (null != activity && null != activity.getMainHomeMgr()) {
                        activity.getMainHomeMgr().setTouchHandler(AbsListItemOperView.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouch(MotionEvent ev) {
        if (hitRect == null) {
            hitRect = new Rect();
        }
        // hitRect is reused across events. A touch outside the content's visible rectangle
        // dismisses the panel and is consumed by returning true; a touch inside returns false and
        // passes on.
        contentView.getGlobalVisibleRect(hitRect);
        if (!hitRect.contains((int) ev.getX(), (int) ev.getY())) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    public void refreshTheme() {
        if (null == titleView || null == iconView || null == context) {
            return;
        }
        themeHelper.setImageDrawable(context, iconView, getIconResId());
        themeHelper.setTextColor(context, titleView, R.color.tl_dislike_text_color);
    }

    public AbsListItemOperView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 获取一级布局
     */
    public abstract int getLayoutId();

    /**
     * 获取内容布局
     */
    public abstract int getContentViewId();

    /**
     * 获取图标
     */
    public abstract int getIconViewId();

    /**
     * 获取文字
     */
    public abstract int getTitleViewId();

    /**
     * 获取icon资源
     */
    public abstract int getIconResId();
}
