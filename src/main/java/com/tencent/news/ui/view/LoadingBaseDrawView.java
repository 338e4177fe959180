/*
 * Base for skeleton placeholders drawn while content loads. It keeps a shared anti-aliased Paint,
 * two colour resources and per-size scale factors, and leaves the shapes to subclasses. On each
 * size change, onSizeChanged stores the size and derives the width inside the side padding. It
 * then computes scale factors against a 320 by 504 reference and calls the subclass updateLayout
 * to rebuild its scaled sizes. applyTheme and applyDarkTheme only swap colour resources and
 * invalidate; subclasses read those colours in onDraw.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.newslist.R;

import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public abstract class LoadingBaseDrawView extends View {

    public final String LOG_TAG = "loadingb";

    public Context context;
    public Paint paint;

    public int viewWidth = 0;
    public int viewHeight = 0;

    // 左右各多出的块，仅供绘图使用
    public final int padding = DeviceConfig.dpToPx(12);
    /**
     * Width between the two side paddings. Example: at w 640 with a padding of 36 px, 640 - 72 =
     * 568.
     */
    public int drawWidth;

    /**
     * Both are zero until the first onSizeChanged, so any layout computed earlier, for example
     * through initLayout, scales every size to zero.
     */
    public float xFactor;
    public float yFactor;

    // 基准尺寸与缩放比例
    public float orgWidth = 320;
    public float orgHeight = 504;
    /**
     * Multiplies both factors; 1 leaves them as the plain size ratios.
     */
    public float scale = 1;

    // 画布底色为 foregroundColorRes，占位块颜色为 bgColorRes
    public int bgColorRes = R.color.loading_container_bg_color;
    public int foregroundColorRes = R.color.black;

    public LoadingBaseDrawView(Context context) {
        super(context);
        init(context);
    }

    public LoadingBaseDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingBaseDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        AppLog.warn(LOG_TAG, "onDraw");
    }

    public abstract void updateLayout();

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        drawWidth = viewWidth - padding * 2;

        updateScaleFactors(w, h, oldw, oldh);
        updateLayout();
    }

    public void init(Context context) {

        this.context = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        paint.setXfermode(mode);
    }

    public void applyTheme() {

        // When hasCurrentThemeTag returns false, the colours stay as they are and no redraw is
        // requested.
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }

        boolean isDefaultTheme = ThemeManager.getInstance().usesAlternateTheme();

        // Only the canvas colour depends on the theme: black when usesAlternateTheme is true,
        // white otherwise. The block colour is the same in both cases.
        if (isDefaultTheme) {
            bgColorRes = R.color.loading_container_bg_color;
            foregroundColorRes = R.color.black;
        } else {
            bgColorRes = R.color.loading_container_bg_color;
            foregroundColorRes = R.color.white;
        }

        invalidate();
    }

    private void updateScaleFactors(int w, int h, int oldw, int oldh) {

        // Example: a 640 by 1008 view gives xFactor 640 / 320 = 2 and yFactor 1008 / 504 = 2 at
        // scale 1.
        xFactor = (float) viewWidth / orgWidth * scale;
        yFactor = (float) viewHeight / orgHeight * scale;

        AppLog.info(LOG_TAG,
                "TYPE=" + getClass().getSimpleName()
                        + " w=" + w + " ORG_WIDTH=" + orgWidth
                        + " h=" + h + " ORG_HEIGHT=" + orgHeight
                        + " xFactor=" + xFactor + " yFactor=" + yFactor
                        + " SCALE=" + scale);
    }


    public void applyDarkTheme() {

        // Same colours as applyTheme's black-canvas branch, but set without the theme-tag check.
        bgColorRes = R.color.loading_container_bg_color;
        foregroundColorRes = R.color.black;

        invalidate();

    }

    // 创建矩形
    public RectF createRect(PointF p, float width, float height) {

        // Example: p (10, 20), width 30 and height 5 give left 10, top 20, right 40 and bottom 25.
        RectF rectF = new RectF();
        rectF.left = p.x;
        rectF.top = p.y;
        rectF.right = rectF.left + width;
        rectF.bottom = rectF.top + height;

        return rectF;
    }

    /**
     * Lays the drawing out in the reference space, as updateLayout does.
     */
    public void initLayout() {
        updateLayout();
    }
}
