/*
 * Base for a full-screen dimmed overlay that places a dislike panel beside an anchor view and
 * fades in and out. showAt adds the overlay to the activity's root, posts onShown so the subclass
 * can position the content, fades in, and subscribes to EmptyHolder events on the sticky bus. An
 * outside touch or such an event calls hideAndUnsubscribe, which fades out, then removes the view
 * and clears mShown. mShown, the two lazily built animators and the single subscription are the
 * shared state that guards against double shows and double hides.
 */
package com.tencent.news.ui.listitem.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.CallSuper;

import app.rx.StickyEventBus;
import news.listitem.image.callback.EmptyHolder;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.device.ViewHelper;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseFullScreenDislikeView extends FrameLayout {
    public View contentView;
    public Subscription subscription;

    /**
     * 当前是否被显示
     */
    public boolean mShown;
    public OnDislikeListener mDislikeListener;
    /**
     * Converted from dp to pixels once, when the class is loaded.
     */
    public static final int DEFAULT_MARGIN = DeviceConfig.dpToPx(16);
    public ValueAnimator hideAnimator;
    public ValueAnimator showAnimator;
    /**
     * Read only when ensureAnimators first builds the animators; changing it afterwards does not
     * affect them.
     */
    public int animDuration = 150; // 动画总时长

    public Context context;

    /**
     * Holds the view weakly so the bus subscription does not keep a detached view alive; once the
     * view is collected, an event does nothing.
     */
    public static class WeakDislikeAction implements Action1<EmptyHolder> {
        public WeakReference<BaseFullScreenDislikeView> viewRef;

        public WeakDislikeAction(BaseFullScreenDislikeView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void call(EmptyHolder holder) {
            BaseFullScreenDislikeView dislikeView = viewRef == null ? null : viewRef.get();
            if (dislikeView != null) {
                dislikeView.hideAndUnsubscribe();
            }
        }
    }

    public BaseFullScreenDislikeView(Context context) {
        this(context, null);
    }

    public BaseFullScreenDislikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * initView and setupListeners are overridable and run during construction, before any subclass
     * field initialisers.
     */
    public BaseFullScreenDislikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setupListeners();
    }

    @CallSuper
    public void initView(Context context) {
        this.context = context;
        // Inflated with this as the layout parent but not attached, so it gets FrameLayout layout
        // params, which applyMargins relies on when casting.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        ViewUtils.addViewToGroup(this, contentView);
    }

    @CallSuper
    public void setupListeners() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside of the contentView hide the dislike view.
                if (v.equals(contentView)) {
                    return false;
                }
                // Touches that reach the overlay outside the content hide it and are consumed.
                hideAndUnsubscribe();
                return true;
            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Just here to prevent clicks from propagating through to
                // this view's parent.
            }
        });
    }

    public void setOnDislikeListener(OnDislikeListener listener) {
        mDislikeListener = listener;
    }

    /**
     * 在anchor处显示
     *
     * @param anchor 目标图标
     */
    public void showAt(final View anchor) {
        // mShown becomes true only inside the posted runnable, so until that runs,
        // hideAndUnsubscribe returns without hiding.
        if (mShown) {
            return;
        }

        updateBackgroundColor();
        ViewGroup root = ViewHelper.getRootView(context);
        if (root != null && anchor != null) {
            //show之前必须先dismiss
            dismiss();
            // Kept invisible until the posted runnable runs, so the overlay is not drawn before
            // onShown has placed the content.
            setVisibility(View.INVISIBLE);
            root.addView(this, getDefaultLayoutParams());
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.VISIBLE);
                    mShown = true;
                    onShown(anchor);
                    playShowAnimation();
                }
            });
            // Subscribed right away rather than in the runnable; the null check in
            // subscribeDislikeEvents prevents a second subscription.
            subscribeDislikeEvents();
        }
    }

    /**
     * 子类实现自适应
     *
     * @param anchor
     */
    public abstract void onShown(@NonNull View anchor);

    /**
     * @return 布局layout id
     */
    public abstract int getLayoutId();

    public void updateBackgroundColor() {
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }

        // ARGB strings: day mode dims with black at alpha 0x33, and night mode lightens with white
        // at alpha 0x1a.
        setBackgroundColor(Color.parseColor(
                ThemeManager.getInstance().isDayMode() ? "#33000000" : "#1affffff"));
    }

    public void playShowAnimation() {
        ensureAnimators();
        // A show requested while either animator runs is dropped, not queued. A hide during the
        // show animation cancels the show instead.
        if (isAnimating()) {
            return;
        }
        showAnimator.start();
    }

    public void playHideAnimation() {
        ensureAnimators();
        if (hideAnimator.isRunning()) {
            return;
        }
        // The show fade is cancelled so the two animators never run together.
        showAnimator.cancel();
        hideAnimator.start();
    }

    public void ensureAnimators() {
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setAlpha((Float) animator.getAnimatedValue());
                }
            });
            showAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(animDuration);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setAlpha((Float) animator.getAnimatedValue());
                    // Completion is detected on the last update, where the fraction reaches 1.
                    // That is when the view is detached and mShown cleared, so a later showAt can
                    // proceed.
                    if (animator.getAnimatedFraction() >= 1) {
                        removeFromParent();
                        mShown = false;
                    }
                }
            });
            hideAnimator.setInterpolator(new DecelerateInterpolator());
        }
    }

    public boolean isAnimating() {
        // Null-safe so it can be called before ensureAnimators has built anything.
        return (showAnimator != null && showAnimator.isRunning())
                || (hideAnimator != null && hideAnimator.isRunning());
    }

    public void subscribeDislikeEvents() {
        if (subscription == null) {
            subscription = StickyEventBus.getInstance()
                    .observe(EmptyHolder.class)
                    .subscribe(new WeakDislikeAction(this));
        }
    }

    public void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Detaches at once with no animation and leaves mShown and the subscription unchanged.
     */
    public void dismiss() {
        removeFromParent();
    }

    public void unsubscribeDislikeEvents() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void applyMargins(int leftMargin, int topMargin, boolean relative) {
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // With relative true, a zero value keeps the existing margin; e.g. applyMargins(0, 40,
        // true) changes only the top margin to 40. With relative false, both margins are always
        // written.
        if (!relative || leftMargin != 0) {
            ((LayoutParams) lp).leftMargin = leftMargin;
        }

        if (!relative || topMargin != 0) {
            ((LayoutParams) lp).topMargin = topMargin;
        }

        contentView.setLayoutParams(lp);
    }

    public ViewGroup.LayoutParams layoutParams;
    /**
     * Cached match-parent params, so the overlay covers the whole root view.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    public void setMargins(int leftMargin, int topMargin) {
        applyMargins(leftMargin, topMargin, false);
    }

    /**
     * getLocationOnScreen fills [x, y] in screen pixels; the helpers below build on these two
     * values.
     */
    public int getLeftOnScreen(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return location[0];
    }

    public int getTopOnScreen(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return location[1];
    }

    public int getBottomOnScreen(View anchor) {
        return getTopOnScreen(anchor) + anchor.getHeight();
    }

    public int getCenterXOnScreen(View anchor) {
        return getLeftOnScreen(anchor) + anchor.getWidth() / 2;
    }

    public int getCenterYOnScreen(View anchor) {
        return getTopOnScreen(anchor) + anchor.getHeight() / 2;
    }

    /**
     * 将容器隐藏,并取消事件的订阅.
     */
    public void hideAndUnsubscribe() {
        if (!mShown) {
            return;
        }
        playHideAnimation();
        unsubscribeDislikeEvents();
    }


    /**
     * Example: with screen width 1080, anchor left 900 and anchor width 60, the result is 1080 -
     * 900 - 60 = 120 pixels to the right edge.
     */
    public int getRightDistance(View anchor) {
        // 距离右边的距离
        return DeviceConfig.getScreenWidth() - getLeftOnScreen(anchor) - anchor.getWidth();
    }

    /**
     * 自定義點击事件回调
     */
    public interface OnDislikeListener {
        void onDislike(View anchor);
    }
}
