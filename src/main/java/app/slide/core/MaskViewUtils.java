/*
 * Static helpers that drive an IMaskViewController. Every helper does nothing when the controller,
 * or the animator where one is taken, is null. disableSlideAndRefresh turns horizontal slide off.
 * The end listener added by addEndListener turns it back on and snaps the mask offset to
 * FULL_OFFSET or NO_OFFSET. addRefreshOnAnimate refreshes the offset on every frame in between.
 */
package app.slide.core;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class MaskViewUtils {

    /**
     * 设置遮罩 View 是否关联
     *
     * @param controller 遮罩控制器
     * @param bind       是否关联
     */
    public static void bindMaskView(IMaskViewController controller, boolean bind) {
        if (null != controller) {
            controller.bindWithMaskView(bind);
        }
    }

    /**
     * 禁用滑动并刷新
     */
    public static void disableSlideAndRefresh(IMaskViewController controller) {
        if (null != controller) {
            // Slide is disabled before the refresh, so the refresh runs with slide already off.
            controller.disableHorizontalSlide(true);
            controller.refreshMaskViewDragOffset();
        }
    }

    /**
     * 注册一个动画监听器，该监听器会在指定动画播放时更新遮罩 View 偏移量
     *
     * @param controller 遮罩控制器
     * @param animator   指定动画
     */
    public static void addRefreshOnAnimate(final IMaskViewController controller, ValueAnimator animator) {
        if (null == controller || null == animator) {
            return;
        }
        // The listener fires on every animation frame and keeps a reference to the controller as
        // long as the animator holds the listener.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                controller.refreshMaskViewDragOffset();
            }
        });
    }

    /**
     * 注册一个监听器，该监听器会在动画结束后设置偏移量、启用滑动手势
     *
     * @param controller  遮罩控制器
     * @param animator    指定动画
     * @param isMaskShown 是否显示遮罩
     */
    public static void addEndListener(final IMaskViewController controller, Animator animator, final boolean isMaskShown) {
        if (null == controller || null == animator) {
            return;
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                controller.disableHorizontalSlide(false);
                // True gives FULL_OFFSET (1) and false gives NO_OFFSET (0), whatever offset the
                // last frame reached.
                controller.setMaskViewDragOffset(isMaskShown ? SlidingConfig.FULL_OFFSET
                        : SlidingConfig.NO_OFFSET);
            }

            // An Android Animator that is cancelled still goes on to call onAnimationEnd, so slide
            // is re-enabled and the offset is set in that case too.
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
