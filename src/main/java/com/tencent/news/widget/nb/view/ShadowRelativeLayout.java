/*
 * Draws its own background as a bitmap sized to the view: a filled rounded rectangle with a drop
 * shadow and an optional stroke. init reads the styleable attributes into public fields and pads
 * the content by the shadow's extent, so the children stay inside the card. onSizeChanged rebuilds
 * the bitmap when there is no background yet, when alwaysRedraw is true or when needsRedraw is
 * set, and onLayout rebuilds it only when needsRedraw is set. The colours are resource ids that
 * ThemeManager resolves at each rebuild.
 */
package com.tencent.news.widget.nb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class ShadowRelativeLayout extends RelativeLayout {


    /**
     * True by default, so every non-zero size change rebuilds the background bitmap.
     */
    public boolean alwaysRedraw = true;
    /**
     * A caller sets this, for instance after changing the public fields, to force one rebuild on
     * the next layout or size change; both of those paths reset it.
     */
    public boolean needsRedraw = false;
    public float cornerRadius;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int backgroundColorRes;
    public int strokeColorRes;
    public int shadowColorRes;
    public float strokeWidth;


    public ShadowRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Returns zero instead of the larger of minHeight and the background's minimum, so the bitmap
     * background never sets a lower limit on the measured size.
     */
    @Override
    public int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return 0;
    }


    /**
     * Skips zero or negative sizes, because a bitmap cannot be created for them. It then installs
     * the new bitmap as the background, using the deprecated setBackgroundDrawable on API 16 and
     * older.
     */
    private void drawShadow(int w, int h) {
        if (w > 0 && h > 0) {
            Bitmap bitmapShadow = createShadowBitmap(w,
                    h,
                    cornerRadius,
                    shadowRadius,
                    shadowDx,
                    shadowDy,
                    shadowColorRes,
                    backgroundColorRes,
                    strokeColorRes,
                    strokeWidth);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmapShadow);
            if (Build.VERSION.SDK_INT <= 16) {
                setBackgroundDrawable(bitmapDrawable);
            } else {
                setBackground(bitmapDrawable);
            }
        }
    }

    /**
     * The padding on each axis is the shadow radius plus the absolute offset: shadowRadius 8 and
     * shadowDx -3 give 11 px on the left and right. It is set only here, so later changes to the
     * fields do not update it.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        int xPadding = (int) (shadowRadius + Math.abs(shadowDx));
        int yPadding = (int) (shadowRadius + Math.abs(shadowDy));
        setPadding(xPadding, yPadding, xPadding, yPadding);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int wNow = right - left;
        int hNow = bottom - top;
        // Only an explicit needsRedraw request rebuilds here; ordinary layout passes keep the
        // current bitmap.
        if (needsRedraw) {
            needsRedraw = false;
            drawShadow(wNow, hNow);
            return;
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds when the view gets a non-zero size and there is no background yet, alwaysRedraw
        // is on, or a rebuild was requested.
        if (w > 0 && h > 0) {
            if (getBackground() == null || alwaysRedraw || needsRedraw) {
                needsRedraw = false;
                drawShadow(w, h);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray a = obtainAttributes(context, attrs, R.styleable.ShadowRelativeLayout);
        if (a == null) return;

        // The indices follow the ShadowRelativeLayout styleable. The defaults are the big_corner
        // radius, no shadow radius or offset, a bg_page fill, a transparent stroke of width zero
        // and a shadows_15 shadow colour. The array is recycled even if a read throws.
        try {
            cornerRadius = a.getDimension(1, DeviceConfig.getDimensionPixelSize2(R.dimen.big_corner));
            shadowRadius = a.getDimension(5, 0);
            shadowDx = a.getDimension(2, 0);
            shadowDy = a.getDimension(3, 0);
            backgroundColorRes = a.getResourceId(0, R.color.bg_page);
            strokeColorRes = a.getResourceId(6, R.color.transparent);
            shadowColorRes = a.getResourceId(4, R.color.shadows_15);
            strokeWidth = a.getDimension(7, 0);
        } finally {
            a.recycle();
        }
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attrsResId) {
        return context.obtainStyledAttributes(attrs, attrsResId, 0, 0);
    }

    private Bitmap createShadowBitmap(int w, int h, float cornerRadius, float shadowRadius, float dx, float dy,
                                      int shaodwColor, int bgColor, int strokeColor, float strokeWidth) {

        // 创建一个和Drawable一样大的Bitmap
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The card is inset by shadowRadius on every side so the blur fits inside the bitmap: w
        // 100, h 60 and shadowRadius 8 give a rect from 8,8 to 92,52.
        RectF shadowRect = new RectF(shadowRadius,
                shadowRadius,
                w - shadowRadius,
                h - shadowRadius);

        //正数时向下偏移、负数时向上偏移
        if (dy > 0) {
            // A dy of either sign shrinks the rect by |dy| at both top and bottom, so the card
            // stays centred; the shadow's actual shift comes from setShadowLayer below. With dy 4
            // the example's vertical span becomes 12 to 48.
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        // Applies the same symmetric inset on the horizontal axis using |dx|.
        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if(dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(ThemeManager.getInstance()
                .getColor(getContext(), bgColor));
        shadowPaint.setStyle(Paint.Style.FILL);
        // The shadow layer is left out in the layout editor preview, which then shows only the
        // card fill.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius,
                    dx,
                    dy,
                    ThemeManager.getInstance()
                            .getColor(getContext(), shaodwColor));
        }
        // Draw RoundRect
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);


        // The stroke follows the same rounded rect and is centred on its edge, so half its width
        // lies inside the card.
        if (strokeWidth > 0) {
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(ThemeManager.getInstance().getColor(getContext(), strokeColor));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            // draw stroke
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, strokePaint);
        }

        return output;
    }



}
