/*
 * Renders a string into its own bitmap in three passes (a wide glowing stroke, a narrower outline
 * and the filled text) and hands that bitmap to the parent label. setText(String, int) stores the
 * text and colour and marks the bitmap dirty, and the next draw rebuilds it before drawing.
 * setText(String) and setBitmap from outside are ignored, so only rebuildBitmap supplies the
 * image, through super.setBitmap.
 */
package app.recognize.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public class StrokedText extends CornerLabel {
    public Canvas canvas;
    public boolean dirty;
    public Bitmap bitmap;
    public String text;
    public int textColor;
    public float measuredWidth = 0;
    public int textSize = 0;
    public int padding = 0;
    public Paint textPaint = new Paint();
    public Paint strokePaint;
    public Paint glowPaint;

    public StrokedText(AutoPlayBase autoPlayBase, String name) {
        super(autoPlayBase, name);
        setStride(4);
    }

    public void setText(String text, int color) {
        this.text = text;
        this.textColor = color;
        measuredWidth = 0;
        dirty = true;
    }

    // 文字只通过 setText(String, int) 设置
    @Override
    public void setText(String text) {
    }

    @Override
    public void draw() {
        if (dirty) {
            rebuildBitmap();
        }
        super.draw();
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * This does not mark the bitmap dirty; the size is used at the next rebuild.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void rebuildBitmap() {
        // The bitmap measures the text width plus padding by textSize plus padding, so width 200,
        // textSize 40 and padding 10 give 210 by 50. A new bitmap is created on each rebuild.
        float bw = measureText() + padding;
        bitmap = Bitmap.createBitmap((int) bw, textSize + padding, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setDither(true);
        //y笔坐标是从下往上走 所以需要计算上升幅度还原原点
        float y = padding / 2 + Math.abs(textPaint.getFontMetrics().ascent);
        // Paints set through setPaints are kept; defaults are built only when no paint is set.
        if (strokePaint == null) {
            //初始化描边画笔
            strokePaint = new TextPaint();
            strokePaint.setTextSize(textSize);
            strokePaint.setFakeBoldText(true);
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(0xff3d00a6);
            strokePaint.setStrokeWidth(15);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        if (glowPaint == null) {
            //边缘模糊
            glowPaint = new TextPaint();
            glowPaint.setTextSize(textSize);
            glowPaint.setFakeBoldText(true);
            glowPaint.setAntiAlias(true);
            // The glow stroke is twice the outline width and carries a shadow, so it shows around
            // the outline drawn over it.
            glowPaint.setStrokeWidth(30);
            glowPaint.setColor(0xff6cf3ff);
            glowPaint.setStyle(Paint.Style.STROKE);
            glowPaint.setStrokeJoin(Paint.Join.ROUND);
            glowPaint.setStrokeCap(Paint.Cap.ROUND);
            glowPaint.setShadowLayer(20, 0, 0, 0xff6cf3ff);
        }
        //顺序 模糊，描边，文字
        canvas.drawText(text, padding / 2, y, glowPaint);
        canvas.drawText(text, padding / 2, y, strokePaint);
        canvas.drawText(text, padding / 2, y, textPaint);
        super.setBitmap(bitmap);
        dirty = false;
    }

    public void clearText() {
        text = null;
        measuredWidth = 0;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getPadding() {
        return padding;
    }

    public float measureText() {
        // The width is measured once and reused until setText or clearText sets it back to 0.
        if (measuredWidth == 0) {
            textPaint.setTextSize(textSize);
            measuredWidth = textPaint.measureText(text);
        }
        return measuredWidth;
    }

    public void setPaints(Paint strokePaint, Paint glowPaint) {
        this.strokePaint = strokePaint;
        this.glowPaint = glowPaint;
    }

    // 位图由 rebuildBitmap 根据文字生成
    @Override
    public void setBitmap(Bitmap bitmap) {
    }
}
