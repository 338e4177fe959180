/*
 * A VerticalVideoActivity whose pager can be dragged to dismiss the page. A drag is accepted only
 * when dragging is enabled and the pager is idle. When released, it either animates out and quits
 * the host or slides back. A downward fling pulls the background by up to 400 pixels.
 */
package app.shortvideo.vertical;

import android.animation.Animator;

import androidx.viewpager.widget.ViewPager;

import app.animation.pulse.AnimatorEndListener;

import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;

public class VerticalVideoDismissActivity extends VerticalVideoActivity {

    /**
     * A release past 240 pixels dismisses the page; anything shorter slides it back in.
     */
    public static final float DISMISS_DISTANCE = 240.0F;
    public static final float MAX_DRAG_DISTANCE = 400.0F;
    public boolean dragEnabled = true;
    public boolean scrolling = false;

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // Any non-idle state, whether dragging or settling, counts as scrolling and blocks
        // dismissal.
        this.scrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean isDismissable() {
        return dragEnabled && !scrolling;
    }

    @Override
    public boolean shouldHandleDrag(VerticalViewPager viewPager, float dragDistance) {

        if (isDismissable()) {
            dragPagerWithFade(viewPager, dragDistance);
            // A positive distance marks the gesture as an upward fling and clears the downward
            // flag.
            if (dragDistance > 0) {
                isFlingUp = true;
                isFlingDown = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPagerDragged(final VerticalViewPager viewPager, float dragDistance) {
        if (dragDistance > DISMISS_DISTANCE) {
            animateDismiss(viewPager, new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    getHost().quit();
                }
            });
        } else {
            animateSlideIn(viewPager, null);
        }
    }

    @Override
    public boolean shouldInterceptFling(final VerticalViewPager v, float d) {
        if (canScrollDown()) {
            // Clamps to the limit before negating, so d = 500 drags the pager by -400.
            d = d > MAX_DRAG_DISTANCE ? MAX_DRAG_DISTANCE : d;
            dragPagerWithBackground(v, -d);
            if (d > 0) {
                isFlingDown = true;
                isFlingUp = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDismissed(VerticalViewPager viewPager) {
        // super reloads items first, and then the pager animates back to the top.
        super.onDismissed(viewPager);
        animateReturnToTop(viewPager, null);
    }
}
