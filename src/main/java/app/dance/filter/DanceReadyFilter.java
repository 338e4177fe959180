/*
 * Runs a "get ready" sequence drawn as GL sprites before a dance scene starts. onCreate builds the
 * sprites and resize lays them out from the screen size and the loaded AppConfig. onStart resets
 * all state and rebuilds the animations. onDraw waits for the text overlay to complete, then fills
 * the progress bar over durationMs. When the bar finishes, its listener starts a chain of
 * animation callbacks: frame fade-out, title pop-in with background fade-in, a 3-2-1 countdown on
 * the avatar sprite, title pop-out, then the bottom sprite's celebrate animation, which ends by
 * calling manager.notifyReadyFinished().
 */
package app.dance.filter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.utils.AppEnv;
import app.filter.render.AudioPlayer;
import app.filter.render.FilterContext;
import app.filter.render.FilterHost;
import app.recognize.region.AppConfig;
import app.recognize.region.CornerLabel;
import app.recognize.region.Dimens;
import app.recognize.region.GlEnvironment;
import app.recognize.region.MaskLayer;
import app.recognize.region.ProgressLayer;
import app.recognize.region.RenderTarget;
import app.recognize.region.DebugLog;

import java.util.Comparator;
import java.util.TreeSet;

public class DanceReadyFilter extends FilterBase {
    /**
     * Wall-clock milliseconds from onStart until the text overlay first reports completion; handed
     * to the host as its start time when the frame fade-out ends.
     */
    public long elapsedTime;
    public ProgressLayer progressBar;
    public CornerLabel titleSprite;
    public CornerLabel headerSprite;
    public CornerLabel footerSprite;
    public MaskLayer maskSprite;
    public CornerLabel frameSprite;
    public CornerLabel backgroundSprite;
    public CornerLabel avatarSprite;
    public CornerLabel bottomSprite;
    public RenderTarget textOverlay;
    public Animation fadeOutAnimation;
    public Animation fadeInAnimation;
    public Animation hideAnimation;
    public Animation showAnimation;
    public Animation celebrateAnimation;
    public Animation scaleInAnimation;
    public AppConfig config;
    /**
     * SystemClock.elapsedRealtime() at the moment the progress timer starts; 0 means not started,
     * and updateProgress draws nothing while it is 0.
     */
    public long touchStartTime = 0;
    public boolean timerRunning = false;
    /**
     * Countdown ticks left, from 3 down to 0; decremented at the end of each scale-in pass and
     * used to pick the spoken text and the next avatar label.
     */
    public int remainingSteps = 3;
    /**
     * Decremented when each countdown fade begins; reset to 3 in onStart.
     */
    public int pendingSteps = 3;
    public Animation loopAnimation;
    /**
     * Height of the mask sprite in pixels, set in resize and used as the start offset of the
     * looping mask slide built in onStart.
     */
    public int slideDistance;
    /**
     * Screen height stored by resize; used as the end offset of the looping mask slide.
     */
    public int slideHeight;
    /**
     * Reused set returned by getOutputs; cleared and refilled on every call.
     */
    public TreeSet<RenderTarget> outputs;

    public DanceReadyFilter(int id, FilterContext context) {
        super(id, context);
        // The comparator reports every pair as equal, so the TreeSet keeps at most one element and
        // ignores any further add.
        outputs = new TreeSet<>(new Comparator<RenderTarget>() {
            @Override
            public int compare(RenderTarget o1, RenderTarget o2) {
                return 0;
            }
        });
    }

    /**
     * Builds one countdown pass for the avatar sprite: a 100 ms pop from 0 to full size, then over
     * 600 ms it grows to 1.1x while fading out. The listeners advance the countdown, so the same
     * set is replayed once per digit.
     */
    private Animation createScaleInAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        Animation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // remainingSteps is still the pre-decrement value here, so the text for 3, 2, then
                // 1 is shown as each pass finishes popping in.
                switch (remainingSteps) {
                    case 3: {
                        manager.getContext().showText(config.texts.threeText);
                        break;
                    }
                    case 2: {
                        manager.getContext().showText(config.texts.twoText);
                        break;
                    }
                    case 1: {
                        manager.getContext().showText(config.texts.oneText);
                        break;
                    }
                }
                remainingSteps--;
                // After the third pass the countdown is over, and the title is restarted with
                // showAnimation, which shrinks it away and then hands over to the celebrate
                // animation.
                if (remainingSteps == 0) {
                    titleSprite.reset();
                    titleSprite.setAnimation(showAnimation);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(scaleAnim);
        Animation growAnim = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnim.setDuration(600);
        // Both the growth and the fade wait for the 100 ms pop to finish, so the digit appears at
        // full size before it starts growing and fading.
        growAnim.setStartOffset(100);
        animationSet.addAnimation(growAnim);
        Animation fadeAnim = new AlphaAnimation(1, 0);
        fadeAnim.setDuration(600);
        fadeAnim.setStartOffset(100);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                pendingSteps--;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trace: onStart shows labels[2]. After the first pass remainingSteps is 2, so
                // labels[1] is shown; after the second pass it is 1, so labels[0]. After the third
                // pass it is 0 and the avatar is hidden. The labels list therefore needs at least
                // three entries.
                if (remainingSteps > 0) {
                    avatarSprite.setText(config.texts.labels.get(remainingSteps - 1));
                    if (scaleInAnimation != null) {
                        // This changes the offset of the whole set, so the first digit waits 700
                        // ms and every replay waits only 300 ms.
                        scaleInAnimation.setStartOffset(300);
                        avatarSprite.reset();
                        avatarSprite.setAnimation(scaleInAnimation);
                    }
                } else {
                    avatarSprite.setEnabled(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(fadeAnim);
        animationSet.setStartOffset(700);
        return animationSet;
    }

    /**
     * Builds the animation for the bottom sprite. A 300 ms alpha step from 1 to 1 changes nothing
     * on screen and only marks the moment to show the "go" text. It is followed by scale and alpha
     * stages laid out by start offsets: pop in over 300–500 ms, swell to 1.04x until 950 ms, to
     * 1.29x with alpha 0.6 until 1100 ms, squeeze horizontally until 1200 ms, then stretch flat
     * and fade to 0 by 1300 ms.
     */
    private Animation createCelebrateAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        Animation alphaAnim = new AlphaAnimation(1, 1);
        alphaAnim.setDuration(300);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                manager.getContext().showText(config.bottom.goText);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        animationSet.addAnimation(alphaAnim);
        Animation elasticIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        elasticIn.setDuration(200);
        elasticIn.setStartOffset(300);
        // fillBefore true keeps the sprite at scale 0 during the first 300 ms, before this stage
        // starts; the later stages disable fillBefore so they do not apply before their own
        // offsets.
        elasticIn.setFillEnabled(true);
        elasticIn.setFillBefore(true);
        animationSet.addAnimation(elasticIn);
        Animation bounceOut = new ScaleAnimation(1, 1.04f, 1, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounceOut.setDuration(450);
        bounceOut.setStartOffset(500);
        bounceOut.setFillEnabled(true);
        bounceOut.setFillBefore(false);
        animationSet.addAnimation(bounceOut);
        Animation linearIn = new ScaleAnimation(1, 1.29f, 1, 1.29f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        linearIn.setDuration(150);
        linearIn.setStartOffset(950);
        linearIn.setFillEnabled(true);
        linearIn.setFillBefore(false);
        animationSet.addAnimation(linearIn);
        Animation alphaFade1 = new AlphaAnimation(1, 0.6F);
        alphaFade1.setDuration(150);
        alphaFade1.setStartOffset(950);
        alphaFade1.setFillEnabled(true);
        alphaFade1.setFillBefore(false);
        animationSet.addAnimation(alphaFade1);
        Animation elasticOutX = new ScaleAnimation(1, 0.13f, 1, 1.29f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        elasticOutX.setDuration(100);
        elasticOutX.setStartOffset(1100);
        elasticOutX.setFillEnabled(true);
        elasticOutX.setFillBefore(false);
        animationSet.addAnimation(elasticOutX);
        Animation alphaFade2 = new AlphaAnimation(1, 0.5F);
        alphaFade2.setFillEnabled(true);
        alphaFade2.setFillBefore(false);
        alphaFade2.setDuration(100);
        alphaFade2.setStartOffset(1100);
        animationSet.addAnimation(alphaFade2);
        // In an AnimationSet the child transforms are combined, so this stage acts on top of the
        // earlier ones that are still filled.
        Animation scaleXOutX = new ScaleAnimation(1, 10.5f, 1, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleXOutX.setDuration(100);
        scaleXOutX.setStartOffset(1200);
        scaleXOutX.setFillEnabled(true);
        scaleXOutX.setFillBefore(false);
        animationSet.addAnimation(scaleXOutX);
        Animation alphaFade3 = new AlphaAnimation(1, 0F);
        alphaFade3.setFillEnabled(true);
        alphaFade3.setFillBefore(false);
        alphaFade3.setDuration(100);
        alphaFade3.setStartOffset(1200);
        animationSet.addAnimation(alphaFade3);
        animationSet.setStartOffset(300);
        animationSet.setFillEnabled(true);
        // Holds the faded, flattened end state until the listener disables the sprite.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomSprite.setEnabled(false);
                // Final step of the whole ready sequence; the manager is told that the countdown
                // is complete.
                manager.notifyReadyFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.setStartOffset(300);
        return animationSet;
    }

    /**
     * Slides the mask vertically from -fromOffset to toOffset, both multiplied by the context
     * scale, every 2 s. Before resize has measured a mask, both offsets are 0 and the animation
     * does not move anything.
     */
    private Animation createLoopAnimation(int fromOffset, int toOffset) {
        float scale = manager.getContext().getScale();
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, (float) (-fromOffset) * scale, (float) (toOffset) * scale);
        animation.setDuration(2000L);
        // -1 equals Animation.INFINITE, so the slide repeats until the sprite gets another
        // animation or is reset.
        animation.setRepeatCount(-1);
        return animation;
    }

    /**
     * Frame fade-out run when the progress bar completes; its end listener switches the screen
     * from the waiting layout to the title and countdown layout.
     */
    private Animation createFadeOutAnimation() {// 1 -> 0
        Animation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(200);
        alphaAnim.setFillEnabled(true);
        alphaAnim.setFillAfter(true);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The looping mask is hidden as soon as the fade begins, not when it ends.
                maskSprite.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleSprite.setEnabled(true);
                backgroundSprite.setEnabled(true);
                frameSprite.setEnabled(false);
                // hideAnimation is the createPopAnimation(false) instance: it scales the title in
                // and, once done, starts the avatar countdown.
                titleSprite.setAnimation(hideAnimation);
                backgroundSprite.setAnimation(fadeInAnimation);
                FilterHost sourceFilter = getRenderer().getEnvironment().getHost();
                if (sourceFilter != null) {
                    DebugLog.log("DanceReadyFilter", "readySceneBegin begin...");
                    // Passes the measured wait time to the host. readyFinished is set only when a
                    // host exists, so isReady stays false otherwise.
                    sourceFilter.setStartTime(elapsedTime);
                    DebugLog.log("DanceReadyFilter", "readySceneBegin end...");
                    readyFinished = true;
                }
                // Zeroes elapsedTime and startMillis after the host has received the value.
                resetTimers();
                GlEnvironment.get().processPending();
                DebugLog.log("DanceReadyFilter", "TrAsyncTextureLoad[enter ready]");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnim.setStartOffset(100);
        return alphaAnim;
    }

    /**
     * Returns one of two title animations. With needDismiss true, the title shrinks to nothing
     * over 300 ms after a 300 ms delay, then the bottom sprite starts celebrating. With
     * needDismiss false, the title grows from nothing over 200 ms, then the avatar countdown
     * starts. Both keep their final scale through fillAfter.
     */
    private Animation createPopAnimation(boolean needDismiss) {
        Animation scaleAnim = null;
        if (needDismiss) {
            scaleAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(300);
            scaleAnim.setStartOffset(300);
            scaleAnim.setFillEnabled(true);
            scaleAnim.setFillAfter(true);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    titleSprite.setEnabled(false);
                    // The animation is attached before the sprite is enabled, so its first drawn
                    // frame already has the celebrate transform.
                    bottomSprite.setAnimation(celebrateAnimation);
                    bottomSprite.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(200);
            scaleAnim.setFillEnabled(true);
            scaleAnim.setFillAfter(true);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    manager.getContext().showText(config.texts.startText);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The avatar stays hidden until the title has fully popped in, then runs the
                    // first countdown pass with its 700 ms lead-in.
                    avatarSprite.setEnabled(true);
                    avatarSprite.setAnimation(scaleInAnimation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return scaleAnim;
    }

    private Animation createFadeInAnimation() {// 0 -> 1
        Animation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(200);
        alphaAnim.setFillEnabled(true);
        alphaAnim.setFillAfter(true);
        return alphaAnim;
    }

    /**
     * Picks the text overlay mode: "C" when the app mode is 2, otherwise "F" with the fallback
     * label in compact mode, otherwise the builder's default. The config is applied and the
     * overlay refreshed before layer 2 is enabled.
     */
    private void setupConfig() {
        AppConfig.ConfigBuilder builder = new AppConfig.ConfigBuilder();
        if (AppEnv.getInstance().getMode() == 2) {
            builder.mode = "C";
        } else if (AudioPlayer.parkStationCompactMode) {
            builder.mode = "F";
            textOverlay.useFallbackLabel = true;
        }
        textOverlay.setConfig(builder);
        textOverlay.refresh();
        textOverlay.setLayerEnabled(2, true);
    }

    public long startMillis = 0;
    /**
     * Length of the progress fill in milliseconds; also the bar's maximum progress.
     */
    public final int durationMs = 2000;
    /**
     * One-shot guard so onDraw measures elapsedTime and starts the timer only once per onStart.
     */
    public boolean elapsedRecorded = false;
    /**
     * Value reported by isReady; set when the frame fade-out ends and a host is present, cleared
     * in onStart.
     */
    public boolean readyFinished = false;

    /**
     * Sets the bar to the time since touchStartTime, capped at durationMs. Example: started at
     * 10000 ms and now 11500 → progress 1500; now 12600 → 2600, capped to 2000. The parameter and
     * the local elapsedTime shadow the fields of the same names, so the fields are left unchanged.
     */
    private void updateProgress(int durationMs) {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        long startTimeMillis = touchStartTime;
        // Skips drawing when the timer has not started (0), when the start time is not earlier
        // than now, or when the duration is not positive.
        if (startTimeMillis > 0 && startTimeMillis < currentTimeMillis && durationMs > 0) {
            long elapsedTime = currentTimeMillis - startTimeMillis;
            if (elapsedTime > (long) durationMs) {
                progressBar.setProgress((long) durationMs);
            } else {
                progressBar.setProgress(elapsedTime);
            }
            progressBar.draw();
        }
    }

    private void resetTimers() {
        elapsedTime = 0;
        startMillis = 0;
    }

    /**
     * Uses the elapsedRealtime clock, which is the same clock updateProgress compares against.
     */
    private void markTimerStarted() {
        touchStartTime = SystemClock.elapsedRealtime();
        timerRunning = true;
    }

    @Override
    public TreeSet<RenderTarget> getOutputs() {
        // Before onCreate has built the overlay, falls back to the base outputs.
        if (textOverlay == null) {
            return super.getOutputs();
        }
        outputs.clear();
        outputs.add(textOverlay);
        return outputs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The config must be loaded before the sprites are built, because setupConfig and every
        // later layout step read it.
        config = AppConfig.load();
        frameSprite = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        backgroundSprite = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        titleSprite = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        bottomSprite = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        avatarSprite = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        maskSprite = new MaskLayer(manager.getContext(), "GL_VIEW_VERTEX_MASK_GL_VIEW_FRAGMENT_MASK");
        textOverlay = new RenderTarget(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        progressBar = new ProgressLayer(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        headerSprite = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        footerSprite = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        // Runs last because it needs textOverlay to exist.
        setupConfig();
    }

    @Override
    public boolean isReady() {
        return readyFinished;
    }

    @Override
    public void onStart() {
        if (textOverlay != null) textOverlay.refresh();
        elapsedRecorded = false;
        readyFinished = false;
        // Returns the bar to empty for a new run; the finish listener set in resize fires when it
        // next fills.
        progressBar.resetProgress();
        progressBar.setProgress(0L);
        timerRunning = false;
        titleSprite.reset();
        backgroundSprite.reset();
        frameSprite.reset();
        avatarSprite.reset();
        bottomSprite.reset();
        maskSprite.reset();
        remainingSteps = 3;
        pendingSteps = 3;
        touchStartTime = 0;
        avatarSprite.setEnabled(false);
        titleSprite.setEnabled(false);
        backgroundSprite.setEnabled(false);
        bottomSprite.setEnabled(false);
        // Only the waiting layout is visible at the start: frame, mask, header, footer and
        // progress bar; title, background, avatar and bottom wait for the animation chain.
        frameSprite.setEnabled(true);
        maskSprite.setEnabled(true);
        headerSprite.setEnabled(true);
        footerSprite.setEnabled(true);
        progressBar.setEnabled(true);
        // Animations are rebuilt on every start. The loop slide uses slideDistance and slideHeight
        // as resize last set them.
        scaleInAnimation = createScaleInAnimation();
        celebrateAnimation = createCelebrateAnimation();
        hideAnimation = createPopAnimation(false);
        showAnimation = createPopAnimation(true);
        fadeInAnimation = createFadeInAnimation();
        fadeOutAnimation = createFadeOutAnimation();
        this.loopAnimation = createLoopAnimation(slideDistance, slideHeight);
        maskSprite.setAnimation(loopAnimation);
        // Index 2 is the label shown for the first countdown digit, 3; the fade listener then
        // shows indexes 1 and 0.
        avatarSprite.setText(config.texts.labels.get(2));
        // Wall-clock start of the wait, used in onDraw to compute elapsedTime.
        startMillis = System.currentTimeMillis();
        DebugLog.log("DanceReadyFilter", "rollbackStatusCallOnInitFilter end...");
    }

    @Override
    public void onCloseClicked() {
        DebugLog.log("DanceReadyFilter", "onCloseClicked begin...");
        manager.getContext().dismiss();
        // Moves the manager to state 0 after the context has been dismissed.
        manager.setState(0);
        DebugLog.log("DanceReadyFilter", "onCloseClicked end...");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // The first frame on which the overlay reports completion records the wait since onStart
        // and starts the 2 s progress timer; elapsedRecorded keeps this from repeating on later
        // frames.
        if (textOverlay.isCompleted() && !elapsedRecorded) {
            elapsedTime = System.currentTimeMillis() - startMillis;
            markTimerStarted();
            elapsedRecorded = true;
        }
        maskSprite.draw();
        frameSprite.draw();
        headerSprite.draw();
        footerSprite.draw();
        // The bar advances only after the overlay has completed; before that it keeps the 0
        // progress set in onStart and resize.
        if (timerRunning) {
            updateProgress(durationMs);
        }
        backgroundSprite.draw();
        titleSprite.draw();
        avatarSprite.draw();
        bottomSprite.draw();
        // Flushes the GL environment once, after every sprite has been drawn for the frame.
        GlEnvironment.get().flush();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Also clears the values that the next host start time is derived from.
        resetTimers();
    }

    /**
     * Lays out every sprite from the screen rectangle. The compact-mode flag picks alternate
     * frame, mask, header and footer assets. Where a sprite's size is derived from its asset
     * bounds, the text must be set before its bounds are read.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        Rect screenRect = manager.getContext().getScreenRect();
        int screenWidth = screenRect.width();
        int screenHeight = screenRect.height();
        RectF region = new RectF(0.0F, 0.0F, (float) screenWidth, (float) screenHeight);
        String frameText = AudioPlayer.parkStationCompactMode ? config.style.frameTextMask : config.style.frameText;
        frameSprite.setText(frameText);
        frameSprite.setRegion(region);
        frameSprite.setMargin(region);
        String maskName = AudioPlayer.parkStationCompactMode ? config.style.maskName : config.style.maskNameDefault;
        maskSprite.setMaskName(maskName);
        maskSprite.setEnabled(config.style.maskVisible);

        // A zero-width mask has no usable bounds, so the mask layout is skipped and slideDistance
        // and slideHeight keep their old values.
        if (maskSprite.getBounds().getWidth() != 0) {
            double heightRatio = (double) maskSprite.getBounds().getWidth() / maskSprite.getBounds().getHeight();
            // The ratio is bounds width over height, multiplied by the screen width. Example:
            // bounds 200x100 give 2.0, so a 1080-wide screen gives maskHeight 2160. The region
            // sits just above the top edge, from -2160 to 0, and the loop slides it down across
            // the screen.
            int maskHeight = (int) ((double) screenWidth * heightRatio);
            region = new RectF(0.0F, (float) (-maskHeight), (float) screenWidth, 0.0F);
            maskSprite.setRegion(region);
            maskSprite.setMargin(region);
            maskSprite.setEnabled(true);
            slideDistance = maskHeight;
            slideHeight = screenHeight;
        }

        // 绘制图标
        int iconSize = screenWidth - Dimens.dp(215.0F) * 2;
        // A square centred vertically, inset by dp(215) on each side. Example: if dp(215) is 430
        // on a 1080x1920 screen, the side is 220 and the top is 850.
        int iconTop = (screenHeight - iconSize) / 2;
        region = new RectF((float) Dimens.dp(215.0F), (float) iconTop, (float) (screenWidth - Dimens.dp(215.0F)), (float) (iconTop + iconSize));
        avatarSprite.setText(config.texts.labels.get(2));
        avatarSprite.setRegion(region);
        avatarSprite.setMargin(region);

        // 绘制背景
        region = new RectF(0.0F, 0.0F, (float) screenWidth, (float) screenHeight);
        backgroundSprite.setText(config.background.backgroundText);
        backgroundSprite.setRegion(region);
        backgroundSprite.setMargin(region);

        // 绘制内容
        region = new RectF((float) Dimens.dp(92.0F), (float) Dimens.dp(0.0F), (float) (screenWidth - Dimens.dp(92.0F)), (float) Dimens.dp(300.0F));
        titleSprite.setText(config.texts.title);
        titleSprite.setRegion(region);
        titleSprite.setMargin(region);

        // The header is placed at 10% of the screen height, 4% tall in compact mode and 8%
        // otherwise.
        int headerTop = (int) ((double) screenHeight * 0.1D);
        int headerHeight = 0;
        if (AudioPlayer.parkStationCompactMode) {
            headerHeight = (int) ((double) screenHeight * 0.04D);
        } else {
            headerHeight = (int) ((double) screenHeight * 0.08D);
        }

        headerSprite.setText(AudioPlayer.parkStationCompactMode ? config.style.headerTextMask : config.style.headerText);
        double heightRatio = (double) headerSprite.getBounds().getWidth() / (double) headerSprite.getBounds().getHeight();
        // 0/0 bounds give NaN, and the header layout is then skipped. Example: bounds 400x100 give
        // a ratio of 4; a 2000-high non-compact screen gives headerHeight 160 and headerWidth 40,
        // centred at (1080-40)/2 = 520.
        if (!Double.isNaN(heightRatio)) {
            int headerWidth = (int) ((double) headerHeight / heightRatio);
            int headerLeft = (screenWidth - headerWidth) / 2;
            region = new RectF((float) headerLeft, (float) headerTop, (float) (headerLeft + headerWidth), (float) (headerTop + headerHeight));
            headerSprite.setRegion(region);
            headerSprite.setMargin(region);
        }

        // The footer is placed at 90% of the screen height and is 3% tall, centred with the same
        // ratio rule as the header.
        int footerTop = (int) ((double) screenHeight * 0.9D);
        int footerHeight = (int) ((double) screenHeight * 0.03D);

        footerSprite.setText(AudioPlayer.parkStationCompactMode ? config.style.footerTextMask : config.style.footerText);
        heightRatio = (double) footerSprite.getBounds().getWidth() / (double) footerSprite.getBounds().getHeight();
        if (!Double.isNaN(heightRatio)) {
            int footerWidth = (int) ((double) footerHeight / heightRatio);
            int footerLeft = (screenWidth - footerWidth) / 2;
            region = new RectF((float) footerLeft, (float) footerTop, (float) (footerLeft + footerWidth), (float) (footerTop + footerHeight));
            footerSprite.setRegion(region);
            footerSprite.setMargin(region);
        }

        int bottomWidth = screenWidth - Dimens.dp(7.0F) * 2;
        bottomSprite.setText(config.bottom.bottomText);
        heightRatio = (double) bottomSprite.getBounds().getWidth() / (double) bottomSprite.getBounds().getHeight();
        // The bottom sprite spans the width minus dp(7) on each side; its height is that width
        // times the bounds width/height ratio, and it is centred vertically.
        int bottomHeight = (int) ((double) bottomWidth * heightRatio);
        int bottomTop = (screenHeight - bottomHeight) / 2;
        region = new RectF((float) Dimens.dp(7.0F), (float) bottomTop, (float) (Dimens.dp(7.0F) + bottomWidth), (float) (bottomTop + bottomHeight));
        bottomSprite.setRegion(region);
        bottomSprite.setMargin(region);

        float progressThickness = (float) Dimens.dp(14.0F);
        // The progress bar top is truncated to whole pixels at 85% of the screen height; the bar
        // is dp(14) thick and inset dp(128) from both sides.
        float progressTop = (int) ((double) screenHeight * 0.85D);
        float progressBottom = progressThickness + progressTop;
        region = new RectF((float) Dimens.dp(128.0F), progressTop, (float) (screenWidth - Dimens.dp(128.0F)), progressBottom);
        progressBar.setMargin(region);
        progressBar.setPadding(region);
        progressBar.setText(config.style.progressText);
        progressBar.setTextIfChanged(config.style.progressTextIfChanged);

        int rangeStart = Dimens.dp(8.0F);
        int progressRectHeight = progressBar.getProgressRect().getHeight();

        // The thumb width is 14 scaled by the progress rect's height-to-width ratio, truncated to
        // int before Dimens.dp is applied. The thumb region starts at the bar's left edge.
        int thumbWidth = Dimens.dp((int) (14.0F / progressBar.getProgressRect().getWidth() * progressRectHeight));
        region = new RectF((float) Dimens.dp(128.0F), progressTop, (float) Dimens.dp(128.0F) + thumbWidth, progressBottom);
        progressBar.setRegion(region);

        // The fill runs from dp(8) to dp(8) short of the thumb width.
        progressBar.setProgressRange(rangeStart, thumbWidth - rangeStart);
        progressBar.setMaxProgress(durationMs);
        progressBar.setProgress(0L);
        // When the bar fills, the waiting layout is dismissed: the frame starts fading out, and
        // its end listener drives the rest of the sequence.
        progressBar.setOnFinishListener(new ProgressLayer.OnFinishListener() {
            @Override
            public void onFinish() {
                frameSprite.setAnimation(fadeOutAnimation);
                progressBar.setEnabled(false);
                footerSprite.setEnabled(false);
                headerSprite.setEnabled(false);
            }
        });
    }
}
