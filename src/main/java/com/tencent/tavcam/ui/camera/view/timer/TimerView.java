/*
 * A full-size overlay that counts down whole seconds in large white text, restarting the timer
 * animation on each number, then hides itself and calls onFinish. bindViewModel ties it to
 * BottomBarViewModel: true timer data starts a countdown from DEFAULT_TIME, while false or null
 * cancels it, and finish or cancel is reported back to the view model. Every start and cancel
 * bumps mGeneration, so ticks already posted by an earlier run see a mismatch and stop.
 */
package com.tencent.tavcam.ui.camera.view.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.camera.vm.BottomBarViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public class TimerView extends FrameLayout {

    public static final String TAG = "TimerView";

    /**
     * Passed to setTextSize, which reads it as scaled pixels.
     */
    public static final int TEXT_SIZE = 200;
    /**
     * Milliseconds between ticks.
     */
    public static final int TIME_INTERVAL = 1000;

    public static final int DEFAULT_TIME = 3;
    public TextView mTimerView;
    public TimerListener mListener;
    /**
     * 是否正在倒计时
     */
    public volatile boolean mTiming;

    /**
     * Seconds still to show; decremented after each number is displayed.
     */
    public int mTime = 0;
    public Animation mTimerAnim;
    /**
     * Run counter. Each tick captures it when posted and returns if it has changed by the time the
     * tick runs.
     */
    private int mGeneration;


    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void bindViewModel(@NonNull ILifecycleFactory lifecycleFactory, LifecycleOwner lifecycleOwner) {
        BottomBarViewModel viewModel = lifecycleFactory.getViewModel(BottomBarViewModel.class);

        viewModel.getTimerData().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean shouldTimer) {
                // A null value is treated like false and cancels.
                if (shouldTimer != null && shouldTimer) {
                    startTimer(DEFAULT_TIME);
                } else {
                    cancelTimer();
                }
            }
        });

        setTimerListener(new TimerListener() {
            @Override
            public void onCancel() {
                viewModel.onTimerCancel();
            }

            @Override
            public void onFinish() {
                viewModel.onTimerFinish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view so it does not pass to views underneath.
        return true;
    }

    public void init(Context context) {
        // 计时显示的控件
        mTimerView = new TextView(context);
        mTimerView.setTextSize(TEXT_SIZE);
        mTimerView.setTextColor(0xffffffff);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mTimerView, params);

        // 倒计时数字动画
        mTimerAnim = AnimationUtils.loadAnimation(context, R.anim.tavcam_timer_down);
        // Keeps the animation's final state after it ends, until the next reset.
        mTimerAnim.setFillAfter(true);

    }

    public void setTimerListener(TimerListener listener) {
        this.mListener = listener;
    }

    /**
     * Starting while a countdown runs invalidates the old chain through mGeneration and starts
     * over. For example, startTimer(3) shows 3, 2 and 1 one second apart, then hides and calls
     * onFinish about three seconds after the start. startTimer(0) finishes on the first tick.
     */
    public void startTimer(int delaySecond) {
        mTiming = true;
        mTime = delaySecond;
        mGeneration++;
        timerInterval(0);
    }


    /**
     * Each tick schedules the next one on the UI thread. The chain stops at the first tick that
     * sees mTime at 0 or mTiming false; a tick left from an earlier start or a cancel does nothing.
     */
    public void timerInterval(long delayMillis) {
        // Captured on the calling thread when the tick is posted, and compared on the UI thread
        // when it runs.
        final int generation = mGeneration;
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) {
                    return;
                }
                Logger.d(TAG, "onNext mRemainingSecs=" + mTime);
                if (mTime > 0 && mTiming) {
                    mTimerView.setText(String.valueOf(mTime));
                    setVisibility(View.VISIBLE);
                    // Resetting and clearing lets the same Animation object restart from its
                    // beginning for each number.
                    mTimerAnim.reset();
                    mTimerView.clearAnimation();
                    mTimerView.startAnimation(mTimerAnim);

                    // Decremented after display, so the last number shown is 1 and the following
                    // tick takes the finish branch.
                    --mTime;
                    timerInterval(TIME_INTERVAL);
                } else {
                    Logger.d(TAG, "unsubscribe");
                    setVisibility(View.INVISIBLE);
                    Logger.d(TAG, "onCountDownFinished");
                    // onFinish runs before mTiming is cleared, so a cancelTimer called from inside
                    // the listener still sees a running timer.
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    mTiming = false;
                }
            }
        }, delayMillis);
    }

    public void cancelTimer() {
        // Cancelling when no countdown is running does nothing and does not call onCancel.
        if (!mTiming) {
            return;
        }
        // Invalidates the tick already posted, so it returns without calling onFinish.
        mGeneration++;
        setVisibility(View.INVISIBLE);
        mTimerAnim.reset();
        mTimerView.clearAnimation();
        mTime = 0;
        if (mListener != null) {
            mListener.onCancel();
        }
        mTiming = false;
    }

    public interface TimerListener {
        // 当计时结束会回调此函数
        void onFinish();

        void onCancel();
    }
}
