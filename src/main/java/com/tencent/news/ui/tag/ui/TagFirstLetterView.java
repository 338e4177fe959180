/*
 * Draws one character centred on a rounded square whose side is the smaller of the view's measured
 * width and height. The paints are built from theme colours when the view is constructed and
 * rebuilt whenever the letter changes. onDraw therefore only reads the current paints, the letter
 * and the reusable rect.
 */
package com.tencent.news.ui.tag.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;

import app.util.ThemeManager;

public class TagFirstLetterView extends View {
    public int bgColor = 0xff0000ff;
    public int lightColor = 0xffffffff;
    public int textColor = 0xff000000;
    public Context context;
    public char letter;
    public Paint bgPaint, fillPaint, textPaint;
    public RectF rect = new RectF(0, 0, 0, 0);

    private void init(Context ctx) {
        context = ctx;
        initPaints();
    }

    public TagFirstLetterView(Context context) {
        super(context);
        init(context);
    }

    public TagFirstLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagFirstLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The side is the shorter dimension, anchored at the top-left. For example, a 120x80 view
        // draws an 80x80 square and leaves the extra 40px of width blank.
        int div = (width > height) ? height : width;
        rect.set(0, 0, div, div);

        // One dimension resource gives both corner radii, so every corner is a circular arc of the
        // same size.
        canvas.drawRoundRect(rect, getResources().getDimension(R.dimen.D2), getResources().getDimension(R.dimen.D2),
                bgPaint);

        // Text size is half the side, so an 80px square gets 40px text. The size is set before
        // measuring because measureText depends on it.
        textPaint.setTextSize(1.0f * div / 2);
        float textWidth = textPaint.measureText(String.valueOf(letter));
        // Centres horizontally: with side 80 and a measured text width of 24, x = (80 - 24) / 2 =
        // 28.
        float textX = (1.0f * div - textWidth) / 2;

        float textY = div / 2.0f;
        // Ascent is negative and descent positive, so subtracting their average moves the baseline
        // until the glyph's visual middle sits on the square's centre rather than its baseline.
        textY = textY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(letter), textX, textY, textPaint);
    }

    /**
     * Rebuilds all three paints so that a theme change since construction shows up in the next
     * draw with this letter.
     */
    public void setLetter(char letter) {
        this.letter = letter;
        initPaints();
        requestLayout();
    }

    private void initPaints() {

        if (ThemeManager.getInstance().usesAlternateTheme()) {
            this.bgColor = context.getResources().getColor(R.color.tag_icon_bg);
            this.textColor = context.getResources().getColor(R.color.tag_icon_txt);
        }
        else {
            this.bgColor = context.getResources().getColor(R.color.tag_icon_bg);
            this.textColor = context.getResources().getColor(R.color.tag_icon_txt);
        }

        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bgPaint.setColor(bgColor);
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setColor(lightColor);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(textColor);
    }
}
