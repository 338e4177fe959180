/*
 * Drives a header view's height between 0 and maxHeight, either at once through setHeight or
 * through CountDownTimer animations that ease toward the target on each tick. attachView must run
 * before any height change, because setHeight uses headView without a null check. Only one
 * animation runs at a time: starting either animation cancels the stored one first. heightListener
 * hears every applied height. stateListener hears only when an animation finishes, with true after
 * expanding and false after shrinking.
 */
package app.search.slide;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.tencent.news.newslist.R;
import com.tencent.news.ui.view.PullHeadView;

import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class PullHeadController {
    public static final String TAG = "PullRefreshListView";

    public Context context;
    /**
     * -1 means no height applied yet, so the first setHeight call always differs and always
     * applies; isShrinked also reports true for it.
     */
    public int currentHeight = -1;
    public int maxHeight = defaultMaxHeight;
    /**
     * Read once at class load, before any instance exists, so the instance field above already
     * sees it; attachView resets maxHeight to it, so a custom setMaxHeight must come after
     * attachView.
     */
    public static int defaultMaxHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.search_list_box_height);
    public View headView;
    public int animStartHeight;
    public int animDelta;

    public HeightListener heightListener;
    public StateListener stateListener;
    private CountDownTimer runningAnimator;
    public ThemeManager skinManager = ThemeManager.getInstance();

    /**
     * @param view 被控制的头部
     */
    public void attachView(View view) {
        this.context = view.getContext();
        this.headView = view;
        this.maxHeight = defaultMaxHeight;
    }

    /**
     * The head takes the list's background colour of the current theme.
     */
    public void applyTheme() {
        if (headView != null && context != null) {
            skinManager.setViewBackgroundColor(context, headView, R.color.timeline_home_bg_color);
        }
    }

    public View getHeadView() {
        return headView;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    /**
     * 设置头部最大高度
     *
     * @param maxHeight
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * @return 头部是否已经完全展开
     */
    public boolean isExpanded() {
        AppLog.verbose(TAG, "isExpanded:" + (currentHeight >= maxHeight));
        return currentHeight >= maxHeight;
    }

    /**
     * @return 头部是否已经完全缩起
     */
    public boolean isShrinked() {
        AppLog.verbose(TAG, "isShrinked:" + (currentHeight <= 0));

        return currentHeight <= 0;
    }

    /**
     * 展开头部，动画效果
     */
    public void expandHead() {
        AppLog.verbose(TAG, "expandSearchHead mHeight:" + currentHeight);
        cancelRunningAnimator();
        animStartHeight = currentHeight;
        // Duration is 3 ms per pixel, capped at 350: going from 40 to a max of 180 gives 140 * 3 =
        // 420, capped to 350; going from 130 gives 150 ms.
        animDelta = maxHeight - animStartHeight;
        int duration = animDelta * 3;
        if (duration > 350) {
            duration = 350;
        }
        ExpandAnimator animator = new ExpandAnimator(duration);
        // Kept so the next expand or shrink can cancel it; otherwise two timers would both call
        // setHeight and fight over the height.
        runningAnimator = animator;
        animator.startAnimation();
    }

    private void cancelRunningAnimator() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    /**
     * 头部全展开，无动画效果
     */
    public void expand() {
        setHeight(maxHeight);
    }

    /**
     * 收起头部，并做动画效果
     */
    public void shrinkHead() {
        AppLog.verbose(TAG, "shrinkSearchHead mHeight:" + currentHeight);
        cancelRunningAnimator();
        animStartHeight = currentHeight;
        // Shrinking always targets 0, so the distance to cover is the current height itself.
        animDelta = animStartHeight;
        int duration = animDelta * 3;
        if (duration > 350) {
            duration = 350;
        }
        ShrinkAnimator animator = new ShrinkAnimator(duration);
        runningAnimator = animator;
        animator.startAnimation();
    }

    /**
     * 收起头部，无动画效果
     */
    public void collapse() {
        setHeight(0);
    }

    public void setHeight(int height) {
        AppLog.verbose(TAG, "mHeight:" + currentHeight + " height:" + height + " mMaxHeight:" + maxHeight);

        // The height is capped at maxHeight before the equality test, and negatives are raised to
        // 0 only after it.
        int result = Math.min(height, maxHeight);
        if (currentHeight == result) {
            return;
        }
        if (result < 0) {
            result = 0;
        }
        currentHeight = result;

        // The content scrolls by the hidden part, so its bottom stays visible: with max 180 and
        // height 60 it scrolls by 120, showing the lowest 60 px.
        headView.scrollTo(0, this.maxHeight - result);
        headView.getLayoutParams().height = currentHeight;
        headView.requestLayout();
        // Called only when the applied height actually changed, because of the early return above.
        if (heightListener != null) {
            heightListener.onHeightChanged(result);
        }
    }

    public void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void onDetach() {
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    public interface StateListener {
        void onExpandStateChanged(boolean isExpanded);
    }

    /**
     * 展开动画
     */
    public class ExpandAnimator extends CountDownTimer {

        public long startTime;
        public float speed;
        /**
         * Milliseconds between ticks passed to CountDownTimer.
         */
        public static final int FRAME_INTERVAL = 15;

        /**
         * @param duration expand animation duration
         */
        public ExpandAnimator(long duration) {
            super(duration, FRAME_INTERVAL);
            // Turns elapsed milliseconds into the fraction of the run done, so 175 ms into a 350
            // ms run gives 0.5.
            this.speed = 1f / (float) duration;
        }

        public void startAnimation() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            start();
        }

        @Override
        public void onFinish() {
            // make sure that the top is absolute 0
            setHeight(animStartHeight + animDelta);
            // A cancelled CountDownTimer skips onFinish, so an interrupted expand never reports a
            // state change.
            if (stateListener != null) {
                stateListener.onExpandStateChanged(true);
            }
            AppLog.verbose(TAG, "set height in onfinish");
        }

        @Override
        public void onTick(long value) {
            // elapsed time since the animation started
            int currentDuration = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            // The elapsed fraction goes through PullHeadView's shared decelerating curve before
            // scaling the distance; the int cast truncates each frame's height.
            float factor = PullHeadView.DECELERATE_INTERPOLATOR.getInterpolation(currentDuration * speed);
            float framedChanged = animDelta * factor;

            setHeight((int) (animStartHeight + framedChanged));
        }
    }

    /**
     * 缩起动画
     */
    public class ShrinkAnimator extends CountDownTimer {
        public long startTime;
        public float speed;
        public static final int FRAME_INTERVAL = 15;

        /**
         * @param duration collapse animation duration
         */
        public ShrinkAnimator(long duration) {
            super(duration, FRAME_INTERVAL);
            this.speed = 1f / (float) duration;
        }

        public void startAnimation() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            start();
        }

        @Override
        public void onFinish() {
            // Lands exactly on 0, since the last tick may stop short of it.
            setHeight(animStartHeight - animDelta);
            if (stateListener != null) {
                stateListener.onExpandStateChanged(false);
            }
            AppLog.verbose(TAG, "set height in onfinish");
        }

        @Override
        public void onTick(long value) {
            int currentDuration = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

            float factor = PullHeadView.DECELERATE_INTERPOLATOR.getInterpolation(currentDuration * speed);
            float framedChanged = animDelta * factor;

            setHeight((int) (animStartHeight - framedChanged));
        }
    }
}
