/*
 * A title-bar volume toggle whose Lottie animation frame shows the mute state, acting as a
 * MuteController. setGlobalMuteEnabled changes muteState and plays the animation from one end
 * frame to the other. show subscribes to the sticky event bus and snaps to the resting frame for
 * the current state. release drops the subscription and any pending hide runnable. The animating
 * flag links showMuteTip to createHideListener. The class-wide muteShown flag allows the mute tip
 * once per process unless both debug switches are on.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.lottie.LottieViewHelper;
import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.prefs.RedPacketPrefs;
import app.article.meta.RemoteConfigHelper;
import app.core.lib.util.DeviceConfig;
import app.video.player.ui.view.MuteController;
import download.state.DownloadFlags;

import report.api.click.ClickReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class KkDarkVolumeTipView extends LinearLayout implements View.OnClickListener, MuteController {
    public LottieAnimationView volumeAnimView;
    /**
     * A static map filled in the static block and applied to every instance's animation through
     * LottieViewHelper.
     */
    public static Map<String, String> themeColors = new HashMap<>();
    public Animator.AnimatorListener animatorListener;
    public View.OnClickListener muteClickListener;
    public Subscription subscription;
    public boolean animating = false;
    /**
     * Starts muted. setMuteState compares new values against it.
     */
    public boolean muteState = true;
    /**
     * Static, so it is shared by all instances and stays true once set.
     */
    public static boolean muteShown = false;
    public boolean pendingFlag = false;

    /**
     * showMuteTip's listener posts this 3000 ms after its animation ends, and release cancels it.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            createHideListener();
        }
    };

    public KkDarkVolumeTipView(Context context) {
        super(context);
        initView(context);
    }

    public KkDarkVolumeTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KkDarkVolumeTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    static {
        themeColors.put("BGcolor01", "222222");
        themeColors.put("labacolor01", "222222");
        themeColors.put("labacolor02", "222222");
        themeColors.put("BGcolor02", "F3F6F8");
    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout to this view.
        LayoutInflater.from(context).inflate(R.layout.volume_titlebar_layout, this);
        volumeAnimView = (LottieAnimationView)this.findViewById(R.id.btn_volume);
        volumeAnimView.setOnClickListener(this);
        applyThemeColors();
    }

    public void applyThemeColors() {
        LottieViewHelper.setColors(volumeAnimView, themeColors);
    }



    @Override
    public void onClick(View v) {
        // Only the volume button's clicks are forwarded, but every click is reported.
        if (v.getId() == R.id.btn_volume) {
            if (muteClickListener != null) {
                muteClickListener.onClick(v);
            }
            // Ends the tip phase if one is active.
            createHideListener();
        }
        ClickReporter.getInstance().reportClick(v);
    }

    private void createHideListener() {

        // Only the first call after a tip acts; later calls return until showMuteTip sets
        // animating again.
        if (!animating) {
            return;
        }
        animating = false;
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Makes the view visible again after showMuteTip's start callback hid it, and
                // returns to the resting frame.
                volumeAnimView.setVisibility(View.VISIBLE);
                updateAnimation(false);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    @Override
    public void setGlobalMuteEnabled(boolean enabled) {
        setMuteState(enabled);
    }


    private void setMuteState(boolean enabled) {
        // A duplicate value returns early, so the animation is not replayed.
        if (enabled == muteState) {
            return;
        }
        muteState = enabled;
        // The running animation is stopped before updateAnimation sets a new progress and plays.
        volumeAnimView.cancelAnimation();
        updateAnimation(true);
    }

    public void show() {
        subscribeVolumeEvent();
        volumeAnimView.setVisibility(View.VISIBLE);
        updateAnimation(false);
    }

    @Override
    public void setMuteClickListener(View.OnClickListener onClickListener) {
        muteClickListener = onClickListener;
    }

    private boolean canShowTip() {
        // The tip limit is bypassed only when both debug checks are true.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            return true;
        }
        return !muteShown;
    }

    @Override
    public void setGlobalMuteVisible(boolean show) {
        if (canShowTip()) {
            showMuteTip(show);
        }
    }

    private void subscribeVolumeEvent() {
        // Subscribes only once, so calling show again does not stack subscriptions. Events are
        // debounced by 200 ms and delivered on the main thread.
        if (subscription == null) {
            subscription = StickyEventBus.getInstance().observe(DownloadFlags.class).debounce(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DownloadFlags>() {
                        @Override
                        public void call(DownloadFlags exitFullScreenEvent) {
                        }
                    });
        }
    }

    private void unsubscribeVolumeEvent() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Cleared so a later show can subscribe again.
            subscription = null;
        }
    }

    public void release() {
        unsubscribeVolumeEvent();
        Application.getInstance().cancelRunnableOnUIThread(hideRunnable);
    }

    /**
     * Muted and clicked plays in reverse from 1.0, muted and not clicked rests at 0.0, unmuted and
     * clicked plays forward from 0.0, and unmuted and not clicked rests at 1.0.
     */
    private void updateAnimation(boolean hasClicked) {
        if (muteState) {
            if (hasClicked) {
                volumeAnimView.setProgress(1.0f);
                LottieViewHelper.reverseAnimation(volumeAnimView);
            } else {
                volumeAnimView.setProgress(0.0f);
            }
        } else {
            if (hasClicked) {
                volumeAnimView.setProgress(0.0f);
                volumeAnimView.playAnimation();
            } else {
                volumeAnimView.setProgress(1.0f);
            }
        }
    }

    private void showMuteTip(boolean show) {
        // Set before the animating check, so even a call that returns early uses up the one
        // allowed tip.
        muteShown = true;
        if (animating) {
            return;
        }
        animating = true;
        RemoteConfigHelper.getInstance().getConfig().enableDetailPageMute();
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                volumeAnimView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Schedules the hide step for 3000 ms after the animation ends.
                Application.getInstance().runOnUIThreadDelay(hideRunnable, 3000L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

}
