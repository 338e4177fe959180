/*
 * Plays like animations centred over this container, using a pool of two reusable Lottie views.
 * Each playLike call takes the next slot in turn, creates its view on first use, restarts it from
 * frame 0 on top, and hides it when it ends, so two quick taps can overlap. Attaching or detaching
 * the container removes every child and empties the pool, so views are rebuilt after each attach.
 * Playing does nothing while the container is detached.
 */
package com.tencent.news.video.view;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation.pulse.AnimatorEndListener;
import app.util.ViewUtils;

/**
 * 管理点赞效果
 */
public class LikeAnimContainer extends FrameLayout {

    /**
     * With two slots, playLike shows at most two like animations at once.
     */
    public static final int POOL_SIZE = 2;
    public LottieAnimationView[] animViews = new LottieAnimationView[POOL_SIZE];
    /**
     * The next slot to use. It wraps modulo POOL_SIZE.
     */
    public int currentIndex = 0;

    public LikeAnimContainer(@NonNull Context context) {
        super(context);
    }

    public LikeAnimContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeAnimContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Also cleared on attach, so a reattached container starts with no leftover children and
        // builds fresh views.
        clearAnimations();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimations();
    }

    /**
     * 清理动画 view
     */
    public void clearAnimations() {
        // Removing all children also removes the pool views. Nulling the slots below then makes
        // playLikeAnim create and add new ones.
        removeAllViews();

        for (int i = 0; i < animViews.length; i++) {
            if (animViews[i] != null) {
                animViews[i].cancelAnimation();
                ViewUtils.setVisibility(animViews[i], GONE);
            }
            animViews[i] = null;
        }
    }

    /**
     * 播放点赞动效
     */
    public void playLike(String likeAnim) {
        playLikeAnim(likeAnim);
    }

    private void playBigHandAnim(String bigHandLikeAnim) {
        if (TextUtils.isEmpty(bigHandLikeAnim)) {
            bigHandLikeAnim = "animation/zan_big_hand.json";
        }
        final LottieAnimationView anim = new LottieAnimationView(getContext());
        anim.setAnimation(bigHandLikeAnim);
        anim.setScale(0.5f);
        anim.loop(false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // The view is added and played only while the container is attached; otherwise it is
        // discarded.
        if (androidx.core.view.ViewCompat.isAttachedToWindow(this)) {
            addView(anim, layoutParams);
            anim.addAnimatorListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden only if the container is still attached. After a detach,
                    // clearAnimations has already removed every child.
                    if (androidx.core.view.ViewCompat.isAttachedToWindow(LikeAnimContainer.this)) {
                        anim.setVisibility(GONE);
                    }
                }
            });
            anim.playAnimation();
        }
    }

    private void playLikeAnim(String likeAnim) {
        if (androidx.core.view.ViewCompat.isAttachedToWindow(this)) {
            // The slot is created lazily. likeAnim is used only at creation, so a different asset
            // passed later is ignored while that slot still holds a view.
            if (animViews[currentIndex] == null) {
                animViews[currentIndex] = createAnimView(likeAnim);
            }

            animViews[currentIndex].setVisibility(VISIBLE);
            restartAnim(animViews[currentIndex]);

            // Cycles 0, 1, 0. A third tap restarts the first view even if it is still playing.
            currentIndex = (currentIndex + 1) % POOL_SIZE;
        }
    }

    private LottieAnimationView createAnimView(String likeAnim) {
        if (TextUtils.isEmpty(likeAnim)) {
            likeAnim = "animation/like.json";
        }
        final LottieAnimationView anim = new LottieAnimationView(getContext());
        anim.setAnimation(likeAnim);
        anim.loop(false);
        anim.addAnimatorListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (anim != null) {
                    anim.setVisibility(GONE);
                }
            }
        });
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        if (androidx.core.view.ViewCompat.isAttachedToWindow(this)) {
            addView(anim, layoutParams);
        }

        return anim;
    }

    private void restartAnim(LottieAnimationView animView) {
        // Cancelling and resetting to frame 0 makes a reused view restart instead of resume.
        // bringToFront places it above the other pool view.
        animView.cancelAnimation();
        animView.setProgress(0);
        animView.bringToFront();
        animView.playAnimation();
    }
}
