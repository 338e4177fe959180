/*
 * A mute toggle drawn by one Lottie view, plus a second Lottie view that temporarily takes its
 * place to show a tip. For the icon, progress 0 is the normal state and progress 1 is the other
 * state. showTip swaps in the tip view and plays it. hideTip swaps back either at once or after
 * playing the tip in reverse. A tap on the tip while it is showing is deferred: it sets
 * clickPending and hides the tip with animation, and the stored click listener fires only when
 * that reverse playback ends. tipShowing and clickPending carry this state between the paths.
 */
package com.tencent.news.video.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.lottie.LottieViewHelper;

import androidx.annotation.Nullable;

import report.api.click.ClickReporter;

public class GlobalMuteIcon extends RelativeLayout {

    public LottieAnimationView muteIconView;
    public LottieAnimationView tipView;

    public boolean tipShowing = false;
    public boolean clickPending = false;

    public String muteAnimation;
    public String tipAnimation;
    public String tipCloseAnimation;
    /**
     * Kept so the tip's deferred click reaches the same handler that muteIconView receives
     * directly.
     */
    public OnClickListener clickListener;


    public GlobalMuteIcon(Context context) {
        super(context);
        initViews(context);
    }

    public GlobalMuteIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GlobalMuteIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setGlobalMuteIconState(boolean isNormal, boolean useAnim) {
        // Cancelling first stops a running transition from overwriting the progress set below.
        muteIconView.cancelAnimation();
        if (useAnim) {
            if (isNormal) {
                // Starts at the last frame and plays backward to 0, animating into the normal
                // state. The other branch plays forward from 0 to 1.
                muteIconView.setProgress(1.0f);
                LottieViewHelper.reverseAnimation(muteIconView);
            } else {
                muteIconView.setProgress(0);
                muteIconView.playAnimation();
            }
        } else {
            // Without animation, jumps straight to the end frame: 0 for normal, 1 otherwise.
            muteIconView.setProgress(isNormal ? 0 : 1.0f);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;

        // The listener is set only on the icon and not on this container. Taps on the tip reach it
        // through the deferred path in hideTip.
        muteIconView.setOnClickListener(l);
    }

    /**
     * 显示 翻转全局静音按钮提示
     * @param isNormal 翻转方向
     */
    public void showTip(boolean isNormal) {
        tipShowing = true;
        // Showing a new tip drops any click deferred from a previous tip.
        clickPending = false;

        tipView.cancelAnimation();
        muteIconView.setVisibility(GONE);
        tipView.setVisibility(VISIBLE);

        // isNormal chooses between the two tip assets.
        tipView.setAnimation(isNormal ? tipAnimation : tipCloseAnimation);
        tipView.setProgress(0);
        tipView.playAnimation();
    }

    /**
     * 隐藏 翻转全局静音按钮提示
     */
    public void hideTip(boolean useAnim) {
        // A hide call with no tip showing does nothing. This also keeps a second hide from
        // attaching another listener.
        if (!tipShowing) {
            return;
        }

        // Cleared before the reverse playback starts, so a second tap during the animation takes
        // the else branch in the tip's click handler.
        tipShowing = false;

        tipView.cancelAnimation();
        if (useAnim) {
            tipView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The listener removes itself, so each animated hide leaves no listener behind
                    // on tipView.
                    tipView.removeAnimatorListener(this);
                    muteIconView.setVisibility(VISIBLE);
                    tipView.setVisibility(GONE);

                    // The deferred click passes tipView as the clicked view.
                    if (clickPending && clickListener != null) {
                        clickListener.onClick(tipView);
                    }
                    clickPending = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    tipView.removeAnimatorListener(this);
                    muteIconView.setVisibility(VISIBLE);
                    tipView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // Starts at the last frame and plays backward, the reverse of showTip's forward
            // playback.
            tipView.setProgress(1.0f);
            LottieViewHelper.reverseAnimation(tipView);
        } else {
            muteIconView.setVisibility(VISIBLE);
            tipView.setVisibility(GONE);
        }
    }

    private void initViews(Context context) {
        // Lottie loads these string paths from the app's assets.
        muteAnimation = "animation/mute_icon.json";
        tipAnimation = "animation/mute_icon_tip.json";
        tipCloseAnimation = "animation/mute_icon_tip_close.json";

        muteIconView = new LottieAnimationView(context);
        muteIconView.setScale(0.5f);
        muteIconView.setAnimation(muteAnimation);

        tipView = new LottieAnimationView(context);
        tipView.setScale(0.5f);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(muteIconView, lp);

        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(tipView, lp);
        // Both views are vertically centred in the same spot with the tip added last. The tip
        // starts hidden, so only the icon shows at first.
        tipView.setVisibility(GONE);

        bindClickListener();
    }

    private void bindClickListener() {
        // 点击提示文字也有效
        tipView.setOnClickListener(view -> {
            if (tipShowing) {
                // 正在显示，关闭提示，动画结束后再响应点击
                clickPending = true;
                hideTip(true);
            } else {
                clickPending = false;
            }
            ClickReporter.getInstance().onViewClicked(view);
        });
    }
}
