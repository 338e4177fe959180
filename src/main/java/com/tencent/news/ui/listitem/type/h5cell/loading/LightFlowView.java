/*
 * Draws a light band that sweeps left to right across a background in the bg_page_grey colour,
 * repeating every ANIMATION_DURATION_MS, as a loading shimmer. A ValueAnimator built in the
 * constructor drives onAnimationUpdate, which moves flowRect and rebuilds the gradient at the new
 * position before invalidating. onDraw then paints that rect with the gradient. onSizeChanged sets
 * the band size from the view size, and detach and attach pause and resume the animator through
 * pausedOnDetach.
 */
package com.tencent.news.ui.listitem.type.h5cell.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

public class LightFlowView extends View implements ValueAnimator.AnimatorUpdateListener {

    public static final int ANIMATION_DURATION_MS = 1500;

    public ValueAnimator animator;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Shader shader;

    public Rect flowRect;

    public int flowWidth;
    public int flowX;
    public int flowY;
    public int flowHeight;

    /**
     * Band width as a fraction of view width; 0.25 on a 400 px view gives a 100 px band.
     * HEIGHT_RATIO of 1 makes the band full height.
     */
    public float WIDTH_RATIO = 0.25f;
    public float HEIGHT_RATIO = 1f;

    /**
     * Set only when a detach stopped a running animator, so attach restarts just those animations.
     */
    private boolean pausedOnDetach;

    public LightFlowView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The band runs from 0 to 1 over 1500 ms and repeats without end. It stops through
        // stopAnimation, and pauses while the view is detached from the window.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(this);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // The animator starts in the constructor, before the view has a size; until onSizeChanged
        // runs, flowWidth is 0.
        startAnimation();

        initBackground();
    }

    public void initBackground() {
        setBackgroundColor(getResources().getColor(getBackgroundColor()));
        createGradient();
    }

    public int getBackgroundColor() {
        return R.color.bg_page_grey;
    }

    private void updateRect() {
        // Builds a new Rect from the current flow fields, so callers set flowX, flowWidth and the
        // others before calling it.
        flowRect = new Rect(flowX, flowY, flowX + flowWidth, flowY + flowHeight);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();

        // Maps progress so the band starts fully off the left edge and ends fully off the right:
        // width 400 and flowWidth 100 give flowX -100 at 0, 150 at 0.5 and 400 at 1.
        flowX = (int) (percent * (getWidth() + flowWidth)) - flowWidth;
        flowY = 0;

        // The gradient is positioned from flowX and flowWidth, so it is rebuilt each frame to move
        // with the band and must come after the flowX update.
        shader = createGradient();

        updateRect();

        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pausedOnDetach) {
            pausedOnDetach = false;
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isStarted()) {
            // stopAnimation clears pausedOnDetach, so the flag is set after the call, not before
            // it.
            stopAnimation();
            pausedOnDetach = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setShader(shader);
        canvas.drawRect(flowRect, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the band size is set here; its position follows on the next animation frame.
        flowWidth = (int) (w * WIDTH_RATIO);
        flowHeight = (int) (h * HEIGHT_RATIO);


        updateRect();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Also clears pausedOnDetach, so a view stopped this way stays stopped across a later
     * reattach.
     */
    public void stopAnimation() {
        pausedOnDetach = false;
        if (animator == null) {
            return;
        }

        animator.cancel();
    }

    public Shader createGradient() {
        int color1 = Application.getInstance().getResources().getColor(R.color.bg_page_grey);
        int color2 = 0xFFFBFBFB;
        int color3 = Application.getInstance().getResources().getColor(R.color.bg_page);
        int color4 = 0xFFFBFBFB;
        int color5 = Application.getInstance().getResources().getColor(R.color.bg_page_grey);

        int[] colors = new int[]{color1, color2, color3, color4, color5};
        // The end stops use bg_page_grey, the same colour initBackground sets as the view
        // background, so the band edges blend into it; the middle stops rise to bg_page at 0.5.
        float[] stops = new float[]{0f, 0.35f, 0.5f, 0.65f, 1f};

        // CLAMP extends the end colours beyond the gradient span, but onDraw fills only flowRect,
        // which matches that span.
        return new LinearGradient(flowX, flowY, flowX + flowWidth, flowY + flowHeight, colors,
                stops,
                Shader.TileMode.CLAMP);
    }

    public void startAnimation() {
        if (animator == null) {
            return;
        }
        animator.start();
    }

    public LightFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LightFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
