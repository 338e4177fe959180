/*
 * Runs a two-phase pulse on one view. A scale animation grows the view by up to 8 percent over
 * 4000 ms. 2500 ms after it starts, a 1500 ms fade takes alpha from 1 to 0, so both phases finish
 * together at 4000 ms. Each phase drives a single cubic keyframe curve and uses only the y of the
 * evaluated point. Callers set the target view and callbacks, then call start3; stop cancels both
 * phases and the pending fade start.
 */
package app.animation.pulse;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.tencent.news.system.Application;

import app.util.ViewUtils;

import rx.functions.Action1;

public class ViewPulseAnimator {

    public static final int FORWARD_DURATION = 4000;
    public static final int REVERSE_DURATION = 1500;
    public static final int RESTART_DELAY = 2500;

    /**
     * This is the scale gained at curve y = 1, so the view peaks at 1.08.
     */
    public static final float PULSE_SCALE = .08f;
    public ValueAnimator scaleAnimator;
    public ValueAnimator fadeAnimator;
    public View targetView;
    public Action1<Animator> endCallback;
    public Action1<Animator> startCallback;

    public ViewPulseAnimator() {
        initAnimators();
    }

    private void initAnimators() {
        CurveKeyframeBuilder scaleBuilder = new CurveKeyframeBuilder();
        CurveKeyframeBuilder fadeBuilder = new CurveKeyframeBuilder();
        // 缩放动画曲线
        scaleBuilder.moveTo(0, 0)
                .cubicTo(1.0f, 0.5f, 0.833f, 0.833f, 1, 1);
        // With two keyframes the whole run is one move-to-cubic segment; only the curve's y is
        // read below.
        scaleAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(), scaleBuilder.getPoints().toArray());
        scaleAnimator.setDuration(FORWARD_DURATION);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                BezierPoint point = (BezierPoint) animator.getAnimatedValue();
                // At fraction 0.5 the curve y is about 0.625, giving a scale of about 1.05.
                float scale = 1 + PULSE_SCALE * point.pointY;
                ViewUtils.setScale(targetView, scale);
            }
        });
        scaleAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (endCallback != null) {
                    endCallback.call(animator);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Resets the view at each start so a rerun does not begin from the faded, enlarged
                // state left by the previous run.
                ViewUtils.setAlpha2(targetView, 1);
                ViewUtils.setScale(targetView, 1);
            }
        });

        // 渐隐动画曲线
        fadeBuilder.moveTo(0, 0)
                .cubicTo(0.333f, 0, 0.667f, 1, 1, 1);
        fadeAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(), fadeBuilder.getPoints().toArray());
        fadeAnimator.setDuration(REVERSE_DURATION);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                BezierPoint point = (BezierPoint) animator.getAnimatedValue();
                // This curve gives y = 0.5 at fraction 0.5, so alpha is 0.5 halfway through the
                // fade.
                float alpha = 1 - point.pointY;
                ViewUtils.setAlpha2(targetView, alpha);
            }
        });
        // Only the start of the fade is reported; its end is not forwarded.
        fadeAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (startCallback != null) {
                    startCallback.call(animator);
                }
            }
        });
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public boolean isScaling() {
        return scaleAnimator.isRunning();
    }

    /**
     * With the default timings this holds for the first 2500 ms of a run.
     */
    public boolean isScalePhase() {
        return scaleAnimator.isRunning() && !fadeAnimator.isRunning();
    }

    // 缩放开始后延时启动渐隐
    public void start3() {
        // The fade start is posted rather than chained to a scale listener; its delay plus
        // REVERSE_DURATION equals FORWARD_DURATION.
        scaleAnimator.start();
        Application.getInstance().runOnUIThreadDelay(restartRunnable, RESTART_DELAY);
    }

    public void stop() {
        // Removing the posted runnable keeps a cancelled run from starting the fade later;
        // cancelling a running scale also fires its end listener, so endCallback runs.
        scaleAnimator.cancel();
        Application.getInstance().cancelRunnableOnUIThread(restartRunnable);
        fadeAnimator.cancel();
    }

    public Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != fadeAnimator) {
                fadeAnimator.start();
            }
        }
    };

    public void setOnEndListener(Action1<Animator> endCallback) {
        this.endCallback = endCallback;
    }

    public void setOnStartListener(Action1<Animator> startCallback) {
        this.startCallback = startCallback;
    }

}
