/*
 * A FrameLayout that widens as it is pulled, draws a curved bulge on its left edge, and shows a
 * vertical label that changes once the pull passes a small threshold. onMeasure records the first
 * measured width as baseWidth, and onLayout derives the curve size from the height. onPullOffset
 * and stretchTo set the width to baseWidth plus the pull. onDraw paints either a rounded box or
 * the curve, scaled by getStretchProgress. animateBack tweens the width back through onPullOffset
 * and calls onStretchEnd at the end if the pull was past the threshold when the tween began.
 */
package com.tencent.news.ui.hottopic.multihotlist.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class PullStretchLayout extends FrameLayout {

    /**
     * onStretchEnd fires only from animateBack, and only when canEnter was true as the rebound
     * started.
     */
    public interface PullStretchListener {

        /**
         * 当一个{@link PullStretchLayout}拉动结束，并处于触发范围以内触发
         */
        public void onStretchEnd();

        /**
         * The pull was released within the trigger range; listeners that act on it answer
         * onStretchEnd through it.
         */
        default void onPullRelease() {
        }
    }

    public static final String TAG = "PullStretchLayout";

    /**
     * 曲线高度占视图高度的比例
     */
    public static final float stretchRatio = 0.6F;

    /**
     * Extra width in pixels that a pull must strictly exceed before canEnter becomes true and the
     * label shows the release text.
     */
    public static final int triggerThreshold = DeviceConfig.dpToPx(5);

    public final static int cornerRadius = DeviceConfig.dpToPx(2);

    public int viewWidth;
    public int viewHeight;

    public float curveWidth;

    public float curveHeight;

    public float curveOffsetY;

    public Paint fillPaint;

    public Paint strokePaint;

    public boolean canEnter;

    public TextView label;

    public final String enterText = "松\n开\n进\n入";
    public final String idleText = "进\n入\n话\n题";

    public PullStretchListener pullStretchListener;

    public PullStretchLayout(Context context) {
        this(context, null, 0);
    }

    public PullStretchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullStretchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initPaints() {
        int fillColor = ThemeManager.getInstance().getColor(getContext(), R.color.report_success_bg_color); // 填充颜色
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(fillColor);

        String strokeColor;
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            strokeColor = "#18191d";
        } else {
            strokeColor = "#ebeded";
        }

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(DeviceConfig.dpToPx(1));
        strokePaint.setColor(Color.parseColor(strokeColor));
    }

    private void initLabel() {
        label = new TextView(getContext());
        label.setText("进\n入\n话\n题");
        label.setTextColor(getContext().getResources().getColor(R.color.color_848e98));
        label.setTextSize(11);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        label.setLayoutParams(params);
        this.addView(label);
    }

    /**
     * 首次测量得到的宽度，-1 表示尚未测量
     */
    public int baseWidth = -1;

    private void initView() {
        initPaints();
        initLabel();
        // FrameLayout skips onDraw by default; without this neither the box nor the curve would be
        // painted.
        this.setWillNotDraw(false);
    }

    public void setPullStretchListener(PullStretchListener pullStretchListener) {
        this.pullStretchListener = pullStretchListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth <= baseWidth) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
            return;
        }
        final float stretchProgress = getStretchProgress();
        drawStretch(canvas, stretchProgress);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            // Geometry tracks height only: for viewHeight 100, curveHeight is 60, curveWidth 30
            // and curveOffsetY 50 - 30 = 20, where viewHeight / 2 is integer division.
            curveHeight = viewHeight * stretchRatio;
            curveWidth = curveHeight / 2;

            curveOffsetY = viewHeight / 2 - curveHeight / 2;

            bounds.top = 0;
            bounds.left = 0;
            // The rectangle runs the corner radius past the right edge, so its right-hand corners
            // sit beyond the view's width.
            bounds.right = viewWidth + cornerRadius;
            bounds.bottom = viewHeight;
        }
    }

    /**
     * 首次测量之后记录初始宽度，并让文字居中于该宽度内
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first nonzero measurement is kept, so later widening by stretchTo never changes
        // baseWidth; a margin of (40 - 12) / 2 = 14 centres a 12 px label in a 40 px base.
        if (baseWidth == -1 && getMeasuredWidth() != 0) {
            baseWidth = this.getMeasuredWidth();
            FrameLayout.LayoutParams layoutParams = (LayoutParams) label.getLayoutParams();
            layoutParams.rightMargin = (baseWidth - label.getMeasuredWidth()) / 2;
            label.setLayoutParams(layoutParams);
        }
    }

    public void onPullOffset(int stretchWidth) {
        // Pulls before the first measurement are dropped, because the width formula needs
        // baseWidth.
        if (baseWidth == -1) {
            return;
        }
        canEnter = stretchWidth > triggerThreshold;
        if (canEnter) {
            label.setText(enterText);
        } else {
            label.setText(idleText);
        }
        stretchTo(stretchWidth);
    }

    /**
     * 根据宽度计算出出现进度，会在1之后截断
     */
    private float getStretchProgress() {
        if (viewWidth <= baseWidth) {
            return 0;
        }
        // Progress reaches 1 once the extra width equals curveWidth; with baseWidth 50 and
        // curveWidth 30, a width of 65 gives 15 / 30 = 0.5.
        float stretchDistance = viewWidth - baseWidth;
        if (stretchDistance > curveWidth) {
            return 1;
        }
        return stretchDistance / curveWidth;
    }

    /**
     * 拉动到指定的宽度（baseWidth + stretchWidth）
     */
    public void stretchTo(int stretchWidth) {
        // The absolute value makes a negative offset widen the view just as a positive one does;
        // the new width applies after the requested layout, which also refreshes the curve fields.
        getLayoutParams().width = baseWidth + Math.abs(stretchWidth);
        requestLayout();
        this.invalidate();
    }

    /**
     * 绘制用的区域、控制点和路径
     */
    public RectF bounds = new RectF();

    public Point ctrlPointA = new Point();
    public Point ctrlPointB = new Point();

    public Path path = new Path();

    /**
     * @param progress 弹出进度，范围为 [0,1]
     */
    private void drawStretch(Canvas canvas, float progress) {
        // At progress 0.5 with viewHeight 100 and curveWidth 30, the path starts at (15, 10),
        // bends left toward control point (-15, 50), ends at (15, 90), then closes along the right
        // edge; lower progress gives a flatter, shorter bulge.
        final int curveEndX = (int) (curveWidth * progress);
        final int curveStartY = (int) (curveOffsetY * progress);
        final int curveEndY = (int) (viewHeight - curveStartY);

        ctrlPointA.x = curveEndX;
        ctrlPointA.y = curveStartY;

        ctrlPointB.x = -curveEndX;
        ctrlPointB.y = viewHeight / 2;

        path.reset();
        path.moveTo(curveEndX, curveStartY);
        path.cubicTo(ctrlPointA.x, ctrlPointA.y, ctrlPointB.x, ctrlPointB.y, curveEndX, curveEndY);
        path.lineTo(viewWidth, curveEndY);
        path.lineTo(viewWidth, curveStartY);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * 松手之后回弹的补间动画
     */
    public void animateBack() {
        // The tween runs 300 ms whatever the pulled distance, and each frame goes through
        // onPullOffset, so the label and canEnter update as the view shrinks.
        ValueAnimator animator = ValueAnimator.ofInt(getWidth() - baseWidth, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onPullOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        // canEnter is read once, before any frame runs, because later frames reset it as the width
        // falls below the threshold.
        if (canEnter) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (pullStretchListener != null) {
                        pullStretchListener.onStretchEnd();
                    }
                }
            });
        } else {
            animator.removeAllListeners();
        }
        animator.start();
    }
}
