/*
 * Animates a list video player into and out of a dark detail page. It moves the page's player by
 * translation, resizes it between a padded layout at ratio 0.5660377 and a full-width target
 * ratio, and fades the detail views in or out. Every animator and delayed runnable it starts is
 * recorded in pendingTasks, so cancelPendingAndFinish can stop them all and jump to the end state
 * through finishCallback, which each enter or animated exit replaces. The entering and exiting
 * flags mark the current phase, choose the curve for animators created afterwards and let
 * hideDarkModeView react while a transition runs.
 */
package app.player.detail.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.player.tips.SquareVideoJudge;
import app.video.playlogic.VideoPlayLogic;
import app.util.MobileUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoDetailAnim {
    public static final long LONG_DURATION = 500;
    public static final long MEDIUM_DURATION = 300;
    public static final long SHORT_DURATION = 200;
    /**
     * 500 ms, used for the translation, the longest fades and the delayed runnable that ends an
     * enter or exit, so these all finish together.
     */
    public static final long DEFAULT_DURATION = LONG_DURATION;
    public static final int MODE_DEFAULT = 1;
    public boolean entering = false;
    public boolean exiting = false;
    public boolean running = false;
    /**
     * Set to false when an animated exit starts and to true when it ends, either by the delayed
     * runnable or by finishCallback; once true, the translation updater stops moving the player.
     */
    public boolean exitDone;
    public Interpolator enterInterpolator = null;
    public Interpolator exitInterpolator = null;
    /**
     * Used as an identity set: key and value are the same Runnable or ValueAnimator. Clearing it
     * at the start of a transition only forgets earlier entries and does not cancel them.
     */
    public Map<Object, Object> pendingTasks = new HashMap<>();
    /**
     * Applies the final layout of the most recent enter or animated exit; only
     * cancelPendingAndFinish invokes it, not normal completion.
     */
    public PlayerContainerListener finishCallback;
    /**
     * Set to true by hideDarkModeView when it runs during an exit.
     */
    public boolean pendingHide = false;

    /**
     * The curve is chosen by the phase at the moment an animator is created, and each curve is
     * built once and then cached. While exiting it is the cubic bezier (0.3, 0, 0, 1); otherwise
     * it is (0.167, 0.167, 0.3, 1).
     */
    private Interpolator getInterpolator() {
        if (isExiting()) {
            if (enterInterpolator == null) {
                enterInterpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.3f, 0, 0, 1f);
            }
            return enterInterpolator;
        }
        if (exitInterpolator == null) {
            exitInterpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.167f, 0.167f, 0.3f, 1f);
        }
        return exitInterpolator;
    }

    private void startEntering() {
        entering = true;
        exiting = false;
    }

    private void startExiting() {
        entering = false;
        exiting = true;
    }

    /**
     * Ends the phase; called by the final delayed runnable or by finishCallback.
     */
    private void resetPhase() {
        entering = false;
        exiting = false;
    }

    /**
     * 进入暗黑详情
     */
    public void enterVideoDetail(final VideoPlayLogic playLogic, final Item item, final String channelKey,
                          final DarkDetailPageListeners.AnimStateListener listener) {
        // Debug builds fail fast on a missing player logic; other builds return without animating
        // or calling the listener.
        if (playLogic == null) {
            if (MobileUtil.isDebugMode()) {
                throw new NullPointerException("PlayerAnim.goVideoDetailPageWithAnim tlPlayLogic = null");
            }
            return;
        }

        SquareVideoJudge.updateVerticalVideoLocal(item);
        final VideoPageLogic pageLogic = playLogic.getVideoPageLogic();
        if (pageLogic == null) {
            if (MobileUtil.isDebugMode()) {
                throw new NullPointerException("PlayerAnim.goVideoDetailPageWithAnim tlPlayLogic.getScrollVideoHolderView() = null");
            }
            return;
        }

        final int margin;

        pendingTasks.clear();
        listener.onAnimEnd();
        // The detail height of this item in default mode; end1 adds the top offset and the channel
        // bar height to it.
        final int videoHeight = PlayerLayoutHelper.getPageHeight(pageLogic.getContext(), item, channelKey, MODE_DEFAULT);

        final int start = playLogic.getPlayerPosition();
        int end1 = videoHeight + PlayerLayoutHelper.getTopOffset(pageLogic.getContext()) + PlayerViewProxy.channelBarHeight;
        int tempEnd;
        // Detail and special items whose VideoBottomShowType is not 2 end just above the top. For
        // example, a top offset of 60 and a bar of 40 give end = -(60 + 40) - 3 = -103. Other
        // items end at end1.
        if ((item.isVideoDetail() || item.isVideoSpecial()) && item.VideoBottomShowType != 2) {
            tempEnd = -(PlayerLayoutHelper.getTopOffset(pageLogic.getContext()) + PlayerViewProxy.channelBarHeight) - 3;
        }else{
            tempEnd = end1;
        }
        final int end = tempEnd;
        // The phase is set before any animator is created, so all enter animators get the non-exit
        // curve.
        startEntering();

        final View detailView = playLogic.getDetailView();
        // The horizontal inset the player loses while entering; it is 0 when the layout helper
        // reports no margin.
        if (PlayerLayoutHelper.hasNoMargin(playLogic)) {
            margin = 0;
        } else {
            margin = pageLogic.getContext().getResources().getDimensionPixelSize(R.dimen.video_channel_player_horizontal_margin);
        }
        detailView.setVisibility(View.VISIBLE);
        // On cancel, this snaps the player to the end state: no padding, ratio 1 for square items
        // or 0.5660377 otherwise, and vertical translation end. It then reports
        // onAnimChanged(true), whereas normal completion reports false.
        finishCallback = new PlayerContainerListener() {
            @Override
            public void onContainerReady(VideoPageLogic videoPageLogic, VideoPlayerViewContainer videoPlayerViewContainer) {
                float targetRadio = Item.isVideoShowTypeSquare(item) ?
                        1f : 0.5660377f;
                videoPageLogic.resizeVideo(0, 0, targetRadio);
                videoPageLogic.setTranslation(0, end);
                resetPhase();
                if (listener != null) {
                    listener.onAnimChanged(true);
                }
            }
        };
        animateAlpha(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (detailView != null) {
                    detailView.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        }, true, DEFAULT_DURATION);
        // After 200 ms the dark detail view is shown and fades in over 300 ms, so it finishes with
        // the 500 ms animations. The runnable removes itself from pendingTasks once it has run.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(this);
                playLogic.getDarkDetailView().setVisibility(View.VISIBLE);
                animateAlpha(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        playLogic.getDarkDetailView().setAlpha(value);
                    }
                }, true, MEDIUM_DURATION);
            }
        }, SHORT_DURATION);
        // Moves the page from the player's current position to end over 500 ms; the float is
        // truncated to whole pixels each frame.
        startValueAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pageLogic.setTranslation(0, (int) value);
            }
        }, DEFAULT_DURATION, start, end);

        // value goes from 1 to 0. Padding shrinks from margin to 0, and the ratio moves from the
        // default to startRatio. For example, with a start of 1 at value 0.5: 1 - 0.4339623 *
        // 0.5 = 0.78301885.
        animateAlpha(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                // With a margin of 24 at value 0.5 the padding is 12, and it reaches 0 on the last
                // frame.
                int leftPadding = (int) (margin * value);
                // 方形视频从 1:1 过渡到默认比例，类型为 101 时除外
                float startRatio = Item.isVideoShowTypeSquare(item)
                        && playLogic.getDarkDetailView().getVideoContainer().getPlayStrategy().getVideoType() != 101 ?
                        1f : 0.5660377f;
                float radionValue = startRatio - (startRatio - 0.5660377f) * value;

                pageLogic.resizeVideo(leftPadding, leftPadding, radionValue);
                // The X translation follows the left padding so the video stays aligned with its
                // shrinking inset.
                pageLogic.setVideoTranslationX(leftPadding);
            }
        }, false, MEDIUM_DURATION);
        // This is the normal end of entering at 500 ms: the phase ends and onAnimChanged(false) is
        // reported; finishCallback is not run here.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(this);
                resetPhase();
                if (listener != null) {
                    listener.onAnimChanged(false);
                }
            }
        }, DEFAULT_DURATION);
    }

    /**
     * 退出暗黑详情
     */
    public void exitVideoDetail(final VideoPlayLogic playLogic, final boolean needAnim,
                          final DarkDetailPageListeners.ExitAnimListener listener, final boolean needClearWindowBackground) {
        // rawEnd is where the exit translation starts, and end is where it stops.
        final int rawEnd = playLogic.getCurrentOffset();
        final int end = playLogic.getExitAnimEnd(playLogic);
        final int margin = PlayerLayoutHelper.getHorizontalMargin(playLogic);

        pendingTasks.clear();
        if (listener != null) {
            listener.onExitDarkDetailPageAnimStart();
        }
        // Without animation the final layout is applied at once: margin inset, ratio 0.5660377,
        // horizontal translation margin and vertical translation end. The stop is reported with
        // false, and the phase flags are not changed.
        if (!needAnim) {
            playLogic.getVideoPageLogic().resizeVideo(margin, margin, 0.5660377f);
            playLogic.getVideoPageLogic().setTranslation(margin, end);
            if (listener != null) {
                listener.onExitDarkDetailPageAnimStop(false);
            }
            return;
        }
        // Set before the animators are created so they use the (0.3, 0, 0, 1) curve.
        startExiting();
        // On cancel, exitDone is set first so a frame still being delivered cannot move the player
        // again; the callback then applies the same layout as the no-animation path and reports
        // the stop with true.
        finishCallback = new PlayerContainerListener() {
            @Override
            public void onContainerReady(VideoPageLogic videoPageLogic, VideoPlayerViewContainer videoPlayerViewContainer) {
                exitDone = true;
                playLogic.getVideoPageLogic().resizeVideo(margin, margin, 0.5660377f);
                playLogic.getVideoPageLogic().setTranslation(margin, end);
                resetPhase();
                if (listener != null) {
                    listener.onExitDarkDetailPageAnimStop(true);
                }
            }
        };
        // Shown before the fade so the detail view visibly goes from opaque to transparent.
        playLogic.getDetailView().setVisibility(View.VISIBLE);
        fadeOutDetailViews(playLogic.getDetailView(), playLogic.getDarkDetailView());
        exitDone = false;
        startValueAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (!exitDone) {
                    playLogic.getVideoPageLogic().setTranslation(0, (int) value);
                }
            }
        }, DEFAULT_DURATION, rawEnd, end);
        // The value goes from 0 to 1, so padding grows to margin and the ratio moves from the list
        // page's ratio, or 0.5660377 without a list page, toward 0.5660377. For example, with
        // margin 24, list ratio 0.75 and value 0.5: padding 12 and ratio 0.75 - 0.1839623 * 0.5 =
        // 0.65801885.
        animateAlpha(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int leftPadding = (int) (margin * value);
                float startRatio;
                if (playLogic.getVideoPageLogic() != null && playLogic.getVideoPageLogic().getListPage() != null) {
                    startRatio = playLogic.getVideoPageLogic().getListPage().getVideoRatio();
                } else {
                    startRatio = 0.5660377f;
                }
                float radionValue = startRatio - (startRatio - 0.5660377f) * value;
                playLogic.getVideoPageLogic().resizeVideo(leftPadding, leftPadding, radionValue);
                playLogic.getVideoPageLogic().setVideoTranslationX(leftPadding);
            }
        }, true, DEFAULT_DURATION);
        // This is the normal end of exiting at 500 ms. It sets exitDone, ends the phase and
        // reports the stop with false; the final layout is whatever the last animation frames
        // left.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                exitDone = true;
                resetPhase();
                if (listener != null) {
                    listener.onExitDarkDetailPageAnimStop(false);
                }
            }
        }, DEFAULT_DURATION);
    }


    /**
     * 退出暗黑详情
     */
    public void slideOutDarkDetail(final VideoPlayLogic playLogic, final DarkDetailPageListeners.ExitAnimListener listener) {
        // Without a dark detail view and its context nothing runs, and the listener is never
        // called.
        if (playLogic.getDarkDetailView() != null && playLogic.getDarkDetailView().getContext() != null) {
            Animation animation = AnimationUtils.loadAnimation(playLogic.getDarkDetailView().getContext(), R.anim.push_right_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The end callback reports only while running is still true, so calling
                    // setRunning(false) before the end suppresses the report.
                    running = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both views are hidden at the end whether or not the stop is reported.
                    playLogic.getDarkDetailView().setVisibility(View.GONE);
                    playLogic.getDetailPanel().setVisibility(View.GONE);
                    if (running) {
                        if (listener != null) {
                            listener.onExitDarkDetailPageAnimStop(false);
                        }
                        running = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            playLogic.getDarkDetailView().startAnimation(animation);
        }
    }


    /**
     * fade out the detail views and hide the dark detail page
     */
    private void fadeOutDetailViews(final View detailView, final KkDarkModeDetailParentView view) {
        // With no dark view, nothing fades, including the detail view.
        if (view == null) {
            return;
        }
        animateAlpha(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (detailView != null) {
                    detailView.setAlpha((float) valueAnimator.getAnimatedValue());
                }
            }
        }, false, DEFAULT_DURATION);

        // The dark view's callback root, or null when the callback or its root is missing.
        final View view2 = (view.getCallback() == null || view.getCallback().getRoot() == null) ? null : view.getCallback().getRoot();
        animateAlpha(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (view2 != null) {
                    view2.setAlpha((float) valueAnimator.getAnimatedValue());
                }
                // On the last frame the root gets full opacity back and the dark view becomes
                // INVISIBLE, so it is opaque when it is next shown.
                if ((float) valueAnimator.getAnimatedValue() <= 0) {
                    if (view2 != null) {
                        view2.setAlpha(1);
                    }
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }, false, SHORT_DURATION);
        detailView.setVisibility(View.VISIBLE);
    }

    public void cancelPendingAndFinish(VideoPlayerViewContainer container,
                                       VideoPageLogic pageLogic) {
        // Each runnable is removed from the UI thread queue and each animator is cancelled; every
        // entry, including a null key, is removed through the iterator, so the map ends up empty.
        Iterator<Map.Entry<Object, Object>> iterator = pendingTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> entry = iterator.next();
            if (entry.getKey() != null) {
                if (entry.getKey() instanceof Runnable) {
                    Application.getInstance().cancelRunnableOnUIThread((Runnable) entry.getKey());
                } else if ((entry.getKey()) instanceof ValueAnimator) {
                    ((ValueAnimator) entry.getKey()).cancel();
                }
            }
            iterator.remove();
        }

        // Cancelled animators leave views at their current frame; this callback then overwrites
        // them with the end state. It is not cleared, so a second call applies the end state
        // again.
        if (finishCallback != null) {
            finishCallback.onContainerReady(pageLogic, container);
        }
    }

    /**
     * Tasks are recorded after posting so cancelPendingAndFinish can take them off the UI thread
     * queue by identity.
     */
    private void postDelayed(Runnable run, long delay) {
        if (run != null) {
            Application.getInstance().runOnUIThreadDelay(run, delay);
        }
        pendingTasks.put(run, run);
    }

    /**
     * showIn true animates the value from 0 to 1, and false from 1 to 0.
     */
    private void animateAlpha(ValueAnimator.AnimatorUpdateListener listener, boolean showIn, long duration) {
        if (showIn) {
            startValueAnimator(listener, duration, 0, 1f);
        } else {
            startValueAnimator(listener, duration, 1f, 0);
        }
    }

    /**
     * Animators are never removed when they finish, so they stay in pendingTasks until the next
     * clear or cancel.
     */
    private void startValueAnimator(ValueAnimator.AnimatorUpdateListener listener, long duration, float a, float b) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(a, b);
        valueAnimator.addUpdateListener(listener);
        valueAnimator.setInterpolator(getInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
        pendingTasks.put(valueAnimator, valueAnimator);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running){
        this.running = running;
    }

    public boolean isEntering() {
        return entering;
    }

    public boolean isExiting() {
        return exiting;
    }

    public boolean isAnimating() {
        return exiting || entering;
    }

    /**
     * Outside an enter or exit this does nothing. During either phase it hides the dark parent
     * view and calls startPlayback(false) on its video container; pendingHide is set only when
     * exiting.
     */
    public void hideDarkModeView(KkDarkModeDetailParentView darkParentView) {
        if (darkParentView != null) {
            if (isExiting()) {
                pendingHide = true;
            }
            if (isExiting() || isEntering()) {
                darkParentView.setVisibility(View.GONE);
                darkParentView.getVideoContainer().startPlayback(false);
            }
        }
    }

    /**
     * Leaves the dark detail with the list's player kept playing (the same as exitVideoDetail
     * with these four arguments).
     */
    public void enterVideoDetail(final VideoPlayLogic playLogic, final boolean needAnim,
                                 final DarkDetailPageListeners.ExitAnimListener listener, final boolean needClearWindowBackground) {
        exitVideoDetail(playLogic, needAnim, listener, needClearWindowBackground);
    }

    /**
     * Leaves the dark detail by sliding it out (the same as slideOutDarkDetail).
     */
    public void exitVideoDetail(final VideoPlayLogic playLogic, final DarkDetailPageListeners.ExitAnimListener listener) {
        slideOutDarkDetail(playLogic, listener);
    }
}
