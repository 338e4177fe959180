package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal bar of a vote option: a light track and, over it, the share of the votes
 * (progress out of max) filled with a left-to-right gradient.
 */
public class ZzHorizontalProgressBar extends View {
    public int max = 100;
    public int progress;
    public int startColor = 0xFF1479D7;
    public int endColor = 0xFF1479D7;
    public int backgroundColor = 0x1A1479D7;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public ZzHorizontalProgressBar(Context context) {
        super(context);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setGradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;
        paint.setShader(null);
        paint.setColor(backgroundColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float filled = width * progress / max;
        if (filled <= 0) {
            return;
        }
        paint.setShader(new LinearGradient(0, 0, filled, 0, startColor, endColor, Shader.TileMode.CLAMP));
        rect.set(0, 0, Math.max(filled, height), height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(null);
    }
}
