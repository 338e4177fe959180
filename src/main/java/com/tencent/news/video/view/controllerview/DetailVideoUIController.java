/*
 * Extends the normal video controller with two detail-page extras: a double-tap like animation
 * inside likeAnimContainer, and one-shot Lottie guides that teach the gesture. Both views are
 * looked up in initViews, which must run before onStop, showReplay or setControlsEnabled touch
 * guideAnimView. A guide is shown only while the double-click-tips preference is unset. Its
 * animation file is parsed on the IO pool and, only on success, shown on the UI thread, where the
 * preference is then set. setControlsEnabled(false) fades a running guide out and posts a sticky
 * VideoDetailStub event, and setBroadcastId calls it before playing the like animation, so a like
 * dismisses the guide.
 */
package com.tencent.news.video.view.controllerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.lottie.LottieViewHelper;
import com.tencent.news.R;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.module.webdetails.webpage.ExtraView.DetailCommonGuideView;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.video.view.LikeAnimContainer;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.video.detail.darkmode.VideoDetailStub;
import app.slide.prefs.SlidingPrefs;
import app.animation.pulse.AnimatorEndListener;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.lottie.config.LottieConfigManager;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

/**
 * 详情页视频UI Controller
 * 集成了双击点赞\引导等业务
 */
public class DetailVideoUIController extends NormalVideoUIController {

    /**
     * May be null when the inflated layout lacks this view; most paths check it before use.
     */
    public LikeAnimContainer likeAnimContainer;
    /**
     * Used without a null check in onStop and setControlsEnabled, so the layout must contain this
     * view.
     */
    public LottieAnimationView guideAnimView;

    public DetailVideoUIController(Context context, int playMode) {
        super(context, playMode);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_PANEL_DETAIL;
    }

    @Override
    public void applySmallMode(boolean needAnimation) {
        super.applySmallMode(needAnimation);
    }

    @Override
    public void applyFullScreenMode(boolean needAnimation) {
        super.applyFullScreenMode(needAnimation);
    }

    @Override
    public void applyNormalMode(boolean needAnimation) {
        super.applyNormalMode(needAnimation);
    }

    /**
     * Clears any like animations still on screen, rewinds and stops the guide, then calls
     * setControlsEnabled(true), which hides the guide at once.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != likeAnimContainer) {
            likeAnimContainer.removeAllViews();
        }
        guideAnimView.setProgress(0);
        guideAnimView.cancelAnimation();
        this.setControlsEnabled(true);
    }

    @Override
    public void showReplay() {
        // Read once per call. The flag is set only after an animation file loads, so a missing
        // path or a failed load lets the guide try again on the next replay.
        final boolean tipsShown = SlidingPrefs.isDoubleClickTipsShown();

        // 外部容器不存在或已引导过时,不展示引导
        if (null != likeAnimContainer && !tipsShown) {

            final String path = LottieConfigManager.getResourcePath("video_like_guide");
            if (StringUtils.isEmpty(path)) {
                return;
            }

            // Loops so the guide stays up until the user taps it or a like fades it out.
            guideAnimView.loop(true);
            guideAnimView.setProgress(0f);
            guideAnimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the guide. The sticky VideoDetailStub is posted only while the
                    // sliding-to-comment tip has not yet been shown.
                    DetailVideoUIController.this.setControlsEnabled(true);
                    if (!SlidingPrefs.isSlidingToCommentShown()) {
                        StickyEventBus.getInstance().postSticky(new VideoDetailStub());
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            });

            // Parsing the Lottie file runs on the IO pool; only the visibility change, the
            // preference write and playback go back to the UI thread.
            TaskDispatcher.runOnIoPool(new NamedTask() {
                @Override
                public void run() {
                    if (LottieViewHelper.setFromFilePath(guideAnimView, guideAnimView.getContext(), path)) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                guideAnimView.setVisibility(View.VISIBLE);
                                SlidingPrefs.setDoubleClickTipsShown();
                                guideAnimView.playAnimation();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * 增加双击点赞的指引,只展示一次
     */
    private void showDoubleClickGuide() {

        // Uses the same once-only gate as showReplay but a different resource. Here the guide is a
        // freshly built DetailCommonGuideView handed to GuideShowTask, rather than the inflated
        // guideAnimView.
        final boolean tipsShown = SlidingPrefs.isDoubleClickTipsShown();

        // 外部容器不存在或已引导过时,不展示引导
        if (null != likeAnimContainer && !tipsShown) {
            final String path = LottieConfigManager.getResourcePath("double_click_guide");
            if (StringUtils.isEmpty(path)) {
                return;
            }

            // Match-parent, so the guide covers the whole like container once GuideAddRunnable
            // adds it.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final DetailCommonGuideView guideView = new DetailCommonGuideView(this.context);
            guideView.setCentenrLottieView(Gravity.CENTER);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping detaches this guide view, unlike the replay guide, which is only
                    // hidden.
                    guideView.removeFromParent();
                    if (!SlidingPrefs.isSlidingToCommentShown()) {
                        StickyEventBus.getInstance().postSticky(new VideoDetailStub());
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            });
            TaskDispatcher.runOnIoPool(new GuideShowTask(this, guideView, path, params));
        }
    }

    /**
     * A null or empty path falls back to the bundled animation asset.
     */
    private void showDoubleUpAnimation(String path) {
        if (TextUtils.isEmpty(path)) {
            path = "animation/big_double_up.json";
        }

        final LottieAnimationView animView = new LottieAnimationView(getContext());
        animView.setAnimation(path);
        animView.loop(false);

        // 100 dp square, converted to pixels for the current screen.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceConfig.dpToPx(100), DeviceConfig.dpToPx(100));
        if (null != likeAnimContainer) {
            likeAnimContainer.addView(animView, params);
        }

        // Each animation removes its own view when it ends, so repeated likes do not pile up
        // finished views; onStop clears any still running.
        animView.addAnimatorListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                likeAnimContainer.removeView(animView);
            }
        });
        animView.playAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        likeAnimContainer = (LikeAnimContainer) findViewById(R.id.like_anim_container);
        guideAnimView = (LottieAnimationView) findViewById(R.id.guide_anim);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Cancelling first means repeated showLoading calls restart the 3000 ms timer for
        // hideRunnable instead of queuing several.
        Application.getInstance().cancelRunnableOnUIThread(hideRunnable);
        Application.getInstance().runOnUIThreadDelay(hideRunnable, 3000);
    }

    @Override
    public void setVideoTitle(String title) {
        // A null or empty title hides both the tip text and its mask. Otherwise both are shown,
        // and the text size is refreshed after the text is set.
        if (StringUtils.isEmpty(title)) {
            ViewUtils.setVisibility(tipView, View.GONE);
            ViewUtils.setVisibility(titleMask, View.GONE);

        } else {
            ViewUtils.setVisibility(tipView, View.VISIBLE);
            ViewUtils.setVisibility(titleMask, View.VISIBLE);

            ViewUtils.setText(tipView, title);
            CustomTextView.refreshTextSize(context, tipView);
        }

    }

    @Override
    public boolean isPlaying() {
        // Derived only from the play mode passed to the constructor, not from player state:
        // playMode 1 gives true, any other value false.
        return playMode == 1;
    }


    @Override
    public void setControlsEnabled(boolean isEnabled) {
        // Disabling fades the guide only when it is both visible and animating; otherwise the call
        // does nothing.
        if (!isEnabled) {
            if (guideAnimView.getVisibility() != View.VISIBLE || !guideAnimView.isAnimating()) {
                return;
            }
            final ObjectAnimator alpha = ObjectAnimator.ofFloat(guideAnimView, "alpha", 1, 0.f);
            alpha.setDuration(300);
            alpha.setInterpolator(new AccelerateDecelerateInterpolator());
            // Cancel and end run the same cleanup, so even an interrupted 300 ms fade still stops
            // the guide, hides it and posts the sticky event.
            alpha.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    guideAnimView.cancelAnimation();
                    guideAnimView.setVisibility(View.GONE);
                    StickyEventBus.getInstance().postSticky(new VideoDetailStub());
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    guideAnimView.cancelAnimation();
                    guideAnimView.setVisibility(View.GONE);
                    StickyEventBus.getInstance().postSticky(new VideoDetailStub());
                }
            });
            alpha.start();
        } else {
            // Enabling hides the guide immediately, with no fade and no event.
            guideAnimView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setBroadcastId(@Nullable String broadcastId) {
        // A like first dismisses any running guide, then plays the like animation for this
        // broadcast id if the container exists.
        setControlsEnabled(false);

        if (null != likeAnimContainer) {
            likeAnimContainer.playLike(broadcastId);
        }
    }

}
