/*
 * Runs one stage of the sequence: a 200 ms slide of the sprite into place, then a timed phase that
 * drives the pipeline, labels, number strip and timer each frame. onCreate builds the parts on the
 * manager's viewport, setSize lays them out from its base rect, and onStart resets them and starts
 * the slide. The end of the slide sets startTime, and later progress is measured from it. onFinish
 * is reached from onUpdate or as the sprite's finish listener. It copies the strip value into the
 * stats and viewport cache, moves the manager on and reports to the stats host.
 */
package app.dance.filter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import app.filter.render.FilterContext;
import app.filter.render.FilterHost;
import app.recognize.region.AppConfig;
import app.recognize.region.CornerLabel;
import app.recognize.region.Dimens;
import app.recognize.region.FrameTimer;
import app.recognize.region.GradientRenderer;
import app.recognize.region.NumberStrip;
import app.recognize.region.ProgressLayer;
import app.recognize.region.RecognizeRegionView;
import app.recognize.region.RenderPipeline;
import app.recognize.region.RenderTarget;

import java.util.TreeSet;

public class SlideInFilter extends FilterBase implements Animation.AnimationListener,
        ProgressLayer.OnFinishListener {

    public RectF bounds = new RectF(0, 0, 0, 0);
    public GradientRenderer texture;
    public CornerLabel program;
    public ProgressLayer sprite;
    public RecognizeRegionView shader;
    public NumberStrip mesh;
    /**
     * True while the images loaded by onStart are held; each stopAll call clears it, so the next
     * onStart loads them again.
     */
    public boolean hasResources = false;
    public TranslateAnimation slideAnimation;
    /**
     * Set by uptimeMillis when the slide ends; 0 from onStart until then.
     */
    public long startTime;
    public AnimationSet inAnimation;
    public AnimationSet outAnimation;

    public RenderPipeline pipeline;
    public FrameTimer frameTimer;
    public boolean animationEnded;

    public SlideInFilter(int id, FilterContext context) {
        super(id, context);
    }

    /**
     * pipeline.update() runs before its type and progress are read, so the shader and strip get
     * this frame's values. The strip's frame is the sprite's draw rect, read after sprite.draw()
     * and converted by the viewport's scaleToUnits.
     */
    private void updateLayout() {
        program.draw();
        texture.draw();
        pipeline.update();
        int type = pipeline.getType();
        shader.addMessage(type);

        shader.update();
        sprite.draw();
        mesh.setValue(pipeline.getProgress());
        bounds.set(sprite.getDrawRect());
        manager.getViewport().scaleToUnits(bounds);
        mesh.setFrame(bounds);
        mesh.update();
        frameTimer.update();
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Other animations reported here are ignored; only the slide starts the clock that
        // pipeline and frameTimer share.
        if (animation == slideAnimation) {
            startTime = SystemClock.uptimeMillis();
            animationEnded = true;
            pipeline.setStartTime(startTime);
            frameTimer.setStartTime(startTime);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onDraw() {
        if (animationEnded) {
            // Example: 1500 ms after the slide ended, the sprite gets progress 1500. Until then,
            // only the label, the sliding sprite and the shader are updated.
            sprite.setProgress(SystemClock.uptimeMillis() - startTime);
            updateLayout();
        } else {
            program.draw();
            sprite.setAnimation(slideAnimation);
            sprite.draw();
            shader.update();
        }
    }

    @Override
    public void onPause() {
        // Stops viewport playback and clears the flag so that onStart reloads the images; onResume
        // restores nothing.
        if (hasResources) {
            manager.getViewport().stopAll();
            hasResources = false;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate() {
        // Every part draws through the manager's viewport, so setManager must have run first, as
        // the manager's constructor ensures.
        AppConfig appConfig = AppConfig.getInstance();
        AppConfig.FilterConfig filterConfig = appConfig.filterConfig;

        program = new CornerLabel(manager.getViewport(),
            "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        program.setTypeface(appConfig.fontConfig.typeface);

        sprite = new ProgressLayer(manager.getViewport(),
            "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        sprite.setOnFinishListener(this);
        sprite.setLayer(2);

        shader = new RecognizeRegionView(manager.getViewport(),
            "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");

        // Label list positions 1, 0, 3 and 2 feed the top-left, bottom-left, top-right and
        // bottom-right corners, so the list needs at least four entries.
        shader.setTopLeftText(filterConfig.labels.get(1));
        shader.setBottomLeftText(filterConfig.labels.get(0));
        shader.setTopRightText(filterConfig.labels.get(3));
        shader.setBottomRightText(filterConfig.labels.get(2));
        shader.setLineTexts("",
            filterConfig.line1,
            filterConfig.line2,
            filterConfig.line3);
        shader.setTypefaceTexts(
            filterConfig.typefaceText1,
            filterConfig.typefaceText2,
            filterConfig.typefaceText3,
            filterConfig.typefaceText4);
        shader.setBackgroundTexts(
            filterConfig.backgroundText1,
            filterConfig.backgroundText2,
            filterConfig.backgroundText3,
            filterConfig.backgroundText4);

        // Scores 2 and 3 start the first and second corner animations on the sprite.
        shader.setListener(new RecognizeRegionView.ScoreListener() {
            @Override
            public void onScore(int score) {
                // Each matching score builds a new corner animation, restarts the sprite and hands
                // it the animation; onStart clears both stored references.
                if (score == 2) {
                    inAnimation = shader.createCornerAnimation(sprite, 75, 1);
                    sprite.start();
                    sprite.setAnimation(inAnimation);
                }
                if (score == 3) {
                    outAnimation = shader.createCornerAnimation(sprite, 75, 2);
                    sprite.start();
                    sprite.setAnimation(outAnimation);
                }
            }
        });

        mesh = new NumberStrip(manager.getViewport(),
            "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");

        AppConfig.AnimationConfig animationConfig = appConfig.animationConfig;
        mesh.setPosition(animationConfig.position);

        // The setters run before init().
        mesh.setOffset(0);
        mesh.init();

        pipeline = new RenderPipeline(manager.getViewport(),
            "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");

        texture = new GradientRenderer(manager.getViewport(),
            "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
        texture.setLayer(2);

        frameTimer = new FrameTimer(manager.getViewport(),
            "GL_VIEW_VERTEX_GL_VIEW_FRAGMENT");
    }

    @Override
    public TreeSet<RenderTarget> getOutputs() {
        RenderPipeline pipeline = this.pipeline;
        // Null until onCreate has built the pipeline.
        if (pipeline != null) {
            return pipeline.getOutputs();
        } else {
            return null;
        }
    }

    @Override public void onUpdate() {
        // An update from the manager ends this stage at once.
        onFinish();
    }

    @Override
    public void onStart() {
        android.graphics.RectF location = sprite.getRegion();
        // Fixed coordinates from (left, -20) to (left, top) make a purely vertical drop, with
        // constant speed over 200 ms; this object is told when it ends.
        slideAnimation = new TranslateAnimation(
                location.left,
                location.left,
                -20.0f,
                location.top);
        slideAnimation.setDuration(200);
        slideAnimation.setAnimationListener(this);
        slideAnimation.setInterpolator(new LinearInterpolator());
        startTime = 0;
        animationEnded = false;

        int maxProgress = AppConfig.getInstance().maxProgress;
        sprite.setMaxProgress(maxProgress);
        sprite.start();
        sprite.resetProgress();
        shader.reset();
        pipeline.reset();
        // Progress state resets on every run, but images load only while hasResources is false, so
        // later runs with no onPause in between reuse them.
        if (!hasResources) {
            AppConfig.ImageConfig imageConfig = AppConfig.getInstance().imageConfig;
            manager.getViewport().load(imageConfig.images);
            hasResources = true;
        }
        program.setEnabled(true);
        texture.setEnabled(true);
        mesh.setEnabled(true);
        sprite.setEnabled(true);
        shader.setEnabled(true);
        // Drops corner animations left from the last run and clears the viewport cache that
        // onFinish fills.
        inAnimation = outAnimation = null;
        manager.getViewport().cache.reset();
        frameTimer.start();
    }

    @Override
    public void setSize(int width, int height) {
        // The width and height arguments are replaced by the viewport's base rect, which the
        // manager sets from AppConfig before sizing each child.
        Rect originalRect = manager.getViewport().getBaseRect();
        width = originalRect.width();
        height = originalRect.height();

        AppConfig.FilterConfig filterConfig = AppConfig.getInstance().filterConfig;
        android.graphics.RectF frame = new android.graphics.RectF(0.0f, 0.0f, width, height);
        program.setRegion(frame);
        program.setMargin(frame);
        sprite.setBitmap(filterConfig.bitmap);
        // Inset dpf(37) on both sides; with a base width of 1080 it spans dpf(37) to 1080 minus
        // dpf(37), and from dpf(32) down to dpf(161).
        android.graphics.RectF cornerRegion =
                new android.graphics.RectF(
                   Dimens.dpf(37), Dimens.dpf(32),
                   width - Dimens.dpf(37), Dimens.dpf(161));
        sprite.setMargin(cornerRegion);
        sprite.setPadding(cornerRegion);
        android.graphics.RectF iconRegion =
                new android.graphics.RectF(
                    Dimens.dpf(2), Dimens.dpf(0), Dimens.dpf(213), Dimens.dpf(119));
        sprite.setMaskBitmap(filterConfig.maskBitmaps.get(0));

        sprite.setRegion(iconRegion);
        sprite.setProgressRange(Dimens.dpf(80), Dimens.dpf(131));
        int maxProgress = AppConfig.getInstance().maxProgress;
        sprite.setMaxProgress(maxProgress);

        // This one RectF is reset several times below; each setter receives it with the values in
        // place at its call.
        android.graphics.RectF shaderRegion =
                new android.graphics.RectF(
                        Dimens.dpf(2), Dimens.dpf(197),
                        width - Dimens.dpf(2), height - Dimens.dpf(194));
        shader.setBounds(shaderRegion);
        pipeline.setBounds(shaderRegion);

        pipeline.layout();

        shaderRegion.set(
                Dimens.dpf(15), Dimens.dpf(185),
                width - Dimens.dpf(15), Dimens.dpf(328));
        shader.setBackgroundBounds(shaderRegion);

        shaderRegion.set(Dimens.dpf(0), Dimens.dpf(0), width, Dimens.dpf(571));
        shader.setMongolianBounds(shaderRegion);
        shader.layoutLines(Dimens.dpf(180));

        shaderRegion.set(Dimens.dpf(194), Dimens.dpf(98),
                width - Dimens.dpf(194), Dimens.dpf(138));
        mesh.setLayout(shaderRegion, cornerRegion);
        mesh.setSpacing(Dimens.dpf(-10));

        texture.setBitmap(filterConfig.gradient);

        float offset = Dimens.dpf(1);
        float gradientHeight = Dimens.dpf(180);

        // Bottom band: from dpf(180) above the bottom edge down to dpf(1) above it, inset dpf(1)
        // at each side.
        shaderRegion.set(offset, height - gradientHeight, width - offset, height - offset);
        texture.setRegion(shaderRegion);
    }

    @Override public void setOpacity(int opacity) {

    }

    @Override
    public void onFinish() {
        // Records the strip value as the stats value and cache progress, plus the time elapsed
        // since startTime, after releasing the loaded images.
        manager.stats.value = mesh.getValue();
        if (hasResources) {
            manager.getViewport().stopAll();
            hasResources = false;
        }
        manager.getViewport().cache.elapsed = SystemClock.uptimeMillis() - startTime;
        manager.getViewport().cache.progress = mesh.getValue();
        // Moves the manager from index 1 to 2, starting that child if the manager is initialized,
        // before the host is told; cache.finished is set only when a stats host exists.
        manager.nextFilter();
        final FilterHost host = getContext().getHost().getStatsHost();
        if (host != null) {
            manager.getViewport().cache.finished = true;
            host.onStats(manager.getViewport().cache);
        }
    }
}
