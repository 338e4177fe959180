/*
 * Draws a footer panel whose shape depends on a status set from outside: a left-rounded rectangle
 * at rest, a rectangle with a curved bulge on its left edge plus a vertical column of characters
 * while dragged, or nothing when hidden. Callers drive it through updatePull, show and hide. Each
 * of these changes the status and the width in the layout params, then asks for layout and a
 * redraw. onMeasure turns the requested width into the measured width, and onLayout caches the
 * resulting size in viewWidth and viewHeight. onDraw reads those cached values, so drawing
 * reflects the size from the most recent layout pass.
 */
package com.tencent.news.ui.read24hours.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

/**
 * 尾部拉出动画view
 * 
 */
public class AnimationView extends View {

    /**
     * 动画效果的状态 拖入 拖出都采用同一种效果绘制
     * 
     */
    public static enum AnimatorStatus {
        /**
         * toString gives a readable label per state; in onDraw, DRAW_INIT and PULL_DOWN draw the
         * same resting shape.
         */
        DRAW_INIT, PULL_DOWN, DRAG_DOWN, HIDE;
        @Override
        public String toString() {
            switch (this) {
            case DRAW_INIT:
                return "draw init";
            case PULL_DOWN:
                return "pull down";
            case DRAG_DOWN:
                return "drag down";
            case HIDE:
                return "hide";
            }
            return "unknown state";
        }
    }
    
    /** 默认弹起高度所占的比例 */
    public static final float DEFAULT_HEIGHT_RATIO = 0.6F;
    
    /** 弧形的宽度 */
    public static final int ARC_INSET = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D32);
    
    /** 左边字与圆弧的距离 */
    public static final int CELL_PADDING = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D20);
    
    /** 默认的回弹宽度 */
    public static final int MIN_PULL_WIDTH = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.D7);
    
    /** 全展开变化线 */
    public static final int FULL_WIDTH_THRESHOLD = DeviceConfig.dpToPx(45);
    
    /**背景颜色弧形的半径*/
    public static final int CORNER_RADIUS = DeviceConfig.getDimensionPixelSize2(R.dimen.D5);
    
    /** 字体的高 */
    public int textWidth;
    
    /** 控件的宽高 */
    public int viewWidth, viewHeight;
    
    /** 字与字的间距 */
    public int textSpacing;
    
    /** 要显示的文字 */
    public String text;

    /** 是否可用（未隐藏） */
    public boolean enabled = true;
    /**
     * Selects the branch in onDraw; it starts as PULL_DOWN, so before any call the view draws the
     * resting rectangle.
     */
    public AnimatorStatus status = AnimatorStatus.PULL_DOWN;
    /**
     * Baseline position of the first character of the vertical text, recomputed on every drawText
     * call.
     */
    public int textX, textY;
    public RectF bounds = new RectF();
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, so only the two left corners are rounded.
     */
    public float[] cornerRadii;
    
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint textPaint;
    public Paint hintPaint;
    public Path path;
    /**
     * Smallest width onMeasure allows while the view is enabled; show also restores the footer to
     * this width.
     */
    public int pullWidth;
    /**
     * Fraction of the view height the curve in drawPull spans once fully pulled; 0.6 puts the
     * bulge over the middle 60% of the height.
     */
    public float heightRatio;
    /**
     * Horizontal distance from the left edge to the ends of the curve, clamped in drawPull to half
     * of the curve's height.
     */
    public int arcWidth;
    
    /** 用于控制中间控制点的运动，形象来说， 可认为拖动的是绳子的中点*/
    public Point startPoint, controlPoint;
    
    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The static constants above read resources through Application when the class loads, so the
     * application instance must exist by then; initDefaults runs last so pullWidth and heightRatio
     * start at their defaults.
     */
    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadii = new float[]{CORNER_RADIUS, CORNER_RADIUS, 0, 0, 0, 0, CORNER_RADIUS, CORNER_RADIUS};
        textWidth = DeviceConfig.dpToPx(14);
        textSpacing = DeviceConfig.dpToPx(0);
        initPaints(context, attrs, defStyle);
        initDefaults();
    }

    private void initDefaults() {
        pullWidth = MIN_PULL_WIDTH;
        heightRatio = 0.6f;
    }

    private void initPaints(Context context, AttributeSet set, int defStyle) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        // Colours are read from ThemeManager once here, and refreshColors re-reads the same three
        // colour resources after a theme change.
        fillPaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.sports_cell_match_info_bg_color));
        
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.gray_div));
        
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.black_secondary));
        textPaint.setTextSize(Application.getInstance().getResources()
        		.getDimensionPixelSize(R.dimen.sports_cell_more_match_vertical_text));
        
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(true);
        hintPaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.black_secondary));
        hintPaint.setTextSize(Application.getInstance().getResources()
        		.getDimensionPixelSize(R.dimen.text_h4_size));
        
        path = new Path();
        // Default label; updatePull switches between this and a second string depending on the
        // offset, and the DRAW_INIT state clears it.
        text = Application.getInstance().getResources()
        		.getString(R.string.more_text);
        
        startPoint = new Point();
        controlPoint = new Point();
    }
    
    /**
     * Reloads the theme colours into the existing paints and redraws, so a theme switch needs no
     * new Paint objects.
     */
    public void refreshColors() {
        if (fillPaint != null) {
        	fillPaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.sports_cell_match_info_bg_color));
        }
        if (strokePaint != null) {
			strokePaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.gray_div));
		}
        if (textPaint != null) {
			textPaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.black_secondary));
		}
        if (hintPaint != null) {
			hintPaint.setColor(ThemeManager.getInstance().getColor(this.getContext(), R.color.black_secondary));
		}
        
        invalidate();
    }
    
    private void drawText(Canvas canvas, String text){
    	if (TextUtils.isEmpty(text)) {
			return;
		}
    	
    	// The width of one sample character is used as the vertical step between characters,
    	// because the text is laid out one character per row.
    	textWidth = (int) textPaint.measureText("查");
    	int space = DeviceConfig.dpToPx(20);
    	// Text sits 10dp from the right edge when the view is at least one character plus 20dp
    	// wide; narrower views pin it 10dp from the left instead.
    	if (viewWidth >= textWidth + space) {
    		textX = viewWidth - DeviceConfig.dpToPx(10) - textWidth;
		} else {
			textX = DeviceConfig.dpToPx(10);
		}
    	// Centres the column: half the view height minus half the column height, shifted by ascent
    	// plus descent to place the baseline. With height 200, a step of 14 and two characters
    	// this is 100 - 14 = 86 before the font shift.
    	textY = (int) (viewHeight / 2 - textWidth*text.length()/2 - (textPaint.ascent()+textPaint.descent()));
    	int topBaseline = (int) -(textPaint.ascent()+textPaint.descent());
    	// Keeps the first character from being drawn above the top edge when the column is taller
    	// than the view.
    	if (textY < topBaseline) {
			textY = topBaseline;
		}
    	int idx = 0;
    	for(int i = 0; i < text.length();i++){
    		// Draws one character per iteration, each textWidth + textSpacing lower than the one
    		// before.
    		canvas.drawText(text, i, i+1, textX, textY + idx, textPaint);
    		idx += textWidth + textSpacing;
    	}
    }

    /**
     * Resting shape: the full view rectangle clipped to the left-rounded outline, then filled and
     * outlined; no text is drawn in this state.
     */
    private void drawIdle(Canvas canvas) {
        bounds.set(0, 0, viewWidth, viewHeight);
        // A local path is built here, which leaves the shared path field for drawPull.
        Path path = new Path();
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);

        canvas.clipPath(path);
        canvas.drawRect(bounds, fillPaint);
        canvas.drawRect(bounds, strokePaint);
    }

    private void drawPull(Canvas canvas) {
        // The bulge needs room beyond ARC_INSET; narrower views fall back to the resting rectangle
        // but still draw the text.
        if (viewWidth > ARC_INSET) {
        	arcWidth = viewWidth - ARC_INSET;
    		path.reset();
    		float arcHeight = viewHeight * heightRatio;
    		float maxPullWidth = arcHeight / 2;
    		if (arcWidth > maxPullWidth) {
				arcWidth = (int) maxPullWidth;
			}
    		float yRatio = ((float) arcWidth ) / (float)maxPullWidth;
    		if (yRatio > 1f) {
    			yRatio = 1f;
			}
    		// With height 200 and ratio 0.6, arcHeight is 120 and the cap is 60. An arcWidth of 30
    		// gives yRatio 0.5, topMargin 0.5 * 80 / 2 = 20 and bottomMargin 180. A shallow pull
    		// therefore spans nearly the full height, and a full pull narrows to the middle 120
    		// px.
    		int topMargin = (int) (yRatio * (viewHeight - arcHeight) / 2);
    		int bottomMargin = viewHeight - topMargin;
			
    		startPoint.x = arcWidth;
    		startPoint.y = topMargin;
    		// The first control point equals the start point, so the bend comes from this point,
    		// placed left of the edge at mid-height. The curve from (arcWidth, top) to (arcWidth,
    		// bottom) therefore bulges leftward toward it.
    		controlPoint.x = - arcWidth;
    		controlPoint.y = viewHeight / 2;
    		path.moveTo(arcWidth, topMargin);
    		path.cubicTo(startPoint.x, startPoint.y, controlPoint.x, controlPoint.y, arcWidth, bottomMargin);
    		// Returns along the right edge, so the fill covers the area between the curve and the
    		// right side.
    		path.lineTo(viewWidth, bottomMargin);
    		path.lineTo(viewWidth, topMargin);
    		path.close();
    		canvas.drawPath(path, fillPaint);
    		canvas.drawPath(path, strokePaint);
        } else {
            drawIdle(canvas);
        }
        
        drawText(canvas, this.text);
    }
    
    /**
     * 更新拉动 i.e updates the drawing
     */
    public void updatePull(float offset, AnimatorStatus status) {
        // Above FULL_WIDTH_THRESHOLD the label switches to the second string; at or below it the
        // default label is restored.
        if (offset > FULL_WIDTH_THRESHOLD) {
            text = Application.getInstance().getResources().getString(R.string.more_match_text);
        } else {
        	text = Application.getInstance().getResources()
        			.getString(R.string.more_text);
        }
        this.status = status;
        // The sign of offset is dropped. Layout params must already be set, and onMeasure may
        // still raise the result to pullWidth.
        this.getLayoutParams().width = (int)Math.abs(offset);
        requestLayout();
        invalidate();
    }

    /** 设置弹起高度所占的比例 */
    public void setHeightRatio(float ratio) {
        this.heightRatio = ratio;
    }
    
    /** 设置最小回弹 */
    public void setPullWidth(int width) {
        this.pullWidth = width;
    }
    
    /** @return 弹起高度所占的比例 */
    public float getHeightRatio() {
        return heightRatio;
    }
    
    /** @return 最小回弹 */
    public int getPullWidth() {
        return pullWidth;
    }

    /** 隐藏自己 */
    public void hide() {
        // Repeated calls do nothing once the view is hidden; only show sets enabled back to true.
        if (this.enabled == false) {
            return;
        }

        this.enabled = false;
        // The cast requires the parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        // Zero width combined with enabled set to false makes onMeasure keep the zero width
        // instead of forcing pullWidth.
        lp.width = 0;
        status = AnimatorStatus.HIDE;
        requestLayout();
        // 不太明确, 有些子view可能你没有调用requestLayout, 可能onLayout不会出现调用, 所以, 最好加上invalidate
        invalidate();
    }

    public boolean isPullEnabled() {
        return enabled;
    }

    /** 全拉出 */
    public void show() {
        this.enabled = true;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        // Anchors the footer to the right edge of the FrameLayout at the minimum pull width.
        lp.gravity = Gravity.RIGHT;
        lp.width = this.pullWidth;
        status = AnimatorStatus.PULL_DOWN;
        requestLayout();
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (this.status) {
        case DRAW_INIT:
        	// DRAW_INIT clears the text and, having no break, falls through to draw the resting
        	// shape like PULL_DOWN; the text stays empty until updatePull sets it again.
        	text = "";
        case PULL_DOWN:
            drawIdle(canvas);
            break;
        case DRAG_DOWN:
            drawPull(canvas);
            break;
        case HIDE:
            // A zero-sized rectangle, so nothing visible is drawn while hidden.
            canvas.drawRect(0, 0, 0, 0, fillPaint);
            break;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 当layout之后, getWidth 才有相关宽度
        super.onLayout(changed, left, top, right, bottom);
        // The cached size read by the draw methods is updated only when the layout changed.
        if (changed) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // requestLayout can change the width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // While hidden, the requested width is kept as it is, and hide set that width to zero.
        if (enabled) {
            // DRAW_INIT measures at pullWidth regardless of the width updatePull requested.
            if (this.status == AnimatorStatus.DRAW_INIT) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.pullWidth, MeasureSpec.getMode(widthMeasureSpec));
            } else {
                // Otherwise a width above FULL_WIDTH_THRESHOLD is kept, a width below pullWidth is
                // raised to it, and widths in between pass through unchanged; the spec mode is
                // preserved in every case.
                if (width > FULL_WIDTH_THRESHOLD) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                } else if (width < pullWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.pullWidth, MeasureSpec.getMode(widthMeasureSpec));
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
