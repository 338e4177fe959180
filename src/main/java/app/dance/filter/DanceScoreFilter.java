/*
 * Shows an animated end-of-dance score panel, then reports the result to the host. onCreate builds
 * the labels, and onSizeChanged lays them out and records barHeight and barTop. onStart then
 * resets state and plays a chain of animations: the background scales in, the score panel bounces
 * down, and onMoveEnd starts the clock. After that, onDrawFrame counts the progress up over 1500
 * ms, reveals a letter grade and a percentage sentence, holds for holdDuration, and submits once.
 * onCreate must run before onSizeChanged and onStart because both dereference the labels it
 * creates.
 */
package app.dance.filter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.filter.render.FilterContext;
import app.filter.render.FilterHost;
import app.recognize.region.CornerLabel;
import app.core.lib.util.DeviceConfig;
import app.recognize.region.Dimens;
import app.recognize.region.NumberStrip;
import app.recognize.region.StatsListener;
import app.recognize.region.TextStrip;
import app.recognize.region.DebugLog;

import java.util.Random;

public class DanceScoreFilter extends FilterBase {
    /**
     * Milliseconds the finished result stays on screen, counted from the end of the grade
     * animation, before the score is submitted.
     */
    public final int holdDuration = 4000;
    /**
     * Latch so the submission and StatsListener reset in onDrawFrame happen once per run; onStart
     * clears it.
     */
    public boolean textureReleased = false;
    public CornerLabel backgroundImage;
    public CornerLabel scoreImage;
    public CornerLabel gradeImage;
    public TextStrip scoreText;

    public NumberStrip progressLayer;

    /**
     * Panel height and top in pixels, written by onSizeChanged; they stay 0 until a layout with a
     * valid image ratio has run.
     */
    public int barHeight;
    public int barTop;

    /**
     * Elapsed-realtime timestamp of when the panel finished moving; 0 means counting has not
     * begun, which updateScore's guard relies on.
     */
    public long startTime;

    public Animation enterAnimation;
    public Animation moveAnimation;
    public Animation gradeAnimation;

    /**
     * Vertical band for the score sentence, set by onSizeChanged and read by layoutScoreText.
     */
    public float startY = 0;
    public float endY = 0;
    public String grade;

    public Random random = new Random();

    public DanceScoreFilter(int zIndex, FilterContext filterContext) {
        super(zIndex, filterContext);
    }

    public boolean started = false;
    public boolean scoreShown = false;

    /**
     * Displayed percentage as text, sent to the host along with the raw progress and the grade.
     */
    public String scoreValue = "";

    @Override
    public void onStart() {
        // Resets every flag and timestamp so the same filter can replay the sequence from the
        // start.
        started = false;
        scoreShown = false;
        startTime = 0L;
        backgroundImage.reset();
        scoreImage.reset();
        gradeImage.reset();

        enterAnimation = createEnterAnimation();
        gradeAnimation = createGradeAnimation();

        // Built from the current barHeight and barTop, so onSizeChanged must have run first or the
        // panel moves from 0 to 0.
        moveAnimation = createMoveAnimation(barHeight, barTop);

        backgroundImage.setVisible(true);
        scoreImage.setVisible(false);
        progressLayer.setVisible(true);
        gradeImage.setVisible(false);
        scoreText.setVisible(false);
        // Only the background animates at first; the panel, grade and text stay hidden until the
        // animation listeners reveal them.
        backgroundImage.startAnimation(enterAnimation);

        grade = "";
        finished = false;
        finishTime = 0L;
        textureReleased = false;
    }

    public boolean finished = false;
    public long finishTime = 0L;

    public DeviceConfig config = DeviceConfig.getInstance();

    /**
     * Grows the background from nothing to full size about its center over 300 ms, then hands off
     * to the panel's move animation.
     */
    private Animation createEnterAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(300L);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onStart assigns moveAnimation before starting this animation, so the null check
                // only matters if the animation runs outside that flow.
                scoreImage.setVisible(true);
                if (moveAnimation != null)
                    scoreImage.startAnimation(moveAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }

    /**
     * Shrinks the grade from 1.8x to normal size while fading it in, both over 600 ms, and picks
     * the grade image as it begins.
     */
    private Animation createGradeAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.8f, 1f, 1.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(600L);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(600L);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The maximum is 50 per configured item. For example, 10 items give 500: below 100
                // is C, below 150 is B, below 200 is A, and 200 or more is S.
                int maxScore = DeviceConfig.getInstance().getItems().size() * 50;
                if (DanceScoreFilter.this.manager.progress.value < 0.20f * maxScore) {
                    gradeImage.setImage(config.scores.imageC);
                    grade = "C";
                } else if (DanceScoreFilter.this.manager.progress.value < 0.30f * maxScore) {
                    gradeImage.setImage(config.scores.imageB);
                    grade = "B";
                } else if (DanceScoreFilter.this.manager.progress.value < 0.40f * maxScore) {
                    gradeImage.setImage(config.scores.imageA);
                    grade = "A";
                } else {
                    gradeImage.setImage(config.scores.imageS);
                    grade = "S";
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finishTime starts the holdDuration countdown that onDrawFrame checks.
                finished = true;
                finishTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }

    /**
     * Both x values are dp(50) times scale, so the panel only moves vertically, from -barHeight to
     * barTop (scaled). It bounces over 1000 ms after a 300 ms start offset.
     */
    private Animation createMoveAnimation(int barHeight, int barTop) {

        float scale = manager.getContext().getScale();

        AnimationSet animationSet = new AnimationSet(false);

        TranslateAnimation translateAnimation = new TranslateAnimation((Dimens.dp(50) * scale), (Dimens.dp(50) * scale), (-barHeight * scale), (barTop * scale));
        translateAnimation.setDuration(1000L);
        translateAnimation.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onMoveEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.setStartOffset(300L);

        return animationSet;
    }

    private void onMoveEnd() {
        // Setting startTime and started here is what lets onDrawFrame begin the count-up; the
        // context state change signals that scoring has started.
        startTime = SystemClock.elapsedRealtime();
        started = true;
        manager.getContext().setState(config.animation.scoreStart);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        backgroundImage = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        scoreImage = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        progressLayer = new NumberStrip(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");

        gradeImage = new CornerLabel(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");

        DeviceConfig config = DeviceConfig.getInstance();

        DeviceConfig.AnimationConfig animationConfig = config.animation;

        // The progress strip begins empty with visibility taken from the animation config; onStart
        // later forces it visible.
        progressLayer.setVisible(animationConfig.progressVisible);
        progressLayer.setCount(0);
        progressLayer.reset();

        scoreText = new TextStrip(manager.getContext(), "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        scoreText.setTextSize(Dimens.dp(32));

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        Rect bounds = manager.getContext().getBounds();

        int width1 = bounds.width();
        int height1 = bounds.height();

        RectF canvasBounds = new RectF(0, 0, width1, height1);

        backgroundImage.setImage(config.scores.backgroundImage);
        backgroundImage.setBounds(canvasBounds);
        backgroundImage.setPlacement(canvasBounds);

        scoreImage.setImage(config.scores.scoreImage);

        // A 0×0 image size gives NaN and skips the block, leaving barHeight, barTop, startY and
        // endY at their previous values.
        double ratio = (double) scoreImage.getSize().getWidth() / scoreImage.getSize().getHeight();

        if (!Double.isNaN(ratio)) {
            // Example, if Dimens.dp(50) is 150 on a 1080×1920 surface with a 600×400 image: dw =
            // 780, dh = 520, dy = 700, so the panel spans 150..930 horizontally and 700..1220
            // vertically.
            int dw = width1 - (2 * Dimens.dp(50));

            int dh = (int) (dw / ratio);
            int dx = 0;
            int dy = (height1 - dh) / 2;
            RectF bitmapBounds = new RectF(dx + Dimens.dp(50), dy, width1 - Dimens.dp(50), dy + dh);

            scoreImage.setBounds(bitmapBounds);
            scoreImage.setPlacement(bitmapBounds);

            barHeight = dh;
            barTop = dy;

            // The progress strip fills 45%–74% of the panel height and is inset 6% of dw on each
            // side; with the example above that is y 934 to about 1085.
            final float gradeTop = bitmapBounds.top + dh * 0.45f;
            final float gradeBottom = bitmapBounds.top + dh * 0.74f;
            final float gradeLeft = bitmapBounds.left + dw * 0.06f;
            final float gradeRight = bitmapBounds.right - dw * 0.06f;


            RectF gradeArea = new RectF(gradeLeft, gradeTop, gradeRight, gradeBottom);
            progressLayer.setSpacing(Dimens.dp(0));
            progressLayer.setArea(gradeArea);
            progressLayer.setGapRatio(0.0F);


            // The score text sits between the bottom of the progress area and 84% of the panel height
            startY = gradeBottom;
            endY = bitmapBounds.top + dh * 0.84f;

            // A square whose side is 18% of dw, starting at 41% of dw, so it is centered
            // horizontally (41 + 18 + 41 = 100); its top sits at 16% of the panel height.
            RectF gradePlacement = new RectF(bitmapBounds.left + dw * 0.41f, bitmapBounds.top + dh * 0.16f,
                    bitmapBounds.left + dw * 0.41f + (int) (dw * 0.18f),
                    bitmapBounds.top + dh * 0.16f + (int) (dw * 0.18f));

            gradeImage.setPlacement(gradePlacement);
            gradeImage.setBounds(gradePlacement);
        }

        // This runs even when the ratio was NaN; with startY and endY still 0, the band is empty
        // and the text size drops to 0.
        layoutScoreText();

    }

    /**
     * Centers the score sentence horizontally using its measured width, and fits it into the
     * startY..endY band.
     */
    private void layoutScoreText() {
        Rect bounds = manager.getContext().getBounds();

        int width = bounds.width();
        int height = bounds.height();

        RectF placement = new RectF(0, 0, width, height);

        float hm = (width - scoreText.measureTotalWidth()) / 2.0F;

        float topY = startY;
        float bottomY = endY;

        // Shrink the text to fit the available band, otherwise center it vertically
        if (bottomY - topY <= scoreText.getTextSize())
            scoreText.setTextSize((int) (bottomY - topY));
        else {
            topY += (bottomY - topY - scoreText.getTextSize()) / 2;
        }

        placement.set(hm, topY, width - hm, topY + scoreText.getTextSize());
        scoreText.setBounds(placement);
        scoreText.setPlacement(placement);
    }

    @Override
    public void onDrawFrame() {
        super.onDrawFrame();

        backgroundImage.update();
        scoreImage.update();
        gradeImage.update();
        // The count-up only runs after onMoveEnd, so nothing counts while the panel is still
        // moving.
        if (started) {
            updateScore(1500, manager.progress.value);
        }
        scoreText.update();

        if (finished) {
            long currentTime = SystemClock.elapsedRealtime();
            long total = currentTime - startTime;
            long elapsedTime = currentTime - finishTime;

            // Requires at least 1050 ms since startTime. finished is only set after the 1500 ms
            // count-up and the 600 ms grade animation, so in the onStart flow this already holds.
            if ((1050 - total) <= 0) {

                if (elapsedTime < holdDuration) {
                    // Returns early each frame during the hold, so the submission below waits the
                    // full holdDuration.
                    return;
                }

                if (!textureReleased) {

                    FilterHost host = getRoot().getRenderer().getHost();

                    // With no host the score is not sent, but the stats reset and the latch still
                    // happen, so no retry occurs.
                    if (host != null) {
                        host.submitScore(manager.progress.value, grade, scoreValue);
                    }

                    StatsListener.reset();
                    DebugLog.log("GLFrameImage", "DanceScoreFilter[onDrawFrame]:temporaryReleaseTextureCache");
                    textureReleased = true;
                }
            }
        }
    }

    /**
     * Counts the strip up linearly. Example: value 300, duration 1500, 500 ms elapsed gives 100.
     * Once past the duration, it shows the grade and text once and then holds the final value.
     */
    private void updateScore(int duration, int value) {

        long currentTime = SystemClock.elapsedRealtime();

        // Skips the frame until startTime is set and in the past, and when duration is not
        // positive, which also avoids dividing by zero below.
        if (!(startTime > 0L && startTime < currentTime && duration > 0))
            return;

        long elapsedTime = currentTime - startTime;

        if (elapsedTime > duration) {
            if (!scoreShown) {
                scoreShown = true;

                gradeImage.setVisible(true);
                gradeImage.startAnimation(gradeAnimation);

                DeviceConfig config = DeviceConfig.getInstance();

                int maxScore = config.getItems().size() * 50;
                float progress = value;

                // A ratio of the maximum score; with no configured items maxScore is 0 and this
                // division is not finite.
                float score = (progress * 1.0F / maxScore);

                // The displayed percentage is a randomized estimate derived from the score ratio
                random.setSeed(System.nanoTime());

                // Twice the ratio as a percentage plus a random 0–9. For example, 100 of 500 gives
                // 0.2, so 40 + r lands in 40..49.
                float percent = 100 * score * 2.0F + random.nextInt(10);

                if (percent > 97f) {
                    random.setSeed(System.nanoTime());

                    // Values above 97 are replaced by a random value in [96.58, 99.58).
                    percent = 97.0F + 3.0F * (random.nextFloat() - 0.14F);
                }

                // A zero score always shows 0% instead of the random offset.
                float v = score != 0 ? percent : 0;

                // Truncates to one decimal, so 45.67 becomes 45.6.
                v = ((int) (v * 10)) / 10.0F;

                if (v > 99.6f) v = 99.6f;

                scoreText.clearSpans();

                // The sentence is three spans, with the percentage in a separate highlight color
                // between two white text pieces.
                scoreText.addSpan("你的分数超过了", 7, Color.WHITE);
                scoreText.addSpan(v + "%", 4, 0xFFFFB86E);
                scoreText.addSpan("的用户", 3, Color.WHITE);

                // Re-layout is needed because the new spans change the measured width used for
                // horizontal centering.
                layoutScoreText();

                scoreText.setVisible(true);

                scoreValue = v + "";
            }

            // After the count-up the strip is pinned to the final value on every later frame.
            progressLayer.setValue(value);
        } else {
            progressLayer.setValue((int) (value * ((elapsedTime) / (float) duration)));
        }
        progressLayer.update();
    }
}
