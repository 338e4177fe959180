/*
 * Draws a filled rounded-rectangle badge with bold text centred in it, widening the badge so the
 * text fits with a small padding on each side. The width can only grow across draws. setText
 * triggers a redraw through invalidateSelf.
 */
package app.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * 用来画角标
 */
public class BadgeDrawable extends Drawable {

    public String text;
    public TextPaint textPaint;
    public Paint backgroundPaint;
    public int badgeWidth;
    public RectF badgeRect;
    public int badgeHeight;
    /**
     * Horizontal space in pixels kept on each side of the text, so the badge is at least the text
     * width plus twice this.
     */
    public final int minPadding = 2;
    public int cornerRadius = 4;
    public Rect textBounds = new Rect();
    public Paint.FontMetricsInt fontMetrics;

    /**
     * defWidth is only the starting width. The rectangle starts at the canvas origin rather than
     * at the bounds set on the drawable, and its height stays fixed.
     */
    public BadgeDrawable(String text, int defWidth, int height, float textSize, int textColor, int backgroundColor) {
        this.text = text;
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        badgeWidth = defWidth;
        badgeRect = new RectF(0, 0, badgeWidth, height);
        badgeHeight = height;
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {     //如果text为空则不画任何东西
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);  //text 按textPaint绘制后的边界

        // Example: with badgeWidth 20 and text 30 pixels wide, the width becomes max(20, 34) = 34.
        // It never shrinks back, so a later, shorter text keeps the wider badge.
        badgeWidth = Math.max(badgeWidth, textBounds.width() + minPadding * 2);
        badgeRect.right = badgeRect.left + badgeWidth;
        canvas.drawRoundRect(badgeRect, cornerRadius, cornerRadius, backgroundPaint);
        fontMetrics = textPaint.getFontMetricsInt();
        // The x position centres the glyph box and subtracts textBounds.left to cancel the glyph's
        // left offset. The baseline sits at half the height plus half of ascent minus descent,
        // which centres the font's ascent-to-descent span vertically; all of this is integer
        // arithmetic.
        canvas.drawText(text, badgeWidth / 2 - textBounds.width() / 2 - textBounds.left,
                badgeHeight / 2 + Math.abs(fontMetrics.ascent) / 2 - Math.abs(fontMetrics.descent) / 2, textPaint);
    }

    /**
     * Alpha and the color filter change only the background paint; the text paint is left as is.
     */
    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        backgroundPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
