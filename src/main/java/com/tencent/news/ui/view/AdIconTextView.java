/*
 * TextView that draws a rounded-rectangle outline behind its text and passes compound drawables
 * through grey-mode processing. The outline colour, width and corner radius come from styled
 * attributes, and initPaint builds one stroke Paint from them that onDraw reuses on every frame.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.util.GreyModeUtil;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;

public class AdIconTextView extends TextView {
    public Paint strokePaint;
    public int strokeColorRes;
    /**
     * Public and read on each draw, so clearing it drops the outline at the next draw.
     */
    public boolean drawStroke = true;
    public int strokeWidth;

    public int cornerRadius;
    public Context context;

    /**
     * This constructor reads no attributes, so strokeWidth and cornerRadius stay 0 and
     * strokeColorRes takes its default colour.
     */
    public AdIconTextView(Context context) {
        super(context);
        strokeColorRes = R.color.ad_icon_stroke_color;
        initPaint(context);
    }

    public AdIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices 0 to 2 follow the order of the AdIconTextView styleable; defaults are the ad
        // stroke colour, a 1 px width and a fixed 2dp radius.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdIconTextView, defStyle, 0);
        try {
            strokeColorRes = a.getResourceId(0, R.color.ad_icon_stroke_color);
            strokeWidth = a.getDimensionPixelSize(1, 1);
            cornerRadius = a.getDimensionPixelSize(2, DeviceConfig.getDimensionPixelSize2(R.dimen.dimens_fixed_2dp));
        } finally {
            a.recycle();
        }
        initPaint(context);
    }

    /**
     * The colour is resolved once here through the theme manager, so strokeColorRes must be set
     * before this runs, which every constructor does.
     */
    public void initPaint(Context context) {
        this.context = context;
        strokePaint = new Paint();
        strokePaint.setColor(ThemeManager.getInstance().getColor(this.context, strokeColorRes));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (drawStroke) {
            // The rect is inset by strokeWidth on every side. Example: width 40, height 20 and
            // strokeWidth 1 give a rect from (1,1) to (39,19).
            final RectF paint = new RectF(
                    1 * strokeWidth,
                    1 * strokeWidth,
                    width - (1 * strokeWidth),
                    height - (1 * strokeWidth));
            canvas.drawRoundRect(paint, cornerRadius, cornerRadius, strokePaint);
        }
        // Called after the outline so the text and drawables paint over it.
        super.onDraw(canvas);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        // A resource id of 0 means no drawable on that side; ids are resolved through the theme
        // manager and then routed to the Drawable overload below.
        setCompoundDrawablesWithIntrinsicBounds(
                left != 0 ? ThemeManager.getInstance().getDrawable(getContext(), left) : null,
                top != 0 ? ThemeManager.getInstance().getDrawable(getContext(), top) : null,
                right != 0 ? ThemeManager.getInstance().getDrawable(getContext(), right) : null,
                bottom != 0 ? ThemeManager.getInstance().getDrawable(getContext(), bottom) : null);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Each non-null drawable is greyed before it reaches TextView; null sides stay null.
        if (left != null) left = GreyModeUtil.applyGreyDrawable(left);
        if (right != null) right = GreyModeUtil.applyGreyDrawable(right);
        super.setCompoundDrawablesWithIntrinsicBounds(left, top != null ? GreyModeUtil.applyGreyDrawable(top) : top, right, bottom != null ? GreyModeUtil.applyGreyDrawable(bottom) : bottom);
    }
}
