/*
 * Drives the visuals of a vertical swipe-to-dismiss on a panel. During a drag, onDragUpdate places
 * mainView at a base y plus the finger offset and fades the companion views by how far the finger
 * has moved. After release the caller picks either animateSlide, which flies the views off screen
 * and then closes a SlidingBaseActivity host, or animateBack, which springs mainView back and
 * restores full alpha. Both return early while animateSlide's stored set is running; animateBack's
 * set is not stored, so it never blocks later calls. Target and bottom views are held weakly, and
 * the release animations skip them once collected.
 */
package ui.slide.image;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.tencent.news.ui.slidingout.SlidingBaseActivity;

import app.slide.core.IMaskViewController;
import app.slide.core.MaskViewUtils;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

import java.lang.ref.WeakReference;

public class SlidePanelAnimator {

    public static final int SHOW_DURATION = 260;
    public static final int HIDE_DURATION = 300;
    /**
     * Finger distance, in the same units as move, at which onDragUpdate's fade reaches zero alpha.
     */
    public static final int MAX_OFFSET    = 240;

    /**
     * Holds only the dismiss set built by animateSlide; isAnimating reads nothing else.
     */
    public AnimatorSet animatorSet;

    public Context context;

    public View mainView;
    public View secondView;
    public View thirdView;
    public View fourthView;
    public IMaskViewController slidingContext;

    /**
     * Weak references keep the animator from holding these views alive; get() returns null once
     * they are collected.
     */
    public WeakReference<View> targetViewRef;
    public WeakReference<View> bottomViewRef;

    public SlidePanelAnimator(Context context, IMaskViewController slidingBaseActivity, View mainView
            , View secondView, View thirdView, View fourthView, View targetView, View bottomView) {
        this.context = context;
        this.slidingContext = slidingBaseActivity;
        this.mainView = mainView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;

        this.targetViewRef = new WeakReference<>(targetView);
        this.bottomViewRef = new WeakReference<>(bottomView);
    }

    /**
     * 拖动过程中ui变化
     *
     * @param base        基线y
     * @param move        偏移值(手指移动距离)
     * @param needRefresh 是否退出
     */
    public void onDragUpdate(float base, float move, boolean needRefresh) {
        // mainView follows the finger from base, so the drag offset is always measured from the
        // same baseline rather than accumulated.
        float y = base + move;
        ViewUtils.setY(mainView, y);
        MaskViewUtils.disableSlideAndRefresh(slidingContext);
        //手指上下移动不同,影响透明度
        float fadingInChildFraction = 0;
        // Example: move = -120 gives 1 - 120/240 = 0.5; move = 300 gives -0.25, clamped to 0. With
        // needRefresh true the fraction stays 0, so the companions are fully transparent.
        if (!needRefresh) {
            fadingInChildFraction = Math.max(0, 1 - Math.abs(move) / MAX_OFFSET);
        }

        ViewUtils.setAlpha2(secondView, fadingInChildFraction);
        ViewUtils.setAlpha2(targetViewRef.get(), fadingInChildFraction);
        ViewUtils.setAlpha2(bottomViewRef.get(), fadingInChildFraction);
        ViewUtils.setAlpha2(thirdView, fadingInChildFraction);
    }

    /**
     * 是否正在移动动画
     *
     * @return true: 正在移动动画
     */
    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }

    /**
     * 退出动画.用于手指在上抬后动画关闭
     *
     * @param up true: 向上,false: 向下
     */
    public void animateSlide(boolean up) {
        if (isAnimating()) {
            return;
        }
        // Moving y to -height or +height takes a view that starts on screen fully past the top or
        // bottom edge.
        int height = DeviceConfig.getDisplayHeight();
        //向上滑向下滑
        ObjectAnimator slideDismiss = ObjectAnimator.ofFloat(
                mainView,
                "y",
                mainView.getY(),
                up ? -height : height);

        //动画放到一起
        animatorSet = new AnimatorSet().setDuration(HIDE_DURATION);
        // Each builder.with animation starts together with slideDismiss and runs for the set's
        // HIDE_DURATION.
        AnimatorSet.Builder builder = animatorSet.play(slideDismiss);
        // Sliding down, secondView and the bottom view follow mainView down to the screen height;
        // sliding up, only the target view moves, to minus its own height, just above the top
        // edge.
        if (!up) {
            //向下滑的时候还要执行附带动画(底部+second组件)
            if (secondView != null) {
                ObjectAnimator itemAnim = ObjectAnimator.ofFloat(secondView, "y", secondView.getY(), height);
                builder.with(itemAnim);
            }
            View bottomView = bottomViewRef.get();
            if (bottomView != null) {
                ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomView, "y", bottomView.getY(), height);
                builder.with(bottomAnim);
            }
        } else {
            //向上滑的时候还要执行附带动画(目标组件向上慢慢隐藏)
            View targetView = targetViewRef.get();
            if (targetView != null) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(targetView, "y", targetView.getY(), -targetView.getHeight());
                builder.with(anim);
            }
        }
        // The MaskViewUtils hooks are attached before start so they cover the whole run.
        MaskViewUtils.addRefreshOnAnimate(slidingContext, slideDismiss);
        MaskViewUtils.addEndListener(slidingContext, animatorSet, true);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a SlidingBaseActivity context is closed when the set ends; with any other
                // context the views simply stay off screen.
                if (context instanceof SlidingBaseActivity) {
                    ((SlidingBaseActivity) context).quitActivity(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 返回动画
     */
    public void animateBack(float fromY) {
        if (isAnimating()) {
            return;
        }

        // thirdView snaps to full alpha at once, while the other views fade back over
        // SHOW_DURATION.
        ViewUtils.setAlpha2(thirdView, 1f);
        //复位操作
        ObjectAnimator animator = ObjectAnimator.ofFloat(mainView, "Y", mainView.getY(), fromY);
        AnimatorSet anim = new AnimatorSet().setDuration(SHOW_DURATION);
        // The overshoot interpolator carries the view slightly past fromY before it settles there.
        anim.setInterpolator(new OvershootInterpolator());
        AnimatorSet.Builder builder = anim.play(animator);
        // When the context is an Activity, the whole window's decor view alpha is also brought
        // back to 1.
        if (context instanceof Activity) {
            ViewGroup parent = (ViewGroup) (((Activity) context).getWindow().getDecorView());
            ObjectAnimator decorViewAlphaAnim = ObjectAnimator.ofFloat(parent, "alpha", parent.getAlpha(), 1f);
            builder.with(decorViewAlphaAnim);
        }
        if (secondView != null) {
            builder.with(ObjectAnimator.ofFloat(secondView, "alpha", secondView.getAlpha(), 1f));
        }
        View targetView = targetViewRef.get();
        if (targetView != null) {
            builder.with(ObjectAnimator.ofFloat(targetView, "alpha", targetView.getAlpha(), 1f));
        }
        View bottomView = bottomViewRef.get();
        if (bottomView != null) {
            builder.with(ObjectAnimator.ofFloat(bottomView, "alpha", bottomView.getAlpha(), 1f));
        }
        anim.start();

        MaskViewUtils.addRefreshOnAnimate(slidingContext, animator);
        MaskViewUtils.addEndListener(slidingContext, anim, false);

        // fourthView's background color moves to its opaque form over the same duration as the
        // spring-back.
        animateBackgroundColor(fourthView, SHOW_DURATION);
    }

    /**
     * Acts only on a plain ColorDrawable background; example: 0x80112233 animates to 0xff112233
     * through ArgbEvaluator's blended values.
     */
    private void animateBackgroundColor(final View view, long duration) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background == null || !(background instanceof ColorDrawable)) {
            return;
        }
        int colorFrom = ((ColorDrawable) background).getColor();
        int colorTo = toOpaqueColor(colorFrom);
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // ArgbEvaluator yields an Integer color, written to the background on every frame.
                view.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        anim.start();
    }

    /**
     * Keeps the red, green and blue channels and forces alpha to 0xff.
     */
    private int toOpaqueColor(int color) {
        return Color.argb(0xff, Color.red(color), Color.green(color), Color.blue(color));
    }
}
